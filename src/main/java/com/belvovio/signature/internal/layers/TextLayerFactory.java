/*
 * Builds text layers and edits the dictionaries that describe their text. createTextLayer first
 * registers the message with the writer's Txt2Resource, creating the writer's channel resources
 * when they are absent, and receives back the index it stores in the layer. It then builds the
 * layer's resources with the text properties record first, sets geometry and channels, and finally
 * calls applyLayerInfo with that first record. The dictionary helpers parse a Windows-1251 encoded
 * string through ObjectParser. updateTextBounds writes scaled rectangle edges into fixed slots of
 * a list inside such a dictionary. A small registered enum of two compression constants is nested
 * at the end.
 */
package com.belvovio.signature.internal.layers;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdWriter;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.curves.RawResourceRecord;
import com.belvovio.signature.internal.c.a.i.internal.layerresources.TextPath;
import com.belvovio.signature.internal.c.a.i.internal.curves.Txt2Resource;
import com.belvovio.signature.internal.c.a.i.internal.curves.WarpShapeRecord;
import com.belvovio.signature.internal.c.a.i.internal.richtext.ByteReader;
import com.belvovio.signature.internal.c.a.i.internal.richtext.ObjectParser;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ByteArrayRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.StringRecord;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdTextLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.TransformGroup;
import com.belvovio.signature.internal.resources2.ResourceLoader;
import com.belvovio.signature.internal.c.a.i.internal.text.Encoding;
import com.belvovio.signature.internal.pdf.serialization.PdfSerializer;
import com.belvovio.signature.internal.pdf.serialization.ResourceDictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class TextLayerFactory {
    private TextLayerFactory() {
    }

    /**
     * Supplies the first argument of both RawResourceRecord objects made by createMaskItem and
     * createPatternItem.
     */
    public static int magicNumber() {
        return ItemFactory.HASH_SEED;
    }

    /**
     * The name argument is the text to be parsed into the root dictionary, not a key. The content
     * gains a trailing "\n" only when it lacks one, so "Hi" becomes "Hi\n" and "Hi\n" is
     * unchanged. It is then encoded and stored at path.
     */
    public static Dictionary<String, Object> createTextDictionary(String name, String path, String content) {
        Dictionary<String, Object> root = parseDictionary(Encoding.getEncoding("Windows-1251").getBytes(name));

        if (!StringFormatter.endsWith(content, "\n")) {
            content = StringFormatter.append(content, "\n");
        }

        ObjectParser.setPath(root, path, PdfSerializer.encodeText(content));
        return root;
    }

    /**
     * Returns true only when the first dot-separated segment of path.getPath() exists under
     * path.getKey() and the list found there is non-empty. Otherwise root is left untouched and
     * the result is false. Each edge is divided by points and rounded to five decimals, so a left
     * edge of 100 with points 3 becomes 33.33333.
     */
    public static boolean updateTextBounds(
            Dictionary<String, Object> root, RectangleF bounds, TextPath path, double points) {
        Dictionary<String, Object> dictionary = ObjectParser.getDictionary(root, path.getKey());

        if (dictionary.containsKey(StringFormatter.split(path.getPath(), '.')[0])) {
            List<Object> list = ObjectParser.getList(dictionary, path.getPath());

            if (list != null && list.size() > 0) {
                double left = MathUtils.round(bounds.getLeft() / points, 5);
                double top = MathUtils.round(bounds.getTop() / points, 5);
                double right = MathUtils.round(bounds.getRight() / points, 5);
                double bottom = MathUtils.round(bounds.getBottom() / points, 5);

                // each edge value is written to its fixed positions in the list
                list.set_Item(18, left);
                list.set_Item(16, left);
                list.set_Item(14, left);
                list.set_Item(12, left);
                list.set_Item(10, left);
                list.set_Item(8, left);
                list.set_Item(6, left);
                list.set_Item(4, left);

                // The top value goes to the odd slots from 13 to 27.
                list.set_Item(27, top);
                list.set_Item(25, top);
                list.set_Item(23, top);
                list.set_Item(21, top);
                list.set_Item(19, top);
                list.set_Item(17, top);
                list.set_Item(15, top);
                list.set_Item(13, top);

                // The right value goes to slots 0 and 2 and the even slots from 20 to 30. The
                // writes in this block reach index 31, so the list needs at least 32 entries.
                list.set_Item(30, right);
                list.set_Item(28, right);
                list.set_Item(26, right);
                list.set_Item(24, right);
                list.set_Item(22, right);
                list.set_Item(20, right);
                list.set_Item(2, right);
                list.set_Item(0, right);

                // The bottom value goes to slots 1 through 11 (odd) and 29 and 31. Together with
                // the writes above, every slot from 0 to 31 receives exactly one edge.
                list.set_Item(31, bottom);
                list.set_Item(29, bottom);
                list.set_Item(11, bottom);
                list.set_Item(9, bottom);
                list.set_Item(7, bottom);
                list.set_Item(5, bottom);
                list.set_Item(3, bottom);
                list.set_Item(1, bottom);
                return true;
            }
        }

        return false;
    }

    /**
     * Parses the name text the same way as createTextDictionary, but does not modify it further.
     */
    public static Dictionary<String, Object> createDictionary(String name) {
        return parseDictionary(Encoding.getEncoding("Windows-1251").getBytes(name));
    }

    /**
     * measureText receives the original message, while the stored text has any trailing carriage
     * returns trimmed and exactly one '\r' appended, so "Hi\r\r" becomes "Hi\r". The measuring
     * rectangle starts at the empty point and has the bounds' size, so it ignores the bounds'
     * position.
     */
    public static TransformGroup createTextLayer(int id, PsdWriter writer, String message, Rectangle bounds) {
        int index = measureText(writer, message, new RectangleF(PointF.getEmpty(), Size.to_SizeF(bounds.getSize())));
        String content = StringFormatter.concat(new Object[]{StringFormatter.trimEnd(message, new char[]{'\r'}), '\r'});
        // Caps the layer name at 255 characters. A 300-character content gives its first 255
        // characters, and a shorter one is used whole.
        String name = StringFormatter.substring(content, 0, MathUtils.min(255, content.length()));

        // buildTextItems puts the WarpShapeRecord first. The cast further down relies on that
        // position.
        LayerResource[] items = buildTextItems(id, bounds, content, index);
        TransformGroup layer = TransformGroup.createDefaultHeader();
        layer.setResources(items);
        layer.setTop(bounds.getTop());
        layer.setLeft(bounds.getLeft());
        layer.setBottom(bounds.getBottom());
        layer.setRight(bounds.getRight());
        layer.getHeader().setWidth(bounds.getWidth());
        layer.getHeader().setHeight(bounds.getHeight());
        layer.setLayerFlags(8);
        layer.setLayerName(name);
        layer.setClipping((byte) -1);
        layer.setVisible(true);

        // Sized per array by area as in RectangleLayerFactory, for example 50 by 10 gives 500
        // bytes.
        int bytesPerColor = bounds.getWidth() * bounds.getHeight();

        layer.setChannels(new PsdResourceBlock[]{
                new PsdResourceBlock((short) -1, new byte[bytesPerColor], new byte[bytesPerColor]),
                new PsdResourceBlock((short) 0, new byte[bytesPerColor], new byte[bytesPerColor]),
                new PsdResourceBlock((short) 1, new byte[bytesPerColor], new byte[bytesPerColor]),
                new PsdResourceBlock((short) 2, new byte[bytesPerColor], new byte[bytesPerColor])
        });

        // Runs last, after the resources, geometry and channels are in place on the layer.
        layer.applyLayerInfo(new PsdTextLayer(layer, writer, (WarpShapeRecord) items[0]));
        return layer;
    }

    /**
     * The parse result is cast to a dictionary, so the input text must parse to a dictionary at
     * its root.
     */
    private static Dictionary<String, Object> parseDictionary(byte[] bytes) {
        ByteReader reader = new ByteReader(bytes);
        ObjectParser parser = new ObjectParser(reader);
        return (Dictionary<String, Object>) parser.parse();
    }

    /**
     * The writer's channels are seeded once, with the pattern record, a default Txt2Resource and
     * the mask record. Later calls reuse what is there. If channels exist but contain no
     * Txt2Resource, a default one is appended after them. The returned value is the index that
     * addLayer gives the message in that resource.
     */
    private static int measureText(PsdWriter writer, String message, RectangleF bounds) {
        if (writer.getChannels() == null) {
            writer.setChannels(new LayerResource[]{createPatternItem(), createDefaultResource(), createMaskItem()});
        }

        Txt2Resource resource = writer.findLayerInfo();

        if (resource == null) {
            resource = createDefaultResource();
            // The existing array is copied into a new list so that the earlier channel resources
            // are kept in order, with the new Txt2Resource placed last.
            List<LayerResource> list = new List<LayerResource>(writer.getChannels());
            list.addItem(resource);
            writer.setChannels(list.toArray(new LayerResource[0]));
        }

        return resource.addLayer(message, bounds);
    }

    /**
     * The template text is loaded from the bundled "DefaultTxt2Resource", and its first item is
     * removed before the resource is handed out.
     */
    private static Txt2Resource createDefaultResource() {
        Txt2Resource resource = new Txt2Resource();
        resource.setText(ResourceLoader.readText("DefaultTxt2Resource"));
        resource.removeItem(0);
        return resource;
    }

    /**
     * The second key comes from the four Latin-1 bytes of "FMsk". The record carries a fixed
     * 12-byte payload.
     */
    private static LayerResource createMaskItem() {
        int contentId = ItemFactory.hashLatin1("FMsk");
        RawResourceRecord mask = new RawResourceRecord(magicNumber(), contentId);
        byte[] buffer = {
                0,
                0,
                (byte) 255,
                (byte) 255,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                50
        };
        mask.setData(buffer);
        return mask;
    }

    /**
     * Uses the same first argument as the mask record, the "Patt" key and an empty payload.
     */
    private static LayerResource createPatternItem() {
        int contentId = ItemFactory.hashLatin1("Patt");
        RawResourceRecord rawResourceRecord = new RawResourceRecord(magicNumber(), contentId);
        rawResourceRecord.setData(new byte[0]);
        return rawResourceRecord;
    }

    /**
     * Serializes a ResourceDictionary built from the bounds and stores those bytes under the
     * "EngineData" key.
     */
    private static ByteArrayRecord createEngineData(Rectangle bounds) {
        ResourceDictionary resources = new ResourceDictionary(bounds);
        ByteArrayRecord record = new ByteArrayRecord(new ClassId("EngineData"));
        record.setData(resources.toBytes());
        return record;
    }

    /**
     * The four edges are stored as number records with identical second arguments. Only the key
     * and the value differ between them.
     */
    private static ImageResourceBlock[] createBoundsProperties(int left, int top, int right, int bottom) {
        return new ImageResourceBlock[]{
                NumberRecord.create(new ClassId("Left"), 592473716, left),
                NumberRecord.create(new ClassId("Top "), 592473716, top),
                NumberRecord.create(new ClassId("Rght"), 592473716, right),
                NumberRecord.create(new ClassId("Btom"), 592473716, bottom)
        };
    }

    /**
     * The children go in this order: text, gridding, orientation, anti-aliasing, two identical
     * edge objects built from the same bounds, the text index from measureText and the engine
     * data. The coordinates start 1, 0, 0, 1 and end with the bounds' left and top. For example,
     * bounds at (10, 20) give {1, 0, 0, 1, 10, 20}.
     */
    private static WarpShapeRecord createTextProperties(Rectangle bounds, String message, int index) {
        WarpShapeRecord properties = new WarpShapeRecord(new ClassId("EngineData"), new ClassId(0));
        properties.setChildren(new ImageResourceBlock[]{
                StringRecord.create(new ClassId("Txt "), message),
                new EnumItem(new ClassId("textGridding"), new ClassId("textGridding"), new ClassId("None")),
                new EnumItem(new ClassId("Ornt"), new ClassId("Ornt"), new ClassId("Hrzn")),
                new EnumItem(new ClassId("AntA"), new ClassId("Annt"), new ClassId("Anno")),
                new ObjectItem(new ClassId("bounds"), new ClassId("bounds"),
                        "\0",
                        createBoundsProperties(bounds.getLeft(), bounds.getTop(), bounds.getRight(),
                                bounds.getBottom())),
                new ObjectItem(new ClassId("boundingBox"), new ClassId("boundingBox"),
                        "\0",
                        createBoundsProperties(bounds.getLeft(), bounds.getTop(), bounds.getRight(),
                                bounds.getBottom())),
                IntegerItem.create(new ClassId("TextIndex"), index),
                createEngineData(bounds)
        });
        properties.setScale((short) 50);
        properties.setKind((short) 1);
        properties.setCoordinates(
                new double[]{1, 0, 0, 1, bounds.getLeft(), bounds.getTop()});
        properties.setFlags(16);
        properties.setName("\0");
        properties.setText("\0");
        properties.setMode((short) 1);
        return properties;
    }
    /**
     * The order is fixed: the properties record first (read back by index in createTextLayer), the
     * name item with the full text, section value 0, then the eight defaults, eleven items in all.
     */
    private static LayerResource[] buildTextItems(int id, Rectangle bounds, String text, int index) {
        List<LayerResource> items = new List<LayerResource>();

        items.addItem(createTextProperties(bounds, text, index));
        items.addItem(ItemFactory.createNamedItem(text));
        items.addItem(ItemFactory.createIntItem(0));
        items.addRange(ItemFactory.buildDefaultList(id));
        return items.toArray(new LayerResource[0]);
    }

    /**
     * Integer constants with an Enum registration that pairs each value with a display name,
     * "Full" for 0 and "Compressed" for 1.
     */
    public final static class CompressionMode extends com.belvovio.signature.internal.c.a.i.system.Enum {

        private CompressionMode() {
        }

        public static final int FULL = 0;
        public static final int COMPRESSED = 1;

        static {
            // Registration runs once, when the class is first initialized, so the names are known
            // before any lookup through the Enum base class.
            register(new CompressionModeRegistration());
        }

        private static final class CompressionModeRegistration extends SimpleEnum {
            CompressionModeRegistration() {
                super(CompressionMode.class, Integer.class);
                addConstant("Full", FULL);
                addConstant("Compressed", COMPRESSED);
            }
        }
    }
}
