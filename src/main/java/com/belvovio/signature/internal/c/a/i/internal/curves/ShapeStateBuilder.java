/*
 * Rewrites a Txt2Resource's text data, a dictionary-syntax byte blob, and keeps its descriptor's
 * font list in step. readDictionary wraps the raw bytes in dictionary delimiters and parses them
 * with ObjectParser. The first parsed dictionary picks the EngineDataKeys through
 * Txt2Resource.detectVersion, and that choice then names every path the builder reads or writes.
 * update parses the data, replaces the text and the paragraph and style runs of one text object,
 * re-encodes the tree without its outer delimiters, and stores it back before syncing font
 * references. findKeyPath and findListPath recursively search nested dictionaries and lists for
 * values whose string form equals a target.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DocumentNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.ResourceHolder;
import com.belvovio.signature.internal.c.a.i.internal.datatree.ValueNode;
import com.belvovio.signature.internal.document.textmodel.ScriptProperties;
import com.belvovio.signature.internal.document.textmodel.StreamContainer2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.c.a.i.internal.richtext.ByteReader;
import com.belvovio.signature.internal.c.a.i.internal.richtext.NumericProperties;
import com.belvovio.signature.internal.c.a.i.internal.richtext.ObjectParser;
import com.belvovio.signature.internal.c.a.i.internal.richtext.ParagraphFrame;
import com.belvovio.signature.internal.c.a.i.internal.richtext.StyleProperties;
import com.belvovio.signature.internal.pdf.serialization.PdfSerializer;
import com.belvovio.signature.internal.c.a.i.internal.textmodel.Page2;
import com.belvovio.signature.internal.c.a.i.internal.textmodel.StyleRun;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class ShapeStateBuilder {
    /**
     * Set only by the first load or update and never replaced, so later resources are handled with
     * the keys detected from that first one.
     */
    private EngineDataKeys keys;

    /**
     * Null until load or update has run.
     */
    public final EngineDataKeys getState() {
        return this.keys;
    }

    /**
     * Only initializes the keys from this resource; the parsed dictionary is not kept.
     */
    public final void load(Txt2Resource resource) {
        initState(readDictionary(resource));
    }

    private void initState(Dictionary<String, Object> dictionary) {
        // The first dictionary alone decides the version; later calls leave the keys as they are.
        if (this.keys == null) {
            this.keys = Txt2Resource.detectVersion(dictionary);
        }
    }

    /**
     * Each call reparses from the resource's current bytes. Example: 10 data bytes give a 14-byte
     * buffer with the data at indices 2 to 11 and the delimiter bytes at 0, 1, 12 and 13. A parse
     * result that is not a Dictionary fails the cast with ClassCastException.
     */
    public static Dictionary<String, Object> readDictionary(Txt2Resource resource) {
        byte[] data = resource.getData();
        // wrap the raw data in "<<" and ">>" so it parses as a dictionary
        byte[] lookup = new byte[data.length + 4];
        lookup[0] = 60;
        lookup[1] = 60;
        lookup[lookup.length - 2] = 62;
        lookup[lookup.length - 1] = 62;
        System.arraycopy(data, 0, lookup, 2, data.length);
        ByteReader byteReader = new ByteReader(lookup);
        return (Dictionary) new ObjectParser(byteReader).parse();
    }

    /**
     * segncount is both the index of the text object inside the parsed data and the index of the
     * page object in the descriptor that syncFontRefs edits. initState must precede encodeState
     * because encodeState reads every path from the keys, and the data is stored before the
     * descriptor is touched.
     */
    public final void update(Txt2Resource resource, int segncount,
            String shapename, ImageResult<StyleProperties, Integer>[] lines,
            ImageResult<NumericProperties, Integer>[] chars) {
        Dictionary dictionary = readDictionary(resource);
        initState(dictionary);
        resource.setData(encodeState(dictionary, segncount, shapename, lines, chars));
        syncFontRefs(resource, segncount, lines);
    }

    private static void syncFontRefs(Txt2Resource resource, int pos,
            ImageResult<StyleProperties, Integer>[] lines) {
        // The descriptor is fetched, changed in place and set back, so changes reach the resource
        // through setDescriptor even if getDescriptor hands out a separate instance.
        DocumentNode descriptor = resource.getDescriptor();
        Page2 page2 = (Page2) descriptor.getObjects().getObjects().get_Item(pos);
        List streams = descriptor.getResources().getResources().getResources();
        // Each line's text is the font name; its index among the descriptor's font streams becomes
        // the font index of the style run at the same position i.
        for (int i = 0; i < lines.length; i++) {
            StyleProperties properties = lines[i].getProperties();
            int fontRef = -1;
            // A linear scan that stops at the first stream whose identifier name equals the line's
            // font name, so with duplicate names the lowest index wins.
            for (int i2 = 0; i2 < streams.size(); i2++) {
                if (StringFormatter.equals(properties.getText(),
                        ((StreamContainer2) ((ResourceHolder) streams.get_Item(i2)).getValue()).getIdentifier().getName())) {
                    fontRef = i2;
                    break;
                }
            }

            // An unknown name gets a new entry appended and takes the last index. Example: with 3
            // streams and no match, fontRef becomes 3. A later line with the same name then finds
            // this entry, so no second copy is added.
            if (fontRef == -1) {
                streams.addItem(createFontEntry(properties.getText(), descriptor.getDescriptors()));
                fontRef = streams.size() - 1;
            }
            ((StyleRun) ((ValueNode) page2.getView().getStyles().getRunData().get_Item(i)).getRunData())
                    .getStyleSheet().getFontIndex().setValue(Integer.valueOf(fontRef));
        }
        resource.setDescriptor(descriptor);
    }

    /**
     * The given number is used as the holder index, the stream tag and the identifier index alike,
     * and the identifier type is fixed at 1.
     */
    private static ResourceHolder<StreamContainer2> createFontEntry(String text, int segncount) {
        ResourceHolder holder = new ResourceHolder<>(
                TypeHelper.typeOf(StreamContainer2.class));
        holder.setIndex(segncount);
        StreamContainer2 fontStream = new StreamContainer2();
        holder.setValue(fontStream);
        fontStream.setStreamTag(segncount);
        fontStream.setFontType(new ParagraphFrame("CoolTypeFont"));
        ScriptProperties fontIdentifier = new ScriptProperties();
        fontStream.setIdentifier(fontIdentifier);
        fontIdentifier.setIndex(segncount);
        fontIdentifier.setType(1);
        fontIdentifier.setName(text);
        return holder;
    }

    /**
     * Walks the parsed tree in place: the text, first encoded as Unicode with a BOM and then
     * escaped, goes to the text path of the text object at index, then the paragraph runs and the
     * style runs are rewritten, and the whole root is encoded again.
     */
    private byte[] encodeState(Object root, int index, String text,
            ImageResult<StyleProperties, Integer>[] lines,
            ImageResult<NumericProperties, Integer>[] chars) {
        byte[] encodedText = PdfSerializer.escape(PsdStreamUtils.encodeUnicodeWithBom(text));
        Object textObject = ObjectParser.getList(root, this.keys.getTextObjectsKey()).get_Item(index);
        ObjectParser.setPath(textObject, this.keys.getTextKey(), encodedText);
        writeLineStyles(lines, textObject);
        writeCharStyles(chars, textObject);
        byte[] encoded = PdfSerializer.encodeAnsiObject(root);
        // drop the enclosing "<<" and ">>"
        byte[] result = new byte[encoded.length - 4];
        System.arraycopy(encoded, 2, result, 0, result.length);
        return result;
    }

    /**
     * Makes the style run list exactly as long as chars and then writes one run per entry, so
     * chars[i] always pairs with run i.
     */
    private void writeCharStyles(ImageResult<NumericProperties, Integer>[] chars, Object textObject) {
        List runs = ObjectParser.getList(textObject, this.keys.getStyleRunsKey());
        if (runs.size() > chars.length) {
            // Drops the runs past chars.length. Example: 5 runs and 3 chars remove the last 2.
            runs.removeRange(chars.length, runs.size() - chars.length);
        }
        if (runs.size() < chars.length) {
            for (int size = runs.size(); size < chars.length; size++) {
                // Each missing run is parsed from the template separately, so added runs share no
                // objects with one another.
                ByteReader byteReader = new ByteReader(this.keys.getStyleRunTemplate());
                runs.addItem(new ObjectParser(byteReader).parse());
            }
        }
        for (int i = 0; i < runs.size(); i++) {
            Dictionary dictionary = (Dictionary) runs.get_Item(i);
            // A run whose style sheet path does not resolve to a dictionary gets the integer 1
            // written there, and its length and properties are left unwritten.
            if ((Dictionary) TypeHelper.castTo(ObjectParser.resolvePath(dictionary,
                    this.keys.getStyleSheetKey()), Dictionary.class) == null) {
                ObjectParser.setPath(dictionary, this.keys.getStyleSheetKey(), Integer.valueOf(1));
            } else {
                // The run length comes from the entry's integer index, and the properties go into
                // the style sheet data dictionary under the key numbers listed; other key numbers
                // keep their existing values.
                ObjectParser.setPath(dictionary, this.keys.getStyleRunLengthKey(), chars[i].getIndex());
                Dictionary styleData = ObjectParser.getDictionary(dictionary, this.keys.getStyleSheetDataKey());
                NumericProperties properties = chars[i].getProperties();
                ObjectParser.setPath(styleData, this.keys.getStylePropertyKey(0), Integer.valueOf(properties.getInt1()));
                ObjectParser.setPath(styleData, this.keys.getStylePropertyKey(1), Double.valueOf(properties.getDouble1()));
                ObjectParser.setPath(styleData, this.keys.getStylePropertyKey(2), Double.valueOf(properties.getDouble2()));
                ObjectParser.setPath(styleData, this.keys.getStylePropertyKey(3), Double.valueOf(properties.getDouble3()));
                ObjectParser.setPath(styleData, this.keys.getStylePropertyKey(4), Double.valueOf(properties.getDouble4()));
                ObjectParser.setPath(styleData, this.keys.getStylePropertyKey(5), Double.valueOf(properties.getDouble5()));
                ObjectParser.setPath(styleData, this.keys.getStylePropertyKey(9), Boolean.valueOf(properties.getBoolean1()));
                ObjectParser.setPath(styleData, this.keys.getStylePropertyKey(10), Integer.valueOf(properties.getInt2()));
                ObjectParser.setPath(styleData, this.keys.getStylePropertyKey(11), Integer.valueOf(properties.getInt3()));
                ObjectParser.setPath(styleData, this.keys.getStylePropertyKey(12), Integer.valueOf(properties.getInt4()));
                ObjectParser.setPath(styleData, this.keys.getStylePropertyKey(13), Integer.valueOf(properties.getInt5()));
                ObjectParser.setPath(styleData, this.keys.getStylePropertyKey(14), Double.valueOf(properties.getDouble6()));
                ObjectParser.setPath(styleData, this.keys.getStylePropertyKey(17), doubleArray2List(properties.getDoubleArray1()));
                ObjectParser.setPath(styleData, this.keys.getStylePropertyKey(19), doubleArray2List(properties.getDoubleArray3()));
                ObjectParser.setPath(styleData, this.keys.getStylePropertyKey(21), Boolean.valueOf(properties.getBoolean2()));
                ObjectParser.setPath(styleData, this.keys.getStylePropertyKey(29), Boolean.valueOf(properties.getBoolean4()));
            }
        }
    }

    /**
     * Boxes each value in array order into a fresh list; an empty array gives an empty list, and a
     * null array throws NullPointerException at the loop.
     */
    private static Object doubleArray2List(double[] values) {
        List list = new List<>();
        for (double value : values) {
            list.addItem(Double.valueOf(value));
        }
        return list;
    }

    /**
     * Same resize-then-write scheme as writeCharStyles, but for paragraph runs, and every run here
     * gets its length and properties with no type check on the properties dictionary.
     */
    private void writeLineStyles(ImageResult<StyleProperties, Integer>[] lines, Object textObject) {
        List<Object> runs = ObjectParser.getList(textObject, this.keys.getParagraphRunsKey());
        if (runs.size() > lines.length) {
            runs.removeRange(lines.length, runs.size() - lines.length);
        }
        if (runs.size() < lines.length) {
            while (runs.size() < lines.length) {
                runs.addItem(new ObjectParser(new ByteReader(this.keys.getParagraphRunTemplate())).parse());
            }
        }

        StyleProperties properties;
        for (int i = 0; i < runs.size(); i++) {
            Object run = runs.get_Item(i);
            ObjectParser.setPath(run, this.keys.getParagraphRunLengthKey(), lines[i].getIndex());
            Dictionary<String, Object> dictionary = ObjectParser.getDictionary(run, this.keys.getParagraphPropertiesKey());
            properties = lines[i].getProperties();
            // Only this value is rounded, to 9 decimal places, before it is stored.
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(1), Double.valueOf(MathUtils.round(properties.getDouble1(), 9)));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(8), Integer.valueOf(properties.getInt2()));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(4), Boolean.valueOf(properties.getBoolean1()));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(5), Double.valueOf(properties.getDouble2()));
            // Each color is stored as a fresh dictionary from encodeColor, so the two colors never
            // share a values list.
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(53), encodeColor(properties.getColor()));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(54), encodeColor(properties.getAltColor()));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(70), Integer.valueOf(properties.getInt3()));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(88), Boolean.valueOf(properties.getBoolean2()));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(2), Boolean.valueOf(properties.getBoolean3()));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(3), Boolean.valueOf(properties.getBoolean4()));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(13), Integer.valueOf(properties.getInt5()));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(9), Double.valueOf(properties.getDouble3()));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(12), Integer.valueOf(properties.getInt6()));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(11), Integer.valueOf(properties.getInt4()));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(18), Boolean.valueOf(properties.getBoolean7()));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(19), Boolean.valueOf(properties.getBoolean8()));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(20), Boolean.valueOf(properties.getBoolean9()));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(38), Integer.valueOf(properties.getInt7()));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(7), Double.valueOf(properties.getDouble4()));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(6), Double.valueOf(properties.getDouble5()));
            // Two flags are stored as integers rather than booleans: the first becomes 2 or 0, the
            // second 1 or 0.
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(16), Integer.valueOf(properties.getBoolean5() ? 2 : 0));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(15), Integer.valueOf(properties.getBoolean6() ? 1 : 0));
            ObjectParser.setPath(dictionary, this.keys.getParagraphPropertyKey(23), Boolean.valueOf(properties.getBoolean10()));
        }
    }

    /**
     * Parses a new copy of the color template on every call and fills slots 0 to 3 of its values
     * list with A, R, G and B scaled to the range 0 to 1. The mask with 255 reads each byte as
     * unsigned, so a byte of -128 counts as 128. Alpha is not rounded; R, G and B are rounded to 2
     * places. Example: 128 / 255 = 0.50196 becomes 0.5, and alpha 255 becomes 1.0.
     */
    private Object encodeColor(Color color) {
        ByteReader byteReader = new ByteReader(this.keys.getColorTemplate());
        Dictionary dictionary = (Dictionary) new ObjectParser(byteReader).parse();
        List list = (List) ((Dictionary) dictionary.get_Item(this.keys.getColorKey())).get_Item(this.keys.getColorValuesKey());
        list.set_Item(0, Double.valueOf(((double) (color.getA() & 255)) / 255.0d));
        list.set_Item(1, Double.valueOf(MathUtils.round(((double) (color.getR() & 255)) / 255.0d, 2)));
        list.set_Item(2, Double.valueOf(MathUtils.round(((double) (color.getG() & 255)) / 255.0d, 2)));
        list.set_Item(3, Double.valueOf(MathUtils.round(((double) (color.getB() & 255)) / 255.0d, 2)));
        return dictionary;
    }

    /**
     * Recurses into dictionary values with the key and a dot appended to the prefix, and into list
     * values through findListPath, adding non-empty sub-results to path. Full paths of matches go
     * into matches, each ending in "; ". The first entry at a level whose value's toString equals
     * the target's ends the scan of that level. Example: for {"a": {"b": 5}} and target 5, matches
     * receives "a.b; ". A null entry value throws NullPointerException at the toString comparison.
     */
    private static String findKeyPath(Dictionary<String, Object> dictionary, Object target, List<String> matches, String prefix) {
        String path = StringFormatter.EMPTY;
        Iterator it = dictionary.iterator();
        try {
            while (true) {
                if (it.hasNext()) {
                    KeyValuePair next = (KeyValuePair) it.next();
                    Object value = next.getValue();
                    if (TypeHelper.isInstance(value, Dictionary.class)) {
                        String keyPart = StringFormatter.concat(new String[]{(String) next.getKey(), "."});
                        String subPath = findKeyPath((Dictionary<String, Object>) (Dictionary) value, target, matches, StringFormatter.concat(new String[]{prefix, keyPart}));
                        if (!StringFormatter.isEmpty(subPath)) {
                            path = StringFormatter.append(path, StringFormatter.concat(new String[]{keyPart, subPath}));
                        }
                    }
                    if (TypeHelper.isInstance(value, List.class)) {
                        String keyPart = StringFormatter.concat(new String[]{(String) next.getKey(), "."});
                        String subPath = findListPath((List<Object>) (List) value, target, matches, StringFormatter.concat(new String[]{prefix, keyPart}));
                        if (!StringFormatter.isEmpty(subPath)) {
                            path = StringFormatter.append(path, StringFormatter.concat(new String[]{keyPart, subPath}));
                        }
                    }
                    // Checked after recursing, so a container value is compared by its own string
                    // form too, and matches found inside it are already recorded.
                    if (StringFormatter.equals(((Object) next.getValue()).toString(), target.toString())) {
                        String match = StringFormatter.concat(new String[]{(String) next.getKey(), "; "});
                        matches.addItem(StringFormatter.concat(new String[]{prefix, match}));
                        return StringFormatter.concat(new String[]{path, match});
                    }
                } else {
                    break;
                }
            }
            return path;
        } finally {
            // Runs on every exit, including the early return on a match, so a disposable iterator
            // is always released.
            if (TypeHelper.implementsType(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
    }

    /**
     * Works like findKeyPath for list elements: nested dictionaries and lists get the segment
     * "item=" plus the element's indexOf position and a dot, and a direct match is recorded as
     * "Item=" plus that position followed by "; ", which also ends the scan of this list.
     */
    private static String findListPath(List<Object> list, Object target, List<String> matches, String prefix) {
        String path = StringFormatter.EMPTY;
        Iterator it = list.iterator();
        try {
            while (true) {
                if (it.hasNext()) {
                    Object next = it.next();
                    if (TypeHelper.isInstance(next, Dictionary.class)) {
                        String itemPart = StringFormatter.concat(new String[]{"item=", IntParser.toString(list.indexOf(next)), "."});
                        String subPath = findKeyPath((Dictionary<String, Object>) (Dictionary) next, target, matches, StringFormatter.concat(new String[]{prefix, itemPart}));
                        if (!StringFormatter.isEmpty(subPath)) {
                            path = StringFormatter.append(path, StringFormatter.concat(new String[]{itemPart, subPath}));
                        }
                    }
                    if (TypeHelper.isInstance(next, List.class)) {
                        String itemPart = StringFormatter.concat(new String[]{"item=", IntParser.toString(list.indexOf(next)), "."});
                        String subPath = findListPath((List<Object>) (List) next, target, matches, StringFormatter.concat(new String[]{prefix, itemPart}));
                        if (!StringFormatter.isEmpty(subPath)) {
                            path = StringFormatter.append(path, StringFormatter.concat(new String[]{itemPart, subPath}));
                        }
                    }
                    if (StringFormatter.equals(next.toString(), target.toString())) {
                        String match = StringFormatter.concat(new String[]{"Item=", IntParser.toString(list.indexOf(next)), "; "});
                        matches.addItem(StringFormatter.concat(new String[]{prefix, match}));
                        return StringFormatter.concat(new String[]{path, match});
                    }
                } else {
                    break;
                }
            }
            return path;
        } finally {
            if (TypeHelper.implementsType(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
    }
}
