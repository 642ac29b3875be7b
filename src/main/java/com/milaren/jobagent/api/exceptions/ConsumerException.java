/*
 * Unchecked exception that carries a message and a cause, so callers need not declare it.
 */
package com.milaren.jobagent.api.exceptions;

public class ConsumerException extends RuntimeException {

    public ConsumerException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
