package de.zenvatra.database.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Country of a plate, known by its international vehicle code.
 */
@Entity
public class Country {

    @Id @Column(nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    @Column
    private String language;
    @Column
    private String name;
    @Column
    private String code;

    public Country() {
    }

    public Country(String language, String name, String code) {
        this.language = language;
        this.name = name;
        this.code = code;
    }

    /**
     * Getter for id.
     * @return id
     */
    public Long getId() {
        return id;
    }

    /**
     * Getter for language.
     * @return language spoken in the country.
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Getter for name.
     * @return name of the country.
     */
    public String getName() {
        return name;
    }

    /**
     * Getter for code.
     * @return vehicle code of the country.
     */
    public String getCode() {
        return code;
    }
}
