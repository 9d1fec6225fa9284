/*
 * Turns an SVG document string into shapes added to a presentation group shape. The markup is
 * parsed first, and its fonts, definitions and style rules are gathered into shared registries.
 * The root svg element's size and viewBox then set a base matrix, and renderable elements are
 * walked in document order. Paths and basic shapes become custom-geometry auto shapes whose points
 * are stored in EMU, and images become picture frames. Text is handed to an AutoShapeTextLayout
 * built with this converter, while addTextShape and fillTextShape take such a layout. Fill, stroke
 * and line settings are read through tryGetStyleProperty from fields that convert sets up, so
 * convert must run before any helper is used.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.svg.dom.AttributeMap;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.svg.dom.SvgElementData;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.drawing11.PathProvider;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Canvas;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Renderer;
import com.belvovio.signature.internal.gradient3.GradientElement;
import com.belvovio.signature.internal.gradient3.GradientStopElement;
import com.belvovio.signature.internal.gradient3.LinearGradient;
import com.belvovio.signature.internal.gradient3.MarkerElement;
import com.belvovio.signature.internal.gradient3.PatternElement;
import com.belvovio.signature.internal.svgstyle.SvgParser;
import com.belvovio.signature.internal.c.a.s.internal.render2.ElementRenderer;
import com.belvovio.signature.internal.drawing.paths.PathConverter;
import com.belvovio.signature.internal.drawing.paths.SvgRenderer;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.ReferenceHolder;
import com.belvovio.signature.internal.c.a.s.internal.svg.ResourceResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleDeclarations;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleRegistry;
import com.belvovio.signature.internal.c.a.s.internal.svg.SvgElementProcessor;
import com.belvovio.signature.internal.c.a.s.internal.svg.TransformParser;
import com.belvovio.signature.internal.c.a.s.internal.svg.UriResourceResolver;
import com.belvovio.signature.internal.c.a.s.internal.svgelements.Image2;
import com.belvovio.signature.internal.svg2.Svg;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.RawTextNode;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.SvgTextStyle;
import com.belvovio.signature.internal.c.a.s.internal.svg2.RectF;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgColor;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgLength;
import com.belvovio.signature.internal.font.metrics2.FontProperties;
import com.belvovio.signature.internal.font.metrics2.TextMeasurer2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.TextLine;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

/// <summary>
/// Converter from SVG image to PowerPoint presentation.
/// </summary>

class SvgShapeConverter {
    /**
     * Destination for every shape and picture created; set by convert and read by all add methods,
     * so they require convert to have run first.
     */
    private IGroupShape groupShape;
    /**
     * Base matrix from SVG user units to group coordinates; identity until applyViewBox replaces
     * it, after which each element's own transform is multiplied onto a copy of it.
     */
    private Matrix2 transform;
    /**
     * Built around the same length resolver, so lengths inside transforms resolve against the
     * current viewport.
     */
    private TransformParser transformParser;
    /**
     * Shared resolver whose viewport width and height applyViewBox overwrites from the viewBox,
     * and whose user-space mode createPatternImage switches for a moment.
     */
    private LengthResolver lengthResolver;
    /**
     * Holds elements by reference; filled while parsing and read when url(...) fills, strokes,
     * markers and hrefs are resolved.
     */
    private StyleRegistry styleRegistry;
    private ResourceResolver resourceResolver;
    private ReferenceHolder styleSheetHolder;
    /**
     * Created afresh at each text element; tspan and rawText elements that follow append to this
     * same layout, so they depend on an enclosing text element having been seen first.
     */
    private AutoShapeTextLayout textLayout;
    /**
     * Selector-to-style text collected from style elements and stylesheet rules;
     * tryGetStyleProperty looks up ".class" keys here.
     */
    private StyleDeclarations declarations;
    /**
     * Target rectangle in the group; its X and Y are added to every shape's position and its size
     * drives the base scale.
     */
    private RectangleF2 bounds;
    /**
     * Size of the SVG viewport, passed by copy as the reference size for relative lengths and
     * transforms.
     */
    private SizeF2 viewSize;
    private Dictionary<String, IGenericDictionary<String, String>> propagatedStyles;
    /**
     * When false, markers produce no arrowheads and linear gradients fall back to a single solid
     * colour.
     */
    private boolean extendedStylesEnabled;
    /**
     * Switches use positions in this table: 0 to 10 are element tags and 11 to 13 are cap and join
     * keywords, so adding or reordering entries shifts every case label that relies on them.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("text", "tspan", "rawText", "image", "rect", "circle", "ellipse", "line", "polyline", "polygon", "path", "square", "round", "bevel");

    /// <summary>
    /// Gets the registry used to resolve element references.
    /// </summary>
    public final StyleRegistry getStyleRegistry() {
        return styleRegistry;
    }

    /// <summary>
    /// Resolver for attributes with length values.
    /// </summary>
    public final LengthResolver getLengthResolver() {
        return lengthResolver;
    }

    /// <summary>
    /// Current stylesheets.
    /// </summary>
    public final ReferenceHolder getStyleSheetHolder() {
        return styleSheetHolder;
    }

    /// <summary>
    /// Gets the interface used to load external resources.
    /// </summary>
    public final ResourceResolver getResourceResolver() {
        return resourceResolver;
    }

    /**
     * The default instance loads external resources through a UriResourceResolver.
     */
    public SvgShapeConverter() {
        this(new UriResourceResolver());
    }

    public SvgShapeConverter(ResourceResolver resourceResolver) {
        bounds = new RectangleF2();
        viewSize = new SizeF2();
        propagatedStyles = new Dictionary<>();
        this.resourceResolver = resourceResolver;
        declarations = new StyleDeclarations();
        styleRegistry = new StyleRegistry();
        styleSheetHolder = new ReferenceHolder();
        lengthResolver = new LengthResolver();
        // The length resolver must exist before the transform parser, which receives it.
        transformParser = new TransformParser(getLengthResolver());
        transform = new Matrix2();
    }

    /// <summary>
    /// Implementation of conversion.
    /// </summary>
    /// <param name="groupShape">A group shape to include new shapes.</param>
    /// <param name="svg">A raw SVG image.</param>
    /// <param name="bounds">A bounding box.</param>
    public final void convert(IGroupShape groupShape, String svg, RectangleF2 bounds) {
        // A null group or null or empty markup produces nothing and leaves every field unchanged.
        if (groupShape == null || StringExtensions.isNullOrEmpty(svg)) {
            return;
        }

        this.groupShape = groupShape;
        // Copied into the field, so later changes to the caller's rectangle have no effect;
        // applyViewBox may still replace the field when it is empty.
        bounds.copyTo(this.bounds);
        SvgElement root = parseSvgDocument(svg).documentElement;
        if (root == null) {
            return;
        }
        // Descend to the first <svg> element
        while (!"svg".equals(root.tagName) && root.getChildren().getCount() > 0) {
            // Only the first child is followed at each level; if no svg tag turns up, the deepest
            // first descendant is used as the root, applyViewBox is skipped and the base matrix
            // stays as it was.
            root = root.getChildren().get(0);
        }

        if ("svg".equals(root.tagName)) {
            applyViewBox(root);
        }
        // Only the root's children are converted; the root itself is never passed to
        // convertElement.
        convertChildren(root);
    }

    final boolean isExtendedStylesEnabled() {
        return extendedStylesEnabled;
    }

    final void setExtendedStylesEnabled(boolean value) {
        extendedStylesEnabled = value;
    }

    /**
     * Pre-order, depth-first walk: an element is converted before its children, which keeps a text
     * element's layout in place before its tspan and rawText descendants are added. Non-renderable
     * elements and their whole subtrees are skipped. Hidden elements are still descended into,
     * because the visibility checks live in convertElement.
     */
    private void convertChildren(SvgElement parent) {
        for (int i = 0; i < parent.getChildren().getCount(); i++) {
            SvgElement element = parent.getChildren().get(i);
            if (SvgElementProcessor.isRenderable(element)) {
                convertElement(element);
                convertChildren(element);
            }
        }
    }

    private void convertElement(SvgElement element) {
        // Skip invisible or hidden elements
        String visibility = element.attributes.get("visibility");
        // Only the element's own attributes are checked here; its children are still visited by
        // convertChildren and each decides from its own attributes.
        if (StringExtensions.equals("hidden", visibility, (short) 3)
                || StringExtensions.equals("collapse", visibility, (short) 3)) {
            return;
        }

        if (StringExtensions.equals("none", element.attributes.get("display"), (short) 3)) {
            return; // The element isn't rendered
        }

        // Tags outside table entries 0 to 10 produce nothing here.
        switch (KEYWORDS.indexOf(element.tagName)) {
            case 0: { // text
                // A new layout replaces the previous one, so separate text elements never share
                // layout state.
                textLayout = new AutoShapeTextLayout(this);
                textLayout.addTextElement((SvgTextStyle) element, viewSize.copy());
                break;
            }
            case 1: { // tspan
                textLayout.addTextElement((SvgTextStyle) element, viewSize.copy());
                break;
            }
            case 2: { // rawText
                // Text content is laid out only inside text or tspan; raw text anywhere else is
                // dropped.
                if ("text".equals(element.parent.tagName)
                        || "tspan".equals(element.parent.tagName)) {
                    RawTextNode rawText = (RawTextNode) element;
                    textLayout.addRawText(rawText, viewSize.copy());
                }
                break;
            }
            case 3: { // image
                addImage(element);
                break;
            }
            case 4: // rect
            case 5: // circle
            case 6: // ellipse
            case 7: // line
            case 8: // polyline
            case 9: // polygon
            case 10: { // path
                addPath(element);
                break;
            }
        }
    }

    /**
     * Maps path points to EMU pairs relative to the shape's box. Each point is transformed by
     * matrix, which overwrites the entries of points, then shifted so the top-left of bounds
     * becomes the origin, then scaled from points to EMU. The list holds x then y for every point,
     * so its length is twice points.length. For example, a point that transforms to (15.5, 20)
     * with bounds at (10, 10) becomes (5.5, 10), giving 69850 and 127000.
     */
    private List<Long> convertPoints(PointF2[] points, RectangleF2 bounds, Matrix2 matrix) {
        List<Long> emu = new List<Long>();
        matrix.transformFloatPoints(points);
        for (int i = 0; i < points.length; i++) {
            points[i].setX(points[i].getX() - bounds.getX());
            points[i].setY(points[i].getY() - bounds.getY());

            // One point is 12700 EMU.
            emu.addItem(TypeHelper.toLong(Float.valueOf(points[i].getX() *
                    12700f), 13));
            emu.addItem(TypeHelper.toLong(Float.valueOf(points[i].getY() *
                    12700f), 13));
        }

        return emu;
    }

    /**
     * Places a picture frame for an image element at its resolved position, scaled by entries 0
     * and 3 of the element's combined matrix plus its offsets, and shifted by the target bounds.
     * Only those entries are applied, so skew or rotation in the matrix neither moves nor turns
     * the frame.
     */
    private void addImage(SvgElement element) {
        Image2 svgImage = TypeHelper.asType(element, Image2.class);
        // Non-image elements and images with nothing to load are skipped.
        if (svgImage == null || svgImage.isEmpty()) {
            return;
        }
        Matrix2 matrix = transform.copy();
        if (element.getTransform() != null) {
            matrix.multiply(transformParser.parseTransform(element.getTransform(), viewSize.copy()));
        }

        // Any runtime failure while loading or placing the picture is swallowed, so one image that
        // fails does not stop the rest of the conversion.
        try {
            byte[] buffer = svgImage.loadImageData(resourceResolver);
            // No data from the resolver means no picture and no frame.
            if (buffer == null)
                return;

            PPImage image = new PPImage(groupShape.getPresentation(), buffer);
            // Add pictures taking element size into account.
            RectangleF2 bounds = svgImage.getBounds(lengthResolver, viewSize.copy()).copy();
            String[] strings = new String[] { null };
            // The optional bounding-box-width and bounding-box-height only shrink the box; a value
            // larger than the element's own size is ignored. For example, a 200-wide image with
            // bounding-box-width 150 gets width 150, while 250 leaves it at 200.
            boolean hasWidth = svgImage.attributes.tryGetAny("bounding-box-width", strings);
            String string = strings[0];
            if (hasWidth) {
                float expectedWidth = lengthResolver.convertLength(SvgLength.parse(string, SvgLength.fromValue(0.0F)), "", svgImage, viewSize.copy());
                if (expectedWidth < bounds.getWidth())
                    bounds.setWidth(expectedWidth);
            }
            strings[0] = string;
            boolean hasHeight = svgImage.attributes.tryGetAny("bounding-box-height", strings);
            String heightValue = strings[0];
            if (hasHeight) {
                float expectedHeight = lengthResolver.convertLength(SvgLength.parse(heightValue, SvgLength.fromValue(0.0F)), "", svgImage, viewSize.copy());
                if (expectedHeight < bounds.getHeight())
                    bounds.setHeight(expectedHeight);
            }
            // X is this.bounds.X plus the image X times the matrix's X scale plus its X offset;
            // with bounds at 10, image x 20, scale 0.5 and offset 5, the frame lands at 10 + 10 +
            // 5 = 25. Y is built the same way.
            groupShape.getShapes().addPictureFrame(5,
                    this.bounds.getX() + bounds.getX() * matrix.getElements()[0] + matrix.getOffsetX(),
                    this.bounds.getY() + bounds.getY() * matrix.getElements()[3] + matrix.getOffsetY(),
                    bounds.getWidth() * matrix.getElements()[0], bounds.getHeight() * matrix.getElements()[3],
                    image);
        } catch (RuntimeException ex) {
        }
    }

    /**
     * Converts a path-like element into a custom-geometry auto shape. The path is built in user
     * units, its transformed bounds become the shape box, its points become EMU offsets inside
     * that box, and its point types are rewritten as segment codes.
     */
    private void addPath(SvgElement element) {
        if (element == null) {
            return;
        }
        Matrix2[] refTransform = new Matrix2[] { null };
        GraphicsPath2 path = buildPath(element, refTransform);
        Matrix2 transform = refTransform[0];

        // Elements that give no path, or an empty one, add nothing to the group.
        if (path == null || path.getPointCount() == 0) {
            return;
        }

        // Bounds are measured after transformation, so they match the transformed points
        // convertPoints produces.
        RectangleF2 bounds = path.getBounds(transform).copy();

        List<Byte> segments = new List<Byte>();
        List<Long> points = convertPoints(path.getPoints(), bounds.copy(), transform);
        for (int i = 0; i < path.getPathTypes().length; i++) {
            // The low three bits give the point kind, and bit 0x80 marks the point that closes a
            // subpath. A rectangle with types 0, 1, 1, 0x81 becomes codes 1, 2, 2, 2, 0. Kinds
            // other than 0, 1 and 3 add no code.
            int type = (path.getPathTypes()[i] & 0xFF) & 0x07;
            if (type == 0) {
                segments.addItem((byte) 1); // start point
            }
            if (type == 1) {
                segments.addItem((byte) 2); // line
            }
            if (type == 3) {
                segments.addItem((byte) 5); // bezier, takes three points
                // After the skip, i points at the bezier's last point, so the close flag below is
                // read from that point.
                i += 2;
            }
            if ((path.getPathTypes()[i] & 0xFF & 0x80) != 0) {
                segments.addItem((byte) 0); // close subpath
            }
        }

        // Stroke width and miter limit are scaled by entry 0 of the matrix, the X scale.
        IAutoShape autoShape = createPathShape(bounds.copy(), element, transform.getElements()[0]);
        ShapeGeometry2 geometry = ((GeometryShape) autoShape).ap();
        geometry.setShapeType(0);
        PathData pathData = new PathData(segments, points);
        // The path's coordinate space is set to the shape's size in EMU, matching the point
        // offsets, which run from zero to width times 12700.
        pathData.setHeight(TypeHelper.toLong(Float.valueOf(autoShape.getHeight() * 12700), 13));
        pathData.setWidth(TypeHelper.toLong(Float.valueOf(autoShape.getWidth() * 12700), 13));
        geometry.setPaths(new PathData[] { pathData });
    }

    /**
     * Composes the base matrix with the element's own transform attribute and hands a copy back
     * through refTransform, even when no path is built; the text methods call it for that matrix.
     * A path comes back only for PathProvider elements, and null otherwise.
     */
    private GraphicsPath2 buildPath(SvgElement element, Matrix2[] refTransform) {
        Matrix2 matrix = transform.copy();
        if (element.getTransform() != null) {
            matrix.multiply(transformParser.parseTransform(element.getTransform(), viewSize.copy()));
        }
        refTransform[0] = matrix.copy();

        if (TypeHelper.isInstance(element, PathProvider.class)) {
            PathProvider path = (PathProvider) element;
            return PathConverter.toGraphicsPath(path.getPath(lengthResolver, viewSize.copy()));
        }

        return null;
    }

    /**
     * Adds the auto shape at the box's position offset by the target bounds. It then sets stroke
     * width, cap, join and arrowheads, stroke colour and fill, in that order, and finally adds the
     * element's fill and stroke opacity to the solid colours.
     */
    private IAutoShape createPathShape(RectangleF2 bounds, SvgElement element, float scale) {
        IAutoShape autoShape = groupShape.getShapes().addAutoShape(5, this.bounds.getX() + bounds.getX(), this.bounds.getY() + bounds.getY(),
                bounds.getWidth(), bounds.getHeight());
        ((AutoShape) autoShape).y1();
        // Width is set before applyLineStyle, whose miter-limit rule compares the limit against
        // it.
        autoShape.getLineFormat().setWidth(getStrokeWidth(element, scale));
        applyLineStyle(autoShape.getLineFormat(), element, scale);
        applyStrokeFill(autoShape.getLineFormat().getFillFormat(), element);
        applyFill(autoShape.getFillFormat(), autoShape, element);
        autoShape.getFillFormat().getSolidFillColor().getColorTransform().add(5, ((SvgStyle) element).getFillOpacity());
        autoShape.getLineFormat().getFillFormat().getSolidFillColor().getColorTransform().add(5, ((SvgStyle) element).getStrokeOpacity());
        return autoShape;
    }

    /**
     * Parses the markup and fills shared state in a fixed order. Fonts and inlined definitions go
     * into the style registry, inline style text and then each stylesheet rule go into
     * declarations, and attributes are propagated last. All of this runs before any element is
     * converted, because tryGetStyleProperty reads declarations during conversion.
     */
    private SvgElementData parseSvgDocument(String rawSvg) {
        SvgElementData data = SvgParser.parse(rawSvg);
        SvgElement root = data.documentElement;
        SvgElementProcessor.registerFonts(root, styleRegistry, resourceResolver);
        SvgElementProcessor.inlineDefinitions(root, styleRegistry);
        SvgElementProcessor.appendStyleText(root, declarations, false);
        SvgElementProcessor.processStyleSheets(root, resourceResolver, styleSheetHolder);
        if (styleSheetHolder.getValue() != null) {
            // Only each rule's name is passed on for parsing; with no stylesheet the loop is
            // skipped.
            Iterator iterator = styleSheetHolder.getValue().getRules().iterator();
            try {
                while (iterator.hasNext()) {
                    INode node = (INode) iterator.next();
                    declarations.parseDeclarations(node.getName());
                }
            } finally {
                // The iterator is disposed when it supports it, even if parsing a rule throws.
                if (TypeHelper.implementsType(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        SvgElementProcessor.propagateAttributes(root, false, propagatedStyles);

        return data;
    }

    // <svg x="<coord>" y="<coord>" width="<length>" height="<length>"
    // viewBox="<min-x> <min-y> <width> <height>"
    // preserveAspectRatio="none |
    // ( (xMin | xMid | xMax) (YMin | YMid | YMax) (meet | slice)? )">
    private void applyViewBox(SvgElement element) {
        // Sets the view size and base matrix from the svg element. Without a viewBox the base
        // matrix only scales the view size onto the target bounds. With one, the viewport lengths
        // are reset and a mapping from viewBox to viewport is appended.
        SizeF2 svgSize = new SizeF2(0, 0);

        String[] result = null;
        // Only an explicit viewBox attribute is split; result stays null otherwise, and the early
        // return further down keeps that null from being read.
        if (element.attributes.contains("viewBox")) {
            result = StringExtensions.split(element.attributes.get("viewBox"), new String[] { " ", "," },
                    1);
        }

        // With a viewBox, the rendered size comes from resolveDimensions and becomes the view
        // size; without one, the element's own bounds give it.
        if (((Svg) element).getViewBox() != null) {
            SizeF2[] refSvgSize = new SizeF2[] { svgSize };
            SvgElementProcessor.resolveDimensions(element, lengthResolver, refSvgSize, ((Svg) element).getViewBox());
            refSvgSize[0].copyTo(svgSize);
            svgSize.copyTo(this.viewSize);
        } else {
            ((Svg) element).getBounds(lengthResolver, new SizeF2()).getSize().copyTo(this.viewSize);
        }

        // Assigns the field, so an empty caller rectangle becomes the view size at the origin and
        // the base scale below becomes 1 to 1.
        if (bounds.isEmpty()) {
            bounds = new RectangleF2(0, 0, viewSize.getWidth(), viewSize.getHeight());
        }

        // Scales user units to the target; for example, a 400 by 200 view in 200 by 100 bounds
        // gives factors 0.5 and 0.5.
        this.transform = new Matrix2(this.bounds.getWidth() / viewSize.getWidth(), 0, 0,
                this.bounds.getHeight() / viewSize.getHeight(), 0, 0);

        if (!element.attributes.contains("viewBox")) {
            return;
        }

        String method = "xMidYMid";

        // Only a viewBox with exactly four parts adds the mapping; any other count keeps just the
        // base scale.
        if (result.length == 4) {
            String width = result[2];
            String height = result[3];

            // Parts 2 and 3 are the viewBox width and height; they become the viewport that later
            // relative lengths resolve against.
            lengthResolver.setViewportWidth(
                    lengthResolver.resolveLength(width, "viewBox", element));
            lengthResolver.setViewportHeight(
                    lengthResolver.resolveLength(height, "viewBox", element));

            Matrix2 viewTransform = new Matrix2();
            RectF viewBoxRect = ((Svg) element).getViewBox();

            // Translate the shape so its top-left corner is at the origin
            // and scale it to match the size calculated from width and height attributes
            SizeF2 scaledViewSize = new SizeF2((float) MathExtensions.ceiling((double) svgSize.getWidth()),
                    (float) MathExtensions.ceiling((double) svgSize.getHeight()));
            // Element bounds are resolved against the rendered size svgSize, not against the
            // field's view size.
            RectangleF2 scaledBounds = ((Svg) element).getBounds(lengthResolver, svgSize.copy()).copy();
            // This local shadows the viewSize field for the rest of the block. The rounded-up
            // svgSize, for example 99.2 by 50.1 becoming 100 by 51, is used only when the element
            // reports no viewBox rectangle.
            SizeF2 viewSize = (viewBoxRect != null
                    ? viewBoxRect.transform(lengthResolver).getSize()
                    : scaledViewSize).copy();

            // fitViewBox places the viewBox size inside the element's bounds according to
            // preserveAspectRatio, giving the rectangle the content should fill.
            RectangleF2 targetRect = SvgElementProcessor.fitViewBox(((Svg) element).getPreserveAspectRatio(),
                    new RectangleF2(PointF2.EMPTY.copy(), viewSize.copy()),
                    scaledBounds.copy()).copy();

            // The steps run translate, scale, translate, each with order 1. Read as successive
            // appends, a viewBox point p maps to (p minus the viewBox origin) times the
            // target-to-viewBox size ratio, plus the target origin. With viewBox 10 10 100 50 and
            // a target of 0 0 200 100, the point (60, 35) maps to (100, 50).
            if (viewBoxRect != null) {
                viewTransform.translateWithOrder(-viewBoxRect.transform(lengthResolver).getX(),
                        -viewBoxRect.transform(lengthResolver).getY(),
                        1);
            }

            viewTransform.scaleWithOrder(targetRect.getWidth() / viewSize.getWidth(),
                    targetRect.getHeight() /
                            viewSize.getHeight(),
                    1);
            viewTransform.translateWithOrder(targetRect.getX(), targetRect.getY(), 1);

            // The mapping is added onto the base scale, so both apply to every element converted
            // afterwards.
            transform.appendWithOrder(viewTransform, 1);
        }
    }

    /**
     * Creates a 1 by 1 auto shape for one run of text at the layout's current position, turns it
     * to the element's rotation, then fills it through fillTextShape.
     */
    final AutoShape addTextShape(AutoShapeTextLayout layout, SvgElement element,
                                 String text, FontProperties font, TextMeasurer2 measurer) {

        Matrix2[] refTransform = new Matrix2[] { null };
        // Called here for the combined matrix it places in refTransform.
        buildPath(element, refTransform);
        Matrix2 transform = refTransform[0];
        // Rotation in degrees comes from entries 0 and 2. With entry 0 at 0.866 and entry 2 at
        // -0.5, atan2 gives -30 degrees, and the sign flip gives 30.
        float rotation = -(float) (MathExtensions.atan2(transform.getElements()[2], transform.getElements()[0]) * 180.0 / Math.PI);

        // The point is raised by the measured ascent before it is transformed. measurer must be a
        // TextLine, or the cast throws ClassCastException.
        PointF2[] locations = new PointF2[] { new PointF2(layout.getLeft(), layout.getTop() -
                ((TextLine) measurer).getMetrics().getAscent()) };
        transform.transformFloatPoints(locations);

        // Created at 1 by 1; fillTextShape reads the size before and after adding text to recentre
        // rotated shapes.
        IAutoShape autoShape = groupShape.getShapes().addAutoShape(5, this.bounds.getX() + locations[0].getX(),
                this.bounds.getY() + locations[0].getY(), 1, 1);
        autoShape.setX(autoShape.getX() - (float) autoShape.getTextFrame().getTextFrameFormat().getEffective().getMarginLeft()); // align
        // with the left border
        autoShape.setY(autoShape.getY()
                - (float) autoShape.getTextFrame().getTextFrameFormat().getEffective().getMarginTop()); // align
        // with the top border
        ((AutoShape) autoShape).y1();
        autoShape.setRotation(rotation);
        autoShape.getTextFrame().getTextFrameFormat().setAnchoringType((byte) 0);
        autoShape.getTextFrame().getTextFrameFormat().setAutofitType((byte) 2);
        autoShape.getTextFrame().getTextFrameFormat().setWrapText((byte) 0);
        autoShape.getTextFrame().getParagraphs().get_Item(0).getParagraphFormat().setAlignment(0);
        // Existing portions of the first paragraph are cleared, so the portion fillTextShape adds
        // is the only one.
        autoShape.getTextFrame().getParagraphs().get_Item(0).getPortions().clear();

        fillTextShape(autoShape, layout, element, text, font, measurer);
        return (AutoShape) autoShape;
    }

    /**
     * Adds one portion with the element's font, size and colours, scales the font by the element's
     * matrix, and shifts a rotated shape so its growth stays centred.
     */
    final void fillTextShape(IAutoShape autoShape, AutoShapeTextLayout layout, SvgElement element,
                             String text, FontProperties font, TextMeasurer2 measurer) {
        Matrix2[] refTransform = new Matrix2[] { null };
        buildPath(element, refTransform);
        Matrix2 transform = refTransform[0];
        Portion currentText = new Portion();

        IPortionFormat portionFormat = currentText.getPortionFormat();
        portionFormat.setLatinFont(new FontData(font.fontFamily));
        // angle keeps the raw atan2 result in radians, the negative of rotation, and is reused
        // below for the cos and sin shift.
        double angle = MathExtensions.atan2(transform.getElements()[2], transform.getElements()[0]);
        float rotation = -(float) (angle * 180.0 / Math.PI);
        float fontValue = font.fontSize;

        // The font scale defaults to the X scale. When the element has its own transform, a pure
        // rotation by the same angle is built and entry 1 of the real matrix is divided by its
        // entry 1. With rotation 30 that entry is sin 30° = 0.5, so a real entry of 1.0 gives
        // scale 2.0. A rounded zero entry keeps the default and avoids dividing by zero.
        float scale = transform.getElements()[0];
        if (element.getTransform() != null) {
            Matrix2 beforeTransform = new Matrix2();
            beforeTransform.rotate(rotation);
            if (MathExtensions.roundToDigits(beforeTransform.getElements()[1], 2) != 0.0)
                scale = (float) MathExtensions.roundToDigits(transform.getElements()[1] / beforeTransform.getElements()[1], 2);
        }
        // For example, a 12-point font at scale 2.0 becomes 24.
        portionFormat.setFontHeight(fontValue * scale);
        applyTextStyle((PortionFormat) portionFormat, element, font, transform.getElements()[0]);

        currentText.setText(text);
        // Size is read before and after adding the portion; the difference is the growth caused by
        // the new text.
        float sumw = autoShape.getWidth();
        float sumh = autoShape.getHeight();

        autoShape.getTextFrame().getParagraphs().get_Item(0).getPortions().add(currentText);
        // Unrotated shapes stay where addTextShape put them. Rotated ones move by half the growth
        // along the rotated axes. With width growth 40, height growth 20 and an angle of -30
        // degrees, X rises by 20 × 0.866 ≈ 17.3, and Y rises by 10 × 0.5 = 5.
        if (rotation != 0) {
            float currentSumw = autoShape.getWidth();
            float currentSumh = autoShape.getHeight();
            float inc_w = (currentSumw - sumw) / 2;
            float inc_h = (currentSumh - sumh) / 2;
            autoShape.setX(autoShape.getX() + inc_w * (float) MathExtensions.cos(angle));
            autoShape.setY(autoShape.getY() - inc_h * (float) MathExtensions.sin(angle));
        }
    }

    /**
     * Copies stroke, fill and font flags onto a portion. The fill is applied with no shape, so
     * pattern fills and the default colour are never used for text.
     */
    private void applyTextStyle(PortionFormat portionFormat, SvgElement getElement,
                                FontProperties font, float scale) {
        portionFormat.getLineFormat().setWidth(getStrokeWidth(getElement, scale));
        applyStrokeFill(portionFormat.getLineFormat().getFillFormat(), getElement);
        applyFill(portionFormat.getFillFormat(), null, getElement);

        // Only a style exactly equal to 1, 2, 4 or 8 sets a flag here; a combined value such as 3
        // matches no case. The underline and lineThrough fields below are applied on their own, so
        // either source can turn those on.
        switch (font.getStyle()) {
            case 1:
                portionFormat.setFontBold((byte) 1);
                break;
            case 2:
                portionFormat.setFontItalic((byte) 1);
                break;
            case 4:
                portionFormat.setFontUnderline((byte) 2);
                break;
            case 8:
                portionFormat.setStrikethroughType((byte) 1);
                break;
        }
        if (font.underline)
            portionFormat.setFontUnderline((byte) 2);
        if (font.lineThrough)
            portionFormat.setStrikethroughType((byte) 1);
        portionFormat.setSpacing(font.spacing);
    }

    /**
     * Returns the resolved stroke-width times the stroke scale, for example 2 at scale 0.5 gives
     * 1.0. With no stroke-width found it returns NaN, and callers pass that straight to the line
     * format.
     */
    private double getStrokeWidth(SvgElement element, float scale) {
        String[] strings = new String[] { null };
        if (tryGetStyleProperty(element.attributes, "stroke-width", strings)) {
            String value = strings[0];
            double result = lengthResolver.resolveLength(value, "", element);
            // This value is needed to change the border thickness depending on the transformation
            return (result * getStrokeScale(element, scale));
        }

        return Double.NaN;
    }

    /**
     * vector-effect non-scaling-stroke forces a scale of 1; any other value, or none, keeps the
     * given scale.
     */
    private float getStrokeScale(SvgElement element, float scale) {
        String[] strings = new String[] { null };
        if (tryGetStyleProperty(element.attributes, "vector-effect", strings)) {
            String value = strings[0];
            if ("non-scaling-stroke".equals(value)) {
                // don't apply transform
                scale = 1;
            }
        }
        return scale;
    }

    /**
     * Maps stroke-linecap, stroke-linejoin and stroke-miterlimit onto the line. Only with extended
     * styles on does it then map marker-end and marker-start onto arrowheads. Absent properties
     * leave the line's current settings.
     */
    private void applyLineStyle(ILineFormat line, SvgElement element, float scale) {
        String[] strings = new String[] { null };
        if (tryGetStyleProperty(element.attributes, "stroke-linecap", strings)) {
            String value = strings[0];
            // butt | round | square
            switch (KEYWORDS.indexOf(value)) {
                case 11: { // square
                    line.setCapStyle((byte) 1);
                    break;
                }
                case 12: { // round
                    line.setCapStyle((byte) 0);
                    break;
                }
                default: {
                    line.setCapStyle((byte) 2);
                    break;
                }
            }
        }

        strings[0] = null;
        if (tryGetStyleProperty(element.attributes, "stroke-linejoin", strings)) {
            String value = strings[0];
            // miter | round | bevel | inherit
            switch (KEYWORDS.indexOf(value)) {
                case 12: { // round
                    line.setJoinStyle((byte) 0);
                    break;
                }
                case 13: { // bevel
                    line.setJoinStyle((byte) 1);
                    break;
                }
                default: {
                    line.setJoinStyle((byte) 2);
                    break;
                }
            }
        }

        strings[0] = null;
        if (tryGetStyleProperty(element.attributes, "stroke-miterlimit", strings)) {
            String value = strings[0];
            // The miter limit is scaled like the stroke width. The join is forced to the default
            // only when it still reads -1 and the limit is at least the line width.
            line.setMiterLimit(
                    lengthResolver.resolveLength(value, "", element) *
                            getStrokeScale(element, scale));
            if (line.getMiterLimit() >= line.getWidth() && line.getJoinStyle() == -1) {
                line.setJoinStyle((byte) 2);
            }
        }

        if (!isExtendedStylesEnabled()) {
            return;
        }

        // The width of arrowhead for both sides.
        byte receivedEndArrowheadStyle, receivedBeginArrowheadStyle;

        // Sizes start at 0 and are overwritten by getArrowheadType, which first sets both to -1.
        byte endArrowheadWidth = 0;
        byte endArrowheadLength = 0;
        strings[0] = null;
        if (tryGetStyleProperty(element.attributes, "marker-end", strings)
                && StringExtensions.startsWith(strings[0], "url")) {
            String id = strings[0];
            // A reference that is not a marker leaves the end arrowhead untouched.
            MarkerElement marker = TypeHelper.asType(styleRegistry.resolve(id),
                    MarkerElement.class);
            if (marker != null) {
                byte[] arrowheadWidth = new byte[] { endArrowheadWidth };
                byte[] arrowheadLength = new byte[] { endArrowheadLength };
                receivedEndArrowheadStyle = getArrowheadType(marker, arrowheadWidth,
                        arrowheadLength);
                endArrowheadWidth = arrowheadWidth[0];
                endArrowheadLength = arrowheadLength[0];
                line.setEndArrowheadStyle(receivedEndArrowheadStyle);
                line.setEndArrowheadWidth(endArrowheadWidth);
                line.setEndArrowheadLength(endArrowheadLength);
            }
        }

        // Begin sizes are seeded from the end values, though getArrowheadType resets them to -1
        // before reading anything.
        byte beginArrowheadWidth = endArrowheadWidth;
        byte beginArrowheadLength = endArrowheadLength;
        strings[0] = null;
        if (tryGetStyleProperty(element.attributes, "marker-start", strings)
                && StringExtensions.startsWith(strings[0], "url")) {
            String id = strings[0];
            MarkerElement marker = TypeHelper.asType(styleRegistry.resolve(id),
                    MarkerElement.class);
            if (marker != null) {
                byte[] arrowheadWidth = new byte[] { beginArrowheadWidth };
                byte[] arrowheadLength = new byte[] { beginArrowheadLength };
                receivedBeginArrowheadStyle = getArrowheadType(marker, arrowheadWidth,
                        arrowheadLength);
                beginArrowheadWidth = arrowheadWidth[0];
                beginArrowheadLength = arrowheadLength[0];
                line.setBeginArrowheadStyle(receivedBeginArrowheadStyle);
                line.setBeginArrowheadWidth(beginArrowheadWidth);
                line.setBeginArrowheadLength(beginArrowheadLength);
            }
        }
    }

    /**
     * Classifies a marker by its first non-text child, returning a style code and passing width
     * and length codes back through the arrays. Both sizes start at -1 and stay there, as does the
     * -1 return, when the marker has no usable child. A child without a path keeps type 1 or 4
     * with sizes -1.
     */
    private byte getArrowheadType(SvgElement marker, byte[] arrowheadWidth, byte[] arrowheadLength) {
        arrowheadWidth[0] = -1;
        arrowheadLength[0] = -1;
        if (marker.getChildren().getCount() == 0) {
            return -1;
        }

        SvgElement reference = null;
        Iterator iterator = marker.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                // Children are iterated as key-value pairs whose values are the elements.
                KeyValuePair child = (KeyValuePair) iterator.next();
                if ("rawText".equals(((SvgElement) child.getValue()).tagName)) {
                    continue;
                }
                reference = (SvgElement) child.getValue();
                break;
            }
        } finally {
            if (TypeHelper.implementsType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        if (reference == null) {
            return -1;
        }

        // The default code is 1; ellipses and circles get 4, and the path checks below may replace
        // either.
        byte type = 1;
        if ("ellipse".equals(reference.tagName)
                || "circle".equals(reference.tagName)) {
            type = 4;
        }

        Matrix2[] refTransform = new Matrix2[] { null };
        GraphicsPath2 path = buildPath(reference, refTransform);
        Matrix2 transform = refTransform[0];
        if (path != null) {
            int span = path.getPointCount();
            // A four-point path whose last type byte is not 0x81 gets 5. A five-point path gets 2
            // when its third point equals PointF2.EMPTY and 3 otherwise. Other counts keep the
            // code chosen above.
            if (span == 4) {
                // The last segment
                byte last = path.getPathTypes()[span - 1];
                // 0x81 - closing line.
                if ((last & 0xFF) != 129) {
                    type = 5;
                }
            } else if (span == 5) {
                if (PointF2.areEqual(path.getPoints()[2], PointF2.EMPTY)) {
                    type = 2;
                } else {
                    type = 3;
                }
            }

            RectangleF2 bounds = path.getBounds(transform).copy();
            if (!bounds.isEmpty()) {
                // Sizes come from 10 divided by the transformed bounds: below 2.99 gives code 0,
                // below 3.99 gives 1, and anything else gives 2. A width of 5 gives 2.0 and code
                // 0, 3 gives 3.33 and code 1, and 2 gives 5.0 and code 2, so larger markers get
                // smaller codes.
                float width = 10.0f / bounds.getWidth();
                float height = 10.0f / bounds.getHeight();
                float SCALE = 3.99f;
                if (width < SCALE - 1) {
                    arrowheadWidth[0] = 0; // small
                } else if (width < SCALE) {
                    arrowheadWidth[0] = 1;// medium
                } else {
                    arrowheadWidth[0] = 2;// large
                }

                if (height < SCALE - 1) {
                    arrowheadLength[0] = 0; // small
                } else if (height < SCALE) {
                    arrowheadLength[0] = 1;// medium
                } else {
                    arrowheadLength[0] = 2;// large
                }
            } else {
                arrowheadWidth[0] = 1;// medium
                arrowheadLength[0] = 1;// medium
            }

        }

        return type;
    }

    /**
     * Sets a solid line colour from stroke. A colour value is parsed directly. A url reference is
     * followed through hrefs and, if it ends on a gradient, takes that gradient's first stop
     * colour. A stroke of none, a missing stroke, or a reference to anything else leaves the line
     * fill as it was.
     */
    private void applyStrokeFill(ILineFillFormat fillFormat, SvgElement element) {
        String[] strings = new String[] { null };
        if (tryGetStyleProperty(element.attributes, "stroke", strings)) {
            String stroke = strings[0];
            if (!"none".equals(stroke)) {
                if (!StringExtensions.startsWith(stroke, "url")) {
                    fillFormat.setFillType((byte) 1);
                    ((ColorFormat) fillFormat.getSolidFillColor()).l0(SvgColor.parse(stroke).getColor()
                            .copy());
                } else {
                    SvgElement reference = resolveHrefChain(stroke);
                    if (TypeHelper.isInstance(reference, GradientElement.class)) {
                        fillFormat.setFillType((byte) 1);
                        GradientElement gradient = (GradientElement) reference;
                        // Precondition: the gradient has at least one stop.
                        GradientStopElement gradientStopElement = (GradientStopElement) gradient.getStops()
                                .get_Item(0);
                        ((ColorFormat) fillFormat.getSolidFillColor()).l0(gradientStopElement
                                .getStopColor().getColor().copy());
                    }
                }
            }
        }
    }

    /**
     * Applies the fill in one of three ways: a plain colour, a gradient through applyGradientFill,
     * or, for a pattern when a shape is given, a rendered bitmap as a picture fill sized to the
     * shape's frame. When no fill property exists at all, a given shape gets the default colour
     * and a null shape is left alone.
     */
    private void applyFill(IFillFormat fillFormat, IShape autoShape, SvgElement element) {
        String[] strings = new String[] { null };
        if (tryGetStyleProperty(element.attributes, "fill", strings)) {
            String fill = strings[0];
            if (!"none".equals(fill)) {
                if (!StringExtensions.startsWith(fill, "url")) {
                    fillFormat.setFillType((byte) 1);
                    ((ColorFormat) fillFormat.getSolidFillColor()).l0(
                            SvgColor.parse(fill).getColor()
                                    .copy());
                } else {
                    SvgElement reference = resolveHrefChain(fill);
                    if (TypeHelper.isInstance(reference, GradientElement.class)) {
                        applyGradientFill(fillFormat, (GradientElement) reference,
                                ((SvgStyle) element).getFillOpacity());
                    } else if (TypeHelper.isInstance(reference, PatternElement.class)
                            && autoShape != null) {
                        PatternElement pattern = (PatternElement) reference;
                        // The pattern is rendered at the shape frame's size; a null result, such
                        // as a tile under 0.001 across, leaves the fill untouched.
                        RasterImage2 rasterImage = createPatternImage(pattern,
                                ((ShapeFrame) autoShape.getFrame()).l0().copy());
                        if (rasterImage != null) {
                            IPPImage image = ((ImageCollection) autoShape.getPresentation().getImages())
                                    .l0(rasterImage);
                            fillFormat.setFillType((byte) 4);
                            fillFormat.getPictureFillFormat().getPicture().setImage(image);
                            fillFormat.getPictureFillFormat().setPictureFillMode(1);
                        }
                    }
                }
            }

            strings[0] = null;
            // fill-opacity is read only when a fill property exists, and it is parsed with the
            // invariant culture, so a decimal point is expected whatever the system locale.
            if (tryGetStyleProperty(element.attributes, "fill-opacity", strings)) {
                String value = strings[0];
                fillFormat.getSolidFillColor().getColorTransform().add(5,
                        (float) DoubleUtils.parse(value, CultureInfo2.getInvariantCulture()));
            }
        } else if (autoShape != null) {
            autoShape.getFillFormat().setFillType((byte) 1);
            ((ColorFormat) autoShape.getFillFormat().getSolidFillColor())
                    .l0(ColorValue.getDefaultColor().copy());
        }
    }

    /**
     * Resolves id, then follows xlink:href links until one has no link, fails to resolve, or
     * repeats. The identity set stops cycles: for a pointing to b and b back to a, the walk
     * records a and b, fails to add a again, and returns a. A null first lookup returns null.
     */
    private SvgElement resolveHrefChain(String id) {
        SvgElement reference = styleRegistry.resolve(id);
        Set<SvgElement> visited = Collections.newSetFromMap(new IdentityHashMap<SvgElement, Boolean>());
        while (reference != null && reference.attributes.contains("xlink:href") && visited.add(reference)) {
            SvgElement next = styleRegistry.resolve(reference.attributes.get("xlink:href"));
            if (next == null) {
                break;
            }
            reference = next;
        }
        return reference;
    }

    /**
     * Linear gradients become real gradient fills only with extended styles enabled. Every other
     * case, radial gradients included, becomes a solid fill in the first stop's colour, which
     * requires at least one stop.
     */
    private void applyGradientFill(IFillFormat fillFormat, GradientElement gradient, float opacity) {

        LinearGradient linear = TypeHelper.asType(gradient,
                LinearGradient.class);
        if (linear != null && isExtendedStylesEnabled()) {
            fillFormat.setFillType((byte) 2);
            fillFormat.getGradientFormat().setGradientShape((byte) 0);

            Iterator iterator = linear.getStops().iterator();
            try {
                while (iterator.hasNext()) {
                    GradientStopElement stop = (GradientStopElement) iterator.next();
                    float offset = stop.getOffset();
                    // Alpha is fill opacity times stop opacity scaled to 0 to 255, for example 0.5
                    // × 0.8 × 255 = 102.
                    ColorValue colorStyleValue = ColorValue.fromArgb(TypeHelper.toInt(Float.valueOf(opacity *
                            stop.getStopOpacity() * 255.0f), 13),
                            stop.getStopColor().getColor().copy());
                    ColorValue color = colorStyleValue.copy();
                    ((GradientStopCollection) fillFormat.getGradientFormat().getGradientStops())
                            .l0(offset, color.copy());
                }
            } finally {
                if (TypeHelper.implementsType(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            // Arguments go in x1, x2, y1, y2 order, not x1, y1, x2, y2.
            fillFormat.getGradientFormat().setLinearGradientAngle(LinearGradient.calculateAngle(
                    linear.getX1().getValue(),
                    linear.getX2().getValue(),
                    linear.getY1().getValue(),
                    linear.getY2().getValue()));
        } else {
            fillFormat.setFillType((byte) 1);
            GradientStopElement firstStop = (GradientStopElement) gradient.getStops()
                    .get_Item(0);
            ((ColorFormat) fillFormat.getSolidFillColor())
                    .l0(firstStop.getStopColor().getColor().copy());
        }
    }

    /**
     * Renders a pattern's content into a tile bitmap, then draws that tile into a bitmap the size
     * of bounds and returns it, so the image matches the shape frame. It returns null when the
     * tile is under 0.001 in either dimension.
     */
    private RasterImage2 createPatternImage(PatternElement pattern, RectangleF2 bounds) {
        pattern.resolveHref(styleRegistry);

        boolean useUserSpace = pattern.getPatternUnits() == 1;
        // userSpaceUnits is switched to match patternUnits only while the tile is measured, then
        // put back, so later length lookups see the old mode.
        int oldValue = lengthResolver.userSpaceUnits;
        lengthResolver.userSpaceUnits = useUserSpace ? 1 : 0;
        float width = lengthResolver.convertLength(pattern.getWidth(), "width", pattern, bounds.getSize()
                .copy());
        float height = lengthResolver.convertLength(pattern.getHeight(), "height", pattern,
                bounds.getSize().copy());
        lengthResolver.userSpaceUnits = oldValue;

        // A tile with either side under 0.001 is rejected, as it has no area to draw.
        if (MathExtensions.abs(width) < 0.001 || MathExtensions.abs(height) < 0.001) {
            return null;
        }

        RectF viewBoxRect = pattern.getViewBox();
        boolean hasViewBox = viewBoxRect != null;
        // Without a viewBox, the shape bounds stand in as the viewBox bounds.
        RectangleF2 viewBoxBounds = (hasViewBox ? viewBoxRect.transform(lengthResolver) : bounds).copy();

        Matrix2 matrix = new Matrix2();
        try {
            boolean contentFits = pattern.getPatternContentUnits() == 1;
            // There are three mappings. A viewBox is scaled onto the tile and its origin moved to
            // zero. Content units of 1 scale by the shape's size. Otherwise content is scaled by
            // bounds over tile size and the tile grows by 4/3, so a 30 by 15 tile becomes 40 by
            // 20.
            if (hasViewBox) {
                matrix.scale(width / viewBoxBounds.getWidth(),
                        height / viewBoxBounds.getHeight());
                matrix.translate(-viewBoxBounds.getX(), -viewBoxBounds.getY());
            } else if (contentFits) {
                matrix.scale(bounds.getWidth(),
                        bounds.getHeight());
            } else {
                matrix.scale(viewBoxBounds.getWidth() / width,
                        viewBoxBounds.getHeight() / height);
                width *= 4.0f / 3.0f;
                height *= 4.0f / 3.0f;
            }

            // Sizes are rounded half to even before conversion, so 2.5 becomes 2 and 3.5 becomes
            // 4.
            Bitmap2 bitmap = new Bitmap2(new Size2(TypeHelper.toInt(Double.valueOf(MathExtensions.roundToEven(width)), 14),
                    TypeHelper.toInt(Double.valueOf(MathExtensions.roundToEven(height)), 14)));

            Renderer transcriptionRenderer = Renderer.create(bitmap);
            try {
                transcriptionRenderer.setTransform(matrix);
                transcriptionRenderer.setSmoothingMode(2);
                transcriptionRenderer.setInterpolationMode(2);
                if (hasViewBox) {
                    // With a viewBox, drawing is clipped to the viewBox area.
                    transcriptionRenderer.setClip(new ClipBounds(viewBoxBounds.copy()));
                }
                ElementRenderer.render(new SvgRenderer(transcriptionRenderer, null, styleRegistry,
                        lengthResolver, styleSheetHolder, transformParser, resourceResolver),
                        pattern, bounds.getSize().copy());
            } finally {
                if (transcriptionRenderer != null) {
                    transcriptionRenderer.dispose();
                }
            }

            // The tile is wrapped as a canvas and drawn into a rectangle the full size of bounds
            // on the target bitmap.
            Canvas canvas = new Canvas(bitmap);
            Bitmap2 target = new Bitmap2(
                    new Size2(TypeHelper.toInt(Double.valueOf(MathExtensions.roundToEven(bounds.getWidth())), 14),
                            TypeHelper.toInt(Double.valueOf(MathExtensions.roundToEven(bounds.getHeight())), 14)));
            Renderer imageRenderer = Renderer.create(target);
            try {
                imageRenderer.drawImage(canvas, new RectangleF2(new PointF2(), bounds.getSize().copy()));
            } finally {
                if (imageRenderer != null) {
                    imageRenderer.dispose();
                }
            }

            return target.getWrapped();
        } finally {
            // Each renderer and the matrix are disposed in finally blocks, also when rendering
            // throws.
            if (matrix != null) {
                matrix.dispose();
            }
        }
    }

    /**
     * Finds a style property in up to three places: a direct attribute, then the inline style
     * attribute, then, only when there is no style attribute, the declarations under "." plus the
     * class value. An inline style that lacks the property ends the search without consulting the
     * class. For class hot whose declaration holds stroke-width:2, looking up stroke-width sets
     * value[0] to 2 and returns true.
     */
    private boolean tryGetStyleProperty(AttributeMap attributes, String name, String[] value) {
        if (attributes.tryGetAny(name, value)) {
            return true;
        }

        // Cleared so a false return never leaves a value behind from the attribute lookup.
        value[0] = null;
        String[] styleValue = new String[] { null };
        // Try get stand alone style attribute
        boolean hasStyle = attributes.tryGetAny("style", styleValue);
        String styles = styleValue[0];
        if (!hasStyle) {
            String[] classes = new String[] { null };
            // Fall back to the declarations of the element's class
            boolean hasClass = attributes.tryGetAny("class", classes);
            String className = classes[0];
            if (hasClass) {
                styleValue[0] = styles;
                // The whole class attribute becomes one key, so class "a b" is looked up as ".a
                // b".
                declarations.getDeclarations().tryGetValue(StringExtensions.concat(
                        new String[] { ".", className }), styleValue);
                styles = styleValue[0];
            }
        }

        // Look the property up in the style declarations
        if (!StringExtensions.isNullOrEmpty(styles)) {
            // A style string that fails to parse counts as not found instead of throwing.
            try {
                for (StringPair2 pair : StyleParser.parseSingleStyle(styles)
                        .getItems()) {
                    if (StringExtensions.areEqual(pair.getFirst(), name)) {
                        value[0] = pair.getSecond();
                        return true;
                    }
                }
                return false;
            } catch (RuntimeException ex) {
                return false;
            }
        }

        return false;
    }
}
