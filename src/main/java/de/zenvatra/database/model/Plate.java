package de.zenvatra.database.model;

import de.zenvatra.PlateParser;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * Plate Model to store in Database.
 */
@Entity
public class Plate {

    @Transient
    private PlateParser parser;

    @Id @Column(nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    public Plate() {
    }

    public Plate(Country country, Province province, String personalCode) {
        setCountry(country);
        setProvince(province);
        setPersonalCode(personalCode);

    }

    /**
     * Sets the plate parser when you want to use set or get plate code.
     * @param parser to use.
     */
    public void setPlateParser(PlateParser parser) {
        this.parser = parser;
    }

    @ManyToOne(fetch = FetchType.EAGER)
    @Cascade(CascadeType.PERSIST)
    @JoinColumn(name = "country_id")
    private Country country = new Country();
    @ManyToOne(fetch = FetchType.EAGER)
    @Cascade(CascadeType.PERSIST)
    @JoinColumn(name = "province_id")
    private Province province = new Province();
    @Column
    private String personalCode;

    /**
     * Getter for id.
     * @return id
     */
    public Long getId() {
        return id;
    }

    /**
     * Setter for id.
     * @param id for plate.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Getter for country.
     * @return country of plate.
     */
    public Country getCountry() {
        return country;
    }

    /**
     * Setter for country.
     * @param country of plate.
     */
    public void setCountry(Country country) {
        this.country = country;
    }

    /**
     * Getter for province.
     * @return of plate.
     */
    public Province getProvince() {
        return province;
    }

    /**
     * Setter for province.
     * @param province of plate.
     */
    public void setProvince(Province province) {
        this.province = province;
    }

    /**
     * Getter for personal code.
     * @return personal code of plate.
     */
    public String getPersonalCode() {
        return personalCode;
    }

    /**
     * Setter for personal code.
     * @param personalCode of plate.
     */
    public void setPersonalCode(String personalCode) {
        this.personalCode = personalCode;
    }

    /**
     * Generates the plate code with the plate parser.
     * @return plate code
     */
    public String getPlateCode() {
        return parser.unparse(this);
    }

    /**
     * Parses the plate code with the plate parser.
     * @param code to parse to the other attributes of the Plate
     */
    public void setPlateCode(String code) {
        parser.parse(this, code);
    }
}
