/*
 * Models a GIF application extension: an 8-byte application identifier and a 3-byte authentication
 * code held in fixed arrays, plus a separate content array that writeTo serializes. The identifier
 * and code setters pad or truncate their input to those fixed sizes. setData appends a 257-byte
 * trailer to the content when the identifier and code read "XMP Data" and "XMP", so the identifier
 * and code must be set before the data. The loop-count accessors apply only when the identifier
 * and code match NETSCAPE and 2.0; they read, or rebuild, a 4-byte content array through
 * normalizeLoopCount.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.Encoding1;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.EncodingMode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.binary.Int64Encoder;
import com.belvovio.signature.internal.c.a.pd.internal.imageformat.ImageBase;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.util.Arrays;

/**
 * Class that describes Application extensions
 */

public class ApplicationExtension extends ImageBase {
    public static final int BLOCK_LENGTH = 14;
    /**
     * Written as the extension label byte in writeTo; as a signed byte, -1 goes onto the stream as
     * 0xFF.
     */
    public static final byte LOOP_TAG = -1;
    /**
     * Block size byte written just before the identifier and code; 11 equals APP_ID_LENGTH plus
     * AUTH_CODE_LENGTH, the bytes that follow it.
     */
    public static final byte APP_BLOCK_SIZE = 11;
    public static final int APP_ID_LENGTH = 8;
    public static final int AUTH_CODE_LENGTH = 3;

    /**
     * Fixed 3-byte buffer, final so its length stays AUTH_CODE_LENGTH; setAuthCode copies into it
     * instead of replacing it.
     */
    private final byte[] authCode = new byte[AUTH_CODE_LENGTH];
    /**
     * Fixed 8-byte ASCII buffer, zero-padded by setAppIdentifier, so writeTo can emit exactly
     * APP_ID_LENGTH bytes.
     */
    private final byte[] appIdentifier = new byte[APP_ID_LENGTH];

    /**
     * Content bytes; may be null, and can be replaced by a longer copy in setData or by a fresh
     * 4-byte array in setLoopCount.
     */
    private byte[] data;

    private static final String XMP_DATA_ID = "XMP Data";
    private static final String XMP_ID = "XMP";
    /**
     * The trailer setData actually appends is one byte shorter, 257 bytes: a 1 followed by 0xFF
     * down to 0x00.
     */
    private static final int XMP_TRAILER_LENGTH = 258;
    public static String NETSCAPE_ID = "NETSCAPE";
    public static String NETSCAPE_VERSION = "2.0";
    /**
     * Value getLoopCount returns when the extension is not NETSCAPE 2.0 or has no content.
     */
    public static int DEFAULT_LOOP_COUNT = 1;

    public ApplicationExtension() {
    }

    /**
     * Sets the identifier and code before the data so the XMP check in setData sees them, then
     * clears the modified flag that the three setters raised.
     */
    public ApplicationExtension(String appIdentifier, byte[] authCode, byte[] data) {
        setAppIdentifier(appIdentifier);
        setAuthCode(authCode);
        setData(data);

        setModified(false);
    }

    public final int getLoopCount() {
        if (isNetscapeExtension(this) && data != null) {
            // Reads the unsigned 16-bit value from content bytes 2 and 3, the same slot
            // setLoopCount writes.
            int loopCount = ByteReader.readUInt16(data, 2);
            // Converts the stored form to the public form: a stored 0 stays 0 and a stored 4 reads
            // as 5.
            return normalizeLoopCount(loopCount, false) & 0xFFFF;
        }

        return DEFAULT_LOOP_COUNT;
    }

    public final void setLoopCount(int loopCount) {
        // negative values are ignored; the value is stored as an unsigned 16 bit number

        if (isNetscapeExtension(this) && loopCount >= 0) {
            // Truncates to 16 bits before mapping, e.g. 70000 becomes 4464.
            loopCount &= 0xFFFF;
            // Maps to the stored form: 0 stays 0 and 5 is stored as 4.
            loopCount = normalizeLoopCount(loopCount, true);

            // Replaces any existing content with a fresh 4-byte array whose last two bytes receive
            // the count; the assignment bypasses setData, so neither setModified nor the XMP check
            // runs here.
            data = new byte[]{0x03, 0x01, 0x00, 0x00};
            Int64Encoder.uint16Encoder.encode(loopCount, data, 2);
        }
    }

    /**
     * Reference to application authentication code binary array (3 bytes).
     */
    public byte[] getAuthCode() {
        // Returns the internal buffer itself, so writes through it change what writeTo emits
        // without setModified being called.
        return this.authCode;
    }

    public void setAuthCode(byte[] value) {
        if (value == null) {
            Arrays.fill(this.authCode, (byte) 0);
        } else {
            // Copies at most 3 bytes: {1,2} becomes {1,2,0} through the fill below, and {1,2,3,4}
            // keeps {1,2,3}.
            System.arraycopy(value, 0, this.authCode, 0, MathUtils.min(value.length, AUTH_CODE_LENGTH));
            if (value.length < AUTH_CODE_LENGTH) {
                Arrays.fill(this.authCode, value.length, AUTH_CODE_LENGTH, (byte) 0);
            }
        }
        // Raised even when the new code equals the old one.
        setModified(true);
    }

    /**
     * Application identifier.
     */
    public String getAppIdentifier() {
        // Decodes all 8 bytes and strips only trailing NULs, so the zero padding added by
        // setAppIdentifier does not appear in the result.
        return StringUtils.trimEnd(Encoding2.getASCII().getString(this.appIdentifier, 0, APP_ID_LENGTH), new char[]{'\0'});
    }

    public void setAppIdentifier(String value) {
        if (value == null) {
            Arrays.fill(this.appIdentifier, (byte) 0);
        } else {
            // The ASCII bytes are cut to 8, so an 11-character name keeps its first 8 characters;
            // shorter names are zero-padded.
            byte[] bytes = Encoding2.getASCII().getBytes(value);
            System.arraycopy(bytes, 0, this.appIdentifier, 0, MathUtils.min(bytes.length, APP_ID_LENGTH));
            if (bytes.length < APP_ID_LENGTH) {
                Arrays.fill(this.appIdentifier, bytes.length, APP_ID_LENGTH, (byte) 0);
            }
        }
        setModified(true);
    }

    /**
     * Application extension content data.
     */
    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] value) {
        // Compares references: passing the same array again, even after editing its contents, does
        // nothing.
        if (this.data != value) {
            this.data = value;
            setModified(true);
            // Null content is stored and flagged without any XMP processing.
            if (this.data == null) {
                return;
            }

            byte[] bMagic = Encoding2.getASCII().getBytes(XMP_ID);
            byte[] authCode = getAuthCode();
            // The trailer rule applies only when the identifier is exactly "XMP Data" and the code
            // bytes spell "XMP"; the length test holds for every instance because the code buffer
            // is fixed at 3 bytes.
            if (XMP_DATA_ID.equals(getAppIdentifier()) && authCode.length == XMP_ID.length()
                    && (authCode[0] & 0xFF) == (bMagic[0] & 0xFF)
                    && (authCode[1] & 0xFF) == (bMagic[1] & 0xFF)
                    && (authCode[2] & 0xFF) == (bMagic[2] & 0xFF)) {
                // check xmp magic trailer
                boolean noTrailer = false;
                // A trailer needs at least 257 bytes, so shorter content always gets one appended.
                if (this.data.length >= XMP_TRAILER_LENGTH - 1) {
                    int trIndex = this.data.length - 1;
                    // Walks backward from the last byte expecting 0, 1, ..., 255, so the final 256
                    // bytes must read 0xFF down to 0x00 in stream order.
                    for (int i = 0; i < 256; i++) {
                        if ((this.data[trIndex] & 0xFF) != i) {
                            noTrailer = true;
                            break;
                        }
                        trIndex--;
                    }

                    // After the loop, trIndex sits just before those 256 bytes, where the leading
                    // 1 must be; since the length is at least 257, the index is not negative.
                    if (!noTrailer && (this.data[trIndex] & 0xFF) != 1) {
                        noTrailer = true;
                    }
                } else {
                    noTrailer = true;
                }
                // Only in this branch does the stored array differ from the caller's; content that
                // already ends in the trailer is kept as given, so no second trailer is added.
                if (noTrailer) {
                    // Example: 10 content bytes become 267, with the trailer at indexes 10 to 266.
                    byte[] newdata = new byte[this.data.length + XMP_TRAILER_LENGTH - 1];
                    System.arraycopy(this.data, 0, newdata, 0, this.data.length);
                    int pos = this.data.length;
                    newdata[pos++] = 1;
                    byte n = (byte) 0xFF;
                    // n runs from 0xFF down to 0x01, giving 255 writes; the loop ends when n
                    // reaches 0.
                    while ((n & 0xFF) > 0) {
                        newdata[pos++] = n;
                        n--;
                    }

                    newdata[pos] = 0;

                    // add magic xmp trailer
                    this.data = newdata;
                }
            }
        }
    }

    public static boolean isNetscapeExtension(ApplicationExtension ext) {
        byte[] bNetscape = Encoding2.getASCII().getBytes(NETSCAPE_VERSION);

        byte[] authCode = ext.getAuthCode();
        // Matches the identifier "NETSCAPE" and compares the code bytes with ASCII "2.0"; a null
        // ext throws NullPointerException at getAuthCode.
        return StringUtils.equals(ext.getAppIdentifier(), NETSCAPE_ID)
                && authCode.length == NETSCAPE_VERSION.length()
                && (authCode[0] == bNetscape[0]
                && authCode[1] == bNetscape[1]
                && authCode[2] == bNetscape[2]);
    }

    /**
     * Maps a loop count between its stored and its public form: 0 always stays 0; when storing,
     * values of 2 and more are decreased by one; when reading, values of 1 and more are increased by one.
     */
    public static int normalizeLoopCount(int loopCount, boolean incrementIfOne) {
        // Returns the value unchanged for 0, and for 1 only when storing; when reading, 1 falls
        // through and becomes 2.
        if ((loopCount & 0xFFFF) < 2 && ((loopCount & 0xFFFF) != 1 || incrementIfOne)) {
            return loopCount & 0xFFFF;
        }

        // Storing subtracts one (3 becomes 2); reading adds one and masks to 16 bits, so a stored
        // 0xFFFF reads as 0.
        return incrementIfOne ? ((loopCount & 0xFFFF) - 1) & 0xFFFF : ((loopCount & 0xFFFF) + 1) & 0xFFFF;
    }

    /**
     * Writes the introducer, label and block size, then the padded identifier and code, then hands
     * the content to an EncodingMode chosen by matching the identifier and code.
     */
    @Override
    public void writeTo(BaseStream stream) {
        // A null stream throws ArgumentNullException before any byte is written.
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        // introducer (1 byte)
        stream.writeByte((byte) 0x21);

        // extension label (1 byte)
        stream.writeByte(LOOP_TAG);

        // block size (1 byte): mandatory
        stream.writeByte(APP_BLOCK_SIZE);

        // app id (8 bytes)
        stream.write(this.appIdentifier, 0, APP_ID_LENGTH);

        // auth code (3 bytes)
        stream.write(this.authCode, 0, AUTH_CODE_LENGTH);

        // block writing mode: 1 for XMP data, 2 for NETSCAPE, 0 otherwise
        byte[] bXmp = Encoding1.getASCII().getBytes(XMP_ID);
        int blockMode = 0;
        if (XMP_DATA_ID.equals(this.getAppIdentifier())
                && this.authCode.length == XMP_ID.length()
                && (this.authCode[0] & 0xFF) == (bXmp[0] & 0xFF)
                && (this.authCode[1] & 0xFF) == (bXmp[1] & 0xFF)
                && (this.authCode[2] & 0xFF) == (bXmp[2] & 0xFF)) {
            blockMode = 1;
        }
        // The NETSCAPE test runs second; the two matches need different identifiers, so at most
        // one of them applies.
        if (ApplicationExtension.isNetscapeExtension(this)) {
            blockMode = 2;
        }
        EncodingMode mode = EncodingMode.create(blockMode);

        mode.writeBlocks(this.data, stream);
    }
}
