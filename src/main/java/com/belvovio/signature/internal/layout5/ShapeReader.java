/*
 * Reads one DrawingML shape element (sp, wsp or cxnSp) from a WordmlDocumentReader into a Shape.
 * create builds a single-use reader and calls parse, which returns null for any other element
 * name. readShape registers the new Shape with beginShape and fills a DmlShape2 first from the
 * element's attributes, then from each child, dispatched by its index in tagNames; it ends with
 * leaveNode(18). Text-body and non-visual-property children create their target objects on first
 * use, so they share one object whatever their order. If any step throws, the shape is reported
 * and its node is removed.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class ShapeReader extends ShapeXmlHelper {
    private WordmlDocumentReader reader;
    private Shape shape;
    /**
     * The switch statements match on positions in this table, so inserting or reordering a name
     * shifts every case after it; for example, spPr must stay at index 3 and txbxContent at 16.
     */
    private static final KeywordTable tagNames = new KeywordTable("sp", "wsp", "cxnSp", "spPr", "style", "txbx", "linkedTxbx", "txSp", "txBody", "bodyPr", "txXfrm", "nvSpPr", "nvCxnSpPr", "cNvPr", "cNvSpPr", "cNvCnPr", "txbxContent");

    private ShapeReader(WordmlDocumentReader reader) {
        this.reader = reader;
    }

    /**
     * Each call uses a fresh ShapeReader, so the shape field never carries over from one element
     * to the next.
     */
    static Shape create(WordmlDocumentReader reader) throws Exception {
        ShapeReader shapeReader;
        return (shapeReader = new ShapeReader(reader)).parse();
    }

    private Shape parse() throws Exception {
        try {
            KeywordTable tags = tagNames;
            ShapeReader self = this;
            Shape result;
            // Indexes 0 to 2 are sp, wsp and cxnSp; any other name returns null without moving the
            // reader.
            switch (tags.indexOf(this.reader.getOptions().getLocalName())) {
                case 0:
                case 1:
                case 2:
                    readShape();
                    result = this.shape;
                    break;
                default:
                    return null;
            }
            return result;
        } catch (Exception e) {
            // A shape that cannot be read is reported and dropped from the document.
            ShapeReader self = this;
            // The current node is fetched before leaveNode(18), so the node removed is the one
            // that was current when the failure surfaced.
            reportIgnoredShape(this.reader.getOptions(), e.getMessage());
            CompositeNode node = this.reader.getCurrentNode();
            this.reader.leaveNode(18);
            node.remove();
            return null;
        }
    }

    private void readShape() throws Exception {
        ShapeReader self = this;
        String localName = this.reader.getOptions().getLocalName();
        // beginShape runs before any child is read, and it pairs with the leaveNode(18) at the end
        // of this method and in the failure path of parse.
        this.shape = new Shape(this.reader.getDocument(), (byte) 0);
        this.reader.beginShape(this.shape);
        DmlShape2 dml = new DmlShape2(getShapeTagType(localName));
        this.shape.setDmlShape(dml);
        // Shape kind 8 sets hasSpecialShapes on the reader's field options; no other kind changes
        // it here.
        if (dml.getShapeKind() == 8) {
            ShapeReader self1 = this;
            this.reader.getFieldOptions().setHasSpecialShapes(true);
        }
        ShapeReader self1 = this;
        // A missing normalEastAsianFlow attribute gives setRightToLeft(false).
        dml.setRightToLeft(this.reader.getOptions().getBooleanAttribute("normalEastAsianFlow", false));
        ShapeReader self2 = this;
        dml.setModelId(IdParser.parse(this.reader.getOptions().getStringAttribute("modelId", "")));
        ShapeReader self3 = this;
        // Returns the attribute reader to the element before its children are walked.
        this.reader.getOptions().moveToElement();
        while (true) {
            ShapeReader self4 = this;
            // The loop ends when moveToNextChild finds no further child of this element.
            if (!this.reader.getOptions().moveToNextChild(localName)) {
                break;
            }
            KeywordTable tags = tagNames;
            ShapeReader self5 = this;
            switch (tags.indexOf(this.reader.getOptions().getLocalName())) {
                case 3:
                    ShapeReader2.readShapeProperties(this.reader, dml);
                    continue;
                case 4:
                    {
                        ShapeReader self6 = this;
                        OoxmlAttributeReader xmlReader = this.reader.getOptions();
                        ShapeReader self7 = this;
                        dml.setStyle(StyleReader.readStyle(xmlReader, this.reader.getFieldOptions()));
                        continue;
                    }
                case 5:
                    readTextBoxes();
                    continue;
                case 6:
                    {
                        // Both linkedTxbx attributes default to 0 when absent.
                        Shape shape = this.shape;
                        ShapeReader self6 = this;
                        shape.setLinkedTextBoxId(this.reader.getOptions().getIntAttribute("id", 0));
                        Shape shape1 = this.shape;
                        ShapeReader self7 = this;
                        shape1.setLinkedTextBoxSequence(this.reader.getOptions().getIntAttribute("seq", 0));
                        continue;
                    }
                case 7:
                    // txSp replaces any text body already set. txBody, bodyPr and txXfrm below add
                    // to the existing one and create it only if none exists yet.
                    dml.setTextBody(ChartTextReader.readTextShape(this.reader));
                    continue;
                case 8:
                    if (!(dml.getTextBody() != null)) {
                        dml.setTextBody(new LayoutShape());
                    }
                    ChartTextReader.readTextBody(this.reader, dml.getTextBody().getTextFrame(), "txBody");
                    continue;
                case 9:
                    {
                        if (!(dml.getTextBody() != null)) {
                            dml.setTextBody(new LayoutShape());
                        }
                        WordmlDocumentReader documentReader = this.reader;
                        AxisDisplay display = dml.getTextBody().getTextFrame().getBodyProperties();
                        ShapeReader self6 = this;
                        ChartTextReader.readBodyProperties(documentReader, display, this.reader.getFieldOptions());
                        continue;
                    }
                case 10:
                    {
                        if (!(dml.getTextBody() != null)) {
                            dml.setTextBody(new LayoutShape());
                        }
                        LayoutShape layout = dml.getTextBody();
                        ShapeReader self6 = this;
                        OoxmlAttributeReader xmlReader = this.reader.getOptions();
                        ShapeReader self7 = this;
                        layout.setTextTransform(TransformParser.parseTextXfrm(xmlReader, this.reader.getFieldOptions()));
                        continue;
                    }
                case 11:
                    // The first non-visual child decides the record class: nvSpPr and cNvSpPr
                    // create a ShapeTypeRecord, nvCxnSpPr and cNvCnPr create a ZeroIndexNode, and
                    // cNvPr picks by shape kind. Later children reuse whatever was created first.
                    if (!(dml.getDocProperties() != null)) {
                        dml.setDocProperties(new ShapeTypeRecord());
                    }
                    ShapeReader2.readNonVisualGroup(dml.getDocProperties(), this.reader);
                    continue;
                case 12:
                    if (!(dml.getDocProperties() != null)) {
                        dml.setDocProperties(new ZeroIndexNode());
                    }
                    ShapeReader2.readNonVisualGroup(dml.getDocProperties(), this.reader);
                    continue;
                case 13:
                    if (!(dml.getDocProperties() != null)) {
                        // Example: when cNvPr arrives first on a shape of kind 1, it creates a
                        // ZeroIndexNode; on any other kind it creates a ShapeTypeRecord.
                        if (dml.getShapeKind() == 1) {
                            dml.setDocProperties(new ZeroIndexNode());
                        } else {
                            dml.setDocProperties(new ShapeTypeRecord());
                        }
                    }
                    dml.getDocProperties().setLine(ShapeReader2.readNonVisualProperties(this.reader));
                    continue;
                case 14:
                    if (!(dml.getDocProperties() != null)) {
                        dml.setDocProperties(new ShapeTypeRecord());
                    }
                    dml.getDocProperties().setDrawingProperties(ShapeReader2.readConnector(this.reader));
                    continue;
                case 15:
                    if (!(dml.getDocProperties() != null)) {
                        dml.setDocProperties(new ZeroIndexNode());
                    }
                    dml.getDocProperties().setDrawingProperties(ShapeReader2.readConnector(this.reader));
                    continue;
                default:
                    {
                        ShapeReader self6 = this;
                        // Unknown children are skipped rather than failing the read, including a
                        // txbxContent that appears directly under the shape.
                        skipUnexpectedTag(this.reader.getOptions());
                        continue;
                    }
            }
        }
        // Closes the node opened by beginShape; the catch in parse does the same when reading
        // fails.
        this.reader.leaveNode(18);
    }

    private void readTextBoxes() throws  Exception {
        Shape shape = this.shape;
        ShapeReader self = this;
        // A missing id attribute gives text box id 0.
        shape.setTextBoxId(this.reader.getOptions().getIntAttribute("id", 0));
        while (true) {
            ShapeReader self1 = this;
            // Returns once the txbx element has no further child.
            if (!this.reader.getOptions().moveToNextChild("txbx")) {
                return;
            }
            KeywordTable tags = tagNames;
            ShapeReader self2 = this;
            switch (tags.indexOf(this.reader.getOptions().getLocalName())) {
                case 16:
                    BodyElementReader2 bodyReader = DocumentServices.getFieldFactory();
                    DocumentBuilderBase builder = this.reader;
                    // For txbxContent, the reader's current node is passed to enterNode.
                    CompositeNode node = this.reader.getCurrentNode();
                    DocumentBuilderBase builderBase = builder;
                    BodyElementReader2 bodyReaderCopy = bodyReader;
                    builderBase.enterNode(node);
                    continue;
                default:
                    ShapeReader self3 = this;
                    // Any other child of txbx is skipped.
                    skipUnexpectedTag(this.reader.getOptions());
                    continue;
            }
        }
    }
}
