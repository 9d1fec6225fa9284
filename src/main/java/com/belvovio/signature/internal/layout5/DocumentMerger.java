/*
 * Appends the sections of one or more source documents to a destination document. Each source gets
 * its own NodeImporter, and all of them share one static set of import options. Sources are
 * handled in argument order, and within a source the sections keep their order. Each section is
 * cloned into the destination context. A section reporting isFirstSection first has its headers
 * and footers unlinked from earlier destination sections and its section start set to 2. Only then
 * is it appended.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ValueSet;
import java.util.Iterator;

final class DocumentMerger {
    private NodeImporter importer;
    /**
     * Built once at class load and shared by every merger. It keeps headers, footers and text
     * boxes, keeps source list numbering and forces styles to be copied.
     */
    private static ImportFormatOptions importOptions = createImportOptions();

    private DocumentMerger(DocumentBase destination, DocumentBase source) {
        this.importer = new NodeImporter(source, destination, 1, importOptions);
    }

    /**
     * An empty sources array leaves the destination unchanged. A new merger per source means no
     * importer state carries over from one source to the next.
     */
    static void mergeDocuments(Document destination, Document... sources) {
        Document[] sourceArray = sources;
        int count = sources.length;

        for(int i = 0; i < count; ++i) {
            Document source = sourceArray[i];
            DocumentMerger merger;
            (merger = new DocumentMerger(destination, source)).importSections();
        }

    }

    private void importSections() {
        Iterator sectionIterator = this.getSourceDocument().getSections().iterator();

        while(true) {
            while(sectionIterator.hasNext()) {
                Section section = (Section)sectionIterator.next();
                Section importedSection = (Section)this.importer.importNode(section, true);
                if (section.isFirstSection()) {
                    // Runs before the section is appended, so the header and footer types gathered
                    // come only from sections already in the destination.
                    this.linkHeadersFooters(importedSection.getHeadersFooters());
                    importedSection.getPageSetup().setSectionStart(2);
                }

                this.getTargetDocument().appendChild(importedSection);
            }

            return;
        }
    }

    private void linkHeadersFooters(HeaderFooterCollection collection) {
        // A set, so a type that appears in several destination sections is handled once below.
        ValueSet types = new ValueSet<>();
        Iterator sectionIterator = this.getTargetDocument().getSections().iterator();

        Iterator iterator;
        while(sectionIterator.hasNext()) {
            Section section = (Section)sectionIterator.next();

            HeaderFooter headerFooter;
            for(iterator = section.getHeadersFooters().iterator(); iterator.hasNext(); types.add((headerFooter = (HeaderFooter)iterator.next()).getHeaderFooterType())) {
            }
        }

        iterator = types.iterator();

        while(iterator.hasNext()) {
            int type = (Integer)iterator.next();
            boolean isEmpty = true;
            HeaderFooter headerFooter;
            // A type missing from the imported collection, or one whose deep child lookup finds
            // nothing, stays marked empty.
            if ((headerFooter = collection.getByHeaderFooterType(type)) != null && headerFooter.getChild(8, 0, true) != null) {
                isEmpty = false;
            }

            // Unlinking is done for every gathered type, including non-empty ones, so the imported
            // section stops inheriting that header or footer from the section before it.
            collection.linkToPrevious(type, false);
            // Headers and footers that had no paragraph are collapsed after unlinking.
            if (isEmpty) {
                // The lookup result is used without a null check, so this path relies on the
                // collection holding an entry of this type after unlinking.
                PageSetup pageSetup = (headerFooter = collection.getByHeaderFooterType(type)).getParentSection().getPageSetup();
                if (headerFooter.isHeader()) {
                    pageSetup.setHeaderDistance(0.0D);
                } else {
                    pageSetup.setFooterDistance(0.0D);
                }

                headerFooter.getFirstParagraph();
                headerFooter.getFirstParagraph().getParagraphAttributes().set(190, 0);
                headerFooter.getFirstParagraph().getParagraphAttributes().set(130, AttrResolver.DEFAULT_VALUE);
            }
        }

    }

    private Document getSourceDocument() {
        return (Document)this.importer.getContext().getSourceDocument();
    }

    private Document getTargetDocument() {
        return (Document)this.importer.getContext().getDestinationDocument();
    }

    private static ImportFormatOptions createImportOptions() {
        ImportFormatOptions options;
        (options = new ImportFormatOptions()).setIgnoreHeaderFooter(false);
        options.setIgnoreTextBoxes(false);
        options.setKeepSourceNumbering(true);
        options.setForceCopyStyles(true);
        return options;
    }
}
