package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class GlyphLocation extends BaseObject {
    ////////////////////////////////////////////////////////////////////////////
    // Members
    public int offset;
    public short flags;

    ////////////////////////////////////////////////////////////////////////////
    // Constructors

    public GlyphLocation() {
    }

    /// <summary>
    /// Initializes a new instance of the GlyphLocation class.
    /// </summary>
    /// <param name="offset">The offset.</param>
    /// <param name="flags">The flags.</param>
    public GlyphLocation(int offset, short flags) {
        this.offset = offset;
        this.flags = flags;
    }

    /// <summary>
    /// Initializes a new instance of the GlyphLocation class.
    /// </summary>
    /// <param name="reader">the reader.</param>
    public GlyphLocation(BinaryReader reader) {
        this.offset = reader.readInt32();
        this.flags = reader.readShort();
    }

    ////////////////////////////////////////////////////////////////////////////
    // Methods

    /**
     * Writes this location to the specified writer.
     *
     * @param writer the writer.
     */
    public void writeTo(BinaryWriter writer) {
        // Write the offset as a 16-bit number.
        writer.writeShort(this.offset & 0xFFFF);
        writer.writeShort(this.flags);
    }

    /**
     * Copies from current instance to specified instance.
     *
     * @param target the target.
     */
    public void copyTo(GlyphLocation target) {
        target.offset = this.offset;
        target.flags = this.flags;
    }

    /**
     * Creates a copy of this instance.
     *
     * @return the instance.
     */
    public GlyphLocation copy() {
        GlyphLocation location = new GlyphLocation();
        copyTo(location);
        return location;
    }

    private boolean matches(GlyphLocation other) {
        return (other.offset == this.offset && other.flags == this.flags);
    }


    /**
     * Determines whether the specified <see cref="System.Object" /> is equal to this instance.
     *
     * @param obj The <see cref="System.Object" /> to compare with this instance.
     * @return <c>true</c> if the specified <see cref="System.Object" /> is equal to this instance; otherwise, <c>false</c>.
     */
    @Override
    public boolean equals(Object obj) {
        assert obj != null;
        if (ObjectHelper.referenceEquals(null, (obj))) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof GlyphLocation)) {
            return false;
        }

        return matches((GlyphLocation) obj);
    }

    /**
     * Determines whether the specified instance is the same as another.
     *
     * @param left  The left.
     * @param right The right.
     * @return The result of the operator.
     */
    public static boolean same(GlyphLocation left, GlyphLocation right) {
        return left.equals(right);
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object obj) {
        copyTo((GlyphLocation) obj);
    }
}
