/*
 * Loads page border art definitions from an embedded XML resource, caches them by internal id, and
 * returns them by style id. getBorderArt maps public style ids to internal ones, then reads the
 * cache, which is built on first use by loadDefinitions. That method creates one TableCellBorders
 * per element and fills its eight corner and edge images through loadArtBytes. The cache field is
 * volatile and checked twice around a lock, so concurrent first calls load the definitions only
 * once.
 */
package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.ResourceLoader;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

/**
 * A loader of page border textures.
 */
final class PageBorderArt {
    private static Object lock = new Object();
    private static volatile DashPatternMap<TableCellBorders> cache;

    /**
     * Every failure is rethrown as a RuntimeException wrapping the cause, including a load error
     * or an id with no definition. For example, an unknown id gives a RuntimeException wrapping
     * IllegalStateException("Unknown border art.").
     */
    static TableCellBorders getBorderArt(int styleId) {
        try {
            styleId = toInternalArtId(styleId);
            TableCellBorders result = getDefinitions().get(styleId);
            if (result == null)
                throw new IllegalStateException("Unknown border art.");
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps 228 to 121 and 229–234 to 208–213; every other id is returned unchanged.
     */
    static int toInternalArtId(int styleId) {
        switch (styleId) {
            case 228:
                return 121;
            case 229:
                return 208;
            case 230:
                return 209;
            case 231:
                return 210;
            case 232:
                return 211;
            case 233:
                return 212;
            case 234:
                return 213;
            default:
                return styleId;
        }
    }

    /**
     * Reverses only 208–213, mapping them to 229–234. 121 is returned as 121, so
     * toPublicArtId(toInternalArtId(228)) yields 121, not 228.
     */
    static int toPublicArtId(int styleId) {
        switch (styleId) {
            case 208:
                return 229;
            case 209:
                return 230;
            case 210:
                return 231;
            case 211:
                return 232;
            case 212:
                return 233;
            case 213:
                return 234;
            default:
                return styleId;
        }
    }

    private static DashPatternMap<TableCellBorders> loadDefinitions()
            throws Exception {
        DashPatternMap<TableCellBorders> result = new DashPatternMap<TableCellBorders>();

        final String XML_RESOURCE = "Aspose.Words.Resources.PageBorderArt.Definitions.xml";
        XmlInput data = ResourceLoader.load(XML_RESOURCE, Document.class);
        try {
            SimpleXmlReader reader = new SimpleXmlReader(data);
            // Each matched element becomes one entry. A missing id defaults to -1, and a missing
            // contraction or expansion value defaults to 0.
            while (reader.moveToElement("BorderArtDefinitions")) {
                TableCellBorders item =
                        new TableCellBorders(
                                ObjectUtil.parseInt(reader.getAttribute("id", "-1")),
                                ObjectUtil.parseInt(reader.getAttribute("contraction", "0")),
                                ObjectUtil.parseInt(reader.getAttribute("hexpansion", "0")),
                                ObjectUtil.parseInt(reader.getAttribute("vexpansion", "0")));
                // The attributes map to index pairs as follows: tl, t and tr to (3,0), (3,1) and
                // (3,2); l to (1,1); r to (2,1); bl, b and br to (0,0), (0,1) and (0,2).
                item.setBorderData(3, 0, loadArtBytes(
                        reader.getAttribute("tl", "")));
                item.setBorderData(3, 1, loadArtBytes(
                        reader.getAttribute("t", "")));
                item.setBorderData(3, 2, loadArtBytes(
                        reader.getAttribute("tr", "")));
                item.setBorderData(1, 1, loadArtBytes(
                        reader.getAttribute("l", "")));
                item.setBorderData(2, 1, loadArtBytes(
                        reader.getAttribute("r", "")));
                item.setBorderData(0, 0, loadArtBytes(
                        reader.getAttribute("bl", "")));
                item.setBorderData(0, 1, loadArtBytes(
                        reader.getAttribute("b", "")));
                item.setBorderData(0, 2, loadArtBytes(
                        reader.getAttribute("br", "")));

                result.put(item.getId(), item);
            }
        } finally {
            // The resource stream is closed even when reading or parsing throws.
            if (data != null)
                data.close();
        }
        return result;
    }

    private static DashPatternMap<TableCellBorders> getDefinitions()
            throws Exception {
        // The second null check inside the lock stops a thread that waited on the lock from
        // loading the definitions again.
        if (cache == null)
            synchronized (lock) {
                if (cache == null)
                    cache = loadDefinitions();
            }
        return cache;
    }

    /**
     * Any exception, such as a missing resource or a decode failure, yields an empty array, so
     * loading continues for the remaining images.
     */
    private static byte[] loadArtBytes(String resource) {
        try {
            String ID = StringUtil.format("Aspose.Words.Resources.PageBorderArt.{0}", resource);

            XmlInput data = ResourceLoader.load(ID, Document.class);
            try {

                ImageInfo image = ImageInfo.create(1, 1, 96.0);

                return ImageFormatUtil.decode(ObjectUtil.readAllBytes(data), image);
            } finally {
                if (data != null)
                    data.close();
            }
        } catch (Exception ignored) {
            return new byte[]{};
        }
    }
}
