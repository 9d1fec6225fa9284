/*
 * A watermark artifact, of pagination type and watermark subtype, whose default text style is
 * Arial 10 in black, with BPGArial used when Arial cannot be found. writeSettings stores the
 * inherited text lines, text state, current image and opacity as an XML settings document. That
 * document goes into a stream under the form's PieceInfo, ADBE_CompoundType, DocSettings entry,
 * next to Private /Watermark.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.FontNotFoundException;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfStream;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.Decoder;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.Filter;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class WatermarkArtifact extends Artifact {

    /**
     * Element and attribute names of the settings XML written by writeSettings.
     */
    private static final String NAME_KEY = "name";
    private static final String VALUE_KEY = "value";
    private static final String SIZE_KEY = "size";
    private static final String RED_KEY = "r";
    private static final String GREEN_KEY = "g";
    private static final String BLUE_KEY = "b";
    private static final String WATERMARK_SETTINGS_KEY = "WatermarkSettings";
    private static final String SOURCE_FILE_KEY = "SourceFile";
    private static final String CURRENT_IMAGE_KEY = "CurrentImage";
    private static final String TYPE_KEY = "type";
    private static final String ARIAL_FONT_NAME = "Arial";

    /**
     * Default font size, read only when the default text state is built.
     */
    private float fontSize = 10;

    /**
     * Only FontNotFoundException leads to the BPGArial lookup; any other failure, or a failed
     * second lookup, propagates.
     */
    private void initDefaultTextState() {
        textState = new TextState();
        try {
            textState.setFont(FontRepository.findFont(ARIAL_FONT_NAME, true));
        } catch (FontNotFoundException fontNotFoundException) {
            textState.setFont(FontRepository.findFont("BPGArial"));
        }
        textState.setFontSize(fontSize);
        textState.setForegroundColor(Color.getBlack());
    }

    public WatermarkArtifact() {
        super(Artifact.ArtifactType.Pagination, ArtifactSubtype.Watermark);
        initDefaultTextState();
    }

    /**
     * Used when an artifact is read from existing operators and a dictionary; textState is reset
     * to the default after the base constructor runs.
     */
    WatermarkArtifact(ArtifactCollection parent, Artifact.Template templateName, GenericList<Operator> opList, PdfDictionary2 dictionary) {
        super(parent, templateName, opList, dictionary);
        initDefaultTextState();
    }

    /**
     * Returns a fresh default instance of this subtype for the base class.
     */
    @Override
    Artifact newArtifact() {
        return new WatermarkArtifact();
    }

    /**
     * Narrows the base copy to this type; the cast throws ClassCastException if the base copy is
     * of another class.
     */
    @Override
    Artifact duplicate() {
        return (WatermarkArtifact) super.duplicate();
    }

    /**
     * Builds PieceInfo, then ADBE_CompoundType, then a dictionary with Private /Watermark on the
     * form. The settings XML is then assembled, encoded into a stream and added under DocSettings
     * as a new indirect object.
     */
    @Override
    void writeSettings(XForm xForm) {
        PdfDictionary2 formDict = xForm.engineObject.getDictionary();
        PdfDocument doc = TypeConverter.convert(formDict, PdfDocument.class);

        //Add Settings
        EngineDictionaryObject subtypeDictionary = new EngineDictionaryObject(TypeConverter.convert(formDict, PdfDocument.class));
        subtypeDictionary.add("Private", new PdfName("Watermark"));

        EngineDictionaryObject pieceDictionary = new EngineDictionaryObject(TypeConverter.convert(formDict, PdfDocument.class));
        pieceDictionary.add("ADBE_CompoundType", subtypeDictionary);
        formDict.add("PieceInfo", pieceDictionary);

        PdfStream stream = new PdfStream(TypeConverter.convert(formDict, PdfDocument.class));
        XmlReader settingsReader = new XmlReader();

        //WatermarkSettings
        XmlNode settingsNode = settingsReader.createElement(WATERMARK_SETTINGS_KEY);
        // Lines are joined with "\n". A separator is only added once the text so far is non-empty,
        // so ["a", "b"] gives "a\nb" but ["", "b"] gives "b".
        if (textLines != null) {
            String textValue = StringHelper.EMPTY;
            for (String text : textLines) {
                if (!StringHelper.areEqual(textValue, StringHelper.EMPTY)) {
                    textValue = StringHelper.concat(textValue, "\n");
                }
                textValue = StringHelper.concat(textValue, text);
            }
            settingsNode.setInnerText(textValue);
        }

        //Font
        if (textState != null) {
            XmlNode fontNode = settingsReader.createElement("Font");
            XmlAttribute2 nameXmlNode = settingsReader.createAttribute(NAME_KEY);
            // With no font set, the name attribute is still written but left without a value.
            if (textState.getFontOrNull() != null) {
                nameXmlNode.setValue(textState.getFontOrNull().getFontName());
            }
            XmlAttribute2 sizeXmlNode = settingsReader.createAttribute(SIZE_KEY);
            // The invariant culture keeps a dot as the decimal separator on any locale.
            sizeXmlNode.setValue(FloatUtil.format(textState.getFontSize(), CultureInfo2.getInvariantCulture()));

            fontNode.getAttributes().append(nameXmlNode);
            fontNode.getAttributes().append(sizeXmlNode);

            settingsNode.appendChild(fontNode);
        }

        //Color
        XmlNode colorNode = settingsReader.createElement("Color");
        XmlAttribute2 rAttr = settingsReader.createAttribute(RED_KEY);
        XmlAttribute2 gAttr = settingsReader.createAttribute(GREEN_KEY);
        XmlAttribute2 bAttr = settingsReader.createAttribute(BLUE_KEY);
        if (textState != null) {
            // Each channel is masked with 0xff to read the byte as unsigned and divided by 255,
            // giving a fraction in [0..1]. For example, 51 becomes 0.2 and 255 becomes 1.
            rAttr.setValue(DoubleParser.format((float) (textState.getForegroundColor().toNativeColor().getR() & 0xff) / 255.0, CultureInfo2.getInvariantCulture()));
            gAttr.setValue(DoubleParser.format((float) (textState.getForegroundColor().toNativeColor().getG() & 0xff) / 255.0, CultureInfo2.getInvariantCulture()));
            bAttr.setValue(DoubleParser.format((float) (textState.getForegroundColor().toNativeColor().getB() & 0xff) / 255.0, CultureInfo2.getInvariantCulture()));
        } else {
            rAttr.setValue("0");
            gAttr.setValue("0");
            bAttr.setValue("0");
        }

        colorNode.getAttributes().append(rAttr);
        colorNode.getAttributes().append(gAttr);
        colorNode.getAttributes().append(bAttr);
        settingsNode.appendChild(colorNode);

        // An image is recorded only as a reference named CurrentImage; no image data goes into the
        // XML.
        if (currentImage != null) {
            // image source node with an empty type
            XmlNode sourceFileNode = settingsReader.createElement(SOURCE_FILE_KEY);
            XmlAttribute2 sourceNameNode = settingsReader.createAttribute(NAME_KEY);
            XmlAttribute2 sourceType = settingsReader.createAttribute(TYPE_KEY);
            sourceType.setValue("");
            sourceNameNode.setValue(CURRENT_IMAGE_KEY);
            sourceFileNode.getAttributes().append(sourceType);
            sourceFileNode.getAttributes().append(sourceNameNode);
            settingsNode.appendChild(sourceFileNode);
        }

        // Opacity
        XmlNode opacityNode = settingsReader.createElement("Opacity");
        XmlAttribute2 opacityValueNode = settingsReader.createAttribute(VALUE_KEY);
        // Written in invariant format so it reads back the same on any locale.
        opacityValueNode.setValue(DoubleParser.format(opacity, CultureInfo2.getInvariantCulture()));
        opacityNode.getAttributes().append(opacityValueNode);
        settingsNode.appendChild(opacityNode);

        settingsReader.appendChild(settingsNode);
        MemoryStream2 xmlWriter = new MemoryStream2();
        settingsReader.save(xmlWriter);

        // The same code selects both the filter and the decoder. The XML bytes pass through the
        // decoder's process, then become the stream data together with the filter and the
        // dictionary the decoder filled.
        Filter filter = FilterFactory.create(2);
        Decoder decode1 = DecoderFactory.create(2);
        EngineDictionaryObject dict = new EngineDictionaryObject(TypeConverter.convert(formDict, PdfDocument.class));
        byte[] decodedXmlData = decode1.process(xmlWriter.toArray(), dict);
        stream.getStreamData().setData(filter, dict, new MemoryStream2(decodedXmlData));
        // The stream takes the object table's next object number with generation 0.
        subtypeDictionary.add("DocSettings", new IndirectObject(doc, doc.getObjectTable().getNextObjectNumber(), 0, stream));
    }
}
