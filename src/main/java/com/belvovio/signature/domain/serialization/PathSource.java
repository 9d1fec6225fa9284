/*
 * Converts objects to JSON text by reflection and reads such text back onto objects. On the write
 * side, serialize hands the object to writeValue, which recurses through arrays, iterables, maps
 * and the fields that properties picks. On the read side, parse turns the text into a tree of
 * LinkedHashMap, ArrayList, String, BigDecimal, Boolean and null; convert then maps that tree onto
 * the declared Java types, and fill sets the fields of each object. Both sides take property names
 * from properties, so a name that is written is the name that is read. The class keeps no instance
 * state: each call builds its own cycle map, parser and date formats.
 */
package com.belvovio.signature.domain.serialization;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.TreeSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Writes an object's fields as JSON text and reads such text back into an object; the library
 * keeps its signature meta information in documents this way.
 * <p>
 * Every instance field of the class and its superclasses is a property, except static, transient
 * and synthetic fields and fields marked with SkipSerializationAttribute. A FormatAttribute with a
 * property name renames the property. Values: strings and characters as JSON strings, numbers,
 * booleans, dates as UTC text ("2024-05-07T10:20:30.000Z"), enums by name, byte arrays as base64,
 * other arrays and collections as JSON arrays, maps as objects, and any other object as a nested
 * object (an object met again inside itself is written as null).
 * <p>
 * Reading sets the fields named in the text and leaves the others as the object's constructor made
 * them; unknown names are ignored. Nested objects are created through their no-argument
 * constructor. Malformed text raises an IllegalArgumentException.
 */
public class PathSource {

    /**
     * The milliseconds are kept and the 'Z' is literal text, and both formatDate and parseDate set
     * UTC, so a written date reads back to the same instant; epoch millisecond 0 is written as
     * "1970-01-01T00:00:00.000Z".
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * There are no fields to set up; all work happens inside each call.
     */
    public PathSource() {
    }

    /**
     * Writes the object as JSON text; null gives "null".
     */
    public String serialize(Object obj) {
        StringBuilder out = new StringBuilder();
        // The map compares by identity, not equals, so two equal but distinct objects are both
        // written in full; it starts empty for every call.
        writeValue(out, obj, new IdentityHashMap<Object, Boolean>());
        return out.toString();
    }

    /**
     * Creates an object of the class and reads the text into it; "null" gives null.
     */
    public <T> T deserialize(String data, Class<T> cls) {
        // parse rejects null data and any trailing text. The literal text null gives a null tree,
        // which is returned directly.
        Object tree = parse(data);
        if (tree == null) {
            return null;
        }
        // cls is passed as both the raw type and the generic type, so a generic class such as List
        // has no type arguments here and its items stay raw tree values.
        return cls.cast(convert(tree, cls, cls));
    }

    /**
     * Reads the text, which must hold a JSON object, into an existing object.
     */
    public void populate(Object target, String data) {
        Object tree = parse(data);
        // Arrays, scalars and the literal null are rejected, because fill needs property names to
        // match against the target's fields.
        if (!(tree instanceof Map)) {
            throw new IllegalArgumentException("The data does not hold an object.");
        }
        fill(target, asMap(tree));
    }

    // ---- properties ----

    /**
     * The properties of a class, in declaration order with superclass fields first, by name.
     */
    private static Map<String, Field> properties(Class<?> cls) {
        List<Class<?>> chain = new ArrayList<Class<?>>();
        // The walk stops at Object and at any class whose name starts with java., so the internal
        // fields of platform classes such as ArrayList never become properties.
        for (Class<?> c = cls; c != null && c != Object.class && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            // Inserting at the front puts superclasses first; for B extends A the chain is [A, B].
            chain.add(0, c);
        }
        // A later field that gets the same property name replaces the stored field, but the entry
        // keeps the place of the first one, as a LinkedHashMap does.
        Map<String, Field> result = new LinkedHashMap<String, Field>();
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                // name and skip flag as PropertyValue reads them from the field's attributes
                PropertyValue property = PropertyValue.fromEntry(
                        new AbstractMap.SimpleEntry<String, Object>(field.getName(), null), field.getAnnotations());
                if (property.isSerial()) {
                    // Access is opened here once so that private fields can be read in writeValue
                    // and set in fill.
                    field.setAccessible(true);
                    result.put(property.getName(), field);
                }
            }
        }
        return result;
    }

    // ---- writing ----

    private void writeValue(StringBuilder out, Object value, IdentityHashMap<Object, Boolean> open) {
        // Scalars are handled before the cycle check, so a repeated string, number or date is
        // always written out and never replaced by null.
        if (value == null) {
            out.append("null");
        } else if (value instanceof String || value instanceof Character) {
            writeString(out, value.toString());
        } else if (value instanceof Boolean) {
            out.append(value.toString());
        } else if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            // NaN and infinity have no JSON form, so they are written as null; reading that null
            // into a primitive field leaves the field unchanged in fill.
            out.append(Double.isNaN(d) || Double.isInfinite(d) ? "null" : value.toString());
        } else if (value instanceof Number) {
            // toPlainString avoids exponent notation, so a BigDecimal of 1E+3 is written as 1000.
            out.append(value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString());
        } else if (value instanceof Date) {
            writeString(out, formatDate((Date) value));
        } else if (value instanceof Enum) {
            writeString(out, ((Enum<?>) value).name());
        } else if (value instanceof byte[]) {
            // This comes before the general array branch, so a byte array becomes one base64
            // string rather than a list of numbers; the bytes 1, 2, 3 give "AQID".
            writeString(out, Base64.getEncoder().encodeToString((byte[]) value));
        } else if (open.containsKey(value)) {
            out.append("null");
        } else {
            // The object is marked before its children are written, so any child that leads back
            // to it sees the mark.
            open.put(value, Boolean.TRUE);
            try {
                // java.lang.reflect.Array reads primitive arrays as well, boxing each element
                // before it is written.
                if (value.getClass().isArray()) {
                    out.append('[');
                    for (int i = 0; i < Array.getLength(value); i++) {
                        if (i > 0) {
                            out.append(',');
                        }
                        writeValue(out, Array.get(value, i), open);
                    }
                    out.append(']');
                } else if (value instanceof Iterable) {
                    out.append('[');
                    boolean first = true;
                    for (Object item : (Iterable<?>) value) {
                        if (!first) {
                            out.append(',');
                        }
                        first = false;
                        writeValue(out, item, open);
                    }
                    out.append(']');
                } else if (value instanceof Map) {
                    out.append('{');
                    boolean first = true;
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                        if (!first) {
                            out.append(',');
                        }
                        first = false;
                        // Keys are written as String.valueOf, so a null key becomes "null" and
                        // other keys become their toString text; on reading, convert turns them
                        // back into the declared key type.
                        writeString(out, String.valueOf(entry.getKey()));
                        out.append(':');
                        writeValue(out, entry.getValue(), open);
                    }
                    out.append('}');
                } else {
                    out.append('{');
                    boolean first = true;
                    // The property list is rebuilt by reflection for each object written.
                    for (Map.Entry<String, Field> property : properties(value.getClass()).entrySet()) {
                        if (!first) {
                            out.append(',');
                        }
                        first = false;
                        writeString(out, property.getKey());
                        out.append(':');
                        writeValue(out, property.getValue().get(value), open);
                    }
                    out.append('}');
                }
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            } finally {
                // Removing the mark in finally lets a sibling that shares this object write it
                // again, and keeps the map correct when writing fails.
                open.remove(value);
            }
        }
    }

    /**
     * Only the quote, the backslash and control characters below 0x20 are escaped; every other
     * character, including non-ASCII, is copied as it is.
     */
    private static void writeString(StringBuilder out, String text) {
        out.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }

    static String formatDate(Date date) {
        // A new format is built on each call, so no formatter is shared between calls.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    static Date parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // With leniency off, out-of-range fields such as month 13 fail instead of rolling over
        // into the next year.
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException ex) {
            throw new IllegalArgumentException("Unable to read the date \"" + text + "\".", ex);
        }
    }

    // ---- reading ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object tree) {
        // Callers check for Map before this cast, and Reader only makes maps with String keys.
        return (Map<String, Object>) tree;
    }

    private void fill(Object target, Map<String, Object> values) {
        // Properties are looked up by the same names that writeValue uses.
        Map<String, Field> properties = properties(target.getClass());
        // Entries come in text order; duplicate names were already merged by Reader, so the last
        // value wins.
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Field field = properties.get(entry.getKey());
            // Names that match no property and final fields are skipped silently.
            if (field == null || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            // Passing the generic type lets a field such as List<Date> convert each of its items
            // to Date.
            Object value = convert(entry.getValue(), field.getType(), field.getGenericType());
            // a null for a primitive field keeps the field's value
            if (value == null && field.getType().isPrimitive()) {
                continue;
            }
            try {
                field.set(target, value);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    private Object convert(Object tree, Class<?> type, Type genericType) {
        // A JSON null gives null for every target type; primitive targets handle that case in fill
        // and in the array branch.
        if (tree == null) {
            return null;
        }
        if (type == Object.class) {
            // An Object target keeps the raw tree: a LinkedHashMap, ArrayList, String, BigDecimal
            // or Boolean.
            return tree;
        }
        if (type == String.class) {
            // Any scalar becomes text through toString, so the number 12 gives "12" and true gives
            // "true".
            return scalarText(tree);
        }
        if (type == char.class || type == Character.class) {
            String text = scalarText(tree);
            // Only the first character is kept; an empty string gives null, so a primitive char
            // field keeps its value.
            return text.isEmpty() ? null : Character.valueOf(text.charAt(0));
        }
        if (type == boolean.class || type == Boolean.class) {
            // Text is read with parseBoolean, so "TRUE" gives true and any other text, such as
            // "yes", gives false.
            return tree instanceof Boolean ? tree : Boolean.valueOf(Boolean.parseBoolean(scalarText(tree)));
        }
        // char and boolean were handled above, so every primitive that reaches this point is
        // numeric.
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            return toNumber(tree, type);
        }
        if (Date.class.isAssignableFrom(type)) {
            // A number is taken as milliseconds since the epoch; text must match DATE_FORMAT.
            return tree instanceof Number ? new Date(((Number) tree).longValue()) : parseDate(scalarText(tree));
        }
        if (type.isEnum()) {
            // The name must match a constant exactly, or Enum.valueOf throws
            // IllegalArgumentException.
            return toEnum(type, scalarText(tree));
        }
        if (type == byte[].class) {
            // The text must be valid base64; the decoder throws IllegalArgumentException
            // otherwise.
            return Base64.getDecoder().decode(scalarText(tree));
        }
        if (type.isArray()) {
            List<?> items = asList(tree);
            Class<?> component = type.getComponentType();
            // For a generic array such as List<String>[], the element generic type is
            // List<String>, so each element keeps its type argument.
            Type componentGeneric = genericType instanceof GenericArrayType
                    ? ((GenericArrayType) genericType).getGenericComponentType() : component;
            Object array = Array.newInstance(component, items.size());
            for (int i = 0; i < items.size(); i++) {
                Object item = convert(items.get(i), component, componentGeneric);
                // A null element of a primitive array is left at the default of zero, because
                // Array.set cannot store null there.
                if (item != null || !component.isPrimitive()) {
                    Array.set(array, i, item);
                }
            }
            return array;
        }
        if (Collection.class.isAssignableFrom(type)) {
            List<?> items = asList(tree);
            // A raw List, or a type argument that is a wildcard or type variable, falls back to
            // Object, so its items stay raw tree values.
            Type itemType = typeArgument(genericType, 0);
            @SuppressWarnings("unchecked")
            Collection<Object> collection = (Collection<Object>) (isConcrete(type) ? newInstance(type) : newCollection(type));
            for (Object item : items) {
                collection.add(convert(item, rawClass(itemType), itemType));
            }
            return collection;
        }
        if (Map.class.isAssignableFrom(type)) {
            if (!(tree instanceof Map)) {
                throw new IllegalArgumentException("An object was expected for " + type.getSimpleName() + ".");
            }
            Type keyType = typeArgument(genericType, 0);
            Type valueType = typeArgument(genericType, 1);
            @SuppressWarnings("unchecked")
            Map<Object, Object> map = (Map<Object, Object>) (isConcrete(type) ? newInstance(type) : new LinkedHashMap<Object, Object>());
            for (Map.Entry<String, Object> entry : asMap(tree).entrySet()) {
                // Keys arrive as strings and are converted like values, so for Map<Integer,
                // String> the key "5" becomes Integer 5 through toNumber.
                map.put(convert(entry.getKey(), rawClass(keyType), keyType), convert(entry.getValue(), rawClass(valueType), valueType));
            }
            return map;
        }
        // Every remaining type is treated as an object with properties, so it needs a JSON object.
        if (!(tree instanceof Map)) {
            throw new IllegalArgumentException("An object was expected for " + type.getSimpleName() + ".");
        }
        Object result = newInstance(type);
        // fill calls convert for each field, so nested objects are built recursively.
        fill(result, asMap(tree));
        return result;
    }

    private static String scalarText(Object tree) {
        // Objects and arrays have no single text form, so they are refused wherever a scalar is
        // needed.
        if (tree instanceof Map || tree instanceof List) {
            throw new IllegalArgumentException("A single value was expected.");
        }
        // A BigDecimal keeps its own notation here: the JSON number 1e3 gives the text "1E+3".
        return tree.toString();
    }

    private static List<?> asList(Object tree) {
        if (!(tree instanceof List)) {
            throw new IllegalArgumentException("An array was expected.");
        }
        return (List<?>) tree;
    }

    private static Object toNumber(Object tree, Class<?> type) {
        // Numbers from Reader are already BigDecimal; quoted text such as " 42 " is trimmed and
        // parsed. Text like "true" fails with NumberFormatException, which is an
        // IllegalArgumentException.
        BigDecimal number = tree instanceof BigDecimal ? (BigDecimal) tree : new BigDecimal(scalarText(tree).trim());
        if (type == int.class || type == Integer.class) {
            // The exact conversions throw ArithmeticException on a fraction or overflow: 2.5 fails
            // for int, 3.0 gives 3, and 300 fails for byte.
            return Integer.valueOf(number.intValueExact());
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(number.longValueExact());
        }
        if (type == short.class || type == Short.class) {
            return Short.valueOf(number.shortValueExact());
        }
        if (type == byte.class || type == Byte.class) {
            return Byte.valueOf(number.byteValueExact());
        }
        if (type == double.class || type == Double.class) {
            // double and float are not exact conversions, so extra precision is rounded away.
            return Double.valueOf(number.doubleValue());
        }
        if (type == float.class || type == Float.class) {
            return Float.valueOf(number.floatValue());
        }
        if (type == BigInteger.class) {
            return number.toBigIntegerExact();
        }
        if (type == BigDecimal.class || type == Number.class) {
            // A target declared as Number receives the BigDecimal itself.
            return number;
        }
        // Other Number subclasses, such as AtomicInteger, are rejected.
        throw new IllegalArgumentException("Unsupported number type " + type.getSimpleName() + ".");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toEnum(Class<?> type, String name) {
        // The raw cast lets Enum.valueOf accept a Class<?> that is already known to be an enum.
        return Enum.valueOf((Class) type, name);
    }

    private static Type typeArgument(Type genericType, int index) {
        if (genericType instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) genericType).getActualTypeArguments();
            if (index < arguments.length) {
                return arguments[index];
            }
        }
        // A raw type, or an index with no matching argument, falls back to Object, which leaves
        // values as raw tree values.
        return Object.class;
    }

    /**
     * Type variables and wildcards fall through to Object.
     */
    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            // A zero-length array is built only to get its class; List<String>[] gives
            // List[].class.
            return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        return Object.class;
    }

    /**
     * The checks test which standard class the declared type accepts. List, Collection and
     * Iterable get ArrayList; Set gets LinkedHashSet; SortedSet and NavigableSet get TreeSet;
     * Queue and Deque fall through to LinkedList.
     */
    private static Collection<Object> newCollection(Class<?> type) {
        if (type.isAssignableFrom(ArrayList.class)) {
            return new ArrayList<Object>();
        }
        if (type.isAssignableFrom(LinkedHashSet.class)) {
            return new LinkedHashSet<Object>();
        }
        if (type.isAssignableFrom(TreeSet.class)) {
            // A TreeSet orders its items by their natural order, so the converted items must be
            // mutually comparable.
            return new TreeSet<Object>();
        }
        return new LinkedList<Object>();
    }

    private static boolean isConcrete(Class<?> type) {
        return !type.isInterface() && !Modifier.isAbstract(type.getModifiers());
    }

    private static Object newInstance(Class<?> type) {
        try {
            // getDeclaredConstructor also finds a private no-argument constructor. A class without
            // one, such as a non-static inner class, fails with IllegalArgumentException.
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException("Unable to create " + type.getSimpleName() + ".", ex);
        }
    }

    // ---- JSON text ----

    private static Object parse(String data) {
        if (data == null) {
            // Null is refused here rather than read as the literal null.
            throw new IllegalArgumentException("The data is not set.");
        }
        Reader reader = new Reader(data);
        Object value = reader.readValue();
        reader.skipSpace();
        // Only whitespace may follow the value; for "{} x" the error reports position 3.
        if (!reader.atEnd()) {
            throw reader.error("Unexpected text after the value");
        }
        return value;
    }

    /**
     * Reads JSON text into maps (LinkedHashMap), lists (ArrayList), strings, BigDecimal numbers,
     * booleans and null.
     */
    private static final class Reader {
        private final String text;
        /**
         * The index of the next unread character; it only moves forward.
         */
        private int position;

        Reader(String text) {
            this.text = text;
        }

        boolean atEnd() {
            return position >= text.length();
        }

        void skipSpace() {
            while (!atEnd() && Character.isWhitespace(text.charAt(position))) {
                position++;
            }
        }

        IllegalArgumentException error(String message) {
            return new IllegalArgumentException(message + " at position " + position + ".");
        }

        Object readValue() {
            // Leading whitespace is skipped, so the first character decides the kind of value.
            skipSpace();
            if (atEnd()) {
                throw error("A value was expected");
            }
            char c = text.charAt(position);
            switch (c) {
                case '{':
                    return readObject();
                case '[':
                    return readArray();
                case '"':
                    return readString();
                default:
                    // Keywords match by prefix only: for the top-level text "truex", true is read
                    // and parse then fails at position 4 on the trailing x.
                    if (text.startsWith("true", position)) {
                        position += 4;
                        return Boolean.TRUE;
                    }
                    if (text.startsWith("false", position)) {
                        position += 5;
                        return Boolean.FALSE;
                    }
                    if (text.startsWith("null", position)) {
                        position += 4;
                        return null;
                    }
                    // Every other character is left to readNumber, which reports "A value was
                    // expected" when no number character is found, as for NaN.
                    return readNumber();
            }
        }

        private Map<String, Object> readObject() {
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            // This steps past the opening brace.
            position++;
            skipSpace();
            if (!atEnd() && text.charAt(position) == '}') {
                position++;
                return result;
            }
            while (true) {
                skipSpace();
                // Property names must be quoted strings.
                if (atEnd() || text.charAt(position) != '"') {
                    throw error("A property name was expected");
                }
                String name = readString();
                skipSpace();
                if (atEnd() || text.charAt(position) != ':') {
                    throw error("':' was expected");
                }
                position++;
                // A repeated name replaces the earlier value but keeps the place of its first
                // occurrence.
                result.put(name, readValue());
                skipSpace();
                if (atEnd()) {
                    throw error("'}' was expected");
                }
                // The separator is consumed here. For a trailing comma, as in {"a":1,}, the next
                // pass finds '}' where a name belongs and fails.
                char c = text.charAt(position++);
                if (c == '}') {
                    return result;
                }
                if (c != ',') {
                    throw error("',' or '}' was expected");
                }
            }
        }

        private List<Object> readArray() {
            List<Object> result = new ArrayList<Object>();
            position++;
            skipSpace();
            if (!atEnd() && text.charAt(position) == ']') {
                position++;
                return result;
            }
            while (true) {
                // For [1,] the value after the comma starts at ']', so readNumber finds no number
                // character and reports that a value was expected.
                result.add(readValue());
                skipSpace();
                if (atEnd()) {
                    throw error("']' was expected");
                }
                char c = text.charAt(position++);
                if (c == ']') {
                    return result;
                }
                if (c != ',') {
                    throw error("',' or ']' was expected");
                }
            }
        }

        private String readString() {
            StringBuilder out = new StringBuilder();
            // This steps past the opening quote.
            position++;
            while (true) {
                if (atEnd()) {
                    throw error("The text ends inside a string");
                }
                char c = text.charAt(position++);
                if (c == '"') {
                    return out.toString();
                }
                // Unescaped characters, including raw control characters, are taken as they are.
                if (c != '\\') {
                    out.append(c);
                    continue;
                }
                if (atEnd()) {
                    throw error("The text ends inside a string");
                }
                char escaped = text.charAt(position++);
                switch (escaped) {
                    case '"':
                    case '\\':
                    case '/':
                        out.append(escaped);
                        break;
                    case 'b':
                        out.append('\b');
                        break;
                    case 'f':
                        out.append('\f');
                        break;
                    case 'n':
                        out.append('\n');
                        break;
                    case 'r':
                        out.append('\r');
                        break;
                    case 't':
                        out.append('\t');
                        break;
                    case 'u':
                        // Four characters must remain after the u before they are parsed.
                        if (position + 4 > text.length()) {
                            throw error("A \\u escape needs four digits");
                        }
                        try {
                            out.append((char) Integer.parseInt(text.substring(position, position + 4), 16));
                        } catch (NumberFormatException ex) {
                            throw error("A \\u escape needs four hexadecimal digits");
                        }
                        position += 4;
                        break;
                    default:
                        throw error("Unknown escape \\" + escaped);
                }
            }
        }

        private BigDecimal readNumber() {
            int start = position;
            // The loop gathers any run of sign, digit, dot and exponent characters and lets
            // BigDecimal validate it: "1.5e3" reads as 1.5E+3, while "--1" fails as a malformed
            // number.
            while (!atEnd() && "+-0123456789.eE".indexOf(text.charAt(position)) >= 0) {
                position++;
            }
            if (start == position) {
                throw error("A value was expected");
            }
            try {
                return new BigDecimal(text.substring(start, position));
            } catch (NumberFormatException ex) {
                throw error("Malformed number");
            }
        }
    }
}
