package de.zenvatra.database.dao;

import de.zenvatra.database.model.Province;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * <code>{@link JpaRepository}</code> of the <code>{@link Province}</code>
 * Entity.
 *
 */
public interface ProvinceRepository extends JpaRepository<Province, Integer> {
	/**
	 * finds province by its code.
	 */
	@Query("SELECT t FROM Province t WHERE t.code = ?1")
	Province findProvinceByCode(String code);
}
