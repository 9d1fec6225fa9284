/*
 * Turns values into a bracketed text syntax and provides the byte-level helpers around it:
 * dictionaries become "<<" ... ">>" blocks of "/key value" lines, lists become "[ ... ]", strings
 * and byte arrays are wrapped in parentheses, names get a leading "/", and numbers and booleans
 * become ASCII text. serializeObject picks a writer by looking up the value's type in the
 * serializers map built by the static initializer. The dictionary and list writers call back into
 * serializeObject for each element, so nesting recurses with a tab indent level. serialize is the
 * entry point: it starts at level 0 and then flattens the tab indentation. The remaining methods
 * detect or add byte order marks, escape and unescape bytes, and copy or convert lists of numbers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TransformBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codepages.CodePageEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.ByteStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.DoubleList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.threading.AsyncTasks;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.threading.ActionWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.core.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.core.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.core.Action;
import com.belvovio.signature.internal.c.a.pd.internal.core.ExecutionContext;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

public final class ListUtil {
    public static final TypeInfo2 doubleType = TypeHelper.typeOf(double.class);
    /**
     * ASCII codes for "(", ")" and "\", used as delimiters and escape marks by serializeBytes,
     * serializeString, unescapeBytes and escapeBytes.
     */
    private static final byte openParen = 40;
    private static final byte closeParen = 41;
    private static final byte backslash = 92;
    private static final String numberFormat = "0.0###################";
    /**
     * Maps a type to the writer for its values; it is filled once by the static initializer and
     * only read by serializeObject, so a type with no entry here cannot be serialized.
     */
    private static final Dictionary2<TypeInfo2, ValueWriter<Object>> serializers;

    private ListUtil() {
    }

    /**
     * detectEncoding returns a UTF-16 encoding only after finding a two-byte mark, so only then
     * are two bytes dropped; anything else is decoded whole as ASCII. For example FE FF 00 41
     * selects UTF-16BE, and the remaining 00 41 decodes to "A".
     */
    public static String decodeText(byte[] bytes) {
        Encoding2 encoding = detectEncoding(bytes);

        if (encoding.equals(CodePageEncoding.getEncoding("utf-16BE")) || encoding.equals(CodePageEncoding.getEncoding("utf-16"))) {
            // skip the two byte order mark bytes
            byte[] bytes2 = new byte[bytes.length - 2];
            System.arraycopy(bytes, 2, bytes2, 0, bytes2.length);
            return encoding.getString(bytes2, 0, bytes2.length);
        }

        return encoding.getString(bytes, 0, bytes.length);
    }

    public static byte[] serializeBoolean(Object value, int indentLevel) {
        // Lowercasing fixes the case of the boolean text regardless of how Converter capitalises
        // it.
        return encodeUnicodeText(StringUtils.toLower(Converter.toText(TypeHelper.unboxCast(value, boolean.class))));
    }

    public static byte[] serializeName(Object value, int indentLevel) {
        // The name comes from TransformBlock.getName with "/" prepended and is encoded as ASCII
        // directly, not through encodeUnicodeText.
        String name = StringUtils.concat(new String[]{"/", ((TransformBlock) value).getName()});
        return CodePageEncoding.getEncoding("us-ascii").getBytes(name);
    }

    public static byte[] serializeInteger(Object value, int indentLevel) {
        return encodeUnicodeText(Converter.toText(TypeHelper.unboxCast(value, int.class)));
    }

    public static byte[] serializeFloat(Object value, int indentLevel) {
        // The value must be a boxed Float for this cast; formatNumber keeps at least one
        // fractional digit, so 2f is written as "2.0".
        return encodeUnicodeText(formatNumber(((Float) value).floatValue()));
    }

    public static byte[] serializeDouble(Object value, int indentLevel) {
        return encodeUnicodeText(formatNumber(TypeHelper.unboxCast(value, double.class).doubleValue()));
    }

    /**
     * Lookup uses the type key reported by TypeNameProvider; a type with no entry in serializers
     * throws DescriptorException instead of being written.
     */
    public static byte[] serializeObject(Object value, int indentLevel) {
        if (serializers.containsKey(TypeNameProvider.getType(value))) {
            return serializers.get_Item(TypeNameProvider.getType(value)).write(value, indentLevel);
        } else
            throw new DescriptorException("Can not convert type " + TypeNameProvider.getType(value));
    }

    /**
     * Serialises at indent level 0, then collapses tabs through a Windows-1251 round trip.
     * Example: a dictionary mapping "A" to 1 leaves serializeObject as "<<\n\t/A 1\n>>", and
     * collapseTabs turns that into "<< /A 1\n>>".
     */
    public static byte[] serialize(Object value) {
        byte[] bytes = serializeObject(value, 0);
        String str = collapseTabs(CodePageEncoding.getEncoding("Windows-1251").getString(bytes, 0, bytes.length));
        return CodePageEncoding.getEncoding("Windows-1251").getBytes(str);
    }

    /**
     * Writes "<<" and a newline at the current indent, then one line per entry with the key one
     * level deeper, and finally ">>" at the current indent with no trailing newline.
     */
    public static byte[] serializeDictionary(Object value, int indentLevel) {
        ByteStream stream = new ByteStream();
        byte[] text = encodeUnicodeText(indent("<<\n", indentLevel));
        byte[] crBuffer = encodeUnicodeText(indentLine("\n"));
        stream.write(text);

        Iterator iterator = ((Dictionary2) value).iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair2 pair = (KeyValuePair2) iterator.next();
                // A nested dictionary value goes on its own line after the key; every other value
                // follows the key after one space.
                String separator = separatorForItem(pair.getValue());
                // Keys are cast to String, so a dictionary holding other key types fails here with
                // ClassCastException.
                stream.write(encodeUnicodeText(indent(StringUtils.concat(new String[]{"/", (String) pair.getKey()}), indentLevel + 1)));
                stream.write(encodeUnicodeText(separator));
                // The value is written one level deeper, so a nested dictionary's own "<<" and
                // ">>" line up under its key.
                stream.write(serializeObject(pair.getValue(), indentLevel + 1));
                stream.write(crBuffer);
            }
        } finally {
            // Iterators that implement Disposable are released even when serialising an entry
            // throws.
            if (TypeHelper.isAssignable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        stream.write(encodeUnicodeText(indent(">>", indentLevel)));
        return stream.toArray();
    }

    /**
     * Only a leading FE FF or FF FE byte pair is recognised, and FF FE maps to the "utf-16"
     * encoding; arrays shorter than two bytes and all other input fall back to ASCII.
     */
    public static Encoding2 detectEncoding(byte[] bytes) {
        if (bytes.length >= 2) {
            if ((bytes[0] & 255) == 254 && (bytes[1] & 255) == 255)
                return CodePageEncoding.getEncoding("utf-16BE");

            if ((bytes[0] & 255) == 255 && (bytes[1] & 255) == 254)
                return CodePageEncoding.getEncoding("utf-16");
        }

        return CodePageEncoding.getEncoding("us-ascii");
    }

    /**
     * Elements stay at the same indent level as the list itself, unlike dictionary entries.
     */
    public static byte[] serializeArray(Object value, int indentLevel) {
        ByteStream stream = new ByteStream();
        byte[] begin = encodeUnicodeText("[");
        // The first element alone decides the delimiter for the whole list: a newline when it is a
        // dictionary, otherwise a space. An empty list uses a space and comes out as "[ ]", and a
        // list of 1 and 2.5 becomes "[ 1 2.5 ]".
        byte[] delimiter = encodeUnicodeText(separatorForList((ObjectList) value));
        stream.write(begin);
        stream.write(delimiter);

        Iterator iterator = ((ObjectList) value).iterator();
        try {
            while (iterator.hasNext()) {
                stream.write(serializeObject(iterator.next(), indentLevel));
                stream.write(delimiter);
            }
        } finally {
            if (TypeHelper.isAssignable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        byte[] end;
        // Byte 10 is a newline, which means the list holds dictionaries on separate lines, so the
        // closing bracket is indented to match them.
        if ((delimiter[0] & 255) == 10)
            end = encodeUnicodeText(indent("]", indentLevel));
        else
            end = encodeUnicodeText("]");

        stream.write(end);
        return stream.toArray();
    }

    // Escapes parentheses not already preceded by a backslash and wraps the bytes in parentheses.
    public static byte[] serializeBytes(Object value, int indentLevel) {
        byte[] bytes = TypeHelper.castTo(value, byte[].class);
        ByteStream stream = new ByteStream(bytes);

        // Scanning from the end means an inserted backslash only shifts bytes already visited, so
        // index i - 1 still holds the original preceding byte. Example: "a(b" becomes "(a\(b)",
        // while "a\(b" keeps its single backslash and also becomes "(a\(b)".
        for (int i = stream.getLength() - 1; i >= 0; --i) {
            byte bytes1 = stream.getByte(i);

            if (bytes1 == openParen || bytes1 == closeParen)
                if (i == 0 || stream.getByte(i - 1) != backslash)
                    stream.insert(i, backslash);
        }

        // The outer parentheses are added after the escaping pass, so they are not escaped
        // themselves.
        stream.insert(0, openParen);
        stream.insert(stream.getLength(), closeParen);
        return stream.toArray();
    }

    public static byte[] serializeString(Object value, int indentLevel) {
        // The string is encoded as UTF-16 big-endian with the encoding's preamble in front. The
        // copy leaves index 0 and the last index free for the two parentheses, and the content is
        // not escaped.
        byte[] bytes = encodeText((String) value);
        byte[] newArray = new byte[bytes.length + 2];
        System.arraycopy(bytes, 0, newArray, 1, bytes.length);
        newArray[0] = openParen;
        newArray[newArray.length - 1] = closeParen;
        return newArray;
    }

    /**
     * Writes the key one level deeper than indentLevel, a newline, the already serialised bytes
     * unchanged, and another newline. Unlike serializeDictionary it adds no "<<" or ">>" and
     * always puts the value on its own line.
     */
    public static byte[] serializeEntry(String key, byte[] bytes, int indentLevel)
    {
        ByteStream stream = new ByteStream();
        byte[] buffer = encodeUnicodeText(indentLine("\n"));
        stream.write(encodeUnicodeText(indent(StringUtils.concat(new String[]{"/", key}), indentLevel + 1)));
        stream.write(buffer);
        stream.write(bytes);
        stream.write(buffer);
        return stream.toArray();
    }

    public static byte[] encodeText(String value) {
        return encodeText(value, (Encoding2) null);
    }

    public static byte[] encodeText(String value, Encoding2 encoding) {
        // A null encoding selects UTF-16 big-endian.
        if (encoding == null)
            encoding = CodePageEncoding.getEncoding("utf-16BE");

        return prependBom(encoding.getBytes(value), encoding);
    }

    public static byte[] encodeUnicodeText(String value) {
        // The text is encoded as UTF-16 and the bytes are then converted to the ASCII encoding, so
        // the result is ASCII rather than UTF-16; every delimiter, number and key written by this
        // class goes through here.
        byte[] bytes = CodePageEncoding.getEncoding("utf-16").getBytes(value);
        return Encoding2.convert(CodePageEncoding.getEncoding("utf-16"), CodePageEncoding.getEncoding("us-ascii"), bytes);
    }

    /**
     * Clears the target first, so it ends up holding exactly the items of values in iteration
     * order, and returns the same list object for chaining.
     */
    public static <T> ObjectList<Object> copyInto(ObjectList<Object> list, ObjectList<T> values) {
        list.clear();

        Iterator iterator = values.iterator();
        try {
            while (iterator.hasNext()) {
                list.addItem(iterator.next());
            }
        } finally {
            if (TypeHelper.isAssignable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return list;

    }

    /**
     * Same contract as the other overload, but it indexes the DoubleList from 0 to getCount() - 1
     * instead of iterating.
     */
    public static ObjectList<Object> copyInto(ObjectList<Object> list, DoubleList values)
    {
        list.clear();

        for (int i = 0, cnt = values.getCount(); i < cnt; i++)
            list.addItem(values.get(i));

        return list;
    }

    public static <T> ObjectList<T> convertItems(ObjectList<Object> values)
    {
        ObjectList result = new ObjectList();

        // An empty input returns the new empty list at once, so get_Item(0) below is only reached
        // when a first element exists.
        if (values.isEmpty())
            return result;

        boolean isDoubles = TypeHelper.typeOf(values.get_Item(0).getClass()) == doubleType;

        Iterator iterator = values.iterator();
        try {
            while (iterator.hasNext())
            {
                Object value = iterator.next();
                if (isDoubles)
                {
                    result.addItem(toDouble(value));
                    continue;
                }

                result.addItem(value);
            }
        } finally {
            if (TypeHelper.isAssignable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result;
    }

    /**
     * An Integer is widened directly, so 3 becomes 3.0; any other value must unbox to double or
     * the cast fails.
     */
    public static double toDouble(Object value) {
        if (TypeHelper.isInstanceOf(value, Integer.class))
            return ((Integer) value).intValue();

        return TypeHelper.unboxCast(value, double.class).doubleValue();
    }

    public static DoubleList toDoubleList(ObjectList<Object> values) {
        DoubleList list = new DoubleList();

        Iterator iterator = values.iterator();
        try {
            while (iterator.hasNext())
                list.add(((Double) iterator.next()).doubleValue());
        } finally {
            if (TypeHelper.isAssignable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return list;
    }

    public static double[] toDoubleArray(ObjectList<Object> values) {
        double[] array = new double[values.size()];
        int i = 0;

        for (Object value : values)
            array[i++] = toDouble(value);

        return array;
    }

    // Collapses runs of tabs into one, then joins tab-indented lines with spaces.
    private static String collapseTabs(String s) {
        // Each pass halves runs of tabs: a run of four takes passes from four to two to one, plus
        // a final pass that finds no change and ends the loop.
        while (true) {
            String result = StringUtils.replace(s, "\t\t", "\t");

            if (StringUtils.areEqual(result, s))
                break;

            s = result;
        }

        // Only newlines followed by a tab become spaces, so a line written at indent level 0, such
        // as a closing ">>", keeps its newline.
        return StringUtils.replace(s, "\n\t", " ");
    }

    private static String formatNumber(double value) {
        // The pattern always writes at least one fractional digit and drops trailing zeros after
        // it: 0.25 stays "0.25" and 2 becomes "2.0". Any comma in the output is replaced by a dot.
        return StringUtils.replace(DoubleParser.format(value, "0.0###################", CultureInfo2.getInvariantCulture()), ',', '.');
    }

    private static String separatorForList(ObjectList values) {
        // An empty list has no first element to inspect, so it gets a space.
        if (values.isEmpty())
            return " ";
        else
            return separatorForItem(values.get_Item(0));
    }

    private static String separatorForItem(Object value) {
        // The comparison is on the exact class, so only Dictionary2 itself gets a newline; value
        // must not be null.
        if (value.getClass() == Dictionary2.class)
            return "\n";
        else
            return " ";
    }

    /**
     * The result is the preamble followed by the encoded bytes; an encoding with an empty preamble
     * yields an unchanged copy of bytes.
     */
    private static byte[] prependBom(byte[] bytes, Encoding2 encoding) {
        byte[] bom = encoding.getPreamble();
        byte[] result = new byte[bytes.length + bom.length];
        System.arraycopy(bom, 0, result, 0, bom.length);
        System.arraycopy(bytes, 0, result, bom.length, bytes.length);
        return result;
    }

    /**
     * Level 0 adds no tabs, so indentLine("\n") is just a newline.
     */
    private static String indentLine(String value) {
        return indent(value, 0);
    }

    private static String indent(String value, int indentLevel) {
        TextBuilder2 text = new TextBuilder2();

        // One tab per level; zero or a negative level adds none.
        for (int i = 0; i < indentLevel; i++)
            text.append("\t");

        text.append(value);
        return text.toString();
    }

    /**
     * In each pair of a backslash followed by a backslash or "(", the backslash is dropped and the
     * second byte kept. The loop never examines the last byte, which is always appended as is, so
     * the bytes \ ( a give "(a". An empty array fails on the final read at index -1.
     */
    public static byte[] unescapeBytes(byte[] value) {
        ByteStream stream = new ByteStream();

        for (int i = 0; i < value.length - 1; i++) {
            if (value[i] == backslash && (value[i + 1] == backslash || value[i + 1] == '('))
                if (++i + 1 == value.length)
                    break;

            stream.add(value[i]);
        }

        stream.add(value[value.length - 1]);
        return stream.toByteArray();
    }

    /**
     * Puts a backslash before every backslash and "(" except in the last byte, which is copied
     * unescaped; ")" is never escaped. Example: a ( b becomes a \ ( b, which unescapeBytes turns
     * back into a ( b. Empty input fails at index -1.
     */
    public static byte[] escapeBytes(byte[] value) {
        ByteStream stream = new ByteStream(value.length);

        for (int i = 0; i < value.length - 1; i++) {
            if (value[i] == backslash || value[i] == '(')
                stream.add(backslash);

            stream.add(value[i]);
        }

        stream.add(value[value.length - 1]);
        return stream.toByteArray();
    }

    static {
        // Each writer only forwards to the matching serialize method. Booleans, integers, floats
        // and doubles are registered under both their primitive and boxed types, sharing one
        // writer each.
        serializers = new Dictionary2<>();
        ValueWriter serializeBooleanWriter = new ValueWriter<Object>() {
            @Override
            public byte[] write(Object value, int indentLevel) {
                return ListUtil.serializeBoolean(value, indentLevel);
            }
        };
        serializers.addItem(TypeHelper.typeOf(boolean.class), serializeBooleanWriter);
        serializers.addItem(TypeHelper.typeOf(Boolean.class), serializeBooleanWriter);
        ValueWriter serializeIntegerWriter = new ValueWriter<Object>() {
            @Override
            public byte[] write(Object value, int indentLevel) {
                return ListUtil.serializeInteger(value, indentLevel);
            }
        };
        serializers.addItem(TypeHelper.typeOf(int.class), serializeIntegerWriter);
        serializers.addItem(TypeHelper.typeOf(Integer.class), serializeIntegerWriter);
        ValueWriter serializeFloatWriter = new ValueWriter<Object>() {
            @Override
            public byte[] write(Object value, int indentLevel) {
                return ListUtil.serializeFloat(value, indentLevel);
            }
        };
        serializers.addItem(TypeHelper.typeOf(float.class), serializeFloatWriter);
        serializers.addItem(TypeHelper.typeOf(Float.class), serializeFloatWriter);
        ValueWriter serializeDoubleWriter = new ValueWriter<Object>() {
            @Override
            public byte[] write(Object value, int indentLevel) {
                return ListUtil.serializeDouble(value, indentLevel);
            }
        };
        serializers.addItem(TypeHelper.typeOf(double.class), serializeDoubleWriter);
        serializers.addItem(TypeHelper.typeOf(Double.class), serializeDoubleWriter);
        serializers.addItem(TypeHelper.typeOf(String.class), new ValueWriter<Object>() {
            @Override
            public byte[] write(Object value, int indentLevel) {
                return ListUtil.serializeString(value, indentLevel);
            }
        });
        serializers.addItem(TypeHelper.typeOf(byte[].class), new ValueWriter<Object>() {
            @Override
            public byte[] write(Object value, int indentLevel) {
                return ListUtil.serializeBytes(value, indentLevel);
            }
        });
        // The dictionary and list writers are the ones that recurse back into serializeObject.
        serializers.addItem(TypeHelper.typeOf(Dictionary2.class), new ValueWriter<Object>() {
            @Override
            public byte[] write(Object value, int indentLevel) {
                return ListUtil.serializeDictionary(value, indentLevel);
            }
        });
        serializers.addItem(TypeHelper.typeOf(ObjectList.class), new ValueWriter<Object>() {
            @Override
            public byte[] write(Object value, int indentLevel) {
                return ListUtil.serializeArray(value, indentLevel);
            }
        });
        // TransformBlock values are written as names.
        serializers.addItem(TypeHelper.typeOf(TransformBlock.class), new ValueWriter<Object>() {
            @Override
            public byte[] write(Object value, int indentLevel) {
                return ListUtil.serializeName(value, indentLevel);
            }
        });
    }

    /**
     * Writes one value to bytes. beginWrite runs write through AsyncTasks and stores its output on
     * this writer with pushResult. endWrite must then be called with the returned AsyncResult
     * before peekResult reads those bytes back.
     */
    private static abstract class ValueWriter<T1> extends Action {
        public abstract byte[] write(T1 value, int indentLevel);

        public final AsyncResult beginWrite(final T1 value, final int indentLevel, ExecutionContext executionContext, Object state) {
            return AsyncTasks.beginInvoke(new ActionWrapper<AsyncResult>(this, executionContext, state) {
                @Override
                public void invoke() {
                    // The wrapped action runs write with the captured value and indentLevel, and
                    // pushes the bytes onto the enclosing writer, not onto the wrapper.
                    ValueWriter.this.pushResult(ValueWriter.this.write(value, indentLevel));
                }
            });
        }

        public final byte[] endWrite(AsyncResult result) {
            // endInvoke is called before peekResult reads the bytes pushed by the asynchronous
            // write.
            AsyncTasks.endInvoke(this, result);
            return (byte[]) (byte[]) peekResult();
        }
    }
}
