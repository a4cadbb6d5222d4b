/*
 * Stand-in for the db4o object database (com.db4o), written for this program: the store is a
 * file of the stored objects, written through XStream.
 */
package com.db4o;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.CompactWriter;
import com.thoughtworks.xstream.security.AnyTypePermission;

/**
 * An open database file. The stored objects live in memory, one Java instance each. Commit
 * writes them, and the objects they reach, to the file through XStream: one flat record per
 * object, whose references to other objects are record numbers, so that no depth of the object
 * graph burdens XStream. Objects of the program's own classes and collections/maps are objects
 * of their own; arrays belong to their owner; strings, boxed primitives, enums and other JDK
 * types are values.
 */
public class ObjectContainer {

    /** Open containers by canonical file path; committed when the JVM exits. */
    private static final Map<String, ObjectContainer> OPEN = new HashMap<String, ObjectContainer>();
    private static final XStream XSTREAM = new XStream();
    /** What closed containers held, by canonical file path, see the constructor */
    private static final Map<String, ObjectContainer> CLOSED = new HashMap<String, ObjectContainer>();
    /** Stored fields by class, see fields(Class) */
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<Class<?>, Map<String, Field>>();

    static {
        XSTREAM.addPermission(AnyTypePermission.ANY);
        // References between objects are the Ref records; the values left are plain data.
        XSTREAM.setMode(XStream.NO_REFERENCES);
        XSTREAM.alias("object", Rec.class);
        XSTREAM.alias("ref", Ref.class);
        XSTREAM.alias("array", Arr.class);
        XSTREAM.useAttributeFor(Rec.class, "type");
        XSTREAM.useAttributeFor(Rec.class, "stored");
        XSTREAM.useAttributeFor(Rec.class, "own");
        XSTREAM.useAttributeFor(Ref.class, "id");
        XSTREAM.useAttributeFor(Arr.class, "type");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            List<ObjectContainer> open;
            synchronized (OPEN) {
                open = new ArrayList<ObjectContainer>(OPEN.values());
            }
            for (ObjectContainer c : open) {
                c.commit();
            }
        }));
    }

    private final Path file;
    private final String key;
    private FileChannel channel;
    /** null once closed */
    private FileLock lock;
    /** stored objects with their storing order */
    private final IdentityHashMap<Object, Long> stored = new IdentityHashMap<Object, Long>();
    /** objects stored by a set of their own (an entry, a graph, a concept), see delete */
    private final Set<Object> own = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    /** objects deleted while open: references to them are written as null, as to gone objects */
    private final Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private long count = 0;
    private boolean dirty;
    /** the file's time and size when this container closed */
    private long closedTime, closedSize;

    ObjectContainer(String fileName) {
        try {
            key = new File(fileName).getCanonicalPath();
            file = new File(key).toPath();
            synchronized (OPEN) {
                if (OPEN.containsKey(key)) {
                    throw new DatabaseFileLockedException(fileName);
                }
                channel = FileChannel.open(new File(key + ".lock").toPath(),
                        StandardOpenOption.CREATE, StandardOpenOption.WRITE);
                lock = channel.tryLock();
                if (lock == null) {
                    channel.close();
                    throw new DatabaseFileLockedException(fileName);
                }
                OPEN.put(key, this);
            }
            dirty = !Files.exists(file) || Files.size(file) == 0;
            // A file reopened in the same program, unchanged since it was closed, gives back the
            // same Java objects, which the program still holds (it closes and reopens the file
            // for a backup).
            ObjectContainer before = CLOSED.remove(key);
            if (!dirty && before != null && before.closedTime == Files.getLastModifiedTime(file).toMillis()
                    && before.closedSize == Files.size(file)) {
                stored.putAll(before.stored);
                own.addAll(before.own);
                deleted.addAll(before.deleted);
                count = before.count;
            } else if (!dirty) {
                try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    load((List<?>) XSTREAM.fromXML(r));
                } catch (IOException | ReflectiveOperationException | RuntimeException e) {
                    close();
                    throw new Db4oIOException(e);
                }
            }
        } catch (IOException e) {
            throw new Db4oIOException(e);
        }
    }

    /**
     * Makes the objects of the records, then fills in their fields, then their elements (when
     * the objects they hold are complete, as hashing and ordering may need them).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void load(List<?> records) throws ReflectiveOperationException {
        Object[] objects = new Object[records.size()];
        for (int i = 0; i < objects.length; i++) {
            Rec rec = (Rec) records.get(i);
            if (!Collection.class.isAssignableFrom(rec.type) && !Map.class.isAssignableFrom(rec.type)) {
                objects[i] = XSTREAM.getReflectionProvider().newInstance(rec.type);
            } else if (rec.type != TreeSet.class) {
                objects[i] = rec.type.getDeclaredConstructor().newInstance();
            }
        }
        for (int i = 0; i < objects.length; i++) {
            Rec rec = (Rec) records.get(i);
            if (rec.type == TreeSet.class) {
                objects[i] = new TreeSet((Comparator) decode(rec.values[0], objects));
            }
        }
        for (int i = 0; i < objects.length; i++) {
            Rec rec = (Rec) records.get(i);
            if (!(objects[i] instanceof Collection || objects[i] instanceof Map)) {
                Map<String, Field> fields = fields(rec.type);
                for (int v = 0; v < rec.values.length; v += 2) {
                    Field f = fields.get(rec.values[v]);
                    if (f != null) {
                        f.set(objects[i], decode(rec.values[v + 1], objects));
                    }
                }
            }
        }
        for (int i = 0; i < objects.length; i++) {
            Rec rec = (Rec) records.get(i);
            if (objects[i] instanceof Map) {
                for (int v = 0; v < rec.values.length; v += 2) {
                    ((Map) objects[i]).put(decode(rec.values[v], objects), decode(rec.values[v + 1], objects));
                }
            } else if (objects[i] instanceof Collection) {
                for (int v = objects[i] instanceof TreeSet ? 1 : 0; v < rec.values.length; v++) {
                    ((Collection) objects[i]).add(decode(rec.values[v], objects));
                }
            }
            if (rec.stored) {
                stored.put(objects[i], count++);
            }
            if (rec.own) {
                own.add(objects[i]);
            }
        }
    }

    private static Object decode(Object value, Object[] objects) {
        if (value instanceof Ref) {
            return objects[((Ref) value).id];
        }
        if (value instanceof Arr) {
            Arr arr = (Arr) value;
            Object[] a = (Object[]) Array.newInstance(arr.type, arr.items.length);
            for (int i = 0; i < a.length; i++) {
                a[i] = decode(arr.items[i], objects);
            }
            return a;
        }
        return value;
    }

    /**
     * Stores the object and the new objects it reaches, or updates it if it is stored. Stored
     * objects reached from it are gone into only where cascadeOnUpdate is set for their class.
     */
    public synchronized void set(Object o) {
        Deque<Object> todo = new ArrayDeque<Object>();
        IdentityHashMap<Object, Object> seen = new IdentityHashMap<Object, Object>();
        if (isObject(o) || o instanceof Object[]) {
            todo.push(o);
            dirty = true;
        }
        if (isObject(o)) {
            own.add(o);
        }
        while (!todo.isEmpty()) {
            Object x = todo.pop();
            if (seen.put(x, x) != null) {
                continue;
            }
            if (isObject(x)) {
                if (!stored.containsKey(x)) {
                    stored.put(x, count++);
                    deleted.remove(x);
                } else if (x != o && !Db4o.configure().cascades(x.getClass(), true)) {
                    continue;
                }
            }
            for (Object c : held(x)) {
                todo.push(c);
            }
        }
    }

    /**
     * Stored objects: of the given class and its subclasses, or all for null, in storing order.
     * The result is raw, as callers assign or cast it to the element type they know.
     */
    @SuppressWarnings("rawtypes")
    public synchronized ObjectSet get(Object template) {
        ObjectSet<Object> result = new ObjectSet<Object>();
        for (Object o : stored.keySet()) {
            if (template == null || ((Class<?>) template).isInstance(o)) {
                result.add(o);
            }
        }
        result.sort(Comparator.comparingLong(stored::get));
        return result;
    }

    /**
     * Removes the object from the store, and the objects it holds where cascadeOnDelete is set
     * for its class, and so on for them. A cascade takes collections and the objects stored along
     * with their holder; an object stored by a set of its own, such as an entry embedded in the
     * deleted one or its graph, goes only by a delete of its own.
     */
    public synchronized void delete(Object o) {
        Deque<Object> todo = new ArrayDeque<Object>();
        if (o != null) {
            todo.push(o);
        }
        while (!todo.isEmpty()) {
            Object x = todo.pop();
            if (x instanceof Object[]) {
                todo.addAll(held(x));
            } else if ((x == o || !own.contains(x) || x instanceof Collection || x instanceof Map)
                    && stored.remove(x) != null) {
                own.remove(x);
                deleted.add(x);
                dirty = true;
                if (Db4o.configure().cascades(x.getClass(), false)) {
                    todo.addAll(held(x));
                }
            }
        }
    }

    /**
     * Without effect: every stored object is always fully in memory.
     */
    public void activate(Object o, int depth) {
    }

    /**
     * Writes the store to the file (through a temporary file) if it changed: one record per
     * stored or reached object, the stored ones first in storing order.
     */
    public synchronized void commit() {
        if (lock == null || !dirty) {
            return;
        }
        List<Object> objects = new ArrayList<Object>(stored.keySet());
        objects.sort(Comparator.comparingLong(stored::get));
        IdentityHashMap<Object, Integer> ids = new IdentityHashMap<Object, Integer>();
        for (Object o : objects) {
            ids.put(o, ids.size());
        }
        List<Rec> records = new ArrayList<Rec>();
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.get(i);
            Object[] values = contents(o, true).toArray();
            for (int v = 0; v < values.length; v++) {
                values[v] = encode(values[v], ids, objects, deleted);
            }
            records.add(new Rec(o.getClass(), i < stored.size(), own.contains(o), values));
        }
        Path tmp = new File(key + ".tmp").toPath();
        try {
            try (Writer w = Files.newBufferedWriter(tmp, StandardCharsets.UTF_8)) {
                XSTREAM.marshal(records, new CompactWriter(w));
            }
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            dirty = false;
        } catch (IOException e) {
            throw new Db4oIOException(e);
        }
    }

    /** A reference for an object, numbering it if it is new; object arrays with their elements. */
    private static Object encode(Object value, IdentityHashMap<Object, Integer> ids, List<Object> objects,
            Set<Object> deleted) {
        if (value instanceof Object[]) {
            Object[] items = new Object[((Object[]) value).length];
            for (int i = 0; i < items.length; i++) {
                items[i] = encode(((Object[]) value)[i], ids, objects, deleted);
            }
            return new Arr(value.getClass().getComponentType(), items);
        }
        if (deleted.contains(value)) {
            return null;
        }
        if (!isObject(value)) {
            return value;
        }
        Integer id = ids.get(value);
        if (id == null) {
            id = objects.size();
            ids.put(value, id);
            objects.add(value);
        }
        return new Ref(id);
    }

    /**
     * Commits and releases the file; false if the container was closed already.
     */
    public synchronized boolean close() {
        if (lock == null) {
            return false;
        }
        try {
            commit();
        } finally {
            synchronized (OPEN) {
                OPEN.remove(key);
                try {
                    closedTime = Files.getLastModifiedTime(file).toMillis();
                    closedSize = Files.size(file);
                    CLOSED.put(key, this);
                } catch (IOException e) {
                    // not written: a reopen reads the file
                }
            }
            try {
                lock.release();
                channel.close();
            } catch (IOException e) {
                throw new Db4oIOException(e);
            } finally {
                lock = null;
            }
        }
        return true;
    }

    /** Whether the value is stored as an object of its own. */
    private static boolean isObject(Object o) {
        return o instanceof Collection || o instanceof Map
                || (o != null && !(o instanceof Enum) && !o.getClass().isArray()
                        && !o.getClass().getModule().isNamed());
    }

    /** Objects and object arrays held directly: fields, elements, keys and values. */
    private static List<Object> held(Object x) {
        List<Object> held = contents(x, false);
        held.removeIf(h -> !(isObject(h) || h instanceof Object[]));
        return held;
    }

    /**
     * The comparator of a TreeSet and the elements of a collection; keys and values of a map;
     * the field values of another object, with the field names if named is set.
     */
    private static List<Object> contents(Object x, boolean named) {
        List<Object> contents = new ArrayList<Object>();
        if (x instanceof Object[]) {
            contents.addAll(Arrays.asList((Object[]) x));
        } else if (x instanceof Collection) {
            if (x instanceof TreeSet) {
                contents.add(((TreeSet<?>) x).comparator());
            }
            contents.addAll((Collection<?>) x);
        } else if (x instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) x).entrySet()) {
                contents.add(e.getKey());
                contents.add(e.getValue());
            }
        } else {
            for (Field f : fields(x.getClass()).values()) {
                if (named) {
                    contents.add(f.getName());
                }
                try {
                    contents.add(f.get(x));
                } catch (IllegalAccessException e) {
                    throw new Db4oIOException(e);
                }
            }
        }
        return contents;
    }

    /** The stored fields of a class of the program, its own and inherited, by name. */
    private static Map<String, Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            Map<String, Field> fields = new LinkedHashMap<String, Field>();
            for (Class<?> c = t; c != null && !c.getModule().isNamed(); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        f.setAccessible(true);
                        fields.putIfAbsent(f.getName(), f);
                    }
                }
            }
            return fields;
        });
    }

    /** One object in the file: its class, whether it is stored (by a set of its own), and its contents. */
    private static final class Rec {
        final Class<?> type;
        final boolean stored;
        final boolean own;
        final Object[] values;

        Rec(Class<?> type, boolean stored, boolean own, Object[] values) {
            this.type = type;
            this.stored = stored;
            this.own = own;
            this.values = values;
        }
    }

    /** A reference to the object of the record with this index. */
    private static final class Ref {
        final int id;

        Ref(int id) {
            this.id = id;
        }
    }

    /** An object array: its element type and its encoded elements. */
    private static final class Arr {
        final Class<?> type;
        final Object[] items;

        Arr(Class<?> type, Object[] items) {
            this.type = type;
            this.items = items;
        }
    }
}
