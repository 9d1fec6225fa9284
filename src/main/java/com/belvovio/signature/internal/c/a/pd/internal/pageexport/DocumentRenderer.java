/*
 * Renders lists of pages into a layout document. Each page is built into a node tree by
 * renderPage, and a page factory supplies replacement pages on some failures. A LinkCollector
 * visiting the same pages gathers link rectangles and jump targets for the RenderListener.
 * renderPages then writes every tree through a LayoutWriter, reports progress to registered
 * listeners through sink, and finalizes the document. Export options live in the shared
 * RenderContext: renderPages installs them and resets the context when it ends, while renderOne
 * uses whatever options are already installed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageexport;

import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.NodeConverter;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.aps2.ApsFileReader;
import com.belvovio.signature.internal.c.a.pd.internal.layout.LayoutWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ListenerList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.pdf.internal.statistics.RenderListener;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

import java.util.List;

public class DocumentRenderer
{
    /**
     * Single action that forwards each progress event to every action in listeners; it is assigned
     * inside the initializer of listeners and has no initializer of its own, so that assignment is
     * kept.
     */
    private DeferredAction sink;
    public final ListenerList<DeferredAction> listeners
    = new ListenerList<DeferredAction>()
    {
        {
            sink = new DeferredAction()
            {
                public void execute(Object source, ProgressInfo e)
                {
                    // items is read on each call, so actions added to listeners after construction
                    // still receive later events.
                    for (DeferredAction action : items)
                    	action.execute(source, e);
                }
            };
        }
    };

    public DocumentRenderer()
    {
    }

    public DocumentRenderer(ExportOptions settings)
    {
        // Options go into the shared RenderContext rather than this instance, so they stay in
        // effect until something resets the context.
        RenderContext.getInstance().setOptions(settings);
    }

    public void setLimit(long value)
    {
        RenderContext.setLimit(value);
    }

    /** 
     Renders a page. When rendering fails and the settings have a page
     factory, the page it supplies is rendered instead while cycleNum is
     not negative.
    */
    public static CompositeNode renderPage(
            Page2 page, int index, ExportOptions settings,
            int cycleNum, boolean isDesignMode)
    {
        try
        {
            ApsPageBuilder builder = new ApsPageBuilder();
            builder.setMask(isDesignMode);
            builder.options = settings;
            // Retry inside the builder is enabled only when there is no page factory; otherwise
            // failures reach the catch below, which substitutes factory pages.
            builder.retryOnFailure = settings.getPageFactory() == null;
            return builder.buildPage(page);
        }
        catch (Throwable error)
        {
            // Called with cycleNum 5, calls at 5 down to 0 may each fall back, so at most six
            // replacement pages are tried. A failure at -1, or of any other error type, is
            // rethrown wrapped in RuntimeException.
            if (cycleNum >= 0 && settings.getPageFactory() != null &&
                    (error instanceof FrameworkException2 ||
                    error instanceof ArgumentException3))
            {
                // The factory receives the page index and the caught error; the decremented
                // counter bounds the recursion.
                return renderPage(
                        (Page2) TypeConverter.safeCast(settings.getPageFactory(), PageFactory.class)
                                .createPage(index, error),
                        index, settings, --cycleNum, isDesignMode);
            }
            else
            {
                throw new RuntimeException(error);
            }
        }
    }

    public void renderPages(List<Page2> pages,
            RenderListener ls, ExportOptions settings)
    {
        try
        {
            // Trees are keyed by a 1-based page index, which matches the page numbers
            // LinkCollector counts as it visits the same pages in the same order.
            Dictionary2<Integer, CompositeNode> nodes =
                    new Dictionary2<Integer, CompositeNode>();

            RenderContext.getInstance().setOptions(
                    settings);

            LayoutWriter layoutWr = new LayoutWriter(settings);
            try
            {
                int index = 0;
                LinkCollector handler = new LinkCollector();

                // prepare pages
                for (Page2 page : pages)
                {
                    ++index;
                    // Every page is rendered and visited before any is written, so the listener
                    // gets the link layout of the whole document first.
                    CompositeNode pack = renderPage(page, index, settings, 5, false);
                    nodes.addItem(
                            index, pack);
                    page.accept(handler);
                }

                layoutWr.getProgress().setPageCount(pages.size());

                // Jump targets from the options take precedence; LinkCollector skips collecting
                // them in that case, so its own map is then empty.
                if (settings.getJumpTargets() != null)
                	ls.
                        setColumnLayout(settings.getJumpTargets());
                else
                	ls.
                        setColumnLayout(handler.getJumpTargets());

                ls
                        .setPageLayout(handler.getLinkPositions());

                index = 0;

                // export all pages
                for (Page2 page : pages)
                {
                    ++index;
                    // Pages are written in list order, and progress is reported after each one
                    // with current running from 1 to the page count.
                    layoutWr.writePage(nodes.
                            get_Item(index), page.
                            getProperties().getPageSize());
                    notifyProgress(index, pages.size());
                }

                if (layoutWr.getDocument() == null)
                {
                    throw new InvalidOperationException2("Please call the Open method prior to saving the document.");
                }

                if (ls != null)
                    layoutWr.getDocument()
                            .finalizeDocument(ls);
            }
            finally
            {
                if (layoutWr != null)
                	layoutWr.dispose();
            }
        }
        finally
        {
            // Runs even when rendering throws, so the options installed above do not carry over to
            // the next call.
            RenderContext.getInstance().reset();
        }
    }
	
	public void renderTo(List<Page2> list, TextPainter tp)
	{
		// Installs default options, replacing any set earlier, then streams the pages as
		// positioned text to tp through a TextFlowBuilder.
		RenderContext.getInstance().setOptions(new ExportOptions());
		
		new PageConverter(new TextFlowBuilder(tp)).convertPages(list);
	}
	
	public void renderFile(String fileName, RenderListener renderListener,
			ExportOptions settings)
	{
		// The path is normalized before reading: each "src\" is removed and each run of three
		// backslashes becomes two.
		List<Page2> pages = ApsFileReader.readPages(StringHelper.replace(StringHelper
                .replace(fileName, "src\\", StringHelper.EMPTY), "\\\\\\", "\\\\"));
			
		this.renderPages(pages, renderListener, settings);
	}
		
	/**
	 * Sends the current position and total to sink, with this renderer as the source.
	 */
	private void notifyProgress(int current, int total)
	{
		if (this.sink != null)
			this.sink.execute(this,
					new ProgressInfo(current, total));
	}

    /** 
     Renders one page and writes it with a LayoutWriter.
    */
    public void renderOne(Page2 page, RenderListener ls)
    {
        // Uses whatever options RenderContext currently holds and, unlike renderPages, does not
        // reset them afterwards.
        ExportOptions settings = RenderContext.getInstance().getOptions();

        LinkCollector handler = new LinkCollector();
        
        // Links are collected before rendering here, which is the reverse of renderPages; index -1
        // is passed, so a page factory sees -1.
        page.accept(handler);

        CompositeNode pack = renderPage(page, -1, settings, 5, false);
        LayoutWriter layoutWr = new LayoutWriter(settings);
        try
        {
            if (settings.getJumpTargets() == null)
            	ls.
                    setColumnLayout(handler.getJumpTargets());
            else
            	ls.
                    setColumnLayout(settings.getJumpTargets());

            ls.
                    setPageLayout(handler.getLinkPositions());

            layoutWr.writePage(pack, page.
                    getProperties().getPageSize());

            if (ls != null)
            	layoutWr.getDocument().finalizePage(ls);
        }
        finally
        {
            if (layoutWr != null)
            	layoutWr.dispose();
        }

        // The page is released only after the writer is disposed, and not at all if writing threw.
        if (settings.isReleasePages())
            page.release();
    }

    /** 
     Replaces every page by the first child of its converted node tree.
    */
    public static void convertAll(List<Page2> pages)
    {
        for (int i = 0; i < pages.size(); i++)
        {
            NodeConverter nodeConverter = new NodeConverter();
            try
            {
                // Each page is wrapped in a GroupNode for conversion, and the converted group's
                // first child replaces it at the same position, so list size and order are kept.
                pages.set(i,
                        TypeConverter.safeCast(
                        		nodeConverter.convert(new GroupNode(pages.get(i)))
                        			.getChild(0),
                        		Page2.class));
            }
            finally
            {
                if (nodeConverter != null)
                	nodeConverter.dispose();
            }
        }
    }

    public void release()
    {
        RenderContext.getInstance().reset();
    }
}
