package com.belvovio.signature.internal.raw.decoder;

import com.belvovio.signature.internal.core.api.imaging.fileformats.dng.decoder.RawData;

public class FrameData {

    /**
     * Size of the blocks array made by the constructor. setBlocks may replace it with an array of
     * any length.
     */
    public static final int BLOCK_COUNT = 10;

    private RawData rawData;
    /**
     * Not created by the constructor; stays null until setSensorInfo is called.
     */
    private Decoder sensorInfo;
    private CoefficientBlock[] blocks;
    private FrameStats stats;

    /**
     * Constructor for FrameData class.
     */
    public FrameData() {
        this.blocks = new CoefficientBlock[BLOCK_COUNT];
        this.stats = new FrameStats();
        this.rawData = new RawData();

        // Every slot gets its own CoefficientBlock, so getBlocks yields no null entries until the
        // array is replaced.
        for (int i = 0; i < this.blocks.length; i++) {
            this.blocks[i] = new CoefficientBlock();
        }
    }

    /**
     * Returns the value of rawData property.
     */
    public RawData getRawData() {
        return rawData;
    }

    /**
     * Sets new value of rawData property.
     */
    public void setRawData(RawData value) {
        rawData = value;

    }

    /**
     * Returns the value of sensorInfo property.
     */
    public Decoder getSensorInfo() {
        return sensorInfo;
    }

    /**
     * Sets new value of sensorInfo property.
     */
    public void setSensorInfo(Decoder value) {
        sensorInfo = value;
    }

    /**
     * Returns the value of blocks property.
     */
    public CoefficientBlock[] getBlocks() {
        return blocks;
    }

    /**
     * Sets new value of blocks property.
     */
    public void setBlocks(CoefficientBlock[] value) {
        blocks = value;
    }

    /**
     * Returns the value of stats property.
     */
    public FrameStats getStats() {
        return stats;
    }

    /**
     * Sets new value of stats property.
     */
    public void setStats(FrameStats value) {
        stats = value;
    }
}
