/*
 * Converts between a hyphen-separated plate string and a Plate entity, looking up country and
 * province codes through the two repositories. parse accepts two, three or four parts. The last
 * two parts always become the personal code "letters-numbers", and any parts before them fill the
 * country and then the province. Any other count throws EmptyException. Each parsed plate gets
 * this parser attached. unparse rebuilds the four-part form, so the plate needs both country and
 * province set. getRandomPersonalCode builds codes in the same letters-hyphen-digits shape that
 * splitPersonalCode takes apart.
 */
package de.zenvatra;

import de.zenvatra.database.dao.CountryRepository;
import de.zenvatra.database.dao.ProvinceRepository;
import de.zenvatra.database.model.Country;
import de.zenvatra.database.model.Plate;
import de.zenvatra.database.model.Province;
import de.zenvatra.graphql.exception.EmptyException;

import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class PlateParser {

    protected CountryRepository countryRepo;

    protected ProvinceRepository provinceRepo;

    private static final String splitSign = "-";

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    public PlateParser(CountryRepository countryRepo, ProvinceRepository provinceRepo) {
        this.countryRepo = countryRepo;
        this.provinceRepo = provinceRepo;
    }

    public Plate parse(String plateCode) {
        Plate plate = new Plate();
        parse(plate, plateCode);
        return plate;
    }

    public void parse(Plate plate, String plateCode) {
        // split takes a regex, and "-" matches a literal hyphen; trailing empty parts are dropped.
        // For example "DE-B-AB-123" gives four parts: country DE, province B, personal code
        // "AB-123".
        String[] plateParts = plateCode.split(splitSign);

        // The plate keeps a reference to this parser; loaded plates get the same one through the
        // post-load listener.
        plate.setPlateParser(this);

        switch (plateParts.length) {
            case 2:
                logger.error("parsing licenseplate with 2 parts");
                // With two parts only the personal code is set, and country and province stay as
                // they were on the plate.
                plate.setPersonalCode(getPersonalCode(plateParts[0], plateParts[1]));
                break;
            case 3:
                logger.error("parsing licenseplate with 3 parts");
                plate.setProvince(findProvince(plateParts[0]));
                plate.setPersonalCode(getPersonalCode(plateParts[1], plateParts[2]));
                break;
            case 4:
                logger.error("parsing licenseplate with 4 parts");
                plate.setCountry(findCountry(plateParts[0]));
                plate.setProvince(findProvince(plateParts[1]));
                plate.setPersonalCode(getPersonalCode(plateParts[2], plateParts[3]));
                break;
            default:
                logger.error("licsenseplate has {} parts: {}", plateParts.length, plateCode);
                // A string without a hyphen (one part) or with five or more parts ends here.
                throw new EmptyException("No Valid PlateCode Format. To short (" + plateParts.length + " < 4)",
                        plateCode, Plate.class);
        }
    }

    /**
     * Reverses getPersonalCode, so "AB-123" yields ["AB", "123"].
     */
    public String[] splitPersonalCode(Plate plate) {
        return plate.getPersonalCode().split(splitSign);
    }

    public String unparse(Plate plate) {
        return plate.getCountry().getCode() + splitSign + plate.getProvince().getCode() + splitSign + plate.getPersonalCode();
    }

    public String getRandomPersonalCode() {
        // The loop bounds call nextInt again on every check, so the first iteration always runs.
        // For letters, i=1 continues with chance 1/2, giving 1 or 2 letters; for digits, i=1, 2
        // and 3 continue with chance 3/4, 1/2 and 1/4, giving 1 to 4 digits.
        String code = "";
        Random random = new Random();
        for (int i = 0; i <= random.nextInt(2); i++)
            code += getRandomChar();
        code += splitSign;
        for (int i = 0; i <= random.nextInt(4); i++)
            code += random.nextInt(10);
        return code;
    }

    private Country findCountry(String code) {
        return countryRepo.findCountryByCode(code);
    }

    private Province findProvince(String code) {
        return provinceRepo.findProvinceByCode(code);
    }

    private String getPersonalCode(String letters, String numbers) {
        return letters + splitSign + numbers;
    }

    private char getRandomChar() {
        Random random = new Random();
        // Adds an offset of 0 to 25 to 'A', which yields an uppercase letter from A to Z.
        return (char) (random.nextInt(26) + 'A');
    }

}
