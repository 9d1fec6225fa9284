/*
 * Turns laid-out page areas into an in-memory tree of drawing nodes, one Page2 per rendered page.
 * renderPage adds a page and a root GraphicsStateCanvas. The inherited LayoutRenderer traversal
 * then calls the overrides here, which attach paths, images and border pieces to the canvas on top
 * of canvasStack, while groups on nodeStack tag new nodes with ids. Link actions gathered during a
 * page become linked rectangle paths when the page ends. finish rebuilds every page with
 * ApsTreeBuilder and reorders its canvases by level and z-index. Each canvas push needs its pop:
 * beginPath with restoreState, beginTransform with endTransform.
 */
package com.belvovio.signature.internal.c.a.pd.internal.aps;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.CanvasResourceRef;
import com.belvovio.signature.internal.foundation.rendering.OutlineItem;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;
import com.belvovio.signature.internal.foundation.rendering.RadioButtonField2;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.CheckboxField2;
import com.belvovio.signature.internal.foundation.rendering.ButtonField2;
import com.belvovio.signature.internal.foundation.rendering.FormComboBox;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.c.a.pd.internal.resource.SvgResourceReader;
import com.belvovio.signature.internal.c.a.pd.internal.resource.AreaIterator;
import com.belvovio.signature.internal.c.a.pd.internal.resource.ListAreaIterator;
import com.belvovio.signature.internal.c.a.pd.internal.resource.LoadContext;
import com.belvovio.signature.internal.c.a.pd.internal.resource.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.resource.ImageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.resource.FontKey;
import com.belvovio.signature.internal.c.a.pd.internal.area.TransformMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.area.PageViewport;
import com.belvovio.signature.internal.c.a.pd.internal.area.PageArea;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationKeys;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.Typeface2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.EncodingBase;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Factory;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.EncodingHolder;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.FontEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.traits.PropertyHelper;
import com.belvovio.signature.internal.c.a.pd.internal.font.TransformEntry;
import com.belvovio.signature.internal.c.a.pd.internal.traits.TransformList;
import com.belvovio.signature.internal.c.a.pd.internal.traits.PaddingPair;
import com.belvovio.signature.internal.c.a.pd.internal.traits.CornerRadii;
import com.belvovio.signature.internal.c.a.pd.internal.traits.EnumProperty;
import com.belvovio.signature.internal.c.a.pd.internal.actions5.ActionRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.actions.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.actions.ActionKey;
import com.belvovio.signature.internal.c.a.pd.internal.actions.ActionBase;
import com.belvovio.signature.internal.c.a.pd.internal.aps2.ApsSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.svg.SvgParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NumericValue;
import com.belvovio.signature.internal.c.a.pd.internal.apps.UserAgent;
import com.belvovio.signature.internal.c.a.pd.internal.apps.RenderingException;
import com.belvovio.signature.internal.c.a.pd.internal.properties.PercentBaseContext;
import com.belvovio.signature.internal.c.a.pd.internal.properties.Length;
import com.belvovio.signature.internal.c.a.pd.internal.properties.ZIndex;
import com.belvovio.signature.internal.c.a.pd.internal.properties.UriUtil;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.TextLine;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.Area2;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.TextArea;
import com.belvovio.signature.internal.c.a.pd.internal.inline.CharacterArea;
import com.belvovio.signature.internal.c.a.pd.internal.inline.BorderStyleArea;
import com.belvovio.signature.internal.c.a.pd.internal.inline.LinkedContent;
import com.belvovio.signature.internal.c.a.pd.internal.inline.ForeignObjectArea;
import com.belvovio.signature.internal.c.a.pd.internal.inline.InlineBlockArea;
import com.belvovio.signature.internal.c.a.pd.internal.foreign.ApsForeignContent;
import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderProps;
import com.belvovio.signature.internal.c.a.pd.internal.utils.ColorUtil;
import com.belvovio.signature.internal.c.a.pd.internal.utils.CharUtilities;
import com.belvovio.signature.internal.c.a.pd.internal.convert.MatrixConverter;
import com.belvovio.signature.internal.c.a.pd.internal.convert.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.images.FontEntry;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2d.MatrixF;
import com.belvovio.signature.internal.c.a.pd.internal.datatypes.StructureElement;
import com.belvovio.signature.internal.c.a.pd.internal.helpers.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.render3.LayoutRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.render3.FontState;

import java.util.Comparator;
import java.util.LinkedList;

/**
 * Area positions and sizes arrive in thousandths and are divided by 1000 before they reach nodes,
 * so an offsetX of 72000 places content at 72. The state below is shared across calls: canvasStack
 * and nodeStack must be unwound in the order they were pushed, and pageIndex must point at the
 * page that receives the root canvas.
 */
public class ApsPageRenderer extends LayoutRenderer {
    /**
     * Key looked up in the session's renderer options by the constructor; its value must be a
     * Boolean, which becomes transparentBackground.
     */
    public static String transparentPageBackgroundKey = "transparent-page-background";
    public static String mimeType = "application/X-fop-aps";
    protected double scale = 1.0;
    protected int strokeMode = 0;
    protected int fillMode = 0;
    /**
     * Filled only through addPage and read by getPage, getPageCount and clearPages; renderPage
     * writes to renderedPages instead, so this count can differ from the number of pages actually
     * drawn.
     */
    protected GenericList<PageViewport> pages = new GenericList<PageViewport>();
    /**
     * Index into renderedPages of the page being drawn; pushCanvas uses it to attach the root
     * canvas, and renderPage increments it after each page. It stays aligned with the page
     * renderPage just appended only while renderedPages starts empty and setPageIndex is not
     * called between pages.
     */
    private int pageIndex = 0;
    protected boolean antialias = true;
    protected boolean cacheResources = true;
    protected boolean transparentBackground = false;

    /**
     * Path under construction by moveTo and lineTo; strokePath hands it to the current canvas and
     * resets it to null, so the next moveTo starts a new ApsPath.
     */
    private ApsPath currentPath = null;

    /**
     * Replaced by the caller's list in the constructor when one is given; ownsPages then becomes
     * false and pages are appended to that list.
     */
    private GenericList<Page2> renderedPages = new GenericList<Page2>();
    private boolean ownsPages = true;
    private Stream outputStream;
    /**
     * Holds GraphicsStateCanvas objects; the top one receives every drawn node. createStack and
     * setCanvasStack swap the whole stack, and renderPage clears it at the start of each page.
     */
    private Stack2<Object> canvasStack = new Stack2<Object>();
    /**
     * Ids of the open groups whose id is non-empty, innermost on top; assignNodeId copies the top
     * id onto each new node.
     */
    protected Stack2<String> pageIds = new Stack2<String>();
    /**
     * Starts empty and is filled once, from the region viewport of the first page that has a
     * PageArea, divided by 1000; finish passes it to GraphicsCollector as the page size.
     */
    private Rectangle2 cropBox = Rectangle2.EMPTY.copy();
    private boolean collectGraphics = false;
    /**
     * GroupNode chain for ids; each group's tag is an Integer count of nodes assigned while it was
     * on top. The "root" group pushed by the first renderPage is never popped.
     */
    private Stack2<GroupNode> nodeStack = new Stack2<GroupNode>();
    /**
     * Link shapes recorded by collectAction for the current page; renderPage turns them into paths
     * and clears the list.
     */
    private GenericList<ShapeContext> annotations = new GenericList<ShapeContext>();
    private ActionRegistry actionRegistry = new ActionRegistry();
    private boolean hasAnnotations = false;
    /**
     * Root canvas of the first page only; createStack seeds each fresh stack with it.
     */
    private GraphicsStateCanvas rootCanvas = null;
    private CornerFigureBuilder pathBuilder = new CornerFigureBuilder();
    /**
     * Four slots read by clipArea as top (0), right (1), bottom (2) and left (3); drawText fills
     * the slot named by its rotation argument, so rotation must be 0 to 3 while offsetPoint is
     * set.
     */
    private StrokeStyle[][] clipBorders2 = new StrokeStyle[4][];
    /**
     * Image nodes drawn with anchored set to true in drawTextLine; only read by the
     * GraphicsCollector in finish when collectGraphics is set.
     */
    private Dictionary2<ApsNode, Boolean> svgImages = new Dictionary2<ApsNode, Boolean>();


    /**
     * Combines the current canvas layout with the layout of each GraphicsStateCanvas ancestor,
     * multiplying outward, then shifts down by the height of the pages already drawn. An empty
     * stack yields the identity, and the walk stops at the first ancestor that is not a
     * GraphicsStateCanvas.
     */
    private Matrix2 computeTransform() {
        if (canvasStack.size() == 0) {
            return new Matrix2();
        }
        Matrix2 matrix = getCurrentCanvas().getLayout() != null
                ? getCurrentCanvas().getLayout().copy()
                : new Matrix2();

        GraphicsStateCanvas parentCanvas = Operators.as(getCurrentCanvas().getParent(), GraphicsStateCanvas.class);
        for (; parentCanvas != null; parentCanvas = Operators.as(parentCanvas.getParent(), GraphicsStateCanvas.class)) {
            if (parentCanvas.getLayout() != null) {
                matrix.multiply(parentCanvas.getLayout().copy(), 1);
            }
        }

        // every further page is stacked below the previous ones
        float verticalOffset = (renderedPages.size() - 1) * renderedPages.get_Item(0).getHeight();
        // With three rendered pages of height 842 the offset is 2 * 842 = 1684; on the first page
        // it is 0 and no translation is applied.
        if (verticalOffset > 0) {
            matrix.multiply(new Matrix2(1, 0, 0, 1, 0, verticalOffset), 1);
        }
        return matrix;
    }

    /**
     * Multiplies the layouts of all canvases in the given stack in its iteration order and scales
     * the translation back by 1000 into area units, so a combined translation of (72, 36) becomes
     * (72000, 36000). Every element must be a GraphicsStateCanvas or the cast fails.
     */
    @Override
    protected TransformMatrix findContainer(Stack2<Object> stack) {
        Matrix2 matrix = new Matrix2();
        for (Object item :
                stack) {
            GraphicsStateCanvas canvas = (GraphicsStateCanvas) item;
            if (canvas.getLayout() != null) matrix.multiply(canvas.getLayout(), 1);
        }
        return new TransformMatrix(matrix.getScaleX(), matrix.getShearY(),
                matrix.getShearX(), matrix.getScaleY(),
                matrix.getTranslateX() * 1000, matrix.getTranslateY() * 1000);
    }

    /**
     * Opens a GroupNode for id, which must not be null. A non-empty id is pushed onto pageIds and,
     * when the session keeps named destinations, mapped to location transformed by
     * computeTransform, so the destination includes canvas layouts and the page's vertical offset.
     * The tag starts at 0 and counts nodes later tagged by assignNodeId. The group becomes a child
     * of the enclosing group before it is pushed.
     */
    protected void startGroup(String id, Rectangle2 location) {
        GroupNode group = new GroupNode();
        group.setId(id);
        if (group.getId().length() > 0) pageIds.push(id);

        if (session.namedDestinations != null && id.length() > 0) {
            session.namedDestinations.set_Item(group.getId(), computeTransform().transformRect(location.copy()).copy());
        }
        group.setTag(Operators.box(Integer.valueOf(0)));

        if (nodeStack.size() > 0) {
            nodeStack.peek().addChild(group);
        }
        nodeStack.push(group);
    }

    /**
     * Pops the innermost group and, mirroring startGroup, pops pageIds only when its id is
     * non-empty. Only a group whose tag is still 0 and which has no child groups is added to the
     * current canvas here; a group that received nodes is returned without being attached. Each
     * call must match one startGroup.
     */
    protected GroupNode endGroup() {
        GroupNode last = Operators.as(nodeStack.pop(), GroupNode.class);
        if (last.getId().length() > 0) pageIds.pop();
        if (last != null && 0 == Operators.unboxTo(last.getTag(), int.class).intValue() + last.getChildCount()) {
            getCurrentCanvas().addChild(last);
        }
        return last;
    }

    /**
     * The cast fails if the top of the stack is not a GraphicsStateCanvas, which holds for
     * everything pushCanvas and createStack put there.
     */
    public GraphicsStateCanvas getCurrentCanvas() {
        return (GraphicsStateCanvas) canvasStack.peek();
    }

    /**
     * Gives the canvas the pending inherited savedStyle and resets savedStyle to defaultStyle, so
     * a pending style applies to exactly one pushed canvas. A missing layout is replaced with the
     * identity so applyMatrix and beginTransform can multiply in place. The canvas becomes a child
     * of the current top, or of the page at pageIndex when the stack is empty.
     */
    private void pushCanvas(GraphicsStateCanvas canvas) {
        canvas.setLineStyle(savedStyle);
        savedStyle = defaultStyle;
        if (canvas.getLayout() == null) {
            canvas.setLayout(new Matrix2());
        }
        if (canvasStack.size() > 0) {
            getCurrentCanvas().addChild(canvas);
        } else {
            renderedPages.get_Item(pageIndex).addChild(canvas);
        }
        canvasStack.push(canvas);
    }

    /**
     * Only removes the canvas from the stack; it stays in the node tree as the child it was
     * attached as.
     */
    private void popCanvas() {
        canvasStack.pop();
    }

    /**
     * Returns the NAME trait, or an empty string when it is absent, which callers treat as having
     * no id.
     */
    protected String getAreaName(AnnotationBase annot) {
        if (annot.hasTrait(AnnotationKeys.NAME)) {
            return (String) annot.getTrait(AnnotationKeys.NAME);
        }
        return StringHelper.EMPTY;
    }

    /**
     * Prefers the LABEL trait, falls back to the NAME trait, and then to an empty string.
     */
    protected String getBaseFontName(AnnotationBase annot) {
        if (annot.hasTrait(AnnotationKeys.LABEL)) {
            return (String) annot.getTrait(AnnotationKeys.LABEL);
        }
        return getAreaName(annot);
    }

    /**
     * Computes the annotation's box in drawing units and applies any TRANSFORMS entries through an
     * extra canvas. It then opens a group named after the annotation, lets the base class draw it
     * and records its link action in page coordinates. Cleanup runs in finally, so the group and
     * any pushed canvas are removed even when drawing throws.
     */
    @Override
    protected void renderTextShow(DrawingElement annot) {
        String id = getAreaName((AnnotationBase) annot);
        Rectangle2 postscriptLoc =
                new Rectangle2(offsetX / 1000f,
                        offsetY.get() / 1000f,
                        annot.getWidth() / 1000f,
                        annot.getHeight() / 1000f);

        Matrix2 matrix2 = new Matrix2();
        float x = annot.getTopOffset() / 1000f;
        float y = annot.getLeftOffset() / 1000f;
        float rotate = annot.getRotation();
        matrix2.translate(y, x);
        matrix2.translate(0, rotate);

        Rectangle2 location = matrix2.transformRect(postscriptLoc.copy()).copy();
        TransformList transformList = (TransformList) annot.getTrait(AnnotationKeys.TRANSFORMS);
        // The transform canvas is pushed only when the list has entries. The same three-part test
        // guards popCanvas in the finally block, and the two must stay identical or the stack gets
        // out of step.
        if (!((transformList == null) ||
                (transformList.getEntries() == null) ||
                (transformList.getEntries().size() == 0))) {
            GraphicsStateCanvas transformIdentity = new GraphicsStateCanvas();

            // The PADDING trait must be present whenever transforms are. Relative start padding
            // resolves against the location width and relative end padding against its height;
            // absolute values are divided by 1000.
            PaddingPair padding = (PaddingPair) annot.getTrait(AnnotationKeys.PADDING);
            float bs;
            float borderStart;
            if (!padding.getStart().isAbsolute()) {
                PercentBaseContext wrapper = new PercentBaseContext(null, 17, Operators.castToInt32(location.getWidth(), 13));
                bs = padding.getStart().evaluate(wrapper);
            } else {
                bs = padding.getStart().getMillipoints() / 1000f;
            }

            if (!padding.getEnd().isAbsolute()) {
                PercentBaseContext wrapper = new PercentBaseContext(null, 18, Operators.castToInt32(location.getHeight(), 13));
                borderStart = padding.getEnd().evaluate(wrapper);
            } else {
                borderStart = padding.getEnd().getMillipoints() / 1000f;
            }

            // Pivot for rotation and shear: the location origin moved by the padding. With
            // location x 100, y 20 and start and end padding of 10 and 5, the pivot is (110, 25).
            FloatPoint actualSize = new FloatPoint(location.getX() + bs, location.getY() + borderStart);

            for (Object entry : transformList.getEntries()) {
                TransformEntry transformEntry = (TransformEntry) entry;
                FloatPoint centeredSize = new FloatPoint();
                // Types 1 and 2 scale along x or y, 6 and 7 translate, 0 rotates, and 4 and 5
                // shear; other types are skipped. Each handled entry re-maps location through the
                // accumulated matrix2, so later entries resolve relative lengths against the
                // updated width or height.
                switch (transformEntry.getType()) {
                    case 1:
                        matrix2.scale(resolveLength(transformEntry.getLength(), 15,
                                Operators.castToInt32(Float.valueOf(location.getWidth()), 13)), 1.0f);
                        matrix2.transformRect(location.copy()).copyTo(location);
                        break;
                    case 2:
                        matrix2.scale(1.0f, resolveLength(transformEntry.getLength(), 16,
                                Operators.castToInt32(Float.valueOf(location.getHeight()), 13)));
                        matrix2.transformRect(location.copy()).copyTo(location);
                        break;
                    case 6:
                        matrix2.translate(resolveLength(transformEntry.getLength(), 15,
                                Operators.castToInt32(Float.valueOf(location.getWidth()), 13)), 0.0f);
                        matrix2.transformRect(location.copy()).copyTo(location);
                        break;
                    case 7:
                        matrix2.translate(0.0f, resolveLength(transformEntry.getLength(), 16,
                                Operators.castToInt32(Float.valueOf(location.getHeight()), 13)));
                        matrix2.transformRect(location.copy()).copyTo(location);
                        break;
                    // After rotating, the centre of the rotated box is moved onto the pivot with
                    // an appended translation, but only when the pivot is not at the origin. A
                    // centre of (150, 60) and a pivot of (110, 25) give a translation of (-40,
                    // -35).
                    case 0:
                        matrix2.rotate(transformEntry.getAngle());
                        matrix2.transformRect(location.copy()).copyTo(location);

                        if (actualSize.getX() != 0 || actualSize.getY() != 0) {
                            centeredSize = new FloatPoint(location.getX() + location.getWidth() / 2, location.getY() + location.getHeight() / 2);
                            matrix2.translate(actualSize.getX() - centeredSize.getX(), actualSize.getY() - centeredSize.getY(), 1);
                        }

                        break;
                    // Shears always re-centre on the pivot, unlike rotation, even when the pivot
                    // is (0, 0).
                    case 5:
                        matrix2.shear(0.0, (double) transformEntry.getAngle());
                        matrix2.transformRect(location.copy()).copyTo(location);
                        centeredSize = new FloatPoint(location.getX() + location.getWidth() / 2, location.getY() + location.getHeight() / 2);
                        matrix2.translate(actualSize.getX() - centeredSize.getX(), actualSize.getY() - centeredSize.getY(), 1);
                        break;
                    case 4:
                        matrix2.shear((double) transformEntry.getAngle(), 0.0);
                        matrix2.transformRect(location.copy()).copyTo(location);
                        centeredSize = new FloatPoint(location.getX() + location.getWidth() / 2, location.getY() + location.getHeight() / 2);
                        matrix2.translate(actualSize.getX() - centeredSize.getX(), actualSize.getY() - centeredSize.getY(), 1);
                        break;
                }
            }

            // The accumulated matrix becomes the layout of a new canvas, so everything the base
            // class draws for this annotation sits inside it.
            transformIdentity.setLayout(matrix2);
            pushCanvas(transformIdentity);
        }
        // startGroup runs after the push, so its named destination passes through the new layout;
        // location is then converted to page coordinates for collectAction.
        startGroup(id, location.copy());
        toPageCoordinates(location.copy()).copyTo(location);
        try {
            super.renderTextShow(annot);
            collectAction(annot, location.copy());
        } finally {
            endGroup();
            if (!((transformList == null) ||
                    (transformList.getEntries() == null) ||
                    (transformList.getEntries().size() == 0))) {
                popCanvas();
            }
        }
    }

    /**
     * Returns 0 for an absolute length within 0.001 of zero. Relative lengths are evaluated
     * against pageDim using annotKey, and other absolute lengths are divided by 1000, so 5000
     * becomes 5.0.
     */
    private float resolveLength(Length length, int annotKey, int pageDim) {
        float result = 0.0f;
        if (!length.isAbsolute() || MathHelper.abs(length.getMillipoints() - 0.0F) > 0.001) {
            if (!length.isAbsolute()) result = length.evaluate(new PercentBaseContext(null, annotKey, pageDim));
            else
                result = length.getMillipoints() / 1000f;
        }
        return result;
    }

    /**
     * When a page list is passed in, pages are appended to it and ownsPages becomes false; with
     * null the renderer keeps its own list. The renderer registers itself with the session before
     * reading options, and the transparent-background option applies only if its key is present.
     */
    public ApsPageRenderer(UserAgent session, GenericList<Page2> renderedPages, boolean collectGraphics) {
        super(session);
        if (renderedPages != null) {
            this.renderedPages = renderedPages;
            ownsPages = false;
        }
        this.collectGraphics = collectGraphics;
        session.setRenderer(this);

        if (session.getRendererOptions().containsKey(transparentPageBackgroundKey)) {
            transparentBackground = (boolean) session.getRendererOptions().get_Item(transparentPageBackgroundKey);
        }
    }

    @Override
    public UserAgent getResourceCache() {
        return session;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    /**
     * Stores the resolver, then builds a FontEncoder over the font manager's base encoding with
     * the session's encoding options. That encoder is registered as the only encoding fix under
     * this renderer's font metrics name.
     */
    @Override
    public void setResolver(Factory resolver) {
        fontResolver = resolver;
        FontEncoder encoder = new FontEncoder(session.getFactory().getFontManager().getBaseEncoding());
        encoder.setOptions(session.getEncodingOptions());
        EncodingBase[] fixes = {encoder};
        session.getFactory().getFontManager().setEncodingFixes(getFontMetricsName(), fixes);
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public double getScale() {
        return scale;
    }

    /**
     * Keeps its own reference to the stream and also forwards it to the base class.
     */
    @Override
    public void setOutputStream(Stream outputStream) {
        this.outputStream = outputStream;
        super.setOutputStream(outputStream);
    }

    /**
     * Serializes one page with ApsSerializer into a fixed file name in the working directory,
     * disposing the stream in finally whether or not serialization succeeds.
     */
    private void writePageToFile(Page2 render) {
        ApsSerializer writer = new ApsSerializer();
        FileStream2 fos = new FileStream2("aps_Java#.aps", 2);

        try {
            writer.serialize(fos, render, true);
        } finally {
            if (fos != null) fos.dispose();
        }

    }

    /**
     * Post-processes all drawn pages once drawing is done: each page is rebuilt and reordered,
     * image nodes are optionally collected, and annotation layers are visited when any page had
     * link shapes. Pages are replaced at the same index, so their order is kept. After this runs,
     * isRendered reports true.
     */
    @Override
    public void finish() {

        for (int i = 0; i < renderedPages.size(); i++) {
            ApsTreeBuilder add = new ApsTreeBuilder();
            renderedPages.get_Item(i).accept(add);

            reorderPage(add.getRootNode());
            renderedPages.set_Item(i, add.getRootNode());
        }

        if (collectGraphics) {
            GraphicsCollector svgAssigner = new GraphicsCollector(svgImages);
            // Without a crop box the first page's full size is used, so a first page of 595 by 842
            // gives (0, 0, 595, 842); at least one page must exist here.
            Rectangle2 pageSize = !cropBox.isEmpty()
                    ? cropBox
                    : new Rectangle2(0, 0, renderedPages.get_Item(0).getWidth(), renderedPages.get_Item(0).getHeight()).copy();
            svgAssigner.process(renderedPages, pageSize.copy());
        }

        if (hasAnnotations) {
            // hasAnnotations is set by renderPage as soon as any page collects shapes, and from
            // then on every page is visited.
            AnnotationLayerVisitor comp = new AnnotationLayerVisitor();
            for (Page2 page : renderedPages) {
                page.accept(comp);
            }
        }

        rendered = true;

        if (pageIndex == 0)
            new RenderingException("No page could be rendered");
    }

    private boolean rendered;

    /**
     * Becomes true at the end of finish and is never reset.
     */
    public boolean isRendered() {
        return rendered;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Counts the pages list, not renderedPages.
     */
    public int getPageCount() {
        return pages.size();
    }

    /**
     * Clears pages and resets pageIndex to 0; renderedPages and the stacks are left as they are.
     */
    public void clearPages() {
        pages.clear();
        setPageIndex(0);
    }

    /**
     * Opens a new Page2 sized from the view area divided by 1000, so 595000 by 842000 gives 595 by
     * 842. The first page also creates the "root" group and remembers its root canvas for
     * createStack. The canvas stack is cleared so nothing carries over between pages, the base
     * class draws the page contents, and the collected link shapes then become linked paths.
     * pageIndex advances last.
     */
    @Override
    public void renderPage(PageViewport page) {
        // The crop box comes from the first page that has a PageArea and is not updated for later
        // pages.
        if (cropBox.isEmpty()) {
            PageArea pageCanvas = page.getPage();
            if (pageCanvas != null) {
                Rectangle2 rect = pageCanvas.getRegionViewport().getViewArea().copy();
                cropBox = new Rectangle2(rect.getX() / 1000f, rect.getY() / 1000f, rect.getWidth() / 1000f, rect.getHeight() / 1000f);
            }
        }

        SizeF2 size = new SizeF2(page.getViewArea().getWidth() / 1000f, page.getViewArea().getHeight() / 1000f);
        Page2 pageRender = new Page2(size.getWidth(), size.getHeight());
        renderedPages.addItem(pageRender);

        GraphicsStateCanvas rootNode = new GraphicsStateCanvas();
        if (renderedPages.size() == 1) {
            GroupNode root = new GroupNode();
            root.setTag(Operators.box(Integer.valueOf(0)));
            root.setId("root");
            nodeStack.push(root);
            rootCanvas = rootNode;
        }

        canvasStack.clear();
        pushCanvas(rootNode);
        super.renderPage(page);
        GraphicsStateCanvas formFieldsAnnotations = new GraphicsStateCanvas();
        // The link canvas gets the ZIndex built from enum value 9, the same value ApsTreeBuilder
        // compares against when deciding whether a canvas is numbered as a level.
        formFieldsAnnotations.setLineStyle(PropertyHelper.toZIndex(EnumProperty.getInstance(9, "AUTO")));

        if (annotations.size() > 0) {
            hasAnnotations = true;
            // Sorting places a shape whose bounds lie wholly inside another's after that shape.
            // Only entries whose action is an ActionKey become paths, each built with a red
            // StrokeStyle, the ActionKey target as its link and a closed rectangle of the shape's
            // bounds.
            Comparator<ShapeContext> annotationOrderComparator = new AnnotationOrderComparator();
            annotations.sort(annotationOrderComparator);
            for (ShapeContext annotation :
                    annotations) {
                ActionKey actionKey = Operators.as(annotation.getAction(), ActionKey.class);
                if (actionKey != null) {
                    ApsPath fill = new ApsPath(new StrokeStyle(DrColor.RED));
                    fill.setLink(new CanvasResourceRef(annotation.getBounds().copy(), actionKey.getTarget()));

                    PathFigure fig = new PathFigure();
                    fig.addRectangle(annotation.getBounds().copy());
                    fig.setClosed(true);
                    fill.addChild(fig);
                    formFieldsAnnotations.addChild(fill);
                }
            }
            annotations.clear();

            // The link canvas is added straight to the page, outside canvasStack, and only if at
            // least one path was built.
            if (formFieldsAnnotations.getChildCount() > 0) {
                pageRender.addChild(formFieldsAnnotations);
            }
        }
        pageIndex++;
    }

    protected void addPage(PageViewport pRes) {
        pages.addItem(pRes);
    }

    /**
     * Valid indexes run from 0 to size minus one; asking for 3 when 2 pages exist throws a
     * RenderingException that names both numbers.
     */
    public PageViewport getPage(int n) {
        if (n >= 0 && n < pages.size())
            return pages.get_Item(n);

        throw new RenderingException(StringHelper.concat(new String[]{"Requested page number is out of range: ",
                IntParser.format(n), "; only ", IntParser.format(pages.size()), " page(s) available."}));
    }

    /**
     * Wraps each top-level child with its original index, regroups the children into a tree by
     * level, clears the page and adds them back in tree order. All children must be
     * GraphicsStateCanvas, which holds for pages built by ApsTreeBuilder.
     */
    private static void reorderPage(Page2 page) {
        if (page == null)
            return;

        GenericList<ApsNodeEntry> itemRefs = new GenericList<ApsNodeEntry>();
        for (int n = 0; n < page.getChildCount(); n++) itemRefs.addItem(new ApsNodeEntry(page.getChild(n), n));
        itemRefs = buildTree(itemRefs, 0, 0);
        page.clearChildren();
        addToPage(itemRefs, page);
    }

    // groups the flat node list into a tree by canvas level, sorting each level by z-order
    private static GenericList<ApsNodeEntry> buildTree(GenericList<ApsNodeEntry> items, int current, int level) {
        GenericList<ApsNodeEntry> children = new GenericList<ApsNodeEntry>();
        int i;
        for (i = current; i < items.size(); i++) {
            if (((GraphicsStateCanvas) items.get_Item(i).getNode()).getLineJoin() != level) {
                if (((GraphicsStateCanvas) items.get_Item(i).getNode()).getLineJoin() > level) {
                    children.get_Item(children.size() - 1)
                            .setChildren(buildTree(items, i, ((GraphicsStateCanvas) items.get_Item(i).getNode()).getLineJoin()));
                    if (i == items.size() ||
                            ((GraphicsStateCanvas) items.get_Item(i).getNode()).getLineJoin() != level) {
                        break;
                    }
                    i--;
                } else break;
            } else {
                children.addItem(items.get_Item(i));
            }
        }
        // Each level is sorted on its own, so z-index only reorders siblings.
        Comparator<ApsNodeEntry> itemRefComparator = new NodeOrderComparator();
        children.sort(itemRefComparator);
        items.removeRange(current, children.size());
        return children;
    }

    /**
     * Adds entries depth first, each parent before its subtree. A canvas with no children is left
     * out, but its subtree is still added at the position it would have had.
     */
    private static void addToPage(GenericList<ApsNodeEntry> items, Page2 page) {
        for (ApsNodeEntry itemRef : items) {
            GraphicsStateCanvas item = (GraphicsStateCanvas) itemRef.getNode();
            if (item == null || item.getChildCount() != 0) {
                page.addChild(itemRef.getNode());
            }

            if (itemRef.getChildren().size() != 0) {
                addToPage(itemRef.getChildren(), page);
            }
        }
    }

    /**
     * Pushes a fresh canvas so later paint and matrix changes stay local until the matching
     * restoreState pops it.
     */
    @Override
    protected void beginPath() {
        pushCanvas(new GraphicsStateCanvas());
    }

    @Override
    protected void restoreState() {
        popCanvas();
    }

    /**
     * Multiplies into the current canvas layout in place; pushCanvas guarantees that layout is not
     * null.
     */
    @Override
    protected void applyMatrix(MatrixF p) {
        getCurrentCanvas().getLayout().multiplyBy(MatrixConverter.toMatrix(p));
    }

    /**
     * Copies the six elements as floats and divides the two translation elements by 1000, so
     * elements [1, 0, 0, 1, 72000, 36000] give a translation of (72, 36). Null is rejected with
     * ArgumentException2.
     */
    public static MatrixF toFloatMatrix(TransformMatrix matrix) {
        if (null == matrix) {
            throw new ArgumentException2("Matrix must not be null");
        }
        double[] elements = matrix.getElements();
        return new MatrixF(
                (float) elements[0],
                (float) elements[1],
                (float) elements[2],
                (float) elements[3],
                (float) elements[4] / 1000,
                (float) elements[5] / 1000);
    }

    /**
     * Pushes a canvas and, for a non-empty location, adds a closed rectangle path with the
     * location divided by 1000. It then multiplies the converted matrix into the new canvas
     * layout. endTransform pops that canvas, so the two calls must be paired.
     */
    @Override
    protected void beginTransform(TransformMatrix matrix, Rectangle2 location) {
        beginPath();
        if (!location.isEmpty()) {
            drawRect(
                    location.getX() / 1000,
                    location.getY() / 1000,
                    location.getWidth() / 1000,
                    location.getHeight() / 1000);
        }
        getCurrentCanvas().getLayout().multiplyBy(MatrixConverter.toMatrix(toFloatMatrix(matrix)));
    }

    @Override
    protected void endTransform() {
        restoreState();
    }

    /**
     * Hands the current stack to the caller and starts a fresh one holding only the first page's
     * root canvas; setCanvasStack puts a saved stack back.
     */
    @Override
    protected Stack2<Object> createStack() {
        Stack2<Object> result = canvasStack;
        canvasStack = new Stack2<Object>();
        canvasStack.push(rootCanvas);
        return result;
    }

    @Override
    protected void setCanvasStack(Stack2<Object> stack) {
        canvasStack = stack;
    }


    /**
     * Copies the colour into the current canvas's fill or stroke paint; drawBorderedBox and
     * drawFilledBorderedBox read it and treat Color3.EMPTY as no paint.
     */
    @Override
    protected void applyPaint(Color3 color, boolean fill) {
        if (fill) {
            getCurrentCanvas().applyFillPaint(color.copy());
        } else {
            getCurrentCanvas().applyStrokePaint(color.copy());
        }
    }

    /**
     * Throws InvalidOperationException2 when no moveTo or lineTo has started a path; otherwise the
     * path goes to the current canvas and is cleared.
     */
    @Override
    protected void strokePath() {
        if (currentPath == null)
            throw new InvalidOperationException2("No current path available!");

        getCurrentCanvas().addChild(currentPath);
        this.currentPath = null;
    }

    /**
     * Marks the last figure closed only when it already has segments; a path must already exist
     * from moveTo or lineTo.
     */
    @Override
    protected void closePath() {
        if(currentPath.getChildCount() != 0 && ((PathFigure)currentPath.getChild(currentPath.getChildCount() - 1)).getChildCount() != 0 ) {
            ((PathFigure)currentPath.getChild(currentPath.getChildCount() - 1)).setClosed(true);
        }
    }

    private FloatPoint currentPoint = FloatPoint.origin.copy();

    /**
     * Starts the path lazily and records the point. A new figure opens only when the last one
     * already has segments, so repeated moves leave no empty figures. The first figure of a path
     * is created by lineTo.
     */
    @Override
    protected void moveTo(float x, float y) {
        if (currentPath == null) {
            currentPath = new ApsPath();
            assignNodeId(currentPath);
        }
        currentPoint = new FloatPoint(x, y);
        if(currentPath.getChildCount() != 0 && ((PathFigure)currentPath.getChild(currentPath.getChildCount() - 1)).getChildCount() != 0) {
            PathFigure newPath = new PathFigure();
            assignNodeId(newPath);
            currentPath.addChild(newPath);
        }
    }

    /**
     * The first line of a path creates a figure holding a PolyLineSegment from the previous point,
     * and an empty figure left by moveTo gets a new segment. Otherwise the point is appended to
     * the last polyline. moveTo(0, 0), lineTo(10, 0) and lineTo(10, 10) give one figure with the
     * points (0, 0), (10, 0) and (10, 10); a following moveTo opens a second figure.
     */
    @Override
    protected void lineTo(float x, float y) {
        if (currentPath == null) {
            currentPath = new ApsPath();
            assignNodeId(currentPath);
        }

        FloatPoint prevPoint = currentPoint.copy();
        currentPoint = new FloatPoint(x, y);

        if(currentPath.getChildCount() == 0) {
            assignNodeId(new PathFigure());
            currentPath.addChild(new PathFigure());
            PolyLineSegment pl = new PolyLineSegment(prevPoint.copy(), currentPoint.copy());
            assignNodeId(pl);
            PathFigure currentFigure = (PathFigure) currentPath.getChild(currentPath.getChildCount() - 1);
            currentFigure.addChild(pl);
        }else{
            PathFigure currentFigure = (PathFigure) currentPath.getChild(currentPath.getChildCount() - 1);
            if(currentFigure.getChildCount() == 0) {
                PolyLineSegment pl = new PolyLineSegment(prevPoint.copy(), currentPoint.copy());
                assignNodeId(pl);
                currentFigure.addChild(pl);
            }else{
                PolyLineSegment pl = Operators.as(currentFigure.getChild(currentFigure.getChildCount() - 1), PolyLineSegment.class);
                pl.getPoints().add(currentPoint.copy());
            }
        }
    }

    /**
     * Adds a closed rectangle as its own ApsPath on the current canvas, without setting a stroke
     * or fill on the path.
     */
    @Override
    protected void drawRect(float left, float top, float width, float height) {
        PathFigure fig = new PathFigure();
        assignNodeId(fig);
        ApsPath path = new ApsPath();
        assignNodeId(path);
        fig.addRectangle(new Rectangle2(left, top, width, height));
        fig.setClosed(true);
        path.addChild(fig);
        getCurrentCanvas().addChild(path);
    }

    /**
     * Uses the current canvas fill paint as a solid brush, or no brush when that paint is
     * Color3.EMPTY, and delegates; nothing is drawn without a current canvas.
     */
    @Override
    protected void drawBorderedBox(float x, float y, float width, float height, BorderProps beforeBorder, BorderProps afterBorder, BorderProps startBorder, BorderProps endBorder) {
            if ((null != getCurrentCanvas())) {
                drawFilledBorderedBox(x, y, width, height, beforeBorder, afterBorder, startBorder, endBorder,
                    Color3.notEquals(getCurrentCanvas().getFillPaint(), Color3.EMPTY)
                    ? new SolidBrush2(ColorConverter.toDrColor(getCurrentCanvas().getFillPaint().copy()))
                    : null);
            }
}

    /**
     * When all four borders carry corner radii, pathBuilder builds four edge figures in the order
     * top, right, bottom and left, each ending at the corner where the next begins. These are
     * joined into one figure and closed with fill rule 1. Otherwise a plain closed rectangle with
     * fill rule 0 is drawn, and only this branch tags its nodes with assignNodeId. In both
     * branches the stroke comes from the canvas stroke paint when it is set, and the fill from ly1
     * when one is given.
     */
    @Override
    protected void drawFilledBorderedBox(float x, float y, float width, float height, BorderProps beforeBorder, BorderProps afterBorder, BorderProps startBorder, BorderProps endBorder, Brush2 ly1) {
        if(null != getCurrentCanvas()) {
            if (beforeBorder != null && beforeBorder.corners != null &&
                    afterBorder != null && afterBorder.corners != null &&
                    startBorder != null && startBorder.corners != null &&
                    endBorder != null && endBorder.corners != null) {
                ApsPath path = new ApsPath();
                if (Color3.notEquals(getCurrentCanvas().getStrokePaint(), Color3.EMPTY)) {
                    path.setStroke(new StrokeStyle(ColorConverter.toDrColor(getCurrentCanvas().getStrokePaint().copy())));
                }
                if (ly1 != null) {
                    path.setFill(ly1);
                }
                Rectangle2 box = new Rectangle2(x, y, width, height);
                PathFigure boxPath = new PathFigure();

                // Each edge takes its corners from its own side's border: the top edge uses
                // beforeBorder's top-left and top-right radii, the right edge uses endBorder's
                // top-right and bottom-right radii, and so on around the box.
                PathFigure beforePath = pathBuilder.buildTopEdge(box.copy(),
                        new FloatPoint(beforeBorder.corners.topLeftX, beforeBorder.corners.topLeftY),
                        new FloatPoint(beforeBorder.corners.topRightX, beforeBorder.corners.topRightY));
                for (int i = 0; i < beforePath.getChildCount(); i++) {
                    boxPath.addChild(beforePath.getChild(i));
                }

                PathFigure endFigure = pathBuilder.buildRightEdge(box.copy(),
                        new FloatPoint(endBorder.corners.topRightX, endBorder.corners.topRightY),
                        new FloatPoint(endBorder.corners.bottomRightX, endBorder.corners.bottomRightY));
                for (int i = 0; i < endFigure.getChildCount(); i++) {
                    boxPath.addChild(endFigure.getChild(i));
                }

                PathFigure afterFigure = pathBuilder.buildBottomEdge(box.copy(),
                        new FloatPoint(afterBorder.corners.bottomRightX, afterBorder.corners.bottomRightY),
                        new FloatPoint(afterBorder.corners.bottomLeftX, afterBorder.corners.bottomLeftY));
                for (int i = 0; i < afterFigure.getChildCount(); i++) {
                    boxPath.addChild(afterFigure.getChild(i));
                }


                PathFigure beginFigure = pathBuilder.buildLeftEdge(box.copy(),
                        new FloatPoint(startBorder.corners.bottomLeftX, startBorder.corners.bottomLeftY),
                        new FloatPoint(startBorder.corners.topLeftX, startBorder.corners.topLeftY));

                for (int i = 0; i < beginFigure.getChildCount(); i++) {
                    boxPath.addChild(beginFigure.getChild(i));
                }

                boxPath.setClosed(true);
                path.addChild(boxPath);
                path.setFillRule(1);

                getCurrentCanvas().addChild(path);
            } else {
                ApsPath path = new ApsPath();
                assignNodeId(path);
                if (Color3.notEquals(getCurrentCanvas().getStrokePaint(), Color3.EMPTY)) {
                    path.setStroke(new StrokeStyle(ColorConverter.toDrColor(getCurrentCanvas().getStrokePaint().copy())));
                }
                if (ly1 != null) {
                    path.setFill(ly1);
                }
                PathFigure fig = new PathFigure();
                assignNodeId(fig);
                fig.addRectangle(new Rectangle2(x, y, width, height));
                fig.setClosed(true);
                path.addChild(fig);
                path.setFillRule(0);
                getCurrentCanvas().addChild(path);
            }
        }
    }

    protected void applyPatterns(double [][] lengths, int[] styles){
    }

    /**
     * Corner radii remembered by captureBorderCorners. While set, drawDecorationLine skips drawing
     * its single-line strokes and drawText stores them in clipBorders2. clipArea then turns them
     * into rounded border pieces and clears this field.
     */
    private CornerRadii offsetPoint = null;

    /**
     * Takes the corners of the first border that has them, in the order before, after, start, end;
     * if none has any, the previous value is kept.
     */
    @Override
    protected void captureBorderCorners(BorderProps beforeBorder, BorderProps afterBorder, BorderProps startBorder, BorderProps endBorder) {
        if (beforeBorder != null && beforeBorder.corners != null) {
            offsetPoint = beforeBorder.corners;
        } else if (afterBorder != null && afterBorder.corners != null) {
            offsetPoint = afterBorder.corners;
        } else if (startBorder != null && startBorder.corners != null) {
            offsetPoint = startBorder.corners;
        } else if (endBorder != null && endBorder.corners != null) {
            offsetPoint = endBorder.corners;
        }
    }

    /**
     * Wraps the polygon in its own nested ApsPath so that it forms a separate child of path.
     */
    private static void addClosedFigure(ApsPath path, FloatPoint[] points){
        ApsPath pathSegment = new ApsPath();
        PathFigure fig = new PathFigure();
        fig.addPolygon(points);
        fig.setClosed(true);
        pathSegment.addChild(fig);
        path.addChild(pathSegment);
    }

    /**
     * Acts only while corner radii are set. area shrinks inward by half of each recorded border's
     * width while pathRectArea grows outward by the same amount; both change in place, including
     * the caller's area object. Each recorded side then gets a path stroked with its first brush,
     * holding the rounded edge and a closed polygon from the outer rectangle to the mid points.
     * Afterwards clipBorders2 and offsetPoint are reset, so each capture serves one clip.
     */
    @Override
    protected void clipArea(Rectangle2 area) {
        Rectangle2 pathRectArea = area.copy();

        if(offsetPoint != null) {
            // A top border 4 wide moves area y from 10 to 12 and height from 50 to 48, while
            // pathRectArea becomes y 8 and height 52.
            if (clipBorders2[0] != null) {
                float borderWidth = clipBorders2[0][0].getWidth() / (float) 2;
                area.setY(area.getY() + borderWidth);
                area.setHeight(area.getHeight() - borderWidth);
                pathRectArea.setY(pathRectArea.getY() - borderWidth);
                pathRectArea.setHeight(pathRectArea.getHeight() + borderWidth);
            }

            if (clipBorders2[1] != null) {
                float borderWidth = clipBorders2[1][0].getWidth() / (float) 2;
                area.setWidth(area.getWidth() - borderWidth);
                pathRectArea.setWidth(pathRectArea.getWidth() + borderWidth);
            }

            if (clipBorders2[2] != null) {
                float borderWidth = clipBorders2[2][0].getWidth() / (float) 2;
                area.setHeight(area.getHeight() - borderWidth);
                pathRectArea.setHeight(pathRectArea.getHeight() + borderWidth);
            }

            if (clipBorders2[3] != null) {
                float borderWidth = clipBorders2[3][0].getWidth() / (float) 2;
                area.setX(area.getX() + borderWidth);
                area.setWidth(area.getWidth() - borderWidth);
                pathRectArea.setX(pathRectArea.getX() - borderWidth);
                pathRectArea.setWidth(pathRectArea.getWidth() + borderWidth);
            }

            // Both points sit on the middle line, half the height in from the left and right
            // edges; area (0, 0, 100, 40) gives (20, 20) and (80, 20).
            FloatPoint topAngle = new FloatPoint(area.getX() + area.getHeight() / 2, area.getY() + area.getHeight() / 2);
            FloatPoint tailAngle = new FloatPoint(area.getRight() - area.getHeight() / 2, area.getY() + area.getHeight() / 2);

            if (clipBorders2[0] != null) {
                ApsPath beforePath = new ApsPath(clipBorders2[0][0]);

                PathFigure beforeFigure = pathBuilder.buildTopEdge(area.copy(),
                        new FloatPoint(offsetPoint.topLeftX, offsetPoint.topLeftY),
                        new FloatPoint(offsetPoint.topRightX, offsetPoint.topRightY));
                beforePath.addChild(beforeFigure);
                addClosedFigure(beforePath, new FloatPoint[]{
                        topAngle,
                        new FloatPoint(pathRectArea.getLeft(), pathRectArea.getTop()),
                        new FloatPoint(pathRectArea.getRight(), pathRectArea.getTop()),
                        tailAngle
                });
                getCurrentCanvas().addChild(beforePath);
            }
            if (clipBorders2[1] != null) {
                ApsPath endPath = new ApsPath(clipBorders2[1][0]);
                PathFigure endFigure = pathBuilder.buildRightEdge(area.copy(),
                        new FloatPoint(offsetPoint.topRightX, offsetPoint.topRightY),
                        new FloatPoint(offsetPoint.bottomRightX, offsetPoint.bottomRightY));
                endPath.addChild(endFigure);
                addClosedFigure(endPath, new FloatPoint[]{
                        tailAngle,
                        new FloatPoint(pathRectArea.getRight(), pathRectArea.getTop()),
                        new FloatPoint(pathRectArea.getRight(), pathRectArea.getBottom())
                });
                getCurrentCanvas().addChild(endPath);
            }
            if (clipBorders2[2] != null) {
                ApsPath afterPath = new ApsPath(clipBorders2[2][0]);
                PathFigure afterFigure = pathBuilder.buildBottomEdge(area.copy(),
                        new FloatPoint(offsetPoint.bottomRightX, offsetPoint.bottomRightY),
                        new FloatPoint(offsetPoint.bottomLeftX, offsetPoint.bottomLeftY));
                afterPath.addChild(afterFigure);
                addClosedFigure(afterPath, new FloatPoint[]{
                        tailAngle,
                        new FloatPoint(pathRectArea.getRight(), pathRectArea.getBottom()),
                        new FloatPoint(pathRectArea.getLeft(), pathRectArea.getBottom()),
                        topAngle
                });
                getCurrentCanvas().addChild(afterPath);
            }
            if (clipBorders2[3] != null) {
                ApsPath startPath = new ApsPath(clipBorders2[3][0]);
                PathFigure startFigure = pathBuilder.buildLeftEdge(area.copy(),
                        new FloatPoint(offsetPoint.bottomLeftX, offsetPoint.bottomLeftY),
                        new FloatPoint(offsetPoint.topLeftX, offsetPoint.topLeftY));
                startPath.addChild(startFigure);
                addClosedFigure(startPath, new FloatPoint[]{
                        topAngle,
                        new FloatPoint(pathRectArea.getLeft(), pathRectArea.getBottom()),
                        new FloatPoint(pathRectArea.getLeft(), pathRectArea.getTop())
                });
                getCurrentCanvas().addChild(startPath);
            }
            clipBorders2 = new StrokeStyle[4][];
            offsetPoint = null;
        }
    }

    /**
     * Passes a rectangle built with Rectangle2.fromBounds to drawDecorationLine. When corner radii
     * are pending and strokes come back, they are stored in slot rotation for clipArea to draw
     * later.
     */
    @Override
    protected void drawText(float x, float y, float width, float height, boolean underlined, boolean overlined, int lineThrough, Color3 color, int rotation) {
        StrokeStyle[] brushes = drawDecorationLine(Rectangle2.fromBounds(x, y, width, height).copy(), underlined, overlined, lineThrough, color.copy());
        if(offsetPoint != null && brushes.length > 0) {
            clipBorders2[rotation] = brushes;
        }
    }

    /**
     * Maps 2 to 2 and every other value to 0; createStroke uses it to choose a dash cap from the
     * join style.
     */
    public static int dashCapFor(int decorationStyle) {
        switch (decorationStyle) {
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Sets the path stroke on every call, so the stroke from the last call applies to the whole
     * path. It then adds a figure holding one straight line.
     */
    private void addLine(ApsPath path, StrokeStyle ly1, FloatPoint fromPoint, FloatPoint toPoint) {
        path.setStroke(ly1);
        PathFigure fig = new PathFigure();
        assignNodeId(fig);
        fig.addLine(fromPoint.copy(), toPoint.copy());
        path.addChild(fig);
    }

    /**
     * Width, join, end cap and miter limit come from the arguments. A dash pattern is set only
     * when one is given, and the dash cap then follows dashCapFor of the join style, so join style
     * 2 gives dash cap 2.
     */
    private static StrokeStyle createStroke(Color3 color, float width, int jointStyle, int capStyle, float miterLimit, float[] dashArray) {
        StrokeStyle ly1 = new StrokeStyle(ColorConverter.toDrColor(color.copy()));
        ly1.setWidth(width);
        ly1.setLineJoin(jointStyle);
        ly1.setStartCap(jointStyle);
        ly1.setEndCap(capStyle);
        ly1.setMiterLimit(miterLimit);
        if (dashArray != null) {
            ly1.setDashPattern(dashArray);
            ly1.setDashCap(dashCapFor(jointStyle));
        }
        return ly1;
    }


    /**
     * The area's width and height are read as thickness and decoHeight. In the single-line
     * branches, underlined draws a horizontal line across the area at its vertical centre with
     * stroke width decoHeight; otherwise a vertical line runs at the horizontal centre with stroke
     * width thickness. A negative size returns an empty array and adds nothing; otherwise the path
     * is added even when nothing was drawn into it.
     */
    public StrokeStyle[] drawDecorationLine(Rectangle2 area, boolean underlined, boolean overlined, int lineThrough, Color3 color) {
        float left = area.getX();
        float top = area.getY();
        float right = (left + area.getWidth());
        float bottom = (top + area.getHeight());
        float thickness = area.getWidth();
        float decoHeight = area.getHeight();

        StrokeStyle[] brushes = new StrokeStyle[]{};

        if (thickness < 0 || decoHeight < 0) return brushes;

        ApsPath path = new ApsPath();
        assignNodeId(path);
        switch (lineThrough) {
            // Uses dash pattern 3, 2 and join style 0; like the other single-line branches, it
            // returns its brush and draws only when offsetPoint is null.
            case 31:
                if (underlined) {
                    int lineStride = Operators.castToInt32((thickness / MathHelper.abs(2 * decoHeight)), 13);
                    if (lineStride % 2 == 0)
                        lineStride++;
                    float stride = (thickness / lineStride);
                    float x = (top + decoHeight / 2);

                    brushes = new StrokeStyle[]{
                            createStroke(color.copy(), decoHeight, 0, 0, 10, new float[]{3, 2})
                    };
                    if(offsetPoint == null) addLine(path, brushes[0],  new FloatPoint(left, x), new FloatPoint(right, x));

                } else {
                    int strokeStride = Operators.castToInt32((decoHeight / MathHelper.abs(2 * thickness)), 13);
                    if (strokeStride % 2 == 0)
                        strokeStride++;

                    float stride = (decoHeight / strokeStride);
                    float y = left + thickness / 2;

                    brushes = new StrokeStyle[]{
                            createStroke(color.copy(), thickness, 0, 0, 10, new float[]{3, 2})
                    };
                    if(offsetPoint == null) addLine(path, brushes[0], new FloatPoint(y, top), new FloatPoint(y, bottom));
                }
                break;

            // Same placement with dash pattern 0, 2 and join style 2, which through createStroke
            // also sets dash cap 2.
            case 36:
                if (underlined) {
                    int lineStride = Operators.castToInt32((thickness / MathHelper.abs(2 * decoHeight)), 13);
                    if (lineStride % 2 == 0)
                        lineStride++;
                    float stride = (thickness / lineStride);
                    float y = top + decoHeight / 2;

                    brushes = new StrokeStyle[]{
                            createStroke(color.copy(), decoHeight, 2, 0, 10, new float[]{0, 2})
                    };
                    if(offsetPoint == null) addLine(path, brushes[0], new FloatPoint(left, y), new FloatPoint(right, y));
                } else {
                    int i = Operators.castToInt32((decoHeight / MathHelper.abs(2 * thickness)), 13);
                    if (i % 2 == 0) i++;

                    float strideInLine = decoHeight / i;
                    float x = left + thickness / 2;

                    brushes = new StrokeStyle[]{
                            createStroke(color.copy(), thickness, 2, 0, 10, new float[]{0, 2})
                    };
                    if(offsetPoint == null) addLine(path, brushes[0], new FloatPoint(x, top), new FloatPoint(x, bottom));
                }
                break;
            // Two parallel lines, each a third of the size wide, centred at one sixth and five
            // sixths; decoHeight 6 at top 0 puts them at y 1 and y 5. These lines are always drawn
            // and the returned array stays empty, so drawText never records them.
            case 37:
                if (underlined) {
                    float lineStride = decoHeight / 3;
                    float offsetY = top + lineStride / 2;
                    float drawY = offsetY + lineStride + lineStride;
                    StrokeStyle[] lineBrushes = new StrokeStyle[]{
                            createStroke(color.copy(), lineStride, 1, 0, 10, null)
                    };
                    addLine(path, lineBrushes[0], new FloatPoint(left, offsetY), new FloatPoint(right, offsetY));
                    addLine(path, lineBrushes[0], new FloatPoint(left, drawY), new FloatPoint(right, drawY));
                } else {
                    float strokeStride = thickness / 3;
                    float offsetX = left + strokeStride / 2;
                    float drawX = offsetX + strokeStride + strokeStride;
                    StrokeStyle[] lineBrushes = new StrokeStyle[]{
                            createStroke(color.copy(), strokeStride, 1, 0, 10, null)
                    };
                    addLine(path, lineBrushes[0], new FloatPoint(offsetX, top), new FloatPoint(offsetX, bottom));
                    addLine(path, lineBrushes[0], new FloatPoint(drawX, top), new FloatPoint(drawX, bottom));

                }
                break;

            // Three adjacent lines, each a third of the size wide. The first is shifted in
            // brightness by minus colorDelta, the middle keeps the colour and the last is shifted
            // by plus colorDelta, with the sign reversed between 55 and 119. decoHeight 9 at top 0
            // puts them at 1.5, 4.5 and 7.5. As in the two-line case, they are always drawn and
            // nothing is returned.
            case 55:
            case 119:
                float colorDelta = lineThrough == 55 ? 0.4f : -0.4f;
                if (underlined) {
                    Color3 color1 = ColorUtil.adjustBrightness(color.copy(), -colorDelta).copy();
                    Color3 color2 = ColorUtil.adjustBrightness(color.copy(), colorDelta).copy();

                    float strokeStride = decoHeight / 3;
                    float offsetY = top + strokeStride / 2;

                    StrokeStyle[] lineBrushes = new StrokeStyle[]{
                            createStroke(color1.copy(), strokeStride, 1, 0, 10, null),
                            createStroke(color.copy(), strokeStride, 1, 0, 10, null),
                            createStroke(color2.copy(), strokeStride, 1, 0, 10, null)
                    };

                    addLine(path, lineBrushes[0], new FloatPoint(left, offsetY), new FloatPoint(right, offsetY));
                    addLine(path, lineBrushes[1], new FloatPoint(left, offsetY + strokeStride), new FloatPoint(right, offsetY + strokeStride));
                    addLine(path, lineBrushes[2], new FloatPoint(left, offsetY + strokeStride + strokeStride), new FloatPoint(right, offsetY + strokeStride + strokeStride));

                } else {
                    Color3 color1 = ColorUtil.adjustBrightness(color.copy(), -colorDelta).copy();
                    Color3 color2 = ColorUtil.adjustBrightness(color.copy(), colorDelta).copy();

                    float strokeStride = thickness / 3;
                    float offsetX = left + strokeStride / 2;

                    StrokeStyle[] lineBrushes = new StrokeStyle[]{
                            createStroke(color1.copy(), strokeStride, 1, 0, 10, null),
                            createStroke(color.copy(), strokeStride, 1, 0, 10, null),
                            createStroke(color2.copy(), strokeStride, 1, 0, 10, null)
                    };

                    addLine(path, lineBrushes[0], new FloatPoint(offsetX, top), new FloatPoint(offsetX, bottom));
                    addLine(path, lineBrushes[1], new FloatPoint(offsetX + strokeStride, top), new FloatPoint(offsetX + strokeStride, bottom));
                    addLine(path, lineBrushes[2], new FloatPoint(offsetX + strokeStride + strokeStride, top), new FloatPoint(offsetX + strokeStride + strokeStride, bottom));
                }
                break;

            // Draws nothing and returns an empty array, though the empty path is still added.
            case 57:
                break;

            // A single line whose colour is shifted by 0.4 in brightness, with the direction set
            // by lineThrough and flipped by overlined. The adjusted value is written back into
            // color, which drawText passes as a copy.
            case 67:
            case 101:
                float colorModifier = lineThrough == 101 ? 0.4f : -0.4f;
                if (underlined) {
                    ColorUtil.adjustBrightness(color.copy(), (overlined ? 1 : -1) * colorModifier).copyTo(color);
                    float y = top + decoHeight / 2;
                    brushes = new StrokeStyle[]{
                            createStroke(color.copy(), decoHeight, 1, 0, 10, null)
                    };
                    if(offsetPoint == null) addLine(path, brushes[0], new FloatPoint(left, y), new FloatPoint(right, y));
                } else {
                    ColorUtil.adjustBrightness(color.copy(), (overlined ? 1 : -1) * colorModifier).copyTo(color);
                    float x = left + thickness / 2;
                    brushes = new StrokeStyle[]{
                            createStroke(color.copy(), thickness, 1, 0, 10, null)
                    };
                    if(offsetPoint == null) addLine(path, brushes[0], new FloatPoint(x, top), new FloatPoint(x, bottom));
                }

                break;

            // Plain single line with join style 1 and no dash, drawn only when offsetPoint is
            // null.
            default:
                if (underlined) {
                    float y = top + decoHeight / 2;
                    brushes = new StrokeStyle[]{
                            createStroke(color.copy(), decoHeight, 1, 0, 10, null)
                    };
                    if(offsetPoint == null)  addLine(path, brushes[0], new FloatPoint(left, y), new FloatPoint(right, y));
                } else {
                    float y = left + thickness / 2;
                    brushes = new StrokeStyle[]{
                            createStroke(color.copy(), thickness, 1, 0, 10, null)
                    };
                    if(offsetPoint == null)  addLine(path, brushes[0], new FloatPoint(y, top), new FloatPoint(y, bottom));
                }
        }
        getCurrentCanvas().addChild(path);
        return brushes;
    }


    /**
     * Draws one text line when it and its ancestors are visible: base inline rendering first, then
     * a canvas holding the glyphs translated to the baseline point, the decoration from the base
     * class, and the link action in page coordinates. offsetX always ends at the saved start plus
     * the allocated width, even for a hidden line: 10000 plus 50000 gives 60000.
     */
    @Override
    protected void renderTextRun(TextLine line) {
        int saveTextX = offsetX;

        if (isVisible(line)) {

            renderInlineArea((Area2) line);

            // x and y stay in thousandths for renderTextDecoration and are divided by 1000 only
            // for the glyph matrix.
            int x = offsetX + line.getXOffset();
            int y = offsetY.get() + line.getYOffset() + line.getBaselineOffset();
            EncodingHolder encodingHolder = getFontFor((AnnotationBase) line);

            beginPath();

            Matrix2 matrix = new Matrix2();
            matrix.translate((float) x / 1000f, (float) y / 1000f);
            renderTextRunChars(line, matrix, encodingHolder);
            restoreState();
            renderTextDecoration(
                    (Typeface2) fontResolver.getFonts().get(encodingHolder.getFontName()),
                    line.getTypedTrait(AnnotationKeys.FONT),
                    line,
                    y,
                    x);

            Rectangle2 pAt = new Rectangle2((float) offsetX / 1000f, (float) offsetY.get() / 1000f, (float) line.getWidth() / 1000f, line.getHeight() / 1000f);
            Rectangle2 pRect = toPageCoordinates(pAt);
            collectAction(line, pRect);
        }
        offsetX = saveTextX + line.getAllocatedWidth();
    }


    /**
     * The nearest area with a non-zero visibility decides: the area is visible unless that value
     * is 57. If every level up to the root is 0, the area counts as visible.
     */
    private static boolean isVisible(AnnotationBase annot) {
        do {
            if (annot.getVisibility() != 0) {
                return annot.getVisibility() != 57;
            }
            annot = annot.getParentArea();
        } while (annot != null);

        return true;
    }

    /**
     * Increments the tag count of the innermost group and gives the node the innermost non-empty
     * group id, if any. After the first renderPage the root group stays on nodeStack, so from then
     * on every call is counted; endGroup relies on this count.
     */
    protected void assignNodeId(ApsNode node) {
        if (nodeStack.size() == 0) return;
        GroupNode stackHead = Operators.as(nodeStack.peek(), GroupNode.class);
        if (stackHead != null) {
            stackHead.setTag(Operators.box(Integer.valueOf(Operators.unboxTo(stackHead.getTag(), int.class).intValue() + 1)));
            if (pageIds.size() > 0) {
                node.setId(pageIds.peek());
            }
        }
    }

    /**
     * Uses the same colour for both colour arguments and the measured height of the string,
     * applies matrix as the run's transform, then adds the run and tags it.
     */
    protected void drawGlyphRun(TextStyle style, Color3 color, FloatPoint offset, String cs, Matrix2 matrix) {
        GlyphRun glyphRun = new GlyphRun(style,
                ColorConverter.toDrColor(color.copy()),
                ColorConverter.toDrColor(color.copy()),
                offset.copy(),
                cs,
                style.measureText(cs).getHeight(),
                0);
        glyphRun.setTransform(matrix);
        getCurrentCanvas().addChild(glyphRun);
        assignNodeId(glyphRun);
    }

    /**
     * Walks the line's children with currLoc as the running x position in drawing units. A
     * TextArea is drawn through the font-type 131 branch, letter by letter when letter spacing is
     * set, or otherwise as one run. A CharacterArea only advances the position, and any other
     * child throws InvalidOperationException2.
     */
    public void renderTextRunChars(
            TextLine line,
            Matrix2 transform,
            EncodingHolder encodingHolder) {

        Color3 color = Operators.unboxTo(line.getTrait(AnnotationKeys.COLOR), Color3.class).copy();
        TextStyle style = encodingHolder.getTextStyle();

        NumericValue currLoc = Operators.toNumeric(0, 9).copy();
        AreaIterator texts = new ListAreaIterator<>(line.getChildAreas());

        while (texts.hasNext()) {
            Area2 child = (Area2) texts.next();
            if (Operators.is(child, TextArea.class)) {
                TextArea textArea = (TextArea) child;
                String cs = textArea.getText();

                int[] dx = textArea.getLetterAdjust();
                float adjust = 0;
                if ((dx != null) || (line.getLetterSpaceAdjust() != 0) || (line.getWordSpaceAdjust() != 0)) {
                    int[] cw = computeCharWidths(cs, encodingHolder, line, dx);
                    float sum = 0;
                    for (int i = 0; i < cw.length; i++) sum += (cw[i] / (float) 1000);
                }

                if (encodingHolder.getFontType() == 131) {
                    // small caps: lower-case letters are drawn as scaled upper-case glyphs
                    float fontSize = style.getFontFace().scaleMetric(style.getFontFace().getCapHeight(), style.getSize());
                    float xHeight = style.getFontFace().scaleMetric(style.getFontFace().getXHeight(), style.getSize());
                    double xpos = Operators.castToDouble(currLoc, 15);
                    for (int i = 0; i < cs.length(); i++) {
                        char c = cs.charAt(i);
                        float width = encodingHolder.getCharWidth(c);
                        if (CharUtil.isLower(c)) {
                            char upper = CharUtil.toUpper(c);
                            float upperCaseWidth = encodingHolder.getCharWidth(upper);
                            Matrix2 xForm = transform.copy();
                            xForm.scale(width / upperCaseWidth, xHeight / fontSize);
                            double shift = Operators.castToInt32(upperCaseWidth / width * (xpos * 1000.0), 14) / 1000.0;
                            drawGlyphRun(style, color.copy(),
                                    new FloatPoint((float) shift, 0),
                                    StringHelper.fromChar(upper, 1),
                                    xForm);
                        } else {
                            drawGlyphRun(style, color.copy(),
                                    new FloatPoint((float) xpos, 0.f),
                                    StringHelper.fromChar(c, 1),
                                    transform);
                        }
                        xpos += (double) (width / 1000f);
                    }
                } else {
                    // Letters are placed one by one, each advanced by its width plus the spacing,
                    // and adjust adds the spacing of every letter so that currLoc below advances
                    // by the same total; spacing 200 over 5 letters adds 1.0.
                    if (line.getLetterSpaceAdjust() != 0) {
                        double xpos = Operators.castToDouble(currLoc, 15);
                        adjust += line.getLetterSpaceAdjust() * cs.length() / 1000f;
                        for (int i = 0; i < cs.length(); i++) {
                            char c = cs.charAt(i);
                            float width = encodingHolder.getCharWidth(c);
                            drawGlyphRun(style, color.copy(),
                                    new FloatPoint((float) xpos, 0.f),
                                    StringHelper.fromChar(c, 1),
                                    transform);
                            xpos += (double) ((width + line.getLetterSpaceAdjust()) / 1000f);
                        }

                    } else {
                        drawGlyphRun(style, color.copy(),
                                new FloatPoint(Operators.castToFloat(currLoc, 15), 0.f),
                                cs,
                                transform);
                    }
                }
                // After each TextArea the position advances by the measured width plus adjust,
                // held to thousandths through an int conversion, so 12.3456 is kept to three
                // decimals.
                NumericValue.add(currLoc,
                        Operators.toNumeric(
                                Float.valueOf(Operators.castToInt32(
                                        Float.valueOf((style.measureText(cs).getWidth() + adjust) * 1000.f),
                                        13) / 1000f),
                                13)).copyTo(currLoc);
            } else if (Operators.is(child, CharacterArea.class)) {
                CharacterArea charArea = (CharacterArea) child;
                char c = charArea.getText().charAt(0);
                // An adjustable character adds the word and letter spacing to its width, so width
                // 250 with adjustments of 100 and 20 advances by 0.37.
                int dx = (charArea.isAdjustable()) ? (line.getWordSpaceAdjust() + line.getLetterSpaceAdjust()) : 0;
                NumericValue.add(currLoc,
                        Operators.toNumeric(
                                Float.valueOf((encodingHolder.getCharWidth(c) + dx) / 1000f),
                                13)).copyTo(currLoc);
            } else {
                throw new InvalidOperationException2("Unsupported child element: " + child);
            }
        }

    }

    /**
     * Each width is the font width of the mapped character, plus the next dx entry, plus letter
     * spacing for every character but the last, plus word spacing for adjustable spaces. For "ab"
     * with widths 500 and 600, letter spacing 100 and no dx, the result is [600, 600].
     */
    private static int[] computeCharWidths(String cs, EncodingHolder font, TextLine lArea, int[] dx) {
        int len = cs.length();
        int[] cw = new int[len];
        for (int i = 0; i < len; i++) {
            char c = cs.charAt(i);
            c = font.mapChar(c);
            int ls = (CharUtilities.isAdjustableSpace(c)) ? lArea.getWordSpaceAdjust() : 0;
            cw[i] = (font.getWidth((int) c)
                    + ((dx != null)
                    ? ((i < (len - 1))
                    ? dx[i + 1]
                    : 0)
                    : 0)
                    + ((i < (len - 1))
                    ? lArea.getLetterSpaceAdjust()
                    : 0)
                    + ls);
        }
        return cw;
    }

    /**
     * Draws a horizontal stroke of the rule thickness and trait colour across the area width at
     * the area's offset, then lets the base class finish.
     */
    @Override
    protected void renderUnderline(BorderStyleArea lc) {
        renderInlineArea((Area2) lc);
        float width = (float) lc.getRuleThickness() / 1000f;
        float startX = ((float) (offsetX + lc.getXOffset()) / 1000f);
        float startY = (offsetY.get() + lc.getYOffset() + (width / 2)) / 1000;
        float endX = (float) (offsetX + lc.getXOffset() + lc.getWidth()) / 1000;
        Color3 color = Operators.unboxTo(lc.getTrait(AnnotationKeys.COLOR), Color3.class).copy();
        FloatPoint start = new FloatPoint(startX, startY);
        FloatPoint end = new FloatPoint(endX, startY);

        ApsPath path = new ApsPath();
        addLine(path, createStroke(color.copy(), width, 1, 0, 10, null), start.copy(), end.copy());
        getCurrentCanvas().addChild(path);
        super.renderUnderline(lc);
    }

    /**
     * Converts the area to drawing units and opens a group only when the content has a non-empty
     * name. It draws the image with the unconverted rectangle and records the link on the
     * page-coordinate rectangle. The finally block closes the group only if one was opened.
     */
    @Override
    public void renderLinkedContent(LinkedContent content, Rectangle2 pRect) {
        Rectangle2 rect = new Rectangle2((offsetX + pRect.getX()) / 1000f,
                        (offsetY.get() + pRect.getY()) / 1000f,
                        pRect.getWidth() / 1000f,
                        pRect.getHeight() / 1000f);
        Rectangle2 realRect = toPageCoordinates(rect.copy()).copy();

        String id = getAreaName(content);
        boolean hasId = id.length() > 0;
        if (hasId) startGroup(id, rect.copy());
        try {
            drawImage(content.getUrl(), pRect.copy(), false, 0);
            collectAction((AnnotationBase) content, realRect.copy());
        } finally {
            if (hasId) endGroup();
        }
    }

    /**
     * Resolves text as a URI. A name ending in .svg is read as XML and parsed into a Canvas placed
     * at at plus the current offsets; anything else is loaded as an image wrapped in its own
     * canvas. The early returns for a missing SVG reader or missing image info come before any
     * push, so the stack stays balanced. An IOException2 while loading leaves nothing drawn.
     */
    @Override
    protected void drawTextLine(String text, Rectangle2 at, FontEntry fC, boolean anchored, float lineAngle) {
        String absoluteURI = UriUtil.resolve(text);
        boolean inline = StringHelper.endsWith(absoluteURI, ".svg");
        LoadContext info = getResourceCache().getLoadContext();

        if (inline) {
            SvgResourceReader readerImpl = getResourceCache().getFactory().getSvgReader();
            if (readerImpl == null) return;
            String xml = readerImpl.readText(absoluteURI, info);
            SvgParser parser = new SvgParser(getResourceCache().getSvgContext().getResolver());

            // at is changed in place, so the caller's rectangle also carries the offsets
            // afterwards.
            at.setX(at.getX() + offsetX);
            at.setY(at.getY() + offsetY.get());
            Canvas canvas = parser.parse(xml, at.copy(), lineAngle);

            getCurrentCanvas().addChild(canvas);
            assignNodeId(canvas);
        } else {
            ImageLoader readerImpl = getResourceCache().getFactory().getImageLoader();
            try {
                ImageInfo readerInfo = readerImpl.getImageInfo(absoluteURI, info);
                if (readerInfo == null) return;
                ImageBase image = readerImpl.loadImage(readerInfo, info);

                beginPath();

                // A negative y is shifted by the inherited savedOffset when that is non-zero, so y
                // -2000 with savedOffset 5000 becomes 3000.
                if ((savedOffset != 0) && (at.getY() < 0)) {
                    at.setY(at.getY() + savedOffset);
                }

                FloatPoint imgLoc = new FloatPoint(
                        (offsetX + at.getX()) / 1000,
                        (offsetY.get() + at.getY()) / 1000
                );

                SizeF2 imgSize = new SizeF2(
                        at.getWidth() / 1000,
                        at.getHeight() / 1000
                );

                ImageNode img = new ImageNode(imgLoc, imgSize, image);
                img.setImageType(image.getImageType());
                // Only anchored images are recorded for GraphicsCollector.
                if (anchored) {
                    svgImages.addItem(img, Boolean.valueOf(true));
                }
                Canvas mChild = new Canvas();
                mChild.addChild(img);
                getCurrentCanvas().addChild(mChild);

                assignNodeId(img);
                restoreState();
            } catch (IOException2 e) {

            }
        }
    }

    @Override
    protected FontState getFontState(int x, int y, int mode, int rotation, Dictionary2<FontKey, String> cached) {
        return super.getFontState(x, y, mode, rotation, cached);
    }

    @Override
    protected void startTextObject() {
    }

    @Override
    protected void endTextObject() {
    }

    public void setTransparentBackground(boolean transparentBackground) {
        this.transparentBackground = transparentBackground;
    }

    /**
     * Only ApsForeignContent is handled; other foreign content draws nothing. Its prebuilt nodes
     * move under a new canvas translated to the current offsets and given savedStyle, which is not
     * reset afterwards as it is in pushCanvas. The canvas is attached to the current one but not
     * pushed on the stack.
     */
    @Override
    public void renderGroup(ForeignObjectArea page, Rectangle2 area) {
        endTextObject();
        ApsForeignContent outline = Operators.as(page.foreignContent, ApsForeignContent.class);

        if (outline != null) {
            int offsetXStart = offsetX;
            int offsetYStart = offsetY.get();

            Matrix2 offset = new Matrix2();
            offset.translate(
                    (float) offsetXStart / 1000f,
                    (float) offsetYStart / 1000f);
            GraphicsStateCanvas outlineItem = new GraphicsStateCanvas();
            outlineItem.setLayout(offset);
            outlineItem.setLineStyle(savedStyle);
            for (int i = 0; i < outline.nodes.getChildCount(); i++) {
                outlineItem.addChild(outline.nodes.getChild(i));
            }
            getCurrentCanvas().addChild(outlineItem);
        }
    }


    /**
     * Collects layouts from the current canvas up through every Canvas ancestor and reverses them
     * so the outermost comes first. It multiplies them in that order before mapping the rectangle,
     * and unlike computeTransform it adds no page offset.
     */
    protected Rectangle2 toPageCoordinates(Rectangle2 pRect) {
        Canvas parent = getCurrentCanvas();
        GenericList<Matrix2> grids = new GenericList<Matrix2>();
        do {
            if (parent.getLayout() != null) grids.addItem(parent.getLayout());
            parent = Operators.as(parent.getParent(), Canvas.class);
        } while (parent != null);

        Matrix2 grid = new Matrix2();
        grids.reverse();
        for (Matrix2 mtx : grids) {
            grid.multiplyBy(mtx);
        }
        return grid.transformRect(pRect.copy());
    }

    /**
     * Records a link shape when the area carries an external link with a non-empty URI; the
     * external link is consulted only when no DESTINATION trait is present. An ActionKey built
     * from the URI and its new-window flag is looked up in actionRegistry, given the FONT_SOURCE
     * trait as its structure element, and paired with area. renderPage turns these shapes into
     * linked paths.
     */
    protected void collectAction(AnnotationBase annot, Rectangle2 area) {
        ActionBase action = null;
        boolean hasAction = false;

        AnnotationKeys.InternalLink dest = (AnnotationKeys.InternalLink) annot.getTrait(AnnotationKeys.DESTINATION);
        if (dest != null) {
            hasAction = true;
            String transformedDest = dest.getPageRef();
            String destRef = dest.getTargetId();
            boolean hasPage = transformedDest != null && transformedDest.length() > 0;
            boolean hasRef = destRef != null && destRef.length() > 0;
        }

        if (!hasAction) {
            AnnotationKeys.ExternalLink a = (AnnotationKeys.ExternalLink) annot.getTrait(AnnotationKeys.ACTION);
            if (a != null) {
                String uri = a.getDestination();
                if (!StringHelper.isNullOrEmpty(uri)) {
                    hasAction = true;
                    ActionKey actionKey = new ActionKey(uri, a.isNewWindow());
                    action = actionRegistry.getAction(actionKey);
                }
            }
        }

        if (!hasAction || action == null)
            return;

        action.setStructureElement((StructureElement) annot.getTrait(AnnotationKeys.FONT_SOURCE));
        ShapeContext annotationShape = new ShapeContext(action, area.copy());
        annotations.addItem(annotationShape);
    }

    /**
     * Pushes a canvas around the base-class drawing so its changes stay local. The page rectangle
     * is computed before drawing, then the link action is recorded and the canvas popped.
     */
    @Override
    protected void renderInlineBlock(InlineBlockArea area) {
        beginPath();
        Rectangle2 pRect = new Rectangle2(
                (float) offsetX / 1000f,
                (float) offsetY.get() / 1000f + (float) area.getYOffset() / 1000f,
                (float) area.getWidth() / 1000f,
                (float) area.getHeight() / 1000f);
        toPageCoordinates(pRect.copy()).copyTo(pRect);
        super.renderInlineBlock(area);
        collectAction(area, pRect.copy());
        restoreState();
    }

    /**
     * Orders link shapes by containment: a shape whose bounds lie wholly inside the other's sorts
     * after it, and disjoint or partly overlapping shapes compare equal. For A (0, 0, 100, 20) and
     * B (10, 5, 20, 10) the intersection equals B, so compare(B, A) is 1 and B comes after A.
     */
    private static class AnnotationOrderComparator implements Comparator<ShapeContext> {

        public int compareAnnotations(ShapeContext o1, ShapeContext o2) {
            Rectangle2 ixTestRect = Rectangle2.intersect(o1.getBounds().copy(), o2.getBounds().copy()).copy();

            if (ixTestRect.isEmpty()) return 0;
            else if (Rectangle2.areEqual(ixTestRect, o1.getBounds())) {
                return 1;
            } else if (Rectangle2.areEqual(ixTestRect, o2.getBounds())) {
                return -1;
            } else return 0;
        }

        public int compare(ShapeContext o1, ShapeContext o2) {
            return compareAnnotations(o1, o2);
        }
    }

    /**
     * Sorts by the z-index number when both entries are GraphicsStateCanvas, otherwise by original
     * index, and breaks ties by original index so equal z-indexes keep their order. An entry with
     * z 2 at index 0 and one with z 1 at index 1 put index 1 first.
     */
    public static class NodeOrderComparator implements Comparator<ApsNodeEntry> {

        public int compareNodes(ApsNodeEntry o1, ApsNodeEntry o2) {
            GraphicsStateCanvas cnv1 = Operators.as(o1.getNode(), GraphicsStateCanvas.class);
            GraphicsStateCanvas cnv2 = Operators.as(o2.getNode(), GraphicsStateCanvas.class);

            int a = cnv1 != null && cnv2 != null
                    ? Operators.castToInt32(Double.valueOf(cnv1.getLineStyle().getNumber()), 14)
                    : o1.getIndex();
            int b = cnv1 != null && cnv2 != null
                    ? Operators.castToInt32(Double.valueOf(cnv2.getLineStyle().getNumber()), 14)
                    : o2.getIndex();
            if (a == b) {
                a = o1.getIndex();
                b = o2.getIndex();
            }
            return IntParser.compare(a, b);
        }

        public int compare(ApsNodeEntry o1, ApsNodeEntry o2) {
            return compareNodes(o1, o2);
        }
    }

    /**
     * Pairs a top-level page node with its position in the page before reordering, together with
     * the entries buildTree nests under it.
     */
    public static class ApsNodeEntry {
        private ApsNode node;
        private int index;
        private GenericList<ApsNodeEntry> children = new GenericList<ApsNodeEntry>();

        public GenericList<ApsNodeEntry> getChildren() {
            return children;
        }

        public void setChildren(GenericList<ApsNodeEntry> children) {
            this.children = children;
        }

        public int getIndex() {
            return index;
        }

        public ApsNodeEntry(ApsNode node, int index) {
            this.node = node;
            this.index = index;
        }

        public ApsNode getNode() {
            return node;
        }

    }

    /**
     * Visitor that rebuilds a page. Each canvas start pushes the source canvas on childStack and a
     * freshly built, flattened canvas on nodeStack, and leaf nodes go to the canvas on top of
     * nodeStack. Each visit's new root is queued. When the outermost canvas ends, queued roots
     * that have children or a non-default style are added to the new page in start order, so
     * nested source canvases become separate top-level canvases for reorderPage to sort.
     */
    public static class ApsTreeBuilder extends RenderVisitor {
        private Page2 rootNode;
        private Stack2<Canvas> childStack = new Stack2<Canvas>();
        private Stack2<GraphicsStateCanvas> nodeStack = new Stack2<GraphicsStateCanvas>();
        private LinkedList<GraphicsStateCanvas> pendingNodes = new LinkedList<GraphicsStateCanvas>();
        private int idCounter = 0;
        /**
         * Numbers canvases whose style is not enum value 9 in the order first seen; these numbers
         * become the levels buildTree groups by.
         */
        private Dictionary2<GraphicsStateCanvas, Integer> nodeIds = new Dictionary2<GraphicsStateCanvas, Integer>();

        public Page2 getRootNode() {
            return rootNode;
        }

        private CompositeNode getCurrentChildren() {
            return nodeStack.peek();
        }

        @Override
        public void visitPageStart(Page2 node) {
            // Starts an empty page of the same size; content arrives only through canvas visits.
            rootNode = new Page2(node.getWidth(), node.getHeight());
        }

        // flattens the canvas chain on the stack into a new node tree, folding plain transforms together
        private GraphicsStateCanvas buildCanvasNode() {
            Matrix2 trx = new Matrix2();
            ZIndex workingStyle = defaultStyle;
            GraphicsStateCanvas idNode = null;
            int level = 0;
            GraphicsStateCanvas canvas = null;
            Object[] o = childStack.toArray(new Object[0]);
            CanvasResourceRef link = null;
            for (int i = o.length - 1; i >= 0; i--) {
                Canvas cArea = Operators.as(o[i], GraphicsStateCanvas.class);
                if (cArea != null && cArea.getLink() != null) {
                    link = cArea.getLink();
                }

                if (i != 0 && cArea != null && ((GraphicsStateCanvas) cArea).getLineStyle().getEnumValue() != 9) {
                    idNode = (GraphicsStateCanvas) cArea;
                }

                if (i == 0) {
                    if (cArea != null) {
                        if (((GraphicsStateCanvas) cArea).getLineStyle().getEnumValue() != 9 && !nodeIds.containsKey((GraphicsStateCanvas) cArea)) {
                            idCounter++;
                            nodeIds.addItem((GraphicsStateCanvas) cArea, Integer.valueOf(idCounter));
                        }
                        workingStyle = ((GraphicsStateCanvas) cArea).getLineStyle();
                    }

                    if (idNode != null) {
                        level = nodeIds.get_Item(idNode).intValue();
                    }
                }


                Canvas a = cArea;
                if (a == null) a = Operators.as(o[i], Canvas.class);
                if (a.getClip() != null) {
                    GraphicsStateCanvas node = new GraphicsStateCanvas();
                    if (a.getClip() != null)
                        node.setClip(a.getClip().deepCopy());
                    if (a.getLayout() != null)
                        node.setLayout(a.getLayout().copy());
                    // Two plain layouts followed by a clip give a wrapper holding their product,
                    // with the clip node inside it.
                    if (!trx.isIdentity()) {
                        GraphicsStateCanvas trxNode = new GraphicsStateCanvas();
                        trxNode.setLayout(trx);
                        trx = new Matrix2();
                        trxNode.addChild(node);
                        if (canvas != null)
                            canvas.addChild(trxNode);
                    } else {
                        if (canvas != null)
                            canvas.addChild(node);
                    }
                    canvas = node;
                } else if (a.getLayout() != null) {
                    trx.multiply(a.getLayout().copy(), 0);
                }
            }
            if (canvas == null) {
                canvas = new GraphicsStateCanvas();
                canvas.setLayout(trx);
            } else if (!trx.isIdentity()) {
                GraphicsStateCanvas trxNode = new GraphicsStateCanvas();
                trxNode.setLayout(trx);
                canvas.addChild(trxNode);
                canvas = trxNode;
            }
            canvas.setLineStyle(workingStyle);
            canvas.setLineJoin(level);
            if (link != null) {
                canvas.setLink(link);
            }
            return canvas;
        }

        /**
         * If the built node sits inside wrappers, its style and level move to the outermost
         * wrapper, which is what gets queued; drawn nodes still go to the inner node kept on
         * nodeStack.
         */
        @Override
        public void visitCanvasStart(Canvas cArea) {
            childStack.push(cArea);
            GraphicsStateCanvas canvas = buildCanvasNode();
            nodeStack.push(canvas);
            if (canvas.getParent() != null) {
                ZIndex style = canvas.getLineStyle();
                int join = canvas.getLineJoin();
                canvas = findCanvasRoot(canvas.getParent());
                canvas.setLineStyle(style);
                canvas.setLineJoin(join);
            }
            pendingNodes.offer(canvas);
        }

        /**
         * Follows parent links to the topmost node, which must be a GraphicsStateCanvas; every
         * wrapper made by buildCanvasNode is one.
         */
        private GraphicsStateCanvas findCanvasRoot(ApsNode node) {
            if (node.getParent() == null)
                return (GraphicsStateCanvas) node;
            return findCanvasRoot(node.getParent());
        }

        /**
         * Queued roots are flushed only when childStack empties, and an empty canvas with the
         * default style is dropped.
         */
        @Override
        public void visitCanvasEnd(Canvas cArea) {
            childStack.pop();
            nodeStack.pop();
            if (childStack.size() == 0) {
                while (pendingNodes.size() != 0) {
                    GraphicsStateCanvas canvas = pendingNodes.poll();
                    if ((canvas.getChildCount() > 0)|| !canvas.getLineStyle().equals(defaultStyle)) {
                        rootNode.addChild(canvas);
                    }
                }
            }
        }

        /**
         * This and the visit methods after it add the visited node to the flattened canvas on top
         * of nodeStack, so they need an enclosing canvas visit.
         */
        @Override
        public void visitGlyphs(GlyphRun node) {
            getCurrentChildren().addChild(node);
        }

        @Override
        public void visitPathEnd(ApsPath node) {
            getCurrentChildren().addChild(node);
        }

        @Override
        public void visitImage(ImageNode node) {
            getCurrentChildren().addChild(node);
        }

        @Override
        public void visitBookmark(Bookmark node) {
            getCurrentChildren().addChild(node);
        }

        @Override
        public void visitOutlineItem(OutlineItem node) {
            getCurrentChildren().addChild(node);
        }

        @Override
        public void visitFormFieldText(FormTextField pdfFormField) {
            getCurrentChildren().addChild(pdfFormField);
        }

        @Override
        public void visitFormFieldCheckbox(CheckboxField2 pdfFormField) {
            getCurrentChildren().addChild(pdfFormField);
        }

        @Override
        public void visitFormComboBox(FormComboBox pdfFormField) {
            getCurrentChildren().addChild(pdfFormField);
        }

        @Override
        public void visitFormFieldRadioButton(RadioButtonField2 pdfFormField) {
            getCurrentChildren().addChild(pdfFormField);
        }

        @Override
        public void visitFormFieldButton(ButtonField2 pdfFormField) {
            getCurrentChildren().addChild(pdfFormField);
        }

        @Override
        public boolean visitGroup(GroupNode groupNode) {
            getCurrentChildren().addChild(groupNode);
            return true;
        }

    }

    /**
     * Canvas that also carries fill and stroke paint, with Color3.EMPTY meaning unset, a ZIndex
     * under lineStyle, and an int lineJoin that ApsTreeBuilder sets to the level buildTree groups
     * by. The paint setters copy into the existing fields, so getFillPaint and getStrokePaint
     * return the live objects.
     */
    public static class GraphicsStateCanvas extends Canvas {
        private Color3 fillPaint = Color3.EMPTY.copy();
        private Color3 strokePaint = Color3.EMPTY.copy();
        private ZIndex lineStyle;
        private int lineJoin;

        public ZIndex getLineStyle() {
            return lineStyle;
        }

        public void setLineStyle(ZIndex lineStyle) {
            this.lineStyle = lineStyle;
        }

        public int getLineJoin() {
            return lineJoin;
        }

        public void setLineJoin(int join) {
            this.lineJoin = join;
        }


        public Color3 getFillPaint() {
            return fillPaint;
        }

        public void applyFillPaint(Color3 ld1) {
            ld1.copyTo(fillPaint);
        }

        public Color3 getStrokePaint() {
            return strokePaint;
        }

        public void applyStrokePaint(Color3 ld1) {
            ld1.copyTo(strokePaint);
        }
    }
}
