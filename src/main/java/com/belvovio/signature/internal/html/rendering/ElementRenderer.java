/*
 * Renders one or more HTML documents into a render target under a time limit. The array overload
 * does the work: it checks the page setup, puts a FontFallbackResolver in each document's
 * BorderService slot, builds a DocumentNodeRenderer per document, and passes them all to the first
 * document's RenderService in one call. Its finally block puts the saved services back and
 * finishes the target, even when rendering throws. The other overloads convert a long or String
 * timeout to a Duration, or wrap a single document in a one-element array.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderService;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Duration;
import com.belvovio.signature.internal.html.services.RenderService;

public class ElementRenderer extends DocumentRenderer<com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2>
{
    @Override
    public void render(RenderTarget target, Duration timeout, com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2[] documents)
    {
        // An empty array returns before the page setup is checked and before finishRendering, so
        // the target is left untouched.
        if (documents.length == 0)
        {
            return;
        }
        validatePageSetup(target.getRenderingOptions().getPageSetup());
        BorderService[] tmpBorderService = new BorderService[documents.length];
        com.belvovio.signature.internal.c.a.pd.internal.svgrender2.NodeRenderer[] renderers;
        renderers = new com.belvovio.signature.internal.c.a.pd.internal.svgrender2.NodeRenderer[documents.length];
        try
        {
            // swap in a temporary service for each document; the original is restored afterwards
            for (int i = 0; i < documents.length; i++)
            {
                com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2 document = documents[i];
                // Saves the current BorderService so the finally block can reinstall it; the
                // shared index ties each saved service to its document.
                tmpBorderService[i] = document.getContext().getService(BorderService.class);
                // The cast requires each document's context to be an HtmlBrowsingContext; any
                // other context type throws ClassCastException before rendering starts.
                document.getContext().addService(new com.belvovio.signature.internal.pdf.fontfallback.FontFallbackResolver((com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext)document.getContext()), BorderService.class);
                renderers[i] = new com.belvovio.signature.internal.c.a.pd.internal.svgrender2.DocumentNodeRenderer(document, timeout.getMillis());
            }
            // Only the first document's RenderService is used, and it receives the renderers of
            // every document together.
            documents[0].getContext().getService(RenderService.class).render(this, renderers, target, timeout.getMillis());
        }
        finally
        {
            for (int i = 0; i < documents.length; i++)
            {
                documents[i].getContext().addService(tmpBorderService[i], BorderService.class);
            }
            // Runs after the services are restored, whether rendering succeeded or threw.
            target.finishRendering();
        }
    }

    public void render(RenderTarget target, long timeout, com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2[] documents)
    {
        render(target, Duration.fromMillis(timeout), documents);
    }

    public void render(RenderTarget target, String timeout, com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2[] documents)
    {
        render(target, Duration.parse(timeout), documents);
    }

    @Override
    public void render(RenderTarget target, Duration timeout, com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2 document)
    {
        render(target, timeout, new com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2[] { document });
    }

    public void render(RenderTarget target, long timeout, com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2 document)
    {
        render(target, Duration.fromMillis(timeout), document);
    }

    public void render(RenderTarget target, String timeout, com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2 document)
    {
        render(target, Duration.parse(timeout), document);
    }
}
