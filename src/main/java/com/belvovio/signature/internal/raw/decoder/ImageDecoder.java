package com.belvovio.signature.internal.raw.decoder;

/**
 * Mutable state for one decoder. Setters keep the passed arrays and objects by reference, and
 * getters return the internal arrays, so callers edit the decoder's state directly.
 */
public class ImageDecoder {
    private int[] lookupTable;
    private long[] codeLengths;
    /**
     * bitBuffer and markerPosition take any long unmasked, unlike bitPosition and bytePosition.
     */
    private long bitBuffer;
    private long bitPosition;
    private long bytePosition;
    private int[][] quantTable;
    /**
     * The constructor fixes these sizes, but a setter may install arrays of other lengths, and
     * nothing here checks them.
     */
    private float[] whiteBalance; // [4];
    private float[] blackLevel; // [4];
    private float[][] colorMatrix; // [3][4];
    private float[][] colorMatrixInverse; // [3][4];
    private float[][] cameraToXyz; // [4][3];
    private CropInfo cropInfo;
    private float exposureBias;
    private float brightness;
    private char[] charBuffer; // [0x40];
    private byte[] rawBytes;
    private long markerPosition;
    private long[] offsets;
    private ColorComponent[] components;
    private Bounds bounds;
    private float scale;
    private int[] dimensions;
    private float ratio;
    private int tileCount;
    private int version;

    public ImageDecoder() {
        // One entry per 16-bit value, 2^16 = 65536.
        this.lookupTable = new int[65536];
        this.codeLengths = new long[4102];
        // 8 by 8, 64 values in all.
        this.quantTable = new int[8][8];
        this.whiteBalance = new float[4];
        this.blackLevel = new float[4];
        this.colorMatrix = new float[3][4];
        this.colorMatrixInverse = new float[3][4];
        this.cameraToXyz = new float[4][3];
        // Sized 64, matching the 0x40 noted on the field.
        this.charBuffer = new char[64];
        this.offsets = new long[8];
        // Both component slots are filled below, so getComponents has no null entries until
        // replaced. cropInfo, bounds and rawBytes start as null.
        this.components = new ColorComponent[2];
        this.dimensions = new int[2];

        for (int i = 0; i < this.components.length; i++) {
            this.components[i] = new ColorComponent();
        }
    }

    /**
     * Returns the value of lookupTable property.
     */
    public int[] getLookupTable() {
        return lookupTable;
    }

    /**
     * Sets new value of lookupTable property.
     */
    public void setLookupTable(int[] value) {
        lookupTable = value;
    }

    /**
     * Returns the value of codeLengths property.
     */
    public long[] getCodeLengths() {
        return codeLengths;
    }

    /**
     * Sets new value of codeLengths property.
     */
    public void setCodeLengths(long[] value) {
        codeLengths = value;
    }

    /**
     * Returns the value of bitBuffer property.
     */
    public long getBitBuffer() {
        return bitBuffer;
    }

    /**
     * Sets new value of bitBuffer property.
     */
    public void setBitBuffer(long value) {
        bitBuffer = value;
    }

    /**
     * Returns the value of bitPosition property.
     */
    public long getBitPosition() {
        return bitPosition;
    }

    /**
     * Sets new value of bitPosition property.
     */
    public void setBitPosition(long value) {
        // Only the low 32 bits survive: -1 becomes 4294967295 and 0x100000005 becomes 5. The
        // getter therefore always returns a value in 0..4294967295.
        bitPosition = (long) value & 0xFFFFFFFFL; // kept as an unsigned 32-bit value
    }

    /**
     * Returns the value of bytePosition property.
     */
    public long getBytePosition() {
        return bytePosition;
    }

    /**
     * Sets new value of bytePosition property.
     */
    public void setBytePosition(long value) {
        // Same masking as bitPosition, so a position past 4294967295 wraps; 4294967296 reads back
        // as 0.
        bytePosition = (long) value & 0xFFFFFFFFL; // kept as an unsigned 32-bit value
    }

    /**
     * Returns the value of quantTable property.
     */
    public int[][] getQuantTable() {
        return quantTable;
    }

    /**
     * Sets new value of quantTable property.
     */
    public void setQuantTable(int[][] value) {
        quantTable = value;
    }

    /**
     * Returns the value of whiteBalance property.
     */
    public float[] getWhiteBalance() {
        return whiteBalance;
    }

    /**
     * Sets new value of whiteBalance property.
     */
    public void setWhiteBalance(float[] value) {
        whiteBalance = value;
    }

    /**
     * Returns the value of blackLevel property.
     */
    public float[] getBlackLevel() {
        return blackLevel;
    }

    /**
     * Sets new value of blackLevel property.
     */
    public void setBlackLevel(float[] value) {
        blackLevel = value;
    }

    /**
     * Returns the value of colorMatrix property.
     */
    public float[][] getColorMatrix() {
        return colorMatrix;
    }

    /**
     * Sets new value of colorMatrix property.
     */
    public void setColorMatrix(float[][] value) {
        colorMatrix = value;
    }

    /**
     * Returns the value of colorMatrixInverse property.
     */
    public float[][] getColorMatrixInverse() {
        return colorMatrixInverse;
    }

    /**
     * Sets new value of colorMatrixInverse property.
     */
    public void setColorMatrixInverse(float[][] value) {
        colorMatrixInverse = value;
    }

    /**
     * Returns the value of cameraToXyz property.
     */
    public float[][] getCameraToXyz() {
        return cameraToXyz;
    }

    /**
     * Sets new value of cameraToXyz property.
     */
    public void setCameraToXyz(float[][] value) {
        cameraToXyz = value;
    }

    /**
     * Returns the value of cropInfo property.
     */
    public CropInfo getCropInfo() {
        return cropInfo;
    }

    /**
     * Sets new value of cropInfo property.
     */
    public void setCropInfo(CropInfo value) {
        cropInfo = value;
    }

    /**
     * Returns the value of exposureBias property.
     */
    public float getExposureBias() {
        return exposureBias;
    }

    /**
     * Sets new value of exposureBias property.
     */
    public void setExposureBias(float value) {
        exposureBias = value;
    }

    /**
     * Returns the value of brightness property.
     */
    public float getBrightness() {
        return brightness;
    }

    /**
     * Sets new value of brightness property.
     */
    public void setBrightness(float value) {
        brightness = value;
    }

    /**
     * Returns the value of charBuffer property.
     */
    public char[] getCharBuffer() {
        return charBuffer;
    }

    /**
     * Sets new value of charBuffer property.
     */
    public void setCharBuffer(char[] value) {
        charBuffer = value;
    }

    /**
     * Returns the value of rawBytes property.
     */
    public byte[] getRawBytes() {
        return rawBytes;
    }

    /**
     * Sets new value of rawBytes property.
     */
    public void setRawBytes(byte[] value) {
        rawBytes = value;
    }

    /**
     * Returns the value of markerPosition property.
     */
    public long getMarkerPosition() {
        return markerPosition;
    }

    /**
     * Sets new value of markerPosition property.
     */
    public void setMarkerPosition(long value) {
        markerPosition = value;
    }

    /**
     * Returns the value of offsets property.
     */
    public long[] getOffsets() {
        return offsets;
    }

    /**
     * Sets new value of offsets property.
     */
    public void setOffsets(long[] value) {
        offsets = value;
    }

    /**
     * Returns the value of components property.
     */
    public ColorComponent[] getComponents() {
        return components;
    }

    /**
     * Sets new value of components property.
     */
    public void setComponents(ColorComponent[] value) {
        components = value;
    }

    /**
     * Returns the value of bounds property.
     */
    public Bounds getBounds() {
        return bounds;
    }

    /**
     * Sets new value of bounds property.
     */
    public void setBounds(Bounds value) {
        bounds = value;
    }

    /**
     * Returns the value of scale property.
     */
    public float getScale() {
        return scale;
    }

    /**
     * Sets new value of scale property.
     */
    public void setScale(float value) {
        scale = value;
    }

    /**
     * Returns the value of dimensions property.
     */
    public int[] getDimensions() {
        return dimensions;
    }

    /**
     * Sets new value of dimensions property.
     */
    public void setDimensions(int[] value) {
        dimensions = value;
    }

    /**
     * Returns the value of ratio property.
     */
    public float getRatio() {
        return ratio;
    }

    /**
     * Sets new value of ratio property.
     */
    public void setRatio(float value) {
        ratio = value;
    }

    /**
     * Returns the value of tileCount property.
     */
    public int getTileCount() {
        return tileCount;
    }

    /**
     * Sets new value of tileCount property.
     */
    public void setTileCount(int value) {
        tileCount = value;
    }

    /**
     * Returns the value of version property.
     */
    final public int getVersion() {
        // Declared final, so subclasses cannot change how version is read or written.
        return this.version;
    }

    /**
     * Sets new value of version property.
     */
    final public void setVersion(int value) {
        this.version = value;
    }
}
