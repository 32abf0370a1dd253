/*
 * Wraps an application User for security checks, assigning the USER role when it has a non-empty
 * username and ANONYM otherwise, including when the user is null.
 */
package de.zenvatra.security;

import de.zenvatra.database.model.User;

import java.util.List;

public class SecurityUser {
    private SecurityRole role;
    private User user;

    public SecurityUser(User userIn) {
        user = userIn;
        String username = null;
        if (user != null) {
            username = user.getUsername();
        }
        if (username != null && !username.isEmpty()) {
            role = SecurityRole.USER;
        } else {
            role = SecurityRole.ANONYM;
        }
    }
    public String getUsername() {
       // Without a user, the role name is returned as the username.
       return user != null ? user.getUsername() : role.name();
    }
    public String getPassword() {
       // Without a user, an empty password is returned.
       return user != null ? user.getPassword() : "";
    }
    public List<String> getRoles() {
        return role.getRoles();
    }
}
