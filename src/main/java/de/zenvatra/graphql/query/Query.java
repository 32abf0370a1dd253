/*
 * Answers GraphQL queries over vehicles and users by loading every record from the repositories
 * and filtering the result in memory by exact plate code.
 */
package de.zenvatra.graphql.query;

import com.coxautodev.graphql.tools.GraphQLQueryResolver;

import de.zenvatra.database.dao.UserRepository;
import de.zenvatra.database.dao.VehicleRepository;
import de.zenvatra.database.model.User;
import de.zenvatra.database.model.Vehicle;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Query implements GraphQLQueryResolver {

    @Autowired
    private UserRepository userRepository;

    @Autowired
    private VehicleRepository vehicleRepository;

    public Iterable<Vehicle> getVehicleByPlate(String plate) {
    	List<Vehicle> vehicles = vehicleRepository.findAll();
    	// Drops each vehicle with no matching plate; removeIf needs findAll to return a modifiable
    	// list.
    	vehicles.removeIf(vehicle -> !hasPlate(vehicle, plate));
    	return vehicles;
    }

    public List<User> getPersonByPlate(String plate) {
        List<User> users = userRepository.findAll();
        // Keeps only users who own at least one vehicle with the plate, so users without vehicles
        // are always dropped.
        users.removeIf(user -> user.getVehicles().stream().noneMatch(vehicle -> hasPlate(vehicle, plate)));
        return users;
    }

    private boolean hasPlate(Vehicle vehicle, String plate) {
        // Plate codes are compared with equals, so the match is exact and case-sensitive.
        return vehicle.getPlates().stream().anyMatch(p -> p.getPlateCode().equals(plate));
    }

    public List<User> getPersonsByRegion(String region) {
        return userRepository.findAll();
    }
}
