package com.belvovio.signature.internal.c.a.c;

/**
 * Type of regex pattern to search.
 */
public final class RegexType
{
    /**
     * The text to search is not string pattern.
     */
    public static final int NONE = 0;

    /**
     * A wildcard (string pattern) the text should match to.
     * Note: '*' is any number of any character, '?' is for single symbol.
     */
    public static final int WILDCARDS = 1;

    /**
     * A regular expression the text should match to.
     */
    public static final int REGEX = 2;

    /**
     * Holds int constants only and is never instantiated.
     */
    private RegexType()
    {
    }
}
