/*
 * Looks up bonds from either side: one query matches the accepting user, the other the requesting
 * user, and each returns all matches.
 */
package de.zenvatra.database.dao;

import de.zenvatra.database.model.Bond;
import de.zenvatra.database.model.User;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * <code>{@link JpaRepository}</code> of the <code>{@link Bond}</code> class.
 *
 */
public interface BondRepository extends JpaRepository<Bond, Long> {
	/**
	 * ?1 binds the user argument; a user with no bonds gets an empty list.
	 */
	@Query("SELECT t FROM Bond t WHERE t.acceptedByUser = ?1")
	List<Bond> findAllAcceptedUser(User user);

	@Query("SELECT t FROM Bond t WHERE t.requestedByUser = ?1")
	List<Bond> findAllRequestedUser(User user);
}
