/*
 * Fills an existing presentation from a parsed document body whose root element is named
 * "presentation". It first clones slide 0 until there is one slide per page. It then walks the
 * pages in order. For each page it checks for an interruption request, attaches the layout slide
 * whose name matches the page's master page name, builds the slide content from the page and the
 * shared styles, and passes the new shapes to the slide collection.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DocumentBody;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationPage;
import com.belvovio.signature.internal.c.a.s.internal.markup2.WorkbookDeclarations;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class PresentationSlideLoader
{
    public static void fillPresentation(Presentation document, DocumentBody documentBody, StyleLookupTable styleLookupTable)
    {
        // With no body, or a root element with another name, the presentation is left unchanged.
        if (documentBody.getBody() == null)
            return;

        if ("presentation".equals(documentBody.getBody().getName()))
        {
            WorkbookDeclarations workbookDeclarations = com.belvovio.signature.internal.util2.TypeHelper.tryCast(documentBody.
                                getBody().getContent(), WorkbookDeclarations.class);
            // A "presentation" root whose content is not workbook declarations is treated as
            // invalid and throws.
            if (workbookDeclarations == null)
                throw new InvalidOperationException();
            if (workbookDeclarations.getPages().length > 1)
            {
                // Cloning slide 0 means the collection must already hold a slide. For 3 pages this
                // adds 2 clones, so indices 0 to 2 line up with the pages.
                for (int i = 1; i < workbookDeclarations.getPages().length; i++)
                    document.getSlides().addClone(document.getSlides().get_Item(0));
            }
            for (int i = 0; i < workbookDeclarations.getPages().length; i++)
            {
                // Checked once per page, so a request stops loading between pages and leaves the
                // earlier pages already filled.
                styleLookupTable.getPresentation().getInterruptionToken().throwIfInterruptionRequested();
                Slide slide = (Slide) document.getSlides().get_Item(i);
                PresentationPage pageData = workbookDeclarations.getPages()[i];
                ILayoutSlide layoutSlide = findLayoutSlide(pageData.getMasterPageName(),
                        document.getLayoutSlides());
                // When no layout name matches, the slide keeps the layout it already has.
                if (layoutSlide != null)
                    slide.setLayoutSlide(layoutSlide);
                SlideBuilder.fillSlide(slide, pageData, workbookDeclarations.getStyles(), styleLookupTable);
                ((SlideCollection) document.getSlides()).updateShapes(slide.getShapes());
            }
        }
    }

    /**
     * Returns the first layout slide whose name equals the master page name, or null when none
     * matches. The iterator is disposed afterwards if it is disposable, including on the early
     * return.
     */
    private static ILayoutSlide findLayoutSlide(String masterPageName, IGlobalLayoutSlideCollection layoutSlides)
    {
        Iterator iterator = layoutSlides.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ILayoutSlide slide = (ILayoutSlide) iterator.next();
                if (StringHelper.areEqual(slide.getName(), masterPageName))
                    return slide;
            }
            return null;
        }
        finally
        {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }
}
