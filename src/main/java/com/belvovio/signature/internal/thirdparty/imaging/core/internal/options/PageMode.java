package com.belvovio.signature.internal.thirdparty.imaging.core.internal.options;

import com.belvovio.signature.internal.thirdparty.imaging.core.internal.enums.Decoder;

/**
 The page selection modes used by PageSelection.

 */
public final class PageMode extends Decoder {
    /**
     Pages selected by their indices.
     */
    public static final int PAGES = 0;
    /**
     Pages selected by their titles.
     */
    public static final int TITLES = 1;
    /**
     Pages collected from page ranges.
     */
    public static final int RANGE = 2;
    /**
     Select all of the pages; this is the default.
     */
    public static final int ALL_PAGES = 3;

    static {
        // Registers one name for each selection mode; these values are what PageSelection.getMode
        // returns.
        register(new ValueEnumInfo(PageMode.class, Integer.class) {
            {
                addValue("Pages", PAGES);
                addValue("Titles", TITLES);
                addValue("Range", RANGE);
                addValue("AllPages", ALL_PAGES);
            }
        });
    }

    /**
     * Private; modes are plain ints and no instances exist.
     */
    private PageMode() {
    }
}
