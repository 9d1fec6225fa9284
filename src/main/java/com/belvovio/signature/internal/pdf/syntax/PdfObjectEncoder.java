/*
 * Serializes values into PDF object syntax bytes: booleans, integers, floats, doubles, text
 * strings, escaped byte strings, names, dictionaries and arrays. encodeByType looks up an encoder
 * in a static table keyed by runtime type, filled once in the static block. The dictionary and
 * array encoders call back into encodeByType for each member, passing an indent so that nested
 * dictionaries come out as tab-indented lines. encodeRaw runs the same path at indent zero and
 * then folds the tabs and line breaks into spaces. Other helpers detect a byte order mark to
 * decode text, add or drop backslash escapes, and copy or convert lists.
 */
package com.belvovio.signature.internal.pdf.syntax;

import com.belvovio.signature.internal.core.runtime.lang.errors.structure.InvalidStructureException;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.layout.NamedValue;
import com.belvovio.signature.internal.core.runtime.lang.framework.buffers.ByteBuffer2;
import com.belvovio.signature.internal.core.runtime.lang.framework.buffers.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.core.runtime.lang.util.BaseFilter;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public final class PdfObjectEncoder
{

    /**
     * Each encoder turns one kind of value into PDF bytes; indent is the number of leading tabs,
     * which only the dictionary and array encoders use.
     */
    private abstract static class ValueEncoder<T1> extends BaseFilter
    {

        public abstract byte[] encode(T1 value, int indent);
    }

    public static final RuntimeType doubleType = TypeUtils.typeOf(double.class);
    /**
     * This is the table that encodeByType consults, keyed by runtime type; entries are added only
     * in the static block below.
     */
    @SuppressWarnings("unchecked")
    private static final Dictionary2<RuntimeType, ValueEncoder<Object>> encoders = new Dictionary2<RuntimeType, ValueEncoder<Object>>();

    /**
     * The primitive and boxed forms of boolean, int, float and double share one encoder per pair,
     * since a value's runtime type may match either key; String, byte[], Dictionary2, ItemList2
     * and NamedValue each get their own encoder.
     */
    static
    {
        ValueEncoder booleanEncoder = new ValueEncoder()
        {
            @Override
            public byte[] encode(Object v, int i)
            {
                return PdfObjectEncoder.encodeBoolean(v, i);
            }
        };
        encoders.addItem(TypeUtils.typeOf(Boolean.TYPE), booleanEncoder);
        encoders.addItem(TypeUtils.typeOf(Boolean.class), booleanEncoder);
        ValueEncoder integerEncoder = new ValueEncoder()
        {
            @Override
            public byte[] encode(Object v, int i)
            {
                return PdfObjectEncoder.encodeInteger(v, i);
            }
        };
        encoders.addItem(TypeUtils.typeOf(Integer.TYPE), integerEncoder);
        encoders.addItem(TypeUtils.typeOf(Integer.class), integerEncoder);
        ValueEncoder floatEncoder = new ValueEncoder()
        {
            @Override
            public byte[] encode(Object v, int i)
            {
                return PdfObjectEncoder.encodeFloat(v, i);
            }
        };
        encoders.addItem(TypeUtils.typeOf(Float.TYPE), floatEncoder);
        encoders.addItem(TypeUtils.typeOf(Float.class), floatEncoder);
        ValueEncoder doubleEncoder = new ValueEncoder()
        {
            @Override
            public byte[] encode(Object v, int i)
            {
                return PdfObjectEncoder.encodeDouble(v, i);
            }
        };
        encoders.addItem(TypeUtils.typeOf(Double.TYPE), doubleEncoder);
        encoders.addItem(TypeUtils.typeOf(Double.class), doubleEncoder);
        encoders.addItem(TypeUtils.typeOf(String.class), new ValueEncoder()
        {
            @Override
            public byte[] encode(Object v, int i)
            {
                return PdfObjectEncoder.encodeString(v, i);
            }
        });
        encoders.addItem(TypeUtils.typeOf(byte[].class), new ValueEncoder()
        {
            @Override
            public byte[] encode(Object v, int i)
            {
                return PdfObjectEncoder.encodeEscapedBytes(v, i);
            }
        });
        encoders.addItem(TypeUtils.typeOf(Dictionary2.class), new ValueEncoder<Object>()
        {
            @Override
            public byte[] encode(Object v, int i)
            {
                return PdfObjectEncoder.encodeDictionary(v, i);
            }
        });
        encoders.addItem(TypeUtils.typeOf(ItemList2.class), new ValueEncoder<Object>()
        {
            @Override
            public byte[] encode(Object v, int i)
            {
                return PdfObjectEncoder.encodeArray(v, i);
            }
        });
        encoders.addItem(TypeUtils.typeOf(NamedValue.class), new ValueEncoder<Object>()
        {
            @Override
            public byte[] encode(Object v, int i)
            {
                return PdfObjectEncoder.encodeName(v, i);
            }
        });
    }

    /**
     * The two byte order mark bytes found by detectEncoding are cut off so they do not decode as a
     * character. For example, FE FF 00 41 becomes 00 41 and decodes as utf-16BE to A. Text with no
     * mark is decoded as US-ASCII.
     */
    public static String decodeText(byte[] bytes)
    {
        AsciiEncoding encoding = detectEncoding(bytes);

        if (encoding.equals(ValueFactory.ofName("utf-16BE")) || encoding.equals(ValueFactory.ofName("utf-16")))
        {
            // Skip the two byte order mark bytes
            byte[] withoutMark = new byte[bytes.length - 2];
            System.arraycopy(bytes, 2, withoutMark, 0, withoutMark.length);
            bytes = withoutMark;
        }

        return encoding.getString(bytes, 0, bytes.length);
    }

    /**
     * Lower-casing makes the output the PDF keyword true or false; indent is ignored, as in every
     * scalar encoder.
     */
    public static byte[] encodeBoolean(Object value, int indent)
    {
        return encodeUnicodeText(StringUtils.toLower(ValueConverter.toStringValue(TypeUtils.unbox(value, Boolean.TYPE))));
    }

    /**
     * Prefixes the name with a slash and encodes it as US-ASCII, so a NamedValue named Type
     * becomes /Type; the name itself is copied unchanged.
     */
    public static byte[] encodeName(Object value, int indent)
    {
        String name = StringUtils.concat(new String[]
        {
                "/", ((NamedValue) value)
                .getName()
        });
        return ValueFactory.ofName("us-ascii").getBytes(name);
    }

    public static byte[] encodeInteger(Object value, int indent)
    {
        return encodeUnicodeText(ValueConverter.toStringValue(TypeUtils.unbox(value, Integer.TYPE)));
    }

    /**
     * The value must be a boxed Float because it is cast directly; it is widened to double and
     * then formatted by formatDouble.
     */
    public static byte[] encodeFloat(Object value, int indent)
    {
        return encodeUnicodeText(formatDouble(((Float) value).floatValue()));
    }

    public static byte[] encodeDouble(Object value, int indent)
    {
        return encodeUnicodeText(formatDouble(TypeUtils.unbox(value, Double.TYPE).doubleValue()));
    }

    /**
     * A type missing from the table, such as Long, raises InvalidStructureException naming that
     * type.
     */
    public static byte[] encodeByType(Object value, int indent)
    {
        if (encoders.containsKey(ObjectUtil.getRuntimeType(value)))
        {
            return encoders.get_Item(ObjectUtil.getRuntimeType(value)).encode(value, indent);
        }
        else
        {
            throw new InvalidStructureException("Can not convert type " + ObjectUtil.getRuntimeType(value));
        }
    }

    /**
     * Produces a compact form. The output is decoded as Windows-1251, collapsed by collapseTabs
     * and encoded again. For example, <<\n\t/Type /Page\n>> becomes << /Type /Page\n>>, because
     * the closing line of a top-level dictionary has no tab.
     */
    public static byte[] encodeRaw(Object value)
    {
        byte[] bytes = encodeByType(value, 0);
        String text = ValueFactory.ofName("Windows-1251").getString(bytes, 0, bytes.length);
        String collapsed = collapseTabs(text);
        bytes = ValueFactory.ofName("Windows-1251").getBytes(collapsed);
        return bytes;
    }

    /**
     * Writes << at the given indent, then one line per entry: /key indented one level deeper, a
     * separator, the value encoded at indent + 1, and a newline; >> closes at the original indent.
     * A dictionary value gets a newline separator so that its << starts on its own line; any other
     * value gets a single space. Keys are cast to String.
     */
    public static byte[] encodeDictionary(Object value, int indent)
    {
        ByteBuffer2 buffer = new ByteBuffer2();
        byte[] opening = encodeUnicodeText(indentText("<<\n", indent));
        // toIndentedLine uses indent 0, so this is just the newline byte.
        byte[] newLine = encodeUnicodeText(toIndentedLine("\n"));
        buffer.addRange(opening);
        Iterator iterator = ((Dictionary2<String, Object>) value).getEnumerator();

        try
        {
            while (iterator.hasNext())
            {
                DictionaryEntry2 entry = (DictionaryEntry2) iterator.next();
                String separator = separatorFor(entry.getValue());
                buffer.addRange(encodeUnicodeText(indentText(StringUtils.concat(new String[]
                {
                        "/", (String) entry.getKey()
                }), indent + 1)));
                buffer.addRange(encodeUnicodeText(separator));
                buffer.addRange(encodeByType(entry.getValue(), indent + 1));
                buffer.addRange(newLine);
            }
        }
        finally
        {
            // Disposes the enumerator if it supports that, even when encoding a value throws; the
            // other enumerator loops follow the same pattern.
            if (TypeUtils.isInstance(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        buffer.addRange(encodeUnicodeText(indentText(">>", indent)));
        return buffer.toArray();
    }

    /**
     * Only the first two bytes are checked: FE FF selects utf-16BE, FF FE selects utf-16, and
     * anything else, including an array shorter than two bytes, falls back to US-ASCII.
     */
    public static AsciiEncoding detectEncoding(byte[] bytes)
    {
        if (bytes.length >= 2)
        {
            if ((bytes[0] & 255) == 254 && (bytes[1] & 255) == 255)
            {
                return ValueFactory.ofName("utf-16BE");
            }

            if ((bytes[0] & 255) == 255 && (bytes[1] & 255) == 254)
            {
                return ValueFactory.ofName("utf-16");
            }
        }

        return ValueFactory.ofName("us-ascii");
    }

    /**
     * The first item chooses the separator for all items: a Dictionary2 first item puts each item
     * on its own line, and otherwise items are separated by spaces. Items are encoded at the
     * array's own indent, not one level deeper. For example, 1 and 2 give [ 1 2 ], and an empty
     * list gives [ ].
     */
    public static byte[] encodeArray(Object value, int indent)
    {
        ByteBuffer2 buffer = new ByteBuffer2();
        byte[] bracket = encodeUnicodeText("[");
        byte[] separator = encodeUnicodeText(leadingSeparator((ItemList2<Object>) value));
        buffer.addRange(bracket);
        buffer.addRange(separator);
        Iterator iterator = ((ItemList2<Object>) value).getEnumerator();

        try
        {
            while (iterator.hasNext())
            {
                Object item = iterator.next();
                byte[] encodedItem = encodeByType(item, indent);
                buffer.addRange(encodedItem);
                buffer.addRange(separator);
            }
        }
        finally
        {
            if (TypeUtils.isInstance(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        // Items on separate lines get an indented closing bracket
        if ((separator[0] & 255) == 10)
        {
            bracket = encodeUnicodeText(indentText("]", indent));
        }
        else
        {
            bracket = encodeUnicodeText("]");
        }

        buffer.addRange(bracket);
        return buffer.toArray();
    }

    /**
     * Puts a backslash before each parenthesis that does not already have one, then wraps the
     * result in parentheses. For example, a(b\)c becomes (a\(b\)c).
     */
    public static byte[] encodeEscapedBytes(Object value, int indent)
    {
        byte[] bytes = TypeUtils.cast(value, byte[].class);
        ByteBuffer2 buffer = new ByteBuffer2(bytes);

        // The walk runs from the end, so an inserted backslash only shifts bytes that have already
        // been checked.
        for (int index = buffer.size() - 1; index >= 0; --index)
        {
            byte current = buffer.getByte(index);

            if (current == 40 || current == 41)
            {
                if (index == 0 || buffer.getByte(index - 1) != 92)
                {
                    buffer.insert(index, (byte)92);
                }
            }
        }

        buffer.insert(0, (byte) 40);
        buffer.insert(buffer.size(), (byte) 41);
        return buffer.toArray();
    }

    // Drops the backslash in front of an escaped backslash or opening parenthesis
    public static byte[] unescapeBytes(byte[] bytes)
    {
        // When a backslash is followed by a backslash or (, the index steps past it and the next
        // byte is copied instead. For example, a\(b gives a(b. The input must not be empty,
        // because its last byte is always read.
        ByteBuffer2 buffer = new ByteBuffer2();

        for (int index = 0; index < bytes.length - 1; ++index)
        {
            if (bytes[index] == 92 && (bytes[index + 1] == 92 || bytes[index + 1] == 40))
            {
                ++index;

                // If the byte stepped to is the last one, the loop stops because the append after
                // the loop adds that byte; so x\( gives x( rather than x((.
                if (index + 1 == bytes.length)
                {
                    break;
                }
            }

            buffer.append(bytes[index]);
        }

        buffer.append(bytes[bytes.length - 1]);
        return buffer.toByteArray();
    }

    /**
     * Puts a backslash before each backslash or ( except in the last byte, which is copied as is;
     * ) is not touched. For example, a(b gives a\(b. Like unescapeBytes, this needs a non-empty
     * array.
     */
    public static byte[] escapeBytes(byte[] bytes)
    {
        ByteBuffer2 buffer = new ByteBuffer2(bytes.length);

        for (int index = 0; index < bytes.length - 1; ++index)
        {
            if (bytes[index] == 92 || bytes[index] == 40)
            {
                buffer.append((byte) 92);
            }

            buffer.append(bytes[index]);
        }

        buffer.append(bytes[bytes.length - 1]);
        return buffer.toByteArray();
    }

    /**
     * encodeText produces UTF-16BE with the encoding's preamble in front, and those bytes are
     * wrapped in parentheses without any escaping.
     */
    public static byte[] encodeString(Object val, int paddingSize)
    {
        // Use brackets to distinguish the string

        byte[] bytesVal = encodeText((String) val);
        // The two extra bytes hold the parentheses: the text is copied from offset 1, which leaves
        // the first and last slots free.
        byte[] res = new byte[bytesVal.length + 2];
        System.arraycopy(bytesVal, 0, res, 1, bytesVal.length);

        res[0] = '(';
        res[res.length - 1] = ')';
        return res;
    }

    /**
     * Builds an entry from a value that is already encoded: /key indented to padding + 1, a
     * newline, the given bytes and another newline. The value therefore sits on its own line,
     * unlike in encodeDictionary.
     */
    public static byte[] encodeEntry(String key, byte[] parsedObj, int padding)
    {
        ByteBuffer2 res = new ByteBuffer2();
        byte[] mustBeNot = encodeUnicodeText(toIndentedLine("\n"));
        res.addRange(encodeUnicodeText(indentText(StringUtils.concat(new String[]
        { "/", key }), padding + 1)));
        res.addRange(mustBeNot);
        res.addRange(parsedObj);
        res.addRange(mustBeNot);
        return res.toArray();
    }

    public static byte[] encodeText(String text)
    {
        return encodeTextWith(text, null);
    }

    /**
     * A null encoding means utf-16BE, and the encoding's preamble is placed in front of the
     * encoded text.
     */
    public static byte[] encodeTextWith(String text, AsciiEncoding encoding)
    {
        if (encoding == null)
        {
            encoding = ValueFactory.ofName("utf-16BE");
        }

        byte[] bytes = encoding.getBytes(text);
        bytes = prependPreamble(bytes, encoding);
        return bytes;
    }

    /**
     * Encodes as utf-16 and converts to US-ASCII, which gives one byte per character; it is used
     * here for syntax, keys and numbers.
     */
    public static byte[] encodeUnicodeText(String text)
    {
        byte[] bytes = ValueFactory.ofName("utf-16").getBytes(text);
        bytes = AsciiEncoding.convert(ValueFactory.ofName("utf-16"), ValueFactory.ofName("us-ascii"), bytes);
        return bytes;
    }
    /**
     * Replaces the content of target with source's items in enumeration order and returns target
     * itself.
     */
    public static <T> ItemList2<Object> copyList(ItemList2<Object> target, ItemList2<T> source)
    {
        target.clear();
        Iterator iterator = source.getEnumerator();

        try
        {
            while (iterator.hasNext())
            {
                Object item = iterator.next();
                target.addItem(item);
            }
        }
        finally
        {
            if (TypeUtils.isInstance(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        return target;
    }

    /**
     * Works like copyList, but reads source by index from 0 to getCount() - 1.
     */
    public static ItemList2<Object> copyFromArray(ItemList2<Object> target, RectangleF2 source)
    {
        target.clear();
        int count = source.getCount();

        for (int index = 0; index < count; ++index)
        {
            Object item = source.getItem(index);
            target.addItem(item);
        }

        return target;
    }

    /**
     * Always returns a new list; an empty source returns it without opening an enumerator.
     */
    public static <T> ItemList2<T> toNewList(ItemList2<Object> source)
    {
        ItemList2 result = new ItemList2<T>();

        if (source.isEmpty())
        {
            return result;
        }
        else
        {
            Iterator iterator = source.getEnumerator();

            try
            {
                while (iterator.hasNext())
                {
                    Object item = iterator.next();
                    result.addItem(item);
                }
            }
            finally
            {
                if (TypeUtils.isInstance(iterator, Disposable.class))
                {
                    ((Disposable) iterator).dispose();
                }
            }

            return result;
        }
    }

    /**
     * An Integer is widened directly and any other value is unboxed as a double, so 3 gives 3.0.
     */
    public static double toDouble(Object value)
    {
        return TypeUtils.isOfType(value, Integer.class) ? (double) ((Integer) value).intValue() : TypeUtils.unbox(value, Double.TYPE).doubleValue();
    }

    public static double[] toDoubleArray(ItemList2<Object> values)
    {
        double[] result = new double[values.size()];
        int index = 0;
        Iterator iterator = values.getEnumerator();

        while (iterator.hasNext())
        {
            Object item = iterator.next();
            result[index++] = toDouble(item);
        }

        return result;
    }

    /**
     * Replaces \t\t with \t until a pass changes nothing, then turns each newline followed by a
     * tab into a space. For example, \n\t\t\t/A becomes \n\t/A and then " /A".
     */
    private static String collapseTabs(String text)
    {
        while(true){
            String newText = StringUtils.replace(text, "\t\t", "\t");
            if (StringUtils.areEqual(newText, text))
            {
                return StringUtils.replace(text, "\n\t", " ");
            }
            text = newText;
        }
    }

    /**
     * The pattern keeps at least one fractional digit, so 2 gives 2.0 and 0.25 gives 0.25. Any
     * comma is turned into a dot, so the decimal mark is a dot whatever the default culture is.
     */
    private static String formatDouble(double value)
    {
        return StringUtils.replace(DoubleChecks.format(value, "0.0###################", Culture.getDefault()), ',', '.');
    }

    /**
     * An empty list gets a space; otherwise the first item's separator is used for the whole
     * array.
     */
    private static String leadingSeparator(ItemList2<Object> values)
    {
        return values.isEmpty() ? " " : separatorFor(values.get_Item(0));
    }

    /**
     * Only an exact Dictionary2 gets a newline; the value must not be null, because getClass is
     * called on it.
     */
    private static String separatorFor(Object value)
    {
        return value.getClass() == Dictionary2.class ? "\n" : " ";
    }

    /**
     * An empty preamble leaves the bytes as they were, apart from the new array.
     */
    private static byte[] prependPreamble(byte[] bytes, AsciiEncoding encoding)
    {
        byte[] preamble = encoding.getPreamble();
        byte[] result = new byte[bytes.length + preamble.length];
        System.arraycopy(preamble, 0, result, 0, preamble.length);
        System.arraycopy(bytes, 0, result, preamble.length, bytes.length);
        return result;
    }

    private static String toIndentedLine(String text)
    {
        return indentText(text, 0);
    }

    /**
     * Adds one tab per indent level, so indent 2 turns >> into \t\t>>; an indent of 0 or less adds
     * nothing.
     */
    private static String indentText(String text, int indent)
    {
        CharBuffer builder = new CharBuffer();

        for (int level = 0; level < indent; ++level)
        {
            builder.append("\t");
        }

        builder.append(text);
        return builder.toString();
    }
}
