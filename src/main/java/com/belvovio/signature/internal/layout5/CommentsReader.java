package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

/**
 * Reads comment extension elements from the commentsEx part.
 *
 */
final class CommentsReader {
    private static final KeywordTable commentTags = new KeywordTable("commentEx");

    /**
     * Parses the comments extension part and records paragraph-level comment metadata.
     *
     * @param documentReader the WordML document reader context
     */
    static void readComments(WordmlDocumentReader documentReader)
        throws Exception {
        OoxmlAttributeReader ar = documentReader.openNestedReader(documentReader.getNodeCache().getPartName());
        // Nothing to read, so this returns before popReader is reached.
        if (ar == null)
            return;
        while (ar.isAtElement("commentsEx")) {
            switch (commentTags.lookup(ar.getLocalName())) {
                case 0: {
                    // Absent paraId or paraIdParent default to "00000000"; the entry counts as
                    // done whenever the attribute is present and not exactly "0".
                    documentReader.recordRange(RtfFormatUtil.parseHexValue(ar.getAttributeOrDefault("paraId", "00000000")), RtfFormatUtil.parseHexValue(ar.getAttributeOrDefault("paraIdParent", "00000000")), !"0".equals(ar.getAttributeOrDefault("done", "0")));
                    break;
                }
                default: {
                    ar.handleUnsupportedElement();
                    break;
                }
            }
        }
        // Pairs with openNestedReader above and must run only after the loop has consumed every
        // element.
        documentReader.popReader();
    }
}
