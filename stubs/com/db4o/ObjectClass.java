/*
 * Stand-in for the db4o object database (com.db4o), written for this program: the store is a
 * file of the stored objects, written through XStream.
 */
package com.db4o;

/**
 * Settings for one class; they hold for its subclasses and implementations too and are read by
 * every open container at the time of each set/delete.
 */
public class ObjectClass {

    boolean cascadeOnUpdate;
    boolean cascadeOnDelete;

    /**
     * set() of a stored object goes on into the stored objects of this class it reaches.
     */
    public void cascadeOnUpdate(boolean flag) {
        cascadeOnUpdate = flag;
    }

    /**
     * delete() of an object of this class deletes the objects it holds as well.
     */
    public void cascadeOnDelete(boolean flag) {
        cascadeOnDelete = flag;
    }

    /**
     * Without effect: commit writes the whole object graph, at any depth.
     */
    public void updateDepth(int depth) {
    }
}
