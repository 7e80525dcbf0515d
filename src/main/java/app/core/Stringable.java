/*
 * Turns object graphs into a compact text and back by reflection over each class's non-static,
 * non-final, non-transient fields that have an explicit access modifier. Writing emits each object
 * as {key:value,...} and gives every object, map, collection and array an id in visit order. A
 * repeat is written as "#id", and when the root call ends an "@id" marker goes in before the first
 * occurrence of each repeated one. Reading walks the same field order with one cursor, registers
 * "@id" targets as soon as they are created and resolves "#id" from them. "^" prefixes carry
 * runtime classes or one-letter type codes, and failures are logged and return null.
 */
package app.core;

import android.util.Base64;
import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * General-purpose serializer and deserializer that supports primitive values, object graphs, collections and maps. Circular
 * graphs, shared objects and polymorphic types are resolved while reading and writing.
 */
public class Stringable {
    /**
     * Callback used in two ways. serializableFields passes each candidate field's type and
     * includes the field only when the answer is Boolean TRUE. loadClass passes a class name that
     * is not a one-letter type code and expects the Class to instantiate, in place of
     * Class.forName.
     */
    public interface Filter {
        Object invoke(Object filter);
    }

    /**
     * Settings read by both writer and reader. Field order and field keys are derived from
     * sortFields and sortAll, so a string has to be read with options that yield the same field
     * order it was written with.
     */
    public static class Options {
        private Filter filter;
        private boolean sortFields = true;
        private boolean sortAll = false;

        static Filter getFilter(Options opts) {
            return opts.filter;
        }

        public Options setFilter(Filter filter) {
            this.filter = filter;
            return this;
        }

        static boolean isSortAll(Options opts) {
            return opts.sortAll;
        }

        /**
         * With sortFields set, each class's own fields are ordered by name, and writeObject and
         * readObject use field positions instead of names as keys.
         */
        public Options enableSort() {
            this.sortFields = true;
            return this;
        }

        static boolean isSortFields(Options opts) {
            return opts.sortFields;
        }
    }

    /**
     * Identity-keyed hash table that gives each distinct object a dense id equal to the order it
     * was added. buckets holds the head id of each chain, next links ids that share a bucket, keys
     * holds the objects by id, and -1 ends a chain. Equality is reference equality, so two equal
     * but distinct objects get two ids.
     */
    private static final class IdentityMap {
        private final float loadFactor;
        private int[] buckets;
        private int[] next;
        private Object[] keys;
        private int threshold;
        private int size;

        /**
         * With capacity 10 and load factor 3, as Stringable's constructor passes, threshold starts
         * at 30, so chains may average three entries before a rehash. clear() is what fills
         * buckets with -1; without it every empty bucket would point at id 0.
         */
        IdentityMap(int capacity, float loadFactor) {
            this.loadFactor = loadFactor;
            this.buckets = new int[capacity];
            this.next = new int[capacity];
            this.keys = new Object[capacity];
            this.threshold = (int) (capacity * loadFactor);
            clear();
        }

        /**
         * Enlarges only the entry arrays, to twice the length plus one (10, then 21, then 43).
         * Buckets are left alone because resizing them is rehash's job. The first size entries are
         * copied, so existing ids keep their meaning.
         */
        private void grow() {
            int capacity = (this.next.length << 1) + 1;
            int[] a = new int[capacity];
            System.arraycopy(this.next, 0, a, 0, this.size);
            this.next = a;
            Object[] b = new Object[capacity];
            System.arraycopy(this.keys, 0, b, 0, this.size);
            this.keys = b;
        }

        /**
         * Resizes the bucket array to twice plus one and relinks every stored key in id order.
         * Because link prepends, each chain lists newer ids first, and ids themselves do not
         * change. With load factor 3 the first rehash happens at size 30, turning 10 buckets into
         * 21 and the threshold into 63.
         */
        private void rehash() {
            int capacity = (this.buckets.length << 1) + 1;
            this.buckets = new int[capacity];
            this.threshold = (int) (capacity * this.loadFactor);
            Arrays.fill(this.buckets, -1);
            for (int i = 0; i < this.size; i++) {
                Object key = this.keys[i];
                link(key, i);
            }
        }

        /**
         * Clears the sign bit so the modulo in link and indexOf always yields a bucket from 0 to
         * buckets.length - 1.
         */
        private int identityHash(Object o) {
            return System.identityHashCode(o) & 0x7FFFFFFF;
        }

        /**
         * Stores key under index and pushes that index onto the front of its bucket's chain. The
         * old head, possibly -1, becomes its successor.
         */
        private void link(Object key, int index) {
            int h = identityHash(key);
            int index2 = h % this.buckets.length;
            this.keys[index] = key;
            this.next[index] = this.buckets[index2];
            this.buckets[index2] = index;
        }

        /**
         * Returns the new id. Callers check indexOf first, since adding the same object twice
         * would give it a second id that indexOf then finds first. grow is checked before rehash,
         * so link always has room in next and keys.
         */
        int add(Object key) {
            if (this.size >= this.next.length) {
                grow();
            }
            if (this.size >= this.threshold) {
                rehash();
            }
            link(key, this.size);
            return this.size++;
        }

        /**
         * Empties the table without shrinking it. Only the first size key slots can hold objects,
         * so only those are nulled.
         */
        void clear() {
            Arrays.fill(this.buckets, -1);
            Arrays.fill(this.keys, 0, this.size, null);
            this.size = 0;
        }

        /**
         * Walks the chain of key's bucket comparing with ==, and returns the id or -1. An empty
         * table returns at once without hashing.
         */
        int indexOf(Object key) {
            if (this.size == 0) {
                return -1;
            }
            int h = identityHash(key);
            for (int i = this.buckets[h % this.buckets.length]; i >= 0; i = this.next[i]) {
                if (this.keys[i] == key) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Both patterns are applied with matches() to the whole input from pos onward, so the trailing
     * .* lets anything follow the captured number. Because . does not match line terminators, a
     * newline anywhere after pos makes the match fail. For example, on "-12,3:4}" integerPattern
     * captures "-12".
     */
    private static final Pattern integerPattern = Pattern.compile("(-?[0-9]+).*");
    /**
     * Captures the forms writeField produces for Float, Double and BigDecimal: plain or exponent
     * notation such as "1.0E10", and the words "+Infinity", "-Infinity" and "NaN". The first
     * alternative fails on "-Infinity", so the second one catches it.
     */
    private static final Pattern numberPattern = Pattern.compile("([-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?|[-+]Infinity|NaN).*");
    /**
     * Shared by all instances and threads. It maps a list of class, sortFields and sortAll to that
     * class's ordered field list. Lists built with a Filter never enter it.
     */
    private static final Map fieldCache = Collections.synchronizedMap(new LinkedHashMap());
    private Options options;
    private final StringBuilder out;
    private final IdentityMap identities;
    private final List sharedIds;
    /**
     * Writer side: output offset of each opening brace or bracket, mapped to that container's id.
     * It is kept sorted so markers can be inserted front to back while tracking the shift.
     */
    private final SortedMap pendingRefs;
    private final Map refValues;
    /**
     * Compares fields by simple name alone. Collections.sort is stable, so with sortAll two
     * same-named fields from different classes keep the order in which they were collected.
     */
    private final Comparator fieldNameOrder = new Comparator() {
        @Override
        public int compare(Object _f1, Object _f2) {
            Field f1 = (Field) _f1;
            Field f2 = (Field) _f2;
            return f1.getName().compareTo(f2.getName());
        }
    };
    /**
     * Reader cursor. readValue saves it, sets it to 0 to parse its own substring and restores it,
     * so pos always refers to the string the current method was handed.
     */
    private int pos;
    /**
     * Holds "Class.field [declaring class]" for the field being handled, set before each field so
     * the log message in write or readWith names where a failure happened.
     */
    private String lastField;
    private Object root;

    /**
     * A null options argument means defaults. write and readWith build a fresh instance for each
     * call, so the tables start empty.
     */
    private Stringable(Options options) {
        this.options = options;
        if (options == null) {
            this.options = new Options();
        }
        identities = new IdentityMap(10, 3);
        sharedIds = new ArrayList();
        pendingRefs = new TreeMap();
        refValues = new HashMap();
        out = new StringBuilder();
    }

    /**
     * Converts the given object to a string. Shared and circular object references are preserved.
     *
     * @param obj the object to serialize
     * @return the resultant string
     */
    public static String stringify(Object obj) {
        return write(obj, null);
    }

    /**
     * Converts the given object to a string using the given options. Shared and circular object references are preserved.
     *
     * @param obj the object to serialize
     * @param options the options for the serialization process
     * @return the resultant string
     */
    public static String write(Object obj, Options options) {
        // Any exception, such as a reflection failure, is logged with the last field and turned
        // into a null result; reset runs in either case.
        Stringable j = null;
        try {
            j = new Stringable(options);
            return j.writeObject(obj, null, null);
        }
        catch (final Exception e) {
            Log.e("Stringable", ((j == null) ? "write" : "write on lastField: " + j.getLastField()), e);
            return null;
        }
        finally {
            if (j != null) {
                j.reset();
            }
        }
    }

    /**
     * Prepares this instance for reuse, e.g. call in finally block for the same instance
     */
    private void reset() {
        identities.clear();
        sharedIds.clear();
        pendingRefs.clear();
        refValues.clear();
    }

    /**
     * Applies filter to each field's type and, because options are null, never sorts. A list built
     * with a filter is recomputed on every call.
     */
    public static List serializableFields(Class cls, Filter filter) {
        return collectFields(cls, filter, null, null);
    }

    /**
     * Collects fields of cls and of each superclass below Object, marking them accessible. With
     * sortFields and without sortAll, each class's list is sorted by name and each ancestor's list
     * is put in front, so for C extends B extends A the order is A's, B's, then C's. Otherwise
     * lists are appended subclass first, and with sortAll the whole list is sorted once at the
     * end.
     */
    private static List collectFields(Class cls, Filter filter, Options options, Comparator fieldNameOrder) {
        // cls walks up the hierarchy below, so build the key the fields are cached for first
        Object cacheKey = (filter != null) ? null : Arrays.asList(cls, options != null && Options.isSortFields(options), options != null && Options.isSortAll(options));
        // A null cacheKey, used when a filter is given, skips both this lookup and the store at
        // the end.
        List fields = (cacheKey == null) ? null : (List) fieldCache.get(cacheKey);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList();
        // For Object.class itself the result stays empty.
        if (cls != Object.class) {
            for (final Field field : cls.getDeclaredFields()) {
                int mods = field.getModifiers();
                // Package-private fields fail the first test and are skipped, as are final, static
                // and transient fields.
                if ((Modifier.isPrivate(mods) || Modifier.isProtected(mods) || Modifier.isPublic(mods)) && !Modifier.isFinal(mods) && !Modifier.isStatic(mods) && !Modifier.isTransient(mods)) {
                    field.setAccessible(true);
                    // A null or FALSE answer from the filter excludes the field; any answer that
                    // is not a Boolean throws ClassCastException.
                    Boolean include = (filter == null) ? true : (Boolean) filter.invoke(field.getType());
                    if (include != null && include.booleanValue()) {
                        fields.add(field);
                    }
                }
            }
            if (options != null && Options.isSortFields(options) && !Options.isSortAll(options)) {
                Collections.sort(fields, fieldNameOrder);
            }
            while (cls.getSuperclass() != Object.class) {
                List superFields = new ArrayList();
                cls = cls.getSuperclass();
                for (final Field field : cls.getDeclaredFields()) {
                    int mods = field.getModifiers();
                    if ((Modifier.isPrivate(mods) || Modifier.isProtected(mods) || Modifier.isPublic(mods)) && !Modifier.isFinal(mods) && !Modifier.isStatic(mods) && !Modifier.isTransient(mods)) {
                        field.setAccessible(true);
                        Boolean include = (filter == null) ? true : (Boolean) filter.invoke(field.getType());
                        if (include != null && include.booleanValue()) {
                            superFields.add(field);
                        }
                    }
                }
                if (options != null && Options.isSortFields(options) && !Options.isSortAll(options)) {
                    Collections.sort(superFields, fieldNameOrder);
                    // Inserting each ancestor's sorted list at index 0 leaves the most distant
                    // ancestor first once the loop ends.
                    fields.addAll(0, superFields);
                }
                else {
                    fields.addAll(superFields);
                }
            }
            if (options != null && Options.isSortFields(options) && Options.isSortAll(options)) {
                Collections.sort(fields, fieldNameOrder);
            }
        }
        if (cacheKey != null) {
            // If two threads build the same key at once, putIfAbsent keeps the first list stored.
            // This caller still gets the list it just built, which has the same content.
            fieldCache.putIfAbsent(cacheKey, fields);
        }
        return fields;
    }

    /**
     * Uses this instance's options and comparator, so lists come from and go into the cache keyed
     * by class and sort settings.
     */
    private List getSerializableFields(Class cls) {
        return collectFields(cls, null, options, fieldNameOrder);
    }

    /**
     * Reads an object from the given string. Shared and circular object references will be resolved.
     *
     * @param cls the class of the object to read
     * @param value the string to parse
     * @return the parsed object, or null if parsing fails
     */
    public static Object read(Class cls, String value) {
        return readWith(cls, value, null);
    }

    /**
     * Reads an object from the given string with the given options. Shared and circular object references will be resolved.
     *
     * @param cls the class of the object to read
     * @param value the string to parse
     * @param options the options for the parsing
     * @return the parsed object, or null if parsing fails
     */
    public static Object readWith(Class cls, String value, Options options) {
        // Failures such as an unknown class, a class without a usable no-argument constructor or
        // malformed text are logged and give null.
        Stringable j = null;
        try {
            j = new Stringable(options);
            return j.readObject(cls, value, 0);
        }
        catch (Exception e) {
            Log.e("Stringable", ((j == null) ? "read" : "read on lastField: " + j.getLastField()), e);
            return null;
        }
        finally {
            if (j != null) {
                j.reset();
            }
        }
    }

    private boolean isSequence(Class cls) {
        return cls.isArray() || isCollection(cls);
    }

    private boolean isCollection(Class cls) {
        return Collection.class.isAssignableFrom(cls);
    }

    private boolean isMap(Class cls) {
        return Map.class.isAssignableFrom(cls);
    }

    /**
     * Types written as bare text values instead of objects. Enums are not among them; they go by
     * ordinal in separate branches.
     */
    private boolean isScalar(Class cls) {
        return cls == boolean.class || cls == Boolean.class ||
               cls == byte.class || cls == Byte.class ||
               cls == char.class || cls == Character.class ||
               cls == short.class || cls == Short.class ||
               cls == int.class || cls == Integer.class ||
               cls == long.class || cls == Long.class ||
               cls == float.class || cls == Float.class ||
               cls == double.class || cls == Double.class ||
               cls == BigDecimal.class ||
               cls == String.class;
    }

    private String referenceToken(Object obj) {
        int ref = identityIndex(obj);
        if (ref != -1) {
            // The contains check lists each id once, however many references point to it.
            if (!sharedIds.contains(ref)) {
                sharedIds.add(ref);
            }
            return String.valueOf('#') + ref;
        }
        identities.add(obj);
        return null;
    }

    private int identityIndex(Object obj) {
        return identities.indexOf(obj);
    }

    /**
     * Writes obj as "{key:value,...}", or as "#id" if it was already written. A class with no
     * serializable fields produces no text. decl is the type the context expects and child the
     * field's innermost element type. Only the root call returns the finished string; nested calls
     * return null and leave their text in out.
     */
    private String writeObject(Object obj, Class decl, Class child) throws Exception {
        if (obj == null) {
            return null;
        }
        String ref = referenceToken(obj);
        if (ref != null) {
            out.append(ref);
            return null;
        }
        boolean isRoot = false;
        if (root == null) {
            isRoot = true;
            root = obj;
        }
        Class cls = obj.getClass();
        boolean complex = false;
        List fields = getSerializableFields(cls);
        int len = fields.size();
        if (len > 0) {
            complex = true;
        }
        if (complex) {
            if (decl != null) {
                Class actual = obj.getClass();
                // A "^" class name is written when the context is Object, when child is a proper
                // supertype of decl, or when obj's class is a proper subtype of decl. For example,
                // a field declared Animal that holds a Dog gets Dog's class name, so the reader
                // can create a Dog.
                if (decl == Object.class || (child != null && child != decl && child.isAssignableFrom(decl)) || (actual != decl && decl.isAssignableFrom(actual))) {
                    out.append('^').append(obj.getClass().getName());
                }
            }
            // The offset is recorded after any "^" class name, so an "@id" marker lands between
            // name and brace, where readClass stops at '@'.
            pendingRefs.put(out.length(), identities.indexOf(obj));
            out.append('{');
            int length = out.length();
            for (int i = 0; i < len; i++) {
                Field field = (Field) fields.get(i);
                lastField = obj.getClass().getName() + "." + field.getName() + " [" + field.getDeclaringClass().getName() + "]";
                Object value = field.get(obj);
                // A null field value writes nothing, not even its key, so on reading the key does
                // not match and the field keeps its constructor value.
                writeField(field, Options.isSortFields(options) ? String.valueOf(i) : field.getName(), value, null, false, false);
            }
            // Each field value ends with a comma. If anything was written, the last comma is
            // dropped, so "{0:5,1:7," becomes "{0:5,1:7" before the brace. If every field was null
            // the result is "{}".
            if (out.length() > length) {
                out.setLength(out.length() - 1);
            }
            out.append('}');
        }
        // Example: a root object (id 0) whose only field holds a list containing the root writes
        // "{0:[#0]}". The recorded offsets are 0 for id 0 and 3 for the list's id 1. Only id 0 is
        // shared, so "@0" is inserted at 0, giving "@0{0:[#0]}". offset adds the length of each
        // inserted marker, so later recorded positions still point at their brace.
        if (isRoot) {
            Iterator itr = pendingRefs.keySet().iterator();
            int offset = 0;
            while(itr.hasNext()) {
                int pos = (Integer)itr.next();
                int id = (Integer)pendingRefs.get(pos);
                if (sharedIds.contains(id)) {
                    String refString = String.valueOf('@') + id;
                    out.insert(pos + offset, refString);
                    offset += refString.length();
                }
            }
            return out.toString();
        }
        return null;
    }

    /**
     * If the char at pos is '^', reads a class name up to the nearest '@', '[' or '{' and leaves
     * pos on that delimiter. When none of them remains, the single char after '^' is taken as a
     * type code and pos is left on it, so the caller must step past it. Otherwise it returns null
     * with pos unchanged. "^I5" gives Integer with pos 1, and "^K[" gives Collection with pos 2.
     */
    private Class readClass(String str) throws ClassNotFoundException {
        if (str.charAt(pos) != '^') {
            return null;
        }
        int delimiter1 = str.indexOf('@', ++pos);
        int delimiter2 = str.indexOf('[', pos);
        int delimiter3 = str.indexOf('{', pos);
        // Picks the earliest delimiter that exists: first the nearer of '@' and '[', then that one
        // or '{'.
        if (delimiter1 == -1 || (delimiter2 != -1 && delimiter2 < delimiter1)) {
            delimiter1 = delimiter2;
        }
        if (delimiter1 != -1 && (delimiter3 == -1 || delimiter3 >= delimiter1)) {
            delimiter3 = delimiter1;
        }
        if (delimiter3 != -1) {
            String className = str.substring(pos, delimiter3);
            Class cls = loadClass(className);
            pos += className.length();
            return cls;
        }
        /* Class token */
        if (str.length() >= pos + 1) {
            return loadClass(str.substring(pos, pos + 1));
        }
        --pos;
        return null;
    }

    /**
     * Moves pos to the nearest ']', '}' or ',' at or after it, or leaves pos alone if none is
     * left. This bounds a Base64 string value, whose alphabet of letters, digits, '+', '/' and '='
     * contains none of these characters.
     */
    private void skipToken(String str) {
        int delimiter1 = str.indexOf(']', pos);
        int delimiter2 = str.indexOf('}', pos);
        int delimiter3 = str.indexOf(',', pos);
        if (delimiter1 == -1 || (delimiter2 != -1 && delimiter2 < delimiter1)) {
            delimiter1 = delimiter2;
        }
        if (delimiter1 != -1 && (delimiter3 == -1 || delimiter3 >= delimiter1)) {
            delimiter3 = delimiter1;
        }
        if (delimiter3 != -1) {
            pos = delimiter3;
        }
    }

    /**
     * One-letter codes written after '^' for values in untyped positions. loadClass maps each code
     * back: primitives to wrapper classes, 'P' to Map, 'K' to Collection and 'A' to Object[].
     * Enums and plain objects get null here and therefore no code.
     */
    private Character typeCode(Class cls) {
        if (cls == boolean.class || cls == Boolean.class) {
            return 'Z';
        }
        if (cls == byte.class || cls == Byte.class) {
            return 'B';
        }
        if (cls == char.class || cls == Character.class) {
            return 'C';
        }
        if (cls == short.class || cls == Short.class) {
            return 'S';
        }
        if (cls == int.class || cls == Integer.class) {
            return 'I';
        }
        if (cls == long.class || cls == Long.class) {
            return 'J';
        }
        if (cls == float.class || cls == Float.class) {
            return 'F';
        }
        if (cls == double.class || cls == Double.class) {
            return 'D';
        }
        if (cls == BigDecimal.class) {
            return 'M';
        }
        if (cls == String.class) {
            return 'L';
        }
        if (isMap(cls)) {
            return 'P';
        }
        if (isCollection(cls)) {
            return 'K';
        }
        if (cls.isArray()) {
            return 'A';
        }
        return null;
    }

    private void registerRef(String str, Object obj) {
        if (str.charAt(pos) == '@') {
            pos++;
            String ref = readInt(str);
            if (ref != null) {
                refValues.put(ref, obj);
            }
        }
    }

    /**
     * Consumes "#id" at pos and returns the id text, or returns null with pos unchanged when no
     * '#' is there.
     */
    private String readRefId(String str) {
        String id = null;
        if (str.charAt(pos) == '#') {
            pos++;
            id = readInt(str);
        }
        return id;
    }

    /**
     * Returns the leading integer from pos and advances past it, or returns null without moving.
     * On "12}" it returns "12" and moves pos by 2.
     */
    private String readInt(String str) {
        Matcher m = integerPattern.matcher(str.substring(pos));
        if (m.matches()) {
            String str2 = m.group(1);
            pos += str2.length();
            return str2;
        }
        return null;
    }

    /**
     * Same as readInt but with numberPattern, so "-Infinity,..." yields "-Infinity" and "1.0E10}"
     * yields "1.0E10".
     */
    private String readDecimal(String str) {
        Matcher m = numberPattern.matcher(str.substring(pos));
        if (m.matches()) {
            String str2 = m.group(1);
            pos += str2.length();
            return str2;
        }
        return null;
    }

    /**
     * A single letter is first tried as a typeCode letter. Any other name goes to the options
     * filter when one is set, which must return the Class. Otherwise it goes to Class.forName with
     * this class's loader and without running static initializers.
     */
    private Class loadClass(String className) throws ClassNotFoundException {
        if (className.length() == 1) {
            if ("Z".equals(className)) {
                return Boolean.class;
            }
            if ("B".equals(className)) {
                return Byte.class;
            }
            if ("C".equals(className)) {
                return Character.class;
            }
            if ("S".equals(className)) {
                return Short.class;
            }
            if ("I".equals(className)) {
                return Integer.class;
            }
            if ("J".equals(className)) {
                return Long.class;
            }
            if ("F".equals(className)) {
                return Float.class;
            }
            if ("D".equals(className)) {
                return Double.class;
            }
            if ("M".equals(className)) {
                return BigDecimal.class;
            }
            if ("L".equals(className)) {
                return String.class;
            }
            if ("P".equals(className)) {
                return Map.class;
            }
            if ("K".equals(className)) {
                return Collection.class;
            }
            if ("A".equals(className)) {
                return Object[].class;
            }
        }
        return (Options.getFilter(options) != null) ? (Class) Options.getFilter(options).invoke(className) : Class.forName(className, false, Stringable.class.getClassLoader());
    }

    /**
     * Advances past token only when it is the char at pos; a missing token is passed over
     * silently. pos must lie inside the string, because charAt throws otherwise.
     */
    private boolean consume(String str, char token) {
        if (str.charAt(pos) == token) {
            pos++;
            return true;
        }
        return false;
    }

    /**
     * Succeeds only when key is followed by ':'. This keeps key "1" from matching the start of
     * "10:": the ':' check fails on '0' and pos is restored, so readField leaves field 1 unset and
     * field 10 can still match later.
     */
    private boolean matchKey(String str, String key) {
        int len = key.length();
        if ((pos + len < str.length()) && key.equals(str.substring(pos, pos + len))) {
            pos += len;
            if (consume(str, ':')) {
                return true;
            }
            pos -= len;
        }
        return false;
    }

    /**
     * Returns the innermost declared element class of a Map, Collection or array field, or null
     * for other fields. For maps it follows the value argument, so Map<String, Map<String, Foo>>
     * gives Foo. For collections it follows argument 0, so List<List<Foo>> gives Foo, and Foo[][]
     * gives Foo. Map and Collection fields must be declared with type arguments, because the
     * generic type is cast to ParameterizedType.
     */
    private Class elementType(Field f) throws Exception {
        Class cls = f.getType();
        boolean isMap = isMap(cls);
        boolean isArray = cls.isArray();
        boolean isCollection = isCollection(cls);
        Type[] declTypes;
        Class decl = null;
        if (isMap) {
            declTypes = ((ParameterizedType) f.getGenericType()).getActualTypeArguments();
            if (declTypes.length > 0) {
                Type type = declTypes[1];
                decl = rawClass(type);
                while (declTypes.length > 0 && type instanceof ParameterizedType) {
                    declTypes = ((ParameterizedType) type).getActualTypeArguments();
                    type = declTypes[1];
                    decl = rawClass(type);
                }
            }
        }
        else if (isCollection) {
            declTypes = ((ParameterizedType) f.getGenericType()).getActualTypeArguments();
            if (declTypes.length > 0) {
                Type type = declTypes[0];
                decl = rawClass(type);
                while (declTypes.length > 0 && type instanceof ParameterizedType) {
                    declTypes = ((ParameterizedType) type).getActualTypeArguments();
                    type = declTypes[0];
                    decl = rawClass(type);
                }
            }
        }
        else if (isArray) {
            decl = cls.getComponentType();
            Class type = decl;
            while (type != null && type.isArray()) {
                decl = type.getComponentType();
                type = decl;
            }
        }
        return decl;
    }

    private Object readObject(Class _cls, String objStr, int _depth) throws Exception {
        if (objStr == null) {
            return null;
        }
        Class rawClass = readClass(objStr);
        Class cls = _cls;
        // A "^" class is used only when it is assignable to _cls; otherwise _cls is kept, though
        // pos has already moved past the name.
        if (rawClass != null && _cls.isAssignableFrom(rawClass)) {
            cls = rawClass;
        }
        // Class.newInstance needs an accessible no-argument constructor; interfaces and abstract
        // classes fail here.
        Object obj = cls.newInstance();
        int depth = _depth;
        boolean isRoot = false;
        if (root == null) {
            isRoot = true;
            root = obj;
            pos = 0;
        }

        int len = 0;
        boolean complex = false;
        List fields = getSerializableFields(cls);
        len = fields.size();
        if (len > 0) {
            complex = true;
        }
        if (complex) {
            registerRef(objStr, obj);
            consume(objStr, '{');
            for (int i = 0; i < len; i++) {
                Field f = (Field) fields.get(i);
                lastField = cls.getName() + "." + f.getName() + " [" + f.getDeclaringClass().getName() + "]";
                // Keys must match what writeObject produced for the same field position or name.
                readField(Options.isSortFields(options) ? String.valueOf(i) : f.getName(), obj, objStr, f, depth);
            }
            consume(objStr, '}');
        }
        // Only the root checks for leftover text. Nested calls stop at their closing brace and
        // leave the rest to the caller.
        if (isRoot && pos != objStr.length()) {
            throw new Exception("Parsing error: expected EOF");
        }
        return obj;
    }

    /**
     * Parses one element or map value passed as its own substring; pos is saved, set to 0 for
     * valueStr and restored at the end. _cls is the expected class, rawType the field's declared
     * element type, and _depth how many type-argument levels to descend from it. typed says the
     * writer may have put a type code in front. The text "null", as written for null elements,
     * yields null.
     */
    private Object readValue(Class _cls, String valueStr, Type rawType, int _depth, boolean typed) throws Exception {
        if (valueStr == null || valueStr.equals("null")) {
            return null;
        }
        Object value = null;
        int oldPos = pos;
        pos = 0;
        Class rawClass = _cls;
        String cleanValue = valueStr;
        Type type = rawType;
        int depth = _depth;
        Class typeClass;
        // A type prefix is looked for only in Object positions or, for typed values, where a
        // scalar is expected. For a scalar code pos moves past the letter, so "^I5" leaves
        // cleanValue "5". For a container code pos ends back on the delimiter where readClass
        // stopped.
        if ((_cls == Object.class || (typed && isScalar(_cls))) && (typeClass = readClass(valueStr)) != null) {
            rawClass = typeClass;
            pos++;
            if (isScalar(rawClass)) {
                cleanValue = valueStr.substring(pos);
            }
            else {
                --pos;
            }
        }
        // Booleans travel as 0 or 1; any other text leaves value null.
        if (rawClass == boolean.class || rawClass == Boolean.class) {
            if ("0".equals(cleanValue)) {
                value = Boolean.FALSE;
            }
            else if ("1".equals(cleanValue)) {
                value = Boolean.TRUE;
            }
        }
        else if (rawClass == byte.class || rawClass == Byte.class) {
            value = Byte.parseByte(cleanValue);
        }
        else if (rawClass == short.class || rawClass == Short.class) {
            value = Short.valueOf(cleanValue);
        }
        else if (rawClass == int.class || rawClass == Integer.class) {
            value = Integer.valueOf(cleanValue);
        }
        else if (rawClass == long.class || rawClass == Long.class) {
            value = Long.valueOf(cleanValue);
        }
        else if (rawClass == float.class || rawClass == Float.class) {
            // The three words are the forms writeField emits for non-finite floats; anything else
            // goes to Float.valueOf.
            value = "NaN".equals(cleanValue) ? Float.NaN : ("+Infinity".equals(cleanValue) ? Float.POSITIVE_INFINITY : ("-Infinity".equals(cleanValue) ? Float.NEGATIVE_INFINITY : Float.valueOf(cleanValue)));
        }
        else if (rawClass == double.class || rawClass == Double.class) {
            value = "NaN".equals(cleanValue) ? Double.NaN : ("+Infinity".equals(cleanValue) ? Double.POSITIVE_INFINITY : ("-Infinity".equals(cleanValue) ? Double.NEGATIVE_INFINITY : Double.valueOf(cleanValue)));
        }
        else if (rawClass == BigDecimal.class) {
            value = new BigDecimal(cleanValue);
        }
        else if (rawClass == char.class || rawClass == Character.class || rawClass == String.class) {
            // Strings and chars arrive Base64-encoded; a char is the first character of the
            // decoded text.
            value = new String(Base64.decode(cleanValue, Base64.NO_WRAP));
            if (rawClass != java.lang.String.class) {
                value = ((String) value).charAt(0);
            }
        }
        else if (rawClass.isEnum()) {
            // Enums are stored by ordinal, so the text is an index into the constants array.
            value = rawClass.getEnumConstants()[Integer.parseInt(cleanValue)];
        }
        else if (isMap(rawClass)) {
            int innerPos = pos;
            pos = 0;
            Class rawCls = rawClass.getComponentType();
            Type rawTyp = type;
            if (isMap(rawClass)) {
                // Starts from the raw class of rawType and steps depth times into its value
                // argument, giving the value class for this nesting level. A Map value class
                // raises the depth for the level below.
                rawCls = rawClass(rawTyp);
                for (int idx = 0; idx < depth; idx++) {
                    rawTyp = ((ParameterizedType) rawTyp).getActualTypeArguments()[1];
                    rawCls = rawClass(rawTyp);
                }
            }
            int rawDep = 0;
            if (isMap(rawCls)) {
                rawDep = depth + 1;
            }
            else {
                rawDep = depth;
            }
            Map map = new LinkedHashMap();
            // For a typed value the "^P" prefix is still at the start of cleanValue and is skipped
            // here, before any "@id" marker is looked for.
            if (typed) {
                readClass(cleanValue);
            }
            registerRef(cleanValue, map);
            consume(cleanValue, '{');

            // Entry i runs from parts[i] to the char before parts[i+1], which is the comma or the
            // closing brace. pos is left on that char after each entry.
            int[] parts = splitMapBounds(cleanValue);
            if (parts.length > 0) {
                for (int i = 0; i < parts.length - 1; i++) {
                    int offset1 = parts[i];
                    int offset2 = parts[i + 1] - 1;
                    String entryStr = cleanValue.substring(offset1, offset2);
                    String[] elements = entryStr.split(String.valueOf(':'), 2);
                    if (elements.length == 2) {
                        Object entryValue = readValue(rawCls, elements[1], type, rawDep, true);
                        map.put(elements[0], entryValue);
                    }
                    pos = offset2;
                }
            }
            consume(cleanValue, ']');
            value = map;
            Class componentType = rawCls;
            boolean isMap = isMap(componentType);
            pos = innerPos;
        }
        else if (isSequence(rawClass)) {
            int innerPos = pos;
            pos = 0;
            Class rawCls = rawClass.getComponentType();
            Type rawTyp = type;
            // For a Collection, the element class comes from rawType stepped depth times into its
            // first argument; for an array it is the component type. Example: a
            // List<List<Integer>> field passes List<Integer> with depth 1, and one step gives
            // Integer.
            if (isCollection(rawClass)) {
                rawCls = rawClass(rawTyp);
                for (int idx = 0; idx < depth; idx++) {
                    rawTyp = ((ParameterizedType) rawTyp).getActualTypeArguments()[0];
                    rawCls = rawClass(rawTyp);
                }
            }
            int rawDep = 0;
            if (isCollection(rawCls)) {
                rawDep = depth + 1;
            }
            else {
                rawDep = depth;
            }
            // Elements are gathered in an ArrayList first. An array is then built with the element
            // class, and Array.set unwraps wrappers into primitive slots.
            Collection coll = new ArrayList();
            if (typed) {
                readClass(cleanValue);
            }
            registerRef(cleanValue, coll);
            consume(cleanValue, '[');

            int[] parts = splitArrayBounds(cleanValue);
            if (parts.length > 0) {
                for (int i = 0; i < parts.length - 1; i++) {
                    int offset1 = parts[i];
                    int offset2 = parts[i + 1] - 1;
                    String elementStr = cleanValue.substring(offset1, offset2);
                    Object elementValue = readValue(rawCls, elementStr, type, rawDep, true);
                    pos = offset2;
                    coll.add(elementValue);
                }
            }
            consume(cleanValue, ']');
            Class componentType = rawCls;
            boolean isColl = isCollection(componentType);
            if (rawClass.isArray()) {
                value = Array.newInstance(componentType, coll.size());
                int i = 0;
                for (Object element : coll) {
                    Array.set(value, i++, element);
                }
            }
            else {
                value = coll;
            }
            pos = innerPos;
        }
        else {
            // Anything else is either a "#id" reference to an object already created, or an object
            // read in place.
            String refToken = readRefId(cleanValue);
            if (refToken != null) {
                value = refValues.get(refToken);
            }
            else {
                value = readObject(rawClass, cleanValue, depth);
            }
        }
        // Hands the caller back its own cursor. The caller's split loop then moves it to the next
        // boundary.
        pos = oldPos;
        return value;
    }

    /**
     * Reads the value for one field when the key at pos is legacyName followed by ':'. Otherwise
     * it returns without moving and the field keeps its constructor value, which is how absent
     * null fields are skipped. Each branch leaves pos after the value, and the closing steps skip
     * the comma if there is one, so the next field's key is at pos.
     */
    private void readField(String legacyName, Object instance, String str, Field field, int depth) throws Exception {
        Class fType = field.getType();
        if (!matchKey(str, legacyName)) {
            return;
        }
        String valueStr = null;
        if (fType == boolean.class || fType == Boolean.class) {
            valueStr = readInt(str);
            if ("0".equals(valueStr)) {
                field.set(instance, Boolean.FALSE);
            }
            else if ("1".equals(valueStr)) {
                field.set(instance, Boolean.TRUE);
            }
        }
        else if (fType == byte.class || fType == Byte.class) {
            valueStr = readInt(str);
            if (valueStr != null) {
                field.set(instance, Byte.parseByte(valueStr));
            }
        }
        else if (fType == short.class || fType == Short.class) {
            valueStr = readInt(str);
            if (valueStr != null) {
                field.set(instance, Short.valueOf(valueStr));
            }
        }
        else if (fType == int.class || fType == Integer.class) {
            valueStr = readInt(str);
            if (valueStr != null) {
                field.set(instance, Integer.valueOf(valueStr));
            }
        }
        else if (fType == long.class || fType == Long.class) {
            valueStr = readInt(str);
            if (valueStr != null) {
                field.set(instance, Long.valueOf(valueStr));
            }
        }
        else if (fType == float.class || fType == Float.class) {
            valueStr = readDecimal(str);
            if (valueStr != null) {
                if ("NaN".equals(valueStr)) {
                    field.set(instance, Float.NaN);
                }
                else if ("+Infinity".equals(valueStr)) {
                    field.set(instance, Float.POSITIVE_INFINITY);
                }
                else if ("-Infinity".equals(valueStr)) {
                    field.set(instance, Float.NEGATIVE_INFINITY);
                }
                else {
                    field.set(instance, Float.valueOf(valueStr));
                }
            }
        }
        else if (fType == double.class || fType == Double.class) {
            valueStr = readDecimal(str);
            if (valueStr != null) {
                if ("NaN".equals(valueStr)) {
                    field.set(instance, Double.NaN);
                }
                else if ("+Infinity".equals(valueStr)) {
                    field.set(instance, Double.POSITIVE_INFINITY);
                }
                else if ("-Infinity".equals(valueStr)) {
                    field.set(instance, Double.NEGATIVE_INFINITY);
                }
                else {
                    field.set(instance, Double.valueOf(valueStr));
                }
            }
        }
        else if (fType == BigDecimal.class) {
            valueStr = readDecimal(str);
            if (valueStr != null) {
                field.set(instance, new BigDecimal(valueStr));
            }
        }
        else if (fType == char.class || fType == Character.class || fType == String.class) {
            // The Base64 text runs to the next ',', ']' or '}', which skipToken finds.
            int oldPos = pos;
            skipToken(str);
            valueStr = str.substring(oldPos, pos);
            valueStr = new String(Base64.decode(valueStr, Base64.NO_WRAP));
            if (fType == java.lang.String.class) {
                field.set(instance, valueStr);
            }
            else {
                field.set(instance, valueStr.charAt(0));
            }
        }
        else if (fType.isEnum()) {
            valueStr = readInt(str);
            if (valueStr != null) {
                field.set(instance, fType.getEnumConstants()[Integer.parseInt(valueStr)]);
            }
        }
        else if (isMap(fType)) {
            // The declared value type argument decides how entries are read; a Map-typed value
            // raises the depth so readValue steps one level further for the entries below it.
            Type typ = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[1];
            Class cls = rawClass(typ);
            int dep = 0;
            if (isMap(cls)) {
                dep = depth + 1;
            }
            else {
                dep = depth;
            }
            Map map = new LinkedHashMap();
            registerRef(str, map);
            consume(str, '{');

            int[] parts = splitMapBounds(str);
            if (parts.length > 0) {
                for (int i = 0; i < parts.length - 1; i++) {
                    int offset1 = parts[i];
                    int offset2 = parts[i + 1] - 1;
                    String entryStr = str.substring(offset1, offset2);
                    String[] elements = entryStr.split(String.valueOf(':'), 2);
                    if (elements.length == 2) {
                        // Read as typed because writeField always writes map values with type
                        // codes.
                        Object entryValue = readValue(cls, elements[1], typ, dep, true);
                        map.put(elements[0], entryValue);
                    }
                    pos = offset2;
                }
            }
            consume(str, '}');
            Class componentType = cls;
            boolean isMap2 = isMap(componentType);
            // The field receives the LinkedHashMap built above, whatever its declared map class.
            field.set(instance, map);
        }
        else if (isSequence(fType)) {
            Type typ = null;
            Class cls = fType.getComponentType();
            if (isCollection(fType)) {
                typ = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                cls = rawClass(typ);
            }
            int dep = 0;
            // dep counts how many type-argument levels readValue must descend from typ. It rises
            // by one when the elements are themselves collections.
            if (isCollection(cls)) {
                dep = depth + 1;
            }
            else {
                dep = depth;
            }
            Collection coll = new ArrayList();
            registerRef(str, coll);
            consume(str, '[');
            int[] parts = splitArrayBounds(str);
            if (parts.length > 0) {
                for (int i = 0; i < parts.length - 1; i++) {
                    int offset1 = parts[i];
                    int offset2 = parts[i + 1] - 1;
                    String elementStr = str.substring(offset1, offset2);
                    // Read with typed false because writeObject writes fields with writeType
                    // false; a type code is then expected only where the element class is Object.
                    Object elementValue = readValue(cls, elementStr, typ, dep, false);
                    pos = offset2;
                    coll.add(elementValue);
                }
            }
            consume(str, ']');
            Class componentType = cls;
            boolean isColl = isCollection(componentType);
            // An array field gets a new array of the element class; a collection field gets the
            // ArrayList itself.
            if (fType.isArray()) {
                Object array = Array.newInstance(componentType, coll.size());
                int i = 0;
                for (Object element : coll) {
                    Array.set(array, i++, element);
                }
                field.set(instance, array);
            }
            else {
                field.set(instance, coll);
            }
        }
        else {
            // "#id" reuses an object already created, possibly one still being filled when the
            // reference closes a cycle.
            valueStr = readRefId(str);
            if (valueStr != null) {
                field.set(instance, refValues.get(valueStr));
            }
            else {
                // A "^" class is used when it fits the field type, otherwise the field type is
                // used. Reading the name here leaves pos past it, so readObject's own readClass
                // finds no '^'.
                Class cls = readClass(str);
                if (cls == null || !fType.isAssignableFrom(cls)) {
                    cls = fType;
                }
                field.set(instance, readObject(cls, str, depth));
            }
        }
        // pos should already be on the comma or the closing brace, and skipToken covers any
        // remaining text. The comma is consumed only if present, so the last field before '}'
        // needs none.
        skipToken(str);
        consume(str, ',');
    }

    /**
     * Appends one value followed by a comma. For an object's field decl is null, so the key is
     * written and decl becomes the field type. For an element or map entry decl is the value's own
     * class. Map entries also write their key and set writeType, so scalars and containers get a
     * type code. A null value writes nothing.
     */
    private void writeField(Field field, String legacyName, Object value, Class decl, boolean mapEntry, boolean writeType) throws Exception {
        if (value == null) {
            return;
        }
        Class cls = field.getType();
        Class actual = value.getClass();
        if (mapEntry || decl == null) {
            out.append(legacyName).append(':');
        }
        if (decl == null) {
            decl = cls;
        }
        else {
            // Reached only for elements and entries. When the field's innermost element type is
            // Object, decl becomes Object, so scalars inside get a type code and objects get a
            // class name.
            Class elem = elementType(field);
            if (elem == Object.class) {
                decl = elem;
            }
        }
        // A type code goes on scalars in Object positions and on anything under writeType, but not
        // on a value that already has an id. For example, an Integer 5 under key k in a Map field
        // becomes "k:^I5".
        if ((writeType || (decl == Object.class && isScalar(actual))) && identityIndex(value) == -1) {
            Character tc = typeCode(actual);
            if (tc != null) {
                out.append('^').append(tc);
            }
        }
        String ref = null;
        if (value instanceof Boolean) {
            // true becomes 1 and false 0, matching the "1" and "0" the readers check for.
            out.append(((Boolean) value).booleanValue() ? 1 : 0);
        }
        else if (value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Long) {
            out.append(value);
        }
        else if (value instanceof Float) {
            // NaN and infinities become the words that readDecimal and readValue recognise; other
            // values use Float.toString, so 1.5f is written as "1.5".
            Float re = (Float) value;
            if (re.isNaN()) {
                out.append("NaN");
            }
            else if (re.isInfinite()) {
                if (re.floatValue() == Float.POSITIVE_INFINITY) {
                    out.append("+Infinity");
                }
                else {
                    out.append("-Infinity");
                }
            }
            else {
                out.append(value);
            }
        }
        else if (value instanceof Double) {
            Double re = (Double) value;
            if (re.isNaN()) {
                out.append("NaN");
            }
            else if (re.isInfinite()) {
                if (re.doubleValue() == Double.POSITIVE_INFINITY) {
                    out.append("+Infinity");
                }
                else {
                    out.append("-Infinity");
                }
            }
            else {
                out.append(value);
            }
        }
        else if (value instanceof BigDecimal) {
            BigDecimal re = (BigDecimal) value;
            out.append(re);
        }
        else if (value instanceof Character || value instanceof String) {
            // Writes the UTF-8 bytes in Base64 without line breaks. The encoded text holds no
            // delimiter of the format, and with no newline the readers' .* patterns can still
            // match what follows.
            out.append(Base64.encodeToString(String.valueOf(value).getBytes("UTF-8"), Base64.NO_WRAP));
        }
        else if (actual.isEnum()) {
            // Writes the ordinal only, which the reader uses as an index into getEnumConstants.
            out.append(((Enum) value).ordinal());
        }
        else if (isMap(actual)) {
            // Maps get ids like objects do, so a map met again is written as "#id".
            ref = referenceToken(value);
            if (ref != null) {
                out.append(ref);
            }
            else {
                Map map = (Map) value;
                pendingRefs.put(out.length(), identities.indexOf(value));
                out.append('{');
                int length = out.length();
                // Iterates while holding the map's monitor, the lock that Collections synchronized
                // wrappers use for their own methods.
                synchronized (map) {
                    for (Object key : map.keySet()) {
                        Object _value = map.get(key);
                        if (_value != null) {
                            writeField(field, String.valueOf(key), _value, _value.getClass(), true, true);
                        }
                        else {
                            // A null map value is written as the bare text null followed by its
                            // comma.
                            out.append("null");
                            out.append(',');
                        }
                    }
                }
                if (out.length() > length) {
                    out.setLength(out.length() - 1);
                }
                out.append('}');
            }
        }
        else if (isSequence(actual)) {
            ref = referenceToken(value);
            if (ref != null) {
                out.append(ref);
            }
            else {
                Object arr;
                if (value instanceof Collection) {
                    // The collection is copied to an array under its monitor, and the loop works
                    // on that copy. Arrays, including primitive ones, are read through Array.get,
                    // which boxes primitives.
                    synchronized (value) {
                        arr = ((Collection) value).toArray();
                    }
                }
                else {
                    arr = value;
                }
                pendingRefs.put(out.length(), identities.indexOf(value));
                out.append('[');
                int length = out.length();
                int size = Array.getLength(arr);
                for (int i = 0; i < size; i++) {
                    Object sub = Array.get(arr, i);
                    if (sub != null) {
                        // Elements carry no key, and their position gives the order on reading.
                        // writeType is passed on, so lists inside map values keep their type
                        // codes.
                        writeField(field, String.valueOf(i), sub, sub.getClass(), false, writeType);
                    }
                    else {
                        // A null element becomes "null", which readValue turns back into null.
                        out.append("null");
                        out.append(',');
                    }
                }
                if (out.length() > length) {
                    out.setLength(out.length() - 1);
                }
                out.append(']');
            }
        }
        else {
            // Any other value is a nested object. The field's innermost element type goes in as
            // child for the class-prefix test.
            writeObject(value, decl, elementType(field));
        }
        out.append(',');
    }

    /**
     * With pos just after '[', scans to the matching ']' while counting nesting of both bracket
     * kinds. It returns the start offset of each top-level element, plus one past the closing ']'
     * when the last element is not empty. For "[5,7]" from pos 1 it returns [1, 3, 5], giving "5"
     * and "7"; for "[]" it returns [1], so the caller's loop runs zero times. pos is restored
     * before returning.
     */
    private int[] splitArrayBounds(String str) {
        List list = new ArrayList();
        list.add(pos);
        int delta = pos;
        int level = 0;

        while (level != 0 || str.charAt(pos) != ']') {
            char c = str.charAt(pos);
            if ('{' == c || '[' == c) {
                ++level;
            }
            else if ('}' == c || ']' == c) {
                --level;
            }
            else if (',' == c && level == 0) {
                list.add(pos + 1);
            }
            ++pos;
        }
        int last = list.size() - 1;
        if (last >= 0 && pos - (Integer) list.get(last) > 0) {
            list.add(pos + 1);
        }
        pos = delta;
        int[] arr = new int[list.size()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = (Integer) list.get(i);
        }
        return arr;
    }

    /**
     * Same scan as splitArrayBounds, but ending at the matching '}'. A '{' or '[' inside an entry
     * raises the level, so nested objects, maps and lists stay within one entry.
     */
    private int[] splitMapBounds(String str) {
        List list = new ArrayList();
        list.add(pos);
        int delta = pos;
        int level = 0;
        while (level != 0 || str.charAt(pos) != '}') {
            char c = str.charAt(pos);
            if ('{' == c || '[' == c) {
                ++level;
            }
            else if ('}' == c || ']' == c) {
                --level;
            }
            else if (',' == c && level == 0) {
                list.add(pos + 1);
            }
            ++pos;
        }
        int last = list.size() - 1;
        if (last >= 0 && pos - (Integer) list.get(last) > 0) {
            list.add(pos + 1);
        }
        pos = delta;
        int[] arr = new int[list.size()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = (Integer) list.get(i);
        }
        return arr;
    }

    /**
     * Reduces a generic Type to a Class. A parameterized type gives its raw class, and a type
     * variable gives its first bound, or Object when it has none. A generic array gives the raw
     * class of its component, not an array class. Wildcard types reach the exception.
     */
    private Class rawClass(Type typ) throws Exception {
        Class rawCls = null;
        if (typ instanceof Class) {
            rawCls = (Class) typ;
        }
        else if (typ instanceof ParameterizedType) {
            rawCls = (Class) ((ParameterizedType) typ).getRawType();
        }
        else if (typ instanceof TypeVariable) {
            TypeVariable tv = (TypeVariable) typ;
            if (tv.getBounds().length == 0) {
                rawCls = Object.class;
            }
            else {
                // Only the first bound is used, so T extends Number & Comparable reads as Number.
                rawCls = rawClass(tv.getBounds()[0]);
            }
        }
        else if (typ instanceof GenericArrayType) {
            GenericArrayType gat = (GenericArrayType) typ;
            rawCls = rawClass(gat.getGenericComponentType());
        }
        else {
            throw new Exception("Parsing error - Class not found: " + typ.getClass());
        }
        return rawCls;
    }

    /**
     * Returns the last field processed during serialization or deserialization.
     *
     * @return the class, name and declaring class of the last field
     */
    public String getLastField() {
        return lastField;
    }

}
