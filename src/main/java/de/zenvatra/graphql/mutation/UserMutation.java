package de.zenvatra.graphql.mutation;

import de.zenvatra.PlateParser;
import de.zenvatra.database.dao.UserRepository;
import de.zenvatra.database.model.User;
import de.zenvatra.database.model.Vehicle;
import de.zenvatra.graphql.exception.AlreadyExitsException;
import de.zenvatra.graphql.exception.NotFoundException;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Mutation to Alter the user data.
 */
@Service
public class UserMutation extends Mutation<User, String, UserRepository> {

    @Autowired
    private PlateParser parser;

    public UserMutation(@Autowired UserRepository repository) {
        super(repository);
    }

    /**
     * Mutation to store new user in database
     * @param username of new user
     * @param email of new user
     * @param password of new user
     * @return the new user
     */
    public User register(String username, String email, String password) {
        boolean exists = repository.findByUsername(username) != null
                || repository.findByEmail(email) != null;
        User user = null;
        if(exists) {
            throw new AlreadyExitsException("Username or Email already exits.",
                    "Username:" + username + " Email:" + email, User.class);
        }
        validator.notNull(username, "Username should not be empty.");
        validator.notNull(email, "Email should not be empty.");
        validator.notNull(email, "Email should not be empty.");
        validator.hasLength(password, 8, 250, "Password too small.");
        user = new User(username, username, email, password);
        Vehicle vehicle = new Vehicle();
        user.addVehicle(vehicle);
        repository.save(user);

        return user;
    }

    /**
     * Mutation to update the profile picture of the user
     * @param username of the user
     * @param picture url of the picture
     * @return the updated user
     */
    public User updateProfilePicture(String username, String picture) {
        Optional<User> opt = repository.findById(username);
        User person = null;
        if (opt.isPresent()) {
            person = opt.get();
            person.setPicture(picture);
            repository.save(person);
            return person;
        }
        throw new NotFoundException("Update not successfull", username, User.class);
    }

    /**
     * Mutation to update the email of the user
     * @param username of the user
     * @param email new email of the user
     * @return the updated user
     */
    public User updateEmail(String username, String email) {
        Optional<User> opt = repository.findById(username);
        User person = null;
        if (opt.isPresent()) {
            person = opt.get();
            person.setEmail(email);
            repository.save(person);
            return person;
        }
        throw new NotFoundException("Update not successfull", username, User.class);
    }

    /**
     * Mutation to update the first name of the user
     * @param username of the user
     * @param firstName new first name of the user
     * @return the updated user
     */
    public User updateFirstName(String username, String firstName) {
        Optional<User> opt = repository.findById(username);
        User person = null;
        if (opt.isPresent()) {
            person = opt.get();
            person.setFirstName(firstName);
            repository.save(person);
            return person;
        }
        throw new NotFoundException("Update not successfull", username, User.class);
    }

    /**
     * Mutation to update the last name of the user
     * @param username of the user
     * @param lastName new last name of the user
     * @return the updated user
     */
    public User updatLastName(String username, String lastName) {
        Optional<User> opt = repository.findById(username);
        User person = null;
        if (opt.isPresent()) {
            person = opt.get();
            person.setLastName(lastName);
            repository.save(person);
            return person;
        }
        throw new NotFoundException("Update not successfull", username, User.class);
    }
}
