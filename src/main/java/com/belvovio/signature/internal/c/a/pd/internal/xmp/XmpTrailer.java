package com.belvovio.signature.internal.c.a.pd.internal.xmp;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.BooleanParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.Equatable;

/// <summary>
/// Describes a XMP packet trailer
/// </summary>
/// <remarks>The display name of this property name is xpacket</remarks>
public final class XmpTrailer implements Equatable<XmpTrailer>, XmpSerializable {
    /**
     * Defaults to false, which gives a read-only trailer.
     */
    private boolean writable;

    /// <summary>
    /// Initializes a new instance of the <see cref="XmpTrailer"/> class.
    /// </summary>
    /// <param name="writable">if set to <c>true</c> [XMP packet is read/write].</param>
    public XmpTrailer(boolean writable) {
        this.writable = writable;
    }

    public XmpTrailer() {
        this(false);
    }

    /// <summary>
    /// Gets a value indicating whether this <see cref="XmpTrailer"/> is writable.
    /// </summary>
    /// <value><c>true</c> if writable; otherwise, <c>false</c>.</value>
    public boolean isWritable() {
        return writable;
    }

    /// <summary>
    /// Sets a value indicating whether this <see cref="XmpTrailer"/> is writable.
    /// </summary>
    /// <value><c>true</c> if writable; otherwise, <c>false</c>.</value>
    public void setWritable(boolean value) {
        writable = value;
    }

    /// <summary>
    /// Serializes this instance to XMP packet standard form
    /// </summary>
    /// <returns>
    /// XMP Packaet trailer
    /// </returns>
    @Override
    public String serialize() {
        // Writes <?xpacket end='w'?> when writable and <?xpacket end='r'?> otherwise.
        return StringUtils.format("<?{0} end='{1}'?>", new Object[]{"xpacket", writable ? "w" : "r"});
    }

    /**
     * A null argument compares unequal. Otherwise only the writable flag is compared, so any two
     * trailers with the same flag are equal.
     */
    public boolean isSameAs(XmpTrailer other) {
        // check nulls
        if (other == null)
            return false;
        // compare editables

        return BooleanParser.areEqual(writable, other.writable);
    }

    // 
    // Determines whether the specified System.Object is equal to the current System.Object.
    //
    // Parameters:
    //   obj:
    //     The System.Object to compare with the current System.Object.
    // 
    // Returns:
    //   <c>true</c> if the specified <see cref="T:System.Object" /> is equal to this instance; otherwise, <c>false</c>.
    //   true if the specified object is equal to the current object; otherwise, false.
    @Override
    public boolean equals(Object obj) {
        // check references
        if (obj == this)
            return true;
        // instanceof also rejects null. Because the class is final, no subclass can make equality
        // one-sided.
        if (!(obj instanceof XmpTrailer)) {
            return false;
        }
        return isSameAs((XmpTrailer) obj);
    }

    // 
    // Serves as a hash function for a particular type.
    //
    // Returns:
    //   A hash code for the current System.Object.
    @Override
    public int hashCode() {
        // List object as key value

        return StringUtils.concat(new Object[]{"XMpTrailer", Boolean.valueOf(writable)}).hashCode();
    }

    // Create a deep copy of this instance
    //
    // Returns:
    //   System.Object.
    public final XmpTrailer copy() {
        // The writable flag is the only state, so a new trailer with the same flag is a complete
        // copy.
        return new XmpTrailer(writable);
    }
}
