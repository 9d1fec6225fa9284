package com.belvovio.signature.internal.raw.decoder;

import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Holds per-frame sensor values. The shorter constructors chain into the full one with defaults,
 * so field assignment happens in one place.
 */
public class FrameHeader {
    /**
     * Kept as a long. No constructor or setter checks the range or consistency of any field,
     * including width and height.
     */
    private long serialNumber;
    private int width;
    private int height;
    private byte cfa0;
    private byte cfa1;
    private byte cfa2;
    private byte cfa3;
    /**
     * The levels, white-balance values and cfa entries are signed bytes, so a level of 200 is
     * stored as -56. Readers wanting 0..255 must mask with 0xFF.
     */
    private byte blackLevel;
    private byte whiteLevel;
    private byte wbRed;
    private byte wbBlue;
    private String make;
    private String model;
    /**
     * Set to 0 when a constructor without orientationValue is used.
     */
    private int orientation;

    /**
     * Constructor for FrameHeader class.
     *
     * @param serialNumberValue
     * @param widthValue
     * @param heightValue
     * @param cfa0Value
     * @param cfa1Value
     * @param cfa2Value
     * @param cfa3Value
     * @param blackLevelValue
     * @param whiteLevelValue
     * @param wbRedValue
     * @param wbBlueValue
     * @param makeValue
     * @param modelValue
     * @param orientationValue
     */
    public FrameHeader(long serialNumberValue, int widthValue, int heightValue, byte cfa0Value, byte cfa1Value, byte cfa2Value, byte cfa3Value, byte blackLevelValue, byte whiteLevelValue, byte wbRedValue, byte wbBlueValue, String makeValue, String modelValue, int orientationValue) {
        // Strings are stored by reference; make and model are null if null was passed.
        this.serialNumber = serialNumberValue;
        this.width = widthValue;
        this.height = heightValue;
        this.cfa0 = cfa0Value;
        this.cfa1 = cfa1Value;
        this.cfa2 = cfa2Value;
        this.cfa3 = cfa3Value;
        this.blackLevel = blackLevelValue;
        this.whiteLevel = whiteLevelValue;
        this.wbRed = wbRedValue;
        this.wbBlue = wbBlueValue;
        this.make = makeValue;
        this.model = modelValue;
        this.orientation = orientationValue;
    }

    /**
     * Constructor for FrameHeader class.
     *
     * @param serialNumberValue
     * @param widthValue
     * @param heightValue
     * @param cfa0Value
     * @param cfa1Value
     * @param cfa2Value
     * @param cfa3Value
     * @param blackLevelValue
     * @param whiteLevelValue
     * @param wbRedValue
     * @param wbBlueValue
     * @param makeValue
     * @param modelValue
     */
    public FrameHeader(long serialNumberValue, int widthValue, int heightValue, byte cfa0Value, byte cfa1Value, byte cfa2Value, byte cfa3Value, byte blackLevelValue, byte whiteLevelValue, byte wbRedValue, byte wbBlueValue, String makeValue, String modelValue) {
        // Leaves orientation at 0.
        this(serialNumberValue, widthValue, heightValue, cfa0Value, cfa1Value, cfa2Value, cfa3Value, blackLevelValue, whiteLevelValue, wbRedValue, wbBlueValue, makeValue, modelValue, 0);
    }

    /**
     * Constructor for FrameHeader class.
     *
     * @param serialNumberValue
     * @param widthValue
     * @param heightValue
     * @param cfa0Value
     * @param cfa1Value
     * @param cfa2Value
     * @param cfa3Value
     * @param blackLevelValue
     * @param whiteLevelValue
     * @param wbRedValue
     * @param wbBlueValue
     * @param makeValue
     */
    public FrameHeader(long serialNumberValue, int widthValue, int heightValue, byte cfa0Value, byte cfa1Value, byte cfa2Value, byte cfa3Value, byte blackLevelValue, byte whiteLevelValue, byte wbRedValue, byte wbBlueValue, String makeValue) {
        // model comes from StringFormatter.EMPTY and orientation is 0.
        this(serialNumberValue, widthValue, heightValue, cfa0Value, cfa1Value, cfa2Value, cfa3Value, blackLevelValue, whiteLevelValue, wbRedValue, wbBlueValue, makeValue, StringFormatter.EMPTY, 0);
    }

    /**
     * Returns the value of serialNumber property.
     */
    public long getSerialNumber() {
        return serialNumber;
    }

    /**
     * Sets new value of serialNumber property.
     */
    public void setSerialNumber(long value) {
        serialNumber = value;
    }

    /**
     * Returns the value of width property.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Sets new value of width property.
     */
    public void setWidth(int value) {
        width = value;
    }

    /**
     * Returns the value of height property.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Sets new value of height property.
     */
    public void setHeight(int value) {
        height = value;
    }

    /**
     * Returns the value of cfa0 property.
     */
    public byte getCfa0() {
        return cfa0;
    }

    /**
     * Sets new value of cfa0 property.
     */
    public void setCfa0(byte value) {
        cfa0 = value;
    }

    /**
     * Returns the value of cfa1 property.
     */
    public byte getCfa1() {
        return cfa1;
    }

    /**
     * Sets new value of cfa1 property.
     */
    public void setCfa1(byte value) {
        cfa1 = value;
    }

    /**
     * Returns the value of cfa2 property.
     */
    public byte getCfa2() {
        return cfa2;
    }

    /**
     * Sets new value of cfa2 property.
     */
    public void setCfa2(byte value) {
        cfa2 = value;
    }

    /**
     * Returns the value of cfa3 property.
     */
    public byte getCfa3() {
        return cfa3;
    }

    /**
     * Sets new value of cfa3 property.
     */
    public void setCfa3(byte value) {
        cfa3 = value;
    }

    /**
     * Returns the value of blackLevel property.
     */
    public byte getBlackLevel() {
        return blackLevel;
    }

    /**
     * Sets new value of blackLevel property.
     */
    public void setBlackLevel(byte value) {
        blackLevel = value;
    }

    /**
     * Returns the value of whiteLevel property.
     */
    public byte getWhiteLevel() {
        return whiteLevel;
    }

    /**
     * Sets new value of whiteLevel property.
     */
    public void setWhiteLevel(byte value) {
        whiteLevel = value;
    }

    /**
     * Returns the value of wbRed property.
     */
    public byte getWbRed() {
        return wbRed;
    }

    /**
     * Sets new value of wbRed property.
     */
    public void setWbRed(byte value) {
        wbRed = value;
    }

    /**
     * Returns the value of wbBlue property.
     */
    public byte getWbBlue() {
        return wbBlue;
    }

    /**
     * Sets new value of wbBlue property.
     */
    public void setWbBlue(byte value) {
        wbBlue = value;
    }

    /**
     * Returns the value of make property.
     */
    public String getMake() {
        return make;
    }

    /**
     * Sets new value of make property.
     */
    public void setMake(String value) {
        make = value;
    }

    /**
     * Returns the value of model property.
     */
    public String getModel() {
        return model;
    }

    /**
     * Sets new value of model property.
     */
    public void setModel(String value) {
        model = value;
    }

    /**
     * Returns the value of orientation property.
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Sets new value of orientation property.
     */
    public void setOrientation(int value) {
        orientation = value;
    }
}
