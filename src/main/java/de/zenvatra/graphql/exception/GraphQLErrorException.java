package de.zenvatra.graphql.exception;

import graphql.ErrorClassification;
import graphql.ErrorType;
import graphql.GraphQLError;
import graphql.language.SourceLocation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the graphql exceptions: its message reaches the client, with the value and the class
 * it was given in the error's extensions.
 */
public class GraphQLErrorException extends RuntimeException implements GraphQLError {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> extensions = new HashMap<>();

    public GraphQLErrorException(String message, Object value, Class<?> objectClass) {
        super(message);
        extensions.put("value", value);
        extensions.put("class", objectClass.getName());
    }

    @Override
    public List<SourceLocation> getLocations() {
        return null;
    }

    @Override
    public ErrorClassification getErrorType() {
        return ErrorType.DataFetchingException;
    }

    @Override
    public Map<String, Object> getExtensions() {
        return extensions;
    }
}
