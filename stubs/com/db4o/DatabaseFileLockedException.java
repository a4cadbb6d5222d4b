/*
 * Stand-in for the db4o object database (com.db4o), written for this program: the store is a
 * file of the stored objects, written through XStream.
 */
package com.db4o;

/**
 * The database file is held open by another container, in this process or in another one.
 */
public class DatabaseFileLockedException extends Db4oIOException {

    public DatabaseFileLockedException(String fileName) {
        super("Database file locked: " + fileName);
    }
}
