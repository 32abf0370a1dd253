/*
 * Supplies the bond fields of a GraphQL User by asking BondRepository for the bonds that user has
 * accepted and the bonds they have requested.
 */
package de.zenvatra.graphql.resolver;

import com.coxautodev.graphql.tools.GraphQLResolver;

import de.zenvatra.database.dao.BondRepository;
import de.zenvatra.database.model.Bond;
import de.zenvatra.database.model.User;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserResolver implements GraphQLResolver<User> {

	@Autowired
	BondRepository repo;

	public List<Bond> acceptedBonds(User user){
		return repo.findAllAcceptedUser(user);
	}

	public List<Bond> requestedBonds(User user){
		return repo.findAllRequestedUser(user);
	}
}
