package de.zenvatra.database.model;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

/**
 * User with his vehicles. The password is stored BCrypt-encoded.
 */
@Entity
@Table(name = "users")
public class User {

    @Id @Column(nullable = false)
    private String id;

    @Column
    private String username;
    @Column
    private String email;
    @Column
    private String password;
    @Column
    private String picture;
    @Column
    private String firstName;
    @Column
    private String lastName;

    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "user_id")
    private Set<Vehicle> vehicles = new HashSet<>();

    public User() {
    }

    public User(String id, String username, String email, String password) {
        this.id = id;
        this.username = username;
        this.email = email;
        this.password = new BCryptPasswordEncoder().encode(password);
    }

    /**
     * Getter for id.
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * Getter for username.
     * @return username
     */
    public String getUsername() {
        return username;
    }

    /**
     * Setter for username.
     * @param username of the user.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Getter for email.
     * @return email
     */
    public String getEmail() {
        return email;
    }

    /**
     * Setter for email.
     * @param email of the user.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Getter for the encoded password.
     * @return password hash
     */
    public String getPassword() {
        return password;
    }

    /**
     * Getter for picture.
     * @return url of the profile picture.
     */
    public String getPicture() {
        return picture;
    }

    /**
     * Setter for picture.
     * @param picture url of the profile picture.
     */
    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Getter for firstName.
     * @return first name of the user.
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Setter for firstName.
     * @param firstName of the user.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Getter for lastName.
     * @return last name of the user.
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Setter for lastName.
     * @param lastName of the user.
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Getter for vehicles.
     * @return vehicles of the user.
     */
    public Set<Vehicle> getVehicles() {
        return vehicles;
    }

    /**
     * Adds a vehicle, saved with the user.
     * @param vehicle to add.
     */
    public void addVehicle(Vehicle vehicle) {
        vehicles.add(vehicle);
    }
}
