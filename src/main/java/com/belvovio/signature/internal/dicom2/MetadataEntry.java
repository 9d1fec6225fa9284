/*
 * Pairs a DICOM tag with its value and, unless told otherwise, checks at construction that the
 * value's runtime type matches the type declared by the tag's value representation. Both parts are
 * fixed once built, and TagListBuilder creates entries through the two-argument constructor and
 * sorts them by tag.
 */
package com.belvovio.signature.internal.dicom2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.dicom.DicomTag;
import com.belvovio.signature.internal.imaging.engine.core.codec.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.engine.core.codec.exceptions.ArgumentNullException2;

public class MetadataEntry 
{

    //region Properties

    private DicomTag tag;

    private Object value;

    //endregion

    //region Constructors

    public MetadataEntry(DicomTag tag, Object value) {
        // Delegates with the type check enabled.
        this(tag, value, false);
    }

    public MetadataEntry(DicomTag tag, Object value, boolean skipTypeCheck) 
    {
        // A null tag or value is rejected even when skipTypeCheck is true, so getTag and getValue
        // never return null.
        if (tag == null) 
        {
            throw new ArgumentNullException2("tag");
        }

        if (value == null)
        {
            throw new ArgumentNullException2("value");
        }

        // A mismatch, e.g. an Integer for a tag whose VR expects a String, throws
        // ArgumentException2 naming the expected type.
        if (!skipTypeCheck && tag.vr.valueType != ObjectUtil.getType(value)) {
            throw new ArgumentException2(
                    StringUtils.format("Expected {0}", new Object[] { tag.vr.valueType.getName() }),
                    "value");
        }

        this.setTag(tag);
        this.setValue(value);
    }

    //endregion

    //region Getters and Setters

    public final DicomTag getTag()
    {
        return tag;
    }

    private void setTag(DicomTag value)
    {
        tag = value;
    }

    public final Object getValue()
    {
        return value;
    }

    private void setValue(Object value)
    {
        this.value = value;
    }

    //endregion
    
}
