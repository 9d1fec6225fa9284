/*
 * Copies margin properties from page rules 6, 7 and 8 of the document's style sheet into the page
 * setup's formats. applyStyles first sums every usable value into a StyleAccumulator and then
 * picks a layout. When rules 7 and 8 agree, rule 7's margins go to the base format, and rule 6
 * gets a first format only if its margins differ. Otherwise each rule that set any side writes to
 * its own format: 6 to first, 7 to left, 8 to right. Afterwards, margins left unset on a first
 * format are filled from the right format.
 */
package com.belvovio.signature.internal.font4;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.s.internal.layout3.Length2;
import com.belvovio.signature.internal.c.a.s.internal.layout3.PageFormat2;
import com.belvovio.signature.internal.c.a.s.internal.layout3.PageMargins;
import com.belvovio.signature.internal.c.a.s.internal.layout3.PageScaler;
import com.belvovio.signature.internal.c.a.s.internal.layout3.PageSetup2;
import com.belvovio.signature.internal.c.a.s.internal.layout3.PageSize2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

import java.util.Iterator;

public class RunStyleApplier {
    public static void applyStyles(HtmlDocument document, PageSetup2 pageSetup2) {
        // Page rules keyed by rule id; a rule absent from the sheet is skipped for every key.
        Dictionary<Integer, CssScope> styles = document.getStyleSheet().getPageRules();
        List<Integer> styleIds = getRunStyleIds();
        List<Integer> keys = getBorderKeys();
        StyleAccumulator accumulator = new StyleAccumulator();

        {
            Iterator<Integer> iterator = styleIds.iterator();
            try {
                while (iterator.hasNext()) {
                    int id = TypeHelper.unbox(iterator.next(), int.class).intValue();

                    {
                        Iterator<Integer> keyIterator = keys.iterator();
                        try {
                            while (keyIterator.hasNext()) {
                                int key = TypeHelper.unbox(keyIterator.next(), int.class).intValue();

                                if (!styles.containsKey(id)) {
                                    continue;
                                }

                                // The margin key is turned into the style sheet's property id
                                // before the rule is queried, and a null result means the rule
                                // does not set that side.
                                int propId = document.getStyleSheet().getPropertyId(key);
                                CssValue value = styles.get_Item(((Integer) id)).getPropertyValue(propId);
                                if (value == null) {
                                    continue;
                                }

                                // The base format is passed so percentage values can be resolved
                                // against its page size.
                                accumulator.add(id, key, value, pageSetup2.getOptions().getBaseFormat());

                            }
                        } finally {
                            if (TypeHelper.is(keyIterator, IDisposable.class)) {
                                ((IDisposable) keyIterator).dispose();
                            }
                        }
                    }
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        // If no value was added, the page setup is left untouched.
        if (!accumulator.hasEntries()) {
            return;
        }

        if (accumulator.isConsistent()) {
            // Here rule 7's values match rule 8's, so applying them to the base format covers
            // both.
            Dictionary<Integer, Length2> pageRule = accumulator.getEntries(7);
            applyOverrides(pageSetup2.getOptions().getBaseFormat(), pageRule);

            // Uniform means rule 6 also matches, so no separate first format is created.
            if (accumulator.isUniform()) {
                return;
            }

            // The first format must exist before overrides are written into it.
            ensureDefaultStyle(pageSetup2);
            Dictionary<Integer, Length2> tdRule = accumulator.getEntries(6);
            applyOverrides(pageSetup2.getOptions().getFirstFormat(), tdRule);
            return;
        }

        // Tracks whether ensureAltStyle has run, so it runs at most once even when both rules 7
        // and 8 set margins.
        boolean altEnsured = false;
        Iterator<Integer> outerIterator = styleIds.iterator();
        try {
            while (outerIterator.hasNext()) {
                int styleId = TypeHelper.unbox(outerIterator.next(), int.class).intValue();

                // A rule that set no side is skipped, so its format is neither created nor
                // converted.
                if (!accumulator.hasBorder(styleId)) {
                    continue;
                }

                Dictionary<Integer, Length2> rule = accumulator.getEntries(styleId);
                switch (styleId) {
                    case 6: {
                        ensureDefaultStyle(pageSetup2);
                        applyOverrides(pageSetup2.getOptions().getFirstFormat(), rule);
                        break;
                    }
                    case 8:
                    case 7: {
                        if (!altEnsured) {
                            ensureAltStyle(pageSetup2);
                            altEnsured = true;
                        }
                        // Rule 7 writes the left format and rule 8 writes the right format.
                        applyOverrides(styleId == 7 ? pageSetup2.getOptions().getLeftFormat() : pageSetup2.getOptions().getRightFormat(), rule);
                        break;
                    }
                }
            }
        } finally {
            if (TypeHelper.is(outerIterator, IDisposable.class)) {
                ((IDisposable) outerIterator).dispose();
            }
        }
        // The fallback below needs both a first and a right format.
        if (pageSetup2.getOptions().getFirstFormat() == null || pageSetup2.getOptions().getRightFormat() == null) {
            return;
        }

        // Without a rule 6 in the sheet, the first format is replaced by the right format.
        if (!document.getStyleSheet().hasPageRule(6)) {
            pageSetup2.getOptions().setFirstFormat(pageSetup2.getOptions().getRightFormat());
            return;
        }

        // Margins left unset on the first format are taken from the right format.
        copyIfUnset(pageSetup2.getOptions().getFirstFormat().getMargins().getLeft(), pageSetup2.getOptions().getRightFormat().getMargins().getLeft());
        copyIfUnset(pageSetup2.getOptions().getFirstFormat().getMargins().getTop(), pageSetup2.getOptions().getRightFormat().getMargins().getTop());
        copyIfUnset(pageSetup2.getOptions().getFirstFormat().getMargins().getRight(), pageSetup2.getOptions().getRightFormat().getMargins().getRight());
        copyIfUnset(pageSetup2.getOptions().getFirstFormat().getMargins().getBottom(), pageSetup2.getOptions().getRightFormat().getMargins().getBottom());
    }

    /**
     * A value of zero or less counts as unset, and only the number is copied. For example, a
     * first-format left margin of 0 with a right-format left margin of 20 becomes 20.
     */
    private static void copyIfUnset(Length2 value, Length2 fallback) {
        if (value.getValue() > 0.0F) {
            return;
        }

        value.setValue(fallback.getValue());

    }

    /**
     * All four margins and the page size are passed through PageScaler before any override is
     * written. As a result, sides without an override are converted too. Each override then copies
     * only its number into the side chosen by its key: 166 top, 164 right, 165 bottom, 163 left.
     */
    private static void applyOverrides(PageFormat2 format, Dictionary<Integer, Length2> overrides) {
        normalizeParagraph(format.getMargins());
        normalizeSpacing(format.getPageSize());

        Iterator<KeyValuePair<Integer, Length2>> iterator = overrides.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<Integer, Length2> pair = iterator.next();

                // Null entries are sides the rule did not set; they keep the format's current
                // margin.
                if (pair.getValue() == null) {
                    continue;
                }


                switch (pair.getKey()) {
                    case 166:
                        format.getMargins().getTop().setValue(pair.getValue().getValue());
                        break;
                    case 164:
                        format.getMargins().getRight().setValue(pair.getValue().getValue());
                        break;
                    case 165:
                        format.getMargins().getBottom().setValue(pair.getValue().getValue());
                        break;
                    case 163:
                        format.getMargins().getLeft().setValue(pair.getValue().getValue());
                        break;
                }

            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Keeps an existing first format, or builds one from the base format's page size.
     */
    private static void ensureDefaultStyle(PageSetup2 pageSetup2) {
        PageFormat2 style = pageSetup2.getOptions().getFirstFormat();
        if (style == null) {
            style = new PageFormat2(pageSetup2.getOptions().getBaseFormat().getPageSize());
        }

        pageSetup2.getOptions().setFirstFormat(style);
    }

    /**
     * Reuses or creates the right and left formats and then sets them together in one call.
     */
    private static void ensureAltStyle(PageSetup2 pageSetup2) {
        PageFormat2 rightFormat = pageSetup2.getOptions().getRightFormat();
        if (rightFormat == null) {
            rightFormat = new PageFormat2(pageSetup2.getOptions().getBaseFormat().getPageSize());
        }

        PageFormat2 leftFormat = pageSetup2.getOptions().getLeftFormat();
        if (leftFormat == null) {
            leftFormat = new PageFormat2(pageSetup2.getOptions().getBaseFormat().getPageSize());
        }

        pageSetup2.getOptions().setRightAndLeftFormats(rightFormat, leftFormat);
    }

    /**
     * The order 6, 7, 8 is the order in which rules are read and, in the per-rule branch, applied.
     */
    private static List<Integer> getRunStyleIds() {
        List<Integer> ids = new List<Integer>();
        ids.addItem(6);
        ids.addItem(7);
        ids.addItem(8);
        return ids;
    }

    /**
     * The four margin keys; applyOverrides maps 163 to left, 164 to right, 165 to bottom and 166
     * to top.
     */
    private static List<Integer> getBorderKeys() {
        List<Integer> keys = new List<Integer>();
        keys.addItem(163);
        keys.addItem(164);
        keys.addItem(165);
        keys.addItem(166);
        return keys;
    }

    private static void normalizeParagraph(PageMargins params) {
        PageScaler converter = new PageScaler();
        params.setLeft(converter.convert(params.getLeft()));
        params.setRight(converter.convert(params.getRight()));
        params.setTop(converter.convert(params.getTop()));
        params.setBottom(converter.convert(params.getBottom()));
    }

    private static void normalizeSpacing(PageSize2 spacing) {
        PageScaler converter = new PageScaler();
        spacing.setHeight(converter.convert(spacing.getHeight()));
        spacing.setWidth(converter.convert(spacing.getWidth()));
    }

    /**
     * Holds, for each of rules 6, 7 and 8, a map from margin key to summed length, with null
     * meaning unset. count grows once for each added value that could be used.
     */
    private static class StyleAccumulator {
        private final Dictionary<Integer, Dictionary<Integer, Length2>> entries;
        private final PageScaler converter;
        private int count;

        public final boolean hasEntries() {
            return this.count > 0;
        }

        /**
         * Compares every key of rule 6 with the same key in rules 7 and 8. Any difference in
         * presence, unit or value makes the result false, and an empty accumulator counts as
         * uniform.
         */
        public final boolean isUniform() {
            if (!hasEntries()) {
                return true;
            }

            Iterator<KeyValuePair<Integer, Length2>> iterator = entries.get_Item(6).iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair<Integer, Length2> entry = iterator.next();

                    if (!sameValue(entry.getValue(), this.entries.get_Item(Integer.valueOf(7)).get_Item(entry.getKey())) || !sameValue(entry.getValue(), this.entries.get_Item(Integer.valueOf(8)).get_Item(entry.getKey()))) {
                        return false;
                    }

                }

                return true;
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        /**
         * Only rules 7 and 8 need to match here, key by key, unless everything is already uniform.
         */
        public final boolean isConsistent() {
            if (isUniform()) {
                return true;
            }

            Iterator<KeyValuePair<Integer, Length2>> iterator = entries.get_Item(7).iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair<Integer, Length2> entry = iterator.next();

                    if (!sameValue(entry.getValue(), this.entries.get_Item(Integer.valueOf(8)).get_Item(entry.getKey()))) {
                        return false;
                    }

                }

                return true;
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }


        public StyleAccumulator() {
            this.entries = new Dictionary<Integer, Dictionary<Integer, Length2>>();
            this.entries.addItem(Integer.valueOf(6), createEntryMap());
            this.entries.addItem(Integer.valueOf(7), createEntryMap());
            this.entries.addItem(Integer.valueOf(8), createEntryMap());
            this.converter = new PageScaler();
        }

        /**
         * A repeated rule and key adds to the stored value instead of replacing it. For example,
         * 10 followed by 5 leaves 15. The first Length2 stored is the one later changed in place.
         */
        public final void add(int styleId, int borderKey, CssValue value, PageFormat2 defaults) {

            Length2 normalized = buildEntry(borderKey, value, defaults);
            if (normalized == null) {
                return;
            }

            if (entries.get_Item(styleId).get_Item(borderKey) == null) {
                entries.get_Item(styleId).set_Item(borderKey, normalized);
            } else {
                entries.get_Item(styleId).get_Item(borderKey).setValue(entries.get_Item(Integer.valueOf(styleId)).get_Item(Integer.valueOf(borderKey)).getValue() + normalized.getValue());
            }
            this.count++;

        }

        public final Dictionary<Integer, Length2> getEntries(int styleId) {
            return entries.get_Item(styleId);
        }

        /**
         * True when the rule has at least one of the four margin keys set.
         */
        public final boolean hasBorder(int styleId) {
            return entries.get_Item(styleId).get_Item(163) != null
                    || entries.get_Item(styleId).get_Item(164) != null
                    || entries.get_Item(styleId).get_Item(165) != null
                    || entries.get_Item(styleId).get_Item(166) != null;
        }

        /**
         * Every rule map starts with all four keys present and null, so lookups by these keys
         * always find an entry.
         */
        private static Dictionary<Integer, Length2> createEntryMap() {
            Dictionary<Integer, Length2> map = new Dictionary<Integer, Length2>();
            map.addItem(163, null);
            map.addItem(164, null);
            map.addItem(165, null);
            map.addItem(166, null);
            return map;
        }

        /**
         * Values that are not a StringNode give null and are ignored by add. Percentages of keys
         * 164 and 165 scale by the page width, and the others by the height. For example, 10
         * percent of a width of 800 gives 80 in the width's unit. Any other value is read in its
         * own primitive type with a unit from toBorderIndex. Every result is converted by
         * PageScaler.
         */
        private Length2 buildEntry(int borderKey, CssValue value, PageFormat2 defaults) {
            StringNode lookup = TypeHelper.as(value, StringNode.class);
            if (lookup == null) {
                return null;
            }

            Length2 result;
            if (lookup.getPrimitiveType() == 2) {
                // Percentages are taken of the default page size.
                float percent = lookup.getFloatValue((short) 3);
                float scale;
                scale = ((borderKey == 164) || (borderKey == 165))
                        ? defaults.getPageSize().getWidth().getValue() * percent / 100.0F
                        : defaults.getPageSize().getHeight().getValue() * percent / 100.0F;
                result = new Length2(scale, defaults.getPageSize().getWidth().getUnit());
            } else {
                int index = toBorderIndex(lookup.getPrimitiveType());
                result = new Length2(lookup.getFloatValue(lookup.getPrimitiveType()), index);
            }
            return converter.convert(result);
        }

        /**
         * Two nulls are equal, and exactly one null is not. Otherwise both the unit and the value,
         * compared with SingleUtils.areEqual, must match.
         */
        private boolean sameValue(Length2 first, Length2 second) {
            if (first == null && second == null) {
                return true;
            }
            if (first != null && second == null) {
                return false;
            }
            if (first == null) {
                return false;
            }
            return first.getUnit() == second.getUnit() && (SingleUtils.areEqual(first.getValue(), second.getValue()));
        }

        /**
         * Maps primitive types 5 to 9 onto units 0 to 4; any other type gets 0, the same as type
         * 5.
         */
        private int toBorderIndex(short value) {
            switch (value) {
                case 6:
                    return 1;
                case 7:
                    return 2;
                case 8:
                    return 3;
                case 9:
                    return 4;
                case 5:
                    return 0;
            }
            return 0;
        }
    }
}
