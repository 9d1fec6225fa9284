/*
 * Converts every page listed by one OFD document body into a new page of the target document. For
 * each page reference it gathers the template layers and sizes the output page from a bounding
 * box. It then paints the template layers, the page's own content and finally the watermark
 * annotations, in that order, so under the PDF painting model later content lands on top. All
 * lookups go through the shared OfdLoader, whose caches persist across pages.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ofdconverter;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.catalog.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.catalog.LocationReference;
import com.belvovio.signature.internal.c.a.pd.internal.geometry6.PdfUtils;
import com.belvovio.signature.internal.c.a.pd.internal.geometry6.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ofd.DocBody;
import com.belvovio.signature.internal.c.a.pd.internal.page.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class DocumentPageConverter {
    private final DocBody docBody;
    private final OfdLoader loader;

    DocumentPageConverter(OfdLoader loader, DocBody docBody) {
        this.loader = loader;
        this.docBody = docBody;
    }

    final void convert(IDocument document) {
        // The loader caches this per document root, so a later converter for the same root reuses
        // the parsed document.
        Document2 doc = this.loader.getDocument(this.docBody);

        for (LocationReference pageRef : doc.getPages()) {
            // One output page is appended for each page reference, in the order the document lists
            // them.
            Page page = document.getPages().add();
            PageContentBuilder builder = new PageContentBuilder(this.loader, pageRef, this.docBody);
            GenericList layers = builder.getTemplates();
            Page2 backgroundPageRes = null;
            if (layers.size() > 0) {
                // Templates arrive sorted highest z-order first, so the first one's resources
                // become the background input to the bounding box. With no templates, null is
                // passed instead.
                backgroundPageRes = ((PageContentBuilder)layers.get_Item(0)).getResourceSet();
            }

            Rectangle2 pageSize = PdfUtils.getBoundingBox(doc, builder.getResourceSet(), backgroundPageRes);
            // The width and height are taken from the right and top edges of the box, converted by
            // PdfUtils.toPoints.
            page.setPageSize(PdfUtils.toPoints(pageSize.getRight()), PdfUtils.toPoints(pageSize.getTop()));
            Iterator layerIterator = layers.iterator();

            try {
                while (layerIterator.hasNext()) {
                    PageContentBuilder entry = (PageContentBuilder)layerIterator.next();
                    entry.writeContents(pageSize, page);
                }
            } finally {
                if (TypeConverter.isInstanceOf(layerIterator, Disposable.class)) {
                    ((Disposable) layerIterator).dispose();
                }

            }

            // The page's own content is written after all template layers, so it paints over them.
            builder.writeContents(pageSize, page);
            WatermarkDrawer watermarkDrawer = new WatermarkDrawer(this.loader, this.docBody, pageRef);
            // Watermarks are drawn last, above both the templates and the page content.
            watermarkDrawer.drawWatermarks(page, pageSize);
        }
    }
}
