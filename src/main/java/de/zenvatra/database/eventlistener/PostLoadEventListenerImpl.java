/*
 * After Hibernate loads an entity, attaches the shared PlateParser if the entity is a Plate and
 * ignores other types. Loaded plates thus get the same parser reference that parse sets on new
 * ones.
 */
package de.zenvatra.database.eventlistener;

import de.zenvatra.PlateParser;
import de.zenvatra.database.model.Plate;

import org.hibernate.event.spi.PostLoadEvent;
import org.hibernate.event.spi.PostLoadEventListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PostLoadEventListenerImpl implements PostLoadEventListener {

	private static final long serialVersionUID = 1L;
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	private PlateParser parser;

	public PostLoadEventListenerImpl(@Autowired PlateParser parser) {
		this.parser = parser;
	}

	@Override
	public void onPostLoad(PostLoadEvent event) {
		Object entity = event.getEntity();
		// instanceof is false for a null entity, so null entities are skipped as well.
		if (entity instanceof Plate) {
			Plate plate = (Plate) event.getEntity();
			plate.setPlateParser(parser);
		}
	}

}
