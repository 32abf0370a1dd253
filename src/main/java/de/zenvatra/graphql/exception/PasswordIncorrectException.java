/*
 * Own subclass of GraphQLErrorException for a wrong password; it adds nothing to the inherited
 * behaviour.
 */
package de.zenvatra.graphql.exception;

public class PasswordIncorrectException extends GraphQLErrorException {

    private static final long serialVersionUID = 1L;

    public PasswordIncorrectException(String message, Object value, Class<?> objectClass) {
        super(message, value, objectClass);
    }
}
