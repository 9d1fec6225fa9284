/*
 * Holds the contents of a colour specification box in two forms kept in step: the encoded byte
 * array inherited as data, and the decoded fields method, colourSpace and profileStream. The byte
 * layout is a method byte and two zero bytes, then either a 4-byte colour space value for method 1
 * or the raw ICC profile bytes for method 2. Constructors and setters build data through
 * encodeColourSpace or encodeIccProfile, while the (type, data) constructor parses existing bytes
 * back into the fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxes;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.Jpeg2000Exception;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.endianio.EndianBinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.endianio.EndianBitConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ByteConverter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ColourSpecificationBox extends ContentBox {

    /**
     * Holds ColourSpecMethod.ENUMERATED or ICC_PROFILE once construction succeeds, because the
     * parsing constructor throws on any other value.
     */
    private int method;
    private int colourSpace = ColourSpace.SRGB;
    /**
     * Stays null for enumerated boxes; for parsed ICC boxes it reads the bytes of data that follow
     * the 3-byte header.
     */
    private Stream profileStream;

    /**
     * Defaults to the enumerated sRGB form.
     */
    public ColourSpecificationBox() {
        this(ColourSpace.SRGB);
    }

    /**
     * Construction fails inside encodeIccProfile when the stream is null or has zero length.
     */
    public ColourSpecificationBox(Stream iccProfile) {
        super(BoxType.COLOUR_SPECIFICATION, encodeIccProfile(iccProfile));
        profileStream = iccProfile;
        method = ColourSpecMethod.ICC_PROFILE;
    }

    public ColourSpecificationBox(int colourSpace) {
        super(BoxType.COLOUR_SPECIFICATION, encodeColourSpace(colourSpace));
        this.colourSpace = colourSpace;
        method = ColourSpecMethod.ENUMERATED;
    }

    /**
     * Parses stored box bytes and requires at least 7 of them, the 3-byte header plus a 4-byte
     * colour space value, even when the method is ICC.
     */
    public ColourSpecificationBox(int type, byte[] data) {
        super(type, data);
        if (this.data.length < 7) {
            throw new Jpeg2000Exception(StringFormatter.format("Invalid length of box data {0}",
                    new Object[]{Integer.valueOf(this.data.length)}));
        }
        // The method byte is read unsigned, so 0xFF gives 255 and reaches the default branch
        // rather than becoming a negative number.
        method = (int) (long) (0xff & (long) this.data[0]);
        switch (method) {
            case ColourSpecMethod.ENUMERATED:
                // The colour space is read from the 4 bytes at offsets 3 to 6.
                int colourSpaceData = (int) (ByteConverter.readUnsignedInt(this.data, 3) & 0xffffffffL);
                colourSpace = colourSpaceData;
                break;
            case ColourSpecMethod.ICC_PROFILE:
                profileStream = new MemoryStream(this.data, 3, this.data.length - 3);
                break;
            default:
                throw new Jpeg2000Exception(StringFormatter.format("Invalid method identifier value {0}",
                        new Object[]{Integer.valueOf(method)}));
        }
    }

    public Stream getIccProfile() {
        return profileStream;
    }

    /**
     * Only a stream with a length above zero re-encodes data and switches the box to the ICC
     * method with colourSpace UNKNOWN; a null or empty stream is stored but leaves data and method
     * unchanged.
     */
    public void setIccProfile(Stream value) {
        profileStream = value;
        if (profileStream != null && profileStream.getLength() > 0L) {
            data = encodeIccProfile(profileStream);
            method = ColourSpecMethod.ICC_PROFILE;
            colourSpace = ColourSpace.UNKNOWN;
        }
    }

    public int getColourSpace() {
        return colourSpace;
    }

    /**
     * Setting UNKNOWN only records the value; any other value re-encodes data, switches to the
     * enumerated method and drops the profile stream.
     */
    public void setColourSpace(int value) {
        colourSpace = value;
        if (colourSpace != ColourSpace.UNKNOWN) {
            data = encodeColourSpace(colourSpace);
            method = ColourSpecMethod.ENUMERATED;
            profileStream = null;
        }
    }

    /**
     * Builds the ICC form as {2, 0, 0} followed by the profile. It reads getLength() bytes
     * starting at the stream's current position, so the stream should be positioned at its start.
     */
    public static byte[] encodeIccProfile(Stream iccProfile) {
        if (iccProfile == null) {
            throw new ArgumentNullException("iccProfile");
        }
        if (iccProfile.getLength() <= 0L) {
            throw new Jpeg2000Exception(StringFormatter.format("Invalid ICC profile length {0}",
                    new Object[]{Long.valueOf(iccProfile.getLength())}));
        }
        // method identifier followed by two zero bytes
        byte[] header = {2, 0, 0};
        byte[] profile = new byte[(int) iccProfile.getLength()];
        iccProfile.read(profile, 0, profile.length);
        // A 500-byte profile yields a 503-byte result, with the profile starting at index 3.
        byte[] result = new byte[(int) (header.length + iccProfile.getLength())];
        System.arraycopy(header, 0, result, 0, header.length);
        System.arraycopy(profile, 0, result, header.length, profile.length);
        return result;
    }

    /**
     * UNKNOWN is rejected, so every array returned here carries a real colour space value.
     */
    public static byte[] encodeColourSpace(int colourSpace) {
        if (colourSpace == ColourSpace.UNKNOWN) {
            throw new Jpeg2000Exception(StringFormatter.format("Invalid color space {0}",
                    new Object[]{Integer.valueOf(colourSpace)}));
        }
        // method identifier followed by two zero bytes
        byte[] header = {1, 0, 0, 0, 0, 0, 0};
        // The stream spans bytes 3 to 6 of header, so the big-endian write fills them in place and
        // header itself is returned; for sRGB (16) the result is {1, 0, 0, 0, 0, 0, 16}.
        MemoryStream stream = new MemoryStream(header, 3, 4);
        try {
            EndianBinaryWriter writer = new EndianBinaryWriter(
                    EndianBitConverter.getBigEndian(), stream, true);
            try {
                writer.writeUInt32((long) colourSpace);
            } finally {
                writer.close();
            }
            return header;
        } finally {
            stream.close();
        }
    }

    /**
     * Enumerated colour space codes, registered with the Enum helper in the static block under the
     * names given to addConstant.
     */
    static final class ColourSpace extends com.belvovio.signature.internal.c.a.i.system.Enum {
        public static final int SRGB = 16;
        public static final int MONOCHROME = 17;
        public static final int YCBCR = 22;
        public static final int UNKNOWN = 0;

        static {
            com.belvovio.signature.internal.c.a.i.system.Enum.register(new ColourSpaceValues());
        }

        private ColourSpace() {
        }

        private static final class ColourSpaceValues extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum {
            ColourSpaceValues() {
                super(ColourSpace.class, Integer.class);
                addConstant("SRgb", 16L);
                addConstant("Monochrome", 17L);
                addConstant("YCbCr", 22L);
                addConstant("Unknown", 0L);
            }
        }
    }

    /**
     * Method identifiers stored in the first byte of the box data.
     */
    static final class ColourSpecMethod extends com.belvovio.signature.internal.c.a.i.system.Enum {
        public static final int ENUMERATED = 1;
        public static final int ICC_PROFILE = 2;
        public static final int UNKNOWN = 0;

        static {
            com.belvovio.signature.internal.c.a.i.system.Enum.register(new ColourSpecMethodValues());
        }

        private ColourSpecMethod() {
        }

        private static final class ColourSpecMethodValues extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum {
            ColourSpecMethodValues() {
                super(ColourSpecMethod.class, Integer.class);
                addConstant("Ecs", 1L);
                addConstant("Icp", 2L);
                addConstant("Unknown", 0L);
            }
        }
    }
}
