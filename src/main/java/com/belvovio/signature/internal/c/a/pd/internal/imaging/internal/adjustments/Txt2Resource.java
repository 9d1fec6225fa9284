/*
 * Keeps a text resource as Windows-1251 bytes of a dictionary body and edits it by round-tripping.
 * parseDictionary wraps the text in << and >> lines and parses it, a method changes the parsed
 * tree, and the tree is serialized back into data. Two layouts are recognized: an older one with
 * text objects under DocumentObjects.TextObjects and their text at Model.Text, and a newer one
 * keyed 1.1 and 0.0. detectVersion picks the layout, and the resolve helpers map it to keys and
 * bundled templates. writeTo emits data unchanged after the common record entry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.FreeTextAppearance;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.CodePageEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.ByteSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.DictionaryParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PdfObjectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers.TextLayerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources2.TextResourceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

public class Txt2Resource extends SignatureRecord {

    public static final int TYPE_ID = 0x54787432; //Txt2

    private static final byte HEADER_HI_BYTE = (byte) 0xfe;
    private static final byte HEADER_LO_BYTE = (byte) 0xff;
    private static final byte ZERO_BYTE = 0x00;
    private static final byte CR_BYTE = 0x0d;

    private static final String DICT_OPEN = "<<\n";
    private static final String DICT_CLOSE = "\n>>";

    /**
     * Holds the dictionary body without its wrapper lines. While it is null, getLength reports 0,
     * but getText and every edit method need it set.
     */
    private byte[] data;

    @Override
    public int getId() {
        return TYPE_ID;
    }

    @Override
    public int getLength() {
        int result = 0;

        if (this.data != null) {
            result += this.data.length;
        }

        return result;
    }

    @Override
    public int getPayloadSize() {
        return 5;
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    public final String getText() {
        CodePageEncoding enc = CodePageEncoding.forName("Windows-1251");
        return enc.decode(this.data, 0, this.data.length);
    }

    public final void setText(String value) {
        CodePageEncoding enc = CodePageEncoding.forName("Windows-1251");
        this.data = enc.encode(value);
    }

    public final String[] getStrings() {
        // The parser needs a whole dictionary, so the stored body is wrapped with DICT_OPEN and
        // DICT_CLOSE before parsing.
        byte[] buffer = CodePageEncoding.forName("Windows-1251").encode(StringUtils.join(new String[]{Txt2Resource.DICT_OPEN,
                this.getText(), Txt2Resource.DICT_CLOSE}));

        ByteSource source = new ByteSource(buffer);
        Dictionary2 doc = (Dictionary2) new DictionaryParser(source).parse();

        ObjectList txtObjects;
        String frameKey;

        // The newer layout is tried first. A RuntimeException from a missing 1.1 path falls back
        // to the older keys, and if that lookup also fails its exception leaves the method.
        try
        {
            txtObjects = DictionaryParser.getList(doc, "1.1");
            frameKey = "0.0";
        }
        catch (RuntimeException e)
        {
            txtObjects = DictionaryParser.getList(doc, "DocumentObjects.TextObjects");
            frameKey = "Model.Text";
        }

        ObjectList strings = new ObjectList();
        Iterator iterator = txtObjects.iterator();
        try {
            while (iterator.hasNext()) {
                Object txtObj = iterator.next();
                // Each text object contributes one string, its text entry serialized back to
                // source form, so the result follows the order of the object list.
                strings.addItem(PdfObjectSerializer.serializeToString(DictionaryParser.getEntry(txtObj, frameKey)));
            }
        } finally {
            // The iterator is disposed when it supports disposal, even if serialization throws.
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return (String[]) strings.toArray(new String[0]);
    }

    /**
     * Appends a node built from the layout's template, plus a frame whose bounds come from
     * frameRect, then rewrites data. Returns the new node's index: with three nodes already
     * present it returns 3.
     */
    public final int appendTextNode(String text, RectangleF2 frameRect) {
        Dictionary2 doc = parseDictionary();

        // The frame list key comes from selectResourceVersion, which tests the top-level keys 1
        // and DocumentResources. The node keys come from detectVersion, which probes 1.1 and
        // DocumentObjects.TextObjects instead.
        ResourceVersion resVer = selectResourceVersion(doc);

        // These one-element arrays act as out parameters, which resolveTextNodeName fills with the
        // node list key and the text key.
        String[] txtNodesKey = new String[]{null};
        String[] frameKey = new String[]{null};
        String template = resolveTextNodeName(doc, txtNodesKey, frameKey);

        Dictionary2 textNode = TextLayerFactory.createTextDictionary(template, frameKey[0], text);

        ObjectList nodes = DictionaryParser.getList(doc, txtNodesKey[0]);
        nodes.addItem(textNode);
        DictionaryParser.setList(doc, txtNodesKey[0], nodes);

        Dictionary2 textFrame = TextLayerFactory.readTextDictionary(Txt2Resource.resolveFrameName(doc));
        // A clone of frameRect, not the caller's object, is passed in to set the frame bounds.
        TextLayerFactory.updateTextBounds(textFrame, frameRect.Clone(), resVer, 1.0d);

        ObjectList frames = DictionaryParser.getList(doc, resVer.getListKey());
        frames.addItem(textFrame);
        DictionaryParser.setList(doc, resVer.getListKey(), frames);

        // keep the serialized body without its first and last two bytes
        byte[] buffer = PdfObjectSerializer.serialize(doc);
        this.data = new byte[buffer.length - 4];
        System.arraycopy(buffer, 2, this.data, 0, this.data.length);

        return nodes.size() - 1;
    }

    @Override
    public void writeTo(DataWriter streamContainer, int psdVersion) {
        writeEntry(streamContainer);

        streamContainer.write(this.data);
    }
    /**
     * Gets the resource version.
     * @param doc resource dictionary.
     * @return resource version.
     */
    public static ResourceVersion selectResourceVersion(Dictionary2 doc) {
        // Top-level key 1 is checked first, so a dictionary holding both keys is treated as V110.
        if (doc.containsKey("1")) {
            return new ResourceVersionV110();
        } else if (doc.containsKey("DocumentResources")) {
            return new ResourceVersionV109();
        } else {
            throw new DescriptorException("Can't obtain resource version");
        }
    }

    /**
     * index must lie within the text node list. Only that list changes; a frame added together
     * with the node stays where it is. data is rebuilt the same way as in appendTextNode.
     */
    public final void removeTextNode(int index) {
        Dictionary2 doc = parseDictionary();
        String[] txtNodesKey = new String[]{null};
        String[] strArray = new String[]{null};
        resolveTextNodeName(doc, txtNodesKey, strArray);
        ObjectList nodes = DictionaryParser.getList(doc, txtNodesKey[0]);

        nodes.removeAt(index);

        DictionaryParser.setList(doc, txtNodesKey[0], nodes);

        byte[] buffer = PdfObjectSerializer.serialize(doc);
        this.data = new byte[buffer.length - 4];
        System.arraycopy(buffer, 2, this.data, 0, this.data.length);
    }

    /**
     * Parses the dictionary.
     * @return The dictionary
     */
    public final Dictionary2 parseDictionary() {
        // Same wrapping as in getStrings, giving the parser a complete dictionary.
        byte[] buffer = CodePageEncoding.forName("Windows-1251").encode(StringUtils.join(new String[]{Txt2Resource.DICT_OPEN,
                this.getText(), Txt2Resource.DICT_CLOSE}));

        ByteSource source = new ByteSource(buffer);
        return (Dictionary2) new DictionaryParser(source).parse();
    }

    /**
     * Serializes doc, decodes it with the same code page, and trims the characters that DICT_OPEN
     * and DICT_CLOSE account for, so the result can go back through setText and be rewrapped by
     * parseDictionary.
     */
    public static String toText(Dictionary2 doc) {
        byte[] buffer = PdfObjectSerializer.serialize(doc);
        String str = CodePageEncoding.forName("Windows-1251").decode(buffer, 0, buffer.length);
        return StringUtils.substring(str, DICT_OPEN.length(),
                str.length() - (DICT_OPEN.length() + DICT_CLOSE.length()));
    }

    //region update text node

    /**
     * Updates text node.
     * @param nodeId text node identifier.
     * @param text text.
     * @param size text size.
     * @param color text color.
     */
    public final void updateTextNode(int nodeId, String text, double size, Color2 color) {
        // The node at nodeId is replaced by a fresh template node, so nothing else from the old
        // node survives. nodeId must be a valid index into the node list.
        Dictionary2 doc = parseDictionary();
        ResourceVersion resVer = selectResourceVersion(doc);

        String[] txtNodesKey = new String[]{null};
        String[] strArray = new String[]{null};
        String template = resolveTextNodeName(doc, txtNodesKey, strArray);
        ObjectList nodes = DictionaryParser.getList(doc, txtNodesKey[0]);


        Dictionary2 textNode = TextLayerFactory.createTextDictionary(template, strArray[0], text);

        nodes.set_Item(nodeId, textNode);

        DictionaryParser.setValue(textNode, resVer.getIndexKey(), Integer.valueOf(nodeId));

        byte[] txt = FreeTextAppearance.encodePdfString(text, StringUtils.startsWith(text, "/"));

        // text framed by FE FF in front and 00 0D at the end
        byte[] strData = new byte[txt.length + 4];

        // For text that encodes to two bytes, strData has 6 bytes: FE FF, the two text bytes, then
        // 00 0D.
        strData[0] = HEADER_HI_BYTE;
        strData[1] = HEADER_LO_BYTE;
        strData[strData.length - 2] = ZERO_BYTE;
        strData[strData.length - 1] = CR_BYTE;
        System.arraycopy(txt, 0, strData, 2, txt.length);

        DictionaryParser.setValue(textNode, strArray[0], strData);

        // Built from version part 53 and the major and minor version numbers, so the same code
        // addresses the color entry in either layout.
        String rangeKey = StringUtils.format("{0}.{1}.{2}", resVer.getPart(53), resVer.getMajorVersion(), resVer.getMinorVersion());

        // Channels go in A, R, G, B order, scaled to 0..1 and rounded to five places. The & 255
        // reads each channel as 0..255, so a red of 128 becomes 0.50196 and 255 becomes 1.0.
        ObjectList values = new ObjectList(new Object[]{MathUtils.round((double) (color.getA() & 255) / 255.0D, 5),
                MathUtils.round((double) (color.getR() & 255) / 255.0D, 5),
                MathUtils.round((double) (color.getG() & 255) / 255.0D, 5),
                MathUtils.round((double) (color.getB() & 255) / 255.0D, 5)});

        ObjectList items = DictionaryParser.getList(textNode, resVer.getItemsKey());
        // Every item of the node gets the same size, rounded to nine places, and the same color
        // list.
        for (int i = 0; i < items.size(); i++) {
            Dictionary2 item = DictionaryParser.getDictionary(items.get_Item(i), resVer.getSubDictKey());
            DictionaryParser.setValue(item, resVer.getPart(1), Double.valueOf(MathUtils.round(size, 9)));
            DictionaryParser.setList(item, rangeKey, values);
        }

        // Unlike appendTextNode, this writes back through toText and setText, which re-encodes the
        // text.
        setText(toText(doc));
    }

    /**
     * Resolves text node name.
     * @param doc resource dictionary.
     * @param nodeKey node key.
     * @param strKey text key.
     * @return template.
     */
    private static String resolveTextNodeName(Dictionary2 doc, String[] nodeKey, String[] strKey) {
        // Fills nodeKey and strKey for the detected layout and returns the matching node template
        // text; 0 is the older layout and 1 the newer.
        switch (detectVersion(doc)) {
            case 0:
                nodeKey[0] = "DocumentObjects.TextObjects";
                strKey[0] = "Model.Text";
                return TextResourceLoader.readTextResource("DefaultTxt2_TextNode_old");
            case 1:
                nodeKey[0] = "1.1";
                strKey[0] = "0.0";
                return TextResourceLoader.readTextResource("DefaultTxt2_TextNode_new");
        }
        throw new DescriptorException("Unknown Txt2 Resource version.");
    }

    /**
     * Resolves frame text template name.
     * @param doc resource dictionary.
     * @return template.
     */
    private static String resolveFrameName(Dictionary2 doc) {
        // Picks the frame template for the layout, and the newer layout uses the compressed one.
        switch (detectVersion(doc)) {
            case 0:
                return TextResourceLoader.readTextResource("DefaultTxt2_TextFrameResource");
            case 1:
                return TextResourceLoader.readTextResource("DefaultTxt2_TextFrameResource_Compressed");
        }
        throw new DescriptorException("Unknown Txt2 Resource version.");
    }

    /**
     * Detects version of the resource.
     *
     * @param doc resource dictionary.
     * @return operation result.
     */
    private static int detectVersion(Dictionary2 doc) {
        // getList throws when a path is absent, so each probe doubles as a presence test. 1.1 is
        // tried before the older path, and if neither exists the resource is reported as unknown
        // or damaged.
        try {
            DictionaryParser.getList(doc, "1.1");
            return 1;
        } catch (RuntimeException e) {
            try {
                DictionaryParser.getList(doc, "DocumentObjects.TextObjects");
                return 0;
            } catch (RuntimeException e1) {
                throw new DescriptorException("Unknown version of Txt2ParsedResource or resource is damaged");
            }
        }
    }

}
