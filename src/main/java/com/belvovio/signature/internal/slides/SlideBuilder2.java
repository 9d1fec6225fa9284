/*
 * Converts a PDF document into presentation slides. When the first page is a PdfPageInfo, its
 * content size sets the presentation's slide size. Each page then goes through one shared
 * ContentInterpreter, and a new empty slide is appended. The page's shapes and text objects are
 * added in their combined order, followed by every text-box run. The slides are returned in page
 * order.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.ContentInterpreter;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.ContentResult;
import com.belvovio.signature.internal.c.a.s.internal.shading.RunCollection;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PdfDocument;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PdfPageInfo;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

class SlideBuilder2
{
    public static ISlide[] createSlides(final IPresentation presentation, PdfDocument document)
    {
        List<ISlide> slides = new List<>();

        int pageCount = document.getPageCount();

        // With no pages, or a first page of another type, the slide size is left unchanged.
        if (pageCount > 0 && TypeHelper.isInstance(document.getPages().getItems().get_Item(0), PdfPageInfo.class))
        {
            PdfPageInfo pageInfo = (PdfPageInfo) document.getPages()
                                                         .getItems()
                                                         .get_Item(0);

            presentation.getSlideSize()
                        .setSize(pageInfo.getContents()
                                         .getWidth(), pageInfo.getContents()
                                                        .getHeight(), 0);
        }

        ContentInterpreter interpreter = new ContentInterpreter();

        // Every page is cast to PdfPageInfo without a check, so a page of another type throws
        // ClassCastException.
        for (int i = 0; i < pageCount; i++)
        {
            ContentResult contentResult = interpreter.processPage((PdfPageInfo) document.getPages()
                                                                                         .getItems()
                                                                                         .get_Item(i));

            // The slide is appended to the presentation before any content is placed on it.
            ISlide slide = addSlide(presentation);

            // j and k are cursors into the shape list and the text-object list; each only moves
            // forward when its item is added.
            int j = 0;

            int k = 0;

            // Merges the two lists by step number: at each step, a shape whose getIndex equals the
            // step wins, else a text object whose getLineStyle does. For example, shapes numbered
            // 0 and 2 and a text object numbered 1 are added as shape, text, shape. An item whose
            // number never equals a step is not added, and because its cursor stays on it, the
            // rest of its list is skipped too.
            for (int orderNumber = 0; orderNumber < contentResult.getTextObjects()
                                                                 .size() + contentResult.getShapes()
                                                                                        .size(); orderNumber++)
            {
                if (j < contentResult.getShapes()
                                     .size() && contentResult.getShapes()
                                                             .get_Item(j)
                                                             .getIndex() == orderNumber)
                {
                    SlideSignatureRenderer.addImageFrame(slide, contentResult.getShapes()
                                                                             .get_Item(j++));
                }
                else if (k < contentResult.getTextObjects()
                                          .size() && contentResult.getTextObjects()
                                                                  .get_Item(k)
                                                                  .getLineStyle() == orderNumber)
                {
                    SlideSignatureRenderer.addRenderedShape(slide, contentResult.getTextObjects()
                                                                                .get_Item(k++));
                }
            }

            // Text-box runs are added after all shapes and text objects of the page.
            Iterator<RunCollection> iterator = contentResult.getOperators()
                                                            .iterator();
            try
            {
                while (iterator.hasNext())
                {
                    SlideSignatureRenderer.addTextBoxShape(slide, iterator.next());
                }
            }
            finally
            {
                // Runs even when adding a text box throws, so a disposable iterator is always
                // released.
                if (TypeHelper.implementsInterface(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }

            slides.addItem(slide);
        }

        return slides.toArray(new ISlide[0]);
    }

    private static ISlide addSlide(IPresentation presentation)
    {
        // Each slide uses the layout returned for type 11; addEmptySlide receives whatever
        // getByType returns, including no match.
        ILayoutSlide layoutSlide = presentation.getLayoutSlides()
                                               .getByType((byte) 11);
        return presentation.getSlides()
                           .addEmptySlide(layoutSlide);
    }
}
