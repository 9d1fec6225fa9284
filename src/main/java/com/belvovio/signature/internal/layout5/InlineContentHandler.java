package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

/**
 * Handles inline content elements within WordML documents.
 *
 * Processes nested elements that appear within paragraphs,
 * including annotations, sub-documents, runs, hyperlinks, math elements and smart tags.
 *
 */
final class InlineContentHandler extends RtfNodeWriter {

    /**
     * Handler for hyperlink elements.
     */
    private HyperlinkReader fallbackHandler;

    /**
     * Table of supported element names for quick lookup.
     */
    private static final KeywordTable ELEMENT_NAMES =
            new KeywordTable("annotation", "subDoc", "r", "hlink", "oMath", "oMathPara", "st");

    /**
     * Creates a new inline content handler.
     *
     * @param fallbackHandler Handler for hyperlink elements
     */
    InlineContentHandler(HyperlinkReader fallbackHandler) {
        // The handler is not null-checked here; it is only used when an "hlink" element is read.
        this.fallbackHandler = fallbackHandler;
    }

    /**
     * Processes inline elements until all are consumed.
     *
     * @param target Document builder for creating nodes
     * @param param Processing parameters containing the attribute set
     * @throws Exception If XML parsing fails
     */
    @Override
    final void writeTo(DocumentBuilderBase target, AttrSet param) throws Exception {
        // writeTo is also re-entered from readSmartTag after the reader has walked the element's
        // attributes. moveToElement brings it back onto the element so getLocalName returns the
        // element name, not the last attribute's.
        OoxmlAttributeReader reader = target.getNodeWriter();
        reader.moveToElement();

        // The parent's name is captured before the loop because the reader moves onto each child
        // in turn, and readChild uses this name to detect the end of the parent.
        String localName = reader.getLocalName();
        while (reader.readChild(localName)) {
            writeWith(target, param);
        }
    }

    /**
     * Processes a single inline element.
     *
     * @param target Document builder for creating nodes
     * @param param Processing parameters
     * @throws Exception If XML parsing fails
     */
    @Override
    protected final void writeWith(DocumentBuilderBase target, AttrSet param) throws Exception {
        OoxmlAttributeReader reader = target.getNodeWriter();

        // The case numbers are indices into ELEMENT_NAMES, so reordering that table changes the
        // dispatch. "st" (index 6) has no case and falls to default like any unlisted name.
        switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
            case 0: // annotation
                MetadataHandler.read(target);
                break;

            case 1: { // subDoc
                // Read reference
                String remoteFileName = ((Document) target.getDocument()).getOriginalFileName();
                // A missing "link" attribute gives an empty relationship id rather than null.
                String relationshipId = reader.getAttribute("link", "");
                String linkedFileName = HrefBuilder.resolve(remoteFileName, relationshipId);

                // Insert sub-document
                target.getCurrentNode().insertNode(new SubDocument(target.getDocument(), linkedFileName));
                break;
            }

            case 2: // r
                ServiceLocator.getTableService().readRun(target);
                break;

            case 3: // hlink
                fallbackHandler.processElement(target);
                break;

            case 4: // oMath
            case 5: // oMathPara
                readWordMLRun(target);
                break;

            default: // smart tags and other elements
                // In header state every unlisted element becomes a SmartTag. Otherwise, an element
                // the table service does not take is unwrapped: its children are read into the
                // current node and the element itself leaves no node.
                if (target.isInHeader()) {
                    readSmartTag(target);
                } else if (!ServiceLocator.getTableService().tryReadElement(target, new AttrSet())) {
                    // Read the children of unrecognized elements
                    writeTo(target, null);
                }
                break;
        }
    }

    /**
     * Processes WordML math elements.
     *
     * @param target Document builder for creating nodes
     * @throws Exception If XML parsing fails or structure is invalid
     */
    private static void readWordMLRun(DocumentBuilderBase target) throws Exception {
        // Math elements are accepted only in table state; anywhere else the whole read fails with
        // IllegalStateException.
        if (!target.isInTable()) {
            throw new IllegalStateException("Unexpected token for WordML");
        }

        OoxmlAttributeReader reader = target.getNodeWriter();
        switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
            case 4: // oMath
                EmptyTagHandler.writeEnd(target);
                break;

            case 5: // oMathPara
                EmptyTagHandler.writeStart(target);
                break;

            default:
                target.getNodeWriter().handleUnsupportedElement();
                break;
        }
    }

    /**
     * Processes a smart tag element.
     *
     * @param target Document builder for creating nodes
     * @throws Exception If XML parsing fails
     */
    private void readSmartTag(DocumentBuilderBase target) throws Exception {
        OoxmlAttributeReader reader = target.getNodeWriter();

        // Create container node for smart tag
        final SmartTag smartTag = new SmartTag(target.getDocument());
        smartTag.setUri(reader.getNamespaceURI());
        smartTag.setElement(reader.getLocalName());

        target.enterCompositeNode(smartTag);

        // Every attribute except one named "st" becomes a custom XML property of the smart tag, in
        // document order.
        while (true) {
            if (!reader.moveToNextAttribute()) {
                break;
            }
            switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                case 6:
                    continue;
                default:
                    CustomXmlProperty property = new CustomXmlProperty(
                            reader.getLocalName(),
                            reader.getNamespaceURI(),
                            reader.getValue()
                    );
                    smartTag.getProperties().zzX54(property);
                    continue;
            }
        }

        // Recursively process smart tag contents
        writeTo(target, null);
        // Must stay paired with enterCompositeNode above; the children are read between the two
        // calls.
        target.leaveNode(27); // smart tag node type
    }
}
