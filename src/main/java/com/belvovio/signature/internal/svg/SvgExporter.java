/*
 * Converts pages of a rendering tree into standalone SVG 1.0 markup, either returned as a string
 * or handed to a callback as UTF-8 bytes or text. Each render walks the page's top-level canvases
 * recursively and sends each child node to a renderer for paths, polylines, Bézier segments, glyph
 * runs, images or nested canvases. Meanwhile clip paths, masks, gradients and patterns collect in
 * a shared defs buffer, and font-face and class rules in a shared style buffer, which are wrapped
 * into a defs section placed before the body only after the body is built. With a callback, images
 * and fonts are written through it and referenced by the returned address; otherwise they are
 * embedded as base64 data URIs.
 */
package com.belvovio.signature.internal.svg;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ColorStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.BlendMode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.FillMode;
import com.belvovio.signature.internal.foundation.rendering.ShapeContext;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.PathIndexMap;
import com.belvovio.signature.internal.c.a.pd.internal.markup.MarkupEscaper;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageHelper;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.RectTransform;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageRect;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontDataSource;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ShapeStroke;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.NativeCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManagedThread;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Holder;
import com.belvovio.signature.internal.c.a.pd.internal.svgwriter.SvgBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.svgwriter.CssStyleBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the per-export state shared by the render methods, so one instance serves one export
 * sequence. The static helpers build a throwaway instance from the no-argument constructor and
 * render only the first page. The full constructor prepares the page list and bookmark tables so
 * that exportPage can render any page by index and resolve links between pages.
 */
public class SvgExporter {
    /**
     * Culture used to format numbers.
     */
    private static CultureInfo2 emptyText = new CultureInfo2("");
    /**
     * When null, images and fonts are embedded as base64 data URIs; when set, renderImage,
     * appendPattern and renderText hand the bytes to it and write the address it returns into the
     * markup. Only the static export methods assign it.
     */
    private SvgCallback callback = null;

    /**
     * When true the root element gets a viewBox with preserveAspectRatio instead of fixed width
     * and height attributes; set by the constructor for a non-empty viewport or directly by the
     * static exports.
     */
    private boolean useViewBox = false;
    /**
     * When true, renderCanvas scales each top-level canvas matrix by 1.3333 (4/3) before writing
     * it; nested canvases are not scaled again because the check is made only at level 0.
     */
    private boolean applyDpiScale = true;
    /**
     * Viewport used by exportPage; an empty rectangle means the viewBox, if enabled, is taken from
     * the page size.
     */
    private Rectangle2 viewport = Rectangle2.fromRectangle3(Rectangle3.EMPTY).copy();
    /**
     * Passed on by exportPage to renderPage, which runs YFlipVisitor over the page first when it
     * is true.
     */
    private boolean flipY = false;

    /**
     * The pages.
     */
    private final List<Page2> pages;

    /**
     * The document name.
     */
    private final String documentName;

    /**
     * The current page.
     */
    private int currentPage = 0;

    /**
     * The image counter.
     */
    private int imageCounter = 0;

    /**
     * The font counter.
     */
    private int fontCounter = 0;

    /**
     * The body counter.
     */
    @ThreadStaticAttribute
    private static int bodyCounter = 0;

    /**
     * Mask identifier counter.
     */
    private int maskCounter = 0;

    /**
     * The loaded fonts.
     */
    private List<TextStyle> loadedFonts = new LinkedList<TextStyle>();

    /**
     * Pages annotations.
     */
    private Dictionary2<Integer, List<Bookmark>> pageAnnotations = new Dictionary2<Integer, List<Bookmark>>();

    /**
     * Result pages map PageId => PageIndex.
     */
    private Dictionary2<String, Integer> idToPageIndex = new Dictionary2<String, Integer>();

    /**
     * Save already saved class names to avoid duplication
     */
    private HashSet<String> emittedClasses = new HashSet<String>();

    /**
     * The clip identifier counter.
     */
    private int clipIdCounter = 0;

    /**
     * Set once any link element is written; renderPage then adds a pointer-cursor rule for anchors
     * to the style. It is never cleared, so on a reused instance the rule stays for every later
     * page as well.
     */
    private boolean hasLinks = false;

    /**
     * Collects clipPath, mask, linearGradient and pattern definitions while the body renders;
     * renderPage wraps it into the defs element and clears it in its finally block. Its current
     * length also seeds gradient and pattern ids.
     */
    private StringBuilder defsBuilder = new StringBuilder();
    private StringBuilder styleBuilder = new StringBuilder();

    /**
     * Leaves pages and documentName null and skips collectPageAnnotations, so an instance built
     * this way can only render a page passed in directly; exportPage needs the other constructor.
     */
    public SvgExporter() {
        this.pages = null;
        this.documentName = null;
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param pages            The pages.
     * @param docName          The name.
     * @param flipY            The flip y axis.
     * @param viewport         box
     * @param applyDpiCorrectd apply dpi correction for 4/3
     */
    public SvgExporter(List<Page2> pages, String docName, boolean flipY, Rectangle2 viewport, boolean applyDpiCorrectd) {
        this.documentName = docName;
        this.pages = pages;
        this.applyDpiScale = applyDpiCorrectd;
        // A non-empty viewport switches the root element to viewBox mode with the viewport's own
        // coordinates.
        viewport.copyTo(this.viewport);
        if (!this.viewport.isEmpty())
            useViewBox = true;
        this.flipY = flipY;
        // Must run after pages is assigned, since it walks every page to build the bookmark tables
        // used for annotations and links.
        collectPageAnnotations();
    }

    /**
     * Collects page annotations.
     */
    private void collectPageAnnotations() {
        // Scans every element of every page; each Bookmark is appended to its page's list and its
        // name is mapped to the page index, which linkHref later uses to choose between a
        // same-page fragment and a link to another page's file.
        for (int pageIndex = 0; pageIndex < this.pages.size(); pageIndex++) {
            Page2 page = this.pages.get(pageIndex);
            for (int elemIndex = 0; elemIndex < page.getElementCount(); elemIndex++) {
                Bookmark bookmark = TypeConverter.as(page.getElement(elemIndex), Bookmark.class);
                if (bookmark != null) {
                    List[] bookmarks = {null};
                    // tryGetValue fills the one-slot array; a page's list is created and
                    // registered the first time one of its bookmarks is found, and later bookmarks
                    // are appended to that same list.
                    boolean found = pageAnnotations.tryGetValue(Integer.valueOf(pageIndex), bookmarks);
                    List list = bookmarks[0];
                    if (!found) {
                        list = new ArrayList<Bookmark>();
                        pageAnnotations.addItem(Integer.valueOf(pageIndex), list);
                    }
                    list.add(bookmark);
                    idToPageIndex.addItem(bookmark.getName(), Integer.valueOf(pageIndex));
                }

            }
        }
    }

    /**
     * Exports SVG through the callback.
     */
    public static void exportToCallback(Page2 page, boolean flipY, SvgCallback svgCallback) {
        if (svgCallback == null)
            throw new ArgumentException3("callback can't be null");
        // The throwaway instance keeps the default settings: no viewBox, so width and height
        // attributes are written, and the 4/3 scale enabled.
        SvgExporter exporter = new SvgExporter();

        exporter.callback = svgCallback;

        String result = exporter.renderPage(page, flipY, Rectangle2.EMPTY.copy());
        // The markup is encoded as UTF-8 and handed over together with the string svg.
        svgCallback.writeBytes(EncodingHelper.utf8().getBytes(result), "svg");
    }


    /**
     * Export SVG to string with page 1 only
     */
    public static String exportToString(Page2[] page, boolean flipY) {
        // Defaults to an empty viewport, so the root element gets width and height from the page
        // size.
        return exportToString(page, flipY, Rectangle2.EMPTY.copy());
    }


    /**
     * Export SVG to string with page 1 only
     */
    public static String exportToString(Page2[] page, boolean flipY, Rectangle2 viewport) {
        // Defaults to applying the 4/3 scale.
        return exportToString(page, flipY, viewport, true);
    }

    /**
     * Export SVG to string with page 1 only
     */
    public static String exportToString(Page2[] page, boolean flipY, Rectangle2 viewport, boolean appluDpiScale) {
        // Only page[0] is rendered; the rest of the array is ignored. A non-empty viewport enables
        // viewBox mode and supplies its four numbers, while an empty one gives fixed width and
        // height.
        SvgExporter exporter = new SvgExporter();
        exporter.applyDpiScale = appluDpiScale;
        if (!viewport.isEmpty())
            exporter.useViewBox = true;

        String result = exporter.renderPage(page[0], flipY, viewport.copy());
        return result;
    }

    /**
     * Exports SVG of the first page through the options' callback.
     */
    public static void exportToCallback(Page2[] pages, PaintState options) {
        // Defaults to an empty viewport.
        exportToCallback(pages, options, Rectangle2.EMPTY.copy());
    }

    /**
     * Exports SVG of the first page through the options' callback.
     */
    public static void exportToCallback(Page2[] pages, PaintState options, Rectangle2 viewport) {
        // Defaults to handing the markup over as bytes rather than text.
        exportToCallback(pages, options, viewport, false);
    }

    /**
     * Exports SVG of the first page through the options' callback.
     */
    public static void exportToCallback(Page2[] pages, PaintState options, Rectangle2 viewport, boolean asTextUtf8) {
        // options.getPaint() is the callback; it is required because images, fonts and the final
        // markup all go through it.
        if (options.getPaint() == null)
            throw new ArgumentException3("callback can't be null");
        SvgExporter exporter = new SvgExporter();
        exporter.callback = options.getPaint();
        // The option flags are mapped as written: isStroked selects viewBox mode, isFilled the 4/3
        // scale, and isClipped the y flip passed to renderPage.
        exporter.useViewBox = options.isStroked();
        exporter.applyDpiScale = options.isFilled();
        String result = exporter.renderPage(pages[0], options.isClipped(), viewport.copy());
        // asTextUtf8 chooses between passing the markup as a string through writeText and as UTF-8
        // bytes through writeBytes.
        if (asTextUtf8)
            options.getPaint().writeText(result, "svg");
        else
            options.getPaint().writeBytes(EncodingHelper.utf8().getBytes(result), "svg");
    }


    /**
     * bodyCounter is static, shared by all instances, and incremented for each rendered page to
     * form the root id body_N; resetting it makes the next render start again at body_1.
     */
    public static void resetCounters() {
        bodyCounter = 0;
    }

    /**
     * Exports the page.
     *
     * @param pageNumber The page number.
     * @return The rendered page.
     */
    public String exportPage(int pageNumber) {
        // Stores the index before rendering because renderCanvas uses currentPage to pick the
        // page's bookmarks and linkHref compares link targets against it. The index is zero-based
        // into the list given to the constructor.
        this.currentPage = pageNumber;
        return this.renderPage(this.pages.get(this.currentPage), flipY, viewport.copy());
    }

    /**
     * Renders the page.
     *
     * @param page The page.
     * @return The rendered page.
     */
    private String renderPage(Page2 page, boolean flipY, Rectangle2 viewport) {
        // The thread culture is switched to invariant so that formatting done with the thread
        // culture during this render is invariant; the finally block restores the previous culture
        // even if rendering throws.
        CultureInfo2 oldCulture = null;
        try {
            oldCulture = ManagedThread.currentThread().getCulture();
            ManagedThread.currentThread().setCulture(CultureInfo2.invariant());

            float width, height;
            // The visitor changes the page's node positions and matrices in place, so the flip
            // stays on the page object after this call.
            if (flipY)
                page.accept(new SvgExporter.YFlipVisitor());
            width = page.getWidth();
            height = page.getHeight();
            String pageBody = "";
            {
                TextBuilder2 sb = new TextBuilder2();
                sb.append("<?xml version=\"1.0\" standalone=\"no\"?>\n");
                sb.append("<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n");
                sb.append("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" id=\"body_");
                // The pre-increment makes the first id body_1; the counter is static, so ids keep
                // rising across instances until resetCounters.
                sb.appendInt(++bodyCounter).append("\"");
                // viewBox mode uses the viewport's left, top, width and height when one is given,
                // otherwise 0 0 and the page size; without viewBox mode the page size becomes
                // width and height attributes.
                if (useViewBox) {
                    if (!viewport.isEmpty()) {
                        sb.appendFormat(" preserveAspectRatio=\"xMinYMin meet\" viewBox=\"{0} {1} {2} {3}\"", viewport.getLeft(), viewport.getTop(), viewport.getWidth(), viewport.getHeight());
                    } else {
                        sb.appendFormat(" preserveAspectRatio=\"xMinYMin meet\" viewBox=\"0 0 {0} {1}\"", width, height);
                    }
                } else {
                    sb.appendFormat(" width=\"{0}\"", width);
                    sb.appendFormat(" height=\"{0}\"", height);
                }
                sb.append(">\n");
                int elementIndex = 0;
                // Only Canvas elements at page level produce body markup; Bookmark elements were
                // gathered by collectPageAnnotations, and other element types are ignored here.
                for (elementIndex = 0; elementIndex < page.getElementCount(); elementIndex++) {
                    if (page.getElement(elementIndex) instanceof Canvas) {
                        Canvas canvas = (Canvas) page.getElement(elementIndex);
                        pageBody += renderCanvas(page, canvas, 0);
                    }
                }
                // The style and defs sections are assembled only after the body loop because
                // rendering the canvases is what fills styleBuilder and defsBuilder.
                if (hasLinks)
                    styleBuilder.append("a { cursor: pointer; }\n");
                // An empty style buffer produces no style element, and an empty defs buffer
                // produces no defs element at all.
                if (styleBuilder.length() != 0) {
                    defsBuilder.append("<style type=\"text/css\"><![CDATA[\n");
                    defsBuilder.append(styleBuilder);
                    defsBuilder.append("]]></style>\n");
                }
                if (defsBuilder.length() != 0) {
                    sb.append("\n<defs>\n");
                    sb.append(defsBuilder);
                    sb.append("</defs>\n");
                }
                // The body is appended after defs, so each id it references is defined earlier in
                // the document.
                sb.append(pageBody);
                sb.append("\n</svg>");

                return sb.toString();
            }

        } finally {
            // Clearing defs and the clip counter lets the next render on this instance start its
            // clip ids at 1 again; the style buffer, class set, font list and the other counters
            // are left as they are.
            defsBuilder.setLength(0);
            clipIdCounter = 0;
            if (oldCulture != null) {
                ManagedThread.currentThread().setCulture(oldCulture);
            }
        }
    }

    /**
     * The class to flip the y axis.
     */
    public static class YFlipVisitor extends RenderVisitor {
        /**
         * The page height.
         */
        private float pageHeight;

        /**
         * Visits the page start.
         *
         * @param page The page.
         */
        @Override
        public void visitPageStart(Page2 page) {
            // Stored once per page so the other visit methods can mirror coordinates against it.
            this.pageHeight = page.getPageHeight();
        }

        /**
         * Visits the glyphs run.
         *
         * @param glyphs The glyphs run.
         */
        @Override
        public void visitGlyphs(GlyphRun glyphs) {
            // A run without its own matrix is flipped by mirroring its anchor point, e.g. with a
            // page height of 800 a y of 100 becomes 700. A run with a matrix instead gets two
            // matrices inserted at positions 0 and 1: a y negation, and a y negation with the page
            // height as y offset.
            if (glyphs.getCanvas() == null)
                glyphs.setLocation(new FloatPoint(glyphs.getLocation().getX(), this.pageHeight - glyphs.getLocation().getY()));
            else {
                glyphs.getCanvas().insertAt(new Matrix2(1f, 0f, 0f, -1f, 0f, 0f), 0);
                glyphs.getCanvas().insertAt(new Matrix2(1f, 0f, 0f, -1f, 0f, this.pageHeight), 1);
            }
        }

        /**
         * Visits the image.
         *
         * @param image The image.
         */
        @Override
        public void visitImage(ImageNode image) {
            // Only images with a negative bounds height are adjusted: a y negation is appended to
            // the parent canvas matrix, which is created first if the canvas has none. Images
            // whose parent is not a Canvas are left unchanged.
            if (image.getBounds().getHeight() < 0) {
                Canvas canvas = TypeConverter.as(image.getParent(), Canvas.class);
                if (canvas != null) {
                    if (canvas.getMatrix() == null) {
                        canvas.setMatrix(new Matrix2());
                    }

                    canvas.getMatrix().append(new Matrix2(1f, 0f, 0f, -1f, 0f, 0f));
                }
            }
        }

        @Override
        public void visitPathStart(ApsPath path) {
            // A path without a drawing matrix is given an identity one first, so the flip matrix
            // inserted at position 1 has a matrix to go into.
            if (path.getDrawing() == null)
                path.setDrawing(new Matrix2(1f, 0f, 0f, 1f, 0f, 0f));
            path.getDrawing().insertAt(new Matrix2(1f, 0f, 0f, -1f, 0f, this.pageHeight), 1);
        }

        @Override
        public void visitCanvasStart(Canvas canvas) {
            // Canvases without a matrix are skipped entirely, as are any whose children are not
            // exactly one ImageNode.
            if (canvas.getMatrix() == null)
                return;
            if (canvas.getChildCount() == 1 && canvas.getChild(0) instanceof ImageNode) {
                ImageNode image = TypeConverter.as(canvas.getChild(0), ImageNode.class);
                // The first inserted matrix maps the image bounds to a unit square with y
                // reversed: x is scaled by 1/width, y by -1/height, then y is offset by 1. For a
                // 200 by 100 image the factors are 0.005 and -0.01. The page flip is inserted
                // after it at position 1.
                canvas.getMatrix().insertAt(new Matrix2(1.0f / image.getBounds().getWidth(), 0f, 0f,
                        -1f / image.getBounds().getHeight(), 0f, 1.0f), 0);
                canvas.getMatrix().insertAt(new Matrix2(1f, 0f, 0f, -1f, 0f, this.pageHeight), 1);
            }
        }
    }

    /**
     * Indents the specified level.
     *
     * @param level The level.
     * @return The string representation.
     */
    private static String indent(int level) {
        // Returns the same four spaces whatever level is passed, so nesting depth does not change
        // the indentation string.
        return "    ";
    }

    /**
     * Translate Raster Box
     */
    public static Bitmap2 translateBox(Bitmap2 img, Rectangle2 newBox) {
        // Crops by drawing the source into a new bitmap the size of newBox, shifted by minus its
        // left and top; for a box at (10, 20) sized 100 by 50 the result is a 100 by 50 bitmap
        // holding the source pixels that start at (10, 20).
        Bitmap2 image = new Bitmap2(ValueConverter.toPixelSize(newBox.getWidth()), ValueConverter.toPixelSize(newBox.getHeight()));
        GraphicsContext.forBitmap(image).drawBitmap(img, -newBox.getLeft(), -newBox.getTop());
        return image;

    }

    /**
     * The escape text.
     *
     * @param xml The xml text.
     * @return The result string.
     */
    static String escapeText(String xml) {
        // Applied to addresses returned by the callback before they go into an xlink:href
        // attribute; an ampersand is written as %26, and any character other than the three
        // handled cases is copied unchanged.
        StringBuilder sb = new StringBuilder();
        for (char ch : xml.toCharArray()) {
            switch (ch) {
                case '<':
                    sb.append("");
                    break;

                case '&':
                    sb.append("%26");
                    break;

                case '>':
                    sb.append("");
                    break;

                default:
                    sb.append(ch);
                    break;
            }
        }

        return sb.toString();
    }

    /**
     * Renders a canvas with its clip path, transform, masks and children.
     */
    private String renderCanvas(Page2 page, Canvas canvas, int level) {
        // A canvas with a non-empty clip gets a new clip id, and the clip geometry is rendered
        // into defs as an unpainted evenodd path inside a clipPath element before the canvas
        // element itself is written.
        int clipPathId = 0;
        if (canvas.getClip() != null && canvas.getClip().getChildCount() != 0) {
            clipPathId = ++clipIdCounter;
            defsBuilder.append(StringHelper.format("{0}<clipPath  id=\"{1}\">\n", new Object[]{indent(level + 1), clipPathId}));
            defsBuilder.append(this.renderPath(canvas.getClip(), false, level + 2, true));
            defsBuilder.append(StringHelper.format("{0}</clipPath>\n", new Object[]{indent(level + 1)}));
        }
        SvgBuilder sb = new SvgBuilder();
        sb.indent().setLevel(level).newLine();
        boolean hasClip = false;
        // Top-level canvases are scaled by 1.3333 in x and y on their own matrix object, created
        // if missing, so the scale stays on the canvas node after rendering.
        if (level == 0 && applyDpiScale) {
            canvas.setMatrix((canvas.getMatrix() != null) ? canvas.getMatrix() : new Matrix2());
            canvas.getMatrix().scale(1.3333F, 1.3333F, 1);
            sb.setTransform(canvas.getMatrix());
        } else if (canvas.getMatrix() != null)
            sb.setTransform(canvas.getMatrix());
        // applyClipPath decides where the clip reference goes: on this element when no child is a
        // GroupNode, otherwise on each group's start tag further down.
        if (canvas.getClip() != null && canvas.getClip().getChildCount() != 0) {
            boolean[] hasClipOut = {false};
            applyClipPath(canvas, sb, hasClipOut);
            hasClip = hasClipOut[0];
        }
        // Layout links of type 0 with a non-empty href add an escaped xlink:href with target
        // _parent to the canvas element and mark the document as having links.
        if (canvas.getLayout() != null) {
            if (canvas.getLayout().getLinkType() == 0 && !StringHelper.isNullOrEmpty(canvas.getLayout().getLinkHref())) {
                this.hasLinks = true;
                sb.append(StringHelper.format(" xlink:href=\"{0}\" target=\"_parent\" ", new Object[]{MarkupEscaper.escape(canvas.getLayout().getLinkHref())}));
            }
        }

        sb.closeStartTag();

        // Holds the id of the mask whose wrapper element is currently open; empty means no mask
        // wrapper is open.
        String lastMask = StringHelper.EMPTY;
        // Paths from graphictext groups are collected here and rendered after all other children,
        // so under SVG painting order they are drawn over the rest of the canvas content.
        List<ApsPath> textPaths = new LinkedList<ApsPath>();
        for (int i = 0; i < canvas.getChildCount(); i++) {
            GroupNode group = canvas.getChild(i) instanceof GroupNode ? (GroupNode) canvas.getChild(i) : null;
            if (group != null) {
                boolean isMask = false;
                // A group counts as a mask when its Type attribute equals mask in any letter case
                // or its fill mode is FillMode.Mask. Opening a new mask first closes the previous
                // mask's wrapper; the group's children, which must all be Canvas instances, are
                // then rendered into a mask element in defs.
                if (group.getAttributes().hasAttribute("Type") && "mask".equals(group.getAttributes().getAttributeValue("Type").toLowerCase()) || group.getFillMode() == FillMode.Mask) {
                    isMask = true;
                    if (!StringHelper.isNullOrEmpty(lastMask))
                        sb.indent().setLevel(level).closeElement();
                    lastMask = StringHelper.format("", new Object[]{++maskCounter});
                    defsBuilder.append(StringHelper.format("<mask id=\"{0}\">\n", new Object[]{lastMask}));
                    for (int gi = 0; gi < group.getChildCount(); gi++)
                        defsBuilder.append(renderCanvas(page, (Canvas) group.getChild(gi), level + 1));
                    defsBuilder.append("\n</mask>\n");
                }
                if (group.getAttributes().hasAttribute("Type") && StringHelper.normalize(group.getAttributes().getAttributeValue("Type")).equals("graphictext")) {
                    for (int gi = 0; gi < group.getChildCount(); gi++) {
                        if (group.getChild(gi) instanceof ApsPath) {
                            textPaths.add((ApsPath) group.getChild(gi));
                        }
                    }
                }
                String classNames = StringHelper.EMPTY;
                // A nonzero group width is read as a BlendMode value and its enum name used as the
                // class name; otherwise the mix-blend-mode attribute supplies it. Each class rule
                // is written to the style buffer only once per instance, tracked by
                // emittedClasses.
                if (group.getAttributes().hasAttribute("mix-blend-mode") || group.getWidth() != 0) {
                    // build class for mix-blend-mode
                    String className;
                    if (group.getWidth() != 0)
                        className = StringHelper.normalize(EnumHelper.getName(BlendMode.Value.class, group.getWidth()));
                    else
                        className = StringHelper.normalize(group.getAttributes().getAttributeValue("mix-blend-mode"));
                    if (!emittedClasses.contains(className)) {
                        emittedClasses.add(className);
                        String rule = StringHelper.concat(new String[]{".", className, "{ ", StringHelper.format("mix-blend-mode:{0}", new Object[]{SvgBuilder.toCssValue(className)}), "; }\n"});
                        styleBuilder.append(rule);
                    }
                    // The first class has no leading space, while isolated is added with one, so a
                    // group carrying only isolation gets a class value that begins with a space.
                    classNames = StringHelper.concat(classNames, className);
                }
                // The isolated class is used when the group has an isolation attribute or its
                // getStroked flag is set.
                if (group.getAttributes().hasAttribute("isolation") || group.getStroked()) {
                    // build class for isolated
                    String className = "isolated";
                    if (!emittedClasses.contains(className)) {
                        emittedClasses.add(className);
                        String rule = StringHelper.concat(new String[]{".", className, "{ ", StringHelper.format("isolation:{0}", new Object[]{SvgBuilder.toCssValue(className)}), "; }\n"});
                        styleBuilder.append(rule);
                    }
                    classNames = StringHelper.concat(classNames, StringHelper.concat(new String[]{" ", className}));
                }
                // Opens the group's element, carrying the canvas clip reference when applyClipPath
                // moved it to groups, then the class list and the currently open mask.
                sb.indent().setLevel(level).newLine();
                if (hasClip)
                    sb.append(StringHelper.format(" clip-path=\"url(#{0})\" ", new Object[]{TypeConverter.box(Integer.valueOf(clipIdCounter))}));
                // add class attribute
                if (!StringHelper.isEqual(classNames, StringHelper.EMPTY))
                    sb.append(StringHelper.format(" class=\"{0}\"", new Object[]{classNames}));
                if (!StringHelper.isNullOrEmpty(lastMask)) {
                    sb.append(StringHelper.format(" mask=\"url(#{0})\" ", new Object[]{lastMask}));
                }
                sb.closeStartTag();
                // A mask group's element is left open and its children are not rendered as
                // content; it stays open around the following siblings until the next mask group
                // or the end of the loop closes it.
                if (isMask)
                    continue;
                // Non-mask group children must be Canvas instances; each is rendered one level
                // deeper, and the group element is closed after the type checks below.
                for (int groupIdx = 0; groupIdx < group.getChildCount(); groupIdx++) {
                    sb.append(renderCanvas(page, (Canvas) group.getChild(groupIdx), level + 1));
                }
            }

            // The type checks run in a fixed order and the first match wins; BezierSegment2,
            // ApsPath, PolyLineSegment, GlyphRun and Canvas stop with continue. A Bézier segment
            // directly under the canvas is passed its child index, so only the canvas's first
            // child gets the form used for index 0.
            BezierSegment2 bsierSegment = TypeConverter.as(canvas.getChild(i), BezierSegment2.class);
            if (bsierSegment != null) {
                sb.append(renderPathElement(i, bsierSegment, level + 1));
                continue;
            }

            ApsPath path = TypeConverter.as(canvas.getChild(i), ApsPath.class);
            if (path != null) {
                sb.append(renderPath(path, true, level + 1, false));
                continue;
            }
            PolyLineSegment poly = TypeConverter.as(canvas.getChild(i), PolyLineSegment.class);
            if (poly != null) {
                sb.append(renderPolyline(page, poly, level + 1));
                continue;
            }

            GlyphRun glyph = TypeConverter.as(canvas.getChild(i), GlyphRun.class);
            if (glyph != null) {

                sb.append(renderText(page, glyph, level + 1));
                continue;

            }
            // Nested canvases recurse with level + 1 and share this instance's defs buffer, clip
            // counter and mask counter.
            Canvas canvas2 = TypeConverter.as(canvas.getChild(i), Canvas.class);
            if (canvas2 != null) {
                sb.append(renderCanvas(page, canvas2, level + 1));
                continue;
            }
            ImageNode image = TypeConverter.as(canvas.getChild(i), ImageNode.class);
            if (image != null) {

                sb.append(renderImage(image, level + 1));

            }
            // Closes the element opened for a non-mask group; images also reach this check, but
            // then group is null.
            if (group != null) {
                sb.indent().setLevel(level).closeElement();
            }
        }
        // Closes the wrapper of the last mask, which no later mask group closed.
        if (!StringHelper.isNullOrEmpty(lastMask)) {
            sb.indent().setLevel(level).closeElement();
        }
        for (ApsPath t : textPaths)
            sb.append(renderPath(t, true, level + 1, false));
        // Annotations are added only at the top level and only for currentPage; instances built
        // without pages have an empty table, so nothing is added.
        if (level == 0 && pageAnnotations.size() > 0) {
            List[] bookmarks = {null};
            boolean found = pageAnnotations.tryGetValue(this.currentPage, bookmarks);
            Iterable bookmarkList = bookmarks[0];
            if (found) {
                for (Bookmark bookmark : (Iterable<Bookmark>) bookmarkList) {
                    sb.append(renderAnnotation(bookmark, level + 1));
                }
            }
        }

        sb.indent().setLevel(level).closeElement();
        return sb.build();
    }

    /**
     * Writes a standalone Bézier path with a fixed black stroke of width 1; canvasIndex is passed
     * through to buildPathData.
     */
    private static String renderPathElement(int canvasIndex, BezierSegment2 path, int level) {
        TextBuilder2 output = new TextBuilder2(StringHelper.format("\n{0}<path d=\"", new Object[]{indent(level)}));
        output.append(StringHelper.concat(new String[]{buildPathData(canvasIndex, path), "\""}));
        output.append(" stroke=\"black\" stroke-width=\"1\"");
        output.append(" />\n");
        return output.toString();
    }

    /**
     * Reports through hasClip[0] whether any child is a GroupNode. Only when none is does the
     * canvas element itself get clip-path, referring to the clip by the counter's current value
     * rather than by a stored id.
     */
    private void applyClipPath(Canvas canvas, SvgBuilder sb, boolean[] hasClip) {
        hasClip[0] = false;
        // check if we have a group inside
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if (TypeConverter.is(canvas.getChild(i), GroupNode.class))
                hasClip[0] = true;
        }
        if (!hasClip[0])
            sb.append(StringHelper.format(" clip-path=\"url(#{0})\" ", new Object[]{TypeConverter.box(Integer.valueOf(clipIdCounter))}));
    }

    /**
     * Returns y unchanged; polyline points and text positions pass their y through it.
     */
    private static float identity(Page2 page, float y) {
        return y;
    }

    /**
     * A nonzero index passes true as the last curveTo argument, so only the segment at index 0 is
     * written with the false form.
     */
    private static String buildPathData(int canvasCommand, BezierSegment2 path) {
        SvgBuilder sb = new SvgBuilder();
        sb.curveTo(path.getCurve().getStart().copy(), path.getCurve().getControl1().copy(),
                path.getCurve().getControl2().copy(), path.getCurve().getEnd().copy(), canvasCommand != 0);
        return sb.build();
    }

    /**
     * External links are only escaped. An internal link looks up the page of the bookmark whose
     * name equals the href: on the current page it becomes the fragment #name. Otherwise it points
     * at a per-page file, e.g. for report.svg and page index 2: report, a hyphen, 3, the extension
     * as PathHelper.getExtension returns it, then #name.
     */
    private String linkHref(CanvasResource textDecoration) {
        if (!textDecoration.isInternal()) {
            return MarkupEscaper.escape(textDecoration.getLinkHref());
        } else {
            int pageIndex = idToPageIndex.get_Item(textDecoration.getLinkHref()).intValue();
            if (pageIndex == this.currentPage) {
                return StringHelper.concat(new Object[]{TypeConverter.box(Character.valueOf('#')), MarkupEscaper.escape(textDecoration.getLinkHref())});
            } else {
                return StringHelper.concat(new Object[]{PathHelper.getFileNameWithoutExtension(this.documentName), TypeConverter.box(Character.valueOf('-')), IntParser.formatInt(pageIndex + 1), PathHelper.getExtension(this.documentName), TypeConverter.box(Character.valueOf('#')), MarkupEscaper.escape(textDecoration.getLinkHref())});
            }
        }
    }

    /**
     * needFill false writes geometry only, which is how clip paths and annotation anchors are
     * rendered; useEvenodd adds clip-rule evenodd for paths used inside clipPath elements.
     */
    private String renderPath(ApsPath path, boolean needFill, int level, boolean useEvenodd) {
        TextBuilder2 output = new TextBuilder2("");
        // A pattern link of type 0 with a non-empty href wraps the path in an anchor element whose
        // target is resolved through linkHref.
        boolean hasShapeLink = (path.getPattern() != null) && (path.getPattern().getLinkType() == 0)
                && (!StringHelper.isNullOrEmpty(path.getPattern().getLinkHref()));
        if (hasShapeLink) {
            this.hasLinks = true;
            output.append(StringHelper.format("\n{0}<a xlink:href=\"{1}\" target=\"_parent\" >", new Object[]{indent(level), linkHref(path.getPattern())}));
        }
        output.append(StringHelper.format("\n{0}<path id=\"{1}\" ", new Object[] {indent(level), path.getId()}));

        if (useEvenodd)
            output.append(" clip-rule=\"evenodd\"");
        // A missing drawing matrix is replaced by a new one, so a transform attribute is written
        // for each path, its a to f entries in SVG matrix order and formatted with emptyText.
        path.setDrawing((path.getDrawing() != null) ? path.getDrawing() : new Matrix2());

        if (path.getDrawing() != null)
            output.append(StringHelper.format(" transform=\"matrix({0} {1} {2} {3} {4} {5})\" ", new Object[]{FloatUtil.formatFloat(path.getDrawing().getA(), emptyText),
                    FloatUtil.formatFloat(path.getDrawing().getB(), emptyText), FloatUtil.formatFloat(path.getDrawing().getC(), emptyText),
                    FloatUtil.formatFloat(path.getDrawing().getD(), emptyText), FloatUtil.formatFloat(path.getDrawing().getE(), emptyText), FloatUtil.formatFloat(path.getDrawing().getF(), emptyText)}));

        // A non-empty clip on the path gets its own clip id and clipPath definition, rendered
        // recursively with evenodd and no paint.
        if (((path.getPath() != null) && (path.getPath()).getChildCount() != 0)) {
            int clipPathId = ++clipIdCounter;
            output.append(StringHelper.format(" clip-path=\"url(#{0})\" ", new Object[]{clipPathId}));
            defsBuilder.append(StringHelper.format("{0}<clipPath  id=\"{1}\">\n", new Object[]{indent(level + 1), clipPathId}));
            defsBuilder.append(this.renderPath(path.getPath(), false, level + 2, true));
            defsBuilder.append(StringHelper.format("{0}</clipPath>\n", new Object[]{indent(level + 1)}));
        }

        output.append("");
        // Segment indexes restart at 0 inside each figure, so each figure's first polyline begins
        // with a move; segments directly under the path use the path's child index instead.
        for (int childNo = 0; childNo < path.getChildCount(); childNo++) {
            PathFigure pathFigure = TypeConverter.as(path.getChild(childNo), PathFigure.class);
            if (pathFigure != null) {
                // new figure
                for (int i = 0; i < pathFigure.getChildCount(); i++) {
                    if (pathFigure.getChild(i) instanceof BezierSegment2)
                        output.append(buildPathData(i, (BezierSegment2) pathFigure.getChild(i)));
                    if (pathFigure.getChild(i) instanceof PolyLineSegment)
                        output.append(buildPathCommands(i, (PolyLineSegment) pathFigure.getChild(i)));
                }
                if (pathFigure.isClosed())
                    output.append("");
            } else {
                if (path.getChild(childNo) instanceof BezierSegment2)
                    output.append(buildPathData(childNo, (BezierSegment2) path.getChild(childNo)));
                if (path.getChild(childNo) instanceof PolyLineSegment)
                    output.append(buildPathCommands(childNo, (PolyLineSegment) path.getChild(childNo)));
            }
        }
        output.append("\"");
        if (needFill) {
            float strokeOpacity = 1.0f;
            float fillOpacity = 1.0f;
            // A pen writes stroke colour, width, cap, join and dash attributes; without a pen the
            // stroke is set to none.
            if (path.getPen() != null) {
                if (path.getPen().getBrush() != null) {
                    SolidBrush2 pbrush = TypeConverter.as(path.getPen().getBrush(), SolidBrush2.class);
                    if (pbrush != null && pbrush.getColor() != null) {
                        output.append(StringHelper.concat(new String[]{" stroke=\"#", com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter.formatHexUpperPadded2(pbrush.getColor().getR()), com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter.formatHexUpperPadded2(pbrush.getColor().getG()), com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter.formatHexUpperPadded2(pbrush.getColor().getB()), "\""}));
                        // Alpha values other than 1 become an opacity of A/255, e.g. 128 gives
                        // about 0.502, while 255 gives 1.0, which later emits nothing.
                        if (pbrush.getColor().getA() != 1)
                            strokeOpacity = pbrush.getColor().getA() / 255f;
                    } else if (TypeConverter.is(path.getPen().getBrush(), ColorStop.class)) {
                        appendLinearGradient(TypeConverter.as(path.getPen().getBrush(), ColorStop.class), output, " stroke=\"url(#{0})\"");
                    } else if (TypeConverter.is(path.getPen().getBrush(), GradientBrush.class) || TypeConverter.is(path.getPen().getBrush(), ImageElement.class)) {
                        appendPattern(path, path.getPen().getBrush(), output, " stroke=\"url(#{0})\"");

                    }
                }
                output.append(StringHelper.format(" stroke-width=\"{0}\"", new Object[]{Float.valueOf(path.getPen().getWidth())}));

                // Cap style 0 writes nothing, 1 writes square and 2 writes round; any other value
                // writes nothing.
                switch (path.getPen().getCapStyle()) {
                    case 0:
                        break;

                    case 1:
                        output.append(" stroke-linecap=\"square\"");
                        break;

                    case 2:
                        output.append(" stroke-linecap=\"round\"");
                        break;

                }

                // Join styles 0 to 3 map to miter, bevel, round and miter-clip; any other value
                // writes nothing.
                switch (path.getPen().getJoinStyle()) {
                    case 0:
                        output.append(" stroke-linejoin=\"miter\"");
                        break;
                    case 1:
                        output.append(" stroke-linejoin=\"bevel\"");
                        break;
                    case 2:
                        output.append(" stroke-linejoin=\"round\"");
                        break;
                    case 3:
                        output.append(" stroke-linejoin=\"miter-clip\"");
                        break;
                }
                // Dash lengths are joined with commas in invariant format; an empty array writes
                // no dasharray attribute.
                if (ArrayHelper.wrap(path.getPen().getDashArray()).size() > 0) {
                    output.append(" stroke-dasharray=\"");
                    for (int j = 0; j < ArrayHelper.wrap(path.getPen().getDashArray()).size(); j++) {
                        if (j > 0)
                            output.append(",");
                        output.append(ValueConverter.toInvariantString(Float.valueOf(path.getPen().getDashArray()[j])));
                    }
                    output.append("\"");
                }
            } else {
                output.append(" stroke=\"none\"");
            }
            if (path.getBrush() != null) {

                if (path.getBrush() instanceof SolidBrush2) {
                    SolidBrush2 sb = ((SolidBrush2) path.getBrush());
                    output.append(StringHelper.format(" fill=\"#{0}{1}{2}\"", new Object[]{com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter.formatHexUpperPadded2(sb.getColor().getR()), com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter.formatHexUpperPadded2(sb.getColor().getG()), com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter.formatHexUpperPadded2(sb.getColor().getB())}));
                    if (sb.getColor().getA() != 1)
                        fillOpacity = sb.getColor().getA() / 255f;

                    // Fill mode 0 maps to evenodd and 1 to nonzero; the rule is written only for
                    // solid fills.
                    switch (path.getFillMode()) {
                        case 0:
                            output.append(" fill-rule=\"evenodd\"");
                            break;
                        case 1:
                            output.append(" fill-rule=\"nonzero\"");
                            break;
                    }
                } else if (path.getBrush() instanceof ColorStop) {
                    appendLinearGradient(TypeConverter.as(path.getBrush(), ColorStop.class), output, " fill=\"url(#{0})\"");
                } else if (path.getBrush() instanceof GradientBrush || path.getBrush() instanceof ImageElement) {
                    appendPattern(path, path.getBrush(), output, " fill=\"url(#{0})\"");
                }
            } else
                output.append(" fill=\"none\"");
            // emit a single opacity if stroke and fill opacity are equal and not 1,
            // otherwise emit each opacity that is not 1
            if (FloatUtil.isEqual(strokeOpacity, fillOpacity) && !FloatUtil.isEqual(fillOpacity, 1.0f)) {
                // For example, stroke and fill alpha both 128 give one opacity of about 0.502,
                // while a stroke at 255 with a fill at 128 gives only fill-opacity.
                output.append(StringHelper.format(" opacity=\"{0}\"", new Object[]{Float.valueOf(fillOpacity)}));
            } else {
                if (!FloatUtil.isEqual(strokeOpacity, 1.0f))
                    output.append(StringHelper.format(" stroke-opacity=\"{0}\"", new Object[]{FloatUtil.formatFloat(strokeOpacity, emptyText)}));
                if (!FloatUtil.isEqual(fillOpacity, 1.0f))
                    output.append(StringHelper.format(" fill-opacity=\"{0}\"", new Object[]{FloatUtil.formatFloat(fillOpacity, emptyText)}));
            }
        }
        output.append(" />");
        if (hasShapeLink)
            output.append(StringHelper.format("", new Object[]{indent(level)}));
        return output.toString();
    }


    /**
     * The id is the current defs length plus one, e.g. 241 when defs holds 240 characters; because
     * each definition is appended before the next id is taken, ids from this method and
     * appendPattern keep rising within one render.
     */
    private void appendLinearGradient(ColorStop brush, TextBuilder2 output, String propertyString) {
        String id = IntParser.formatInt(defsBuilder.length() + 1);
        StringBuilder pattern = new StringBuilder();
        pattern.append(indent(1)).append("<linearGradient gradientUnits=\"userSpaceOnUse\" ");
        if (brush.getTransform() != null)
            pattern.append(StringHelper.format(" transform=\"matrix({0} {1} {2} {3} {4} {5})\" ", new Object[]{FloatUtil.formatFloat(brush.getTransform().getA(), emptyText),
                    FloatUtil.formatFloat(brush.getTransform().getB(), emptyText), FloatUtil.formatFloat(brush.getTransform().getC(), emptyText),
                    FloatUtil.formatFloat(brush.getTransform().getD(), emptyText), FloatUtil.formatFloat(brush.getTransform().getE(), emptyText), FloatUtil.formatFloat(brush.getTransform().getF(), emptyText)}));
        // Start and end points are used only when neither is zero; otherwise the brush's radial
        // centre and radii are formatted instead.
        if (!brush.getStart().isZero() && !brush.getEnd().isZero())
            pattern.append(StringHelper.format("", new Object[]{id, FloatUtil.formatFloat(brush.getStart().getX(), emptyText), FloatUtil.formatFloat(brush.getStart().getY(), emptyText), FloatUtil.formatFloat(brush.getEnd().getX(), emptyText), FloatUtil.formatFloat(brush.getEnd().getY(), emptyText)}));
        else
            pattern.append(StringHelper.format("", new Object[]{id, FloatUtil.formatFloat(brush.getRadial().getCenterX(), emptyText), FloatUtil.formatFloat(brush.getRadial().getCenterY(), emptyText), FloatUtil.formatFloat(brush.getRadial().getRadiusX(), emptyText), FloatUtil.formatFloat(brush.getRadial().getRadiusY(), emptyText)}));

        // Without a stop list the start and end colours become stops at 0% and 100%; otherwise
        // each stop's offset fraction becomes a whole percentage, e.g. 0.375 gives 37.5, which
        // rounds to 38%.
        if (brush.getStops() == null) {
            pattern.append(StringHelper.format("<stop stop-color=\"{0}\" offset=\"0%\"/>", new Object[]{colorToHex(brush.getStartColor())}));
            pattern.append(StringHelper.format("<stop stop-color=\"{0}\" offset=\"100%\"/>", new Object[]{colorToHex(brush.getEndColor())}));
        } else {
            for (GradientStop stop : brush.getStops()) {
                pattern.append(StringHelper.format("<stop stop-color=\"{0}\" offset=\"{1}%\"/>", new Object[]{colorToHex(stop.getColor()), Integer.valueOf(Math.round(stop.getOffset() * 100.0F))}));
            }
        }
        pattern.append(StringHelper.format("\n{0}</linearGradient>", new Object[]{indent(1)}));
        // The definition goes to defs, and the caller's attribute template gets the id in place of
        // {0}.
        defsBuilder.append(StringHelper.concat(new Object[]{pattern, "\n"}));
        output.append(StringHelper.format(propertyString, new Object[]{id}));
    }

    /**
     * A GradientBrush is first rasterized to a PNG image covering the path bounds, while an
     * ImageElement brush is used as it is. The pattern tile takes the image's pixel size, except
     * for rasterized brushes of kind 4, whose tile takes the path's outline size.
     */
    private void appendPattern(ApsPath path, Brush2 brush, TextBuilder2 output, String propertyString) {
        ImageElement image;
        GradientBrush gradientBrush = TypeConverter.as(brush, GradientBrush.class);
        Rectangle2 outline = new ShapeContext().boundsOf(path);
        if (gradientBrush != null)
            image = rasterizePattern(gradientBrush, outline);
        else
            image = (ImageElement) brush;

        // The image size is read from the encoded image data, not from the brush.
        ImageRect imageInfo = ImageHelper.readImageInfo(image.getImageData());
        Rectangle2 imageGeometry = new Rectangle2(0.0F, 0.0F, imageInfo.getWidth(), imageInfo.getHeight());
        Rectangle2 boundingBox = imageGeometry;
        if (gradientBrush != null && image.getKind() == 4) {
            boundingBox = outline;
        }
        // Ids follow the same defs-length scheme as appendLinearGradient.
        String id = String.valueOf(defsBuilder.length() + 1);
        StringBuilder pattern = new StringBuilder();
        pattern.append(indent(1)).append("<pattern");
        if (image.getTransform() != null)
            pattern.append(StringHelper.format(" patternTransform=\"matrix({0} {1} {2} {3} {4} {5})\" ", new Object[]{FloatUtil.formatFloat(image.getTransform().getA(), emptyText),
                    FloatUtil.formatFloat(image.getTransform().getB(), emptyText), FloatUtil.formatFloat(image.getTransform().getC(), emptyText),
                    FloatUtil.formatFloat(image.getTransform().getD(), emptyText), FloatUtil.formatFloat(image.getTransform().getE(), emptyText), FloatUtil.formatFloat(image.getTransform().getF(), emptyText)}));

        pattern.append(StringHelper.format(" id=\"{0}\" x=\"0\" y=\"0\" width=\"{1}\" height=\"{2}\" patternUnits=\"userSpaceOnUse\">", new Object[]{id, FloatUtil.formatFloat(boundingBox.getWidth(), emptyText), FloatUtil.formatFloat(boundingBox.getHeight(), emptyText)}));
        pattern.append(StringHelper.format("\n{0}<image ", new Object[]{indent(2)}));
        {
            pattern.append("");

            pattern.append(StringHelper.format(" width=\"{0}\" height=\"{1}\"", new Object[]{FloatUtil.formatFloat(imageGeometry.getWidth(), emptyText), FloatUtil.formatFloat(imageGeometry.getHeight(), emptyText)}));
            // With a callback, the image bytes are written out under svg_img plus a rising counter
            // and .png, and the returned address is escaped into the href; otherwise the bytes are
            // embedded as a base64 PNG data URI.
            if (this.callback != null) {
                String address = this.callback.writeImage(image.getImageData(), 1, "svg_img" + (++imageCounter) + "." + "png");
                pattern.append(" xlink:href=").append("\"").append(escapeText(address)).append("\"");

            } else {
                pattern.append(" xlink:href=\"data:image/");
                pattern.append("png");
                pattern.append(";base64,");
                pattern.append(ValueConverter.toBase64(image.getImageData()) + "\"");
            }
        }
        pattern.append("/>");
        pattern.append(StringHelper.format("\n{0}</pattern>", new Object[]{indent(1)})).append("\n");
        defsBuilder.append(pattern);
        output.appendFormat(propertyString, id);
    }

    /**
     * Only the first point of the segment at index 0 becomes a move; every other point, including
     * the first point of later segments, becomes a line, so the outline continues from the
     * previous segment. Index 0 with three points gives one move and two lines, while index 1
     * gives three lines.
     */
    private static String buildPathCommands(int canvasCommand, PolyLineSegment poly) {
        SvgBuilder sb = new SvgBuilder();
        for (int i = 0; i < poly.getPoints().size(); i++) {
            FloatPoint f1 = ((FloatPoint) poly.getPoints().get(i)).copy();
            if (canvasCommand == 0 && i == 0)
                sb.moveTo(f1);
            else
                sb.lineTo(f1);
        }
        return sb.build();
    }

    // <polyline points="0,40 40,40 40,80 80,80 80,120 120,120 120,160"/>
    private static String renderPolyline(Page2 page, PolyLineSegment poly, int level) {
        // Writes a standalone polyline with a fixed black stroke of width 1; its points come from
        // polylinePoints.
        return StringHelper.concat(StringHelper.concat(StringHelper.concat(StringHelper.format("\n{0}<polyline points=\"{1}", new Object[]{indent(level), polylinePoints(page, poly)}), "\""), " stroke=\"black\" stroke-width=\"1\""), " />\n");
    }

    /**
     * Each point adds its x, a comma, its y passed through identity, and another comma, so the
     * list ends with a trailing comma.
     */
    private static String polylinePoints(Page2 page, PolyLineSegment poly) {
        TextBuilder2 output = new TextBuilder2("");
        for (int i = 0; i < poly.getPoints().size(); i++) {
            FloatPoint f = ((FloatPoint) poly.getPoints().get(i)).copy();
            output.append(StringHelper.format("{0},{1},", new Object[]{FloatUtil.formatFloat(f.getX(), emptyText), FloatUtil.formatFloat(identity(page, f.getY()), emptyText)}));
        }
        return output.toString();
    }

    /**
     * WMF and EMF sources are drawn into a new bitmap of their own size; any other source format
     * must already be a Bitmap2, since it is cast directly.
     */
    private String renderImage(ImageNode image, int level) {


        ImageBase sourceImage = image.getSourceImage();
        Bitmap2 img = null;
        if (ImageFormat2.getWmf().equals(sourceImage.getImageFormat()) || ImageFormat2.getEmf().equals(sourceImage.getImageFormat())) {
            img = new Bitmap2(sourceImage, sourceImage.getWidth(), sourceImage.getHeight());
        } else {
            img = (Bitmap2) sourceImage;
        }
        StringBuilder res = new StringBuilder();
        res.append(StringHelper.format("\n{0}<image ", new Object[]{indent(level)}));
        float imgWidth, imgHeight;
        imgWidth = image.getBounds().getWidth();
        imgHeight = image.getBounds().getHeight();

        res.append(StringHelper.format("", new Object[]{FloatUtil.formatFloat(image.getContext().getX(), emptyText), FloatUtil.formatFloat(image.getContext().getY(), emptyText)}));

        byte[] imgBytes = null;

        // A non-identity resource transform maps the source image rectangle, the image is cropped
        // to the result with translateBox, and the crop is re-encoded as PNG; both the stream and
        // the cropped bitmap are disposed in finally blocks.
        if (image.getResources() != null && !image.getResources().isIdentity()) {
            RectTransform transform = image.getResources();
            Holder f = new Holder<>(2);
            Rectangle2 rect = sourceImage.getImageSize(f).copy();
            ((Integer) f.value).intValue();
            transform.transform(rect.copy()).copyTo(rect);
            Bitmap2 translated = translateBox(img, rect.copy());
            try {
                MemoryStream2 stream = new MemoryStream2();
                try {
                    translated.save(stream, ImageFormat2.getPng());
                    imgBytes = stream.toArray();
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }

            } finally {
                if (translated != null) {
                    translated.dispose();
                }
            }
        } else {
            // Without a transform, PNG sources reuse the node's existing image data, and other
            // formats are re-encoded to PNG.
            if (ImageFormat2.getPng().equals(sourceImage.getImageFormat())) {
                imgBytes = image.getImageData();
            } else {
                MemoryStream2 outStream = new MemoryStream2();
                try {
                    img.save(outStream, ImageFormat2.getPng());
                    imgBytes = outStream.toArray();
                } finally {
                    if (outStream != null) {
                        outStream.dispose();
                    }

                }

            }
        }

        // The href follows the same rule as in appendPattern: callback address or base64 data URI.
        // Width and height come from the node bounds, not from the bitmap's pixel size.
        if (this.callback != null) {
            String uri = this.callback.writeImage(imgBytes, 1, "svg_img" + (++imageCounter) + "." + "png");
            res.append(" xlink:href=").append("\"").append(escapeText(uri)).append("\"");
        } else {
            res.append(" xlink:href=\"data:image/");
            res.append("png");
            res.append(";base64,");
            res.append(StringHelper.concat(new String[]{ValueConverter.toBase64(imgBytes), "\""}));
        }
        res.append(StringHelper.format(" width=\"{0}\" height=\"{1}\"", new Object[]{FloatUtil.formatFloat(imgWidth, emptyText), FloatUtil.formatFloat(imgHeight, emptyText)}));

        res.append("/>");
        return res.toString();
    }

    /**
     * Builds a one-point path whose id is the bookmark name and renders it without paint, so the
     * #name fragments produced by linkHref for same-page links have an element with that id to
     * point at.
     */
    private String renderAnnotation(Bookmark bookmark, int level) {
        ApsPath path = new ApsPath();
        path.setId(bookmark.getName());
        PathFigure figure = new PathFigure();
        path.addChild((ApsNode) figure);
        figure.appendPoints(new FloatPoint[] {bookmark.getPosition()});
        return this.renderPath(path, false, level + 1, false);
    }

    /**
     * Builds # followed by the red, green and blue components, each formatted with
     * formatHexUpperPadded2; alpha is dropped.
     */
    private static String colorToHex(DrColor rgb) {
        return StringHelper.concat(StringHelper.concat(StringHelper.concat("#", com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter.formatHexUpperPadded2(rgb.getR())), com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter.formatHexUpperPadded2(rgb.getG())), com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter.formatHexUpperPadded2(rgb.getB()));
    }

    /**
     * Sizes the buffer from the source's length, fills it with one read call, and disposes the
     * stream afterwards even if the read throws.
     */
    private byte[] readStream(FontDataSource stream) {
        byte[] buffer = new byte[stream.getLength()];
        Stream inStream = stream.getStream();
        try {
            inStream.read(buffer, 0, buffer.length);
        } finally {
            if (inStream != null) {
                inStream.dispose();
            }
        }

        return buffer;
    }

    /**
     * Draws the gradient brush into a page large enough to cover the union of the brush's path
     * bounds and the target's bounds, rounded up to whole pixels, and returns it as a PNG
     * ImageElement.
     */
    private static ImageElement rasterizePattern(GradientBrush brush, Rectangle2 clientBounds) {
        ImageElement element;
        ShapeContext context = new ShapeContext();
        Rectangle2 shapeBoun = context.boundsOf(brush.getPathBounds());
        Rectangle2 brushRect = shapeBoun;
        brushRect.unionWith(clientBounds);
        PageOutput page = new PageOutput((int) Math.ceil(brushRect.getWidth()), (int) Math.ceil(brushRect.getHeight()));

        ShapeStroke shape = (ShapeStroke) com.belvovio.signature.internal.c.a.pd.internal.fonts2.BrushFactory.createImageBrush(brush);
        try {
            // The brush's native transform is kept for the returned element, while the shape is
            // redrawn with only a translation that moves positive bounds offsets to the origin.
            Matrix2 transform = com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter.fromAffine(shape.getNativeTransform());
            shape.setTransform(new com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2(1f, 0f, 0f, 1f,
                    (shapeBoun.getX() > 0) ? -shapeBoun.getX() : 0, (shapeBoun.getY() > 0) ? -shapeBoun.getY() : 0));
            NativeCanvas nativeCanvas = new NativeCanvas(page);
            try {
                nativeCanvas.getNative().fillShape(shape, 0, 0, page.getWidth(), page.getHeight());
            } finally {
                if (nativeCanvas != null)
                    nativeCanvas.dispose();
            }

            element = new ImageElement(page.toBytes());
            element.setFormat(ImageFormat2.getPng());
            element.setTransform(transform);
            // The opposite translation is inserted first in the element's transform so the pattern
            // lands back where the brush was: with bounds at x 30 and y -5 the shape is shifted by
            // -30 and 0, and the element gets a translation of 30 and 0.
            element.getTransform().insertAt(new Matrix2(1f, 0, 0, 1f, (shapeBoun.getX() > 0) ? shapeBoun.getX() : 0f, (shapeBoun.getY() > 0) ? shapeBoun.getY() : 0f), 0);
            // The kind is copied so that appendPattern can test it for 4.
            element.setKind(brush.getKind());
        } finally {
            if (shape != null)
                shape.dispose();
        }

        return element;
    }

    /**
     * Registers each distinct font once, writes optional link wrappers, then a text element with
     * transform, positions, CSS style and font size. Font bytes go through the callback under
     * svg_font plus a counter, or are embedded as a base64 truetype data URI.
     */
    private String renderText(Page2 page, GlyphRun glyphs, int level) {
        int level1 = level;
        boolean hasShapeLink = false;

        // loadedFonts is instance-wide, so a font already used on an earlier page of the same
        // instance gets no new @font-face rule; the earlier rule is still in the uncleared style
        // buffer.
        if (!loadedFonts.contains(glyphs.getFont())) {
            styleBuilder.append("@font-face {");
            styleBuilder.append(StringHelper.format("font-family:'{0}';\n", new Object[]{glyphs.getFont().getFamily()}));
            if (this.callback != null) {
                String url = this.callback.writeFont(this.readStream(glyphs.getFont().getProgram().getDataSource()), "svg_font" + (++fontCounter) + "");
                styleBuilder.append(StringHelper.format("src: url(\"{0}\");\n", new Object[]{url}));
            } else {
                styleBuilder.append(StringHelper.format("src: url(\"data:font/truetype;charset=utf-8;base64,{0}\");\n", new Object[]{ValueConverter.toBase64(this.readStream(glyphs.getFont().getProgram().getDataSource()))}));
            }
            styleBuilder.append("}\n");
            loadedFonts.add(glyphs.getFont());
        }
        String text = StringHelper.trimStart(glyphs.getText(), new char[] {});

        SvgBuilder sbText = new SvgBuilder();
        sbText.indent().setLevel(level1);
        // Link type 7 opens a wrapper with target _parent; when the href equals the decoration's
        // page index written as a number, e.g. href 3 for page index 3, it becomes the template
        // $targetFileName$_3.svg. Link type 0 opens a wrapper with target _blank. Each wrapper
        // raises the nesting level for the text inside it.
        if (glyphs.getTextDecoration() != null && glyphs.getTextDecoration().getLinkType() == 7 && !StringHelper.isNullOrEmpty(glyphs.getTextDecoration().getLinkHref())) {
            hasShapeLink = true;
            String linkref = MarkupEscaper.escape(glyphs.getTextDecoration().getLinkHref());
            if (StringHelper.isEqual(glyphs.getTextDecoration().getLinkHref(), IntParser.formatInt(glyphs.getTextDecoration().getPageIndex()))) {
                linkref = StringHelper.format("$targetFileName$_{0}.svg", new Object[]{linkref});
            }
            level1++;
            sbText.startElement("");
            sbText.append(StringHelper.format(" xlink:href=\"{0}\" target=\"_parent\" ", new Object[]{linkref}));
            sbText.closeStartTag().indent().setLevel(level1);
        }
        if (glyphs.getTextDecoration() != null && glyphs.getTextDecoration().getLinkType() == 0 && !StringHelper.isNullOrEmpty(glyphs.getTextDecoration().getLinkHref())) {
            hasShapeLink = true;
            level1++;
            sbText.startElement("");
            sbText.append(StringHelper.format(" xlink:href=\"{0}\" target=\"_blank\" ", new Object[]{MarkupEscaper.escape(glyphs.getTextDecoration().getLinkHref())}));
            sbText.closeStartTag().indent().setLevel(level1);
        }
        sbText.beginText();
        // A missing matrix is replaced by a new one, so a transform is written for every run.
        glyphs.setCanvas((glyphs.getCanvas() != null) ? glyphs.getCanvas() : new Matrix2());
        if (glyphs.getCanvas() != null)
            sbText.setTransform(glyphs.getCanvas());
        // Runs with spans get a list of per-character x positions from layoutText, others the
        // single location x; the y is passed through identity.
        sbText.appendAttribute("", (glyphs.getSpans() == null) ? FloatUtil.formatFloat(glyphs.getLocation().getX(), emptyText) : StringHelper.trim(layoutText(glyphs), new char[] {}))
                .appendAttribute("", identity(page, glyphs.getLocation().getY()));
        CssStyleBuilder style = sbText.style();
        style.setColor(glyphs.getFillColor());
        style.setFontFamily(glyphs.getFont().getFamily());
        if (glyphs.getFont().isItalic())
            style.setFontStyle("italic");
        if (glyphs.getFont().isBold())
            style.setFontWeight("bold");
        // The text is trimmed before it is written, matching the trimmed text that layoutText
        // computes positions for.
        style.attributes().appendAttribute("font-size", glyphs.getFont().getSize()).closeStartTag().indent().appendText(StringHelper.trim(text, new char[] {})).indent().setLevel(level1).closeElement();
        // Drops the nesting level back after the text when a link wrapper was opened.
        if (hasShapeLink) {
            level1--;
            sbText.indent().setLevel(level1).append("");
        }
        return sbText.build();
    }

    /**
     * Walks the trimmed text once, adding each glyph's advance, or the span override from
     * PathIndexMap when it is not -1, to a running x that starts at the run's location. For a b it
     * yields a at x, the space at x plus the advance of a, and b after the space; several spaces
     * in a row share one position. The result begins with a space, which renderText trims.
     */
    private static String layoutText(GlyphRun glyphs) {
        String text = StringHelper.trim(glyphs.getText(), new char[] {});
        // number of glyph positions to iterate
        float offset = glyphs.getLocation().getX();
        StringBuilder textOffset = new StringBuilder();
        PathIndexMap indexer = new PathIndexMap(glyphs.getSpans(), glyphs.getText().length());
        // The walk stops at the end of the text or after as many characters as the span map has
        // points, whichever comes first.
        int consumed = indexer.getPointCount();
        for (int i = 0; i < consumed && i < text.length(); i++) {
            // look for next stop position
            if (Character.isWhitespace(text.charAt(i))) {
                // append position for previous char
                if (!textOffset.toString().equalsIgnoreCase("")) {
                    textOffset.append(" " + FloatUtil.formatFloat(offset, emptyText));
                }
                // add spaces until non-space char
                while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
                    // Whitespace is consumed inside this inner loop so its advance moves the
                    // position without writing one position per space.
                    int ind = CharUtil.toCode(text.charAt(i));
                    float adv = glyphs.getFont().getGlyph(ind).getAdvance();
                    // take in mind offset for char, if exists
                    float off = indexer.getX(i);
                    if (!FloatUtil.isEqual(off, -1.0f))
                        adv = off;

                    offset += adv;
                    i++;
                }
            } else if (textOffset.toString().equalsIgnoreCase("")) {
                textOffset.append(" " + FloatUtil.formatFloat(offset, emptyText));
            }

            // append position for next char
            if (i > 0) {
                textOffset.append(" " + FloatUtil.formatFloat(offset, emptyText));
            }

            // When the inner loop has consumed whitespace up to the end of the text, no character
            // is left to advance over.
            if (i >= text.length())
                break;

            // execute offset for char
            int ind = CharUtil.toCode(text.charAt(i));
            float adv = glyphs.getFont().getGlyph(ind).getAdvance();
            float off = indexer.getX(i);
            if (!FloatUtil.isEqual(off, -1.0f))
                adv = off;

            offset += adv;
        }

        return textOffset.toString();
    }

}
