package de.zenvatra.graphql.resolver;

import com.coxautodev.graphql.tools.GraphQLResolver;

import de.zenvatra.database.dao.UserRepository;
import de.zenvatra.database.model.User;
import de.zenvatra.security.SessionUser;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SessionUserResolver implements GraphQLResolver<SessionUser> {

    // We need to inject the repository to access the database
    private UserRepository repository;

    // When Spring sees this annotation, it automatically
    // initializes the repository for us
    public SessionUserResolver(@Autowired UserRepository repository) {
        this.repository = repository;
    }

    public User getPerson(SessionUser sessionUser) {
        return repository.findByUsername(sessionUser.getUsername());
    }

}
