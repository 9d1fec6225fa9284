/*
 * Renders EPUB packages to an IDevice by turning each package's XHTML and SVG items into rendering
 * sources and rendering them all in one call. For each stream the private render creates a host
 * HTMLDocument and registers an le message handler on its network service. It then reads the
 * package with package_.lI through that context and collects items with addDocumentSources, which
 * wraps a package's first and last sources with the handler. When a section yields a nav element,
 * the nav document is fetched and placed as a template in the head of the last collected document.
 * The configuration's lf service then renders the combined list, and the device is flushed and
 * everything disposed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.html.Configuration;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTemplateElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.MessageHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.services.INetworkService;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10j;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5f;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l7k;

import java.io.InputStream;
import java.util.Iterator;

/**
 * Provides simplified EPUB document rendering service
 */
public class EpubRenderer extends Renderer<Stream> {

    /**
     * Listed in the order the switch in addDocumentSources uses: result 0 goes to convertXHTML,
     * result 1 to convertSVG, and any other result adds nothing.
     */
    private static final com.belvovio.signature.internal.c.a.pd.internal.l89u.lh contentTypes = new com.belvovio.signature.internal.c.a.pd.internal.l89u.lh("application/xhtml+xml", "image/svg+xml");

    public void render(IDevice device, InputStream documents) {
        render(device, new com.belvovio.signature.internal.c.a.pd.internal.l38n.lI(documents));
    }

    /**
     * Array overload that every Renderer convenience method ends in; each call renders with a new
     * default Configuration.
     */
    public void render(IDevice device, l10j culture, Stream... documents) {
        render(device, new Configuration(), culture.l0if(), documents);
    }

    @Override
    public void render(IDevice device, l10j culture, Stream document) {
        throw new l7k();
    }

    public final void render(IDevice device, Stream document, Configuration configuration) {
        render(device, document, configuration, l10j.lj.l0if());
    }

    public final void render(IDevice device, Stream document, Configuration configuration, l10j culture) {
        render(device, configuration, culture.l0if(), document);
    }

    public final void render(IDevice device, IGenericList<Stream> documents, Configuration configuration) {
        render(device, documents, configuration, l10j.lj.l0if());
    }

    public final void render(IDevice device, IGenericList<Stream> documents, Configuration configuration, l10j culture) {
        Stream[] list = new Stream[documents.size()];
        documents.copyToTArray(list, 0);
        render(device, configuration, culture.l0if(), list);
    }

    private void render(IDevice device, Configuration configuration, l10j culture, Stream... documents) {
        // With no streams nothing is validated, loaded or flushed.
        if (documents.length == 0) {
            return;
        }

        validatePageSetup(device.getOptions().getPageSetup());
        // Sources from all streams accumulate here in input order, so one render call covers every
        // package; the finally block disposes each entry.
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t<com.belvovio.signature.internal.c.a.pd.internal.l42f.lf> sources = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t<com.belvovio.signature.internal.c.a.pd.internal.l42f.lf>();

        // Kept for disposal in the finally block; slots left null when loading throws early are
        // skipped there.
        Document[] epubDocuments = new Document[documents.length];

        try {
            for (int i = 0; i < documents.length; i++) {
                epubDocuments[i] = new HTMLDocument(l10l.lI, l10l.lI, configuration);
                final com.belvovio.signature.internal.c.a.pd.internal.html.lj context = epubDocuments[i].getBrowsingContext();
                Stream epubDocument = documents[i];
                com.belvovio.signature.internal.c.a.pd.internal.l38h.lt package_ = new com.belvovio.signature.internal.c.a.pd.internal.l38h.lt();

                // The handler is built around the package and put on this context's handler list
                // before package_.lI reads the stream, and stays there while the items and the nav
                // document are requested; it is removed at the end of the iteration.
                le epubMessageHandler = new le(package_);
                context.getService(INetworkService.class).getMessageHandlers().addItem(epubMessageHandler);
                package_.lI(epubDocument, context);

                // The handler goes along so the first and last items of this package can be
                // wrapped with it.
                addDocumentSources(context, package_, sources, epubMessageHandler, culture.l0if());
                com.belvovio.signature.internal.c.a.pd.internal.l38h.lb.lI navElement = getNavElement(package_);

                if (navElement != null) {
                    RequestMessage request = new RequestMessage(navElement.lf());
                    ResponseMessage response = context.getNetwork().send(request);
                    try {
                        Document nav = context.lf().lI(response);
                        try {
                            if (nav.getDocumentElement() != null) {
                                // The nav is attached to the last source collected so far: this
                                // package's last item when it produced one, otherwise an earlier
                                // package's last document; with sources still empty the index is
                                // -1.
                                Document lastDoc = sources.get_Item(sources.size() - 1).lI();

                                Element head = lastDoc.querySelector("head");
                                if (head == null) {
                                    head = lastDoc.createElementNS(com.belvovio.signature.internal.c.a.pd.internal.html.dom.lf.le.lI, "head");
                                    lastDoc.getDocumentElement().appendChild(head);
                                }

                                // The nav root is appended into the template content and the nav's
                                // base URI is kept in a BaseUrl attribute, before the nav document
                                // itself is disposed below.
                                HTMLTemplateElement nav_template = (HTMLTemplateElement) lastDoc.createElementNS(com.belvovio.signature.internal.c.a.pd.internal.html.dom.lf.le.lI, "template");
                                nav_template.getContent().appendChild(nav.getDocumentElement());
                                nav_template.setAttribute("BaseUrl", nav.getBaseURI());
                                head.appendChild(nav_template);
                            }
                        } finally {
                            // The nav document is disposed before its response, and both are
                            // disposed even when attaching fails.
                            if (nav != null) {
                                nav.dispose();
                            }
                        }
                    } finally {
                        if (response != null) {
                            response.dispose();
                        }
                    }
                }

                context.getService(INetworkService.class).getMessageHandlers().removeItem(epubMessageHandler);
            }

            // All packages render in one call, through the lf service taken from the Configuration
            // rather than from a host context.
            com.belvovio.signature.internal.c.a.pd.internal.html.services.lf service = configuration.getService(com.belvovio.signature.internal.c.a.pd.internal.html.services.lf.class);
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10j cultureValue = culture.l0if();
            service.lI(
                    this,
                    sources.toArray(new com.belvovio.signature.internal.c.a.pd.internal.l42f.lf[0]),
                    device,
                    cultureValue);
        } finally {
            // Flushing happens even when loading or rendering throws, and before the sources and
            // host documents are disposed.
            device.flush();
            {
                Iterator tempVar = sources.iterator();
                try {
                    while (tempVar.hasNext()) {
                        ((com.belvovio.signature.internal.c.a.pd.internal.l42f.lf) tempVar.next()).dispose();
                    }
                } finally {
                    if (com.belvovio.signature.internal.c.a.pd.internal.l89u.lb.lf(tempVar, l5f.class)) {
                        ((l5f) tempVar).dispose();
                    }
                }
            }
            for (Document epubDocument : epubDocuments) {
                if (epubDocument != null) {
                    epubDocument.dispose();
                }
            }
        }
    }

    /**
     * Returns the ld() result of the first section that has one, or null; sections are read in
     * package order.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.l38h.lb.lI getNavElement(com.belvovio.signature.internal.c.a.pd.internal.l38h.lt package_) {
        Iterator sections = package_.lf().iterator();
        try {
            while (sections.hasNext()) {
                com.belvovio.signature.internal.c.a.pd.internal.l38h.lb.lI nav = ((com.belvovio.signature.internal.c.a.pd.internal.l38h.lb) sections.next()).ld();
                if (nav != null) {
                    return nav;
                }
            }

            return null;
        } finally {
            if (com.belvovio.signature.internal.c.a.pd.internal.l89u.lb.lf(sections, l5f.class)) {
                ((l5f) sections).dispose();
            }
        }
    }

    /**
     * Keeps item order across sections. With items [a, b, c] this appends [lI(a), b, lb(c)] to
     * sources; with a single item a, both wraps hit index 0, giving lb(lI(a)), the shape
     * MhtmlRenderer gives each document; a package with no XHTML or SVG items adds nothing.
     */
    private void addDocumentSources(com.belvovio.signature.internal.c.a.pd.internal.html.lj context, com.belvovio.signature.internal.c.a.pd.internal.l38h.lt package_, com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t<com.belvovio.signature.internal.c.a.pd.internal.l42f.lf> sources, MessageHandler epubMessageHandler,
                                    com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10j culture) {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t<com.belvovio.signature.internal.c.a.pd.internal.l42f.lf> items = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t<com.belvovio.signature.internal.c.a.pd.internal.l42f.lf>();
        Iterator sections = package_.lf().iterator();
        try {
            while (sections.hasNext()) {
                for (com.belvovio.signature.internal.c.a.pd.internal.l38h.lb.lI item : ((com.belvovio.signature.internal.c.a.pd.internal.l38h.lb) sections.next()).lu()) {
                    // The string matched against contentTypes comes from l10l.lI applied to
                    // item.lj() and l66k.lh.lt().
                    String contentType = com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lI(item.lj(), com.belvovio.signature.internal.c.a.pd.internal.l66k.lh.lt());
                    switch (contentTypes.lI(contentType)) {
                        case 0:
                            items.addItem(convertXHTML(item, context, culture.l0if()));
                            break;
                        case 1:
                            items.addItem(convertSVG(item, context));
                            break;
                    }
                }
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.pd.internal.l89u.lb.lf(sections, l5f.class)) {
                ((l5f) sections).dispose();
            }
        }

        // The lb wrap reads the last entry after the lI wrap is stored, which is what nests them
        // when both are index 0.
        if (items.size() != 0) {
            items.set_Item(0, new com.belvovio.signature.internal.c.a.pd.internal.l42f.lI(items.get_Item(0), epubMessageHandler));
            items.set_Item(items.size() - 1, new com.belvovio.signature.internal.c.a.pd.internal.l42f.lb(items.get_Item(items.size() - 1), epubMessageHandler));
        }

        sources.addRange(items);
    }

    /**
     * Fetches item.lf() through the context's network and parses the response with
     * context.lf().lI; a result that is not an SVGDocument fails the cast with ClassCastException.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.l42f.lf convertSVG(com.belvovio.signature.internal.c.a.pd.internal.l38h.lb.lI item, com.belvovio.signature.internal.c.a.pd.internal.html.lj context) {
        RequestMessage request = new RequestMessage(item.lf());
        ResponseMessage response = context.getNetwork().send(request);
        SVGDocument svgDoc = (SVGDocument) context.lf().lI(response);
        com.belvovio.signature.internal.c.a.pd.internal.l40t.lf.lI().lI(com.belvovio.signature.internal.c.a.pd.internal.l40t.lf.lI().lf(this), svgDoc);
        return new com.belvovio.signature.internal.c.a.pd.internal.l42f.ld(svgDoc);
    }

    /**
     * Same fetch and parse as convertSVG, but the result is cast to HTMLDocument and given an
     * l48v.lI bound to its own context under the l48t.lI key, as HtmlRenderer and MhtmlRenderer do
     * before an l42f.lt wrap.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.l42f.lf convertXHTML(com.belvovio.signature.internal.c.a.pd.internal.l38h.lb.lI item, com.belvovio.signature.internal.c.a.pd.internal.html.lj context, com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10j culture) {
        RequestMessage request = new RequestMessage(item.lf());
        ResponseMessage response = context.getNetwork().send(request);
        HTMLDocument xhtmlDoc = (HTMLDocument) context.lf().lI(response);
        xhtmlDoc.getContext().addService(new com.belvovio.signature.internal.c.a.pd.internal.l48v.lI((com.belvovio.signature.internal.c.a.pd.internal.html.lj) xhtmlDoc.getContext()), com.belvovio.signature.internal.c.a.pd.internal.l48t.lI.class);
        return new com.belvovio.signature.internal.c.a.pd.internal.l42f.lt(xhtmlDoc, culture.l0if());
    }
}
