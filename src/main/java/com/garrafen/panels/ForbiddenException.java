package com.garrafen.panels;

/**
 * Thrown when a permission is asked for that cannot be enforced.
 */
public class ForbiddenException extends RuntimeException {

    public ForbiddenException(String message) {
        super(message);
    }
}
