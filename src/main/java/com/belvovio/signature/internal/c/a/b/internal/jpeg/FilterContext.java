package com.belvovio.signature.internal.c.a.b.internal.jpeg;

import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.shaded.imaging.core.internal.system.TypeResolver;

/// <summary>
/// Holds a bit depth, a palette and sample values.
/// </summary>
public class FilterContext extends CloneBase {

    /// <summary>
    /// Bit depth.
    /// </summary>
    private int bitDepth;

    /// <summary>
    /// Palette bytes.
    /// </summary>
    private byte[] palette;

    /// <summary>
    /// Sample values.
    /// </summary>
    private short[] samples;

    /// <summary>
    /// Gets or sets the bit depth.
    /// </summary>
    public final int getBitDepth() {
        return bitDepth;
    }

    public final void setBitDepth(int value) {
        bitDepth = value;
    }

    /// <summary>
    /// Gets or sets the palette.
    /// </summary>
    public final byte[] getPalette() {
        return palette;
    }

    public final void setPalette(byte[] value) {
        palette = value;
    }

    /// <summary>
    /// Gets or sets the sample values.
    /// </summary>
    public final short[] getSamples() {
        return samples;
    }

    public final void setSamples(short[] value) {
        samples = value;
    }

    /// <summary>
    /// Copies current <see cref="FilterContext"/> properties into target one.
    /// </summary>
    public void copyTo(FilterContext target) {
        // A null target gets a fresh instance that is local and then dropped, so nothing outside
        // sees the copy.
        if (target == null) {
            target = new FilterContext();
        }

        target.bitDepth = this.bitDepth;
        // Palette and samples are copied by reference, so the copy shares the arrays with this
        // instance.
        target.palette = this.palette;
        target.samples = this.samples;
    }

    /// <summary>
    /// Clones current <see cref="FilterContext"/>.
    /// </summary>
    /// <returns>Returns cloned <see cref="FilterContext"/> instance.</returns>
    public FilterContext copy() {
        FilterContext image = new FilterContext();
        copyTo(image);
        return image;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /// <summary>
    /// Compares two instances of <see cref="FilterContext"/> by bit depth, palette and samples.
    /// </summary>
    /// <param name="other">Instance of another <see cref="FilterContext"/> to compare.</param>
    /// <returns>Returns true if both instances have the same bit depth, palette and samples.</returns>
    private boolean matches(FilterContext other) {
        // Requires other to be non-null. equals ensures this before calling.
        return other.bitDepth == bitDepth
                && TypeResolver.areEqual(other.palette, palette)
                && TypeResolver.areEqual(other.samples, samples);
    }

    /// <summary>
    /// Compares two instances of <see cref="FilterContext"/> by bit depth, palette and samples.
    /// </summary>
    /// <param name="obj">Instance of another <see cref="FilterContext"/> to compare.</param>
    /// <returns>Returns true if both instances have the same bit depth, palette and samples.</returns>
    @Override
    public boolean equals(Object obj) {
        if (TypeResolver.referenceEquals(null, obj))
            return false;
        if (TypeResolver.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof FilterContext))
            return false;

        return matches((FilterContext) obj);
    }

    /// <summary>
    /// Compares two instances of <see cref="FilterContext"/> by bit depth, palette and samples.
    /// </summary>
    /// <param name="lhs">Instance of the <see cref="FilterContext"/> to compare.</param>
    /// <param name="rhs">Instance of another <see cref="FilterContext"/> to compare.</param>
    /// <returns>Returns true if both instances have the same bit depth, palette and samples.</returns>
    public static boolean isEqual(FilterContext lhs, FilterContext rhs) {
        // lhs must not be null, or the call throws a NullPointerException. A null rhs gives false.
        return lhs.equals(rhs);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // A target that isn't a FilterContext throws a ClassCastException.
        this.copyTo((FilterContext) target);
    }


}
