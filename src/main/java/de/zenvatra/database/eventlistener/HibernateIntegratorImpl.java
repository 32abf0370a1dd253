/*
 * Hooks the post-load listener into Hibernate's event system. When integrate runs, it looks up the
 * EventListenerRegistry and appends the injected listener to the POST_LOAD listeners, so every
 * entity load afterwards passes through it. disintegrate does nothing.
 */
package de.zenvatra.database.eventlistener;

import org.hibernate.boot.Metadata;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;
import org.hibernate.integrator.spi.Integrator;
import org.hibernate.service.spi.SessionFactoryServiceRegistry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * EventListener Integrator for Hibernate and SpingBoot
 */
@Component
public class HibernateIntegratorImpl implements Integrator {

	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	@Lazy
	@Autowired
	private PostLoadEventListenerImpl eventlistener;

	@Override
	public void integrate(Metadata metadata, SessionFactoryImplementor sessionFactory,
			SessionFactoryServiceRegistry serviceRegistry) {
		// Logs at error level on each integration.
		logger.error("integration");
		final EventListenerRegistry eventListenerRegistry = serviceRegistry.getService(EventListenerRegistry.class);
		eventListenerRegistry.appendListeners(EventType.POST_LOAD, eventlistener);
	}

	@Override
	public void disintegrate(SessionFactoryImplementor sessionFactory, SessionFactoryServiceRegistry serviceRegistry) {
	}
}
