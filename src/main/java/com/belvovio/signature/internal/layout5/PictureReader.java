/*
 * Reads a DrawingML pic element into a new Shape. readShapeContents pushes the shape onto the
 * reader and attaches an ImageHyperlink, and each recognised child element fills that hyperlink
 * in. Children are dispatched by their position in CHILD_NAMES. Inside AlternateContent only the
 * Fallback branch is read, and only its blipFill. Any exception makes the whole result null.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class PictureReader extends ShapeXmlHelper
{
    private Shape shape;
    private WordmlDocumentReader reader;
    private static final KeywordTable CHILD_NAMES;
    
    private PictureReader(final WordmlDocumentReader reader) {
        this.reader = reader;
    }
    
    static Shape read(final WordmlDocumentReader reader) {
        return new PictureReader(reader).readPicture();
    }
    
    private Shape readPicture() {
        try {
            // A current element with any other local name is rejected before a shape is created or
            // pushed.
            if (!"pic".equals(this.reader.getOptions().getLocalName())) {
                return null;
            }
            this.readShapeContents();
            return this.shape;
        }
        catch (Exception ex) {
            // Exceptions from any child reader, including a failed cast of the parsed fill, end in
            // null rather than a partly built shape.
            return null;
        }
    }
    
    private void readShapeContents() throws Exception {
        this.shape = new Shape(this.reader.getDocument(), (byte)0);
        this.reader.pushShape(this.shape);
        final ImageHyperlink hyperlink;
        // The hyperlink is attached before the loop, so every case below writes into the object
        // the shape already holds.
        this.shape.setHyperlink(hyperlink = new ImageHyperlink());
        // Child elements are read until the end of the element the reader started on.
        final String localName = this.reader.getOptions().getLocalName();
        while (this.reader.getOptions().isElement(localName)) {
            // Indices 0 to 5 pick a handler; Choice and Fallback at this level and any other name
            // reach the default branch and are skipped.
            switch (PictureReader.CHILD_NAMES.indexOf(this.reader.getOptions().getLocalName())) {
                case 0: {
                    // The cast requires ColorFillParser to return an ImageFill for blipFill; any
                    // other fill type throws, and readPicture then returns null.
                    final ImageFill value = (ImageFill)ColorFillParser.parse(this.reader);
                    hyperlink.setImage(value);
                    break;
                }
                case 1: {
                    ShapeReader2.readShapeProperties(this.reader, hyperlink);
                    break;
                }
                case 2: {
                    hyperlink.setImageStyle(StyleReader.readStyle(this.reader.getOptions(), this.reader.getFieldOptions()));
                    break;
                }
                case 3: {
                    // The filter is installed first because readNonVisualProperties fills the
                    // object returned by getFilter.
                    hyperlink.setFilter(new TripleValueFilter());
                    ShapeReader2.readNonVisualProperties(hyperlink.getFilter(), this.reader);
                    break;
                }
                case 4: {
                    hyperlink.setExtensions(ExtensionListReader.read(this.reader));
                    break;
                }
                case 5: {
                    this.readAlternateContent(hyperlink);
                    break;
                }
                default: {
                    this.skipUnexpectedTag(this.reader.getOptions());
                    break;
                }
            }
        }
        this.reader.leaveNode(18);
    }
    
    /**
     * Choice (index 6) is skipped as unsupported and Fallback (index 7) is read, so the picture
     * takes its image from the fallback markup.
     */
    private void readAlternateContent(final AbstractShapeProperties abstractShapeProperties) throws Exception {
        while (this.reader.getOptions().isElement("AlternateContent")) {
            switch (PictureReader.CHILD_NAMES.indexOf(this.reader.getOptions().getLocalName())) {
                case 7: {
                    this.readFallback(abstractShapeProperties);
                    break;
                }
                case 6: {
                    this.skipUnsupportedTag(this.reader.getOptions());
                    break;
                }
                default: {
                    this.skipUnexpectedTag(this.reader.getOptions());
                    break;
                }
            }
        }
    }
    
    private void readFallback(final AbstractShapeProperties abstractShapeProperties) throws Exception {
        while (this.reader.getOptions().isElement("Fallback")) {
            switch (PictureReader.CHILD_NAMES.indexOf(this.reader.getOptions().getLocalName())) {
                case 0: {
                    // The cast holds because the only caller passes the ImageHyperlink created in
                    // readShapeContents.
                    final ImageFill value = (ImageFill)ColorFillParser.parse(this.reader);
                    ((ImageHyperlink)abstractShapeProperties).setImage(value);
                    break;
                }
                default: {
                    this.skipUnexpectedTag(this.reader.getOptions());
                    break;
                }
            }
        }
    }
    
    static {
        // Positions are the case labels above: blipFill is 0, AlternateContent 5, Choice 6 and
        // Fallback 7, so reordering the list changes every switch.
        CHILD_NAMES = new KeywordTable("blipFill", "spPr", "style", "nvPicPr", "extLst", "AlternateContent", "Choice", "Fallback");
    }
}
