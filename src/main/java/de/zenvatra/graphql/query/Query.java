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
    	Iterable<Vehicle> vehicles = vehicleRepository.findAll();
    	return vehicles;
    }

    public List<User> getPersonByPlate(String plate) {
        return userRepository.findAll();
    }

    public List<User> getPersonsByRegion(String region) {
        return userRepository.findAll();
    }
}
