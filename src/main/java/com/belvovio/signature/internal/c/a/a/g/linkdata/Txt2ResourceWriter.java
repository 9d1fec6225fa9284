/*
 * Writes edited text, per-paragraph run properties and per-frame font metrics back into a
 * Txt2Resource. applyTextEdits wraps the stored bytes in "<<" and ">>", parses them into a model
 * and resolves the key table once. buildTextNode then replaces the text string, resizes and fills
 * the run and frame lists, and returns the re-encoded bytes with the delimiters stripped, which
 * are stored. linkFontEntries then reads the updated resource again as a document tree, makes sure
 * each paragraph's font is in the font table, points the matching run at that entry and writes the
 * tree back, so it must run after setData. All model access goes through the shared version field.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.embedded.imaging.core.Color2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.settings.ScriptSettings;
import com.belvovio.signature.internal.settings.TaggedStream;
import com.belvovio.signature.internal.c.a.a.g.layout.FontReference;
import com.belvovio.signature.internal.c.a.a.g.layout.NamedValue;
import com.belvovio.signature.internal.embedded.imaging.core.formats.layout.ObjectParser;
import com.belvovio.signature.internal.c.a.a.g.layout.ReadOnlyParagraphLayout;
import com.belvovio.signature.internal.c.a.a.g.layout.TokenReader;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DocumentNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.ResourceNode;
import com.belvovio.signature.internal.embedded.imaging.core.formats.paragraphs.RunData;
import com.belvovio.signature.internal.pdf.syntax.PdfObjectEncoder;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.text.model.StyleSheetHolder;
import com.belvovio.signature.internal.text.model.TextFrame;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class Txt2ResourceWriter {
    /**
     * Key table used by every model access. It is null until initVersion and, once set, is kept
     * for the life of the writer, so later resources with the other layout still use the first
     * table.
     */
    private StringTable version;

    /**
     * Only primes the key table from the resource; the parsed model is not kept.
     */
    public final void update(Txt2Resource paramCompressedResource) {
        Dictionary2<String, Object> model = toDictionary(paramCompressedResource);
        initVersion(model);
    }

    private void initVersion(Dictionary2<String, Object> model) {
        if (this.version == null) {
            this.version = Txt2Resource.resolveVersion(model);
        }
    }

    /**
     * 0x3C and 0x3E are the ASCII codes for '<' and '>', so stored data of 10 bytes becomes a
     * 14-byte "<<...>>" buffer with the data at offsets 2 to 11. getData must not return null.
     */
    public static Dictionary2<String, Object> toDictionary(Txt2Resource paramCompressedResource) {
        byte[] fileData = paramCompressedResource.getData();
        byte[] txtFileData = new byte[fileData.length + 4];
        txtFileData[0] = (byte) 0x3C;
        txtFileData[1] = (byte) 0x3C;
        txtFileData[txtFileData.length - 2] = (byte) 0x3E;
        txtFileData[txtFileData.length - 1] = (byte) 0x3E;
        System.arraycopy(fileData, 0, txtFileData, 2, fileData.length);

        TokenReader pdfTokenReader = new TokenReader(txtFileData);
        ObjectParser bor = new ObjectParser(pdfTokenReader);
        return (Dictionary2<String, Object>) bor.parse();
    }

    /**
     * The second value of each paragraph pair is written under getTextJ of the matching run
     * record, and the second value of each frame pair under getTextM of the matching frame record.
     * The array lengths set how many run and frame records the text object keeps.
     */
    public final void applyTextEdits(Txt2Resource res, int txtObjectIndex, String newText, Pair<ReadOnlyParagraphLayout,Integer>[] paragraphLayouts, Pair<FontReference,Integer>[] frames) {
        Dictionary2<String, Object> model = toDictionary(res);
        initVersion(model);
        byte[] newData = buildTextNode(model, txtObjectIndex, newText, paragraphLayouts, frames);
        res.setData(newData);
        linkFontEntries(res, txtObjectIndex, paragraphLayouts);
    }

    /**
     * For each paragraph layout i, looks up the first font table entry whose name matches the
     * layout's font name and sets run i's font index to it. A missing font is appended: with 2
     * fonts in the table and no match, the new font gets index 2, and later layouts with the same
     * name find it.
     */
    private static void linkFontEntries(Txt2Resource res, int txtObjectIndex,
                                        Pair<ReadOnlyParagraphLayout,Integer>[] paragraphLayouts) {
        DocumentNode resourceTree = res.getParsedResource();
        TextFrame txtObj = (TextFrame) resourceTree.getObjects().getElements().get_Item(txtObjectIndex);
        ItemList2<ResourceNode<TaggedStream>> fontList =
                resourceTree.getResources().getFontTable().getItems();
        for (int i = 0; i < paragraphLayouts.length; ++i) {
            ReadOnlyParagraphLayout layout = paragraphLayouts[i].getFirst();
            int index = -1;
            for (int j = 0; j < fontList.size(); ++j) {
                ScriptSettings settings = fontList.get_Item(j).getValue().getIdentifier();
                if (StringUtils.equalsText(layout.getFontName(), settings.getName())) {
                    index = j;
                    break;
                }
            }
            if (index == -1) {
                ResourceNode<TaggedStream> font = createFontItem(layout.getFontName(), resourceTree.getVersion());
                fontList.addItem(font);
                index = fontList.size() - 1;
            }
            RunData data = (RunData) txtObj.getModel().getRuns().getItems().get_Item(i);
            StyleSheetHolder sh = (StyleSheetHolder) data.getValue();
            sh.getStyleSheet().getFontIndexNode().setValue(index);
        }
        res.setParsedResource(resourceTree);
    }

    /**
     * Builds a font table entry whose node index, stream index and script type all take the tree's
     * version number, with the fixed stream tag and script settings of type 1 carrying the font
     * name.
     */
    private static ResourceNode<TaggedStream> createFontItem(String fontName, int version) {
        ResourceNode<TaggedStream> fontResNode =
                new ResourceNode<TaggedStream>(TypeUtils.newInstance(TaggedStream.class));
        fontResNode.setIndex(version);
        TaggedStream taggedStream = new TaggedStream();
        fontResNode.setValue(taggedStream);
        taggedStream.setIndex(version);
        taggedStream.setStreamTag(new NamedValue("CoolTypeFont"));
        ScriptSettings snode = new ScriptSettings();
        taggedStream.setIdentifier(snode);
        snode.setScriptType(version);
        snode.setType(1);
        snode.setName(fontName);
        return fontResNode;
    }

    private byte[] buildTextNode(Object model, int txtObjectIndex, String newText,
                                 Pair<ReadOnlyParagraphLayout,Integer>[] paragraphLayouts, Pair<FontReference,Integer>[] frames) {
        // The new text is converted to UTF-16 bytes with a byte order mark and escaped for the
        // encoder before it replaces the string under getTextH of the chosen text object.
        byte[] newTextBuf = PdfObjectEncoder.escapeBytes(TiffStrings.toUtf16BomBytes(newText));
        // txtObjectIndex selects the text object in the list under getTextB and must exist in that
        // list.
        ItemList2<Object> cl = ObjectParser.getList(model, version.getTextB());
        Object textObj = cl.get_Item(txtObjectIndex);
        ObjectParser.setValue(textObj, version.getTextH(), newTextBuf);
        writeRunProperties(paragraphLayouts, textObj);
        writeFrameFormats(frames, textObj);
        // drop the enclosing "<<" and ">>" of the serialized dictionary
        byte[] fullData = PdfObjectEncoder.encodeRaw(model);
        byte[] trimmed = new byte[fullData.length - 4];
        System.arraycopy(fullData, 2, trimmed, 0, trimmed.length);
        return trimmed;
    }

    /**
     * Makes the frame list exactly frames.length long, then fills each record. Extra records are
     * cut from the end: 5 records and 3 frames call removeRange(3, 2). Missing ones are appended
     * from the getDataY template, parsed again for each slot.
     */
    private void writeFrameFormats(Pair<FontReference,Integer>[] frames, Object textObj) {
        ItemList2<Object> cl = ObjectParser.getList(textObj, version.getTextL());
        if (cl.size() > frames.length) {
            cl.removeRange(frames.length, cl.size() - frames.length);
        }

        if (cl.size() < frames.length) {
            for (int j = cl.size(); j < frames.length; ++j) {
                TokenReader pdfTokenReader = new TokenReader(version.getDataY());
                ObjectParser parser = new ObjectParser(pdfTokenReader);
                Object runParamsNode = parser.parse();
                cl.addItem(runParamsNode);
            }
        }
        for (int i = 0; i < cl.size(); ++i) {
            Dictionary2<String, Object> frame = (Dictionary2<String, Object>) cl.get_Item(i);
            // A record whose getTextP value is not a dictionary only gets getTextP set to 1 and
            // keeps its other fields. Otherwise the frame pair's second value goes under getTextM,
            // and the font reference's metrics, flags, matrix and offsets go into the getTextQ
            // dictionary at fixed positions of the key table.
            Dictionary2<String,Object> paramsNode = (Dictionary2<String,Object>) TypeUtils.cast(ObjectParser.getValue(frame, version.getTextP()), Dictionary2.class);
            if (paramsNode == null) {
                ObjectParser.setValue(frame, version.getTextP(), 1);
            }
            else {
                ObjectParser.setValue(frame, version.getTextM(), frames[i].getSecond());
                Dictionary2<String, Object> frameParamsNode = ObjectParser.getDictionary(frame, version.getTextQ());
                ObjectParser.setValue(frameParamsNode, version.getTextAt(0), frames[i].getFirst().getFontId());
                ObjectParser.setValue(frameParamsNode, version.getTextAt(1), frames[i].getFirst().getSize());
                ObjectParser.setValue(frameParamsNode, version.getTextAt(2), frames[i].getFirst().getAscent());
                ObjectParser.setValue(frameParamsNode, version.getTextAt(3), frames[i].getFirst().getDescent());
                ObjectParser.setValue(frameParamsNode, version.getTextAt(4), frames[i].getFirst().getLeading());
                ObjectParser.setValue(frameParamsNode, version.getTextAt(5), frames[i].getFirst().getTracking());
                ObjectParser.setValue(frameParamsNode, version.getTextAt(9), frames[i].getFirst().isBold());
                ObjectParser.setValue(frameParamsNode, version.getTextAt(10), frames[i].getFirst().getWeight());
                ObjectParser.setValue(frameParamsNode, version.getTextAt(11), frames[i].getFirst().getStyle());
                ObjectParser.setValue(frameParamsNode, version.getTextAt(12), frames[i].getFirst().getCharset());
                ObjectParser.setValue(frameParamsNode, version.getTextAt(13), frames[i].getFirst().getFlags());
                ObjectParser.setValue(frameParamsNode, version.getTextAt(14), frames[i].getFirst().getScale());
                ObjectParser.setValue(frameParamsNode, version.getTextAt(17), toList(frames[i].getFirst().getMatrix()));
                ObjectParser.setValue(frameParamsNode, version.getTextAt(19), toList(frames[i].getFirst().getOffsets()));
                ObjectParser.setValue(frameParamsNode, version.getTextAt(21), frames[i].getFirst().isItalic());
                ObjectParser.setValue(frameParamsNode, version.getTextAt(29), frames[i].getFirst().isVertical());
            }
        }

    }

    /**
     * Boxes each double in order into a new list; an empty array gives an empty list.
     */
    private static Object toList(double[] array) {
        ItemList2<Object> list = new ItemList2<Object>();
        for (double d : array) {
            list.addItem(d);
        }
        return list;
    }

    /**
     * Resizes the run list to paragraphLayouts.length the same way writeFrameFormats does, using
     * the getDataX template for added records, then writes each layout's style into its run.
     */
    private void writeRunProperties(Pair<ReadOnlyParagraphLayout,Integer>[] paragraphLayouts, Object textObj) {
        ItemList2<Object> cl = ObjectParser.getList(textObj, version.getTextI());
        if (cl.size() > paragraphLayouts.length) {
            cl.removeRange(paragraphLayouts.length, cl.size() - paragraphLayouts.length);
        }

        if (cl.size() < paragraphLayouts.length) {
            for (int j = cl.size(); j < paragraphLayouts.length; ++j) {
                TokenReader pdfTokenReader = new TokenReader(version.getDataX());
                ObjectParser parser = new ObjectParser(pdfTokenReader);
                Object runParamsNode = parser.parse();
                cl.addItem(runParamsNode);
            }
        }
        // sessionCount is read after resizing, so it equals paragraphLayouts.length and index i is
        // valid in both the list and the array.
        for (int i = 0, sessionCount = cl.size(); i < sessionCount; ++i) {
            Object text5 = cl.get_Item(i);
            // The pair's second value goes on the run record itself; the style values go into its
            // getTextK dictionary.
            ObjectParser.setValue(text5, version.getTextJ(), paragraphLayouts[i].getSecond());
            Dictionary2<String, Object> run = ObjectParser.getDictionary(text5, version.getTextK());
            ReadOnlyParagraphLayout layout = paragraphLayouts[i].getFirst();
            // Font size is rounded to 9 digits, and both colours become template dictionaries from
            // createColorValue.
            ObjectParser.setValue(run, version.getAltTextAt(1), MathHelper.roundDigits(layout.getFontSize(), 9));
            ObjectParser.setValue(run, version.getAltTextAt(8), layout.getAlignment());
            ObjectParser.setValue(run, version.getAltTextAt(4), layout.isItalic());
            ObjectParser.setValue(run, version.getAltTextAt(5), layout.getLineSpacing());
            ObjectParser.setValue(run, version.getAltTextAt(53), createColorValue(layout.getForegroundColor()));
            ObjectParser.setValue(run, version.getAltTextAt(54), createColorValue(layout.getBackgroundColor()));
            ObjectParser.setValue(run, version.getAltTextAt(70), layout.getKerning());
            ObjectParser.setValue(run, version.getAltTextAt(88), layout.isUnderline());
            ObjectParser.setValue(run, version.getAltTextAt(2), layout.isStrikeThrough());
            ObjectParser.setValue(run, version.getAltTextAt(3), layout.isSuperscript());
            ObjectParser.setValue(run, version.getAltTextAt(13), layout.getLineCount());
            ObjectParser.setValue(run, version.getAltTextAt(9), layout.getScaleX());
            ObjectParser.setValue(run, version.getAltTextAt(12), layout.getSpaceBefore());
            ObjectParser.setValue(run, version.getAltTextAt(11), layout.getBaseline());
            ObjectParser.setValue(run, version.getAltTextAt(18), layout.isAllCaps());
            ObjectParser.setValue(run, version.getAltTextAt(19), layout.isHidden());
            ObjectParser.setValue(run, version.getAltTextAt(20), layout.isOpenType());
            ObjectParser.setValue(run, version.getAltTextAt(38), layout.getLanguage());
            ObjectParser.setValue(run, version.getAltTextAt(7), layout.getScaleY());
            ObjectParser.setValue(run, version.getAltTextAt(6), layout.getBaselineShift());
            // Upper case is written as 2 or 0 and small caps as 1 or 0, under separate keys.
            ObjectParser.setValue(run, version.getAltTextAt(16), layout.isUppercase() ? 2 : 0);
            ObjectParser.setValue(run, version.getAltTextAt(15), layout.isSmallCaps() ? 1 : 0);
            ObjectParser.setValue(run, version.getAltTextAt(23), layout.isKerned());
        }
    }

    /**
     * Parses the getDataZ template and fills the list found under getTextT then getTextU, which
     * must already hold at least 4 slots. Alpha is stored unrounded, while red, green and blue are
     * rounded to 2 digits: a channel of 128 gives 0.5 for red but 0.5019607843137255 for alpha.
     */
    private Object createColorValue(Color2 c) {
        TokenReader pdfTokenReader = new TokenReader(version.getDataZ());
        ObjectParser objectParser = new ObjectParser(pdfTokenReader);
        Dictionary2<String, Object> newToken = (Dictionary2<String, Object>) objectParser.parse();
        ItemList2<Object> valueList =
                (ItemList2<Object>) ((Dictionary2<String, Object>) newToken.get_Item(version.getTextT()))
                                           .get_Item(version.getTextU());
        valueList.set_Item(0, (c.getA() & 0xFF) / 255.0);
        valueList.set_Item(1, MathHelper.roundDigits((c.getR() & 0xFF) / 255.0, 2));
        valueList.set_Item(2, MathHelper.roundDigits((c.getG() & 0xFF) / 255.0, 2));
        valueList.set_Item(3, MathHelper.roundDigits((c.getB() & 0xFF) / 255.0, 2));
        return newToken;
    }
}
