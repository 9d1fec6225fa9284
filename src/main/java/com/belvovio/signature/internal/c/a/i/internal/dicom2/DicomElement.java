/*
 * Pairs a DICOM tag with its value and checks, at construction, that the value's runtime type fits
 * the tag's value representation; once built, neither part can change.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicom2;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.reflection.ClassMapper;
import com.belvovio.signature.internal.dicomtags.DicomTag;

public class DicomElement {
    private final DicomTag tag;
    private final Object value;

    public DicomElement(DicomTag tag, Object value) {
        this(tag, value, false);
    }

    /**
     * A null tag or null value always throws. When skipTypeCheck is false, the value is accepted
     * if either its type from TypeUtils or the type of its mapped class is the same object as the
     * tag's expected valueType; otherwise an ArgumentException names the expected type.
     */
    public DicomElement(DicomTag tag, Object value, boolean skipTypeCheck) {
        if (tag == null) {
            throw new ArgumentNullException("tag");
        } else if (value == null) {
            throw new ArgumentNullException("value");
        } else if (!skipTypeCheck && tag.valueRepresentation.valueType != TypeUtils.getType(value)
                && tag.valueRepresentation.valueType != TypeHelper.toType(ClassMapper.map(value.getClass()))) {
            throw new ArgumentException(StringFormatter.format("Expected {0}", new Object[]{tag.valueRepresentation.valueType.getName()}), "value");
        } else {
            this.tag = tag;
            this.value = value;
        }
    }

    public final DicomTag getTag() {
        return this.tag;
    }

    public final Object getValue() {
        return this.value;
    }
}
