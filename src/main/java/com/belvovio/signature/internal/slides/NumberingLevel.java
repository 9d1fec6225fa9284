package com.belvovio.signature.internal.slides;

/**
 * Bullet and numbering properties of a list level.
 */
interface NumberingLevel {

    /**
     * The bullet type.
     * @return The bullet type.
     */
    public byte getType();

    /**
     * The numbered bullet style.
     * @return The numbered bullet style.
     */
    public byte getNumberedBulletStyle();

    /**
     * The start number for numbered bullets.
     * @return The start number for numbered bullets.
     */
    public short getNumberedBulletStartWith();

    /**
     * Whether this level uses numbered bullets.
     */
    public boolean isNumbered();

    /**
     * The number format of this level.
     */
    public String getNumberFormat();
}
