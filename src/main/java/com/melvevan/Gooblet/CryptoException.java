/*
 * Checked exception carrying a message and the underlying cause.
 */
package com.melvevan.Gooblet;

public class CryptoException extends Exception {

    public CryptoException() {
    }

    public CryptoException(String message, Throwable throwable) {
        super(message, throwable);
    }

}
