/*
 * Turns laid-out page areas into a tree of drawing nodes, one PathPoint page per started page, by
 * overriding the PrintRendererBase callbacks for blocks, text runs, rules, images, foreign
 * content, borders and paths. startPage adds a page and pushes a root RenderState. Group and
 * matrix callbacks push and pop RenderState canvases on elementStack, and most drawing callbacks
 * add paths, text or images as children of the top state. A parallel stack of KeyedValue nodes
 * tracks area names and counts the content added under each name through appendChild. addClipPath
 * queues link rectangles, which the next startPage turns into outlined hyperlink paths.
 * finishDocument rebuilds every page with ApsTreeBuilder, orders its top-level states by z-index,
 * and can then hand the pages to PageImageProcessor and SignatureRecorder.
 */
package com.belvovio.signature.internal.c.a.s.internal.pagerender;

import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.Queue;
import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.compat.api.shared.internal.accessibility.StructureTreeElement;
import com.belvovio.signature.internal.compat.api.shared.internal.actions.AbstractAction;
import com.belvovio.signature.internal.c.a.s.internal.actions.ActionRegistry;
import com.belvovio.signature.internal.compat.api.shared.internal.actions.Link;
import com.belvovio.signature.internal.c.a.s.internal.actions.UriAction;
import com.belvovio.signature.internal.compat.api.shared.internal.apps.RenderingException;
import com.belvovio.signature.internal.compat.api.shared.internal.apps.UserAgent;
import com.belvovio.signature.internal.compat.api.shared.internal.aps.AnnotationElement;
import com.belvovio.signature.internal.compat.api.shared.internal.aps.ApsCanvas;
import com.belvovio.signature.internal.compat.api.shared.internal.aps.ApsContainer;
import com.belvovio.signature.internal.compat.api.shared.internal.aps.ApsVisitor;
import com.belvovio.signature.internal.compat.api.shared.internal.aps.ContentElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.compat.api.shared.internal.aps.EmbeddedElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.compat.api.shared.internal.aps.GroupElement;
import com.belvovio.signature.internal.compat.api.shared.internal.aps.ImageElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.KeyedValue;
import com.belvovio.signature.internal.compat.api.shared.internal.aps.NoteElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Polyline;
import com.belvovio.signature.internal.compat.api.shared.internal.aps.ShapeElement;
import com.belvovio.signature.internal.compat.api.shared.internal.aps.SymbolElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextBox2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement2;
import com.belvovio.signature.internal.compat.api.shared.internal.area.Area;
import com.belvovio.signature.internal.compat.api.shared.internal.area.Block;
import com.belvovio.signature.internal.compat.api.shared.internal.area.BodyRegion;
import com.belvovio.signature.internal.compat.api.shared.internal.area.Trait;
import com.belvovio.signature.internal.compat.api.shared.internal.area.TransformationMatrix;
import com.belvovio.signature.internal.compat.api.shared.internal.base14.Base14FontCollection;
import com.belvovio.signature.internal.compat.api.shared.internal.borders.BorderInfo;
import com.belvovio.signature.internal.compat.api.shared.internal.colors.ColorConverter;
import com.belvovio.signature.internal.graphics.support.MatrixConverter;
import com.belvovio.signature.internal.compat.api.shared.internal.drawing.Color2;
import com.belvovio.signature.internal.compat.api.shared.internal.drawing.PointF2;
import com.belvovio.signature.internal.compat.api.shared.internal.drawing.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.compat.api.shared.internal.drawing.SizeF2;
import com.belvovio.signature.internal.compat.api.shared.internal.fo.PropertyValue;
import com.belvovio.signature.internal.compat.api.shared.internal.fo.UrlUtil;
import com.belvovio.signature.internal.compat.api.shared.internal.fonts.Font;
import com.belvovio.signature.internal.compat.api.shared.internal.fonts.FontCollection;
import com.belvovio.signature.internal.compat.api.shared.internal.fonts.FontInfo;
import com.belvovio.signature.internal.compat.api.shared.internal.fonts.Typeface;
import com.belvovio.signature.internal.compat.api.shared.internal.foreign.ApsForeignContent;
import com.belvovio.signature.internal.compat.api.shared.internal.geom.AffineMatrix;
import com.belvovio.signature.internal.compat.api.shared.internal.graphics.Brush;
import com.belvovio.signature.internal.compat.api.shared.internal.graphics.Matrix2;
import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.compat.api.shared.internal.graphics.SolidBrush;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.rendering7.ImageCache;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.rendering7.ResourceEntry;
import com.belvovio.signature.internal.rendering7.ResourceResolver;
import com.belvovio.signature.internal.compat.api.shared.internal.inline.ForeignObjectArea;
import com.belvovio.signature.internal.compat.api.shared.internal.inline.ImageArea;
import com.belvovio.signature.internal.compat.api.shared.internal.inline.InlineArea;
import com.belvovio.signature.internal.compat.api.shared.internal.inline.InlineParent;
import com.belvovio.signature.internal.compat.api.shared.internal.inline.Leader;
import com.belvovio.signature.internal.compat.api.shared.internal.inline.SpaceArea;
import com.belvovio.signature.internal.c.a.s.internal.resources2.TextArea;
import com.belvovio.signature.internal.compat.api.shared.internal.inline.WordArea;
import com.belvovio.signature.internal.compat.api.shared.internal.interop.Operators;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.compat.api.shared.internal.pages.PageViewport;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.compat.api.shared.internal.paint.GlyphFont;
import com.belvovio.signature.internal.compat.api.shared.internal.properties.BorderRadii;
import com.belvovio.signature.internal.compat.api.shared.internal.properties.EnumNumber;
import com.belvovio.signature.internal.compat.api.shared.internal.properties.EnumProperty;
import com.belvovio.signature.internal.compat.api.shared.internal.render.PrintRendererBase;
import com.belvovio.signature.internal.bundled.library.core.internal.rendering.RendererContext;
import com.belvovio.signature.internal.compat.api.shared.internal.util.CharUtilities;
import com.belvovio.signature.internal.compat.api.shared.internal.util.ColorUtil;
import com.belvovio.signature.internal.compat.api.shared.internal.xml.QName;
import com.belvovio.signature.internal.compat.api.shared.ms.System.CharHelper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Console;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Decimal;
import com.belvovio.signature.internal.compat.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Int32Helper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;

import java.util.Comparator;
import java.util.Iterator;

public class ApsRenderer extends PrintRendererBase
{
    protected double scale = 1;

    protected int blockDepth = 0;
    protected int depth = 0;

    protected List<PageViewport> pendingSegments = new List<PageViewport>();
    /**
     * Counts startPage calls and is incremented only at the end of startPage, so the root state
     * pushed during startPage goes to the page whose index equals the number of earlier startPage
     * calls.
     */
    private int pageIndex = 0;
    protected boolean drawEnabled = true;
    protected boolean strokeEnabled = true;

    protected boolean transparentBackground = false;

    /**
     * Set once finishDocument has rebuilt and post-processed all pages.
     */
    private boolean rendered;
    /**
     * Path being built by moveTo, lineTo and closePath; endPath attaches it to the current state
     * and resets it to null, so the next moveTo or lineTo starts a fresh GlyphPath.
     */
    private GlyphPath currentPath = null;
    /**
     * Last point given to moveTo or lineTo, used as the start of the next line segment.
     */
    private PointF2 currentPoint = PointF2.EMPTY.deepClone();
    /**
     * Pages in drawing units, one added by each startPage; finishDocument replaces every entry
     * with its rebuilt, z-ordered copy. When the constructor receives a list, that list is filled
     * instead.
     */
    private List<PathPoint> pages = new List<PathPoint>();
    /**
     * False when the caller supplied the page list.
     */
    private boolean ownsPages = true;
    private Stream2 documentHandler;
    /**
     * Stack of RenderState canvases whose top is currentNode, the parent for new drawing nodes;
     * startPage clears it and pushes the page's root state.
     */
    private Stack<RenderState> elementStack = new Stack<RenderState>();
    /**
     * Names of the open named nodes, pushed only for non-empty names; appendChild copies the top
     * name onto new content.
     */
    protected Stack<String> nameStack = new Stack<String>();
    /**
     * Body-region view area, in drawing units, of the first page that has one; when not empty it
     * also bounds the shading pass in finishDocument.
     */
    private RectangleF2 clipRect = RectangleF2.EMPTY.deepClone();
    private boolean shadingEnabled = false;
    /**
     * Open KeyedValue nodes from beginNamedNode, with the root pushed on the first page at the
     * bottom; each node's tag counts the content appended while it is on top.
     */
    private Stack<KeyedValue> nodeStack = new Stack<KeyedValue>();
    /**
     * Link rectangles gathered by addClipPath, converted into hyperlink paths and cleared by the
     * next startPage.
     */
    private List<Link> pendingAnnotations = new List<Link>();
    private ActionRegistry linkRegistry = new ActionRegistry();
    /**
     * Set when a startPage found queued links; finishDocument then runs SignatureRecorder over all
     * pages.
     */
    private boolean hasAnnotations = false;
    /**
     * Radii captured by captureBorderRadii; while non-null, drawDecoration returns pens for
     * applyBorders instead of drawing most single border lines.
     */
    private BorderRadii pendingClip = null;
    /**
     * Pens per border side, filled by drawTextDecoration through its side index; applyBorders
     * draws slot 0 with the top builder, 1 right, 2 bottom and 3 left, then replaces the array.
     */
    private Pen2[][] clipBorders = new Pen2[4][];
    /**
     * Image elements rendered with trackImage set, handed to PageImageProcessor in finishDocument.
     */
    private Dictionary<DiagramNode, Boolean> imageSet = new Dictionary<DiagramNode, Boolean>();

    /**
     * Composes the current state's transform with that of each RenderState ancestor, then shifts
     * the result down by the stacking offset of the pages before the last. With no open state it
     * returns the identity matrix.
     */
    private Matrix2 buildCurrentTransform()
    {
        if (elementStack.size() == 0) return new Matrix2();
        Matrix2 transform = (currentNode().getRenderTransform() != null ? currentNode().getRenderTransform().deepClone() : new Matrix2());
        for (RenderState state = Operators.as(currentNode().getParent(), RenderState.class); state != null;
             state = Operators.as(state.getParent(), RenderState.class))
        {
            if (state.getRenderTransform() != null) transform.multiply(state.getRenderTransform().deepClone(), 1);
        }

        // Pages are stacked vertically, so later pages are shifted down.
        float offset = (pages.size() - 1) * pages.get_Item(0).getHeight();
        // Example: three pages of height 842 give an offset of 2 × 842 = 1684. With a single page
        // the product is zero and no translation is added.
        if (offset > 0)
        {
            transform.multiply(new Matrix2(1, 0, 0, 1, 0, offset), 1);
        }

        return transform;
    }

    /**
     * Opens a named node for an area. A non-empty name is pushed on nameStack. When the user agent
     * keeps an area-rectangle map, the bounds are stored there under that name after
     * buildCurrentTransform maps them into stacked-page coordinates. The tag starts at 0 as the
     * count of content appended under this node. The node becomes a child of the enclosing named
     * node before it is pushed. Each call must be matched by endNamedNode.
     */
    protected final void beginNamedNode(String name, RectangleF2 bounds)
    {
        KeyedValue node = new KeyedValue();
        node.setName(name);

        if (node.getName().length() > 0)
        {
            nameStack.push(name);
        }

        if (userAgent.areaRectangles != null && name.length() > 0)
        {
            userAgent.areaRectangles.set_Item(node.getName(), buildCurrentTransform().transformRect(bounds.deepClone()).deepClone());
        }

        node.setTag(Integer.valueOf(0));

        if (nodeStack.size() > 0)
        {
            nodeStack.peek().addChild(node);
        }

        nodeStack.push(node);
    }

    /**
     * Closes the most recently opened named node and pops its name if it had one. A node that
     * received no appended content and has no child nodes, so that tag plus child count is 0, is
     * attached to the current RenderState.
     */
    protected final KeyedValue endNamedNode()
    {
        KeyedValue node = nodeStack.pop();
        if (node.getName().length() > 0)
        {
            nameStack.pop();
        }

        if (node != null && 0 == Operators.unbox(node.getTag(), int.class).intValue() + node.getChildCount()) currentNode().addChild(node);
        return node;
    }


    public final RenderState currentNode()
    {
        return elementStack.peek();
    }

    /**
     * Opens a new RenderState that inherits the current context and gets an identity transform
     * when none was set. It becomes a child of the current state, or of the page at pageIndex when
     * the stack is empty, as it is right after startPage clears it.
     */
    private void pushNode(RenderState state)
    {
        state.setContext(currentContext);

        if (state.getRenderTransform() == null)
        {
            state.setRenderTransform(new Matrix2());
        }

        if (elementStack.size() > 0) currentNode().addChild(state);
        else
        {
            pages.get_Item(pageIndex).addChild(state);
        }

        elementStack.push(state);
    }

    private void popNode()
    {
        elementStack.pop();
    }

    /**
     * Reads trait 8 as the area's name and returns an empty string when the trait is absent;
     * callers treat an empty name as unnamed.
     */
    protected final String getNodeName(Area area)
    {
        String name = StringHelper.EMPTY;
        if (area.hasTrait(8)) name = (String) area.getTrait(8);
        return name;
    }


    /**
     * Builds the block's rectangle from the current inline and block positions and its sizes, all
     * divided by 1000 into drawing units. It then shifts the rectangle by the block's x and y
     * offsets and by its space-before. Example: position (10000, 20000), size 50000 × 12000,
     * offsets (2000, 0) and space-before 3000 give a rectangle at (12, 23) sized 50 × 12. The
     * named node receives these block-level bounds; the link rectangle is mapped to the page
     * first.
     */
    @Override
    protected void renderBlock(Block block)
    {
        String name = getNodeName(block);
        RectangleF2 area = new RectangleF2(currentIPPosition / 1000.0F, blockPosition.getValue() / 1000.0F,
          block.getIPD() / 1000.0F, block.getBPD() / 1000.0F);

        Matrix2 transform = new Matrix2();
        transform.translate(block.getXOffset() / 1000.0F, block.getYOffset() / 1000.0F);
        transform.translate(0, block.getSpaceBefore() / 1000.0F);

        RectangleF2 bounds = transform.transformRect(area.deepClone()).deepClone();
        beginNamedNode(name, bounds.deepClone());
        // From here bounds holds page coordinates, used only as the link rectangle after the
        // children are rendered.
        transformToPage(bounds.deepClone()).copyTo(bounds);

        try
        {
            // Children render before the link is queued; the finally block keeps nodeStack and
            // nameStack balanced if rendering throws.
            super.renderBlock(block);
            addClipPath(block, bounds.deepClone());
        }
        finally
        {
            endNamedNode();
        }
    }

    /**
     * When pageList is given, pages are written into it rather than into a list owned by the
     * renderer. The renderer registers itself as the agent's renderer override and reads the
     * optional transparent-page-background option, which is cast to Boolean when present.
     */
    public ApsRenderer(UserAgent agent, List<PathPoint> pageList, boolean shadingEnabled)
    {
        super(agent);

        if (pageList != null)
        {
            pages = pageList;
            ownsPages = false;
        }

        this.shadingEnabled = shadingEnabled;

        agent.setRendererOverride(this);

        if (agent.getRendererOptions().containsKey("transparent-page-background"))
            transparentBackground = (Boolean) agent.getRendererOptions().get_Item("transparent-page-background");
    }

    @Override
    public UserAgent getUserAgent()
    {
        return userAgent;
    }

    @Override
    public String getMimeType()
    {
        return "application/X-fop-aps";
    }

    /**
     * Stores the font info, then has the font manager set it up from a single base-14 collection
     * built with the manager's kerning setting and the agent's font resolver.
     */
    @Override
    public void setupFontInfo(FontInfo info)
    {
        fontInfo = info;
        Base14FontCollection base14Fonts =
                new Base14FontCollection(userAgent.getFactory().getFontManager().isBase14KerningEnabled());
        base14Fonts.setFontResolver(userAgent.getFontResolver());
        userAgent.getFactory().getFontManager().setup(getFontInfo(), new FontCollection[] { base14Fonts });
    }

    /**
     * Keeps the output stream before the base class starts rendering to it.
     */
    @Override
    public void startRenderer(Stream2 stream)
    {
        documentHandler = stream;
        super.startRenderer(stream);
    }

    /**
     * Post-processes every page once rendering is done. A fresh ApsTreeBuilder traverses each page
     * and flattens its canvases into RenderState chains. The top-level children of the rebuilt
     * page are then sorted by z-index, and the rebuilt page replaces the entry. With shading
     * enabled, PageImageProcessor runs over the tracked images. If any links were emitted,
     * SignatureRecorder records each page.
     */
    @Override
    public void finishDocument()
    {
        for (int i = 0; i < pages.size(); i++)
        {
            ApsTreeBuilder builder = new ApsTreeBuilder();
            builder.traverse((DiagramNode) pages.get_Item(i));

            // Sorting works on the rebuilt root, whose top-level states carry the z-index that
            // ApsTreeBuilder placed on each chain root.
            sortByZOrder(builder.getRoot());
            pages.set_Item(i, builder.getRoot());
        }

        if (shadingEnabled)
        {
            PageImageProcessor processor = new PageImageProcessor(imageSet);
            // clipRect stays empty when no page had a body region, and the first page's full size
            // is used instead.
            RectangleF2 bounds = (!clipRect.isEmpty() ? clipRect : new RectangleF2(0, 0, pages.get_Item(0).getWidth(),
                    pages.get_Item(0).getHeight())).deepClone();

            processor.process(pages, bounds.deepClone());
        }

        if (hasAnnotations)
        {
            SignatureRecorder recorder = new SignatureRecorder();
            Iterator iterator = pages.iterator();
            try
            {
                while (iterator.hasNext()) recorder.record((DiagramNode) (PathPoint) iterator.next());
            }
            finally
            {
                if (Operators.is(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
            }
        }

        rendered = true;
        if (pageIndex == 0) new RenderingException("No page could be rendered");
    }

    /**
     * Starts a page. It records the first body region as clipRect and adds a page sized from the
     * viewport view area in drawing units. On the first page only it opens the root KeyedValue. It
     * pushes a fresh root RenderState before the base class renders the page content. Links queued
     * while rendering earlier areas then become red-outlined rectangle paths that carry their URI
     * and new-window flag. They are grouped under a state whose z-index property is created as
     * AUTO and added to the page just created.
     */
    @Override
    public void startPage(PageViewport pageViewport)
    {
        // Only the first page with a body region sets clipRect; later pages keep that rectangle.
        if (clipRect.isEmpty())
        {
            BodyRegion region = pageViewport.getBodyRegion();
            if (region != null)
            {
                RectangleF2 viewArea = region.getRegionViewport().getViewArea().deepClone();
                clipRect = new RectangleF2(viewArea.getX() / 1000.0F, viewArea.getY() / 1000.0F,
                  viewArea.getWidth() / 1000.0F, viewArea.getHeight() / 1000.0F);
            }
        }

        SizeF2 pageSize = new SizeF2(pageViewport.getViewArea().getWidth() / 1000.0F, pageViewport.getViewArea().getHeight() / 1000.0F);

        PathPoint page = new PathPoint(pageSize.getWidth(), pageSize.getHeight());
        pages.addItem(page);

        // The root named node is created once and stays at the bottom of nodeStack for the whole
        // document.
        if (pages.size() == 1)
        {
            KeyedValue root = new KeyedValue();
            root.setTag(Integer.valueOf(0));
            root.setName("root");
            nodeStack.push(root);
        }

        // Each page starts with an empty state stack, so states from the previous page never
        // become parents here.
        elementStack.clear();
        pushNode(new RenderState());

        super.startPage(pageViewport);

        RenderState linkState = new RenderState();
        // ApsTreeBuilder ignores owners with enum value 9 when it picks a z-index for a chain.
        linkState.setTransformOwner(EnumNumber.getInstance(EnumProperty.getInstance(9, "AUTO")));

        if (pendingAnnotations.size() > 0)
        {
            hasAnnotations = true;
            // Links whose rectangle lies inside another link's rectangle sort after it, so the
            // inner path is added later. Only UriAction links are converted, and the whole queue
            // is cleared afterwards.
            pendingAnnotations.sort(new ClipOrderComparator());
            Iterator iterator = pendingAnnotations.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    Link link = (Link) iterator.next();
                    UriAction action = Operators.as(link.getAction(), UriAction.class);
                    if (action != null)
                    {
                        GlyphPath glyphPath = new GlyphPath(new Pen2(ArgbColor.Red));
                        glyphPath.setHyperlink(new TextBox2(link.getTargetRect().deepClone(), action.getUri(), action.isNewWindow()));
                        GraphicsPath2 figure = new GraphicsPath2();
                        figure.addRectangle(link.getTargetRect().deepClone());
                        figure.setClosed(true);
                        glyphPath.addFigure(figure);
                        linkState.addChild((DiagramNode) glyphPath);
                    }
                }
            }
            finally
            {
                if (Operators.is(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
            }

            pendingAnnotations.clear();
            // The link group is added only when at least one URI link produced a path.
            if (linkState.getCount() > 0)
            {
                page.addChild(linkState);
            }
        }

        // Incremented last so that pushNode above used the index of the page being started.
        pageIndex++;
    }

    /**
     * Reorders a page's direct children by z-index with ItemOrderComparator, pairing each child
     * with its original position for tie-breaking. The page is then cleared and refilled in sorted
     * order. A null page is ignored.
     */
    private static void sortByZOrder(PathPoint page)
    {
        if (page == null) return;
        List<IndexedItem> itemList = new List<IndexedItem>();

        for (int i = 0; i < page.getCount(); i++)
        {
            DiagramNode node = page.getChild(i);
            itemList.addItem(new IndexedItem(node, i));
        }

        itemList.sort(new ItemOrderComparator());
        page.clear();
        Iterator iterator = itemList.iterator();
        try
        {
            while (iterator.hasNext()) page.addChild(((IndexedItem) iterator.next()).getNode());
        }
        finally
        {
            if (Operators.is(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }
    }

    /**
     * Each group is a new RenderState nested under the current one; endGroup must follow to pop
     * it.
     */
    @Override
    protected void beginGroup()
    {
        pushNode(new RenderState());
    }

    @Override
    protected void endGroup()
    {
        popNode();
    }

    /**
     * Multiplies the converted matrix into the current state's own transform, so it affects
     * content later added under that state.
     */
    @Override
    protected void concatenateTransform(AffineMatrix matrix)
    {
        currentNode().getRenderTransform().multiply(MatrixConverter.toMatrix(matrix));
    }

    /**
     * Converts a six-value transformation matrix into an AffineMatrix. The four linear terms are
     * kept, and the two translation terms are divided by 1000. Example: [1, 0, 0, 1, 72000, 36000]
     * becomes a translation of (72, 36). A null matrix throws NullReferenceException.
     */
    public static AffineMatrix convertMatrix(TransformationMatrix matrix)
    {
        if (null == matrix) throw new NullReferenceException("Matrix must not be null");

        double[] values = matrix.toArray();
        return new AffineMatrix((float) values[0], (float) values[1], (float) values[2], (float) values[3], (float) values[4] / 1000.0F,
          (float) values[5] / 1000.0F);
    }

    /**
     * Opens a group and, when the clip is not empty, adds it as a closed rectangle path scaled
     * down from thousandths. It then multiplies the converted matrix into the group's transform.
     * endMatrix pops the group.
     */
    @Override
    protected void pushMatrix(TransformationMatrix matrix, RectangleF2 clip)
    {
        beginGroup();

        if (!clip.isEmpty())
        {
            addRect(clip.getX() / 1000.0F, clip.getY() / 1000.0F, clip.getWidth() / 1000.0F, clip.getHeight() / 1000.0F);
        }

        currentNode().getRenderTransform().multiply(MatrixConverter.toMatrix(convertMatrix(matrix)));
    }

    @Override
    protected void endMatrix()
    {
        endGroup();
    }

    @Override
    protected List<Object> createChildList()
    {
        return new List<Object>();
    }

    @Override
    protected void attachChildren(List<Object> list)
    {

    }

    /**
     * Records a color on the current state instead of drawing. A fill color goes to the offset
     * slot, which addBorder reads as the fill brush. A stroke color goes to the clip slot, which
     * addBorderWithStyle reads as the pen color.
     */
    @Override
    protected void fillOrStroke(Color2 color, boolean fill)
    {
        if (fill)
            currentNode().copyOffsetTo(color.deepClone());
        else
            currentNode().copyClipTo(color.deepClone());
    }

    /**
     * Attaches the finished path to the current state; calling it with no path begun by moveTo or
     * lineTo throws InvalidOperationException.
     */
    @Override
    protected void endPath()
    {
        if (currentPath == null) throw new InvalidOperationException("No current path available!");
        currentNode().addChild(currentPath);
        currentPath = null;
    }

    /**
     * Closes the last figure, and does nothing when the path has no figure or the last figure has
     * no segments.
     */
    @Override
    protected void closePath()
    {
        if (currentPath.getFigureCount() == 0 || ((GraphicsPath2) currentPath.getFigure(currentPath.getFigureCount() - 1)).getCount() == 0)
            return;
        ((GraphicsPath2) currentPath.getFigure(currentPath.getFigureCount() - 1)).setClosed(true);
    }

    /**
     * Creates the path lazily and moves the current point. A new empty figure is started only when
     * the last figure already has segments, so repeated moves without lines reuse one empty
     * figure. When the path has no figures yet, lineTo creates the first.
     */
    @Override
    protected void moveTo(float x, float y)
    {
        if (currentPath == null)
        {
            currentPath = new GlyphPath();
            appendChild(currentPath);
        }

        currentPoint = new PointF2(x, y);
        if (currentPath.getFigureCount() != 0 && ((GraphicsPath2) currentPath.getFigure(currentPath.getFigureCount() - 1)).getCount() != 0)
        {
            GraphicsPath2 figure = new GraphicsPath2();
            appendChild(figure);
            currentPath.addFigure(figure);
        }
    }

    /**
     * The first line of a path creates a figure holding a Polyline from the current point. Each
     * later line appends its end point to the last segment of the last figure, which must be a
     * Polyline, or starts a Polyline there when that figure is still empty.
     */
    @Override
    protected void lineTo(float x, float y)
    {
        if (currentPath == null)
        {
            currentPath = new GlyphPath();
            appendChild(currentPath);
        }

        // The previous current point becomes the start of this segment before it is replaced.
        PointF2 start = currentPoint.deepClone();
        currentPoint = new PointF2(x, y);

        if (currentPath.getFigureCount() == 0)
        {
            appendChild(new GraphicsPath2());
            currentPath.addFigure(new GraphicsPath2());
            Polyline line = new Polyline(start.deepClone(), currentPoint.deepClone());
            appendChild(line);
            ((GraphicsPath2) currentPath.getFigure(currentPath.getFigureCount() - 1)).addSegment(line);
        }
        else
        {
            GraphicsPath2 figure =
                    (GraphicsPath2) currentPath.getFigure(currentPath.getFigureCount() - 1);
            if (figure.getCount() == 0)
            {
                Polyline line = new Polyline(start.deepClone(), currentPoint.deepClone());
                appendChild(line);
                figure.addSegment(line);
            }
            else
                Operators.as(figure.getSegment(figure.getCount() - 1), Polyline.class).getPoints().addItem(currentPoint.deepClone());
        }
    }

    /**
     * Adds a closed rectangle as its own GlyphPath directly under the current state, apart from
     * any path being built by moveTo and lineTo; appendChild only counts and names the figure and
     * the path.
     */
    @Override
    protected void addRect(float x, float y, float width, float height)
    {
        GraphicsPath2 figure = new GraphicsPath2();
        appendChild(figure);
        GlyphPath glyphPath = new GlyphPath();
        appendChild(glyphPath);
        figure.addRectangle(new RectangleF2(x, y, width, height));
        figure.setClosed(true);
        glyphPath.addFigure(figure);
        currentNode().addChild(glyphPath);
    }

    /**
     * Uses the current state's recorded fill color as a solid fill brush when one was set through
     * fillOrStroke; Color2.EMPTY means no fill.
     */
    @Override
    protected void addBorder(float x, float y, float width, float height, BorderInfo before,
                             BorderInfo after, BorderInfo start, BorderInfo end)
    {
        if (currentNode() != null)
        {
            addBorderWithStyle(x, y, width, height, before, after, start, end,
              Color2.notEquals(currentNode().getOffsetMatrix(), Color2.EMPTY)
                ? new SolidBrush(ColorConverter.toDrawingColor(
              currentNode().getOffsetMatrix().deepClone())) : null);
        }
    }

    /**
     * Draws a border box as one closed GlyphPath. It is stroked with the state's stroke color when
     * set and filled with the given brush. When all four sides carry radii, the outline is joined
     * from the rounded top, right, bottom and left pieces in that order, each corner's radii taken
     * from the side being built, and fill rule 1 is used. Otherwise a plain rectangle with fill
     * rule 0 is added.
     */
    @Override
    protected void addBorderWithStyle(float x, float y, float width, float height, BorderInfo before,
                                      BorderInfo after, BorderInfo start, BorderInfo end, Brush fill)
    {
        if (currentNode() != null)
        {
            if ((before != null && before.radii != null) && (after != null && after.radii != null) &&
                 (start != null && start.radii != null) && (end != null && end.radii != null))
            {
                GlyphPath path = new GlyphPath();

                if (Color2.notEquals(currentNode().getClipMatrix(), Color2.EMPTY))
                {
                    path.setStroke(new Pen2(ColorConverter.toDrawingColor(currentNode().getClipMatrix().deepClone())));
                }

                if (fill != null)
                {
                    path.setFill(fill);
                }

                RectangleF2 bounds = new RectangleF2(x, y, width, height);
                GraphicsPath2 figure = new GraphicsPath2();

                // Each side builder returns a figure whose segments are copied into the single
                // outline, so all four sides end up in one figure.
                GraphicsPath2 side = RoundedBorderBuilder.createTop(bounds.deepClone(),
                  new PointF2(before.radii.topLeftWidth, before.radii.topLeftHeight),
                  new PointF2(before.radii.topRightWidth, before.radii.topRightHeight));
                for (int i = 0; i < side.getCount(); i++)
                    figure.addSegment(side.getSegment(i));


                side = RoundedBorderBuilder.createRight(bounds.deepClone(),
                  new PointF2(end.radii.topRightWidth, end.radii.topRightHeight),
                  new PointF2(end.radii.bottomRightWidth, end.radii.bottomRightHeight));
                for (int i = 0; i < side.getCount(); i++)
                    figure.addSegment(side.getSegment(i));

                side = RoundedBorderBuilder.createBottom(bounds.deepClone(),
                  new PointF2(after.radii.bottomRightWidth, after.radii.bottomRightHeight),
                  new PointF2(after.radii.bottomLeftWidth, after.radii.bottomLeftHeight));
                for (int i = 0; i < side.getCount(); i++)
                    figure.addSegment(side.getSegment(i));


                side = RoundedBorderBuilder.createLeft(bounds.deepClone(),
                  new PointF2(start.radii.bottomLeftWidth, start.radii.bottomLeftHeight),
                  new PointF2(start.radii.topLeftWidth, start.radii.topLeftHeight));
                for (int i = 0; i < side.getCount(); i++)
                    figure.addSegment(side.getSegment(i));

                figure.setClosed(true);
                path.addFigure(figure);
                path.setFillRule(1);
                currentNode().addChild((DiagramNode) path);
            }
            else
            {
                GlyphPath path = new GlyphPath();
                appendChild(path);

                if (Color2.notEquals(currentNode().getClipMatrix(), Color2.EMPTY))
                {
                    path.setStroke(new Pen2(ColorConverter.toDrawingColor(currentNode().getClipMatrix().deepClone())));
                }

                if (fill != null)
                {
                    path.setFill(fill);
                }

                GraphicsPath2 figure = new GraphicsPath2();
                appendChild(figure);
                figure.addRectangle(new RectangleF2(x, y, width, height));
                figure.setClosed(true);
                path.addFigure(figure);
                path.setFillRule(0);
                currentNode().addChild((DiagramNode) path);
            }
        }
    }

    /**
     * Keeps the radii of the first side that has any, checking before, after, start and end in
     * that order. When no side has radii the previous value stays; applyBorders consumes and
     * clears it.
     */
    @Override
    protected void captureBorderRadii(BorderInfo before, BorderInfo after, BorderInfo start, BorderInfo end)
    {
        if (before != null && before.radii != null)
            pendingClip = before.radii;
        else if (after != null && after.radii != null)
            pendingClip = after.radii;
        else if (start != null && start.radii != null)
            pendingClip = start.radii;
        else if (end != null && end.radii != null)
            pendingClip = end.radii;
    }

    /**
     * Sets the given path's clip to a closed polygon through the points, limiting where that path
     * is drawn.
     */
    private static void addPolygon(GlyphPath path, PointF2[] points)
    {
        GlyphPath clip = new GlyphPath();
        GraphicsPath2 figure = new GraphicsPath2();
        figure.addPolygon(points);
        figure.setClosed(true);
        clip.addFigure(figure);
        path.setClipPath(clip);
    }

    /**
     * Draws the rounded sides recorded by drawTextDecoration while radii are pending, and does
     * nothing otherwise. For each recorded side, half its pen width moves the inner rectangle
     * inward and the outer one outward. The side is built on the inner rectangle and clipped by a
     * polygon running from the corner points to the outer edge, which cuts neighbouring sides
     * apart along lines toward those points. The inner adjustments are written back into rect.
     */
    @Override
    protected void applyBorders(RectangleF2 rect)
    {
        RectangleF2 outer = rect.deepClone();

        if (pendingClip != null)
        {
            if (clipBorders[0] != null)
            {
                // Example: a top pen 4 wide gives half 2, so rect moves down by 2 and loses 2 in
                // height, while outer moves up by 2 and gains 2.
                float half = clipBorders[0][0].getWidth() / 2.0F;
                rect.setY(rect.getY() + half);
                rect.setHeight(rect.getHeight() - half);
                outer.setY(outer.getY() - half);
                outer.setHeight(outer.getHeight() + half);
            }
            if (clipBorders[1] != null)
            {
                float half = clipBorders[1][0].getWidth() / 2.0F;
                rect.setWidth(rect.getWidth() - half);
                outer.setWidth(outer.getWidth() + half);
            }
            if (clipBorders[2] != null)
            {
                float half = clipBorders[2][0].getWidth() / 2.0F;
                rect.setHeight(rect.getHeight() - half);
                outer.setHeight(outer.getHeight() + half);
            }
            if (clipBorders[3] != null)
            {
                float half = clipBorders[3][0].getWidth() / 2.0F;
                rect.setX(rect.getX() + half);
                rect.setWidth(rect.getWidth() - half);
                outer.setX(outer.getX() - half);
                outer.setWidth(outer.getWidth() + half);
            }
            // Both corner points lie half the inner height in from the left and right edges, at
            // mid-height. Example: an inner rectangle (0, 0, 100, 20) gives (10, 10) and (90, 10).
            PointF2 leftCorner = new PointF2(
              rect.getX() + rect.getHeight() / 2.0F, rect.getY() + rect.getHeight() / 2.0F);
            PointF2 rightCorner = new PointF2(
              rect.getRight() - rect.getHeight() / 2.0F, rect.getY() + rect.getHeight() / 2.0F);

            GlyphPath glyphPath;
            if (clipBorders[0] != null)
            {
                glyphPath = new GlyphPath(clipBorders[0][0]);
                glyphPath.addFigure(RoundedBorderBuilder.createTop(rect.deepClone(),
                  new PointF2(pendingClip.topLeftWidth, pendingClip.topLeftHeight),
                  new PointF2(pendingClip.topRightWidth, pendingClip.topRightHeight)));
                // The top side is clipped to the four-point shape from the left corner point up to
                // the outer top edge and back down to the right corner point.
                addPolygon(glyphPath, new PointF2[]
                {leftCorner, new PointF2(outer.getLeft(), outer.getTop()), new PointF2(outer.getRight(), outer.getTop()),
                 rightCorner});
                currentNode().addChild((DiagramNode) glyphPath);
            }
            if (clipBorders[1] != null)
            {
                glyphPath = new GlyphPath(clipBorders[1][0]);
                glyphPath.addFigure(RoundedBorderBuilder.createRight(rect.deepClone(),
                  new PointF2(pendingClip.topRightWidth, pendingClip.topRightHeight),
                  new PointF2(pendingClip.bottomRightWidth, pendingClip.bottomRightHeight)));
                // The right side uses a triangle from the right corner point to the outer right
                // edge; the left side below uses the matching triangle on the outer left edge.
                addPolygon(glyphPath,
                  new PointF2[] {rightCorner, new PointF2(outer.getRight(), outer.getTop()), new PointF2(outer.getRight(), outer.getBottom())});
                currentNode().addChild((DiagramNode) glyphPath);
            }
            if (clipBorders[2] != null)
            {
                glyphPath = new GlyphPath(clipBorders[2][0]);
                glyphPath.addFigure(RoundedBorderBuilder.createBottom(rect.deepClone(),
                  new PointF2(pendingClip.bottomRightWidth, pendingClip.bottomRightHeight),
                  new PointF2(pendingClip.bottomLeftWidth, pendingClip.bottomLeftHeight)));
                addPolygon(glyphPath,
                  new PointF2[]
                  {rightCorner, new PointF2(outer.getRight(), outer.getBottom()), new PointF2(outer.getLeft(), outer.getBottom()), leftCorner});
                currentNode().addChild((DiagramNode) glyphPath);
            }
            if (clipBorders[3] != null)
            {
                glyphPath = new GlyphPath(clipBorders[3][0]);
                glyphPath.addFigure(RoundedBorderBuilder.createLeft(rect.deepClone(),
                  new PointF2(pendingClip.bottomLeftWidth, pendingClip.bottomLeftHeight),
                  new PointF2(pendingClip.topLeftWidth, pendingClip.topLeftHeight)));
                addPolygon(glyphPath,
                  new PointF2[]
                  {leftCorner, new PointF2(outer.getLeft(), outer.getBottom()), new PointF2(outer.getLeft(), outer.getTop())});
                currentNode().addChild((DiagramNode) glyphPath);
            }
            // Resetting both fields limits one radii capture to the border drawn right after it.
            clipBorders = new Pen2[4][];
            pendingClip = null;
        }
    }

    /**
     * Draws the line through drawDecoration. While radii are pending and that call returned pens,
     * they are stored for this side so applyBorders can draw the rounded version; styles that
     * return no pens leave the slot unchanged.
     */
    @Override
    protected void drawTextDecoration(float x1, float y1, float x2, float y2, boolean horizontal, boolean startOrBefore,
                                      int style, Color2 color, int side)
    {
        Pen2[] pens =
        drawDecoration(RectangleF2.fromLTRB(x1, y1, x2, y2).deepClone(), horizontal, startOrBefore, style, color.deepClone());

        if (pendingClip != null && pens.length > 0) clipBorders[side] = pens;
    }

    /**
     * Maps a cap style to the dash cap: 2 stays 2 and every other value becomes 0.
     */
    public static int mapLineStyle(int style)
    {
        switch (style)
        {
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    private void addLine(GlyphPath path, Pen2 pen, PointF2 from, PointF2 to)
    {
        path.setStroke(pen);
        GraphicsPath2 figure = new GraphicsPath2();
        appendChild(figure);
        figure.addLine(from.deepClone(), to.deepClone());
        path.addFigure(figure);
    }

    /**
     * Builds a pen with the given color and width, the cap on both ends, the join and the miter
     * limit. A non-null dash array also sets the dash pattern and a dash cap derived from the cap
     * through mapLineStyle.
     */
    private static Pen2 createStroke(Color2 color, float width,
                                     int cap, int join, float miterLimit, float[] dashes)
    {
        Pen2 pen = new Pen2(ColorConverter.toDrawingColor(color.deepClone()));
        pen.setWidth(width);
        pen.setStartCap(cap);
        pen.setEndCap(cap);
        pen.setLineJoin(join);
        pen.setMiterLimit(miterLimit);
        if (dashes != null)
        {
            pen.setDashPattern(dashes);
            pen.setDashCap(mapLineStyle(cap));
        }

        return pen;
    }

    /**
     * Draws a border or decoration line inside rect for one of several numbered styles and returns
     * the pens used, so a caller can redraw the side with rounded corners. Negative width or
     * height returns an empty array and adds nothing. Lines run along the direction chosen by
     * horizontal, and the cross size serves as pen width. While radii are pending, styles that
     * return pens skip drawing. Styles 37, 55, 119 and 57 return no pens.
     */
    public final Pen2[] drawDecoration(RectangleF2 rect,
                                       boolean horizontal, boolean startOrBefore, int style, Color2 color)
    {
        float left = rect.getX();
        float top = rect.getY();
        float right = left + rect.getWidth();
        float bottom = top + rect.getHeight();
        float width = rect.getWidth();
        float height = rect.getHeight();

        Pen2[] pens = new Pen2[0];

        if (width < 0.0F || height < 0.0F) return pens;

        GlyphPath glyphPath = new GlyphPath();
        appendChild(glyphPath);

        switch (style)
        {
        case 31:
        {
            // Style 31 strokes the center line with a dash array of 3 on and 2 off and cap 0.
            if (horizontal)
            {
                int segments = Operators.castToInt32(Float.valueOf(width / MathUtil.floor(2.0F * height)), 13);
                if (segments % 2 == 0) segments++;
                float segmentLength = width / segments;
                float middle = top + height / 2.0F;
                pens = new Pen2[]
                {createStroke(color.deepClone(), height, 0, 0, 10.0F, new float[] {3.0F, 2.0F})};
                if (pendingClip == null) addLine(glyphPath, pens[0], new PointF2(left, middle), new PointF2(right, middle));
            }
            else
            {
                int segments = Operators.castToInt32(Float.valueOf(height / MathUtil.floor(2.0F * width)), 13);
                if (segments % 2 == 0) segments++;
                float segmentLength = height / segments;
                float middle = left + width / 2.0F;
                pens = new Pen2[]
                {createStroke(color.deepClone(), width, 0, 0, 10.0F, new float[] {3.0F, 2.0F})};
                if (pendingClip == null) addLine(glyphPath, pens[0], new PointF2(middle, top), new PointF2(middle, bottom));
            }

            break;
        }

        // Style 36 differs from 31 by a dash array of 0 on and 2 off and cap 2, so mapLineStyle
        // also sets dash cap 2.
        case 36:
        {
            if (horizontal)
            {
                int segments = Operators.castToInt32(Float.valueOf(width / MathUtil.floor(2.0F * height)), 13);
                if (segments % 2 == 0) segments++;
                float segmentLength = width / segments;
                float middle = top + height / 2.0F;
                pens = new Pen2[]
                {createStroke(color.deepClone(), height, 2, 0, 10.0F, new float[] {0.0F, 2.0F})};
                if (pendingClip == null) addLine(glyphPath, pens[0], new PointF2(left, middle), new PointF2(right, middle));
            }
            else
            {
                int segments = Operators.castToInt32(Float.valueOf(height / MathUtil.floor(2.0F * width)), 13);
                if (segments % 2 == 0) segments++;
                float segmentLength = height / segments;
                float middle = left + width / 2.0F;
                pens = new Pen2[]
                {createStroke(color.deepClone(), width, 2, 0, 10.0F, new float[] {0.0F, 2.0F})};
                if (pendingClip == null) addLine(glyphPath, pens[0], new PointF2(middle, top), new PointF2(middle, bottom));
            }

            break;
        }

        // Style 37 draws two parallel lines, each a third of the cross size wide, centered in the
        // outer thirds, even while radii are pending. Example: height 6 gives line width 2 with
        // centers at top + 1 and top + 5, covering 0 to 2 and 4 to 6.
        case 37:
        {
            if (horizontal)
            {
                float lineWidth = height / 3.0F;
                float first = top + lineWidth / 2.0F;
                float second = first + lineWidth + lineWidth;
                Pen2[] linePens = {createStroke(color.deepClone(), lineWidth, 1, 0, 10.0F, null)};
                addLine(glyphPath, linePens[0], new PointF2(left, first), new PointF2(right, first));
                addLine(glyphPath, linePens[0], new PointF2(left, second), new PointF2(right, second));
            }
            else
            {
                float lineWidth = width / 3.0F;
                float first = left + lineWidth / 2.0F;
                float second = first + lineWidth + lineWidth;
                Pen2[] linePens = {createStroke(color.deepClone(), lineWidth, 1, 0, 10.0F, null)};
                addLine(glyphPath, linePens[0], new PointF2(first, top), new PointF2(first, bottom));
                addLine(glyphPath, linePens[0], new PointF2(second, top), new PointF2(second, bottom));
            }

            break;
        }

        // Styles 55 and 119 draw three adjacent lines a third of the cross size wide. The outer
        // two use the color lightened by minus factor and by plus factor, and the middle one uses
        // the plain color. Because 119 flips the sign, its outer colors are swapped relative to
        // 55. Example: height 6 gives centers at top + 1, top + 3 and top + 5.
        case 55:
        case 119:
        {
            float factor = style == 55 ? 0.4F : -0.4F;
            if (horizontal)
            {
                Color2 firstColor = ColorUtil.lightenColor(color.deepClone(), -factor).deepClone();
                Color2 thirdColor = ColorUtil.lightenColor(color.deepClone(), factor).deepClone();
                float lineWidth = height / 3.0F;
                float first = top + lineWidth / 2.0F;
                Pen2[] linePens =
                {
                createStroke(firstColor.deepClone(), lineWidth, 1, 0, 10.0F, null),
                createStroke(color.deepClone(), lineWidth, 1, 0, 10.0F, null),
                createStroke(thirdColor.deepClone(), lineWidth, 1, 0, 10.0F, null)};
                addLine(glyphPath, linePens[0], new PointF2(left, first), new PointF2(right, first));
                addLine(glyphPath, linePens[1], new PointF2(left, first + lineWidth), new PointF2(right, first + lineWidth));
                addLine(glyphPath, linePens[2], new PointF2(left, first + lineWidth + lineWidth), new PointF2(right, first + lineWidth + lineWidth));
            }
            else
            {
                Color2 firstColor = ColorUtil.lightenColor(color.deepClone(), -factor).deepClone();
                Color2 thirdColor = ColorUtil.lightenColor(color.deepClone(), factor).deepClone();
                float lineWidth = width / 3.0F;
                float first = left + lineWidth / 2.0F;
                Pen2[] linePens =
                {
                createStroke(firstColor.deepClone(), lineWidth, 1, 0, 10.0F, null),
                createStroke(color.deepClone(), lineWidth, 1, 0, 10.0F, null),
                createStroke(thirdColor.deepClone(), lineWidth, 1, 0, 10.0F, null)};
                addLine(glyphPath, linePens[0], new PointF2(first, top), new PointF2(first, bottom));
                addLine(glyphPath, linePens[1], new PointF2(first + lineWidth, top), new PointF2(first + lineWidth, bottom));
                addLine(glyphPath, linePens[2], new PointF2(first + lineWidth + lineWidth, top), new PointF2(first + lineWidth + lineWidth, bottom));
            }
            break;
        }

        // Style 57 draws nothing and returns no pens; only the empty path is added below.
        case 57:
            break;

        // Styles 67 and 101 draw one solid line whose color is lightened by factor on start or
        // before sides and by minus factor otherwise, with 101 using the opposite sign to 67; the
        // lightened value is written back into the color argument.
        case 67:
        case 101:
        {
            float factor = style == 101 ? 0.4F : -0.4F;
            if (horizontal)
            {
                ColorUtil.lightenColor(color.deepClone(), (startOrBefore ? 1 : -1) * factor).copyTo(color);
                float middle = top + height / 2.0F;
                pens = new Pen2[]
                {createStroke(color.deepClone(), height, 1, 0, 10.0F, null)};
                if (pendingClip == null) addLine(glyphPath, pens[0], new PointF2(left, middle), new PointF2(right, middle));
            }
            else
            {
                ColorUtil.lightenColor(color.deepClone(), (startOrBefore ? 1 : -1) * factor).copyTo(color);
                float middle = left + width / 2.0F;
                pens = new Pen2[]
                {createStroke(color.deepClone(), width, 1, 0, 10.0F, null)};
                if (pendingClip == null) addLine(glyphPath, pens[0], new PointF2(middle, top), new PointF2(middle, bottom));
            }

            break;
        }
        // Any other style draws one solid center line with cap 1.
        default:
        {
            if (horizontal)
            {
                float middle = top + height / 2.0F;
                pens = new Pen2[]
                {createStroke(color.deepClone(), height, 1, 0, 10.0F, null)};
                if (pendingClip == null) addLine(glyphPath, pens[0], new PointF2(left, middle), new PointF2(right, middle));
            }
            else
            {
                float middle = left + width / 2.0F;
                pens = new Pen2[]
                {createStroke(color.deepClone(), width, 1, 0, 10.0F, null)};
                if (pendingClip == null) addLine(glyphPath, pens[0], new PointF2(middle, top), new PointF2(middle, bottom));
            }

            break;
        }
        }

        // The path is added in every case past the size check, even when no figure was added to
        // it.
        currentNode().addChild((DiagramNode) glyphPath);
        return pens;
    }


    /**
     * Renders a line-box text run when it is visible. Backgrounds and borders come first. Then
     * come the glyphs inside a temporary group, each carrying a translation to the run's start and
     * baseline in drawing units. Last comes the text decoration, using the typeface looked up by
     * font name and trait 4. The inline position is restored and advanced by the allocated width
     * even for hidden runs, so they still take up their space.
     */
    @Override
    protected void renderLineBox(TextArea text)
    {
        int savedIPPosition = currentIPPosition;
        if (isVisibleRun(text))
        {
            renderInlineAreaBackAndBorders((InlineArea) text);
            int x = currentIPPosition + text.getBorderAndPaddingWidthStart();
            // y adds the block position, the run's block-progression offset and its baseline
            // offset, all in thousandths.
            int y = blockPosition.getValue() + text.getBlockProgressionOffset() + text.getBaselineOffset();

            Font font = getFontFromArea((Area) text);
            beginGroup();

            Matrix2 transform = new Matrix2();
            transform.translate(x / 1000.0F, y / 1000.0F);
            renderGlyphs(text, transform, font);

            endGroup();
            renderTextDecoration((Typeface) fontInfo.getFonts().get_Item(font.getFontName()), text.getTraitAsInteger(4), text, y, x);
        }

        currentIPPosition = savedIPPosition + text.getAllocIPD();
    }

    // The nearest area with a visibility value decides; 57 hides the run.
    private static boolean isVisibleRun(Area area)
    {
        do
        {
            if (area.getVisibility() != 0)
                return area.getVisibility() != 57;
            area = area.getParentArea();
        } while (area != null);

        return true;
    }

    /**
     * Does not attach the node to any tree. When a KeyedValue is on top of nodeStack, it
     * increments that node's tag, which is the count endNamedNode checks. It also gives the node
     * the innermost non-empty name, if there is one.
     */
    protected final void appendChild(DiagramNode node)
    {
        if (nodeStack.size() > 0)
        {
            KeyedValue namedNode = Operators.as(nodeStack.peek(), KeyedValue.class);
            if (namedNode != null)
            {
                namedNode.setTag(Integer.valueOf(Operators.unbox(namedNode.getTag(), int.class).intValue() + 1));
                if (nameStack.size() > 0) node.setName(nameStack.peek());
            }
        }
    }

    /**
     * Adds one TextElement2 to the current state, using the color for both color arguments, the
     * per-glyph advances measured by the glyph font and the given transform, then counts and names
     * it through appendChild.
     */
    protected void drawText(GlyphFont font, Color2 color, PointF2 origin, String s, Matrix2 transform)
    {
        TextElement2 text = new TextElement2(font, ColorConverter.toDrawingColor(color.deepClone()),
          ColorConverter.toDrawingColor(color.deepClone()), origin.deepClone(), s, font.measureString(s).getAdvances(), 0.0F);
        text.setRenderTransform(transform);
        currentNode().addChild(text);
        appendChild(text);
    }

    /**
     * Walks the run's word and space children and draws each word at a running position, kept as a
     * Decimal in drawing units. After each word, the position grows by the measured width plus any
     * letter-space extra, first cut to a whole number of thousandths. Each space adds its
     * character width, plus the word and letter adjustments if adjustable. A child of any other
     * type throws InvalidOperationException.
     */
    public final void renderGlyphs(TextArea text, Matrix2 transform, Font font)
    {
        // Trait 7 holds the run's text color.
        Color2 color = Operators.unbox(text.getTrait(7), Color2.class).deepClone();
        GlyphFont glyphFont = font.getGlyphFont();

        Decimal position = Operators.castToDecimal(0, 9).deepClone();

        Enumerator children = new ListEnumerator<>(text.getChildAreas());
        while (children.moveNext())
        {
            InlineArea child = (InlineArea) children.getCurrent();

            if (Operators.is(child, WordArea.class))
            {
                WordArea word = (WordArea) child;
                String s = word.getWord();
                int[] letterAdjust = word.getLetterAdjustArray();

                // extraWidth is the letter-space total added to the word's advance; it stays 0
                // unless letter spacing is drawn per character below.
                float extraWidth = 0.0F;
                if (letterAdjust != null || text.getTextLetterSpaceAdjust() != 0 || text.getTextWordSpaceAdjust() != 0)
                {
                    int[] widths = computeCharWidths(s, font, text, letterAdjust);
                    float totalWidth = 0.0F;
                    for (int i = 0; i < widths.length; i++)
                        totalWidth += widths[i] / 1000.0F;
                }

                // Font type 131 draws each character separately, advancing the offset by each
                // character's width in thousandths.
                if (font.getFontType() == 131)
                {
                    float capHeight = glyphFont.getMetrics().toPoints((float) glyphFont.getMetrics().getCapHeight(),
                    glyphFont.getSize());
                    float xHeight = glyphFont.getMetrics().toPoints((float) glyphFont.getMetrics().getXHeight(),
                    glyphFont.getSize());
                    double offset = Operators.castToDouble(position, 15);

                    for (int i = 0; i < s.length(); i++)
                    {
                        char ch = s.charAt(i);
                        float charWidth = font.getCharWidth(ch);
                        // Lower-case characters are drawn as scaled upper-case glyphs.
                        if (CharHelper.isLower(ch))
                        {
                            char upper = CharHelper.toUpper(ch);
                            float upperWidth = font.getCharWidth(upper);
                            Matrix2 scaled = transform.deepClone();
                            scaled.scale(charWidth / upperWidth, xHeight / capHeight);
                            // Divides the offset by the horizontal scale so that, once scaled, the
                            // glyph starts at the unscaled offset, kept to whole thousandths.
                            // Example: charWidth 500, upperWidth 700 and offset 10 give scale
                            // 0.714 and scaledOffset 14, and 14 × 0.714 = 10.
                            double scaledOffset = Operators.castToInt32(Double.valueOf(upperWidth / charWidth
                                    * (offset * 1000.0)), 14) / 1000.0;
                            drawText(glyphFont, color.deepClone(), new PointF2((float) scaledOffset, 0.0F), StringHelper.newString(upper, 1), scaled);
                        }
                        else
                            drawText(glyphFont, color.deepClone(), new PointF2((float) offset, 0.0F), StringHelper.newString(ch, 1), transform);
                        offset += (double) (charWidth / 1000.0F);
                    }
                }
                else
                {
                    // With letter spacing, each character is drawn on its own and its advance
                    // includes the adjustment, and the same total goes into extraWidth for the
                    // word's advance. Example: adjustment 200 on "abc" adds 0.6 to extraWidth.
                    if (text.getTextLetterSpaceAdjust() != 0)
                    {
                        double offset = Operators.castToDouble(position, 15);

                        extraWidth += text.getTextLetterSpaceAdjust() * s.length() / 1000.0F;
                        for (int i = 0; i < s.length(); i++)
                        {
                            char ch = s.charAt(i);
                            float charWidth = font.getCharWidth(ch);
                            drawText(glyphFont, color.deepClone(), new PointF2((float) offset, 0.0F), StringHelper.newString(ch, 1), transform);
                            offset += (double) ((charWidth + text.getTextLetterSpaceAdjust()) / 1000.0F);
                        }
                    }
                    else
                        drawText(glyphFont, color.deepClone(), new PointF2(
                        Operators.castToSingle(position, 15), 0.0F), s, transform);
                }

                Decimal.add(position,
                Operators.castToDecimal(Float.valueOf(Operators.castToInt32(Float.valueOf((glyphFont.measureString(s)
                .getWidth() + extraWidth) * 1000.0F), 13) / 1000.0F), 13))
                .copyTo(position);
            }
            else if (Operators.is(child, SpaceArea.class))
            {
                SpaceArea space = (SpaceArea) child;
                // Only the first character of the space string is measured.
                char ch = space.getSpace().charAt(0);
                int adjust = space.isAdjustable() ? text.getTextWordSpaceAdjust() + text.getTextLetterSpaceAdjust() : 0;

                Decimal.add(position,
                Operators.castToDecimal(Float.valueOf((font.getCharWidth(ch) + adjust) / 1000.0F), 13))
                .copyTo(position);
            }
            else
                throw new InvalidOperationException("Unsupported child element: " + child);
        }
    }

    /**
     * Returns per-character widths in thousandths. Each is the glyph width, plus the next
     * position's letter adjustment and the letter-space adjustment for all but the last character,
     * plus the word-space adjustment for adjustable spaces. A high surrogate is combined with the
     * following character into one code point.
     */
    private static int[] computeCharWidths(
      String s, Font font, TextArea text, int[] letterAdjust)
    {
        int length = s.length();
        int[] widths = new int[length];

        for (int i = 0; i < length; i++)
        {
            int codePoint = (int) s.charAt(i);
            if (CharHelper.isHighSurrogate(s.charAt(i)))
            {
                codePoint = CharHelper.toCodePoint(s.charAt(i), s.charAt(i + 1));
                i++;
            }
            int glyph = font.mapCodePoint(codePoint);
            int wordSpace = CharUtilities.isAdjustableSpace(glyph)
              ? text.getTextWordSpaceAdjust() : 0;

            widths[i] = font.getWidth(glyph) + (letterAdjust != null && i < length - 1 ? letterAdjust[i + 1] : 0) +
                    (i < length - 1 ? text.getTextLetterSpaceAdjust() : 0) + wordSpace;
        }

        return widths;
    }


    /**
     * Draws the leader's rule as one straight line of the rule thickness in the trait 7 color,
     * from the inline start after borders and padding to that start plus the leader's IPD, then
     * lets the base class finish.
     */
    @Override
    protected void renderRule(Leader leader)
    {
        renderInlineAreaBackAndBorders((InlineArea) leader);

        float thickness = (float) leader.getRuleThickness() / 1000.0F;
        float startX = (float) (currentIPPosition + leader.getBorderAndPaddingWidthStart()) / 1000.0F;
        float y = (float) (blockPosition.getValue() + leader.getBlockProgressionOffset() + thickness / 2.0F) / 1000.0F;
        float endX = (float) (currentIPPosition + leader.getBorderAndPaddingWidthStart() + leader.getIPD()) / 1000.0F;

        Color2 color = Operators.unbox(leader.getTrait(7), Color2.class).deepClone();
        GlyphPath glyphPath = new GlyphPath();

        PointF2 start = new PointF2(startX, y);
        PointF2 end = new PointF2(endX, y);


        addLine(glyphPath, createStroke(color.deepClone(), thickness, 1, 0, 10.0F, null), start.deepClone(), end.deepClone());
        currentNode().addChild((DiagramNode) glyphPath);
        super.renderRule(leader);
    }

    /**
     * Draws an image area at pos, relative to the current inline and block positions. The
     * page-space rectangle is computed before the named node opens and becomes the link rectangle
     * once the image is drawn. The named node is opened and closed only for a non-empty name.
     */
    @Override
    public void renderAnchor(ImageArea image, RectangleF2 pos)
    {
        RectangleF2 area = (new RectangleF2((currentIPPosition + pos.getX()) / (float) (1000),
          (blockPosition.getValue() + pos.getY()) / (float) (1000),
          pos.getWidth() / 1000.0F, pos.getHeight() / 1000.0F));

        RectangleF2 bounds = transformToPage(area).deepClone();
        String name = getNodeName(image);
        if (name.length() > 0) beginNamedNode(name, area.deepClone());

        try
        {
            drawImage(image.getUrl(), pos.deepClone(), false);
            addClipPath((Area) image, bounds.deepClone());
        }
        finally
        {
            if (name.length() > 0) endNamedNode();
        }
    }

    /**
     * Loads an image through the user agent's image cache and resolver and adds it, inside its own
     * group, as an ImageElement wrapped in an ApsCanvas. The decoded image is saved back to bytes
     * in its raw format for the element. When the cache returns no image info the method returns
     * without output. An IOException is written to the error console instead of propagating.
     */
    @Override
    protected void renderImageData(String url, RectangleF2 pos,
                                   IGenericDictionary<QName, String> foreignAttributes, boolean trackImage)
    {
        url = UrlUtil.getUrl(url);
        ImageCache cache = getUserAgent().getFactory().getImageCache();
        ResourceEntry info = null;

        try
        {
            ResourceResolver resolver = getUserAgent().getResourceResolver();
            info = cache.getImageInfo(url, resolver);
            if (info == null) return;

            RasterImage2 image = cache.getImage(info, resolver);

            MemoryStream2 stream = new MemoryStream2();
            image.save(stream, image.getRawFormat());
            beginGroup();

            // imageYOffset is applied only to positions above the block start, that is, to
            // negative y.
            if (imageYOffset != 0 && pos.getY() < 0.0F) pos.setY(pos.getY() + imageYOffset);

            ImageElement element =
            new ImageElement(
              new PointF2((currentIPPosition + pos.getX()) / 1000.0F,
                (blockPosition.getValue() + pos.getY()) / 1000.0F),
              new SizeF2(pos.getWidth() / 1000.0F,
                pos.getHeight() / 1000.0F), stream.toArray());

            // Tracked elements feed the shading pass in finishDocument.
            if (trackImage) imageSet.addItem(element, Boolean.valueOf(true));

            ApsCanvas canvas = new ApsCanvas();
            canvas.addChild(element);
            currentNode().addChild(canvas);
            appendChild(element);

            endGroup();
        }
        catch (IOException ex)
        {
            Console.getError().writeLine("Error: Image loading");
        }
    }

    @Override
    protected RendererContext createRendererContext(int x, int y, int width,
                              int height, Dictionary<QName, String> foreignAttributes)
    {
        return super.createRendererContext(x, y, width, height, foreignAttributes);
    }

    @Override
    protected void endTextObject()
    {
        return;
    }

    /**
     * Places foreign content only when it is an ApsForeignContent. Its elements are added to a new
     * RenderState translated to the current inline and block position. That state is attached to
     * the current state without being pushed, and other content types are ignored.
     */
    @Override
    public void renderGroupMarker(ForeignObjectArea foreignObject, RectangleF2 pos)
    {
        endTextObject();
        ApsForeignContent content = Operators.as(foreignObject.content, ApsForeignContent.class);
        if (content != null)
        {
            int x = currentIPPosition;
            int y = blockPosition.getValue();

            Matrix2 transform = new Matrix2();
            transform.translate(x / (float) (1000), y / (float) (1000));

            RenderState state = new RenderState();
            state.setRenderTransform(transform);
            state.setContext(currentContext);

            for (int i = 0; i < content.elements.getCount(); i++)
                state.addChild(content.elements.get(i));

            currentNode().addChild(state);
        }
    }

    /**
     * Maps a rectangle through the transforms of the current state and each ApsCanvas ancestor,
     * composed from the outermost inward after the collected list is reversed. Unlike
     * buildCurrentTransform, it adds no page-stacking offset, and it stops at the first ancestor
     * that is not an ApsCanvas.
     */
    protected final RectangleF2 transformToPage(RectangleF2 rect)
    {
        ApsCanvas canvas = currentNode();
        List<Matrix2> list = new List<Matrix2>();

        do
        {
            if (canvas.getRenderTransform() != null) list.addItem(canvas.getRenderTransform());
            canvas = Operators.as(canvas.getParent(), ApsCanvas.class);
        }
        while (canvas != null);

        Matrix2 transform = new Matrix2();

        list.reverse();
        Iterator iterator = list.iterator();
        try
        {
            while (iterator.hasNext()) transform.multiply((Matrix2) iterator.next());
        }
        finally
        {
            if (Operators.is(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }

        return transform.transformRect(rect.deepClone());
    }

    /**
     * Queues a link for the area when its trait 2 external link has a non-empty destination. A
     * UriAction is registered with linkRegistry and given the area's trait 37 structure element.
     * The link is then queued with rect for the next startPage. When trait 1 is present, the
     * external link is not checked and no link is queued.
     */
    protected final void addClipPath(
      Area area, RectangleF2 rect)
    {
        AbstractAction action = null;
        boolean flag = false;
        Trait.InternalLink internalLink = (Trait.InternalLink) area.getTrait(1);

        if (internalLink != null)
        {
            flag = true;
            String pageKey = internalLink.getPageViewportKey();
            String idRef = internalLink.getIdRef();
            boolean hasPageKey = pageKey != null && pageKey.length() > 0;
            boolean hasIdRef = idRef != null && idRef.length() > 0;
        }

        if (!flag)
        {
            Trait.ExternalLink externalLink = (Trait.ExternalLink) area.getTrait(2);
            if (externalLink != null)
            {
                String destination = externalLink.getDestination();
                if (destination != null && destination.length() > 0)
                {
                    flag = true;
                    UriAction uriAction =
                            new UriAction(destination, externalLink.isNewWindow());
                    action = linkRegistry.register(uriAction);
                }
            }
        }

        if (flag && action != null)
        {
            action.setStructureTreeElement((StructureTreeElement) area.getTrait(37));

            Link link =
                    new Link(action, rect.deepClone());
            pendingAnnotations.addItem(link);
        }
    }

    /**
     * Computes the inline parent's rectangle from the current positions plus its block-progression
     * offset and maps it to page space. It then calls the base class and queues any link for the
     * area with that rectangle.
     */
    @Override
    protected void beginNode(InlineParent inline)
    {
        RectangleF2 rect = new RectangleF2(currentIPPosition / (float) (1000),
                (blockPosition.getValue() / (float) (1000)) +
                        (inline.getBlockProgressionOffset() / (float) (1000)),
                inline.getIPD() / (float) (1000), inline.getBPD() /
                (float) (1000));
        transformToPage(rect.deepClone()).copyTo(rect);

        super.beginNode(inline);
        addClipPath(inline, rect.deepClone());
    }

    /**
     * Visitor that rebuilds a page. Each canvas entered is flattened, together with its open
     * ancestors, into a chain of RenderState nodes that hold only clips and accumulated
     * transforms. Leaf nodes visited inside go under the chain's innermost state. When the
     * outermost canvas is left, every queued chain root with children is added to the new page.
     */
    public static class ApsTreeBuilder
      extends ApsVisitor
    {
        private PathPoint page;
        /**
         * Canvases currently entered, with the outermost pushed first.
         */
        private Stack<ApsCanvas> canvasStack = new Stack<ApsCanvas>();
        /**
         * Innermost RenderState built for each entered canvas; the top one receives the visited
         * leaves.
         */
        private Stack<ApsCanvas> stateStack = new Stack<ApsCanvas>();
        /**
         * Chain roots waiting to be added to the page once the outermost canvas is left, in entry
         * order.
         */
        private Queue<ApsCanvas> pendingStates = new Queue<ApsCanvas>();

        public final PathPoint getRoot()
        {
            return page;
        }

        private ApsContainer currentTop()
        {
            return stateStack.peek();
        }

        @Override
        public void onEnter(PathPoint source)
        {
            page = new PathPoint(source.getWidth(), source.getHeight());
        }

        /**
         * Walks the entered canvases from the last array element to the first. Transforms of
         * unclipped canvases accumulate in pending. Each clipped canvas becomes a RenderState with
         * its clip and transform, preceded by a wrapper that carries pending when it is not
         * identity, and is chained under the previous state. Leftover pending ends up on a final
         * state. The last z-index owner met with an enum value other than 9, and the last
         * hyperlink met, go on the returned innermost state.
         */
        private RenderState buildNode()
        {
            Matrix2 pending = new Matrix2();
            PropertyValue zIndex = ApsRenderer.DEFAULT_Z_INDEX;
            RenderState last = null;

            ApsCanvas[] canvases = canvasStack.toArray(new ApsCanvas[0]);
            TextBox2 hyperlink = null;
            for (int i = canvases.length - 1; i >= 0; i--)
            {
                // Only RenderState canvases carry a z-index; other canvases still contribute their
                // clip and transform.
                ApsCanvas canvas = Operators.as(canvases[i], RenderState.class);
                if (canvas != null && canvas.getHyperlink() != null) hyperlink = canvas.getHyperlink();
                if (canvas != null && ((RenderState) canvas).getTransformOwner() != null
                        && ((RenderState) canvas).getTransformOwner().getEnumValue() != 9)
                {
                    zIndex = ((RenderState) canvas).getTransformOwner();
                }
                else if (canvas == null)
                {
                    canvas = Operators.as(canvases[i], ApsCanvas.class);
                }

                // Only clipped canvases get their own node; the others fold their transform into
                // pending.
                if (canvas.getClip() != null)
                {
                    RenderState state = new RenderState();
                    if (canvas.getClip() != null) state.setClip(canvas.getClip().deepClone());
                    if (canvas.getRenderTransform() != null) state.setRenderTransform(canvas.getRenderTransform().deepClone());

                    // A non-identity accumulated transform becomes a wrapper between the previous
                    // state and this one, and pending restarts as identity.
                    if (!pending.isIdentity())
                    {
                        RenderState wrapper = new RenderState();
                        wrapper.setRenderTransform(pending);
                        pending = new Matrix2();
                        wrapper.addChild(state);
                        if (last != null) last.addChild(wrapper);
                    }
                    else if (last != null) last.addChild(state);

                    last = state;
                }
                else if (canvas.getRenderTransform() != null) pending.multiply(canvas.getRenderTransform().deepClone(), 0);

            }

            // Without any clipped canvas, a single state holding the whole accumulated transform
            // is returned.
            if (last == null)
            {
                last = new RenderState();
                last.setRenderTransform(pending);
            }
            else if (!pending.isIdentity())
            {
                RenderState state = new RenderState();
                state.setRenderTransform(pending);
                last.addChild(state);
                last = state;
            }

            last.setTransformOwner(zIndex);
            if (hyperlink != null) last.setHyperlink(hyperlink);

            return last;
        }

        /**
         * Pushes the canvas, builds its state chain and makes the innermost state the target for
         * leaves. The chain's root is queued for the page and given the innermost state's z-index,
         * because only the root becomes a top-level page child sorted by sortByZOrder.
         */
        @Override
        public void onEnter(ApsCanvas canvas)
        {
            canvasStack.push(canvas);
            RenderState state = buildNode();
            stateStack.push(state);

            if (state.getParent() != null)
            {
                PropertyValue zIndex = state.getTransformOwner();
                state = findRoot(state.getParent());
                state.setTransformOwner(zIndex);
            }

            pendingStates.enqueue(state);
        }

        /**
         * Follows parent links up to the node that has no parent and returns it as a RenderState.
         */
        private RenderState findRoot(DiagramNode node)
        {
            if (node.getParent() == null)
            {
                return (RenderState) node;
            }
            return findRoot(node.getParent());
        }


        /**
         * Leaving the outermost canvas flushes the queue. Each chain root with at least one child
         * becomes a top-level child of the new page, in the order the canvases were entered, and
         * empty chains are dropped.
         */
        @Override
        public void onLeave(ApsCanvas canvas)
        {
            canvasStack.pop();
            stateStack.pop();

            if (canvasStack.size() == 0)
            {
                while (pendingStates.size() != 0)
                {
                    RenderState state = (RenderState) pendingStates.dequeue();
                    if (state.getCount() > 0) page.addChild(state);
                }
            }
        }

        /**
         * Leaf nodes are placed under the innermost state of the canvas being visited; the other
         * visit methods below do the same for their node types.
         */
        @Override
        public void onVisit(TextElement2 text)
        {
            currentTop().addChild(text);
        }

        @Override
        public void onVisit(GlyphPath path)
        {
            currentTop().addChild(path);
        }

        @Override
        public void onVisit(ImageElement image)
        {
            currentTop().addChild(image);
        }

        @Override
        public void onVisit(ShapeElement shape)
        {
            currentTop().addChild(shape);
        }

        @Override
        public void onVisit(GroupElement group)
        {
            currentTop().addChild(group);
        }

        @Override
        public void onVisit(SymbolElement symbol)
        {
            currentTop().addChild(symbol);
        }

        @Override
        public void onVisit(EmbeddedElement embedded)
        {
            currentTop().addChild(embedded);
        }

        @Override
        public void onVisit(AnnotationElement annotation)
        {
            currentTop().addChild(annotation);
        }

        @Override
        public void onVisit(NoteElement note)
        {
            currentTop().addChild(note);
        }

        @Override
        public void onVisit(ContentElement content)
        {
            currentTop().addChild(content);
        }


        /**
         * Places the named node under the current state; returning true lets the visitor enter it
         * as well.
         */
        @Override
        public boolean shouldEnter(KeyedValue node)
        {
            currentTop().addChild(node);
            return true;
        }

    }

    /**
     * Pairs a page child with its position before sorting, the tie-breaker for
     * ItemOrderComparator.
     */
    public static class IndexedItem
    {
        private DiagramNode node;
        private int index;

        public final int getIndex()
        {
            return index;
        }

        public IndexedItem(DiagramNode node, int index)
        {
            this.node = node;
            this.index = index;
        }

        public final DiagramNode getNode()
        {
            return node;
        }
    }

    /**
     * Orders page children by the integer z-index number of their transform owners when both are
     * RenderState nodes, and otherwise by original position; equal values also fall back to
     * position. Example: a state with z-index 2 at position 0 sorts after a state with z-index 1
     * at position 1.
     */
    public static class ItemOrderComparator
      implements Comparator
    {
        public final int compareItems(IndexedItem first, IndexedItem second)
        {
            RenderState firstState = Operators.as(first.getNode(), RenderState.class);
            RenderState secondState = Operators.as(second.getNode(), RenderState.class);
            int firstOrder = firstState != null && secondState != null
                    ? Operators.castToInt32(Double.valueOf(firstState.getTransformOwner().getNumber()), 14) : first.getIndex();
            int secondOrder = firstState != null && secondState != null
                    ? Operators.castToInt32(Double.valueOf(secondState.getTransformOwner().getNumber()), 14) : second.getIndex();
            if (firstOrder == secondOrder)
            {
                firstOrder = first.getIndex();
                secondOrder = second.getIndex();
            }

            return Int32Helper.compare(firstOrder, secondOrder);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((IndexedItem) o1, (IndexedItem) o2);
        }
    }

    /**
     * Canvas used for groups and page roots. It holds a fill color (offsetColor) and a stroke
     * color (clipColor) recorded by fillOrStroke, both starting as Color2.EMPTY to mean unset,
     * plus the property used as its z-index.
     */
    public static class RenderState
      extends ApsCanvas
    {
        private Color2 offsetColor = Color2.EMPTY.deepClone();
        private Color2 clipColor = Color2.EMPTY.deepClone();
        /**
         * Z-index property read by ApsTreeBuilder and ItemOrderComparator.
         */
        private PropertyValue transformOwner;

        public final PropertyValue getTransformOwner()
        {
            return transformOwner;
        }

        public final void setTransformOwner(PropertyValue value)
        {
            transformOwner = value;
        }

        public final Color2 getOffsetMatrix()
        {
            return offsetColor;
        }

        public final void copyOffsetTo(Color2 color)
        {
            color.copyTo(offsetColor);
        }

        public final Color2 getClipMatrix()
        {
            return clipColor;
        }

        public final void copyClipTo(Color2 color)
        {
            color.copyTo(clipColor);
        }
    }

    /**
     * Orders link rectangles so that a rectangle lying fully inside another sorts after it;
     * disjoint or partly overlapping rectangles compare equal. Example: with a 10 × 10 link inside
     * a 100 × 100 link first, the overlap equals the small rectangle and the result is 1.
     */
    private static class ClipOrderComparator
      implements Comparator
    {
        public final int compareClips(Link first, Link second)
        {
            RectangleF2 overlap = RectangleF2.intersect(first.getTargetRect().deepClone(), second.getTargetRect().deepClone()).deepClone();
            if (overlap.isEmpty()) return 0;

            if (RectangleF2.areEqual(overlap, first.getTargetRect()))
            {
                return 1;
            }

            if (RectangleF2.areEqual(overlap, second.getTargetRect()))
            {
                return -1;
            }

            return 0;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareClips((Link) o1, (Link) o2);
        }
    }
}
