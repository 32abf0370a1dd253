package de.zenvatra.database.model;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

/**
 * Vehicle of a user with its plates.
 */
@Entity
public class Vehicle {

    @Id @Column(nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    @Column
    private String brand;
    @Column
    private String model;
    @Column
    private String color;

    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "vehicle_id")
    private Set<Plate> plates = new HashSet<>();

    public Vehicle() {
    }

    public Vehicle(String brand, String model, String color) {
        this.brand = brand;
        this.model = model;
        this.color = color;
    }

    /**
     * Getter for id.
     * @return id
     */
    public Long getId() {
        return id;
    }

    /**
     * Getter for brand.
     * @return brand of the vehicle.
     */
    public String getBrand() {
        return brand;
    }

    /**
     * Getter for model.
     * @return model of the vehicle.
     */
    public String getModel() {
        return model;
    }

    /**
     * Getter for color.
     * @return color of the vehicle.
     */
    public String getColor() {
        return color;
    }

    /**
     * Getter for plates.
     * @return plates of the vehicle.
     */
    public Set<Plate> getPlates() {
        return plates;
    }

    /**
     * Adds a plate, saved with the vehicle.
     * @param plate to add.
     */
    public void addPlate(Plate plate) {
        plates.add(plate);
    }
}
