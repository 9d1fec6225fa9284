/*
 * Holds the eight chromaticity values of a cHRM chunk (an x and a y for the white point, red,
 * green and blue) and converts them to and from a 32-byte payload of eight 4-byte fixed-point
 * integers. parse fills the fields from raw chunk data and buildChunk writes them back in the same
 * order. copyFrom copies them from another instance, and the setter and getters expose them as
 * doubles. The chunk declares its place as after PLTE and before IDAT.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chunks;

import com.belvovio.signature.internal.c.a.pd.internal.geometry4.ChunkCodec;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.ChunkFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.DibHeader;

/**
 * Reference: <a href="http://www.w3.org/TR/PNG/#11cHRM">http://www.w3.org/TR/PNG/#11cHRM</a>
 * <p>
 * Color space chunk
 */

public class ChrmChunk extends NamedChunk {

    public static final String CHUNK_TYPE = "cHRM";
    /**
     * Each value is stored as a double and encoded as one 4-byte fixed-point integer, in the order
     * whitePointX, whitePointY, redX, redY, greenX, greenY, blueX, blueY, which is also the order
     * getValues returns.
     */
    private double whitePointX, whitePointY, redX, redY, greenX, greenY, blueX, blueY;

    public ChrmChunk(DibHeader info) {
        super(CHUNK_TYPE, info);
    }

    @Override
    public ChunkPosition getPosition() {
        return ChunkPosition.AFTER_PLTE_BEFORE_IDAT;
    }

    @Override
    public Os22xHeader buildChunk() {
        // Eight values of 4 bytes each give the 32-byte payload, and the buffer is allocated here
        // so the writes below can fill it.
        Os22xHeader chunk = newChunkData(8 * 4, true);
        int ix = 0;
        ChunkCodec.writeInt32(ChunkCodec.toFixed(whitePointX), chunk.bytes, 0);
        // ix is pre-incremented before each write, so the offsets run 4, 8, 12 and on up to 24.
        ChunkCodec.writeInt32(ChunkCodec.toFixed(whitePointY), chunk.bytes, ix += 4);
        ChunkCodec.writeInt32(ChunkCodec.toFixed(redX), chunk.bytes, ix += 4);
        ChunkCodec.writeInt32(ChunkCodec.toFixed(redY), chunk.bytes, ix += 4);
        ChunkCodec.writeInt32(ChunkCodec.toFixed(greenX), chunk.bytes, ix += 4);
        ChunkCodec.writeInt32(ChunkCodec.toFixed(greenY), chunk.bytes, ix += 4);
        ChunkCodec.writeInt32(ChunkCodec.toFixed(blueX), chunk.bytes, ix += 4);
        // Uses ix + 4 without assigning it, which reaches offset 28, the last 4-byte slot of the
        // 32-byte buffer.
        ChunkCodec.writeInt32(ChunkCodec.toFixed(blueY), chunk.bytes, ix + 4);
        return chunk;
    }

    @Override
    public void parse(Os22xHeader chunk) {
        // Any payload length other than 32 is rejected with ChunkFormatException before any field
        // is read, so the fields keep their previous values.
        if (chunk.length != 8 * 4) {
            throw new ChunkFormatException("bad chunk " + chunk);
        }
        whitePointX = ChunkCodec.fromFixed(ChunkCodec.readInt32(chunk.bytes, 0));
        whitePointY = ChunkCodec.fromFixed(ChunkCodec.readInt32(chunk.bytes, 4));
        redX = ChunkCodec.fromFixed(ChunkCodec.readInt32(chunk.bytes, 8));
        redY = ChunkCodec.fromFixed(ChunkCodec.readInt32(chunk.bytes, 12));
        greenX = ChunkCodec.fromFixed(ChunkCodec.readInt32(chunk.bytes, 16));
        greenY = ChunkCodec.fromFixed(ChunkCodec.readInt32(chunk.bytes, 20));
        blueX = ChunkCodec.fromFixed(ChunkCodec.readInt32(chunk.bytes, 24));
        blueY = ChunkCodec.fromFixed(ChunkCodec.readInt32(chunk.bytes, 28));
    }

    @Override
    public void copyFrom(Chunk other) {
        // other must be a ChrmChunk. Any other chunk type throws ClassCastException before any
        // field is copied.
        ChrmChunk otherx = (ChrmChunk) other;
        whitePointX = otherx.whitePointX;
        whitePointY = otherx.whitePointY;
        redX = otherx.redX;
        redY = otherx.redY;
        greenX = otherx.greenX;
        greenY = otherx.greenY;
        blueX = otherx.blueX;
        blueY = otherx.blueY;
    }

    /**
     * setChromaticities method
     *
     * @param whitePointX
     * @param whitePointY
     * @param redX
     * @param redY
     * @param greenX
     * @param greenY
     * @param blueX
     * @param blueY
     */
    public void setChromaticities(double whitePointX, double whitePointY, double redX, double redY, double greenX, double greenY, double blueX, double blueY) {
        this.whitePointX = whitePointX;
        this.redX = redX;
        this.greenX = greenX;
        this.blueX = blueX;
        this.whitePointY = whitePointY;
        this.redY = redY;
        this.greenY = greenY;
        this.blueY = blueY;
    }

    /**
     * getValues method
     *
     * @return double[]
     */
    public double[] getValues() {
        // Builds a new array on each call, so changing its elements does not change this chunk.
        return new double[]
                {
                    whitePointX, whitePointY, redX, redY, greenX, greenY, blueX, blueY
                };
    }

    /**
     * getWhitePointX method
     *
     * @return double
     */
    public double getWhitePointX() {
        return whitePointX;
    }

    /**
     * getWhitePointY method
     *
     * @return double
     */
    public double getWhitePointY() {
        return whitePointY;
    }

    /**
     * getRedX method
     *
     * @return double
     */
    public double getRedX() {
        return redX;
    }

    /**
     * getRedY method
     *
     * @return double
     */
    public double getRedY() {
        return redY;
    }

    /**
     * getGreenX method
     *
     * @return double
     */
    public double getGreenX() {
        return greenX;
    }

    /**
     * getGreenY method
     *
     * @return double
     */
    public double getGreenY() {
        return greenY;
    }

    /**
     * getBlueX method
     *
     * @return double
     */
    public double getBlueX() {
        return blueX;
    }

    /**
     * getBlueY method
     *
     * @return double
     */
    public double getBlueY() {
        return blueY;
    }



}
