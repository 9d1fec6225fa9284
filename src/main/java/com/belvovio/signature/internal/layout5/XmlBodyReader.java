/*
 * Reads a paragraph element and its children into a document builder. matches creates and inserts
 * a paragraph, then passes each child to processChild while the reader reports it is inside p.
 * Child names are looked up in ELEMENT_NAMES. Nested p and tbl elements are built in a temporary
 * Body by readNestedBody, which calls matches again for paragraphs. Afterward the current
 * paragraph's formatting is synced, style slot 1 is applied and node type 8 is left.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class XmlBodyReader extends ConditionMatcher
{
    private RtfKeywordDispatcher blockHandler;
    private InlineContentHandler fallbackHandler;
    /**
     * Positions 0 to 6 are pPr, listPr, permStart, permEnd, br, p and tbl. processChild and
     * readNestedBody switch on these positions, so reordering the names changes what each case
     * handles.
     */
    private static final KeywordTable ELEMENT_NAMES;
    
    XmlBodyReader(final RtfKeywordDispatcher blockHandler, final InlineContentHandler fallbackHandler) {
        this.blockHandler = blockHandler;
        this.fallbackHandler = fallbackHandler;
    }
    
    @Override
    final boolean matches(final DocumentBuilderBase documentBuilderBase) throws Exception {
        // Becomes true only when the pPr handler reports true, because every other branch of
        // processChild returns false.
        boolean processed = false;
        final Paragraph paragraph = new Paragraph(documentBuilderBase.getDocument());
        // The paragraph is inserted and pending inserts and nodes are flushed before any child is
        // read.
        documentBuilderBase.insertAtCurrent(paragraph);
        documentBuilderBase.insertPendingInserts();
        documentBuilderBase.flushPendingNodes();
        final OoxmlAttributeReader reader = documentBuilderBase.getNodeWriter();
        while (reader.isElement("p")) {
            if (this.processChild(documentBuilderBase, paragraph)) {
                processed = true;
            }
        }
        FormatSynchronizer.syncParagraphFormatting((Paragraph)documentBuilderBase.getCurrentNode());
        documentBuilderBase.applyStyleSlot(paragraph.getParagraphAttributes(), 1);
        documentBuilderBase.leaveNode(8);
        return processed;
    }
    
    private static boolean isMathElement(final DocumentBuilderBase documentBuilderBase) {
        // Counts as math only inside a table, and only for the local names oMath or oMathPara.
        if (documentBuilderBase.isInTable() && ("oMathPara".equals(documentBuilderBase.getNodeWriter().getLocalName()) || "oMath".equals(documentBuilderBase.getNodeWriter().getLocalName()))) {
            return true;
        }
        return false;
    }
    
    private boolean processChild(final DocumentBuilderBase documentBuilderBase, final Paragraph para) throws Exception {
        final boolean b = false;
        final OoxmlAttributeReader reader = documentBuilderBase.getNodeWriter();
        // While the builder reports isInFooter, any non-math child only triggers a warning with
        // codes 1 and 13 and is not read further.
        if (documentBuilderBase.isInFooter() && !isMathElement(documentBuilderBase)) {
            documentBuilderBase.emitWarning(1, 13, "Violation of i4i's patent #5,787,449. Custom xml will no longer be supported.");
        }
        else {
            switch (XmlBodyReader.ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                case 0: {
                    return this.blockHandler.processBlock(documentBuilderBase, para.getParagraphAttributes(), para.getParagraphMarkAttributes());
                }
                case 1: {
                    this.blockHandler.processAttributes(reader, para.getParagraphAttributes());
                    break;
                }
                case 2: {
                    TableUtil.beginTableNode(documentBuilderBase);
                    break;
                }
                case 3: {
                    TableUtil.endTableNode(documentBuilderBase);
                    break;
                }
                case 4: {
                    // A br child becomes a one-character run whose character and run attributes
                    // both come from readChar.
                    final Run run;
                    (run = new Run(documentBuilderBase.getDocument())).setText(Character.toString(RunContentReader.readChar(reader, run.getRunAttributes())));
                    documentBuilderBase.appendRun(run);
                    break;
                }
                case 5:
                case 6: {
                    this.readNestedBody(documentBuilderBase);
                    break;
                }
                // Element names not in the table go to the fallback handler.
                default: {
                    this.fallbackHandler.write(documentBuilderBase);
                    break;
                }
            }
        }
        return b;
    }
    
    private void readNestedBody(final DocumentBuilderBase documentBuilderBase) throws Exception {
        // Saves the current node and puts a fresh Body in its place, so nested content is built
        // apart from it. The Body's first child then becomes a story node, and the saved node is
        // restored so that later inserts go back to the outer container.
        final CompositeNode currentNode = documentBuilderBase.getCurrentNode();
        documentBuilderBase.setCurrentNode(new Body(documentBuilderBase.getDocument()));
        switch (XmlBodyReader.ELEMENT_NAMES.indexOf(documentBuilderBase.getNodeWriter().getLocalName())) {
            case 5: {
                this.matches(documentBuilderBase);
                break;
            }
            case 6: {
                ParagraphBlockReader.readBlock(documentBuilderBase);
                break;
            }
            default: {
                // Only p and tbl reach this method from processChild; any other name throws.
                throw new IllegalStateException("Unexpected tagName.");
            }
        }
        documentBuilderBase.addStoryNode(documentBuilderBase.getCurrentNode().getFirstChild());
        documentBuilderBase.setCurrentNode(currentNode);
    }
    
    static {
        ELEMENT_NAMES = new KeywordTable("pPr", "listPr", "permStart", "permEnd", "br", "p", "tbl");
    }
}
