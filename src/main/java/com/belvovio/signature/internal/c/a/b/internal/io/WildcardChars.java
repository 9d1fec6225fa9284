package com.belvovio.signature.internal.c.a.b.internal.io;

/**
 * Wildcard characters to be used in search patterns.
 */
class WildcardChars
{
    /**
     * '*' stands for any run of characters and '?' for exactly one.
     */
    static char[] WILDCARDS = new char[] {
        '*', '?'
    };
}
