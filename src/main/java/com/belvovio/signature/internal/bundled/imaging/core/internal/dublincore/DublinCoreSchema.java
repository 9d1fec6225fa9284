/*
 * Populates a Dublin Core XMP schema bound to the "dc" prefix and its namespace URI, both passed
 * to the XmpSchema constructor. String properties go through the overridden setProperty, which
 * sends two keys to special handling and hands the rest to the base class. Each add method wraps
 * one value, or an array of values, in an XmpArray2 whose kind is fixed per property, and stores
 * it under the matching key from DublinCoreTags.
 */
package com.belvovio.signature.internal.bundled.imaging.core.internal.dublincore;

import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.xmp2.XmpArray2;
import com.belvovio.signature.internal.xmp2.XmpLangAlt;
import com.belvovio.signature.internal.xmp2.XmpSchema;

/**
 * DublinCore schema.
 */
public final class DublinCoreSchema extends XmpSchema
{
    /**
     * Indexes 0 and 1 of this table drive the switch in setProperty, so the order of the two keys
     * must stay in step with its cases.
     */
    private static final MetadataKeyTable multiKeys = new MetadataKeyTable("dc:contributor", "dc:date");

    public DublinCoreSchema()
    {
        super(DublinCoreNamespace.prefix, "http://purl.org/dc/elements/1.1/");
    }

    @Override
    public void setProperty(String key, String value)
    {
        // Null and empty keys are both rejected before any lookup.
        if (StringHelper.isNullOrEmpty(key))
        {
            throw new ArgumentNullException2("key", "DublinCore property could not be null");
        }

        switch (multiKeys.indexOf(key))
        {
            // A contributor string becomes a one-element array of kind 0 and goes to the
            // array-valued setProperty instead of being stored as plain text.
            case 0: // contributor
                this.setProperty(key, new XmpArray2(0, new String[]{value}));
                return;
            // Date values go to setIntegerProperty instead of the string path.
            case 1: // date
                this.setIntegerProperty(key, value);
                return;
            default:
                break;
        }

        // Any other index, meaning a key outside the table, falls through to the base string
        // setter.
        super.setProperty(key, value);
    }

    public final void addTitle(String title)
    {
        XmpArray2 props = new XmpArray2(2);
        props.add(title);
        this.setProperty(DublinCoreTags.title, props);
    }

    public final void addTitle(XmpLangAlt lang)
    {
        this.setProperty(DublinCoreTags.title, lang);
    }

    public final void addDescription(String description)
    {
        XmpArray2 props = new XmpArray2(2);
        props.add(description);
        this.setProperty(DublinCoreTags.description, props);
    }

    public final void addDescription(XmpLangAlt lang)
    {
        this.setProperty(DublinCoreTags.description, lang);
    }

    public final void addSubject(String subject)
    {
        XmpArray2 props = new XmpArray2(0);
        props.add(subject);
        this.setProperty(DublinCoreTags.subject, props);
    }

    public final void addSubject(String[] values)
    {
        if (values == null)
        {
            throw new ArgumentNullException2("subject");
        }

        XmpArray2 props = new XmpArray2(0, values);
        this.setProperty(DublinCoreTags.subject, props);
    }

    public final void addCreator(String creator)
    {
        XmpArray2 props = new XmpArray2(1);
        props.add(creator);
        this.setProperty(DublinCoreTags.creator, props);
    }

    public final void addCreator(String[] values)
    {
        XmpArray2 props = new XmpArray2(1, values);
        this.setProperty(DublinCoreTags.creator, props);
    }

    public final void addPublisher(String publisher)
    {
        XmpArray2 props = new XmpArray2(1);
        props.add(publisher);
        this.setProperty(DublinCoreTags.publisher, props);
    }

    public final void addPublisher(String[] values)
    {
        if (values == null)
        {
            throw new ArgumentNullException2("publisher");
        }

        // Values are added one by one to a kind-1 array, the same kind addCreator uses.
        XmpArray2 props = new XmpArray2(1);
        for (String value : values)
        {
            props.add(value);
        }

        this.setProperty(DublinCoreTags.publisher, props);
    }
}
