/*
 * Reads the recipient data of mail-merge settings. It switches to the reader named by the current
 * element's id attribute and checks the element's namespace against the URI that OoxmlNamespaces
 * gives for index 1 under the document's strict flag. Each recognised child is then passed to the
 * base reader, and any other child is skipped.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class RecipientDataHandler extends MailMergeReader {
    private static final KeywordTable RECIPIENT_TAGS = new KeywordTable("recipientData");

    @Override
    protected final void readRecipientData(DocumentReader reader, Odso odso) throws Exception {
        WordmlDocumentReader documentReader = (WordmlDocumentReader) reader;
        OoxmlAttributeReader ooxmlAttributeReader = documentReader.getOptions();
        String metadataUID = ooxmlAttributeReader.getAttribute("id", null);
        // The push is paired with popReader in the finally block, so the previous reader is
        // restored even on an early return or an exception.
        documentReader.pushReader(metadataUID);
        try {
            // Options are fetched again after the push, so the namespace check and the loop below
            // use the pushed reader's current element.
            ooxmlAttributeReader = documentReader.getOptions();
            if (!StringUtil.matches(ooxmlAttributeReader.getNamespaceURI(), OoxmlNamespaces
                    .lookupUri(1, documentReader.getComplianceState().isStrict()))) {
                return;
            }

            while (ooxmlAttributeReader.isElement("recipients")) {
                // Only keyword id 0 is handed to the base reader; every other local name goes to
                // handleUnsupportedElement.
                switch (RECIPIENT_TAGS.getKeywordId(ooxmlAttributeReader.getLocalName())) {
                    case 0:
                        super.readRecipientData(documentReader, odso);
                        break;
                    default:
                        ooxmlAttributeReader.handleUnsupportedElement();
                        break;
                }

            }
        } finally {
            documentReader.popReader();
        }
    }
}
