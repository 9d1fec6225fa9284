/*
 * Reads text-engine data from a nested dictionary addressed by dotted paths such as
 * "EngineDict.StyleRun.RunArray" or "ResourceDict.FontSet", and turns it into RenderSettings,
 * TextStyle, FontSetEntry lists, run-length lists and a scaled RectangleF. Run accessors pass a
 * run's RunArray entry together with the path's DefaultRunData to ObjectParser. The sheet parsers
 * first parse entry 0 of ResourceDict.ParagraphSheetSet or StyleSheetSet, then overlay the run's
 * own values on it. Each iterator is disposed in a finally block when it implements IDisposable,
 * and the per-key loops rethrow a RuntimeException as ObjectParseException naming the key.
 * setBoxBounds writes into the wrapped dictionary in place.
 */
package com.belvovio.signature.internal.c.a.i.internal.richtext;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.encoding.CodePageEncodings;
import com.belvovio.signature.internal.pdf.serialization.PdfSerializer;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/**
 * Keeps no parsed state. Each call walks the dictionary again and builds new result objects, so
 * repeated calls see any changes made to the dictionary in between.
 */
public class TextEngineDataReader
{
    private static final String errorPrefix = "An error has occurred when parsing key= [";
    private static final String boxBoundsKey = "BoxBounds";
    /**
     * Root of every path lookup. setBoxBounds changes the BoxBounds list inside it, so readers
     * that share this dictionary see those writes.
     */
    private final Dictionary<String, Object> dictionary;


    /**
     * Keeps the caller's reference as given; nothing here copies or validates it.
     */
    public TextEngineDataReader(Dictionary<String, Object> dictionary) {
        this.dictionary = dictionary;
    }

    public String getText()
    {
        // The path segment "Text$" is passed exactly as written; ObjectParser resolves it against
        // the root dictionary.
        return ObjectParser.getString(dictionary, "EngineDict.Editor.Text$");
    }

    public int getParagraphRunCount()
    {
        // The count is the size of RunLengthArray, but getParagraphRun indexes RunArray. A caller
        // looping from 0 to this count assumes both lists are the same length.
        return ObjectParser.getList(dictionary, "EngineDict.ParagraphRun.RunLengthArray").size();
    }

    public int getStyleRunCount()
    {
        // Like getParagraphRunCount: the size of RunLengthArray, while getStyleRun and
        // readStyleSheet index RunArray.
        return ObjectParser.getList(dictionary, "EngineDict.StyleRun.RunLengthArray").size();
    }

    public double getSuperscriptSize()
    {
        // The raw value found at the path is converted with TypeHelper.convert before unboxing.
        // The next four getters follow the same pattern with their own ResourceDict keys.
        return TypeHelper.convert(ObjectParser.resolvePath(this.dictionary, "ResourceDict.SuperscriptSize"), double.class).doubleValue();
    }

    public double getSuperscriptPosition()
    {
        return TypeHelper.convert(ObjectParser.resolvePath(this.dictionary, "ResourceDict.SuperscriptPosition"), double.class).doubleValue();
    }

    public double getSubscriptSize()
    {
        return TypeHelper.convert(ObjectParser.resolvePath(this.dictionary, "ResourceDict.SubscriptSize"), double.class).doubleValue();
    }

    public double getSubscriptPosition()
    {
        return TypeHelper.convert(ObjectParser.resolvePath(this.dictionary, "ResourceDict.SubscriptPosition"), double.class).doubleValue();
    }

    public double getSmallCapSize()
    {
        return TypeHelper.convert(ObjectParser.resolvePath(this.dictionary, "ResourceDict.SmallCapSize"), double.class).doubleValue();
    }

    public Dictionary<String, Object> getParagraphRun(int i)
    {
        // Index i selects an entry of EngineDict.ParagraphRun.RunArray; see getRunData.
        return getRunData("EngineDict.ParagraphRun", i);
    }

    public Dictionary<String, Object> getStyleRun(int i)
    {
        return getRunData("EngineDict.StyleRun", i);
    }

    /**
     * Starts from an empty RenderSettings and fills it from the ParagraphSheet and Adjustments
     * entries of run i. With neither key present, the caller gets the empty RenderSettings, not
     * null.
     */
    public RenderSettings readParagraphSheet(int i)
    {
        RenderSettings sheet = new RenderSettings();

        Iterator iterator = getParagraphRun(i).iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair pair = (KeyValuePair)iterator.next();
                // The sheet is replaced outright, starting from the default paragraph sheet. Axis
                // or XY values set on the earlier object are kept only when ParagraphSheet is
                // enumerated before Adjustments.
                if (StringFormatter.isEqual((String)pair.getKey(), "ParagraphSheet")) {
                    sheet = parseParagraphSheet((Dictionary)pair.getValue(), true);
                }
                if (StringFormatter.isEqual((String)pair.getKey(), "Adjustments"))
                {
                    Iterator adjustmentIterator = ((Dictionary)pair.getValue()).iterator();
                    try
                    {
                        while (adjustmentIterator.hasNext())
                        {
                            KeyValuePair adjustment = (KeyValuePair)adjustmentIterator.next();
                            try
                            {
                                // Only Axis and XY are read; other adjustment keys are ignored.
                                // Both values are lists turned into double arrays.
                                if ((StringFormatter.isEqual((String)adjustment.getKey(), "Axis")) || (StringFormatter.isEqual((String)adjustment.getKey(), "XY"))) {
                                    // readDoubleArray receives a clone of the pair. Only the
                                    // clone's value is read, to size and fill the array.
                                    double[] values = readDoubleArray(adjustment.Clone());
                                    if (StringFormatter.isEqual((String)adjustment.getKey(), "Axis")) {
                                        sheet.setXValues(values);
                                    }
                                    if (StringFormatter.isEqual((String)adjustment.getKey(), "XY")) {
                                        sheet.setYValues(values);
                                    }
                                }
                            } catch (RuntimeException e) {
                                // Keeps the failing key in the message, and the original exception
                                // as the cause, so a bad Axis or XY value can be traced.
                                throw new ObjectParseException(StringFormatter.join(new String[] { "An error has occurred when parsing key= [", (String)adjustment.getKey(), "] for ParagraphSheet/Adjustments" }), e);
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstance(adjustmentIterator, IDisposable.class)) {
                            ((IDisposable)adjustmentIterator).dispose();
                        }
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return sheet;
    }

    public TextStyle readStyleSheet(int i)
    {
        // Stays null when run i has no StyleSheet/StyleSheetData entry, so callers must handle a
        // null TextStyle. readParagraphSheet returns an empty object in that case instead.
        TextStyle style = null;
        Iterator iterator = getStyleRun(i).iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair pair = (KeyValuePair)iterator.next();
                if (StringFormatter.isEqual((String)pair.getKey(), "StyleSheet")) {
                    Iterator sheetIterator = ((Dictionary)pair.getValue()).iterator();
                    try
                    {
                        while (sheetIterator.hasNext())
                        {
                            KeyValuePair sheetEntry = (KeyValuePair)sheetIterator.next();
                            if (StringFormatter.isEqual((String)sheetEntry.getKey(), "StyleSheetData")) {
                                // parseStyleSheet with true starts from the default style sheet
                                // and overlays this run's values. A second StyleSheetData entry
                                // would replace the whole result.
                                style = parseStyleSheet((Dictionary)sheetEntry.getValue(), true);
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstance(sheetIterator, IDisposable.class))
                            ((IDisposable)sheetIterator).dispose();
                    }
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return style;
    }

    /**
     * Each RunLengthArray entry is converted to Integer, in order; see readRunLengths.
     */
    public List<Integer> getStyleRunLengths()
    {
        return readRunLengths("EngineDict.StyleRun");
    }

    public List<Integer> getParagraphRunLengths()
    {
        return readRunLengths("EngineDict.ParagraphRun");
    }

    public List<FontSetEntry> readFontSet()
    {
        // One FontSetEntry is produced per FontSet element, in list order, so a font's position in
        // the result matches its index in ResourceDict.FontSet.
        List fonts = new List();
        List fontSet = ObjectParser.getList(this.dictionary, "ResourceDict.FontSet");
        int size = fontSet.size();
        for (int i = 0; i < size; i++) {
            Dictionary fontData = (Dictionary)fontSet.get_Item(i);
            FontSetEntry fontEntry = new FontSetEntry();
            Iterator iterator = fontData.iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair pair = (KeyValuePair)iterator.next();
                    try
                    {
                        if (StringFormatter.isEqual((String)pair.getKey(), "Name")) {
                            // The cast expects raw bytes. The check below reads nameBytes[0] and
                            // nameBytes[1], so an array shorter than two bytes throws, and that is
                            // reported as a FontSet parse error for key Name.
                            byte[] nameBytes = (byte[])TypeHelper.cast(pair.getValue(), byte[].class);

                            // drop a leading UTF-16BE byte order mark or its "??" replacement
                            if (((nameBytes[0] & 0xFF) == 254) && ((nameBytes[1] & 0xFF) == 255) || ((nameBytes[0] & 0xFF) == 63) && ((nameBytes[1] & 0xFF) == 63))
                            {
                                // Example: FE FF 00 41 becomes 00 41, which decodes as UTF-16BE to
                                // "A". Without this trim a marker that survives decoding would end
                                // up in the name.
                                byte[] trimmed = new byte[nameBytes.length - 2];
                                System.arraycopy(nameBytes, 2, trimmed, 0, trimmed.length);
                                nameBytes = trimmed;
                            }

                            fontEntry.setName(CodePageEncodings.forName("utf-16BE").decode(nameBytes, 0, nameBytes.length));
                        }

                        if (StringFormatter.isEqual((String)pair.getKey(), "FontType")) {
                            // FontType and Script are stored as ints via Convert2.toInt. A value
                            // that cannot be converted becomes an ObjectParseException naming the
                            // key.
                            fontEntry.setFontType(Convert2.toInt(pair.getValue()));
                        }
                        if (StringFormatter.isEqual((String)pair.getKey(), "Script")) {
                            fontEntry.setScript(Convert2.toInt(pair.getValue()));
                        }
                        if (StringFormatter.isEqual((String)pair.getKey(), "Synthetic")) {
                            // Only the integer 1 counts as synthetic; 0, 2 or any other number
                            // gives false.
                            fontEntry.setSynthetic(Convert2.toInt(pair.getValue()) == 1);
                        }
                    }
                    catch (RuntimeException e)
                    {
                        throw new ObjectParseException(StringFormatter.join(new String[] { "An error has occurred when parsing key= [", (String)pair.getKey(), "] for FontSet" }), e);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }
            }
            // The entry is added even when none of its keys matched, so unknown entries still take
            // a slot with default field values.
            fonts.addItem(fontEntry);
        }
        return fonts;
    }


    public Dictionary<String, Object> getStyleSheetData()
    {
        // Chooses the style run with the largest run length and returns its
        // StyleSheet.StyleSheetData. Example: lengths [3, 7, 7, 2] give index 1, so the second
        // run's data is returned.
        return ObjectParser.getDictionary(getStyleRun(indexOfMax(getStyleRunLengths())), "StyleSheet.StyleSheetData");
    }

    /**
     * Returns the index of the first strictly largest value; ties keep the earlier index. An empty
     * list returns -1, and so does a list whose values are all -1 or lower, because max starts at
     * -1.
     */
    static int indexOfMax(List<Integer> list) {
        int max = -1, maxIndex = -1;
        for (int index = 0; index < list.size(); index++) {
            if (((Integer)list.get_Item(index)).intValue() > max) {
                max = ((Integer)list.get_Item(index)).intValue();
                maxIndex = index;
            }
        }
        return maxIndex;
    }


    /**
     * Reads [left, top, right, bottom] from the first rendered shape's Cookie.Photoshop.BoxBounds,
     * multiplies each by scale and turns the edges into position plus size. Without children or a
     * BoxBounds key it returns RectangleF.getEmpty().
     */
    public final RectangleF getBoxBounds(float scale)
    {
        List children = ObjectParser.getList(this.dictionary, "EngineDict.Rendered.Shapes.Children");
        RectangleF result = RectangleF.getEmpty();
        if ((children != null) && (children.size() > 0)) {
            Dictionary photoshop = ObjectParser.getDictionary(children.get_Item(0), "Cookie.Photoshop");
            if (photoshop.containsKey("BoxBounds")) {
                List boxBounds = (List)photoshop.get_Item("BoxBounds");
                double left = PdfSerializer.toDouble(boxBounds.get_Item(0)) * scale;
                double top = PdfSerializer.toDouble(boxBounds.get_Item(1)) * scale;
                double right = PdfSerializer.toDouble(boxBounds.get_Item(2)) * scale;
                double bottom = PdfSerializer.toDouble(boxBounds.get_Item(3)) * scale;
                // Example: bounds [10, 20, 110, 70] at scale 2 give x 20, y 40, width 200 (220 -
                // 20), height 100 (140 - 40).
                result = new RectangleF((float)left, (float)top, (float)(right - left), (float)(bottom - top));
            }
        }
        return result;
    }

    /**
     * Inverse of getBoxBounds: it divides the box edges by scale and writes them back into the
     * existing list. It never creates BoxBounds; if the key is absent, nothing changes.
     */
    public final void setBoxBounds(RectangleF box, float scale)
    {
        List children = ObjectParser.getList(this.dictionary, "EngineDict.Rendered.Shapes.Children");
        if ((children != null) && (children.size() > 0)) {
            Dictionary photoshop = ObjectParser.getDictionary(children.get_Item(0), "Cookie.Photoshop");
            if (photoshop.containsKey("BoxBounds")) {
                List boxBounds = (List)photoshop.get_Item("BoxBounds");
                // Each edge is rounded through MathUtils.round with 5 digits. Example: a box of x
                // 20, y 40, width 200, height 100 at scale 2 writes left 10, top 20, right 110 and
                // bottom 70, which getBoxBounds reads back as the same box.
                boxBounds.set_Item(0, MathUtils.round(box.getLeft() / scale, 5));
                boxBounds.set_Item(1, MathUtils.round(box.getTop() / scale, 5));
                boxBounds.set_Item(2, MathUtils.round(box.getRight() / scale, 5));
                boxBounds.set_Item(3, MathUtils.round(box.getBottom() / scale, 5));
            }
        }
    }

    protected List<Integer> readRunLengths(String key)
    {
        // The key is a run prefix such as "EngineDict.StyleRun"; ".RunLengthArray" is appended to
        // reach the list.
        List source = ObjectParser.getList(this.dictionary, StringFormatter.join(new String[] { key, ".RunLengthArray" }));
        List lengths = new List();
        Iterator iterator = source.iterator();
        try
        {
            while (iterator.hasNext()) {
                Object item = iterator.next();
                // Each item goes through TypeHelper.convert to int, so numeric items of other
                // boxed types are accepted. An item that cannot be converted propagates without
                // the ObjectParseException wrapping used elsewhere.
                lengths.addItem((Integer)TypeHelper.convert(item, int.class));
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return lengths;
    }

    protected Dictionary<String, Object> getRunData(String prefix, int index)
    {
        // Looks up prefix.DefaultRunData and entry index of prefix.RunArray, then hands both to
        // ObjectParser.getDictionary. The index is used exactly as given, with no range check
        // here.
        return ObjectParser.getDictionary(ObjectParser.getDictionary(this.dictionary, StringFormatter.join(new String[] { prefix, ".DefaultRunData" })), ObjectParser.getList(this.dictionary, StringFormatter.join(new String[] { prefix, ".RunArray" })).get_Item(index));
    }


    private RenderSettings readDefaultParagraphSheet()
    {
        // Parses entry 0 of ResourceDict.ParagraphSheetSet with useDefault false. That keeps
        // parseParagraphSheet from calling back here again.
        return parseParagraphSheet((Dictionary)ObjectParser.getList(this.dictionary, "ResourceDict.ParagraphSheetSet").get_Item(0), false);
    }

    /**
     * Builds a RenderSettings either on top of the default sheet (useDefault true) or from
     * scratch. Only keys inside the Properties sub-dictionary are read; any other top-level key is
     * skipped.
     */
    private RenderSettings parseParagraphSheet(Dictionary<String, Object> dictionary, boolean useDefault)
    {
        RenderSettings sheet;
        // With useDefault true, the default sheet is parsed anew on every call. Each run therefore
        // gets its own RenderSettings object, and changing one does not affect another.
        if (useDefault) {
            sheet = readDefaultParagraphSheet();
        } else {
            sheet = new RenderSettings();
        }
        // Here dictionary is the parameter, which hides the field of the same name. Only
        // readDefaultParagraphSheet, called above, reads the field.
        Iterator iterator = dictionary.iterator();
        try
        {
            while (iterator.hasNext()) {
                KeyValuePair pair = (KeyValuePair)iterator.next();
                if (StringFormatter.isEqual((String)pair.getKey(), "Properties")) {
                    Iterator propertyIterator = ((Dictionary)pair.getValue()).iterator();
                    try
                    {
                        while (propertyIterator.hasNext()) {
                            KeyValuePair property = (KeyValuePair)propertyIterator.next();
                            try
                            {
                                if (StringFormatter.isEqual((String)property.getKey(), "Justification")) {
                                    sheet.setJustification(Convert2.toInt(property.getValue()));
                                }
                                if (StringFormatter.isEqual((String)property.getKey(), "FirstLineIndent")) {
                                    sheet.setFirstLineIndent(Convert2.toDouble(property.getValue()));
                                }
                                if (StringFormatter.isEqual((String)property.getKey(), "StartIndent")) {
                                    sheet.setStartIndent(Convert2.toDouble(property.getValue()));
                                }
                                if (StringFormatter.isEqual((String)property.getKey(), "EndIndent")) {
                                    sheet.setEndIndent(Convert2.toDouble(property.getValue()));
                                }
                                if (StringFormatter.isEqual((String)property.getKey(), "SpaceBefore")) {
                                    sheet.setSpaceBefore(Convert2.toDouble(property.getValue()));
                                }
                                if (StringFormatter.isEqual((String)property.getKey(), "SpaceAfter")) {
                                    sheet.setSpaceAfter(Convert2.toDouble(property.getValue()));
                                }
                                if (StringFormatter.isEqual((String)property.getKey(), "AutoHyphenate")) {
                                    // True only when the value is a boxed Boolean true. A null
                                    // value throws, and the exception is rethrown as a
                                    // ParagraphSheet parse error.
                                    sheet.setAutoHyphenate(property.getValue().equals(Boolean.TRUE));
                                }
                                if (StringFormatter.isEqual((String)property.getKey(), "HyphenatedWordSize")) {
                                    sheet.setHyphenatedWordSize(Convert2.toInt(property.getValue()));
                                }
                                if (StringFormatter.isEqual((String)property.getKey(), "PreHyphen")) {
                                    sheet.setPreHyphen(Convert2.toInt(property.getValue()));
                                }
                                if (StringFormatter.isEqual((String)property.getKey(), "PostHyphen")) {
                                    sheet.setPostHyphen(Convert2.toInt(property.getValue()));
                                }
                                if (StringFormatter.isEqual((String)property.getKey(), "ConsecutiveHyphens")) {
                                    sheet.setConsecutiveHyphens(Convert2.toInt(property.getValue()));
                                }
                                if (StringFormatter.isEqual((String)property.getKey(), "Zone")) {
                                    sheet.setZone(Convert2.toDouble(property.getValue()));
                                }
                                // The three spacing properties are lists and share one
                                // readDoubleArray call. The inner checks then pick which setter
                                // gets the array.
                                if ((StringFormatter.isEqual((String)property.getKey(), "WordSpacing")) || (StringFormatter.isEqual((String)property.getKey(), "LetterSpacing")) || (StringFormatter.isEqual((String)property.getKey(), "GlyphSpacing"))) {
                                    double[] values = readDoubleArray(property.Clone());
                                    if (StringFormatter.isEqual((String)property.getKey(), "WordSpacing")) {
                                        sheet.setWordSpacing(values);
                                    }
                                    if (StringFormatter.isEqual((String)property.getKey(), "LetterSpacing")) {
                                        sheet.setLetterSpacing(values);
                                    }
                                    if (StringFormatter.isEqual((String)property.getKey(), "GlyphSpacing")) {
                                        sheet.setGlyphSpacing(values);
                                    }
                                }
                                if (StringFormatter.isEqual((String)property.getKey(), "AutoLeading")) {
                                    sheet.setAutoLeading(Convert2.toDouble(property.getValue()));
                                }
                                if (StringFormatter.isEqual((String)property.getKey(), "LeadingType")) {
                                    sheet.setLeadingType(Convert2.toInt(property.getValue()));
                                }
                                if (StringFormatter.isEqual((String)property.getKey(), "Hanging")) {
                                    // Like AutoHyphenate, Hanging, Burasagari and
                                    // EveryLineComposer are true only for a boxed Boolean true.
                                    // Any other non-null value, such as the integer 1, gives
                                    // false.
                                    sheet.setHanging(property.getValue().equals(Boolean.TRUE));
                                }
                                if (StringFormatter.isEqual((String)property.getKey(), "Burasagari")) {
                                    sheet.setBurasagari(property.getValue().equals(Boolean.TRUE));
                                }
                                if (StringFormatter.isEqual((String)property.getKey(), "KinsokuOrder")) {
                                    sheet.setKinsokuOrder(Convert2.toInt(property.getValue()));
                                }
                                if (StringFormatter.isEqual((String)property.getKey(), "EveryLineComposer")) {
                                    sheet.setEveryLineComposer(property.getValue().equals(Boolean.TRUE));
                                }
                            }
                            catch (RuntimeException e) {
                                // The message names the property key and the ParagraphSheet
                                // section, and keeps the original exception as its cause.
                                throw new ObjectParseException(StringFormatter.join(new String[] { "An error has occurred when parsing key= [", (String)property.getKey(), "] for ParagraphSheet" }), e);
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstance(propertyIterator, IDisposable.class))
                            ((IDisposable)propertyIterator).dispose();
                    }
                }
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return sheet;
    }

    private TextStyle readDefaultStyleSheet()
    {
        TextStyle style = new TextStyle();
        // Entry 0 of ResourceDict.StyleSheetSet is taken as the default style. An empty list fails
        // here, before any run values are read.
        Iterator iterator = ((Dictionary)ObjectParser.getList(this.dictionary, "ResourceDict.StyleSheetSet").get_Item(0)).iterator();
        try
        {
            while (iterator.hasNext()) {
                KeyValuePair pair = (KeyValuePair)iterator.next();
                if (StringFormatter.isEqual((String)pair.getKey(), "StyleSheetData")) {
                    // useDefault false stops the recursion. Without a StyleSheetData entry, the
                    // new empty TextStyle created above is returned.
                    style = parseStyleSheet((Dictionary)pair.getValue(), false);
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return style;
    }

    /**
     * Overlays the keys of one StyleSheetData dictionary on a TextStyle, which is either the
     * default style (useDefault true) or a new one. Keys that are not matched below are ignored.
     */
    private TextStyle parseStyleSheet(Dictionary<String, Object> dictionary, boolean useDefault)
    {
        TextStyle style;
        if (useDefault) {
            style = readDefaultStyleSheet();
        } else {
            style = new TextStyle();
        }
        Iterator iterator = dictionary.iterator();
        try
        {
            while (iterator.hasNext()) {
                KeyValuePair pair = (KeyValuePair)iterator.next();
                try
                {
                    if (StringFormatter.isEqual((String)pair.getKey(), "Font")) {
                        // Most keys are stored under TextStyle setters whose names differ from the
                        // key. For example, Font goes to weight, FontSize to scale, Leading to
                        // startOffset and Tracking to styleId; code reading TextStyle must follow
                        // this mapping.
                        style.setWeight(Convert2.toInt(pair.getValue()));
                    }
                    if (StringFormatter.isEqual((String)pair.getKey(), "FontSize")) {
                        style.setScale(Convert2.toDouble(pair.getValue()));
                    }
                    if (StringFormatter.isEqual((String)pair.getKey(), "AutoLeading")) {
                        // The boolean keys are converted with TypeHelper.convert before unboxing,
                        // so they are not limited to boxed Boolean values the way the
                        // ParagraphSheet flags are.
                        style.setEnabled(((Boolean)TypeHelper.convert(pair.getValue(), boolean.class)).booleanValue());
                    }
                    if (StringFormatter.isEqual((String)pair.getKey(), "BaselineShift")) {
                        style.setEndOffset(Convert2.toDouble(pair.getValue()));
                    }
                    if (StringFormatter.isEqual((String)pair.getKey(), "Leading")) {
                        style.setStartOffset(Convert2.toDouble(pair.getValue()));
                    }
                    if (StringFormatter.isEqual((String)pair.getKey(), "Tracking")) {
                        style.setStyleId(Convert2.toInt(pair.getValue()));
                    }
                    if (StringFormatter.isEqual((String)pair.getKey(), "AutoKerning")) {
                        style.setAntiAlias(((Boolean)TypeHelper.convert(pair.getValue(), boolean.class)).booleanValue());
                    }
                    if (StringFormatter.isEqual((String)pair.getKey(), "FauxBold")) {
                        style.setBold(((Boolean)TypeHelper.convert(pair.getValue(), boolean.class)).booleanValue());
                    }
                    if (StringFormatter.isEqual((String)pair.getKey(), "FauxItalic")) {
                        style.setItalic(((Boolean)TypeHelper.convert(pair.getValue(), boolean.class)).booleanValue());
                    }
                    if (StringFormatter.isEqual((String)pair.getKey(), "Underline")) {
                        style.setUnderline(((Boolean)TypeHelper.convert(pair.getValue(), boolean.class)).booleanValue());
                    }
                    if (StringFormatter.isEqual((String)pair.getKey(), "Strikethrough")) {
                        style.setStrikeout(((Boolean)TypeHelper.convert(pair.getValue(), boolean.class)).booleanValue());
                    }
                    if (StringFormatter.isEqual((String)pair.getKey(), "Kerning")) {
                        style.setHatchStyle(Convert2.toInt(pair.getValue()));
                    }
                    if (StringFormatter.isEqual((String)pair.getKey(), "FontCaps")) {
                        style.setSortKey(Convert2.toInt(pair.getValue()));
                    }
                    if (StringFormatter.isEqual((String)pair.getKey(), "FillColor")) {
                        Dictionary fillColor = (Dictionary)pair.getValue();
                        // An empty FillColor dictionary leaves both the type and the color from
                        // the default style in place.
                        if (fillColor.size() > 0) {
                            // The color type is stored through setSpacing and read back on the
                            // next two lines through getSpacing. The store must come first, or
                            // resolveFillColor would get the default's type.
                            style.setSpacing(Convert2.toInt(fillColor.get_Item("Type")));
                            List values = (List)fillColor.get_Item("Values");
                            style.setColor(resolveFillColor(style.getSpacing(), values));
                        }
                    }
                    if (StringFormatter.isEqual((String)pair.getKey(), "HindiNumbers")) {
                        // HindiNumbers and NoBreak are converted to Boolean.class, not
                        // boolean.class, before unboxing.
                        style.setHidden(((Boolean)TypeHelper.convert(pair.getValue(), Boolean.class)).booleanValue());
                    }
                    if (StringFormatter.isEqual((String)pair.getKey(), "NoBreak")) {
                        style.setAutoSize(((Boolean)TypeHelper.convert(pair.getValue(), Boolean.class)).booleanValue());
                    }
                    if (StringFormatter.isEqual((String)pair.getKey(), "FontBaseline")) {
                        // Value 1 sets wrap and value 2 sets rotated; any other value changes
                        // neither. These flags are only ever set to true here, so a true inherited
                        // from the default style is never cleared.
                        switch (((Integer)TypeHelper.convert(pair.getValue(), int.class)).intValue()) {
                            case 1:
                                style.setWrap(true);
                                break;

                            case 2:
                                style.setRotated(true);
                        }

                    }

                    // FontCaps is read twice: above it goes into sortKey as an int, and here
                    // shadow becomes true only when that int is 1.
                    if (StringFormatter.isEqual((String)pair.getKey(), "FontCaps")) {
                        style.setShadow(((Integer)TypeHelper.convert(pair.getValue(), int.class)).intValue() == 1);
                    }
                }
                catch (RuntimeException e)
                {
                    // Wraps a failure on any key with its name and the StyleSheet section, and
                    // keeps the cause.
                    throw new ObjectParseException(StringFormatter.join(new String[] { "An error has occurred when parsing key= [", (String)pair.getKey(), "] for StyleSheet" }), e);
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return style;
    }

    private static Color resolveFillColor(int colorType, List<Object> values)
    {
        // The type number and the value list go to ObjectParser.createColor unchanged.
        return ObjectParser.createColor(colorType, values);
    }


    /**
     * Converts the pair's list value into a double array of the same length, in order. Example:
     * [0.8, 1, 1.33] gives {0.8, 1.0, 1.33}. A value that is not a List fails on the cast.
     */
    private static double[] readDoubleArray(KeyValuePair<String, Object> pair)
    {
        List items = (List)pair.getValue();
        // The array is sized from the list before iterating, so the running index stays within
        // bounds as long as the iterator yields size() items.
        double[] values = new double[items.size()];
        int index = 0;
        Iterator iterator = items.iterator();
        try
        {
            while (iterator.hasNext()) {
                Object item = iterator.next();
                values[(index++)] = Convert2.toDouble(item);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return values;
    }
}
