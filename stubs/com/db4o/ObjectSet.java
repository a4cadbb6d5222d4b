/*
 * Stand-in for the db4o object database (com.db4o), written for this program: the store is a
 * file of the stored objects, written through XStream.
 */
package com.db4o;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Result of a query: a list of the objects found that can also be walked as an iterator.
 */
public class ObjectSet<T> extends ArrayList<T> implements Iterator<T> {

    private int next = 0;

    public boolean hasNext() {
        return next < size();
    }

    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return get(next++);
    }
}
