/*
 * Holds one validated font family name together with a new Panose object, an empty sorted map of
 * long offsets, and a case-sensitivity flag that starts as false.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class FontFamilyName
{
    private boolean ignoreCase;
    private String name;
    private Panose metrics = null;
    private SortedList<Long, Long> offsets;

    /**
     * Throws on null, on a name that is empty after trimming, and on any comma, since the value
     * must be a single family; the trimmed form is what gets stored, so " Body " becomes "Body"
     * while "Body, Alt" throws.
     */
    FontFamilyName(String originalName)
    {
        if (originalName == null)
            throw new ArgumentNullException("Font's name doesn't specified!");

        name = StringHelper.trim(originalName);
        if (StringHelper.isNullOrEmpty(name))
            throw new ArgumentException("Input font-name can't be empty!");

        if (StringHelper.indexOf(name, ',') >= 0)
            throw new ArgumentException("Single font name can't contains a comma delimiter!");

        this.setIgnoreCase(false);

        this.metrics = new Panose();
        this.offsets = new SortedList<Long, Long>();
    }

    final String getName()
    {
        return name;
    }

    final Panose getMetrics()
    {
        return metrics;
    }

    final boolean isIgnoreCase()
    {
        return ignoreCase;
    }

    final void setIgnoreCase(boolean value)
    {
        ignoreCase = value;
    }
}
