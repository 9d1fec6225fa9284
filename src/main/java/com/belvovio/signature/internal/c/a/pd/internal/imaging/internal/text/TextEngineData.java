/*
 * Wraps a nested key/value tree describing a text layer and turns parts of it into typed objects:
 * the text string, run lengths, paragraph and style sheets, the font list, and the bounding box.
 * Most values are fetched by dotted key paths through DictionaryParser, which walks nested
 * dictionaries under "EngineDict" and "ResourceDict". Paragraph and style run data combine a
 * type-wide "DefaultRunData" dictionary with one entry of "RunArray". A run's sheet is parsed on
 * top of a fresh copy of the first sheet in the matching resource set. Only setBoxBounds writes
 * back, and only into an existing "BoxBounds" list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.CodePageEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

/**
 * Holds no state besides the wrapped tree, so every getter re-reads and re-parses the dictionary
 * on each call; callers that need a value repeatedly should keep the returned object.
 */
public class TextEngineData {

    /**
     * All getters read from this tree, and setBoxBounds edits the "BoxBounds" list found inside it
     * in place.
     */
    private final Dictionary2<String, Object> dict;

    /**
     * Keeps the given dictionary as is; nothing is parsed or checked until a getter runs, so a
     * malformed tree surfaces only when the matching getter is called.
     */
    public TextEngineData(Dictionary2<String, Object> dict) {
        this.dict = dict;
    }

    public String getText() {
        return DictionaryParser.getString(dict, "EngineDict.Editor.Text$");
    }

    /**
     * Counts entries in "RunLengthArray", the list of run lengths, rather than "RunArray"; both
     * lists are expected to line up so that index i of one describes index i of the other.
     */
    public int getParagraphRunCount() {
        return DictionaryParser.getArray(dict, "EngineDict.ParagraphRun.RunLengthArray").size();
    }

    public int getStyleRunCount() {
        return DictionaryParser.getArray(dict, "EngineDict.StyleRun.RunLengthArray").size();
    }

    /**
     * These five resource values are unboxed straight to double, so a missing key or a non-numeric
     * value fails here rather than defaulting to zero.
     */
    public double getSuperscriptSize() {
        return TypeHelper.unbox(DictionaryParser.getValue(dict, "ResourceDict.SuperscriptSize") , double.class );
    }

    public double getSuperscriptPosition() {
        return TypeHelper.unbox(DictionaryParser.getValue(dict, "ResourceDict.SuperscriptPosition"), double.class);
    }

    public double getSubscriptSize() {
        return TypeHelper.unbox(DictionaryParser.getValue(dict, "ResourceDict.SubscriptSize"), double.class);

    }

    public double getSubscriptPosition() {
        return TypeHelper.unbox(DictionaryParser.getValue(dict, "ResourceDict.SubscriptPosition"), double.class);
    }

    public double getSmallCapSize() {
        return TypeHelper.unbox(DictionaryParser.getValue(dict, "ResourceDict.SmallCapSize"), double.class);
    }

    /**
     * The index picks an entry of "EngineDict.ParagraphRun.RunArray"; valid values run from 0 to
     * getParagraphRunCount() minus one.
     */
    public Dictionary2<String, Object> getParagraphRunData(int index) {
        return this.getRunData("EngineDict.ParagraphRun", index);
    }

    public Dictionary2<String, Object> getStyleRunData(int index) {
        return this.getRunData("EngineDict.StyleRun", index);
    }

    /**
     * Starts from a bare ParagraphSheet, so a run without a "ParagraphSheet" key still yields a
     * sheet, though one not seeded from the resource defaults.
     */
    public ParagraphSheet getParagraphSheet(int index) {
        ParagraphSheet paragraphSheet = new ParagraphSheet();
        // Keys are processed in the dictionary's iteration order; that order matters because
        // "Adjustments" values are set on whichever sheet object is current when that key is
        // reached.
        Iterator<KeyValuePair2<String, Object>> iterator = this.getParagraphRunData(index).iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair2<String, Object> kvp = iterator.next();
                // Replaces the current sheet with one built from the resource-set defaults plus
                // this run's "Properties", so any Axis or XY set before this point is on the
                // discarded object.
                if (StringUtils.equals(kvp.getKey(), "ParagraphSheet")) {
                    paragraphSheet = parseParagraphSheet((Dictionary2) kvp.getValue(), true);
                }
                // "Adjustments" holds the paragraph's placement: "Axis" and "XY" lists, each
                // converted to a double array of the same length.
                if (StringUtils.equals(kvp.getKey(), "Adjustments")) {
                    Iterator<KeyValuePair2<String, Object>> iterator2 = ((Dictionary2<String, Object>) kvp.getValue()).iterator();
                    try {
                        while (iterator2.hasNext()) {
                            KeyValuePair2<String, Object> kvp2 = iterator2.next();
                            try {
                                // Both keys share one conversion path; any other adjustment key is
                                // ignored without error.
                                if (StringUtils.equals(kvp2.getKey(), "Axis") || StringUtils.equals(kvp2.getKey(), "XY")) {
                                    double[] tmp = toDoubleArray(kvp2.copy());
                                    if (StringUtils.equals(kvp2.getKey(), "Axis")) {
                                        paragraphSheet.setAxis(tmp);
                                    }
                                    if (StringUtils.equals(kvp2.getKey(), "XY")) {
                                        paragraphSheet.setXY(tmp);
                                    }
                                }
                            } catch (RuntimeException exc) {
                                // A cast or conversion failure on one adjustment is rethrown with
                                // the offending key in the message, for example "key= [XY]", and
                                // the original exception as the cause.
                                throw new TextEngineException(StringUtils.concat(new String[]{"An error has occured when parsing key= ["
                                    , kvp2.getKey(), "] for ParagraphSheet/Adjustments"}), exc);
                            }
                        }
                    } finally {
                        // Iterators are released in finally blocks so that an exception thrown
                        // mid-loop still disposes them when they implement Disposable.
                        if (TypeHelper.is(iterator2, Disposable.class)) {
                            ((Disposable) iterator2).dispose();
                        }
                    }
                }
            }
        } finally {
            // release the iterator when it holds resources
            if (TypeHelper.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return paragraphSheet;
    }

    /**
     * Same run lookup as getParagraphSheet, but the sheet sits one level deeper, under
     * "StyleSheet" then "StyleSheetData".
     */
    public ImageLayerBlock getStyleSheet(int index) {
        // Stays null when the run has no "StyleSheet" entry or it lacks "StyleSheetData", so
        // callers must check for null instead of expecting a default sheet.
        ImageLayerBlock styleSheet = null;
        Iterator<KeyValuePair2<String, Object>> iterator = this.getStyleRunData(index).iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair2<String, Object> kvp = iterator.next();
                if (StringUtils.equals(kvp.getKey(), "StyleSheet")) {
                    Iterator<KeyValuePair2<String, Object>> iterator2 = ((Dictionary2<String, Object>) kvp.getValue()).iterator();
                    try {
                        while (iterator2.hasNext()) {
                            KeyValuePair2<String, Object> kvp2 = iterator2.next();
                            if (StringUtils.equals(kvp2.getKey(), "StyleSheetData")) {
                                // Each match builds a new sheet seeded from the first entry of
                                // "ResourceDict.StyleSheetSet", then overlays this run's values.
                                styleSheet = parseStyleSheet((Dictionary2) kvp2.getValue(), true);
                            }
                        }
                    } finally {
                        if (TypeHelper.is(iterator2, Disposable.class)) {
                            ((Disposable) iterator2).dispose();
                        }
                    }
                }
            }
        } finally {
            if (TypeHelper.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return styleSheet;
    }

    public ObjectList<Integer> getStyleRunIndices() {
        return this.getRunLengthArray("EngineDict.StyleRun");
    }

    public ObjectList<Integer> getParagraphRunIndices() {
        return this.getRunLengthArray("EngineDict.ParagraphRun");
    }

    /**
     * Builds one TextRun per dictionary in "ResourceDict.FontSet", keeping the list order, so a
     * style sheet's integer "Font" value can serve as a position in the returned list.
     */
    public ObjectList<TextRun> getFontSet() {
        ObjectList<TextRun> results = new ObjectList<TextRun>();
        ObjectList<Object> fontSetArr = DictionaryParser.getArray(dict, "ResourceDict.FontSet");
        int fontSetCount = fontSetArr.size();
        for (int i = 0; i < fontSetCount; i++) {
            Dictionary2<String, Object> fontSectData = (Dictionary2<String, Object>) fontSetArr.get_Item(i);
            TextRun fontSet = new TextRun();
            Iterator<KeyValuePair2<String, Object>> iterator = fontSectData.iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair2<String, Object> kvp = iterator.next();
                    try {
                        if (StringUtils.equals(kvp.getKey(), "Name")) {
                            // Fails with a class-cast error if "Name" is not a byte array; that
                            // error, like an index error on a name shorter than two bytes, is
                            // wrapped below with the key in the message.
                            byte[] nameArr = (TypeHelper.castTo(kvp.getValue(), byte[].class));
                            // Remove a leading big-endian byte order mark (254 255) or a "??" prefix
                            if ((nameArr[0] & 0xFF) == 0xfe && (nameArr[1] & 0xFF) == 0xff
                                    || (nameArr[0] & 0xFF) == 0x3f && (nameArr[1] & 0xFF) == 0x3f) {
                                // The new array is two bytes shorter; for example a 10-byte name
                                // with a 2-byte prefix becomes 8 bytes, which UTF-16BE decodes as
                                // four characters.
                                byte[] temp = new byte[nameArr.length - 2];
                                System.arraycopy(nameArr, 2, temp, 0, temp.length);
                                nameArr = temp;
                            }
                            // Decodes the remaining bytes as UTF-16 big-endian, two bytes per
                            // character.
                            fontSet.setName(CodePageEncoding.getEncoding("utf-16BE").getString(nameArr, 0, nameArr.length));
                        }
                        if (StringUtils.equals(kvp.getKey(), "FontType")) {
                            fontSet.setFontType(Converter.toInt32(kvp.getValue()));
                        }
                        if (StringUtils.equals(kvp.getKey(), "FontType")) {
                            fontSet.setFontType(Converter.toInt32(kvp.getValue()));
                        }
                        if (StringUtils.equals(kvp.getKey(), "Script")) {
                            fontSet.setScript(Converter.toInt32(kvp.getValue()));
                        }
                        // Only the integer 1 counts as synthetic; 0, 2 or any other number gives
                        // false.
                        if (StringUtils.equals(kvp.getKey(), "Synthetic")) {
                            fontSet.setSynthetic(Converter.toInt32(kvp.getValue()) == 1);
                        }
                    } catch (RuntimeException exc) {
                        // Any failure on one font entry stops the whole list and is rethrown
                        // naming the key, for example "key= [Script] for FontSet".
                        throw new TextEngineException(StringUtils.concat(new String[]{"An error has occured when parsing key= ["
                            , kvp.getKey(), "] for FontSet"}), exc);
                    }
                }
            } finally {
                if (TypeHelper.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            // Each TextRun is added after its own dictionary is fully read, so a partial font is
            // never added to the list.
            results.addItem(fontSet);
        }

        return results;
    }

    /**
     * Picks the style run with the largest run length and returns its "StyleSheet.StyleSheetData"
     * dictionary as raw data, without parsing it into a sheet.
     */
    public Dictionary2<String, Object> getStyleSheetData() {
        ObjectList<Integer> styleRunCount = getStyleRunIndices();
        // For lengths [3, 7, 7, 2] this gives 1: the first of the tied longest runs wins.
        int index = indexOfMaxValue(styleRunCount);
        Dictionary2<String, Object> styleRunData = getStyleRunData(index);
        return DictionaryParser.getDictionary(styleRunData, "StyleSheet.StyleSheetData");
    }

    /**
     * Linear scan for the position of the largest value; returns -1 for an empty list or one in
     * which every value is below zero.
     */
    static int indexOfMaxValue(ObjectList<Integer> ints) {
        // Starting at -1 means any value of 0 or more replaces it on the first pass, which suits
        // run lengths that are never negative.
        int maxValue = -1;
        int i = -1;

        for (int idx = 0; idx < ints.size(); idx++) {
            // Strict greater-than keeps the earliest index on ties; using greater-or-equal would
            // pick the last tied one instead.
            if (ints.get_Item(idx) > maxValue) {
                maxValue = ints.get_Item(idx);
                i = idx;
            }
        }

        return i;
    }

    /**
     * The "BoxBounds" rectangle of the first rendered shape, scaled by the given factor.
     *
     * @param docHeight factor applied to the stored coordinates
     * @return "BoxBounds" as left, top, width and height, or an empty rectangle if absent
     */
    public final RectangleF2 getBoxBounds(float docHeight) {
        // Only the first child shape is consulted; further shapes in the list are ignored.
        ObjectList<Object> shapes = DictionaryParser.getArray(dict, "EngineDict.Rendered.Shapes.Children");

        RectangleF2 bounds = RectangleF2.getEmpty();
        // A null or empty shape list leaves the result as the empty rectangle.
        if (shapes != null && shapes.size() > 0) {

            // "Cookie.Photoshop" is looked up inside the shape's own dictionary, not from the root
            // tree.
            Dictionary2<String, Object> cook = DictionaryParser.getDictionary(shapes.get_Item(0), "Cookie.Photoshop");
            if (cook.containsKey("BoxBounds")) {
                ObjectList<Object> data = (ObjectList<Object>) cook.get_Item("BoxBounds");

                // The four stored numbers are left, top, right, bottom in units relative to the
                // factor; for [0.1, 0.2, 0.5, 0.4] and docHeight 1000 this gives left 100, top
                // 200, right 500, bottom 400.
                double left = TypeHelper.unbox(data.get_Item(0), double .class) * docHeight;
                double top = TypeHelper.unbox(data.get_Item(1), double .class) * docHeight;
                double right = TypeHelper.unbox(data.get_Item(2), double .class) * docHeight;
                double bottom = TypeHelper.unbox(data.get_Item(3), double .class) * docHeight;

                // Converts edge coordinates to a width and height: with the numbers above, the
                // rectangle is (100, 200, 400, 200).
                bounds = new RectangleF2((float) left, (float) top, (float) (right - left), (float) (bottom - top));
            }
        }

        return bounds;
    }

    /**
     * Stores the rectangle as "BoxBounds" of the first rendered shape, divided by the given factor.
     *
     * @param bounds
     * @param docHeight
     */
    public final void setBoxBounds(RectangleF2 bounds, float docHeight) {
        // Mirrors getBoxBounds: the same first shape and the same "Cookie.Photoshop" dictionary
        // are used, so a value written here is read back by that getter.
        ObjectList<Object> shapes = DictionaryParser.getArray(dict, "EngineDict.Rendered.Shapes.Children");
        if (shapes != null && shapes.size() > 0) {

            Dictionary2<String, Object> cook = DictionaryParser.getDictionary(shapes.get_Item(0), "Cookie.Photoshop");
            // Writes only when a "BoxBounds" list already exists; nothing is created, so a tree
            // without it is left unchanged.
            if (cook.containsKey("BoxBounds")) {
                ObjectList<Object> data = (ObjectList<Object>) cook.get_Item("BoxBounds");
                // Stores edges, not width and height, each divided by the factor and rounded to
                // five decimals; left 100 with docHeight 1000 stores 0.1, while 1/3 would store
                // 0.33333.
                data.set_Item(0, MathUtils.round((bounds.getLeft() / docHeight), 5));
                data.set_Item(1, MathUtils.round((bounds.getTop() / docHeight), 5));
                data.set_Item(2, MathUtils.round((bounds.getRight() / docHeight), 5));
                data.set_Item(3, MathUtils.round((bounds.getBottom() / docHeight), 5));
            }
        }
    }

    /**
     * Reads "<type>.RunLengthArray" and unboxes each element to int, keeping the order so position
     * i matches run i.
     */
    protected ObjectList<Integer> getRunLengthArray(String type) {
        ObjectList<Object> array = DictionaryParser.getArray(dict, StringUtils.concat(new String[]{type, ".RunLengthArray"}));
        ObjectList<Integer> arrayI = new ObjectList<Integer>();
        Iterator<Object> iterator = array.iterator();
        try {
            while (iterator.hasNext()) {
                arrayI.addItem(TypeHelper.unbox(iterator.next(), int .class));
            }
        } finally {
            if (TypeHelper.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return arrayI;
    }

    /**
     * The index is used directly on "RunArray" with no range check here, so an index outside the
     * list fails in the list access.
     */
    protected Dictionary2<String, Object> getRunData(String type, int index) {
        Dictionary2<String, Object> defaultRunData = DictionaryParser.getDictionary(dict, StringUtils.concat(new String[]{type
            , ".DefaultRunData"}));
        ObjectList<Object> runArray = DictionaryParser.getArray(dict, StringUtils.concat(new String[]{type
            , ".RunArray"}));
        // Combines the type-wide defaults with the chosen run's entry; callers then see one
        // dictionary holding both sets of keys.
        return DictionaryParser.merge(defaultRunData, runArray.get_Item(index));
    }

    /**
     * Only the first entry of "ResourceDict.ParagraphSheetSet" serves as the default, and it is
     * parsed with useDefault false so the lookup does not recurse.
     */
    private ParagraphSheet getDefaultParagraphSheet() {
        return parseParagraphSheet((Dictionary2<String, Object>) DictionaryParser.getArray(dict, "ResourceDict.ParagraphSheetSet").get_Item(0), false);
    }

    private ParagraphSheet parseParagraphSheet(Dictionary2<String, Object> tmp, boolean useDefault) {
        // With useDefault true the defaults are parsed first and then overwritten key by key, so
        // any property the run does not name keeps its default value.
        ParagraphSheet p = useDefault ? getDefaultParagraphSheet() : new ParagraphSheet();
        Iterator<KeyValuePair2<String, Object>> iterator = tmp.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair2<String, Object> t = iterator.next();
                // Only keys inside "Properties" are read; other top-level keys of the sheet
                // dictionary are skipped.
                if (StringUtils.equals(t.getKey(), "Properties")) {
                    Iterator<KeyValuePair2<String, Object>> iterator2 = ((Dictionary2<String, Object>) t.getValue()).iterator();
                    try {
                        while (iterator2.hasNext()) {
                            KeyValuePair2<String, Object> kvp = iterator2.next();
                            try {
                                if (StringUtils.equals(kvp.getKey(), "Justification")) {
                                    p.setJustification(Converter.toInt32(kvp.getValue()));
                                }
                                if (StringUtils.equals(kvp.getKey(), "FirstLineIndent")) {
                                    p.setFirstLineIndent(Converter.toDouble(kvp.getValue()));
                                }
                                if (StringUtils.equals(kvp.getKey(), "StartIndent")) {
                                    p.setStartIndent(Converter.toDouble(kvp.getValue()));
                                }
                                if (StringUtils.equals(kvp.getKey(), "EndIndent")) {
                                    p.setEndIndent(Converter.toDouble(kvp.getValue()));
                                }
                                if (StringUtils.equals(kvp.getKey(), "SpaceBefore")) {
                                    p.setSpaceBefore(Converter.toDouble(kvp.getValue()));
                                }
                                if (StringUtils.equals(kvp.getKey(), "SpaceAfter")) {
                                    p.setSpaceAfter(Converter.toDouble(kvp.getValue()));
                                }
                                if (StringUtils.equals(kvp.getKey(), "AutoHyphenate")) {
                                    // These flags are set only when the stored value is a boxed
                                    // Boolean true; any other value yields false. The style
                                    // sheet, by contrast, unboxes its flags.
                                    p.setAutoHyphenate(Boolean.TRUE.equals(kvp.getValue()));
                                }
                                if (StringUtils.equals(kvp.getKey(), "HyphenatedWordSize")) {
                                    p.setHyphenatedWordSize(Converter.toInt32(kvp.getValue()));
                                }
                                if (StringUtils.equals(kvp.getKey(), "PreHyphen")) {
                                    p.setPreHyphen(Converter.toInt32(kvp.getValue()));
                                }
                                if (StringUtils.equals(kvp.getKey(), "PostHyphen")) {
                                    p.setPostHyphen(Converter.toInt32(kvp.getValue()));
                                }
                                if (StringUtils.equals(kvp.getKey(), "ConsecutiveHyphens")) {
                                    p.setConsecutiveHyphens(Converter.toInt32(kvp.getValue()));
                                }
                                if (StringUtils.equals(kvp.getKey(), "Zone")) {
                                    p.setZone(Converter.toDouble(kvp.getValue()));
                                }
                                // These three spacing entries are lists of numbers; each is
                                // converted to a double array of the same length and stored under
                                // its own key.
                                if (StringUtils.equals(kvp.getKey(), "WordSpacing") || StringUtils.equals(kvp.getKey(), "LetterSpacing") || StringUtils.equals(kvp.getKey(), "GlyphSpacing")) {
                                    double[] tmp4 = toDoubleArray(kvp.copy());
                                    if (StringUtils.equals(kvp.getKey(), "WordSpacing")) {
                                        p.setWordSpacing(tmp4);
                                    }
                                    if (StringUtils.equals(kvp.getKey(), "LetterSpacing")) {
                                        p.setLetterSpacing(tmp4);
                                    }
                                    if (StringUtils.equals(kvp.getKey(), "GlyphSpacing")) {
                                        p.setGlyphSpacing(tmp4);
                                    }
                                }

                                if (StringUtils.equals(kvp.getKey(), "AutoLeading")) {
                                    p.setAutoLeading(Converter.toDouble(kvp.getValue()));
                                }
                                if (StringUtils.equals(kvp.getKey(), "LeadingType")) {
                                    p.setLeadingType(Converter.toInt32(kvp.getValue()));
                                }
                                if (StringUtils.equals(kvp.getKey(), "Hanging")) {
                                    p.setHanging(Boolean.TRUE.equals(kvp.getValue()));
                                }
                                if (StringUtils.equals(kvp.getKey(), "Burasagari")) {
                                    p.setBurasagari(Boolean.TRUE.equals(kvp.getValue()));
                                }
                                if (StringUtils.equals(kvp.getKey(), "KinsokuOrder")) {
                                    p.setKinsokuOrder(Converter.toInt32(kvp.getValue()));
                                }
                                if (StringUtils.equals(kvp.getKey(), "EveryLineComposer")) {
                                    p.setEveryLineComposer(Boolean.TRUE.equals(kvp.getValue()));
                                }
                            } catch (RuntimeException exc) {
                                // Wraps any per-property failure so the message carries the key,
                                // for example "key= [Zone] for ParagraphSheet".
                                throw new TextEngineException(StringUtils.concat(new String[]{"An error has occured when parsing key= ["
                                    , kvp.getKey(), "] for ParagraphSheet"}), exc);
                            }
                        }
                    } finally {
                        if (TypeHelper.is(iterator2, Disposable.class)) {
                            ((Disposable) iterator2).dispose();
                        }
                    }
                }
            }
        } finally {
            if (TypeHelper.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return p;
    }

    /**
     * Returns a blank style sheet when the first "ResourceDict.StyleSheetSet" entry has no
     * "StyleSheetData" key, so callers of parseStyleSheet always get a non-null base.
     */
    private ImageLayerBlock getDefaultStyleSheet() {
        ImageLayerBlock styleSheet = new ImageLayerBlock();
        Iterator<KeyValuePair2<String, Object>> iterator = ((Dictionary2<String, Object>) DictionaryParser.getArray(dict, "ResourceDict.StyleSheetSet").get_Item(0)).iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair2<String, Object> kvp = iterator.next();
                if (StringUtils.equals(kvp.getKey(), "StyleSheetData")) {
                    // Parsed with useDefault false, which keeps getDefaultStyleSheet and
                    // parseStyleSheet from calling each other endlessly.
                    styleSheet = parseStyleSheet((Dictionary2<String, Object>) kvp.getValue(), false);
                }
            }
        } finally {
            if (TypeHelper.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return styleSheet;
    }

    private ImageLayerBlock parseStyleSheet(Dictionary2<String, Object> tmp, boolean useDefault) {
        // As with paragraph sheets, the defaults come first and each key found in this dictionary
        // overwrites only its own property.
        ImageLayerBlock p = useDefault ? getDefaultStyleSheet() : new ImageLayerBlock();
        Iterator<KeyValuePair2<String, Object>> iterator = tmp.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair2<String, Object> t = iterator.next();
                try {
                    if (StringUtils.equals(t.getKey(), "Font")) {
                        p.setFont(Converter.toInt32(t.getValue()));
                    }
                    if (StringUtils.equals(t.getKey(), "FontSize")) {
                        p.setFontSize(Converter.toDouble(t.getValue()));
                    }
                    // Unlike the paragraph sheet's flags, these boolean keys are unboxed, so a
                    // missing or non-boolean value raises an error that is wrapped below.
                    if (StringUtils.equals(t.getKey(), "AutoLeading")) {
                        p.setAutoLeading(TypeHelper.unbox(t.getValue(), boolean .class));
                    }
                    if (StringUtils.equals(t.getKey(), "BaselineShift")) {
                        p.setBaselineShift(Converter.toDouble(t.getValue()));
                    }
                    if (StringUtils.equals(t.getKey(), "Leading")) {
                        p.setLeading(Converter.toDouble(t.getValue()));
                    }
                    if (StringUtils.equals(t.getKey(), "Tracking")) {
                        p.setTracking(Converter.toInt32(t.getValue()));
                    }
                    if (StringUtils.equals(t.getKey(), "AutoKerning")) {
                        p.setAutoKerning(TypeHelper.unbox(t.getValue(), boolean .class));
                    }
                    if (StringUtils.equals(t.getKey(), "FauxBold")) {
                        p.setFauxBold(TypeHelper.unbox(t.getValue(), boolean .class));
                    }
                    if (StringUtils.equals(t.getKey(), "FauxItalic")) {
                        p.setFauxItalic(TypeHelper.unbox(t.getValue(), boolean .class));
                    }
                    if (StringUtils.equals(t.getKey(), "Underline")) {
                        p.setUnderline(TypeHelper.unbox(t.getValue(), boolean .class));
                    }
                    if (StringUtils.equals(t.getKey(), "Strikethrough")) {
                        p.setStrikethrough(TypeHelper.unbox(t.getValue(), boolean .class));
                    }
                    if (StringUtils.equals(t.getKey(), "Kerning")) {
                        p.setKerning(Converter.toInt32(t.getValue()));
                    }
                    if (StringUtils.equals(t.getKey(), "FontCaps")) {
                        p.setFontCaps(Converter.toInt32(t.getValue()));
                    }
                    // "FillColor" is a nested dictionary holding a numeric "Type" and a "Values"
                    // list; the type is stored first because the color is built from it.
                    if (StringUtils.equals(t.getKey(), "FillColor")) {
                        Dictionary2<String, Object> fillColorDict = (Dictionary2<String, Object>) t.getValue();
                        // An empty fill dictionary leaves both the color type and the color from
                        // the default sheet in place.
                        if (fillColorDict.size() > 0) {
                            p.setFillColorType(Converter.toInt32(fillColorDict.get_Item("Type")));
                            ObjectList<Object> arr = (ObjectList<Object>) fillColorDict.get_Item("Values");
                            p.setFillColor(makeColor(p.getFillColorType(), arr));
                        }
                    }

                    // These two are unboxed to Boolean objects rather than to primitives.
                    if (StringUtils.equals(t.getKey(), "HindiNumbers")) {
                        p.setHindiNumbers(TypeHelper.unbox(t.getValue(), Boolean.class));
                    }
                    if (StringUtils.equals(t.getKey(), "NoBreak")) {
                        p.setNoBreak(TypeHelper.unbox(t.getValue(), Boolean.class));
                    }
                    if (StringUtils.equals(t.getKey(), "FontBaseline")) {

                        // Baseline code 1 sets superscript and 2 sets subscript; any other code,
                        // such as 0, changes neither flag, so a flag already true in the default
                        // sheet stays true.
                        switch (TypeHelper.unbox(t.getValue(), int.class)) {
                            case 1:
                                p.setSuperscript(true);
                                break;
                            case 2:
                                p.setSubscript(true);
                                break;
                        }
                    }
                    // "FontCaps" is read a second time here: besides the raw integer kept above,
                    // the value 1 also turns on small caps, and any other value turns it off.
                    if (StringUtils.equals(t.getKey(), "FontCaps")) {
                        p.setSmallCaps(TypeHelper.unbox(t.getValue(), int.class) == 1);
                    }
                } catch (RuntimeException exc) {
                    // One wrapper covers every style key, so a bad "FillColor" or "Font" value is
                    // reported with its key, for example "key= [FillColor] for StyleSheet".
                    throw new TextEngineException(StringUtils.concat(new String[]{"An error has occured when parsing key= ["
                        , t.getKey(), "] for StyleSheet"}), exc);
                }
            }
        } finally {
            if (TypeHelper.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return p;
    }

    /**
     * Delegates to DictionaryParser.createColor, which turns the type code and its list of values
     * into a color.
     */
    private static Color2 makeColor(int type, ObjectList<Object> arr) {
        return DictionaryParser.createColor(type, arr);
    }

    private static double[] toDoubleArray(KeyValuePair2<String, Object> t) {
        ObjectList<Object> arr = (ObjectList<Object>) t.getValue();
        // Sized from the list's count before the loop, so the write index never runs past the end;
        // an empty list gives a zero-length array.
        double[] result = new double[arr.size()];
        int index = 0;
        Iterator<Object> iterator = arr.iterator();
        try {
            while (iterator.hasNext()) {
                Object v = iterator.next();
                result[index++] = Converter.toDouble(v);
            }
        } finally {
            if (TypeHelper.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result;
    }
}
