package com.belvovio.signature.internal.c.a.pd.internal.xmp;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.Equatable;

/// <summary>
/// Describes a XMP packet header
/// </summary>
/// <remarks>The display name of this property name is xpacket</remarks>
public final class XpacketHeader implements Equatable<XpacketHeader>, XmpSerializable {
    /**
     * Null by default. serialize writes whatever id holds at the time.
     */
    private String id;

    /// <summary>
    /// Initializes a new instance of the <see cref="XpacketHeader"/> class.
    /// </summary>
    public XpacketHeader() {
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="XpacketHeader"/> class.
    /// </summary>
    /// <param name="packetId">The packet id.</param>
    public XpacketHeader(String packetId) {
        id = packetId;
    }

    /// <summary>
    /// Gets or sets the packet id.
    /// </summary>
    public String getId() {
        return id;
    }

    public void setId(String value) {
        id = value;
    }

    /// <summary>
    /// Serializes this instance to XMP packet standard form
    /// </summary>
    /// <returns>
    /// XMP packet header  in standard form
    /// </returns>
    @Override
    public String serialize() {
        // The begin attribute carries the byte-order mark U+FEFF. For example, id "abc" gives
        // <?xpacket begin="U+FEFF" id="abc" ?>, with the mark written as the character itself.
        return StringUtils.format("<?{0} begin=\"{1}\" id=\"{2}\" ?>", new Object[]{"xpacket", "\ufeff", id});
    }

    public boolean isSameAs(XpacketHeader other) {
        if (other == null)
            return false;
        // compare strings

        boolean flag;
        // A matching name returns true early. Otherwise null and empty ids count as equal, and a
        // single missing id means unequal. Any remaining pair is compared with equalsWithMode
        // using mode 5.
        flag = TypeNameProvider.sameName(id, other.id);
        if (flag)
            return true;
        if (StringUtils.isNullOrEmpty(id) && StringUtils.isNullOrEmpty(other.id))
            return true;
        if (StringUtils.isNullOrEmpty(id) || StringUtils.isNullOrEmpty(other.id))
            return false;

        return StringUtils.equalsWithMode(id, other.id, (short) 5);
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
        if (!(obj instanceof XpacketHeader)) {
            return false;
        }
        return isSameAs(((XpacketHeader) obj));
    }

    //
    // Serves as a hash function for a particular type.
    //
    // Returns:
    //   A hash code for the current System.Object.
    @Override
    public int hashCode() {
        // combine hash values. complex key
        int hash = 13;
        // The id is normalized before hashing. A null id adds nothing, so the hash is 13 plus the
        // hash of the type name.
        hash += "XmpHeader".hashCode();
        if (id != null) {
            hash += StringUtils.normalize(id).hashCode();
        }
        return hash;
    }

    // Create a deep copy of this instance
    //
    // Returns:
    // System.object
    public final XpacketHeader copy() {
        // Strings are immutable, so sharing the id still gives an independent copy.
        return new XpacketHeader(id);
    }
}
