/*
 * Keeps a bitmap as int pixels together with its serialized byte form. The parsing constructor
 * reads a 28-byte header, then a run of channel slots, then a palette area. It decodes up to three
 * channels into the pixels and keeps a copy of the bytes it consumed. setPixels, which the default
 * constructor also uses, works in the other direction: it stores the pixels and calls rebuildRaw,
 * which splits them into three uncompressed channel planes and writes the whole record. In both
 * directions colorType decides how many slots there are and how long the palette area is.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ArrayCopies;
import com.belvovio.signature.internal.imaging.engine.core.formats.interop.BufferUtil;
import com.belvovio.signature.internal.imaging.engine.core.formats.system.BooleanConverter;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.c.a.a.g.zlib.RleInputStream;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class BitmapResource {
    /**
     * One int per pixel. The parsing constructor sizes it with checkedArea, and setPixels requires
     * its length to equal width times height.
     */
    private int[] pixels;


    /**
     * The serialized record: a copy of the consumed input prefix after parsing, otherwise the
     * output of rebuildRaw.
     */
    private byte[] rawBytes;
    private final int depth;
    private Rectangle2 bounds = new Rectangle2();
    private final int version;
    /**
     * The default constructor leaves this at 0, so rebuildRaw then writes five slots and a 24-byte
     * palette area.
     */
    private short colorType;

    public BitmapResource() {
        // The default is a 4 by 1 bitmap. Its first pixel has zero in all three channel bytes and
        // the other three have 0xff. setPixels serializes it at once, so getRawBytes is populated
        // after construction.
        version = 3;
        depth = 24;
        Rectangle2 defaultBounds = new Rectangle2(0, 0, 4, 1);
        setPixels(new int[]{0xff000000, 0xffffffff, 0xffffffff, 0xffffffff}, defaultBounds);
    }

    public BitmapResource(byte[] rawData, short colorType) {
        int offset = 0;
        this.colorType = colorType;
        // The 28 header bytes are version, record length, four bound ints and depth. Checking them
        // up front keeps those reads inside the array.
        checkRange(rawData, offset, 28);
        this.version = ByteConverter.readInt(rawData, offset);
        offset += 4;

        // the length of the record
        ByteConverter.readInt(rawData, offset);
        offset += 4;
        bounds = readBounds(rawData, offset);
        offset += 16;
        depth = ByteConverter.readInt(rawData, offset);
        offset += 4;


        // Gives 4 slots for colour type 7 and 5 otherwise. Only indices 0 to channelCount - 3 feed
        // pixels: 2 slots for type 7, 3 for the others.
        int channelCount = getSlotCount(this.colorType);

        int area = checkedArea(bounds);
        // Holds four bytes per pixel. checkedArea caps area so that area * 4 fits in an int.
        byte[] tmp = new byte[area * 4];
        pixels = new int[area];
        for (int i = 0; i <= channelCount - 1; i++) {
            // Each slot starts with two ints, and the second is the channel size.
            checkRange(rawData, offset, 8);
            int channelsize = ByteConverter.readInt(rawData, offset + 4);
            // A zero size marks an empty slot, which is skipped as a fixed 32 bytes, the same
            // width rebuildRaw writes for unused slots.
            if (channelsize == 0) {
                offset += 4 * 8;
            } else if (i <= channelCount - 3) {
                // A single-element array serves as an in/out offset, and readChannel advances it
                // past the slot.
                int[] startoffset = new int[]{offset};
                Pair<byte[], Rectangle2> pixelData = readChannel(rawData, channelsize, startoffset);
                offset = startoffset[0];

                byte[] uncompress = pixelData.getFirst();
                // A channel is decoded at its own bounds, so it may be shorter or longer than the
                // outer area. Only the overlap is copied, and the rest of tmp stays zero.
                int pixelCount = Math.min(uncompress.length, area);
                for (int j = 0; j < pixelCount; j++) {
                    tmp[j * 4 + (2 - i)] = uncompress[j];
                }
            } else {
                // Later slots that hold data are stepped over: 8 prefix bytes plus their stated
                // size.
                offset += 8 + channelsize;
            }
        }


        // The palette area follows the slots: 24 bytes, or none for type 7. The check then
        // confirms that the whole consumed span lies inside rawData before it is copied.
        offset += getPaletteLength(this.colorType);
        checkRange(rawData, 0, offset);
        rawBytes = new byte[offset];

        System.arraycopy(rawData, 0, rawBytes, 0, offset);


        // Byte 3 of every 4-byte group is set to 255, whatever the channel data held.
        for (int i = 0; i < tmp.length; i++) {
            if (i % 4 == 3) {
                tmp[i] = (byte) (255 & 0xff);
            }
        }

        // tmp.length is four times pixels.length, so the copy fills every int.
        BufferUtil.instance.blockCopy(tmp, 0, pixels, 0, tmp.length);
    }

    public final int[] getPixels() {
        return pixels;
    }

    public final int getRawLength() {
        return rawBytes.length;
    }

    /**
     * Rejects a pixel array whose length differs from width times height. For a 4 by 1 rectangle,
     * 4 pixels pass and 5 throw. The bounds and pixels are stored through bounds.copy() and
     * ArrayCopies.copyIntsAlt before rebuildRaw reads them.
     */
    public final void setPixels(int[] value, Rectangle2 bounds) {
        if ((bounds.getWidth() * bounds.getHeight()) != value.length) {
            throw new CodecException("Pixels array length must be equal to bounds area");
        }

        this.bounds = bounds.copy();

        this.pixels = ArrayCopies.copyIntsAlt(value);

        rebuildRaw();
    }

    public final byte[] getRawBytes() {
        return rawBytes;
    }

    /**
     * The test is written as offset > data.length - length, not offset + length > data.length, so
     * a large length cannot overflow the sum. Example: with 10 bytes, offset 8 and length 4, 8 > 6
     * holds and it throws.
     */
    private static void checkRange(byte[] data, int offset, int length) {
        if (offset < 0 || length < 0 || offset > data.length - length) {
            throw new CodecException("Invalid bitmap resource data");
        }
    }

    /**
     * The product is taken as a long. Negative sides are rejected, and so is any area whose
     * four-byte expansion exceeds Integer.MAX_VALUE, so callers can allocate area * 4 bytes
     * without int overflow.
     */
    private static int checkedArea(Rectangle2 rect) {
        long area = (long) rect.getWidth() * rect.getHeight();
        if (rect.getWidth() < 0 || rect.getHeight() < 0 || area * 4 > Integer.MAX_VALUE) {
            throw new CodecException("Invalid bitmap resource bounds");
        }

        return (int) area;
    }

    /**
     * Reads one slot at startoffiset[0]. After the 8-byte slot prefix come 23 header bytes: an
     * int, the channel's own bounds, a short and the flag byte at +30. The pixel bytes follow.
     */
    private static Pair<byte[], Rectangle2> readChannel(byte[] rawData, int channelSize, int[] startoffiset) {
        if (channelSize < 23) {
            throw new CodecException("Invalid bitmap resource channel size");
        }
        checkRange(rawData, startoffiset[0] + 8, channelSize);
        ByteConverter.readInt(rawData, startoffiset[0] + 8);
        Rectangle2 rect = readBounds(rawData, startoffiset[0] + 12);
        ByteConverter.readShort(rawData, startoffiset[0] + 28);
        byte rle = rawData[startoffiset[0] + 30];
        // The flag byte chooses between the packed branch and the raw branch.
        boolean isRle = BooleanConverter.toBoolean((Byte) rle);
        int len = checkedArea(rect);
        byte[] resultChannel = new byte[len];


        if (isRle) {
            // Packed data skips width * 2 bytes after the 23-byte header, and the packed stream
            // runs to the end of the slot. Example: width 4 and channelSize 40 leave 40 - 23 - 8 =
            // 9 packed bytes.
            int packbitslen = 23;
            int bloksLen = rect.getWidth() * 2;

            int channelByteCount = channelSize - packbitslen - bloksLen;
            if (channelByteCount < 0) {
                throw new CodecException("Invalid bitmap resource channel size");
            }
            byte[] packbits = new byte[channelByteCount];
            System.arraycopy(rawData, startoffiset[0] + 8 + packbitslen + bloksLen, packbits, 0, packbits.length);
            MemoryStream2 ms2 = new MemoryStream2(packbits);
            StreamSlice sc = new StreamSlice(ms2.toInputStream());
            sc.setPosition(0);
            RleInputStream pou = new RleInputStream(sc, packbits.length);
            try {

                // Decodes at most the channel area into resultChannel. The finally block closes
                // the stream even if decoding throws.
                pou.decodeInto(resultChannel, 0, resultChannel.length);
            } finally {
                pou.close();
            }
        } else {
            int packbitslen = 23;

            // Raw data copies channelSize - 23 bytes directly. More than the channel area is
            // rejected, and fewer leave the tail zero.
            if (channelSize - packbitslen > resultChannel.length) {
                throw new CodecException("Invalid bitmap resource channel size");
            }
            System.arraycopy(rawData, startoffiset[0] + 8 + packbitslen, resultChannel, 0, channelSize - packbitslen);
        }

        // Moves the caller's offset 8 + channelSize bytes on, to the next slot.
        startoffiset[0] += 8 + channelSize;

        return new Pair<>(resultChannel, rect);
    }

    /**
     * Splits each pixel into three planes: bits 16-23 go to plane 0, bits 8-15 to plane 1 and bits
     * 0-7 to plane 2. Higher bits are dropped. The plane size comes from bounds, which setPixels
     * keeps equal to pixels.length.
     */
    private byte[][] buildChannels() {
        byte[][] result = new byte[3][];


        Rectangle2 rect = bounds;
        int size = rect.getWidth() * rect.getHeight();
        for (int i = 0; i < 3; i++) {
            result[i] = new byte[size];
        }

        int[] pixels = getPixels();
        for (int i = 0; i < pixels.length; i++) {
            result[0][i] = (byte) (((pixels[i] >> 16) & 0xff) & 0xff);
            result[1][i] = (byte) (((pixels[i] >> 8) & 0xff) & 0xff);
            result[2][i] = (byte) ((pixels[i] & 0xff) & 0xff);
        }

        return result;
    }

    /**
     * The parser and rebuildRaw both rely on this count to walk and write the same number of
     * slots.
     */
    private static int getSlotCount(short colorType) {
        if (colorType == 7) {
            return 4;
        }

        return 5;
    }

    private static int getPaletteLength(short colorType) {
        if (colorType == 7) {
            return 0;
        }

        return 24;
    }

    /**
     * Writes the header with a length placeholder, then three channel slots, empty slots and the
     * palette area, then seeks back to fill in the length. Each channel slot is 8 + 23 + size
     * bytes, the same layout readChannel reads for an uncompressed channel.
     */
    private void rebuildRaw() {
        MemoryStream2 memoryStream = new MemoryStream2();
        StreamSlice stream = new StreamSlice(memoryStream, true);
        try {
            int startPosition = (int) stream.getPosition();
            stream.write(ByteConverter.intToBytes(version));
            stream.write(ByteConverter.intToBytes(0));
            writeBounds(stream);
            stream.write(ByteConverter.intToBytes(depth));

            byte[][] channelData = buildChannels();
            Rectangle2 rect = bounds;
            int size = rect.getWidth() * rect.getHeight();

            for (int i = 0; i < 3; i++) {
                // The slot prefix is a leading int and the size, stored as size + 23. The 23-byte
                // channel header follows and ends with a zero flag byte, which marks raw data.
                stream.write(ByteConverter.intToBytes(1));
                stream.write(ByteConverter.intToBytes(size + 23));
                stream.write(ByteConverter.intToBytes(8));
                writeBounds(stream);
                stream.write(ByteConverter.shortToBytes((short) 8));
                stream.write(new byte[]{0});
                stream.write(channelData[i]);
            }

            // Empty 32-byte slots fill the remaining slots of the layout; their zero size makes
            // the parser skip them.
            byte[] defEmpty = new byte[32];
            int emptySlots = getSlotCount(colorType) - 3;
            for (int i = 0; i < emptySlots; i++) {
                stream.write(defEmpty);
            }

            int paletteLength = getPaletteLength(colorType);
            int tailLength = Math.min(4, paletteLength);
            stream.write(new byte[paletteLength - tailLength]);
            // The stored length excludes the final tailLength zero bytes (4, or 0 for colour
            // type 7, which has no palette). For the default bitmap: 28 + 105 + 64 + 20 = 217,
            // so the buffer is 221 bytes.
            int length = (int) stream.getPosition() - startPosition;
            stream.write(new byte[tailLength]);

            // Seeks to the second header int, written earlier as 0, and overwrites it with the
            // real length.
            stream.setPosition(startPosition + 4L);

            stream.write(ByteConverter.intToBytes(length));
            // This runs after the length patch so that rawBytes contains it.
            rawBytes = stream.toBytes();


        } finally {
            stream.close();
        }
    }

    /**
     * Reads two corners as four ints and turns them into origin plus size. For example, 2, 1, 6, 2
     * gives width 4 and height 1.
     */
    private static Rectangle2 readBounds(byte[] rawData, int offset) {
        int x = ByteConverter.readInt(rawData, offset);
        int y = ByteConverter.readInt(rawData, offset + 4);
        int r = ByteConverter.readInt(rawData, offset + 8);
        int b = ByteConverter.readInt(rawData, offset + 12);

        return new Rectangle2(x, y, r - x, b - y);
    }

    /**
     * Writes top, left, bottom and right from bounds: 16 bytes, the same span readBounds consumes.
     */
    private void writeBounds(StreamSlice data) {
        data.write(ByteConverter.intToBytes(bounds.getTop()));
        data.write(ByteConverter.intToBytes(bounds.getLeft()));
        data.write(ByteConverter.intToBytes(bounds.getBottom()));
        data.write(ByteConverter.intToBytes(bounds.getRight()));
    }
}
