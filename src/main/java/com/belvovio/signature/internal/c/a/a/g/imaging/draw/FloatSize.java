package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.core.lib.net.system.geometry.FloatDimension;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

import java.awt.geom.Dimension2D;

/**
 * Float size held in a FloatDimension; the getters narrow its double values to float.
 */
@Metadata
public class FloatSize extends TypedBase {
    private  Dimension2D size = new FloatDimension(0.0f, 0.0f);

    /**
     * Empty value
     */
    public static FloatSize empty = new FloatSize();

    //~ Constructors -----------------------------------------------------------

    /**
     * Initializes a new instance of the FloatSize class.
     */
    public FloatSize() {
    }

    /**
     * Initializes a new instance of the FloatSize class.
     *
     * @param width The size on the X coordinate
     * @param height The size on the Y coordinate
     */
    public FloatSize(float width, float height) {
        // Writes into the FloatDimension created by the field initializer.
        this.size.setSize(width, height);
    }

    /**
     * Gets a value indicating whether this FloatSize is empty.
     *
     * @return True if empty, otherwise - false.
     */
    public boolean isEmpty() {
        // Empty only when both dimensions are zero; -0.0 counts as zero, a negative size does not.
        return this.getWidth() == 0.0 && this.getHeight() == 0.0;
    }
    /**
     * Gets the width of the FloatSize
     *
     * @return the width
     */
    public float getWidth() {
        return (float) this.size.getWidth();
    }

    /**
     * Sets the width of the FloatSize
     */
    public void setWidth(float value) {
        // Keeps the current height, since setSize always sets both dimensions together.
        this.size.setSize(value, this.size.getHeight());
    }

    /**
     * Gets the height of the FloatSize
     *
     * @return the height
     */
    public float getHeight() {
        return (float) this.size.getHeight();
    }

    /**
     * Sets the height of the FloatSize
     */
    public void setHeight(float value) {
        this.size.setSize(this.size.getWidth(), value);
    }

    //~ Methods ----------------------------------------------------------------

    /**
     * Gets a hash code
     *
     * @return the int
     */
    @Override
    public int hashCode() {
        // Each dimension is truncated before the XOR, so (1.2, 3.9) and (1.7, 3.1) share a hash.
        return ((int) this.getWidth()) ^ ((int) this.getHeight());
    }

    /**
     * ToString function
     *
     * @return String value
     */
    @Override
    public String toString() {
        // Numbers are formatted with Culture's format provider, so the decimal separator follows
        // it.
        return StringUtils.format("{{Width={0}, Height={1}}}",
                new Object[]{FloatHelper.toString(this.getWidth(), Culture.getFormatProvider()),
                FloatHelper.toString(this.getHeight(), Culture.getFormatProvider())});
    }

    /**
     * Clones the object
     *
     * @param other The FloatSize to clone to
     */
    public void copyTo(FloatSize other) {
        other.setWidth(this.getWidth());
        other.setHeight(this.getHeight());
    }

    /**
     * Clones the object
     *
     * @return copy
     */
    public FloatSize copy() {
        FloatSize o = new FloatSize();

        this.copyTo(o);

        return o;
    }

    /**
     * Clones the object
     *
     * @return copy
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * Test if sizes equals
     *
     * @param other Another FloatSize
     *
     * @return True if the sizes are equals
     */
    private boolean sameSize(FloatSize other) {
        return other.getWidth() == this.getWidth() &&
                other.getHeight() == this.getHeight();
    }

    @Override
    public boolean equals(Object other) {
        // With assertions enabled a null argument fails here with AssertionError; without them the
        // next check returns false.
        assert other != null;
        if (ObjectUtil.referenceEquals(null, other)) {
            return false;
        }

        if (ObjectUtil.referenceEquals(this, other)) {
            return true;
        }

        if (!(other instanceof FloatSize)) {
            return false;
        }

        return this.sameSize((FloatSize) other);
    }




    /**
     * Clones the TypedBase class.
     */
    @Override
    public Object Clone() {
        return this.copy();
    }


    /**
     * Clones object to other specified typed object.
     */
    @Override
    public void CloneTo(Object otherObject) {
        // Throws ClassCastException when otherObject is not a FloatSize.
        this.copyTo((FloatSize) otherObject);
    }
}
