/*
 * Writes an EPUB 2.0 OPF package document: metadata from the document's built-in properties, a
 * manifest with the NCX file and every spine and manifest resource, a spine of item references,
 * and an optional cover guide. write drives the sequence. buildIdMap must run before the manifest
 * and spine are written, because both resolve identifiers through idMap. Manifest items and spine
 * itemrefs resolve the same URI through the same map, so each itemref points at a manifest item
 * id.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DateConverter;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ItemArrayList;
import com.belvovio.signature.internal.document.layout.internal.ItemCollection;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class OpfPackageWriter extends EpubPackageWriter {
    /**
     * Iterated three times (buildIdMap, writeManifestItems, writeSpine), so the Iterable must
     * yield the same items on each pass.
     */
    private Iterable<ExternalResource> spineItems;
    private Iterable<ExternalResource> manifestItems;
    private boolean hasCover;
    private String uniqueId;
    /**
     * Null until buildIdMap runs; resolveId then falls back to the raw URI.
     */
    private ExtensionList<String> idMap;

    OpfPackageWriter(String baseName, SaveContext saveContext, Iterable<ExternalResource> spineItems,
                     Iterable<ExternalResource> manifestItems, boolean hasCover, String uniqueId)
            throws Exception {
        super(EpubPackageWriter.getOpfFileName(baseName), baseName, saveContext);
        this.spineItems = spineItems;
        this.manifestItems = manifestItems;
        this.hasCover = hasCover;
        this.uniqueId = uniqueId;
    }

    /**
     * Metadata comes first in the package, and idMap must be built before writeManifest and
     * writeSpine resolve ids.
     */
    final void write() {
        writeStartDocument();

        writeStartElement("package");
        writeAttribute("xmlns", "http://www.idpf.org/2007/opf");
        writeAttribute("version", "2.0");
        // Must equal the id attribute that writeMetadata gives the dc:identifier element.
        writeAttribute("unique-identifier", "uid");

        writeMetadata();
        buildIdMap();
        writeManifest();
        writeSpine();
        writeGuide();

        writeEndDocument();
    }

    private void writeMetadata() {
        writeStartElement("metadata");
        writeAttribute("xmlns:opf", "http://www.idpf.org/2007/opf");
        writeAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");

        writeElementString("dc:title", titleOrDefault(getDocument().getBuiltInDocumentProperties().getTitle()));
        writeAuthors();
        writeElementString("dc:publisher", getDocument().getBuiltInDocumentProperties().getCompany());

        RevisionDate created = getDocument().getBuiltInDocumentProperties().getCreatedRevisionDate();
        // Creation and modification dates are written as year-month-day with no time part.
        writeAttributedElement("dc:date", "opf:event", "creation", created.format("yyyy-MM-dd"));

        RevisionDate modified = getDocument().getBuiltInDocumentProperties().getModifiedRevisionDate();
        writeAttributedElement("dc:date", "opf:event", "modification", modified.format("yyyy-MM-dd"));

        if (getHtmlOptions().isPublicationDateExported()) {
            // The publication date is the current time at export, not a stored property, and is
            // only written when the option is on.
            RevisionDate published = DateConverter.getNow().toRevisionDate();
            writeAttributedElement("dc:date", "opf:event", "publication", published.format("yyyy-MM-dd"));
        }

        writeElementString("dc:subject", getDocument().getBuiltInDocumentProperties().getSubject());
        writeElementString("dc:description", getDocument().getBuiltInDocumentProperties().getComments());
        writeAttributedElement("dc:identifier", "id", "uid", this.uniqueId);
        writeElementString("dc:language", getDocumentLanguage());

        // When the option is on, a fixed generator name is written both as a contributor with role
        // bkp and as a generator meta entry.
        if (getHtmlOptions().getExportGeneratorName()) {
            writeAttributedElement("dc:contributor", "opf:role", "bkp", "Aspose.Words for Java 23.6.0");
            writeMeta("generator", "Aspose.Words for Java 23.6.0");
        }

        writeEndElement();
    }

    private void writeManifest() {
        writeStartElement("manifest");
        // The NCX entry comes first under the literal key ncx, which writeSpine resolves again for
        // the toc attribute.
        writeItem("ncx", getNcxFileName(getBaseName(), true), "application/x-dtbncx+xml");
        writeManifestItems();
        writeEndElement();
    }

    private void writeSpine() {
        writeStartElement("spine");
        writeAttribute("toc", resolveId("ncx"));

        for (ExternalResource item : spineItems) {
            writeItemRef(item.getUri());
        }

        writeEndElement();
    }

    private void writeGuide() {
        // The guide, with its fixed cover page reference, is written only when hasCover is true;
        // otherwise nothing is emitted.
        if (this.hasCover) {
            writeStartElement("guide");
            writeEmptyElementWithAttributes("reference", "href", "cover/cover-page.html", "type", "cover", "title",
                    "Cover");
            writeEndElement();
        }
    }

    private void writeManifestItems() {
        // Spine resources go into the manifest as well, so every itemref written later has a
        // matching item; each item uses its URI as href and, through resolveId, as id.
        for (ExternalResource item : spineItems) {
            writeItemFor(item);
        }
        for (ExternalResource item : manifestItems) {
            writeItemFor(item);
        }
    }

    private void writeItem(String id, String href, String mediaType) {
        writeStartElement("item");
        writeAttribute("id", resolveId(id));
        writeAttribute("href", href);
        writeAttribute("media-type", mediaType);
        closeEmptyElement();
    }

    private void writeItemRef(String id) {
        writeStartElement("itemref");
        writeAttribute("idref", resolveId(id));
        closeEmptyElement();
    }

    private void writeItemFor(ExternalResource resource) {
        writeItem(resource.getUri(), resource.getUri(), resource.getContentType());
    }

    // Maps every resource URI (and "ncx") to an identifier usable in the package document.
    private void buildIdMap() {
        ItemCollection idSet = new ItemArrayList();
        idSet.add("ncx");
        for (ExternalResource item : this.spineItems) {
            idSet.add(item.getUri());
        }
        for (ExternalResource item : this.manifestItems) {
            idSet.add(item.getUri());
        }
        this.idMap = createUniqueIds(idSet);
    }

    /**
     * Returns the mapped id, or the input unchanged when the map is not built yet or has no entry
     * for it.
     */
    private String resolveId(String uri) {
        if (this.idMap != null) {
            String value = this.idMap.get(uri);
            if (value != null) {
                return value;
            }
        }
        return uri;
    }

    private void writeAuthors() {
        String author = getDocument().getBuiltInDocumentProperties().getAuthor();
        // The author string is split on semicolons and each part trimmed, so x; y yields two
        // dc:creator elements with role aut, holding x and y.
        String[] authorArray = StringUtil.split(author, ';');
        for (String item : authorArray) {
            writeAttributedElement("dc:creator", "opf:role", "aut", StringUtil.trim(item));
        }
    }
}
