/*
 * Collects the values of a font-related record on top of ShapeBase: two int codes (mode and
 * style), three long positions, two float scale factors, a bounds Rectangle2, a face name and a
 * raw byte array. The class declares no toString, so printing uses whatever the superclass chain
 * provides. Equality and hashing cover every field except data. Records that differ only in their
 * raw bytes therefore compare equal and hash alike.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class FontRecord2 extends ShapeBase {
    private int mode;
    private int style;
    private long left;
    private long top;
    private long right;
    private float scaleX;
    private float scaleY;
    private com.belvovio.signature.internal.bitmap3.Rectangle2 bounds;
    private String faceName;
    /**
     * Stored exactly as given. The setter keeps the caller's array, so later changes to it show
     * through getData. It plays no part in equals or hashCode.
     */
    private byte[] data;

    public FontRecord2(RecordHeader baseRecord) {
        super(baseRecord);
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int value) {
        this.mode = value;
    }

    public final int getStyle() {
        return this.style;
    }

    public final void setStyle(int value) {
        this.style = value;
    }

    public final long getLeft() {
        return this.left;
    }

    public final void setLeft(long value) {
        this.left = value;
    }

    public final long getTop() {
        return this.top;
    }

    public final void setTop(long value) {
        this.top = value;
    }

    public final long getRight() {
        return this.right;
    }

    public final void setRight(long value) {
        this.right = value;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final void setScaleX(float value) {
        this.scaleX = value;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final void setScaleY(float value) {
        this.scaleY = value;
    }

    public final com.belvovio.signature.internal.bitmap3.Rectangle2 getBounds() {
        return this.bounds;
    }

    public final void setBounds(com.belvovio.signature.internal.bitmap3.Rectangle2 value) {
        this.bounds = value;
    }

    public final String getFaceName() {
        return this.faceName;
    }

    public final void setFaceName(String value) {
        this.faceName = value;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }

    /**
     * Floats are compared through SingleUtils.areEqual rather than ==, and faceName through
     * StringHelper.stringEquals. data is the one field not compared.
     */
    protected final boolean equalsFields(FontRecord2 other) {
        return super.equalsFields(other)
                && this.mode == other.mode
                && this.style == other.style
                && this.left == other.left
                && this.top == other.top
                && this.right == other.right
                && com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils.areEqual(this.scaleX, other.scaleX)
                && com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils.areEqual(this.scaleY, other.scaleY)
                && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(this.bounds, other.bounds)
                && com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.stringEquals(faceName, other.faceName);

    }

    public boolean equals(Object o) {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, o)) {
            return false;
        }

        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, o)) {
            return true;
        }

        // Both objects must report the same type through getType, so a subclass instance never
        // equals a FontRecord2 and the cast below fits.
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(o)
                != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this)) {
            return false;
        }

        return equalsFields((FontRecord2) o);
    }

    /**
     * Folds the fields in the same order equalsFields compares them, multiplying by 397 and XORing
     * at each step. Floats enter through SingleUtils.getHashCode. faceName uses String.hashCode,
     * with 0 for null. Longs keep only their low 32 bits. data is left out, which keeps equal
     * records at equal hashes.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = (result * 397) ^ this.mode;
        result = (result * 397) ^ this.style;
        result = (result * 397) ^ (int) this.left;
        result = (result * 397) ^ (int) this.top;
        result = (result * 397) ^ (int) this.right;
        result = (result * 397) ^ com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils.getHashCode(this.scaleX);
        result = (result * 397) ^ com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils.getHashCode(this.scaleY);
        result = (result * 397) ^ (this.bounds != null ? this.bounds.hashCode() : 0);
        result = (result * 397) ^ (this.faceName != null ? this.faceName.hashCode() : 0);

        return result;
    }
}
