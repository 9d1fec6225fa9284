/*
 * Keeps a text-layer resource as the raw bytes of a dictionary body, with the outer "<<" and ">>"
 * delimiters left off. Edits are a round trip: the bytes are wrapped in delimiters and parsed into
 * a Dictionary2 model, the model is changed and re-encoded with PdfObjectEncoder, and the
 * delimiters are stripped again before the bytes are stored. Text and bytes convert through the
 * Windows-1251 charset. Two layouts of the model are handled: resolveVersion picks a StringTable
 * of key names from the top-level keys, and detectVersion picks the list path, type tag and
 * template texts by which list path can be read. writeContent emits the record header followed by
 * the stored bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.embedded.imaging.core.Color2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.embedded.imaging.core.errors.general.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.embedded.imaging.core.formats.layout.ObjectParser;
import com.belvovio.signature.internal.c.a.a.g.layout.TokenReader;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataTreeSerializer;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DocumentNode;
import com.belvovio.signature.internal.c.a.a.g.psd.FreeTextAnnotation2;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.iO.ResourceLoader;
import com.belvovio.signature.internal.pdf.syntax.PdfObjectEncoder;
import com.belvovio.signature.internal.c.a.a.g.textlayer.TextLayerHelper;

public class Txt2Resource extends SignatureRecord {
    private byte[] data;

    @Override
    public int getId() {
        return 0x54787432;
    }

    @Override
    public int getLength() {
        int length = 0;
        if (data != null) {
            length += data.length;
        }
        return length;
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }

    @Override
    public int getSignatureCode() {
        return 0x3842494D;
    }

    final String getText() {
        // Decodes the whole stored array, so data must already be set; a null array fails at
        // data.length.
        String text = ValueFactory.ofName("Windows-1251").getString(data, 0, data.length);
        return text;
    }

    public final void setText(String value) {
        data = ValueFactory.ofName("Windows-1251").getBytes(value);
    }

    /**
     * Appends a new text entry built from the layout's text-node template, and a new frame node
     * built from its frame template with the given bounds applied, then re-encodes the model into
     * data. Returns the index of the new text entry: a list of 3 entries grows to 4 and the method
     * returns 3.
     */
    public final int addResource(String text, RectangleF2 bounds) {
        Dictionary2<String, Object> model = parseDictionary();
        StringTable version = resolveVersion(model);

        // One-element arrays act as out parameters that resolveTextNodeName fills with the list
        // path and the type tag.
        String[] sList = new String[1];
        String[] sList1 = new String[1];
        String dataTag = Txt2Resource.resolveTextNodeName(model, sList, sList1);
        String listName = sList[0];
        String typeTag = sList1[0];

        Dictionary2<String, Object> resource = TextLayerHelper.loadTextWithNewline(dataTag, typeTag, text);

        ItemList2<Object> textEntries = ObjectParser.getList(model, listName);
        textEntries.addItem(resource);
        ObjectParser.setValue(model, listName, textEntries);

        Dictionary2<String, Object> frameNode;
        frameNode = TextLayerHelper.loadText(Txt2Resource.resolveFrameResourceName(model));

        TextLayerHelper.applyBounds(frameNode, bounds.copy(), version, 1.0);

        // The frame goes into the list whose key comes from the version's StringTable, not into
        // the text list path from resolveTextNodeName.
        ItemList2<Object> geometries = ObjectParser.getList(model, version.getTextD());
        geometries.addItem(frameNode);
        ObjectParser.setValue(model, version.getTextD(), geometries);

        // drop the enclosing "<<" and ">>" of the serialized dictionary
        byte[] fullData = PdfObjectEncoder.encodeRaw(model);
        // The encoded dictionary must be at least 4 bytes long. For an encoding of "<<ab>>" (6
        // bytes) the copy starts at offset 2 and keeps 6 - 4 = 2 bytes, "ab".
        byte[] trimmed = new byte[fullData.length - 4];
        SystemArray.copyRaw(fullData, 2, trimmed, 0, trimmed.length);
        data = trimmed;
        return textEntries.size() - 1;

    }

    @Override
    public void writeContent(StreamSlice fs, int ver) {
        writeDefault(fs);
        fs.write(data);
    }

    /**
     * The key "1" is checked first, so a model holding both "1" and "DocumentResources" gets
     * LegacyTextKeys; a model with neither key makes this throw.
     */
    public static StringTable resolveVersion(Dictionary2<String, Object> model) {
        if (model.containsKey("1")) {
            return new LegacyTextKeys();
        }
        if (model.containsKey("DocumentResources")) {
            return new TextObjectKeys();
        }
        throw new InvalidStructureException("Can't obtain resource version");
    }

    /**
     * Removes the text entry at index from the list for the detected layout and re-encodes the
     * model into data the same way addResource does. The index must be valid for the list's
     * removeAt.
     */
    public final void removeItem(int index) {
        Dictionary2<String, Object> model = parseDictionary();
        String[] sList = new String[1];
        String[] sList1 = new String[1];
        resolveTextNodeName(model, sList, sList1);
        String listName = sList[0];
        String typeTag = sList1[0];

        ItemList2<Object> list = ObjectParser.getList(model, listName);
        list.removeAt(index);
        ObjectParser.setValue(model, listName, list);

        byte[] fullData = PdfObjectEncoder.encodeRaw(model);
        byte[] trimmed = new byte[fullData.length - 4];
        SystemArray.copyRaw(fullData, 2, trimmed, 0, trimmed.length);
        this.data = trimmed;
    }

    public final Dictionary2<String, Object> parseDictionary() {
        // The stored text is wrapped as "<<\n", text, "\n>>" and turned back into Windows-1251
        // bytes so the token reader sees a complete dictionary.
        byte[] fullData = ValueFactory.ofName("Windows-1251").getBytes(StringUtils.concat(new String[] {"<<\n", getText(), "\n>>"}));

        TokenReader pdfTokenReader = new TokenReader(fullData);
        ObjectParser bor = new ObjectParser(pdfTokenReader);
        return (Dictionary2<String, Object>) bor.parse();
    }

    /**
     * Encodes the model, decodes it as Windows-1251, then cuts it with StringUtils.substring. The
     * start is 3, the length of "<<\n", and the second argument is the text length minus 6, the
     * lengths of "<<\n" and "\n>>" together. addText stores this result through setText.
     */
    public static final String toDictionaryText(Dictionary2<String, Object> model) {
        byte[] dataVal = PdfObjectEncoder.encodeRaw(model);
        String fullText = ValueFactory.ofName("Windows-1251").getString(dataVal, 0, dataVal.length);
        return StringUtils.substring(fullText, "<<\n".length(),
                fullText.length() - ("<<\n".length() + "\n>>".length()));
    }

    public final DocumentNode getParsedResource() {
        // Parses through Txt2ResourceWriter.toDictionary, which wraps the data in "<<" and ">>"
        // without newlines, then builds a document tree from the model.
        Dictionary2<String, Object> model = Txt2ResourceWriter.toDictionary(this);
        return DataTreeSerializer.createDocument(model);
    }

    public final void setParsedResource(DocumentNode value) {
        Object model = DataTreeSerializer.extractValues(value);
        // Flattens the tree back to a model and stores its encoding minus the first 2 and last 2
        // bytes, the inverse of the wrapping done for getParsedResource.
        byte[] dataVal = PdfObjectEncoder.encodeRaw(model);

        byte[] trimmed = new byte[dataVal.length - 4];
        System.arraycopy(dataVal, 2, trimmed, 0, trimmed.length);
        setData(trimmed);
    }

    /**
     * Replaces the entry at index with a fresh template entry rather than inserting one, so index
     * must already exist in the list. The new entry then gets its index, its text and, in every
     * run, the font size and colour.
     */
    public final void addText(int index, String text, double fontSize, Color2 color) {
        Dictionary2<String, Object> model = parseDictionary();
        StringTable version = resolveVersion(model);

        String[] sList = new String[1];
        String[] sList1 = new String[1];
        String dataTag = resolveTextNodeName(model, sList, sList1);
        String listName = sList[0];
        String typeTag = sList1[0];

        // Create new text
        ItemList2<Object> textEntries = ObjectParser.getList(model, listName);
        Dictionary2<String, Object> resource = TextLayerHelper.loadTextWithNewline(dataTag, typeTag, text);
        textEntries.set_Item(index, resource);

        // Set Text
        ObjectParser.setValue(resource, version.getTextC(), index);
        // The second argument tells the encoder whether the text ends with "/".
        byte[] encoded = FreeTextAnnotation2.encodeString(text, StringUtils.endsWith(text, "/"));
        // The value is FE FF, the UTF-16 big-endian byte order mark, then the encoded text, then
        // 0x00 0x0D. For 6 encoded bytes the array has 10, with the text in positions 2 to 7.
        byte[] newTextArr = new byte[encoded.length + 4];
        newTextArr[0] = (byte) 0xFE;
        newTextArr[1] = (byte) 0xFF;
        newTextArr[newTextArr.length - 2] = (byte) 0;
        newTextArr[newTextArr.length - 1] = (byte) 0x0D;
        SystemArray.copyRaw(encoded, 0, newTextArr, 2, encoded.length);
        ObjectParser.setValue(resource, typeTag, newTextArr);

        // Set font and color
        String cvPath =
                StringUtils.format("{0}.{1}.{2}", new Object[] {version.getAltTextAt(53), version.getTextT(), version
                        .getTextU()});
        // The colour path joins three table keys with dots. The list holds alpha, red, green and
        // blue in that order, each scaled to 0..1 and rounded to 5 digits. The & 0xFF keeps a
        // signed byte channel in 0..255, so 128 gives 128 / 255 = 0.50196.
        Object[] m_arrayColor =
                new Object[] {MathHelper.roundDigits((color.getA() & 0xFF) / 255.0, 5),
                        MathHelper.roundDigits((color.getR() & 0xFF) / 255.0, 5),
                        MathHelper.roundDigits((color.getG() & 0xFF) / 255.0, 5),
                        MathHelper.roundDigits((color.getB() & 0xFF) / 255.0, 5),};
        ItemList2<Object> cl = new ItemList2<Object>(SystemArray.toEnumerable(m_arrayColor));
        ItemList2<Object> runList = ObjectParser.getList(resource, version.getTextI());
        // Each run's style dictionary under getTextK gets the font size rounded to 9 digits and
        // the colour list at the dotted path.
        for (int i = 0; i < runList.size(); i++) {
            Object run = runList.get_Item(i);
            Dictionary2<String, Object> runData = ObjectParser.getDictionary(run, version.getTextK());
            ObjectParser.setValue(runData, version.getAltTextAt(1), MathHelper.roundDigits(fontSize, 9));
            ObjectParser.setValue(runData, cvPath, cl);
        }

        // Stores through setText, so the model text passes through Windows-1251 rather than the
        // byte trimming used by addResource.
        setText(toDictionaryText(model));
    }

    /**
     * Layout 0 uses the "DocumentObjects.TextObjects" list with type tag "Model.Text" and the old
     * text-node template; layout 1 uses "1.1" and "0.0" with the new template. The list path and
     * type tag go into element 0 of the arrays, and the template text is returned.
     */
    private static String resolveTextNodeName(Dictionary2<String, Object> model, String[] listName, String[] typeTag) {
        String dataTag;
        switch (detectVersion(model)) {
            case 0:
                listName[0] = String.format("%s.%s", "DocumentObjects", "TextObjects"); //"DocumentObjects.TextObjects"
                typeTag[0] = "Model.Text";
                dataTag = ResourceLoader.readText("DefaultTxt2_TextNode_old");
                break;

            case 1:
                listName[0] = "1.1";
                typeTag[0] = "0.0";
                dataTag = ResourceLoader.readText("DefaultTxt2_TextNode_new");
                break;

            default:
                throw new InvalidStructureException("Unknown Txt2 Resource version.");
        }
        return dataTag;
    }

    /**
     * Chooses the frame template by the same layout test: the plain template for layout 0, the
     * compressed one for layout 1.
     */
    private static String resolveFrameResourceName(Dictionary2<String, Object> model) {
        String frameResName;
        switch (detectVersion(model)) {
            case 0:
                frameResName = ResourceLoader.readText("DefaultTxt2_TextFrameResource");
                break;
            case 1:
                frameResName = ResourceLoader.readText("DefaultTxt2_TextFrameResource_Compressed");
                break;
            default:
                throw new InvalidStructureException("Unknown Txt2 Resource version.");
        }

        return frameResName;
    }

    /**
     * Treats a RuntimeException from getList as meaning the path is absent. "1.1" is tried first,
     * so a model with both paths counts as layout 1. If neither path can be read, an
     * InvalidStructureException replaces the lookup error.
     */
    private static int detectVersion(Dictionary2<String, Object> model) {
        try {
            ObjectParser.getList(model, "1.1");
            return 1;
        } catch (RuntimeException par) {
            try {
                ObjectParser.getList(model, String.format("%s.%s", "DocumentObjects", "TextObjects"));
                return 0;
            } catch (RuntimeException par2) {
                throw new InvalidStructureException("Unknown version of Txt2ParsedResource or resource is damaged");
            }

        }
    }
}
