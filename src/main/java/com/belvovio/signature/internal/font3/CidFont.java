/*
 * Supplies glyph widths and size metrics for CID-keyed fonts from the font dictionary.
 * Construction runs the FontBase setup first. It then reads CIDSystemInfo into a character
 * collection name and parses the W array once into a code-to-width table. getWidth and
 * getWidthForCode look codes up in that table and fall back to the DW default width.
 * getAverageGlyphWidth rescans W directly instead of using the table, and getDefaultSize derives a
 * size from the font descriptor metrics.
 */
package com.belvovio.signature.internal.font3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class CidFont extends FontBase {
    // CID values are limited to the range 0 to 65535
    private static final int MAX_CID = 0xFFFF;

    /**
     * Zero means not yet read, so a DW value of zero is looked up again on each call.
     */
    private long defaultWidth = 0;
    private Dictionary<Integer, Float> widths;

    /**
     * Reads DW from the dictionary on first use and uses 1000 when DW is absent.
     */
    public final long getDefaultWidth() {
        if (defaultWidth == 0) {
            NumberObject n = (NumberObject) this.dictionary.getResolved(PdfName.DW);
            if (n != null)
                defaultWidth = n.getInt();
            else
                defaultWidth = 1000;
        }
        return defaultWidth;
    }

    public CidFont() {
    }

    public CidFont(DictionaryObject dictionary) {
        super(dictionary);
        // Runs after super(dictionary), so FontBase's init and initEncoding have already finished.
        // The width table is built here because getWidth and getWidthForCode read it directly.
        this.selectEncoding();
        this.buildWidths();
    }

    @Override
    public float getWidth(byte[] text, int startIndex, int length) {
        float result = getDefaultWidth();
        // getCode turns the byte range into one code, and codes missing from W get the default
        // width.
        int code = this.getCode(text, startIndex, length);
        if (this.widths.containsKey(code))
            result = this.widths.get_Item(code);

        return result;
    }

    /**
     * Keeps the first width seen for a code, so a later W entry never overrides an earlier one.
     * For example, [1 [500 600] 10 12 300] gives 1→500, 2→600, and 10, 11 and 12→300.
     */
    private void buildWidths() {
        if (this.widths == null) {
            this.widths = new Dictionary<>();
            ObjectList w = (ObjectList) this.dictionary.getResolved(PdfName.W);
            if (w != null) {
                int length = w.getCount();
                // entries are either "start [w1 w2 ...]" or "first last width"
                for (int i = 0; i < length; ) {
                    NumberObject c = (NumberObject) w.getResolved(i++);
                    PdfObject o2 = w.getResolved(i++);
                    // The array form advances i by two, while the range form reads a third element
                    // and advances by three.
                    if (TypeHelper.isInstance(o2, ObjectList.class)) {
                        ObjectList a2 = (ObjectList) o2;
                        int start = c.getInt();
                        int count = a2.getCount();
                        for (int j = 0; j < count; j++) {
                            NumberObject n = (NumberObject) a2.getItem(j);
                            if (!widths.containsKey(start + j)) {
                                widths.addItem((start + j), n.getFloat());
                            }
                        }
                    } else {
                        NumberObject c1 = (NumberObject) o2;
                        NumberObject wd = (NumberObject) w.getResolved(i++);
                        // The range is clamped to 0..MAX_CID, and a reversed range such as 12 10
                        // adds nothing.
                        int startIndex = Math.max(c.getInt(), 0);
                        int endIndex = Math.min(c1.getInt(), MAX_CID);
                        float width = wd.getFloat();
                        for (int t = startIndex; t <= endIndex; t++) {
                            if (!widths.containsKey(t)) {
                                widths.addItem(t, width);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public float getDefaultSize(byte[] buffer, int startIndex, int length) {
        float depth = 0;
        float coefficient;
        FontMetrics2 fm = getMetrics();
        // Without metrics the size is 0.
        if (fm == null) {
            return 0;
        }
        float descent = fm.getDescent();
        float ascent = fm.getAscent();
        // Averages ascent and descent when both are nonzero, so ascent 800 and descent -200 give
        // 300. Otherwise it uses whichever of the two is nonzero.
        if (descent != 0 && ascent != 0) {
            coefficient = (descent + ascent) / 2;
        } else {
            if (descent != 0) {
                coefficient = descent;
            } else {
                if (ascent != 0) {
                    coefficient = ascent;
                } else {
                    coefficient = 0;
                }
            }
        }

        // Cap height is the last fallback, so the result can still be 0.
        if (coefficient == 0) {
            coefficient = fm.getCapHeight();
        }

        return coefficient;
    }

    @Override
    public float getAverageGlyphWidth() {
        float result = 0;
        float count = 0;
        float defWidth = getDefaultWidth();
        ObjectList w = (ObjectList) this.dictionary.getResolved(PdfName.W);
        if (w != null) {
            // Starts at 1 and steps by two, so i always lands on the second element of an entry.
            // That element is either the width array or the last CID of a range, where the extra
            // i++ moves onto the width.
            for (int i = 1; i < w.getCount(); i+= 2) {
                PdfObject o2 = w.getResolved(i);
                if (TypeHelper.isInstance(o2, ObjectList.class)) {
                    ObjectList a2 = (ObjectList) o2;
                    for (int j = 0; j < a2.getCount(); j++) {
                        // Array widths count even when they are zero or negative.
                        result += ((NumberObject) a2.getItem(j)).getFloat();
                        count++;
                    }
                } else {
                    i++;
                    NumberObject wd = (NumberObject) w.getResolved(i);
                    // Each range counts once with its width, however many CIDs it spans, and only
                    // if the width is positive. For W [1 [500 600] 10 12 300] the average is
                    // (500+600+300)/3 ≈ 466.7.
                    if (wd.getFloat() > 0) {
                        result += wd.getFloat();
                        count++;
                    }
                }
            }
        }

        result = count > 0 ? result / count : 0;
        // An empty W or a non-positive average falls back to the DW default width.
        if (result <= 0) {
            result = defWidth;
        }

        return result;
    }

    @Override
    public float getWidthForCode(int charCode) {
        // Does the same lookup as getWidth, but for an already-decoded code, without going through
        // getCode.
        float result = getDefaultWidth();
        if (this.widths.containsKey(charCode)) {
            result = this.widths.get_Item(charCode);
        }

        return result;
    }

    /**
     * Joins CIDSystemInfo as Registry-Ordering-Supplement, so Adobe, Japan1 and 2 give
     * "Adobe-Japan1-2". Returns null when the font has no CIDSystemInfo.
     */
    private String buildCharacterCollection() {
        String characterCollection = null;
        DictionaryObject csi = (DictionaryObject) this.dictionary.getResolved(PdfName.CID_SYSTEM_INFO);
        if (csi != null) {
            String ordering = csi.getString(PdfName.ORDERING);
            String registry = csi.getString(PdfName.REGISTRY);
            int supplement = csi.getInt(PdfName.SUPPLEMENT);
            characterCollection = StringHelper.concat(new String[]{registry, "-", ordering, "-", Int32Helper.toString(supplement)});
        }

        return characterCollection;
    }

    private void selectEncoding()
    {
        String characterCollection = buildCharacterCollection();
        if (characterCollection != null) {
            // A collection containing "Identity" is checked first, so it takes precedence over the
            // Adobe-UCS- prefix test.
            if (StringHelper.contains(characterCollection, "Identity")) {
                String canonical = "Identity-H";
            } else if (StringHelper.startsWith(characterCollection, "Adobe-UCS-")) {
                String canonical = "Adobe-Identity-UCS";
            } else {
                // Swaps the trailing supplement number for UCS2, so "Adobe-Japan1-2" becomes
                // "Adobe-Japan1-UCS2".
                String canonical = StringHelper.concat(new String[]{StringHelper.substring(characterCollection, 0, StringHelper.lastIndexOf(characterCollection, "-")), "-UCS2"});
            }
        }
    }


}
