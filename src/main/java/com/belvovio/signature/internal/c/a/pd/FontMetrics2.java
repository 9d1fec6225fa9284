/*
 * Supplies per-font metric corrections, namely width, offsets, descent, italic angle and cap
 * height, looked up by font name. Each thread keeps its own table in fontCache, which
 * populateCache fills on the first lookup after the thread starts or after clearCache. findMetrics
 * lowercases the name and tries an exact key first. Failing that, it takes the first key for which
 * the name starts with that key followed by bold or -bold. The public getters each repeat that
 * lookup and return a default when nothing matches: DEFAULT_WIDTH for the width and zero for the
 * rest.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

/**
 * Metric corrections for a set of known fonts.
 */
class FontMetrics2 {
    /**
     * Base width. getWidth adds the stored width correction to it, so the stored widths are
     * offsets from 0.5.
     */
    private static final double DEFAULT_WIDTH = 0.5;
    /**
     * Appended to a base name to form a second key. Lookup compares such keys as plain text, with
     * no special treatment of the asterisk.
     */
    public static final String WILDCARD = "*";
    // Helvetica
    private static final String HELVETICA = "helvetica";
    private static final String HELVETICA_PATTERN = StringHelper.concat(new String[]{HELVETICA, WILDCARD});
    // Arial
    private static final String ARIAL = "arial";
    private static final String ARIAL_PATTERN = StringHelper.concat(new String[]{ARIAL, WILDCARD});
    private static final String ARIAL_BOLD = "arialbold";
    private static final String ARIAL_BOLD_PATTERN = StringHelper.concat(new String[]{ARIAL_BOLD, WILDCARD});
    // Courier
    private static final String COURIER = "courier";
    private static final String COURIER_PATTERN = StringHelper.concat(new String[]{COURIER, WILDCARD});
    private static final String COURIER_NEW = "couriernew";
    private static final String COURIER_NEW_PATTERN = StringHelper.concat(new String[]{COURIER_NEW, WILDCARD});
    // TimesNewRoman
    private static final String TIMES_NEW_ROMAN = "timesnewroman";
    private static final String TIMES_NEW_ROMAN_PATTERN = StringHelper.concat(new String[]{TIMES_NEW_ROMAN, WILDCARD});
    private static final String TIMES_ROMAN_ITALIC = "timesnewromanps-italicmt";
    // Tahoma
    private static final String TAHOMA = "tahoma";
    private static final String TAHOMA_PATTERN = StringHelper.concat(new String[]{TAHOMA, WILDCARD});
    // Arial Narrow
    private static final String ARIAL_NARROW_BOLD = "arialnarrowbold";
    private static final String ARIAL_NARROW_BOLD_PATTERN = StringHelper.concat(new String[]{ARIAL_NARROW_BOLD, WILDCARD});
    private static final String ARIAL_NARROW = "arialnarrow";
    private static final String ARIAL_NARROW_PATTERN = StringHelper.concat(new String[]{ARIAL_NARROW, WILDCARD});
    // Lekton-Bold
    private static final String LEKTON_BOLD = "lekton-bold";
    private static final String LEKTON_BOLD_PATTERN = StringHelper.concat(new String[]{LEKTON_BOLD, WILDCARD});
    // Bookman
    private static final String BOOKMAN_OLD_STYLE = "bookmanoldstyle";
    private static final String BOOKMAN_OLD_STYLE_PATTERN = StringHelper.concat(new String[]{BOOKMAN_OLD_STYLE, WILDCARD});
    // Gadugi
    private static final String GADUGI = "gadugi";
    private static final String GADUGI_PATTERN = StringHelper.concat(new String[]{GADUGI, WILDCARD});
    // Verdana
    private static final String VERDANA = "verdana";
    private static final String VERDANA_PATTERN = StringHelper.concat(new String[]{VERDANA, WILDCARD});
    // Cambria
    private static final String CAMBRIA_BOLD = "cambriabold";
    private static final String CAMBRIA_BOLD_PATTERN = StringHelper.concat(new String[]{CAMBRIA_BOLD, WILDCARD});
    // ArialMonospaced
    private static final String ARIAL_MONOSPACED_MT_STD = "arialmonospacedmtstd";
    /**
     * One dictionary per thread, so a table built or cleared on one thread is not seen by another;
     * null means it is not yet built.
     */
    @ThreadStaticAttribute
    private static final ThreadLocal<Dictionary2<String, Metrics>> fontCache = new ThreadLocal<Dictionary2<String, Metrics>>();

    /**
     * clears cached values for current thread.
     */
    static void clearCache() {
        // The next lookup on this thread rebuilds the table through populateCache.
        fontCache.remove();
    }

    private static void populateCache() {

        // A fresh dictionary replaces any earlier one before the entries are added.
        fontCache.set(new Dictionary2<String, Metrics>());
        // Helvetica

        fontCache.get().addItem(HELVETICA, new Metrics(0, 0, .242, -0.007, 0, -0.018));
        // Metrics arguments run offsetX, offsetY, width, descent, italicAngle, capHeight. For
        // Helvetica this stores a width of 0.242, so getWidth gives 0.5 + 0.242 = 0.742.
        fontCache.get().addItem(HELVETICA_PATTERN, new Metrics(0, 0, .242, -0.007, 0, -0.018));
        // Arial
        fontCache.get().addItem(ARIAL, new Metrics(0, 0, -0.5, 0.033, 0.2378, 0));
        // Width is written as a sum: -0.5 + 0.579 stores 0.079, so getWidth returns 0.579 for this
        // key. The plain arial key stores -0.5, so getWidth returns 0 for it.
        fontCache.get().addItem(ARIAL_PATTERN, new Metrics(0, 0, -0.5 + 0.579, 0.033, 0.2378, 0));
        fontCache.get().addItem(ARIAL_BOLD_PATTERN, new Metrics(0, 0, -0.5 + 0.579, 0.033, 0.2378, 0));
        // Courier
        fontCache.get().addItem(COURIER, new Metrics(0, -0.003, 0, 0.148, 0.30325, 0));

        fontCache.get().addItem(COURIER_NEW, new Metrics(0, 0, 0, -0.132, 0.2585, 0));
        fontCache.get().addItem(COURIER_NEW_PATTERN, new Metrics(-0.0219, 0, 0, -0.132, 0.2585, 0));
        // TimesNewRoman
        fontCache.get().addItem(TIMES_NEW_ROMAN, new Metrics(0, 0, 0, 0.042, 0.2553, 0));
        fontCache.get().addItem(TIMES_NEW_ROMAN_PATTERN, new Metrics(0.0054, 0, -0.5 + .5684, 0.042, 0.2553, 0));
        fontCache.get().addItem(TIMES_ROMAN_ITALIC, new Metrics(0.4158, 0.093, 0.03300000000000003, 0.042, 0.2553, 0));
        // Tahoma
        fontCache.get().addItem(TAHOMA, new Metrics(0, 0.247, 0.08689999999999998, -.178, 0, 0));
        fontCache.get().addItem(TAHOMA_PATTERN, new Metrics(0, 0, 0.08689999999999998, -.178, 0, 0));
        // Arial Narrow
        fontCache.get().addItem(ARIAL_NARROW_BOLD, new Metrics(0.4104, 0.054, -0.5 + .579, -.015, 0, 0));
        fontCache.get().addItem(ARIAL_NARROW_BOLD_PATTERN, new Metrics(0, 0, -0.5 + .579, -.015, 0, 0));
        fontCache.get().addItem(ARIAL_NARROW_PATTERN, new Metrics(0, 0, -0.5 + .579, -.015, 0.233, 0));
        fontCache.get().addItem(ARIAL_NARROW, new Metrics(0, 0, 0, -.015, 0.233, 0));
        // Lekton-bold
        fontCache.get().addItem(LEKTON_BOLD_PATTERN, new Metrics(0.0396, 0, 0, 0, 0, 0));
        // Bookman
        fontCache.get().addItem(BOOKMAN_OLD_STYLE_PATTERN, new Metrics(0.0147, 0, 0, 0, 0, 0));
        // Gadugi
        fontCache.get().addItem(GADUGI_PATTERN, new Metrics(0, 0, 0, 0, 0, 0));
        // Verdana
        fontCache.get().addItem(VERDANA_PATTERN, new Metrics(0, 0, 0.08689999999999998, 0, 0, 0));
        // Cambria-Bold
        fontCache.get().addItem(CAMBRIA_BOLD_PATTERN, new Metrics(0, 0, -0.5 + .5556, 0, 0, 0));
        // ArialMonospaced
        fontCache.get().addItem(ARIAL_MONOSPACED_MT_STD, new Metrics(0, -0.019, 0, 0, 0, 0));
    }

    private static Metrics findMetrics(String fontName) {
        // Lowercasing matches the all-lowercase keys, so Helvetica and HELVETICA both find the
        // helvetica entry.
        String strippedName = StringHelper.toLower(fontName);
        // Builds this thread's table lazily on first use.
        if (fontCache.get() == null) {
            populateCache();
        }
        if (fontCache.get().containsKey(strippedName)) {
            return fontCache.get().get_Item(strippedName);
        } else {
            // fall back to a key whose bold variant matches the name
            String firstPartialMatch = null;
            // The fallback scans keys in the dictionary's iteration order and keeps the first
            // match. ArialBold lowercases to arialbold, which has no exact key; the arial key
            // matches because arial followed by bold is a prefix of the name, so the plain Arial
            // metrics are used.
            Iterator iterator = fontCache.get().getKeys().iterator();
            try {
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (StringHelper.startsWith(strippedName, StringHelper.concat(new String[]{key, "bold"})) ||
                            StringHelper.startsWith(strippedName, StringHelper.concat(new String[]{key, "-", "bold"}))) {
                        firstPartialMatch = key;
                        break;
                    }
                }
            } finally {
                // The iterator is disposed in finally when it implements Disposable, whether or
                // not the loop broke early.
                if (Operators.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            if (firstPartialMatch != null) {
                return fontCache.get().get_Item(firstPartialMatch);
            }
        }
        // Null means no entry; each getter maps it to its default.
        return null;
    }

    public static double getWidth(String fontName) {
        Metrics metrics = findMetrics(fontName);
        // A name with no entry gets DEFAULT_WIDTH alone, 0.5.
        return metrics != null ? DEFAULT_WIDTH + metrics.width : DEFAULT_WIDTH;
    }

    public static double getCapHeight(String fontName) {
        Metrics metrics = findMetrics(fontName);
        return metrics != null ? metrics.getCapHeight() : 0;
    }

    public static double getItalicAngle(String fontName) {
        Metrics metrics = findMetrics(fontName);
        return metrics != null ? metrics.getItalicAngle() : 0;
    }

    public static double getOffsetY(String fontName) {
        Metrics metrics = findMetrics(fontName);
        return metrics != null ? metrics.getOffsetY() : 0;
    }

    public static double getDescent(String fontName) {
        Metrics metrics = findMetrics(fontName);
        return metrics != null ? metrics.getDescent() : 0;
    }

    public static double getOffsetX(String fontName) {
        Metrics metrics = findMetrics(fontName);
        return metrics != null ? metrics.getOffsetX() : 0;
    }

    /**
     * One font's correction values as stored by populateCache and read by the static getters.
     */
    private static class Metrics {
        private double offsetX = 0;
        private double width = 0;
        private double offsetY = 0;
        private double descent = 0;
        private double italicAngle = 0;
        public double capHeight = 0;

        /**
         * Parameter order differs from field order: offsetY comes second and width third.
         */
        public Metrics(double offsetX, double offsetY, double width, double descent, double italicAngle, double capHeight) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.width = width;
            this.descent = descent;
            this.italicAngle = italicAngle;
            this.capHeight = capHeight;
        }

        public double getOffsetX() {
            return offsetX;
        }

        public void setOffsetX(double offsetX) {
            this.offsetX = offsetX;
        }

        public double getCapHeight() {
            return capHeight;
        }

        public void setCapHeight(double capHeight) {
            this.capHeight = capHeight;
        }

        public double getOffsetY() {
            return offsetY;
        }

        public void setOffsetY(double offsetY) {
            this.offsetY = offsetY;
        }

        public double getDescent() {
            return descent;
        }

        public void setDescent(double descent) {
            this.descent = descent;
        }

        public double getItalicAngle() {
            return italicAngle;
        }

        public void setItalicAngle(double italicAngle) {
            this.italicAngle = italicAngle;
        }
    }
}
