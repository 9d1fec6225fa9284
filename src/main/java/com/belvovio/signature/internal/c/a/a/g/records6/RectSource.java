package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 * bounds goes through copy() on read and write, while values is stored and returned as the same
 * array. name and values start null.
 */
public class RectSource extends ColoredObject {
    private int number;
    private int count;
    private Rectangle2 bounds = new Rectangle2();
    private String name;
    private short[] values;
    private byte flag;
    /**
     * Default constructor
     */
    public RectSource() {
        super();
    }

    /**
     * @return the number
     */
    public int getNumber() {
        return this.number;
    }

    /**
     * @param value the number to set
     */
    public void setNumber(int value) {
        this.number = value;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return this.count;
    }

    /**
     * @param value the count to set
     */
    public void setCount(int value) {
        this.count = value;
    }

    /**
     * @return a copy of the bounds
     */
    public Rectangle2 getBounds() {
        return this.bounds.copy();
    }

    /**
     * @param value the bounds to set; a copy is stored
     */
    public void setBounds(Rectangle2 value) {
        this.bounds = value.copy();
    }

    /**
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @param value the name to set
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * @return the values
     */
    public short[] getValues() {
        return this.values;
    }

    /**
     * @param value the values to set
     */
    public void setValues(short[] value) {
        this.values = value;
    }

    /**
     * @return the flag
     */
    public byte getFlag() {
        // flag is a signed byte, so stored values above 127 read back negative.
        return this.flag;
    }

    /**
     * @param value the flag to set
     */
    public void setFlag(byte value) {
        this.flag = value;
    }

}
