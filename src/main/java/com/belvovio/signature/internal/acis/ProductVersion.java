package com.belvovio.signature.internal.acis;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.regex2.GroupCollection;
import com.belvovio.signature.internal.regex2.RegexUtil;

/**
 * Parses ACIS product version identification strings.
 */
public class ProductVersion
{
    public static final RegexUtil VERSION_PATTERN =
            new RegexUtil("(?<prefix>[a-zA-Z ]+)(?<major_a>\\d+).(?<major_b>\\d+).(?<minor_a>\\d+).(?<minor_b>\\d+)(?<postfix>[a-zA-Z ]+)");

    /**
     * The prefix.
     */
    public final String prefix;

    /**
     * The major version.
     */
    public final int majorA;

    /**
     * The major version.
     */
    public final int majorB;

    /**
     * The minor version.
     */
    public final int minorA;

    /**
     * The minor version.
     */
    public final int minorB;

    /**
     * The postfix.
     */
    public final String postfix;

    /**
     * Creates a ProductVersion instance from a version identification string.
     *
     * @param value Version identification string to parse.
     */
    private ProductVersion(String value)
    {
        GroupCollection groups = VERSION_PATTERN.match(value).getGroups();

        // Spaces are removed from the prefix, so "ab " is stored as "ab".
        this.prefix = StringFormatter.replace(groups.getGroupByName("prefix").getValue(), " ", StringFormatter.EMPTY);

        this.majorA = Convert2.toInt32(groups.getGroupByName("major_a").getValue());
        this.majorB = Convert2.toInt32(groups.getGroupByName("major_b").getValue());

        this.minorA = Convert2.toInt32(groups.getGroupByName("minor_a").getValue());
        this.minorB = Convert2.toInt32(groups.getGroupByName("minor_b").getValue());

        this.postfix = StringFormatter.replace(groups.getGroupByName("postfix").getValue(), " ", StringFormatter.EMPTY);
    }

    /**
     * Creates a ProductVersion instance from a version identification string.
     *
     * @param value Version identification string to parse.
     * @return ProductVersion Version object or null if specified string is in unrecognized format.
     */
    public static ProductVersion tryParse(String value)
    {
        // The constructor is private, so this is the only way to create an instance. Any
        // RuntimeException while matching or converting yields null; other throwables propagate.
        ProductVersion version = null;
        try
        {
            version = new ProductVersion(value);
        }
        catch (RuntimeException ignored)
        {
        }
        return version;
    }
}
