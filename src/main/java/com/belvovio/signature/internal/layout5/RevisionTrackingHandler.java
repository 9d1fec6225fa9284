/*
 * Routes revision-tracking markup inside paragraph parsing. A pPrChange element is handed to the
 * child RevisionMarkWriter, while ins and del attributes become insertion or deletion info on the
 * paragraph properties. Unknown names return false, which lets the base ParagraphReader deal with
 * them. setChild must be called before any pPrChange element arrives.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class RevisionTrackingHandler extends ParagraphReader {
    private RevisionMarkWriter child;
    /**
     * The index in this table selects the branch in both handlers: 0 is pPrChange, 1 is ins and 2
     * is del.
     */
    private static final KeywordTable REVISION_TAGS = new KeywordTable("pPrChange", "ins", "del");

    RevisionTrackingHandler(ContentWriter2 frameFormatter, SectionPropertiesHandler columnGenerator) {
        super(frameFormatter, columnGenerator);
    }

    @Override
    protected final boolean handleElement(String tagName, DocumentBuilderBase node, ParagraphProperties fq, PropertyCollection3 args) throws Exception {
        // Only index 0 is handled as an element, so ins or del arriving as elements fall through
        // to false.
        switch (REVISION_TAGS.indexOf(tagName)) {
            case 0:
                // This branch dereferences child, which is set only through setChild.
                child.writeElement(node, fq, args);
                return true;
        }
        return false;
    }

    @Override
    protected final boolean handleAttribute(String key, OoxmlAttributeReader value, ParagraphProperties fq) {
        // ins and del are consumed as attributes. Anything else returns false.
        switch (REVISION_TAGS.indexOf(key)) {
            case 1:
                RevisionMarkWriter.createInsertionInfo(value, fq);
                return true;
            case 2:
                RevisionMarkWriter.createDeletionInfo(value, fq);
                return true;
        }
        return false;
    }

    final void setChild(RevisionMarkWriter child) {
        this.child = child;
    }
}
