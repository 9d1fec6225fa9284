/*
 * Walks page trees as a RenderVisitor and records where link-bearing canvases, images and paths
 * sit on each page, and which rectangles jumps point at on each target page. A matrix stack
 * mirrors canvas nesting, so canvas bounds are mapped through the transforms of the enclosing
 * canvases. Every visit consults the RenderContext options: ignoring links skips everything, and
 * options that already carry jump targets suppress jump collection. DocumentRenderer hands both
 * maps to a RenderListener.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageexport;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BoundsCalculator;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.ElementNode;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.LinkType;
import com.belvovio.signature.internal.foundation.rendering.NodeChecks;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;

public class LinkCollector extends RenderVisitor
{
    /**
     * Number of the page being visited; it starts at 0 and visitPageStart increments it, so the
     * first page is 1.
     */
    private int pageIndex = 0;
    /**
     * Keyed by target page number; each list holds distinct target rectangles in first-seen order.
     */
    private final Map<Integer, LinkedList<Rectangle2>> jumpTargets = new HashMap<Integer, LinkedList<Rectangle2>>();
    /**
     * Keyed by page number; the inner LinkedHashMap keeps links in first-seen order with their
     * transformed bounds.
     */
    private final Map<Integer, Map<CanvasResource, Rectangle2>> linkPositions = new HashMap<Integer, Map<CanvasResource, Rectangle2>>();
    /**
     * Accumulated transform of the enclosing canvases; stateStack holds the earlier values to
     * restore.
     */
    private Matrix2 transform = new Matrix2();
    private final Stack<Matrix2> stateStack = new Stack<Matrix2>();

    public LinkCollector()
    {
    }

    public Map<Integer, LinkedList<Rectangle2>> getJumpTargets()
    {
        return jumpTargets;
    }

    public Map<Integer, Map<CanvasResource, Rectangle2>> getLinkPositions()
    {
        return linkPositions;
    }

    public void visitPageStart(Page2 page)
    {
        pageIndex++;
    }

    private void saveState(ElementNode elem)
    {
        // Push and multiply happen only when NodeChecks.hasShading holds, and restoreState tests
        // the same condition, so pushes and pops stay paired for each canvas.
        if (NodeChecks.hasShading(elem))
        {
            this.stateStack.push(this.transform.copy());
            this.transform.multiply(elem.getTransform(), 0);
        }
    }

    private void restoreState(ElementNode elem)
    {
        if (NodeChecks.hasShading(elem))
            this.transform = this.stateStack.pop();
    }

    private static boolean isLink(CanvasResource link)
    {
        return link != null &&
                ((link.getLinkType() == LinkType.UriLink && !StringHelper
                  .isNullOrEmpty(link.getUri()))
                || (link.getLinkType() == LinkType.JumpLink
                        && link.getTargetKind() == 7));
    }

    private void recordLink(CanvasResource link, Rectangle2 bbox)
    {
        Map<CanvasResource, Rectangle2> posDict;

        // A link seen again on the same page keeps its first bounds; later occurrences are
        // ignored.
        boolean contains = (posDict = linkPositions.get(pageIndex)) != null ? true : false;
        
        if (!contains)
        {
        	posDict = new LinkedHashMap<CanvasResource, Rectangle2>();
        	linkPositions.put(pageIndex, posDict);
        }

        if (!contains || !posDict.containsKey(link))
        {
            bbox = transform.transformRect(bbox);
            posDict.put(link, bbox.copy());
        }
    }

    private void recordJump(CanvasResource link)
    {
        // Only target kind 7, the same kind isLink accepts for jump links, records a target;
        // visitGlyphs relies on this filter because it does not call isLink.
        if (link.getTargetKind() != 7)
            return;

        LinkedList<Rectangle2> targetTop;
        boolean contains = (targetTop = jumpTargets.get(link.getTargetPage())) != null ? true : false;

        if (!contains)
        {
        	targetTop = new LinkedList<Rectangle2>();
            jumpTargets.put(link.getTargetPage(), targetTop);
        }

        // The duplicate test uses the list's contains, so equal rectangles for one target page are
        // stored once.
        if (!contains || !targetTop.contains(link.getTargetRect()))
            targetTop.add(link.getTargetRect());
    }

    public void visitCanvasStart(Canvas canvas)
    {
        try
        {
            if (RenderContext.getInstance().getOptions()
                    .isIgnoreLinks())
                return;

            CanvasResource link = canvas.getLink();

            if (!isLink(link))
                return;

            // Bounds are recorded before this canvas's own transform is pushed, so they are mapped
            // only through the enclosing canvases.
            recordLink(link, new BoundsCalculator().calculateCanvasBounds(canvas));

            if (RenderContext.getInstance().getOptions()
                    .getJumpTargets() != null)
                return;

            recordJump(link);
        }
        finally
        {
            // The finally block saves state even when links are ignored or the canvas has none,
            // which keeps the pop in visitCanvasEnd balanced.
            saveState(canvas);
        }
    }

    public void visitCanvasEnd(Canvas canvas)
    {
        restoreState(canvas);
    }

    public void visitImage(ImageNode image)
    {
        if (RenderContext.getInstance().getOptions()
                .isIgnoreLinks())
            return;

        CanvasResource link = image.getLink();

        if (!isLink(link))
            return;

        recordLink(link, image.getBounds().copy());

        if (RenderContext.getInstance().getOptions()
                .getJumpTargets() != null)
            return;

        recordJump(link);
    }

    public void visitPathStart(ApsPath path)
    {
        if (RenderContext.getInstance().getOptions()
                .isIgnoreLinks())
            return;

        CanvasResource link = path.getLink();

        if (!isLink(link))
            return;

        recordLink(link, new BoundsCalculator().calculatePathBounds(path));

        if (RenderContext.getInstance().getOptions()
                .getJumpTargets() != null)
            return;

        recordJump(link);
    }

    public void visitGlyphs(GlyphRun glyphs)
    {
        // Glyph runs never add link rectangles, only jump targets, and are skipped entirely when
        // the options supply jump targets.
        if (RenderContext.getInstance().getOptions()
                .isIgnoreLinks() ||
                RenderContext.getInstance().getOptions()
                .getJumpTargets() != null)
            return;

        CanvasResource link = glyphs.getLink();

        if (link == null)
            return;

        recordJump(link);
    }
}
