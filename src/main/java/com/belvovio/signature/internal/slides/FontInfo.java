/*
 * Plain holder for a font's family name and full name, plus a persist directory and a text style
 * record. The last two have setters but no getters in this class, and nothing here validates or
 * derives a value.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.PersistDirectory;
import com.belvovio.signature.internal.ppt.records.TextStyleRecord;

class FontInfo extends ChartOptionsHolder
{
    private String familyName;

    public final String getFamilyName()
    {
        return familyName;
    }

    public final void setFamilyName(String value)
    {
        familyName = value;
    }

    private String fullName;

    public final String getFullName()
    {
        return fullName;
    }

    public final void setFullName(String value)
    {
        fullName = value;
    }

    private PersistDirectory metrics;

    public final void setMetrics(PersistDirectory value)
    {
        metrics = value;
    }

    private TextStyleRecord descriptor;

    public final void setDescriptor(TextStyleRecord value)
    {
        descriptor = value;
    }
}
