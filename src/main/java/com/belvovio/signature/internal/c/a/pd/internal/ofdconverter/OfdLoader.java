/*
 * Loads an OFD package from a stream and drives its conversion into a target document, while
 * serving as the shared lookup service for the converters. load creates a loader, converts each
 * document body listed in the root OFD.xml entry, and disposes the loader even if conversion
 * fails. Parsed documents, public and document resource tables, annotation lists and fonts are
 * cached in dictionaries keyed by document root, so repeated lookups reuse them. Page and template
 * resources are reopened on every call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ofdconverter;

import com.belvovio.signature.internal.c.a.pd.Font;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.OfdLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.annotation2.PageAnnots;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.DrawObject;
import com.belvovio.signature.internal.c.a.pd.internal.pages3.PageList;
import com.belvovio.signature.internal.c.a.pd.internal.pages3.PageLocation;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentLocation;
import com.belvovio.signature.internal.c.a.pd.internal.catalog.ContentLayer;
import com.belvovio.signature.internal.c.a.pd.internal.catalog.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.catalog.LocationReference;
import com.belvovio.signature.internal.c.a.pd.internal.geometry6.PdfUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ofd.DocBody;
import com.belvovio.signature.internal.c.a.pd.internal.ofd.OfdDocument;
import com.belvovio.signature.internal.c.a.pd.internal.page.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.resources3.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.resources3.MultiMedia;
import com.belvovio.signature.internal.c.a.pd.internal.resources3.Resources2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;

public class OfdLoader implements Disposable {
    private final DocumentLocation location;
    private final Dictionary2<String, Document2> documentCache = new Dictionary2<>();
    private final Dictionary2<String, Resources2> resourceCache = new Dictionary2<>();
    /**
     * Holds the tables loaded from each document's document-resource list, which getImageTable and
     * readResource use, keyed by document root.
     */
    private final Dictionary2<String, Resources2> fontTableCache = new Dictionary2<>();
    /**
     * Caches the annotation list per document root. It also stores null when a document has none,
     * so the absent case is remembered too.
     */
    private final Dictionary2<String, PageList> annotationCache = new Dictionary2<>();
    /**
     * Keyed by the document root followed by the font id text (see loadFont).
     */
    private final Dictionary2<String, Font> fontCache = new Dictionary2<>();

    OfdLoader(Stream stream) {
        this.location = DocumentLocation.fromStream(stream);
    }

    /**
     * The finally block releases the package location even when conversion throws.
     */
    public static void load(IDocument pdfDocument, Stream stream, OfdLoadOptions options) {
        OfdLoader loader = new OfdLoader(stream);
        try {
            loader.convertPages(pdfDocument);
        }
        finally {
            loader.dispose();
        }
    }

    final OfdDocument getDocumentEntry() {
        // Opens the fixed root entry of the package; its page list names each document body to
        // convert.
        return OfdDocument.open(this.location, "OFD.xml");
    }

    public final Document2 getDocument(DocBody pageRef) {
        final Document2[] document = new Document2[1];
        if (this.documentCache.tryGetValue(pageRef.getDocRoot(), document)) {
            return document[0];
        }
        else {
            // On a cache miss, the document at the body's root path is parsed and stored for later
            // calls with the same root.
            document[0] = Document2.open(this.location, pageRef.getDocRoot());
            this.documentCache.set_Item(pageRef.getDocRoot(), document[0]);
            return document[0];
        }
    }

    public final Page2 getPageResources(DocBody docBody, LocationReference pageRef) {
        // Not cached, so each call opens the page description from the package again.
        return Page2.open(this.location, pageRef.getLocation(), docBody.getDocRoot());
    }

    final Page2 getTemplateResources(DocBody docBody, ContentLayer pageRef) {
        return Page2.open(this.location, pageRef.getLocation(), docBody.getDocRoot());
    }

    final Resources2 getResourceTable(DocBody docBody) {
        String cacheKey = docBody.getDocRoot();
        final Resources2[] resources = new Resources2[1];
        if (this.resourceCache.tryGetValue(cacheKey, resources)) {
            return resources[0];
        }
        else {
            Document2 doc = this.getDocument(docBody);
            // The table comes from the first entry of the public resource list in the common data.
            // When that data or list is missing, or the list is empty, null is returned and
            // nothing is cached, so the next call looks again.
            if (doc.getCommonData() != null && doc.getCommonData().getPublicResources() != null) {
                String[] resLoc = doc.getCommonData().getPublicResources();
                int length = resLoc.length;
                int index = 0;
                // Only the first listed resource file is loaded
                if (index < length) {
                    String s = resLoc[index];
                    resources[0] = Resources2.open(this.location, s, docBody.getDocRoot());
                    this.resourceCache.set_Item(cacheKey, resources[0]);
                }
            }
            return resources[0];
        }
    }

    /**
     * res is a one-element array holding the draw-object id. A null entry, or a missing public
     * resource table, gives null.
     */
    final DrawObject getResourceEntry(DocBody docBody, Long res[]) {
        if (res[0] == null) {
            return null;
        }
        else {
            Resources2 resourceTable = getResourceTable(docBody);
            return resourceTable == null ? null : resourceTable.getDrawObject(res[0].longValue());
        }
    }

    /**
     * Follows the same pattern as getResourceTable but reads the document resource list into its
     * own cache, so the two tables stay separate.
     */
    final Resources2 getImageTable(DocBody docBody) {
        String cacheKey = docBody.getDocRoot();
        final Resources2[] resources = new Resources2[1];
        if (this.fontTableCache.tryGetValue(cacheKey, resources)) {
            return resources[0];
        }
        else {
            Document2 doc = this.getDocument(docBody);
            if (doc.getCommonData() != null && doc.getCommonData().getDocumentResources() != null) {
                String[] resLoc = doc.getCommonData().getDocumentResources();
                int length = resLoc.length;
                int index = 0;
                // Only the first listed resource file is loaded
                if (index < length) {
                    String s = resLoc[index];
                    resources[0] = Resources2.open(this.location, s, docBody.getDocRoot());
                    this.fontTableCache.set_Item(cacheKey, resources[0]);
                }
            }
            return resources[0];
        }
    }

    /**
     * Copies a multimedia resource, found by id in the document resource table, into a memory
     * stream, and returns null if the id has no entry. The source stream is disposed after
     * copying, so the caller holds only the in-memory copy.
     */
    public final Stream readResource(DocBody docBody, long resId) {
        Resources2 resTable = this.getImageTable(docBody);

        MultiMedia multiMedia = resTable.getMultiMedia(resId);
        if (multiMedia == null) {
            return null;
        }
        else {
            MemoryStream2 memoryStream = new MemoryStream2();
            Stream resourceStream = this.buildResourcePath(docBody, resTable, multiMedia);
            try {
                resourceStream.copyTo(memoryStream);
            }
            finally {
                if (resourceStream != null) {
                    resourceStream.dispose();
                }
            }
            return memoryStream;
        }
    }

    /**
     * Resolves the file relative to the document root's folder. For example, with a root directory
     * of "Doc_0", base location "Res" and file name "a.png", the path becomes "Doc_0/Res/a.png".
     */
    final Stream buildResourcePath(final DocBody docBody, Resources2 resources, MultiMedia multiMedia) {
        String path = StringHelper.concat(new Object[] {
                PathHelper.getDirectoryName(docBody.getDocRoot()),
                Character.valueOf('/'),
                resources.getBaseLocation(),
                Character.valueOf('/'),
                multiMedia.getFileName() });
        return PdfUtils.findResourceByPath(this.location, path).openStream();
    }

    /**
     * Finds one page's annotation file. The document's annotation list is loaded once per root,
     * then its page entries are scanned by id and the first match is loaded. Having no list or no
     * match gives null.
     */
    public final PageAnnots getTemplateData(DocBody docBody, LocationReference pageRef) {
        Document2 doc = this.getDocument(docBody);

        PageList[] loadedAnnotations = new PageList[1];
        if (!this.annotationCache.tryGetValue(docBody.getDocRoot(), loadedAnnotations)) {
            // A null or empty annotation path leaves the slot null, and that null is still cached
            // below.
            if (!StringHelper.isNullOrEmpty(doc.getAnnotations())) {
                loadedAnnotations[0] = PageList.load(this.location, doc.getAnnotations(), docBody.getDocRoot());
            }
            this.annotationCache.set_Item(docBody.getDocRoot(), loadedAnnotations[0]);
        }
        if (loadedAnnotations[0] == null) {
            return null;
        }
        else {
            for (PageLocation page : loadedAnnotations[0].getPages()) {
                // Both ids are masked to unsigned 32-bit values before comparing, so an id of -1
                // matches 4294967295.
                if ((page.getPageId() & 0xffffffffL) == (pageRef.getId() & 0xffffffffL)) {
                    return PageAnnots.loadFrom(this.location, page.getFileLoc(), docBody.getDocRoot(), doc.getAnnotations());
                }
            }
            return null;
        }
    }

    public final Font getFont(DocBody docBody, long fontId) {
        // Passes a fixed default family name on to loadFont.
        return this.loadFont(docBody, fontId, "SimSun");
    }

    final Font loadFont(DocBody docBody, long fontId, String defaultFontFamily) {
        // The key is the root path followed directly by the id as unsigned text; for example, root
        // "Doc_0/Document.xml" and id 3 give "Doc_0/Document.xml3".
        String cacheKey = StringHelper.concat(new String[] {
                docBody.getDocRoot(),
                UInt32Helper.formatValue(fontId) });
        final Font[] font = new Font[1];
        if (this.fontCache.tryGetValue(cacheKey, font)) {
            return font[0];
        }
        else {
            Resources2 resources = this.getResourceTable(docBody);
            Font2[] pdfFont = new Font2[1];
            // Fonts are looked up by id in the public resource table. An unknown id returns null
            // and is not cached.
            if (!resources.getFontsById().tryGetValue(Long.valueOf(fontId), pdfFont)) {
                return null;
            }
            else {
                font[0] = PdfUtils.loadFont(this.location, docBody, pdfFont[0], defaultFontFamily);
                this.fontCache.set_Item(cacheKey, font[0]);
                return font[0];
            }
        }
    }

    final void convertPages(IDocument pdfDocument) {
        // Each document body listed in OFD.xml gets its own converter; all of them share this
        // loader and its caches, and they append to the same target document.
        for (DocBody page : this.getDocumentEntry().getPages()) {
            DocumentPageConverter pageConverter = new DocumentPageConverter(this, page);
            pageConverter.convert(pdfDocument);
        }
    }

    @Override
    public final void dispose() {
        // Releases the package location that every open call above reads from.
        this.location.dispose();
    }
}
