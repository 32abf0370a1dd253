package de.zenvatra.database.dao;

import de.zenvatra.database.model.Country;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * <code>{@link JpaRepository}</code> of the <code>{@link Country}</code> class.
 *
 */
public interface CountryRepository extends JpaRepository<Country, Long> {
	/**
	 * finds country by its country code.
	 */
	@Query("SELECT t FROM Country t WHERE t.code = ?1")
	Country findCountryByCode(String code);
}
