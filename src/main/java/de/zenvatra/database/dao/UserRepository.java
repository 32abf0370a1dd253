package de.zenvatra.database.dao;

import de.zenvatra.database.model.User;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * <code>{@link JpaRepository}</code> of the <code>{@link User}</code> Entity.
 *
 */
public interface UserRepository extends JpaRepository<User, String> {

	/**
	 * finds user by the email address.
	 */
	@Query("SELECT t FROM User t WHERE t.email = ?1")
	User findByEmail(String email);

	/**
	 * finds user by its username.
	 */
	@Query("SELECT t FROM User t WHERE t.username = ?1")
	User findByUsername(String username);

	/**
	 * finds user by a assigned plate id.
	 */
	@Query("SELECT t FROM User t INNER JOIN t.vehicles v INNER JOIN v.plates p WHERE p.id = ?1")
	User findByPlateId(Long plate_id);
}
