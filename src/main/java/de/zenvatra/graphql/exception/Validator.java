package de.zenvatra.graphql.exception;

/**
 * Validator for graphql exceptions.
 */
public class Validator {

    private Class<?> objectClass;

    public Validator(Class<?> objectClass) {
        this.objectClass = objectClass;
    }

    /**
     * Throws a new empty exception when obj is null.
     * @param obj to check
     * @param message error message
     * @return if the obj is present
     */
    public boolean notNull(Object obj, String... message) {
        boolean result = obj != null;
        if (!result && message.length > 0) {
            throw new EmptyException(message[0], obj, objectClass);
        }
        return result;
    }

    /**
     * Throws a new empty exception when obj is null or empty.
     * @param obj to check
     * @param message error message
     * @return if the obj is present and not empty
     */
    public boolean notNull(String obj, String... message) {
        boolean result = obj != null && !obj.isEmpty();
        if (!result && message.length > 0) {
            throw new EmptyException(message[0], obj, objectClass);
        }
        return result;
    }

    /**
     * Checks the string length
     * @param obj to check
     * @param min length of string
     * @param max length of string
     * @param message if exception is thrown
     * @return if evrything is right
     */
    public boolean hasLength(String obj, int min, int max, String... message) {
        boolean result = obj.length() >= min && obj.length() <= max;
        if (!result && message.length > 0) {
            throw new EmptyException(message[0] + "Must be between " + min + " and "
                    + max + " sings length.", obj, objectClass);
        }
        return result;
    }
}
