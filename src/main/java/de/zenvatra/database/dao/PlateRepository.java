/*
 * Adds a query that finds plates by the codes of their country and province.
 */
package de.zenvatra.database.dao;

import de.zenvatra.database.model.Plate;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * <code>{@link JpaRepository}</code> of the <code>{@link Plate}</code> Entity.
 *
 */
public interface PlateRepository extends JpaRepository<Plate, Long> {
	/**
	 * The inner joins drop plates without a country or province; ?1 is the country code and ?2 the
	 * province code.
	 */
	@Query("SELECT t FROM Plate t INNER JOIN t.country c INNER JOIN t.province p WHERE c.code = ?1 AND p.code = ?2")
	List<Plate> findAllByCountryAndProvince(String countryCode, String provinceCode);
}
