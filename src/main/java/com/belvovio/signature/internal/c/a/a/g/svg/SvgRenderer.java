/*
 * Converts a page tree of paths, text, bitmaps and rendered scenes into the text of a standalone
 * SVG document. toSvg creates a fresh renderer and can flip the page vertically first.
 * renderDocument then passes each top-level child to renderNode. renderNode recurses into
 * composites, wraps transforms, clips and entity ids in <g> elements, and turns collected curve
 * and polyline segments into <path> elements. During that walk, gradient, pattern, mask and clip
 * definitions are added to the shared defs buffer and embedded fonts are registered in
 * FontFaceStyles. For that reason the SVG header, <style> and <defs> are assembled only after all
 * content has been rendered.
 */
package com.belvovio.signature.internal.c.a.a.g.svg;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientPen;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientStop;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageBrush;
import com.belvovio.signature.internal.c.a.a.g.drawing.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.components.rendering.engine.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.CompositeElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.ElementVisitor;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.c.a.a.g.transform2.BoundedNode;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.components.rendering.engine.graphics.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.basemodel.EmptyBase;
import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;
import com.belvovio.signature.internal.c.a.a.g.image.NumericUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.components.rendering.engine.graphics.imaging.GraphicsHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Scene;
import com.belvovio.signature.internal.components.rendering.engine.graphics.collections.PclList;
import com.belvovio.signature.internal.core.engine.impl.platform.svg.FontFaceStyles;
import com.belvovio.signature.internal.core.engine.impl.platform.svg.SvgStyleBuilder;
import com.belvovio.signature.internal.core.engine.impl.platform.svg.SvgWriter;
import com.belvovio.signature.internal.core.engine.impl.platform.resources.DocumentResource;
import com.belvovio.signature.internal.components.rendering.engine.graphics.formats.ImageFormat2;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.imaging.render.DrawingRegion;
import com.belvovio.signature.internal.imaging.render.ImageFactory;
import com.belvovio.signature.internal.imaging.render.RectMargins;
import com.belvovio.signature.internal.shared.lib.core.options.imaging.ImageSource;
import com.belvovio.signature.internal.components.rendering.engine.options.saving.SaveImageFormat;
import com.belvovio.signature.internal.components.rendering.engine.system.context.CultureContext;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

/**
 * Keeps per-render state in instance fields: the defs buffer, the id counters and the pending path
 * segments. One instance therefore renders one document at a time, and toSvg builds a new one for
 * each call.
 */
public class SvgRenderer {
    // Two interleaved shift-and-xor hashes over the even and odd characters.
    static class StringHasher {
        /**
         * The result goes into the root element's id, so identical content always gets the same
         * id. Each key starts at 5381 and is updated as key*33 xor char. For "ab", key1 = 177573 ^
         * 97 = 177604 and key2 = 177573 ^ 98 = 177607. The result is then key1 + key2 * 1566083941
         * with int wraparound.
         */
        public static int hashString(String s) {
            int key1 = 5381;
            int key2 = key1;
            // The loop stops at the end of the string or at the first NUL character, whichever
            // comes first, so characters after a NUL never affect the hash.
            for (int i = 0; i < s.length() && s.charAt(i) != '\0'; i += 2) {
                key1 = ((key1 << 5) + key1) ^ s.charAt(i);
                // For an odd-length string the last character feeds only key1, and the break keeps
                // the loop from reading past the end.
                if (i == (s.length() - 1) || s.charAt(i + 1) == '\0')
                    break;
                key2 = ((key2 << 5) + key2) ^ s.charAt(i + 1);
            }
            return key1 + key2 * 1566083941;
        }
    }

    /**
     * Separate stacks of inherited rendering state that renderNode consults while it recurses:
     * transforms, clip mode, stroke and fill attribute strings, solid-color stroke specs and the
     * closed-figure flag. An empty stack answers false or null, and callers read that as "nothing
     * inherited".
     */
    @SuppressWarnings({"UnusedDeclaration"})
    static class StyleStack {
        // One transform-stack entry: a matrix plus a boundary flag that stops the scale and
        // transform walks at that entry. Copies made by copyTo, duplicate and clone share the same
        // Matrix2 reference rather than copying it.
        static class StyleEntry extends TypedBase implements Cloneable {
            public StyleEntry() {
            }

            public StyleEntry(Matrix2 matrix, boolean boundary) {
                this.matrix = matrix;
                this.boundary = boundary;
            }

            public Matrix2 matrix;
            public boolean boundary;

            public void copyTo(StyleEntry obj) {
                obj.matrix = this.matrix;
                obj.boundary = this.boundary;
            }

            public StyleEntry duplicate() {
                StyleEntry dup = new StyleEntry();
                copyTo(dup);
                return dup;
            }

            @Override
            public Object clone() {
                return duplicate();
            }

            /**
             * Two entries are equal when ObjectUtil.areEqual accepts their matrices and their
             * boundary flags match.
             */
            private boolean sameAs(StyleEntry obj) {
                return ObjectUtil.areEqual(obj.matrix, matrix) && obj.boundary == boundary;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) return true;
                if (!(obj instanceof StyleEntry)) return false;
                return sameAs((StyleEntry) obj);
            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public Object Clone() {
                return duplicate();
            }

            @Override
            public void CloneTo(Object obj) {
                copyTo((StyleEntry) obj);
            }

        }

        // renderNode calls this for every node that carries a matrix and pops it before returning.
        // Entries pushed here always have boundary false. Resetting the flag makes the next
        // getScale recompute from the changed stack.
        public final void pushTransform(Matrix2 transform) {
            transformStack.addItem(new StyleEntry(transform, false));
            dirty = false;
        }

        // Must follow a matching pushTransform, because it removes whatever entry is on top.
        public final void popTransform() {
            transformStack.removeAt(transformStack.size() - 1);
            dirty = false;
        }

        // Returns the largest axis scale of the combined transforms. It is recomputed only when a
        // push or pop has happened since the last call.
        public final double getScale() {
            computeScale();
            return cachedScale;
        }

        // Recomputes only while dirty is false and then sets it to true, so here a true value
        // means the cached scale is current.
        private void computeScale() {
            if (!dirty) {
                Matrix2 m = new Matrix2();
                // Walks from the top of the stack downward, appending each matrix. A boundary
                // entry is still included before the walk stops.
                for (int i = transformStack.size() - 1; i >= 0; i--) {
                    m.multiply(transformStack.get_Item(i).matrix, InsertMode.Append);
                    if (transformStack.get_Item(i).boundary) break;
                }
                // These are the lengths of the transformed unit vectors. For a=2, b=0, c=0, d=3
                // this gives scaleX 2 and scaleY 3, so the cached scale is 3.
                double scaleX = MathHelper.sqrt(m.getA() * m.getA() + m.getC() * m.getC());
                double scaleY = MathHelper.sqrt(m.getB() * m.getB() + m.getD() * m.getD());
                cachedScale = MathHelper.max(MathHelper.abs(scaleX), MathHelper.abs(scaleY));
                dirty = true;
            }
        }

        public final void pushClip(boolean val) {
            clipStack.push(val);
        }

        public final void popClip() {
            clipStack.pop();
        }

        // True only while renderNode is writing a clip geometry into defs. In that mode style
        // pushes are skipped and paths get only clip-rule.
        public final boolean isClipped() {
            if (clipStack.size() < 1)
                return false;
            else
                return clipStack.peek();
        }

        public final void pushStroke(String val) {
            strokeStack.push(val);
        }

        public final void popStroke() {
            strokeStack.pop();
        }

        // The stroke attribute string of the nearest enclosing path group that had a solid-colored
        // pen, or null when there is none.
        public final String currentStroke() {
            if (strokeStack.size() < 1)
                return null;
            else
                return strokeStack.peek();
        }

        public final void pushFill(String val) {
            fillStack.push(val);
        }

        public final void popFill() {
            fillStack.pop();
        }

        // The fill attribute string of the nearest enclosing path group with a brush.
        // radialGradientFill also pushes a white fill while it renders its mask.
        public final String currentFill() {
            if (fillStack.size() < 1)
                return null;
            else
                return fillStack.peek();
        }

        public final void pushEvenOdd(boolean val) {
            evenOddStack.push(val);
        }

        public final void popEvenOdd() {
            evenOddStack.pop();
        }

        // Whether the current node is a closed PathFigure. Every renderNode call pushes a value,
        // so the top always belongs to the node being rendered.
        public final boolean isEvenOdd() {
            if (evenOddStack.size() < 1)
                return false;
            else
                return evenOddStack.peek();
        }

        public final void pushStrokeSpec(String val) {
            strokeSpecStack.push(val);
        }

        public final void popStrokeSpec() {
            strokeSpecStack.pop();
        }

        // A hex color and an opacity joined by '|', built by solidColorValue. styleAttributes uses
        // it to stroke filled shapes that have no pen of their own.
        public final String currentStrokeSpec() {
            if (strokeSpecStack.size() < 1)
                return null;
            else
                return strokeSpecStack.peek();
        }

        // Bottom entry is the outermost transform and the top entry is the current node's.
        private ItemList2<StyleEntry> transformStack = new ItemList2<StyleEntry>();
        // The value getScale returns while dirty is true.
        private double cachedScale;
        private boolean dirty;
        private PclList<Boolean> clipStack = new PclList<Boolean>();
        private PclList<String> paintStack = new PclList<String>();
        private PclList<Boolean> evenOddStack = new PclList<Boolean>();
        private PclList<String> strokeStack = new PclList<String>();
        private PclList<String> fillStack = new PclList<String>();
        private PclList<String> strokeSpecStack = new PclList<String>();

        // Combines entries from the bottom of the stack upward, prepending each one. The walk
        // stops at the first boundary entry met from the bottom, whereas computeScale walks from
        // the top. renderNode uses the result to size rendered scenes.
        public final Matrix2 currentTransform() {
            Matrix2 m = new Matrix2();
            Iterator iterator = transformStack.getIterator();
            try {
                while (iterator.hasNext()) {
                    StyleEntry record = (StyleEntry) iterator.next();
                    if (record.boundary) return m;
                    m.multiply(record.matrix, InsertMode.Prepend);
                }
                return m;
            } finally {
                // The iterator is disposed only if it implements Disposable.
                if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

    }

    /**
     * Optional sink for images, fonts and the finished SVG text. When it is null, images are
     * embedded as base64 data URIs and fonts are not embedded.
     */
    private SvgTransformer imageSaver = null;
    private boolean useViewBox = false;
    /**
     * Numbers the names svg_img1.png, svg_img2.png and so on. It is incremented before use and
     * renderDocument does not reset it.
     */
    private int imageCounter = 0;
    /**
     * Incremented before use, so the first clip path id is clip1. It is reset after each document.
     */
    private int clipPathCounter = 0;
    /**
     * Collects definitions while rendering. Gradient, pattern and mask ids are taken from its
     * current length, and each definition makes it longer, so those ids differ within one render.
     */
    private CharBuffer defs = new CharBuffer();
    /**
     * When true, text is turned into outline paths instead of <text> elements.
     */
    private boolean useGroupTransform = false;
    /**
     * The value 1 makes strokeAttributes multiply dash lengths by the pen width.
     */
    private int strokeScaleMode = 1;
    /**
     * Turns on scaleLength's widening of thin strokes. While it is false, lengths pass through
     * unchanged.
     */
    private boolean clampStrokeEnabled = false;
    /**
     * When true, unitScale is taken from fixedScale instead of being derived from the page size.
     */
    private boolean useFixedScale = false;
    /**
     * Share of unitScale that scaleLength blends into a too-thin length.
     */
    private float clampRatio = 0.25F;
    /**
     * renderDocument divides the page's smaller side by this value to get unitScale.
     */
    private float viewportSize = 2500F;
    private float fixedScale = 1.0F;
    /**
     * Smallest transformed length that scaleLength leaves alone. Each renderDocument call sets it
     * again.
     */
    private float unitScale = 0.0F;
    /**
     * 0 takes the page's pixel dimensions and 1 takes its own width and height. Any other value
     * leaves both at zero.
     */
    private int unitMode = 0;
    /**
     * When set, finish is called once for every node renderNode receives, including invisible
     * ones.
     */
    private EmptyBase progressCallback = null;

    /**
     * Uses a fresh instance so counters and defs start empty for every call. With a saver, the SVG
     * text is encoded as ASCII bytes and the saver's result, keyed "svg", is returned instead of
     * the markup itself.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static String toSvg(PageSize2 element, boolean flipYAxis, SvgTransformer saver, boolean preserveId) {
        SvgRenderer converter = new SvgRenderer();
        converter.imageSaver = saver;
        String body = converter.renderDocument(element, flipYAxis, preserveId);
        if (saver != null) {
            byte[] bytes = AsciiEncoding.getInstance().getBytes(body);
            return saver.transformWithKey(bytes, "svg");
        }
        return body;
    }

    /**
     * Produces the complete SVG text for one page. Content is rendered first because that step
     * fills defs and the font-face styles, which must be written before the content.
     */
    private String renderDocument(PageSize2 document, boolean invert, boolean useBody) {
        Culture snapCulture = null;
        try {
            // Saves the shared culture and switches to the invariant one for the whole render. Any
            // culture-dependent formatting therefore sees the invariant culture until the finally
            // block restores the saved one.
            snapCulture = CultureContext.getInstance().getCulture();
            CultureContext.getInstance().setCulture(Culture.getInvariant());
            // The flip rewrites matrices and offsets of the caller's tree in place, before any
            // size is read.
            if (invert) {
                document.accept(new YFlipVisitor());
            }
            float width = 0.0F;
            float height = 0.0F;
            if (unitMode == 0) {
                width = document.getPixelWidth();
                height = document.getPixelHeight();
            } else if (unitMode == 1) {
                width = document.getWidth();
                height = document.getHeight();
            }
            // For an 800x600 pixel page, unitScale becomes 600 / 2500 = 0.24.
            if (!useFixedScale) {
                unitScale = MathHelper.min(width, height) / viewportSize;
            } else {
                unitScale = fixedScale;
            }
            String paintParams = StringUtils.EMPTY;
            if (true) {
                int indentLevel = 0;
                FontFaceStyles styles = new FontFaceStyles();
                // A fresh StyleStack for each document: empty stacks mean no clip, no inherited
                // stroke or fill, and an identity transform.
                StyleStack id = new StyleStack();
                CharBuffer ch = new CharBuffer();
                // Top-level children start at indent level 0. Each one may add to defs and to the
                // registered font faces.
                for (int i = 0; i < document.getChildCount(); i++) {
                    PathElement n = document.getChild(i);
                    ch.append(renderNode(n, indentLevel, id, styles));
                }
                String content = ch.toString();
                String heightStr = SvgWriter.formatDouble(height);
                String widthStr = SvgWriter.formatDouble(width);
                CharBuffer b = new CharBuffer();
                // If either dimension cannot be formatted, no header is built and the method
                // returns an empty string.
                if (heightStr != null && widthStr != null) {
                    b.append("<?xml version=\"1.0\" standalone=\"no\"?>\n");
                    b.append("<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n");
                    b.append("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" id=\"body_");
                    // The root id is body_, the content hash, an underscore and the content
                    // length. For 5120 characters of content it ends in _5120.
                    b.append(StringHasher.hashString(content));
                    b.append("_");
                    b.append(content.length());
                    b.append("\"");
                    // With a view box the drawing scales to its container. Otherwise it is given a
                    // fixed width and height.
                    if (useViewBox)
                        b.appendFormat(" preserveAspectRatio=\"xMinYMin meet\" viewBox=\"0 0 {0} {1}\"", widthStr, heightStr);
                    else {
                        b.appendFormat(" width=\"{0}\"", widthStr);
                        b.appendFormat(" height=\"{0}\"", heightStr);
                    }
                    b.append(">\n");
                    new SvgWriter();
                    // Font faces were registered by textSpanElement during the content pass above,
                    // which is why the <style> block can only be written now.
                    String fontFaceCss = styles.getCss();
                    if (!StringUtils.isNullOrEmpty(fontFaceCss)) {
                        b.appendRaw("<style>");
                        b.append(fontFaceCss);
                        b.appendRaw("</style>");
                    }
                    // Clip, gradient, pattern and mask definitions gathered during rendering go
                    // into one <defs> block, placed before the content that refers to them.
                    String svgDefs = defs.toString();
                    if (!StringUtils.isNullOrEmpty(svgDefs)) {
                        b.append("\n<defs>\n");
                        b.append(svgDefs);
                        b.append("</defs>\n");
                    }
                    b.append(content);
                    b.append("\n</svg>");
                    paintParams = b.toString();
                }
            }
            return paintParams;
        } finally {
            // Resetting defs and the clip counter lets a second render on the same instance start
            // with empty defs and clip1. The culture is restored only if it was read successfully.
            defs = new CharBuffer();
            clipPathCounter = 0;
            if (snapCulture != null)
                CultureContext.getInstance().setCulture(snapCulture);
        }
    }

    /**
     * Renders one node and its subtree, returns the content markup and writes any definitions to
     * defs. Curve and polyline segments are not written at once. They gather in currentPath and
     * pathGroups and become a <path> when a non-figure composite finishes or reaches a non-figure
     * composite child. Every push onto st made here is popped before returning, so siblings see
     * the parent's state. parentLength is the indent level.
     */
    private String renderNode(PathElement node, int parentLength, StyleStack st, FontFaceStyles styles) {
        if (progressCallback != null) {
            progressCallback.finish();
        }
        // Returns before anything is pushed, so an invisible node needs no pops.
        if (!node.isVisible())
            return "";
        CharBuffer b = new CharBuffer();
        boolean group = false;
        boolean transformed = false;
        CharBuffer extras = new CharBuffer();
        if (TypeUtils.isInstanceOf(node, BoundedNode.class)) {
            if (((BoundedNode) node).getMatrix() != null) {
                group = true;
                transformed = true;
                Matrix2 m = (((BoundedNode) node).getMatrix());
                // The transform is pushed before the clip geometry is rendered, so the clip's
                // stroke scaling sees the same transform stack as the node.
                extras.append(transformAttribute(m));
                st.pushTransform(m);
            }
            if (((BoundedNode) node).getEffect() != null) {
                group = true;
                // The counter is incremented before use, so the first clip path id is clip1. The clip
                // geometry goes into defs, not inline, and is rendered while isClipped is true;
                // styles are then skipped and only clip-rule is written.
                clipPathCounter++;
                extras.append(StringUtils.format(" clip-path=\"url(#clip{0})\" ", clipPathCounter));
                st.pushClip(true);
                defs.append(StringUtils.format("{0}<clipPath  id=\"clip{1}\">\n", indent(parentLength + 1), clipPathCounter));
                // The clip geometry goes two indent levels deeper inside <clipPath>, and its own
                // output lands in defs rather than in the returned markup.
                defs.append(renderNode(((BoundedNode) node).getEffect(), parentLength + 2, st, styles));
                defs.append(StringUtils.format("{0}</clipPath>\n", indent(parentLength + 1)));
                st.popClip();
            }
        }
        // A composite with more than one child gets a <g> even when there are no attributes to put
        // on it.
        if (TypeUtils.isInstanceOf(node, CompositeElement.class)
                && ((CompositeElement) node).getChildCount() > 1)
            group = true;
        // The property is written as an attribute of the same name. A null value becomes an empty
        // string.
        if (node.getProperties().containsKey("EntityID")) {
            group = true;
            String key = node.getProperties().get("EntityID");
            if (key == null)
                key = "";
            extras.append(StringUtils.format(StringUtils.concat(new String[]{" ", "EntityID", "=\"{0}\""}), key));
        }
        if (group) {
            b.append(StringUtils.format("\n{0}<g", indent(parentLength)));
            if (extras.length() > 0)
                b.append(extras.toString());
            b.append(">");
        }
        boolean pathGroup = TypeUtils.isInstanceOf(node, GraphicsPath2.class);
        // Styles are pushed before the children are walked so that every <path> emitted below
        // inherits this group's stroke and fill.
        if (pathGroup) {
            applyStyle(((GraphicsPath2) node), st, styles);
        }
        boolean even = false;
        // A closed PathFigure later produces a trailing z. Every other node pushes false so that
        // the pop at the end always balances.
        if (TypeUtils.isInstanceOf(node, PathFigure.class)) {
            even = ((PathFigure) node).isClosed();
            st.pushEvenOdd(even);
        } else {
            st.pushEvenOdd(false);
        }
        // Child types are tested one after another, so a child that matches several tests is
        // handled by each branch it matches.
        if (TypeUtils.isInstanceOf(node, CompositeElement.class)) {
            CompositeElement docItem = (CompositeElement) node;
            for (int i = 0; i < docItem.getChildCount(); i++) {
                PathElement path = docItem.getChild(i);
                PathElement nextPath = null;
                if (i > 0)
                    nextPath = docItem.getChild(i - 1);
                if (TypeUtils.isInstanceOf(path, BezierSegment2.class) ||
                        TypeUtils.isInstanceOf(path, PolyLineSegment.class)) {
                    // Segments are only buffered here. They become path data when a group is
                    // flushed and written.
                    addPathItem(path);
                }
                if (TypeUtils.isInstanceOf(path, TextItem.class)) {
                    b.append(textElement(((TextItem) path), parentLength + 1, st, styles));
                }
                if (TypeUtils.isInstanceOf(path, BitmapItem.class)) {
                    b.append(bitmapElement(((BitmapItem) path), parentLength + 1));
                }
                if (TypeUtils.isInstanceOf(path, Scene.class)) {
                    // The current transform is converted component by component from points to
                    // pixels, and the scene is rasterized to PNG at that size before being emitted
                    // as an image.
                    Matrix2 t = st.currentTransform();
                    Matrix2 b72 = new Matrix2(UnitConverter.pointsToPixels(t.getA()),
                            UnitConverter.pointsToPixels(t.getB()),
                            UnitConverter.pointsToPixels(t.getC()),
                            UnitConverter.pointsToPixels(t.getD()),
                            UnitConverter.pointsToPixels(t.getE()),
                            UnitConverter.pointsToPixels(t.getF()));
                    b.append(bitmapElement(((Scene) path).render(b72, ImageFormat2.getPng()),
                            parentLength + 1));
                }
                if (TypeUtils.isInstanceOf(path, CompositeElement.class)) {
                    // A nested figure first closes off any pending segments as their own subpath.
                    // Any other composite child causes pending segments to be written immediately,
                    // with the current styles, before the child pushes its own.
                    if (TypeUtils.isInstanceOf(path, PathFigure.class)) {
                        flushPathGroup(st.isEvenOdd());
                    } else {
                        b.append(pathElement(st.isEvenOdd(), parentLength + 1, st));
                    }
                    b.append(renderNode(path, parentLength + 1, st, styles));
                }
            }
            // When a figure finishes, its segments become one subpath group marked with the
            // figure's closed flag. Any other composite writes every pending group as a single
            // <path>.
            if (TypeUtils.isInstanceOf(node, PathFigure.class)) {
                flushPathGroup(st.isEvenOdd());
            } else {
                b.append(pathElement(st.isEvenOdd(), parentLength + 1, st));
            }
        }
        if (group) {
            b.append(StringUtils.format("\n{0}</g>", indent(parentLength)));
        }
        // The pops mirror the pushes above. Each state lives on its own stack, so the order of
        // these pops relative to one another does not matter.
        if (transformed)
            st.popTransform();
        if (pathGroup)
            restoreStyle(((GraphicsPath2) node), st);
        st.popEvenOdd();
        return b.toString();
    }

    /**
     * Completed subpaths waiting to be written as one <path>. pathClosed holds, at the same index,
     * whether that subpath ends with z.
     */
    private ItemList2<ItemList2<PathElement>> pathGroups = new ItemList2<ItemList2<PathElement>>();
    /**
     * Segments of the subpath being collected. This list is shared across recursion levels, so the
     * nesting order in renderNode decides which group each segment joins.
     */
    private ItemList2<PathElement> currentPath = new ItemList2<PathElement>();
    private ItemList2<Boolean> pathClosed = new ItemList2<Boolean>();

    private void addPathItem(PathElement pathItem) {
        currentPath.addItem(pathItem);
    }

    /**
     * Moves the pending segments into pathGroups with the given closed flag and starts a new list.
     * When nothing is pending it does nothing, so repeated flushes never add empty groups.
     */
    private void flushPathGroup(boolean closed) {
        if (currentPath.size() > 0) {
            pathGroups.addItem(currentPath);
            pathClosed.addItem(closed);
            currentPath = new ItemList2<PathElement>();
        }
    }

    /**
     * Flushes pending segments and writes every pending group as one <path>. It returns "" when
     * nothing is pending. Clearing both lists afterwards keeps pathGroups and pathClosed the same
     * length.
     */
    private String pathElement(boolean closed, int indentLevel, StyleStack st) {
        String paintParams = "";
        flushPathGroup(closed);
        if (pathGroups.size() > 0) {
            paintParams = buildPathData(pathGroups, pathClosed, indentLevel, st);
            pathGroups.clear();
            pathClosed.clear();
        }
        return paintParams;
    }

    /**
     * Concatenates the groups' path data in order, then appends the style attributes currently on
     * top of st.
     */
    private String buildPathData(ItemList2<ItemList2<PathElement>> elementsGroups,
                                 ItemList2<Boolean> lineClosed, int indentLevel, StyleStack st) {
        CharBuffer b = null;
        b = new CharBuffer(StringUtils.EMPTY);
        b.append(StringUtils.format("\n{0}<path", indent(indentLevel)));
        b.append(" d=\"");
        for (int i = 0; i < elementsGroups.size(); i++) {
            ItemList2<PathElement> lines = elementsGroups.get_Item(i);
            // index counts visible segments within one group, so only the first visible segment of
            // each group gets 0 and starts the subpath.
            int index = 0;
            for (int j = 0; j < lines.size(); j++) {
                PathElement line = lines.get_Item(j);
                // Invisible segments are skipped without advancing index, so the first visible one
                // still acts as the start of the group.
                if (line.isVisible()) {
                    if (TypeUtils.isInstanceOf(line, BezierSegment2.class))
                        b.append(curvePathData(index, ((BezierSegment2) line)));
                    if (TypeUtils.isInstanceOf(line, PolyLineSegment.class))
                        b.append(polylinePathData(index, ((PolyLineSegment) line)));
                    index++;
                }
            }
            // With two groups closed as [true, false], only the first group's data is followed by
            // z.
            if (lineClosed.get_Item(i))
                b.append("z");
        }
        b.append("\"");
        b.append(styleAttributes(st));
        b.append(" />");
        return b.toString();
    }

    /**
     * Pushes this group's stroke, fill and solid-color spec onto st, each one only when the group
     * has it. restoreStyle pops under the same three tests. Inside a clip nothing is pushed.
     */
    private void applyStyle(GraphicsPath2 pathGroup, StyleStack st, FontFaceStyles styles) {
        if (st.isClipped())
            return;
        if (hasStroke(pathGroup))
            st.pushStroke(strokeAttributes(pathGroup, st));
        if (hasFill(pathGroup))
            st.pushFill(fillAttributes(pathGroup, st, styles));
        if (hasSolidFill(pathGroup))
            st.pushStrokeSpec(solidColorValue(pathGroup));
    }

    /**
     * Builds the style attributes for a <path> from the top of the stacks. For a group with a
     * solid fill of alpha 128 and no pen, the stroke uses the fill's color with width 0 and an
     * opacity of 128/255, which is about 0.502.
     */
    private String styleAttributes(StyleStack st) {
        CharBuffer b = null;
        if (st.isClipped()) {
            b = new CharBuffer(" clip-rule=\"evenodd\"");
        } else {
            String strokePaint = st.currentStroke();
            String fill = st.currentFill();
            String strokeSpec = st.currentStrokeSpec();
            // Without an inherited pen: if there is a solid fill, the stroke takes that color with
            // width 0. Otherwise the stroke is black with width scaleLength(0), which stays 0
            // unless clamping widens it.
            if (strokePaint == null) {
                String strokeStr, widthStr, opacityStr;
                opacityStr = "1";
                if (strokeSpec == null) {
                    strokeStr = "\"black\"";
                    widthStr = SvgWriter.formatDouble(scaleLength(0.0D, st, this));
                } else {
                    // The spec is split at '|' into the color and the opacity that solidColorValue
                    // joined.
                    String[] colors = StringUtils.split(strokeSpec, '|');
                    strokeStr = StringUtils.concat(new String[]{"\"", colors[0], "\""});
                    opacityStr = colors[1];
                    widthStr = "0";
                }
                if (widthStr != null)
                    strokePaint = StringUtils.format(" stroke={0} stroke-width=\"{1}\" stroke-opacity=\"{2}\"", strokeStr, widthStr, opacityStr);
                else
                    strokePaint = StringUtils.format(" stroke={0} stroke-opacity=\"{1}\"", strokeStr, opacityStr);
            }
            // Without an inherited fill the path is left unfilled.
            if (fill == null)
                fill = " fill=\"none\"";
            b = new CharBuffer(StringUtils.concat(strokePaint, fill));
        }
        return b.toString();
    }

    /**
     * Must see the same clip state as the matching applyStyle. renderNode finishes its clip push
     * and pop before applyStyle, so both calls agree.
     */
    private static void restoreStyle(GraphicsPath2 pathGroup, StyleStack st) {
        if (st.isClipped())
            return;
        if (hasStroke(pathGroup)) {
            st.popStroke();
        }
        if (hasFill(pathGroup)) {
            st.popFill();
        }
        if (hasSolidFill(pathGroup)) {
            st.popStrokeSpec();
        }
    }

    /**
     * Only a pen with a SolidBrush2 that has a color counts as a stroke. Other pen brushes produce
     * no stroke attributes.
     */
    private static boolean hasStroke(GraphicsPath2 pathGroup) {
        if (pathGroup == null || pathGroup.getPen() == null || pathGroup.getPen().getBrush() == null || !TypeUtils.isInstanceOf(pathGroup.getPen().getBrush(), SolidBrush2.class) || ((SolidBrush2) pathGroup.getPen().getBrush()).getColor() == null)
            return false;
        return true;
    }

    /**
     * Any non-null brush counts as a fill, whatever its type.
     */
    private static boolean hasFill(GraphicsPath2 pathGroup) {
        if (pathGroup == null || pathGroup.getBrush() == null)
            return false;
        return true;
    }

    /**
     * True only for a SolidBrush2 fill. Such a fill also supplies the stroke spec used when no pen
     * is present.
     */
    private static boolean hasSolidFill(GraphicsPath2 pathGroup) {
        if (pathGroup == null || pathGroup.getBrush() == null || !TypeUtils.isInstanceOf(pathGroup.getBrush(), SolidBrush2.class))
            return false;
        return true;
    }

    /**
     * Builds the stroke attributes for a group. It is called only after hasStroke, which is what
     * makes the cast of the pen brush to SolidBrush2 hold.
     */
    private String strokeAttributes(GraphicsPath2 pathGroup, StyleStack st) {
        CharBuffer b = new CharBuffer(StringUtils.EMPTY);
        float strokeOpacity = 1.0F;
        if (pathGroup.getPen() != null && pathGroup.getPen().getBrush() != null && ((SolidBrush2) pathGroup.getPen().getBrush()).getColor() != null) {
            b.append(StringUtils.concat(new String[]{" stroke=\"#", NumericUtils.toHexString2(((SolidBrush2) pathGroup.getPen().getBrush()).getColor().getRed()), NumericUtils.toHexString2(((SolidBrush2) pathGroup.getPen().getBrush()).getColor().getGreen()), NumericUtils.toHexString2(((SolidBrush2) pathGroup.getPen().getBrush()).getColor().getBlue()), "\""}));
            // The width passes through scaleLength, so with clamping on, a hairline under a small
            // transform comes out wider.
            String widthStr = SvgWriter.formatDouble(scaleLength(pathGroup.getPen().getWidth(), st, this));
            if (widthStr != null)
                b.append(StringUtils.format(" stroke-width=\"{0}\"", widthStr));
            strokeOpacity = ((SolidBrush2) pathGroup.getPen().getBrush()).getColor().getAlpha() / 255F;
            // Cap code 0 writes no attribute, 2 writes round and 1 writes square. Any other code
            // also writes nothing.
            switch (pathGroup.getPen().getCap()) {
                case 0: // '\0'
                    break;
                case 2: // '\002'
                    b.append(" stroke-linecap=\"round\"");
                    break;
                case 1: // '\001'
                    b.append(" stroke-linecap=\"square\"");
                    break;
            }
            // Join code 2 maps to round, 1 to bevel and 3 to miter-clip. Code 0 writes no
            // attribute.
            if (pathGroup.getPen().getJoin() != 0) {
                b.append(" stroke-linejoin=\"");
                switch (pathGroup.getPen().getJoin()) {
                    case 2: // '\002'
                        b.append("round");
                        break;
                    case 0: // '\0'
                        break;
                    case 1: // '\001'
                        b.append("bevel");
                        break;
                    case 3: // '\003'
                        b.append("miter-clip");
                        break;
                }
                b.append("\"");
            }
            // A miter limit is written only for join codes 0 and 3, and it is scaled like the
            // width.
            if (pathGroup.getPen().getJoin() == 0 || pathGroup.getPen().getJoin() == 3) {
                String miterStr = SvgWriter.formatDouble(scaleLength(pathGroup.getPen().getMiterLimit(), st, this));
                if (miterStr != null) {
                    b.append(" stroke-miterlimit=\"");
                    b.append(miterStr);
                    b.append("\"");
                }
            }
            // With strokeScaleMode 1, a pen of width 2 with dashes [3, 1] gives stroke-dasharray
            // "6,2".
            if (pathGroup.getPen().getDashArray().length > 0) {
                boolean dashArrayReady = true;
                ItemList2<String> dashStrings = new ItemList2<String>();
                for (int j = 0; j < pathGroup.getPen().getDashArray().length; j++) {
                    float scale = 1.0F;
                    if (strokeScaleMode == 1)
                        scale = pathGroup.getPen().getWidth();
                    String dashStr = SvgWriter.formatDouble(pathGroup.getPen().getDashArray()[j] * scale);
                    // A single entry that cannot be formatted drops the whole dash attribute
                    // rather than writing a partial list.
                    if (dashStr == null) {
                        dashArrayReady = false;
                        break;
                    }
                    dashStrings.addItem(dashStr);
                }
                if (dashArrayReady) {
                    b.append(" stroke-dasharray=\"");
                    for (int j = 0; j < dashStrings.size(); j++) {
                        if (j > 0)
                            b.append(",");
                        b.append(dashStrings.get_Item(j));
                    }
                    b.append("\"");
                }
            }
        } else {
            // Only reached when the pen has no colored brush.
            b.append(" stroke=\"none\"");
        }
        // Alpha 255 gives exactly 1.0F and no attribute is written. Alpha 128 gives about 0.502.
        if (strokeOpacity != 1.0F) {
            String alphaStr = SvgWriter.formatDouble(strokeOpacity);
            if (alphaStr != null)
                b.append(StringUtils.format(" stroke-opacity=\"{0}\"", alphaStr));
        }
        return b.toString();
    }

    /**
     * Chooses the fill markup by brush type. A null or unrecognised brush gives fill="none".
     * Gradient, pattern and GradientPen fills also append definitions to defs.
     */
    private String fillAttributes(GraphicsPath2 pathGroup, StyleStack st, FontFaceStyles styles) {
        CharBuffer b = new CharBuffer(StringUtils.EMPTY);
        float fillOpacity = 1.0F;
        String fill = " fill=\"none\"";
        if (pathGroup.getBrush() == null)
            b.append(fill);
        else if (TypeUtils.isInstanceOf(pathGroup.getBrush(), SolidBrush2.class))
            b.append(solidFillAttributes(pathGroup));
        else if (TypeUtils.isInstanceOf(pathGroup.getBrush(), LinearGradientBrush2.class))
            b.append(linearGradientFill(pathGroup));
        else if (TypeUtils.isInstanceOf(pathGroup.getBrush(), ImageBrush.class))
            b.append(patternFill(pathGroup));
        else if (TypeUtils.isInstanceOf(pathGroup.getBrush(), GradientPen.class))
            b.append(radialGradientFill(pathGroup, st, styles));
        else
            b.append(fill);
        return b.toString();
    }

    /**
     * Returns the hex RGB color followed by "|" and the opacity. For alpha 255 the opacity part is
     * the formatted 1.
     */
    private String solidColorValue(GraphicsPath2 pathGroup) {
        String color = "";
        float fillOpacity = ((SolidBrush2) pathGroup.getBrush()).getColor().getAlpha() / 255F;
        String alphaStr = SvgWriter.formatDouble(fillOpacity);
        color = StringUtils.format("#{0}{1}{2}",
                NumericUtils.toHexString2(((SolidBrush2) pathGroup.getBrush()).getColor().getRed()),
                NumericUtils.toHexString2(((SolidBrush2) pathGroup.getBrush()).getColor().getGreen()),
                NumericUtils.toHexString2(((SolidBrush2) pathGroup.getBrush()).getColor().getBlue()));
        if (alphaStr != null) {
            color = StringUtils.concat(color, StringUtils.format("|{0}", alphaStr));
        }
        return color;
    }

    /**
     * Fill mode 0 writes evenodd and 1 writes nonzero. The opacity is written whenever it can be
     * formatted, including 1.
     */
    private String solidFillAttributes(GraphicsPath2 pathGroup) {
        CharBuffer b = new CharBuffer(StringUtils.EMPTY);
        float alpha = 0;
        b.append(StringUtils.format(" fill=\"#{0}{1}{2}\"", NumericUtils.toHexString2(((SolidBrush2) pathGroup.getBrush()).getColor().getRed()), NumericUtils.toHexString2(((SolidBrush2) pathGroup.getBrush()).getColor().getGreen()), NumericUtils.toHexString2(((SolidBrush2) pathGroup.getBrush()).getColor().getBlue())));
        float fillOpacity = ((SolidBrush2) pathGroup.getBrush()).getColor().getAlpha() / 255F;
        switch (pathGroup.getFillMode()) {
            case 0: // '\0'
                b.append(" fill-rule=\"evenodd\"");
                break;
            case 1: // '\001'
                b.append(" fill-rule=\"nonzero\"");
                break;
        }
        String alphaStr = SvgWriter.formatDouble(fillOpacity);
        if (alphaStr != null)
            b.append(StringUtils.format(" fill-opacity=\"{0}\"", alphaStr));
        return b.toString();
    }

    /**
     * Appends a two-stop linearGradient to defs and returns a fill that refers to it. Returns ""
     * when the brush is not a LinearGradientBrush2.
     */
    private String linearGradientFill(GraphicsPath2 pathGroup) {
        CharBuffer b = new CharBuffer(StringUtils.EMPTY);
        LinearGradientBrush2 linearGradientBrush = (LinearGradientBrush2) TypeUtils.cast(pathGroup.getBrush(), LinearGradientBrush2.class);
        if (linearGradientBrush == null)
            return StringUtils.EMPTY;
        // With 120 characters already in defs, the id is 121. The definition appended below makes
        // defs longer, so the next id differs.
        String idStr = NumberFormatter.intToString(defs.length() + 1);
        CharBuffer defsData = new CharBuffer();
        defsData.append(indent(1));
        defsData.append("<linearGradient");
        // transformAttribute's leading " transform" becomes " gradientTransform", which is the
        // only place " t" occurs in its output.
        if (linearGradientBrush.getBrushMatrix() != null) {
            defsData.append(StringUtils.replace(transformAttribute(linearGradientBrush.getBrushMatrix()), " t",
                    " gradientT"));
        }
        // When either end point is empty, the coordinates come instead from the getTransform
        // rectangle's X, Y, Right and Top.
        if (linearGradientBrush.getStartPoint().isEmpty() || linearGradientBrush.getEndPoint().isEmpty()) {
            String x1 = SvgWriter.formatDouble(linearGradientBrush.getTransform().getX());
            String y1 = SvgWriter.formatDouble(linearGradientBrush.getTransform().getY());
            String x2 = SvgWriter.formatDouble(linearGradientBrush.getTransform().getRight());
            String y2 = SvgWriter.formatDouble(linearGradientBrush.getTransform().getTop());
            if (x1 != null && y1 != null && x2 != null && y2 != null)
                defsData.append(StringUtils.format(" id=\"{0}\" x1=\"{1}\" y1=\"{2}\" x2=\"{3}\" y2=\"{4}\">", idStr, x1, y1, x2, y2));
        } else {
            String x1 = SvgWriter.formatDouble(linearGradientBrush.getStartPoint().getX());
            String y1 = SvgWriter.formatDouble(linearGradientBrush.getStartPoint().getY());
            String x2 = SvgWriter.formatDouble(linearGradientBrush.getEndPoint().getX());
            String y2 = SvgWriter.formatDouble(linearGradientBrush.getEndPoint().getY());
            if (x1 != null && y1 != null && x2 != null && y2 != null) {
                defsData.append(StringUtils.format(" id=\"{0}\" x1=\"{1}\" y1=\"{2}\" x2=\"{3}\" y2=\"{4}\">", idStr, x1, y1, x2, y2));
            }
        }
        // Only the start and end colors are used. colorHex drops their alpha.
        defsData.append(StringUtils.format("\n{0}<stop stop-color=\"{1}\" offset=\"0%\"/>", indent(2), colorHex(linearGradientBrush.getStartColor())));
        defsData.append(StringUtils.format("\n{0}<stop stop-color=\"{1}\" offset=\"100%\"/>", indent(2), colorHex(linearGradientBrush.getEndColor())));
        defsData.append(StringUtils.format("\n{0}</linearGradient>", indent(1)));
        defs.appendAll(defsData);
        defs.append("\n");
        b.append(StringUtils.format(" fill=\"url(#{0})\"", idStr));
        return b.toString();
    }

    /**
     * Appends a pattern holding the brush image to defs and returns a fill that refers to it. The
     * image is decoded only to read its pixel size, which becomes the tile size in user space.
     */
    private String patternFill(GraphicsPath2 pathGroup) {
        CharBuffer b = new CharBuffer(StringUtils.EMPTY);
        ImageBrush image = (ImageBrush) TypeUtils.cast(pathGroup.getBrush(), ImageBrush.class);
        if (image == null)
            return StringUtils.EMPTY;
        DrawingRegion img = ImageFactory.fromBytes(image.getImageData());
        FloatRectangle area = new FloatRectangle(0.0F, 0.0F, img.getWidth(), img.getHeight());
        String widthStr = SvgWriter.formatDouble(area.getWidth());
        String heightStr = SvgWriter.formatDouble(area.getHeight());
        if (widthStr == null || heightStr == null)
            return StringUtils.EMPTY;
        String idStr = NumberFormatter.intToString(defs.length() + 1);
        CharBuffer defsData = new CharBuffer();
        defsData.append(indent(1)).append("<pattern");
        if (image.getBrushMatrix() != null) {
            defsData.append(StringUtils.replace(transformAttribute(image.getBrushMatrix()), " t",
                    " patternT"));
        }
        defsData.appendFormat(" id=\"{0}\" x=\"0\" y=\"0\" width=\"{1}\" height=\"{2}\" patternUnits=\"userSpaceOnUse\">", idStr, widthStr, heightStr);
        defsData.appendFormat("\n{0}<image ", indent(2));
        defsData.append(" x=\"0\" y=\"0\"");
        defsData.append(StringUtils.format(" width=\"{0}\" height=\"{1}\"", widthStr, heightStr));
        boolean inlineImage = true;
        // The saver receives a name such as svg_img3.png and a flag set to true. If the flag is
        // still true afterwards, the bytes are embedded. If the saver clears it, the returned uri
        // is referenced instead.
        if (imageSaver != null) {
            boolean[] saved = new boolean[]{true};
            String uri = imageSaver.transform(image.getImageData(), SaveImageFormat.Png, StringUtils.concat(new String[]{"svg_img", NumberFormatter.intToString(++imageCounter), ".png"}), saved);
            if (saved[0]) {
                defsData.append(" xlink:href=\"data:image/");
                defsData.append("png");
                defsData.append(";base64,");
                defsData.append(StringUtils.concat(new String[]{ValueConverter.encodeBase64(image.getImageData()), "\""}));
            } else {
                defsData.append(" xlink:href=").append("\"").append(uri).append("\"");
            }
        } else {
            defsData.append(" xlink:href=\"data:image/");
            defsData.append("png");
            defsData.append(";base64,");
            defsData.append(StringUtils.concat(new String[]{ValueConverter.encodeBase64(image.getImageData()), "\""}));
        }
        defsData.append("/>");
        defsData.appendFormat("\n{0}</pattern>", indent(1)).append("\n");
        defs.appendAll(defsData);
        b.appendFormat(" fill=\"url(#{0})\"", idStr);
        return b.toString();
    }

    /**
     * Writes a radialGradient and a mask to defs and returns both references. The gradient's
     * bounds come from the source geometry, returned through the start and end holder arrays.
     */
    private String radialGradientFill(GraphicsPath2 pathGroup, StyleStack st, FontFaceStyles styles) {
        CharBuffer b = new CharBuffer(StringUtils.EMPTY);
        GradientPen gradientPen = (GradientPen) TypeUtils.cast(pathGroup.getBrush(), GradientPen.class);
        if (gradientPen == null)
            return StringUtils.EMPTY;
        Point2 start = new Point2(0.0D, 0.0D);
        Point2 end = new Point2(0.0D, 0.0D);
        Point2[] startHolder = new Point2[]{start};
        Point2[] endHolder = new Point2[]{end};
        gradientPen.getSource().applyTransform(startHolder, endHolder, new Matrix2(), false);
        start = startHolder[0];
        end = endHolder[0];
        String idStr = NumberFormatter.intToString(defs.length() + 1);
        // For bounds (0,0) to (200,100) with the center at (100,50): radius is 200, r is (200 -
        // 100) / 200 * 100 = 50%, and cx and cy are 50% each.
        float radius = MathHelper.max((float) (end.getX() - start.getX()), (float) (end.getY() - start.getY()));
        float radiusNormalized = (float) (end.getX() - gradientPen.getTransformListeners().getX()) / radius * 100F;
        // A zero or negative end coordinate gives 0% instead of dividing by it.
        float centerPercentX = (float) (end.getX() > 0.0D ? gradientPen.getTransformListeners().getX() / end.getX() : 0.0D) * 100F;
        float centerPercentY = (float) (end.getY() > 0.0D ? gradientPen.getTransformListeners().getY() / end.getY() : 0.0D) * 100F;
        float focusPercentX = (float) (end.getX() > 0.0D ? gradientPen.getStrokeListeners().getX() / end.getX() : 0.0D) * 100F;
        float focusPercentY = (float) (end.getY() > 0.0D ? gradientPen.getStrokeListeners().getY() / end.getY() : 0.0D) * 100F;
        String cxStr = SvgWriter.formatDouble(centerPercentX);
        String cyStr = SvgWriter.formatDouble(centerPercentY);
        if (cxStr == null || cyStr == null)
            return StringUtils.EMPTY;
        CharBuffer defsData = new CharBuffer();
        defsData.append(StringUtils.format("{0}<radialGradient cx=\"{1}%\" cy=\"{2}%\" r=\"{3:0.##}%\"", indent(1), cxStr, cyStr, radiusNormalized));
        // The focus is written only when its computed percentage is nonzero.
        if (focusPercentX != 0.0F) {
            String fxStr = SvgWriter.formatDouble(focusPercentX);
            if (fxStr != null)
                defsData.append(StringUtils.format(" fx=\"{0}%\"", fxStr));
        }
        if (focusPercentY != 0.0F) {
            String fyStr = SvgWriter.formatDouble(focusPercentY);
            if (fyStr != null)
                defsData.append(StringUtils.format(" fy=\"{0}%\"", fyStr));
        }
        defsData.append(StringUtils.format(" gradientUnits=\"objectBoundingBox\"", new Object[0]));
        defsData.append(StringUtils.format(" id=\"{0}\"", idStr));
        defsData.append(">");
        for (int i = 0; i < gradientPen.getStops().length; i++) {
            GradientStop stop;
            // Colors are taken in reverse order, offsets in forward order.
            GradientStop color = gradientPen.getStops()[gradientPen.getStops().length - i - 1];
            float alpha = 0;
            stop = gradientPen.getStops()[i];
            // Opacity is alpha/255. An alpha of 0 leaves it at 0.
            if (color.getColor().getAlpha() > 0)
                alpha = color.getColor().getAlpha() / 255F;
            String offsetStr = SvgWriter.formatDouble(stop.getPosition() * 100F);
            if (offsetStr != null)
                defsData.append(StringUtils.format("\n{0}<stop offset=\"{1}%\" stop-color=\"{2}\" stop-opacity=\"{3}\"/>", indent(2), offsetStr, colorHex(color.getColor()), alpha));
        }
        defsData.append(StringUtils.format("\n{0}</radialGradient>", indent(1)));
        defs.appendAll(defsData);
        defs.append("\n");
        // Computed after the gradient was appended to defs, so the mask id always differs from the
        // gradient id.
        String maskId = NumberFormatter.intToString(defs.length() + 1);
        CharBuffer maskDefs = new CharBuffer();
        maskDefs.append(StringUtils.format("<mask id=\"{0}\">", maskId));
        // The source geometry is rendered again, under the brush matrix and with a white fill
        // pushed, so the mask shows the gradient wherever the shape is painted.
        maskDefs.append(StringUtils.format("\n<g {0}>", transformAttribute(gradientPen.getBrushMatrix())));
        st.pushFill(" fill=\"white\"");
        maskDefs.append(renderNode(gradientPen.getSource(), 1, st, styles));
        st.popFill();
        maskDefs.append("\n</g>");
        maskDefs.append("\n</mask>");
        defs.appendAll(maskDefs);
        defs.append("\n");
        b.append(StringUtils.format(" mask=\"url(#{0})\" fill=\"url(#{1})\" ", maskId, idStr));
        return b.toString();
    }

    /**
     * The last argument is true for every segment after the first visible one in its group.
     */
    private static String curvePathData(int i, BezierSegment2 item) {
        SvgWriter w = new SvgWriter();
        w.curveTo(item.getCurve().getStartPoint(), item.getCurve().getControlPoint1(), item.getCurve().getControlPoint2(), item.getCurve().getEndPoint(), i != 0);
        return w.getContent();
    }

    /**
     * Only the first point of a group's first visible segment is a move. All other points,
     * including those of later segments, are line-tos, so consecutive polylines form one connected
     * subpath.
     */
    private static String polylinePathData(int j, PolyLineSegment shape) {
        SvgWriter w = new SvgWriter();
        for (int k = 0; k < shape.getPoints().size(); k++) {
            Point2 point = (Point2) shape.getPoints().get_Item(k);
            if (j == 0 && k == 0)
                w.moveTo(point);
            else
                w.lineTo(point);
        }
        return w.getContent();
    }

    /**
     * Crops by drawing into a bitmap of the margin's size at the negated margin origin. For a
     * margin (10, 20, 100, 50), the result is 100x50 with the image drawn at (-10, -20).
     */
    static RasterBitmap translateImage(RasterBitmap image, FloatRectangle margin) {
        RasterBitmap region = new RasterBitmap(
                ValueConverter.floatToInt32(Float.valueOf(margin.getWidth())),
                ValueConverter.floatToInt32(Float.valueOf(margin.getHeight()))
        );
        GraphicsHelper g = GraphicsHelper.create(region);
        g.drawImage(image, -margin.getX(), -margin.getY());
        return region;
    }

    /**
     * Emits an <image> element for a bitmap item, with PNG bytes either embedded or saved through
     * imageSaver. It returns "" when the position or size cannot be formatted.
     */
    private String bitmapElement(BitmapItem item, int parentLength) {
        String tx;
        RasterImageBase image = RasterImageBase.fromStream(new MemoryStream2(item.getData()));
        RasterBitmap src = null;
        try {
            // WMF and EMF images are rasterized at their getWidth7 and getHeight7 size. Every
            // other format is used directly as a RasterBitmap.
            if (ImageFormat2.getWmf().equals(image.getColorMode())
                    || ImageFormat2.getEmf().equals(image.getColorMode())) {
                src = new RasterBitmap(image, image.getWidth7(), image.getHeight7());
            } else {
                src = (RasterBitmap) image;
            }
            CharBuffer b = new CharBuffer(StringUtils.format("\n{0}<image ", indent(parentLength)));
            float width = item.getArea().getWidth();
            float height = item.getArea().getHeight();
            String xStr = SvgWriter.formatDouble(item.getPosition().getX());
            String yStr = SvgWriter.formatDouble(item.getPosition().getY());
            String widthStr = SvgWriter.formatDouble(width);
            String heightStr = SvgWriter.formatDouble(height);
            if (xStr != null && yStr != null && widthStr != null && heightStr != null) {
                b.append(StringUtils.format(" x=\"{0}\" y=\"{1}\"", xStr, yStr));
                byte[] imageData;
                // When the item has a non-empty crop, the image bounds are cropped and the cut-out
                // region is re-encoded as PNG.
                if (item.getImageSource() != null && !item.getImageSource().isEmpty()) {
                    RectMargins crop = item.getImageSource();
                    // The holder passes 2 in and receives the bounds unit back out.
                    int[] dpuHolder = new int[]{2};
                    FloatRectangle bounds = image.getBounds(dpuHolder).copy();
                    int dpu = dpuHolder[0];
                    FloatRectangle baseBounds = item.getBounds().copy();
                    // applyTo works on a copy, and its result is copied back into bounds, which
                    // becomes the crop region.
                    crop.applyTo(bounds.copy()).copyTo(bounds);
                    RasterBitmap cropped = translateImage(src, bounds.copy());
                    try {
                        MemoryStream2 ms = new MemoryStream2();
                        cropped.saveAs(ms, ImageFormat2.getPng());
                        imageData = ms.toArray();
                    } finally {
                        if (cropped != null) {
                            cropped.dispose();
                        }
                    }
                } else if (ImageFormat2.getPng().equals(image.getColorMode())) {
                    imageData = item.getData();
                } else {
                    MemoryStream2 ms = new MemoryStream2();
                    src.saveAs(ms, ImageFormat2.getPng());
                    imageData = ms.toArray();
                }
                boolean inlineImage = true;
                // Same saver protocol as patternFill: embed the bytes while the flag stays true,
                // otherwise reference the returned uri.
                if (imageSaver != null) {
                    boolean[] saved = new boolean[]{true};
                    String uri = imageSaver.transform(imageData, SaveImageFormat.Png, StringUtils.concat(new String[]{"svg_img", NumberFormatter.intToString(++imageCounter), ".png"}), saved);
                    if (saved[0]) {
                        b.append(" xlink:href=\"data:image/");
                        b.append("png");
                        b.append(";base64,");
                        b.append(StringUtils.concat(new String[]{ValueConverter.encodeBase64(imageData), "\""}));
                    } else {
                        b.append(" xlink:href=").append("\"").append(uri).append("\"");
                    }
                } else {
                    b.append(" xlink:href=\"data:image/");
                    b.append("png");
                    b.append(";base64,");
                    b.append(StringUtils.concat(new String[]{ValueConverter.encodeBase64(imageData), "\""}));
                }
                b.append(StringUtils.format(" width=\"{0}\" height=\"{1}\"", widthStr, heightStr));
                b.append("/>");
                tx = b.toString();
            } else {
                tx = StringUtils.EMPTY;
            }
            return tx;
        } finally {
            // When src is the decoded image itself, this disposes the decoded image too.
            if (src != null) {
                src.dispose();
            }
        }
    }

    /**
     * Chooses between outline paths and a <text> element according to useGroupTransform, which is
     * false by default.
     */
    private String textElement(TextItem item, int parentLength, StyleStack st, FontFaceStyles styles) {
        if (!item.isVisible())
            return "";
        String tx;
        if (useGroupTransform) {
            // Converts the text to glyph paths, then renders them through renderNode like any
            // other path group.
            GraphicsPath2 path = GraphicsPath2.fromText(item.getText(), item.getFont(), item.getStartLine(), item.getEndLine());
            for (int i = 0; i < path.getChildCount(); i++) {
                if (TypeUtils.isInstanceOf(path.getChild(i), GraphicsPath2.class)) {
                    GraphicsPath2 turtle = (GraphicsPath2) path.getChild(i);
                    // Removes each glyph's vertical translation, leaving its horizontal placement.
                    turtle.getMatrix().translate(0.0D, -turtle.getMatrix().getF(), InsertMode.Append);
                }
            }
            path.setTransform(new Matrix2(1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D));
            Matrix2 m = new Matrix2(1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D);
            if (item.getMatrix() != null)
                m = new Matrix2(item.getMatrix().getA(), item.getMatrix().getB(),
                        item.getMatrix().getC(), item.getMatrix().getD(), item.getMatrix()
                        .getE(),
                        item.getMatrix().getF());
            // The item's matrix, or the identity when it has none, is translated by the text
            // offset and appended to the path's transform. The offset is then also prepended.
            m.translate(item.getOffset());
            path.getMatrix().multiply(m, InsertMode.Append);
            path.getMatrix().translate(item.getOffset().getX(), item.getOffset().getY(), InsertMode.Prepend);
            tx = renderNode(path, parentLength, st, styles);
        } else {
            tx = textSpanElement(null, item, parentLength, imageSaver, styles);
        }
        return tx;
    }

    private static String textSpanElement(PageSize2 document, TextItem item,
                                          int parentLength, SvgTransformer imageSaver, FontFaceStyles styles) {
        SvgWriter w = new SvgWriter();
        w.appendNewLine().appendIndent(parentLength).openTextElement();
        if (item.getMatrix() != null)
            w.appendTransform(item.getMatrix());
        w.addFloatAttribute("x", (float) item.getOffset().getX()).addFloatAttribute("y", (float) item.getOffset().getY());
        // Of the style flags only bits 4 and 8 are kept. Bit 8 writes line-through and bit 4
        // underline, and with both set the value is "line-through underline".
        int decorationFlags = item.getFont().getStyleFlags() & 0xc;
        if (decorationFlags != 0) {
            String textDecStr = StringUtils.EMPTY;
            if ((decorationFlags & 8) != 0)
                textDecStr = "line-through";
            if ((decorationFlags & 4) != 0)
                textDecStr = StringUtils.concat(textDecStr, (textDecStr.length() == 0 ? "underline" : " underline"));
            w.addAttribute("text-decoration", textDecStr);
        }
        SvgStyleBuilder s = w.beginStyle();
        // The fill color comes from the item's getStartCap.
        s.setFill(item.getStartCap());
        String fontFamilyStr = item.getFont().getFamily();
        s.setFontFamily(fontFamilyStr);
        // Each font family is handled once per document, because hasFontFace guards against adding
        // it again.
        if (imageSaver != null && !styles.hasFontFace(fontFamilyStr)) {
            DocumentResource resource = new DocumentResource();
            resource.setName(item.getFont().getSource().getFileName());
            ColorSpace2 src = item.getFont().getSource().getDocument().getSecondaryStream();
            resource.setPrimaryStream(src);
            try {
                imageSaver.configure(resource);
                // configure chooses the mode. In Embedded mode the font bytes become a base64 data
                // URI inside the font-face.
                if (resource.getFilter() == ImageSource.Embedded) {
                    String fileExt = PathUtils.getExtension(item.getFont().getSource().getFileName());
                    String base64Str;
                    // An extension that the table maps to 1 gives woff. Any other extension gives
                    // truetype.
                    switch (fontFormatMap.getIndex(fileExt)) {
                        case 1:
                            base64Str = "woff";
                            break;
                        case 0:
                        default:
                            base64Str = "truetype";
                            break;
                    }
                    CharBuffer b = null;
                    b = new CharBuffer();
                    b.append("data:application/");
                    b.append(base64Str);
                    b.append(";charset=utf-8;base64,");
                    b.append(styles.encodeStream(resource.getPrimaryStream()));
                    styles.addFontFace(fontFamilyStr, b.toString());
                } else if (resource.getFilter() == ImageSource.Stream) {
                    if (StringUtils.isNullOrEmpty(StringUtils.trim(resource.getValue()))) {
                        throw new ArgumentException2("FontFileUri is not valid argument");
                    }
                    // When an output stream is provided, the font bytes are copied into it. That
                    // stream is disposed only when the resource is enabled.
                    if (resource.getSecondaryStream() != null) {
                        try {
                            copyStream(resource.getPrimaryStream(), resource.getSecondaryStream());
                        } finally {
                            if (resource.isEnabled()) {
                                resource.getSecondaryStream().dispose();
                            }
                        }
                    }
                    styles.addFontFace(fontFamilyStr, resource.getValue());
                }
            } finally {
                // The font's source stream is disposed whether or not embedding succeeded.
                if (src != null) {
                    src.dispose();
                }
            }
        }

        if (item.getFont().isItalic()) {
            s.setFontStyle("italic");
        }
        if (item.getFont().isBold()) {
            s.setFontWeight("bold");
        }
        // The text is written escaped on its own indented line between the opening and closing
        // tags.
        s.endStyle().addFloatAttribute("font-size", item.getFont().getSize()).appendTagEnd().appendNewLine()
                .appendEscaped(item.getText()).appendNewLine().appendIndent(parentLength).closeElement();
        return w.getContent();
    }

    /**
     * Returns " transform=\"matrix(a b c d e f)\" " with a space on each side. The leading " t" is
     * what linearGradientFill and patternFill rename. It returns "" for a null matrix or when any
     * component cannot be formatted.
     */
    private static String transformAttribute(Matrix2 matrix) {
        if (matrix == null)
            return StringUtils.EMPTY;
        String aStr = SvgWriter.formatDouble(matrix.getA());
        String bStr = SvgWriter.formatDouble(matrix.getB());
        String cStr = SvgWriter.formatDouble(matrix.getC());
        String dStr = SvgWriter.formatDouble(matrix.getD());
        String eStr = SvgWriter.formatDouble(matrix.getE());
        String fStr = SvgWriter.formatDouble(matrix.getF());
        if (aStr != null && bStr != null && cStr != null && dStr != null && eStr != null && fStr != null) {
            return StringUtils.format(" transform=\"matrix({0} {1} {2} {3} {4} {5})\" ", aStr, bStr, cStr, dStr, eStr, fStr);
        }
        return StringUtils.EMPTY;
    }

    // Widens lengths that would render thinner than unitScale after the current transform.
    private static double scaleLength(double value, StyleStack st, SvgRenderer svg) {
        // Stays 0 for a zero length only when value * scale is not below unitScale.
        if (!svg.clampStrokeEnabled)
            return value;
        double scale = st.getScale();
        if (value * scale < svg.unitScale) {
            // With unitScale 0.2, scale 1 and value 0.1, the result is (0.25 * 0.2 + 0.75 * 0.1) /
            // 1 = 0.125.
            return (svg.clampRatio * svg.unitScale + (1.0F - svg.clampRatio) * scale * value) / scale;
        } else {
            return value;
        }
    }

    /**
     * Writes only the RGB part. Opacity has to be written separately.
     */
    private static String colorHex(Color2 color) {
        CharBuffer b = new CharBuffer();
        b.append("#");
        b.append(NumericUtils.toHexString2(color.getRed()));
        b.append(NumericUtils.toHexString2(color.getGreen()));
        b.append(NumericUtils.toHexString2(color.getBlue()));
        return b.toString();
    }

    /**
     * Four spaces per level, so level 2 gives eight spaces.
     */
    private static String indent(int level) {
        return StringUtils.repeat(' ', level * 4);
    }

    /**
     * Maps a font file extension to the index that textSpanElement switches on.
     */
    private static final KeywordTable fontFormatMap = new KeywordTable("ttf", "woff");

    // Mirrors page content vertically so that a bottom-up page maps to SVG's top-down coordinates.
    static class YFlipVisitor extends ElementVisitor {
        /**
         * Read by every other visit. It stays 0 until the page itself has been visited.
         */
        private float pageHeight;

        @Override
        public void visit(PageSize2 page) {
            pageHeight = page.getHeight();
        }

        /**
         * Without a matrix only the anchor moves: with a page height of 800, y = 100 becomes 700.
         * With a matrix, an inner vertical mirror keeps the glyphs upright after the outer flip
         * about the page height.
         */
        @Override
        public void visit(TextItem item) {
            if (item.getMatrix() == null) {
                item.setOffset(new Point2(item.getOffset().getX(),
                        pageHeight - item.getOffset().getY()));
            } else {
                item.getMatrix().multiply(new Matrix2(1.0D, 0.0D, 0.0D, -1.0D, 0.0D, 0.0D),
                        InsertMode.Prepend);
                item.getMatrix().multiply(new Matrix2(1.0D, 0.0D, 0.0D, -1.0D, 0.0D,
                        pageHeight), InsertMode.Append);
            }
        }

        @Override
        public void visit(BitmapItem item) {
            // A negative area height marks a bitmap stored upside down. Its parent canvas receives
            // a vertical mirror, with an identity transform created first when it has none.
            if (item.getArea().getHeight() < 0.0F) {
                Canvas canvas = (Canvas) TypeUtils.cast(item.getParent(), Canvas.class);
                if (canvas != null) {
                    if (canvas.getMatrix() == null) {
                        canvas.setRenderTransform(new Matrix2());
                    }
                    canvas.getMatrix().multiply(new Matrix2(1.0D, 0.0D, 0.0D, -1.0D, 0.0D, 0.0D));
                }
            }
        }

        /**
         * Paths always end up with the page flip appended, y' = pageHeight - y, starting from the
         * identity when they have no transform.
         */
        @Override
        public void visit(GraphicsPath2 item) {
            if (item.getMatrix() == null) {
                item.setTransform(new Matrix2(1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D));
            }

            item.getMatrix()
                    .multiply(
                            new Matrix2(1.0D, 0.0D, 0.0D, -1.0D, 0.0D, pageHeight),
                            InsertMode.Append);
        }

        /**
         * A canvas that holds exactly one bitmap has that bitmap's area mapped onto a mirrored
         * unit square before the page flip. For a 200x100 area, (0,0) maps to (0,1) and (200,100)
         * maps to (1,0).
         */
        @Override
        public void visit(Canvas document) {
            if (document.getMatrix() != null) {
                if (document.getChildCount() == 1
                        && TypeUtils.isInstanceOf(document.getChild(0), BitmapItem.class)) {
                    BitmapItem image = (BitmapItem) TypeUtils
                            .cast(document.getChild(0), BitmapItem.class);
                    document.getMatrix().multiply(
                            new Matrix2(1.0F / image.getArea().getWidth(), 0.0D, 0.0D,
                                    -1.0F / image.getArea().getHeight(), 0.0D, 1.0D),
                            InsertMode.Prepend);
                    document.getMatrix().multiply(
                            new Matrix2(1.0D, 0.0D, 0.0D, -1.0D, 0.0D, pageHeight),
                            InsertMode.Append);
                }
            }
        }
    }

    /**
     * Copies in 32768-byte chunks until read returns 0 or less, then flushes the output.
     */
    private static void copyStream(ColorSpace2 input, ColorSpace2 output) {
        int BUFFER_SIZE = 0x8000;
        byte[] dataPacket = new byte[BUFFER_SIZE];
        int bytesReadCount;
        while ((bytesReadCount = input.read(dataPacket, 0, dataPacket.length)) > 0) {
            output.write(dataPacket, 0, bytesReadCount);
        }
        output.flush();
    }
}
