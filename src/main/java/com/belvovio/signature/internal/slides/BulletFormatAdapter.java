/*
 * Presents a BulletFormat as a NumberingLevel by forwarding each call to the wrapped instance, so
 * numbering code can read a bullet's type, style, start value and numbered flag directly.
 */
package com.belvovio.signature.internal.slides;

class BulletFormatAdapter implements NumberingLevel {
    public final BulletFormat bulletFormat;

    public BulletFormatAdapter(BulletFormat bulletFormat) {
        this.bulletFormat = bulletFormat;
    }

    @Override
    public final byte getType() {
        return bulletFormat.getType();
    }

    @Override
    public final byte getNumberedBulletStyle() {
        return bulletFormat.getNumberedBulletStyle();
    }

    @Override
    public final short getNumberedBulletStartWith() {
        return bulletFormat.getNumberedBulletStartWith();
    }

    @Override
    public final boolean isNumbered() {
        return bulletFormat.isNumbered();
    }

    /**
     * The number format comes from the bullet's character text, so a numbering consumer sees that
     * character string as its format.
     */
    @Override
    public final String getNumberFormat() {
        return bulletFormat.getCharText();
    }
}
