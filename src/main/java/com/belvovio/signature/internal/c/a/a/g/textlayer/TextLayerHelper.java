/*
 * Builds and edits text-layer data. Descriptor text is encoded as Windows-1251 bytes and parsed
 * into dictionaries, and applyBounds rewrites the shape coordinates of a parsed descriptor.
 * createTextRecord registers the text with the saver's global text resource through addTextLayer,
 * which creates the saver's resource records if they are missing. It then builds the layer's
 * additional records through createLayers and wraps them in a DrawingElement. The TextIndex stored
 * in the text record is the index returned by that registration. So addTextLayer must run before
 * createLayers for the index to be known.
 */
package com.belvovio.signature.internal.c.a.a.g.textlayer;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.EnumItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.IntegerValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.RawDataValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.StringValue;
import com.belvovio.signature.internal.c.a.a.g.layout.TokenReader;
import com.belvovio.signature.internal.c.a.a.g.layout.TagReader;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.RawRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.StringTable;
import com.belvovio.signature.internal.c.a.a.g.linkdata.TextWarpRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.Txt2Resource;
import com.belvovio.signature.internal.c.a.a.g.psd.ChannelInfo;
import com.belvovio.signature.internal.c.a.a.g.psd.DrawingElement;
import com.belvovio.signature.internal.c.a.a.g.psd.FreeTextAnnotation2;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdSaver;
import com.belvovio.signature.internal.c.a.a.g.iO.ResourceLoader;
import com.belvovio.signature.internal.c.a.a.a.b.InvalidStructureException;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.pdf.syntax.PdfObjectEncoder;
import com.belvovio.signature.internal.pdf.syntax.ResourcesDictionary;

public class TextLayerHelper
{
    /**
     * Returns the fixed value passed as the first RawRecord argument by both createFmskLayer and
     * createPattLayer.
     */
    static int getSeed()
    {
        return 943868237;
    }
    
    /**
     * Parses the descriptor, then stores the encoded boundsPath under keyBounds.
     */
    public static Dictionary2<String, Object> loadTextWithNewline(String descriptorData, String keyBounds, String boundsPath)
    {
        Dictionary2<String, Object> descriptor = loadDictionary(ValueFactory.ofName("Windows-1251").getBytes(descriptorData));

        // Guarantees exactly one trailing newline is present at the end: "abc" becomes "abc\n",
        // and "abc\n" is left as is.
        if (!StringUtils.endsWith(boundsPath, "\n"))
        {
            boundsPath = StringUtils.concat(boundsPath, "\n");
        }
        TagReader.setValue(descriptor, keyBounds, PdfObjectEncoder.encodeText(boundsPath));

        return descriptor;
    }
    
    public static Dictionary2<String, Object> loadText(String descriptorData)
    {
        Dictionary2<String, Object> descriptor = loadDictionary(ValueFactory.ofName("Windows-1251").getBytes(descriptorData));
        return descriptor;
    }
    
    /**
     * Returns false when the shape list is absent or empty; otherwise it overwrites the
     * coordinates in place and returns true.
     */
    public static boolean applyBounds(Dictionary2<String, Object> descriptor, RectangleF2 getNewBounds, StringTable stringTable, double zoom)
    {
        Dictionary2<String, Object> textMulti = TagReader.getDictionary(descriptor, stringTable.getTextPath());
        // Only the first dot-separated segment of the shape path is checked as a key, e.g. "a.b"
        // checks "a", before the full path is fetched.
        if (textMulti.containsKey(StringUtils.split(stringTable.getShapePath(), '.')[0]))
        {
            ItemList2<Object> shapes = TagReader.getList(textMulti, stringTable.getShapePath());

            if (shapes != null && shapes.size() > 0)
            {
                // Edges are converted from zoomed to unzoomed units and rounded to 5 digits: a
                // left edge of 150 at zoom 2 gives 75.0. zoom must be non-zero.
                double left = MathHelper.roundDigits(getNewBounds.getLeft() / zoom, 5);
                double top = MathHelper.roundDigits(getNewBounds.getTop() / zoom, 5);
                double right = MathHelper.roundDigits(getNewBounds.getRight() / zoom, 5);
                double bottom = MathHelper.roundDigits(getNewBounds.getBottom() / zoom, 5);

                // Each edge value goes to its fixed slots in the shape coordinate list.
                shapes.set_Item(18, left);
                shapes.set_Item(16, left);
                shapes.set_Item(14, left);
                shapes.set_Item(12, left);
                shapes.set_Item(10, left);
                shapes.set_Item(8, left);
                shapes.set_Item(6, left);
                shapes.set_Item(4, left);

                // Top fills odd slots 13 to 27, interleaved with the left values in slots 12 to
                // 18.
                shapes.set_Item(27, top);
                shapes.set_Item(25, top);
                shapes.set_Item(23, top);
                shapes.set_Item(21, top);
                shapes.set_Item(19, top);
                shapes.set_Item(17, top);
                shapes.set_Item(15, top);
                shapes.set_Item(13, top);

                // Right fills slots 0 and 2 and even slots 20 to 30. Index 31, written below, is
                // the highest slot touched, so the list needs at least 32 entries.
                shapes.set_Item(30, right);
                shapes.set_Item(28, right);
                shapes.set_Item(26, right);
                shapes.set_Item(24, right);
                shapes.set_Item(22, right);
                shapes.set_Item(20, right);
                shapes.set_Item(2, right);
                shapes.set_Item(0, right);

                // Bottom fills odd slots 1 to 11 plus 29 and 31, completing all 32 slots.
                shapes.set_Item(31, bottom);
                shapes.set_Item(29, bottom);
                shapes.set_Item(11, bottom);
                shapes.set_Item(9, bottom);
                shapes.set_Item(7, bottom);
                shapes.set_Item(5, bottom);
                shapes.set_Item(3, bottom);
                shapes.set_Item(1, bottom);

                return true;
            }
        }
        return false;
    }
    
    public static DrawingElement createTextRecord(int layerNumber, PsdSaver saver, String text, Rectangle2 bounds)
    {
        // The text resource is registered with a rectangle at the origin that has only the layer's
        // size, so position is dropped. The returned index becomes the TextIndex in createLayers.
        int data = addTextLayer(saver, text, new RectangleF2(PointF2.emptyCopy().copy(), Size2.toSizeF(bounds.toSize()).copy()));
        // Trailing carriage returns are stripped and exactly one is appended: "Hi\r\r" becomes
        // "Hi\r". The records and name below use this form, while addTextLayer received the
        // untrimmed text.
        text = StringUtils.concat(new Object[] { StringUtils.trimEnd(text, new char[] { '\r' }), '\r' });
        // The layer name is capped at 255 characters of the terminated text.
        String layerName = StringUtils.substring(text, 0, MathHelper.min(255, text.length()));
        // Each channel buffer holds one byte per pixel: a 10 by 4 bounds gives 40.
        int length = bounds.getWidth() * bounds.getHeight();
        SignatureRecord[] additional = createLayers(layerNumber, bounds.copy(), text, data);
        DrawingElement record = DrawingElement.createEmpty();
        record.setAdditionalInfo(additional);
        record.setTop(bounds.getTop());
        record.setLeft(bounds.getLeft());
        record.setBottom(bounds.getBottom());
        record.setRight(bounds.getRight());
        record.getSize().setWidth(bounds.getWidth());
        record.getSize().setHeight(bounds.getHeight());
        record.setFlags(8);
        record.setName(layerName);
        // (byte)-1 is the byte 0xFF, the highest opacity value a byte can hold.
        record.setOpacity((byte)-1);
        record.setVisible(true);
        // Four channels with ids -1, 0, 1 and 2 are created. Each has two zero-filled buffers of
        // the pixel count.
        record.setChannels(new ChannelInfo[]{
            new ChannelInfo((short)-1, new byte[length], new byte[length]), 
            new ChannelInfo((short)0, new byte[length], new byte[length]), 
            new ChannelInfo((short)1, new byte[length], new byte[length]), 
            new ChannelInfo((short)2, new byte[length], new byte[length])
        });
        // This cast relies on createLayers putting the TextWarpRecord first.
        TextWarpRecord textAdditional = (TextWarpRecord)additional[0];
        record.setTextLayer(new FreeTextAnnotation2(record, saver, textAdditional));
        return record;
    }
    
    private static Dictionary2<String, Object> loadDictionary(byte[] source)
    {
        TokenReader tokenReader = new TokenReader(source);
        TagReader tagReader = new TagReader(tokenReader);
        // The cast assumes the parsed root is a dictionary; any other root type throws
        // ClassCastException.
        return (Dictionary2<String, Object>) tagReader.read();
    }
    
    private static int addTextLayer(PsdSaver saver, String text, RectangleF2 bounds)
    {
        // A saver with no resources is first given three records in this order: the pattern
        // record, a default text resource and the FMsk record.
        if (saver.getResources() == null)
        {
            saver.setResources(new SignatureRecord[] { createPattLayer(), createDefaultTextResource(), createFmskLayer() });
        }
        // If the saver has resources but no global text resource, a default one is appended by
        // copying the array into a list and back.
        Txt2Resource layer = saver.findGlobalInfo();
        if (layer == null)
        {
            layer = createDefaultTextResource();
            ItemList2<SignatureRecord> list = new ItemList2<SignatureRecord>(SystemArray.fromArray(saver.getResources()));
            list.addItem(layer);
            saver.setResources(list.toArray(new SignatureRecord[0]));
        }
        if (layer == null)
        {
            throw new InvalidStructureException("Adding text layer to this file is unsupported");
        }
        // The text and a copy of the bounds are added to the global text resource. The index it
        // returns identifies this text in the layer record.
        return layer.addResource(text, bounds.copy());
    }
    
    private static Txt2Resource createDefaultTextResource()
    {
        Txt2Resource layer = new Txt2Resource();
        // The default resource is loaded from the bundled "DefaultTxt2Resource" text, then its
        // first item is removed before use.
        layer.setText(ResourceLoader.readText("DefaultTxt2Resource"));
        layer.removeItem(0);
        return layer;
    }
    
    private static SignatureRecord createFmskLayer()
    {
        // Record type is the encoded four-character tag; the 12-byte payload below is written
        // verbatim.
        int code = BrushFactory.encodingCode("FMsk");
        RawRecord rec = new RawRecord(getSeed(), code);
        rec.setData(new byte[] { 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 50 });
        return rec;
    }
    
    private static SignatureRecord createPattLayer()
    {
        // Same construction as the FMsk record, but with an empty payload.
        int code = BrushFactory.encodingCode("Patt");
        RawRecord rec = new RawRecord(getSeed(), code);
        rec.setData(new byte[0]);
        return rec;
    }
    
    private static RawDataValue createEngineData(Rectangle2 rectangle)
    {
        // The rectangle is serialized to bytes and stored as the raw EngineData value of the text
        // record.
        ResourcesDictionary serializer = new ResourcesDictionary(rectangle.copy());
        RawDataValue dataResource = new RawDataValue(new ClassIdentifier("EngineData"));
        dataResource.setData(serializer.toBytes());
        return dataResource;
    }
    
    private static KeyedResource[] createBounds(int left, int top, int right, int bottom)
    {
        // Four double values are keyed by four-character identifiers, so "Top " keeps its trailing
        // space. The int coordinates are widened to double.
        return new KeyedResource[] { 
            DoubleValue.create(new ClassIdentifier("Left"), 592473716, left), 
            DoubleValue.create(new ClassIdentifier("Top "), 592473716, top), 
            DoubleValue.create(new ClassIdentifier("Rght"), 592473716, right), 
            DoubleValue.create(new ClassIdentifier("Btom"), 592473716, bottom) 
        };
    }
    
    private static TextWarpRecord createTextObject(Rectangle2 bounds, String text, int textDimensionResourceIndex)
    {
     // Its items are the text, the gridding, orientation and anti-alias enums, and identical
     // bounds and boundingBox descriptors. The list then has the TextIndex linking to the global
     // text resource, and the engine data.
     TextWarpRecord textAdditionalInfo = new TextWarpRecord(new ClassIdentifier("EngineData"), new ClassIdentifier(0));
     textAdditionalInfo
         .setItems(new KeyedResource[] {
             StringValue.create(new ClassIdentifier("Txt "), text), 
             new EnumItem(new ClassIdentifier("textGridding"), 
                 new ClassIdentifier("textGridding"), 
                 new ClassIdentifier("None")), 
             new EnumItem(new ClassIdentifier("Ornt"), 
                 new ClassIdentifier("Ornt"), 
                 new ClassIdentifier("Hrzn")), 
             new EnumItem(new ClassIdentifier("AntA"), 
                 new ClassIdentifier("Annt"), 
                 new ClassIdentifier("Anno")), 
             new DescriptorObject(new ClassIdentifier("bounds"), 
                 new ClassIdentifier("bounds"), "\0", 
                 createBounds(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom())), 
             new DescriptorObject(new ClassIdentifier("boundingBox"), 
                 new ClassIdentifier("boundingBox"), "\0", 
                 createBounds(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom())), 
                 IntegerValue.create(new ClassIdentifier("TextIndex"), textDimensionResourceIndex), 
                 createEngineData(bounds
                     .copy())
     });
     textAdditionalInfo.setTextVersion((short)50);
     textAdditionalInfo.setVersion((short)1);
     // The first four values form an identity 2x2 matrix. The last two place the text at the
     // bounds' left and top: left 10, top 20 gives {1, 0, 0, 1, 10, 20}.
     textAdditionalInfo.setTransform(new double[] { 1.0, 0.0, 0.0, 1.0, bounds.getLeft(), bounds.getTop() });
     textAdditionalInfo.setDescriptorVersion(16);
     textAdditionalInfo.setClassName("\0");
     textAdditionalInfo.setName("\0");
     textAdditionalInfo.setWarpVersion((short)1);
     return textAdditionalInfo;
    }
    
    private static SignatureRecord[] createLayers(int layerNumber, Rectangle2 bounds, String text, int textDmensionsResourceIndex)
    {
        // Order matters: the text record goes first, then the label, the integer setting 0, and
        // the records built for the layer number.
        ItemList2<SignatureRecord> additionals = new ItemList2<SignatureRecord>();
        additionals.addItem(createTextObject(bounds.copy(), text, textDmensionsResourceIndex));
        additionals.addItem(BrushFactory.createLabel(text));
        additionals.addItem(BrushFactory.createIntSetting(0));
        additionals.addRange(BrushFactory.createItemList(layerNumber));
        return additionals.toArray(new SignatureRecord[0]);
    }
}
