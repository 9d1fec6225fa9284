/*
 * Lays out one page sequence. It builds the sequence's area-tree entry with an optional title,
 * pushes the first page and runs a FootnoteLayouter over the flow. Popping then runs the static
 * content for four regions. Pages come from the FloatLayout, and push skips pages whose region 58
 * is not named after this flow. finishPage records the page range and count and resolves the id
 * reference to the page settings.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.validation.PageMasterValidator;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.IdReference;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.PageMaster;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.Region;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.StaticContent;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Document2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Line2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.PageSequence;
import com.belvovio.signature.internal.c.a.s.internal.resources2.ResourceLoader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PageLayout extends BoxCursor {
    private FloatLayout floatLayout;

    public PageLayout(ResourceLoader loader, PageMaster node) {
        super(loader, node);
        floatLayout = new FloatLayout(loader, node);
    }

    public final FloatLayout getFloatLayout()
    {
        return floatLayout;
    }

    public final PageMaster getPageSettings()
    {
        return (PageMaster) source;
    }

    @Override
    public PageLayout asPageLayout()
    {
        return this;
    }

    /**
     * Runs in this order: initialize, validate when validating, title, then the sequence is added
     * to the document before the first page is pushed.
     */
    public void layoutFootnotes()
    {
        initialize();
        if (context.isValidating())
        {
            PageMasterValidator.validate(getPageSettings());
        }

        Line2 title = null;
        if (getPageSettings().getTitle() != null)
        {
            try
            {
                title = (Line2)getStore().createTitleLayout(this, getPageSettings().getTitle()).layout((Node2)null);
            }
            catch (InvalidOperationException e)
            {
                // the sequence is built without a title when it cannot be laid out
            }
        }

        Document2 document = context.getAreaDocument();
        PageSequence sequence = new PageSequence(title);
        attachPageSequence(sequence);
        sequence.setLanguage(getPageSettings().getLanguage());
        sequence.setCountry(getPageSettings().getCountry());

        document.addPageSequence(sequence);
        // current must be set before the layouter starts, because its beginPage throws when
        // current is null.
        current = push(false);

        new FootnoteLayouter(this).processAt(getFootnoteOwner().getBodyArea().getInitialBreak());
        pop();
    }

    @Override
    public void finishPage()
    {
        if (source.hasMarker())
            registry.register(source.getMarker());
        // The page count is depth - startDepth + 1; for example, startDepth 3 and depth 7 give 5
        // pages.
        source.getDocument().setPageRange(depth, depth - startDepth + 1);
        context.addPageCount(source, depth - startDepth + 1);
        getPageSettings().markComplete();

        String s = getPageSettings().getId();
        IdReference pagetpl = source.getDocument().getIdReferences().find(s);
        if (pagetpl != null)
            pagetpl.resolve();
    }

    @Override
    protected LayoutHolder createHolder(int depth, boolean closeBefore)
    {
        // Holders are taken from the float layout, so pages are shared with FootnoteLayouter's
        // float handling.
        return floatLayout.getPage(closeBefore, depth, 0);
    }

    @Override
    public LayoutHolder push(boolean closeBefore)
    {
        // The skipping below only happens when closeBefore is false; a push with closeBefore true
        // returns the first new page as it is.
        LayoutHolder current = super.push(closeBefore);
        if (!closeBefore)
        {
            // keep adding pages until the body region belongs to this flow
            while (!StringHelper.areEqual(getPageSettings().getFlow().getFlowName(), current.getPageTemplate().getRegion(58).getRegionName()))
            {
                current = super.push(closeBefore);
            }
        }
        return current;
    }

    /**
     * Runs the static content named after the region's name, and does nothing when the region or
     * the content is absent.
     */
    private void applyStyleAt(int styleCode)
    {
        Region dvstyle = (Region)current.getPageTemplate().getRegion(styleCode);
        if (dvstyle == null)
            return;

        StaticContent template = getPageSettings().getStaticContent(dvstyle.getRegionName());
        if (template == null)
            return;

        getStore().createRegionLayout(this, template, dvstyle).run();
    }

    @Override
    protected void pop()
    {
        // The four region codes are run in this fixed order before the base class pops the page.
        applyStyleAt(57);
        applyStyleAt(56);
        applyStyleAt(61);
        applyStyleAt(59);

        super.pop();
    }

    /**
     * An odd page under force-page-count 43 or 40, or an even page under 99 or 41, moves up by
     * one; any other page is returned unchanged. For example, 5 under 43 gives 6, 6 under 99 gives
     * 7, and 6 under 43 stays 6.
     */
    public final int adjustParity(int page)
    {
        int adjEvenPage = page;

        if( (page % 2) != 0 &&
                (getPageSettings().getForcePageCount() == 43 || getPageSettings().getForcePageCount() == 40))
        {
            ++adjEvenPage;
        }
        else if ((page % 2) == 0 &&
                (getPageSettings().getForcePageCount() == 99 || getPageSettings().getForcePageCount() == 41))
        {
            ++adjEvenPage;
        }

        return adjEvenPage;
    }
}
