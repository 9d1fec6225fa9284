package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.api.imaging.internal.sampling.Expander;

/**
 * Per-Component information from SOFN.
 */
public class FrameComponent
{
    public int componentIndex;

	/**
     * Horizontal (high nibble) and vertical (low nibble) sampling factors.
     */
    byte samplingFactors;

	private int tableIndices;

    private int dataOffset;

    private byte precision;

    private int rowStride;

    private int sampleCount;

    private int blockWidth;

    private int blockHeight;

    private int restartInterval;

    private byte predictor;

    private int spectralStart;

    private int spectralEnd;

    private int successiveApprox;

    private Expander quantizationTable; 

	/**
     * Initializes a new instance of the <see cref="FrameComponent"/> class.
     */
    public FrameComponent()
    {
    }

	/**
     * Initializes a new instance of the <see cref="FrameComponent"/> class.
     *
     * @param precision           The precision of the component.
     * @param horizontalSampling  The horizontal sampling count.
     * @param verticalSampling    The vertical sampling count.
     * @param predictor           The predictor selector.
     * @param acTableIndex        The AC table index.
     * @param dcTableIndex        The DC table index.
     */
    public FrameComponent(byte precision, byte horizontalSampling, byte verticalSampling, byte predictor, byte acTableIndex, byte dcTableIndex)
    {
        this.precision = precision;
        setHorizontalSampling(horizontalSampling);
        setVerticalSampling(verticalSampling);
        this.predictor = predictor;
        setAcTableIndex(acTableIndex);
        setDcTableIndex(dcTableIndex);
    }

	/**
     * Gets the DC huffman table index.
     *
     * @return The DC table index.
     */
    public byte getDcTableIndex() {
        int dcTableIndex = ((tableIndices) & 0xf);
        return (byte) dcTableIndex;
    }

	/**
     * Sets the DC huffman table index.
     *
     * @param value The DC table index.
     */
    public void setDcTableIndex(byte value) {
        tableIndices = (((tableIndices) & 0xf0) | (value & 0xff));
    }

	/**
     * Gets the AC huffman table index.
     *
     * @return The AC table index
     */
    public byte getAcTableIndex() {
        int acTableIndex = ((tableIndices) >> 4);
        return (byte) acTableIndex;
    }

	/**
     * Sets the AC huffman table index.
     *
     * @param value The AC table index
     */
    public void setAcTableIndex(byte value) {
        tableIndices = (tableIndices |= (value & 0xff) << 4);
    }

    public void setTableIndices(int value) {
        tableIndices = value;
    }

	/**
     * Gets the horizontal sampling for this component.
     *
     * @return The horizontal sampling.
     */
    public byte getHorizontalSampling() {
        int horizontalSampling = ((samplingFactors & 0xff) >> 4);
        return (byte) horizontalSampling;
    }

	public void setHorizontalSampling(byte value) {
        samplingFactors = (byte) (samplingFactors & 0x0f | (value & 0xff) << 4);
    }

	public int getDataOffset() {
        return dataOffset;
    }

	public void setDataOffset(int value) {
        dataOffset = value;
    }

	public byte getPrecision() {
        return precision;
    }

	public void setPrecision(byte value) {
        precision = value;
    }

	public void setRowStride(int value) {
        rowStride = value;
    }

	public int getSampleCount() {
        return sampleCount;
    }

	public void setSampleCount(int value) {
        sampleCount = value;
    }

	public int getBlockWidth() {
        return blockWidth;
    }

	public void setBlockWidth(int value) {
        blockWidth = value;
    }

	public int getBlockHeight() {
        return blockHeight;
    }

	public void setBlockHeight(int value) {
        blockHeight = value;
    }

	public byte getVerticalSamplingFactor() {
        return getVerticalSampling();
    }

	public void setVerticalSamplingFactor(byte value) {
        setVerticalSampling(value);
    }

	public int getRestartInterval() {
        return restartInterval;
    }

	public void setRestartInterval(int value) {
        restartInterval = value;
    }

	public byte getPredictor() {
        return predictor;
    }

	public void setPredictor(byte value) {
        predictor = value;
    }

	/**
     * Gets the vertical sampling for this component.
     *
     * @return The vertical sampling.
     */
    public byte getVerticalSampling() {
        int verticalSampling = ((samplingFactors) & 0xf);
        return (byte) verticalSampling;
    }

	public void setVerticalSampling(byte value) {
        samplingFactors = (byte) (((samplingFactors) & 0xff) & 0xf0 | value & 0xff);
    }

	public int getSpectralStart() {
        return spectralStart;
    }

	public void setSpectralStart(int value) {
        spectralStart = value;
    }

    public void setSpectralEnd(int value) {
        spectralEnd = value;
    }

	public int getSuccessiveApprox() {
        return successiveApprox;
    }

	public void setSuccessiveApprox(int value) {
        successiveApprox = value;
    }

	public Expander getQuantizationTable() {
        return quantizationTable;
    }

	public void setQuantizationTable(Expander value) {
        quantizationTable = value;
    }

	/**
     * Creates the components for the YCbCr color space.
     *
     * @param sampling Component samplings.
     * @return The components.
     */
    public static FrameComponent[] createYCbCrComponents(int[] sampling) {
        if (sampling.length != 2) {
            throw new ArgumentException("Length of TIFF Tag YCbCrSubsampling is not equal to 2.");
        }

        byte hsfactor = (byte) sampling[0];
        byte vsfactor = (byte) sampling[1];

        FrameComponent[] temp = new FrameComponent[3];

        temp[0] = new FrameComponent((byte) 1, hsfactor, vsfactor, (byte) 0, (byte) 0, (byte) 0);
        temp[1] = new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0);
        temp[2] = new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0);

        return temp;
    }
}
