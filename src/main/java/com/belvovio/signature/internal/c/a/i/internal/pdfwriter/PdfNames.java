/*
 * Static tables that turn integer codes into PDF name tokens for page boxes, page modes, page
 * layouts and form field types. Each table is filled once in the static initializer from a flat
 * array of alternating key and name entries, and each getter returns the mapped string through
 * ObjectMapUtils.lookup.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.support.io.ObjectMapUtils;

final class PdfNames
{
    private static final HashTable boxNames = new HashTable();
    private static final HashTable pageModeNames = new HashTable();
    private static final HashTable pageLayoutNames = new HashTable();
    private static final HashTable fieldTypeNames = new HashTable();

    /**
     * Class initialization completes before any static getter can run, so all four tables are
     * filled before the first lookup.
     */
    static
    {
        initBoxNames();
        initPageModeNames();
        initPageLayoutNames();
        initFieldTypeNames();
    }

    static String getBoxName(int box)
    {
        return (String) ObjectMapUtils.lookup(boxNames, box);
    }

    static String getPageModeName(int mode)
    {
        return (String) ObjectMapUtils.lookup(pageModeNames, mode);
    }

    static String getPageLayoutName(int layout)
    {
        return (String) ObjectMapUtils.lookup(pageLayoutNames, layout);
    }

    static String getFieldTypeName(int type)
    {
        return (String) ObjectMapUtils.lookup(fieldTypeNames, type);
    }

    private PdfNames()
    {
    }

    private static void initBoxNames()
    {
        // Entries alternate key, then name. Keys need not be listed in ascending order: 4 maps to
        // /ArtBox and 3 to /TrimBox.
        ObjectMapUtils.fill(new Object[]
                        {
                                0, "/MediaBox",
                                1, "/CropBox",
                                2, "/BleedBox",
                                4, "/ArtBox",
                                3, "/TrimBox",
                        }
                , boxNames, null);
    }

    private static void initPageModeNames()
    {
        ObjectMapUtils.fill(new Object[]
                        {
                                3, "/FullScreen",
                                0, "/UseNone",
                                4, "/UseOC",
                                1, "/UseOutlines",
                                2, "/UseThumbs",
                        }
                , pageModeNames, null);
    }

    private static void initPageLayoutNames()
    {
        // Code 0 is /SinglePage and code 1 is /OneColumn, so callers must pass these numbers
        // rather than rely on the listing order.
        ObjectMapUtils.fill(new Object[]
                        {
                                1, "/OneColumn",
                                0, "/SinglePage",
                                2, "/TwoColumnLeft",
                                3, "/TwoColumnRight",
                                4, "/TwoPageLeft",
                                5, "/TwoPageRight",
                        }
                , pageLayoutNames, null);
    }

    private static void initFieldTypeNames()
    {
        // Field type codes: 0 is a button, 1 a text field, 2 a choice field and 3 a signature
        // field, matching the names /Btn, /Tx, /Ch and /Sig.
        ObjectMapUtils.fill(new Object[]
                        {
                                0, "/Btn",
                                2, "/Ch",
                                3, "/Sig",
                                1, "/Tx",
                        }
                , fieldTypeNames, null);
    }
}
