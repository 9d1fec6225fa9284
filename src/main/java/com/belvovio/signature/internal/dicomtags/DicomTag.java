package com.belvovio.signature.internal.dicomtags;

import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.PixelFormatNames;
import com.belvovio.signature.internal.array.TypeUtils;

/**
 * Represents a DICOM data element tag identifier.
 */
public class DicomTag implements Comparable {
    public final int group;
    public final int element;
    public final DicomVr vr;
    public final String name;

    /**
     * Initializes a new instance of the {@link DicomTag} class with the specified group, element, VR and name.
     * 
     * @param group The group tag identifier.
     * @param element The element tag identifier.
     * @param vr The VR.
     * @param name The name.
     */
    public DicomTag(int group, int element, DicomVr vr, String name) {
        this.group = group;
        this.element = element;
        this.vr = vr;
        this.name = name;
    }

    /**
     * Gets the packed tag.
     * 
     * @return int
     */
    public final int toPackedTag() {
        return ((this.group & 0xFFFF) << 16) | ((this.element & 0xFFFF) & 0xFFFF);
    }

    /**
     * Compares to the specified other.
     * 
     * @param other The other.
     * @return int
     */
    public final int compareToTag(DicomTag other) {
        if (other == null)
            throw new ArgumentNullException("other");

        if (this.group == other.group)
            return PixelFormatNames.compare(this.element, other.element);

        return PixelFormatNames.compare(this.group, other.group);
    }

    @Override
    public int hashCode() {
        return toPackedTag() | name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof DicomTag))
            return false;

        DicomTag other = (DicomTag) obj;
        return (this.group == other.group) && (this.element == other.element)
                && TypeUtils.valueEquals(this.name, other.name) && TypeUtils.valueEquals(this.vr, other.vr);
    }

    @Override
    public int compareTo(Object comparand) {
        return compareToTag((DicomTag) comparand);
    }
}
