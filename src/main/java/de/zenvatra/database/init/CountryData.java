/*
 * Seeds the country data. init builds a fixed list of 47 Country objects and writes them to the
 * repository it is given in a single saveAll call. It implements InitData, so the caller that runs
 * importers supplies the repository. UserData later looks up the country with code "D", which is
 * one of the entries created here.
 */
package de.zenvatra.database.init;

import de.zenvatra.database.model.Country;

import java.util.LinkedList;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public class CountryData implements InitData<Country, Long> {

    @Override
    public void init(JpaRepository<Country, Long> repository) {
        // Entries are only collected here and written once at the end, so nothing reaches the
        // repository until every Country has been built.
        List<Country> countries = new LinkedList<Country>();

        // Each entry passes a language word, a German country name and a short code; the first
        // argument is "English" in every entry except three.
        countries.add(new Country("English", "Albanien", "AL"));
        countries.add(new Country("English", "Andorra", "AND"));
        countries.add(new Country("English", "Belgien", "B"));
        countries.add(new Country("English", "Bosnien und Herzegowina", "BIH"));
        countries.add(new Country("English", "Bulgarien", "BG"));
        countries.add(new Country("English", "Dänemark", "DK"));
        // This is one of the three entries that pass "Deutsch", along with Österreich and Schweiz.
        countries.add(new Country("Deutsch", "Deutschland", "D"));
        countries.add(new Country("English", "Estland", "EST"));
        countries.add(new Country("English", "Finnland", "FIN"));
        countries.add(new Country("English", "Frankreich", "F"));
        countries.add(new Country("English", "Griechenland", "GR"));
        countries.add(new Country("English", "Irland", "IRL"));
        countries.add(new Country("English", "Island", "IS"));
        countries.add(new Country("English", "Italien", "I"));
        countries.add(new Country("English", "Kosovo", "RKS"));
        countries.add(new Country("English", "Kroatien", "HR"));
        countries.add(new Country("English", "Lettland", "LV"));
        countries.add(new Country("English", "Liechtenstein", "FL"));
        countries.add(new Country("English", "Litauen", "LT"));
        countries.add(new Country("English", "Luxemburg", "L"));
        countries.add(new Country("English", "Malta", "M"));
        countries.add(new Country("English", "Mazedonien", "MK"));
        countries.add(new Country("English", "Moldau", "MD"));
        countries.add(new Country("English", "Monaco", "MC"));
        countries.add(new Country("English", "Montenegro", "MNE"));
        countries.add(new Country("English", "Niederland", "NL"));
        countries.add(new Country("English", "Norwegen", "N"));
        countries.add(new Country("Deutsch", "Österreich", "A"));
        countries.add(new Country("English", "Polen", "PL"));
        countries.add(new Country("English", "Portugal", "P"));
        countries.add(new Country("English", "Rumänien", "RO"));
        countries.add(new Country("English", "Russland", "RUS"));
        countries.add(new Country("English", "San Marino", "RSM"));
        countries.add(new Country("English", "Schweden", "S"));
        countries.add(new Country("Deutsch", "Schweiz", "CH"));
        countries.add(new Country("English", "Serbien", "SRB"));
        countries.add(new Country("English", "Slowakei", "SK"));
        countries.add(new Country("English", "Slowenien", "SLO"));
        countries.add(new Country("English", "Spanien", "E"));
        countries.add(new Country("English", "Tschechien", "CZ"));
        countries.add(new Country("English", "Türkei", "TR"));
        countries.add(new Country("English", "Ukraine", "UA"));
        countries.add(new Country("English", "Ungarn", "H"));
        countries.add(new Country("English", "Vatikanstadt", "V"));
        countries.add(new Country("English", "Vereinigtes Königreich", "GB"));
        countries.add(new Country("English", "Weißrussland", "BY"));
        countries.add(new Country("English", "Zypern", "CY"));

        // All 47 entries are saved in one batch, and no lookup for rows that are already stored
        // happens beforehand.
        repository.saveAll(countries);
    }
}
