/*
 * Stand-in for the db4o object database (com.db4o), written for this program: the store is a
 * file of the stored objects, written through XStream.
 */
package com.db4o;

/**
 * Reading or writing a database file failed.
 */
public class Db4oIOException extends RuntimeException {

    public Db4oIOException(String message) {
        super(message);
    }

    public Db4oIOException(Throwable cause) {
        super(cause);
    }
}
