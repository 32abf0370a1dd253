/*
 * Looks a user up by username in the repository, wraps it in SecurityUser and copies that
 * wrapper's username, password and roles into the UserDetails that Spring Security authenticates
 * against.
 */
package de.zenvatra.security;

import de.zenvatra.database.dao.UserRepository;
import de.zenvatra.database.model.User;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.stereotype.Service;

/**
 * Loads the stored users for spring security.
 */
@Service
public class UserDetailsServiceImpl implements UserDetailsService {

    @Autowired
    private UserRepository userRepository;

    @Override
    public UserDetails loadUserByUsername(String username) {
        SecurityUser securityUser = new SecurityUser(getUser(username));
        // roles() prefixes each name with ROLE_, so a plain name such as USER comes out as
        // ROLE_USER; a name already starting with ROLE_ is rejected by the builder.
        return org.springframework.security.core.userdetails.User.withUsername(securityUser.getUsername())
                .password(securityUser.getPassword())
                .roles(securityUser.getRoles().toArray(new String[0]))
                .build();
    }

    public User getUser(String username) {
        return userRepository.findByUsername(username);
    }
}
