package de.zenvatra.security;

import de.zenvatra.database.model.User;

/**
 * Logged in user with the id of his http session.
 */
public class SessionUser {
    private String username;
    private String sessionId;

    public SessionUser(User user, String sessionId) {
        this.username = user.getUsername();
        this.sessionId = sessionId;
    }

    public String getUsername() {
        return username;
    }

    public String getSessionId() {
        return sessionId;
    }
}
