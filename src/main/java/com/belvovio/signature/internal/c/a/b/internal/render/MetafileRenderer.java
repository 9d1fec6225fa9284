/*
 * Replays metafile drawing records onto a Java2D Graphics2D taken from a RenderContext2. A mutable
 * RenderState holds the pen, brush, font, clip, open path and the window and viewport mapping. The
 * window, viewport and mapping-mode setters rebuild mapTransform, and applyDeviceTransform
 * combines the world, map and device transforms into the Graphics2D transform and recomputes the
 * clip. Drawing calls either append to the open path between beginPath and endPath or abortPath,
 * or stroke and fill straight away. The paintState and fontState flags remember which paint and
 * font mode were last pushed, so any setter that changes those objects resets a flag to force a
 * new push.
 */
package com.belvovio.signature.internal.c.a.b.internal.render;

import com.belvovio.signature.internal.c.a.b.internal.layout2.BufferHolder;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ColorEntry;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ImageSource;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PrintState;
import com.belvovio.signature.internal.c.a.b.internal.layout2.TableHeader;
import com.belvovio.signature.internal.c.a.b.internal.bmp.BinaryRecord;
import com.belvovio.signature.internal.c.a.b.internal.bmp.DashPattern;
import com.belvovio.signature.internal.c.a.b.internal.bmp.LinearSolver;
import com.belvovio.signature.internal.c.a.b.internal.bmp.PaintBase;
import com.belvovio.signature.internal.c.a.b.internal.bmp.PositionedText;
import com.belvovio.signature.internal.vendor.imaging.core.internal.bmp.SolidColorPaint;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.compositing.AndBlendContext;
import com.belvovio.signature.internal.compositing.AndNotBlendContext;
import com.belvovio.signature.internal.vendor.imaging.core.internal.compositing.BlendComposite;
import com.belvovio.signature.internal.vendor.imaging.core.internal.compositing.DstInvertBlendContext;
import com.belvovio.signature.internal.compositing.InvertDestBlendContext;
import com.belvovio.signature.internal.compositing.MixedBlendContext;
import com.belvovio.signature.internal.compositing.NoOpBlendContext;
import com.belvovio.signature.internal.vendor.imaging.core.internal.compositing.PatInvertBlendContext;
import com.belvovio.signature.internal.compositing.SolidColorComposite;
import com.belvovio.signature.internal.vendor.imaging.core.internal.compositing.SrcAndDstBlendContext;
import com.belvovio.signature.internal.vendor.imaging.core.internal.compositing.SrcCopyBlendContext;
import com.belvovio.signature.internal.vendor.imaging.core.internal.compositing.SrcNandDstBlendContext;
import com.belvovio.signature.internal.vendor.imaging.core.internal.compositing.SrcOrDstBlendContext;
import com.belvovio.signature.internal.vendor.imaging.core.internal.compositing.SrcXnorDstBlendContext;
import com.belvovio.signature.internal.vendor.imaging.core.internal.compositing.SrcXorDstBlendContext;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsStateSnapshot;
import com.belvovio.signature.internal.drawing4.Font2;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.Point3;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing2.FontDescriptor;
import com.belvovio.signature.internal.drawing2.FontRecord;
import com.belvovio.signature.internal.drawing2.RegionShape;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.imaging.util.ColorMap2;
import com.belvovio.signature.internal.imaging.util.ImageData2;
import com.belvovio.signature.internal.drawing.geometry2.GraphicsHelper;
import com.belvovio.signature.internal.emf.render.EmfRecord2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.emf.render.Metafile2;
import com.belvovio.signature.internal.vendor.imaging.core.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.vendor.imaging.core.internal.exceptions.SingularMatrixException;
import com.belvovio.signature.internal.c.a.b.internal.graphics.BoundsGraphics2D;
import com.belvovio.signature.internal.fonts3.FontUtils;
import com.belvovio.signature.internal.codec.core.base.internal.constants.RenderFlags;
import com.belvovio.signature.internal.vendor.imaging.core.internal.fontsource.FontNameSource;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RasterFormatException;
import java.awt.image.RenderedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Base class for renderers.
 */
public abstract class MetafileRenderer {
	/**
	 * TEXT_ALIGN_TOP is used as a one-bit mask. isTextScaled and isUpdateCurrentPosition both test
	 * align & 1 against it.
	 */
	public static final int TEXT_ALIGN_TOP = 1;
	public static final int TEXT_ALIGN_RIGHT = 2;
	public static final int TEXT_ALIGN_BOTTOM = 3;
	public static final int MAP_MODE_TEXT = 4;
	public static final int MAP_MODE_ISOTROPIC = 5;
	static final int BACKGROUND_OPAQUE = 0x1;
	static final int BACKGROUND_TRANSPARENT = 0x2;
	static final int BACKGROUND_MIXED = 0x3;
	public static final int DEFAULT_TEXT_COLOR_KEY = 0x00cc0020;
	public static final int DEFAULT_BRUSH_KEY = 0x00f00021;
	/**
	 * Stock objects are reached through negative handles in selectObject, using the low 31 bits as
	 * the index. For example, 0x80000007 selects entry 7, a black DashPattern pen. Entries 0 to 5
	 * are paints, 6 to 8 are pens, and most later entries are font descriptors. The null slots (9,
	 * 15, 18 and 19) are ignored when selected.
	 */
	static final Object[] STOCK_OBJECTS = { new SolidColorPaint(Color.WHITE),
			new SolidColorPaint(Color.LIGHT_GRAY),
			new SolidColorPaint(Color.GRAY), new SolidColorPaint(Color.DARK_GRAY),
			new SolidColorPaint(Color.BLACK), new SolidColorPaint(null),
			new DashPattern(DashPattern.of(0, 0), Color.WHITE),
			new DashPattern(DashPattern.of(0, 0), Color.BLACK),
			new DashPattern(DashPattern.of(5, 0), null), null,
			new FontDescriptor("Tahoma", Font.PLAIN, 12),
			new FontDescriptor("Tahoma", Font.PLAIN, 12),
			new FontDescriptor("Tahoma", Font.PLAIN, 12),
			new FontDescriptor("Tahoma", Font.BOLD, 12),
			new FontDescriptor("Tahoma", Font.PLAIN, 12), null,
			new FontDescriptor("Tahoma", Font.PLAIN, 12),
			new FontDescriptor("Tahoma", Font.PLAIN, 12), null, null };
	/**
	 * These names are compared case-insensitively with the current font family in drawTextRuns. A
	 * match makes single-byte characters move into the 0xF000 range before glyphs are built.
	 */
	static final String[] SYMBOL_FONT_NAMES = { "Wingdings", "Wingdings 1",
			"Wingdings 2", "Symbol", "Webdings", "MT Extra" };
	/**
	 * These values record which paint was last pushed to the Graphics2D. UPDATE_NONE makes the
	 * next setStrokeMode, setPathFillMode, setForegroundPaint or setBackgroundPaint call push its
	 * paint again.
	 */
	private static final int UPDATE_NONE = 0;
	private static final int UPDATE_PEN = 1;
	private static final int UPDATE_BRUSH = 2;
	private static final int UPDATE_TEXT_PAINT = 3;
	private static final int UPDATE_BACKGROUND_PAINT = 4;
	/**
	 * setFont stores FONT_SECONDARY when it is called with mode 1, and FONT_PRIMARY for every
	 * other mode. A repeat call with the same class is skipped.
	 */
	private static final int FONT_PRIMARY = 1;
	private static final int FONT_SECONDARY = 2;

	// Raster operation composites used for raster modes and bit block transfers.
	public static final Composite ROP_SRC_AND_DST = new BlendComposite(new BlendComposite.ContextFactory() {
		public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel,
				RenderingHints hints) {
			return new SrcAndDstBlendContext(srcColorModel, dstColorModel, hints);
		}
	});

	public static final Composite ROP_SRC_OR_DST = new BlendComposite(new BlendComposite.ContextFactory() {
		public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel,
				RenderingHints hints) {
			return new SrcOrDstBlendContext(srcColorModel, dstColorModel, hints);
		}
	});

	public static final Composite ROP_SRC_XOR_DST = new BlendComposite(new BlendComposite.ContextFactory() {
		public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel,
				RenderingHints hints) {
			return new SrcXorDstBlendContext(srcColorModel, dstColorModel, hints);
		}
	});

	public static final Composite ROP_NOT_SRC_AND_DST = new BlendComposite(new BlendComposite.ContextFactory() {
		public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel,
				RenderingHints hints) {
			return new AndBlendContext(srcColorModel, dstColorModel, hints);
		}
	});

	public static final Composite ROP_NOT_SRC_OR_DST = new BlendComposite(new BlendComposite.ContextFactory() {
		public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel,
				RenderingHints hints) {
			return new AndNotBlendContext(srcColorModel, dstColorModel, hints);
		}
	});

	public static final Composite ROP_SRC_XNOR_DST = new BlendComposite(new BlendComposite.ContextFactory() {
		public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel,
				RenderingHints hints) {
			return new SrcXnorDstBlendContext(srcColorModel, dstColorModel, hints);
		}
	});

	public static final Composite ROP_SRC_NAND_DST = new BlendComposite(new BlendComposite.ContextFactory() {
		public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel,
				RenderingHints hints) {
			return new SrcNandDstBlendContext(srcColorModel, dstColorModel, hints);
		}
	});

	public static final Composite ROP_SRC_COPY_BLEND = new BlendComposite(new BlendComposite.ContextFactory() {
		public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel,
				RenderingHints hints) {
			return new SrcCopyBlendContext(srcColorModel, dstColorModel, hints);
		}
	});

	public static final Composite ROP_DST_INVERT = new BlendComposite(new BlendComposite.ContextFactory() {
		public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel,
				RenderingHints hints) {
			return new DstInvertBlendContext(srcColorModel, dstColorModel, hints);
		}
	});

	public static final Composite ROP_PAT_COPY = new BlendComposite(new BlendComposite.ContextFactory() {
		public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel,
				RenderingHints hints) {
			return new InvertDestBlendContext(srcColorModel, dstColorModel, hints);
		}
	});

	public static final Composite ROP_PAT_INVERT = new BlendComposite(new BlendComposite.ContextFactory() {
		public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel,
				RenderingHints hints) {
			return new PatInvertBlendContext(srcColorModel, dstColorModel, hints);
		}
	});

	public static final Composite ROP_PAT_BLEND = new BlendComposite(new BlendComposite.ContextFactory() {
		public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel,
				RenderingHints hints) {
			return new MixedBlendContext(srcColorModel, dstColorModel, hints);
		}
	});

	public static final Composite ROP_DST_OR_NOT_SRC = new BlendComposite(new BlendComposite.ContextFactory() {
		public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel,
				RenderingHints hints) {
			return new NoOpBlendContext(srcColorModel, dstColorModel, hints);
		}
	});

	public static final Composite SRC_OVER_COMPOSITE = AlphaComposite.SrcOver;
	public static final Composite NO_COMPOSITE = null;
	/**
	 * This array is indexed by RenderState.rasterOp, but only values 1 to 16 are read (slot 0 is
	 * never used). The constructor works on a per-instance clone and puts solid black and white
	 * composites into slots 1 and 16. Values of zero or less, or above 16, fall back to SrcOver in
	 * the hint methods.
	 */
	private static final Composite[] ROP_COMPOSITES = new Composite[] {
			/* 00 */NO_COMPOSITE,
			/* 01 */NO_COMPOSITE,
			/* 02 */ROP_SRC_XOR_DST,
			/* 03 */ROP_SRC_COPY_BLEND,
			/* 04 */ROP_SRC_OR_DST,
			/* 05 */ROP_NOT_SRC_OR_DST,
			/* 06 */ROP_PAT_COPY,
			/* 07 */ROP_SRC_XNOR_DST,
			/* 08 */ROP_DST_INVERT,
			/* 09 */ROP_NOT_SRC_AND_DST,
			/* 10 */ROP_PAT_INVERT,
			/* 11 */ROP_DST_OR_NOT_SRC,
			/* 12 */ROP_SRC_AND_DST,
			/* 13 */SRC_OVER_COMPOSITE,
			/* 14 */ROP_PAT_BLEND,
			/* 15 */ROP_SRC_NAND_DST,
			/* 16 */NO_COMPOSITE,
	};
	/**
	 * This array runs parallel to ROP_COMPOSITES with the same 17 entries. True means that raster
	 * op is applied with shape and text antialiasing switched off. False restores the hints
	 * captured at construction.
	 */
	private static final boolean[] ROP_NO_AA = { false, false, true, true, false, true, true,
			true, true, true, true, false, true, false, true, true, true, };
	static byte[][] ENCODED_STRINGS = {
			{ 114, 51, -77, 86, -46, -66, 13, -33, -100, 34, 90, -50, 90, -83, -60, -68, 33, -117, 118, 56,
					30, -11, 51, 109, -7, -110, 78, 117, -36, -30, -106, 117 },
			{ 116, 51, -79, 86, -46, -66, 4, -33, -112, 34, 95, -50, 78, -83, -99, -68, 112, -117, 105, 56, 77,
					-11, 96, 109, -80, -110 },
			{ 23, 51 },
			{ 25, 51 },
			{ 116, 51, -84, 86, -38, -66, 9, -33, -114, 34, 85, -50, 65, -83, -42, -68, 59, -117, 35, 56, 66,
					-11, 126, 109, -8, -110, 74, 117, -33, -30, -52, 117, 0, -21 },
			{ 23, 51, -31, 86, -9, -66, 3, -33, -102, 34, 82, -50, 89, -83, -100, -68, 87, -117, 83, 56, 93,
					-11, 37, 109, -108, -110, 116, 117, -39, -30, -117, 117 } };
	/**
	 * This static cache is shared by every renderer instance. It is keyed by font family name and
	 * filled by isSymbolFont, so FontUtils is asked about each family only once.
	 */
	private static Map<String, Boolean> symbolFontCache = new HashMap<String, Boolean>();
	/**
	 * Collects drawn text runs; not null only when drawing to a {@code BoundsGraphics2D}.
	 */
	public List<PositionedText> textRuns = null;
	/**
	 * A current render state. Can be saved in stack.
	 */
	RenderState currentState = new RenderState();
	/**
	 * A stack of render states
	 */
	Stack<RenderState> stateStack = new Stack<RenderState>();
	/**
	 * Current drawing position
	 */
	Point currentPoint = new Point(0, 0);
	/**
	 * This is true between beginPath and endPath or abortPath. While it is true, moveTo, lineTo,
	 * curveTo, the poly* calls and the shape calls add to currentState.path instead of drawing.
	 */
	boolean inPath;
	/**
	 * Record handles index this table directly. Null slots are free: deleteObject creates them and
	 * addObject reuses the lowest one.
	 */
	ArrayList<Object> objectTable;
	RenderingHints savedHints;
	/**
	 * These are captured from the Graphics2D at construction, with ANTIALIAS_ON and
	 * TEXT_ANTIALIAS_DEFAULT as fallbacks when unset. The hint methods restore them whenever the
	 * current raster op does not force antialiasing off.
	 */
	Object antialiasHint;
	Object textAntialiasHint;
	/**
	 * This may stay null. The text hint code then uses a contrast of 140 for outlined and shadowed
	 * fonts, and leaves the contrast hint untouched for plain fonts.
	 */
	Object lcdContrast;
	Object textAntialiasDefault;
	/**
	 * The resolutions feed updateViewport for mapping modes 2 to 6, where the scale is the
	 * resolution divided by a fixed divisor, with the y scale negated.
	 */
	double resolutionX;
	double resolutionY;
	float lineWidth = 1.0f;
	Dimension windowSize;
	Dimension viewportSize;
	/**
	 * When true, drawTextRuns selects fonts in mode 2, setMapMode keeps the current extents, and
	 * glyph widths may be rescaled to the vertical map scale.
	 */
	boolean textScaleMode = false;
	/**
	 * This comes from the ImageData2 rendering hint, or the default encoder when the hint is
	 * absent. It turns raw record bytes into text and reports the byte width of each character for
	 * a font family.
	 */
	ImageData2 textEncoder;
	/**
	 * resolveFontName walks these records in order. The first FontNameSource that yields a
	 * non-null name wins.
	 */
	private Collection<EmfRecord2> fontSources;
	private int paintState = UPDATE_NONE;
	private int fontState = UPDATE_NONE;
	/**
	 * Every colour set through this renderer passes through convertColor, which uses this mapper.
	 * The constructor always leaves it non-null.
	 */
	private ColorMap2 colorConverter = null;
	private Composite[] compositesByMode = null;
	/**
	 * This is the source device transform with extraTransform pre-concatenated, so the extra
	 * transform acts after the device transform. It is fixed once the constructor finishes.
	 */
	protected AffineTransform baseTransform = new AffineTransform();
	/**
	 * This is the outermost factor of the Graphics2D transform in applyDeviceTransform. Non-solid
	 * pens and fillShapeDevice also draw page-space shapes through it alone.
	 */
	protected AffineTransform deviceTransform;
	protected AffineTransform tempTransform;
	protected Graphics2D graphics;
	protected RenderContext2 device;
	/**
	 * This holds the clip the device had at construction. updateClipCache intersects it with the
	 * state's own clip.
	 */
	private ClipHelper clipHelper;
	/**
	 * This snapshot is taken before the constructor replaces the device transforms, and
	 * resetDeviceState applies it back to the device.
	 */
	private GraphicsStateSnapshot textRenderer;

	/**
	 * Creates new renderer
	 * 
	 * @param sourceDevice Use this device
	 */
	protected MetafileRenderer(RenderContext2 sourceDevice, AffineMatrix extraTransform) {
		// Worked example: a device transform that scales by 2 and an extraTransform that
		// translates by (10, 0) give baseTransform x -> 2x + 10.
		if (sourceDevice.getTransform2() != null) {
			this.baseTransform.concatenate(sourceDevice.getTransform2().getTransform());
		}
		if (extraTransform != null) {
			this.baseTransform.preConcatenate(extraTransform.getTransform());
		}
		this.device = sourceDevice;
		this.graphics = sourceDevice.getGraphics3();
		this.textRenderer = new GraphicsStateSnapshot(this.device, AffineMatrix.identity, false);
		this.clipHelper = new ClipHelper(this.device.getGraphics3(), this.baseTransform);
		// The device now carries the combined base transform as Transform2 and an identity
		// Transform3. All later transforms are built on top of baseTransform through
		// deviceTransform.
		this.device.setTransform2(AffineMatrix.wrap(this.baseTransform));
		this.device.setTransform3(AffineMatrix.identity.copy());
		this.deviceTransform = new AffineTransform(this.baseTransform);
		this.tempTransform = new AffineTransform();
		// The text antialiasing hint is reset to DEFAULT only when the base transform has no
		// shear. A sheared base keeps whatever hint the Graphics2D already had.
		if (this.baseTransform.getShearX() == 0.0 && this.baseTransform.getShearY() == 0.0) {
			this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
		}
		this.objectTable = new ArrayList<Object>();
		// Text runs are only collected when drawing into a BoundsGraphics2D. drawTextRuns checks
		// textRuns for null before adding to it.
		if (this.graphics instanceof BoundsGraphics2D) {
			this.textRuns = new ArrayList<PositionedText>();
		}

		// The colour map can come in through a rendering hint. A ColorMap2 instance is used as is,
		// and a Map is parsed into one. A parse failure, or any other hint type, leads to the
		// ColorMap2(1) fallback below.
		Object hint = this.graphics.getRenderingHint(ColorMap2.colorKey);
		if (hint != null) {
			if (hint instanceof ColorMap2) {
				this.colorConverter = (ColorMap2) hint;
			} else if (hint instanceof Map) {
				try {
					this.colorConverter = new ColorMap2((Map) hint);
				} catch (FormatException2 e) {
					this.colorConverter = null;
				}
			}
		}
		if (this.colorConverter == null)
			this.colorConverter = new ColorMap2(1);

		// The static table is cloned so that these per-instance solid composites, built from
		// mapped colours, never change the shared array.
		this.compositesByMode = ROP_COMPOSITES.clone();
		this.compositesByMode[1] = new SolidColorComposite(convertColor(Color.black));
		this.compositesByMode[16] = new SolidColorComposite(convertColor(Color.white));

		this.textEncoder = ImageData2.DEFAULT_ENCODER;
		Object encoderHint = this.graphics.getRenderingHint(ImageData2.ENCODER_HINT_KEY);
		if (encoderHint != null && encoderHint instanceof ImageData2) {
			this.textEncoder = (ImageData2) encoderHint;
		}

		// Any os.name that contains "win" after lower-casing selects GASP. Every other name
		// selects LCD HRGB.
		if (System.getProperty("os.name").toLowerCase().indexOf("win") >= 0) {
			this.textAntialiasDefault = RenderingHints.VALUE_TEXT_ANTIALIAS_GASP;
		} else {
			this.textAntialiasDefault = RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB;
		}

		RenderingHints renderingHints = this.graphics.getRenderingHints();
		this.antialiasHint = renderingHints.get(RenderingHints.KEY_ANTIALIASING);
		if (this.antialiasHint == null) {
			this.antialiasHint = RenderingHints.VALUE_ANTIALIAS_ON;
		}
		this.textAntialiasHint = renderingHints.get(RenderingHints.KEY_TEXT_ANTIALIASING);
		if (this.textAntialiasHint == null) {
			this.textAntialiasHint = RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT;
		}
		this.lcdContrast = renderingHints.get(RenderingHints.KEY_TEXT_LCD_CONTRAST);

		// The high bit turns these into stock handles: 0 is the white brush, 7 the black pen and
		// 13 the bold font descriptor. Next, textPaint is set to mapped white and backgroundPaint
		// to mapped black.
		selectObject(0 | 0x80000000);
		selectObject(7 | 0x80000000);
		selectObject(0x0d | 0x80000000);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.BLACK);
		this.graphics.setComposite(SRC_OVER_COMPOSITE);
	}

	/**
	 * This converts a rectangle to pixels for units 2 to 6 by dividing by a resolution-based scale
	 * whose y component is negative. Any other unit returns null. Worked example: unit 3 with
	 * resolution 100 gives sx = 1 and sy = -1, so (10, 20, 30, 40) becomes (10.5, -19.5, 30.5,
	 * -39.5). The +0.5 is added to float values and is not rounded.
	 */
	static Rectangle2D.Float mapRectangle(Rectangle rectangle, int unit, double pageResolutionX,
			double pageResolutionY) {
		double zeroX = 0.0, zeroY = 0.0;
		double sx = 0.0, sy = 0.0;

		final double mmPerInch = 25.4;
		switch (unit) {
			case 2: {
				sx = pageResolutionX / 10;
				sy = -pageResolutionY / 10;
			}
				break;
			case 3: {
				sx = pageResolutionX / 100;
				sy = -pageResolutionY / 100;
			}
				break;
			case 4: {
				sx = pageResolutionX * mmPerInch / 100;
				sy = -pageResolutionY * mmPerInch / 100;
				break;
			}
			case 5: {
				sx = pageResolutionX * mmPerInch / 1000;
				sy = -pageResolutionY * mmPerInch / 1000;
				break;
			}
			case 6: {
				sx = pageResolutionX * mmPerInch / 1440;
				sy = -pageResolutionY * mmPerInch / 1440;
			}
				break;
			default:
				return null;
		}

		return new Rectangle2D.Float(
				(float) (rectangle.getX() / sx + 0.5),
				(float) (rectangle.getY() / sy + 0.5),
				(float) (rectangle.getWidth() / sx + 0.5),
				(float) (rectangle.getHeight() / sy + 0.5));
	}

	/**
	 * Returns 0 for zero and also for NaN, because both comparisons are false for NaN.
	 */
	private static double sign(double x) {
		if (x < 0) {
			return -1;
		}
		if (x > 0) {
			return 1;
		}
		return 0;
	}

	/**
	 * Produces one char from each pair of bytes and ignores an odd trailing byte. Each pair is
	 * read as an unsigned short and XOR-ed into a running value, which is also XOR-ed with a term
	 * from a three-value additive recurrence. The running value is never reset, so each char
	 * depends on every earlier pair and the input must be processed from the start.
	 */
	static String unscramble(byte[] buf) {
		char[] args = new char[buf.length / 2];
		int a = 12365603;
		int b = 1193107;
		int c = 5669970;
		int seed = 0;
		for (int i = 0; i < args.length; i++) {
			int t = (a + c) % 27340737;
			a = b;
			b = c;
			c = t;
			seed ^= (short) ((c >> 4) & 0xffff);
			seed ^= ByteCodec.readUnsignedShort(buf, i + i);
			args[i] = (char) seed;
		}
		String result = new String(args);
		return result;
	}

	// //////////////////////////////////////////////////////////
	// State save / restore operations
	// //////////////////////////////////////////////////////////
	/**
	 * Restores state of drawing device.
	 */
	public void resetDeviceState() {
		// The snapshot is applied first and the clip helper is then re-attached, so the helper
		// follows the device's current Graphics2D.
		this.textRenderer.applyTo(this.device);
		this.clipHelper.attach(this.device.getGraphics3());
	}

	/**
	 * Sets render state.
	 * 
	 * @param state The new state.
	 */
	public void setState(RenderState state) {
		// A deep clone is stored, so later changes made through this renderer never reach the
		// caller's RenderState.
		this.currentState = (RenderState) state.deepClone();
	}

	/**
	 * Saves current render state.
	 */
	public void saveState() {
		// The live state object itself is pushed and work continues on a clone of it. restoreState
		// puts the pushed object back unchanged.
		this.stateStack.push(this.currentState);
		this.currentState = (RenderState) this.currentState.clone();
	}

	/**
	 * Restores saved states. One saved state is popped for each step of a
	 * negative count, while the stack is not empty.
	 * 
	 * @param count Restore count
	 */
	public void restoreState(int count) {
		// The paint and font caches are reset because a restored state can hold a different pen,
		// brush or font. A count of -2 pops two states, while zero or a positive count pops none
		// but still reapplies the transform. Popping stops early once the stack is empty.
		this.paintState = UPDATE_NONE;
		this.fontState = UPDATE_NONE;
		while (count++ < 0 && !this.stateStack.isEmpty()) {
			this.currentState = this.stateStack.pop();
		}
		applyCurrentTransform();
	}

	// //////////////////////////////////////////////////////////
	// Transformation operations
	// //////////////////////////////////////////////////////////
	/**
	 * Applies a transform to current state using opcode.
	 * 
	 * @param transform Transform
	 * @param mode Opcode
	 */
	public void applyTransform(AffineTransform transform, int mode) {
		// Mode 1 resets the world transform to identity. Mode 2 applies the argument before the
		// world transform, and mode 3 applies it after. Any other mode replaces the world
		// transform. Worked example: with a world scale of 2 and a translate of (5, 0), the point
		// x = 0 maps to 10 under mode 2 and to 5 under mode 3.
		AffineTransform result = null;
		switch (mode) {
			case 1: {
				result = new AffineTransform();
			}
				break;

			case 2: {
				if (this.currentState.worldTransform != null) {
					result = (AffineTransform) this.currentState.worldTransform.clone();
					result.concatenate(transform);
				} else {
					result = (AffineTransform) transform.clone();
				}
			}
				break;

			case 3: {
				result = (AffineTransform) transform.clone();
				if (this.currentState.worldTransform != null) {
					result.concatenate(this.currentState.worldTransform);
				}
			}
				break;

			default: {
				result = (AffineTransform) transform.clone();
			}
				break;
		}
		applyDeviceTransform(result);
	}

	void setWindowOrigin(int x, int y) {
		this.currentState.windowRect.setLocation(x, y);
		updateViewport();
	}

	/**
	 * Extent changes call updateIsotropic before updateViewport, so that under mode 7 the viewport
	 * size is adjusted before the map transform is rebuilt from it.
	 */
	void setWindowExtent(int extentX, int extentY) {
		this.currentState.windowRect.setSize(extentX, extentY);
		updateIsotropic();
		updateViewport();
	}

	public void offsetWindowOrigin(int offsetX, int offsetY) {
		setWindowOrigin(this.currentState.windowRect.x + offsetX, this.currentState.windowRect.y
				+ offsetY);
	}

	void setViewportOrigin(int x, int y) {
		this.currentState.viewportRect.setLocation(x, y);
		updateViewport();
	}

	public void offsetViewportOrigin(int offsetX, int offsetY) {
		setViewportOrigin(this.currentState.viewportRect.x + offsetX,
				this.currentState.viewportRect.y + offsetY);
	}

	void setViewportExtent(int extentX, int extentY) {
		this.currentState.viewportRect.setSize(extentX, extentY);
		updateIsotropic();
		updateViewport();
	}

	/**
	 * Unlike the int extent setters, the Point and Dimension setters here do not run
	 * updateIsotropic. Under mode 7 they take the size exactly as given.
	 */
	public void setWindowOriginPoint(Point point) {
		this.currentState.windowRect.setLocation(point);
		updateViewport();
	}

	public void setWindowExtentSize(Dimension size) {
		this.currentState.windowRect.setSize(size);
		updateViewport();
	}

	public void setViewportOriginPoint(Point point) {
		this.currentState.viewportRect.setLocation(point);
		updateViewport();
	}

	public void setViewportExtentSize(Dimension size) {
		this.currentState.viewportRect.setSize(size);
		updateViewport();
	}

	/**
	 * Each extent is multiplied by add and divided by sub, then rounded by adding 0.5 and
	 * truncating. Worked example: a width of 100 with add 3 and sub 2 gives 150.
	 */
	public void scaleWindowExtent(int addX, int subX, int addY, int subY) {
		scaleRectangle(this.currentState.windowRect, addX, subX, addY, subY);
		updateIsotropic();
		updateViewport();
	}

	public void scaleViewportExtent(int addX, int subX, int addY, int subY) {
		scaleRectangle(this.currentState.viewportRect, addX, subX, addY, subY);
		updateIsotropic();
		updateViewport();
	}

	/**
	 * Sets mapping mode
	 * 
	 * @param mode Mode
	 */
	public void setMapMode(int mode) {
		// Extents are reseeded only when the mode actually changes and textScaleMode is off. Mode
		// 7 sets the viewport from windowSize with the height negated, and the window from
		// viewportSize times 10. Mode 8 sets both to 1 by 1. The mode is always stored and the
		// mapping is always rebuilt.
		if (mode != this.currentState.mapMode) {
			if (!this.textScaleMode) {
				switch (mode) {
					case 7: {
						this.currentState.viewportRect.setSize(this.windowSize.width,
								-this.windowSize.height);
						this.currentState.windowRect.setSize(this.viewportSize.width * 10,
								this.viewportSize.height * 10);
					}
						break;

					case 8: {
						this.currentState.viewportRect.setSize(1, 1);
						this.currentState.windowRect.setSize(1, 1);
					}
						break;

					default: {
						// Do not change window and viewport extents.
					}
						break;
				}
			}
		}
		this.currentState.mapMode = mode;
		updateIsotropic();
		updateViewport();
	}

	AffineTransform getCurrentTransform() {
		// A clone is returned, so the caller can change it without touching the state's world
		// transform.
		return (AffineTransform) this.currentState.worldTransform.clone();
	}

	public void setTransform(AffineTransform transform) {

		// A null transform is treated as identity.
		if (transform != null) {
			applyDeviceTransform((AffineTransform) transform.clone());
		} else {
			applyDeviceTransform(new AffineTransform());
		}
	}

	public void setRegion(Shape shape) {
		setClipShape(shape);
	}

	public void applyRegion(Shape clipShape, int combineMode) throws FormatException2 {
		// Region shapes arrive in logical coordinates and are moved into the combined (page) space
		// where clipShape is kept. Paths are stored in that same space.
		if (this.currentState.combinedTransform != null) {
			combineRegion(this.currentState.combinedTransform.createTransformedShape(clipShape),
					combineMode);
		} else {
			combineRegion(clipShape, combineMode);
		}
	}

	/**
	 * Mode 1 intersects: with no current clip, B becomes the clip, and a null B keeps the clip.
	 * Mode 2 unions: with no clip, nothing changes, and a null B removes the clip. Mode 3 XORs and
	 * mode 4 subtracts, each treating a null operand as the window rectangle at the origin. Mode 5
	 * replaces the clip. Any other mode throws FormatException2.
	 */
	public void combineRegion(Shape shape, int combineMode) throws FormatException2 {
		Shape A = this.currentState.clipShape;
		Shape B = shape;
		switch (combineMode) {
			case 1: {
				if (A != null) {
					if (B == null) {
						return; // Keep existing clip intact
					}
					Area region1 = new Area(A);
					region1.intersect(new Area(B));
					setClipShape(region1);
				} else {
					setClipShape(B);
				}
			}
				break;

			case 2: {
				if (A != null) {
					if (B == null) {
						setClipShape(null);
						return; // Remove clip
					}
					Area region2 = new Area(A);
					region2.add(new Area(B));
					setClipShape(region2);
				}
			}
				break;

			case 3: {
				if (A == null) {
					A = new Rectangle(new Point(0, 0), this.windowSize);
				}
				if (B == null) {
					B = new Rectangle(new Point(0, 0), this.windowSize);
				}
				Area region3 = new Area(A);
				region3.exclusiveOr(new Area(B));
				setClipShape(region3);
			}
				break;

			case 4: {
				if (A == null) {
					A = new Rectangle(new Point(0, 0), this.windowSize);
				}
				if (B == null) {
					B = new Rectangle(new Point(0, 0), this.windowSize);
				}
				Area region4 = new Area(A);
				region4.subtract(new Area(B));
				setClipShape(region4);
			}
				break;

			case 5: {
				setClipShape(B);
			}
				break;

			default:
				throw new FormatException2("Unknown region operation");
		}
	}

	public void endRegionPath(int m) throws FormatException2 {
		// The path is already in combined space, so it is combined without further transforming
		// and then dropped. With no path, this call does nothing.
		if (this.currentState.path != null) {
			combineRegion(this.currentState.path, m);
			this.currentState.path = null;
		}
	}

	public void offsetRegion(int offsetX, int offsetY) {
		if (this.currentState.clipShape == null) {
			return; // Nothing to be done here
		}
		// The translation is applied directly in the stored clip space, not through
		// combinedTransform.
		setClipShape(AffineTransform.getTranslateInstance(offsetX, offsetY).createTransformedShape(
				this.currentState.clipShape));
	}

	// //////////////////////////////////////////////////////////
	// Drawing mode operations
	// //////////////////////////////////////////////////////////
	/**
	 * Sets background mode of drawing operations.
	 * 
	 * @param mode Background mode
	 */
	public void setBackgroundMode(int mode) {
		// Only mode 2 makes the text background opaque, and every other value makes it
		// transparent.
		this.currentState.backgroundOpaque = (mode == 2);
		this.paintState = UPDATE_NONE;
	}

	/**
	 * Sets draw mode for drawing operations.
	 * 
	 * @param mode Draw mode
	 */
	public void setDrawMode(int mode) {
		this.currentState.drawMode = mode;
	}

	/**
	 * Sets draw text color for drawing operations.
	 * 
	 * @param color Text color
	 */
	public void setTextColor(Color color) {
		// The colour is mapped first. The paint cache is reset whatever was last applied.
		this.currentState.textPaint = convertColor(color);
		this.paintState = UPDATE_NONE;
	}

	/**
	 * Sets draw background color for drawing operations.
	 * 
	 * @param color Background color
	 */
	public void setBackgroundColor(Color color) {
		this.currentState.backgroundPaint = convertColor(color);
		// The cache is cleared only when the background paint was the last one pushed. Other paint
		// states stay valid.
		if (this.paintState == UPDATE_BACKGROUND_PAINT) {
			this.paintState = UPDATE_NONE;
		}
	}

	/**
	 * Sets draw text alignment for drawing operations.
	 * 
	 * @param align Text alignment
	 */
	public void setTextAlignment(int align) {
		this.currentState.textAlign = align;
	}

	/**
	 * Sets draw text character extra for drawing operations.
	 * 
	 * @param extra Character extra
	 */
	public void setCharExtra(int extra) {
		this.currentState.charExtra = extra;
	}

	public void setMiterLimit(float miterLimit) {
		// The miter limit is clamped to the range 1 to 100. For example, 0.5 becomes 1 and 250
		// becomes 100.
		if (miterLimit < 1.0f) {
			miterLimit = 1.0f;
		}
		if (miterLimit > 100.0f) {
			miterLimit = 100.0f;
		}
		this.currentState.miterLimit = miterLimit;
	}

	Shape getPathShape() {
		// The path is stored in combined space. It is mapped back through the inverse because
		// fillShapeDevice and the Graphics2D transform reapply combinedTransform, which would
		// otherwise apply it twice. A non-invertible transform returns the stored path as is.
		if (this.currentState.combinedTransform != null) {
			try {
				return this.currentState.combinedTransform.createInverse()
						.createTransformedShape(this.currentState.path);
			} catch (NoninvertibleTransformException ignored) {
			}
		}
		return this.currentState.path;
	}

	// //////////////////////////////////////////////////////////
	// Drawing operations
	// //////////////////////////////////////////////////////////
	public void strokePath() {
		if (this.currentState.path == null) {
			return;
		}
		Shape path = getPathShape();
		strokeShapeDevice(path);
	}

	public void fillPath() {
		if (this.currentState.path == null) {
			return;
		}
		setPathFillMode();
		Shape path = getPathShape();
		fillShapeDevice(path);
	}

	public void widenPath() {
		if (this.currentState.path == null) {
			return;
		}
		try {
			// This flattens every curve into line segments, using a flatness of (width + height) /
			// 1000 of the bounds. For example, 300 by 200 gives 0.5. Any exception leaves the path
			// unchanged.
			GeneralPath newPath = new GeneralPath(this.currentState.path.getWindingRule());
			Rectangle bounds = this.currentState.path.getBounds();
			double flatness = (bounds.getWidth() + bounds.getHeight()) / 1000.0;
			newPath.append(this.currentState.path.getPathIterator(null, flatness), false);
			this.currentState.path = newPath;
		} catch (Exception ignored) {
		}
	}

	void moveToPath(int x, int y) {
		// Points are mapped through combinedTransform before they are appended, so the path holds
		// page coordinates. beginPath must have created the path first.
		if (this.currentState.combinedTransform != null) {
			Point2D.Float p = new Point2D.Float(x, y);
			this.currentState.combinedTransform.transform(p, p);
			this.currentState.path.moveTo(p.x, p.y);
		} else {
			this.currentState.path.moveTo(x, y);
		}
	}

	void lineToPath(int x, int y) {
		if (this.currentState.combinedTransform != null) {
			Point2D.Float p = new Point2D.Float(x, y);
			this.currentState.combinedTransform.transform(p, p);
			this.currentState.path.lineTo(p.x, p.y);
		} else {
			this.currentState.path.lineTo(x, y);
		}
	}

	void curveToPath(int x1, int y1, int x2, int y2, int x3, int y3) {
		if (this.currentState.combinedTransform != null) {
			float[] coords = new float[] { x1, y1, x2, y2, x3, y3 };
			this.currentState.combinedTransform.transform(coords, 0, coords, 0, 6);
			this.currentState.path.curveTo(coords[0], coords[1], coords[2], coords[3], coords[4],
					coords[5]);
		} else {
			this.currentState.path.curveTo(x1, y1, x2, y2, x3, y3);
		}
	}

	/**
	 * This starts a new subpath at points[0], so the array must not be empty. Afterwards it moves
	 * back to the path's previous current point, so the next segment continues from there rather
	 * than from the polyline end.
	 */
	void polylineToPath(Point[] points) {
		Point2D currentPathPoint = this.currentState.path.getCurrentPoint();
		if (this.currentState.combinedTransform != null) {
			Point2D[] dst = new Point2D[points.length];
			this.currentState.combinedTransform.transform(points, 0, dst, 0, points.length);
			this.currentState.path.moveTo((float) dst[0].getX(), (float) dst[0].getY());
			for (int i = 1; i < dst.length; i++) {
				this.currentState.path.lineTo((float) dst[i].getX(), (float) dst[i].getY());
			}
		} else {
			this.currentState.path.moveTo(points[0].x, points[0].y);
			for (int i = 1; i < points.length; i++)
				this.currentState.path.lineTo(points[i].x, points[i].y);
		}
		if (currentPathPoint != null) {
			this.currentState.path.moveTo((float) currentPathPoint.getX(),
					(float) currentPathPoint.getY());
		}
	}

	/**
	 * This lines on from the path's current point through points start to end-1. The whole array
	 * is transformed, but only that range is used. The logical current position becomes the last
	 * point used.
	 */
	void polylineToPathRange(Point[] points, int start, int end) {
		if (this.currentState.combinedTransform != null) {
			Point2D[] dst = new Point2D[points.length];
			this.currentState.combinedTransform.transform(points, 0, dst, 0, points.length);
			for (int i = start; i < end; i++) {
				this.currentState.path.lineTo((float) dst[i].getX(), (float) dst[i].getY());
			}
		} else {
			for (int i = start; i < end; i++) {
				this.currentState.path.lineTo(points[i].x, points[i].y);
			}
		}
		if (start < end) {
			setCurrentPosition(points[end - 1].x, points[end - 1].y);
		}
	}

	/**
	 * After the first point, points are used in triples, so the length must be 1 + 3k. For
	 * example, 7 points give two curves, and any other length runs off the array. The previous
	 * current point is restored afterwards.
	 */
	void polyBezierToPath(Point[] points) {
		Point2D currentPathPoint = this.currentState.path.getCurrentPoint();
		if (this.currentState.combinedTransform != null) {
			Point2D[] dst = new Point2D[points.length];
			this.currentState.combinedTransform.transform(points, 0, dst, 0, points.length);
			this.currentState.path.moveTo((float) dst[0].getX(), (float) dst[0].getY());
			for (int i = 1; i < points.length; i += 3) {
				this.currentState.path.curveTo((float) dst[i].getX(), (float) dst[i].getY(),
						(float) dst[i + 1].getX(), (float) dst[i + 1].getY(),
						(float) dst[i + 2].getX(), (float) dst[i + 2].getY());
			}
		} else {
			this.currentState.path.moveTo(points[0].x, points[0].y);
			for (int i = 1; i < points.length; i += 3) {
				this.currentState.path.curveTo(points[i].x, points[i].y,
						points[i + 1].x, points[i + 1].y,
						points[i + 2].x, points[i + 2].y);
			}
		}
		if (currentPathPoint != null) {
			this.currentState.path.moveTo((float) currentPathPoint.getX(),
					(float) currentPathPoint.getY());
		}
	}

	/**
	 * Each step uses points i, i+1 and i+2 as two control points and an end point, so end - start
	 * must be a multiple of 3.
	 */
	void polyBezierToPathRange(Point[] points, int start, int end) {
		if (this.currentState.combinedTransform != null) {
			Point2D[] dst = new Point2D[points.length];
			this.currentState.combinedTransform.transform(points, 0, dst, 0, points.length);
			for (int i = start; i < end; i += 3) {
				this.currentState.path.curveTo((float) dst[i].getX(), (float) dst[i].getY(),
						(float) dst[i + 1].getX(), (float) dst[i + 1].getY(),
						(float) dst[i + 2].getX(), (float) dst[i + 2].getY());
			}
		} else {
			for (int i = start; i < end; i += 3) {
				this.currentState.path.curveTo(points[i].x, points[i].y,
						points[i + 1].x, points[i + 1].y,
						points[i + 2].x, points[i + 2].y);
			}
		}
		if (start < end) {
			setCurrentPosition(points[end - 1].x, points[end - 1].y);
		}
	}

	void addShapeToPath(Shape path) {
		// The shape is appended without joining it to the current subpath. The previous current
		// point is then restored so that later segments continue from it.
		Point2D currentPathPoint = this.currentState.path.getCurrentPoint();
		if (this.currentState.combinedTransform != null) {
			path = this.currentState.combinedTransform.createTransformedShape(path);
		}
		this.currentState.path.append(path, false);
		if (currentPathPoint != null) {
			this.currentState.path.moveTo((float) currentPathPoint.getX(),
					(float) currentPathPoint.getY());
		}
	}

	void addStrokedShape(Shape path) {
		if (this.currentState.combinedTransform != null) {
			path = this.currentState.combinedTransform.createTransformedShape(path);
		}
		// Unlike addShapeToPath, the shape is joined to the current subpath. The new end point is
		// mapped back to logical space and passed to moveTo, which also starts a fresh subpath
		// there.
		this.currentState.path.append(path, true);

		Point2D currentPathPoint = this.currentState.path.getCurrentPoint();
		if (this.currentState.combinedTransform != null) {
			try {
				this.currentState.combinedTransform.inverseTransform(currentPathPoint,
						currentPathPoint);
			} catch (NoninvertibleTransformException ignored) {
			}
		}
		moveTo((int) currentPathPoint.getX(), (int) currentPathPoint.getY());
	}

	/**
	 * Each polygon becomes a closed subpath, and null or empty entries are skipped. After
	 * closePath, the path's current point is the start of the last polygon, which is mapped back
	 * to logical space to become the current position.
	 */
	void addPolygonsToPath(Point[][] polys) {
		for (int index = 0; index < polys.length; index++) {
			Point[] points = polys[index];

			if ((points == null) || (points.length < 1))
				continue;
			if (this.currentState.combinedTransform != null) {
				Point2D.Float[] dst = new Point2D.Float[points.length];
				this.currentState.combinedTransform.transform(points, 0, dst, 0, points.length);
				this.currentState.path.moveTo((float) dst[0].getX(), (float) dst[0].getY());
				for (int i = 1; i < points.length; i++) {
					this.currentState.path.lineTo((float) dst[i].getX(), (float) dst[i].getY());
				}
				this.currentState.path.closePath();
			} else {
				this.currentState.path.moveTo(points[0].x, points[0].y);
				for (int i = 1; i < points.length; i++) {
					this.currentState.path.lineTo(points[i].x, points[i].y);
				}
				this.currentState.path.closePath();
			}
		}

		Point2D currentPathPoint = this.currentState.path.getCurrentPoint();
		if (currentPathPoint != null) {
			if (this.currentState.combinedTransform != null) {
				try {
					this.currentState.combinedTransform.inverseTransform(currentPathPoint,
							currentPathPoint);
				} catch (NoninvertibleTransformException e) {

				}
			}
			setCurrentPosition((int) currentPathPoint.getX(), (int) currentPathPoint.getY());
		}
	}

	public void moveTo(int x, int y) {
		if (this.inPath) {
			moveToPath(x, y);
		}
		setCurrentPosition(x, y);
	}

	public void lineTo(int x, int y) {
		if (this.inPath) {
			lineToPath(x, y);
		} else {
			// Outside a path, the segment from the current position is stroked at once in logical
			// coordinates.
			strokeShapeDevice(new Line2D.Float(getCurrentX(), getCurrentY(), x, y));
		}
		setCurrentPosition(x, y);
	}

	public void curveTo(int x1, int y1, int x2, int y2, int x3, int y3) {
		if (this.inPath) {
			curveToPath(x1, y1, x2, y2, x3, y3);
		} else {
			strokeShapeDevice(new CubicCurve2D.Float(getCurrentX(), getCurrentY(),
					x1, y1, x2, y2, x3, y3));
		}
		setCurrentPosition(x3, y3);
	}

	public void closeFigure() {
		if (this.inPath) {
			try {
				this.currentState.path.closePath();
			} catch (Exception ignored) {
			}
		}
	}

	public void beginPath() {
		this.inPath = true;
		// This replaces any earlier path. The path starts with moveTo(0, 0), so a first lineTo
		// always has a start point, and it takes the winding rule from the state.
		this.currentState.path = new GeneralPath(this.currentState.getWindingRule());
		this.currentState.path.moveTo(0, 0);
	}

	/**
	 * abortPath throws the path away. endPath keeps it for strokePath, fillPath and endRegionPath.
	 */
	public void abortPath() {
		this.inPath = false;
		this.currentState.path = null;
	}

	public void endPath() {
		this.inPath = false;
	}

	public void polyline(Point[] points) {
		// A polyline with fewer than two points is ignored. Outside a path, the current position
		// moves to the last point before the stroke is drawn.
		if (points.length < 2) {
			return;
		}
		if (this.inPath) {
			polylineToPath(points);
		} else {
			GeneralPath path = new GeneralPath(this.currentState.getWindingRule());
			path.moveTo(points[0].x, points[0].y);
			for (int i = 1; i < points.length; i++) {
				Point p = points[i];
				path.lineTo(p.x, p.y);
			}
			moveTo(points[points.length - 1].x, points[points.length - 1].y);
			strokeShapeDevice(path);
		}
	}

	public void polylineRange(Point[] points, int start, int length) {
		// The end is clamped to the array, and the drawing starts at the current position rather
		// than at points[start]. Worked example: start 2, length 5 and 4 points give end 4,
		// drawing current -> p2 -> p3.
		int end = start + length;
		if (end > points.length) {
			end = points.length;
		}
		if (end <= start) {
			return;
		}
		if (this.inPath) {
			polylineToPathRange(points, start, end);
		} else {
			GeneralPath path = new GeneralPath(this.currentState.getWindingRule());
			path.moveTo(getCurrentX(), getCurrentY());
			for (int i = start; i < end; i++) {
				Point p = points[i];
				path.lineTo(p.x, p.y);
			}
			moveTo(points[end - 1].x, points[end - 1].y);
			strokeShapeDevice(path);
		}
	}

	public void polyPolyline(Point[][] pointLists) {
		// Each list is stroked separately, so the current position ends at the last point of the
		// last list that has two or more points.
		for (int i = 0; i < pointLists.length; i++) {
			polyline(pointLists[i]);
		}
	}

	public void polylineFull(Point[] points) {
		polylineRange(points, 0, points.length);
	}

	public void polyBezier(Point[] points) {
		// Fewer than four points is ignored. The rest follow the 1 + 3k layout, with points[0] as
		// the start.
		if (points.length < 4) {
			return;
		}
		if (this.inPath) {
			polyBezierToPath(points);
		} else {
			GeneralPath path = new GeneralPath(this.currentState.getWindingRule());
			path.moveTo(points[0].x, points[0].y);
			for (int i = 1; i < points.length; i += 3) {
				Point p0 = points[i];
				Point p1 = points[i + 1];
				Point p2 = points[i + 2];
				path.curveTo(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y);
			}
			moveTo(points[points.length - 1].x, points[points.length - 1].y);
			strokeShapeDevice(path);
		}
	}

	public void polyBezierRange(Point[] points, int start, int length) {
		// The length counts curves, and each curve takes three points. Worked example with start
		// 0: 10 points and length 4 give end 12, which is clamped to 10 - 10 % 3 = 9, so three
		// curves are drawn. Outside a path, the first curve starts at the current position.
		int end = start + length * 3;
		if (end > points.length) {
			int oneof = points.length - start;
			end = oneof - oneof % 3;
		}

		if (this.inPath) {
			polyBezierToPathRange(points, start, end);
		} else {
			GeneralPath path = new GeneralPath(this.currentState.getWindingRule());
			path.moveTo(getCurrentX(), getCurrentY());
			for (int i = start; i < end; i += 3) {
				Point p0 = points[i];
				Point p1 = points[i + 1];
				Point p2 = points[i + 2];
				path.curveTo(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y);
				setCurrentPosition(p2.x, p2.y);
			}

			strokeShapeDevice(path);
		}
	}

	public void polyBezierFull(Point[] points) {
		// Unlike polyBezier, the curves start at the current position and points[0] is the first
		// control point. For example, 7 points give 2 curves over points 0 to 5.
		polyBezierRange(points, 0, points.length / 3);
	}

	public void addShape(Shape path) {
		if (this.inPath) {
			addShapeToPath(path);
		} else {
			strokeShapeDevice(path);
		}
	}

	public void strokeShape(Shape path) {
		if (this.inPath) {
			addStrokedShape(path);
		} else {
			strokeShapeDevice(path);
			// After stroking, the segments are walked to find the end point of the last drawing
			// segment. A close segment leaves the previous value in place, and the result is
			// truncated to int for the current position.
			PathIterator pi = path.getPathIterator(null);
			if (pi.isDone())
				return;
			float startx = getCurrentX();
			float starty = getCurrentY();
			float[] coords = new float[6];
			while (!pi.isDone()) {
				switch (pi.currentSegment(coords)) {
					case PathIterator.SEG_MOVETO:
					case PathIterator.SEG_LINETO: {
						startx = coords[0];
						starty = coords[1];
					}
						break;

					case PathIterator.SEG_QUADTO: {
						startx = coords[2];
						starty = coords[3];
					}
						break;

					case PathIterator.SEG_CUBICTO: {
						startx = coords[4];
						starty = coords[5];
					}
						break;
				}
				pi.next();
			}
			setCurrentPosition((int) startx, (int) starty);
		}
	}

	public void fillShape(Shape path) {
		// A fill request is ignored while a path is open.
		if (this.inPath) {
			return;
		}
		setPathFillMode();
		fillShapeDevice(path);
	}

	public void fillShapeWithComposite(Composite composite, Shape path) {
		// The brush is applied before the composite is saved, so the saved composite is the one
		// set up by the brush and its hints.
		setPathFillMode();

		Composite savedComposite = this.graphics.getComposite();
		this.graphics.setComposite(composite);
		fillShapeDevice(path);
		this.graphics.setComposite(savedComposite);
	}

	/**
	 * Each polygon is built as edges between consecutive points and then closed. Null or empty
	 * polygons are skipped.
	 */
	private GraphicsPath2 buildPolygonPath(Point[][] polygons) {
		GraphicsPath2 p = new GraphicsPath2(this.currentState.getWindingRule());
		for (int l = 0; l < polygons.length; l++) {
			Point[] points = polygons[l];
			if ((points == null) || (points.length < 1)) {
				continue;
			}
			for (int i = 1; i < points.length; i++) {
				p.addLine((float) points[i - 1].getX(), (float) points[i - 1].getY(),
						(float) points[i].getX(), (float) points[i].getY());
			}
			p.closeFigure();
		}
		return p;
	}

	public void polyPolygon(Point[][] polygons) {
		// Outside a path, the polygons are filled with the brush and then stroked with the pen,
		// both in logical coordinates. The current position becomes the first point of the last
		// polygon.
		if (this.inPath) {
			addPolygonsToPath(polygons);
		} else {
			GeneralPath path = new GeneralPath(this.currentState.getWindingRule());
			for (int index = 0; index < polygons.length; index++) {
				Point[] points = polygons[index];
				if ((points == null) || (points.length < 1)) {
					continue;
				}
				path.moveTo(points[0].x, points[0].y);
				for (int i = 1; i < points.length; i++) {
					path.lineTo(points[i].x, points[i].y);
				}
				path.closePath();
			}

			Point2D currentPathPoint = path.getCurrentPoint();
			if (currentPathPoint != null) {
				setCurrentPosition((int) currentPathPoint.getX(), (int) currentPathPoint.getY());
			}

			setPathFillMode();
			fillShapeDevice(path);
			strokeShapeDevice(path);
		}
	}

	public void polygon(Point[] points) {
		Point[][] pointLists = { points };
		polyPolygon(pointLists);
	}

	/**
	 * This works like strokeShapeDevice but sets hints through applyFillHints. A non-solid pen
	 * draws the page-space shape through deviceTransform only, so its width and dashes are not
	 * scaled by the world or map transform. When that transform flips an axis, a rectangle is
	 * re-expressed from its far edge with a negated size.
	 */
	private void drawShapeStroke(Shape shape) {
		Stroke savedStroke = this.graphics.getStroke();
		setStrokeModeWithHints();
		if (this.currentState.pen.isSolid()) {
			this.graphics.draw(shape);
		} else {
			AffineTransform at = this.currentState.combinedTransform != null
					? this.currentState.combinedTransform : new AffineTransform();
			boolean flippedScale = (at.getType() & AffineTransform.TYPE_FLIP) != 0;
			if (flippedScale && shape instanceof Rectangle) {
				Rectangle rc = (Rectangle) ((Rectangle) shape).clone();
				if (at.getScaleX() < 0) {
					rc.x += rc.width;
					rc.width = -rc.width;
				}
				if (at.getScaleY() < 0) {
					rc.y += rc.height;
					rc.height = -rc.height;
				}
				shape = rc;
			}
			Shape transformedShape = at.createTransformedShape(shape);

			AffineTransform savedXForm = this.graphics.getTransform();
			this.graphics.setTransform(this.deviceTransform);
			this.graphics.draw(transformedShape);

			this.graphics.setTransform(savedXForm);

			// The saved stroke is restored only when the pen is the active paint state and the
			// current stroke is not a BasicStroke.
			if (this.paintState == UPDATE_PEN
					&& !(this.graphics.getStroke() instanceof BasicStroke)) {
				this.graphics.setStroke(savedStroke);
			}
		}
	}

	public void polyPolygonOutline(Point[][] polygons) {
		// This matches polyPolygon, except that the outline goes through drawShapeStroke and so
		// through applyFillHints.
		if (this.inPath) {
			addPolygonsToPath(polygons);
		} else {
			GeneralPath path = new GeneralPath(this.currentState.getWindingRule());
			for (int index = 0; index < polygons.length; index++) {
				Point[] points = polygons[index];
				if ((points == null) || (points.length < 1)) {
					continue;
				}
				path.moveTo(points[0].x, points[0].y);
				for (int i = 1; i < points.length; i++) {
					path.lineTo(points[i].x, points[i].y);
				}
				path.closePath();
			}

			Point2D currentPathPoint = path.getCurrentPoint();
			if (currentPathPoint != null) {
				setCurrentPosition((int) currentPathPoint.getX(), (int) currentPathPoint.getY());
			}

			setPathFillMode();
			fillShapeDevice(path);
			drawShapeStroke(path);
		}
	}

	public void polygonOutline(Point[] points) {
		Point[][] pointLists = { points };
		polyPolygonOutline(pointLists);
	}

	// //////////////////////////////////////////////////////////
	// Uncategorised operations
	// //////////////////////////////////////////////////////////
	public void drawImage(RenderedImage image, AffineTransform transform) {
		this.graphics.drawRenderedImage(image, transform);
	}

	public void setComposite(Composite c) {
		this.graphics.setComposite(c);
	}

	/**
	 * This solves two 3x3 systems that map each source (x, y, 1) to the destination x and y. The
	 * solutions are read back from rhs as the affine coefficients. Worked example: sources (0,0),
	 * (1,0), (0,1) and destinations (10,20), (12,20), (10,23) give scale (2, 3) and translate (10,
	 * 20). Collinear source points make the matrix singular, and nothing is drawn.
	 */
	public void drawImageAffine(RenderedImage image, Point2D[] dstPoints, Point2D[] srcPoints) {
		LinearSolver x2u = new LinearSolver(3);
		LinearSolver y2v = new LinearSolver(3);
		x2u.matrix[0][0] = srcPoints[0].getX();
		x2u.matrix[0][1] = srcPoints[0].getY();
		x2u.matrix[0][2] = 1;
		x2u.rhs[0] = dstPoints[0].getX();
		y2v.matrix[0][0] = srcPoints[0].getX();
		y2v.matrix[0][1] = srcPoints[0].getY();
		y2v.matrix[0][2] = 1;
		y2v.rhs[0] = dstPoints[0].getY();
		x2u.matrix[1][0] = srcPoints[1].getX();
		x2u.matrix[1][1] = srcPoints[1].getY();
		x2u.matrix[1][2] = 1;
		x2u.rhs[1] = dstPoints[1].getX();
		y2v.matrix[1][0] = srcPoints[1].getX();
		y2v.matrix[1][1] = srcPoints[1].getY();
		y2v.matrix[1][2] = 1;
		y2v.rhs[1] = dstPoints[1].getY();
		x2u.matrix[2][0] = srcPoints[2].getX();
		x2u.matrix[2][1] = srcPoints[2].getY();
		x2u.matrix[2][2] = 1;
		x2u.rhs[2] = dstPoints[2].getX();
		y2v.matrix[2][0] = srcPoints[2].getX();
		y2v.matrix[2][1] = srcPoints[2].getY();
		y2v.matrix[2][2] = 1;
		y2v.rhs[2] = dstPoints[2].getY();
		try {
			x2u.solve();
			y2v.solve();
			AffineTransform imageAt = new AffineTransform(x2u.rhs[0], y2v.rhs[0], x2u.rhs[1],
					y2v.rhs[1], x2u.rhs[2], y2v.rhs[2]);
			this.graphics.drawRenderedImage(image, imageAt);
		} catch (SingularMatrixException ignored) {
		}
	}

	public void bitBlt(int rasterOpCode, BufferedImage srcImage, Rectangle dstRect, Rectangle srcRect) {
		// The operation code is the raster-op value shifted right by 16 bits. For example,
		// 0x00CC0020 gives 204, which takes the default branch and draws the image with SrcOver.
		// Codes 0 and 255 fill dstRect with mapped black or white without using the source image.
		int op = rasterOpCode >> 16;
		BufferedImage image = null;

		Composite savedComposite = this.graphics.getComposite();

		switch (op) {
			case 0:
			case 255: {
				Paint p = this.graphics.getPaint();
				this.graphics.setComposite(SRC_OVER_COMPOSITE);
				this.graphics.setPaint(convertColor(op == 0 ? Color.BLACK : Color.WHITE));
				this.graphics.fill(dstRect);
				this.graphics.setPaint(p);
				break;
			}

			case 17: {
				this.graphics.setComposite(ROP_SRC_XOR_DST);
				image = srcImage;
				break;
			}

			case 51: {
				this.graphics.setComposite(ROP_SRC_OR_DST);
				image = srcImage;
				break;
			}

			case 68: {
				this.graphics.setComposite(ROP_NOT_SRC_OR_DST);
				image = srcImage;
				break;
			}

			case 85: {
				Paint p = this.graphics.getPaint();
				this.graphics.setComposite(ROP_SRC_XNOR_DST);
				this.graphics.setPaint(Color.WHITE);
				this.graphics.fill(dstRect);
				this.graphics.setPaint(p);
				break;
			}

			case 90: {
				fillShapeWithComposite(MetafileRenderer.ROP_SRC_XNOR_DST, dstRect);
				break;
			}

			case 102: {
				this.graphics.setComposite(ROP_SRC_XNOR_DST);
				image = srcImage;
				break;
			}

			case 136: {
				this.graphics.setComposite(ROP_NOT_SRC_AND_DST);
				image = srcImage;
				break;
			}

			case 192:
				fillShapeWithComposite(MetafileRenderer.SRC_OVER_COMPOSITE, dstRect);
				this.graphics.setComposite(ROP_NOT_SRC_AND_DST);
				image = srcImage;
				// falls through
			case 187: {
				this.graphics.setComposite(MetafileRenderer.ROP_SRC_AND_DST);
				image = srcImage;
				break;
			}

			case 238: {
				this.graphics.setComposite(ROP_SRC_NAND_DST);
				image = srcImage;
				break;
			}

			case 240: {
				fillShapeWithComposite(MetafileRenderer.SRC_OVER_COMPOSITE, dstRect);
				break;
			}

			case 251: {
				fillShapeWithComposite(MetafileRenderer.ROP_SRC_NAND_DST, dstRect);
				this.graphics.setComposite(ROP_SRC_AND_DST);
				image = srcImage;
				break;
			}

			default:
				this.graphics.setComposite(MetafileRenderer.SRC_OVER_COMPOSITE);
				image = srcImage;
				break;
		}

		// The clipped source image is translated to newRect and scaled so that it fills newRect.
		// One specific RasterFormatException message triggers a single retry with the clip reset
		// to its own bounds. Every other exception from this block is swallowed, and the composite
		// is restored afterwards.
		if (image != null) {
			try {
				Object[] images = clipImageRegion(image, dstRect, srcRect);
				BufferedImage subImage = (BufferedImage) images[0];

				Rectangle newRect = (Rectangle) images[1];
				if (subImage != null) {
					AffineTransform imageAt = AffineTransform.getTranslateInstance(newRect.x * 1.0,
							newRect.y * 1.0);
					imageAt.scale(
							newRect.getWidth() / subImage.getWidth(),
							newRect.getHeight() / subImage.getHeight());
					try {
						this.graphics.drawRenderedImage(subImage, imageAt);
					} catch (RasterFormatException e) {
						if (e.getMessage().equals("(x + width) is outside of Raster")) {
							Shape savedClip = this.graphics.getClip();
							applyClip(this.graphics.getClipBounds());
							try {
								this.graphics.drawRenderedImage(subImage, imageAt);
							} finally {
								applyClip(savedClip);
							}
						} else {
							throw e;
						}
					}
				}

			} catch (Exception ignored) {
			}
		}

		this.graphics.setComposite(savedComposite);
	}

	/**
	 * The source rectangle is clamped to the image, and the fraction cut from each side is
	 * recorded. The destination is shrunk by the same fractions. Worked example: image width 100,
	 * source x = -20 and width 100 give l = 0.2 and a source width of 80. A destination width of
	 * 200 then becomes x + 40 and width 160. A source fully outside the image returns a null pair.
	 */
	Object[] clipImageRegion(BufferedImage origSubImage, Rectangle dstRect, Rectangle srcRect) {
		float l = 0, r = 0, t = 0, b = 0;
		Dimension srcImageSize = new Dimension(origSubImage.getWidth(), origSubImage.getHeight());
		if (srcRect != null) {
			int x = srcRect.x;
			int x1 = srcRect.x + srcRect.width;
			int y = srcRect.y;
			int y1 = srcRect.y + srcRect.height;
			if (x >= srcImageSize.width || y >= srcImageSize.height || x1 < 0 || y1 < 0) {
				return new Object[] { null, null };
			}
			if (x < 0) {
				l = (float) (-x / srcRect.getWidth());
				x = 0;
			}
			if (y < 0) {
				t = (float) (-y / srcRect.getHeight());
				y = 0;
			}
			if (x1 > srcImageSize.width) {
				r = (float) ((x1 - srcImageSize.width) / srcRect.getWidth());
				x1 = srcImageSize.width;
			}
			if (y1 > srcImageSize.height) {
				b = (float) ((y1 - srcImageSize.height) / srcRect.getHeight());
				y1 = srcImageSize.height;
			}
			srcRect = new Rectangle(x, y, x1 - x, y1 - y);
		}
		if ((l + r + t + b) > 1e-6) {
			dstRect = new Rectangle(
					(int) (dstRect.x + l * dstRect.width + 0.5),
					(int) (dstRect.y + t * dstRect.height + 0.5),
					(int) (dstRect.width - ((l + r) * dstRect.width) + 0.5),
					(int) (dstRect.height - ((t + b) * dstRect.height) + 0.5));
		}

		// A sub-image is created only when the clamped source is smaller than the image or offset
		// from it. Otherwise the original image is returned with the destination rectangle.
		if (srcRect != null
				&& (srcRect.x != 0 || srcRect.y != 0 || srcRect.width < srcImageSize.width || srcRect.height < srcImageSize.height)) {
			return new Object[] { origSubImage.getSubimage(srcRect.x, srcRect.y, srcRect.width, srcRect.height), dstRect };
		}
		return new Object[] { origSubImage, dstRect };
	}

	public void setPolyFillMode(int mode) {
		// Any mode other than 2 is stored as 1.
		if (mode != 2) {
			mode = 1;
		}
		this.currentState.polyFillMode = mode;
	}

	public void setRasterOp(int rasterOp) {
		// The raster op is only stored here. It takes effect the next time applyTextHints,
		// applyFillHints or applyPenHints runs.
		this.currentState.rasterOp = rasterOp;
	}

	/**
	 * For raster ops 1 to 16, this sets the matching composite and either forces antialiasing off
	 * or restores the captured hints. Any other value falls back to SrcOver with the captured
	 * hints.
	 */
	private void applyRasterOp() {
		if ((this.currentState.rasterOp > 0) && (this.currentState.rasterOp < this.compositesByMode.length)) {
			this.graphics.setComposite(this.compositesByMode[this.currentState.rasterOp]);
			if (ROP_NO_AA[this.currentState.rasterOp]) {
				this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_OFF);
				this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			} else {
				this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						this.antialiasHint);
				this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
						this.textAntialiasHint);
			}
		} else {
			this.graphics.setComposite(MetafileRenderer.SRC_OVER_COMPOSITE);
			this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasHint);
			this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasHint);
		}
	}

	/**
	 * This is used for pens, fills and fonts through setStrokeMode, setPathFillMode and setFont.
	 * For an active raster op that allows antialiasing, the font flags decide: non-antialiased
	 * turns text antialiasing off, outlined uses LCD HRGB with the contrast, shadowed sets the
	 * contrast and turns antialiasing on, and anything else restores the captured hints.
	 * currentState.font must be non-null on that branch.
	 */
	private void applyTextHints() {
		if ((this.currentState.rasterOp > 0) && (this.currentState.rasterOp < this.compositesByMode.length)) {
			this.graphics.setComposite(this.compositesByMode[this.currentState.rasterOp]);
			if (ROP_NO_AA[this.currentState.rasterOp]) {
				this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_OFF);
				this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			} else {
				if (this.currentState.font.isNonAntialiased()) {
					this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
							RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
				} else if (this.currentState.font.isOutlined()) {
					this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
							RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
					if (this.lcdContrast == null)
						this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
								140);
					else
						this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
								this.lcdContrast);
				} else if (this.currentState.font.isShadowed()) {
					if (this.lcdContrast == null)
						this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
								140);
					else
						this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
								this.lcdContrast);
					this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
							RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				} else {
					this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							this.antialiasHint);
					this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
							this.textAntialiasHint);
					if (this.lcdContrast != null)
						this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
								this.lcdContrast);
				}
			}
		} else {
			this.graphics.setComposite(MetafileRenderer.SRC_OVER_COMPOSITE);
			this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					this.antialiasHint);
			this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					this.textAntialiasHint);
			if (this.lcdContrast != null)
				this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
						this.lcdContrast);
		}
	}

	/**
	 * This follows the same rules as applyTextHints, but the composite is always SrcOver, so the
	 * raster op changes only the hints.
	 */
	private void applyFillHints() {
		if ((this.currentState.rasterOp > 0) && (this.currentState.rasterOp < this.compositesByMode.length)) {
			this.graphics.setComposite(MetafileRenderer.SRC_OVER_COMPOSITE);
			if (ROP_NO_AA[this.currentState.rasterOp]) {
				this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_OFF);
				this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			} else {
				if (this.currentState.font.isNonAntialiased()) {
					this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
							RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
				} else if (this.currentState.font.isOutlined()) {
					this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
							RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
					if (this.lcdContrast == null)
						this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
								140);
					else
						this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
								this.lcdContrast);
				} else if (this.currentState.font.isShadowed()) {
					if (this.lcdContrast == null)
						this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
								140);
					else
						this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
								this.lcdContrast);
					this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
							RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				} else {
					this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							this.antialiasHint);
					this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
							this.textAntialiasHint);
					if (this.lcdContrast != null)
						this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
								this.lcdContrast);
				}
			}
		} else {
			this.graphics.setComposite(MetafileRenderer.SRC_OVER_COMPOSITE);
			this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasHint);
			this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasHint);
			if (this.lcdContrast != null)
				this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrast);
		}
	}

	/**
	 * This is the same logic as applyFillHints, reached through setPathFillModeWithHints.
	 */
	private void applyPenHints() {
		if ((this.currentState.rasterOp > 0) && (this.currentState.rasterOp < this.compositesByMode.length)) {
			this.graphics.setComposite(MetafileRenderer.SRC_OVER_COMPOSITE);
			if (ROP_NO_AA[this.currentState.rasterOp]) {
				this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			} else {
				if (this.currentState.font.isNonAntialiased()) {
					this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
				} else if (this.currentState.font.isOutlined()) {
					this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
					if (lcdContrast == null)
						this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
					else
						this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrast);
				} else if (this.currentState.font.isShadowed()) {
					if (lcdContrast == null) {
						this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
					} else {
						this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrast);
					}
					this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				} else {
					this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
					this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);
					if (lcdContrast != null) {
						this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrast);
					}
				}
			}
		} else {
			this.graphics.setComposite(MetafileRenderer.SRC_OVER_COMPOSITE);
			this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
			this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);
			if (lcdContrast != null){
				this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrast);
			}
		}
	}

	/**
	 * When no source yields a name, the name of Font2's default instance is returned.
	 */
	private String resolveFontName() {
		if (this.fontSources != null) {
			for (EmfRecord2 rec : this.fontSources) {
				if (rec instanceof FontNameSource) {
					String fontName = ((FontNameSource) rec).toText(this);
					if (fontName != null)
						return fontName;
				}
			}
		}
		return Font2.defaultInstance().getName8();
	}

	// //////////////////////////////////////////////////////////
	// Text operations
	// //////////////////////////////////////////////////////////
	public void drawText(Metafile me, BinaryRecord textRecord, int mode,
			float vertScaling, float horzScaling) {
		drawTextRuns(me, new BinaryRecord[] { textRecord }, mode, vertScaling, horzScaling);
	}

	public void drawTextRuns(Metafile me, BinaryRecord[] textRecord, int mode,
								float vertScaling, float horzScaling) {
		if (textRecord == null) {
			return;
		}

		// This list-based flag controls the later remap of single-byte characters into the 0xF000
		// range.
		String name = (this.currentState.font != null) ? this.currentState.font.getFamilyName()
				: null;
		boolean isSymbolFont = false;
		if (name != null) {
			for (int i = 0; i < SYMBOL_FONT_NAMES.length; i++) {
				if (SYMBOL_FONT_NAMES[i].compareToIgnoreCase(name) == 0) {
					isSymbolFont = true;
					break;
				}
			}
		}

		// textScaleMode forces font mode 2 for font selection only. The transform branch below
		// still tests the caller's mode.
		int m = this.textScaleMode ? 2 : mode;

		// When the metafile is empty and bare, the family class is not 2, and FontUtils reports a
		// symbol family, a font resolved from fontSources replaces the symbol font. It keeps the
		// same size and style, and the remap flag is cleared.
		if (me.isEmpty2()
				&& me instanceof Metafile2
				&& ((Metafile2) me).isBare()
				&& this.currentState.font.getFamilyClass() != 2
				&& isSymbolFont(name)) {
			// Replace the symbol font by a regular one.
			isSymbolFont = false;
			Font font = m == 2 ? this.currentState.font.getRotatedFont()
					: this.currentState.font.getFont();
			Font altFont = GraphicsFont.createFont(resolveFontName(), font.getSize(), font.getStyle())
					.getFont().deriveFont(font.getStyle(), font.getSize());
			FontDescriptor altFontDesc = new FontDescriptor(this, new FontRecord(altFont));
			altFontDesc.getFamilyName();
			setFont(m, altFontDesc);
		} else {
			setFont(m);
		}

		// The world transform is captured on entry. Each run's rotation is built from this
		// transform, and it is put back after each run.
		AffineTransform xformCopy = this.currentState.worldTransform;

		AffineTransform oldMapTransform = null;
		Point2D.Float scale = new Point2D.Float();
		// The metrics are read once, after the font is selected, so every run shares the same
		// ascent and line height.
		FontMetrics fm = this.graphics.getFontMetrics();

		int ascent = fm.getMaxAscent();
		int height = fm.getHeight();

		for (int i = 0; i < textRecord.length; i++) {
			BinaryRecord currentRecord = textRecord[i];

			String text = currentRecord.getText();

			// size is the decoder's byte width per character, and it stays 1 for text that came
			// already decoded. It sets how many advance entries each non-ASCII glyph uses.
			int size = 1;
			if (text == null) {
				int family;
				if (this.currentState.font != null) {
					family = this.currentState.font.getFamilyClass();
				} else {
					family = 1;
				}
				text = this.textEncoder.encoderFor(family).decode(currentRecord.getData());
				size = this.textEncoder.encoderFor(family).charSize();
			}
			if (text == null || text.length() == 0) {
				continue;
			}

			Shape oldClip = null;

			// The record's bounds are filled with textPaint through setForegroundPaint before the
			// text is drawn.
			if ((currentRecord.getType() & RenderFlags.FILL_BACKGROUND) != 0) {
				setForegroundPaint();
				fillShapeDevice(currentRecord.getBounds());
			}
			// The record's bounds narrow the clip for this run only. The old clip is restored at
			// the end of the iteration.
			if ((currentRecord.getType() & RenderFlags.CLIPPED) != 0) {
				oldClip = this.graphics.getClip();
				this.graphics.clip(currentRecord.getBounds());
			}

			double currentX = currentRecord.getLocation().x;
			double currentY = currentRecord.getLocation().y;

			// When viewport and window extents have opposite signs on an axis, the text is
			// mirrored about its origin, and the rotation is reversed when exactly one axis is
			// flipped. A further rotation of -spacing degrees about the location follows. For
			// example, a spacing of 90 rotates by -pi/2.
			if (mode == 2) {

				AffineTransform font2DXForm = null;
				AffineTransform xform2save = xformCopy;
				if (xform2save != null) {
					font2DXForm = (AffineTransform) xform2save.clone();
				} else {
					font2DXForm = new AffineTransform();
				}

				if (((float) this.currentState.viewportRect.width * this.currentState.windowRect.width) < 0
						|| ((float) this.currentState.viewportRect.height
								* this.currentState.windowRect.height) < 0) {
					font2DXForm.translate(currentRecord.getLocation().x,
							currentRecord.getLocation().y);
					font2DXForm.scale(
						((float) this.currentState.viewportRect.width * this.currentState.windowRect.width) < 0
								? -1 : 1,
						((float) this.currentState.viewportRect.height
								* this.currentState.windowRect.height) < 0
								? -1 : 1);
					font2DXForm.rotate(-this.currentState.font.getSpacing()
						/ 180.0f * Math.PI
						* (((float) this.currentState.viewportRect.width * this.currentState.windowRect.width
								* this.currentState.viewportRect.height
								* this.currentState.windowRect.height) < 0
								? -1 : 1));
					font2DXForm.translate(-currentRecord.getLocation().x,
							-currentRecord.getLocation().y);
				}

				font2DXForm.rotate(-(this.currentState.font.getSpacing()
						* Math.PI
						/ 180.0),
						currentRecord.getLocation().x,
						currentRecord.getLocation().y);

				applyDeviceTransform(font2DXForm);
			} else {
				// The text is rotated about its location, and then x is scaled by vertScaling /
				// |horzScaling| and y by the sign of horzScaling. For example, vertScaling 2 and
				// horzScaling -1 give scale(2, -1).
				double angle = -this.currentState.font.getSpacing() / 180.0f
						* Math.PI;
				AffineTransform at = (xformCopy == null)
						? new AffineTransform()
						: (AffineTransform) xformCopy.clone();
				at.translate(currentRecord.getLocation().x, currentRecord.getLocation().y);
				at.rotate(angle);
				if (Math.abs(vertScaling) > 0 && Math.abs(horzScaling) > 0) {

					at.scale(vertScaling / Math.abs(horzScaling), (horzScaling < 0) ? -1 : 1);
				}
				at.translate(-currentRecord.getLocation().x, -currentRecord.getLocation().y);
				applyDeviceTransform(at);
			}

			boolean scaleStringWidth = this.textScaleMode && !((Metafile2) me).hasPlaceableHeader()
				&& !this.currentState.font.getFamilyName().equals("");

			// Use the vertical map scale for both axes while the text is drawn.
			if (scaleStringWidth) {
				if (this.currentState.mapTransform != null) {
					if (oldMapTransform == null) {
						oldMapTransform = this.currentState.mapTransform;
					}
					double sx = oldMapTransform.getScaleY();
					double shx = oldMapTransform.getShearX();
					double shy = oldMapTransform.getShearY();
					double sy = sx;
					double tx = oldMapTransform.getTranslateX();
					double ty = oldMapTransform.getTranslateY();
					this.currentState.mapTransform = new AffineTransform(sx, shy, shx, sy, tx, ty);
				}

				applyCurrentTransform();
			}

			if (isSymbolFont) {
				// Characters whose high byte is zero are moved into the 0xF000 block. For example,
				// 0x41 becomes 0xF041.
				char[] chars = text.toCharArray();
				for (int j = 0; j < chars.length; j++) {
					if ((chars[j] & 0xff00) == 0) {
						chars[j] |= 0xf000;
					}
				}
				text = new String(chars);
			}

			GlyphVector vector = null;
			// Glyph-index records build the vector from raw little-endian glyph codes.
			// Right-to-left records use bidi layout, and all others use the default glyph
			// creation.
			if ((currentRecord.getType() & RenderFlags.GLYPH_INDEX) != 0) {
				vector = getGlyphVector(currentRecord.getData());
			} else if ((currentRecord.getType() & RenderFlags.RIGHT_TO_LEFT) != 0) {
				char[] chars = text.toCharArray();
				vector = this.graphics.getFont().layoutGlyphVector(
						this.graphics.getFontRenderContext(),
						chars,
						0,
						chars.length,
						Font.LAYOUT_RIGHT_TO_LEFT);
			} else {
				vector = this.graphics.getFont()
					.createGlyphVector(this.graphics.getFontRenderContext(), text);
			}
			float layoutWidth = -1;

			// Indices hold per-character advances, which are reversed for right-to-left records so
			// that they line up with glyph order.
			if (currentRecord.getIndices() != null) {
				int[] indices = currentRecord.getIndices();
				if ((currentRecord.getType() & RenderFlags.RIGHT_TO_LEFT) != 0) {
					// Right-to-left layout: reverse the advances to match the glyph order.
					int[] rrindices = new int[indices.length];
					for (int j = 0; j < indices.length; j++) {
						rrindices[j] = indices[indices.length - 1 - j];
					}
					indices = rrindices;
				}

				// fix RTL glyph vectors
				int nglyph = vector.getNumGlyphs();
				// A descending character-index order is reversed in place, so that glyph j is read
				// against ascending character positions.
				int[] glyphCharIndices = vector.getGlyphCharIndices(0, nglyph, null);
				if (glyphCharIndices[0] > glyphCharIndices[glyphCharIndices.length - 1]) {
					int middle = glyphCharIndices.length / 2;
					for (int l = 0; l < middle; l++) {
						int tmp = glyphCharIndices[l];
						glyphCharIndices[l] = glyphCharIndices[glyphCharIndices.length - 1 - l];
						glyphCharIndices[glyphCharIndices.length - 1 - l] = tmp;
					}
				}

				float x = 0;
				int index = 0;
				// Each glyph adds up one advance for ASCII characters and size advances for
				// others. Worked example with size 2 and text "a" plus an accented letter: glyph 0
				// uses indices[0] and glyph 1 uses indices[1] + indices[2]. Positions build up as
				// off * xscale, where xscale is the old map's x/y scale ratio, or 1.
				for (int j = 0; j < nglyph; j++) {
					float off = 0;
					int c = (text.charAt(glyphCharIndices[j]) > 0x7f) ? size : 1;
					for (int k = 0; k < c; k++) {
						if (index < indices.length) {
							off += indices[index];
						}
						index++;
					}

					double xscale = (oldMapTransform != null) ? oldMapTransform.getScaleX()
							/ oldMapTransform.getScaleY() : 1;
					// With width scaling and a multi-byte decoder, each glyph is stretched
					// horizontally so that its advance matches off * xscale.
					if (scaleStringWidth && size > 1) {
						double advX = vector.getGlyphMetrics(j).getAdvanceX();
						vector.setGlyphTransform(j,
								(scaleStringWidth) ? AffineTransform.getScaleInstance(off
										/ advX * xscale,
										1.0) : new AffineTransform());
					}

					vector.setGlyphPosition(j, new Point2D.Float(x, 0));
					x += off * xscale;

					// After the loop, layoutWidth is the last glyph's position plus the width of
					// the last glyph's logical bounds.
					layoutWidth = (float) vector.getGlyphPosition(j).getX()
							+ (float) vector.getGlyphLogicalBounds(nglyph - 1)
							.getBounds2D().getWidth();
				}
			} else {
				// Glyph j moves right by j times charExtra, and the end position at index nglyph
				// moves by nglyph times charExtra. For example, an extra of 2 with 3 glyphs gives
				// shifts of 2 and 4, and an end shift of 6.
				if (this.currentState.charExtra != 0) {
					int nglyph = vector.getNumGlyphs();
					float delta = this.currentState.charExtra;
					for (int j = 1; j < nglyph; j++) {
						vector.setGlyphPosition(j, new Point2D.Float((float) vector
								.getGlyphPosition(j).getX() + delta * j, 0));
					}

					Point2D glyphPos = vector.getGlyphPosition(nglyph);
					vector.setGlyphPosition(nglyph,
							new Point2D.Float((float) glyphPos.getX() + delta * nglyph, 0));
				}
			}

			int align = this.currentState.textAlign;
			Rectangle2D logicalBounds = vector.getLogicalBounds();

			// The width is layoutWidth when the advances set it, and otherwise the rounded logical
			// width. The height always comes from the font metrics.
			Dimension size2d = new Dimension(
					(int) (layoutWidth >= 0 ? layoutWidth : (logicalBounds.getWidth() + 0.5)),
					height);

			// When bit 0 of the alignment applies, the current position replaces the record's
			// location as the text origin.
			boolean isTextScaledHorz = isTextScaled(me, align);
			if (isTextScaledHorz) {
				currentX = getCurrentX();
				currentY = getCurrentY();
			}

			// The position is rescaled by the ratio of old to new map scales. For example, an old
			// scale of (2, 4) with a new one of (4, 4) halves x and leaves y unchanged.
			if (oldMapTransform != null) {
				currentX = currentX * oldMapTransform.getScaleX()
						/ this.currentState.mapTransform.getScaleX();
				currentY = currentY * oldMapTransform.getScaleY()
						/ this.currentState.mapTransform.getScaleY();
			}

			// Bits 1 and 2 choose the horizontal alignment. A value of 6 centres the text and 2
			// right-aligns it. For example, a width of 100 under 6 moves x left by 50.
			switch (align & 6) {
				case 6:
					currentX -= size2d.width / 2;
					break;

				case 2:
					currentX -= size2d.width;
					break;
			}

			// A value of 24 raises the text by the ascent, so y is the baseline. A value of 8
			// raises it by the full height, so y is the bottom. Any other value keeps y as the
			// top.
			switch (align & 0x18) {
				case 24:
					currentY -= ascent;
					break;

				case 8:
					currentY -= size2d.height;
					break;
			}

			// The opaque box is filled with textPaint, and the glyphs are then drawn with
			// backgroundPaint at the baseline, which is y plus the ascent.
			if (this.currentState.backgroundOpaque) {
				setForegroundPaint();
				this.graphics.fill(new Rectangle2D.Double(currentX, currentY, size2d.width,
						size2d.height));
			}
			setBackgroundPaint();
			this.graphics.drawGlyphVector(vector, (float) currentX, (float) currentY + ascent);

			if (this.textRuns != null) {
				// Each captured run records the Graphics2D transform in force at that moment,
				// which includes this run's rotation.
				this.textRuns.add(new PositionedText(
						(float) currentX, (float) currentY + ascent,
						text,
						this.graphics.getFont(),
						this.graphics.getColor(),
						this.graphics.getTransform()));
			}
			if (this.currentState.font.isUnderlined() || currentState.font.isStrikethrough()) {
				// The line thickness is height / 22. For example, a height of 22 gives 1. The
				// underline sits that far above the box bottom, and the strikethrough sits half
				// the ascent above it.
				float t = height / 22f;
				this.graphics.setStroke(new BasicStroke(t));

				if (this.currentState.font.isUnderlined()) {
					this.graphics.draw(new Line2D.Float((float) currentX + t,
							(float) currentY + size2d.height - t,
							(float) currentX + size2d.width - t,
							(float) currentY + size2d.height - t));
				}
				if (this.currentState.font.isStrikethrough()) {
					this.graphics.draw(new Line2D.Float((float) currentX + t,
							(float) currentY + size2d.height - ascent / 2f,
							(float) currentX + size2d.width - t,
							(float) currentY + size2d.height - ascent / 2f));
				}
			}
			// The x position advances by the text width only when alignment bit 0 is set, and y is
			// kept.
			if (isUpdateCurrentPosition(align)) {
				setCurrentPosition((int) Math.round(currentX) + size2d.width,
						getCurrentY());
			}

			applyDeviceTransform(xformCopy);

			if ((currentRecord.getType() & RenderFlags.CLIPPED) != 0) {
				applyClip(oldClip);
			}
		}
		// The saved map transform is put back only once all runs are done, and the world transform
		// is reapplied on top of it.
		if (oldMapTransform != null) {
			this.currentState.mapTransform = oldMapTransform;
			applyDeviceTransform(this.currentState.worldTransform);
		}
	}

	private boolean isSymbolFont(String name) {
		// A cached answer is returned directly. Otherwise FontUtils decides and its answer is
		// stored.
		Boolean r = MetafileRenderer.symbolFontCache.get(name);
		if (r != null) {
			return r.booleanValue();
		}
		r = FontUtils.isSymbolFamily(name);
		MetafileRenderer.symbolFontCache.put(name, r);
		return r.booleanValue();
	}

	private boolean isTextScaled(Metafile me, int align) {
		// In textScaleMode, metafiles without a placeable header never take the current position.
		// Otherwise alignment bit 0 decides.
		if (this.textScaleMode) {
			if (!((Metafile2) me).hasPlaceableHeader()) {
				return false;
			}
		}
		int vert = align & TEXT_ALIGN_TOP;
		return (vert == TEXT_ALIGN_TOP);
	}

	private boolean isUpdateCurrentPosition(int align) {
		int vert = align & TEXT_ALIGN_TOP;
		return (vert == TEXT_ALIGN_TOP);
	}

	// //////////////////////////////////////////////////////////
	// Objects table operations
	// //////////////////////////////////////////////////////////
	public void setObject(int index, Object object) {
		// Indices past the end are padded with nulls. For example, size 2 and index 5 add nulls at
		// 2, 3 and 4 and then put the object at 5.
		if ((index >= 0) && (index < this.objectTable.size())) {
			this.objectTable.set(index, object);
		} else {
			this.objectTable.ensureCapacity(index + 1);
			for (int i = this.objectTable.size(); i < index; i++) {
				this.objectTable.add(null);
			}
			this.objectTable.add(object);
		}
	}

	Object getObject(int index) {
		// An out-of-range index returns null instead of throwing.
		if ((index >= 0) && (index < this.objectTable.size())) {
			return this.objectTable.get(index);
		}
		return null;
	}

	public RegionShape getFontObject(int index) throws FormatException2 {
		Object object = getObject(index);
		// Only RegionShape entries are returned. Any other object, or an empty slot, gives null.
		if (object instanceof RegionShape) {
			return (RegionShape) object;
		}
		return null;
	}

	public int addObject(Object object) {
		// The lowest null slot is reused first. Only a full table grows, and the returned index is
		// the slot that was used.
		for (int i = 0; i < this.objectTable.size(); i++) {
			if (this.objectTable.get(i) == null) {
				this.objectTable.set(i, object);
				return i;
			}
		}
		this.objectTable.add(object);
		return this.objectTable.size() - 1;
	}

	public void selectObject(int objectIndex) {

		// EMF Stock objects
		Object object;
		// Negative handles index STOCK_OBJECTS by their low 31 bits. Unknown stock indices,
		// handles past the table and null entries are ignored.
		if (objectIndex < 0) {
			int typeId = objectIndex & 0x7fffffff;
			if (typeId < STOCK_OBJECTS.length) {
				object = STOCK_OBJECTS[typeId];
			} else {
				object = null;
			}
		} else if (objectIndex >= this.objectTable.size()) {
			return;
		} else {
			object = this.objectTable.get(objectIndex);
		}

		if (object == null) {
			return;
		} else if (object instanceof DashPattern) {
			this.currentState.pen = (DashPattern) object;
			if (this.paintState == UPDATE_PEN) {
				this.paintState = UPDATE_NONE;
			}
		} else if (object instanceof PaintBase) {
			this.currentState.brush = (PaintBase) object;
			if (this.paintState == UPDATE_BRUSH) {
				this.paintState = UPDATE_NONE;
			}
		} else if (object instanceof FontDescriptor) {
			this.currentState.font = (FontDescriptor) object;
			this.fontState = UPDATE_NONE;
		} else if (object instanceof RegionShape) {
			setRegion((RegionShape) object);
		}
	}

	public void deleteObject(int objectIndex) {
		if ((objectIndex < 0) || (objectIndex >= this.objectTable.size())) {
			return;
		}
		// Freeing the slot lets addObject reuse it, and later selects of this handle are ignored.
		this.objectTable.set(objectIndex, null);
	}

	// //////////////////////////////////////////////////////////
	// Private methods
	// //////////////////////////////////////////////////////////
	private void setCurrentPosition(int x, int y) {
		this.currentPoint.move(x, y);
	}

	private int getCurrentX() {
		return this.currentPoint.x;
	}

	private int getCurrentY() {
		return this.currentPoint.y;
	}

	/**
	 * The pen is pushed once and then skipped until paintState changes. Text hints are applied
	 * with it.
	 */
	private void setStrokeMode() {
		if (this.paintState == UPDATE_PEN) {
			return;
		}
		this.paintState = UPDATE_PEN;
		if (this.currentState.pen != null) {
			this.currentState.pen.apply(this);
		}
		applyTextHints();
	}

	/**
	 * This is the same as setStrokeMode, but with the fill hint rules, which always use SrcOver.
	 */
	private void setStrokeModeWithHints() {
		if (this.paintState == UPDATE_PEN) {
			return;
		}
		this.paintState = UPDATE_PEN;
		if (this.currentState.pen != null) {
			this.currentState.pen.apply(this);
		}
		applyFillHints();
	}

	/**
	 * The brush is pushed once per change of paint state, and text hints are applied with it.
	 */
	private void setPathFillMode() {
		if (this.paintState == UPDATE_BRUSH) {
			return;
		}
		this.paintState = UPDATE_BRUSH;
		if (this.currentState.brush != null) {
			this.currentState.brush.apply(this);
		}
		applyTextHints();
	}

	/**
	 * This is the same as setPathFillMode, but it finishes with applyPenHints.
	 */
	private void setPathFillModeWithHints() {
		if (this.paintState == UPDATE_BRUSH) {
			return;
		}
		this.paintState = UPDATE_BRUSH;
		if (this.currentState.brush != null) {
			this.currentState.brush.apply(this);
		}
		applyPenHints();
	}

	/**
	 * A null paint leaves the Graphics2D paint as it is, but the state is still marked as
	 * background.
	 */
	private void setBackgroundPaint() {
		if (this.paintState == UPDATE_BACKGROUND_PAINT) {
			return;
		}
		this.paintState = UPDATE_BACKGROUND_PAINT;
		if (this.currentState.backgroundPaint != null) {
			this.graphics.setPaint(this.currentState.backgroundPaint);
		}
	}

	private void setForegroundPaint() {
		if (this.paintState == UPDATE_TEXT_PAINT) {
			return;
		}
		this.paintState = UPDATE_TEXT_PAINT;
		if (this.currentState.textPaint != null) {
			this.graphics.setPaint(this.currentState.textPaint);
		}
	}

	private void setFont(int mode) {
		setFont(mode, this.currentState.font);
	}

	/**
	 * The cache compares only the mode class. A different descriptor passed with the same class is
	 * not applied until selectObject or restoreState resets fontState.
	 */
	private void setFont(int mode, FontDescriptor font) {
		int newMode = (mode == 1) ? FONT_SECONDARY : FONT_PRIMARY;
		if (this.fontState == newMode) {
			return;
		}
		this.fontState = newMode;
		if (font != null) {
			font.applyFont(this, mode);
		}
		applyTextHints();
	}

	/**
	 * The Graphics2D ends up with device · map · world, so a point is mapped by the world
	 * transform first. Worked example: identity world, map scale 2 and device translate (5, 0)
	 * take x = 1 to 7. combinedTransform keeps map · world, and the clip is recomputed because it
	 * is stored in that space.
	 */
	private void applyDeviceTransform(AffineTransform xform) {
		if (xform == null) {
			xform = new AffineTransform();
		}
		this.currentState.worldTransform = xform;
		AffineTransform mxform = (AffineTransform) xform.clone();
		if (this.currentState.mapTransform != null) {
			mxform.preConcatenate(this.currentState.mapTransform);
		}

		this.currentState.combinedTransform = new AffineTransform(mxform);

		if (this.deviceTransform != null) {
			mxform.preConcatenate(this.deviceTransform);
		}

		this.graphics.setTransform(mxform);

		this.currentState.clipCache = null;

		updateClipCache();
	}

	protected void applyCurrentTransform() {
		applyDeviceTransform(this.currentState.worldTransform);
	}

	/**
	 * The window origin maps to the viewport origin. Worked example for mode 8: window (0, 0, 100,
	 * 100) and viewport (10, 20, 200, -100) give scale (2, -1), and the point (50, 50) maps to
	 * (110, -30). Unknown modes leave mapTransform as it was.
	 */
	private void updateViewport() {
		final double mmPerInch = 25.4;

		double xScale = 0.0, yScale = 0.0;
		switch (this.currentState.mapMode) {
			case 1: {
				xScale = 1;
				yScale = 1;
				break;
			}

			case 2:
				xScale = this.resolutionX / 10;
				yScale = -this.resolutionY / 10;
				break;

			case 3:
				xScale = this.resolutionX / 100;
				yScale = -this.resolutionY / 100;
				break;

			case 4:
				xScale = this.resolutionX * mmPerInch / 100;
				yScale = -this.resolutionY * mmPerInch / 100;
				break;

			case 5:
				xScale = this.resolutionX * mmPerInch / 1000;
				yScale = -this.resolutionY * mmPerInch / 1000;
				break;

			case 6:
				xScale = this.resolutionX * mmPerInch / 1440;
				yScale = -this.resolutionY * mmPerInch / 1440;
				break;

			case 7:
			case 8:
				xScale = this.currentState.viewportRect.getWidth()
						/ this.currentState.windowRect.getWidth();
				yScale = this.currentState.viewportRect.getHeight()
						/ this.currentState.windowRect.getHeight();
				break;

			default:
				return;
		}
		AffineTransform transform = AffineTransform.getTranslateInstance(
				-this.currentState.windowRect.x * xScale + this.currentState.viewportRect.x,
				-this.currentState.windowRect.y * yScale + this.currentState.viewportRect.y);
		transform.scale(xScale, yScale);
		this.currentState.mapTransform = transform;
		applyCurrentTransform();
	}

	private void setClipShape(Shape clipShape) {
		// Both derived caches are cleared before the new clip is stored, so updateClipCache
		// rebuilds them from scratch.
		this.currentState.clipCache = null;
		this.currentState.clipArea = null;
		this.currentState.clipShape = clipShape;
		updateClipCache();
	}

	void applyClip(Shape shape) {
		if (shape == null) {
			this.graphics.setClip(null);
		} else {
			// A rectangular clip at least as large as a new Point3's bounds is dropped in favour
			// of no clip at all.
			Shape simplified = GraphicsHelper.simplifyRectangle(shape);
			if (simplified instanceof Rectangle2D.Double) {
				Rectangle r = new Point3().getBounds();
				if (((Rectangle2D.Double) simplified).getWidth() >= r.width
						&& ((Rectangle2D.Double) simplified).getHeight() >= r.height) {
					this.graphics.setClip(null);
				} else {
					this.graphics.setClip(simplified);
				}
			} else {
				this.graphics.setClip(shape);
			}
		}
	}

	/**
	 * clipArea is the state clip intersected with the helper clip, or whichever one exists, and it
	 * is built once per clip change. It is then mapped through the inverse combined transform so
	 * that, under the current Graphics2D transform, it lands in deviceTransform space.
	 */
	private void updateClipCache() {
		if (this.currentState.clipCache != null) {
			applyClip(this.currentState.clipCache);
			return;
		}
		if ((this.clipHelper.clipShape() == null) && (this.currentState.clipShape == null)) {
			applyClip(null);
			return;
		}

		if (this.currentState.clipArea == null) {
			if (this.clipHelper.clipShape() != null) {
				if (this.currentState.clipShape != null) {
					Area currentClip = new Area(this.currentState.clipShape);
					currentClip.intersect(new Area(this.clipHelper.clipShape()));
					this.currentState.clipArea = currentClip;
				} else {
					this.currentState.clipArea = this.clipHelper.clipShape();
				}
			} else {
				this.currentState.clipArea = this.currentState.clipShape;
			}
		}

		if (this.currentState.combinedTransform != null) {
			try {
				AffineTransform inverse = this.currentState.combinedTransform.createInverse();
				this.currentState.clipCache = inverse.createTransformedShape(this.currentState.clipArea);
			} catch (NoninvertibleTransformException e) {
				this.currentState.clipCache = this.currentState.clipArea;
			}
		} else {
			this.currentState.clipCache = this.currentState.clipArea;
		}

		applyClip(this.currentState.clipCache);
	}

	/**
	 * A solid pen draws the shape through the full Graphics2D transform. Other pens draw the
	 * page-space shape through deviceTransform only, so the stroke width and dashes are not scaled
	 * by the world or map transform.
	 */
	private void strokeShapeDevice(Shape shape) {
		setStrokeMode();
		if (this.currentState.pen.isSolid()) {
			this.graphics.draw(shape);
		} else {

			AffineTransform at = (this.currentState.combinedTransform != null)
					? this.currentState.combinedTransform : new AffineTransform();
			boolean flippedScale = (at.getType() & AffineTransform.TYPE_FLIP) != 0;
			if (flippedScale && shape instanceof Rectangle) {
				Rectangle rc = (Rectangle) ((Rectangle) shape).clone();
				if (at.getScaleX() < 0) {
					rc.x += rc.width;
					rc.width = -rc.width;
				}
				if (at.getScaleY() < 0) {
					rc.y += rc.height;
					rc.height = -rc.height;
				}
				shape = rc;
			}
			Shape stroked = at.createTransformedShape(shape);

			AffineTransform savedXForm = this.graphics.getTransform();
			this.graphics.setTransform(this.deviceTransform);
			this.graphics.draw(stroked);

			this.graphics.setTransform(savedXForm);

		}
	}

	private void fillShapeDevice(Shape shape) {
		AffineTransform at = (this.currentState.combinedTransform != null)
				? this.currentState.combinedTransform : new AffineTransform();

		// This sets device · combined explicitly and restores the previous transform in a finally
		// block, even if the fill throws.
		AffineTransform xform = new AffineTransform(this.deviceTransform);
		xform.concatenate(at);

		AffineTransform savedXForm = this.graphics.getTransform();
		try {
			this.graphics.setTransform(xform);
			this.graphics.fill(shape);
		} finally {
			this.graphics.setTransform(savedXForm);
		}
	}

	/**
	 * This transforms the shape to page space first and then fills it through deviceTransform
	 * alone. The transform is not restored if the fill throws.
	 */
	private void fillShapeOnDevice(Shape shape) {
		AffineTransform at = (this.currentState.combinedTransform != null)
				? this.currentState.combinedTransform : new AffineTransform();
		Shape transformedShape = at.createTransformedShape(shape);

		AffineTransform savedXForm = this.graphics.getTransform();
		this.graphics.setTransform(this.deviceTransform);
		this.graphics.fill(transformedShape);
		this.graphics.setTransform(savedXForm);
	}

	public void setBrushOrigin(int x, int y) {
		this.currentState.brushOriginX = x;
		this.currentState.brushOriginY = y;
	}

	/**
	 * This applies only under mode 7. Both extents take the smaller absolute scale and keep their
	 * signs. Worked example: window 100x100 and viewport 200x-50 give scales 2 and -0.5, so 0.5 is
	 * used and the viewport becomes (50, -49), because -49.5 truncates toward zero.
	 */
	private void updateIsotropic() {
		if (this.currentState.mapMode != 7) {
			return;
		}

		double xScale = this.currentState.viewportRect.getWidth()
				/ this.currentState.windowRect.getWidth();
		double yScale = this.currentState.viewportRect.getHeight()
				/ this.currentState.windowRect.getHeight();

		double xdir = sign(xScale);
		double ydir = sign(yScale);

		double actualScale = Math.min(Math.abs(xScale), Math.abs(yScale));

		this.currentState.viewportRect.setSize(
				(int) (this.currentState.windowRect.width * actualScale * xdir + 0.5),
				(int) (this.currentState.windowRect.height * actualScale * ydir + 0.5));
	}

	private void scaleRectangle(Rectangle rectangle, int addX, int subX, int addY, int subY) {
		Dimension size = rectangle.getSize();
		rectangle.setSize((int) (size.getWidth() * addX / subX + 0.5), (int) (size.getHeight()
				* addY / subY
				+ 0.5));
	}

	public final String decodeFontString(int family, byte[] buf) {
		return this.textEncoder.encoderFor(family).decode(buf);
	}

	public final Color convertColor(Color c) {
		return this.colorConverter.mapColor(c);
	}

	/**
	 * Each pair of bytes is one little-endian glyph code, and an odd trailing byte is ignored. For
	 * example, 0x34, 0x12 gives 0x1234.
	 */
	private GlyphVector getGlyphVector(byte[] buf) {
		int[] codes = new int[buf.length / 2];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = ((buf[i * 2 + 1] & 0xff) << 8) | (buf[i * 2] & 0xff);
		}
		Font f = this.currentState.font.getFont();
		GlyphVector gv = f.createGlyphVector(this.graphics.getFontRenderContext(), codes);
		return gv;
	}

	/**
	 * A non-solid brush always counts as changed. A solid brush counts as changed when its colour
	 * differs from the pen colour, or, when there is no pen colour, when the brush colour is
	 * non-null.
	 */
	public boolean isBrushChanged() {
		boolean isChanged = true;
		PaintBase brush = this.currentState.brush;
		if (brush instanceof SolidColorPaint) {
			if (this.currentState.pen != null && this.currentState.pen.getColor() != null) {
				isChanged = !this.currentState.pen.getColor().equals(((SolidColorPaint) brush)
						.getColor());
			} else {
				isChanged = ((SolidColorPaint) brush).getColor() != null;
			}
		}
		return isChanged;
	}

	public Graphics2D getGraphics() {
		return this.graphics;
	}

	public RenderContext2 getDevice() {
		return this.device;
	}

	public RenderState getState() {
		// The live state is returned, not a copy, so changes made by the caller affect drawing
		// directly.
		return this.currentState;
	}

	public double getResolutionX() {
		return resolutionX;
	}

	public void setResolutionX(double resolutionX) {
		this.resolutionX = resolutionX;
	}

	public double getResolutionY() {
		return resolutionY;
	}

	public void setResolutionY(double resolutionY) {
		this.resolutionY = resolutionY;
	}

	public Dimension getWindowSize() {
		return windowSize;
	}

	public void setWindowSize(Dimension windowSize) {
		this.windowSize = windowSize;
	}

	public Dimension getViewportSize() {
		return viewportSize;
	}

	public void setViewportSize(Dimension viewportSize) {
		this.viewportSize = viewportSize;
	}

	public boolean isTextScaleMode() {
		return textScaleMode;
	}

	public void setTextScaleMode(boolean textScaleMode) {
		this.textScaleMode = textScaleMode;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	/**
	 * This writes the raw bytes behind the image's container to filename. A TableHeader uses its
	 * PrintState or BufferHolder record, and a ColorEntry uses its buffer. Any other container
	 * writes nothing.
	 */
	public static void setFontFromStyle(ImageSource is, String filename) {
		if (is.getContainer() instanceof TableHeader) {
			TableHeader th = (TableHeader) is.getContainer();
			if (th.getRecord() instanceof PrintState) {
				PrintState ps = (PrintState) th.getRecord();
				saveBytes(ps.getData(), filename);
			} else if (th.getRecord() instanceof BufferHolder) {
				BufferHolder ps = (BufferHolder) th.getRecord();
				saveBytes(ps.getBytes(), filename);
			}
		}
		if (is.getContainer() instanceof ColorEntry) {
			ColorEntry ce = (ColorEntry) is.getContainer();
			saveBytes(ce.getBuffer().getBytes(), filename);
		}
	}

	public static void saveBytes(byte[] arr, String filename) {
		// The whole array is written and then finish is called. Nothing here catches a failure
		// from the stream.
		FileStream2 fs = new FileStream2(filename, 4, 3);
		fs.write(arr, 0, arr.length);
		fs.finish();

	}

	public Collection<EmfRecord2> getFontSources() {
		return fontSources;
	}

	public void setFontSources(Collection<EmfRecord2> fontSources) {
		// The collection is stored by reference, so resolveFontName sees any later changes made to
		// it.
		this.fontSources = fontSources;
	}
}
