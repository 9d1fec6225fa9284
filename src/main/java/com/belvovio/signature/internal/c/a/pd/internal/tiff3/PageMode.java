/*
 * Defines five page selection modes as int constants 0 to 4 and registers their names and values
 * with EnumBase once the class is initialized. The private constructor keeps it from being
 * instantiated elsewhere.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Page selection mode
 */
public final class PageMode extends EnumBase {
        /**
         * select pages by pages array
         */
        public static final int PAGES = 0;
        /**
         * select pages by page titles array
         */
        public static final int TITLES = 1;
        /**
         * Select pages by range
         */
        public static final int RANGE = 2;
        /**
         * Select pages by time interval
         */
        public static final int TIME_INTERVAL = 3;
        /**
         * Select all pages
         */
        public static final int ALL_PAGES = 4;

        private PageMode() {
        }

        static {
                // The int fields are compile-time constants that callers inline, so using them
                // alone does not initialize the class or run this registration.
                EnumBase.register(new ModeConstants());
        }

        private static final class ModeConstants extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
                ModeConstants() {
                        super(com.belvovio.signature.internal.c.a.pd.internal.tiff3.PageMode.class, Integer.class);
                        // Each name here pairs with the constant of the same value above, so the
                        // two lists must change together.
                        addConstant("Pages", 0L);
                        addConstant("Titles", 1L);
                        addConstant("Range", 2L);
                        addConstant("TimeInterval", 3L);
                        addConstant("AllPages", 4L);
                }
        }
}
