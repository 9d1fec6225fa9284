/*
 * Lists colorant property names under the "xmpG" prefix. Common fields sit at the top level, and
 * channel names are grouped by color model in nested holder classes.
 */
package com.belvovio.signature.internal.core.base.runtime.internal.xmpg;

import com.belvovio.signature.internal.array.StringFormatter;

public final class XmpColorants {
    public static final String MODE = StringFormatter.concat(new String[]{"xmpG", ":mode"});
    public static final String SWATCH_NAME = StringFormatter.concat(new String[]{"xmpG", ":swatchName"});
    public static final String TYPE = StringFormatter.concat(new String[]{"xmpG", ":type"});

    private XmpColorants() {
    }

    /**
     * The nested class name is not part of the string, so CmykColorants.BLACK is just
     * "xmpG:black". The same holds for the Lab and RGB groups.
     */
    public static final class CmykColorants {
        public static final String BLACK = StringFormatter.concat(new String[]{"xmpG", ":black"});
        public static final String CYAN = StringFormatter.concat(new String[]{"xmpG", ":cyan"});
        public static final String MAGENTA = StringFormatter.concat(new String[]{"xmpG", ":magenta"});
        public static final String YELLOW = StringFormatter.concat(new String[]{"xmpG", ":yellow"});

        /**
         * Each holder has a private constructor, so none of the four classes can be instantiated.
         */
        private CmykColorants() {
        }
    }

    public static final class LabColorants {
        /**
         * The Lab channel names are single upper-case letters, giving "xmpG:A", "xmpG:B" and
         * "xmpG:L".
         */
        public static final String A_CHANNEL = StringFormatter.concat(new String[]{"xmpG", ":A"});
        public static final String B_CHANNEL = StringFormatter.concat(new String[]{"xmpG", ":B"});
        public static final String L_CHANNEL = StringFormatter.concat(new String[]{"xmpG", ":L"});

        private LabColorants() {
        }
    }

    public static final class RgbColorants {
        public static final String BLUE = StringFormatter.concat(new String[]{"xmpG", ":blue"});
        public static final String GREEN = StringFormatter.concat(new String[]{"xmpG", ":green"});
        public static final String RED = StringFormatter.concat(new String[]{"xmpG", ":red"});

        private RgbColorants() {
        }
    }
}
