/*
 * Reads the children of an OOXML body-level element and sends each child, by its local name, to a
 * dedicated reader: bookmark, comment, permission, subdocument, run, revision, math,
 * content-control and others. writeTo loops over the current element's children and calls
 * writeWith for each one. writeWith looks the name up in a fixed keyword table and switches on its
 * position. Names it does not know go to the run reader, and if that fails they go back into
 * writeTo, so unknown wrappers are descended into with no inherited attributes.
 * setCustomXmlHandler must be called before any del, ins, moveFrom or moveTo child is met.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class BodyElementHandler extends RtfNodeWriter
{
    /**
     * Handles del, ins, moveFrom and moveTo. It is not set by the constructor and stays null until
     * setCustomXmlHandler is called.
     */
    private RevisionMarkWriter customXmlHandler;
    private ImportTracker hyperlinkHandler;
    private ImportResolver smartTagHandler;
    private static final KeywordTable KNOWN_ELEMENTS;
    
    BodyElementHandler(final ImportTracker hyperlinkHandler, final ImportResolver smartTagHandler) {
        super();
        this.hyperlinkHandler = hyperlinkHandler;
        this.smartTagHandler = smartTagHandler;
    }
    
    @Override
    final void writeTo(final DocumentBuilderBase documentBuilderBase, final AttrSet set) throws Exception {
        // The name is taken once, after reset, and matchesElement is asked with it on every pass,
        // so the loop ends when the reader leaves that element.
        final OoxmlAttributeReader nodeWriter = documentBuilderBase.getNodeWriter();
        nodeWriter.reset();
        final String localName = nodeWriter.getLocalName();
        while (nodeWriter.matchesElement(localName)) {
            this.writeWith(documentBuilderBase, set);
        }
    }
    
    @Override
    protected final void writeWith(final DocumentBuilderBase builder, final AttrSet set) throws Exception {
        // Work on a copy so the caller's attributes stay unchanged.
        final AttrSet attrs;
        if (set != null) {
            attrs = (AttrSet) set.copy();
        } else {
            attrs = new AttrSet();
        }
        final OoxmlAttributeReader reader = builder.getNodeWriter();
        // Each case number is a position in KNOWN_ELEMENTS. For example, "hyperlink" sits at
        // position 8 and goes to hyperlinkHandler. Any index outside 0 to 34 lands in default.
        switch (KNOWN_ELEMENTS.indexOf(reader.getLocalName())) {
            case 0:
                TableUtil.readBookmarkStart(builder);
                return;
            case 1:
                TableUtil.readBookmarkEnd(builder);
                return;
            case 2:
                CommentReader.readCommentRangeStart(builder);
                return;
            case 3:
                CommentReader.readCommentRangeEnd(builder);
                return;
            case 4:
                TableUtil.readPermStart(builder);
                return;
            case 5:
                TableUtil.readPermEnd(builder);
                return;
            case 6: {
                // A missing id attribute gives an empty string, which is still resolved as a
                // relationship id. The target is turned into a path and combined with the
                // document's original file name.
                final String id = builder.getNodeWriter().getAttribute("id", "");
                final String originalFileName = ((Document) builder.getDocument()).getOriginalFileName();
                final String target = HrefBuilder.toPath(builder.getRelationshipTarget(id));
                builder.insertNode(new SubDocument(builder.getDocument(), HrefBuilder.combine(originalFileName, target)));
                return;
            }
            case 7:
                // Only r and the default branch receive the attribute copy; every other reader
                // works from the builder alone.
                DocumentServices.getRunReader().readRun(builder, attrs);
                return;
            case 8:
                this.hyperlinkHandler.processElement(builder);
                return;
            case 9:
                this.smartTagHandler.processElement(builder);
                return;
            case 10:
                this.customXmlHandler.readDeleted(builder);
                return;
            case 11:
                this.customXmlHandler.readInserted(builder);
                return;
            case 12:
                // The range readers take true for moveFrom ranges and false for moveTo ranges,
                // while readMove below takes false for moveFrom and true for moveTo.
                RevisionMarkWriter.readMoveRangeStart(builder, true);
                return;
            case 13:
                RevisionMarkWriter.readMoveRangeEnd(builder, true);
                return;
            case 14:
                RevisionMarkWriter.readMoveRangeStart(builder, false);
                return;
            case 15:
                RevisionMarkWriter.readMoveRangeEnd(builder, false);
                return;
            case 16:
                this.customXmlHandler.readMove(builder, false);
                return;
            case 17:
                this.customXmlHandler.readMove(builder, true);
                return;
            // The deletion and insertion range starts share one reader, as do the two move range
            // starts, and all four custom XML range ends share another.
            case 18:
            case 19:
                RevisionMarkWriter.readCustomXmlRevisionRangeStart(builder);
                return;
            case 20:
            case 21:
                RevisionMarkWriter.readCustomXmlMoveRangeStart(builder);
                return;
            case 22:
            case 23:
            case 24:
            case 25:
                RevisionMarkWriter.readCustomXmlRangeEnd(builder);
                return;
            case 26: {
                final SdtReader sdtReader = DocumentServices.getSdtReader();
                sdtReader.processElement(builder);
                return;
            }
            case 27: {
                final CustomXmlReader customXmlReader = DocumentServices.getCustomXmlReader();
                customXmlReader.processElement(builder);
                return;
            }
            case 28:
                MathReader.readMath(builder);
                return;
            case 29:
                MathReader.readMathParagraph(builder);
                return;
            case 30:
                AltChunkImporter.readAltChunk(builder);
                return;
            case 31:
                // Numbering is only applied when the current node is a paragraph.
                if (builder.getCurrentNode().getNodeType() == 8) {
                    final ParaFormatting formatting = ((Paragraph) builder.getCurrentNode()).getParaFormatting();
                    DocumentServices.getNumberingReader().readNumbering(builder, formatting);
                    return;
                }
                // If the current node is not a paragraph, no numbering reader is called and
                // nothing is applied.
                break;
            case 32:
                FieldParser.readFieldData(builder);
                return;
            case 33:
            case 34:
                // bdo and dir both go to readDirection, which is handed this handler.
                TableUtil.readDirection(builder, this);
                return;
            default:
                // When the run reader does not claim the element, writeTo recurses into its
                // children with null attributes, so anything copied into attrs is not passed down.
                if (!DocumentServices.getRunReader().tryReadElement(builder, attrs)) {
                    this.writeTo(builder, null);
                }
                break;
        }
    }
    
    final void setCustomXmlHandler(final RevisionMarkWriter customXmlHandler) {
        this.customXmlHandler = customXmlHandler;
    }
    
    static {
        // The order of these names defines the case numbers in writeWith, so inserting or removing
        // a name shifts every later case.
        KNOWN_ELEMENTS = new KeywordTable("bookmarkStart", "bookmarkEnd", "commentRangeStart", "commentRangeEnd", "permStart", "permEnd", "subDoc", "r", "hyperlink", "smartTag", "del", "ins", "moveFromRangeStart", "moveFromRangeEnd", "moveToRangeStart", "moveToRangeEnd", "moveFrom", "moveTo", "customXmlDelRangeStart", "customXmlInsRangeStart", "customXmlMoveFromRangeStart", "customXmlMoveToRangeStart", "customXmlDelRangeEnd", "customXmlInsRangeEnd", "customXmlMoveFromRangeEnd", "customXmlMoveToRangeEnd", "sdt", "customXml", "oMath", "oMathPara", "altChunk", "numPr", "fldData", "bdo", "dir");
    }
}
