/*
 * Reads text layout data out of a nested key/value dictionary and turns it into text, run lengths,
 * paragraph and style settings, a font list and a bounding box. Callers pass dotted key paths to
 * DictionaryHelper, which resolves them against the single dictionary held by the reader. A
 * paragraph or style run is fetched by index, merged with its DefaultRunData, and its sheet is
 * parsed on top of the first entry of the matching ResourceDict sheet set. Each parse walks the
 * entries in order, ignores unknown keys, wraps a RuntimeException for a known key in a
 * SyntaxException that names the key, and disposes any Disposable iterator in a finally block.
 */
package com.belvovio.signature.internal.c.a.a.g.layout;

import com.belvovio.signature.internal.imaging.engine.core.Color2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.engine.core.components.numbers.DoubleConverter;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

/**
 * Decoder for the PSD EngineDict information.
 */
public class EngineDictReader {
    /**
     * Root dictionary that every dotted path in this class is resolved against. It is set only by
     * the constructor, and the reader never writes to it.
     */
    private Dictionary2<String, Object> engineDict;

    /**
     * Initializes a new instance of the <see cref="EngineDictReader" /> class.
     *
     */
    public EngineDictReader(Dictionary2<String, Object> engineDict) {
        // The dictionary is stored as given, without checks. A null or incomplete dictionary only
        // fails later, when a getter looks up a path in it.
        this.engineDict = engineDict;
    }

    /**
     * Gets the text string in the dictionary.
     */
    public final String getText() {
        // The whole text comes from one path under EngineDict. Per-run formatting is read
        // separately, by index, through the run methods below.
        return DictionaryHelper.getString(engineDict, "EngineDict.Editor.Text$");
    }

    /**
     * Gets the number of paragraph runs in the dictionary.
     */
    public final int getRunCount() {
        // The count is the size of the paragraph run length list, so it depends on how many
        // entries that list holds. It is not derived from RunArray.
        return DictionaryHelper.lookup(engineDict, "EngineDict.ParagraphRun.RunLengthArray").size();
    }

    /**
     * Gets superscript size.
     */
    public final double getSuperscriptSize() {

        // This getter and the next three read a single value under ResourceDict and unbox it to
        // double. None of them supplies a default of its own.
        return TypeUtils.unboxTo(DictionaryHelper.getValue(engineDict, "ResourceDict.SuperscriptSize")
                , double.class);
    }

    /**
     * Gets superscript position.
     */
    public final double getSuperscriptPosition() {

        return TypeUtils.unboxTo(DictionaryHelper.getValue(engineDict, "ResourceDict.SuperscriptPosition")
                , double.class);
    }

    /**
     * Gets subscript size.
     */
    public final double getSubscriptSize() {

        return TypeUtils.unboxTo(DictionaryHelper.getValue(engineDict, "ResourceDict.SubscriptSize")
                , double.class);
    }

    /**
     * Gets smallcap size.
     */
    public final double getSmallCapSize() {

        return TypeUtils.unboxTo(DictionaryHelper.getValue(engineDict, "ResourceDict.SmallCapSize")
                , double.class);
    }

    /**
     * Gets a paragraph run from the dictionary at the given index.
     *
     * @param index Index of a paragraph run in the collection.
     * @return Dictionary of a ParagraphRun.
     */
    public final Dictionary2<String, Object> getParagraphRun(int index) {
        // The index selects an entry of EngineDict.ParagraphRun.RunArray. The result already has
        // that run's DefaultRunData merged in by getRunData.
        return getRunData("EngineDict.ParagraphRun", index);
    }

    /**
     * Gets a style run from the dictionary at the given index.
     *
     * @param index Index of a style run in the collection.
     * @return Dictionary of a StyleRun.
     */
    public final Dictionary2<String, Object> getStyleRun(int index) {
        // Same lookup as getParagraphRun, but rooted at EngineDict.StyleRun. Style runs and
        // paragraph runs are indexed independently.
        return getRunData("EngineDict.StyleRun", index);
    }

    /**
     * Gets the paragraph sheet of the paragraph run at the given index, including its adjustments.
     */
    public final TextParameters getParagraphSheet(int index) {
        // A run with no ParagraphSheet entry returns this blank instance. It is not the default
        // sheet from ResourceDict.ParagraphSheetSet.
        TextParameters sheet = new TextParameters();

        // Entries are handled in iteration order. Adjustments write their points into whatever
        // sheet is current, so a ParagraphSheet entry reached after them replaces the sheet and
        // its points with it.
        Iterator iterator = getParagraphRun(index).getEntryIterator();
        try {
            while (iterator.hasNext()) {
                DictionaryEntry2<String, Object> kv = (DictionaryEntry2<String, Object>) iterator.next();
                if (StringUtils.areEqual(kv.getKey(), "ParagraphSheet")) {
                    Dictionary2<String, Object> d = (Dictionary2<String, Object>) kv.getValue();
                    // Passing true makes parseParagraphSheet start from the first
                    // ParagraphSheetSet entry. Properties missing in the run keep those default
                    // values.
                    sheet = parseParagraphSheet(d, true);
                }
                // Only the Axis and XY keys inside Adjustments are read. Any other key there is
                // skipped without error.
                if (StringUtils.areEqual(kv.getKey(), "Adjustments")) {
                    Iterator props = ((Dictionary2<String, Object>) kv.getValue()).getEntryIterator();
                    try {
                        while (props.hasNext()) {
                            DictionaryEntry2<String, Object> prop = (DictionaryEntry2<String, Object>) props.next();
                            try {
                                // Both keys hold numeric lists. They are converted once and then
                                // routed by key: Axis goes to setPointsA and XY to setPointsB.
                                if (StringUtils.areEqual(prop.getKey(), "Axis") || StringUtils.areEqual(prop.getKey(), "XY")) {
                                    double[] data = parseDoubleArray(prop.asTyped());

                                    if (StringUtils.areEqual(prop.getKey(), "Axis")) {
                                        sheet.setPointsA(data);
                                    }

                                    if (StringUtils.areEqual(prop.getKey(), "XY")) {
                                        sheet.setPointsB(data);
                                    }
                                }
                            } catch (RuntimeException ex) {
                                // Any RuntimeException from casting or conversion is rethrown with
                                // the failing key and the Adjustments context, and the original
                                // exception kept as cause.
                                throw new SyntaxException(StringUtils.concat(new String[]{"An error has occured when parsing key= [", prop.getKey(), "] for ParagraphSheet/Adjustments"}), ex);
                            }
                        }
                    } finally {
                        // The inner iterator is disposed whether its loop finishes or throws, and
                        // before the outer loop moves to its next entry.
                        if (TypeUtils.isInstanceOf(props, Disposable.class)) {
                            ((Disposable) props).dispose();
                        }
                    }
                }
            }
        } finally {
            // Same disposal rule as the inner loop. It also runs when parseParagraphSheet throws,
            // because that call sits inside this try.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // With several ParagraphSheet entries, the last one iterated wins, because each one
        // reassigns sheet.
        return sheet;
    }


    /**
     * Gets the style sheet of the style run at the given index, or null if the run has none.
     */
    public final TextAttributes getStyleSheet(int index) {
        // Starting from null lets callers tell a run with no StyleSheetData apart from one that
        // has all default values.
        TextAttributes sheet = null;

        // The style run already includes DefaultRunData, so a StyleSheet inherited from the
        // defaults is found here too.
        Iterator iterator = getStyleRun(index).getEntryIterator();
        try {
            while (iterator.hasNext()) {
                DictionaryEntry2<String, Object> kv = (DictionaryEntry2<String, Object>) iterator.next();
                if (StringUtils.areEqual(kv.getKey(), "StyleSheet")) {
                    Iterator props = ((Dictionary2<String, Object>) kv.getValue()).getEntryIterator();
                    try {
                        while (props.hasNext()) {
                            DictionaryEntry2<String, Object> prop = (DictionaryEntry2<String, Object>) props.next();
                            // Only StyleSheetData is read inside StyleSheet. Sibling keys at that
                            // level are ignored.
                            if (StringUtils.areEqual(prop.getKey(), "StyleSheetData")) {
                                // useDefaults true layers the run's values over the first
                                // StyleSheetSet entry, so keys the run omits keep their default
                                // values.
                                sheet = parseStyleSheet((Dictionary2<String, Object>) prop.getValue(), true);
                            }
                        }
                    } finally {
                        if (TypeUtils.isInstanceOf(props, Disposable.class)) {
                            ((Disposable) props).dispose();
                        }
                    }
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Null means no StyleSheet/StyleSheetData pair was found in the merged run.
        return sheet;
    }

    /**
     * Gets the style run lengths as a list.
     *
     * @return {@link ItemList2}
     */
    public final ItemList2<Integer> getStyleRunLengths() {
        return getRunLengths("EngineDict.StyleRun");
    }

    /**
     * Gets the font set from the PSD.
     */
    public final ItemList2<FontDescriptor> getFontSet() {
        // One FontDescriptor is added per FontSet entry, in list order, so a style sheet's Font
        // value can serve as an index into this list.
        ItemList2<FontDescriptor> fonts = new ItemList2<FontDescriptor>();
        // Every element of this list is cast to a dictionary. A non-dictionary element throws
        // ClassCastException outside the per-key try, so no SyntaxException wraps it.
        ItemList2<Object> data = DictionaryHelper.lookup(engineDict, "ResourceDict.FontSet");

        for (int i = 0; i < data.size(); i++) {
            Dictionary2<String, Object> f = (Dictionary2<String, Object>) data.get_Item(i);
            FontDescriptor font = new FontDescriptor();

            // Keys other than Name, FontType, Script and Synthetic are skipped, and their fields
            // stay at FontDescriptor's initial values.
            Iterator iterator = f.getEntryIterator();
            try {
                while (iterator.hasNext()) {
                    DictionaryEntry2<String, Object> value = (DictionaryEntry2<String, Object>) iterator.next();
                    try {
                        // The name is stored as raw bytes. A value shorter than two bytes makes
                        // the mark check below throw, and that failure is reported as a
                        // SyntaxException for Name.
                        if (StringUtils.areEqual(value.getKey(), "Name")) {
                            byte[] b = (byte[]) (TypeUtils.castTo(value.getValue(), byte[].class));

                            // Skip a leading 0xFEFF byte order mark (or "??")
                            // before decoding.
                            if ((b[0] & 0xff) == 0xFE && (b[1] & 0xff) == 0xFF
                                    || (b[0] & 0xff) == '?' && (b[1] & 0xff) == '?') {
                                // Example: a 10-byte name that starts with the mark gives an
                                // 8-byte array, copied from offset 2, so decoding starts at the
                                // first real code unit.
                                byte[] temp = new byte[b.length - 2];
                                SystemArray.copyRaw(b, 2, temp, 0, temp.length);

                                b = temp;
                            }

                            // The bytes are decoded as big-endian UTF-16 over their full length,
                            // after any leading mark has been removed.
                            font.setName(ValueFactory.ofName("utf-16BE").getString(b, 0, b.length));
                        }

                        if (StringUtils.areEqual(value.getKey(), "FontType")) {
                            font.setFontType(ValueConverter.toInt32(value.getValue()));
                        }

                        if (StringUtils.areEqual(value.getKey(), "Script")) {
                            font.setScript(ValueConverter.toInt32(value.getValue()));
                        }

                        if (StringUtils.areEqual(value.getKey(), "Synthetic")) {
                            // Only the integer value 1 counts as synthetic. Zero, two or any other
                            // number gives false.
                            font.setSynthetic(ValueConverter.toInt32(value.getValue()) == 1);
                        }
                    } catch (RuntimeException ex) {
                        // Conversion and cast failures for any of the four keys are rethrown with
                        // the key name, so a bad entry can be found in a large font set.
                        throw new SyntaxException(StringUtils.concat(new String[]{"An error has occured when parsing key= [", value.getKey(), "] for FontSet"}), ex);
                    }
                }
            } finally {
                if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            // The descriptor is added only after all its keys parsed without error. One bad key
            // aborts the whole call, and no partial list is returned.
            fonts.addItem(font);
        }

        return fonts;
    }

    /**
     * Parses the specified PSD to determine the bounding box.
     * <p/>
     * BoxBounds: This key is read from the Photoshop cookie of the first
     * rendered shape. Its value is an array of four numbers: left, top,
     * right and bottom.
     *
     * @return The size of the text box encoded in the dictionary, scaled by the multiplier.
     */
    public final RectangleF2 getBoundingBox(float multiplier) {
        // Only the first rendered child shape is consulted. Later shapes in the list never affect
        // the result.
        ItemList2<Object> shapes = DictionaryHelper.lookup(engineDict, "EngineDict.Rendered.Shapes.Children");
        // If there are no shapes, or no BoxBounds in the first one, the caller gets this empty
        // rectangle instead of an exception.
        RectangleF2 rect = RectangleF2.emptyCopy().copy();

        // The null check lets an absent Children list fall through to the empty rectangle, just
        // like an empty one.
        if (shapes != null && shapes.size() > 0) {
            Dictionary2<String, Object> c = DictionaryHelper.getDictionary(shapes.get_Item(0),
                    "Cookie.Photoshop");
            // The cookie dictionary must exist for the first shape. Only the BoxBounds key inside
            // it is optional.
            if (c.containsKey("BoxBounds")) {
                ItemList2<Object> bounds = (ItemList2<Object>) c.get_Item("BoxBounds");

                // All four edges are scaled before subtraction, so width and height come out
                // scaled by the same multiplier. The local named width holds the right edge and
                // height holds the bottom edge.
                double left = DoubleConverter.toDouble(bounds.get_Item(0)) * multiplier;
                double top = DoubleConverter.toDouble(bounds.get_Item(1)) * multiplier;
                double width = DoubleConverter.toDouble(bounds.get_Item(2)) * multiplier;
                double height = DoubleConverter.toDouble(bounds.get_Item(3)) * multiplier;

                // Example: bounds 10, 20, 110, 70 with multiplier 2 give left 20, top 40, right
                // 220, bottom 140. The rectangle is x 20, y 40, width 200, height 100.
                rect = new RectangleF2(
                        (float) (left),
                        (float) (top),
                        (float) (width - left),
                        (float) (height - top));
            }
        }

        return rect;
    }

    /**
     * Gets a run length array from the specified location.
     *
     * @param location Name of the run collection.
     */
    protected final ItemList2<Integer> getRunLengths(String location) {
        // The path is built by appending .RunLengthArray to the location, for example
        // EngineDict.StyleRun.RunLengthArray.
        ItemList2<Object> data = DictionaryHelper.lookup(engineDict, StringUtils.concat(new String[]{location, ".RunLengthArray"}));
        ItemList2<Integer> items = new ItemList2<Integer>();

        Iterator iterator = data.getItemIterator();
        try {
            while (iterator.hasNext()) {
                // Each element is unboxed to int, so the result keeps the stored order and count:
                // one length per run.
                items.addItem(TypeUtils.unboxTo(iterator.next(), int.class));
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return items;
    }

    /**
     * Gets run data from the specified location and index.
     *
     * @param location Name of the content to retrieve,
     * @param index    Index where the content is located.
     */
    protected final Dictionary2<String, Object> getRunData(String location, int index) {
        // Both paths share the same prefix, so the defaults and the run list always come from the
        // same run collection.
        Dictionary2<String, Object> defaults = DictionaryHelper.getDictionary(engineDict,
                StringUtils.concat(new String[]{location, ".DefaultRunData"}));
        ItemList2<Object> runs = DictionaryHelper.lookup(engineDict, StringUtils.concat(new String[]{location, ".RunArray"}));

        // The run at the index is merged with the collection's defaults before it is returned.
        // Callers therefore never see a run without its inherited keys.
        return DictionaryHelper.applyDefaults(defaults, runs.get_Item(index));
    }

    /**
     * Gets the default paragraph sheet.
     */
    private TextParameters getDefaultParagraphSheet() {
        // The first entry of ParagraphSheetSet acts as the default. Other entries in the set are
        // not used by this class.
        ItemList2<Object> sheets = DictionaryHelper.lookup(engineDict, "ResourceDict.ParagraphSheetSet");
        // false stops the recursion: the default sheet is parsed over a blank TextParameters, not
        // over itself.
        return parseParagraphSheet((Dictionary2<String, Object>) sheets.get_Item(0), false);
    }

    /**
     * Parses a paragraph sheet from the provided dictionary.
     *
     * @param paragraphSheet Dictionary holding the paragraph sheet.
     * @param useDefaults    Whether to start from the default paragraph sheet.
     */
    private TextParameters parseParagraphSheet(Dictionary2<String, Object> paragraphSheet, boolean useDefaults) {
        TextParameters sheet;

        if (useDefaults) {
            // This adds one extra pass over the default sheet each time a run sheet is parsed. The
            // default is rebuilt on every call and never cached.
            sheet = getDefaultParagraphSheet();
        } else {
            sheet = new TextParameters();
        }

        // Only the Properties entry of the sheet is read. Other top-level keys of a paragraph
        // sheet are skipped.
        Iterator iterator = paragraphSheet.getEntryIterator();
        try {
            while (iterator.hasNext()) {
                DictionaryEntry2<String, Object> kv = (DictionaryEntry2<String, Object>) iterator.next();
                if (StringUtils.areEqual(kv.getKey(), "Properties")) {
                    Iterator props = ((Dictionary2<String, Object>) kv.getValue()).getEntryIterator();
                    try {
                        while (props.hasNext()) {
                            DictionaryEntry2<String, Object> prop = (DictionaryEntry2<String, Object>) props.next();
                            try {
                                if (StringUtils.areEqual(prop.getKey(), "Justification")) {
                                    // Each known key maps to exactly one setter. Keys not listed
                                    // leave the value from the starting sheet, which is either the
                                    // default or blank.
                                    sheet.setKind(ValueConverter.toInt32(prop.getValue()));
                                }

                                if (StringUtils.areEqual(prop.getKey(), "FirstLineIndent")) {
                                    sheet.setOriginX(ValueConverter.toDouble(prop.getValue()));
                                }

                                if (StringUtils.areEqual(prop.getKey(), "StartIndent")) {
                                    sheet.setOriginY(ValueConverter.toDouble(prop.getValue()));
                                }

                                if (StringUtils.areEqual(prop.getKey(), "EndIndent")) {
                                    sheet.setWidth(ValueConverter.toDouble(prop.getValue()));
                                }

                                if (StringUtils.areEqual(prop.getKey(), "SpaceBefore")) {
                                    sheet.setHeight(ValueConverter.toDouble(prop.getValue()));
                                }

                                if (StringUtils.areEqual(prop.getKey(), "SpaceAfter")) {
                                    sheet.setAngle(ValueConverter.toDouble(prop.getValue()));
                                }

                                if (StringUtils.areEqual(prop.getKey(), "AutoHyphenate")) {
                                    // Only a boxed Boolean true sets the flag. Any other value
                                    // clears it. A null value throws and is reported as a
                                    // SyntaxException.
                                    sheet.setVisible(prop.getValue().equals(Boolean.TRUE));
                                }

                                if (StringUtils.areEqual(prop.getKey(), "HyphenatedWordSize")) {
                                    sheet.setLineCount(ValueConverter.toInt32(prop.getValue()));
                                }

                                if (StringUtils.areEqual(prop.getKey(), "PreHyphen")) {
                                    sheet.setSpacing(ValueConverter.toInt32(prop.getValue()));
                                }

                                if (StringUtils.areEqual(prop.getKey(), "PostHyphen")) {
                                    sheet.setIndent(ValueConverter.toInt32(prop.getValue()));
                                }

                                if (StringUtils.areEqual(prop.getKey(), "ConsecutiveHyphens")) {
                                    sheet.setColumn(ValueConverter.toInt32(prop.getValue()));
                                }

                                if (StringUtils.areEqual(prop.getKey(), "Zone")) {
                                    sheet.setScale(ValueConverter.toDouble(prop.getValue()));
                                }

                                // The three spacing keys all hold numeric lists and share one
                                // conversion step, then go to setXs, setYs and setZs.
                                if (StringUtils.areEqual(prop.getKey(), "WordSpacing") || StringUtils.areEqual(prop.getKey(), "LetterSpacing")
                                        || StringUtils.areEqual(prop.getKey(), "GlyphSpacing")) {
                                    double[] data = parseDoubleArray(prop.asTyped());

                                    if (StringUtils.areEqual(prop.getKey(), "WordSpacing")) {
                                        sheet.setXs(data);
                                    }

                                    if (StringUtils.areEqual(prop.getKey(), "LetterSpacing")) {
                                        sheet.setYs(data);
                                    }

                                    if (StringUtils.areEqual(prop.getKey(), "GlyphSpacing")) {
                                        sheet.setZs(data);
                                    }
                                }

                                if (StringUtils.areEqual(prop.getKey(), "AutoLeading")) {
                                    sheet.setWeight(ValueConverter.toDouble(prop.getValue()));
                                }

                                if (StringUtils.areEqual(prop.getKey(), "LeadingType")) {
                                    sheet.setCount(ValueConverter.toInt32(prop.getValue()));
                                }

                                if (StringUtils.areEqual(prop.getKey(), "Hanging")) {
                                    // Hanging, Burasagari and EveryLineComposer follow the same
                                    // Boolean.TRUE rule as AutoHyphenate.
                                    sheet.setEnabled(prop.getValue().equals(Boolean.TRUE));
                                }

                                if (StringUtils.areEqual(prop.getKey(), "Burasagari")) {
                                    sheet.setItalic(prop.getValue().equals(Boolean.TRUE));
                                }

                                if (StringUtils.areEqual(prop.getKey(), "KinsokuOrder")) {
                                    sheet.setMode(ValueConverter.toInt32(prop.getValue()));
                                }

                                if (StringUtils.areEqual(prop.getKey(), "EveryLineComposer")) {
                                    sheet.setLocked(prop.getValue().equals(Boolean.TRUE));
                                }
                            } catch (RuntimeException ex) {
                                // The message names the failing key and the ParagraphSheet
                                // context. Parsing stops at the first bad property.
                                throw new SyntaxException(StringUtils.concat(new String[]{"An error has occured when parsing key= [", prop.getKey(), "] for ParagraphSheet"}), ex);
                            }
                        }
                    } finally {
                        if (TypeUtils.isInstanceOf(props, Disposable.class)) {
                            ((Disposable) props).dispose();
                        }
                    }
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return sheet;
    }

    /**
     * Gets the default style sheet for the PSB/PSD.
     */
    private TextAttributes getDefaultStyleSheet() {
        // If the first StyleSheetSet entry has no StyleSheetData, this blank instance is returned
        // unchanged.
        TextAttributes defaultSheet = new TextAttributes();

        ItemList2<Object> sheets = DictionaryHelper.lookup(engineDict, "ResourceDict.StyleSheetSet");

        // Like the paragraph default, only element 0 of the set is used, and it is cast to a
        // dictionary.
        Iterator iterator = ((Dictionary2<String, Object>) sheets.get_Item(0)).getEntryIterator();
        try {
            while (iterator.hasNext()) {
                DictionaryEntry2<String, Object> kv = (DictionaryEntry2<String, Object>) iterator.next();
                if (StringUtils.areEqual(kv.getKey(), "StyleSheetData")) {
                    // false keeps this from recursing back into getDefaultStyleSheet.
                    defaultSheet = parseStyleSheet((Dictionary2<String, Object>) kv.getValue(), false);
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return defaultSheet;
    }

    /**
     * Parses a style sheet from the provided dictionary.
     *
     * @param styleSheet  Dictionary holding the style sheet data.
     * @param useDefaults Whether to start from the default style sheet.
     */
    private TextAttributes parseStyleSheet(Dictionary2<String, Object> styleSheet, boolean useDefaults) {
        TextAttributes sheet;

        if (useDefaults) {
            // Each parse with defaults rebuilds the default style sheet from the dictionary first,
            // then overwrites it key by key.
            sheet = getDefaultStyleSheet();
        } else {
            sheet = new TextAttributes();
        }

        Iterator iterator = styleSheet.getEntryIterator();
        try {
            while (iterator.hasNext()) {
                // Unlike the paragraph parser, the entries sit directly in this dictionary, with
                // no Properties level in between.
                DictionaryEntry2<String, Object> prop = (DictionaryEntry2<String, Object>) iterator.next();
                try {
                    if (StringUtils.areEqual(prop.getKey(), "Font")) {
                        sheet.setStartIndex(ValueConverter.toInt32(prop.getValue()));
                    }

                    if (StringUtils.areEqual(prop.getKey(), "FontSize")) {
                        sheet.setLineWidth(ValueConverter.toDouble(prop.getValue()));
                    }

                    if (StringUtils.areEqual(prop.getKey(), "AutoLeading")) {
                        // Boolean keys here are unboxed with TypeUtils rather than compared to
                        // Boolean.TRUE, so their handling of non-boolean values depends on
                        // unboxTo.
                        sheet.setBold((boolean) (TypeUtils.unboxTo(prop.getValue(), boolean.class)));
                    }

                    if (StringUtils.areEqual(prop.getKey(), "BaselineShift")) {
                        sheet.setScale(ValueConverter.toDouble(prop.getValue()));
                    }

                    if (StringUtils.areEqual(prop.getKey(), "Leading")) {
                        sheet.setLetterSpacing(ValueConverter.toDouble(prop.getValue()));
                    }

                    if (StringUtils.areEqual(prop.getKey(), "Tracking")) {
                        sheet.setFontSize(ValueConverter.toInt32(prop.getValue()));
                    }

                    if (StringUtils.areEqual(prop.getKey(), "AutoKerning")) {
                        sheet.setEnabled((boolean) (TypeUtils.unboxTo(prop.getValue(), boolean.class)));
                    }

                    if (StringUtils.areEqual(prop.getKey(), "FauxBold")) {
                        sheet.setWrapping((boolean) (TypeUtils.unboxTo(prop.getValue(), boolean.class)));
                    }

                    if (StringUtils.areEqual(prop.getKey(), "FauxItalic")) {
                        sheet.setKerning((boolean) (TypeUtils.unboxTo(prop.getValue(), boolean.class)));
                    }

                    if (StringUtils.areEqual(prop.getKey(), "Underline")) {
                        sheet.setHidden((boolean) (TypeUtils.unboxTo(prop.getValue(), boolean.class)));
                    }

                    if (StringUtils.areEqual(prop.getKey(), "Strikethrough")) {
                        sheet.setStrike((boolean) (TypeUtils.unboxTo(prop.getValue(), boolean.class)));
                    }

                    if (StringUtils.areEqual(prop.getKey(), "Kerning")) {
                        sheet.setAlignment(ValueConverter.toInt32(prop.getValue()));
                    }

                    if (StringUtils.areEqual(prop.getKey(), "FontCaps")) {
                        sheet.setTabStop(ValueConverter.toInt32(prop.getValue()));
                    }

                    // The color is read only when the fill dictionary has entries. An empty one
                    // keeps the color values from the starting sheet.
                    if (StringUtils.areEqual(prop.getKey(), "FillColor")) {
                        Dictionary2<String, Object> colorData = (Dictionary2<String, Object>) prop.getValue();

                        // Type is stored first, because buildColor is called with the value just
                        // stored through getColorIndex.
                        if (colorData.size() > 0) {
                            sheet.setColorIndex(ValueConverter.toInt32(colorData.get_Item("Type")));

                            ItemList2<Object> colorValues = (ItemList2<Object>) colorData.get_Item("Values");
                            // A copy of the built color is stored, so the sheet does not hold the
                            // instance returned by buildColor.
                            sheet.setStyle(buildColor(sheet.getColorIndex(), colorValues).copy());
                        }
                    }

                    if (StringUtils.areEqual(prop.getKey(), "HindiNumbers")) {
                        sheet.setRotatable((boolean) (TypeUtils.unboxTo(prop.getValue(), boolean.class)));
                    }

                    if (StringUtils.areEqual(prop.getKey(), "NoBreak")) {
                        sheet.setSelectable((boolean) (TypeUtils.unboxTo(prop.getValue(), boolean.class)));
                    }

                    // FontBaseline 1 sets bordered and 2 sets shadowed. Any other value, 0
                    // included, leaves both flags as they were in the starting sheet.
                    if (StringUtils.areEqual(prop.getKey(), "FontBaseline")) {
                        int baseline = TypeUtils.unboxTo(prop.getValue(), int.class);

                        // No case clears a flag. A run with baseline 0 still shows a flag that was
                        // set in the default sheet.
                        switch (baseline) {
                            case 1:
                                sheet.setBordered(true);
                                break;
                            case 2:
                                sheet.setShadowed(true);
                                break;
                        }
                    }

                    // FontCaps is handled twice: it already fed setTabStop above, and here
                    // outlined is true only when the value is exactly 1.
                    if (StringUtils.areEqual(prop.getKey(), "FontCaps")) {
                        sheet.setOutlined(TypeUtils.unboxTo(prop.getValue(), int.class) == 1 ? true : false);
                    }
                } catch (RuntimeException ex) {
                    // Wraps the failure with the key name and the StyleSheet context. The finally
                    // block below still disposes the iterator.
                    throw new SyntaxException(StringUtils.concat(new String[]{"An error has occured when parsing key= [", prop.getKey(), "] for StyleSheet"}), ex);
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return sheet;
    }

    /**
     * Builds a color depending on the type.
     *
     * @param colorType Color type read from the style sheet.
     * @param data      Color component values.
     */
    private Color2 buildColor(int colorType, ItemList2<Object> data) {
        // The type selects how DictionaryHelper.toColor reads the component values. No conversion
        // is done here.
        return DictionaryHelper.toColor(colorType, data);
    }

    /**
     * Parses a double[] array from a dictionary entry.
     *
     * @param prop Entry whose value is a list of numbers.
     */
    private double[] parseDoubleArray(DictionaryEntry2<String, Object> prop) {
        ItemList2<Object> data = (ItemList2<Object>) prop.getValue();
        // The array is sized from the list before iterating, so the result holds exactly one
        // double per element, in list order.
        double[] d = new double[data.size()];

        int i = 0;
        Iterator iterator = data.getItemIterator();
        try {
            while (iterator.hasNext()) {
                Object value = iterator.next();
                d[i++] = ValueConverter.toDouble(value);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // An empty list gives a zero-length array, not null.
        return d;
    }
}
