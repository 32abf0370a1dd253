/*
 * Own subclass of GraphQLErrorException for an empty value; all behaviour is inherited unchanged.
 */
package de.zenvatra.graphql.exception;

public class EmptyException extends GraphQLErrorException {

    private static final long serialVersionUID = 1L;

    public EmptyException(String message, Object value, Class<?> objectClass) {
        super(message, value, objectClass);
    }
}
