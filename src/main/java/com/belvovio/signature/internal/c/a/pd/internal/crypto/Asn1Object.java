/*
 * Holds one ASN.1 node in tag-length-value form, either as raw content bytes or as an ordered list
 * of child nodes, and converts between that tree and bytes. Decoding starts at decode or
 * decodeFrom, which peeks the identifier octet and dispatches to decodePrimitive or
 * decodeConstructed. Both go through readHeader and readLength, and decodeConstructed builds child
 * nodes that recurse through decodeFrom. Encoding runs the other way through encode, which writes
 * the tag, the length from getLength, and then the content or each child's encoding. The body
 * length is cached per node and is cleared only by setContent and addChild.
 */
package com.belvovio.signature.internal.c.a.pd.internal.crypto;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Int64Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.EndOfStreamException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class represents an ASN.1 component.
 */
public class Asn1Object {
    private static final Logger LOGGER = DebugLog.getLogger(Asn1Object.class.getName());

    /** Mask of the tag class bits in the identifier octet (0xC0) */
    protected static final byte CLASS_MASK = (byte) 0xC0;
    /** The identifier octet's constructed bit (0x20) */
    protected static final byte CONSTRUCTED_FLAG = (byte) 0x20;

    /**
     * The whole identifier octet, class bits and constructed bit included; getTagClassAndNumber
     * strips only the constructed bit from it.
     */
    private byte tag;
    /**
     * Leading octet of a BIT STRING (class and number 3); it is kept out of content, and encode
     * writes it back right after the length.
     */
    private byte unusedBits;
    /**
     * Raw value bytes of a primitive node; null when the node was built with children or without
     * content. When non-null, calculateLength measures it instead of the children.
     */
    private byte[] content;
    /**
     * Set while decoding a constructed node and by the copy constructor; addChild does not set it,
     * and isIndefiniteLength follows it up to the root.
     */
    private Asn1Object parent;
    private GenericList<Asn1Object> children;
    /**
     * Set only on a root node by readHeader, and true when its length octet decodes to zero; child
     * nodes consult the root's flag instead.
     */
    private boolean indefinite;
    /**
     * One-element holder for the cached body length; null means calculateLength must run again on
     * the next getLength call.
     */
    private Long[] cachedLength = new Long[1];

    /**
     * Constructs a new instance of this class.
     */
    protected Asn1Object() {
        this.init();
    }

    /**
     * Decodes the specified bytes to get object.
     * @param encoded bytes.
     */
    public Asn1Object(byte[] encoded) {
        this();
        this.decode(encoded);
    }

    /**
     * Decodes data from the specified stream to get object.
     * @param stream from which object will be decoded.
     */
    public Asn1Object(Stream stream) {
        this();
        // The whole stream is read from position zero, whatever its current position; its length
        // is narrowed to int, so the stream must fit in one array.
        byte[] encoded = new byte[(int) stream.getLength()];
        stream.setPosition(0);
        stream.read(encoded, 0, (int) stream.getLength());
        this.decode(encoded);
    }

    /**
     * Creates copy of object.
     */
    public Asn1Object(Asn1Object asn1) {
        // Round-trips through the encoded bytes, so the copy gets its own child tree; it shares
        // the parent reference but is not added to that parent's children.
        this(asn1.getEncoded());
        this.parent = asn1.parent;
    }

    public Asn1Object(String fileName) {
        this();
        FileStream2 fStream = new FileStream2(fileName, 3, 1);
        try {
            byte[] encoded = new byte[(int) fStream.getLength()];
            fStream.read(encoded, 0, encoded.length);
            this.decode(encoded);
        } finally {
            if (fStream != null) {
                fStream.dispose();
            }
        }
    }

    /**
     * Creates constructed ASN.1 object.
     */
    public Asn1Object(byte tag, Asn1Object child) {
        // The child's parent field is left unchanged, and a null child is ignored by addChild,
        // which leaves the object with no children.
        this.init();
        this.tag = tag;
        this.addChild(child);
    }

    /**
     * Creates primitive ASN.1 object or constructed.
     */
    public Asn1Object(byte tag, byte[] content) {
        this.init();
        this.tag = tag;

        // The array is stored as given, not copied, and the tag is not checked for the constructed
        // bit, so a tag that has the bit can still carry raw content.
        this.content = content;
    }

    /**
     * Creates primitive ASN.1 object.
     */
    public Asn1Object(int tag, byte[] content) {
        this((byte) tag, content);
    }

    /**
     * Creates primitive ASN.1 object.
     */
    public Asn1Object(byte tag) {
        this(tag, (byte[]) null);
    }

    /**
     * Creates primitive ASN.1 object.
     */
    public Asn1Object(int tag) {
        this((byte) tag);
    }

    /**
     * Returns content of constructed or primitive object as array of bytes.
     */
    public byte[] getContentBytes() {
        MemoryStream2 stream = new MemoryStream2();
        // For a BIT STRING the unused-bits octet is not part of this result, unlike in encode.
        if (this.getCount() == 0) {
            if (this.content != null)
                stream.write(this.content, 0, this.content.length);
        } else {
            for (int i = 0; i < this.getCount(); i++) {
                // Each child contributes its full tag-length-value encoding, so the result is this
                // node's body as encode writes it.
                this.getChild(i).encode(stream);
            }
        }
        stream.setPosition(0);
        return stream.toArray();
    }

    /**
     * Sets bytes as object's content.
     */
    public void setContent(byte[] value) {
        // A node with children gets its bytes from them, so raw content is refused here; addChild
        // has no matching check in the other direction.
        if (this.children.size() > 0)
            throw new CssException("Can't assign value to constructed object.");
        this.content = value;
        // Only this node's cache is cleared; ancestors keep their cached lengths.
        this.cachedLength[0] = null;
    }

    /**
     * Gets calculated length of ASN.1 object.
     */
    public final long getLength() {
        // The body length is computed once and then reused until setContent or addChild clears it.
        if (this.cachedLength[0] == null) {
            this.cachedLength[0] = this.calculateLength();
        }
        return cachedLength[0];
    }

    /**
     * Gets length of encoded object's data.
     */
    public final long getEncodedLength() {
        long length = this.getLength();
        // Example: a 300-byte body needs a 3-octet length field (0x82 0x01 0x2C), so the total is
        // 1 + 3 + 300 = 304. The tag always counts as a single octet.
        return 1 /*tag*/ + this.getLengthFieldSize(length) + length;
    }

    /**
     * Encodes data of ASN.1 object into array of bytes.
     */
    public byte[] getEncoded() {
        MemoryStream2 stream = new MemoryStream2();
        this.encode(stream);
        stream.setPosition(0);
        return stream.toArray();
    }

    /**
     * Gets parent of this object.
     *
     * @return parent of this component or null if it is the root
     */
    public Asn1Object getParent() {
        return this.parent;
    }

    /**
     * Gets child object by specified index.
     */
    public Asn1Object getChild(int index) {
        // An index at or past the end gives null instead of throwing; select relies on this to
        // turn a bad path into null.
        return index < this.children.size() ? this.children.get_Item(index) : null;
    }

    /**
     * Selects the single object specified by the given path
     *
     * @param selector Example: "/0/2/0"
     * @return ASN1 object (or <code>null</code>) if not found
     */
    public Asn1Object select(String selector) {
        // A null or blank selector selects this object itself.
        if (selector != null && !StringHelper.equals(StringHelper.trim(selector), StringHelper.EMPTY)) {

            Asn1Object child = this;
            // The first element is always skipped, because a leading slash leaves an empty string
            // there. With "/0/2/0" the loop takes child 0, then its child 2, then that child's
            // child 0.
            String[] pathElements = StringHelper.split(StringHelper.trim(selector), '/');
            try {
                for (int i = 1; i < pathElements.length; i++) {
                    // A non-numeric element throws NumberFormatException, and stepping on from a
                    // null child throws NullPointerException; both are caught below and yield
                    // null.
                    int index = Integer.parseInt(pathElements[i]);
                    child = child.getChild(index);
                }
            } catch (RuntimeException jre) {
                LOGGER.log(Level.INFO, "Exception occur", jre);
                child = null;
            }
            return child;
        }
        return this;
    }

    /**
     * Gets number of constructions.
     */
    public long getCount() {
        return this.children.size();
    }

    /**
     * Gets identifier tag of this component.
     *
     * @return tag as byte.
     */
    public byte getTag() {
        return tag;
    }

    /**
     * Sets identifier tag of this component.
     */
    public void setTag(byte tag) {
        this.tag = tag;
    }

    /**
     * Gets the tag's class and number information. It doesn't contain constructed bit.
     *
     * @return byte tag's class and number
     */
    public int getTagClassAndNumber() {
        // Example: tag 0x30 gives 0x10 (16, SEQUENCE), and tag 0xA0 gives 0x80.
        return this.stripConstructedBit(this.tag);
    }

    public byte getTagNumber() {
        // Clearing the two class bits after the constructed bit leaves the low five bits, so tag
        // 0xA3 yields 3.
        return (byte) (getTagClassAndNumber() & 0xFF & ~CLASS_MASK);
    }
    /**
     * Checks if constructed bit of tag is set.
     *
     * @return true if object is constructed, false otherwise
     */
    public boolean isConstructed() {
        return this.hasConstructedBit(this.tag);
    }

    /**
     * Gets the value represented by this class as String, if the object is a Object Identifier.
     *
     * @return the OID value
     */
    public String getObjectIdentifier() {
        // 6 is the OBJECT IDENTIFIER tag
        if (this.getTagClassAndNumber() != 6) {
            throw new CssException("ASN1 value is not an object identifier");
        }
        // The first content octet packs the first two arcs as 40 * first + second; a value of 42
        // gives "1.2".
        String oid = StringHelper.concat(new String[]{IntParser.toString(TypeConverter.toInt(this.content[0], 6) / 40),
                ".",
                IntParser.toString(TypeConverter.toInt(this.content[0], 6) % 40)});
        // The remaining arcs are base-128 numbers with seven bits per octet and the high bit set
        // on every octet except the last. The inner loop advances i across one arc's octets, and
        // the outer i++ moves on to the next arc. Example: 0x86 0x48 gives (6 << 7) + 0x48 = 840.
        for (int i = 1; i < this.content.length; i++) {
            try {
                long value = 0;
                boolean end = false;
                while (!end) {
                    value = (value << 7) + (long) ((this.content[i] & 0xFF & 0x7f));
                    if ((this.content[i] & 0xFF & 0x80) == 0) {
                        end = true;
                    } else {
                        i++;
                    }
                }
                oid = StringHelper.concat(oid, StringHelper.concat(new String[]{".", Int64Helper.toString(value)}));
            } catch (RuntimeException jre) {
                // An arc whose last octet still has the high bit set drives i past the end, and
                // the resulting index exception is reported as CssException.
                LOGGER.log(Level.INFO, "Exception occur", jre);
                throw new CssException("Incorrect OID value");
            }
        }
        return oid;
    }

    /**
     * Gets the value represented by this class as int.
     *
     * @return integer value
     */
    public int getInteger() {
        // Only the constructed bit is checked, so any primitive tag is read as an integer.
        if (this.isConstructed()) {
            throw new CssException("ASN1 object is not primitive");
        }
        try {
            int value = 0;
            // Octets are read big-endian and unsigned with no sign extension: 0x01 0x00 gives 256,
            // and a single 0xFF gives 255. With more than four octets the earlier ones are shifted
            // out, and only the last four remain.
            for (byte b : this.content) {
                int i = b & 0xFF;
                value = (value << 8) + i;
            }
            return value;
        } catch (RuntimeException jre) {
            // A null content makes the loop throw, and that is reported as CssException.
            LOGGER.log(Level.INFO, "Exception occur", jre);
            throw new CssException("Incorrect INT value");
        }
    }

    /**
     * Unescape backslashes.
     */
    protected static byte[] unescapeBytes(byte[] buffer) {
        // Maps the character after a backslash to the byte it stands for. A backslash before a
        // carriage return maps to a marker that is dropped below, so that pair is removed
        // entirely.
        Dictionary2<Character, Character> escapeChars = new Dictionary2<Character, Character>(10);
        escapeChars.set_Item('n', '\n');
        escapeChars.set_Item('r', '\r');
        escapeChars.set_Item('t', '\t');
        escapeChars.set_Item('f', '\f');
        escapeChars.set_Item('b', '\b');
        escapeChars.set_Item(')', ')');
        escapeChars.set_Item('(', '(');
        escapeChars.set_Item('\\', '\\');
        escapeChars.set_Item('\r', '\0');

        GenericList<Byte> buf = new GenericList<Byte>(buffer.length);
        for (int i = 0; i < buffer.length; ) {
            if ((buffer[i] & 0xFF) == '\\') {
                // A backslash followed by a character that is not in the table is dropped on its
                // own, and the character is copied on the next pass, so "\q" becomes "q".
                if (escapeChars.containsKey(TypeConverter.toChar(buffer[i + 1], 6))) {
                    // The backslash and carriage-return pair adds nothing, but i still moves past
                    // both bytes.
                    if ((buffer[i + 1] & 0xFF) != '\r') {
                        // The mapped character is added as one byte; for example, a backslash
                        // followed by 'n' becomes byte 10.
                        buf.addItem(TypeConverter.toByte(CharUtil.toString(escapeChars.get_Item(TypeConverter.toChar(buffer[i + 1], 6))).charAt(0), 4));
                    }
                    i += 2;
                } else {
                    i++;
                }
            } else {
                buf.addItem(buffer[i]);
                i++;
            }
        }
        // Copies the boxed list into a plain array of exactly the kept size.
        byte[] data = new byte[buf.size()];
        for (int i = 0; i < buf.size(); i++) {
            data[i] = buf.get_Item(i);
        }
        return data;
    }

    protected static byte[] fromHex(String hex) {
        // Two hex digits make one byte, so the string length must be even; "1F" gives 0x1F.
        byte[] ret = new byte[hex.length() / 2];

        int b = 0;
        // Indexed by the uppercased digit minus '0', so lowercase digits also work, and characters
        // outside '0' to 'F' index outside the table.
        int[] digits = {0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09,   // 0-9
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,                   // : - @
                0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F                         // A-F
        };
        for (int i = 0; i < hex.length(); i += 2) {
            ret[b] = (byte) ((digits[CharUtil.toUpper(hex.charAt(i)) - '0'] << 4) | digits[CharUtil.toUpper(hex.charAt(i + 1)) - '0']);
            b++;
        }
        return ret;
    }

    protected static byte[] getBytes(String value) {
        if (value == null)
            return new byte[0];

        int index = 0;
        // Each char becomes its low eight bits, so only characters up to 0xFF keep their value;
        // the output has exactly one byte per char.
        byte[] buffer = new byte[value.length()];
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            buffer[index++] = (byte) ch;
        }
        return buffer;
    }

    protected static String toHexString(byte[] value) {
        // Removes any '-' separators from the text BitConverter2.getString produces before
        // changeCase runs.
        return StringHelper.changeCase(StringHelper.replace(BitConverter2.getString(value), "-", StringHelper.EMPTY));
    }

    public String toPaddedHex(int length) {
        // Pads on the right with '0' characters up to length; longer encodings are returned whole,
        // not truncated.
        StringBuilder result = new StringBuilder(toHexString(this.getEncoded()));
        while (result.length() < length) {
            result.append('0');
        }
        return result.toString();
    }

    /**
     * Each child counts with its tag and length field through getEncodedLength, which uses that
     * child's cached length.
     */
    private long sumChildLengths() {
        long length = 0;
        int childrenCount = children.size();
        for (int i = 0; i < childrenCount; i++) {
            length += children.get_Item(i).getEncodedLength();
        }
        return length;
    }

    private int byteCount(long value) {
        // Returns the number of significant bytes in value, from 8 down to 0: 300 gives 2 because
        // 300 >> 8 is 1, and 0 gives 0. A negative value always gives 8.
        int count = 8;
        while (count > 0) {
            if (value >> (count - 1) * 8 != 0)
                break;
            count--;
        }
        return count;
    }

    // 3 is the BIT STRING tag; its unused-bits octet counts towards the length
    public long calculateLength() {
        // Content, when present, is measured instead of the children. A BIT STRING with 4 content
        // bytes has length 5.
        return (this.content != null ? this.content.length : this.sumChildLengths()) + (this.getTagClassAndNumber() == 3 ? 1 : 0);
    }

    private void writeLength(Stream stream, long length) {
        // Lengths up to 127 use the one-octet short form. Longer lengths write 0x80 plus the byte
        // count, then the bytes big-endian, so 300 becomes 0x82 0x01 0x2C.
        if (length <= 127) {
            stream.writeByte((byte) length);
        } else {
            stream.writeByte((byte) (0x80 | byteCount(length)));
            for (int i = byteCount(length); i > 0; i--) {
                stream.writeByte((byte) (length >> (i - 1) * 8));
            }
        }
    }

    private long getLengthFieldSize(long length) {
        // Must match the octets writeLength emits, because getEncodedLength and a parent's
        // sumChildLengths depend on it.
        return TypeConverter.toLong((length <= 127 ? 1 : (1 + byteCount(length))), 9);
    }

    public boolean encode(Stream out) {
        boolean result = true;
        out.writeByte(this.tag);
        long length = this.getLength();
        this.writeLength(out, length);
        // Mirrors calculateLength, which counts this octet for a BIT STRING.
        if (getTagClassAndNumber() == 3)
            out.writeByte(this.unusedBits);
        if (this.getCount() == 0) {
            if (this.content != null)
                out.write(this.content, 0, this.content.length);
        } else {
            for (int i = 0; i < this.getCount(); i++) {
                // The returned flag is that of the last child; with no children it is true.
                result = this.getChild(i).encode(out);
            }
        }
        return result;
    }

    /**
     * Read the tag number, which may in fact be large enough to span multiple bytes
     *
     * @return an int value indicating the tag number.
     */
    public int readTagNumber() {
        // The low five bits hold the number directly whenever they are below 0x1F.
        int tagNo = this.getTag() & 0xFF & 0x1F;

        // the tag number is the bottom 5 bits, or is read from the following octets when they are all set
        if (tagNo == 0x1F) {
            int next, n = 0;
            MemoryStream2 mStream = new MemoryStream2(this.getEncoded());
            try {
                next = mStream.readByte();
                // bits 7 to 1 of the first octet read must not all be zero
                if ((next & 0x7F) == 0) {
                    throw new IOException2("Corrupted stream - invalid high tag number found");
                }
                // Each octet with the high bit set adds seven bits and shifts the total left by
                // seven, and the first octet without that bit supplies the final seven bits.
                // Example: 0x81 0x00 gives 128.
                while ((next >= 0) && ((next & 0x80) != 0)) {
                    n |= next & 0x7F;
                    n <<= 7;
                    next = mStream.readByte();
                }
                // A negative readByte result ends the loop and is reported here as end of stream.
                if (next < 0) {
                    throw new EndOfStreamException2("EOF found inside tag value.");
                }
                tagNo = n | next & 0x7F;
            } finally {
                if (mStream != null) {
                    mStream.dispose();
                }
            }
        }

        return tagNo;
    }

    private int stripConstructedBit(byte tag) {
        // Keeps the class bits and the five number bits; the 0xFF mask keeps the result within 0
        // to 255.
        return tag & 0xFF & ~CONSTRUCTED_FLAG;
    }

    private boolean hasConstructedBit(byte tag) {
        return ((tag & 0xFF) & CONSTRUCTED_FLAG) == CONSTRUCTED_FLAG;
    }

    public boolean decode(byte[] data) {
        MemoryStream2 mStream = new MemoryStream2(data);
        // The constructors ignore this result, so a failed decode leaves a partly filled object
        // and raises no exception.
        boolean ret = this.decodeFrom(mStream);
        mStream.close();

        return ret;
    }

    public boolean decodeFrom(Stream stream) {
        boolean ret = true;
        long start = stream.getPosition();
        // The tag octet is only peeked; rewinding lets readHeader read it again as part of the
        // header.
        byte tagByte = (byte) stream.readByte();
        int tagClassAndNumber = this.stripConstructedBit(tagByte);
        stream.setPosition(start);
        try {
            // 16 is the SEQUENCE tag, 17 the SET tag
            if (this.hasConstructedBit(tagByte) || (tagClassAndNumber == 16) || (tagClassAndNumber == 17)) {
                // SEQUENCE (16) and SET (17) come here even when the constructed bit is clear, so
                // 0x10 and 0x30 decode alike.
                this.decodeConstructed(stream);
            } else {
                this.decodePrimitive(stream);
            }
        } catch (RuntimeException jre) {
            // Any runtime failure is logged and turned into false; fields read so far stay set.
            LOGGER.log(Level.INFO, "Exception occur", jre);
            ret = false;
        }
        return ret;
    }

    private long readLength(Stream stream) {
        long length = 0;
        // In the short form, a first octet below 0x80 is the length itself. In the long form, its
        // low seven bits count the big-endian octets that follow, so 0x82 0x01 0x2C gives 300 and
        // a bare 0x80 gives 0.
        byte b1 = (byte) stream.readByte();
        if ((b1 & 0xFF & 0x80) != 0) {
            for (long count = ((b1 & 0xFF) & 0x7F); count > 0; count--) {
                byte b2 = (byte) stream.readByte();
                length = (length << 8) | ((int) b2 & 0x00FF);
            }
        } else {
            length = b1 & 0xFF;
        }
        return length;
    }

    private long readHeader(Stream stream, boolean ignoreUnused) {
        // Bytes left from the tag octet onward, measured before any of the header is read.
        long toRead = (stream.getLength() - stream.getPosition());
        this.tag = (byte) stream.readByte();

        long last = stream.getPosition();
        long length = this.readLength(stream);
        // Long-form lengths of eight or more octets can shift into a negative value, and anything
        // above Integer.MAX_VALUE could not be buffered; both are rejected.
        if (length < 0 || length > Integer.MAX_VALUE)
            throw new CssException("ASN1 object has invalid length");
        // Only a root records the indefinite flag; a zero length on a nested node is resolved
        // through the root instead.
        if (this.parent == null)
            this.indefinite = (length == 0);

        // A zero length skips the bounds check and returns at once.
        if (length == 0)
            return 0;

        long current = stream.getPosition();
        // With ignoreUnused set (primitive decoding), the remaining bytes must cover the tag
        // octet, the length field and the body, for example 1 + 3 + 300. Without it (constructed
        // decoding), they need only cover the body. current - last is the size of the length
        // field.
        if ((ignoreUnused && (toRead < 1 + length + (current - last))) || !ignoreUnused && (toRead < length))
            throw new CssException("ASN1 object has invalid length");

        return length;
    }

    // reads a primitive object; a bit string's unused-bits octet is kept apart from the content
    protected void decodePrimitive(Stream stream) {
        int length = (int) this.readHeader(stream, true);
        //get unused bits
        if (this.getTagClassAndNumber() == 3) {
            // A BIT STRING needs at least its unused-bits octet, and content then holds length - 1
            // bytes.
            if (length < 1)
                throw new CssException("ASN1 object has invalid length");
            this.unusedBits = (byte) stream.readByte();
            // take content only.
            this.content = new byte[length - 1];
            stream.read(this.content, 0, length - 1);
        } else {
            this.content = new byte[length];
            stream.read(this.content, 0, length);
        }
    }

    /**
     * Add a child element at this node's level (no validation check is done on the tag type constraints).
     */
    public void addChild(Asn1Object newAsn1Object) {
        // A null child is ignored. The new child's parent field is not set here, and its length
        // joins this node's length once the cache is cleared.
        if (newAsn1Object != null) {
            this.children.addItem(newAsn1Object);
            this.cachedLength[0] = null;
        }
    }

    protected void decodeConstructed(Stream stream) {
        long length = this.readHeader(stream, false);
        //for bit string get unused bits
        if (this.getTagClassAndNumber() == 3) {
            // A constructed BIT STRING also has its unused-bits octet taken from the body before
            // the children are read.
            this.unusedBits = (byte) stream.readByte();
            length--;
        }
        if (length < 0) {
            throw new CssException("ASN1 object has invalid length");
        }

        if (length > 0) {
            // The body is copied into its own stream, so each child decodes only within the
            // parent's bounds and the loop stops exactly at the body's end.
            Stream mStream = new MemoryStream2((int) length);
            byte[] tmp = new byte[(int) length];
            stream.read(tmp, 0, (int) length);
            if (getTagClassAndNumber() == 3)
                length++;
            mStream.write(tmp, 0, tmp.length);
            mStream.setPosition(0);
            while (mStream.getPosition() < mStream.getLength()) {
                Asn1Object child = new Asn1Object();
                // The parent is set before decoding, so the child's readHeader leaves indefinite
                // alone and isIndefiniteLength can reach the root.
                child.parent = this;
                if (!child.decodeFrom(mStream)) {
                    throw new CssException("Can't load ASN1 component object");
                }
                this.addChild(child);
            }
        } else {
            // A zero length means indefinite only when the root's length octet was zero; otherwise
            // the node simply has no children.
            if (this.isIndefiniteLength()) {
                boolean finished = false;
                while (!finished) {
                    Asn1Object child = new Asn1Object();
                    child.parent = this;
                    // Children are read straight from the outer stream because no length bounds
                    // them, and at least one child is decoded before the end test.
                    if (!child.decodeFrom(stream)) {
                        throw new CssException("Can't load ASN1 component object");
                    }
                    byte[] twoBytes = new byte[2];
                    stream.read(twoBytes, 0, 2);
                    // Two zero octets after a child mark the end of contents and are consumed; any
                    // other pair is pushed back for the next child.
                    if ((twoBytes[0] == 0) && (twoBytes[1] == 0)) {
                        finished = true;
                    } else {
                        stream.setPosition(stream.getPosition() - 2);
                    }
                    this.addChild(child);
                }
            }
        }
    }

    private boolean isIndefiniteLength() {
        // The flag is read from the root, so every zero-length constructed node below an
        // indefinite root is also decoded as indefinite.
        if (this.parent == null) {
            return indefinite;
        } else {
            return this.getRoot(this.parent).indefinite;
        }
    }

    /**
     * Recursion depth equals the node's depth in the tree.
     */
    private Asn1Object getRoot(Asn1Object object) {
        if (object.parent != null) {
            return this.getRoot(object.parent);
        } else {
            return object;
        }
    }

    /**
     * tag and cachedLength are not touched here, so a fresh object starts with tag 0 and no cached
     * length.
     */
    private void init() {
        this.children = new GenericList<Asn1Object>();
        this.content = null;
        this.unusedBits = 0;
        this.parent = null;
    }
}
