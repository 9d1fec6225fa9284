/*
 * Namespaced names for swatch attributes and component elements, each built by passing the xmpG
 * prefix and a suffix starting with ":" to ErrorText.concat. The top-level constants name the
 * mode, swatch-name and type attributes used by ColorBase. The nested classes group the component
 * element names used by the CMYK, Lab and RGB color classes.
 */
package com.belvovio.signature.internal.c.a.b.internal.xmpswatch;

import com.belvovio.signature.internal.c.a.b.internal.helpers.ErrorText;

class XmpSwatchNames {

    /**
     * These come from a method call, so they are not compile-time constants; they are computed
     * when this class initializes.
     */
    public static final String MODE = ErrorText.concat(new String[]{XmpNamespace.NAMESPACE, ":mode"});
    public static final String SWATCH_NAME = ErrorText.concat(new String[]{XmpNamespace.NAMESPACE, ":swatchName"});
    public static final String TYPE = ErrorText.concat(new String[]{XmpNamespace.NAMESPACE, ":type"});

    public static class CmykNames {

        public static final String BLACK = ErrorText.concat(new String[]{XmpNamespace.NAMESPACE, ":black"});
        public static final String CYAN = ErrorText.concat(new String[]{XmpNamespace.NAMESPACE, ":cyan"});
        public static final String MAGENTA = ErrorText.concat(new String[]{XmpNamespace.NAMESPACE, ":magenta"});
        public static final String YELLOW = ErrorText.concat(new String[]{XmpNamespace.NAMESPACE, ":yellow"});
    }

    public static class LabNames {

        /**
         * The Lab components use the uppercase suffixes A, B and L, while the other groups use
         * lowercase suffixes.
         */
        public static final String LAB_A = ErrorText.concat(new String[]{XmpNamespace.NAMESPACE, ":A"});
        public static final String LAB_B = ErrorText.concat(new String[]{XmpNamespace.NAMESPACE, ":B"});
        public static final String LAB_L = ErrorText.concat(new String[]{XmpNamespace.NAMESPACE, ":L"});
    }

    public static class RgbNames {

        public static final String BLUE = ErrorText.concat(new String[]{XmpNamespace.NAMESPACE, ":blue"});
        public static final String GREEN = ErrorText.concat(new String[]{XmpNamespace.NAMESPACE, ":green"});
        public static final String RED = ErrorText.concat(new String[]{XmpNamespace.NAMESPACE, ":red"});
    }
}
