/*
 * Holds the full Dublin Core property keys used by DublinCoreSchema. Each key is built once, at
 * class load, by joining the "dc" prefix with a colon-led local name through StringHelper.concat4.
 */
package com.belvovio.signature.internal.bundled.imaging.core.internal.dublincore;

import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * DublinCore property keys.
 */
class DublinCoreTags {
    /**
     * Title is set through addTitle, either as a kind-2 array or as a language alternative.
     */
    public static final String title = StringHelper.concat4(new String[]{"dc", ":title"});

    /**
     * The contributor and date keys are also spelled out as literals in DublinCoreSchema's lookup
     * table, so a change here must be matched there to keep their special handling.
     */
    public static final String contributor = StringHelper.concat4(new String[]{"dc", ":contributor"});

    public static final String coverage = StringHelper.concat4(new String[]{"dc", ":coverage"});

    public static final String creator = StringHelper.concat4(new String[]{"dc", ":creator"});

    public static final String date = StringHelper.concat4(new String[]{"dc", ":date"});

    public static final String description = StringHelper.concat4(new String[]{"dc", ":description"});

    public static final String format = StringHelper.concat4(new String[]{"dc", ":format"});

    public static final String identifier = StringHelper.concat4(new String[]{"dc", ":identifier"});

    public static final String language = StringHelper.concat4(new String[]{"dc", ":language"});

    public static final String publisher = StringHelper.concat4(new String[]{"dc", ":publisher"});

    public static final String relation = StringHelper.concat4(new String[]{"dc", ":relation"});

    public static final String rights = StringHelper.concat4(new String[]{"dc", ":rights"});

    public static final String source = StringHelper.concat4(new String[]{"dc", ":source"});

    public static final String subject = StringHelper.concat4(new String[]{"dc", ":subject"});

    public static final String type = StringHelper.concat4(new String[]{"dc", ":type"});
}
