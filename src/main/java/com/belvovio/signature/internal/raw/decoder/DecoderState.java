package com.belvovio.signature.internal.raw.decoder;

import com.belvovio.signature.internal.core.api.imaging.fileformats.dng.decoder.ImageParameters;
import com.belvovio.signature.internal.core.api.imaging.internal.buffers.PixelMatrix;
import com.belvovio.signature.internal.core.api.imaging.internal.buffers.ShortArrayHolder;

import java.util.Arrays;

/**
 * Bundles the buffers and helpers for one decode so that reset can drop them together.
 */
public class DecoderState {
    /**
     * Setters store the passed arrays and objects by reference, so later writes by the caller show
     * through the getters.
     */
    private short[] rawSamples;
    private ShortArrayHolder colorTable;
    private PixelMatrix curve;
    private int[][] rowOffsets;
    private int[][] colOffsets;
    private int[][] tileMap;

    private ImageParameters parameters;
    private PixelContext header;
    private FrameInfo info;
    private ImageDecoder decoder;


    /**
     * Returns the value of rawSamples property.
     */
    public short[] getRawSamples() {
        return rawSamples;
    }

    /**
     * Sets new value of rawSamples property.
     */
    public void setRawSamples(short[] value) {
        rawSamples = value;
    }

    /**
     * Returns the value of colorTable property.
     */
    public ShortArrayHolder getColorTable() {
        return colorTable;
    }

    /**
     * Sets new value of colorTable property.
     */
    public void setColorTable(ShortArrayHolder value) {
        colorTable = value;
    }

    /**
     * Returns the value of curve property.
     */
    public PixelMatrix getCurve() {
        return curve;
    }

    /**
     * Sets new value of curve property.
     */
    public void setCurve(PixelMatrix value) {
        curve = value;
    }

    /**
     * Returns the value of rowOffsets property.
     */
    public int[][] getRowOffsets() {
        return rowOffsets;
    }

    /**
     * Sets new value of rowOffsets property.
     */
    public void setRowOffsets(int[][] value) {
        rowOffsets = value;
    }

    /**
     * Returns the value of colOffsets property.
     */
    public int[][] getColOffsets() {
        return colOffsets;
    }

    /**
     * Sets new value of colOffsets property.
     */
    public void setColOffsets(int[][] value) {
        colOffsets = value;
    }

    /**
     * Returns the value of tileMap property.
     */
    public int[][] getTileMap() {
        return tileMap;
    }

    /**
     * Sets new value of tileMap property.
     */
    public void setTileMap(int[][] value) {
        tileMap = value;
    }

    /**
     * Returns the value of parameters property.
     */
    public ImageParameters getParameters() {
        return parameters;
    }

    /**
     * Sets new value of parameters property.
     */
    public void setParameters(ImageParameters value) {
        parameters = value;
    }

    /**
     * Returns the value of header property.
     */
    public PixelContext getHeader() {
        return header;
    }

    /**
     * Sets new value of header property.
     */
    public void setHeader(PixelContext value) {
        header = value;
    }

    /**
     * Returns the value of info property.
     */
    public FrameInfo getInfo() {
        return info;
    }

    /**
     * Sets new value of info property.
     */
    public void setInfo(FrameInfo value) {
        info = value;
    }

    /**
     * Returns the value of decoder property.
     */
    public ImageDecoder getDecoder() {
        return decoder;
    }

    /**
     * Sets new value of decoder property.
     */
    public void setDecoder(ImageDecoder value) {
        decoder = value;
    }

    /**
     * Resets decoder state
     */
    public void reset() {
        // Rows are nulled inside the existing outer array before the field is dropped. Any caller
        // still holding the array from getRowOffsets sees null rows afterwards.
        if (this.rowOffsets != null) {
            Arrays.fill(this.rowOffsets, null);
            this.rowOffsets = null;
        }

        // These references are dropped without touching the objects. The decoder, curve, info and
        // parameters keep their contents for anyone else who holds them.
        this.curve = null;
        this.decoder = null;
        this.info = null;
        this.parameters = null;

        if (this.colOffsets != null) {
            // colOffsets and tileMap are handled the same way: only the outer arrays are cleared,
            // and the row arrays themselves are left untouched.
            Arrays.fill(this.colOffsets, null);
            this.colOffsets = null;
        }

        if (this.tileMap != null) {
            Arrays.fill(this.tileMap, null);
            this.tileMap = null;
        }

        this.rawSamples = null;
        this.colorTable = null;
        this.header = null;
    }
}
