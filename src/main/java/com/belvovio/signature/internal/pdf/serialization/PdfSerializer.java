/*
 * Serializes PDF-style values (booleans, numbers, strings, byte strings, names, dictionaries and
 * lists) to byte arrays, and converts between object lists and double collections. writeObject
 * dispatches on the value's runtime type through the static converters table filled by the static
 * initializer. writeDictionary and writeList recurse through writeObject for each element, passing
 * an indent depth that becomes leading tabs. Structural text goes through encodeUnicodeWithBom
 * into ASCII bytes, while writeString emits UTF-16BE text after the encoding's preamble, inside
 * parentheses. decodeText, detectEncoding, escape and unescape work on raw bytes in the other
 * direction.
 */
package com.belvovio.signature.internal.pdf.serialization;

import com.belvovio.signature.internal.bundled.engine.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.richtext.ParagraphFrame;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.encoding.Encoding;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.bundled.engine.imaging.system.AsyncCallback;
import com.belvovio.signature.internal.bundled.engine.imaging.system.IAsyncResult;
import com.belvovio.signature.internal.bundled.engine.imaging.system.IDisposable;
import com.belvovio.signature.internal.bundled.engine.imaging.system.MulticastDelegate;
import com.belvovio.signature.internal.bundled.engine.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.bundled.engine.imaging.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.bundled.engine.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.buffers.ByteStream;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.buffers.DoubleList;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.codepages.CodePageEncodings;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.async.AsyncOperation;

import java.util.Iterator;

public final class PdfSerializer {
    public static final AbstractType doubleType = TypeHelper.toType(double.class);
    private static final byte openParen = 40;
    private static final byte closeParen = 41;
    /**
     * The byte that writeByteString inserts before an unescaped parenthesis.
     */
    private static final byte backslash = 92;
    /**
     * Read by formatNumber together with the invariant culture.
     */
    private static final String numberFormat = "0.0###################";
    /**
     * Maps a type to the writer for its values; filled only in the static initializer and only
     * read afterwards, by writeObject.
     */
    private static final Dictionary<AbstractType, ObjectWriter<Object>> converters = new Dictionary();
    private static final String utf16BeName = "utf-16BE";
    private static final String utf16Name = "utf-16";
    private static final String asciiName = "us-ascii";

    static {
        // Each writer is registered under both the primitive and the boxed type, so a lookup by
        // either type finds it.
        ObjectWriter boolWriter = new PdfSerializer.ObjectWriter() {
            public byte[] serialize(Object value, int indent) {
                return PdfSerializer.writeBoolean(value, indent);
            }
        };
        converters.addItem(TypeHelper.toType(Boolean.TYPE), boolWriter);
        converters.addItem(TypeHelper.toType(Boolean.class), boolWriter);
        ObjectWriter intWriter = new PdfSerializer.ObjectWriter() {
            public byte[] serialize(Object value, int indent) {
                return PdfSerializer.writeInt(value, indent);
            }
        };
        converters.addItem(TypeHelper.toType(Integer.TYPE), intWriter);
        converters.addItem(TypeHelper.toType(Integer.class), intWriter);
        ObjectWriter floatWriter = new PdfSerializer.ObjectWriter() {
            public byte[] serialize(Object value, int indent) {
                return PdfSerializer.writeFloat(value, indent);
            }
        };
        converters.addItem(TypeHelper.toType(Float.TYPE), floatWriter);
        converters.addItem(TypeHelper.toType(Float.class), floatWriter);
        ObjectWriter doubleWriter = new PdfSerializer.ObjectWriter() {
            public byte[] serialize(Object value, int indent) {
                return PdfSerializer.writeDouble(value, indent);
            }
        };
        converters.addItem(TypeHelper.toType(Double.TYPE), doubleWriter);
        converters.addItem(TypeHelper.toType(Double.class), doubleWriter);
        converters.addItem(TypeHelper.toType(String.class), new PdfSerializer.ObjectWriter() {
            public byte[] serialize(Object value, int indent) {
                return PdfSerializer.writeString(value, indent);
            }
        });
        converters.addItem(TypeHelper.toType(byte[].class), new PdfSerializer.ObjectWriter() {
            public byte[] serialize(Object value, int indent) {
                return PdfSerializer.writeByteString(value, indent);
            }
        });
        converters.addItem(TypeHelper.toType(Dictionary.class), new PdfSerializer.ObjectWriter() {
            public byte[] serialize(Object value, int indent) {
                return PdfSerializer.writeDictionary(value, indent);
            }
        });
        converters.addItem(TypeHelper.toType(List.class), new PdfSerializer.ObjectWriter() {
            public byte[] serialize(Object value, int indent) {
                return PdfSerializer.writeList(value, indent);
            }
        });
        // ParagraphFrame values are written as PDF names, "/" followed by getName().
        converters.addItem(TypeHelper.toType(ParagraphFrame.class), new PdfSerializer.ObjectWriter() {
            public byte[] serialize(Object value, int indent) {
                return PdfSerializer.writeName(value, indent);
            }
        });
    }

    private PdfSerializer() {
    }

    public static String decodeText(byte[] serializedValue) {
        // detectEncoding returns a UTF-16 encoding only when the array has at least two bytes, so
        // the two-byte copy below never gets a negative length; any other input is decoded whole
        // as US-ASCII.
        Encoding encoding = detectEncoding(serializedValue);
        if (!encoding.equals(CodePageEncodings.getEncoding("utf-16BE")) && !encoding.equals(CodePageEncodings.getEncoding("utf-16"))) {
            return encoding.getString(serializedValue, 0, serializedValue.length);
        } else {
            // Skip the two-byte byte order mark
            byte[] result = new byte[serializedValue.length - 2];
            System.arraycopy(serializedValue, 2, result, 0, result.length);
            return encoding.getString(result, 0, result.length);
        }
    }

    public static byte[] writeBoolean(Object value, int indent) {
        // The formatted boolean is lowercased before being turned into ASCII bytes.
        return encodeUnicodeWithBom(StringFormatter.toLower(Convert2.booleanToString(TypeHelper.unbox(value, Boolean.TYPE))));
    }

    public static byte[] writeName(Object value, int indent) {
        // The name is not escaped and is encoded as US-ASCII.
        String serialized = StringFormatter.concat(new String[]{"/", ((ParagraphFrame) value).getName()});
        return CodePageEncodings.getEncoding("us-ascii").getBytes(serialized);
    }

    /**
     * The indent argument is ignored by this writer and by the other scalar writers.
     */
    public static byte[] writeInt(Object value, int indent) {
        return encodeUnicodeWithBom(Convert2.intToString(TypeHelper.unbox(value, Integer.TYPE)));
    }

    public static byte[] writeFloat(Object value, int indent) {
        // The float is widened to double and formatted by formatNumber, the same as writeDouble.
        return encodeUnicodeWithBom(formatNumber(((Float) value).floatValue()));
    }

    public static byte[] writeDouble(Object value, int indent) {
        return encodeUnicodeWithBom(formatNumber(TypeHelper.unbox(value, Double.TYPE).doubleValue()));
    }

    public static byte[] writeObject(Object value, int indent) {
        // The lookup uses the exact type returned by TypeUtils.getType, so a type with no entry in
        // converters throws PsdImageException rather than falling back to a base type.
        if (converters.containsKey(TypeUtils.getType(value))) {
            return converters.get_Item(TypeUtils.getType(value)).serialize(value, indent);
        } else {
            throw new PsdImageException("Can not convert type " + TypeUtils.getType(value));
        }
    }

    public static byte[] encodeAnsiObject(Object value) {
        // Example: a dictionary {A: 1} is first written as "<<\n\t/A 1\n>>". collapseTabs then
        // turns each "\n\t" into a space, giving "<< /A 1\n>>". The result is re-encoded in
        // Windows-1251.
        byte[] unicodeResult = writeObject(value, 0);
        String unicodeString = collapseTabs(CodePageEncodings.getEncoding("Windows-1251").getString(unicodeResult, 0, unicodeResult.length));
        return CodePageEncodings.getEncoding("Windows-1251").getBytes(unicodeString);
    }

    public static byte[] writeDictionary(Object value, int indent) {
        // Example at indent 0 with {A: 1}: "<<\n", then "\t/A", " ", "1" and "\n", then ">>". A
        // nested dictionary value gets "\n" instead of the space and starts its own "<<" one tab
        // deeper.
        ByteStream byteStream = new ByteStream();
        byte[] prefix = encodeUnicodeWithBom(indentBy("<<\n", indent));
        byte[] divider = encodeUnicodeWithBom(indent("\n"));
        byteStream.writeBytes(prefix);
        Iterator iterator = ((Dictionary) value).iterator();

        try {
            while (iterator.hasNext()) {
                KeyValuePair<String, Object> item = (KeyValuePair) iterator.next();
                // Despite the name, this is the separator string between key and value: a newline
                // for a Dictionary value, otherwise a space.
                String valueBytes = separatorFor(item.getValue());
                byteStream.writeBytes(encodeUnicodeWithBom(indentBy(StringFormatter.concat(new String[]{"/", (String) item.getKey()}), indent + 1)));
                byteStream.writeBytes(encodeUnicodeWithBom(valueBytes));
                // Entries go one level deeper than the dictionary's brackets, which stay at the
                // caller's indent.
                byteStream.writeBytes(writeObject(item.getValue(), indent + 1));
                byteStream.writeBytes(divider);
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        byteStream.writeBytes(encodeUnicodeWithBom(indentBy(">>", indent)));
        return byteStream.toByteArray();
    }

    public static Encoding detectEncoding(byte[] serializedValue) {
        // Only a two-byte byte order mark at the start selects UTF-16: FE FF gives big-endian and
        // FF FE gives "utf-16". Shorter or unmarked input falls back to US-ASCII.
        if (serializedValue.length >= 2) {
            if ((serializedValue[0] & 255) == 254 && (serializedValue[1] & 255) == 255) {
                return CodePageEncodings.getEncoding("utf-16BE");
            }

            if ((serializedValue[0] & 255) == 255 && (serializedValue[1] & 255) == 254) {
                return CodePageEncodings.getEncoding("utf-16");
            }
        }

        return CodePageEncodings.getEncoding("us-ascii");
    }

    public static byte[] writeList(Object value, int indent) {
        // Example: [1, 2] becomes "[ 1 2 ]" and an empty list becomes "[ ]". Items stay at the
        // list's own indent, not one deeper.
        ByteStream byteStream = new ByteStream();
        byte[] listStart = encodeUnicodeWithBom("[");
        // The separator is chosen from the first element only, so a list that starts with a
        // Dictionary puts a newline after every item.
        byte[] listDilmiter = encodeUnicodeWithBom(leadingSeparator((List) value));
        byteStream.writeBytes(listStart);
        byteStream.writeBytes(listDilmiter);
        Iterator iterator = ((List) value).iterator();

        try {
            while (iterator.hasNext()) {
                Object item = iterator.next();
                byteStream.writeBytes(writeObject(item, indent));
                byteStream.writeBytes(listDilmiter);
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        byte[] listClose;
        // After a newline separator, the closing bracket is indented to line up with the enclosing
        // level; a space separator keeps it inline.
        if ((listDilmiter[0] & 255) == 10) {
            listClose = encodeUnicodeWithBom(indentBy("]", indent));
        } else {
            listClose = encodeUnicodeWithBom("]");
        }

        byteStream.writeBytes(listClose);
        return byteStream.toByteArray();
    }

    public static byte[] writeByteString(Object value, int indent) {
        // Scans from the end backwards, so each inserted backslash shifts only bytes that have
        // already been visited. Example: a(b becomes a\(b, and the result is wrapped as (a\(b). An
        // existing \( is left as it is.
        byte[] dataBytes = TypeHelper.cast(value, byte[].class);
        ByteStream byteStream = new ByteStream(dataBytes);

        // Escape parentheses that are not already preceded by a backslash
        for (int i = byteStream.size() - 1; i >= 0; --i) {
            byte _byte = byteStream.getByte(i);
            if (_byte == 40 || _byte == 41) {
                int pre = i - 1;
                // Testing i == 0 first keeps getByte from being called with index -1.
                if (i == 0 || byteStream.getByte(pre) != 92) {
                    byteStream.insert(i, backslash);
                }
            }
        }

        byteStream.insert(0, (byte) 40);
        // The closing parenthesis is appended at the final size, which already counts the inserted
        // escapes and the opening parenthesis.
        byteStream.insert(byteStream.size(), (byte) 41);
        return byteStream.toByteArray();
    }

    public static byte[] writeString(Object str, int indent) {
        // The encoded text, preamble included, is copied between the parentheses as it is, with no
        // escaping of its bytes.
        byte[] serialized = encodeText((String) str);
        byte[] result = new byte[serialized.length + 2];
        System.arraycopy(serialized, 0, result, 1, serialized.length);
        result[0] = 40;
        result[result.length - 1] = 41;
        return result;
    }

    public static byte[] writeEntry(String name, byte[] serializedValue, int indent) {
        // Unlike writeDictionary, the entry always puts a newline between the name and the value
        // and another after it. The value bytes must already be serialized by the caller.
        ByteStream byteStream = new ByteStream();
        byte[] divider = encodeUnicodeWithBom(indent("\n"));
        byteStream.writeBytes(encodeUnicodeWithBom(indentBy(StringFormatter.concat(new String[]{"/", name}), indent + 1)));
        byteStream.writeBytes(divider);
        byteStream.writeBytes(serializedValue);
        byteStream.writeBytes(divider);
        return byteStream.toByteArray();
    }

    public static byte[] encodeText(String value) {
        return encodeTextWith(value, (Encoding) null);
    }

    public static byte[] encodeTextWith(String value, Encoding encoding) {
        // A null encoding means UTF-16BE, the case encodeText relies on.
        if (encoding == null) {
            encoding = CodePageEncodings.getEncoding("utf-16BE");
        }

        return prependBom(encoding.getBytes(value), (Encoding) encoding);
    }

    public static byte[] encodeUnicodeWithBom(String value) {
        // Encodes as UTF-16, then converts those bytes to US-ASCII, so the returned bytes are
        // single-byte ASCII with no byte order mark.
        byte[] byteValue = CodePageEncodings.getEncoding("utf-16").getBytes(value);
        return Encoding.convert(CodePageEncodings.getEncoding("utf-16"), CodePageEncodings.getEncoding("us-ascii"), byteValue);
    }

    public static <T> List<java.lang.Object> fillFromList(List<Object> resultList, List<T> tList) {
        // resultList is cleared before copying, so passing the same list as tList leaves it empty.
        // The returned list is resultList itself.
        resultList.clear();
        Iterator iterator = tList.iterator();

        try {
            while (iterator.hasNext()) {
                T item = (T) iterator.next();
                resultList.addItem(item);
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return resultList;
    }

    public static List<java.lang.Object> fillFromDoubles(List<Object> resultList, DoubleList dList) {
        // Replaces resultList's contents with each value of dList in index order and returns the
        // same list.
        resultList.clear();

        for (int i = 0; i < dList.size(); ++i) {
            resultList.addItem(dList.get(i));
        }

        return resultList;
    }

    public static <T> List<T> toList(List<java.lang.Object> objectList) {
        // Elements are added through an unchecked cast, so a wrong element type only fails later
        // when the caller reads it as T. An empty input returns a new empty list.
        List<T> result = new List();
        if (objectList.isEmpty()) {
            return (List) result;
        } else {
            Iterator iterator = objectList.iterator();

            try {
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    result.addItem((T) item);
                }
            }
            finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            return (List) result;
        }
    }

    public static double toDouble(Object value) {
        // Integer values are widened directly; anything else goes through TypeHelper.unbox to
        // double.
        if (TypeHelper.isOfType(value, Integer.class)) {
            return (double) ((Integer) value).intValue();
        } else {
            return TypeHelper.unbox(value, Double.TYPE).doubleValue();
        }
    }

    public static DoubleList toDoubleCollection(List<java.lang.Object> objectList) {
        DoubleList result = new DoubleList();
        Iterator iterator = objectList.iterator();

        try {
            while (iterator.hasNext()) {
                result.add(((Double) iterator.next()).doubleValue());
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return result;
    }

    public static double[] toDoubleArray(List<java.lang.Object> objectList) {
        // The array is sized from size() up front and filled in iteration order.
        double[] result = new double[objectList.size()];
        int i = 0;
        Iterator iterator = objectList.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            result[i++] = toDouble(item);
        }

        return result;
    }

    private static String collapseTabs(String unicodeString) {
        String prevCollapsed;
        // Halves runs of tabs until the string stops changing, so any run ends up as a single tab.
        // Example: "\n\t\t/X" becomes "\n\t/X", and the final replace turns it into " /X".
        do {
            prevCollapsed = unicodeString;
            unicodeString = StringFormatter.replace(unicodeString, "\t\t", "\t");
        } while (!StringFormatter.areEqual(unicodeString, prevCollapsed));

        return StringFormatter.replace(prevCollapsed, "\n\t", " ");
    }

    private static String formatNumber(double value) {
        // The pattern always keeps at least one decimal digit, so 2 gives "2.0". Any ',' the
        // formatter produces is forced to '.', the PDF decimal mark.
        return StringFormatter.replaceChar(DoubleHashes.format(value, numberFormat, CultureInfo2.getInvariantCulture()), ',', '.');
    }

    private static String leadingSeparator(List<java.lang.Object> list) {
        // An empty list gets a space, which also makes writeList close with an unindented bracket.
        return list.isEmpty() ? " " : separatorFor(list.get_Item(0));
    }

    private static String separatorFor(Object o) {
        // The class must equal Dictionary exactly, so a subclass instance gets a space. A null
        // value throws NullPointerException here.
        return o.getClass() == Dictionary.class ? "\n" : " ";
    }

    private static byte[] prependBom(byte[] value, Encoding encoding) {
        // The preamble comes from the encoding itself, so an encoding with an empty preamble adds
        // nothing.
        byte[] bom = encoding.getPreamble();
        byte[] result = new byte[value.length + bom.length];
        System.arraycopy(bom, 0, result, 0, bom.length);
        System.arraycopy(value, 0, result, bom.length, value.length);
        return result;
    }

    private static String indent(String value) {
        return indentBy(value, 0);
    }

    private static String indentBy(String value, int indent) {
        // Prepends indent tab characters; zero or a negative count returns the value unchanged.
        // Example: indentBy(">>", 2) gives "\t\t>>".
        TextBuilder2 buffer = new TextBuilder2();

        for (int i = 0; i < indent; ++i) {
            buffer.append("\t");
        }

        buffer.append(value);
        return buffer.toString();
    }

    // Drops the backslash in front of an escaped backslash or opening parenthesis
    public static byte[] unescape(byte[] source) {
        // Example: bytes a \ ( b give a ( b. At i = 1 the backslash is skipped and the '(' at
        // index 2 is written, and the loop then ends before the last byte. An escaped ')' keeps
        // its backslash.
        ByteStream dest = new ByteStream();

        // The last byte is left out of the loop and always appended below, so it is never treated
        // as the start of an escape pair.
        for (int i = 0; i < source.length - 1; ++i) {
            if (source[i] == 92 && (source[i + 1] == 92 || (source[i + 1]) == 40)) {
                ++i;
                // If the skipped backslash was followed by the final byte, the loop stops so that
                // byte is added only once, by the line after the loop.
                if (i + 1 == source.length) {
                    break;
                }
            }

            dest.addByte(source[i]);
        }

        // The source must hold at least one byte, or this index is -1 and throws.
        dest.addByte(source[source.length - 1]);
        return dest.toArray();
    }

    // Puts a backslash in front of every backslash and opening parenthesis except the last byte
    public static byte[] escape(byte[] source) {
        // Example: a ( b becomes a \ ( b. A trailing backslash or '(' is copied unescaped because
        // the loop stops one byte early.
        ByteStream dest = new ByteStream(source.length);

        for (int i = 0; i < source.length - 1; ++i) {
            if (source[i] == 92 || source[i] == 40) {
                dest.addByte((byte) 92);
            }

            dest.addByte(source[i]);
        }

        // As in unescape, an empty source throws here.
        dest.addByte(source[source.length - 1]);
        return dest.toArray();
    }

    /**
     * A delegate-style wrapper around one serialize function. Besides direct calls to serialize,
     * it allows an asynchronous begin/end pair that stores the result on the delegate between the
     * two calls.
     */
    private abstract static class ObjectWriter<T1> extends MulticastDelegate {
        public abstract byte[] serialize(T1 value, int indent);

        public final IAsyncResult beginSerialize(T1 value, int indent, final AsyncCallback callback, Object state) {
            // The operation runs serialize with the captured arguments and hands the bytes to
            // pushResult for endSerialize to read.
            return AsyncDispatcher.begin(new AsyncOperation<IAsyncResult>(this, callback, state) {
                @Override
                public void run() {
                    ObjectWriter.this.pushResult(ObjectWriter.this.serialize(value, indent));
                }
            });
        }

        public final byte[] endSerialize(IAsyncResult asyncResult) {
            // Must be given the IAsyncResult from beginSerialize on this same writer. The result
            // is then read back through peekResult and cast to byte[].
            AsyncDispatcher.end(this, asyncResult);
            return (byte[]) this.peekResult();
        }
    }
}
