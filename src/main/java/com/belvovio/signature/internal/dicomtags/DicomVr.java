package com.belvovio.signature.internal.dicomtags;

import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Represents the value representation of a data element.
 */
public class DicomVr {

    /// <summary>
    /// The packed VR code.
    /// </summary>
    public final int packedCode;

    /// <summary>
    /// The VR code.
    /// </summary>
    public final String code;

    /// <summary>
    /// Defines how applications have to encode and decode the value in the value field of a data element.
    /// </summary>
    public final AbstractType valueType;

    /// <summary>
    /// A flag indicating whether the value can be multi-valued.
    /// </summary>
    public final boolean multiValued;

    /// <summary>
    /// Initializes a new instance of the <see cref="DicomVr"/> class with the specified code, value type and multi valued property.
    /// </summary>
    /// <param name="name">The VR code.</param>
    /// <param name="valueType">Defines how applications have to encode and decode the value in the value field of a data element.</param>
    /// <param name="multiValued">A value indicating whether the value can be multi-valued.</param>
    public DicomVr(String name, AbstractType valueType, boolean multiValued) {
        if (StringFormatter.isNullOrEmpty(name)) {
            throw new ArgumentException("name");
        }

        if (name.length() != 2) {
            throw new ArgumentException("Expected 2 chars", "name");
        }

        if (valueType == null) {
            throw new ArgumentNullException("valueType");
        }

        this.packedCode = (name.charAt(0) << 8) + name.charAt(1);
        this.code = name;
        this.valueType = valueType;
        this.multiValued = multiValued;
    }
}
