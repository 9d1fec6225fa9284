/*
 * Stores Dublin Core properties under the dc prefix. Strings and typed arguments become XmpArray2
 * or XmpAltText values, which are handed to the inherited XmpSchema setProperty. The string
 * setProperty routes by key: a contributor string becomes a one-element array of kind 0, a date
 * string goes through setNumericProperty, and any other key goes to the base class. Each add
 * method builds a new one-element array and passes it to setProperty.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp.dublincore;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dublincore.DublinCoreNames;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpAltText;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpArray2;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpSchema;

public final class DublinCoreSchema extends XmpSchema {
    /**
     * Lookup table for setProperty: index 0 is dc:contributor, index 1 is dc:date, and a key
     * matching neither falls to the default branch. The key is matched as given, without the
     * trimming the other schemas here apply.
     */
    private static final FontFormatList multiValuedKeys = new FontFormatList("dc:contributor", "dc:date");

    public DublinCoreSchema() {
        super("dc", "http://purl.org/dc/elements/1.1/");
    }

    @Override
    public final void setProperty(String key, String value) {
        // Null or empty keys throw before the lookup, so indexOf never receives null.
        if (StringUtils.isNullOrEmpty(key)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException("key", "DublinCore property could not be null");
        }
        // contributor and date keys get dedicated handling
        switch (multiValuedKeys.indexOf(key)) {
            case 0:
                // Calls the overload that takes a value object, so this does not re-enter the
                // string version.
                setProperty(key, new XmpArray2(0, new String[]{value}));
                return;
            case 1:
                setNumericProperty(key, value);
                return;
            default:
                super.setProperty(key, value);
                return;
        }
    }

    public final void normalizeXml(String value) {
        // Builds a kind-2 array holding just this value and stores it under the title key;
        // descriptions use the same kind.
        XmpArray2 array = new XmpArray2(2);
        array.addValue(value);
        setProperty(DublinCoreNames.TITLE, array);
    }

    public final void setTitle(XmpAltText value) {
        setProperty(DublinCoreNames.TITLE, value);
    }

    public final void addDescription(String value) {
        XmpArray2 array = new XmpArray2(2);
        array.addValue(value);
        setProperty(DublinCoreNames.DESCRIPTION, array);
    }

    public final void setDescription(XmpAltText value) {
        setProperty(DublinCoreNames.DESCRIPTION, value);
    }

    public final void addSubject(String subject) {
        XmpArray2 array = new XmpArray2(0);
        array.addValue(subject);
        setProperty(DublinCoreNames.SUBJECT, array);
    }

    public final void setSubjects(String[] subject) {
        // A null array throws ArgumentNullException; the elements themselves go into XmpArray2
        // unchecked.
        if (subject == null) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException("subject");
        }
        XmpArray2 array = new XmpArray2(0, subject);
        setProperty(DublinCoreNames.SUBJECT, array);
    }

    public final void addDate(String dates) {
        XmpArray2 array = new XmpArray2(1);
        array.addValue(dates);
        setProperty(DublinCoreNames.DATE, array);
    }

    public final void setDates(String[] date) {
        // The caller's array is handed straight to the kind-1 constructor.
        XmpArray2 array = new XmpArray2(1, date);
        setProperty(DublinCoreNames.DATE, array);
    }

    public final void addPublisher(final String value) {
        XmpArray2 array = new XmpArray2(1);
        array.addValue(value);
        setProperty(DublinCoreNames.PUBLISHER, array);
    }

    public final void setPublishers(final String[] publisher) {
        if (publisher == null) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException("publisher");
        }
        // Adds the elements one at a time, giving a kind-1 array like addPublisher but with one
        // entry per input string; an empty input gives an empty array.
        XmpArray2 array = new XmpArray2(1);
        for (String value : publisher) {
            array.addValue(value);
        }
        setProperty(DublinCoreNames.PUBLISHER, array);
    }
}
