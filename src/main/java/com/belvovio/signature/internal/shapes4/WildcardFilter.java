/*
 * Wraps a regular-expression matcher as a name filter: the pattern is compiled as given, with no
 * wildcard translation, and accept reports whether a value matches, with extra options set when
 * matching ignores case.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.text.regex.RegexPattern;

class WildcardFilter implements NameFilter {
    private final RegexPattern filter;

    public WildcardFilter(String pattern, boolean caseSensitive) {
        int options = 0;
        if (!caseSensitive)
            options |= 0x42;
        this.filter = new RegexPattern(pattern, options);
    }

    @Override
    public boolean accept(String value) {
        return this.filter.isMatch(value);
    }
}
