/*
 * Own subclass of GraphQLErrorException for a value not found; all behaviour is inherited.
 */
package de.zenvatra.graphql.exception;

public class NotFoundException extends GraphQLErrorException {

    private static final long serialVersionUID = 1L;

    public NotFoundException(String message, Object value, Class<?> objectClass) {
        super(message, value, objectClass);
    }
}
