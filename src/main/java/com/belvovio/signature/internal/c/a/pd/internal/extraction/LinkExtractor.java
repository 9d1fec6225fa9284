/*
 * Gathers the URI links on a page as CellText items, each pairing the link's URI with the text
 * fragments under its annotation rectangle. extractLinks walks the page annotations and keeps link
 * annotations that fall inside the optional region. buildLinkFragment then runs a text search
 * bounded by the annotation's rectangle. Links whose action is not a URI action are dropped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.extraction;

import com.belvovio.signature.internal.c.a.pd.Annotation;
import com.belvovio.signature.internal.c.a.pd.GoToURIAction;
import com.belvovio.signature.internal.c.a.pd.LinkAnnotation;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextFragmentAbsorber;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout.CellText;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class LinkExtractor
{
    /**
     * Default region used by the one-argument extractLinks. The no-argument constructor leaves it
     * null, so every link annotation qualifies.
     */
    private Rectangle region;

    public LinkExtractor()
    {
    }

    public LinkExtractor(Rectangle region)
    {
        this.region = region;
    }

    @SuppressWarnings("unchecked")
	public final GenericList<CellText> extractLinks(Page page)
    {
        return extractLinks(page, region);
    }

    @SuppressWarnings("unchecked")
	public final GenericList<CellText> extractLinks(Page page, Rectangle rect)
    {
        GenericList fragments = new GenericList();

        for (Annotation annotation : page.getAnnotations())
        {
            // Both conditions short-circuit. Non-link annotations never reach the region test, and
            // a null rect skips isInclude entirely.
            if ((TypeConverter.isInstanceOf(annotation, LinkAnnotation.class)) && ((ObjectHelper.referenceEquals(null, rect)) || (rect.isInclude(annotation.getRect(), 0D))))
            {
                CellText fragment = buildLinkFragment(page, annotation);
                if (fragment != null)
                    fragments.addItem(fragment);
            }
        }
        return fragments;
    }

    @SuppressWarnings("unchecked")
	private CellText buildLinkFragment(Page pdfPage, Annotation annotation)
    {
        TextFragmentAbsorber fragmentAbsorber = new TextFragmentAbsorber();
        // Limits the search to the page bounds and to the annotation's rectangle, so only text
        // drawn under the link is captured.
        fragmentAbsorber.getTextSearchOptions().setLimitToPageBounds(true);
        fragmentAbsorber.getTextSearchOptions().setRectangle(annotation.getRect());
        pdfPage.accept(fragmentAbsorber);

        // When the action does not cast to GoToURIAction, this returns null and extractLinks skips
        // the link.
        GoToURIAction uriAction = TypeConverter.cast(TypeConverter.cast(annotation, LinkAnnotation.class).getAction(), GoToURIAction.class);
        return uriAction != null ? new CellText(uriAction.getURI(), fragmentAbsorber.getTextFragments(), annotation.getRect()) : null;
    }
}
