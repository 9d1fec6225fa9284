/*
 * Builds PDF content for one OFD content source, which is either a page reference or a template
 * layer, and lists the template layers that a page uses. Its resource set is opened lazily through
 * OfdLoader and kept for later calls. writeContents turns each content container of that set into
 * an operator batch on the target page. getTemplates matches the page's template ids against the
 * document's template pages, orders the matches by z-order, and wraps each one in a new builder of
 * the layer kind.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ofdconverter;

import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.DrawObject;
import com.belvovio.signature.internal.c.a.pd.internal.catalog.ContentLayer;
import com.belvovio.signature.internal.c.a.pd.internal.catalog.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.catalog.LocationReference;
import com.belvovio.signature.internal.c.a.pd.internal.content4.ContainerObject;
import com.belvovio.signature.internal.c.a.pd.internal.geometry6.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ofd.DocBody;
import com.belvovio.signature.internal.c.a.pd.internal.page.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.page.Template;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Comparer2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

class PageContentBuilder {
    /**
     * Only the page constructor sets this field, and only the template constructor sets layer.
     */
    private LocationReference location;
    private ContentLayer layer;
    private DocBody docBody;
    private OfdLoader loader;
    private Page2 resourceSet;

    /**
     * Opens the resource set on first use and reuses it afterwards. A null result is not
     * remembered, so it is retried on the next call.
     */
    final Page2 getResourceSet() {
        if (this.resourceSet != null) {
            return this.resourceSet;
        } else {
            if (this.location != null) {
                this.resourceSet = this.loader.getPageResources(this.docBody, this.location);
            }

            if (this.layer != null) {
                this.resourceSet = this.loader.getTemplateResources(this.docBody, this.layer);
            }

            return this.resourceSet;
        }
    }

    PageContentBuilder(OfdLoader loader, LocationReference location, DocBody docBody) {
        this.loader = loader;
        this.location = location;
        this.docBody = docBody;
    }

    PageContentBuilder(OfdLoader loader, ContentLayer layer, DocBody docBody) {
        this.loader = loader;
        this.layer = layer;
        this.docBody = docBody;
    }

    final void writeContents(Rectangle2 pageBox, Page page) {
        // Each container gets its own ContentWriter and operator batch, and the batches are
        // appended to the page contents in container order.
        for (ContainerObject contentLayer : this.getResourceSet().getContents()) {
            // The container's draw-object reference is resolved in the public resource table; the
            // result is null when there is none.
            DrawObject multiMedia = this.loader.getResourceEntry(this.docBody, contentLayer.getDrawObjectRef());
            ContentWriter writer = new ContentWriter(this.loader, this.docBody, page.getResources(), pageBox, multiMedia);
            Object[] streams = contentLayer.getObjects();
            int count = streams.length;

            for (int index = 0; index < count; ++index) {
                Object obj = streams[index];
                writer.writeObject(page, obj);
            }

            page.getContents().add(writer.getOperators());
        }

    }

    /**
     * Every template page whose id matches a referenced template is added, so a template
     * referenced twice appears twice.
     */
    final GenericList<PageContentBuilder> getTemplates() {
        GenericList contentLayers = new GenericList();
        final Document2 document = this.loader.getDocument(this.docBody);

        for (Template template : this.getResourceSet().getTemplates()) {
            for (ContentLayer contentLayer : document.getCommonData().getTemplatePages()) {
                // Ids are compared as unsigned 32-bit values
                if ((contentLayer.getId() & 0xffffffffL) == (template.getTemplateId() & 0xffffffffL)) {
                    contentLayers.addItem(contentLayer);
                }
            }
        }

        // compareByZOrder puts x after y whenever x's z-order is not greater than y's, so for
        // example z-orders 1, 3, 2 sort to 3, 2, 1.
        contentLayers.sort(new Comparer2<ContentLayer>() {
            public String getDescription() {
                return "Aspose.Pdf.OFD.Converters.PageConverter.CompareByZOrder(Aspose.Pdf.Ofd.Models.Documents.OfdTemplatePageRef,Aspose.Pdf.Ofd.Models.Documents.OfdTemplatePageRef)";
            }

            @Override
            public int compare(ContentLayer x, ContentLayer y) {
                int result = PageContentBuilder.compareByZOrder(x, y);
                return result;
            }
        });
        GenericList contentLayers1 = new GenericList();
        Iterator iterator = contentLayers.iterator();

        try {
            while (iterator.hasNext()) {
                ContentLayer contentLayer = (ContentLayer) iterator.next();
                // Each matched layer becomes a builder of the template kind that shares this
                // loader and document body.
                contentLayers1.addItem(new PageContentBuilder(this.loader, contentLayer, this.docBody));
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        return contentLayers1;
    }

    private static int compareByZOrder(ContentLayer x, ContentLayer y) {
        // Never returns 0: equal z-orders also report x after y.
        return x.getZOrder() <= y.getZOrder() ? 1 : -1;
    }


}
