/*
 * Builds layer records for text layers and the shared image resources they depend on, and edits
 * text dictionaries parsed from strings. createTextLayer first calls resolveTextIndex, which gives
 * the writer a default resource set when it has no channel data and a Txt2Resource when none is
 * found, then appends the text there to get an index. That index goes into the engine-data
 * resource that createLayerResources puts first. The LayerRecord then receives these records, the
 * bounds and four empty channels. createTextDictionary and readTextDictionary turn a string into a
 * Dictionary2 through Windows-1251 bytes, and updateTextBounds writes a rectangle into a
 * coordinate list found inside such a dictionary.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.AdjustmentEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.RawResourceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.TextWarpResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.Txt2Resource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ByteStreamAnnotation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.EnumValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.StringAnnotation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.UnitFloatValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources2.TextResourceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.BoundsDescriptorBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PdfObjectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.CodePageEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdLayerWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ChannelImageData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.FreeTextAppearance;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.ByteSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.DictionaryParser;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public final class TextLayerFactory {
    private TextLayerFactory() {
    }

    /**
     * Fixed format identifier given to the RawResourceBlock built by createFilterMaskResource and
     * by createPatternResource.
     */
    public static int getFormatId() {
        return 943868237;
    }

    /**
     * Parses the Windows-1251 bytes of text, then adds an entry whose key is the second argument
     * and whose value is the encoded third argument.
     */
    public static Dictionary2<String, Object> createTextDictionary(String text, String fontPostScriptName, String value) {
        byte[] buffer = CodePageEncoding.forName("Windows-1251").getBytes(text);
        Dictionary2<String, Object> dictionary = parseDictionary(buffer);
        // Ensures the value ends with a newline: "Hello" becomes "Hello\n", while "Hello\n" is
        // left as it is.
        if (!StringUtils.endsWith(value, "\n")) {
            value = StringUtils.appendSuffix(value, "\n");
        }

        Object valueObject = PdfObjectSerializer.encodeText(value);
        DictionaryParser.addEntry(dictionary, fontPostScriptName, valueObject);

        return dictionary;
    }

    /**
     * Returns false without writing anything when the path's first segment is absent from the
     * scoped sub-dictionary, when the list lookup gives null, or when the list is empty. Otherwise
     * every index from 0 to 31 is written, so the list must hold at least 32 entries.
     */
    public static boolean updateTextBounds(Dictionary2<String, Object> dictionary, RectangleF2 bounds, AdjustmentEntry adjustment, double units) {
        Dictionary2<String, Object> subDict = DictionaryParser.lookup(dictionary, adjustment.getScope());
        // Only the first dot-separated segment is checked for presence, so for "a.b" only key "a"
        // is tested before the full path is looked up.
        String[] path = StringUtils.split(adjustment.getPath(), '.');
        if (!subDict.containsKey(path[0])) {
            return false;
        }
        ObjectList coords = DictionaryParser.lookupList(subDict, adjustment.getPath());
        if (coords == null) {
            return false;
        }
        if (coords.size() <= 0) {
            return false;
        }

        // Write vector to dictionary
        double x0 = MathUtils.round(bounds.getLeft() / units, 5);
        // Each edge is divided by units and rounded to 5 places; for example, a top of 100 with
        // units of 72 gives 1.38889.
        double y0 = MathUtils.round(bounds.getTop() / units, 5);
        double x1 = MathUtils.round(bounds.getRight() / units, 5);
        double y1 = MathUtils.round(bounds.getBottom() / units, 5);

        // The list holds 16 (x, y) pairs at indices 2k and 2k+1, and together the four groups
        // below write every index once. Pairs 0, 1, 14 and 15 become (right, bottom), pairs 2–5
        // (left, bottom), pairs 6–9 (left, top) and pairs 10–13 (right, top), so each corner
        // appears four times.
        coords.set_Item(18, x0);
        coords.set_Item(16, x0);
        coords.set_Item(14, x0);
        coords.set_Item(12, x0);
        coords.set_Item(10, x0);
        coords.set_Item(8, x0);
        coords.set_Item(6, x0);
        coords.set_Item(4, x0);

        coords.set_Item(27, y0);
        coords.set_Item(25, y0);
        coords.set_Item(23, y0);
        coords.set_Item(21, y0);
        coords.set_Item(19, y0);
        coords.set_Item(17, y0);
        coords.set_Item(15, y0);
        coords.set_Item(13, y0);

        coords.set_Item(30, x1);
        coords.set_Item(28, x1);
        coords.set_Item(26, x1);
        coords.set_Item(24, x1);
        coords.set_Item(22, x1);
        coords.set_Item(20, x1);
        coords.set_Item(2, x1);
        coords.set_Item(0, x1);

        coords.set_Item(31, y1);
        coords.set_Item(29, y1);
        coords.set_Item(11, y1);
        coords.set_Item(9, y1);
        coords.set_Item(7, y1);
        coords.set_Item(5, y1);
        coords.set_Item(3, y1);
        coords.set_Item(1, y1);

        return true;
    }

    /**
     * Same encoding and parsing as createTextDictionary, but the parsed dictionary is returned
     * unchanged.
     */
    public static Dictionary2<String, Object> readTextDictionary(String text) {
        byte[] buffer = CodePageEncoding.forName("Windows-1251").getBytes(text);
        return parseDictionary(buffer);
    }

    /**
     * totalSize is only passed on to createLayerResources, which uses it to build the trailing
     * object list.
     */
    public static LayerRecord createTextLayer(int totalSize, PsdLayerWriter writer, String text, Rectangle2 bounds) {
        // The text is registered with the writer's shared resource before normalization, using a
        // rectangle at the origin with the layer's size; the returned index ties the layer to that
        // entry.
        int textId = resolveTextIndex(writer, text, new RectangleF2(PointF2.getEmpty().Clone(), Size2.to_SizeF(bounds.getSize()).Clone()));

        // The '\r' characters removed by trimChars are dropped, and exactly one '\r' is appended;
        // the result is used for both the engine text and the caption.
        String normalizedText = StringUtils.concat(new Object[]{StringUtils.trimChars(text, new char[]{'\r'}), Character.valueOf('\r')});

        SignatureRecord[] resources = createLayerResources(totalSize, bounds.Clone(), normalizedText, textId);

        LayerRecord layerRecord = LayerRecord.create();
        layerRecord.setRecords(resources);
        layerRecord.setTop(bounds.getTop());
        layerRecord.setLeft(bounds.getLeft());
        layerRecord.setBottom(bounds.getBottom());
        layerRecord.setRight(bounds.getRight());
        layerRecord.getDimensions().setWidth(bounds.getWidth());
        layerRecord.getDimensions().setHeight(bounds.getHeight());
        layerRecord.setDepth((byte) 8);
        layerRecord.setCaption(normalizedText);
        layerRecord.setColorMode((byte) -1);
        layerRecord.setHasAlpha(true);

        // Four channels, with ids -1, 0, 1 and 2, each get two zero-filled arrays of width ×
        // height bytes; for example, 100 × 20 gives 2000 bytes per array.
        int capacity = bounds.getWidth() * bounds.getHeight();
        layerRecord.setChannelData(new ChannelImageData[]{
                new ChannelImageData((short) -1, new byte[capacity], new byte[capacity]),
                new ChannelImageData((short) 0, new byte[capacity], new byte[capacity]),
                new ChannelImageData((short) 1, new byte[capacity], new byte[capacity]),
                new ChannelImageData((short) 2, new byte[capacity], new byte[capacity]),
        });

        // The cast works because createLayerResources always places the TextWarpResource at index
        // 0.
        layerRecord.setAppearance(new FreeTextAppearance(layerRecord, writer, (TextWarpResource) resources[0]));

        return layerRecord;
    }

    /**
     * The parse result is cast to Dictionary2, so a top-level value of another type throws
     * ClassCastException here.
     */
    private static Dictionary2<String, Object> parseDictionary(byte[] buffer) {
        ByteSource source = new ByteSource(buffer);
        DictionaryParser parser = new DictionaryParser(source);
        return (Dictionary2<String, Object>) parser.parse();
    }

    /**
     * A writer whose initChannelData returns null is first given three resources: pattern, default
     * text and filter mask, in that order. If findSmartObjectResource still returns null, a new
     * default text resource is added to the end of the existing array. The returned index is the
     * one appendTextNode gives for the new text.
     */
    private static int resolveTextIndex(PsdLayerWriter writer, String text, RectangleF2 bounds) {
        if (writer.initChannelData() == null) {
            writer.setImageResources(new SignatureRecord[]{
                    createPatternResource(),
                    createDefaultTxtResource(),
                    createFilterMaskResource()
            });
        }

        Txt2Resource resource = writer.findSmartObjectResource();
        if (resource == null) {
            resource = createDefaultTxtResource();

            ObjectList buffer = new ObjectList(writer.initChannelData());
            buffer.addItem(resource);

            writer.setImageResources((SignatureRecord[]) buffer.toArray(new SignatureRecord[0]));
        }

        return resource.appendTextNode(text, bounds);
    }

    /**
     * Loads the "DefaultTxt2Resource" template text and removes node 0, so that template node is
     * not kept.
     */
    private static Txt2Resource createDefaultTxtResource() {
        Txt2Resource txt2Resource = new Txt2Resource();

        txt2Resource.setText(TextResourceLoader.readTextResource("DefaultTxt2Resource"));
        txt2Resource.removeTextNode(0);

        return txt2Resource;
    }

    /**
     * Integer constants Full = 0 and Compressed = 1; the registrar binds each name to its value in
     * EnumBase.
     */
    public static final class CompressionType2 extends EnumBase {
        public static final int Full = 0;
        public static final int Compressed = 1;

        private CompressionType2() {
        }

        static {
            // Registration runs once, during class initialization, before any lookup of these
            // names can happen.
            register(new CompressionTypeRegistrar());
        }

        private static final class CompressionTypeRegistrar
                extends EnumBase.ConstantBinding {
            CompressionTypeRegistrar() {
                super(CompressionType2.class, Integer.class);

                addConstant("Full", 0L);
                addConstant("Compressed", 1L);
            }
        }
    }

    /**
     * Raw block with the fixed format id, an id hashed from "FMsk" and a fixed 12-byte payload.
     */
    private static SignatureRecord createFilterMaskResource() {
        int formatId = getFormatId();
        int id = PdfObjectFactory.computeHash("FMsk");

        RawResourceBlock resourceBlock = new RawResourceBlock(formatId, id);
        resourceBlock.setData(new byte[]{
                0x00, 0x00, (byte) 0xFF, (byte) 0xFF,
                0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x32
        });

        return resourceBlock;
    }

    /**
     * Raw block with the fixed format id, an id hashed from "Patt" and an empty payload.
     */
    private static SignatureRecord createPatternResource() {
        int formatId = getFormatId();
        int id = PdfObjectFactory.computeHash("Patt");

        RawResourceBlock resourceBlock = new RawResourceBlock(formatId, id);
        resourceBlock.setData(new byte[0]);

        return resourceBlock;
    }

    /**
     * Wraps the bytes produced by BoundsDescriptorBuilder for these bounds in an annotation keyed
     * "EngineData".
     */
    private static ByteStreamAnnotation createEngineDataDescriptor(Rectangle2 bounds) {
        BoundsDescriptorBuilder builder = new BoundsDescriptorBuilder(bounds.Clone());

        ByteStreamAnnotation engineDataAnnotation = new ByteStreamAnnotation(new DescriptorString("EngineData"));
        engineDataAnnotation.setData(builder.build());

        return engineDataAnnotation;
    }

    /**
     * Four unit-float items, all with the same unit code; every key is four characters long, which
     * is why "Top " carries a trailing space.
     */
    private static DescriptorItem[] createBoundsDescriptors(int left, int top, int right, int bottom) {
        return new DescriptorItem[]{
                UnitFloatValue.create(new DescriptorString("Left"), 592473716, left),
                UnitFloatValue.create(new DescriptorString("Top "), 592473716, top),
                UnitFloatValue.create(new DescriptorString("Rght"), 592473716, right),
                UnitFloatValue.create(new DescriptorString("Btom"), 592473716, bottom),
        };
    }

    /**
     * The descriptor list holds the text, the gridding, orientation and anti-alias enums, the same
     * bounds twice (as "bounds" and "boundingBox"), the index from resolveTextIndex and the
     * engine-data annotation.
     */
    private static TextWarpResource createTextEngineData(Rectangle2 bounds, String text, int textId) {
        TextWarpResource resource = new TextWarpResource(new DescriptorString("EngineData"), new DescriptorString(0));

        resource.setSecondaryItems(new DescriptorItem[]{
                StringAnnotation.create(new DescriptorString("Txt "), text),
                new EnumValue(new DescriptorString("textGridding"), new DescriptorString("textGridding"), new DescriptorString("None")),
                new EnumValue(new DescriptorString("Ornt"), new DescriptorString("Ornt"), new DescriptorString("Hrzn")),
                new EnumValue(new DescriptorString("AntA"), new DescriptorString("Annt"), new DescriptorString("Anno")),
                new ObjectValue(new DescriptorString("bounds"), new DescriptorString("bounds"), "\0", createBoundsDescriptors(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom())),
                new ObjectValue(new DescriptorString("boundingBox"), new DescriptorString("boundingBox"), "\0", createBoundsDescriptors(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom())),
                IntegerValue.create(new DescriptorString("TextIndex"), textId),
                createEngineDataDescriptor(bounds.Clone()),
        });

        resource.setShapeType((short) 50);
        resource.setMode((short) 1);

        // Identity scale with a translation to the layer's top-left corner; bounds at left 10, top
        // 20 give [1, 0, 0, 1, 10, 20].
        double[] vector = new double[6];
        vector[0] = 1.0;
        vector[1] = 0.0f;
        vector[2] = 0.0;
        vector[3] = 1.0;
        vector[4] = bounds.getLeft();
        vector[5] = bounds.getTop();
        resource.setTransformMatrix(vector);

        resource.setFlags(0x10);
        resource.setLabel("\0");
        resource.setName("\0");
        resource.setOrientation((short) 1);

        return resource;
    }

    /**
     * The order matters: the engine data must come first because createTextLayer casts element 0.
     * It is followed by the Unicode text, an integer 0 and the objects built from totalSize.
     */
    private static SignatureRecord[] createLayerResources(int totalSize, Rectangle2 bounds, String text, int textId) {
        ObjectList buffer = new ObjectList();
        buffer.addItem(createTextEngineData(bounds.Clone(), text, textId));
        buffer.addItem(PdfObjectFactory.createUnicodeString(text));
        buffer.addItem(PdfObjectFactory.createIntegerObject(0));
        buffer.addRange(PdfObjectFactory.buildObjectList(totalSize));

        return (SignatureRecord[]) buffer.toArray(new SignatureRecord[0]);
    }
}
