/*
 * Stand-in for the db4o object database (com.db4o), written for this program: the store is a
 * file of the stored objects, written through XStream.
 */
package com.db4o;

/**
 * Entry point: opens database files and holds the global configuration.
 */
public class Db4o {

    private static final Configuration CONFIGURATION = new Configuration();

    public static Configuration configure() {
        return CONFIGURATION;
    }

    /**
     * Opens the file, or an empty database if the file is missing or empty.
     *
     * @throws DatabaseFileLockedException if a container of this or another process holds it
     */
    public static ObjectContainer openFile(String fileName) {
        return new ObjectContainer(fileName);
    }
}
