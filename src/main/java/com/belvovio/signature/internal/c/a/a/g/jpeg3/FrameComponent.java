package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.c.a.a.g.data.DataBuffer;

/**
 * Represents a component of the frame, which represents particular part of image data.
 */
public class FrameComponent {

    public FrameComponent() {
    }

    /**
     * Initializes a new instance of the FrameComponent class.
     *
     * @param precision             frame component precision.
     * @param scanHorizontal        horizontal scan frequency.
     * @param scanVertical          vertical scan frequency.
     * @param tableSelector         table id to use for this component.
     * @param horizontal_sampliting horizontal sampliting.
     * @param vertical_sampliting   vertical sampliting.
     */
    public FrameComponent(byte precision, byte scanHorizontal, byte scanVertical, byte tableSelector, byte horizontal_sampliting, byte vertical_sampliting) {
        this.precision = precision;
        this.setScanHorizontal(scanHorizontal);
        this.setScanVertical(scanVertical);
        this.tableSelector = tableSelector;
        this.setHorizontalSampling(horizontal_sampliting);
        this.setVerticalSampling(vertical_sampliting);
    }

    private int samplingFactors;

    /**
     * Gets vertical sampliting factor.
     *
     * @return Vertical sampliting factor.
     */

    public byte getVerticalSampling() {
        return (byte) (this.samplingFactors & 0xF);
    }

    /**
     * Sets vertical sampliting factor.
     *
     * @param value Vertical sampliting factor.
     */

    public void setVerticalSampling(byte value) {
        this.samplingFactors = (this.samplingFactors & 0xF0) | (value & 0xFF);
    }

    /**
     * Gets horizontal sampliting factor.
     *
     * @return Horizontal sampliting factor.
     */

    public byte getHorizontalSampling() {
        return (byte) (this.samplingFactors >> 4);
    }

    /**
     * Sets horizontal sampliting factor.
     *
     * @param value Horizontal sampliting factor.
     */

    public void setHorizontalSampling(byte value) {
        this.samplingFactors = (this.samplingFactors & 0xF) | ((value & 0xFF) << 4);
    }

    public void setSamplingFactors(int value) {
        this.samplingFactors = value;
    }

    byte scanSampling;

    /**
     * Gets the scan sampliting in horizontal dimension.
     *
     * @return The scan sampliting in horizontal dimension.
     */

    public byte getScanHorizontal() {
        return (byte) ((this.scanSampling & 0xFF) >> 4);
    }

    /**
     * Sets the scan sampliting in horizontal dimension.
     *
     * @param value The scan sampliting in horizontal dimension.
     */

    public void setScanHorizontal(byte value) {
        this.scanSampling = (byte) (this.scanSampling & 0x0F | ((value & 0xFF) << 4));
    }


    private int width;

    /**
     * Gets the width.
     *
     * @return The width.
     */

    public int getWidth() {
        return this.width;
    }

    /**
     * Sets the width.
     *
     * @param value The width.
     */

    public void setWidth(int value) {
        this.width = value;
    }


    private byte precision;

    /**
     * Gets frame component precision.
     *
     * @return The frame component precision.
     */

    public byte getPrecision() {
        return this.precision;
    }

    /**
     * Sets frame component precision.
     *
     * @param value The frame component precision.
     */

    public void setPrecision(byte value) {
        this.precision = value;
    }

    /**
     * Sets the block count.
     *
     * @param value The block count.
     */
    public void setBlockCount(int value) {
        this.blockCount = value;
    }

    private int height;

    /**
     * Gets the height.
     *
     * @return The height.
     */

    public int getHeight() {
        return this.height;
    }

    /**
     * Sets the height.
     *
     * @param value The height.
     */

    public void setHeight(int value) {
        this.height = value;
    }

    private int maxHorizontal;

    /**
     * Gets the horizontal sampling factor.
     *
     * @return The horizontal sampling factor.
     */

    public int getMaxHorizontal() {
        return this.maxHorizontal;
    }

    public void setMaxHorizontal(int value) {
        this.maxHorizontal = value;
    }

    private int restartInterval;

    /**
     * Gets the restart interval.
     *
     * @return The restart interval.
     */

    public int getRestartInterval() {
        return this.restartInterval;
    }

    /**
     * Sets the restart interval.
     *
     * @param value The restart interval.
     */

    public void setRestartInterval(int value) {
        this.restartInterval = value;
    }

    private int lastRestart;

    /**
     * Gets the last restart.
     *
     * @return The last restart.
     */

    public int getLastRestart() {
        return this.lastRestart;

    }

    /**
     * Sets the last restart.
     *
     * @param value The last restart.
     */

    public void setLastRestart(int value) {
        this.lastRestart = value;
    }

    private byte tableSelector;

    /**
     * Gets table id to use for this component.
     *
     * @return Table id to use for this component.
     */
    public byte getTableSelector() {
        return this.tableSelector;
    }

    /**
     * Sets table id to use for this component.
     *
     * @param value Table id to use for this component.
     */
    public void setTableSelector(byte value) {
        this.tableSelector = value;
    }

    /**
     * Gets vertical scan frequency.
     *
     * @return Vertical scan frequency.
     */
    public byte getScanVertical() {
        return (byte) (this.scanSampling & 0xF);
    }

    /**
     * Sets vertical scan frequency.
     *
     * @param value Vertical scan frequency.
     */
    public void setScanVertical(byte value) {
        this.scanSampling = (byte) ((this.scanSampling & 0xFF & 0xF0) | (value & 0xFF));
    }

    private int mcuCount;

    /**
     * Gets the MCU units count.
     *
     * @return The MCU units count.
     */
    public int getMcuCount() {
        return this.mcuCount;
    }

    /**
     * Sets the MCU units count.
     *
     * @param value The MCU units count.
     */
    public void setMcuCount(int value) {
        this.mcuCount = value;
    }

    private int mcuRows;
    private int blockCount;

    /**
     * Sets the MCU rows.
     *
     * @param value MCU rows.
     */

    public void setMcuRows(int value) {
        this.mcuRows = value;
    }

    /// <summary>
    /// The length of data unit for this component in file.
    /// </summary>
    public int length;
    private int restartCount;

    /**
     * Gets count from the last restart marker.
     *
     * @return Restart count.
     */
    public int getRestartCount() {
        return this.restartCount;
    }

    /**
     * Sets count from the last restart marker.
     *
     * @param value Restart count.
     */
    public void setRestartCount(int value) {
        this.restartCount = value;
    }

    private DataBuffer dataBuffer;

    /**
     * Gets the data buffer.
     *
     * @return The data buffer.
     */

    public DataBuffer getDataBuffer() {
        return this.dataBuffer;
    }

    /**
     * Sets the data buffer.
     *
     * @param value The data buffer.
     */

    public void setDataBuffer(DataBuffer value) {
        this.dataBuffer = value;
    }
}
