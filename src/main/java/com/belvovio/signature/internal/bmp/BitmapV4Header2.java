package com.belvovio.signature.internal.bmp;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.core.engine.runtime.graphics.headers.HeaderTable;
import com.belvovio.signature.internal.io.BinaryWriter;

/**
 * Windows BMP dib header
 */
public class BitmapV4Header2 extends BitmapInfoHeader2 {
    /**
     * The color space of the DIB
     */
    private int colorSpaceType;
    /**
     * CIEXYZTRIPLE color values if sCS is LCS_CALIBRATED_RGB
     */
    private HeaderTable profile;

    /**
     * Defaults are offset 108 and 8-bit masks for red, green, blue and alpha. For example, pixel
     * 0x80FF4020 splits into alpha 0x80, red 0xFF, green 0x40 and blue 0x20. The profile stays
     * null, so writeTo emits zeros in its place.
     */
    public BitmapV4Header2() {
        colorSpaceType = 0x57696E20; // .. W i n
        this.setOffset(108);
        this.setRedMask(0x00FF0000);
        this.setGreenMask(0x0000FF00);
        this.setBlueMask(0x000000FF);
        this.setAlphaMask(0xFF000000);
    }

    /**
     * Creates instance from byte array in little endian format.
     *
     * @param data Array of the bytes.
     */
    BitmapV4Header2(byte[] data) {
        // This runs the parsing constructor, not the default one. Masks and colorSpaceType
        // therefore stay zero unless the data is long enough: red, green and blue masks need 52
        // bytes, alpha needs 56, and the rest needs 108.
        super(data);
        if (data.length >= 52) {
            this.redMask = (int) (BitConverter2.readInt32(data, 40));
            this.greenMask = (int) (BitConverter2.readInt32(data, 44));
            this.blueMask = (int) (BitConverter2.readInt32(data, 48));
            if (data.length >= 56) {
                this.alphaMask = (int) (BitConverter2.readInt32(data, 52));
                if (data.length >= 108) {
                    this.colorSpaceType = (int) (BitConverter2.readInt32(data, 56));

                    // HeaderTable receives the whole array, not a slice starting at a field
                    // offset.
                    this.profile = new HeaderTable(data);
                    this.profileOffset = (int) (BitConverter2.readInt32(data, 96));
                    this.profileSize = (int) (BitConverter2.readInt32(data, 100));
                    this.reserved = (int) (BitConverter2.readInt32(data, 104));
                }
            }
        }
    }

    /**
     * Creates new extended Bitmap V4 header
     */
    public static BitmapV4Header2 createExtended() {
        return new BitmapV4Header2();
    }

    public static BitmapV4Header2 parseExtended(byte[] buffer) {
        return new BitmapV4Header2(buffer);
    }

    /**
     * Color mask that specifies the red component of each pixel
     */
    private int redMask;

    /**
     * Gets color mask that specifies the red component of each pixel
     *
     * @return Red mask.
     */
    public int getRedMask() {
        return this.redMask;
    }

    /**
     * Sets color mask that specifies the red component of each pixel
     *
     * @param value Red mask.
     */
    public void setRedMask(int value) {
        this.redMask = value;
    }

    /**
     * Color mask that specifies the green component of each pixel
     */
    private int greenMask;

    /**
     * Gets color mask that specifies the green component of each pixel
     *
     * @return Green mask.
     */
    public int getGreenMask() {
        return this.greenMask;
    }

    /**
     * Sets color mask that specifies the green component of each pixel
     *
     * @param value Green mask.
     */
    public void setGreenMask(int value) {
        this.greenMask = value;
    }

    /**
     * Color mask that specifies the blue component of each pixel
     */
    private int blueMask;

    /**
     * Gets color mask that specifies the blue component of each pixel
     *
     * @return Blue mask.
     */
    public int getBlueMask() {
        return this.blueMask;
    }

    /**
     * Sets color mask that specifies the blue component of each pixel
     *
     * @param value Blue mask.
     */
    public void setBlueMask(int value) {
        this.blueMask = value;
    }

    /**
     * Color mask that specifies the alpha component of each pixel
     */
    private int alphaMask;

    /**
     * Gets color mask that specifies the alpha component of each pixel
     *
     * @return Alpha mask.
     */
    public int getAlphaMask() {
        return this.alphaMask;
    }
    /**
     * Sets color mask that specifies the alpha component of each pixel
     *
     * @param value Alpha mask
     */
    public void setAlphaMask(int value) {
        this.alphaMask = value;
    }

    private int reserved;
    private int profileOffset;
    private int profileSize;

    /**
     * Function to write the information to stream
     *
     * @param streamContainer The stream container
     */
    @Override
    public void writeTo(StreamSlice streamContainer) {
        // This changes the header itself before writing. When the header size is 0 and the low 16
        // bits of flags equal 32, the header size becomes 3. Both the written value and later
        // getHeaderSize calls then see 3.
        if (this.getHeaderSize() == 0 && (this.getFlags() & 0xFFFF) == 32) {
            this.setHeaderSize(3);
        }
        // The base fields are written first. The masks, color space, profile block and three
        // trailing ints follow in exactly this order.
        super.writeTo(streamContainer);
        BinaryWriter writer = new BinaryWriter(streamContainer.getBaseStream());
        writer.writeInt(this.getRedMask());
        writer.writeInt(this.getGreenMask());
        writer.writeInt(this.getBlueMask());
        writer.writeInt(this.getAlphaMask());
        writer.writeInt(this.colorSpaceType);
        if (this.profile != null) {
            this.profile.writeTo(streamContainer);
        } else {
            // When there is no profile, nine zero ints (36 bytes) are written in its place.
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(0);
        }

        writer.writeInt(this.profileOffset);
        writer.writeInt(this.profileSize);
        writer.writeInt(this.reserved);
    }

    /**
     * Copies only the fields declared in this class; base header fields are left untouched.
     * profile is assigned by reference, so both headers then share the same HeaderTable.
     */
    static void copyFields(BitmapV4Header2 invocationTarget, BitmapV4Header2 clone) {
        clone.redMask = invocationTarget.redMask;

        clone.greenMask = invocationTarget.greenMask;
        clone.blueMask = invocationTarget.blueMask;
        clone.alphaMask = invocationTarget.alphaMask;

        clone.colorSpaceType = invocationTarget.colorSpaceType;
        clone.profile = invocationTarget.profile;

        clone.profileOffset = invocationTarget.profileOffset;
        clone.profileSize = invocationTarget.profileSize;
        clone.reserved = invocationTarget.reserved;
    }
}
