/*
 * Renders one page of the wrapped IDocument into a Page2 through the annotation rendering
 * pipeline. render first checks the count reported for the source handle of the engine document
 * and throws when it is exactly 1; otherwise it sets up an appearance stream handle for the page,
 * turns off text-as-path output, runs DefaultAnnotationRenderer and returns the first result item.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.content3.AnnotationRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.ApsResult;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.PdfAppearanceRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.objectutils.BitmapFactory;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderHandler;
import com.belvovio.signature.internal.c.a.pd.internal.renderer.DefaultAnnotationRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class PageRenderer implements RenderHandler
{
    private IDocument document;

    PageRenderer(IDocument document)
    {
        this.document = document;
    }

    @Override
    public Object render(int pageIndex, Throwable errorHandler)
    {
        if (BitmapFactory.getInfo(document.getEngineDoc().getSource().getHandle()).getCount() == 1)
        {
            throw new CssException(errorHandler);
        }
        else
        {
            // pageIndex goes straight to the page collection, so that collection's range rules
            // apply.
            Page page = document.getPages().get_Item(pageIndex);
            AnnotationRenderer apr = new DefaultAnnotationRenderer();
            // The ApsResult collects the rendered output that is read back below; the next line
            // keeps text as text rather than paths.
            ApsHandle aps = PdfObjectFactory.createApsHandle(document.getEngineDoc(),
                    page.getEnginePage(), new ApsResult());
            ((PdfAppearanceRenderer) aps.getHandler()).setTextAsPath(false);
            // Only item 0 of the result is returned, so the page must produce at least one item.
            return TypeConverter.cast(((ApsResult) apr
                    .process(document.getEngineDoc(), page.getEnginePage(), aps).getResult()).getItems().get_Item(0), Page2.class);
        }
    }
}
