/*
 * Boots the Spring application, plugs an event-listener integrator into Hibernate through the JPA
 * properties, and fills the database with reference and test data once the context has started.
 */
package de.zenvatra;

import de.zenvatra.database.dao.CountryRepository;
import de.zenvatra.database.dao.ProvinceRepository;
import de.zenvatra.database.dao.UserRepository;
import de.zenvatra.database.eventlistener.HibernateIntegratorImpl;
import de.zenvatra.database.init.CountryData;
import de.zenvatra.database.init.ProviceData;
import de.zenvatra.database.init.UserData;

import java.util.List;

import org.hibernate.jpa.boot.spi.IntegratorProvider;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.orm.jpa.HibernatePropertiesCustomizer;
import org.springframework.context.annotation.Bean;

/**
 * Starts the service.
 */
@SpringBootApplication
public class Application {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

	/**
	 * Registers the event listener integrator with Hibernate.
	 */
	@Bean
	public HibernatePropertiesCustomizer integratorCustomizer(HibernateIntegratorImpl integrator) {
		// Hibernate reads the provider under this key and asks it for its integrators; the lambda
		// answers a one-element list with the injected bean, so the integrator keeps its Spring
		// dependencies.
		return properties -> properties.put("hibernate.integrator_provider",
				(IntegratorProvider) () -> List.of(integrator));
	}

	/**
	 * Seeds countries, provinces and the test users at start.
	 */
	@Bean
	public CommandLineRunner initData(CountryRepository countryRepository, ProvinceRepository provinceRepository,
			UserRepository userRepository) {
		// Countries and provinces are saved before users, since UserData is handed both
		// repositories for the users it creates.
		return args -> {
			new CountryData().init(countryRepository);
			new ProviceData().init(provinceRepository);
			new UserData(countryRepository, provinceRepository).init(userRepository);
		};
	}
}
