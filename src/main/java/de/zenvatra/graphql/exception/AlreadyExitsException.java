/*
 * Own subclass of GraphQLErrorException for a value that already exists; all behaviour is
 * inherited.
 */
package de.zenvatra.graphql.exception;

public class AlreadyExitsException extends GraphQLErrorException {

    private static final long serialVersionUID = 1L;

    public AlreadyExitsException(String message, Object value, Class<?> objectClass) {
        super(message, value, objectClass);
    }
}
