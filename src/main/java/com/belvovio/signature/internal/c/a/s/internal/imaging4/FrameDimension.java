package com.belvovio.signature.internal.c.a.s.internal.imaging4;

import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/// <summary>
/// Specifies dimensions for multiple frames.
/// </summary>
public final class FrameDimension {
    /**
     * Identity of the dimension. equals and hashCode use only this value, never name.
     */
    private ClassType guid = new ClassType();
    private String name;
    static FrameDimension pageDimension; 
    static FrameDimension resolutionDimension;
    static FrameDimension timeDimension;

    public FrameDimension(ClassType guid) {
        // Values are copied into this instance's own ClassType, so the argument object is not
        // kept. name stays null until toString fills it.
        guid.copyTo(this.guid);
    }

    FrameDimension(ClassType guid, String name) {
        guid.copyTo(this.guid);
        this.name = name;
    }

    /// <summary>
    /// Gets the unique identifier for this <see cref="FrameDimension"/>.
    /// </summary>
    public ClassType getGuid() {
        return guid;
    }

    /// <summary>
    /// Creates FrameDimension, which specifies dimensions for multiple pages.
    /// </summary>
    public static FrameDimension getPage() {
        // Created on first request and reused by later calls. The same applies to the resolution
        // and time dimensions.
        if (pageDimension == null) {
            pageDimension = new FrameDimension(new ClassType("7462dc86-6180-4c7e-8e3f-ee7333a7a483"), "Page"); // FrameDimensionPage
        }

        return pageDimension;
    }

    /// <summary>
    /// Creates FrameDimension, which specifies dimensions for multiple resolutions.
    /// </summary>
    public static FrameDimension getResolution() {
        if (resolutionDimension == null) {
            resolutionDimension = new FrameDimension(new ClassType("84236f7b-3bd3-428f-8dab-4ea1439ca315"), "Resolution"); // FrameDimensionResolution
        }

        return resolutionDimension;
    }

    public static FrameDimension getTime() {
        if (timeDimension == null) {
            timeDimension = new FrameDimension(new ClassType("6aedbd6d-3fb5-418a-83a6-7f45229dc872"), "Time"); // FrameDimensionTime
        }

        return timeDimension;
    }

    /// <summary>
    /// Indicates whether this <see cref="FrameDimension"/> is equivalent to the
    /// specified <see cref="FrameDimension"/>.
    /// </summary>
    @Override
    public boolean equals(Object obj) {
        // Null and objects of other types are never equal.
        FrameDimension other = obj instanceof FrameDimension ? (FrameDimension) obj : null;
        return other != null && ClassType.areEqual(this.guid, other.guid);
    }

    /// <summary>
    /// Returns a hash code for this <see cref="FrameDimension"/>.
    /// </summary>
    @Override
    public int hashCode() {
        return this.guid.hashCode();
    }

    /// <summary>
    /// Returns a String that represents this <see cref="FrameDimension"/>.
    /// </summary>
    @Override
    public String toString() {
        if (name == null) {
            // Unnamed instances get text built from the guid value, and the text is cached in name
            // for later calls.
            this.name = StringHelper.format("[FrameDimension: {0}]", new Object[]{this.guid.getValue()});
        }

        return this.name;
    }
}
