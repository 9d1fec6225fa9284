/*
 * Holds a compiled pattern for backslash escapes and a flag type that names seven escape kinds.
 */
package com.belvovio.signature.internal.css;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.engine.runtime.core.model.regex.PatternMatcher;

public class CssEscapes {
    /**
     * Matches a backslash followed by two to six characters drawn from newline, carriage return,
     * form feed and hex digits, and captures those characters as group 1.
     */
    private static PatternMatcher escapePattern = new PatternMatcher("\\\\([\\n\\r\\f0-9a-fA-F]{2,6})", 0);

    public static final class CssEscapeKind extends BitFlags<CssEscapeKind> {
        /**
         * The kinds take the values 0 through 6 in declaration order.
         */
        public static final CssEscapeKind Escape0 = new CssEscapeKind(0);
        public static final CssEscapeKind Escape1 = new CssEscapeKind(1);
        public static final CssEscapeKind Escape2 = new CssEscapeKind(2);
        public static final CssEscapeKind Escape3 = new CssEscapeKind(3);
        public static final CssEscapeKind Escape4 = new CssEscapeKind(4);
        public static final CssEscapeKind Escape5 = new CssEscapeKind(5);
        public static final CssEscapeKind Escape6 = new CssEscapeKind(6);

        static {
            assignStaticNames(CssEscapeKind.class);
        }

        protected CssEscapeKind() {

        }

        protected CssEscapeKind(int enumConstant) {
            super(enumConstant);
        }

    }


}
