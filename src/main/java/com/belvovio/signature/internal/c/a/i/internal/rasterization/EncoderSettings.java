/*
 * Holds five encoder parameters as plain fields, with defaults of 1 layer, 1 row, 1 column, 2
 * frames and no interlacing. The setters store values without checking range or sign.
 */
package com.belvovio.signature.internal.c.a.i.internal.rasterization;

public class EncoderSettings {
    private int layerCount = 1;
    private int rowCount = 1;
    private int columnCount = 1;
    /**
     * The only count whose default is not 1.
     */
    private int frameCount = 2;
    private boolean interlaced = false;

    public final int getLayerCount() {
        return this.layerCount;
    }

    public final void setLayerCount(int value) {
        this.layerCount = value;
    }

    public final int getRowCount() {
        return this.rowCount;
    }

    public final void setRowCount(int value) {
        this.rowCount = value;
    }

    public final int getColumnCount() {
        return this.columnCount;
    }

    public final void setColumnCount(int value) {
        this.columnCount = value;
    }

    public final boolean getInterlaced() {
        return this.interlaced;
    }

    public final void setInterlaced(boolean value) {
        this.interlaced = value;
    }

    public final int getFrameCount() {
        return this.frameCount;
    }

    public final void setFrameCount(int value) {
        this.frameCount = value;
    }
}
