/*
 * Holds a text-output record: a bounding rectangle, a graphics mode value, two float scale factors
 * and a TextRecord with the text, all filled through setters after construction from a
 * RecordHeader. toString names the graphics mode through the GraphicsMode enumeration. Equality
 * and hashing combine every field with the inherited ShapeBase state.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.TextRecord;
import com.belvovio.signature.internal.c.a.s.internal.enums.GraphicsMode;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

public class ExtTextRecord extends ShapeBase {
    private Rectangle2 bounds;
    /**
     * Kept as a long so an unsigned 32-bit value fits; it is turned into a GraphicsMode name only
     * when formatting text.
     */
    private long graphicsMode;
    /**
     * Both scale factors stay 0.0f until their setters are called.
     */
    private float exScale;
    private float eyScale;
    private TextRecord text;

    public ExtTextRecord(RecordHeader header) {
        super(header);
    }

    public final Rectangle2 getBounds() {
        return bounds;
    }

    public final void setBounds(Rectangle2 value) {
        bounds = value;
    }

    public final long getGraphicsMode() {
        return graphicsMode;
    }

    public final void setGraphicsMode(long value) {
        graphicsMode = value;
    }

    public final float getExScale() {
        return exScale;
    }

    public final void setExScale(float value) {
        exScale = value;
    }

    public final float getEyScale() {
        return eyScale;
    }

    public final void setEyScale(float value) {
        eyScale = value;
    }

    public final TextRecord getText() {
        return text;
    }

    public final void setText(TextRecord value) {
        text = value;
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        // Placeholders {0} to {5} map in order to the array entries, with the inherited text
        // first.
        return StringExtensions.format("{0}, Bounds: {1}, IGraphicsMode: {2}, ExScale: {3}, EyScale: {4}, WEmrText: {5}", new Object[]{super.toString(), getBounds(), EnumExtensions.format(GraphicsMode.class, getGraphicsMode()), getExScale(), getEyScale(), getText()});
    }

    protected final boolean equalsFields(ExtTextRecord other) {
        // The floats go through SingleExtensions.equals instead of ==, and hashCode uses the
        // matching SingleExtensions.getHashCode, so both sides treat the scales the same way.
        return super.equalsFields(other) && ObjectExtensions.equals(this.bounds, other.bounds) && this.graphicsMode == other.graphicsMode
                && SingleExtensions.equals(this.exScale, other.exScale) && SingleExtensions.equals(this.eyScale, other.eyScale)
                && ObjectExtensions.equals(this.text, other.text);
    }

    /**
     * Determines whether this instance and another specified Object have the same
     * value.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectExtensions.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectExtensions.referenceEquals(this, obj)) {
            return true;
        }
        // A type mismatch returns false before the cast, so equalsFields never receives null.
        if (!(ObjectExtensions.getType(obj) == ObjectExtensions.getType(this))) {
            return false;
        }

        ExtTextRecord other = ((ExtTextRecord) ((obj instanceof ExtTextRecord) ? obj : null));
        return equalsFields(other);
    }

    /**
     * Returns the hash code for this instance.
     */
    @Override
    public int hashCode() {
        // Uses the same 397 multiply-and-XOR folding as the other records; graphicsMode
        // contributes only its low 32 bits, and a null bounds or text contributes 0.
        return (((((super.hashCode() * 397 ^ ((this.bounds != null) ? this.bounds.hashCode() : 0)) * 397 ^ (int) this.graphicsMode) * 397
                ^ SingleExtensions.getHashCode(this.exScale)) * 397 ^ SingleExtensions.getHashCode(this.eyScale)) * 397
                ^ ((this.text != null) ? this.text.hashCode() : 0));
    }
}
