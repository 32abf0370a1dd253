package de.zenvatra.database.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Registration district of a plate: code, city or district, federal state.
 */
@Entity
public class Province {

    @Id @Column(nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Integer id;

    @Column
    private String code;
    @Column
    private String name;
    @Column
    private String state;

    public Province() {
    }

    public Province(String code, String name, String state) {
        this.code = code;
        this.name = name;
        this.state = state;
    }

    /**
     * Getter for id.
     * @return id
     */
    public Integer getId() {
        return id;
    }

    /**
     * Getter for code.
     * @return district code of the plate.
     */
    public String getCode() {
        return code;
    }

    /**
     * Getter for name.
     * @return city or district.
     */
    public String getName() {
        return name;
    }

    /**
     * Getter for state.
     * @return federal state.
     */
    public String getState() {
        return state;
    }
}
