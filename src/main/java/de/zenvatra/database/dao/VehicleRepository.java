package de.zenvatra.database.dao;

import de.zenvatra.database.model.Vehicle;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * <code>{@link JpaRepository}</code> of the <code>{@link Vehicle}</code>
 * Entity.
 *
 */
public interface VehicleRepository extends JpaRepository<Vehicle, Long> {

}
