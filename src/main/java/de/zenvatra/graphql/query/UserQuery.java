/*
 * Answers user-related GraphQL queries: login, existence checks, listing, counting and a scored
 * plate search. Login checks the password with BCrypt and stores a new Spring Security context in
 * the injected HTTP session. The search parses a plate code with PlateParser, loads every plate of
 * the same country and province, scores each by how many letters and digits of its personal code
 * it shares, and returns the owners of up to ten best-scoring plates.
 */
package de.zenvatra.graphql.query;

import com.coxautodev.graphql.tools.GraphQLQueryResolver;

import de.zenvatra.PlateParser;
import de.zenvatra.database.dao.PlateRepository;
import de.zenvatra.database.dao.UserRepository;
import de.zenvatra.database.model.Country;
import de.zenvatra.database.model.Plate;
import de.zenvatra.database.model.Province;
import de.zenvatra.database.model.User;
import de.zenvatra.graphql.exception.PasswordIncorrectException;
import de.zenvatra.security.SessionUser;
import de.zenvatra.security.UserDetailsServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class UserQuery implements GraphQLQueryResolver {

	@Autowired
	private UserRepository userRepository;
	@Autowired
	private PlateRepository plateRepository;
	@Autowired
	private UserDetailsServiceImpl userDetailsService;
	@Autowired
	private HttpSession httpSession;
	@Autowired
	private PlateParser parser;

	public SessionUser login(String username, String password) {
		UserDetails userDetails = userDetailsService.loadUserByUsername(username);
		System.out.println(new BCryptPasswordEncoder().matches(password, userDetails.getPassword()));
		// The password must be non-empty and match the stored BCrypt hash; otherwise
		// PasswordIncorrectException is thrown.
		if (password != null 
				&& !password.isEmpty()
				&& new BCryptPasswordEncoder().matches(password, userDetails.getPassword())) {
			Authentication authentication = new UsernamePasswordAuthenticationToken(username, password,
					userDetails.getAuthorities());
			// The context is set first so the session stores the newly authenticated context under
			// Spring Security's default session key, which keeps later requests in that session
			// authenticated.
			SecurityContextHolder.setContext(new SecurityContextImpl(authentication));
			httpSession.setAttribute("SPRING_SECURITY_CONTEXT", SecurityContextHolder.getContext());
			return new SessionUser(userDetailsService.getUser(username), httpSession.getId());
		}
		throw new PasswordIncorrectException("Password not valid", password, this.getClass());
	}

	public boolean doesUserExist(String username) {
		return userRepository.findByUsername(username) != null;
	}

	public boolean doesUserEmailExist(String email) {
		return userRepository.findByEmail(email) != null;
	}

	public List<User> search(Plate plate) {
		Long start = System.currentTimeMillis();
		final Logger logger = LoggerFactory.getLogger(this.getClass());
		
		Country c = plate.getCountry();
		Province p = plate.getProvince();
		List<Plate> results = null;
		// A NullPointerException here, for example from a plate without a country or province,
		// ends the search with an empty list.
		try {
			results = plateRepository.findAllByCountryAndProvince(c.getCode(), p.getCode());
		} catch (NullPointerException e) {
			logger.error("No Results found for Code:{}", plate.getPersonalCode());
			return new ArrayList<>();
		}

		// Reverse key order makes the later iteration start at the highest score.
		Map<Integer, List<Plate>> ratedResult = new TreeMap<>(Collections.reverseOrder());
		// Element 0 is scored as the letter part and element 1 as the number part; split("")
		// breaks each of them into single characters.
		String[] personalCode = parser.splitPersonalCode(plate);
		String[] personalCodeLetters = personalCode[0].split("");
		String[] personalCodeNumbers = personalCode[1].split("");
		
		for (Plate result : results) {
			logger.error(result.getPlateCode());
			String[] resultPersonalCode = parser.splitPersonalCode(result);
			String resultPersonalCodeLetters = resultPersonalCode[0];
			String resultPersonalCodeNumbers = resultPersonalCode[1];
			int rate = 0;
			
			// Each query letter found in the remaining result letters removes its first occurrence
			// and adds one point, so a repeated letter counts only as often as it occurs in both:
			// query AB against BAA removes A, then B, and scores 2.
			for(String letter : personalCodeLetters) {
				logger.error("PersonalCode:{}, Letter:{}", resultPersonalCodeLetters, letter);
				if(resultPersonalCodeLetters.contains(letter)) {
					resultPersonalCodeLetters = resultPersonalCodeLetters.replaceFirst(letter, "");
					rate++;
				}
			}
			logger.error("Rate:{}, PlateCode: {}", rate, result.getPlateCode());
			
			// Digits are scored the same way and add to the same rate, so 12 against 21 adds 2
			// more.
			for(String number : personalCodeNumbers) {
				logger.error("PersonalCode:{}, Letter:{}", resultPersonalCodeNumbers, number);
				if(resultPersonalCodeNumbers.contains(number)) {
					resultPersonalCodeNumbers = resultPersonalCodeNumbers.replaceFirst(number, "");
					rate++;				
				}
			}
			logger.error("Rate:{}, PlateCode: {}", rate, result.getPlateCode());
			
			if(!ratedResult.containsKey(rate))
				ratedResult.put(rate, new ArrayList<>());
			
			ratedResult.get(rate).add(result);	
		}
		
		List<User> list = new ArrayList<>();
		int maxCount = 10;
		
		for(int key : ratedResult.keySet()) {
			logger.error("Key: {}", key);
		}

		// The label lets the outer loop stop as soon as ten users are collected.
		search:
		for(int key: ratedResult.keySet()) {
			logger.error("Key: {}", key);
			List<Plate> plateList = ratedResult.get(key);
			// Shuffling puts plates with an equal score in random order, so the tied owners who
			// fill the last places can differ between calls.
			Collections.shuffle(plateList);
			
			for(int i = 0; i < plateList.size() && list.size() != maxCount; i++) {
				Plate plateObj = plateList.get(i);
				logger.error("-> Rate:{} PlateCode: {} TotalSize: {}", key, plateObj.getPlateCode(), plateList.size());
				logger.error(plateObj.getPersonalCode());
				// One user is added per plate through the plate id, so a user who owns several
				// matching plates can appear more than once.
				list.add(userRepository.findByPlateId(plateObj.getId()));
			}
			
			if(list.size() == maxCount)
				break search;		
		}
		
		Long time = System.currentTimeMillis() - start;
		logger.error("Time: {}", time);
		return list;
	}

	/**
	 * Parses the raw plate code into a Plate and runs the scored search on it.
	 */
	public List<User> search(String plateCode) {
		return search(parser.parse(plateCode));
	}
	
	
	public List<User> getUsers() {
		return userRepository.findAll();
	}
	
	public long countUsers() {
		return userRepository.count();
	}
}
