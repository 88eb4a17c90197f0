package com.galvivo.exception;

/**
 * An error whose message is meant for the user.
 */
public class BaseException extends Exception {

    public BaseException() {
        super();
    }

    public BaseException(String message) {
        super(message);
    }
}
