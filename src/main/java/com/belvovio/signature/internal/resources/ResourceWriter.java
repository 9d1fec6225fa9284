/*
 * Collects named resources in a table and, when generate or close runs, writes them to a stream as
 * one binary resource image. The add methods only check and store values. generate walks the table
 * once, writing each name into a text buffer and each value into a data buffer, and collects a
 * type table for values that are not written inline. It then writes the header, counts, type
 * names, padding, the hash and name-offset tables, the data offset and both buffers. The table
 * reference also serves as the open flag: generate sets it to null, so adding or generating again
 * throws, and close only generates if that has not yet happened.
 */
package com.belvovio.signature.internal.resources;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Decimal2;
import com.belvovio.signature.internal.arrayutil.MemoryUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.core.platform.runtime.internal.arrayutil.StringComparer;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TimeSpan;
import com.belvovio.signature.internal.core.platform.runtime.internal.arrayutil.TypeKind;
import com.belvovio.signature.internal.core.platform.runtime.internal.arrayutil.TypeResolver;
import com.belvovio.signature.internal.c.a.b.internal.formatter.BinaryFormatter;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.core.platform.runtime.internal.convert.Formatter;
import com.belvovio.signature.internal.c.a.b.internal.convert.StreamingContext;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections4.DictionaryEnumerator;
import com.belvovio.signature.internal.core.platform.runtime.internal.collections4.Hashtable3;
import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.core.platform.runtime.internal.ms.System.Text.CharsetHolder;

import java.util.Iterator;

/**
 * Writes named resources to a stream.
 */
public final class ResourceWriter implements IResourceWriter, Releasable {
    /**
     * The stream.
     */
    private AsyncStream stream;
    /**
     * Resources added so far; null once generated or closed.
     */
    private Hashtable3 writer;

    /**
     * Initializes a new instance of the ResourceWriter class
     * that writes data to the Stream stream
     * @param stream The stream
     */
    public ResourceWriter(AsyncStream stream) {
        // The table is created before the argument checks, and duplicate names are detected
        // according to the default string comparer.
        this.writer = new Hashtable3(StringComparer.getDefault());
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        // Read-only streams are rejected here rather than failing later inside generate.
        if (!stream.canWrite()) {
            throw new ArgumentException2("Stream was not writable.");
        }
        this.stream = stream;
    }

    /**
     * Initializes a new instance of the
     * ResourceWriter class that writes data to
     * the 'fileName' file.
     *
     * @param fileName The name of the file to write.
     */
    public ResourceWriter(String fileName) {
        this.writer = new Hashtable3(StringComparer.getDefault());
        if (fileName == null) {
            throw new ArgumentNullException2("fileName");
        }
        // closeResources finishes whichever stream is held, whether it was passed in or opened
        // here.
        this.stream = new FileStream2(fileName, 2, 2);
    }

    /**
     * Adds the bytes 'value' to the list of resources,
     * under the name 'name'.
     *
     * @param name  The resource name.
     * @param value The resource value.
     */
    @Override
    public void addResource(String name, byte[] value) {
        // All three overloads check in the same order: null name, then closed writer, then
        // duplicate name. Values themselves are not checked, and a null value is later written as
        // the -1 marker.
        if (name == null) {
            throw new ArgumentNullException2("name");
        }
        if (writer == null) {
            throw new InvalidOperationException2(
                    "The resource writer has already been closed and cannot be edited");
        }
        if (writer.get(name) != null) {
            throw new ArgumentException2(StringHelper.concat(new String[]{
                    "Resource already present: ", name}));
        }
        // The value is stored as given; its encoding is chosen only in generate.
        writer.addItem(name, value);
    }

    /**
     * Adds an object to the list of resources, under the name
     * 'name'.
     *
     * @param name  The resource name.
     * @param value The resource value.
     */
    @Override
    public void addResource(String name, Object value) {
        if (name == null) {
            throw new ArgumentNullException2("name");
        }
        if (writer == null) {
            throw new InvalidOperationException2(
                    "The resource writer has already been closed and cannot be edited");
        }
        if (writer.get(name) != null) {
            throw new ArgumentException2(StringHelper.concat(new String[]{
                    "Resource already present: ", name}));
        }
        // addSerializedResource also uses this overload to store its SerializedData wrapper.
        writer.addItem(name, value);
    }

    /**
     * Adds a string to the list of resources,
     * under the name 'name'.
     */
    @Override
    public void addResource(String name, String value) {
        if (name == null) {
            throw new ArgumentNullException2("name");
        }
        if (writer == null) {
            throw new InvalidOperationException2(
                    "The resource writer has already been closed and cannot be edited");
        }
        if (writer.get(name) != null) {
            throw new ArgumentException2(StringHelper.concat(new String[]{
                    "Resource already present: ", name}));
        }
        // Arguments whose static type is String bind to this overload, but they end up in the same
        // table as objects.
        writer.addItem(name, value);
    }

    @Override
    public void close() {
        closeResources(true);
    }

    @Override
    public void release() {
        closeResources(true);
    }

    private void closeResources(boolean disposing) {
        // With disposing true, pending resources are written out before the stream is finished, so
        // closing is enough to produce the output.
        if (disposing) {
            if (writer != null) {
                generate();
            }
            if (stream != null) {
                stream.finish();
            }
            MemoryUtil.release(this);
        }

        // The fields are cleared on every path, so a second close neither regenerates nor finishes
        // the stream again, and getStream returns null afterwards.
        writer = null;
        stream = null;
    }

    public void addSerializedResource(String alias, String fullTypeName, byte[] cilData) {
        if (alias == null) {
            throw new ArgumentNullException2("name");
        }
        if (fullTypeName == null) {
            throw new ArgumentNullException2("typeName");
        }
        if (cilData == null) {
            throw new ArgumentNullException2("serializedData");
        }

        // Wrapping sends the entry down the SerializedData branch in generate: the bytes are
        // copied out verbatim and the type name is entered in the type table.
        this.addResource(alias, new SerializedData(fullTypeName, cilData));
    }

    @Override
    public void generate() {
        // generate can run only once per writer, because it ends by setting the table to null.
        if (this.writer == null) {
            throw new InvalidOperationException2(
                    "The resource writer has already been closed and cannot be edited");
        }

        // rw writes straight to the target, while the other writers fill memory buffers whose
        // lengths must be known before the data offset is written.
        BinaryWriter rw = new BinaryWriter(this.stream, CharsetHolder.getUTF8());
        Formatter formatter = new BinaryFormatter(null, new StreamingContext(
                12));

        // write header && metadata
        rw.writeInt32(ResourceFormat.magicNumber);
        rw.writeInt32(ResourceFormat.headerVersion);
        // The header is built in a buffer so that its byte length can be written ahead of it,
        // which lets a reader skip over it.
        ByteBuffer2 sbHeader = new ByteBuffer2();
        BinaryWriter chr = new BinaryWriter(sbHeader, CharsetHolder.getUTF8());

        chr.writeString(TypeHelper.typeOf(EncodingMode.class).describe());
        chr.writeString(TypeHelper.typeOf(Segment.class).getFullName());

        int headerLength = (int) sbHeader.length();
        rw.writeInt32(headerLength);
        rw.writeBytes(sbHeader.getBuffer(), 0, headerLength);

        // Names go through a Unicode writer into texts, while values go through a UTF-8 writer
        // into dataLayer.
        ByteBuffer2 texts = new ByteBuffer2();
        BinaryWriter strw = new BinaryWriter(texts, CharsetHolder.getUnicode());
        ByteBuffer2 dataLayer = new ByteBuffer2();
        BinaryWriter dataw = new BinaryWriter(dataLayer, CharsetHolder.getUTF8());
        ItemList typeList = new ItemList();

        // keyHashes and namePositions are parallel arrays, indexed by pos and filled in the
        // table's enumeration order.
        int keyCount = writer.size();
        int[] keyHashes = new int[keyCount];
        int[] namePositions = new int[keyCount];

        // write data
        int pos = 0;
        DictionaryEnumerator iterator = writer.getEnumerator();
        while (iterator.hasNext()) {
            keyHashes[pos] = computeNameHash((String) iterator.getKey());
            // This records where the name starts inside the texts buffer, not inside the final
            // stream.
            namePositions[pos] = (int) (strw.getBaseStream().getPosition());
            strw.writeString((String) iterator.getKey());

            // Each name is followed by the offset of its value inside the data buffer, taken
            // before the value is written.
            strw.writeInt32((int) (dataw.getBaseStream().getPosition()));

            // A null value is written as varint -1, which is the five bytes FF FF FF FF 0F. pos is
            // still advanced so the parallel arrays stay aligned.
            if (iterator.getValue() == null) {
                writeVarint(dataw, -1);
                pos++;
                continue;
            }

            SerializedData serleaf = TypeHelper.cast(iterator.getValue(), SerializedData.class);
            TypeKind tk = serleaf != null ? null : TypeResolver.typeOf(iterator.getValue());
            // The type key is the stored type name for serialized entries and the resolved
            // TypeKind for all other values.
            Object owner = (serleaf != null ? serleaf.typeName : tk);

            // primitive type codes are written inline and need no type table entry
            switch (tk != null && !tk.isValueTypeDerived() ? TypeKind.getPrimitiveCodeOf(tk)
                    : serleaf != null ? TypeKind.getPrimitiveCodeOf(TypeKind.getTypeByName(serleaf.typeName))
                    : -1) {
                // Primitive codes 5 to 16 and 18 get no type-index prefix. The switch key is -1
                // when neither a non-value-derived kind nor a serialized type name applies, and -1
                // falls to the default case.
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 18:
                    break;
                default:
                    // In the default case, TimeSpan, ByteBuffer2 and byte[] are also exempt; any
                    // other key is added to typeList once and then referred to by its index.
                    if (tk == TypeHelper.typeOf(TimeSpan.class)
                            || tk == TypeHelper.typeOf(ByteBuffer2.class)
                            || tk == TypeHelper.typeOf(byte[].class)) {
                        break;
                    }
                    if (!typeList.contains(owner)) {
                        typeList.addItem(owner);
                    }

                    // Example: the first distinct type has index 0, giving varint 64, which is the
                    // single byte 0x40. The 65th type gives 128, which is written as 0x80 0x01.
                    writeVarint(dataw, 64 + typeList.indexOf(owner));
                    break;
            }

            if (serleaf != null) {
                // Serialized bytes are written raw, with no length prefix.
                dataw.writeBytes((byte[]) serleaf.data);

            } else if (tk == TypeHelper.typeOf(byte.class)) {
                // Each inline branch writes a one-byte type code followed by the value in
                // fixed-width form; for example, an int becomes code 8 followed by four bytes.
                dataw.writeByte((byte) 4);
                dataw.writeByte(((Byte) iterator.getValue()).byteValue());

            } else if (tk == TypeHelper.typeOf(Decimal2.class)) {
                dataw.writeByte((byte) 14);
                dataw.writeDecimal(((Decimal2) iterator.getValue()));

            } else if (tk == TypeHelper.typeOf(DateTimeValue.class)) {
                dataw.writeByte((byte) 15);
                // Dates are stored as the 64-bit value from getBinaryValue, and spans further down
                // are stored as their 64-bit tick count.
                dataw.writeInt64(((DateTimeValue) iterator.getValue()).getBinaryValue());

            } else if (tk == TypeHelper.typeOf(double.class)) {
                dataw.writeByte((byte) 13);
                dataw.writeDouble(((Double) iterator.getValue()).doubleValue());

            } else if (tk == TypeHelper.typeOf(short.class)) {
                dataw.writeByte((byte) 6);
                dataw.writeInt16(((Short) iterator.getValue()).shortValue());

            } else if (tk == TypeHelper.typeOf(int.class)) {
                dataw.writeByte((byte) 8);
                dataw.writeInt32(((Integer) iterator.getValue()).intValue());

            } else if (tk == TypeHelper.typeOf(long.class)) {
                dataw.writeByte((byte) 10);
                dataw.writeInt64(((Long) iterator.getValue()).longValue());

            } else if (tk == TypeHelper.typeOf(byte.class)) {
                dataw.writeByte((byte) 5);
                dataw.writeByte(((Byte) iterator.getValue()).byteValue());

            } else if (tk == TypeHelper.typeOf(float.class)) {
                dataw.writeByte((byte) 12);
                dataw.writeFloat(((Float) iterator.getValue()).floatValue());

            } else if (tk == TypeHelper.typeOf(String.class)) {
                dataw.writeByte((byte) 1);
                dataw.writeString((String) iterator.getValue());

            } else if (tk == TypeHelper.typeOf(TimeSpan.class)) {
                dataw.writeByte((byte) 16);
                dataw.writeInt64(((TimeSpan) iterator.getValue()).getTicks());

            } else if (tk == TypeHelper.typeOf(int.class)) {
                dataw.writeByte((byte) 7);
                dataw.writeUInt16(((Integer) iterator.getValue()).intValue());

            } else if (tk == TypeHelper.typeOf(long.class)) {
                dataw.writeByte((byte) 9);
                dataw.writeUInt32(((Long) iterator.getValue()).longValue());

            } else if (tk == TypeHelper.typeOf(long.class)) {
                dataw.writeByte((byte) 11);
                dataw.writeUInt64(((Long) iterator.getValue()).longValue());
            } else if (tk == TypeHelper.typeOf(byte[].class)) {
                // Byte arrays are written as code 32, then a uint32 length, then the bytes. A
                // ByteBuffer2 takes the same layout under code 33 after being copied to an array.
                dataw.writeByte((byte) 32);
                byte[] arr = (byte[]) iterator.getValue();

                dataw.writeUInt32((long) arr.length);
                dataw.writeBytes(arr, 0, arr.length);
            } else if (tk == TypeHelper.typeOf(ByteBuffer2.class)) {
                dataw.writeByte((byte) 33);
                byte[] arr = ((ByteBuffer2) iterator.getValue()).toArray();

                dataw.writeUInt32((long) arr.length);
                dataw.writeBytes(arr, 0, arr.length);
            } else {
                // Any other value is handed to the BinaryFormatter, which writes directly into the
                // data stream.
                formatter.serialize(dataw.getBaseStream(), iterator.getValue());
            }
            pos++;
        }

        DotNetArray.writeAll(DotNetArray.toBytes(keyHashes), DotNetArray.toBytes(namePositions));
        // write meta
        rw.writeInt32(2);
        rw.writeInt32(keyCount);
        rw.writeInt32(typeList.size());
        Iterator ie = typeList.getEnumerator();

        // TypeKind entries are written as their description, and serialized entries as their
        // stored type name.
        while (ie.hasNext()) {
            Object o = ie.next();
            if (o instanceof TypeKind) {
                rw.writeString(((TypeKind) o).describe());
                continue;
            }
            rw.writeString((String) o);
        }

        // for alignment
        int alignment = (int) (rw.getBaseStream().getPosition() & 7L);
        int padCount = 0;
        if (alignment != 0) {
            padCount = 8 - alignment;
        }
        for (int i = 0; i < padCount; i++) {
            rw.writeByte((byte) ("PAD".charAt(i % 3)));
        }

        // keyCount hashes are written first, then keyCount name offsets, both in the same order as
        // the names in texts.
        for (int i = 0; i < keyCount; i++) {
            rw.writeInt32(keyHashes[i]);
        }

        for (int i = 0; i < keyCount; i++) {
            rw.writeInt32(namePositions[i]);
        }

        // This is the absolute offset of the data section: the current position plus the text
        // bytes plus the four bytes of this int itself. Example: position 200 with 60 text bytes
        // gives 264.
        rw.writeInt32((int) (rw.getBaseStream().getPosition()) + (int) texts.length()
                + 4);
        rw.writeBytes(texts.getBuffer(), 0, (int) texts.length());
        rw.writeBytes(dataLayer.getBuffer(), 0, (int) dataLayer.length());
        // The buffer writers are closed only after their contents have been copied into the
        // output.
        strw.close();
        dataw.close();

        rw.flush();
        // Setting the table to null marks the writer as generated, which makes closeResources skip
        // generating again.
        this.writer = null;
    }

    /**
     * Computes the hash code of a string.
     *
     */
    private int computeNameHash(String s) {
        // Starts at 5381 and, for each char, computes hash times 33 (the shift plus the add) and
        // then XORs in the char, because + binds tighter than ^. Masking keeps the value within 32
        // bits. Example: "A" gives 5381*33 = 177573, and 177573 ^ 65 = 177636.
        long hash = 5381;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            hash = ((hash << 5) & 0xFFFFFFFFL) + (hash & 0xFFFFFFFFL) ^ s.charAt(i);
        }
        return (int) (hash & 0xFFFFFFFFL);
    }

    /**
     * Writes an integer value in a compact format.
     */

    private void writeVarint(BinaryWriter m, int num) {
        // Writes seven bits per byte, lowest group first, with the high bit set while more bytes
        // follow. Example: 300 becomes 0xAC 0x02.
        int part;
        byte flag;

        do {
            // The 25-bit mask turns the arithmetic shift into a logical one, so negative numbers
            // still reach zero and the loop ends after at most five bytes.
            part = num >> 7 & 0x1FFFFFF;
            flag = (byte) (num & 0x7f);

            if (part != 0) {
                flag = (byte) (flag & 0xff | 0x80);
            }

            m.writeByte(flag);

            num = part;
        } while (num != 0);
    }

    /**
     * Carries already-serialized bytes together with the type name that generate puts in the type
     * table.
     */
    private static class SerializedData {
        public String typeName;

        public byte[] data;

        public SerializedData(String typeName, byte[] cilData) {
            this.typeName = typeName;
            // Cloning copies the array, so changes the caller makes afterwards do not affect what
            // is written.
            this.data = (byte[]) cilData.clone();
        }
    }

    /**
     * This returns null once the writer has been closed.
     */
    AsyncStream getStream() {
        return stream;
    }
}
