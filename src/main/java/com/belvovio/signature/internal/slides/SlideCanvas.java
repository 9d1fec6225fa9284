/*
 * Renders slide drawing calls into an SVG element tree and serializes it as an SVG document.
 * Drawing methods append elements to the top of elementStack, whose bottom group collects all
 * content; groups for the base transform, mouse-over links and shapes with event handlers or
 * tables are pushed and popped around that content. Text is held as runs in pendingRun and spans
 * in pendingElements, and closeState turns them into one text element, so writeSvg calls
 * closeState before it builds the root svg, the defs from the shared SvgResourceBuilder and the
 * scaled root group. Gradients, images, markers and patterns are registered with that builder and
 * referenced by url or href ids.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.GuidValue;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.Predicate;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNamespaceWriterBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.FormatIdentifiers;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.MemoryBlock;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.MemoryBlockArray;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.RasterImage2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2d.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueHolder;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.TransformMatrix;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ImagePart;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.c.a.s.internal.picture.PictureCropInfo;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.svg2.Anchor;
import com.belvovio.signature.internal.svg2.Defs;
import com.belvovio.signature.internal.svg2.Group2;
import com.belvovio.signature.internal.svg2.Svg;
import com.belvovio.signature.internal.svg2.Use;
import com.belvovio.signature.internal.c.a.s.internal.clippath.ClipPathElement;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.svgstyle.SvgXmlWriter;
import com.belvovio.signature.internal.drawing11.PathData;
import com.belvovio.signature.internal.c.a.s.internal.shapes.RectShape;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.RawTextNode;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.SvgTextStyle;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.TextNode;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.TspanNode;
import com.belvovio.signature.internal.c.a.s.internal.svg2.AspectRatio2;
import com.belvovio.signature.internal.c.a.s.internal.svg2.BoundsList;
import com.belvovio.signature.internal.c.a.s.internal.svg2.RectF;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgColor;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgLength;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.util.MatrixConverter;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PathWriter;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.RasterImageHelper;

import java.util.Iterator;

final class SlideCanvas extends PageFrame
{
	/**
	 * Maps clip rectangles already emitted to their clipPath ids, so setClip writes one definition
	 * per distinct rectangle; initialize seeds the empty rectangle with NoClip.
	 */
	private Dictionary<RectangleF2, String> clipIds = new Dictionary<RectangleF2, String>();

	/**
	 * Id that applyClipPath writes into clip-path; the value NoClip makes it skip the attribute.
	 */
	private String currentClipId;

	/**
	 * Divisor between drawing coordinates and the svg width, height, viewBox and root scale;
	 * replaced by the constructor's scale argument.
	 */
	private float canvasScale = 576.0F;

	/**
	 * Derived in initialize as canvasScale / sqrt(width * height) and used to scale line widths
	 * and arrow shifts. With scale 576 and a 960 by 540 page, sqrt(518400) = 720, so unitScale =
	 * 0.8.
	 */
	private float unitScale;

	private SVGOptions options;

	/**
	 * Shared registry for defs content (images, gradients, patterns, markers, fonts and ids);
	 * writeSvg asks it for the defs element.
	 */
	private SvgResourceBuilder builder;

	/**
	 * SVG form of the base transform, rebuilt by setBaseTransform and written on the group that
	 * ensureRootTransform pushes.
	 */
	private SvgTransform rootTransform;

	/**
	 * True while that transform group sits on elementStack; popTransform pops it and clears the
	 * flag.
	 */
	private boolean transformPushed;

	/**
	 * True between beginStyle and closeState, while spans are collected for one text element.
	 */
	private boolean stylePending;

	/**
	 * Set by drawText when the font name carries style words; addTextRun then emits each run and
	 * closes the text element at once.
	 */
	private boolean inlineText;

	/**
	 * Reported by isContentStarted; set by beginContent and cleared by reset.
	 */
	private boolean contentStarted;

	/**
	 * When true, the next beginContent opens groups for the shapes listed in shapeEntries;
	 * endShape pops groups only while it is false.
	 */
	private boolean shapesPending;

	/**
	 * Link whose anchor is on linkStack; while set, buffered runs are emitted immediately and span
	 * fills are written explicitly.
	 */
	private IHyperlink activeLink;

	/**
	 * Mouse-over link whose anchor was pushed onto elementStack; endMouseOverHyperlink pops that
	 * anchor.
	 */
	private IHyperlink activeMouseOverLink;

	/**
	 * Counter shared by nextTextId and addTextBlock for tp_ ids.
	 */
	private int textCounter;

	/**
	 * Counter for the sp_ base ids of gradients split into triangles.
	 */
	private int gradientCounter;

	/**
	 * Caches gradientKey to the clip id of an already drawn triangle fan, so an equal gradient
	 * reuses it instead of drawing again.
	 */
	private Dictionary<String, String> gradientIds = new Dictionary<String, String>();

	/**
	 * clipPath elements by id, so later shapes with the same split gradient join the existing
	 * element.
	 */
	private Dictionary<String, SvgStyle> clipPaths = new Dictionary<String, SvgStyle>();

	/**
	 * Anchors of open hyperlinks; addElement puts text elements into the top anchor instead of
	 * pendingElements.
	 */
	private Stack<Anchor> linkStack = new Stack<Anchor>();

	/**
	 * Open containers; appendToCurrent adds to the top. The bottom group is created by initialize
	 * and reset and unwrapped by createRootGroup.
	 */
	private Stack<SvgStyle> elementStack = new Stack<SvgStyle>();

	/**
	 * Children of the text element being built; closeState passes them to addTextElements and
	 * clears the list.
	 */
	private List<SvgStyle> pendingElements = new List<SvgStyle>();

	/**
	 * Span ids queued by addTSpan; addElement and emitTextRun take ids from the head, and
	 * emitTextRun drops the head after each run.
	 */
	private List<SvgTSpan> pendingTSpans = new List<SvgTSpan>();

	/**
	 * Position written on the text element; set at a line start or when empty, cleared by
	 * closeState.
	 */
	private Nullable<PointF2> anchorPoint = new Nullable<PointF2>();

	/**
	 * Style of the open text element; applySpanStyle writes only attributes that differ from it.
	 * Null outside beginStyle to closeState.
	 */
	private PortionStyle currentStyle;

	/**
	 * Text run held back so the next run can be merged into it; flushText, closeState,
	 * beginHyperlink and vectorized drawing emit it.
	 */
	private ShapeStyleSnapshot pendingRun;

	/**
	 * End of the last emitted segment; requiresNewRun compares the next run's origin with it.
	 * beginStyle resets it to empty, which disables that comparison.
	 */
	private PointF2 textPosition = PointF2.EMPTY.copy();

	/**
	 * One-entry cache of the fonts resolver mode, keyed by cachedFontName, used by isVectorized.
	 */
	private int cachedFontMode;

	private String cachedFontName;

	int pageIndex;

	/**
	 * When above -1, createRootElement writes the id Slide followed by this number.
	 */
	int slideNumber;

	private boolean rawText = false;

	boolean closed;

	/**
	 * Switches the display mode of the root svg and the root group in createRootElement and
	 * createRootGroup.
	 */
	boolean fullFrame;

	/**
	 * When true, createRootElement omits the width and height attributes.
	 */
	private boolean background = false;

	/**
	 * Dash pattern per dash style code, in units of stroke width; addFillStyle multiplies each
	 * entry by the width.
	 */
	private static final Dictionary<Byte, float[]> DASH_PATTERNS;

	/**
	 * Shapes opened by beginShape, in call order, with their styles; endShape removes an entry and
	 * everything after it.
	 */
	private final List<KeyValuePair<Shape, SvgShape>> shapeEntries = new List<KeyValuePair<Shape, SvgShape>>();

	// SVG event attribute names, indexed by the keys of a shape's event handlers
	private static final NameTable ATTRIBUTE_NAMES = new NameTable(new String[] { "onfocusin",
			"onfocusout", "onactivate", "onclick", "onmousedown", "onmouseup", "onmouseover", "onmousemove",
			"onmouseout", "onload", "onunload", "onabort", "onerror", "onresize", "onscroll", "onzoom", "onbegin",
			"onend", "onrepeat" });

	/**
	 * Lower-case words that parseFontStyle recognizes in font names: style codes here, weights and
	 * stretch codes in the tables below.
	 */
	private static final Dictionary<String, Integer> FONT_STYLES = new Dictionary<String, Integer>();

	private static final Dictionary<String, Integer> FONT_WEIGHTS;

	private static final Dictionary<String, Integer> FONT_STRETCHES;

	/**
	 * Fills the lookup tables once; parseFontStyle looks up the name one space-separated word at a
	 * time.
	 */
	static
	{
		FONT_STYLES.addItem("regular", Integer.valueOf(0));
		FONT_STYLES.addItem("normal", Integer.valueOf(0));
		FONT_STYLES.addItem("italic", Integer.valueOf(1));
		FONT_STYLES.addItem("oblique", Integer.valueOf(2));
		FONT_WEIGHTS = new Dictionary<String, Integer>();
		FONT_WEIGHTS.addItem("thin", Integer.valueOf(100));
		FONT_WEIGHTS.addItem("extralight", Integer.valueOf(200));
		FONT_WEIGHTS.addItem("semilight", Integer.valueOf(200));
		FONT_WEIGHTS.addItem("light", Integer.valueOf(300));
		FONT_WEIGHTS.addItem("book", Integer.valueOf(300));
		FONT_WEIGHTS.addItem("regular", Integer.valueOf(400));
		FONT_WEIGHTS.addItem("normal", Integer.valueOf(400));
		FONT_WEIGHTS.addItem("medium", Integer.valueOf(500));
		FONT_WEIGHTS.addItem("semibold", Integer.valueOf(600));
		FONT_WEIGHTS.addItem("demibold", Integer.valueOf(600));
		FONT_WEIGHTS.addItem("demi", Integer.valueOf(600));
		FONT_WEIGHTS.addItem("bold", Integer.valueOf(700));
		FONT_WEIGHTS.addItem("black", Integer.valueOf(800));
		FONT_WEIGHTS.addItem("extra bold", Integer.valueOf(800));
		FONT_WEIGHTS.addItem("heavy", Integer.valueOf(800));
		FONT_WEIGHTS.addItem("extra black", Integer.valueOf(900));
		FONT_WEIGHTS.addItem("ultra bold", Integer.valueOf(900));
		FONT_STRETCHES = new Dictionary<String, Integer>();
		FONT_STRETCHES.addItem("cond", Integer.valueOf(2));
		FONT_STRETCHES.addItem("condensed", Integer.valueOf(2));
		DASH_PATTERNS = new Dictionary<Byte, float[]>();
		DASH_PATTERNS.addItem(Byte.valueOf((byte) 8), new float[] { 1.0F, 1.0F });
		DASH_PATTERNS.addItem(Byte.valueOf((byte) 7), new float[] { 3.0F, 1.0F });
		DASH_PATTERNS.addItem(Byte.valueOf((byte) 9), new float[] { 3.0F, 1.0F, 1.0F, 1.0F });
		DASH_PATTERNS.addItem(Byte.valueOf((byte) 10), new float[] { 3.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F });
		DASH_PATTERNS.addItem(Byte.valueOf((byte) 1), new float[] { 1.0F, 3.0F });
		DASH_PATTERNS.addItem(Byte.valueOf((byte) 2), new float[] { 4.0F, 3.0F });
		DASH_PATTERNS.addItem(Byte.valueOf((byte) 4), new float[] { 4.0F, 3.0F, 1.0F, 3.0F });
		DASH_PATTERNS.addItem(Byte.valueOf((byte) 3), new float[] { 8.0F, 3.0F });
		DASH_PATTERNS.addItem(Byte.valueOf((byte) 5), new float[] { 8.0F, 3.0F, 1.0F, 3.0F });
		DASH_PATTERNS.addItem(Byte.valueOf((byte) 6), new float[] { 8.0F, 3.0F, 1.0F, 3.0F, 1.0F, 3.0F });
	}

	/**
	 * Passes the frame to PageFrame, then initialize sets up scaling, options and the element
	 * stack.
	 */
	public SlideCanvas(int x, int y, float width, float height, float scale, SVGOptions options,
			SvgResourceBuilder builder)
	{
		super(x, y, width, height);
		initialize(width, height, scale, options, builder);
	}

	/**
	 * setBaseTransform runs first so rootTransform exists before any beginContent. Null options or
	 * builder are replaced by fresh defaults.
	 */
	private void initialize(float width, float height, float scale, SVGOptions options, SvgResourceBuilder builder)
	{
		setBaseTransform(new Matrix2());
		if (options == null)
		{
			options = new SVGOptions();
		}
		if (builder == null)
			builder = new SvgResourceBuilder(new SvgResourceContext());
		this.builder = builder;
		this.options = options;
		inlineText = false;
		stylePending = false;
		transformPushed = false;
		elementStack = new Stack<SvgStyle>();
		elementStack.push(new Group2());
		canvasScale = scale;
		// The product is taken as a double before the square root; a zero area makes the divisor
		// zero and unitScale infinite.
		unitScale = (float) (canvasScale / MathUtil.sqrt((double) width * height));
		// NoClip is stored under an empty rectangle, so setClip with an empty rectangle resolves
		// to the id that applyClipPath ignores.
		currentClipId = "NoClip";
		clipIds.addItem(new RectangleF2(), currentClipId);
		slideNumber = -1;
	}

	/**
	 * closeState runs first because it emits buffered text into the tree. Defs are built before
	 * the root group so they precede the content, and are left out when empty. An XML declaration
	 * and the SVG 1.1 doctype are written before the tree.
	 */
	public final void writeSvg(Stream2 stream, boolean useSeparateHeader)
	{
		closeState();
		Svg root = createRootElement();
		Defs defs = builder.buildDefs(this);
		if (defs.hasChildren())
			root.appendChild(defs);
		root.appendChild(createRootGroup(useSeparateHeader));
		XmlNamespaceWriterBase xmlWriter = new XmlNamespaceWriterBase(stream, Encoding2.getUtf8());
		xmlWriter.setFormatting(1);
		writeDoctype(xmlWriter);
		SvgXmlWriter.write(root, xmlWriter);
		xmlWriter.flush();
		xmlWriter.close();
	}

	/**
	 * Builds the same tree as the stream overload, but writes no doctype and clears the builder
	 * cache after writing.
	 */
	public final void writeSvg(TextWriter writer, boolean useSeparateHeader)
	{
		closeState();
		XmlNamespaceWriterBase xmlWriter = new XmlNamespaceWriterBase(writer);

		xmlWriter.setFormatting(1);
		Svg root = createRootElement();
		Defs defs = builder.buildDefs(this);
		if (defs.hasChildren())
			root.appendChild(defs);
		root.appendChild(createRootGroup(useSeparateHeader));
		SvgXmlWriter.write(root, xmlWriter);
		xmlWriter.close();
		builder.clearCache();
	}

	/**
	 * Starts a new root group and marks shape groups as pending, so shapes still listed in
	 * shapeEntries are reopened by the next beginContent.
	 */
	public final void reset()
	{
		elementStack.clear();
		elementStack.push(new Group2());
		transformPushed = false;
		contentStarted = false;
		shapesPending = true;
	}

	/**
	 * The viewBox spans the page size times the frame scale, divided by canvasScale and rounded by
	 * roundToInt; e.g. width 57600, scaleX 1 and canvasScale 576 give 100.
	 */
	final Svg createRootElement()
	{
		Svg root = new Svg();
		if (!hasBackground())
		{
			root.setWidth(new SvgLength(getWidth() / canvasScale, 8));
			root.setHeight(new SvgLength(getHeight() / canvasScale, 8));
		}
		root.setClassName("slides-canvas");
		if (fullFrame)
			root.setDisplayMode(0);
		root.setViewBox(new RectF(0.0F, 0.0F, roundToInt(getWidth() * getScaleX() / canvasScale),
				roundToInt(getHeight() * getScaleY() / canvasScale)));
		if (slideNumber > -1)
		{
			root.setId(StringHelper.concat(new String[] { "Slide", Int32Helper.toText(slideNumber) }));
		}
		return root;
	}

	final void writeDoctype(XmlWriterBase xmlWriter)
	{
		xmlWriter.writeStartDocument(true);
		xmlWriter.writeDocType("svg", "-//W3C//DTD SVG 1.1//EN", "http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd", null);
	}

	/**
	 * Empties elementStack down to its bottom group and moves that group's children into a new
	 * group scaled by the frame scale over canvasScale. The stack is empty afterwards, so reset
	 * must run before anything else is appended.
	 */
	final Group2 createRootGroup(boolean useSeparateHeader)
	{
		Group2 group = new Group2();
		group.setRenderingHint(3);
		if (fullFrame)
			group.setDisplayMode(1);
		group.setTransform(StringHelper.format("scale({0}, {1})",
				new Object[] { LongFormatter.toText(getScaleX() / canvasScale),
						LongFormatter.toText(getScaleY() / canvasScale) }));
		// Popping everything leaves top as the first element pushed, the root group.
		SvgStyle top = elementStack.pop();
		while (elementStack.size() > 0)
		{
			top = elementStack.pop();
		}
		for (int i = 0; i < top.getChildren().getCount(); i++)
		{
			group.appendChild(top.getChildren().getItem(i));
		}
		return group;
	}

	/**
	 * Called before any element is added: shape groups are opened before the transform group, so
	 * the transform group nests inside them.
	 */
	private void beginContent()
	{
		contentStarted = true;
		writePendingShapes();
		ensureRootTransform();
	}

	/**
	 * Pushes the base transform at most once; an identity transform needs no group.
	 */
	private void ensureRootTransform()
	{
		if (transformPushed || rootTransform.isIdentity())
			return;
		Group2 group = new Group2();
		group.setTransform(rootTransform.toSvgString());
		pushElement(group);
		transformPushed = true;
	}

	@Override
	protected Matrix2 getBaseTransform()
	{
		return super.getBaseTransform();
	}

	/**
	 * rootTransform has to follow every change of the base matrix, because ensureRootTransform
	 * writes it.
	 */
	@Override
	protected void setBaseTransform(Matrix2 value)
	{
		super.setBaseTransform(value);
		rootTransform = new SvgTransform(MatrixConverter.toValues(value), 4);
	}

	/**
	 * Closes the transform group before PageFrame resets the position. A matrix holding identity
	 * values that isIdentity does not report as identity is replaced by a new Matrix2.
	 */
	@Override
	protected void resetPosition()
	{
		popTransform();
		if (!transform.isIdentity() && transform.getM11() == 1.0F && transform.getM12() == 0.0F
				&& transform.getM21() == 0.0F && transform.getM22() == 1.0F && transform.getOffsetX() == 0.0F
				&& transform.getOffsetY() == 0.0F)
		{
			transform = new Matrix2();
		}
		super.resetPosition();
	}

	/**
	 * closeState runs first so buffered text lands inside the transform group before the group is
	 * popped.
	 */
	private void popTransform()
	{
		if (transformPushed)
		{
			closeState();
			elementStack.pop();
		}
		transformPushed = false;
	}

	/**
	 * Nothing is drawn without a visible line or a fill type other than 0. Picture fills accepted
	 * by canDrawAsPicture become images; otherwise PathWriter splits the path into fill data and
	 * stroke data, each emitted as its own path element, and compound lines are drawn afterward as
	 * a filled outline.
	 */
	@Override
	public void drawPath(GraphicsPath2 path, LineStyle lineFormat, FillStyle fillStyle)
	{
		boolean stroke = (lineFormat != null) && lineFormat.isVisible();
		boolean fill = (fillStyle != null) && fillStyle.getFillType() != 0;
		if (!stroke && !fill)
		{
			return;
		}
		if (TypeHelper.is(fillStyle, PictureFillPainter.class)
				&& canDrawAsPicture(path, lineFormat, (PictureFillPainter) fillStyle))
		{
			PictureFillPainter pfp = (PictureFillPainter) fillStyle;
			boolean cropped = isCropped(pfp.getPictureFormat());
			// Cropped pictures go to drawPicture when the stretch info is default or cropped areas
			// are kept; every other case is rasterized by drawFilledPicture.
			if (cropped && (pfp.getStretchInfo().isDefault() || !getOptions().getDeletePicturesCroppedAreas()))
				drawPicture(pfp);
			else
				drawFilledPicture(pfp, cropped);
			return;
		}
		String clipPath = null;
		beginContent();
		GraphicsPath2 strokeDraw = null;
		// A compound line is not written as one stroke: the path is widened by the pen into an
		// outline, stroke is switched off, and the outline is filled with the line's fill by the
		// recursive call at the end.
		if (stroke && lineFormat.getCompoundType() != 0)
		{
			stroke = false;
			strokeDraw = (GraphicsPath2) path.deepClone();
			Pen2 pen = lineFormat.createPen();
			strokeDraw.widen(pen);
			pen.dispose();
		}
		TextBuilder2 fillData = new TextBuilder2();
		TextBuilder2 strokeData = new TextBuilder2();
		float pixelStrokeShift = 0.0f;
		float pixelStrokeUnshift = 0.0f;
		// createMarker reports in shift how far the marker reaches in line widths; multiplied by
		// the width in canvas units it gives the distance PathWriter trims from the path start,
		// e.g. shift 1.5, width 2 and unitScale 0.8 trim 2.4.
		if (stroke && lineFormat.getBeginArrowStyle() != 0)
		{
			float[] shift = { 0.0F };
			builder.createMarker(this, lineFormat, true, shift);
			pixelStrokeShift = shift[0] * (float) (lineFormat.getWidth() * unitScale);
		}
		// The end arrow is measured separately, so each end of the path is trimmed on its own.
		if (stroke && lineFormat.getEndArrowStyle() != 0)
		{
			float[] shift = { 0.0F };
			builder.createMarker(this, lineFormat, false, shift);
			pixelStrokeUnshift = shift[0] * (float) (lineFormat.getWidth() * unitScale);
		}
		if (stroke || fill)
		{
			PathWriter.writePath(path, fillData, strokeData, pixelStrokeShift, pixelStrokeUnshift,
					lineFormat != null ? (float) (lineFormat.getWidth() * unitScale) : 0.0F, true);
			if (fillData.getLength() > 0)
			{
				String fillPath = fillData.toString();
				// For gradient shape codes 2 to 5, or 6 without a path, resolveGradient draws the
				// gradient as triangles clipped by a clipPath id; fillStyle becomes null, so the
				// path gets fill none and only serves as clip geometry.
				if (TypeHelper.is(fillStyle, GradientFill2.class)
						&& !options.getDisableGradientSplit())
				{
					GradientFill2 fillGradientStyle = (GradientFill2) fillStyle;
					if (fillGradientStyle.getGradientShape() == 6 && fillGradientStyle.getPath() == null
							|| fillGradientStyle.getGradientShape() == 2
							|| fillGradientStyle.getGradientShape() == 3
							|| fillGradientStyle.getGradientShape() == 4
							|| fillGradientStyle.getGradientShape() == 5)
					{
						String[] argClipPath = new String[] { clipPath };
						resolveGradient(fillGradientStyle, argClipPath);
						clipPath = argClipPath[0];
						fillStyle = null;
					}
				}

				// applyClipPath applies the current setClip rectangle; addFillStyle with fill true
				// adds stroke attributes but no markers.
				PathData p = new PathData();
				applyClipPath(p);
				addFillStyle(p, stroke ? lineFormat : null, true, fillStyle, path);
				p.setPathData(fillPath);
				// With a clip id the path goes into the clipPath element of that id, created and
				// appended to the current container on first use; the triangle paths reference it.
				if (!StringHelper.isNullOrEmpty(clipPath))
				{
					SvgStyle g;
					if (!clipPaths.containsKey(clipPath))
					{
						g = new PathData();
						g.tagName = "clipPath";
						g.setId(clipPath);
						clipPaths.addItem(clipPath, g);
						appendToCurrent(g);
					}
					else
					{
						g = clipPaths.get_Item(clipPath);
					}
					g.appendChild(p);
				}
				else
				{
					appendToCurrent(p);
				}
			}
			// The stroke path gets markers because addFillStyle receives fill false. clipPath
			// keeps any id set by the fill branch, and fillStyle may already be null here, in
			// which case the stroke path joins the same clipPath element.
			if (strokeData.getLength() > 0)
			{
				String strokePath = strokeData.toString();
				if (TypeHelper.is(fillStyle, GradientFill2.class)
						&& !options.getDisableGradientSplit())
				{
					GradientFill2 fillGradientStyle = (GradientFill2) fillStyle;
					if ((fillGradientStyle != null
							&& fillGradientStyle.getGradientShape() == 6
							&& fillGradientStyle.getPath() == null)
							|| (fillGradientStyle != null
									&& fillGradientStyle.getGradientShape() == 2)
							|| (fillGradientStyle != null
									&& fillGradientStyle.getGradientShape() == 3)
							|| (fillGradientStyle != null
									&& fillGradientStyle.getGradientShape() == 4)
							|| (fillGradientStyle != null
									&& fillGradientStyle.getGradientShape() == 5))
					{
						String[] argClipPath = new String[] { clipPath };
						resolveGradient(fillGradientStyle, argClipPath);
						clipPath = argClipPath[0];
						fillStyle = null;
					}
				}

				PathData p = new PathData();
				applyClipPath(p);
				addFillStyle(p, stroke ? lineFormat : null, false, fillStyle, path);
				p.setPathData(strokePath);
				if (!StringHelper.isNullOrEmpty(clipPath))
				{
					SvgStyle g;
					if (!clipPaths.containsKey(clipPath))
					{
						g = new PathData();
						g.tagName = "clipPath";
						g.setId(clipPath);
						clipPaths.addItem(clipPath, g);
						appendToCurrent(g);
					}
					else
					{
						g = clipPaths.get_Item(clipPath);
					}

					g.appendChild(p);
				}
				else
				{
					appendToCurrent(p);
				}
			}
		}
		// The outline is filled with lineFormat.fill and drawn with no line, so the recursion does
		// not widen again.
		if (strokeDraw != null)
		{
			drawPath(strokeDraw, null, lineFormat.fill);
		}
	}

	/**
	 * Uses the cropped bytes when the crop info reports cropping, otherwise the raw image data.
	 * loadWithFrame returns the image part and pixel frame through one-element arrays; the whole
	 * frame becomes the source rectangle and the painter bounds the target.
	 */
	private void drawPicture(PictureFillPainter pfp)
	{
		RectangleF2 bounds = pfp.getBounds().copy();
		PictureCropInfo cropRect = pfp.getCropInfo();
		byte[] data;
		if (cropRect != null && cropRect.isCropped())
		{
			data = cropRect.getCroppedData();
		}
		else
		{
			data = ((PPImage) pfp.getPictureFormat().getImage()).getRawData();
		}

		MemoryStream2 stream = new MemoryStream2(data);
		try
		{
			ImagePart part = null;
			Rectangle2 rect = new Rectangle2();

			ImagePart[] out1 = new ImagePart[] { part };
			Rectangle2[] out2 = new Rectangle2[] { rect };

			PPImage.loadWithFrame(stream, out1, out2);
			ImagePart loadedPart = out1[0];
			out2[0].copyTo(rect);

			ValueHolder imageData = new ValueHolder<>(data);
			drawImageInRect(pfp.getImageName(), loadedPart.getContentType(), Size2.toSizeF(rect.getSize()).copy(),
					(byte[]) imageData.getValue(), bounds.copy(), RectangleF2.fromRectangle(rect).copy());
		}
		finally
		{
			if (stream != null)
				stream.dispose();
		}
	}

	/**
	 * targetBounds takes the painter bounds with X and Y rounded by roundWithMode. When cropped
	 * areas are kept, the cropped bytes are drawn directly; otherwise the texture brush is painted
	 * into a bitmap, the shape region is cut out and re-encoded, and the result is drawn into
	 * targetBounds.
	 */
	private void drawFilledPicture(PictureFillPainter pfp, boolean cropped)
	{
		RectangleF2 bounds = pfp.getShapeBounds().copy();
		PictureCropInfo cropRect = pfp.getCropInfo();
		RectangleF2 targetBounds = pfp.getBounds().copy();
		targetBounds.setX(TypeHelper.castToInt(Double.valueOf(MathUtil.roundWithMode((double) targetBounds.getX(),
				(short) 1)), 14));
		targetBounds.setY(TypeHelper.castToInt(Double.valueOf(MathUtil.roundWithMode((double) targetBounds.getY(),
				(short) 1)), 14));
		if (cropped && !getOptions().getDeletePicturesCroppedAreas() && cropRect.isCropped())
		{
			byte[] data = pfp.getCroppedData();
			MemoryStream2 ms = new MemoryStream2(data);
			try
			{
				ImagePart part = null;
				Rectangle2 rect = new Rectangle2();

				ImagePart[] out1 = new ImagePart[] { part };
				Rectangle2[] out2 = new Rectangle2[] { rect };

				PPImage.loadWithFrame(ms, out1, out2);
				ImagePart loadedPart = out1[0];
				out2[0].copyTo(rect);

				ValueHolder resizedData = new ValueHolder<>(data);
				drawImageInRect(pfp.getImageName(), loadedPart.getContentType(), Size2.toSizeF(rect.getSize()).copy(),
						(byte[]) resizedData.getValue(), targetBounds.copy(), bounds.copy());
			}
			finally
			{
				if (ms != null)
					ms.dispose();
			}
		}
		else
		{
			// The brush is built for a rectangle at the origin with the shape size;
			// createTextureBrush may adjust clipBounds, which then becomes the painter's texture
			// bounds.
			RectangleF2 clipBounds = new RectangleF2(0.0F, 0.0F, bounds.getWidth(), bounds.getHeight());
			pfp.setSourceBounds(clipBounds.copy());
			RectangleF2[] argclipBounds = new RectangleF2[] { clipBounds };
			TextureBrush2 brush = ShapeConverter2.createTextureBrush(pfp, this, argclipBounds);
			argclipBounds[0].copyTo(clipBounds);
			pfp.setTextureBounds(clipBounds.copy());
			float scale = 1.0F;
			// needsRescale decides whether the pixel size must change; getScaledSize returns the
			// new size and the factor, which is applied to the brush and later to the crop size.
			Size2 rSize = toPixelSize(bounds.copy()).copy();
			if (needsRescale(pfp, rSize.copy(), brush, clipBounds.copy()))
			{
				float[] out_scale = new float[] { 1.0F };
				getScaledSize(rSize.copy(), brush, out_scale).copyTo(rSize);
				scale = out_scale[0];
				brush.scaleTransform(scale, scale);
			}

			RasterImage2 tile = pfp.getTileImage();
			int pixelFormat = tile.getPixelFormat();
			// Images with a palette are drawn into a bitmap of a fixed pixel format instead of the
			// tile's own format.
			if (RasterImageHelper.hasPalette(tile))
				pixelFormat = 2498570;

			Bitmap2 bmMain = new Bitmap2(rSize.getWidth(), rSize.getHeight(), pixelFormat);
			byte[] resizedData;
			try
			{
				bmMain.prepare();

				GraphicsContext gr = GraphicsContext.fromImage(bmMain);
				try
				{
					gr.setCompositingQuality(3);
					gr.setSmoothingMode(2);

					GraphicsPath2 rectPathProvider = new GraphicsPath2();
					rectPathProvider.addRectangle(new RectangleF2(bounds.getX(), bounds.getY(), rSize.getWidth(),
							rSize.getHeight()));

					// Reciprocals of the brush matrix's scale entries; when the brush is scaled,
					// it is translated by twice the scaled bounds offset before filling.
					float xScale = 1.0F / brush.getTransform().getElements()[0];
					float yScale = 1.0F / brush.getTransform().getElements()[3];

					if (xScale != 1.0F || yScale != 1.0F)
						brush.translateTransform(bounds.getX() * xScale * 2.0F, bounds.getY() * yScale * 2.0F);

					gr.fillPath(brush, rectPathProvider);
				}
				finally
				{
					if (gr != null) gr.dispose();
				}

				// The crop starts at the bounds origin rounded up and spans the bounds size times
				// scale, e.g. bounds (10.2, 5, 100, 50) with scale 0.5 cut a 50 by 25 region at
				// (11, 5).
				int xWidth = TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling((double) bounds.getX())), 14);
				int yWidth = TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling((double) bounds.getY())), 14);
				Bitmap2 bm = new Bitmap2(TypeHelper.castToInt(Float.valueOf(bounds.getWidth() * scale), 13),
						TypeHelper.castToInt(Float.valueOf(bounds.getHeight() * scale), 13));
				try
				{
					bm.prepare();

					Rectangle2 bmClipRect = new Rectangle2(xWidth, yWidth,
							TypeHelper.castToInt(Float.valueOf(bounds.getWidth() * scale), 13),
							TypeHelper.castToInt(Float.valueOf(bounds.getHeight() * scale), 13));

					GraphicsContext grDest = GraphicsContext.fromImage(bm);
					try
					{
						grDest.setCompositingQuality(3);
						grDest.setSmoothingMode(2);
						grDest.drawImage(bmMain, new Rectangle2(0, 0, bm.getWidth(), bm.getHeight()), bmClipRect.copy(),
								2);
					}
					finally
					{
						if (grDest != null) grDest.dispose();
					}

					// JPEG brush images are re-encoded as JPEG at the configured quality; every
					// other format becomes PNG.
					if (GuidValue.areEqual(brush.getImage().getRawFormat().getGuid(), ImageFormat2.getJpeg().getGuid()))
					{
						MemoryStream2 ms = new MemoryStream2();
						try
						{
							MemoryBlockArray encoderParams = new MemoryBlockArray();
							encoderParams.getParams()[0] = new MemoryBlock(FormatIdentifiers.QUALITY,
									getOptions().getJpegQuality());
							bm.saveWithEncoder(ms, SvgResourceBuilder.JPEG_CODEC, encoderParams);
							resizedData = ms.toArray();
						}
						finally
						{
							if (ms != null)
								ms.dispose();
						}
					}
					else
					{
						resizedData = RasterImageHelper.toPngBytes((RasterImage2) bm);
					}
				}
				finally
				{
					if (bm != null)
						bm.dispose();
				}
			}
			finally
			{
				if (bmMain != null)
					bmMain.dispose();
			}

			// The encoded bitmap is loaded again to read its content type and pixel frame for
			// drawImageInRect.
			MemoryStream2 stream = new MemoryStream2(resizedData);
			try
			{
				ImagePart part = null;
				Rectangle2 rect = new Rectangle2();

				ImagePart[] out1 = new ImagePart[] { part };
				Rectangle2[] out2 = new Rectangle2[] { rect };

				PPImage.loadWithFrame(stream, out1, out2);
				ImagePart loadedPart = out1[0];
				out2[0].copyTo(rect);

				ValueHolder imageData = new ValueHolder<>(resizedData);
				drawImageInRect(pfp.getImageName(), loadedPart.getContentType(), Size2.toSizeF(rect.getSize()).copy(),
						(byte[]) imageData.getValue(), targetBounds.copy(), RectangleF2.fromRectangle(rect).copy());
			}
			finally
			{
				if (stream != null)
					stream.dispose();
			}
		}
	}

	@Override
	public void drawRectangle(Rectangle2 rect, LineStyle lineData, FillStyle fillStyle)
	{
		drawRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), lineData, fillStyle);
	}

	@Override
	public void drawRectangle(RectangleF2 rect, LineStyle lineData, FillStyle fillStyle)
	{
		drawRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), lineData, fillStyle);
	}

	/**
	 * Shared by both drawRectangle overloads. The gradient split works as in drawPath: the rect
	 * goes into the clipPath element when resolveGradient returns an id. Picture fills use the
	 * painter bounds instead of the requested rectangle.
	 */
	private void drawRect(float l, float t, float w, float h, LineStyle lineData, FillStyle fillStyle)
	{
		boolean stroke = (lineData != null) && lineData.isVisible();
		boolean fill = (fillStyle != null) && (fillStyle.getFillType() != 0);
		if (!stroke && !fill)
			return;
		beginContent();
		String clipPath = null;
		if ((fillStyle != null) && (TypeHelper.is(fillStyle, GradientFill2.class))
				&& !options.getDisableGradientSplit())
		{
			GradientFill2 fillGradientStyle = (GradientFill2) fillStyle;
			if ((fillGradientStyle.getGradientShape() == 6
					&& fillGradientStyle.getPath() == null)
					|| (fillGradientStyle.getGradientShape() == 2)
					|| (fillGradientStyle.getGradientShape() == 3)
					|| (fillGradientStyle.getGradientShape() == 4)
					|| (fillGradientStyle.getGradientShape() == 5))
			{
				String[] argClipPath = new String[] { clipPath };
				resolveGradient(fillGradientStyle, argClipPath);
				clipPath = argClipPath[0];
				fillStyle = null;
			}
		}
		RectShape rectElement = new RectShape();
		if (TypeHelper.is(fillStyle, PictureFillPainter.class))
		{
			RectangleF2 psBounds = TypeHelper.as(fillStyle, PictureFillPainter.class).getBounds().copy();
			rectElement.setX(SvgLength.of(psBounds.getX()));
			rectElement.setY(SvgLength.of(psBounds.getY()));
			rectElement.setWidth(SvgLength.of(psBounds.getWidth()));
			rectElement.setHeight(SvgLength.of(psBounds.getHeight()));
		}
		else
		{
			rectElement.setX(SvgLength.of(l));
			rectElement.setY(SvgLength.of(t));
			rectElement.setWidth(SvgLength.of(w));
			rectElement.setHeight(SvgLength.of(h));
		}
		// With fill true no arrow markers are added, and the null path means a clipped picture
		// fill receives no path.
		addFillStyle(rectElement, lineData, true, fillStyle, null);
		if (!StringHelper.isNullOrEmpty(clipPath))
		{
			SvgStyle g;
			if (!clipPaths.containsKey(clipPath))
			{
				g = new PathData();
				g.tagName = "clipPath";
				g.setId(clipPath);
				clipPaths.addItem(clipPath, g);
				appendToCurrent(g);
			}
			else
			{
				g = clipPaths.get_Item(clipPath);
			}
			g.appendChild(rectElement);
		}
		else
		{
			appendToCurrent(rectElement);
		}
	}

	/**
	 * Returns the clip id through clipPath[0], or null when the gradient is rasterized instead. An
	 * equal gradientKey returns the cached id without drawing anything. Otherwise the gradient is
	 * approximated by triangles fanned around a center, each filled with its own gradient from the
	 * builder and clipped to the id that the caller's shape fills.
	 */
	private void resolveGradient(GradientFill2 fillGradientStyle, String[] clipPath)
	{
		String key = gradientKey(fillGradientStyle);
		if (gradientIds.containsKey(key))
		{
			clipPath[0] = gradientIds.get_Item(key);
			return;
		}
		String base = StringHelper.concat(new String[] { "sp_", Int32Helper.toText(gradientCounter++) });
		// r is the gradient bounds mapped through the bounds transform, in drawing coordinates.
		RectangleF2 r = fillGradientStyle.getBoundsTransform().transformRect(fillGradientStyle.getBounds().copy()).copy();
		FocusPoint f = FocusPoint.shift(fillGradientStyle.getFocus().offset,
				FocusPoint.create(fillGradientStyle.getFocus().position, 2)).copy();
		// The triangle fan is used when there is no texture and either the wrap mode is not 2 or
		// the shifted focus position lies within 0 to 1; other cases go to buildGradientImage.
		if (fillGradientStyle.getTexture() == null
				&& (fillGradientStyle.getWrapMode() != 2 || !(f.position < 0.0F) && !(f.position > 1.0F)))
		{
			new PointF2();
			PointF2[] points;
			PointF2 center;
			// Shape codes 2 to 5 put the center on one corner and list the three others. For r =
			// (0, 0, 100, 50) and code 2 the center is (0, 0) and the points are (100, 0), (100,
			// 50), (0, 50), giving two triangles that cover the rectangle.
			switch (fillGradientStyle.getGradientShape())
			{
			case 2:
				points = new PointF2[] { new PointF2(r.getRight(), r.getTop()),
						new PointF2(r.getRight(), r.getBottom()), new PointF2(r.getLeft(), r.getBottom()) };
				center = new PointF2(r.getLeft(), r.getTop());
				break;
			case 3:
				points = new PointF2[] { new PointF2(r.getRight(), r.getBottom()),
						new PointF2(r.getLeft(), r.getBottom()), new PointF2(r.getLeft(), r.getTop()) };
				center = new PointF2(r.getRight(), r.getTop());
				break;
			case 4:
				points = new PointF2[] { new PointF2(r.getLeft(), r.getTop()),
						new PointF2(r.getRight(), r.getTop()), new PointF2(r.getRight(), r.getBottom()) };
				center = new PointF2(r.getLeft(), r.getBottom());
				break;
			case 5:
				points = new PointF2[] { new PointF2(r.getLeft(), r.getBottom()),
						new PointF2(r.getLeft(), r.getTop()), new PointF2(r.getRight(), r.getTop()) };
				center = new PointF2(r.getRight(), r.getBottom());
				break;
			// Other shapes use the gradient path points, or the four corners with the first
			// repeated to close the loop, around the rectangle center; the closed rectangle yields
			// four triangles.
			default:
				if (fillGradientStyle.getPath() != null)
				{
					points = fillGradientStyle.getPath().getPoints();
				}
				else
				{
					points = new PointF2[] { new PointF2(r.getLeft(), r.getTop()),
							new PointF2(r.getRight(), r.getTop()), new PointF2(r.getRight(), r.getBottom()),
							new PointF2(r.getLeft(), r.getBottom()), new PointF2(r.getLeft(), r.getTop()) };
				}
				center = new PointF2((r.getLeft() + r.getRight()) / 2.0F, (r.getTop() + r.getBottom()) / 2.0F);
				break;
			}

			// The id is registered before the loop so each triangle can reference it through
			// clip-path.
			clipPath[0] = builder.registerId(base);
			String clipUrl = urlRef(clipPath[0]);
			// one gradient-filled triangle per polygon edge, fanned around the center point
			for (int i = 1; i < points.length; i++)
			{
				PointF2 p1 = points[i].copy();
				PointF2 p2 = points[i - 1].copy();
				// A triangle is skipped when any two of its corners are less than 1 apart in
				// summed x and y distance.
				if (!(MathUtil.abs(p1.getX() - p2.getX()) + MathUtil.abs(p1.getY() - p2.getY()) < 1.0F)
						&& !(MathUtil.abs(p1.getX() - center.getX()) + MathUtil.abs(p1.getY() - center.getY()) < 1.0F)
						&& !(MathUtil.abs(p2.getX() - center.getX()) + MathUtil.abs(p2.getY() - center.getY()) < 1.0F))
				{
					String id = builder.createTriangleGradient(fillGradientStyle, p1.copy(), p2.copy(), center.copy(),
							r.copy());
					String shapePath = StringHelper.format("M{0},{1} L{2},{3} L{4},{5} z",
							new Object[] { Integer.valueOf(roundToInt(center.getX())),
									Integer.valueOf(roundToInt(center.getY())), Integer.valueOf(roundToInt(p2.getX())),
									Integer.valueOf(roundToInt(p2.getY())), Integer.valueOf(roundToInt(p1.getX())),
									Integer.valueOf(roundToInt(p1.getY())) });
					// Fill and stroke use the same gradient; the 0.5 stroke widens each triangle
					// slightly, which makes neighbours overlap along shared edges.
					PathData pathShape = new PathData();
					pathShape.setPathData(shapePath);
					pathShape.setFill(urlRef(id));
					pathShape.setStroke(urlRef(id));
					pathShape.setStrokeWidth(SvgLength.of(0.5F));
					pathShape.setClipPath(clipUrl);
					appendToCurrent(pathShape);
				}
			}
			// Caching after the loop lets a later equal gradient reuse this id; its shape then
			// joins the existing clipPath element.
			gradientIds.addItem(key, clipPath[0]);
			return;
		}
		// The key doubles as the image resource name, and the null clip tells the caller to append
		// its shape without a clipPath.
		buildGradientImage(fillGradientStyle, key, r.copy());
		clipPath[0] = null;
	}

	/**
	 * Reuses an image already stored under this name; otherwise paints the gradient brush into a
	 * bitmap covering r rounded up to whole pixels, with r's top-left at the bitmap origin.
	 */
	private void buildGradientImage(GradientFill2 fillGradientStyle, String base, RectangleF2 r)
	{
		String id = builder.findResource(base);
		if (!StringHelper.isNullOrEmpty(id))
		{
			addUseElement(id, r.copy());
			return;
		}
		Brush2 g = ShapeConverter2.createGradientBrush(fillGradientStyle);
		Bitmap2 bmp = new Bitmap2(TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling((double) r.getWidth())), 14),
				TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling((double) r.getHeight())), 14));
		try
		{
			bmp.setResolution(96.0F, 96.0F);
			GraphicsContext gx = GraphicsContext.fromImage(bmp);
			try
			{
				gx.translateTransform(-r.getLeft(), -r.getTop());
				gx.fillRectangle(g, r.copy());
			}
			finally
			{
				if (gx != null) gx.dispose();
			}

			// A color stop with alpha below 255 selects PNG, since JPEG carries no transparency;
			// fully opaque stops are JPEG-encoded at the configured quality.
			boolean hasAlpha = false;
			Iterator iterator = fillGradientStyle.getColorStops().getValues().iterator();
			try
			{
				while (iterator.hasNext())
				{
					if ((((ColorValue) iterator.next()).getA() & 0xff) < 255)
					{
						hasAlpha = true;
						break;
					}
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
			}

			String mime = "image/png";
			MemoryStream2 ms = new MemoryStream2();
			byte[] bytes;
			try
			{
				if (hasAlpha)
				{
					bmp.save(ms, ImageFormat2.getPng());
				}
				else
				{
					MemoryBlockArray myEncoderParameters = new MemoryBlockArray();
					myEncoderParameters.getParams()[0] = new MemoryBlock(FormatIdentifiers.QUALITY,
							getOptions().getJpegQuality());
					bmp.saveWithEncoder(ms, SvgResourceBuilder.JPEG_CODEC, myEncoderParameters);
					mime = "image/jpeg";
				}
				bytes = ms.toArray();
			}
			finally
			{
				if (ms != null)
					ms.dispose();
			}

			if (bytes != null)
			{
				// The source rectangle is the whole bitmap at the origin; the frame places it back
				// at r.
				drawEncodedImage(base, mime, bytes, r.getSize().copy(), r.copy(),
						new RectangleF2(PointF2.EMPTY.copy(), r.getSize().copy()));
			}
		}
		finally
		{
			if (bmp != null) bmp.dispose();
		}
	}

	@Override
	public void drawImageAt(RasterImage2 image, int x, int y)
	{
		drawImage(image, (float) x, (float) y, (float) image.getWidth(), (float) image.getHeight());
	}

	@Override
	public void drawImageRect(RasterImage2 image, int x, int y, int width, int height)
	{
		drawImage(image, (float) x, (float) y, (float) width, (float) height);
	}

	/**
	 * The image is encoded to PNG before the size check, and zero or negative sizes return after
	 * beginContent. Each call uses a new GUID name, so no two calls share a name.
	 */
	@Override
	public void drawImage(RasterImage2 image, float x, float y, float width, float height)
	{
		MemoryStream2 ms = new MemoryStream2();
		try
		{
			image.save(ms, ImageFormat2.getPng());
			beginContent();
			if ((image.getWidth() <= 0) || (image.getHeight() <= 0) || (width <= 0.0F) || (height <= 0.0F))
				return;
			SizeF2 sourceSize = new SizeF2(image.getWidth(), image.getHeight());
			RectangleF2 frame = new RectangleF2(x, y, width, height);
			RectangleF2 clip = new RectangleF2(0.0F, 0.0F, image.getWidth(), image.getHeight());
			byte[] bytes = ms.toArray();
			drawEncodedImage(GuidValue.newGuid().toString(), "image/png", bytes, sourceSize.copy(), frame.copy(),
					clip.copy());
		}
		finally
		{
			if (ms != null)
				ms.dispose();
		}
	}

	@Override
	public void drawPresentationImage(IPPImage physicalImage, RectangleF2 boundingBox, RectangleF2 source,
			ImageFrameStyle borderStyle)
	{
		drawPPImage((PPImage) physicalImage, boundingBox.copy(), source.copy());
	}

	/**
	 * EMF images take their page bounds from the metafile as the size rectangle, whose offset
	 * drawPreparedImage handles; other types use their pixel bounds size directly.
	 */
	private void drawPPImage(PPImage image, RectangleF2 boundingBox, RectangleF2 source)
	{
		if ("image/x-emf".equals(image.getContentType()))
		{
			int unit = 2;
			int[] imgType = new int[] { 2 };
			RectangleF2 pageDim = image.getMetafile().getPageBounds(imgType).copy();
			int resolvedUnit = imgType[0];
			drawPreparedImage(image.getImageId().toString(), image.getContentType(), pageDim.copy(),
					image.getBinaryData(), boundingBox.copy(), source.copy());
		}
		else
		{
			drawImageInRect(image.getImageId().toString(), image.getContentType(),
					Size2.toSizeF(image.getBounds().getSize()).copy(), image.getBinaryData(), boundingBox.copy(),
					source.copy());
		}
	}

	/**
	 * Clips the source rectangle to the page bounds and shrinks the frame in the same proportion.
	 * E.g. frame (0, 0, 200, 100), source (-10, 0, 120, 50), page (0, 0, 100, 50): source becomes
	 * (0, 0, 100, 50), frame x becomes 10 / 120 * 200 = 16.7 and width 100 / 120 * 200 = 166.7.
	 */
	private void drawPreparedImage(String name, String type, RectangleF2 size, byte[] bytes,
			RectangleF2 frame, RectangleF2 source)
	{
		SizeF2 sourceSize = size.getSize().copy();
		RectangleF2 innerRect = source.copy();
		source.intersect(size.copy());
		RectangleF2 outerRect = new RectangleF2(frame.getX()
				+ (source.getX() - innerRect.getX()) / innerRect.getWidth() * frame.getWidth(),
				frame.getY() + (source.getY() - innerRect.getY()) / innerRect.getHeight() * frame.getHeight(),
				source.getWidth() / innerRect.getWidth() * frame.getWidth(),
				source.getHeight() / innerRect.getHeight() * frame.getHeight());
		source.setX(source.getX() - size.getX());
		source.setY(source.getY() - size.getY());
		drawImageInRect(name, type, sourceSize.copy(), bytes, outerRect.copy(), source.copy());
	}

	/**
	 * beginContent runs even when nothing is drawn; empty or negative source or frame sizes add no
	 * element.
	 */
	private void drawImageInRect(String name, String type, SizeF2 size, byte[] bytes,
			RectangleF2 frame, RectangleF2 source)
	{
		beginContent();
		if (!(source.getWidth() <= 0.0F) && !(source.getHeight() <= 0.0F) && !(frame.getWidth() <= 0.0F)
				&& !(frame.getHeight() <= 0.0F))
		{
			drawEncodedImage(name, type, bytes, size.copy(), frame.copy(), source.copy());
			return;
		}
	}

	private void drawEncodedImage(String name, String type, byte[] bytes, SizeF2 size,
			RectangleF2 f, RectangleF2 s)
	{
		// addImage returns the resource id, and the use element places that resource at the frame.
		addUseElement(builder.addImage(name, type, bytes, this, size.copy(), s.copy()), f.copy());
	}

	/**
	 * Position and size are rounded through roundToInt before the use element is appended.
	 */
	private void addUseElement(String id, RectangleF2 bounds)
	{
		Use use = new Use();
		use.setX(SvgLength.of(roundToInt(bounds.getX())));
		use.setY(SvgLength.of(roundToInt(bounds.getY())));
		use.setWidth(SvgLength.of(roundToInt(bounds.getWidth())));
		use.setHeight(SvgLength.of(roundToInt(bounds.getHeight())));
		use.setPreserveAspectRatio(new AspectRatio2(0));
		use.setHref(StringHelper.format("#{0}", new Object[] { id }));
		appendToCurrent(use);
	}

	/**
	 * Null text draws nothing. Text mode 1 goes to drawVerticalText, every other mode to drawText.
	 */
	@Override
	public void drawString(String text, RectangleF2 owner, PortionStyle textStyle)
	{
		if (text == null)
			return;
		if (textStyle.getTextMode() != 1)
			drawText(text, owner.copy(), textStyle, null);
		else
			drawVerticalText(text, owner.copy(), textStyle);
	}

	/**
	 * Fonts that isVectorized accepts become path outlines through addTextBlock, after the held
	 * run is emitted so order is kept; other fonts become spans in a text element. The font name
	 * is recorded in usedFonts either way.
	 */
	@Override
	void drawText(String text, RectangleF2 dstRect, PortionStyle textStyle, TextFont format)
	{
		if (!isVectorized(textStyle))
		{
			// A font name with style words needs its own text element: the open one is closed, and
			// inlineText makes addTextRun emit and close right away.
			if (needsFontAttributes(textStyle))
			{
				closeState();
				inlineText = true;
			}
			if (!stylePending)
				beginStyle(textStyle);
			addTextRun(text, dstRect.copy(), textStyle);
		}
		else
		{
			if (pendingRun != null)
			{
				emitTextRun(pendingRun);
				pendingRun = null;
			}
			addTextBlock(text, dstRect.getLocation().copy(), textStyle);
		}
		if (!builder.usedFonts.containsItem(textStyle.getFontName()))
			builder.usedFonts.addItem(textStyle.getFontName());
	}

	/**
	 * Resetting textPosition to empty switches off the gap test in requiresNewRun for the first
	 * segment.
	 */
	private void beginStyle(PortionStyle textStyle)
	{
		beginContent();
		stylePending = true;
		currentStyle = textStyle;
		PointF2.EMPTY.copyTo(textPosition);
	}

	/**
	 * Decides whether the run is emitted now, merged into pendingRun or held. Merging needs
	 * canMergeWith, a gap of at most 0.05 from the pending run's right edge (100.00 to 100.03
	 * merges, 100.10 does not) and no right-to-left paragraph.
	 */
	private void addTextRun(String text, RectangleF2 dstRect, PortionStyle textStyle)
	{
		Paragraph paragraph = null;

		if (textStyle.portion != null)
		{
			paragraph = textStyle.portion.getParagraph();
		}

		String cultureInfo = StringHelper.EMPTY;

		// The language comes from the paragraph's first portion, not from this run's own portion.
		if (paragraph != null)
		{
			cultureInfo = paragraph.getPortions().get_Item(0).getPortionFormat().getEffective()
					.getLanguageId();
		}

		ShapeStyleSnapshot run = new ShapeStyleSnapshot(text, dstRect.copy(), textStyle, cultureInfo);
		// True when the style marks a line end; in that branch no run is held back.
		boolean vectorized = Nullable.areEqual(textStyle.getLineEnd(), new Nullable<Boolean>(Boolean.valueOf(true)));
		boolean newBlock = (pendingRun == null);
		boolean mergeRun = (pendingRun != null) && (pendingRun.canMergeWith(run));
		if (mergeRun && (dstRect.getLeft() - pendingRun.getBounds().getRight()) > 0.05)
		{
			mergeRun = false;
		}

		if (mergeRun && paragraph != null && paragraph.getFormatData().getEffectiveFormat().getRightToLeft())
		{
			mergeRun = false;
		}
		// The anchor is the origin of the first run of a line, which addTextElements writes on the
		// text element.
		if (Nullable.areEqual(textStyle.getLineStart(), new Nullable<Boolean>(Boolean.valueOf(true)))
				|| Nullable.areEqual(anchorPoint, null))
		{
			anchorPoint = new Nullable<PointF2>(new PointF2(run.getOrigin().getX(), run.getOrigin().getY()));
		}
		if (inlineText)
		{
			emitTextRun(run);
			closeState();
		}
		else if (vectorized)
		{
			// At a line end the pending run is emitted, merged with this one or followed by it,
			// and the text element is closed unless requiresNewRun reports true for this run.
			if (newBlock)
			{
				emitTextRun(run);
			}
			else
			{
				if (mergeRun)
				{
					pendingRun.append(text, dstRect.getWidth());
					emitTextRun(pendingRun);
				}
				else
				{
					emitTextRun(pendingRun);
					emitTextRun(run);
				}
				pendingRun = null;
			}
			if (!requiresNewRun(run))
				closeState();
		}
		else
		{
			// Otherwise the run is held for merging; a run that cannot merge flushes the pending
			// one first.
			if (newBlock)
			{
				pendingRun = run;
			}
			else if (mergeRun)
			{
				pendingRun.append(text, dstRect.getWidth());
			}
			else
			{
				emitTextRun(pendingRun);
				pendingRun = run;
			}

			// Inside a hyperlink the run is emitted at once so its spans go into the anchor on
			// linkStack.
			if (activeLink != null)
			{
				emitTextRun(pendingRun);
				pendingRun = null;
			}
		}
	}

	/**
	 * Splits the run text into word segments and whitespace segments, one tspan each, advancing
	 * the run origin by each measured width. For "a  b" the scan stops at the second space,
	 * trimming leaves "a", both spaces become one preserved whitespace span, then "b" follows.
	 */
	private void emitTextRun(ShapeStyleSnapshot run)
	{
		String text = run.getText();
		boolean processWhitespace = false;
		// Control characters or two spaces in a row mark the text, so its word spans get preserved
		// spacing.
		if (!rawText)
		{
			for (int j = 0; j < text.length(); j++)
			{
				if ((text.charAt(j) < ' ')
						|| ((text.charAt(j) == ' ') && (j > 0) && (text.charAt(j - 1) == ' ')))
				{
					processWhitespace = true;
					break;
				}
			}
		}
		for (int i = 0; i < text.length();)
		{
			int next = i;
			if (rawText)
			{
				next = text.length();
			}
			else
			{
				// consume only one space as in word separator
				for (char last = 'a'; next < text.length() && text.charAt(next) >= ' '
						&& (last > ' ' || text.charAt(next) > ' '); last = text.charAt(next++))
				{
				}
			}

			// trim trailing spaces
			while ((i < next) && (text.charAt(next - 1) == ' '))
				next--;

			if (i < next)
			{
				String txtSegment = StringHelper.substring(text, i, next - i);
				float runSpace = measureRun(txtSegment, run);
				// When 3D text is disabled the flat color replaces the run color.
				ColorValue seqClr = (is3DTextDisabled() ? run.getFlatColor() : run.getColor()).copy();
				TspanNode span = new TspanNode();
				// Segments of a new run get explicit x and y at the run origin; others continue
				// the text flow and carry only style differences.
				if (requiresNewRun(run))
				{
					positionSpan(span, run.getOrigin().getX(), run.getOrigin().getY(), runSpace, run,
							seqClr.copy(), currentStyle.getColor().copy());
				}
				else
				{
					applySpanStyle(span, run, seqClr.copy(), currentStyle.getColor().copy());
				}
				// textPosition records the end of this segment for the gap test in requiresNewRun.
				textPosition = new PointF2(run.getOrigin().getX() + MathUtil.abs(runSpace), run.getOrigin().getY());
				span.appendChild(new RawTextNode(txtSegment));
				if (processWhitespace || (StringHelper.equalsOrdinal(txtSegment, " ")))
				{
					span.setPreserveSpace(true);
				}
				// Effects are added before advance because addTextEffects reads the run origin and
				// clones the finished span.
				if (needsEffects(run))
				{
					addTextEffects(txtSegment, runSpace, seqClr.copy(), run, span);
				}
				run.advance(runSpace);
				addElement(span);
				i = next;
			}

			// skip whitespaces
			while ((next < text.length()) && (text.charAt(next) <= ' '))
				next++;

			if (i < next)
			{
				// Whitespace spans take the first queued tspan id with a _space suffix and, when
				// positioned, the current style color.
				String wsSegment = StringHelper.substring(text, i, next - i);
				float wSize = measureRun(wsSegment, run);
				TspanNode space = new TspanNode();
				space.setPreserveSpace(true);
				if (pendingTSpans.size() > 0)
				{
					space.setId(StringHelper.concat(new String[] { pendingTSpans.get_Item(0).getId(), "_space" }));
				}
				if (requiresNewRun(run))
				{
					positionSpan(space, run.getOrigin().getX(), run.getOrigin().getY(), wSize, run,
							currentStyle.getColor().copy(), currentStyle.getColor().copy());
				}
				else
				{
					applySpanStyle(space, run, run.getColor().copy(), currentStyle.getColor().copy());
				}
				textPosition = new PointF2(run.getOrigin().getX() + MathUtil.abs(wSize), run.getOrigin().getY());
				space.appendChild(new RawTextNode(wsSegment));
				addElement(space);
				i = next;
				run.advance(wSize);
			}
		}

		// One queued tspan id is consumed per emitted run.
		if (pendingTSpans.size() > 0)
		{
			pendingTSpans.removeAt(0);
		}
	}

	/**
	 * Builds the text outline once for the glow and reflection renderers, then adds emboss copies
	 * or shadow copies of mainSpan, and finally its outline stroke. Copies go through addElement
	 * before the caller adds mainSpan.
	 */
	private void addTextEffects(String text, float runSpace, ColorValue vectorColor,
			ShapeStyleSnapshot run, TspanNode mainSpan)
	{
		if (!needsEffects(run))
			return;
		GraphicsPath2 path = TextLayoutHelper.createTextPath(text, this, run.getStyle(), run.getOrigin().copy(),
				stringFormat, runSpace);
		PortionStyle effStyle = run.getStyle();
		if (run.hasGlow())
		{
			if (effStyle.glowEffect != null)
				new GlowRenderer(effStyle.glowEffect).render(this, path, effStyle);
			if (effStyle.textGlow != null)
				new GlowRenderer2(effStyle.textGlow).render(this, path, effStyle.getFill(), null);
		}
		if (run.hasReflection())
		{
			ReflectionShadowRenderer reflection = new ReflectionShadowRenderer(effStyle.reflectionEffect);
			// The pushed-transform flag is cleared during the reflection render and restored
			// afterward, so drawing done by the renderer does not see the transform group as
			// pushed.
			boolean savedTransformPushed = this.transformPushed;
			this.transformPushed = false;
			reflection.render(this, path, effStyle, run.getOrigin().copy());
			this.transformPushed = savedTransformPushed;
		}

		// Copies derive their ids from mainSpan's id, so it needs one first.
		if (StringHelper.isNullOrEmpty(mainSpan.getId()))
		{
			mainSpan.setId(nextTextId());
		}

		PointF2 direction = getCurrentDirection().copy();
		float dx = 0.0F;
		float dy = 0.0F;

		// The outline shifts copies by half its width toward the sign of each direction component;
		// width 2 and direction (1, -1) give dx 1 and dy -1.
		if (run.hasOutline())
		{
			if (direction.getX() > 0.0F)
			{
				dx = (float) (run.getStyle().getOutline().getWidth() / 2.0);
			}
			else if (direction.getX() < 0.0F)
			{
				dx = -(float) (run.getStyle().getOutline().getWidth() / 2.0);
			}
			if (direction.getY() > 0.0F)
			{
				dy = (float) (run.getStyle().getOutline().getWidth() / 2.0);
			}
			else if (direction.getY() < 0.0F)
			{
				dy = -(float) (run.getStyle().getOutline().getWidth() / 2.0);
			}
		}

		// Without shadows the text is embossed: a light and a dark copy offset against the
		// direction by fontSize / 60, both at half the emboss alpha. The dark copy keeps about 60
		// percent of each channel; the light one moves each channel 40 percent toward white.
		if (!run.hasOuterShadow() && !run.hasShadow())
		{
			float x = run.getOrigin().getX() - direction.getX() * run.getFontSize() / 60.0F + dx;
			float y = run.getOrigin().getY() - direction.getY() * run.getFontSize() / 60.0F + dy;
			ColorValue clrh = run.getEmbossColor().copy();
			ColorValue clrt = ColorValue.fromArgb((clrh.getA() & 0xff) / 2,
					TypeHelper.castToInt(Double.valueOf((clrh.getR() & 0xff) * 0.6 + 0.5), 14),
					TypeHelper.castToInt(Double.valueOf((clrh.getG() & 0xff) * 0.6 + 0.5), 14),
					TypeHelper.castToInt(Double.valueOf((clrh.getB() & 0xff) * 0.6 + 0.5), 14)).copy();
			addElement(copySpan(mainSpan, "embosseLight", x, y,
					ColorValue.fromArgb((clrh.getA() & 0xff) / 2,
							255 - TypeHelper.castToInt(Double.valueOf((255 - (clrh.getR() & 0xff)) * 0.6 + 0.5), 14),
							255 - TypeHelper.castToInt(Double.valueOf((255 - (clrh.getG() & 0xff)) * 0.6 + 0.5), 14),
							255 - TypeHelper.castToInt(Double.valueOf((255 - (clrh.getB() & 0xff)) * 0.6 + 0.5), 14))
							.copy().copy()));
			addElement(copySpan(mainSpan, "embosseDark", x, y, clrt.copy()));
		}
		else
		{
			PointF2 delta = new PointF2(dx, dy);
			if (run.hasOuterShadow())
			{
				addOuterShadowEffect(TypeHelper.as(effStyle.outerShadow, OuterShadowEffect.class), run, path,
						mainSpan, delta.copy(), vectorColor.copy());
				addOuterShadowEffect(TypeHelper.as(effStyle.secondShadow, OuterShadowEffect.class), run, path,
						mainSpan, delta.copy(), vectorColor.copy());
			}
			// addShadowCopy receives the direction first and the outline offset second.
			if (run.hasShadow())
				addShadowCopy(run, direction.copy(), mainSpan, delta.copy());
		}

		if (run.hasOutline())
		{
			mainSpan.setStroke(new SvgColor(run.getStyle().getOutline().getColor().copy()).toString());
			mainSpan.setStrokeWidth(SvgLength.of((float) run.getStyle().getOutline().getWidth()));
			if ((run.getStyle().getOutline().getColor().getA() & 0xff) < 255)
				mainSpan.setStrokeOpacity(alphaPercent(run.getStyle().getOutline().getColor().copy()));
		}
	}

	/**
	 * Simple shadows, or any shadow with zero distance and direction, become a colored copy of the
	 * span at the origin mapped by the renderer's transform plus the outline offset; other shadows
	 * are rendered from the text path by OuterShadowRenderer. A null effect or style adds nothing.
	 */
	private void addOuterShadowEffect(OuterShadowEffect effect, ShapeStyleSnapshot run,
			GraphicsPath2 path, TspanNode mainSpan, PointF2 delta, ColorValue vectorColor)
	{
		PortionStyle effStyle = run.getStyle();
		if (effStyle != null && effect != null)
		{
			OuterShadowRenderer r = new OuterShadowRenderer(effect);
			if (!effect.isComplex() && !(effect.getBlurRadius() > 3.0) && effect.getScaleHorizontal() == 100.0
					&& effect.getScaleVertical() == 100.0
					|| effect.getDistance() == 0.0 && effect.getDirection() == 0.0F)
			{
				TransformMatrix shape = r.computeTransform(effStyle,
						new RectangleF2(0.0F, 0.0F, effStyle.layoutSize.width, effStyle.layoutSize.height),
						effStyle.getRotation(), false);
				PointF2[] pp = new PointF2[] { run.getOrigin() };
				shape.transformPoints(pp);
				float dpx = pp[0].getX() + delta.getX();
				float dpy = pp[0].getY() + delta.getY();
				ColorValue clrh = TextLayoutHelper.applyAlpha(effect.getShadowColor().copy(), vectorColor.getA()).copy();

				// A blur of exactly 3, or any blur reaching here through the zero-offset case, has
				// its alpha set by withAlpha with 80.
				if (effect.getBlurRadius() >= 3.0)
				{
					withAlpha(clrh.copy(), 80).copyTo(clrh);
				}
				TspanNode copy = copySpan(mainSpan, "shadow", dpx, dpy, clrh.copy());
				// Bold outline fonts are drawn with a stroke in addTextElements, so the copy gets
				// a matching stroke color.
				if (effStyle.isBold() && effStyle.getFont().isOutline())
				{
					copy.setStroke(new SvgColor(clrh.copy()).toString());
					if ((clrh.getA() & 0xff) < 255)
						copy.setStrokeOpacity(alphaPercent(clrh.copy()));
				}
				addElement(copy);
				return;
			}
			r.render(this, path, effStyle);
			return;
		}
	}

	/**
	 * Offsets the copy against the direction by fontSize / 60 and by the outline offset, in the
	 * style's shadow color.
	 */
	private void addShadowCopy(ShapeStyleSnapshot run, PointF2 delta, TspanNode mainSpan,
			PointF2 delta2)
	{
		addElement(copySpan(mainSpan, "shadow",
				run.getOrigin().getX() - delta.getX() * run.getFontSize() / 60.0F + delta2.getX(),
				run.getOrigin().getY() - delta.getY() * run.getFontSize() / 60.0F + delta2.getY(),
				currentStyle.getShadowColor().copy().copy()));
	}

	/**
	 * With a null run requiresNewRun skips every check and returns false.
	 */
	private boolean needsFlush()
	{
		return requiresNewRun((ShapeStyleSnapshot) null);
	}

	/**
	 * A run needs its own positioned span at a line start or end of the current style, on a style
	 * change, after a gap over 0.4 from the previous segment on the same y, or when it has
	 * effects; previous end 50 and origin 50.5 on the same y start a new span.
	 */
	private boolean requiresNewRun(ShapeStyleSnapshot run)
	{
		if (run != null)
		{
			if (Nullable.areEqual(currentStyle.getLineStart(), new Nullable<Boolean>(Boolean.valueOf(true)))
					|| Nullable.areEqual(currentStyle.getLineEnd(), new Nullable<Boolean>(Boolean.valueOf(true))))
				return true;
			if (hasStyleChange(run))
				return true;
			// a gap after the previous run on the same line starts a new text element
			if (!textPosition.isEmpty()
					&& (run.getBounds().getY() == textPosition.getY())
					&& (run.getOrigin().getX() - textPosition.getX() > 0.4))
				return true;
			if (needsEffects(run))
				return true;
		}
		return false;
	}

	/**
	 * Changes that need explicit span attributes: fixed width, character spacing above 0.005 when
	 * the font lacks its alternate name, or zh-CN on the run or its effective format.
	 */
	private boolean hasStyleChange(ShapeStyleSnapshot run)
	{
		if (run != null)
		{
			if (currentStyle.getFixedWidth() != null)
				return true;
			if (MathUtil.abs(run.getStyle().getCharacterSpacing()) > 0.005
					&& !run.getStyle().hasFont(run.getStyle().getAlternateFontName()))
				return true;
			EffectivePortionFormat2 f = run.getStyle().effectiveFormat;
			if ("zh-CN".equals(run.getLanguageId())
					|| ((f != null) && ("zh-CN".equals(f.getLanguageId()))))
				return true;
		}

		return false;
	}

	/**
	 * Effects count only while 3D text is enabled in the options.
	 */
	private boolean needsEffects(ShapeStyleSnapshot run)
	{
		return !is3DTextDisabled()
				&& (run.hasOuterShadow() || run.hasShadow() || run.hasReflection() || run.hasGlow()
						|| run.hasOutline());
	}

	/**
	 * Clone ids are the mainSpan id, an underscore and the suffix, such as tp_3_shadow.
	 */
	private TspanNode copySpan(TspanNode mainSpan, String suffix, float x, float y,
			ColorValue color)
	{
		TspanNode copy = (TspanNode) (mainSpan.cloneNode());
		copy.setId(StringHelper.concat(new String[] { mainSpan.getId(), "_", suffix }));
		copy.setXPositions(new BoundsList(SvgLength.of(x)));
		copy.setYPositions(new BoundsList(SvgLength.of(y)));
		applyFill(copy, color.copy());
		return copy;
	}

	/**
	 * Fixed-width runs use their bounds width so textLength stretches the glyphs to it; others are
	 * measured with the run style.
	 */
	private float measureRun(String text, ShapeStyleSnapshot run)
	{
		if (run.getStyle().getFixedWidth() != null)
		{
			return run.getBounds().getWidth();
		}
		return measureString(text, run.getStyle()).copy().getWidth();
	}

	/**
	 * Draws text as a filled path. The baseline is raised by one line height and shifted by the
	 * escapement: minus effectScale * escapement / 100, plus 0.3 line heights when escapement is
	 * nonzero. emSize scales the size by 96 / 72, so 12 becomes 16.
	 */
	private void addTextBlock(String text, PointF2 location, PortionStyle textStyle)
	{
		beginContent();
		TextFont font = textStyle.getFont();
		float height = getLineHeight(font, graphics);
		PointF2 loc = new PointF2(location.getX(),
				location.getY() - textStyle.getEffectScale() * textStyle.getEscapement() / 100.0F
						+ (textStyle.getEscapement() != 0 ? height * 0.3F : 0.0F) - height);
		float emSize = textStyle.getFontSize() * 96.0F / 72.0F;
		GraphicsPath2 path = new GraphicsPath2();
		path.addString(text, font.getFontFamily().getName(), font.getFontFamily().getStyle(), emSize,
				loc.copy(), stringFormat);
		String clipPath = null;
		// With a shadow the main path gets a tp_ id, and a use element referencing it is appended
		// first, filled with the shadow color and translated by the direction times effectScale /
		// 15.
		if (!is3DTextDisabled() && textStyle.hasShadow())
		{
			clipPath = StringHelper.concat(new String[] { "tp_", Int32Helper.formatInt(textCounter++, "x") });
			PointF2 offset = getCurrentDirection().copy();
			offset.setX(offset.getX() * textStyle.getEffectScale());
			offset.setY(offset.getY() * textStyle.getEffectScale());
			if (textStyle.hasShadow())
			{
				Use shadow = new Use();
				shadow.setHref(StringHelper.format("#{0}", new Object[] { clipPath }));
				applyFill(shadow, textStyle.getShadowColor().copy());
				shadow.setTransform(StringHelper.format("translate({0}, {1})",
						new Object[] { LongFormatter.toText(offset.getX() / 15.0F),
								LongFormatter.toText(offset.getY() / 15.0F) }));
				appendToCurrent(shadow);
			}
		}

		ColorValue vc = (is3DTextDisabled() ? textStyle.getFlatColor() : textStyle.getColor()).copy();
		TextBuilder2 buffer = new TextBuilder2();
		PathWriter.writePathData(path, buffer, null);
		if (clipPath != null)
		{
			PathData shadowPath = new PathData();
			shadowPath.setId(clipPath);
			shadowPath.setPathData(buffer.toString());

			Group2 mainGroup = new Group2();
			applyFill(mainGroup, vc.copy());
			mainGroup.appendChild(shadowPath);

			appendToCurrent(mainGroup);
		}
		else
		{
			PathData mainPath = new PathData();
			mainPath.setPathData(buffer.toString());
			applyFill(mainPath, vc.copy());
			appendToCurrent(mainPath);
		}
	}

	/**
	 * Matches by exact name equality against the builder's font sources.
	 */
	public final boolean hasFontFamily(String fontFamily)
	{
		return ArrayHelper.findIndex(builder.getFontSources(), new Predicate()
		{
			public boolean matches(NamePair source)
			{
				return StringHelper.areEqual(source.getName(), fontFamily);
			}

			@Override
			public boolean invoke(Object o)
			{
				return matches((NamePair) o);
			}
		}) != -1;
	}

	/**
	 * Wraps the collected spans in one text element styled from currentStyle and appends it as
	 * serialized raw XML. Fonts with a source in the builder use the escaped name with plain bold
	 * and italic; others are parsed from the name and combined with the typeface family.
	 */
	private void addTextElements(List<SvgStyle> elements)
	{
		if (elements.size() == 0)
			return;
		SvgTextStyle style = new SvgTextStyle();
		String fontFamily;
		int fontStyle = 0;
		int fontWeight = 0;
		int fontStretch = 0;

		if (hasFontFamily(currentStyle.getFontName()))
		{
			fontFamily = PptHelper.escapeFontName(currentStyle.getFontName());
			fontStyle = currentStyle.isItalic() ? 1 : 0;
			fontWeight = currentStyle.isBold() ? 700 : 400;
			fontStretch = 4;
		}
		else
		{
			String parsedName = currentStyle.getFont().getTypeface().getFamily().getName();
			int[] args = new int[] { 0 };
			int[] args2 = new int[] { 0 };
			int[] args3 = new int[] { 0 };

			fontFamily = parseFontStyle(currentStyle.getFontName(), args, args2, args3);
			fontStyle = args[0];
			fontWeight = args2[0];
			fontStretch = args3[0];

			// When the parsed face differs from the typeface family, a light face (weight below
			// 400, not bold) lists the family first, otherwise second; "Sample Light" with family
			// "Sample Light" parses to face "Sample" and becomes "Sample Light, Sample".
			if (!StringHelper.areEqual(fontFamily, parsedName))
			{
				if (fontWeight < 400 && !currentStyle.isBold())
					fontFamily = StringHelper.concat(new String[] { parsedName, ", ", fontFamily });
				else
					fontFamily = StringHelper.concatPair(fontFamily,
							StringHelper.concat(new String[] { ", ", parsedName }));
			}
			// An alternate font name whose resolver mode is 2 goes to the front of the list.
			String ruName = currentStyle.getAlternateFontName();
			if (!StringHelper.isNullOrEmpty(ruName)
					&& !StringHelper.areEqual(ruName, currentStyle.getFontName())
					&& options.getFontsResolver().getMode(ruName) == 2)
				fontFamily = StringHelper.concat(new String[] { ruName, ", ", fontFamily });
			if (StringHelper.isNullOrEmpty(fontFamily))
				throw new InvalidOperationException("Failed to sanitize font name");

			// Bold on an outline font is simulated, except for zh-CN, by a stroke of 2 percent of
			// the font size in the flat color at weight 400; zh-CN uses weight 700. Other bold
			// weights from 400 to 599 become 700, anything else rises by 100, so 300 becomes 400.
			if (currentStyle.isBold())
			{
				TextFont f = currentStyle.getFont();
				if (f.isOutline())
				{
					EffectivePortionFormat2 format = currentStyle.effectiveFormat;
					if (format != null && "zh-CN".equals(format.getLanguageId()))
					{
						fontWeight = 700;
					}
					else
					{
						style.setStroke(new SvgColor(currentStyle.getFlatColor().copy()).toString());
						if ((currentStyle.getFlatColor().getA() & 0xff) < 255)
						{
							style.setStrokeOpacity(alphaPercent(currentStyle.getFlatColor().copy()));
						}
						style.setStrokeWidth(new SvgLength((float) MathUtil.round((double) (f.getSize() * 0.02F), 2),
								9));
						fontWeight = 400;
					}
				}
				else if (fontWeight >= 400 && fontWeight < 600)
					fontWeight = 700;
				else
					fontWeight += 100;
			}
			if (currentStyle.isItalic())
				fontStyle = 1;
		}
		style.setFontFamily(fontFamily);
		style.setFontStyle(fontStyle);
		style.setFontWeight(fontWeight);
		style.setFontStretch(fontStretch);
		if (currentStyle.isUnderline())
			style.setTextDecoration(1);
		style.setFontSize(new SvgLength(currentStyle.getFontSize(), 9));
		applyFill(style, currentStyle.getColor().copy());
		// needsFlush is false here, so the anchor point is written; addTextRun sets anchorPoint
		// for every run it receives.
		if (!needsFlush())
		{
			style.setXPositions(new BoundsList(SvgLength.of(anchorPoint.getValue().getX())));
			style.setYPositions(new BoundsList(SvgLength.of(anchorPoint.getValue().getY())));
		}

		Iterator iterator = elements.iterator();
		try
		{
			while (iterator.hasNext())
			{
				style.appendChild((SvgStyle) iterator.next());
			}
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
		}

		// Serialized through SvgXmlWriter and appended as raw text to the current container.
		appendToCurrent(new RawTextNode(SvgXmlWriter.toXml(style, 0), true));
	}

	/**
	 * Splits the name on spaces and moves recognized words into the out arrays, defaulting to
	 * style 0, weight 400 and stretch 4. Weight words count only after the first word, so a family
	 * starting with such a word keeps it. "Sample Light Italic" gives face Sample, weight 300,
	 * style 1; null or empty names throw.
	 */
	private static String parseFontStyle(String fontFamily, int[] fontStyle, int[] fontWeight,
			int[] stretch)
	{
		if (StringHelper.isNullOrEmpty(fontFamily))
			throw new ArgumentException("value");
		fontStyle[0] = 0;
		fontWeight[0] = 400;
		stretch[0] = 4;
		TextBuilder2 faceBuilder = new TextBuilder2(fontFamily.length());
		String[] parts = StringHelper.split(fontFamily, ' ');
		for (int i = 0; i < parts.length; i++)
		{
			String part = parts[i];
			String fontKey = StringHelper.toLower(part);
			if (FONT_STYLES.containsKey(fontKey))
			{
				fontStyle[0] = FONT_STYLES.get_Item(fontKey).intValue();
			}
			else if ((i > 0) && FONT_WEIGHTS.containsKey(fontKey))
			{
				fontWeight[0] = FONT_WEIGHTS.get_Item(fontKey).intValue();
			}
			else if (FONT_STRETCHES.containsKey(fontKey))
			{
				stretch[0] = FONT_STRETCHES.get_Item(fontKey).intValue();
			}
			else
			{
				faceBuilder.append(part).append(' ');
			}
		}
		return StringHelper.trim(faceBuilder.toString(), new char[0]);
	}

	/**
	 * Fonts known to FontsLoader are vectorized when external fonts handling is 2 and the resolver
	 * mode is not 1; otherwise resolver mode 2, or mode 0 with vectorizeText set, vectorizes.
	 */
	private boolean isVectorized(PortionStyle textStyle)
	{
		String fontName = textStyle.getFontName();
		if (FontsLoader.hasFont(fontName) && options.getExternalFontsHandling() == 2
				&& options.getFontsResolver().getMode(fontName) != 1)
		{
			return true;
		}

		int mode;
		if (StringHelper.areEqual(cachedFontName, fontName))
			mode = cachedFontMode;
		else
		{
			mode = options.getFontsResolver().getMode(fontName);
			cachedFontName = fontName;
			cachedFontMode = mode;
		}

		return mode == 2 || mode == 0 && options.getVectorizeText();
	}

	/**
	 * True when the name contains any style, weight or stretch word, e.g. "Sample Bold".
	 */
	private boolean needsFontAttributes(PortionStyle textStyle)
	{
		int fontStyle = 0;
		int fontWeight = 0;
		int fontStretch = 0;
		int[] args = new int[] { 0 };
		int[] args2 = new int[] { 0 };
		int[] args3 = new int[] { 0 };
		parseFontStyle(textStyle.getFontName(), args, args2, args3);
		fontStyle = args[0];
		fontWeight = args2[0];
		fontStretch = args3[0];
		if (fontWeight == 400 && fontStyle == 0 && fontStretch == 4)
		{
			return false;
		}
		return true;
	}

	/**
	 * Emits the held run and drops queued tspan ids without closing the text element.
	 */
	@Override
	public void flushText()
	{
		if (pendingRun != null)
		{
			emitTextRun(pendingRun);
			pendingRun = null;
		}
		pendingTSpans.clear();
	}

	/**
	 * Does nothing outside a text element. The held run is emitted before addTextElements and
	 * currentStyle is cleared last, because both read it; open link anchors are dropped from
	 * linkStack as well.
	 */
	private void closeState()
	{
		if (!stylePending)
			return;
		if (pendingRun != null)
		{
			emitTextRun(pendingRun);
			pendingRun = null;
		}
		stylePending = false;
		inlineText = false;
		addTextElements(pendingElements);

		linkStack.clear();
		pendingElements.clear();
		pendingTSpans.clear();

		currentStyle = null;
		anchorPoint = new Nullable<PointF2>();
	}

	/**
	 * Emits buffered text first so it stays outside the anchor. External links (action types 1,
	 * 10, 11 with a URL) point to the URL; slide links point to #Slide plus the target index + 1,
	 * the id form createRootElement writes. Links with neither get no anchor.
	 */
	@Override
	public void beginHyperlink(IHyperlink link)
	{
		if (pendingRun != null)
		{
			emitTextRun(pendingRun);
			pendingRun = null;
		}
		super.beginHyperlink(link);
		Anchor anchor = null;

		if (isExternalLink(link))
		{
			anchor = new Anchor();
			anchor.setHref(link.getExternalUrl());
		}
		else if (link.getTargetSlide() != null)
		{
			anchor = new Anchor();
			anchor.setHref(StringHelper.format("#Slide{0}",
					new Object[] { Integer.valueOf(((Slide) link.getTargetSlide()).getSlideIndex() + 1) }));
		}

		// The anchor goes through addElement, so it lands in pendingElements or an enclosing
		// anchor, and later text is nested in it through linkStack.
		if (anchor != null)
		{
			activeLink = link;
			addElement(anchor);
			linkStack.push(anchor);
		}
	}

	/**
	 * Pops the anchor only when beginHyperlink created one.
	 */
	@Override
	public void endHyperlink()
	{
		super.endHyperlink();
		if (activeLink != null)
		{
			if (linkStack.size() != 0)
				linkStack.pop();
			activeLink = null;
		}
	}

	/**
	 * Skips when the frame's mouse-over link equals the active one, so the same link is not
	 * wrapped twice. The anchor is pushed onto elementStack, so later drawing of any kind nests
	 * inside it.
	 */
	@Override
	public void beginMouseOverHyperlink(IHyperlink link)
	{
		if ((getHyperlinkState().getMouseOverHyperlink() != null)
				&& (Hyperlink.op_Equality((Hyperlink) (getHyperlinkState().getMouseOverHyperlink()),
						(Hyperlink) activeMouseOverLink)))
			return;
		super.beginMouseOverHyperlink(link);
		Anchor anchor = null;

		if (isExternalLink(link))
		{
			anchor = new Anchor();
			anchor.setHref(link.getExternalUrl());
		}
		else if (link.getTargetSlide() != null)
		{
			anchor = new Anchor();
			anchor.setHref(StringHelper.format("#Slide{0}",
					new Object[] { Integer.valueOf(((Slide) link.getTargetSlide()).getSlideIndex() + 1) }));
		}

		if (anchor != null)
		{
			activeMouseOverLink = link;
			pushElement(anchor);
		}
	}

	/**
	 * The anchor is popped from elementStack only when beginMouseOverHyperlink pushed one.
	 */
	@Override
	public void endMouseOverHyperlink()
	{
		if ((getHyperlinkState().getMouseOverHyperlink() != null)
				&& (Hyperlink.op_Equality((Hyperlink) (getHyperlinkState().getMouseOverHyperlink()),
						(Hyperlink) activeMouseOverLink)))
			return;
		super.endMouseOverHyperlink();
		if (activeMouseOverLink != null)
		{
			activeMouseOverLink = null;
			elementStack.pop();
		}
	}

	/**
	 * The flag is cleared first; these groups carry the event attributes but, unlike those from
	 * beginShape, no id or overflow setting.
	 */
	private void writePendingShapes()
	{
		// Opens one group per shape still open that is a table or carries event handlers, after
		// reset or before the first content. endShape pops them.
		if (!shapesPending)
		{
			return;
		}

		shapesPending = false;

		Iterator iterator = shapeEntries.iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair entry = (KeyValuePair) iterator.next();
				SvgShape style = (SvgShape) entry.getValue();

				if (style.hasEventHandlers() || TypeHelper.is(entry.getKey(), Table.class))
				{
					Group2 group = new Group2();
					pushElement(group);
					Iterator iterator1 = style.getEventHandlers().iterator();
					try
					{
						while (iterator1.hasNext())
						{
							KeyValuePair attr = (KeyValuePair) iterator1.next();
							int nameIndex = (Integer) attr.getKey();
							group.attributes.set(ATTRIBUTE_NAMES.nameAt(nameIndex), (String) attr.getValue());
						}
					}
					finally
					{
						if (TypeHelper.isInstance(iterator1, IDisposable.class)) ((IDisposable) iterator1).dispose();
					}
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
		}
	}

	/**
	 * Shapes with event handlers or tables get a group outside the transform group: the transform
	 * is popped and pending shape groups are written first, so nesting follows shape order. Every
	 * shape is recorded for endShape and for reopening after reset.
	 */
	final void beginShape(Shape shape, SvgShape style)
	{
		if (style.hasEventHandlers()
				|| TypeHelper.is(shape, Table.class))
		{
			popTransform();
			writePendingShapes();
			Group2 group = new Group2();
			pushElement(group);
			if (!StringHelper.isNullOrEmpty(style.getId()))
			{
				group.setId(style.getId());
			}
			Iterator iterator = style.getEventHandlers().iterator();
			try
			{
				while (iterator.hasNext())
				{
					KeyValuePair attr = (KeyValuePair) iterator.next();
					int nameIndex = (Integer) attr.getKey();
					group.attributes.set(ATTRIBUTE_NAMES.nameAt(nameIndex), (String) attr.getValue());
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
			}

			if (TypeHelper.is(shape, Table.class))
			{
				group.setOverflow(2);
			}
		}

		shapeEntries.addItem(new KeyValuePair<Shape, SvgShape>(shape, style));
	}

	/**
	 * Removes the last entry for this shape and every entry after it; for each entry that opened a
	 * group, any pushed transform group is closed and the group popped, unless groups are still
	 * pending. An unknown shape changes nothing.
	 */
	final void endShape(Shape shape)
	{
		int i = shapeEntries.size() - 1;
		while (i >= 0)
		{
			if (shapeEntries.get_Item(i).getKey() == shape)
			{
				break;
			}
			i--;
		}
		if (i >= 0)
		{
			while (shapeEntries.size() > i)
			{
				if (!shapesPending)
				{
					SvgShape shapeStyle = shapeEntries.get_Item(i).getValue();
					if (shapeStyle.hasEventHandlers()
							|| TypeHelper.is(shapeEntries.get_Item(i).getKey(), Table.class))
					{
						popTransform();
						elementStack.pop();
					}
				}

				shapeEntries.removeAt(i);
			}
		}
	}

	/**
	 * Queues a tspan whose id the next emitted spans take.
	 */
	final void addTSpan(SvgTSpan tspan)
	{
		pendingTSpans.addItem(tspan);
	}

	/**
	 * Reports an empty rectangle whatever setClip received.
	 */
	@Override
	RectangleF2 getClipBounds()
	{
		return new RectangleF2();
	}

	/**
	 * Looks the rectangle up in clipIds; a new one gets ClipRect_ plus a GUID and a defs element
	 * holding a clipPath with the rounded rectangle, appended to the current container. Later
	 * paths reference it through applyClipPath.
	 */
	@Override
	void setClip(RectangleF2 owner)
	{
		String[] posInTemoColor = new String[] { currentClipId };
		boolean newClip = !clipIds.tryGetValue(owner.copy(), posInTemoColor);
		currentClipId = posInTemoColor[0];
		if (newClip)
		{
			currentClipId = StringHelper.concatValues(new Object[] { "ClipRect_", GuidValue.newGuid() });

			Defs defs = new Defs();
			ClipPathElement clip = new ClipPathElement();
			clip.setId(currentClipId);
			RectShape rect = new RectShape();
			rect.setX(SvgLength.of(roundToInt(owner.getX())));
			rect.setY(SvgLength.of(roundToInt(owner.getY())));
			rect.setWidth(SvgLength.of(roundToInt(owner.getWidth())));
			rect.setHeight(SvgLength.of(roundToInt(owner.getHeight())));
			clip.appendChild(rect);
			defs.appendChild(clip);
			appendToCurrent(defs);
			clipIds.addItem(owner.copy(), currentClipId);
		}
	}

	final void applyClipPath(SvgStyle e)
	{
		if (!"NoClip".equals(currentClipId))
		{
			e.setClipPath(StringHelper.format("url(#{0})", new Object[] { currentClipId }));
		}
	}

	/**
	 * Opacity is written only for alpha below 255, as the fraction from alphaPercent.
	 */
	private void applyFill(SvgStyle element, ColorValue input)
	{
		element.setFill(new SvgColor(input.copy()).toString());
		if ((input.getA() & 0xff) < 255)
		{
			element.setFillOpacity(alphaPercent(input.copy()));
		}
	}

	/**
	 * Sets stroke width, dashes, markers and stroke paint from lineData, then the fill from
	 * fillStyle. A zero line width is drawn at 0.5.
	 */
	private void addFillStyle(SvgStyle element, LineStyle lineData, boolean fill,
			FillStyle fillStyle, GraphicsPath2 path)
	{
		if ((lineData != null) && lineData.isVisible())
		{
			float strokeWidth = (float) lineData.getWidth() * unitScale;
			if (MathUtil.abs(strokeWidth) <= Float.MIN_VALUE)
				strokeWidth = 0.5F;
			float[][] pattern = new float[][] { null };
			DASH_PATTERNS.tryGetValue(lineData.getDashStyle(), pattern);
			float[] dash = pattern[0];
			// With cap style 0 the first dash is shortened by one width and later entries
			// alternately lengthened and shortened by one width: {4, 3} at width 2 gives 6, 8, and
			// {4, 3, 1, 3} gives 3, 4, 0, 4 widths.
			if (0 == lineData.getCapStyle())
			{
				if (dash != null && dash.length > 0)
				{
					BoundsList dashArray = new BoundsList();
					dashArray.addItem(SvgLength.of((dash[0] - 1.0F) * strokeWidth));
					for (int i = 1, f = 1; i < dash.length; i++, f = -f)
					{
						dashArray.addItem(SvgLength.of((dash[i] + f) * strokeWidth));
					}
					element.setStrokeDashArray(dashArray);
				}
				element.setStrokeLineCap(1);
			}
			else if (dash != null && dash.length > 0)
			{
				// Other cap styles scale the pattern by the width unchanged, so {4, 3} at width 2
				// gives 8, 6.
				BoundsList dashArray = new BoundsList();
				for (int i = 0; i < dash.length; i++)
				{
					dashArray.addItem(SvgLength.of(dash[i] * strokeWidth));
				}
				element.setStrokeDashArray(dashArray);
			}
			float shiftX = 0.0F;
			// Markers are added only to stroke-only elements; filled elements get none.
			if (!fill && lineData.getBeginArrowStyle() != 0)
			{
				float[] args = new float[] { 0.0F };
				String marker = builder.createMarker(this, lineData, true, args);
				shiftX = args[0];
				element.setMarkerStart(urlRef(marker));
			}

			if (!fill && lineData.getEndArrowStyle() != 0)
			{
				float[] xc = new float[] { shiftX };
				String marker = builder.createMarker(this, lineData, false, xc);
				float shiftXc = xc[0];
				element.setMarkerEnd(urlRef(marker));
			}

			element.setStrokeWidth(SvgLength.of(strokeWidth));
			// The line's fill paints the stroke; applyStroke then sets the element fill from
			// fillStyle.
			applyStrokeLineFormat(element, lineData.fill);
		}

		applyStroke(element, fillStyle, path);
	}

	/**
	 * textLength is set unless the run starts a line without inline text or a style change, so
	 * other segments are fitted to their measured width.
	 */
	private void positionSpan(TextNode span, float x, float y, float width, ShapeStyleSnapshot run,
			ColorValue color, ColorValue baseColor)
	{
		span.setXPositions(new BoundsList(SvgLength.of(x)));
		span.setYPositions(new BoundsList(SvgLength.of(y)));
		if (Nullable.areNotEqual(run.getStyle().getLineStart(), new Nullable<Boolean>(Boolean.valueOf(true)))
				|| inlineText || hasStyleChange(run))
		{
			span.setTextLength(SvgLength.of(width));
		}
		applySpanStyle(span, run, color.copy(), baseColor.copy());
	}

	/**
	 * Writes only attributes in which the run differs from currentStyle, which the enclosing text
	 * element carries. Weight and style parsed from a differing font name can only raise the
	 * span's values.
	 */
	private void applySpanStyle(TextNode span, ShapeStyleSnapshot run, ColorValue color,
			ColorValue baseColor)
	{
		if (currentStyle.isBold() != run.isBold())
		{
			span.setFontWeight(run.isBold() ? 700 : 400);
		}
		if (currentStyle.isItalic() != run.isItalic())
		{
			span.setFontStyle(run.isItalic() ? 1 : 0);
		}
		String styleFont = currentStyle.getFontName();
		String runFont = run.getFontFamily();
		if (!StringHelper.areEqual(styleFont, runFont))
		{
			int fontStyle = 0;
			int fontWeight = 0;
			int fontStretch = 0;
			span.setFontFamily(hasFontFamily(runFont) ? PptHelper.escapeFontName(runFont) : runFont);
			int[] args = new int[] { 0 };
			int[] args2 = new int[] { 0 };
			int[] args3 = new int[] { 0 };
			parseFontStyle(run.getFontFamily(), args, args2, args3);
			fontStyle = args[0];
			fontWeight = args2[0];
			fontStretch = args3[0];
			if (fontWeight > span.getFontWeight())
			{
				span.setFontWeight(fontWeight);
			}
			if (fontStyle > span.getFontStyle())
			{
				span.setFontStyle(fontStyle);
			}
			span.setFontStretch(fontStretch);
		}
		if (currentStyle.isUnderline() != run.isUnderline())
		{
			span.setTextDecoration(run.isUnderline() ? 1 : 0);
		}
		if (MathUtil.abs(currentStyle.getFontSize() - run.getFontSize()) > 0.001)
		{
			span.setFontSize(new SvgLength(run.getFontSize(), 9));
		}
		// Fill types above 1 become paint-server references through applyStroke.
		if (run.getStyle().getFill().getFillType() > 1)
		{
			applyStroke(span, run.getStyle().getFill(), null);
		}
		else
		{
			// Inside a hyperlink the fill is written even when it matches the base color.
			if ((color.toArgb() & 0xffffff) != (baseColor.toArgb() & 0xffffff) || activeLink != null)
			{
				span.setFill(new SvgColor(color.copy()).toString());
			}
			if ((color.getA() & 0xff) != (baseColor.getA() & 0xff))
			{
				span.setFillOpacity(alphaPercent(color.copy()));
			}
		}
		// Fixed-width runs stretch spacing and glyphs to the textLength set by positionSpan.
		if (run.getStyle().getFixedWidth() != null)
		{
			span.attributes.add("lengthAdjust", "spacingAndGlyphs");
		}
	}

	/**
	 * Sets the element fill: type 2 references a builder gradient, 3 a pattern, 4 a picture fill,
	 * others a solid color; null or type 0 gives none.
	 */
	private void applyStroke(SvgStyle element, FillStyle fillStyle, GraphicsPath2 path)
	{
		if ((fillStyle != null) && (fillStyle.getFillType() != 0))
		{
			switch (fillStyle.getFillType())
			{
			case 2:
				element.setFill(urlRef(builder.createGradient((GradientFill2) fillStyle)));
				break;
			case 3:
				element.setFill(urlRef(builder.createPattern(this, (PatternFillPainter) fillStyle)));
				break;
			case 4:
			{
				PictureFillPainter picturePainter = (PictureFillPainter) fillStyle;
				String id;
				// Picture fills use the clipped variant, which receives the path, when fill mode
				// is 1 or a fill overlay effect is present.
				if (picturePainter.getFillMode() != 1 && (picturePainter.getEffectFormat() == null
						|| picturePainter.getEffectFormat().getFillOverlayEffect() == null))
				{
					id = builder.createPictureFill(this, picturePainter);
				}
				else
				{
					id = builder.createClippedPictureFill(this, picturePainter, path);
				}
				element.setFill(urlRef(id));
				break;
			}
			default:
				applyFill(element, fillStyle.getColor().copy());
				break;
			}
			return;
		}
		element.setFill("none");
	}

	/**
	 * Sets the stroke paint from the line fill: gradient, pattern, or a solid color with opacity
	 * when alpha is below 255; null or type 0 gives none.
	 */
	private void applyStrokeLineFormat(SvgStyle element, FillStyle fillStyle)
	{
		if ((fillStyle != null) && (fillStyle.getFillType() != 0))
		{
			switch (fillStyle.getFillType())
			{
			case 2:
				element.setStroke(urlRef(builder.createGradient((GradientFill2) fillStyle)));
				break;
			case 3:
				element.setStroke(urlRef(builder.createPattern(this, (PatternFillPainter) fillStyle)));
				break;
			default:
			{
				ColorValue color = fillStyle.getColor().copy();
				element.setStroke(new SvgColor(color.copy()).toString());
				if ((color.getA() & 0xff) < 255)
				{
					element.setStrokeOpacity(alphaPercent(color.copy()));
				}
				break;
			}
			}
			return;
		}
		element.setStroke("none");
	}

	/**
	 * Text elements go into the open anchor while a link is active. Otherwise a tspan without id
	 * takes the first queued id and is inserted before the first pending tspan on the same y with
	 * a larger x, else appended; with pending spans at x 10 and 50 on y 20, a span at x 30 goes
	 * before 50.
	 */
	private void addElement(SvgStyle element)
	{
		if (linkStack.size() > 0)
		{
			linkStack.peek().appendChild(element);
		}
		else
		{
			TspanNode tspan = TypeHelper.as(element, TspanNode.class);
			if (tspan != null && StringHelper.isNullOrEmpty(tspan.getId()) && pendingTSpans.size() > 0)
			{
				tspan.setId(pendingTSpans.get_Item(0).getId());
			}
			if (tspan != null && (pendingElements.size() > 0))
			{
				// keep spans of one line ordered by their x position
				for (int i = 0; i < pendingElements.size(); i++)
				{
					TspanNode elementToCompare = TypeHelper.as(pendingElements.get_Item(i), TspanNode.class);

					if (elementToCompare != null
							&& (elementToCompare.getXPositions().size() > 0)
							&& (tspan.getXPositions().size() > 0)
							&& (elementToCompare.getYPositions().size() > 0)
							&& (tspan.getYPositions().size() > 0)
							&& (elementToCompare.getXPositions().get_Item(0).getValue() > tspan.getXPositions()
									.get_Item(0).getValue())
							&& (elementToCompare.getYPositions().get_Item(0).getValue() == tspan.getYPositions()
									.get_Item(0).getValue()))
					{
						pendingElements.insertItem(i, tspan);
						return;
					}
					if (i == pendingElements.size() - 1)
					{
						pendingElements.addItem(element);
						return;
					}
				}
				return;
			}
			pendingElements.addItem(element);
		}
	}

	/**
	 * Requires a non-empty elementStack, which holds after initialize or reset but not after
	 * createRootGroup.
	 */
	private void appendToCurrent(SvgStyle e)
	{
		elementStack.peek().appendChild(e);
	}

	/**
	 * Appends to the current container and makes the element the new container; callers pop it
	 * later.
	 */
	private void pushElement(SvgStyle element)
	{
		appendToCurrent(element);
		elementStack.push(element);
	}

	private boolean is3DTextDisabled()
	{
		return options.getDisable3DText();
	}

	/**
	 * Action types 1, 10 and 11 count as external when they carry a non-empty URL.
	 */
	private static boolean isExternalLink(IHyperlink link)
	{
		switch (link.getActionType())
		{
		case 1:
		case 10:
		case 11:
			return !StringHelper.isNullOrEmpty(link.getExternalUrl());
		default:
			return false;
		}
	}

	/**
	 * Shares textCounter with addTextBlock, so tp_ ids do not repeat within one canvas.
	 */
	private String nextTextId()
	{
		return StringHelper.concat(new String[] { "tp_", Int32Helper.formatInt(textCounter++, "x") });
	}

	public final boolean isContentStarted()
	{
		return contentStarted;
	}

	/**
	 * Maps alpha 0 to 255 onto a fraction in steps of 0.01 through an integer percent.
	 */
	static float alphaPercent(ColorValue input)
	{
		return TypeHelper.castToInt(Double.valueOf((input.getA() & 0xff) / 255.0 * 100.0 + 0.5), 14) / 100.0F;
	}

	/**
	 * Adds 0.5 before castToInt converts the value to an integer.
	 */
	static int roundToInt(float x)
	{
		return TypeHelper.castToInt(Double.valueOf(x + 0.5), 14);
	}

	/**
	 * Builds url(#id) references for fill, stroke, clip-path and marker attributes.
	 */
	private static String urlRef(String id)
	{
		return StringHelper.concatValues(new Object[] { "url(#", id, Character.valueOf(')') });
	}

	final float getCanvasScale()
	{
		return canvasScale;
	}

	final float getUnitScale()
	{
		return unitScale;
	}

	public final SVGOptions getOptions()
	{
		return options;
	}

	public final Matrix2 getTransform()
	{
		return transform;
	}

	final boolean hasBackground()
	{
		return background;
	}

	final void setBackground(boolean value)
	{
		background = value;
	}

	/**
	 * Concatenates the bounds hash, shape code, wrap mode, start and end ARGB, and each stop
	 * position with its color name; resolveGradient uses the result as cache key and
	 * buildGradientImage as image name.
	 */
	private String gradientKey(GradientFill2 gradientDef)
	{
		String res = StringHelper.concat(new String[] { Int32Helper.toText(gradientDef.getBounds().hashCode()),
				Int32Helper.toText(gradientDef.getGradientShape()),
				Int32Helper.toText(gradientDef.getWrapMode()),
				Int32Helper.toText(gradientDef.getStartColor().toArgb()),
				Int32Helper.toText(gradientDef.getEndColor().toArgb()) });
		Iterator iterator = gradientDef.getColorStops().iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair pair = (KeyValuePair) iterator.next();
				res = StringHelper.concatPair(res,
						StringHelper.concat(new String[] { SingleUtils.toText(((Float) pair.getKey()).floatValue()),
								((ColorValue) pair.getValue()).getName() }));
			}
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
		}
		return res;
	}
}
