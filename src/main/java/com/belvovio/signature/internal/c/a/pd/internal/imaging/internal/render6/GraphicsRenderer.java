/*
 * Replays metafile-style drawing commands onto a Graphics2D. It keeps a mutable RendererState
 * (user and text transforms, clip region, pen, brush, font, current path and modes), which
 * saveState and restoreState push and pop, plus a table of selectable objects addressed by index.
 * Window, viewport and mapping-mode setters rebuild state.textTransform in updateScaleTransform;
 * setUserTransform then composes page × text × user into the Graphics2D transform and recomputes
 * the clip through updateClip. While inPath is set, between beginPath and endPath, geometry calls
 * append to state.path; otherwise drawPathOutline and fillShape draw it at once. The currentMode
 * field records whether pen, brush, fill paint or stroke paint was last pushed to the Graphics2D,
 * so setters reset it and the next draw applies it again.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render6;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.AwtRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FontFamily;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FontInstance;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.composite.AddCompositeContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.composite.ColorBurnCompositeContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.composite.ColorDodgeCompositeContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.composite.ContextComposite;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.composite.DarkenCompositeContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.composite.HardLightCompositeContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.composite.InvertCompositeContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.composite.LightenCompositeContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.composite.MultiplyCompositeContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.composite.OverlayCompositeContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.composite.ScreenCompositeContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.composite.SoftLightCompositeContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.composite.SolidColorComposite;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.composite.SubtractCompositeContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.composite.XorCompositeContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.Brush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.Matrix3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.Pen;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.SolidBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.GlyphFlags;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.units.DpiSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layout.GlyphLayout;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.RenderException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.SingularMatrixException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.mapping.ColorMapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.mapping.FontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.mapping.GlyphEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.GraphicsObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.providers.NamedFontProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.FileStreamResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.MemoryStreamResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.ResourceRef;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.StreamResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.WrappedResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf3.FontProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf3.MetafileBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf3.WmfImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.recording.RecordingGraphics;
import com.belvovio.signature.internal.imaging.paths.GraphicsState;
import com.belvovio.signature.internal.imaging.paths.Matrix2;
import com.belvovio.signature.internal.imaging.paths.ShapePath;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;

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
 * Base renderer that replays GDI-style drawing state and records onto a {@link Graphics2D}.
 */
public abstract class GraphicsRenderer {
    /**
     * Public unit codes 1 to 5. toUnitRectangle switches on its own codes 2 to 6, not on these
     * constants.
     */
    public static final int UNIT_INCH = 1;

    public static final int UNIT_CENTIMETER = 2;

    public static final int UNIT_MILLIMETER = 3;

    public static final int UNIT_POINT = 4;

    public static final int UNIT_PIXEL = 5;

    /**
     * Package-level codes, separate from the private MODE_* values that currentMode holds.
     */
    static final int MODE_CLIP = 1;

    static final int MODE_FILL = 2;

    static final int MODE_STROKE = 3;

    /**
     * Raster operation codes. drawImageWithBlend switches on the bits above the low 16 (P >> 16)
     * of such a code, so a code whose shifted value matches no case is drawn with plain
     * source-over.
     */
    public static final int ROP_COPY = 0x00CC0020;

    public static final int ROP_PAT_COPY = 0x00f00021;

    /**
     * Stock objects that selectObject reaches when the index has its sign bit set. By index: 0 to
     * 4 are solid brushes from white to black, 5 is a brush with no color, 6 and 7 are white and
     * black pens, 8 is a pen with no color, and 10 to 14, 16 and 17 are font specs (13 is bold).
     * The null slots 9, 15, 18 and 19 make selectObject return without changing state.
     */
    static final Object[] defaultObjects = { new SolidBrush(Color.WHITE), new SolidBrush(Color.LIGHT_GRAY),
            new SolidBrush(Color.GRAY), new SolidBrush(Color.DARK_GRAY), new SolidBrush(Color.BLACK),
            new SolidBrush(null), new Pen(Pen.createStrokeStyle(0, 0), Color.WHITE),
            new Pen(Pen.createStrokeStyle(0, 0), Color.BLACK),
            new Pen(Pen.createStrokeStyle(5, 0), null),
            null, 
            new FontSpec("Tahoma", 0, 12), 
            new FontSpec("Tahoma", 0, 12), 
            new FontSpec("Tahoma", 0, 12), 
            new FontSpec("Tahoma", Font.BOLD, 12), 
            new FontSpec("Tahoma", 0, 12), 
            null, 
            new FontSpec("Tahoma", Font.PLAIN, 12),
            new FontSpec("Tahoma", Font.PLAIN, 12),
            null, null };
    /**
     * drawRuns compares these names case-insensitively with the current face name. On a match,
     * characters whose high byte is zero are moved into the 0xF000 range before layout.
     */
    static final String[] symbolFontNames = {"Wingdings", "Wingdings 1", "Wingdings 2", "Symbol", "Webdings", "MT Extra"};

    /**
     * Values of currentMode: which kind of paint or pen/brush setup was last pushed to the
     * Graphics2D. MODE_NONE forces the next ensure* call to push it again.
     */
    private static final int MODE_NONE = 0;

    private static final int MODE_PEN = 1;

    private static final int MODE_BRUSH = 2;

    private static final int MODE_FILL_PAINT = 3;

    private static final int MODE_STROKE_PAINT = 4;

    /**
     * Values of fontMode, compared in applyFontSpec. 0 means no font has been applied since the
     * last selectObject or restoreState.
     */
    private static final int FONT_MODE_DEFAULT = 1;

    private static final int FONT_MODE_SYMBOL = 2;

    /**
     * Each blend composite wraps a factory, so every Graphics2D draw that uses it gets a new
     * CompositeContext of that kind for the source and destination color models.
     */
    public static final Composite darkenComposite = new ContextComposite(new ContextComposite.ContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel src, ColorModel dstIn, RenderingHints renderingHints) {
            return new DarkenCompositeContext(src, dstIn, renderingHints);
        }
    });

    public static final Composite lightenComposite = new ContextComposite(new ContextComposite.ContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel src, ColorModel dstIn, RenderingHints renderingHints) {
            return new LightenCompositeContext(src, dstIn, renderingHints);
        }
    });

    public static final Composite multiplyComposite = new ContextComposite(new ContextComposite.ContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel src, ColorModel dstIn, RenderingHints renderingHints) {
            return new MultiplyCompositeContext(src, dstIn, renderingHints);
        }
    });

    public static final Composite screenComposite = new ContextComposite(new ContextComposite.ContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel src, ColorModel dstIn, RenderingHints renderingHints) {
            return new ScreenCompositeContext(src, dstIn, renderingHints);
        }
    });

    public static final Composite addComposite = new ContextComposite(new ContextComposite.ContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel src, ColorModel dstIn, RenderingHints renderingHints) {
            return new AddCompositeContext(src, dstIn, renderingHints);
        }
    });

    public static final Composite xorComposite = new ContextComposite(new ContextComposite.ContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel src, ColorModel dstIn, RenderingHints renderingHints) {
            return new XorCompositeContext(src, dstIn, renderingHints);
        }
    });

    public static final Composite invertComposite = new ContextComposite(new ContextComposite.ContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel src, ColorModel dstIn, RenderingHints renderingHints) {
            return new InvertCompositeContext(src, dstIn, renderingHints);
        }
    });

    public static final Composite subtractComposite = new ContextComposite(new ContextComposite.ContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel src, ColorModel dstIn, RenderingHints renderingHints) {
            return new SubtractCompositeContext(src, dstIn, renderingHints);
        }
    });

    public static final Composite overlayComposite = new ContextComposite(new ContextComposite.ContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel src, ColorModel dstIn, RenderingHints renderingHints) {
            return new OverlayCompositeContext(src, dstIn, renderingHints);
        }
    });

    public static final Composite colorDodgeComposite = new ContextComposite(new ContextComposite.ContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel src, ColorModel dstIn, RenderingHints renderingHints) {
            return new ColorDodgeCompositeContext(src, dstIn, renderingHints);
        }
    });

    public static final Composite colorBurnComposite = new ContextComposite(new ContextComposite.ContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel src, ColorModel dstIn, RenderingHints renderingHints) {
            return new ColorBurnCompositeContext(src, dstIn, renderingHints);
        }
    });

    public static final Composite softLightComposite = new ContextComposite(new ContextComposite.ContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel src, ColorModel dstIn, RenderingHints renderingHints) {
            return new SoftLightCompositeContext(src, dstIn, renderingHints);
        }
    });

    public static final Composite hardLightComposite = new ContextComposite(new ContextComposite.ContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel src, ColorModel dstIn, RenderingHints renderingHints) {
            return new HardLightCompositeContext(src, dstIn, renderingHints);
        }
    });

    /**
     * Default composite, set at the end of the constructor and used whenever ropMode is outside 1
     * to 16.
     */
    public static final Composite srcOverComposite = AlphaComposite.SrcOver;

    public static final Composite noComposite = null;

    /**
     * Indexed by state.ropMode. Index 0 is never read because the apply*State methods require
     * ropMode > 0. Slots 1 and 16 stay null here; the constructor fills them per instance with
     * solid black and white composites.
     */
    private static final Composite[] blendComposites = { null, null, multiplyComposite, subtractComposite,
            lightenComposite, addComposite, colorDodgeComposite, xorComposite, overlayComposite, screenComposite,
            colorBurnComposite, hardLightComposite, darkenComposite, srcOverComposite, softLightComposite,
            invertComposite, null, };

    /**
     * Parallel to blendComposites, 17 entries for ropMode 0 to 16. True means antialiasing and
     * text antialiasing are forced off for that mode; for example, ropMode 2 (multiply) turns them
     * off, while 13 (source-over) keeps the captured hints.
     */
    private static final boolean[] antialiasDisabled = { false, false, true, true, false, true, true, true, true, true,
            true, false, true, false, true, true, true, };

    static byte[][] encodedData = { { 114, 51, -77, 86, -46, -66, 13, -33, -100, 34, 90, -50, 90, -83, -60, -68, 33,
            -117, 118, 56, 30, -11, 51, 109, -7, -110, 78, 117, -36, -30, -106, 117 },
            { 116, 51, -79, 86, -46, -66, 4, -33, -112, 34, 95, -50, 78, -83, -99, -68, 112, -117, 105, 56, 77, -11, 96,
                    109, -80, -110 },
            { 23, 51, },
            { 25, 51, },
            { 116, 51, -84, 86, -38, -66, 9, -33, -114, 34, 85, -50, 65, -83, -42, -68, 59, -117, 35, 56, 66, -11, 126,
                    109, -8, -110, 74, 117, -33, -30, -52, 117, 0, -21 },
            { 23, 51, -31, 86, -9, -66, 3, -33, -102, 34, 82, -50, 89, -83, -100, -68, 87, -117, 83, 56, 93, -11, 37,
                    109, -108, -110, 116, 117, -39, -30, -117, 117 } };

    // cache of standard font lookups
    private static Map<String, Boolean> booleanCache = new HashMap<String, Boolean>();

    /**
	 * List of {@link TextRun} objects. This list is filled if the underlying {@link Graphics2D} object
	 * is a recording graphics.
	 */
    public List<TextRun> textRuns = null;

    /**
     * The live drawing state that every setter writes. setState, saveState and restoreState
     * replace the object itself, so code must not keep references to it across those calls.
     */
    RendererState state = new RendererState();

    /**
     * saveState pushes the instance in use so far and continues on a clone, so each pop restores
     * exactly that earlier object.
     */
    Stack<RendererState> stateStack = new Stack<RendererState>();

    /**
     * Current position in logical integer coordinates. Line segments outside a path start here,
     * and text with the update flag is placed here and advances it.
     */
    Point currentPoint = new Point(0, 0);

    /**
     * Set by beginPath and cleared by endPath and abandonPath. Each geometry method checks it to
     * decide between appending to state.path and drawing immediately.
     */
    boolean inPath;

    /**
     * Object table addressed by index. Null entries are free slots that addObject fills first.
     */
    ArrayList<Object> objects;

    RenderingHints defaultHints;

    /**
     * Antialiasing hints read from the Graphics2D in the constructor. The apply*State methods put
     * them back whenever the ropMode or font does not force other values.
     */
    Object antialiasHint;

    Object textAntialiasHint;

    Object lcdContrastHint;

    Object textAntialiasPreset;

    /**
     * Per-axis factors that updateScaleTransform divides for map modes 2 to 6. They are set only
     * through setCurrentX and setCurrentY.
     */
    double currentX;

    double currentY;

    /**
     * Width stored by setPenWidth and returned by getLineWidth. It is separate from
     * state.penWidth, which setLineWidth clamps.
     */
    float lineWidth = 1f;

    /**
     * Device page size. Map mode 7 uses it as the viewport, and region operations 3 and 4 use it
     * as the full-page rectangle when a region is null, so it must be set before those calls.
     */
    Dimension pageSize;

    /**
     * Logical size. Map mode 7 sets the window to ten times this size on each axis.
     */
    Dimension logicalSize;

    /**
     * When true, setMapMode leaves viewport and window sizes alone, drawRuns applies the font with
     * align 2, and text placement requires the image to be a WmfImage2.
     */
    boolean clipping = false;

    /**
     * Supplies the byte-to-text encoding for a charset in drawRuns and decodeText. Taken from the
     * FontMapper.KEY hint when it holds a FontMapper, otherwise FontMapper.DEFAULT.
     */
    FontMapper fontMapper;

    /**
     * Searched in order by resolveFontName. The first NamedFontProvider that returns a non-null
     * name decides the substitute face.
     */
    private Collection<FontProvider> fontProviders;

    private int currentMode = MODE_NONE;

    private int fontMode = 0;

    /**
     * Every color set through setFillColor, setStrokeColor or the constructor passes through this
     * mapper via toAwtColor.
     */
    private ColorMapper colorSpace = null;

    /**
     * Per-instance copy of blendComposites, so the color-mapped solid composites placed in slots 1
     * and 16 do not change the shared static array.
     */
    private Composite[] compositeCache = null;

    /**
     * Starts as identity. The page's own transform is concatenated and the caller's matrix
     * pre-concatenated, so a point is mapped by the page transform first and by the caller's
     * matrix second.
     */
    protected AffineTransform baseTransform = new AffineTransform();

    /**
     * Outermost transform. setUserTransform pre-concatenates it last, and drawPathOutline and
     * strokeShape draw pre-transformed geometry under it alone.
     */
    protected AffineTransform pageTransform;

    protected AffineTransform initialTransform;

    protected Graphics2D graphics;

    protected GraphicsContext page;

    /**
     * Tracks a clip coming from the page's Graphics2D. updateClip intersects it with
     * state.clipRegion.
     */
    private ClipTracker clipper;

    private GraphicsState pathTracker;

    /**
     * The order of steps matters: baseTransform must be complete before the ClipTracker and
     * pageTransform copies are taken, and colorSpace must exist before toAwtColor runs for the
     * composite cache and the stock colors.
     */
    protected GraphicsRenderer(GraphicsContext page, Matrix2 baseTransform) {
        if (page.getTransform7() != null)
            this.baseTransform.concatenate(page.getTransform7().toAffineTransform());
        if (baseTransform != null)
            this.baseTransform.preConcatenate(baseTransform.toAffineTransform());
        this.page = page;
        this.graphics = page.getGraphics2D();
        this.pathTracker = new GraphicsState(this.page, Matrix2.IDENTITY, false);
        this.clipper = new ClipTracker(this.page.getGraphics2D(), this.baseTransform);
        // page.setColor receives the combined base matrix as a Matrix2, and the page's
        // setTransform2 gets a fresh identity copy.
        this.page.setColor(Matrix2.fromAffine(this.baseTransform));
        this.page.setTransform2(Matrix2.IDENTITY.copy());
        pageTransform = new AffineTransform(this.baseTransform);
        initialTransform = new AffineTransform();
        // The text antialias hint is reset to default only when the base transform has no shear,
        // that is, when it only scales, flips or translates.
        if (this.baseTransform.getShearX() == 0 && this.baseTransform.getShearY() == 0) {
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
        }
        objects = new ArrayList<Object>();
        // Only a RecordingGraphics gets a textRuns list; drawRuns adds to it only when it is
        // non-null.
        if (this.graphics instanceof RecordingGraphics) {
            textRuns = new ArrayList<TextRun>();
        }
        // color mapper from rendering hint: either a ColorMapper or a Map
        Object cm = graphics.getRenderingHint(ColorMapper.KEY);
        // The hint may hold a ready ColorMapper or a Map to build one from. A RenderException
        // while building leaves colorSpace null, so the fallback below applies.
        if (cm != null) {
            if (cm instanceof ColorMapper) {
                colorSpace = (ColorMapper) cm;
            } else if (cm instanceof Map) {
                try {
                    colorSpace = new ColorMapper((Map) cm);
                } catch (RenderException e) {
                    colorSpace = null;
                }
            }
        }
        // Fallback mapper built with argument 1 when the hint is absent, of another type or
        // failed.
        if (colorSpace == null) {
            colorSpace = new ColorMapper(1);
        }
        // Slots 1 and 16 become solid black and solid white composites, with both colors passed
        // through the color mapper first.
        compositeCache = blendComposites.clone();
        compositeCache[1] = new SolidColorComposite(toAwtColor(Color.black));
        compositeCache[16] = new SolidColorComposite(toAwtColor(Color.white));
        // check for font mapper
        fontMapper = FontMapper.DEFAULT;
        // A FontMapper.KEY hint of any other type is ignored and the default mapper stays.
        Object fm = graphics.getRenderingHint(FontMapper.KEY);
        if (fm != null) {
            if (fm instanceof FontMapper) {
                fontMapper = (FontMapper) fm;
            }
        }
        // The preset is GASP when the os.name property contains the lowercase substring win, and
        // LCD horizontal RGB otherwise.
        if (System.getProperty("os.name").indexOf("win") >= 0) {
            textAntialiasPreset = RenderingHints.VALUE_TEXT_ANTIALIAS_GASP;
        } else {
            textAntialiasPreset = RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB;
        }
        /* store hints */
        RenderingHints hints = graphics.getRenderingHints();
        // A missing antialias hint is recorded as ON and a missing text hint as DEFAULT.
        // lcdContrastHint may stay null; later methods then set 140 where they need a contrast.
        antialiasHint = hints.get(RenderingHints.KEY_ANTIALIASING);
        if (antialiasHint == null) {
            antialiasHint = RenderingHints.VALUE_ANTIALIAS_ON;
        }
        textAntialiasHint = hints.get(RenderingHints.KEY_TEXT_ANTIALIASING);
        if (textAntialiasHint == null) {
            textAntialiasHint = RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT;
        }
        lcdContrastHint = hints.get(RenderingHints.KEY_TEXT_LCD_CONTRAST);
        // select the stock white brush, black pen and font
        selectObject(0x80000000 | 0);
        selectObject(0x80000000 | 7);
        selectObject(0x80000000 | 0xd);
        // Each setter runs after the stock selection and resets currentMode, so the first draw
        // pushes its paint.
        setFillColor(Color.WHITE);
        setStrokeColor(Color.BLACK);
        graphics.setComposite(srcOverComposite);
    }

    /** 
     * Converts rectangle from device to logical unit, given device resolution.
     * 
     * @param rect The rectangle in device units.
     * @param unit The unit code.
     * @param dpiX Horizontal resolution.
     * @param dpiY Vertical resolution.
     * @return The rectangle in logical units, or null for an unsupported unit
     */
    static Rectangle2D.Float toUnitRectangle(Rectangle rect, int unit, double dpiX, double dpiY) {
        // Divides device values by a per-unit factor: dpi/10 for code 2, dpi/100 for code 3,
        // dpi·25.4/100 for 4, dpi·25.4/1000 for 5 and dpi·25.4/1440 for 6. The y factor is
        // negated, so y and height change sign. For example, code 2 at 254 dpi gives dx = 25.4,
        // and x = 254 becomes 254/25.4 + 0.5 = 10.5; the +0.5 stays in the float result. Codes 1
        // and any others return null.
        double dx = 0;
        double dy = 0;
        double scaleFactor = 25.4; // mm per inch
        switch (unit) {
        case 2:
            dx = dpiX / 10;
            dy = -dpiY / 10;
            break;
        case 3:
            dx = dpiX / 100;
            dy = -dpiY / 100;
            break;
        case 4:
            dx = dpiX * scaleFactor / 100;
            dy = -dpiY * scaleFactor / 100;
            break;
        case 5:
            dx = dpiX * scaleFactor / 1000;
            dy = -dpiY * scaleFactor / 1000;
            break;
        case 6:
            dx = dpiX * scaleFactor / 1440;
            dy = -dpiY * scaleFactor / 1440;
            break;
        default:
            return null;
        }
        return new Rectangle2D.Float((float) (rect.getX() / dx + 0.5), (float) (rect.getY() / dy + 0.5),
                (float) (rect.getWidth() / dx + 0.5), (float) (rect.getHeight() / dy + 0.5));
    }

    /**
	 * Returns the sign of double value <code>x</code>.
	 * 
	 * @param x double
	 * 
	 * @return 1.0 if <code>x</code> > 0; 0.0 if <code>x</code> = 0 and -1.0 if <code>x</code> < 0.
	 */
    private static double signum(double x) {
        // keepAspectRatio uses this to keep the viewport's signs. NaN fails both comparisons and
        // gives 0.
        if (x < 0)
            return -1;
        else if (x > 0)
            return 1;
        else
            return 0;
    }

    /**
     * Produces one char for each 16-bit word of data; an odd trailing byte is dropped. Each word,
     * read by GlyphEncoding.readWord at offset 2i, is XORed with bits 4 to 19 of the next term of
     * a three-term additive sequence kept modulo a fixed constant. The result is then XORed into
     * the running value r, so each char depends on every earlier word.
     */
    static String decodeChars(byte[] data) {
        StringBuilder sb;
        char c[] = new char[data.length / 2];
        int k1 = 12365603;
        int k2 = 1193107;
        int k3 = 5669970;
        int r = 0;
        sb = new StringBuilder();
        for (int i = 0; i < c.length; i++) {
            int k = k1 + k3;
            k %= 27340737;
            k1 = k2;
            k2 = k3;
            k3 = k;
            int c1 = GlyphEncoding.readWord(data, i + i) & 0xffff;
            c1 ^= (k >> 4) & 0xffff;
            r ^= c1;
            c[i] = (char) r;
        }
        sb.append(c);
        return sb.toString();
    }

    public void attach() {
        // Re-binds the path tracker to the page and the clip tracker to the page's current
        // Graphics2D.
        pathTracker.bind(page);
        clipper.bind(page.getGraphics2D());
    }

    public void setState(RendererState newState) {
        // Deep-cloned, so later changes made by this renderer do not reach the caller's object,
        // and the reverse.
        state = (RendererState) newState.deepClone();
    }

    public void saveState() {
        // The pushed instance is the one in use until now. Drawing continues on state.clone(), so
        // a later pop brings back that exact object.
        stateStack.push(state);
        state = (RendererState) state.clone();
    }

    public void restoreState(int offset) {
        // Both caches are cleared because the Graphics2D still holds the pen, paint and font of
        // the state being discarded.
        currentMode = MODE_NONE;
        fontMode = 0;
        int o = offset;
        // A negative offset counts the levels to pop, stopping early on an empty stack; 0 or
        // positive pops nothing. Trace for -2: -2 < 0, pop (o = -1); -1 < 0, pop (o = 0); 0 < 0
        // fails, so two pops.
        while (o++ < 0 && !stateStack.isEmpty()) {
            state = stateStack.pop();
        }
        // Reapplying the transform also recomputes the Graphics2D transform and clip for the
        // restored state.
        applyTransform();
    }

    /** 
     * Set transformation matrix mode.
     * 
     * @param matrix The transform matrix.
     * @param mode Transformation mode
     */
    public void setTransformMode(AffineTransform matrix, int mode) {
        // Mode 1 resets to identity. Mode 2 computes user × matrix, so points pass through matrix
        // first. Mode 3 computes matrix × user, so points pass through the current user transform
        // first. Any other mode replaces the user transform with a copy of matrix. Modes 2 and 3
        // treat a null user transform as identity.
        AffineTransform trans = null;
        switch (mode) {
        case 1:
            trans = new AffineTransform();
            break;
        case 2:
            if (state.userTransform == null) {
                trans = (AffineTransform) matrix.clone();
            }
            else {
                trans = (AffineTransform) state.userTransform.clone();
                trans.concatenate(matrix);
            }
            break;
        case 3:
            trans = (AffineTransform) matrix.clone();
            if (state.userTransform != null) {
                trans.concatenate(state.userTransform);
            }
            break;
        default:
            trans = (AffineTransform) matrix.clone();
            break;
        }
        setUserTransform(trans);
    }

    /** 
     * Set window origin in logical units for MM_ISOTROPIC or MM_ANISOTROPIC modes.
     * 
     * @param x New x position.
     * @param y New y position.
     */
    void setWindowOrigin(int x, int y) {
        // Window origin and size feed the translation and, for map modes 7 and 8, the scale in
        // updateScaleTransform.
        state.window.setLocation(x, y);
        updateScaleTransform();
    }

    /**
	 * Set window size in logical units for MM_ISOTROPIC or MM_ANISOTROPIC modes.
	 * 
	 * @param width New width.
	 * @param height New height.
	 */
    void setWindowSize(int width, int height) {
        state.window.setSize(width, height);
        // In map mode 7 this shrinks the viewport to the window's aspect ratio before the scale
        // transform is rebuilt.
        keepAspectRatio();
        updateScaleTransform();
    }

    /**
	 * Offsets window origin in logical units for MM_ISOTROPIC or MM_ANISOTROPIC modes.
	 */
    public void offsetWindowOrigin(int cx, int cy) {
        // Relative move: the offsets are added to the current window origin.
        setWindowOrigin(state.window.x + cx, state.window.y + cy);
    }

    /**
	 *  Set viewport origin in device units for MM_ISOTROPIC or MM_ANISOTROPIC modes.
	 *  @param x New x position
	 *  @param y New y position
	 */
    void setViewportOrigin(int x, int y) {
        state.viewport.setLocation(x, y);
        updateScaleTransform();
    }

    /**
	 * Offsets viewport origin in device units for MM_ISOTROPIC or MM_ANISOTROPIC modes.
	 * 
	 * @param cx
	 * @param cy
	 */
    public void offsetViewportOrigin(int cx, int cy) {
        // Relative move: the offsets are added to the current viewport origin.
        setViewportOrigin(state.viewport.x + cx, state.viewport.y + cy);
    }

    /**
	 * Set viewport size in device units for MM_ISOTROPIC or MM_ANISOTROPIC modes.
	 * @param width
	 * @param height
	 */
    void setViewportSize(int width, int height) {
        state.viewport.setSize(width, height);
        // Aspect ratio is enforced here as with the window size, so in map mode 7 the viewport may
        // end up smaller than requested.
        keepAspectRatio();
        updateScaleTransform();
    }

    public void setWindowOrigin(Point coord) {
        // Unlike the int size overloads, these Point and Dimension setters do not call
        // keepAspectRatio, so in map mode 7 the viewport is not adjusted.
        state.window.setLocation(coord);
        updateScaleTransform();
    }

    public void setWindowSize(Dimension size) {
        state.window.setSize(size);
        updateScaleTransform();
    }

    public void setViewportOrigin(Point coord) {
        state.viewport.setLocation(coord);
        updateScaleTransform();
    }

    public void setViewportSize(Dimension size) {
        state.viewport.setSize(size);
        updateScaleTransform();
    }

    /**
	 * Scales the window size by xNum / xDenom horizontally and yNum / yDenom vertically.
	 */
    public void setWindowBounds(int xNum, int xDenom, int yNum, int yDenom) {
        // Example: a window width of 1000 with xNum 1 and xDenom 2 becomes (int)(1000 · 1 / 2 +
        // 0.5) = 500.
        scaleRectangle(state.window, xNum, xDenom, yNum, yDenom);
        keepAspectRatio();
        updateScaleTransform();
    }

	/**
	 * Scales the viewport size by xNum / xDenom horizontally and yNum / yDenom vertically.
	 */
    public void setViewportBounds(int xNum, int xDenom, int yNum, int yDenom) {
        // Same scaling as setWindowBounds, applied to the viewport rectangle.
        scaleRectangle(state.viewport, xNum, xDenom, yNum, yDenom);
        keepAspectRatio();
        updateScaleTransform();
    }

    /** 
     * Set mapping mode: determines scaling of logical units to device units.
     * 
     * @param mapMode The mapping mode.
     */
    public void setMapMode(int mapMode) {
        // The viewport and window are reset only when the mode actually changes and clipping is
        // off. Setting the same mode again keeps any window and viewport set since.
        if (mapMode != state.mapMode && !clipping) {
            switch (mapMode) {
            case 7:
                // Mode 7 maps the page: the viewport is the device page with a negated height, so
                // y grows upward, and the window is ten times the logical size. For example, a
                // logical size of 2100 × 2970 gives a 21000 × 29700 window.
                state.viewport.setSize(pageSize.width, -pageSize.height);
                state.window.setSize(logicalSize.width * 10, logicalSize.height * 10);
                break;
            case 8:
                // Mode 8 starts with a 1:1 window and viewport for later window and viewport calls
                // to define.
                state.viewport.setSize(1, 1);
                state.window.setSize(1, 1);
                break;
            default:
                break;
            }
        }
        // The mode is stored even when the resize above was skipped. keepAspectRatio acts only for
        // mode 7, and updateScaleTransform leaves the transform untouched for modes outside 1 to
        // 8.
        state.mapMode = mapMode;
        keepAspectRatio();
        updateScaleTransform();
    }

    AffineTransform getUserTransform() {
        // Returns a copy, so callers can modify it without changing the state; it expects a user
        // transform to have been set.
        return (AffineTransform) state.userTransform.clone();
    }

    public void setTransform(AffineTransform matrix) {
        // A null matrix resets the user transform to identity; otherwise a copy is stored, so
        // later changes to the argument have no effect.
        if (matrix != null)
            setUserTransform((AffineTransform) matrix.clone());
        else
            setUserTransform(new AffineTransform());
    }

    /** 
     * Sets the clip region to the specified shape.
     */
    public void drawShape(Shape shape) {
        setClipRegion(shape);
    }

    /** 
     * Clip the specified shape to current region.
     * 
     * @param shape The region to use when combining regions.
     * @param operation The mode describing how the input region is to be combined with the previous value.
     */
    public void clipShape(Shape shape, int operation) throws RenderException {
        // The shape is first mapped by deviceTransform into the space where clipRegion is kept, so
        // both operands of the combination share coordinates.
        combineRegion((state.deviceTransform != null) ? state.deviceTransform.createTransformedShape(shape) : shape, operation);
    }

    /** 
     * Combine the specified region and path's clip region using the specified mode.
     * @param clip The clip shape.
     * @param operation The mode describing how the clip is to be combined with the previous value.
     * @throws RenderException for an unknown operation
     */
    public void combineRegion(Shape clip, int operation) throws RenderException {
        // Operation codes: 1 intersect, 2 union, 3 exclusive-or, 4 difference (current minus
        // clip), 5 replace. A null region means no clip. Intersect with no current region simply
        // takes the clip, and a null clip leaves it unchanged. Union with no current region stays
        // unclipped, and a null clip clears the region.
        Shape rgn1 = state.clipRegion;
        switch (operation) {
        case 1:
            if (rgn1 == null)
                setClipRegion(clip);
            else {
                if (clip == null)
                    return; // nop
                Area a = new Area(rgn1);
                a.intersect(new Area(clip));
                setClipRegion(a);
            }
            break;
        case 2:
            if (rgn1 != null) {
                if (clip == null) {
                    setClipRegion(null);
                    return;
                }
                Area a = new Area(rgn1);
                a.add(new Area(clip));
                setClipRegion(a);
            }
            break;
        case 3:
            // For exclusive-or and difference, a missing region or clip stands for the whole page
            // rectangle from pageSize. For example, difference with a null clip subtracts the full
            // page and leaves an empty area.
            if (rgn1 == null)
                rgn1 = new Rectangle(new Point(0, 0), pageSize);
            if (clip == null)
                clip = new Rectangle(new Point(0, 0), pageSize);
            Area a = new Area(rgn1);
            a.exclusiveOr(new Area(clip));
            setClipRegion(a);
            break;
        case 4:
            if (rgn1 == null)
                rgn1 = new Rectangle(new Point(0, 0), pageSize);
            if (clip == null)
                clip = new Rectangle(new Point(0, 0), pageSize);
            Area a2 = new Area(rgn1);
            a2.subtract(new Area(clip));
            setClipRegion(a2);
            break;
        case 5:
            setClipRegion(clip);
            break;
        default:
            throw new RenderException("Unknown region operation");
        }
    }

    public void setLineCap(int iMode) throws RenderException {
        // Treats iMode as a combineRegion operation code applied with the current path, which is
        // already in device space, then drops the path. An unknown code throws before the path is
        // cleared, so the path remains. Without a path nothing happens.
        if (state.path != null) {
            combineRegion(state.path, iMode);
            state.path = null;
        }
    }

    public void translateClip(int dx, int dy) {
        if (state.clipRegion == null)
            return;
        // The offset is applied in the same device space as clipRegion. The shape is replaced by a
        // transformed copy, and setClipRegion clears the cached clips.
        AffineTransform at = AffineTransform.getTranslateInstance(dx, dy);
        setClipRegion(at.createTransformedShape(state.clipRegion));
    }

    public void setBackgroundMode(int mode) {
        // Only mode 2 makes the background opaque; drawRuns then fills each text box with the fill
        // paint. The mode reset forces the next draw to push its paint again.
        state.backgroundOpaque = (mode == 2);
        currentMode = MODE_NONE;
    }

    public void setLineJoin(int style) {
        state.lineJoin = style;
    }

    public void setFillColor(Color color) {
        // The color passes through the color mapper, and any cached mode is dropped so the next
        // draw applies the new fill.
        state.fillPaint = toAwtColor(color);
        currentMode = MODE_NONE;
    }

    public void setStrokeColor(Color color) {
        state.strokePaint = toAwtColor(color);
        // Only a cached stroke paint is invalidated. If pen or brush mode is active it stays
        // active, and the new color takes effect when ensureStrokePaint next runs.
        if (currentMode == MODE_STROKE_PAINT)
            currentMode = MODE_NONE;
    }

    public void setTextAlign(int mode) {
        state.textAlign = mode;
    }

    public void setCharSpacing(int spacing) {
        state.charSpacing = spacing;
    }

    public void setLineWidth(float width) {
        // Clamped to 1 to 100: 0.5 becomes 1 and 250 becomes 100. NaN fails both tests and is
        // stored as is.
        if (width < 1)
            width = 1;
        if (width > 100)
            width = 100;
        state.penWidth = width;
    }

    Shape getClipShape() {       
        // state.path is kept in device space. The inverse maps it back to the coordinates that
        // drawPathOutline and fillShape transform again. If the transform cannot be inverted, the
        // raw path is used.
        if (state.deviceTransform != null) {
            try {
                return state.deviceTransform.createInverse().createTransformedShape(state.path);
            } catch (NoninvertibleTransformException e) {
            }
        }
        return state.path;
    }

    public void strokeCurrentPath() {
        if (state.path == null)
            return;
        // Outlines the path with the current pen. The path is kept, so it can also be filled or
        // used for the clip afterwards.
        drawPathOutline(getClipShape());
    }

    public void fillCurrentPath() {
        if (state.path == null)
            return;
        // Brush mode must be applied before filling, so the brush's paint, composite and hints are
        // on the Graphics2D.
        ensureBrushMode();
        fillShape(getClipShape());
    }

    public void flattenCurrentPath() {
        if (state.path == null)
            return;
        try {
            GeneralPath newPath = new GeneralPath(state.path.getWindingRule());
            Rectangle bounds = state.path.getBounds();
            // Flatness scales with the path size. For example, bounds of 300 × 200 give (300 +
            // 200) / 1000 = 0.5 units of maximum deviation.
            double av = (bounds.getWidth() + bounds.getHeight()) / 1000;
            // Only straight segments remain after flattening, and the winding rule is kept. Any
            // exception leaves the original path in place.
            newPath.append(state.path.getPathIterator(null, av), false);
            state.path = newPath;
        } catch (Exception e) {
        }
    }

    void moveToPath(int x, int y) {
        // Points are stored in device space, so later user-transform changes do not move segments
        // already in the path.
        if (state.deviceTransform != null) {
            Point2D.Float p = new Point2D.Float(x, y);
            state.deviceTransform.transform(p, p);
            state.path.moveTo(p.x, p.y);
        }
        else {
            state.path.moveTo(x, y);
        }
    }

    void lineToPath(int x, int y) {
        if (state.deviceTransform != null) {
            Point2D.Float p = new Point2D.Float(x, y);
            state.deviceTransform.transform(p, p);
            state.path.lineTo(p.x, p.y);
        }
        else {
            state.path.lineTo(x, y);
        }
    }

    void curveToPath(int x1, int y1, int x2, int y2, int x3, int y3) {
        if (state.deviceTransform != null) {
            float[] f = { x1, y1, x2, y2, x3, y3 };
            state.deviceTransform.transform(f, 0, f, 0, 6);
            state.path.curveTo(f[0], f[1], f[2], f[3], f[4], f[5]);
        }
        else {
            state.path.curveTo(x1, y1, x2, y2, x3, y3);
        }
    }

    void addPolyline(Point[] points) {
        // The path's current point before the polyline is remembered and moved back to afterwards,
        // so the next appended segment continues from there rather than from the polyline's end.
        Point2D pt = state.path.getCurrentPoint();
        if (state.deviceTransform != null) {
            Point2D[] p = new Point2D[points.length];
            // Expects at least one point. The whole array is mapped at once into device
            // coordinates.
            state.deviceTransform.transform(points, 0, p, 0, points.length);
            state.path.moveTo((float) p[0].getX(), (float) p[0].getY());
            for (int i = 1; i < p.length; i++) {
                state.path.lineTo((float) (p[i].getX()), (float) (p[i].getY()));
            }
        }
        else {
            state.path.moveTo(points[0].x, points[0].y);
            for (int i = 1; i < points.length; i++) {
                state.path.lineTo(points[i].x, points[i].y);
            }
        }
        if (pt != null)
            state.path.moveTo((float) pt.getX(), (float) pt.getY());
    }

    void addLinePoints(Point[] points, int start, int end) {
        // Only points start to end - 1 are appended, though the whole array is transformed. The
        // renderer's current point becomes the last appended point in logical, untransformed
        // coordinates.
        if (state.deviceTransform != null) {
            Point2D[] p = new Point2D[points.length];
            state.deviceTransform.transform(points, 0, p, 0, points.length);
            for (int i = start; i < end; i++) {
                state.path.lineTo((float) p[i].getX(), (float) p[i].getY());
            }
        }
        else {
            for (int i = start; i < end; i++) {
                state.path.lineTo(points[i].x, points[i].y);
            }
        }
        if (start < end)
            setCurrentPoint(points[end - 1].x, points[end - 1].y);
    }

    void addBezierPoints(Point[] points) {
        // Expects a start point followed by groups of three points (two controls and an end). As
        // with addPolyline, the path's previous current point is restored afterwards.
        Point2D pt = state.path.getCurrentPoint();
        if (state.deviceTransform != null) {
            Point2D[] p = new Point2D[points.length];
            state.deviceTransform.transform(points, 0, p, 0, points.length);
            state.path.moveTo((float) p[0].getX(), (float) p[0].getY());
            for (int i = 1; i < points.length; i += 3) {
                state.path.curveTo((float) p[i].getX(), (float) p[i].getY(), (float) p[i + 1].getX(),
                        (float) p[i + 1].getY(), (float) p[i + 2].getX(), (float) p[i + 2].getY());
            }
        }
        else {
            state.path.moveTo(points[0].x, points[0].y);
            for (int i = 1; i < points.length; i += 3) {
                state.path.curveTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, points[i + 2].x,
                        points[i + 2].y);
            }
        }
        if (pt != null)
            state.path.moveTo((float) pt.getX(), (float) pt.getY());
    }

    void addBezierRange(Point[] points, int start, int end) {
        if (state.deviceTransform != null) {
            Point2D[] p = new Point2D[points.length];
            state.deviceTransform.transform(points, 0, p, 0, points.length);
            // Points from start are taken three at a time as control, control and end. The current
            // point ends on points[end - 1] in logical coordinates.
            for (int i = start; i < end; i += 3) {
                state.path.curveTo((float) p[i].getX(), (float) p[i].getY(), (float) p[i + 1].getX(),
                        (float) p[i + 1].getY(), (float) p[i + 2].getX(), (float) p[i + 2].getY());
            }
        }
        else {
            for (int i = start; i < end; i += 3) {
                state.path.curveTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, points[i + 2].x,
                        points[i + 2].y);
            }
        }
        if (start < end)
            setCurrentPoint(points[end - 1].x, points[end - 1].y);
    }

    void appendShape(Shape shape) {
        // The shape is added as a separate subpath (connect false), and the path's previous
        // current point is restored so later segments do not continue from the shape's end.
        Point2D pt = state.path.getCurrentPoint();
        if (state.deviceTransform != null)
            shape = state.deviceTransform.createTransformedShape(shape);
        state.path.append(shape, false);
        if (pt != null)
            state.path.moveTo((float) pt.getX(), (float) pt.getY());
    }

    void appendShapeConnect(Shape shape) {
        if (state.deviceTransform != null)
            shape = state.deviceTransform.createTransformedShape(shape);
        // Connecting joins the shape's first point to the path's current point with a line. The
        // path's new current point is mapped back to logical coordinates and passed to lineTo,
        // which inside a path adds a move there and updates the renderer's current point.
        state.path.append(shape, true);
        Point2D pt = state.path.getCurrentPoint();
        if (state.deviceTransform != null)
            try {
                state.deviceTransform.inverseTransform(pt, pt);
            } catch (NoninvertibleTransformException e) {
            }
        lineTo((int) pt.getX(), (int) pt.getY());
    }

    void addPolygons(Point[][] polys) {
        // Null or empty polygons are skipped. Each remaining polygon becomes its own closed
        // subpath.
        for (int i = 0; i < polys.length; i++) {
            Point[] poly = polys[i];
            if (poly == null || poly.length < 1)
                continue;
            if (state.deviceTransform != null) {
                Point2D.Float[] p = new Point2D.Float[poly.length];
                state.deviceTransform.transform(poly, 0, p, 0, poly.length);
                state.path.moveTo((float) p[0].getX(), (float) p[0].getY());
                for (int j = 1; j < poly.length; j++) {
                    state.path.lineTo((float) p[j].getX(), (float) p[j].getY());
                }
                state.path.closePath();
            }
            else {
                state.path.moveTo(poly[0].x, poly[0].y);
                for (int j = 1; j < poly.length; j++) {
                    state.path.lineTo(poly[j].x, poly[j].y);
                }
                state.path.closePath();
            }
        }
        // After closePath the path's current point is the first vertex of the last closed polygon.
        // It is mapped back to logical space and truncated to int to become the renderer's current
        // point.
        Point2D pt = state.path.getCurrentPoint();
        if (pt != null) {
            if (state.deviceTransform != null) {
                try {
                    state.deviceTransform.inverseTransform(pt, pt);
                } catch (NoninvertibleTransformException e) {
                }
            }
            setCurrentPoint((int) pt.getX(), (int) pt.getY());
        }
    }

    public void lineTo(int x, int y) {
        // Nothing is drawn either way. Inside a path this starts a new subpath at (x, y); outside
        // one it only moves the current point.
        if (inPath) {
            moveToPath(x, y);
        }
        setCurrentPoint(x, y);
    }

    public void addLineSegment(int x, int y) {
        // Outside a path the segment from the current point is stroked at once with the current
        // pen.
        if (inPath) {
            lineToPath(x, y);
        }
        else {
            drawPathOutline(new Line2D.Float(currentPointX(), currentPointY(), x, y));
        }
        setCurrentPoint(x, y);
    }

    public void addBezierSegment(int x1, int y1, int x2, int y2, int x3, int y3) {
        // Outside a path the cubic curve from the current point is stroked at once. The current
        // point ends on the curve's end point (x3, y3).
        if (inPath) {
            curveToPath(x1, y1, x2, y2, x3, y3);
        }
        else {
            drawPathOutline(new CubicCurve2D.Float(currentPointX(), currentPointY(), x1, y1, x2, y2, x3, y3));
        }
        setCurrentPoint(x3, y3);
    }

    public void closePath() {
        if (inPath) {
            // Exceptions from closing are ignored, so closing a path with no open subpath changes
            // nothing.
            try {
                state.path.closePath();
            } catch (Exception e) {
            }
        }
    }

    public void beginPath() {
        inPath = true;
        // The path takes the current fill winding rule. The initial move to (0, 0) gives it a
        // current point, because a GeneralPath rejects a lineTo or curveTo as its first segment.
        state.path = new GeneralPath(state.getWindingRule());
        state.path.moveTo(0, 0);
    }

    public void endPath() {
        // Leaves path mode and discards the path, so later stroke, fill or clip calls on the path
        // do nothing.
        inPath = false;
        state.path = null;
    }

    public void abandonPath() {
        // Stops accumulating but keeps state.path, so strokeCurrentPath, fillCurrentPath or
        // setLineCap can still use it.
        inPath = false;
    }

    public void polylineTo(Point[] points) {
        // Fewer than two points are ignored. Outside a path the polyline starts at points[0], not
        // at the current point, and the current point moves to the last point.
        if (points.length < 2)
            return;
        if (inPath) {
            addPolyline(points);
        }
        else {
            GeneralPath line = new GeneralPath(state.getWindingRule());
            line.moveTo(points[0].x, points[0].y);
            for (int i = 1; i < points.length; i++) {
                Point p = points[i];
                line.lineTo(p.x, p.y);
            }
            lineTo(points[points.length - 1].x, points[points.length - 1].y);
            drawPathOutline(line);
        }
    }

    public void polylineToRange(Point[] points, int start, int count) {
        // The end is clamped to the array. For example, 5 points, start 2 and count 10 give end 5,
        // so points 2 to 4 are used; a zero or negative count returns at once.
        int end = start + count;
        if (end > points.length)
            end = points.length;
        if (end <= start)
            return;
        if (inPath) {
            addLinePoints(points, start, end);
        }
        else {
            GeneralPath line = new GeneralPath(state.getWindingRule());
            // Unlike polylineTo, the drawn line starts at the current point and continues through
            // the given range.
            line.moveTo(currentPointX(), currentPointY());
            for (int i = start; i < end; i++) {
                Point p = points[i];
                line.lineTo(p.x, p.y);
            }
            lineTo(points[end - 1].x, points[end - 1].y);
            drawPathOutline(line);
        }
    }

    public void addPolylines(Point[][] polylines) {
        for (int i = 0; i < polylines.length; i++) {
            // Each polyline is drawn or appended on its own, so the current point ends on the last
            // point of the last polyline with at least two points.
            polylineTo(polylines[i]);
        }
    }

    public void polylineFrom(Point[] points) {
        // Runs the whole array starting from the current point.
        polylineToRange(points, 0, points.length);
    }

    public void polyBezierTo(Point[] points) {
        // Fewer than four points cannot form a curve and are ignored. Outside a path the first
        // point starts the curve, and later points must come in full groups of three.
        if (points.length < 4)
            return;
        if (inPath) {
            addBezierPoints(points);
        }
        else {
            GeneralPath line = new GeneralPath(state.getWindingRule());
            line.moveTo(points[0].x, points[0].y);
            for (int i = 1; i < points.length; i += 3) {
                Point p0 = points[i];
                Point p1 = points[i + 1];
                Point p2 = points[i + 2];
                line.curveTo(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y);
            }
            lineTo(points[points.length - 1].x, points[points.length - 1].y);
            drawPathOutline(line);
        }
    }

    public void polyBezierToRange(Point[] points, int start, int count) {
        // When the requested curves overrun the array, the end is cut back to a multiple of three.
        // For example, length 10, start 1 and count 5 give 16 > 10, so n = 9 and end = 9, and
        // curves start at indices 1, 4 and 7.
        int end = start + count * 3;
        if (end > points.length) {
            int n = points.length - start;
            end = n - n % 3;
        }
        if (inPath) {
            addBezierRange(points, start, end);
        }
        else {
            GeneralPath line = new GeneralPath(state.getWindingRule());
            line.moveTo(currentPointX(), currentPointY());
            for (int i = start; i < end; i += 3) {
                Point p0 = points[i];
                Point p1 = points[i + 1];
                Point p2 = points[i + 2];
                line.curveTo(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y);
                // The current point follows each curve's end, so after the loop it sits on the
                // last end point.
                setCurrentPoint(p2.x, p2.y);
            }
            drawPathOutline(line);
        }
    }

    public void polyBezierFrom(Point[] points) {
        // Count is length / 3 curves from the current point. For example, 7 points give 2 curves
        // built from points 0 to 2 and 3 to 5, and point 6 is not used.
        polyBezierToRange(points, 0, points.length / 3);
    }

    public void addShape(Shape shape) {
        // Inside a path the shape becomes a separate subpath; outside one it is stroked at once.
        // Neither branch moves the renderer's current point.
        if (inPath) {
            appendShape(shape);
        }
        else {
            drawPathOutline(shape);
        }
    }

    public void addShapeMoveTo(Shape shape) {
        if (inPath) {
            appendShapeConnect(shape);
        }
        else {
            drawPathOutline(shape);
            // Walks the shape's segments to find the end of its last drawing segment, so the
            // current point lands where the outline ends. Close segments leave the last value, and
            // an empty shape leaves the current point unchanged.
            PathIterator pi = shape.getPathIterator(null);
            if (pi.isDone())
                return;
            float x = currentPointX();
            float y = currentPointY();
            float coords[] = new float[6];
            while (!pi.isDone()) {
                switch (pi.currentSegment(coords)) {
                case PathIterator.SEG_MOVETO:
                case PathIterator.SEG_LINETO:
                    x = coords[0];
                    y = coords[1];
                    break;
                case PathIterator.SEG_QUADTO:
                    x = coords[2];
                    y = coords[3];
                    break;
                case PathIterator.SEG_CUBICTO:
                    x = coords[4];
                    y = coords[5];
                    break;
                }
                pi.next();
            }
            setCurrentPoint((int) x, (int) y);
        }
    }

    public void fillShapeNow(Shape shape) {
        // Does nothing inside a path. Otherwise it fills with the selected brush.
        if (inPath)
            return;
        ensureBrushMode();
        fillShape(shape);
    }

    public void fillComposite(Composite comp, Shape shape) {
        // The composite is saved after brush mode is applied, so the restore returns the brush's
        // composite and not the one before this call.
        ensureBrushMode();
        Composite oldComp = graphics.getComposite();
        graphics.setComposite(comp);
        fillShape(shape);
        graphics.setComposite(oldComp);
    }

    private ShapePath buildPolygonPath(Point[][] polys) {
        // Each polygon is built from explicit edges between consecutive vertices and then closed.
        // A polygon with a single vertex adds only a close.
        ShapePath path = new ShapePath(state.getWindingRule());
        for (int i = 0; i < polys.length; i++) {
            Point[] poly = polys[i];
            if (poly == null || poly.length < 1)
                continue;
            for (int j = 1; j < poly.length; j++) {
                path.addLine((float) poly[j - 1].getX(), (float) poly[j - 1].getY(), (float) poly[j].getX(),
                        (float) poly[j].getY());
            }
            path.closePath();
        }
        return path;
    }

    public void fillPolygons(Point[][] polys) {
        if (inPath) {
            addPolygons(polys);
        }
        else {
            GeneralPath path = new GeneralPath(state.getWindingRule());
            for (int i = 0; i < polys.length; i++) {
                Point[] poly = polys[i];
                if (poly == null || poly.length < 1)
                    continue;
                path.moveTo(poly[0].x, poly[0].y);
                for (int j = 1; j < poly.length; j++) {
                    path.lineTo(poly[j].x, poly[j].y);
                }
                path.closePath();
            }
            // After closePath the current point is the first vertex of the last polygon.
            Point2D pt = path.getCurrentPoint();
            if (pt != null)
                setCurrentPoint((int) pt.getX(), (int) pt.getY());
            // Filled with the brush first and then outlined with the pen, so the outline sits on
            // top of the fill.
            ensureBrushMode();
            fillShape(path);
            drawPathOutline(path);
        }
    }

    public void fillPolygon(Point[] points) {
        fillPolygons(new Point[][] { points });
    }

    private void strokeShape(Shape shape) {
        // The stroke is saved before the pen is applied, so it can be put back at the end.
        Stroke s = graphics.getStroke();
        ensurePenStateGlyph();
        // A default pen draws in the Graphics2D's full transform. Any other pen draws geometry
        // already mapped by deviceTransform under pageTransform alone, so the pen width is not
        // scaled by the user and text transforms.
        if (state.pen.isDefault()) {
            graphics.draw(shape);
        }
        else {
            AffineTransform trans = (state.deviceTransform != null) ? state.deviceTransform : new AffineTransform();
            // flip negatively scaled rectangles instead of letting the transform mirror them
            if ((trans.getType() & AffineTransform.TYPE_FLIP) != 0 && shape instanceof Rectangle) {
                // Example: with scaleX < 0, a rectangle at x = 10 with width 20 becomes x = 30
                // with width -20 before it is transformed.
                Rectangle r = (Rectangle) ((Rectangle) shape).clone();
                if (trans.getScaleX() < 0) {
                    r.x += r.width;
                    r.width = -r.width;
                }
                if (trans.getScaleY() < 0) {
                    r.y += r.height;
                    r.height = -r.height;
                }
                shape = r;
            }
            Shape shp = trans.createTransformedShape(shape);
            AffineTransform trans_l = graphics.getTransform();
            graphics.setTransform(pageTransform);
            graphics.draw(shp);
            graphics.setTransform(trans_l);
            // restore the previous stroke if the pen left a non-basic one
            if (currentMode == MODE_PEN && !(graphics.getStroke() instanceof BasicStroke))
                graphics.setStroke(s);
        }
    }

    public void strokePolygons(Point[][] polys) {
        if (inPath) {
            // Inside a path polygons are only appended. Outside one they are filled with the brush
            // and then outlined through strokeShape, which applies the pen with the source-over
            // composite.
            addPolygons(polys);
        }
        else {
            GeneralPath path = new GeneralPath(state.getWindingRule());
            for (int i = 0; i < polys.length; i++) {
                Point[] poly = polys[i];
                if (poly == null || poly.length < 1)
                    continue;
                path.moveTo(poly[0].x, poly[0].y);
                for (int j = 1; j < poly.length; j++) {
                    path.lineTo(poly[j].x, poly[j].y);
                }
                path.closePath();
            }
            Point2D pt = path.getCurrentPoint();
            if (pt != null)
                setCurrentPoint((int) pt.getX(), (int) pt.getY());
            ensureBrushMode();
            fillShape(path);
            strokeShape(path);
        }
    }

    public void strokePolygon(Point[] points) {
        strokePolygons(new Point[][] { points });
    }

    public void drawRenderedImage(RenderedImage image, AffineTransform trans) {
        // Draws straight to the Graphics2D, using its current transform, composite and clip,
        // without touching currentMode.
        graphics.drawRenderedImage(image, trans);
    }

    public void setComposite(Composite composite) {
        // Sets the composite directly without changing currentMode, so the next ensure* call that
        // switches mode may replace it.
        graphics.setComposite(composite);
    }

    public void drawRenderedImageWarped(RenderedImage image, Point2D[] src, Point2D[] dst) {
        // Solves two 3×3 systems, one for x and one for y, so that the resulting transform sends
        // each of the three dst points to its src point (x' = a·x + b·y + c). Example: dst (0,0),
        // (1,0), (0,1) with src (0,0), (2,0), (0,2) give a = 2, b = 0, c = 0 for x. Both arrays
        // need at least three points.
        Matrix3 x = new Matrix3(3);
        Matrix3 y = new Matrix3(3);
        x.cells[0][0] = dst[0].getX();
        x.cells[0][1] = dst[0].getY();
        x.cells[0][2] = 1;
        x.values[0] = src[0].getX();
        y.cells[0][0] = dst[0].getX();
        y.cells[0][1] = dst[0].getY();
        y.cells[0][2] = 1;
        y.values[0] = src[0].getY();
        x.cells[1][0] = dst[1].getX();
        x.cells[1][1] = dst[1].getY();
        x.cells[1][2] = 1;
        x.values[1] = src[1].getX();
        y.cells[1][0] = dst[1].getX();
        y.cells[1][1] = dst[1].getY();
        y.cells[1][2] = 1;
        y.values[1] = src[1].getY();
        x.cells[2][0] = dst[2].getX();
        x.cells[2][1] = dst[2].getY();
        x.cells[2][2] = 1;
        x.values[2] = src[2].getX();
        y.cells[2][0] = dst[2].getX();
        y.cells[2][1] = dst[2].getY();
        y.cells[2][2] = 1;
        y.values[2] = src[2].getY();
        try {
            x.solve();
            y.solve();
            // The matrix is read from values after solve, which holds the solution. Collinear dst
            // points make a system singular, and then nothing is drawn.
            AffineTransform trans = new AffineTransform(x.values[0], y.values[0], x.values[1], y.values[1], x.values[2],
                    y.values[2]);
            graphics.drawRenderedImage(image, trans);
        } catch (SingularMatrixException e) {
        }
    }

    public void drawImageWithBlend(int P, BufferedImage image, Rectangle dst, Rectangle src) {
        // Example: ROP_COPY >> 16 is 0xCC = 204, which matches no case, so the image is drawn with
        // source-over.
        int rasterOperation = P >> 16; // high bits of the raster operation code
        BufferedImage bi = null;
        Composite oc = graphics.getComposite();
        switch (rasterOperation) {
        // Codes 0 and 255 fill the destination with mapped black or white and draw no image.
        case 0:
        case 255:
            Paint oldP = graphics.getPaint();
            graphics.setComposite(srcOverComposite);
            graphics.setPaint(toAwtColor(rasterOperation == 0 ? Color.BLACK : Color.WHITE));
            graphics.fill(dst);
            graphics.setPaint(oldP);
            break;
        case 17:
            graphics.setComposite(multiplyComposite);
            bi = image;
            break;
        case 51:
            graphics.setComposite(lightenComposite);
            bi = image;
            break;
        case 68:
            graphics.setComposite(addComposite);
            bi = image;
            break;
        // Code 85 XORs the destination with white without using the image, and code 90 XORs it
        // with the brush.
        case 85:
            oldP = graphics.getPaint();
            graphics.setComposite(xorComposite);
            graphics.setPaint(Color.WHITE);
            graphics.fill(dst);
            graphics.setPaint(oldP);
            break;
        case 90:
            fillComposite(xorComposite, dst);
            break;
        case 102:
            graphics.setComposite(xorComposite);
            bi = image;
            break;
        case 136:
            graphics.setComposite(screenComposite);
            bi = image;
            break;
        case 192:
            fillComposite(srcOverComposite, dst);
            graphics.setComposite(screenComposite);
        case 187:
            graphics.setComposite(darkenComposite);
            bi = image;
            break;
        case 238:
            graphics.setComposite(invertComposite);
            bi = image;
            break;
        // Code 240 fills the destination with the brush only. Code 251 fills it with the brush
        // through the invert composite and then darkens the image onto it.
        case 240:
            fillComposite(srcOverComposite, dst);
            break;
        case 251:
            fillComposite(invertComposite, dst);
            graphics.setComposite(darkenComposite);
            bi = image;
            break;
        default:
            graphics.setComposite(srcOverComposite);
            bi = image;
            break;
        }
        // Only cases that set bi draw the image. The composite chosen above stays active for that
        // draw and is restored at the end in every case.
        if (bi != null)
            try {
                // Cropping may return no image, when the source lies outside it, together with a
                // destination shrunk by the part of src that fell outside the image.
                Object[] os = prepareImage(bi, dst, src);
                bi = (BufferedImage) os[0];
                Rectangle dst_n = (Rectangle) os[1];
                if (bi != null) { // no drawing required otherwise
                    // The image is scaled to fill the destination. For example, a 200 × 100 image
                    // into a 100 × 50 rectangle at (10, 20) is translated by (10, 20) and scaled
                    // by 0.5 on both axes.
                    AffineTransform at = AffineTransform.getTranslateInstance(dst_n.x * 1.0, dst_n.y * 1.0);
                    at.scale(dst_n.getWidth() / bi.getWidth(), dst_n.getHeight() / bi.getHeight());
                    try {
                        graphics.drawRenderedImage(bi, at);
                    } catch (RasterFormatException e) {
                        if (e.getMessage().equals("(x + width) is outside of Raster")) {
                            // retry with the clip reduced to its bounds
                            Shape c1 = graphics.getClip();
                            // Retries once with the clip reduced to its bounding rectangle, and
                            // puts the original clip back even if the retry fails.
                            setClipShape(graphics.getClipBounds());
                            try {
                                graphics.drawRenderedImage(bi, at);
                            } finally {
                                setClipShape(c1);
                            }
                        }
                        else {
                            throw e;
                        }
                    }
                }
            } catch (Exception e) {
                // drawing errors are ignored
            }
        graphics.setComposite(oc);
    }

    /**
	 * Crops the image to the source rectangle and adjusts the target rectangle accordingly.
	 * <p>
	 * @param bi the read buffered image
	 * @param dst the destination rectangle it is to be painted in
	 * @param src the source rectangle taken from the original image
	 *
	 * @return <p>the cropped buffered image (null if nothing is to be drawn)<br>
	 * the modified target rectangle</p>
	 */
    Object[] prepareImage(BufferedImage bi, Rectangle dst, Rectangle src) {
        // The four fractions record how much of the source rectangle fell outside the image on
        // each side, as a share of the source size, so the destination can be trimmed by the same
        // share.
        float srcl = 0f, srcr = 0f, srcu = 0f, srcb = 0f;
        double margin = 1e-6;

        Dimension srcSize = new Dimension(bi.getWidth(), bi.getHeight());
        if (src != null) {
            int l = src.x, r = src.x + src.width, u = src.y, b = src.y + src.height;

            // if src is outside the image it's not drawn
            if (l >= srcSize.width || u >= srcSize.height || r < 0 || b < 0)
                return new Object[] { null, null };
            // Example: an image 100 wide and src x = -50 with width 200 give srcl = 50/200 = 0.25
            // and srcr = (150 - 100)/200 = 0.25; the source becomes 0 to 100.
            if (l < 0) {
                srcl = (float) (-l / src.getWidth());
                l = 0;
            }
            if (u < 0) {
                srcu = (float) (-u / src.getHeight());
                u = 0;
            }
            if (r > srcSize.width) {
                srcr = (float) ((r - srcSize.width) / src.getWidth());
                r = srcSize.width;
            }
            if (b > srcSize.height) {
                srcb = (float) ((b - srcSize.height) / src.getHeight());
                b = srcSize.height;
            }
            src = new Rectangle(l, u, r - l, b - u);
        }

        // Continuing the example, a destination 400 wide has its x moved by 0.25 · 400 = 100 and
        // its width reduced to 400 - 0.5 · 400 = 200. Values are rounded by adding 0.5 and
        // truncating.
        if (srcl + srcr + srcu + srcb > margin)
            dst = new Rectangle((int)(dst.x + srcl * dst.width + 0.5), (int)(dst.y + srcu * dst.height + 0.5),
                    (int)(dst.width - (srcl + srcr) * dst.width + 0.5), 
                    (int)(dst.height - (srcu + srcb) * dst.height + 0.5));

        if (src != null &&
            // only create cropped image if it is smaller than the image
            (src.x != 0 || src.y != 0 || src.width < srcSize.width || src.height < srcSize.height)) {
            // A sub-image is made only when the crop differs from the whole image; otherwise the
            // original image is returned unchanged.
            bi = bi.getSubimage(src.x, src.y, src.width, src.height);
        }
        return new Object[] { bi, dst };
    }

    public void setPolyFillMode(int mode) {
        // Any mode other than 2 is stored as 1, so path and fill methods see only these two
        // values.
        if (mode != 2)
            mode = 1;
        state.polyFillMode = mode;
    }

    public void setRopMode(int mode) {
        // Indexes compositeCache and antialiasDisabled in the apply*State methods. Values outside
        // 1 to 16 mean plain source-over.
        state.ropMode = mode;
    }

    private void applyPenState() {
        // Uses the composite for the ropMode and either forces antialiasing off or restores the
        // captured hints, depending on antialiasDisabled.
        if (state.ropMode > 0 && state.ropMode < compositeCache.length) {
            graphics.setComposite(compositeCache[state.ropMode]);
            if (antialiasDisabled[state.ropMode]) {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
            else {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);
            }
        }
        else {
            graphics.setComposite(srcOverComposite);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);
        }
    }

    private void applyBrushState() {
        // Same composite choice as for the pen. When antialiasing is allowed, the text hint
        // follows the font: aliased turns text antialiasing off, LCD selects horizontal RGB, and
        // on selects ON; each of these leaves the general antialias hint as it was. LCD and ON set
        // contrast 140 unless a contrast hint was captured.
        if (state.ropMode > 0 && state.ropMode < compositeCache.length) {
            graphics.setComposite(compositeCache[state.ropMode]);
            if (antialiasDisabled[state.ropMode]) {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
            else {
                if (state.font.isAliased()) {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                }
                else if (state.font.isLcdAntialias()) {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                    if (lcdContrastHint == null)
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                    else
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                }
                else if (state.font.isAntialiasOn()) {
                    if (lcdContrastHint == null)
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                    else
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                }
                else {
                    // Only the font-neutral branch restores the general antialias hint together
                    // with the text hint.
                    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);
                    if (lcdContrastHint != null)
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                }
            }
        }
        else {
            graphics.setComposite(srcOverComposite);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);
            if (lcdContrastHint != null)
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
        }
    }

    private void applyGlyphState() {
        // Same hint rules as applyBrushState, but the composite is source-over for every ropMode;
        // only the antialias choice still follows the ropMode.
        if (state.ropMode > 0 && state.ropMode < compositeCache.length) {
            graphics.setComposite(srcOverComposite);
            if (antialiasDisabled[state.ropMode]) {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
            else {
                if (state.font.isAliased()) {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                }
                else if (state.font.isLcdAntialias()) {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                    if (lcdContrastHint == null)
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                    else
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                }
                else if (state.font.isAntialiasOn()) {
                    if (lcdContrastHint == null)
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                    else
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                }
                else {
                    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);
                    if (lcdContrastHint != null)
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                }
            }
        }
        else {
            graphics.setComposite(srcOverComposite);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);
            if (lcdContrastHint != null)
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
        }
    }

    private void applyGlyphStateAlt() {
        // Same steps as applyGlyphState; ensureBrushStateGlyph calls this one after applying the
        // brush.
        if (state.ropMode > 0 && state.ropMode < compositeCache.length) {
            graphics.setComposite(srcOverComposite);
            if (antialiasDisabled[state.ropMode]) {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
            else {
                if (state.font.isAliased()) {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                }
                else if (state.font.isLcdAntialias()) {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                    if (lcdContrastHint == null)
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                    else
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                }
                else if (state.font.isAntialiasOn()) {
                    if (lcdContrastHint == null)
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                    else
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                }
                else {
                    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);
                    if (lcdContrastHint != null)
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                }
            }
        }
        else {
            graphics.setComposite(srcOverComposite);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);
            if (lcdContrastHint != null)
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
        }
    }

    private String resolveFontName() {
        // Providers are tried in order. Only NamedFontProvider instances are asked, and the first
        // non-null name wins; otherwise the default family's name is used.
        if (fontProviders != null) {
            for (FontProvider p : fontProviders) {
                if (p instanceof NamedFontProvider) {
                    String name = ((NamedFontProvider) p).resolveName(this);
                    if (name != null)
                        return name;
                }
            }
        }
        return FontFamily.getDefault().getName();
    }

    public void drawRun(MetafileBase image, GlyphRun run, int textAlignMode, float width, float height) {
        // Wraps the single run in an array, so it follows exactly the same path as drawRuns.
        drawRuns(image, new GlyphRun[] { run }, textAlignMode, width, height);
    }

    public void drawRuns(MetafileBase image, GlyphRun[] runs, int textAlignMode, float width, float height) {
        if (runs == null)
            return;
        // Symbol detection needs a face name. Without a font no name matches, and the run text is
        // not remapped.
        String facename = state.font != null ? state.font.getFaceName() : null;
        boolean symbolFont = false;
        if (facename != null) {
            for (int i = 0; i < symbolFontNames.length; i++) {
                if (symbolFontNames[i].compareToIgnoreCase(facename) == 0) {
                    symbolFont = true;
                    break;
                }
            }
        }
        // While clipping, the font is applied with align 2 whatever textAlignMode is given.
        int fontAlign = clipping ? 2 : textAlignMode;
        // The selected font spec is used unless the image is a renderable WmfImage2 without
        // headers, the charset is not 2 and the face is standard. In that case a font of the same
        // size and style from resolveFontName is substituted, and symbol remapping is turned off.
        if (!image.isRenderable() || !(image instanceof WmfImage2) || !((WmfImage2)image).hasNoHeaders() || 
                state.font.getCharset() == 2 || !isStandardFont(facename)) {
            selectFont(fontAlign);
        }
        else {
            symbolFont = false;
            Font fnt = fontAlign == 2 ? state.font.getAlternateFont() : state.font.getFont();
            Font size_test = FontInstance.create(resolveFontName(), fnt.getSize(), fnt.getStyle()).toAwtFont().deriveFont(fnt.getStyle(), fnt.getSize());
            FontWrapper fi = new FontWrapper(size_test);
            FontSpec f = new FontSpec(this, fi);
            f.getFaceName();
            applyFontSpec(fontAlign, f);
        }
        // Kept so that each run can set its own rotation and scale and then return to this
        // transform.
        AffineTransform baseUserTransform = state.userTransform;
        AffineTransform textTransform = null;
        // Metrics are taken once, after the font is applied, so every run in the call shares the
        // same ascent and height.
        FontMetrics fm = graphics.getFontMetrics();
        int ascent = fm.getMaxAscent();
        int textHeight = fm.getHeight(); // ascent + descent
        for (int j = 0; j < runs.length; j++) {
            GlyphRun run = runs[j];
            String text = run.getText();
            int codePageWidth = 1;
            // Runs without text are decoded from their bytes with the encoding of the font's
            // charset (1 when there is no font). codePageWidth is that encoding's bytes per
            // character, used below to consume width entries.
            if (text == null) {
                int charset = state.font != null ? state.font.getCharset() : 1;
                text = fontMapper.getEncoding(charset).decode(run.getEncoding());
                codePageWidth = fontMapper.getEncoding(charset).getCharWidth();
            }
            if (text == null || text.length() == 0) {
                continue;
            }
            Shape clip = null;
            // A fill flag paints the run's clip shape with the fill paint before the text. A clip
            // flag saves the current clip and intersects it with that shape until the run is done.
            if ((run.getFlags() & GlyphFlags.FLAG_FILL) != 0) {
                ensureFillPaint();
                fillShape(run.getClipShape());
            }
            if ((run.getFlags() & GlyphFlags.FLAG_CLIP) != 0) {
                clip = graphics.getClip();
                graphics.clip(run.getClipShape());
            }
            // Run origin in logical coordinates. It may be replaced by the current point and is
            // then shifted by the alignment bits.
            double originX = run.getOrigin().x, originY = run.getOrigin().y;
            float scale = 1;
            if (textAlignMode == 2) {
                // rotate
                AffineTransform at = (baseUserTransform != null) ? (AffineTransform) baseUserTransform.clone()
                        : new AffineTransform();
                // mirror around the origin when viewport and window scales have opposite signs
                if (((float) state.viewport.width * state.window.width < 0.0f)
                        || ((float) state.viewport.height * state.window.height < 0.0f)) {
                    // Mirrors about the run origin on each axis where viewport and window sizes
                    // have opposite signs. For example, viewport height -600 with window height
                    // 1000 flips y. The rotation sign is inverted when exactly one axis is
                    // mirrored. Font rotation is in degrees: 90 becomes -π/2 radians.
                    at.translate(run.getOrigin().x, run.getOrigin().y);
                    at.scale((float) state.viewport.width * state.window.width < 0.0f ? -1.0 : 1.0,
                            (float) state.viewport.height * state.window.height < 0.0f ? -1.0 : 1.0);
                    at.rotate((-state.font.getRotation() / 180.0f) * Math.PI
                            * (((float) state.viewport.width * state.window.width * (float) state.viewport.height * state.window.height < 0.0f) ? -1
                                    : 1));
                    at.translate(-run.getOrigin().x, -run.getOrigin().y);
                }
                // Rotates by the font rotation around the run origin on top of any mirroring
                // above.
                at.rotate(-Math.PI * state.font.getRotation() / 180, run.getOrigin().x, run.getOrigin().y);
                setUserTransform(at);
            }
            else {
                AffineTransform at;
                // Otherwise the transform rotates around the origin and, when both width and
                // height are nonzero, scales x by width/|height| and y by the sign of height. For
                // example, width 6 and height -12 give scale (0.5, -1).
                double rotation = -(state.font.getRotation() / 180.0f) * Math.PI;
                at = (baseUserTransform != null) ? ((AffineTransform) baseUserTransform.clone())
                        : new AffineTransform();
                at.translate(run.getOrigin().x, run.getOrigin().y);
                at.rotate(rotation);
                if (Math.abs(width) > 0f && Math.abs(height) > 0f) {
                    double scaleX = width / (Math.abs(height));
                    double scaleY = height < 0 ? -1 : 1;
                    at.scale(scaleX, scaleY);
                }
                at.translate(-run.getOrigin().x, -run.getOrigin().y);
                setUserTransform(at);
            }
            // When clipping, the image must be a WmfImage2, because it is cast here. The font spec
            // must have a face name other than the empty string.
            boolean scaleByHeight = clipping && !((WmfImage2) image).isPlaceable() &&
                     !state.font.getFaceName().equals("");
            if (scaleByHeight)
            {
                // The first run keeps the original text transform in textTransform. Each run then
                // uses a transform that has the vertical scale on both axes; for example, scales
                // 0.5 and 0.8 become 0.8 and 0.8.
                if (state.textTransform != null) {
                    if (textTransform == null)
                        textTransform = state.textTransform;
                    // use the vertical scale for both axes
                    double m01 = textTransform.getScaleY();
                    state.textTransform = new AffineTransform(m01, textTransform.getShearY(), textTransform.getShearX(), m01, 
                            textTransform.getTranslateX(), textTransform.getTranslateY());
                }
                applyTransform();
            }
            // Example: 'A' (0x41) becomes 0xF041. Characters that already have a nonzero high byte
            // are left alone.
            if (symbolFont) { // map into the symbol font character range
                char[] chars = text.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    if ((chars[i] & 0xFF00) == 0)
                        chars[i] |= 0xF000;
                }
                text = new String(chars);
            }
            GlyphVector gv;
            // interpret raw glyph codes received in encoding
            if ((run.getFlags() & GlyphFlags.FLAG_RAW_GLYPHS) != 0) {
                // Raw glyph codes come from the run's bytes as little-endian 16-bit glyph IDs,
                // laid out with state.font's font rather than the Graphics2D font.
                gv = decodeGlyphs(run.getEncoding());
            } // RTL run
            else if ((run.getFlags() & GlyphFlags.FLAG_RTL) != 0) {
                char[] chars = text.toCharArray();
                gv = graphics.getFont().layoutGlyphVector(graphics.getFontRenderContext(), chars, 0, chars.length,
                        Font.LAYOUT_RIGHT_TO_LEFT);
            }
            else { // LTR run
                gv = graphics.getFont().createGlyphVector(graphics.getFontRenderContext(), text);
            }
            // apply explicit glyph displacements
            float runWidth = -1;
            // Width entries count bytes, not characters. For right-to-left runs they are reversed
            // to match the glyph order.
            if (run.getWidths() != null) {
                int[] displacements = run.getWidths();
                if ((run.getFlags() & GlyphFlags.FLAG_RTL) != 0) {
                    int[] dis = new int[displacements.length];
                    for (int i = 0; i < displacements.length; i++) {
                        dis[i] = displacements[displacements.length - 1 - i];
                    }
                    displacements = dis;
                }
                // put reversed glyph char indices back into ascending order
                int numGlyphs = gv.getNumGlyphs();
                // Right-to-left layout can list character indices in descending order; they are
                // reversed so glyph i is matched to ascending text positions when consuming
                // widths.
                int indices[] = gv.getGlyphCharIndices(0, numGlyphs, null);
                if (indices[0] > indices[indices.length - 1]) {
                    int n = indices.length / 2;
                    for (int i = 0; i < n; i++) {
                        int temp = indices[i];
                        indices[i] = indices[indices.length - 1 - i];
                        indices[indices.length - 1 - i] = temp;
                    }
                }
                // Example with codePageWidth 2, text "aé" and widths [5, 3, 4]: 'a' takes 5, and
                // 'é' (above 0x7F) takes 3 + 4 = 7, so the glyphs start at 0 and 5. Missing
                // entries count as 0.
                float glyphPos = 0;
                int displacementsPos = 0;
                // move glyphs to new positions; non-ASCII characters consume codePageWidth displacements
                for (int i = 0; i < numGlyphs; i++) {
                    float disp = 0;
                    int charIndex = indices[i];
                    int nbytes = text.charAt(charIndex) > 0x7F ? codePageWidth : 1;
                    for (int k = 0; k < nbytes; k++) {
                        if (displacementsPos < displacements.length)
                            disp += displacements[displacementsPos];
                        displacementsPos++;
                    }
                    // scale individual glyph to match displacement exactly
                    double extraScale = textTransform != null ? textTransform.getScaleX() / textTransform.getScaleY()
                            : 1.0;
                    // extraScale undoes the uniform vertical scale. With original scales 0.5 and
                    // 0.8 it is 0.625, so a displacement d becomes d·0.625·0.8 = d·0.5 in device
                    // space, as under the original transform.
                    if (scaleByHeight && codePageWidth > 1) {
                        double w = gv.getGlyphMetrics(i).getAdvanceX();
                        gv.setGlyphTransform(i, scaleByHeight ? AffineTransform.getScaleInstance(disp / w * extraScale, 1)
                                : new AffineTransform());
                    }
                    // runWidth ends as the last glyph's position plus the width of the last
                    // glyph's logical bounds, and replaces the layout width below.
                    gv.setGlyphPosition(i, new Point2D.Float(glyphPos, 0f));
                    glyphPos += disp * extraScale;
                    runWidth = (float) gv.getGlyphPosition(i).getX()
                            + (float) gv.getGlyphLogicalBounds(numGlyphs - 1).getBounds2D().getWidth();
                }
            }
            else if (state.charSpacing != 0) { // position individual characters
                // Glyph i is shifted right by i × charSpacing on top of its own advance. For
                // example, spacing 2 with three glyphs shifts them by 0, 2 and 4 and the end
                // position by 6.
                int numGlyphs = gv.getNumGlyphs();
                float advance = (float) state.charSpacing;
                for (int i = 1; i < numGlyphs; i++) {
                    Point2D p = (Point2D) gv.getGlyphPosition(i);
                    p = new Point2D.Float((float) p.getX() + advance * i, 0);
                    gv.setGlyphPosition(i, p);
                }
                // Index numGlyphs is the glyph vector's end position, so the overall advance grows
                // by the spacing as well.
                Point2D p = (Point2D) gv.getGlyphPosition(numGlyphs);
                p = new Point2D.Float((float) p.getX() + advance * numGlyphs, 0);
                gv.setGlyphPosition(numGlyphs, p);
            }
            // The text box width is the displacement-based width when there is one, otherwise the
            // logical bounds rounded by adding 0.5 and truncating. Its height is the font height.
            int textAlign = state.textAlign;
            Rectangle2D box = gv.getLogicalBounds();
            Dimension d = new Dimension((int) (runWidth >= 0 ? runWidth : box.getWidth() + 0.5), textHeight);

            // With the update flag (bit 1) set, the text starts at the current point instead of
            // the run origin. While clipping this also needs a placeable image.
            if (isTextPlaceable(image, textAlign)) {
                originX = currentPointX();
                originY = currentPointY();
            }
            // Rescales the origin from the original text scale to the uniform one, so the device
            // position is unchanged. For example, x = 100 with original scale 0.5 and uniform 0.8
            // becomes 62.5.
            if (textTransform != null) {
                originX = originX * textTransform.getScaleX() / state.textTransform.getScaleX();
                originY = originY * textTransform.getScaleY() / state.textTransform.getScaleY();
            }
            // Bits 2 and 4 select horizontal alignment: 2 moves the box left by its width
            // (right-aligned), and 6 moves it by half the width with integer division, so a width
            // of 101 shifts by 50.
            switch (textAlign & 6) {
            case 2:
                originX -= (double) d.width;
                break;
            case 6:
                originX -= (double) (d.width / 2);
                break;
            default:
                break;
            }
            // Bits 8 and 16: 8 moves up by the full height (bottom-aligned), and 24 moves up by
            // the ascent (baseline-aligned); otherwise originY is the top of the box.
            switch (textAlign & 24) {
            case 8:
                originY -= (double) d.height;
                break;
            case 24:
                originY -= (double) ascent;
                break;
            default:
                break;
            }
            // The opaque background uses the fill paint and covers the text box that the alignment
            // above computed.
            if (state.backgroundOpaque) {
                ensureFillPaint();
                graphics.fill(new Rectangle2D.Double(originX, originY, d.width, d.height));
            }
            // Text is drawn with the stroke paint. Both paints share currentMode, so after a
            // background or clip fill the stroke paint is set again. Glyphs are placed on the
            // baseline, ascent below the box top.
            ensureStrokePaint();
            graphics.drawGlyphVector(gv, (float) originX, (float) originY + ascent);
            // Records the position, text, font, color and full transform that the run was drawn
            // with.
            if (textRuns != null) { // record the text run for recording graphics
                textRuns.add(new TextRun((float) originX, 
                        (float) originY + ascent, 
                        text, graphics.getFont(), 
                        graphics.getColor(), graphics.getTransform()));
            }
            // Line thickness is the font height / 22; a height of 22 gives 1. The underline is one
            // thickness above the box bottom, and the strikeout is half the ascent above it.
            if (state.font.isUnderline() || state.font.isStrikeout()) {
                float strokeWidth = textHeight / 22.0F;
                graphics.setStroke(new BasicStroke(strokeWidth));
                if (state.font.isUnderline()) {
                    graphics.draw(new Line2D.Float((float) originX + strokeWidth, (float) originY + d.height - strokeWidth,
                            (float) originX + d.width - strokeWidth, (float) originY + d.height - strokeWidth));
                }
                if (state.font.isStrikeout()) {
                    graphics.draw(new Line2D.Float((float) originX + strokeWidth, (float) originY + d.height - ascent/2.0F,
                            (float) originX + d.width - strokeWidth, (float) originY + d.height - ascent/2.0F));
                }
            }
            // The current point advances to the rounded start plus the box width, and y is
            // unchanged.
            if (isUpdateCurrentPosition(textAlign))
                setCurrentPoint((int) Math.round(originX) + d.width, currentPointY());
            // Each run goes back to the caller's user transform, which also recomputes the device
            // transform and clip before the next run.
            setUserTransform(baseUserTransform);
            if ((run.getFlags() & GlyphFlags.FLAG_CLIP) != 0) { // restore clip
                setClipShape(clip);
            }
        }
        // After the loop, the original text transform replaces the uniform one and all transforms
        // are rebuilt from it.
        if (textTransform != null) { // restore transform
            state.textTransform = textTransform;
            setUserTransform(state.userTransform);
        }
    }

    private boolean isStandardFont(String fontName) {
        // Results are cached in a static map shared by every renderer, so each face name is
        // checked by GlyphLayout only once.
        Boolean isStd = booleanCache.get(fontName);
        if (isStd != null)
            return isStd.booleanValue();
        isStd = GlyphLayout.isStandardFont(fontName);
        booleanCache.put(fontName, isStd);
        return isStd.booleanValue();
    }

    private boolean isTextPlaceable(MetafileBase image, int textAlignMode) {
        // While clipping, text is placed at the current point only for a placeable WmfImage2.
        // Otherwise bit 1 of the alignment alone decides.
        if (clipping) {
            if (!((WmfImage2) image).isPlaceable())
                return false;
        }
        return (textAlignMode & 1) == 1;
    }

    private boolean isUpdateCurrentPosition(int textAlignMode) {
        return (textAlignMode & 1) == 1;
    }

    public void setObject(int index, Object object) {
        // Within range the slot is replaced. Beyond it the list is padded with nulls up to index
        // and the object appended; for example, size 2 and index 5 add nulls at 2, 3 and 4. A
        // negative index adds no padding, so the object goes to the end.
        if (index >= 0 && index < objects.size()) {
            objects.set(index, object);
        }
        else {
            objects.ensureCapacity(index + 1);
            for (int i = objects.size(); i < index; i++)
                objects.add(null);
            objects.add(object);
        }
    }

    Object getObject(int index) {
        // Out-of-range indexes, including negatives, give null instead of throwing.
        if (index >= 0 && index < objects.size())
            return objects.get(index);
        return null;
    }

    public GraphicsObject getFont(int index) throws RenderException {
        Object obj = getObject(index);
        // Entries of any other type, or empty slots, give null.
        if (obj instanceof GraphicsObject)
            return (GraphicsObject) obj;
        else
            return null;
    }

    public int addObject(Object object) {
        // Scans for the first free slot. With [a, null, c] the object goes to index 1; with no
        // free slot it is appended, and its index is returned.
        for (int n = objects.size(), i = 0; i < n; i++) {
            if (objects.get(i) == null) {
                objects.set(i, object);
                return i;
            }
        }
        objects.add(object);
        return objects.size() - 1;
    }

    public void selectObject(int index) {
        Object obj = null;
        // A negative index marks a stock object. Masking keeps the low 31 bits, so 0x80000007
        // selects stock index 7, the black pen.
        if (index < 0) {
            index &= 0x7fffffff;
            if (index < defaultObjects.length)
                obj = defaultObjects[index];
        }
        else {
            // An index past the table, or an empty slot, leaves the selection unchanged.
            if (index >= objects.size())
                return;
            obj = objects.get(index);
        }
        if (obj == null)
            return;
        // A new pen or brush clears only the matching cached mode, so the next draw applies it. A
        // new font resets fontMode, so the next text run applies it.
        if (obj instanceof Pen) {
            state.pen = (Pen) obj;
            if (currentMode == MODE_PEN)
                currentMode = MODE_NONE;
        }
        else if (obj instanceof Brush) {
            state.brush = (Brush) obj;
            if (currentMode == MODE_BRUSH)
                currentMode = MODE_NONE;
        }
        else if (obj instanceof FontSpec) {
            state.font = (FontSpec) obj;
            fontMode = 0;
        }
        else if (obj instanceof GraphicsObject) {
            // A selected GraphicsObject is added to the table again as a new entry; the current
            // pen, brush and font stay as they were.
            addObject(obj);
        }
    }

    public void removeObject(int index) {
        // The slot becomes free for reuse by addObject. Stock objects and objects already selected
        // into the state are unaffected.
        if (index >= 0 && index < objects.size())
            objects.set(index, null);
    }

    private void setCurrentPoint(int x, int y) {
        currentPoint.move(x, y);
    }

    private int currentPointX() {
        return currentPoint.x;
    }

    private int currentPointY() {
        return currentPoint.y;
    }

    private void ensurePenMode() {
        // The pen is applied once per switch into pen mode, followed by the brush-style composite
        // and hint rules. Repeated strokes skip both until something resets currentMode.
        if (currentMode == MODE_PEN)
            return;
        currentMode = MODE_PEN;
        if (state.pen != null)
            state.pen.apply(this);
        applyBrushState();
    }

    private void ensurePenStateGlyph() {
        // Same as ensurePenMode, but followed by applyGlyphState, which uses source-over for any
        // ropMode.
        if (currentMode == MODE_PEN)
            return;
        currentMode = MODE_PEN;
        if (state.pen != null)
            state.pen.apply(this);
        applyGlyphState();
    }

    private void ensureBrushMode() {
        // Brush setup runs once per switch into brush mode. Setters of brush or fill color reset
        // currentMode so it runs again.
        if (currentMode == MODE_BRUSH)
            return;
        currentMode = MODE_BRUSH;
        if (state.brush != null)
            state.brush.apply(this);
        applyBrushState();
    }

    private void ensureBrushStateGlyph() {
        if (currentMode == MODE_BRUSH)
            return;
        currentMode = MODE_BRUSH;
        if (state.brush != null)
            state.brush.apply(this);
        applyGlyphStateAlt();
    }

    private void ensureStrokePaint() {
        // A null paint still marks the mode, so the previous Graphics2D paint remains in use.
        if (currentMode == MODE_STROKE_PAINT)
            return;
        currentMode = MODE_STROKE_PAINT;
        if (state.strokePaint != null)
            graphics.setPaint(state.strokePaint);
    }

    private void ensureFillPaint() {
        if (currentMode == MODE_FILL_PAINT)
            return;
        currentMode = MODE_FILL_PAINT;
        if (state.fillPaint != null)
            graphics.setPaint(state.fillPaint);
    }

    private void selectFont(int align) {
        applyFontSpec(align, state.font);
    }

    private void applyFontSpec(int align, FontSpec font) {
        // Align 1 maps to symbol mode and any other value to default mode. A repeat with the same
        // mode does nothing until selectObject or restoreState resets fontMode; for example, align
        // 2 then 2 applies once, while 2 then 1 applies twice.
        final int origin = align == 1 ? FONT_MODE_SYMBOL : FONT_MODE_DEFAULT;
        if (fontMode == origin) return;
        fontMode=origin;
        if (font != null) font.apply(this, align);
        applyBrushState();
    }

    private void setUserTransform(AffineTransform transform) {
        // Null means identity. The device transform is text × user, so points pass through the
        // user transform first, and the Graphics2D gets page × text × user.
        if (transform == null)
            transform = new AffineTransform();
        state.userTransform = transform;
        transform = (AffineTransform) transform.clone();
        if (state.textTransform != null)
            transform.preConcatenate(state.textTransform);
        state.deviceTransform = new AffineTransform(transform);
        if (pageTransform != null)
            transform.preConcatenate(pageTransform);
        graphics.setTransform(transform);
        // Clearing the cached device clip makes updateClip map the clip region again through the
        // new device transform.
        state.clipShapeDevice = null;
        updateClip();
    }

    protected void applyTransform() {
        setUserTransform(state.userTransform);
    }

    private void updateScaleTransform() {
        // Mode 1 is an identity scale. Modes 2 to 6 divide currentX and currentY by fixed factors
        // with y negated, so y grows upward. Modes 7 and 8 use the viewport-to-window ratio. Other
        // modes return and leave the text transform untouched.
        double x = 0.0f, y = 0.0f, sx = 1.0f, sy = -1.0f, scaleFactor = 25.4;
        switch (state.mapMode) {
        case 1:
            sx = sy = 1.0f;
            x = y = 0.0f;
            break;
        case 2:
            sx = currentX / 10;
            sy = -currentY / 10;
            break;
        case 3:
            sx = currentX / 100;
            sy = -currentY / 100;
            break;
        case 4:
            sx = currentX * scaleFactor / 100;
            sy = -currentY * scaleFactor / 100;
            break;
        case 5:
            sx = currentX * scaleFactor / 1000;
            sy = -currentY * scaleFactor / 1000;
            break;
        case 6:
            sx = currentX * scaleFactor / 1440;
            sy = -currentY * scaleFactor / 1440;
            break;
        case 7:
        case 8:
            sx = state.viewport.getWidth() / state.window.getWidth();
            sy = state.viewport.getHeight() / state.window.getHeight();
            break;
        default:
            return;
        }
        // Maps window coordinates to viewport coordinates: x' = (x - window.x)·sx + viewport.x.
        // For example, window x 100, viewport x 10 and sx 2 give x' = 2x - 190, so x = 100 maps to
        // 10 and x = 150 to 110.
        AffineTransform at = AffineTransform.getTranslateInstance(-state.window.x * sx + state.viewport.x, -state.window.y * sy
                + state.viewport.y);
        at.scale(sx, sy);
        state.textTransform = at;
        applyTransform();
    }

    private void setClipRegion(Shape clipShape) {
        // Both cached clips are cleared because they were derived from the old region.
        state.clipShapeDevice = null;
        state.clipComputed = null;
        state.clipRegion = clipShape;
        updateClip();
    }

    /** Update graphics clip area */
    void setClipShape(Shape clipShape) {
        if (clipShape == null)
            graphics.setClip(null);
        else {
            // Only a pixel rectangle that covers at least the bounds of a new AwtRectangle is
            // dropped, which removes the clip. Shapes that convert to anything other than a
            // Rectangle2D.Double are passed on as given, not converted.
            Shape clip = DpiSettings.toPixelShape(clipShape);
            if (clip instanceof Rectangle2D.Double) { // clips covering the whole bounds are dropped
                Rectangle r = new AwtRectangle().getBounds();
                if (((Rectangle2D.Double) clip).getWidth() >= r.width && ((Rectangle2D.Double) clip).getHeight() >= r.height)
                    clip = null;
                graphics.setClip(clip);
            }
            else {
                graphics.setClip(clipShape);
            }
        }
    }

    private void updateClip() {
        // A cached device clip is reused as it is. With neither a tracker clip nor a clip region,
        // the null cache removes the clip.
        if (this.state.clipShapeDevice != null || (this.clipper.getClip() == null && this.state.clipRegion == null)) {
            this.setClipShape(this.state.clipShapeDevice);
        }
        else {
            // The combined clip is the intersection of the region and the tracker's clip, or
            // whichever of them exists. It is cached until the region changes.
            if (state.clipComputed == null) {
                if (this.clipper.getClip() != null) {
                    if (this.state.clipRegion != null) {
                        Area a = new Area(this.state.clipRegion);
                        a.intersect(new Area(this.clipper.getClip()));
                        this.state.clipComputed = a;
                    }
                    else {
                        this.state.clipComputed = this.clipper.getClip();
                    }
                }
                else {
                    this.state.clipComputed = this.state.clipRegion;
                }
            }
            // Mapped by the inverse device transform into the Graphics2D's user space, which the
            // page × device transform then maps back. A non-invertible transform uses the clip
            // unmapped.
            if (this.state.deviceTransform != null) {
                try {
                    AffineTransform at = this.state.deviceTransform.createInverse();
                    this.state.clipShapeDevice = at.createTransformedShape(this.state.clipComputed);
                }
                catch (NoninvertibleTransformException e) {
                    this.state.clipShapeDevice = this.state.clipComputed;
                }
            }
            else {
                this.state.clipShapeDevice = this.state.clipComputed;
            }
            this.setClipShape(this.state.clipShapeDevice);
        }
    }

    private void drawPathOutline(Shape shape) {
        // draw border
        ensurePenMode();
        // A default pen draws in the Graphics2D's full transform. Other pens draw geometry
        // pre-mapped by the device transform under pageTransform alone, so their width is not
        // scaled by the user and text transforms. Unlike strokeShape, the ropMode composite
        // applies here.
        if (state.pen.isDefault()) {
            graphics.draw(shape);
        }
        else {
            AffineTransform trans = (state.deviceTransform != null) ? state.deviceTransform : new AffineTransform();
            // flip negatively scaled rectangles instead of letting the transform mirror them
            if ((trans.getType() & AffineTransform.TYPE_FLIP) != 0 && shape instanceof Rectangle) {
                Rectangle r = (Rectangle) ((Rectangle) shape).clone();
                if (trans.getScaleX() < 0) {
                    r.x += r.width;
                    r.width = -r.width;
                }
                if (trans.getScaleY() < 0) {
                    r.y += r.height;
                    r.height = -r.height;
                }
                shape = r;
            }
            Shape shp = trans.createTransformedShape(shape);
            AffineTransform trans_l = graphics.getTransform();
            graphics.setTransform(pageTransform);			
			graphics.draw(shp);
			graphics.setTransform(trans_l);
		}
	}

	private void fillShape(Shape shape) {
		// The shape stays in logical coordinates, and the Graphics2D temporarily uses page ×
		// device. The finally block restores the previous transform even if filling throws.
		AffineTransform trans = (state.deviceTransform != null) ? state.deviceTransform : new AffineTransform();
		AffineTransform trans_l = new AffineTransform(pageTransform);
		trans_l.concatenate(trans);
		AffineTransform tmp = graphics.getTransform();
		try
		{
			graphics.setTransform(trans_l);
			graphics.fill(shape);
		}
		finally
		{
			graphics.setTransform(tmp);
		}
	}

	private void fillTransformed(Shape shape) {
		// Maps the geometry itself by the device transform and fills it under pageTransform, then
		// restores the previous transform.
		AffineTransform trans = (state.deviceTransform != null) ? state.deviceTransform : new AffineTransform();
		Shape shp = trans.createTransformedShape(shape);
		AffineTransform tmp = graphics.getTransform();
		graphics.setTransform(pageTransform);
		graphics.fill(shp);
		graphics.setTransform(tmp);
	}

    public void setCharOffset(int xOff, int yOff) {
        // Stored in the state only; the drawing and text methods here do not read these offsets.
        state.charOffsetX = xOff;
        state.charOffsetY = yOff;
    }

    /** 
	 * Adjusts the viewport size to the window's aspect ratio in isotropic mode
	 */
    private void keepAspectRatio() {
        // Only map mode 7 keeps the window's aspect ratio: both axes use the smaller absolute
        // scale, and each axis keeps its sign. Example: viewport 800 × -600 with window 1000 ×
        // 1000 gives scales 0.8 and -0.6, so scale = 0.6 and the viewport becomes 600 × -599,
        // because -599.5 truncates toward zero.
        if (state.mapMode != 7)
            return;
        double scaleX = state.viewport.getWidth() / state.window.getWidth();
        double scaleY = state.viewport.getHeight() / state.window.getHeight();
        double signX = signum(scaleX);
        double signY = signum(scaleY);
        double scale = java.lang.Math.min(java.lang.Math.abs(scaleX), java.lang.Math.abs(scaleY));
        state.viewport.setSize((int) (state.window.width * scale * signX + 0.5), (int) (state.window.height* scale * signY + 0.5));
    }

	private void scaleRectangle(Rectangle aRect, int aLogicalX, int aPhysicalX, int aLogicalY, int aPhysicalY)
	{
		Dimension size = aRect.getSize();
		// Computed in double, so the products do not overflow int. A zero denominator gives an
		// infinite value, which the int cast turns into Integer.MAX_VALUE or MIN_VALUE, or NaN,
		// which becomes 0.
		aRect.setSize((int) (size.getWidth() * aLogicalX / aPhysicalX + 0.5), (int) (size.getHeight() * aLogicalY / aPhysicalY + 0.5));
	}

    /** 
     * Decodes the bytes using the encoding registered for the given charset.
     * @param encoding charset index
     * @param bytes data to decode
     */
    public final String decodeText(int encoding, byte[] bytes) {
        // The charset index selects an encoding from the font mapper, the same lookup drawRuns
        // uses for runs without text.
        return fontMapper.getEncoding(encoding).decode(bytes);
    }

    /** Maps a color through the color mapper. **/
    public final Color toAwtColor(Color color) {
        return colorSpace.mapColor(color);
    }

    private GlyphVector decodeGlyphs(byte[] glyphCodes) {
        // Glyph IDs are little-endian byte pairs; bytes 0x34, 0x12 give 0x1234. An odd trailing
        // byte is dropped.
        int[] iGlyphCodes = new int[glyphCodes.length / 2];
        // convert to integer array from little endian byte pairs
        for (int i = 0; i < iGlyphCodes.length; i++) {
            iGlyphCodes[i] = (glyphCodes[i * 2 + 1] & 0x000000ff) << 8 | (glyphCodes[i * 2] & 0x000000ff);
        }
        return state.font.getFont().createGlyphVector(graphics.getFontRenderContext(), iGlyphCodes);
    }

    /**
	 * Returns whether the current solid brush differs from the pen color.
	 * A solid brush without color counts as no difference when the pen has no color.
	 * 
	 * @return false if the solid brush matches the pen color
	 */
    public boolean isFillSetToWhite() {
        // Any brush other than a solid brush gives true. With a solid brush and a pen without
        // color, the result is true when the brush has a color. Otherwise it is true when the pen
        // and brush colors differ; a black pen with a black brush gives false.
        boolean isWhite = true;
        Brush brush = this.state.brush;
        if (brush instanceof SolidBrush) {
            if (state.pen == null || state.pen.getColor() == null) {
                isWhite = ((SolidBrush) brush).getColor() != null;
            }
            else
                isWhite = !state.pen.getColor().equals(((SolidBrush) brush).getColor());
        }
        return isWhite;
    }

    public Graphics2D getGraphics2D() {
        return graphics;
    }

    public GraphicsContext getPage() {
        return page;
    }

    public RendererState getState() {
        return state;
    }

    public double getCurrentX() {
        return currentX;
    }

    public void setCurrentX(double currentX) {
        this.currentX = currentX;
    }

    public double getCurrentY() {
        return currentY;
    }

    public void setCurrentY(double currentY) {
        this.currentY = currentY;
    }

    public Dimension getPageSize() {
        return pageSize;
    }

    public void setPageSize(Dimension pageSize) {
        this.pageSize = pageSize;
    }

    public Dimension getLogicalSize() {
        return logicalSize;
    }

    public void setLogicalSize(Dimension logicalSize) {
        this.logicalSize = logicalSize;
    }

    public boolean isClipping() {
        return clipping;
    }

    public void setClipping(boolean clipping) {
        this.clipping = clipping;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setPenWidth(float lineWidth) {
        // Writes lineWidth, not the clamped state.penWidth used by setLineWidth.
        this.lineWidth = lineWidth;
    }

    /**
	 * 
	 * @param res the resource to save to disk
	 * @param path the path and file name with extension of the file the data is to be stored
	 */
    public static void writeResource(ResourceRef res, String path) {
        // The two type checks are independent. A stream resource writes only when its target is
        // file-backed or memory-backed, and targets of other types write nothing.
        if (res.getTarget() instanceof StreamResource) {
            StreamResource flsr = (StreamResource) res.getTarget();
            if (flsr.getTarget() instanceof FileStreamResource) {
                writeBytes(((FileStreamResource) flsr.getTarget()).getBytes(), path);
            }
            else if (flsr.getTarget() instanceof MemoryStreamResource) {
                writeBytes(((MemoryStreamResource) flsr.getTarget()).getBytes(), path);
            }    
        }
        if (res.getTarget() instanceof WrappedResource) {
            writeBytes(((WrappedResource) res.getTarget()).getStream().getData(), path);
        }
    }

    public static void writeBytes(byte[] data, String path) {
        // Writes the whole array in one call and then closes the stream.
        FileStream2 fs = new FileStream2(path, 4, 3);
        fs.write(data, 0, data.length);
        fs.close();
    }

    public Collection<FontProvider> getFontProviders() {
        return fontProviders;
    }

    public void setFontProviders(Collection<FontProvider> fontProviders) {
        // The collection is read on each drawRuns call through resolveFontName, so later changes
        // to it take effect on the next text run.
        this.fontProviders = fontProviders;
    }
}
