/*
 * Compares glow effects by radius and color, and hashes them from the same two parts so that equal
 * glows hash alike.
 */
package com.belvovio.signature.internal.slides;

class GlowComparer extends ObjectComparer<IGlow, GlowComparer> {
    public static final GlowComparer INSTANCE = new GlowComparer();

    @Override
    protected boolean equalsValues(IGlow x, IGlow y) {
        return com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.doubleEquals(x.getRadius(), y.getRadius())
                && ColorFormatComparer.INSTANCE.equals(x.getColor(), y.getColor());
    }

    @Override
    protected int hashValue(IGlow value) {
        // Radius and color are folded in with fixed multiply-and-add constants, and the color hash
        // goes through safeHash.
        return (-324743029 + com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils.getHashCode(value.getRadius())) * 486187739
                + ColorFormatComparer.INSTANCE.safeHash(value.getColor());
    }
}
