/*
 * Reads the section-property child elements that the base reader leaves to readOtherElement,
 * choosing a reader by the element's keyword table index. Revision changes are handed to the
 * RevisionMarkWriter, so setHandler must run before any sectPrChange is read.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class SectionPropertiesHandler extends SectionPropertiesReader {
    private RevisionMarkWriter handler;
    private static final KeywordTable knownChildNames = new KeywordTable("headerReference", "footerReference", "footnotePr", "endnotePr", "sectPrChange");

    final void setHandler(RevisionMarkWriter handler) {
        this.handler = handler;
    }

    @Override
    protected final void readOtherElement(String localName, DocumentBuilderBase builder, SectionProperties sectionProperties, boolean ignoredCol, boolean isOdt) throws Exception {
        // Cases follow the table order: headerReference, footerReference, footnotePr, endnotePr,
        // sectPrChange. Any other lookup result matches no case.
        switch (knownChildNames.lookup(localName)) {
            case 0: 
            case 1: {
                // Header and footer references are skipped when ignoredCol or isOdt is set.
                if (ignoredCol || isOdt) break;
                HeaderReferenceReader.readHeaderReference(builder);
                break;
            }
            case 2: 
            case 3: {
                // Requires the builder to be a WordmlDocumentReader; otherwise the cast throws
                // ClassCastException.
                NotePropertiesReader.readNoteProperties((WordmlDocumentReader)builder, localName, sectionProperties);
                break;
            }
            case 4: {
                this.handler.process(builder, sectionProperties);
            }
        }
    }
}
