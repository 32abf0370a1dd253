/*
 * Answers GraphQL queries about countries by looking up a country through its code in
 * CountryRepository, either returning it or reporting whether it exists.
 */
package de.zenvatra.graphql.query;

import com.coxautodev.graphql.tools.GraphQLQueryResolver;

import de.zenvatra.database.dao.CountryRepository;
import de.zenvatra.database.model.Country;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CountryQuery implements GraphQLQueryResolver {
	
	@Autowired
	private CountryRepository countryRepository;
	
	public boolean doesCountryExist(String code) {
		// A country exists when the lookup returns a non-null result.
		return countryRepository.findCountryByCode(code)!=null;
	}
	
	public Country getCountry(String code) {
		return countryRepository.findCountryByCode(code);
	}
}
