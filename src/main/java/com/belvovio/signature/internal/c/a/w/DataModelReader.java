/*
 * Builds a CssBoxSide from a dataModel element by walking its children with the attribute cursor
 * returned by the document reader's getOptions(). The static readDataModel creates one instance
 * around that reader. Most private read methods handle one element: they loop while isElement
 * reports content inside it, dispatch on the child's index in the keywords table, and hand nested
 * parts to other package readers such as ColorFillParser, EffectReader, OutlineParser and
 * ChartTextReader. Point lists, connection lists, the whole element and the background become
 * fields of the result, and each AlternateContent wrapper is folded into the point list as one
 * entry.
 */
package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;
import java.util.List;

final class DataModelReader extends ShapeXmlHelper {
    /**
     * Document reader whose getOptions() cursor every method reads from and moves along; the
     * instance holds no other state, so all position lives in that cursor.
     */
    private WordmlDocumentReader reader;

    private DataModelReader(WordmlDocumentReader reader) {
        this.reader = reader;
    }

    /**
     * Returns null when the current element is not dataModel; otherwise only the setters for
     * children actually present are called on the new CssBoxSide.
     */
    static CssBoxSide readDataModel(WordmlDocumentReader reader) throws Exception {
        OoxmlAttributeReader options = reader.getOptions();
        if (!"dataModel".equals(options.getLocalName())) {
            return null;
        }

        // One instance per call carries the reader into the private methods.
        DataModelReader self = new DataModelReader(reader);
        CssBoxSide dataModel = new CssBoxSide();

        while (options.isElement("dataModel")) {
            // Case labels are positions in the keywords table: ptLst is entry 0, so
            // lookup("ptLst") selects case 0. A known name in the wrong place, such as pt directly
            // under dataModel (index 15), falls to default like any unlisted name.
            switch (keywords.lookup(options.getLocalName())) {
                case 0: // ptLst
                    dataModel.setPoints(self.readPoints());
                    break;
                case 1: // cxnLst
                    dataModel.setConnections(self.readConnections());
                    break;
                case 2: // whole
                    dataModel.setWhole(self.readWhole());
                    break;
                case 3: // bg
                    dataModel.setBackground(self.readBackground());
                    break;
                case 4: // extLst
                    // A repeated extLst replaces the extensions read earlier, since the setter is
                    // called again.
                    dataModel.setExtensions(ExtensionListReader.read(reader));
                    break;
                default:
                    skipUnexpectedTag(options);
            }
        }

        return dataModel;
    }

    private FillSettings readBackground() throws Exception {
        FillSettings background = new FillSettings();
        while (reader.getOptions().isElement("bg")) {
            switch (keywords.lookup(reader.getOptions().getLocalName())) {
                // All six fill element names go to the same parser; if several appear, each
                // setFill call replaces the earlier fill, so the last one wins.
                case 5: // noFill
                case 6: // solidFill
                case 7: // gradFill
                case 8: // blipFill
                case 9: // pattFill
                case 10: // grpFill
                    background.setFill(ColorFillParser.parse(reader));
                    break;
                // effectLst and effectDag differ only in the third readEffects flag, false for a
                // list and true for a DAG; both store through setOutline, so whichever comes later
                // is kept.
                case 11: // effectLst
                    background.setOutline(EffectReader.readEffects(reader, false, false));
                    break;
                case 12: // effectDag
                    background.setOutline(EffectReader.readEffects(reader, false, true));
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
            }
        }

        return background;
    }

    private OutlineHolder readWhole() throws Exception {
        OutlineHolder whole = new OutlineHolder();
        while (reader.getOptions().isElement("whole")) {
            switch (keywords.lookup(reader.getOptions().getLocalName())) {
                // Here effects become the header and ln the outline, unlike readBackground where
                // effects go to setOutline.
                case 11: // effectLst
                    whole.setHeader(EffectReader.readEffects(reader, false, false));
                    break;
                case 12: // effectDag
                    whole.setHeader(EffectReader.readEffects(reader, false, true));
                    break;
                case 13: // ln
                    whole.setOutline(OutlineParser.parse(reader));
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
                    break;
            }
        }

        return whole;
    }

    /**
     * Collects each cxn child in document order; returns an empty array, not null, when the list
     * has none.
     */
    private MathProperties[] readConnections() {
        List<MathProperties> connections = new ArrayList<MathProperties>();
        while (reader.getOptions().isElement("cxnLst")) {
            switch (keywords.lookup(reader.getOptions().getLocalName())) {
                case 14: // cxn
                    ListUtil.add(connections, readConnection());
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
                    break;
            }
        }

        return connections.toArray(new MathProperties[0]);
    }

    /**
     * Reads only attributes of the current cxn element. Missing ids parse from an empty string,
     * parTransId and sibTransId from "0", type from "parOf", and both ordinals default to 0. Field
     * names do not follow attribute names: modelId becomes the left delimiter, srcId the right
     * delimiter, destId the separator char, srcOrd the spacing and destOrd the argument count;
     * presId is kept as raw text.
     */
    private MathProperties readConnection() {
        MathProperties connection = new MathProperties();
        connection.setLeftDelimiter(ValueConverter.parseId(reader.getOptions().getAttributeOrDefault("modelId", "")));
        connection.setType(ValueConverter.parseConnectionType(reader.getOptions().getAttributeOrDefault("type", "parOf")));
        connection.setRightDelimiter(ValueConverter.parseId(reader.getOptions().getAttributeOrDefault("srcId", "")));
        connection.setSeparatorChar(ValueConverter.parseId(reader.getOptions().getAttributeOrDefault("destId", "")));
        connection.setSpacing(reader.getOptions().getIntValue("srcOrd", 0));
        connection.setArgumentCount(reader.getOptions().getIntValue("destOrd", 0));
        connection.setUpperLimit(ValueConverter.parseId(reader.getOptions().getAttributeOrDefault("parTransId", "0")));
        connection.setLowerLimit(ValueConverter.parseId(reader.getOptions().getAttributeOrDefault("sibTransId", "0")));
        connection.setText(reader.getOptions().getAttributeOrDefault("presId", ""));
        return connection;
    }

    /**
     * Plain pt and AlternateContent children each yield one FormatSettings, added in document
     * order, so a wrapper takes exactly one slot in the result.
     */
    private FormatSettings[] readPoints() throws Exception {

        List<FormatSettings> points = new ArrayList<FormatSettings>();
        while (reader.getOptions().isElement("ptLst")) {
            switch (keywords.lookup(reader.getOptions().getLocalName())) {
                case 15: // pt
                    ListUtil.add(points, readPoint());
                    break;
                case 16: // AlternateContent
                    ListUtil.add(points, readAlternateContent());
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
                    break;
            }
        }

        return points.toArray(new FormatSettings[0]);
    }

    /**
     * Reads the wrapper's attributes, then its Choice and Fallback children into one
     * FormatSettings: Choice point fields land on the object itself and Fallback ones on a
     * separate parent settings object.
     */
    private FormatSettings readAlternateContent() throws Exception {
        FormatSettings alternateContent = new FormatSettings();
        // Keys keep their prefix: prefix x with local name y gives the key "x:y", while an
        // unprefixed attribute uses just its local name.
        while (reader.getOptions().moveToNextAttribute(false)) {
            String key = StringUtil2.hasPrefix(reader.getOptions().getPrefix()) ?
                    StringUtil.format("{0}:{1}", reader.getOptions().getPrefix(), reader.getOptions().getLocalName())
                    : reader.getOptions().getLocalName();
            ObjectUtil.putValue(alternateContent.getPrimaryAttributes(), key, reader.getOptions().getValue());
        }

        // Needed after the attribute walk so the child loop starts from the element rather than
        // from its last attribute.
        reader.getOptions().moveToContent();
        while (reader.getOptions().isElement("AlternateContent")) {
            switch (keywords.lookup(reader.getOptions().getLocalName())) {
                case 17: // Choice
                {
                    readChoice(alternateContent);
                    break;
                }
                case 18: // Fallback
                    readFallback(alternateContent);
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
                    break;
            }
        }

        return alternateContent;
    }

    /**
     * Each Fallback installs a new parent settings object, so only the last Fallback's pt
     * survives, and a Fallback without pt still leaves an empty one set.
     */
    private void readFallback(FormatSettings alternateContent) throws Exception {
        alternateContent.setParentSettings(new FormatSettings());
        while (reader.getOptions().isElement("Fallback")) {
            switch (keywords.lookup(reader.getOptions().getLocalName())) {
                case 15: // pt
                    readPointFields(alternateContent.getParentSettings());
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
                    break;
            }
        }
    }

    /**
     * Choice attributes go to their own map, apart from the wrapper's; a pt inside Choice writes
     * straight into the wrapper object, so several Choice elements overwrite one another's point
     * fields.
     */
    private void readChoice(FormatSettings alternateContent) throws Exception {
        while (reader.getOptions().moveToNextAttribute(false)) {
            String key = StringUtil2.hasPrefix(reader.getOptions().getPrefix()) ?
                    StringUtil.format("{0}:{1}", reader.getOptions().getPrefix(), reader.getOptions().getLocalName())
                    : reader.getOptions().getLocalName();
            ObjectUtil.putValue(alternateContent.getChoiceAttributes(), key, reader.getOptions().getValue());
        }

        reader.getOptions().moveToContent();
        while (reader.getOptions().isElement("Choice")) {
            switch (keywords.lookup(reader.getOptions().getLocalName())) {
                case 15: // pt
                    readPointFields(alternateContent);
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
                    break;
            }
        }
    }

    private FormatSettings readPoint() throws Exception {
        FormatSettings point = new FormatSettings();
        readPointFields(point);
        return point;
    }

    /**
     * Attributes are read before the child loop, which moves the cursor off the pt element. A
     * missing modelId parses from an empty string, type from "node" and cxnId, stored as the fill
     * format, from "0".
     */
    private void readPointFields(FormatSettings point) throws Exception {
        point.setModelId(ValueConverter.parseId(reader.getOptions().getAttributeOrDefault("modelId", "")));
        point.setType(ValueConverter.parsePointType(reader.getOptions().getAttributeOrDefault("type", "node")));
        point.setFillFormat(ValueConverter.parseId(reader.getOptions().getAttributeOrDefault("cxnId", "0")));

        while (reader.getOptions().isElement("pt")) {
            switch (keywords.lookup(reader.getOptions().getLocalName())) {
                case 19:// spPr
                    // Installs a fresh ShapeFormat6 tied to the reader's document, then reads
                    // shape properties into the object getEffectFormat returns.
                    point.setShapeFormat(new ShapeFormat6(reader.getDocument()));
                    ShapeReader2.readShapeProperties(reader, point.getEffectFormat());
                    break;
                case 20: // t
                    // The container is set first and then filled by ChartTextReader, which is
                    // given "t", the name of the element being read.
                    point.setTextFormat(new ContentContainer());
                    ChartTextReader.read(reader, point.getTextFormat(), "t");
                    break;
                case 21: // prSet
                    point.setRenderState(readRenderState());
                    break;
                case 4:// extLst
                    point.setExtensions(ExtensionListReader.read(reader));
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
            }
        }
    }

    /**
     * Reads prSet in two passes: first its attributes into fixed cache slots, then its child
     * elements.
     */
    private RenderState readRenderState() {
        RenderState state = new RenderState();
        // Slot number equals keyword index minus 22: presName has index 23 and goes to slot 1,
        // custRadScaleInc (49) to slot 27. The getter chosen decides what is stored: a parsed id,
        // a raw string, a boolean from getBooleanValue or isOn, or an int from parseLength.
        while (reader.getOptions().isStartElement()) {
            switch (keywords.lookup(reader.getOptions().getLocalName())) {
                case 22: // presAssocID
                    state.getCache().set(0, ValueConverter.parseId(reader.getOptions().getValue()));
                    break;
                case 23: // presName
                    state.getCache().set(1, reader.getOptions().getValue());
                    break;
                case 24: // presStyleLbl
                    state.getCache().set(2, reader.getOptions().getValue());
                    break;
                case 25: // presStyleIdx
                    state.getCache().set(3, reader.getOptions().getBooleanValue());
                    break;
                case 26: // presStyleCnt
                    state.getCache().set(4, reader.getOptions().getBooleanValue());
                    break;
                case 27: // loTypeId
                    state.getCache().set(5, reader.getOptions().getValue());
                    break;
                case 28: // loCatId
                    state.getCache().set(6, reader.getOptions().getValue());
                    break;
                case 29: // qsTypeId
                    state.getCache().set(7, reader.getOptions().getValue());
                    break;
                case 30: // qsCatId
                    state.getCache().set(8, reader.getOptions().getValue());
                    break;
                case 31: // csTypeId
                    state.getCache().set(9, reader.getOptions().getValue());
                    break;
                case 32: // csCatId
                    state.getCache().set(10, reader.getOptions().getValue());
                    break;
                case 33: // coherent3DOff
                    state.getCache().set(11, reader.getOptions().isOn());
                    break;
                case 34: // phldrT
                    state.getCache().set(12, reader.getOptions().getValue());
                    break;
                case 35: // phldr
                    state.getCache().set(13, reader.getOptions().isOn());
                    break;
                case 36: // custAng
                    state.getCache().set(14, reader.getOptions().getBooleanValue());
                    break;
                case 37: // custFlipVert
                    state.getCache().set(15, reader.getOptions().isOn());
                    break;
                case 38: // custFlipHor
                    state.getCache().set(16, reader.getOptions().isOn());
                    break;
                case 39: // custSzX
                    state.getCache().set(17, reader.getOptions().getBooleanValue());
                    break;
                case 40: // custSzY
                    state.getCache().set(18, reader.getOptions().getBooleanValue());
                    break;
                case 41: // custScaleX
                    state.getCache().set(19, parseLength(reader.getOptions().getValue()));
                    break;
                case 42: // custScaleY
                    state.getCache().set(20, parseLength(reader.getOptions().getValue()));
                    break;
                case 43: // custT
                    state.getCache().set(21, reader.getOptions().isOn());
                    break;
                case 44: // custLinFactX
                    state.getCache().set(22, parseLength(reader.getOptions().getValue()));
                    break;
                case 45: // custLinFactY
                    state.getCache().set(23, parseLength(reader.getOptions().getValue()));
                    break;
                case 46: // custLinFactNeighborX
                    state.getCache().set(24, parseLength(reader.getOptions().getValue()));
                    break;
                case 47: // custLinFactNeighborY
                    state.getCache().set(25, parseLength(reader.getOptions().getValue()));
                    break;
                case 48: // custRadScaleRad
                    state.getCache().set(26, parseLength(reader.getOptions().getValue()));
                    break;
                case 49: // custRadScaleInc
                    state.getCache().set(27, parseLength(reader.getOptions().getValue()));
                    break;
                default:
                    // Unlisted attribute names go to reportUnexpectedTag rather than
                    // skipUnexpectedTag.
                    reportUnexpectedTag(reader.getOptions());
            }
        }

        // Only presLayoutVars and style children are read; both parsers take the cursor directly,
        // and style also gets the field options.
        while (reader.getOptions().isElement("prSet")) {
            switch (keywords.lookup(reader.getOptions().getLocalName())) {
                case 50: // presLayoutVars
                    state.setLayer(ChartXmlReader.readChartSettings(reader.getOptions()));
                    break;
                case 51: // style
                    state.setStyle(StyleReader.readStyle(reader.getOptions(), reader.getFieldOptions()));
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
            }
        }

        return state;
    }

    /**
     * Parses the text as a length under the reader's field options, converts it with
     * toHundredThousandths and rounds the result to an int.
     */
    private int parseLength(String value) {
        return MathUtils.roundToInt(NumericConverter.toHundredThousandths(NumericConverter.parseLengthDefault(value, reader.getFieldOptions())));
    }

    /**
     * Case labels throughout the class are indices into this table, so its order matters:
     * inserting a name shifts every later index and breaks each switch using it. Some entries
     * serve several contexts, such as extLst (4) under dataModel and pt, and pt (15) under ptLst,
     * Choice and Fallback.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "ptLst",
            "cxnLst",
            "whole",
            "bg",
            "extLst",
            "noFill",
            "solidFill",
            "gradFill",
            "blipFill",
            "pattFill",
            "grpFill",
            "effectLst",
            "effectDag",
            "ln",
            "cxn",
            "pt",
            "AlternateContent",
            "Choice",
            "Fallback",
            "spPr",
            "t",
            "prSet",
            "presAssocID",
            "presName",
            "presStyleLbl",
            "presStyleIdx",
            "presStyleCnt",
            "loTypeId",
            "loCatId",
            "qsTypeId",
            "qsCatId",
            "csTypeId",
            "csCatId",
            "coherent3DOff",
            "phldrT",
            "phldr",
            "custAng",
            "custFlipVert",
            "custFlipHor",
            "custSzX",
            "custSzY",
            "custScaleX",
            "custScaleY",
            "custT",
            "custLinFactX",
            "custLinFactY",
            "custLinFactNeighborX",
            "custLinFactNeighborY",
            "custRadScaleRad",
            "custRadScaleInc",
            "presLayoutVars",
            "style"
    );
}
