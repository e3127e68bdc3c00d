package com.pelnevo.easysocket.entity.exception;

/**
 * Stand-in for the EasySocket library's NoNullException (the library is not served): thrown when a
 * message is sent that is null, or while there is no open connection to send it on.
 */
public class NoNullException extends Exception {

    public NoNullException(String message) {
        super(message);
    }
}
