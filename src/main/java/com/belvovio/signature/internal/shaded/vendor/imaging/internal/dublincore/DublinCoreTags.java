package com.belvovio.signature.internal.shaded.vendor.imaging.internal.dublincore;

import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Defines common Dublin Core metadata tag keys.
 */
public final class  DublinCoreTags
{
    /**
     * Supplies Dublin Core metadata key strings. Each passes the "dc" prefix and a colon-led
     * element name to StringFormatter.concat once, when the class initializes. The private
     * constructor means the class is used only through its static fields.
     */
    public static final String title = StringFormatter.concat(new String[]{"dc", ":title"});
    /**
     * All fifteen keys use a lowercase suffix identical to their Java field name, so the
     * identifier shows the exact suffix text.
     */
    public static final String contributor = StringFormatter.concat(new String[]{"dc", ":contributor"});
    public static final String coverage = StringFormatter.concat(new String[]{"dc", ":coverage"});
    public static final String creator = StringFormatter.concat(new String[]{"dc", ":creator"});
    public static final String date = StringFormatter.concat(new String[]{"dc", ":date"});
    public static final String description = StringFormatter.concat(new String[]{"dc", ":description"});
    public static final String format = StringFormatter.concat(new String[]{"dc", ":format"});
    public static final String identifier = StringFormatter.concat(new String[]{"dc", ":identifier"});
    public static final String language = StringFormatter.concat(new String[]{"dc", ":language"});
    public static final String publisher = StringFormatter.concat(new String[]{"dc", ":publisher"});
    public static final String relation = StringFormatter.concat(new String[]{"dc", ":relation"});
    public static final String rights = StringFormatter.concat(new String[]{"dc", ":rights"});
    public static final String source = StringFormatter.concat(new String[]{"dc", ":source"});
    public static final String subject = StringFormatter.concat(new String[]{"dc", ":subject"});
    public static final String type = StringFormatter.concat(new String[]{"dc", ":type"});

    /**
     * Private so the class cannot be instantiated.
     */
    private DublinCoreTags()
    {
    }
}
