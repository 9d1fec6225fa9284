package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

/**
 * Line pen cap type: determines how unclosed (open) figures' ends appear.
 */
public enum LineCap {
    BUTT(1, 0, 0, 0),
    SQUARE(2, 2, 2, 1),
    TRIANGLE(3, 1, 3, 3),
    ROUND(4, 1, 1, 2);

    /**
     * Returns a clone of the enum value array.
     * @return Clone of the enum value array.
     */
    public static LineCap[] copyValues(){
        return values().clone();
    }

    /**
     * Returns an enumerated value-constant by name.
     * @param name Enumerated value-constant name.
     * @return Enumerated value-constant.
     */
    public static LineCap fromName(String name){
        return valueOf(LineCap.class, name);
    }

    /**
     * Internal line cap code.
     */
    int code;

    /**
     * The left weight.
     */
    int leftWeight;

    /**
     * The right weight.
     */
    int rightWeight;

    /**
     * The offset.
     */
    int offset;

    /**
     * Constructor with initialization.
     * @param code Internal line cap code.
     * @param leftWeight Left weight.
     * @param rightWeight Right weight.
     * @param offset Cap offset.
     */
    LineCap(int code, int leftWeight, int rightWeight, int offset){
        this.code = code;
        this.leftWeight = leftWeight;
        this.rightWeight = rightWeight;
        this.offset = offset;
    }

    /**
     * Gets the line cap code.
     * @return The line cap code.
     */
    public int getCode(){
        return code;
    }

    /**
     * Gets the left weight.
     * @return The left weight.
     */
    public int getLeftWeight(){
        return leftWeight;
    }

    /**
     * Gets the right weight.
     * @return The right weight.
     */
    public int getRightWeight(){
        return rightWeight;
    }

    /**
     * Gets the cap offset.
     * @return Cap offset.
     */
    public int getOffset() {
        return offset;
    }
}
