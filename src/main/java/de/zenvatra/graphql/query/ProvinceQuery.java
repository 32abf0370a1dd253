/*
 * Answers GraphQL queries about provinces by looking up a province through its code in
 * ProvinceRepository, either returning it or reporting whether it exists.
 */
package de.zenvatra.graphql.query;

import com.coxautodev.graphql.tools.GraphQLQueryResolver;

import de.zenvatra.database.dao.ProvinceRepository;
import de.zenvatra.database.model.Province;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProvinceQuery implements GraphQLQueryResolver {

	@Autowired
	private ProvinceRepository provinceRepository;

	public boolean doesProvinceExist(String code) {
		// A province exists when the lookup returns a non-null result.
		return provinceRepository.findProvinceByCode(code) != null;
	}

	public Province getProvince(String code) {
		return provinceRepository.findProvinceByCode(code);
	}
}
