/*
 * Shared HTML lookup data: string arrays that group element names, Keyword constants for specific
 * tag names, a default encoding and an en-US culture. All are static finals set when the class
 * loads, so Keyword.of and Encoding2.getDefaultEncoding run once and every user shares the same
 * instances.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.buffer3.Encoding2;

public class HtmlConstants {
    public static class ElementGroups {
        public static class ElementSets {
            /**
             * Every name in formControls also appears in labelableElements, which adds button,
             * fieldset, label, object and img.
             */
            public static final String[] labelableElements = new String[]{"button", "fieldset", "input", "keygen", "label", "object", "output", "select", "textarea", "img"};
            public static final String[] formControls = new String[]{"input", "keygen", "output", "select", "textarea"};
        }
    }

    public static class TagNames {
        /**
         * ElementNode.matchesName compares Keywords by reference, so these constants match an
         * element only when it holds this identical Keyword instance.
         */
        public static final Keyword html = Keyword.of("html");
        public static final Keyword script = Keyword.of("script");
        public static final Keyword option = Keyword.of("option");
        public static final Keyword optgroup = Keyword.of("optgroup");
        public static final Keyword body = Keyword.of("body");
        public static final Keyword frameset = Keyword.of("frameset");
        public static final Keyword noframes = Keyword.of("noframes");
        public static final Keyword font = Keyword.of("font");
        public static final Keyword template = Keyword.of("template");
        public static final Keyword table = Keyword.of("table");
        public static final Keyword form = Keyword.of("form");
    }

    public static final Encoding2 defaultContext = Encoding2.getDefaultEncoding();
    public static final CultureInfo2 culture = new CultureInfo2("en-US");
}
