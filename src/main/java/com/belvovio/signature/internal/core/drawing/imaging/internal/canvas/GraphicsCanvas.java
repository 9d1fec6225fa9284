/*
 * Abstract base that draws paths, polylines, Bézier curves, polygons, images and text runs onto
 * the Java2D Graphics2D of a RenderTarget. Every call reads or changes one ShapeFormat held in
 * state, which holds colors, styles, font descriptor, path, selection area and transforms, and
 * which saveState and restoreState push and pop. A point passes through state.textTransform, then
 * state.inverseTransform (built from state.bounds, state.clipBounds and the scale fields), then
 * deviceTransform; applyTransform puts that product on the graphics and updateOutline re-expresses
 * the clip after each change. While inPath is set, drawing calls add segments to state.path;
 * otherwise they paint at once after a begin* method has pushed style, paint, composite and hints,
 * which pathMode and fontMode cache until a setter clears them. Numbered resources and stock
 * objects become current through selectResource.
 */
package com.belvovio.signature.internal.core.drawing.imaging.internal.canvas;

import com.belvovio.signature.internal.graphics.blend.AddComposite;
import com.belvovio.signature.internal.graphics.blend.AlphaBlendContext;
import com.belvovio.signature.internal.graphics.blend.AndBlendContext;
import com.belvovio.signature.internal.core.drawing.imaging.internal.blend.Compositor;
import com.belvovio.signature.internal.graphics.blend.CustomComposite;
import com.belvovio.signature.internal.graphics.blend.DifferenceComposite;
import com.belvovio.signature.internal.graphics.blend.ExclusionComposite;
import com.belvovio.signature.internal.graphics.blend.MultiplyComposite;
import com.belvovio.signature.internal.graphics.blend.NandBlendContext;
import com.belvovio.signature.internal.graphics.blend.NotAndBlendContext;
import com.belvovio.signature.internal.graphics.blend.OverlayComposite;
import com.belvovio.signature.internal.graphics.blend.ScreenComposite;
import com.belvovio.signature.internal.graphics.blend.SolidColorComposite;
import com.belvovio.signature.internal.graphics.blend.SourceOverBlendContext;
import com.belvovio.signature.internal.graphics.blend.XorComposite;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Cursor;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Holder;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.ImageHeader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Node2;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.ObjectRecord;
import com.belvovio.signature.internal.core.drawing.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.drawing.imaging.internal.errors.NonInvertibleException;
import com.belvovio.signature.internal.core.drawing.imaging.internal.fonts.FontCheck;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.core.drawing.imaging.internal.geometry.RenderSettings;
import com.belvovio.signature.internal.core.drawing.imaging.internal.geometry.ViewTransform;
import com.belvovio.signature.internal.core.drawing.imaging.internal.graphics.Environment;
import com.belvovio.signature.internal.graphics.FontData;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.core.drawing.imaging.internal.graphics.RenderTarget;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.WmfImage2;
import com.belvovio.signature.internal.imaging.bmp.BaseRecord;
import com.belvovio.signature.internal.imaging.bmp.DashPatterns;
import com.belvovio.signature.internal.imaging.bmp.Fill2;
import com.belvovio.signature.internal.imaging.bmp.Matrix3;
import com.belvovio.signature.internal.imaging.bmp.SolidFill;
import com.belvovio.signature.internal.imaging.bmp.TextItem;
import com.belvovio.signature.internal.c.a.i.internal.records.StringRecord;
import com.belvovio.signature.internal.render.graphics2d.BoundsCollector;
import com.belvovio.signature.internal.core.drawing.imaging.internal.shapes.ShapeConverter;
import com.belvovio.signature.internal.core.drawing.imaging.internal.support.BinaryAccessor;
import com.belvovio.signature.internal.core.drawing.imaging.internal.support.ColorMap2;
import com.belvovio.signature.internal.core.drawing.imaging.internal.support.ImageSource;
import com.belvovio.signature.internal.core.graphics.metafile.internal.flags.FlagConstants;
import com.belvovio.signature.internal.wmf.records2.FontDescriptor;
import com.belvovio.signature.internal.wmf.records2.FontRecord2;
import com.belvovio.signature.internal.wmf.records2.Region2;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;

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

public abstract class GraphicsCanvas
{
    public final static int STROKE_FLAG = 1;
    public final static int FILL_FLAG = 2;
    public final static int TEXT_FLAG = 3;
    public final static int IMAGE_FLAG = 4;
    public final static int CLIP_FLAG = 5;

    final static int CAP_BUTT = 1;
    final static int CAP_ROUND = 2;
    final static int CAP_SQUARE = 3;

    /**
     * drawMaskedImage keeps only bits 16 and up of its operation code, so this value becomes 0xcc
     * and takes that method's default branch, drawing the image with SrcOver; WHITE_MASK becomes
     * 0xf0, which fills the frame and draws no image.
     */
    public final static int NO_COLOR_MASK = 0xcc0020;
    public final static int WHITE_MASK = 0xf00021;

    /** The stock objects selected by negative resource ids. */
    final static Object[] DEFAULT_STATES =
    new Object[] {new SolidFill(Color.WHITE),
            new SolidFill(Color.LIGHT_GRAY), new SolidFill(Color.GRAY),
            new SolidFill(Color.DARK_GRAY), new SolidFill(Color.BLACK),
            new SolidFill(null),
            new DashPatterns(DashPatterns.createPattern(0, 0), Color.WHITE),
            new DashPatterns(DashPatterns.createPattern(0, 0), Color.BLACK),
            new DashPatterns(DashPatterns.createPattern(5, 0), null),
            null, new FontDescriptor("Tahoma", Font.PLAIN, 12),
            new FontDescriptor("Tahoma", Font.PLAIN, 12),
            new FontDescriptor("Tahoma", Font.PLAIN, 12),
            new FontDescriptor("Tahoma", Font.BOLD, 12),
            new FontDescriptor("Tahoma", Font.PLAIN, 12),
            null, new FontDescriptor("Tahoma", Font.PLAIN, 12),
            new FontDescriptor("Tahoma", Font.PLAIN, 12),
            null, null};

    /**
     * Face names compared case-insensitively in drawTextRuns; a match moves characters below 0x100
     * into the 0xF000 range, unless the installed-font replacement path is taken for that call.
     */
    final static String[] SYMBOL_FONT_NAMES = { "Wingdings", "Wingdings 1",
            "Wingdings 2", "Symbol", "Webdings", "MT Extra" };

    /**
     * Values of pathMode, telling which begin* method last pushed its style or paint onto the
     * graphics: beginFill and beginFillPlain set PATH_FILL, beginStroke and beginStrokePlain set
     * PATH_TEXT, beginFillPaint sets PATH_STROKE and beginLinePaint sets PATH_IMAGE.
     */
    private final static int PATH_NONE = 0;
    private final static int PATH_FILL = 1;
    private final static int PATH_TEXT = 2;
    private final static int PATH_STROKE = 3;
    private final static int PATH_IMAGE = 4;

    /**
     * Values of fontMode set by applyFont: FONT_SYMBOL for application mode 1 and FONT_NONE for
     * any other. A fontMode of 0 matches neither, so resetting it to 0 forces the next applyFont
     * to run.
     */
    private final static int FONT_NONE = 1;
    private final static int FONT_SYMBOL = 2;

    /**
     * Each COMPOSITE_ constant below wraps a factory that returns a new context of the class it
     * names on each createContext call; the blending itself lives in those context classes, and
     * BLEND_TABLE and drawMaskedImage choose among these constants.
     */
    @SuppressWarnings("serial")
    public final static Composite COMPOSITE_DARKEN = new CustomComposite(
            new CustomComposite.CompositeContextFactory()
            {
                @Override
                public CompositeContext createContext(ColorModel srcCM,
                        ColorModel dstCM, RenderingHints hints)
                {
                    return new AlphaBlendContext(srcCM, dstCM, hints);
                }
            });

    @SuppressWarnings("serial")
    public final static Composite COMPOSITE_MULTIPLY = new CustomComposite(
            new CustomComposite.CompositeContextFactory()
            {
                @Override
                public CompositeContext createContext(ColorModel srcCM,
                        ColorModel dstCM, RenderingHints hints)
                {
                    return new AddComposite(srcCM, dstCM, hints);
                }
            });

    @SuppressWarnings("serial")
    public final static Composite COMPOSITE_LIGHTEN = new CustomComposite(
            new CustomComposite.CompositeContextFactory()
            {
                @Override
                public CompositeContext createContext(ColorModel srcCM,
                        ColorModel dstCM, RenderingHints hints)
                {
                    return new MultiplyComposite(srcCM, dstCM, hints);
                }
            });

    @SuppressWarnings("serial")
    public final static Composite COMPOSITE_SCREEN = new CustomComposite(
            new CustomComposite.CompositeContextFactory()
            {
                @Override
                public CompositeContext createContext(ColorModel srcCM,
                        ColorModel dstCM, RenderingHints hints)
                {
                    return new AndBlendContext(srcCM, dstCM, hints);
                }
            });

    @SuppressWarnings("serial")
    public final static Composite COMPOSITE_OVERLAY = new CustomComposite(
            new CustomComposite.CompositeContextFactory()
            {
                @Override
                public CompositeContext createContext(ColorModel srcCM,
                        ColorModel dstCM, RenderingHints hints)
                {
                    return new NotAndBlendContext(srcCM, dstCM, hints);
                }
            });

    @SuppressWarnings("serial")
    public final static Composite COMPOSITE_ADD = new CustomComposite(
            new CustomComposite.CompositeContextFactory()
            {
                @Override
                public CompositeContext createContext(ColorModel srcCM,
                        ColorModel dstCM, RenderingHints hints)
                {
                    return new ScreenComposite(srcCM, dstCM, hints);
                }
            });

    @SuppressWarnings("serial")
    public final static Composite COMPOSITE_XOR = new CustomComposite(
            new CustomComposite.CompositeContextFactory()
            {
                @Override
                public CompositeContext createContext(ColorModel srcCM,
                        ColorModel dstCM, RenderingHints hints)
                {
                    return new XorComposite(srcCM, dstCM, hints);
                }
            });

    @SuppressWarnings("serial")
    public final static Composite COMPOSITE_EXCLUSION = new CustomComposite(
            new CustomComposite.CompositeContextFactory()
            {
                @Override
                public CompositeContext createContext(ColorModel srcCM,
                        ColorModel dstCM, RenderingHints hints)
                {
                    return new ExclusionComposite(srcCM, dstCM, hints);
                }
            });

    @SuppressWarnings("serial")
    public final static Composite COMPOSITE_DODGE = new CustomComposite(
            new CustomComposite.CompositeContextFactory()
            {
                @Override
                public CompositeContext createContext(ColorModel srcCM,
                        ColorModel dstCM, RenderingHints hints)
                {
                    return new NandBlendContext(srcCM, dstCM, hints);
                }
            });

    @SuppressWarnings("serial")
    public final static Composite COMPOSITE_SUBTRACT = new CustomComposite(
            new CustomComposite.CompositeContextFactory()
            {
                @Override
                public CompositeContext createContext(ColorModel srcCM,
                        ColorModel dstCM, RenderingHints hints)
                {
                    return new SourceOverBlendContext(srcCM, dstCM, hints);
                }
            });

    @SuppressWarnings("serial")
    public final static Composite COMPOSITE_DIFFERENCE = new CustomComposite(
            new CustomComposite.CompositeContextFactory()
            {
                @Override
                public CompositeContext createContext(ColorModel srcCM,
                        ColorModel dstCM, RenderingHints hints)
                {
                    return new OverlayComposite(srcCM, dstCM, hints);
                }
            });

    @SuppressWarnings("serial")
    public final static Composite COMPOSITE_COLOR_BURN = new CustomComposite(
            new CustomComposite.CompositeContextFactory()
            {
                @Override
                public CompositeContext createContext(ColorModel srcCM,
                        ColorModel dstCM, RenderingHints hints)
                {
                    return new Compositor(srcCM, dstCM, hints);
                }
            });

    @SuppressWarnings("serial")
    public final static Composite COMPOSITE_HARD_LIGHT = new CustomComposite(
            new CustomComposite.CompositeContextFactory()
            {
                @Override
                public CompositeContext createContext(ColorModel srcCM,
                        ColorModel dstCM, RenderingHints hints)
                {
                    return new DifferenceComposite(srcCM, dstCM, hints);
                }
            });

    /**
     * SrcOver is the reset composite: the hint methods fall back to it when state.miterLimit is
     * out of range, and it sits at index 13 of BLEND_TABLE.
     */
    public final static Composite COMPOSITE_SRC_OVER = AlphaComposite.SrcOver;
    public final static Composite COMPOSITE_NONE = null;

    /** Composites indexed by the blend mode stored in the state. */
    private static final Composite[] BLEND_TABLE =
    new Composite[] {null,
            null,
            COMPOSITE_LIGHTEN,
            COMPOSITE_EXCLUSION,
            COMPOSITE_MULTIPLY,
            COMPOSITE_OVERLAY,
            COMPOSITE_SUBTRACT,
            COMPOSITE_ADD,
            COMPOSITE_DODGE,
            COMPOSITE_SCREEN,
            COMPOSITE_DIFFERENCE,
            COMPOSITE_HARD_LIGHT,
            COMPOSITE_DARKEN,
            COMPOSITE_SRC_OVER,
            COMPOSITE_COLOR_BURN,
            COMPOSITE_XOR,
            null };

    /** Whether anti-aliasing is switched off for the blend mode of the same index. */
    private static final boolean[] ANTIALIAS_OFF_TABLE =
    new boolean[] { false, false, true, true, false, true, true, true, true,
            true, true, false, true, false, true, true, true };

    static byte[][] ENCODED_STRINGS = new byte[][] {
                { (byte) 114, (byte) 51, (byte) 179, (byte) 86,
                (byte) 210, (byte) 190, (byte) 13, (byte) 223,
                (byte) 156, (byte) 34, (byte) 90, (byte) 206,
                (byte) 90, (byte) 173, (byte) 196, (byte) 188,
                (byte) 33, (byte) 139, (byte) 118, (byte) 56,
                (byte) 30, (byte) 245, (byte) 51, (byte) 109,
                (byte) 249, (byte) 146, (byte) 78, (byte) 117,
                (byte) 220, (byte) 226, (byte) 150, (byte) 117 },
                { (byte) 116, (byte) 51, (byte) 177, (byte) 86,
                (byte) 210, (byte) 190, (byte) 4, (byte) 223,
                (byte) 144, (byte) 34, (byte) 95, (byte) 206,
                (byte) 78, (byte) 173, (byte) 157, (byte) 188,
                (byte) 112, (byte) 139, (byte) 105, (byte) 56,
                (byte) 77, (byte) 245, (byte) 96, (byte) 109,
                (byte) 176, (byte) 146 },
                { (byte) 23, (byte) 51 },
                { (byte) 25, (byte) 51 },
                { (byte) 116, (byte) 51, (byte) 172, (byte) 86,
                (byte) 218, (byte) 190, (byte) 9, (byte) 223,
                (byte) 142, (byte) 34, (byte) 85, (byte) 206,
                (byte) 65, (byte) 173, (byte) 214, (byte) 188,
                (byte) 59, (byte) 139, (byte) 35, (byte) 56,
                (byte) 66, (byte) 245, (byte) 126, (byte) 109,
                (byte) 248, (byte) 146, (byte) 74, (byte) 117,
                (byte) 223, (byte) 226, (byte) 204, (byte) 117,
                (byte) 0, (byte) 235 },
                { (byte) 23, (byte) 51, (byte) 225, (byte) 86,
                (byte) 247, (byte) 190, (byte) 3, (byte) 223,
                (byte) 154, (byte) 34, (byte) 82, (byte) 206,
                (byte) 89, (byte) 173, (byte) 156, (byte) 188,
                (byte) 87, (byte) 139, (byte) 83, (byte) 56,
                (byte) 93, (byte) 245, (byte) 37, (byte) 109,
                (byte) 148, (byte) 146, (byte) 116, (byte) 117,
                (byte) 217, (byte) 226, (byte) 139, (byte) 117 } };

    /**
     * Static cache of FontCheck.isInstalled results keyed by face name, shared by every canvas, so
     * each name is checked once; a null name is a valid HashMap key.
     */
    private static Map<String, Boolean> FONT_CACHE =
            new HashMap<String, Boolean>();

    /** Text drawn so far, collected only when drawing into a BoundsCollector. */
    public List<TextItem> textRuns = null;

    /**
     * Cache of the last begin* step. Any setter that changes the style or color a mode pushed
     * resets this to PATH_NONE, so the next draw pushes it again.
     */
    private int pathMode = PATH_NONE;

    /**
     * Cache of the last applyFont mode; selecting a font resource or restoring state sets it to 0.
     */
    private int fontMode = 0;

    /**
     * The live drawing state. Every setter and draw reads or changes it, and saveState and
     * restoreState swap it with entries of stateStack.
     */
    ShapeFormat state = new ShapeFormat();
    Stack<ShapeFormat> stateStack = new Stack<ShapeFormat>();

    /**
     * Current position in logical units, kept apart from state.path so lineTo, curveTo and the
     * range calls outside a path can start from it.
     */
    Point currentPoint = new Point(0, 0);

    /**
     * While true, the drawing calls add segments to state.path instead of painting.
     */
    boolean inPath;

    /**
     * Numbered object table; a null slot is free and addResource reuses it.
     */
    ArrayList<Object> resources;

    RenderingHints hints;

    Object antialiasHint;
    Object textAntialiasHint;
    Object lcdContrastHint;
    Object textRenderHint;

    /**
     * Set by the constructor and never null after it; every color stored in state passes through
     * it.
     */
    private ColorMap2 colorMapper = null;
    /**
     * Per-canvas copy of BLEND_TABLE, indexed by state.miterLimit in the hint methods.
     */
    private Composite[] blendTable = null;

    /**
     * Scale factors read by updateInverseTransform for state.lineCap values 2 to 6.
     */
    double scaleX;
    double scaleY;

    float lineWidth = 1.0f;

    /**
     * The device's view transform combined with the caller's transform; deviceTransform starts as
     * a copy of it.
     */
    protected AffineTransform baseTransform = new AffineTransform();
    /**
     * Outermost transform: applyTransform pre-concatenates it onto every graphics transform, and
     * the styled-stroke paths draw shapes already mapped by state.transform through it alone.
     */
    protected AffineTransform deviceTransform;
    protected AffineTransform identityTransform;
    protected Graphics2D graphics;
    protected RenderTarget device;
    /**
     * Size of the full clip area. combineRegion uses it as the missing operand for codes 3 and 4,
     * and setMappingMode mode 7 copies it into state.clipBounds with the height negated, so it is
     * needed before either runs.
     */
    Dimension clipSize;
    /**
     * setMappingMode mode 7 sets state.bounds to ten times this size.
     */
    Dimension frameSize;

    /**
     * While printing, setMappingMode keeps the sizes and drawTextRuns changes font mode, glyph
     * spacing and start point.
     */
    boolean printing = false;
    ImageSource fontResolver;

    /**
     * Holds the device clip: updateOutline intersects it with the selection area, and syncDevice
     * restores the device graphics from it.
     */
    private GraphicsState clipTracker;
    private RenderSettings renderSettings;

    /**
     * Records searched by resolveFontName for a StringRecord that yields a font name.
     */
    private Collection<MetafileRecord> regions;

    /**
     * Builds the canvas on the device's Graphics2D. The steps run in a fixed order: transforms
     * first, then the color mapper, which mapColor needs before blendTable and the default colors
     * are set, then the saved hints, then the stock objects, so the first draw finds a complete
     * state.
     */
    protected GraphicsCanvas(RenderTarget device,
                              ViewTransform transform)
    {
        // baseTransform starts as the device's own view transform; the caller's transform is then
        // pre-concatenated, so on every point it acts after the device one.
        if (device.getViewTransform() != null)
        {
            baseTransform.concatenate(device.getViewTransform().toAffine());
        }
        if (transform != null)
        {
            baseTransform.preConcatenate(transform.toAffine());
        }
        this.device = device;
        graphics = device.getGraphics();
        // renderSettings and clipTracker are built from the device before its view transform is
        // replaced below; syncDevice later applies the settings to the device and restores its
        // graphics from the tracker.
        renderSettings = new RenderSettings(this.device, ViewTransform.IDENTITY, false);
        clipTracker = new GraphicsState(this.device.getGraphics(), baseTransform);
        // The device now carries the combined baseTransform as its view transform, and
        // deviceTransform keeps a copy that every draw pre-concatenates onto the graphics.
        this.device.setViewTransform(ViewTransform.wrap(baseTransform));
        this.device.setTransformGraphics(ViewTransform.IDENTITY.duplicate());
        deviceTransform = new AffineTransform(baseTransform);
        identityTransform = new AffineTransform();

        // With no shear in baseTransform the text antialiasing hint is reset to its default; a
        // sheared transform leaves whatever the graphics already had.
        if (baseTransform.getShearX() == 0.0 &&
        baseTransform.getShearY() == 0.0)
        {
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
        }

        resources = new ArrayList<Object>();

        // Only a BoundsCollector graphics gets a textRuns list; otherwise it stays null and
        // drawTextRuns records nothing.
        if (graphics instanceof BoundsCollector)
        {
            textRuns = new ArrayList<TextItem>();
        }

        // The color mapper comes from a rendering hint: a ColorMap2 is used as is, a Map is turned
        // into one, and a Map that the ColorMap2 constructor rejects with EmfException2 is
        // dropped.
        Object map = graphics.getRenderingHint(ColorMap2.colorKey);

        if (map != null)
        {
            if (map instanceof ColorMap2)
            {
                colorMapper = (ColorMap2) map;
            }
            else if (map instanceof Map)
            {
                try
                {
                    colorMapper = new ColorMap2((Map<?, ?>) map);
                }
                catch (EmfException2 ex)
                {
                    colorMapper = null;
                }
            }
        }

        // With no usable hint a ColorMap2 built with argument 1 is used, so mapColor always has a
        // mapper.
        if (colorMapper == null)
        {
            colorMapper = new ColorMap2(1);
        }

        // Each canvas clones the shared table and fills slots 1 and 16 with solid-color composites
        // of mapped black and white, so those two follow this canvas's color mapper while the
        // static BLEND_TABLE stays untouched.
        blendTable = BLEND_TABLE.clone();
        blendTable[1] =
        new SolidColorComposite(mapColor(Color.black));
        blendTable[16] =
        new SolidColorComposite(mapColor(Color.white));

        // Encodings come from ImageSource.DEFAULT_SOURCE unless the graphics carries an
        // ImageSource under FONT_SOURCE_HINT; decode and drawTextRuns ask this resolver for the
        // encoding of a charset.
        fontResolver = ImageSource.DEFAULT_SOURCE;

        Object renderingHint =
        graphics.getRenderingHint(ImageSource.FONT_SOURCE_HINT);
        if (renderingHint != null && renderingHint instanceof ImageSource)
        {
            fontResolver = (ImageSource) renderingHint;
        }

        if (System.getProperty("os.name").indexOf("win") >= 0)
        {
            textRenderHint = RenderingHints.VALUE_TEXT_ANTIALIAS_GASP;
        }
        else
        {
            textRenderHint = RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB;
        }

        // The antialiasing and text antialiasing hints in force now are saved, defaulting to on
        // and to default when absent; the hint methods put them back whenever the blend index does
        // not switch antialiasing off.
        RenderingHints hints = graphics.getRenderingHints();

        antialiasHint = hints.get(RenderingHints.KEY_ANTIALIASING);
        if (antialiasHint == null)
        {
            antialiasHint = RenderingHints.VALUE_ANTIALIAS_ON;
        }

        textAntialiasHint = hints.get(RenderingHints.KEY_TEXT_ANTIALIASING);
        if (textAntialiasHint == null)
        {
            textAntialiasHint = RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT;
        }

        // The LCD contrast hint may stay null; the hint methods then use 140 where they set a
        // contrast.
        lcdContrastHint = hints.get(RenderingHints.KEY_TEXT_LCD_CONTRAST);

        // The top bit marks an id as a stock object for selectResource, which clears it and
        // indexes DEFAULT_STATES: entries 0, 7 and 13 give a white SolidFill, a black DashPatterns
        // and a bold FontDescriptor before any record runs.
        int mask = 0x80000000;
        selectResource(mask | 0x0);
        selectResource(mask | 0x7);
        selectResource(mask | 0xd);
        // Both colors pass through mapColor inside the setters.
        setFillColor(Color.WHITE);
        setLineColor(Color.BLACK);

        // Starts with plain SrcOver; blend composites are set later by the hint methods.
        graphics.setComposite(COMPOSITE_SRC_OVER);
    }

    /**
     * Converts a rectangle into units of the given origin code using the scale factors: each value
     * is divided by a per-unit step and 0.5 is added, with the y step negative, so y and height
     * change sign. Codes other than 2 to 6 return null.
     */
    static Rectangle2D.Float convertUnits(Rectangle rect,
                                          int origin,
                                          double scaleX,
                                          double scaleY)
    {
        double dx = 0;
        double dy = 0;

        double MM_PER_INCH = 25.4;

        switch (origin)
        {
            // Example: code 3 with scaleX 96 gives dx 0.96, so x 48 becomes 48 / 0.96 + 0.5 =
            // 50.5; the result stays a float and is not rounded to an integer.
            case 2:
                dx = scaleX / 10.0;
                dy = -scaleY / 10.0;
                break;
            case 3:
                dx = scaleX / 100.0;
                dy = -scaleY / 100.0;
                break;
            case 4:
                dx = MM_PER_INCH * scaleX / 100.0;
                dy = -MM_PER_INCH * scaleY / 100.0;
                break;
            case 5:
                dx = MM_PER_INCH * scaleX / 1000.0;
                dy = -MM_PER_INCH * scaleY / 1000.0;
                break;
            case 6:
                dx = MM_PER_INCH * scaleX / 1440.0;
                dy = -MM_PER_INCH * scaleY / 1440.0;
                break;
            default:
                return null;
        }

        return new Rectangle2D.Float((float) (rect.getX() / dx + 0.5),
        (float) (rect.getY() / dy + 0.5),
        (float) (rect.getWidth() / dx + 0.5),
        (float) (rect.getHeight() / dy + 0.5));
    }

    /**
     * Returns -1, 1 or 0 by sign; NaN fails both tests and gives 0, which keepAspectRatio then
     * uses as the axis sign.
     */
    private static double signum(double d)
    {
        if (d < 0)
        {
            return -1;
        }

        if (d > 0)
        {
            return 1;
        }

        return 0;
    }

    /** Decodes a string stored as an encoded byte array. */
    static String decodeBytes(byte[] bytes)
    {
        char[] chars = new char[bytes.length / 2];

        int v0 = 12365603;
        int v1 = 1193107;
        int v2 = 5669970;

        int xor = 0;
        for (int i = 0; i < chars.length; ++i)
        {
            int v3 = (v0 + v2) % 27340737;
            v0 = v1;
            v1 = v2;
            v2 = v3;

            xor ^=
            ((short) ((v3 >> 4) & 0xffff)) ^
            BinaryAccessor.readUnsignedShort(bytes, i + i);

            chars[i] = (char) xor;
        }

        return new String(chars);
    }

    /**
     * Applies renderSettings to the device and restores its graphics from clipTracker.
     */
    public void syncDevice()
    {
        renderSettings.apply(device);
        clipTracker.restore(device.getGraphics());
    }

    /**
     * Replaces the live state with the result of deepClone on the argument; pathMode and fontMode
     * are left as they are, so cached styles stay marked as applied.
     */
    public void setState(ShapeFormat state)
    {
        this.state = (ShapeFormat) state.deepClone();
    }

    /**
     * Pushes the live state object and goes on with its clone, so changes made after this call
     * land on the clone and restoreState(-1) brings the pushed object back.
     */
    public void saveState()
    {
        stateStack.push(state);
        state = (ShapeFormat) state.clone();
    }

    /**
     * A negative depth pops that many saved states, stopping early when the stack runs out; zero
     * or a positive depth pops nothing. Either way the caches are cleared and transform and clip
     * are rebuilt from the state now live. Example: depth -2 pops twice, as the loop tests -2 and
     * -1 and stops at 0.
     */
    public void restoreState(int depth)
    {
        // The restored state may hold other styles and fonts, so the caches must not claim theirs
        // are still on the graphics.
        pathMode = PATH_NONE;
        fontMode = 0;
        while (depth++ < 0)
        {
            if (stateStack.isEmpty())
            {
                break;
            }

            state = (ShapeFormat) stateStack.pop();
        }

        reapplyTransform();
    }

    /**
     * Sets state.textTransform from a world transform according to mode; a null
     * state.textTransform counts as identity.
     */
    public void applyTransformMode(AffineTransform worldTransform, int mode)
    {
        AffineTransform transform = null;

        switch (mode)
        {
            // Mode 1 resets to identity and ignores worldTransform.
            case 1:
                transform = new AffineTransform();
                break;
            // Mode 2 gives textTransform × world, so a point goes through worldTransform first and
            // the old textTransform after it.
            case 2:
                if (state.textTransform != null)
                {
                    transform = (AffineTransform) state.textTransform.clone();
                    transform.concatenate(worldTransform);
                }
                else
                {
                    transform = (AffineTransform) worldTransform.clone();
                }
                break;
            // Mode 3 gives world × textTransform, so the old textTransform acts on a point first.
            case 3:
                transform = (AffineTransform) worldTransform.clone();
                if (state.textTransform != null)
                {
                    transform.concatenate(state.textTransform);
                }
                break;
            // Any other mode replaces it with a copy of worldTransform.
            default:
                transform = (AffineTransform) worldTransform.clone();
                break;
        }

        applyTransform(transform);
    }

    /**
     * Moves the origin of state.bounds and rebuilds state.inverseTransform, which in turn
     * reapplies transform and clip.
     */
    void setBoundsOrigin(int x, int y)
    {
        state.bounds.setLocation(x, y);
        updateInverseTransform();
    }

    /**
     * The int size setters also call keepAspectRatio, which acts only when state.lineCap is 7.
     */
    void setBoundsSize(int width, int height)
    {
        state.bounds.setSize(width, height);
        keepAspectRatio();
        updateInverseTransform();
    }

    /**
     * Shifts the origin by the deltas: origin (10, 20) with (5, -5) becomes (15, 15).
     */
    public void offsetBounds(int dw, int dh)
    {
        setBoundsOrigin(state.bounds.x + dw, state.bounds.y + dh);
    }

    /**
     * Same as setBoundsOrigin, for state.clipBounds.
     */
    void setFrameOrigin(int x, int y)
    {
        state.clipBounds.setLocation(x, y);
        updateInverseTransform();
    }

    public void offsetFrame(int dw, int dh)
    {
        setFrameOrigin(state.clipBounds.x + dw, state.clipBounds.y + dh);
    }

    void setFrameSize(int width, int height)
    {
        state.clipBounds.setSize(width, height);
        keepAspectRatio();
        updateInverseTransform();
    }

    public void setBoundsOrigin(Point point)
    {
        state.bounds.setLocation(point);
        updateInverseTransform();
    }

    /**
     * Unlike the int overload, this does not call keepAspectRatio.
     */
    public void setBoundsSize(Dimension size)
    {
        state.bounds.setSize(size);
        updateInverseTransform();
    }

    public void setFrameOrigin(Point point)
    {
        state.clipBounds.setLocation(point);
        updateInverseTransform();
    }

    /**
     * Unlike the int overload, this does not call keepAspectRatio.
     */
    public void setFrameSize(Dimension size)
    {
        state.clipBounds.setSize(size);
        updateInverseTransform();
    }

    /**
     * Scales the width by lx/rx and the height by ly/ry through convertRectangle, then reapplies
     * the aspect rule and rebuilds the inverse transform.
     */
    public void scaleBounds(int lx, int ly, int rx, int ry)
    {
        convertRectangle(state.bounds, lx, ly, rx, ry);
        keepAspectRatio();
        updateInverseTransform();
    }

    public void scaleFrame(int lx, int ly, int rx, int ry)
    {
        convertRectangle(state.clipBounds, lx, ly, rx, ry);
        keepAspectRatio();
        updateInverseTransform();
    }

    /**
     * Stores the mode in state.lineCap, which updateInverseTransform reads to pick its scale.
     * Sizes are reset only when the mode changes and the canvas is not printing.
     */
    public void setMappingMode(int mode)
    {
        if (mode != state.lineCap && !printing)
        {
            switch (mode)
            {
                // Mode 7: clip 800x600 and frame 200x150 give clipBounds 800x-600 and bounds
                // 2000x1500; the ratios 0.4 and -0.4 already have equal size, so keepAspectRatio
                // leaves them.
                case 7:
                    state.clipBounds.setSize(clipSize.width, -clipSize.height);
                    state.bounds.setSize(frameSize.width * 10, frameSize.height * 10);
                    break;
                // Mode 8 starts both at 1x1, a 1:1 ratio until the size setters change them.
                case 8:
                    state.clipBounds.setSize(1, 1);
                    state.bounds.setSize(1, 1);
                    break;
            }
        }

        // The mode is stored even while printing or when unchanged, and the transform is always
        // rebuilt.
        state.lineCap = mode;
        keepAspectRatio();
        updateInverseTransform();
    }

    AffineTransform getTextTransformCopy()
    {
        return (AffineTransform) state.textTransform.clone();
    }

    /**
     * Stores a copy of the argument as state.textTransform, or identity for null, so later changes
     * to the caller's object do not reach the state.
     */
    public void setTransform(AffineTransform transform)
    {
        if (transform != null)
        {
            applyTransform((AffineTransform) transform.clone());
        }
        else
        {
            applyTransform(new AffineTransform());
        }
    }

    /**
     * Replaces the selection area without mapping the shape through state.transform, unlike
     * setRegion.
     */
    public void setSelectionShape(Shape region)
    {
        applySelectionArea(region);
    }

    /**
     * Maps the region through state.transform, into the space where selection areas and paths are
     * kept, before combining it.
     */
    public void setRegion(Shape region, int operation) throws EmfException2
    {
        if (state.transform != null)
        {
            combineRegion(state.transform.createTransformedShape(region), operation);
        }
        else
        {
            combineRegion(region, operation);
        }
    }

    /**
     * Combines a region with state.selectionArea by operation code and stores the result, which
     * drops the cached clip. A null selection means no selection; codes outside 1 to 5 throw
     * EmfException2.
     */
    public void combineRegion(Shape region, int operation) throws EmfException2
    {
        Shape selection = state.selectionArea;
        Area area;

        switch (operation)
        {
            // Code 1 intersects. With no selection the region becomes the selection; with a
            // selection, a null region leaves it unchanged.
            case 1:
                if (selection != null)
                {
                    if (region == null)
                    {
                        return;
                    }

                    area = new Area(selection);
                    area.intersect(new Area(region));
                    applySelectionArea(area);
                }
                else
                {
                    applySelectionArea(region);
                }
                break;

            // Code 2 adds the region. With no selection nothing changes, and a null region clears
            // the selection.
            case 2:
                if (selection != null)
                {
                    if (region == null)
                    {
                        applySelectionArea(null);
                        return;
                    }

                    area = new Area(selection);
                    area.add(new Area(region));
                    applySelectionArea(area);
                }
                break;

            // Code 3 takes the exclusive or; a missing operand stands for the rectangle at the
            // origin with size clipSize. Example: no selection and region R leave the part of that
            // rectangle outside R.
            case 3:
                if (selection == null)
                {
                    selection = new Rectangle(new Point(0, 0), clipSize);
                }

                if (region == null)
                {
                    region = new Rectangle(new Point(0, 0), clipSize);
                }

                area = new Area(selection);
                area.exclusiveOr(new Area(region));
                applySelectionArea(area);
                break;

            // Code 4 subtracts the region, with the same substitution; no selection and region R
            // leave the clipSize rectangle minus R.
            case 4:
                if (selection == null)
                {
                    selection = new Rectangle(new Point(0, 0), clipSize);
                }

                if (region == null)
                {
                    region = new Rectangle(new Point(0, 0), clipSize);
                }

                area = new Area(selection);
                area.subtract(new Area(region));
                applySelectionArea(area);
                break;

            // Code 5 replaces the selection, and a null region clears it.
            case 5:
                applySelectionArea(region);
                break;

            default:
                throw new EmfException2("Unknown region operation");
        }
    }

    /**
     * Combines the current path into the selection, then drops the path. Its points were mapped by
     * state.transform while it was built, so it is not mapped again here.
     */
    public void applyPathRegion(int operation) throws EmfException2
    {
        if (state.path != null)
        {
            combineRegion(state.path, operation);
            state.path = null;
        }
    }

    /**
     * Translates the selection in its stored space; with no selection nothing happens.
     */
    public void translateSelection(int x, int y)
    {
        if (state.selectionArea == null)
        {
            return;
        }

        applySelectionArea(AffineTransform.getTranslateInstance(x, y)
                        .createTransformedShape(state.selectionArea));
    }

    /**
     * Only flag 2 makes state.visible true; drawTextRuns then fills a fillColor box behind each
     * run.
     */
    public void setVisibleFlag(int flag)
    {
        state.visible = flag == 2;
        pathMode = PATH_NONE;
    }

    public void setFillRule(int winding)
    {
        state.fillRule = winding;
    }

    /**
     * Stores the mapped color and clears the cache so the next paint step applies it.
     */
    public void setFillColor(Color color)
    {
        state.fillColor = mapColor(color);
        pathMode = PATH_NONE;
    }

    public void setLineColor(Color color)
    {
        state.lineColor = mapColor(color);

        // Only PATH_IMAGE pushed lineColor, so only that mode is cleared.
        if (pathMode == PATH_IMAGE)
        {
            pathMode = PATH_NONE;
        }
    }

    public void setArrowStart(int flags)
    {
        state.arrowStart = flags;
    }

    public void setDashPhase(int phase)
    {
        state.dashPhase = phase;
    }

    /**
     * Clamps to 1..100: 0.5 becomes 1 and 250 becomes 100. NaN fails both tests and is stored as
     * is.
     */
    public void setFontSize(float size)
    {
        if (size < 1)
        {
            size = 1;
        }

        if (size > 100)
        {
            size = 100;
        }

        state.fontSize = size;
    }

    /**
     * state.path holds points already mapped by state.transform, while the fill and stroke steps
     * apply that transform again, so the path is mapped back through the inverse first. A
     * non-invertible transform returns the path unmapped.
     */
    Shape getInversePath()
    {
        if (state.transform != null)
        {
            try
            {
                return state.transform.createInverse()
                .createTransformedShape(state.path);
            }
            catch (NoninvertibleTransformException ex)
            {
            }
        }

        return state.path;
    }

    /**
     * Strokes the path and keeps it; with no path nothing is drawn.
     */
    public void strokePath()
    {
        if (state.path == null)
        {
            return;
        }

        strokeShape(getInversePath());
    }

    public void fillPath()
    {
        if (state.path == null)
        {
            return;
        }

        // The fill uses the style beginStroke pushes, which comes from state.lineStyle.
        beginStroke();

        fillShape(getInversePath());
    }

    /**
     * Replaces the path with straight segments, keeping its winding rule. Flatness is a thousandth
     * of the summed bounds width and height, so 300 by 200 gives 0.5. Any exception leaves the
     * path as it was.
     */
    public void flattenPath()
    {
        if (state.path == null)
        {
            return;
        }

        try
        {
            GeneralPath flatPath =
            new GeneralPath(state.path.getWindingRule());
            Rectangle bounds = state.path.getBounds();
            double flatness = (bounds.getWidth() + bounds.getHeight()) / 1000;
            flatPath.append(state.path.getPathIterator(null, flatness), false);
            state.path = flatPath;
        }
        catch (Exception ex)
        {
            // Ignore
        }
    }

    /** Performs a moveto operation on the current path irrespective of
     * in-path mode. */
    void moveToPoint(int x, int y)
    {
        // Needs a path from beginPath. Points are mapped through state.transform as they are
        // added, so later transform changes do not move segments already in the path.
        if (state.transform != null)
        {
            Point2D.Float dst = new Point2D.Float(x, y);
            state.transform.transform(dst, dst);
            state.path.moveTo(dst.x, dst.y);
        }
        else
        {
            state.path.moveTo(x, y);
        }
    }

    /** Performs a lineto operation on the current path irrespective of
     * in-path mode. */
    void lineToPoint(int x, int y)
    {
        if (state.transform != null)
        {
            Point2D.Float dst = new Point2D.Float(x, y);
            state.transform.transform(dst, dst);
            state.path.lineTo(dst.x, dst.y);
        }
        else
        {
            state.path.lineTo(x, y);
        }
    }

    /** Performs a curveto operation on the current path irrespective
     * of in-path mode. */
    void curveToPoints(int x0, int y0, int x1, int y1, int x2, int y2)
    {
        if (state.transform != null)
        {
            float[] points = new float[] { x0, y0, x1, y1, x2, y2 };
            // All three control points are mapped in one call, from and into the same array.
            state.transform.transform(points, 0, points, 0, 3);
            state.path.curveTo(points[0], points[1], points[2], points[3],
            points[4], points[5]);
        }
        else
        {
            state.path.curveTo(x0, y0, x1, y1, x2, y2);
        }
    }

    /** Performs a polyline operation on the current path irrespective of
     * in-path mode. */
    void polylineTo(Point[] points)
    {
        // Adds the points as a new subpath not joined to the current point, then moves back to the
        // previous current point so the next segment starts where the path was. Needs at least one
        // point.
        Point2D cursor = state.path.getCurrentPoint();

        if (state.transform != null)
        {
            Point2D[] dst = new Point2D[points.length];
            state.transform.transform(points, 0, dst, 0, points.length);
            state.path.moveTo((float) dst[0].getX(), (float) dst[0].getY());
            for (int i = 1; i < dst.length; i++)
            {
                state.path.lineTo((float) dst[i].getX(), (float) dst[i].getY());
            }
        }
        else
        {
            state.path.moveTo(points[0].x, points[0].y);
            for (int i = 1; i < points.length; i++)
            {
                state.path.lineTo(points[i].x, points[i].y);
            }
        }

        // The saved current point is already in path space, so it is used without mapping.
        if (cursor != null)
        {
            state.path.moveTo((float) cursor.getX(), (float) cursor.getY());
        }
    }

    /** Performs a lineto operation on a range of points in the
     * current path irrespective of in-path mode. */
    void lineToRange(Point[] points, int beg, int end)
    {
        // Adds lines to points beg to end - 1, mapped when a transform is set; the whole array is
        // mapped even for a shorter range. The cursor moves to the last point in logical units,
        // and an empty range leaves it.
        if (state.transform != null)
        {
            Point2D[] dst = new Point2D[points.length];
            state.transform.transform(points, 0, dst, 0, points.length);
            for (int i = beg; i < end; i++)
            {
                state.path.lineTo((float) dst[i].getX(), (float) dst[i].getY());
            }
        }
        else
        {
            for (int i = beg; i < end; ++i)
            {
                state.path.lineTo(points[i].x, points[i].y);
            }
        }

        if (beg < end)
        {
            moveCursor(points[end - 1].x, points[end - 1].y);
        }
    }

    /** Performs a polybezier operation on the current path irrespective of
     * in-path mode. */
    void polyBezierTo(Point[] points)
    {
        // Needs 1 + 3n points: a start point, then groups of two control points and an end point,
        // so 7 points give curves on 1 to 3 and 4 to 6; another count reads past the array end.
        // Like polylineTo it starts a new subpath and then moves back to the previous current
        // point.
        Point2D cursor = state.path.getCurrentPoint();

        if (state.transform != null)
        {
            Point2D[] dst = new Point2D[points.length];
            state.transform.transform(points, 0, dst, 0, points.length);
            state.path.moveTo((float) dst[0].getX(), (float) dst[0].getY());
            for (int i = 1; i < points.length; i += 3)
            {
                state.path.curveTo(
                (float) dst[i].getX(), (float) dst[i].getY(),
                (float) dst[i + 1].getX(), (float) dst[i + 1].getY(),
                (float) dst[i + 2].getX(), (float) dst[i + 2].getY());
            }
        }
        else
        {
            state.path.moveTo(points[0].x, points[0].y);
            for (int i = 1; i < points.length; i += 3)
            {
                state.path.curveTo(points[i].x, points[i].y,
                points[i + 1].x, points[i + 1].y,
                points[i + 2].x, points[i + 2].y);
            }
        }

        if (cursor != null)
        {
            state.path.moveTo((float) cursor.getX(), (float) cursor.getY());
        }
    }

    /** Performs a curveto operation on a range of points in
     * the current path irrespective of in-path mode. */
    void bezierToRange(Point[] points, int beg, int end)
    {
        if (state.transform != null)
        {
            Point2D[] dst = new Point2D[points.length];
            state.transform.transform(points, 0, dst, 0, points.length);
            // Reads triples from beg while i < end, so end - beg must be a multiple of 3; the
            // cursor then moves to points[end - 1].
            for (int i = beg; i < end; i += 3)
            {
                state.path.curveTo(
                (float) dst[i].getX(), (float) dst[i].getY(),
                (float) dst[i + 1].getX(), (float) dst[i + 1].getY(),
                (float) dst[i + 2].getX(), (float) dst[i + 2].getY());
            }
        }
        else
        {
            for (int i = beg; i < end; i += 3)
            {
                state.path.curveTo(points[i].x, points[i].y,
                points[i + 1].x, points[i + 1].y,
                points[i + 2].x, points[i + 2].y);
            }
        }

        if (beg < end)
        {
            moveCursor(points[end - 1].x, points[end - 1].y);
        }
    }

    /** Appends a shape to the current path irrespective of in-path mode,
     * keeping the current point. */
    void appendShape(Shape shape)
    {
        // Appending unconnected leaves the current point at the shape's end, so the earlier point
        // is saved here and moved back to after the append.
        Point2D cursor = state.path.getCurrentPoint();

        if (state.transform != null)
        {
            shape = state.transform.createTransformedShape(shape);
        }
        state.path.append(shape, false);
        if (cursor != null)
        {
            state.path.moveTo((float) cursor.getX(), (float) cursor.getY());
        }
    }

    /** Appends a shape, connected, to the current path irrespective of
     * in-path mode and moves to its end point. */
    void appendClosedShape(Shape shape)
    {
        if (state.transform != null)
        {
            shape = state.transform.createTransformedShape(shape);
        }

        // Appended connected, so a line joins the current point to the shape's start.
        state.path.append(shape, true);

        // The new current point is in path space. It is mapped back to logical units because
        // moveTo maps it again while in a path, which is the only way outlineShape calls this; a
        // non-invertible transform leaves it unmapped.
        Point2D cursor = state.path.getCurrentPoint();
        if (state.transform != null)
        {
            try
            {
                state.transform.inverseTransform(cursor, cursor);
            }
            catch (NoninvertibleTransformException ex)
            {
            }
        }
        // Truncation to int can move the point by a fraction of a unit.
        moveTo((int)cursor.getX(), (int)cursor.getY());
    }

    /** Adds an array of closed polygons to the current path irrespective of
     * in-path mode. */
    void closeSubpaths(Point[][] polygons)
    {
        // Each non-empty polygon becomes a closed subpath; null or empty entries are skipped.
        for (int j = 0; j < polygons.length; j++)
        {
            Point[] polygon = polygons[j];
            if (polygon == null || polygon.length < 1)
            {
                continue;
            }

            if (state.transform != null)
            {
                Point2D.Float[] dst = new Point2D.Float[polygon.length];
                state.transform.transform(polygon, 0, dst, 0, polygon.length);
                state.path.moveTo((float) dst[0].getX(), (float) dst[0].getY());
                for (int i = 1; i < polygon.length; i++)
                {
                    state.path.lineTo((float) dst[i].getX(), (float) dst[i].getY());
                }
                state.path.closePath();
            }
            else
            {
                state.path.moveTo(polygon[0].x, polygon[0].y);
                for (int i = 1; i < polygon.length; i++)
                {
                    state.path.lineTo(polygon[i].x, polygon[i].y);
                }
                state.path.closePath();
            }
        }

        // After closePath the path's current point is the start of the last subpath, so the cursor
        // moves to the first point of the last polygon, mapped back to logical units and truncated
        // to int.
        Point2D cursor = state.path.getCurrentPoint();
        if (cursor != null)
        {
            if (state.transform != null)
            {
                try
                {
                    state.transform.inverseTransform(cursor, cursor);
                }
                catch (NoninvertibleTransformException ex)
                {
                }
            }

            moveCursor((int) cursor.getX(), (int) cursor.getY());
        }
    }

    /**
     * Inside a path a moveto is added; the cursor moves either way.
     */
    public void moveTo(int x, int y)
    {
        if (inPath)
        {
            moveToPoint(x, y);
        }

        moveCursor(x, y);
    }

    public void lineTo(int x, int y)
    {
        if (inPath)
        {
            lineToPoint(x, y);
        }
        else
        {
            // Outside a path the segment from the cursor is stroked at once.
            strokeShape(new Line2D.Float(getCursorX(), getCursorY(), x, y));
        }

        moveCursor(x, y);
    }

    /**
     * The cursor ends at the curve's end point in both modes.
     */
    public void curveTo(int x0, int y0, int x1, int y1, int x2, int y2)
    {
        if (inPath)
        {
            curveToPoints(x0, y0, x1, y1, x2, y2);
        }
        else
        {
            strokeShape(new CubicCurve2D.Float(
            getCursorX(), getCursorY(), x0, y0, x1, y1, x2, y2));
        }

        moveCursor(x2, y2);
    }

    /**
     * Acts only inside a path; exceptions from the path are swallowed.
     */
    public void closePath()
    {
        if (inPath)
        {
            try
            {
                state.path.closePath();
            }
            catch (Exception ex)
            {
                // ignore
            }
        }
    }

    public void beginPath()
    {
        inPath = true;
        // The path takes state.getArrowDirection() as its winding rule and starts with a moveto at
        // 0,0, so the append helpers always find a current point.
        state.path = new GeneralPath(state.getArrowDirection());
        state.path.moveTo(0, 0);
    }

    /**
     * Leaves path mode and discards the path.
     */
    public void endPath()
    {
        inPath = false;
        state.path = null;
    }

    /**
     * Leaves path mode but keeps the path for strokePath, fillPath, flattenPath or
     * applyPathRegion.
     */
    public void endPathDefinition()
    {
        inPath = false;
    }

    /**
     * Fewer than two points draw nothing. Inside a path the points form a new subpath and the
     * cursor stays; outside, a polyline from points[0] is stroked and the cursor moves to the last
     * point.
     */
    public void strokePolyline(Point[] points)
    {
        if (points.length < 2)
        {
            return;
        }

        if (inPath)
        {
            polylineTo(points);
        }
        else
        {
            GeneralPath shape = new GeneralPath(state.getArrowDirection());
            shape.moveTo(points[0].x, points[0].y);

            for (int i = 1; i < points.length; i++)
            {
                Point p = points[i];
                shape.lineTo(p.x, p.y);
            }

            // Not in a path here, so moveTo only moves the cursor.
            moveTo(points[points.length - 1].x, points[points.length - 1].y);

            strokeShape(shape);
        }
    }

    /**
     * Draws from the cursor through points[offset] up to points[offset + count - 1], clamping the
     * end to the array. Example: offset 2 and count 5 on 4 points give end 4, so cursor to p2 to
     * p3. An empty range returns at once.
     */
    public void strokePolylineRange(Point[] points, int offset, int count)
    {
        int endPlusOne = offset + count;
        if (endPlusOne > points.length)
        {
            endPlusOne = points.length;
        }
        if (endPlusOne <= offset)
        {
            return;
        }

        if (inPath)
        {
            lineToRange(points, offset, endPlusOne);
        }
        else
        {
            GeneralPath shape = new GeneralPath(state.getArrowDirection());
            // Starts at the cursor, so the range joins the current position, unlike
            // strokePolyline.
            shape.moveTo(getCursorX(), getCursorY());
            for (int i = offset; i < endPlusOne; i++)
            {
                Point p = points[i];
                shape.lineTo(p.x, p.y);
            }

            moveTo(points[endPlusOne - 1].x, points[endPlusOne - 1].y);

            strokeShape(shape);
        }
    }

    /**
     * Each polyline is handled on its own and starts at its own first point.
     */
    public void strokePolylines(Point[][] lines)
    {
        for (int s = 0; s < lines.length; s++)
        {
            strokePolyline(lines[s]);
        }
    }

    /**
     * Covers the whole array, starting from the cursor.
     */
    public void strokePolylineAll(Point[] points)
    {
        strokePolylineRange(points, 0, points.length);
    }

    /**
     * Needs 1 + 3n points, and fewer than 4 draw nothing. Outside a path the curves start at
     * points[0] and the cursor moves to the last point.
     */
    public void strokeBezier(Point[] points)
    {
        if (points.length < 4)
        {
            return;
        }

        if (inPath)
        {
            polyBezierTo(points);
        }
        else
        {
            GeneralPath shape = new GeneralPath(state.getArrowDirection());
            shape.moveTo(points[0].x, points[0].y);

            for (int i = 1; i < points.length; i += 3)
            {
                Point p0 = points[i];
                Point p1 = points[i + 1];
                Point p2 = points[i + 2];
                shape.curveTo(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y);
            }

            moveTo(points[points.length - 1].x, points[points.length - 1].y);

            strokeShape(shape);
        }
    }

    /**
     * Draws nBeziers curves from the cursor, taking three points each from offset. When the count
     * runs past the array it is cut to whole triples: offset 0, 7 points and 3 curves give end 6,
     * so two curves.
     */
    public void strokeBezierRange(Point[] points, int offset, int nBeziers)
    {
        int endPlusOne = offset + nBeziers * 3;
        if (endPlusOne > points.length)
        {
            int r = points.length - offset;
            endPlusOne = r - r % 3;
        }

        if (inPath)
        {
            bezierToRange(points, offset, endPlusOne);
        }
        else
        {
            GeneralPath shape = new GeneralPath(state.getArrowDirection());
            // Starts at the cursor, and the cursor follows each curve's end point.
            shape.moveTo(getCursorX(), getCursorY());
            for (int i = offset; i < endPlusOne; i += 3)
            {
                Point p0 = points[i];
                Point p1 = points[i + 1];
                Point p2 = points[i + 2];
                shape.curveTo(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y);
                moveCursor(p2.x, p2.y);
            }

            strokeShape(shape);
        }
    }

    /**
     * Uses whole triples only: 7 points give 2 curves and the seventh point is not read.
     */
    public void strokeBezierAll(Point[] points)
    {
        strokeBezierRange(points, 0, points.length / 3);
    }

    /**
     * Inside a path the shape is added unconnected and the current point kept; outside it is
     * stroked. The cursor does not move.
     */
    public void strokeOutline(Shape outline)
    {
        if (inPath)
        {
            appendShape(outline);
        }
        else
        {
            strokeShape(outline);
        }
    }

    /**
     * Inside a path the shape is joined to the current point; outside it is stroked and the cursor
     * moves to the last coordinate of its last segment.
     */
    public void outlineShape(Shape outline)
    {
        if (inPath)
        {
            appendClosedShape(outline);
        }
        else
        {
            strokeShape(outline);

            // The shape is walked in its own coordinates with no transform, so the cursor stays in
            // logical units. An empty shape leaves the cursor.
            PathIterator i = outline.getPathIterator(null);
            if (i.isDone())
            {
                return;
            }

            float curx = getCursorX();
            float cury = getCursorY();

            float[] coords = new float[6];
            while (!i.isDone())
            {
                // A close segment carries no point, so after a closed outline the cursor sits at
                // its last explicit point, not back at the subpath start.
                switch (i.currentSegment(coords))
                {
                    case PathIterator.SEG_MOVETO:
                    case PathIterator.SEG_LINETO:
                        curx = coords[0];
                        cury = coords[1];
                        break;

                    case PathIterator.SEG_QUADTO:
                        curx = coords[2];
                        cury = coords[3];
                        break;

                    case PathIterator.SEG_CUBICTO:
                        curx = coords[4];
                        cury = coords[5];
                        break;

                    default:
                        break;
                }

                i.next();
            }

            moveCursor((int) curx, (int) cury);
        }
    }

    /**
     * Ignored inside a path, so a filled outline never enters the path.
     */
    public void fillOutline(Shape outline)
    {
        if (inPath)
        {
            return;
        }

        beginStroke();

        fillShape(outline);
    }

    /**
     * Fills with the given composite and then puts back the previous one.
     */
    public void fillWithComposite(Composite composite, Shape shape)
    {
        // beginStroke sets a composite through the blend hints when it runs, so it goes before the
        // composite is saved and replaced; the passed composite is the one used for the fill, and
        // the one beginStroke set comes back after.
        beginStroke();

        Composite saved = graphics.getComposite();
        graphics.setComposite(composite);

        fillShape(shape);

        graphics.setComposite(saved);
    }

    private GraphicsPath2 buildPath(Point[][] shapes)
    {
        GraphicsPath2 shape = new GraphicsPath2(state.getArrowDirection());

        for (int s = 0; s < shapes.length; s++)
        {
            Point[] polygon = shapes[s];
            if (polygon == null || polygon.length < 1)
            {
                continue;
            }

            for (int i = 1; i < polygon.length; i++)
            {
                shape.addLine((float) polygon[i - 1].getX(), (float) polygon[i - 1].getY(),
                        (float) polygon[i].getX(), (float) polygon[i].getY());
            }

            shape.closeOpenFigures();
        }

        return shape;
    }

    /**
     * Outside a path, builds all polygons as closed subpaths of one shape, fills it and then
     * strokes it; inside a path they become closed subpaths of state.path.
     */
    public void fillPolygons(Point[][] polygons)
    {
        if (inPath)
        {
            closeSubpaths(polygons);
        }
        else
        {
            GeneralPath shape = new GeneralPath(state.getArrowDirection());

            for (int s = 0; s < polygons.length; s++)
            {
                Point[] polygon = polygons[s];
                if (polygon == null || polygon.length < 1)
                {
                    continue;
                }

                shape.moveTo(polygon[0].x, polygon[0].y);
                for (int i = 1; i < polygon.length; i++)
                {
                    shape.lineTo(polygon[i].x, polygon[i].y);
                }

                shape.closePath();
            }

            // The current point after closePath is the first point of the last polygon, so the
            // cursor moves there.
            Point2D cursor = shape.getCurrentPoint();
            if (cursor != null)
            {
                moveCursor((int) cursor.getX(), (int) cursor.getY());
            }

            // The fill uses the style beginStroke pushes from state.lineStyle; strokeShape then
            // switches to the one beginFill pushes from state.fillStyle for the outline.
            beginStroke();

            fillShape(shape);
            strokeShape(shape);
        }
    }

    /**
     * Wraps one polygon for fillPolygons.
     */
    public void fillPolygon(Point[] polygon)
    {
        fillPolygons(new Point[][] { polygon });
    }

    /**
     * Draws as strokeShape does, but the style step is beginFillPlain, whose hints keep SrcOver
     * instead of the blend composite. When pathMode is already PATH_FILL, no style or hints are
     * applied here.
     */
    private void strokeShapePlain(Shape shape)
    {
        Stroke old = graphics.getStroke();
        AffineTransform transform;

        beginFillPlain();

        if (state.fillStyle.isSolid())
        {
            graphics.draw(shape);
        }
        else
        {
            // For a non-solid style the shape is mapped by state.transform and drawn under
            // deviceTransform alone, so the style's stroke is not scaled by state.transform.
            transform = state.transform != null ? state.transform : new AffineTransform();
            boolean exaggerate =
            ((transform.getType() & AffineTransform.TYPE_FLIP) != 0);
            exaggerate = exaggerate && shape instanceof Rectangle;
            // A flipped rectangle is rebuilt from the opposite corner with a negative size on each
            // flipped axis before mapping: with scaleX -1, x 10 and width 20 become x 30 and width
            // -20.
            if (exaggerate)
            {
                Rectangle rect = (Rectangle) ((Rectangle) shape).clone();
                if (transform.getScaleX() < 0)
                {
                    rect.x += rect.width;
                    rect.width = -rect.width;
                }
                if (transform.getScaleY() < 0)
                {
                    rect.y += rect.height;
                    rect.height = -rect.height;
                }

                shape = rect;
            }

            Shape transformed = transform.createTransformedShape(shape);
            AffineTransform old2 = graphics.getTransform();
            graphics.setTransform(deviceTransform);

            graphics.draw(transformed);

            graphics.setTransform(old2);

            if (pathMode == PATH_FILL &&
            !(graphics.getStroke() instanceof BasicStroke))
            {
                graphics.setStroke(old);
            }
        }
    }

    /**
     * Like fillPolygons, but the outline goes through strokeShapePlain and so keeps SrcOver.
     */
    public void strokePolygons(Point[][] polygons)
    {
        if (inPath)
        {
            closeSubpaths(polygons);
        }
        else
        {
            GeneralPath shape = new GeneralPath(state.getArrowDirection());

            for (int s = 0; s < polygons.length; s++)
            {
                Point[] polygon = polygons[s];
                if (polygon == null || polygon.length < 1)
                {
                    continue;
                }

                shape.moveTo(polygon[0].x, polygon[0].y);
                for (int i = 1; i < polygon.length; i++)
                {
                    shape.lineTo(polygon[i].x, polygon[i].y);
                }

                shape.closePath();
            }

            Point2D cursor = shape.getCurrentPoint();
            if (cursor != null)
            {
                moveCursor((int) cursor.getX(), (int) cursor.getY());
            }

            beginStroke();

            fillShape(shape);
            strokeShapePlain(shape);
        }
    }

    public void strokePolygon(Point[] polygon)
    {
        strokePolygons(new Point[][] { polygon });
    }

    /**
     * Draws in the current graphics user space with the given transform; no style or composite
     * step runs.
     */
    public void drawImage(RenderedImage image, AffineTransform transform)
    {
        graphics.drawRenderedImage(image, transform);
    }

    public void setComposite(Composite composite)
    {
        graphics.setComposite(composite);
    }

    /**
     * Finds the affine transform that sends the first three toParallelogram corners to the
     * matching fromParallelogram corners, solving one 3x3 system for the x row and one for the y
     * row, and draws the image through it. Example: to (0,0), (10,0), (0,10) and from (5,5),
     * (25,5), (5,25) give x' = 2x + 5 and y' = 2y + 5.
     */
    public void drawImageMapped(RenderedImage image, Point2D[] fromParallelogram, Point2D[] toParallelogram)
    {
        Matrix3 mX = new Matrix3(3);
        Matrix3 mY = new Matrix3(3);

        double x, y;

        x = (double) toParallelogram[0].getX();
        y = (double) toParallelogram[0].getY();
        mX.elements[0][0] = x;
        mX.elements[0][1] = y;
        mX.elements[0][2] = 1.0;
        mX.rhs[0] = fromParallelogram[0].getX();
        mY.elements[0][0] = x;
        mY.elements[0][1] = y;
        mY.elements[0][2] = 1.0;
        mY.rhs[0] = fromParallelogram[0].getY();

        x = (double) toParallelogram[1].getX();
        y = (double) toParallelogram[1].getY();
        mX.elements[1][0] = x;
        mX.elements[1][1] = y;
        mX.elements[1][2] = 1.0;
        mX.rhs[1] = fromParallelogram[1].getX();
        mY.elements[1][0] = x;
        mY.elements[1][1] = y;
        mY.elements[1][2] = 1.0;
        mY.rhs[1] = fromParallelogram[1].getY();

        x = (double) toParallelogram[2].getX();
        y = (double) toParallelogram[2].getY();
        mX.elements[2][0] = x;
        mX.elements[2][1] = y;
        mX.elements[2][2] = 1.0;
        mX.rhs[2] = fromParallelogram[2].getX();
        mY.elements[2][0] = x;
        mY.elements[2][1] = y;
        mY.elements[2][2] = 1.0;
        mY.rhs[2] = fromParallelogram[2].getY();

        // The solutions are read back from rhs as the transform's rows; if solve throws
        // NonInvertibleException nothing is drawn.
        try
        {
            mX.solve();
            mY.solve();

            AffineTransform transform =
            new AffineTransform(mX.rhs[0], mY.rhs[0], mX.rhs[1], mY.rhs[1], mX.rhs[2], mY.rhs[2]);

            graphics.drawRenderedImage(image, transform);
        }
        catch (NonInvertibleException ex)
        {
        }
    }

    /**
     * Draws an image with a raster operation taken from bits 16 and up of rop. Some codes only
     * fill the frame; others set a composite and draw the image into frame after clipImage trims
     * it to clip. The composite in force on entry is put back at the end.
     */
    public void drawMaskedImage(int rop, BufferedImage image, Rectangle frame, Rectangle clip)
    {
        Rectangle unclipped;

        // Example: 0xcc0020 becomes 0xcc, which reaches the default branch.
        rop = rop >> 16;
        BufferedImage simple = null;
        Composite composite = graphics.getComposite();

        switch (rop)
        {
            // 0x00 and 0xff fill the frame with mapped black or white under SrcOver and draw no
            // image.
            case 0x00:
            case 0xff:
                Paint color = graphics.getPaint();
                graphics.setComposite(COMPOSITE_SRC_OVER);
                graphics.setPaint(mapColor(rop == 0 ? Color.BLACK : Color.WHITE));
                graphics.fill(frame);
                graphics.setPaint(color);
                break;

            case 0x11:
                graphics.setComposite(COMPOSITE_LIGHTEN);
                simple = image;
                break;

            case 0x33:
                graphics.setComposite(COMPOSITE_MULTIPLY);
                simple = image;
                break;

            case 0x44:
                graphics.setComposite(COMPOSITE_OVERLAY);
                simple = image;
                break;

            // Fills the frame with white under COMPOSITE_ADD; no image is drawn.
            case 0x55:
                color = graphics.getPaint();
                graphics.setComposite(COMPOSITE_ADD);
                graphics.setPaint(Color.WHITE);
                graphics.fill(frame);
                graphics.setPaint(color);
                break;

            case 0x5A:
                fillWithComposite(COMPOSITE_ADD, frame);
                break;

            case 0x66:
                graphics.setComposite(COMPOSITE_ADD);
                simple = image;
                break;

            case 0x88:
                graphics.setComposite(COMPOSITE_SCREEN);
                simple = image;
                break;

            // Fills the frame under SrcOver, then falls through, so the image is drawn with
            // COMPOSITE_DARKEN, which replaces the composite just set.
            case 0xC0:
                fillWithComposite(COMPOSITE_SRC_OVER, frame);
                graphics.setComposite(COMPOSITE_SCREEN);
                BufferedImage mask2 = image;
                // falls through

            case 0xBB:
                graphics.setComposite(COMPOSITE_DARKEN);
                simple = image;
                break;

            case 0xee:
                graphics.setComposite(COMPOSITE_XOR);
                simple = image;
                break;

            case 0xf0:
                fillWithComposite(COMPOSITE_SRC_OVER, frame);
                break;

            case 0xfb:
                fillWithComposite(COMPOSITE_XOR, frame);
                graphics.setComposite(COMPOSITE_DARKEN);
                simple = image;
                break;

            default:
                graphics.setComposite(COMPOSITE_SRC_OVER);
                simple = image;
                break;
        }

        // Runs only for branches that chose an image; any exception inside, including a rethrown
        // RasterFormatException, is swallowed.
        if (simple != null)
            try
            {
                Object[] pair = clipImage(simple, frame, clip);
                unclipped = (Rectangle) pair[1];
                simple = (BufferedImage) pair[0];
                if (simple != null)
                {
                    // Places the possibly cropped image on the adjusted rectangle: translated to
                    // its corner and scaled by rectangle size over image size, so a 200x100 image
                    // into 100x50 scales by 0.5. A fully clipped image comes back null and is
                    // skipped.
                    AffineTransform imageTransform =
                            AffineTransform.getTranslateInstance(1.0 * unclipped.x,
                                    1.0 * unclipped.y);
                    imageTransform.scale(unclipped.getWidth() / simple.getWidth(),
                            unclipped.getHeight() / simple.getHeight());
                    try
                    {
                        graphics.drawRenderedImage(simple, imageTransform);
                    }
                    catch (RasterFormatException ex)
                    {
                        // For this one message the draw is retried with the clip set to the
                        // current clip bounds, and the previous clip is put back in finally; other
                        // raster errors go on to the outer catch.
                        if (ex.getMessage().equals("(x + width) is outside of Raster"))
                        {
                            Shape oldClip = graphics.getClip();
                            setClipShape(graphics.getClipBounds());
                            try
                            {
                                graphics.drawRenderedImage(simple, imageTransform);
                            }
                            finally
                            {
                                setClipShape(oldClip);
                            }
                        }
                        else
                        {
                            throw ex;
                        }
                    }
                }
            }
            catch (Exception ignored)
            {
                // Ignore.
            }

        graphics.setComposite(composite);
    }

    /**
     * Crops the image to clip, given in image pixels, and shrinks the destination rect by the same
     * fractions. Returns {image, rect}, or {null, null} when clip lies wholly outside. Example: a
     * 200-pixel-wide image with clip x -20 width 100 cuts 0.2 off the left, the clip becomes
     * 0..80, and a rect at x 0 width 100 becomes x 20 width 80.
     */
    Object[] clipImage(BufferedImage image, Rectangle rect, Rectangle clip)
    {
        float x = 0; // clip on left side
        float x2 = 0; // clip on right side
        float y = 0; // clip on top side
        float y2 = 0; // clip on bottom side
        Dimension size = new Dimension(image.getWidth(), image.getHeight());
        if (clip != null)
        {
            int left = clip.x;
            int right = clip.x + clip.width;
            int top = clip.y;
            int bottom = clip.y + clip.height;

            if ((left >= size.width) || (top >= size.height) || (right < 0) || (bottom < 0))
            {
                return new Object[] { null, null };
            }

            // Each cut is a fraction of the clip's size, applied afterwards to the destination
            // rectangle.
            if (left < 0)
            {
                x = (float) (-left / clip.getWidth());
                left = 0;
            }
            if (top < 0)
            {
                y = (float) (-top / clip.getHeight());
                top = 0;
            }
            if (right > size.width)
            {
                x2 = (float) ((right - size.width) / clip.getWidth());
                right = size.width;
            }
            if (bottom > size.height)
            {
                y2 = (float) ((bottom - size.height) / clip.getHeight());
                bottom = size.height;
            }

            clip = new Rectangle(left, top, right - left, bottom - top);
        }

        // The rectangle is rebuilt only when the cuts add up to more than 1E-6; smaller sums keep
        // it as is.
        if ((x + x2 + y + y2) > 1E-6D)
        {
            rect =
            new Rectangle((int) (rect.x + x * rect.width + 0.5),
            (int) (rect.y + y * rect.height + 0.5),
            (int) (rect.width - (x + x2) * rect.width + 0.5),
            (int) (rect.height - (y + y2) * rect.height + 0.5));
        }

        // A subimage is taken only when the clip does not cover the whole image; otherwise the
        // original image goes back.
        if ((clip != null) && ((clip.x != 0) || (clip.y != 0) || (clip.width < size.width) || (clip.height < size.height)))
        {
            return new Object[]
            { image.getSubimage(clip.x, clip.y, clip.width, clip.height),
                    rect };
        }
        return new Object[] { image, rect };
    }

    /**
     * Any value other than 2 is stored as 1.
     */
    public void setLineJoin(int lineJoin)
    {
        if (lineJoin != 2)
        {
            lineJoin = 1;
        }
        state.lineJoin = lineJoin;
    }

    /**
     * The hint methods use state.miterLimit as an index into blendTable: 1 to 16 pick a composite
     * and an antialias setting, while 0 and out-of-range values mean SrcOver with the saved hints.
     */
    public void setMiterLimit(int miterLimit)
    {
        this.state.miterLimit = miterLimit;
    }

    private void applyBlendHints()
    {
        if (state.miterLimit > 0 && state.miterLimit < blendTable.length)
        {
            graphics.setComposite(blendTable[state.miterLimit]);
            if (ANTIALIAS_OFF_TABLE[state.miterLimit])
            {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
            else
            {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);
            }
        }
        else
        {
            graphics.setComposite(COMPOSITE_SRC_OVER);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);
        }
    }

    /**
     * Sets composite and hints for the current blend index and font. For an index in 1..16 the
     * composite comes from blendTable, then the first match wins: an antialias-off entry turns
     * both hints off, a bold font turns text antialiasing off, a shadowed font uses LCD text with
     * a contrast, an italic font sets a contrast with text antialiasing on, else the saved hints
     * return. Out of range gives SrcOver and the saved hints.
     */
    private void applyBlendTextHints()
    {
        if (state.miterLimit > 0 && state.miterLimit < blendTable.length)
        {
            graphics.setComposite(blendTable[state.miterLimit]);

            if (ANTIALIAS_OFF_TABLE[state.miterLimit])
            {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
            else if (state.shadow.isBold())
            {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
            else if (state.shadow.isShadowed())
            {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                // 140 is used when the graphics had no contrast hint at construction.
                if (lcdContrastHint == null)
                {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                }
                else
                {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                }
            }
            else if (state.shadow.isItalic())
            {
                if (lcdContrastHint == null)
                {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                }
                else
                {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                }

                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
            else
            {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);

                if (lcdContrastHint != null)
                {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                }
            }
        }
        else
        {
            graphics.setComposite(COMPOSITE_SRC_OVER);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);

            if (lcdContrastHint != null)
            {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
            }
        }
    }

    /**
     * Makes the same hint choices as applyBlendTextHints, but the composite is always SrcOver.
     */
    private void applyPlainHints()
    {
        if (state.miterLimit > 0 && state.miterLimit < blendTable.length)
        {
            graphics.setComposite(COMPOSITE_SRC_OVER);
            if (ANTIALIAS_OFF_TABLE[state.miterLimit])
            {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
            else if (state.shadow.isBold())
            {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
            else if (state.shadow.isShadowed())
            {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                if (lcdContrastHint == null)
                {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                }
                else
                {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                }
            }
            else if (state.shadow.isItalic())
            {
                if (lcdContrastHint == null)
                {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                }
                else
                {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                }
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
            else
            {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);
                if (lcdContrastHint != null)
                {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                }
            }
        }
        else
        {
            graphics.setComposite(COMPOSITE_SRC_OVER);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);
            if (lcdContrastHint != null)
            {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
            }
        }
    }

    private void applyPlainTextHints()
    {
        if (state.miterLimit > 0 && state.miterLimit < blendTable.length)
        {
            graphics.setComposite(COMPOSITE_SRC_OVER);
            if (ANTIALIAS_OFF_TABLE[state.miterLimit])
            {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
            else if (state.shadow.isBold())
            {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
            else if (state.shadow.isShadowed())
            {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                if (lcdContrastHint == null)
                {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                }
                else
                {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                }
            }
            else if (state.shadow.isItalic())
            {
                if (lcdContrastHint == null)
                {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                }
                else
                {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                }

                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
            else
            {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);

                if (lcdContrastHint != null)
                {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
                }
            }
        }
        else
        {
            graphics.setComposite(COMPOSITE_SRC_OVER);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasHint);
            if (lcdContrastHint != null)
            {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrastHint);
            }
        }
    }

    /**
     * Returns the first non-null text read from a StringRecord in regions, else the environment's
     * default font name; null regions go straight to the default.
     */
    private String resolveFontName()
    {
        if (regions != null)
        {
            for (MetafileRecord r : regions)
            {
                if (r instanceof StringRecord)
                {
                    String retVal = ((StringRecord) r).readText(this);
                    if (retVal != null)
                    {
                        return retVal;
                    }
                }
            }
        }

        return Environment.current().getDefaultFontName();
    }

    /**
     * Draws one run through drawTextRuns.
     */
    public void drawTextRun(Metafile metafile,
                            BaseRecord run,
                            int appMode,
                            float x,
                            float y)
    {
        drawTextRuns(metafile, new BaseRecord[] { run }, appMode, x, y);
    }

    /**
     * Draws each run's text at its location in the current font, line color and alignment. The
     * font is applied and metrics taken once before the loop; each run then gets its own
     * transform, clip and optional background, and the saved textTransform and clip return after
     * each run. A null array draws nothing.
     */
    public void drawTextRuns(Metafile wmf,
                             BaseRecord[] runs,
                             int appMode,
                             float x,
                             float y)
    {
        if (runs == null)
        {
            return;
        }

        String facename =
        (state.shadow != null) ? state.shadow.getFamilyName() : null;
        boolean isSymbolFont = false;
        if (facename != null)
        {
            // A case-insensitive match against SYMBOL_FONT_NAMES marks the face as a symbol font.
            for (int i = 0; i < SYMBOL_FONT_NAMES.length; i++)
            {
                if (SYMBOL_FONT_NAMES[i].compareToIgnoreCase(facename) == 0)
                {
                    isSymbolFont = true;
                    break;
                }
            }
        }

        // Printing forces mode 2 for font selection only; the transform step below still tests
        // appMode.
        int mode = printing ? 2 : appMode;

        // For a valid WmfImage2 without headers, a charset other than 2 and an installed face, the
        // font is rebuilt from resolveFontName at the same size and style and applied without
        // storing it in state, and the symbol remap is turned off. Otherwise the state's font
        // descriptor is applied.
        if (wmf.isValid() &&
        wmf instanceof WmfImage2 &&
        ((WmfImage2) wmf).hasNoHeaders() &&
        state.shadow.getCharset() != 2 &&
        isInstalledFont(facename))
        {
            isSymbolFont = false;
            Font font =
            mode == 2 ? state.shadow.getRotatedFont() : state.shadow.getFont();

            font =
            GdiFont.createFromName(resolveFontName(), font.getSize(), font.getStyle()).getNativeFont()
            .deriveFont(font.getStyle(), font.getSize());

            FontRecord2 record = new FontRecord2(font);

            FontDescriptor shadow = new FontDescriptor(this, record);
            shadow.getFamilyName();

            // applyFont returns at once when fontMode already matches, so a font applied by an
            // earlier call stays on the graphics.
            applyFont(mode, shadow);
        }
        else
        {
            setFontMode(mode);
        }

        AffineTransform oldTransform = state.textTransform;
        new Point2D.Float();
        AffineTransform itx = null;

        // Metrics come from the font now on the graphics and serve every run: baseline is the
        // maximum ascent and lineHeight the full height.
        FontMetrics metrics = graphics.getFontMetrics();
        int baseline = metrics.getMaxAscent();
        int lineHeight = metrics.getHeight();
        for (int i = 0; i < runs.length; i++)
        {
            BaseRecord run = runs[i];
            // Runs without text are decoded from raw bytes with the encoding for the font's
            // charset, or charset 1 with no font; charSize is that encoding's byte width, used
            // below to count adjustment entries per character.
            String string = run.getText();
            int charSize = 1;

            if (string == null)
            {
                int enc =
                state.shadow != null ? state.shadow.getCharset() : 1;

                string =
                fontResolver.encodingFor(enc).decode(run.getRawBytes());
                charSize = fontResolver.encodingFor(enc).getByteWidth();
            }

            // Empty or undecodable runs are skipped.
            if (string == null || string.length() == 0)
            {
                continue;
            }

            // With this flag the run's clip shape is first filled with fillColor.
            if ((run.getFlags() & FlagConstants.FILL_BACKGROUND) != 0)
            {
                beginFillPaint();

                fillShape(run.getClipShape());
            }

            Shape oldClip = null;
            // With this flag the run is clipped to its clip shape, and the old clip returns at the
            // end of the run.
            if ((run.getFlags() & FlagConstants.CLIPPED) != 0)
            {
                oldClip = graphics.getClip();
                graphics.clip(run.getClipShape());
            }

            double cx = run.getLocation().x;
            double cy = run.getLocation().y;
            float scaleX = 1;
            // In appMode 2 the run's transform starts from the saved textTransform and rotates by
            // -state.shadow.getHeight() degrees about the run's location.
            if (appMode == 2)
            {
                AffineTransform txrm = oldTransform != null ? (AffineTransform) oldTransform.clone() : new AffineTransform();

                // When state.clipBounds and state.bounds differ in sign on an axis, the run is
                // first mirrored on that axis about its location and given an extra rotation,
                // whose sign flips when exactly one axis is mirrored.
                if (((float) state.clipBounds.width * state.bounds.width < 0.0f) ||
                ((float) state.clipBounds.height * state.bounds.height < 0.0f))
                {
                    txrm.translate(run.getLocation().x, run.getLocation().y);
                    txrm.scale(((float) state.clipBounds.width * state.bounds.width < 0.0f) ? -1.0 : 1.0,
                    ((float) state.clipBounds.height * state.bounds.height < 0.0f) ? -1.0 : 1.0);
                    txrm.rotate(-state.shadow.getHeight() /
                    180.0f *
                    Math.PI *
                    (((float) state.clipBounds.width * state.bounds.width *
                    state.clipBounds.height * state.bounds.height < 0.0f) ? -1 : 1));
                    txrm.translate(-run.getLocation().x, -run.getLocation().y);
                }
                txrm.rotate(-(state.shadow.getHeight() * Math.PI / 180.0), run.getLocation().x, run.getLocation().y);
                applyTransform(txrm);
            }
            else
            {
                // Otherwise the rotation is about the location, and when x and y are both non-zero
                // a scale of x / |y| across and the sign of y down follows. Example: x 2 and y -4
                // give scale(0.5, -1).
                AffineTransform txrm = null;
                double rot = -state.shadow.getHeight() / 180.0f * Math.PI;
                txrm = (oldTransform == null) ? new AffineTransform() :
                (AffineTransform) oldTransform.clone();
                txrm.translate(run.getLocation().x, run.getLocation().y);
                txrm.rotate(rot);
                if (Math.abs(x) > 0.0f &&
                Math.abs(y) > 0.0f)
                {
                    txrm.scale(x / Math.abs(y),
                    (y < 0.0f) ? -1.0 : 1.0);
                }
                txrm.translate(-run.getLocation().x, -run.getLocation().y);
                applyTransform(txrm);
            }

            boolean mirror = false;
            // When printing a metafile without a placeable header in a named font, the inverse
            // transform's x scale is set to its y scale, keeping shear and translation; itx keeps
            // the original for the restore after the loop. The cast needs wmf to be a WmfImage2
            // here.
            if (printing &&
            !((WmfImage2) wmf).hasPlaceableHeader() &&
            !state.shadow.getFamilyName().equals(""))
            {
                mirror = true;
            }

            if (mirror)
            {
                if (state.inverseTransform != null)
                {
                    if (itx == null)
                    {
                        itx = state.inverseTransform;
                    }
                    double v = itx.getScaleY();
                    state.inverseTransform =
                    new AffineTransform(v, itx.getShearY(), itx.getShearX(),
                    v, itx.getTranslateX(), itx.getTranslateY());
                }
                // Reapplies the run's textTransform so the changed inverse transform reaches
                // graphics and clip.
                reapplyTransform();
            }

            // Symbol fonts map single-byte characters into the 0xF000 range.
            if (isSymbolFont)
            {
                // Characters below 0x100 get 0xF000 added, so 0x41 becomes 0xF041; others stay as
                // they are.
                char[] text = string.toCharArray();
                for (int j = 0; j < text.length; j++)
                {
                    if ((text[j] & 0xff00) == 0)
                    {
                        text[j] |= 0xf000;
                    }
                }
                string = new String(text);
            }

            GlyphVector glyphs;

            if ((run.getFlags() & FlagConstants.GLYPH_INDEX) != 0)
            {
                // With the glyph-index flag the raw bytes are read as glyph codes rather than
                // characters.
                glyphs = createGlyphVector(run.getRawBytes());
            }
            else
            {
                // Right-to-left runs are laid out with the right-to-left flag; others in plain
                // order.
                if ((run.getFlags() & FlagConstants.RIGHT_TO_LEFT) != 0)
                {
                    char[] text = string.toCharArray();
                    glyphs =
                    graphics.getFont().layoutGlyphVector(graphics.getFontRenderContext(), text,
                    0, text.length, Font.LAYOUT_RIGHT_TO_LEFT);
                }
                else
                {
                    glyphs =
                    graphics.getFont().createGlyphVector(graphics.getFontRenderContext(), string);
                }
            }

            // fontWidth stays -1 unless adjustments set it; the box width below then uses it
            // instead of the logical bounds.
            float fontWidth = -1.0f;
            if (run.getAdjustments() != null)
            {
                int[] adjustments = run.getAdjustments();
                // For right-to-left runs the adjustments are reversed to follow the reversed glyph
                // order.
                if ((run.getFlags() & FlagConstants.RIGHT_TO_LEFT) != 0)
                {
                    int[] temp = new int[adjustments.length];
                    for (int k = 0; k < adjustments.length; k++)
                    {
                        temp[k] = adjustments[adjustments.length - 1 - k];
                    }
                    adjustments = temp;
                }
                int cnt = glyphs.getNumGlyphs();
                int[] runs2 = glyphs.getGlyphCharIndices(0, cnt, null);
                // When the glyphs' character indices run downward, the index array is reversed in
                // place.
                if (runs2[0] > runs2[runs2.length - 1])
                {
                    int midpoint = runs2.length / 2;
                    for (int k = 0; k < midpoint; k++)
                    {
                        int temp = runs2[k];
                        runs2[k] = runs2[runs2.length - 1 - k];
                        runs2[runs2.length - 1 - k] = temp;
                    }
                }
                float x2 = 0;
                int k = 0; // adjustment index

                // Each glyph is placed at the running sum of the adjustments before it, times sx.
                // A character above 127 consumes charSize entries and any other one entry, so with
                // charSize 2 the string "aé" uses entry 0 for "a" and entries 1 and 2 for "é";
                // entries past the end count as 0.
                for (int j = 0; j < cnt; j++)
                {
                    float nx = 0;
                    int cnt2 = (string.charAt(runs2[j]) > 127) ? charSize : 1;

                    for (int c = 0; c < cnt2; c++)
                    {
                        if (k < adjustments.length)
                        {
                            nx += adjustments[k];
                        }
                        k++;
                    }
                    // sx is 1 unless the inverse transform was changed above, when it is the
                    // original x scale over the original y scale.
                    double sx =
                    itx != null ? itx.getScaleX() / itx.getScaleY() : 1;

                    // In that case a multi-byte run also scales each glyph so its advance matches
                    // its summed adjustment.
                    if (mirror && charSize > 1)
                    {
                        double nx2 =
                        glyphs.getGlyphMetrics(j).getAdvanceX();
                        glyphs.setGlyphTransform(j, mirror ? AffineTransform.getScaleInstance(nx / nx2 * sx, 1) : new AffineTransform());
                    }
                    glyphs.setGlyphPosition(j, new Point2D.Float(x2, 0));

                    x2 += (nx * sx);
                    // Ends as the last glyph's position plus its logical width.
                    fontWidth =
                    (float) glyphs.getGlyphPosition(j).getX() +
                    (float) glyphs.getGlyphLogicalBounds(cnt - 1).getBounds2D().getWidth();
                }
            }
            else if (this.state.dashPhase != 0)
            {
                // Without adjustments, a non-zero state.dashPhase adds dashPhase × j to glyph j,
                // so 2 shifts the glyph at j 3 by 6; the end position at index nGlyphs moves too.
                int nGlyphs = glyphs.getNumGlyphs();
                float dx = state.dashPhase;
                for (int j = 1; j < nGlyphs; j++)
                {
                    glyphs.setGlyphPosition(j, new Point2D.Float(
                    (float) glyphs.getGlyphPosition(j).getX() + dx * j, 0.0f));
                }
                glyphs.setGlyphPosition(nGlyphs, new Point2D.Float(
                (float) glyphs.getGlyphPosition(nGlyphs).getX() + dx * nGlyphs, 0.0f));

            }

            // state.arrowStart holds the alignment bits: bit 0 chooses the cursor as start and
            // advances it, bits 1 and 2 pick the horizontal anchor and bits 3 and 4 the vertical
            // one.
            int align = state.arrowStart;
            Rectangle2D rect2d = glyphs.getLogicalBounds();

            // The box is the adjusted width, or the logical width rounded, by lineHeight.
            Dimension size =
            new Dimension((int) ((fontWidth >= 0) ? fontWidth :
            rect2d.getWidth() + 0.5),
            lineHeight);

            // With bit 0 set the run starts at the cursor rather than its own location, except
            // when printing a metafile without a placeable header.
            if (usesNativeScaling(wmf, align))
            {
                cx = getCursorX();
                cy = getCursorY();
            }

            // When the inverse transform was changed, the position is rescaled by original scale
            // over current scale on each axis.
            if (itx != null)
            {
                cx = cx * itx.getScaleX() / this.state.inverseTransform.getScaleX();
                cy = cy * itx.getScaleY() / this.state.inverseTransform.getScaleY();
            }

            // 0x02 puts the right edge at cx and 0x06 centers the box on cx; other values keep cx
            // as the left edge.
            switch (align & 0x06)
            {
                case 0x02:
                    cx -= size.width;
                    break;

                case 0x06:
                    cx -= size.width / 2;
                    break;

                default:
                    break;
            }

            // 0x08 puts the bottom of the box at cy and 0x18 the baseline at cy; other values keep
            // cy as the top, as the glyphs are drawn at cy + baseline.
            switch (align & 0x18)
            {
                case 0x08:
                    cy -= size.height;
                    break;

                case 0x18:
                    cy -= baseline;
                    break;

                default:
                    break;
            }

            // A visible background box is filled with fillColor before the glyphs.
            if (state.visible)
            {
                beginFillPaint();

                graphics.fill(new Rectangle2D.Double(cx, cy, size.width, size.height));
            }

            // Text is painted with lineColor.
            beginLinePaint();

            graphics.drawGlyphVector(glyphs, (float) cx, (float) cy + baseline);

            // Each drawn run is recorded with position, text, font, color and transform when a
            // BoundsCollector is in use.
            if (textRuns != null)
            {
                textRuns.add(
                new TextItem((float) cx, (float) cy + baseline, string, graphics.getFont(),
                graphics.getColor(), graphics.getTransform()));
            }

            if (state.shadow.isStriked() || state.shadow.isOutlined())
            {
                // Both lines use a stroke of lineHeight / 22, so 1 for a height of 22; that stroke
                // stays set on the graphics afterwards.
                float weight = lineHeight / 22f;
                graphics.setStroke(new BasicStroke(weight));

                // The striked line runs just above the bottom of the box, inset by the stroke
                // width at each end.
                if (state.shadow.isStriked())
                {
                    graphics.draw(new Line2D.Float(
                    (float) cx + weight,
                    (float) cy + size.height - weight,
                    (float) cx + size.width - weight,
                    (float) cy + size.height - weight));
                }

                // The outlined line runs half the baseline above the bottom of the box.
                if (state.shadow.isOutlined())
                {
                    graphics.draw(new Line2D.Float(
                    (float) cx + weight,
                    (float) cy + size.height - baseline / 2f,
                    (float) cx + size.width - weight,
                    (float) cy + size.height - baseline / 2f));
                }
            }

            // With bit 0 set the cursor moves to the right end of the box, rounding cx.
            if (isAlignFlagSet(align))
            {
                moveCursor((int) Math.round(cx) + size.width, getCursorY());
            }

            // Puts back the textTransform saved before the loop, which also rebuilds the clip.
            applyTransform(oldTransform);

            // setClipShape may turn a large rectangle into no clip.
            if ((run.getFlags() & FlagConstants.CLIPPED) != 0)
            {
                setClipShape(oldClip);
            }
        }

        // Restores the original inverse transform and reapplies it once after all runs.
        if (itx != null)
        {
            state.inverseTransform = itx;
            applyTransform(state.textTransform);
        }
    }

    /**
     * Each face name is checked with FontCheck once, and the answer is kept for every canvas.
     */
    private boolean isInstalledFont(String facename)
    {
        Boolean cached;
        if ((cached = FONT_CACHE.get(facename)) != null)
        {
            return cached;
        }

        Boolean isInstalled = FontCheck.isInstalled(facename);
        FONT_CACHE.put(facename, isInstalled);
        return isInstalled;
    }

    /**
     * Bit 0 of the alignment selects the cursor as start point, except when printing a metafile
     * with no placeable header; the cast needs a WmfImage2 while printing.
     */
    private boolean usesNativeScaling(Metafile wmf, int align)
    {
        if (printing && !((WmfImage2) wmf).hasPlaceableHeader())
        {
            return false;
        }
        return (align & 1) == 1;
    }

    private boolean isAlignFlagSet(int flags)
    {
        return (flags & 1) == 1;
    }

    /**
     * Puts a resource at a given index. An index past the end pads with nulls: size 3 and id 5 add
     * nulls at 3 and 4 and the resource at 5. A negative id appends at the end.
     */
    public void setResource(int id, Object resource)
    {
        if (id >= 0 && id < resources.size())
        {
            resources.set(id, resource);
        }
        else
        {
            resources.ensureCapacity(id + 1);
            for (int i = resources.size(); i < id; i++)
            {
                resources.add(null);
            }

            resources.add(resource);
        }
    }

    /**
     * Out-of-range ids return null.
     */
    Object getResource(int id)
    {
        if (id >= 0 && id < resources.size())
        {
            return resources.get(id);
        }

        return null;
    }

    /**
     * Returns null for a missing slot or any object that is not a Region2.
     */
    public Region2 getRegion(int id) throws EmfException2
    {
        Object result = getResource(id);

        if (!(result instanceof Region2))
        {
            return null;
        }

        return (Region2) result;
    }

    /**
     * Reuses the first null slot, so [A, null, C] gives index 1; with no gap the resource is
     * appended.
     */
    public int addResource(Object resource)
    {
        int size = resources.size();
        for (int i = 0; i < size; i++)
        {
            if (resources.get(i) == null)
            {
                resources.set(i, resource);
                return i;
            }
        }

        resources.add(resource);
        return resources.size() - 1;
    }

    /**
     * Makes a resource current according to its type. A negative id reads DEFAULT_STATES with the
     * top bit cleared, so 0x80000007 reads entry 7; a non-negative id reads resources. Missing
     * ids, empty entries and stock ids past the table are ignored.
     */
    public void selectResource(int id)
    {
        Object resource;
        if (id < 0)
        {
            id = id & 0x7fffffff;
            if (id < DEFAULT_STATES.length)
            {
                resource = DEFAULT_STATES[id];
            }
            else
            {
                resource = null;
            }
        }
        else if (id < resources.size())
        {
            resource = resources.get(id);
        }
        else
        {
            return;
        }

        if (resource == null)
        {
            return;
        }

        // The tests run in this order, so an object of more than one type goes to the first match.
        // A DashPatterns becomes state.fillStyle and clears PATH_FILL, the mode whose step applies
        // fillStyle.
        if (resource instanceof DashPatterns)
        {
            state.fillStyle = (DashPatterns) resource;
            if (pathMode == PATH_FILL)
            {
                pathMode = PATH_NONE;
            }
        }
        else if (resource instanceof Fill2)
        {
            // A Fill2 becomes state.lineStyle and clears PATH_TEXT, the mode that applies
            // lineStyle.
            state.lineStyle = (Fill2) resource;

            if (pathMode == PATH_TEXT)
            {
                pathMode = PATH_NONE;
            }
        }
        else if (resource instanceof FontDescriptor)
        {
            // A new font clears fontMode, so the next text draw applies it.
            state.shadow = (FontDescriptor) resource;
            fontMode = 0;
        }
        else if (resource instanceof Region2)
        {
            // A region replaces the selection area without mapping.
            setSelectionShape((Region2) resource);
        }
    }

    /**
     * Frees a slot for addResource; out-of-range indices are ignored.
     */
    public void clearResource(int i)
    {
        if (i >= 0 && i < resources.size())
        {
            resources.set(i, null);
        }
    }

    private void moveCursor(int x, int y)
    {
        currentPoint.move(x, y);
    }

    private int getCursorX()
    {
        return currentPoint.x;
    }

    private int getCursorY()
    {
        return currentPoint.y;
    }

    /**
     * Pushes state.fillStyle and the blend hints onto the graphics unless PATH_FILL is already
     * current. Moving to any other mode drops this, so alternating fills and strokes reapply each
     * style every time.
     */
    private void beginFill()
    {
        if (pathMode == PATH_FILL)
        {
            return;
        }

        pathMode = PATH_FILL;
        if (state.fillStyle != null)
        {
            state.fillStyle.apply(this);
        }

        applyBlendTextHints();
    }

    /**
     * Like beginFill but with the SrcOver hints; both share PATH_FILL, so whichever ran first
     * decides the hints until the mode changes.
     */
    private void beginFillPlain()
    {
        if (pathMode == PATH_FILL)
        {
            return;
        }

        pathMode = PATH_FILL;
        if (state.fillStyle != null)
        {
            state.fillStyle.apply(this);
        }

        applyPlainHints();
    }

    /**
     * Pushes state.lineStyle and the blend hints unless PATH_TEXT is current.
     */
    private void beginStroke()
    {
        if (pathMode == PATH_TEXT)
        {
            return;
        }

        pathMode = PATH_TEXT;
        if (state.lineStyle != null)
        {
            state.lineStyle.apply(this);
        }

        applyBlendTextHints();
    }

    private void beginStrokePlain()
    {
        if (pathMode == PATH_TEXT)
        {
            return;
        }

        pathMode = PATH_TEXT;
        if (state.lineStyle != null)
        {
            state.lineStyle.apply(this);
        }

        applyPlainTextHints();
    }

    /**
     * Sets lineColor as the paint unless PATH_IMAGE is current; a null color leaves the paint.
     */
    private void beginLinePaint()
    {
        if (pathMode == PATH_IMAGE)
        {
            return;
        }

        pathMode = PATH_IMAGE;
        if (state.lineColor != null)
        {
            graphics.setPaint(state.lineColor);
        }
    }

    /**
     * Sets fillColor as the paint unless PATH_STROKE is current; a null color leaves the paint.
     */
    private void beginFillPaint()
    {
        if (pathMode == PATH_STROKE)
        {
            return;
        }

        pathMode = PATH_STROKE;
        if (state.fillColor != null)
        {
            graphics.setPaint(state.fillColor);
        }
    }

    private void setFontMode(int appMode)
    {
        applyFont(appMode, state.shadow);
    }

    /**
     * Applies a font for an application mode, skipping when fontMode already equals the mode's
     * FONT_ value; after a reset to 0 it always runs. The descriptor applies itself to the canvas,
     * then the blend hints follow its style.
     */
    private void applyFont(int appMode, FontDescriptor shadow)
    {
        int newMode = appMode == 1 ? FONT_SYMBOL : FONT_NONE;

        if (fontMode == newMode)
        {
            return;
        }

        fontMode = newMode;
        if (shadow != null)
        {
            shadow.applyTo(this, appMode);
        }

        applyBlendTextHints();
    }

    /**
     * Stores the transform as state.textTransform and puts deviceTransform × inverseTransform ×
     * transform on the graphics, so a point goes through the given transform, then the inverse
     * transform, then deviceTransform. state.transform keeps the product without deviceTransform
     * for path building and clip mapping. Null means identity.
     */
    private void applyTransform(AffineTransform transform)
    {
        if (transform == null)
        {
            transform = new AffineTransform();
        }

        // The argument object itself is stored, not a copy.
        state.textTransform = transform;

        AffineTransform combined = (AffineTransform) transform.clone();
        if (state.inverseTransform != null)
        {
            combined.preConcatenate(state.inverseTransform);
        }

        state.transform = new AffineTransform(combined);

        if (deviceTransform != null)
        {
            combined.preConcatenate(deviceTransform);
        }

        graphics.setTransform(combined);
        // The clip is held in graphics user space, so it is dropped and rebuilt from the hit area
        // after every transform change.
        state.outline = null;

        updateOutline();
    }

    /**
     * Rebuilds graphics transform and clip from the stored textTransform after the inverse
     * transform or the state changes.
     */
    protected void reapplyTransform()
    {
        applyTransform(state.textTransform);
    }

    /**
     * Builds state.inverseTransform from state.lineCap: a scale per unit, then a translation so
     * the origin of state.bounds lands on the origin of state.clipBounds. A point p maps to (p -
     * bounds origin) × scale + clipBounds origin. Other lineCap values leave the transform as it
     * is.
     */
    private void updateInverseTransform()
    {
        double dx = 0, dy = 0;
        double MM_PER_INCH = 25.4;

        double newSigX;
        double newSigY;

        switch (state.lineCap)
        {
            // Case 1 keeps scale 1, so only the origins shift.
            case 1:
                newSigX = 1.0;
                newSigY = 1.0;
                break;
            // Cases 2 to 6 use scaleX and scaleY with y negated. Example: case 3 with scale 96
            // gives 0.96 and -0.96; with bounds x 10 and clipBounds x 5, x 110 maps to 100 × 0.96
            // + 5 = 101.
            case 2:
                newSigX = scaleX / 10.0;
                newSigY = -scaleY / 10.0;
                break;
            case 3:
                newSigX = scaleX / 100.0;
                newSigY = -scaleY / 100.0;
                break;
            case 4:
                newSigX = MM_PER_INCH * scaleX / 100.0;
                newSigY = -MM_PER_INCH * scaleY / 100.0;
                break;
            case 5:
                newSigX = MM_PER_INCH * scaleX / 1000.0;
                newSigY = -MM_PER_INCH * scaleY / 1000.0;
                break;
            case 6:
                newSigX = MM_PER_INCH * scaleX / 1440.0;
                newSigY = -MM_PER_INCH * scaleY / 1440.0;
                break;
            // Cases 7 and 8 use clipBounds over bounds on each axis, so 500 over 1000 gives 0.5.
            case 7:
            case 8:
                newSigX = state.clipBounds.getWidth() / state.bounds.getWidth();
                newSigY = state.clipBounds.getHeight() / state.bounds.getHeight();
                break;

            default:
                return;
        }

        AffineTransform tx = AffineTransform.getTranslateInstance(
        -state.bounds.x * newSigX + state.clipBounds.x,
        -state.bounds.y * newSigY + state.clipBounds.y);
        tx.scale(newSigX, newSigY);

        state.inverseTransform = tx;

        // Reapplies so the new inverse transform reaches graphics and clip.
        reapplyTransform();
    }

    /**
     * Drops both cached clip forms so updateOutline rebuilds them for the new selection.
     */
    private void applySelectionArea(Shape newArea)
    {
        state.outline = null;
        state.hitArea = null;
        state.selectionArea = newArea;
        updateOutline();
    }

    /**
     * Sets the clip of the graphics. A null shape clears the clip, and a
     * rectangle at least as large as the reference bounds is treated as no clip.
     */
    void setClipShape(Shape clipShape)
    {
        // Null clears the clip.
        if (clipShape == null)
        {
            graphics.setClip(null);
            return;
        }

        // A shape that reduces to a rectangle at least as wide or as tall as the bounds of a new
        // FontData clears the clip; a smaller one is set in canonical form, and any other shape is
        // set as given.
        Shape canonical = ShapeConverter.toCanonicalShape(clipShape);
        if (canonical instanceof Rectangle2D.Double)
        {
            Rectangle framebounds = new FontData().getBounds();

            if ((((Rectangle2D.Double) canonical).getWidth() >= framebounds.width) ||
            (((Rectangle2D.Double) canonical).getHeight() >= framebounds.height))
            {
                graphics.setClip(null);
            }
            else
            {
                graphics.setClip(canonical);
            }
        }
        else
        {
            graphics.setClip(clipShape);
        }
    }

    /** Recomputes the clip from the device clip and the selection area and
     * applies it to the graphics. */
    private void updateOutline()
    {
        // A cached outline is reused as is; with neither device clip nor selection, the null
        // outline clears the clip.
        if (state.outline != null ||
        clipTracker.getClip() == null &&
        state.selectionArea == null)
        {
            setClipShape(state.outline);
            return;
        }

        // The hit area is the selection intersected with the device clip, or whichever one exists;
        // it stays cached until the selection changes.
        if (state.hitArea == null)
        {
            if (clipTracker.getClip() != null)
            {
                if (state.selectionArea != null)
                {

                    Area current = new Area(state.selectionArea);
                    current.intersect(new Area(clipTracker.getClip()));
                    state.hitArea = current;
                }
                else
                {
                    state.hitArea = clipTracker.getClip();
                }
            }
            else
            {
                state.hitArea = state.selectionArea;
            }
        }

        // The hit area lies in the space after state.transform while the graphics applies that
        // transform again, so it is mapped through the inverse; a non-invertible transform uses it
        // unmapped.
        if (state.transform != null)
        {
            try
            {
                AffineTransform inverse = state.transform.createInverse();
                state.outline = inverse.createTransformedShape(state.hitArea);
            }
            catch (NoninvertibleTransformException ex)
            {
                state.outline = state.hitArea;
            }
        }
        else
        {
            state.outline = state.hitArea;
        }

        setClipShape(state.outline);
    }

    /**
     * Strokes with the style beginFill pushes from state.fillStyle; a solid style draws through
     * the full graphics transform.
     */
    private void strokeShape(Shape shape)
    {
        beginFill();

        if (state.fillStyle.isSolid())
        {
            graphics.draw(shape);
        }
        else
        {
            // Flipped rectangles are normalized before the transform is applied.
            AffineTransform transform =
            state.transform != null ? state.transform : new AffineTransform();
            boolean exaggerate =
            ((transform.getType() & AffineTransform.TYPE_FLIP) != 0);
            exaggerate = exaggerate && shape instanceof Rectangle;
            if (exaggerate)
            {
                Rectangle rect = (Rectangle) ((Rectangle) shape).clone();
                if (transform.getScaleX() < 0)
                {
                    rect.x += rect.width;
                    rect.width = -rect.width;
                }
                if (transform.getScaleY() < 0)
                {
                    rect.y += rect.height;
                    rect.height = -rect.height;
                }

                shape = rect;
            }

            // Other styles map the shape by state.transform and draw under deviceTransform alone,
            // so the style's stroke is not scaled by state.transform; the graphics transform is
            // restored afterwards.
            Shape transformed = transform.createTransformedShape(shape);
            AffineTransform old = graphics.getTransform();
            graphics.setTransform(deviceTransform);

            graphics.draw(transformed);

            graphics.setTransform(old);
        }
    }

    /**
     * Fills through deviceTransform × state.transform, the same product applyTransform set, and
     * restores the graphics transform even if fill throws. No style step runs here, so callers
     * push one first.
     */
    private void fillShape(Shape shape)
    {
        AffineTransform old;
        AffineTransform transform =
        state.transform != null ? state.transform : new AffineTransform();

        AffineTransform attempt = new AffineTransform(deviceTransform);

        attempt.concatenate(transform);
        old = graphics.getTransform();

        try
        {
            graphics.setTransform(attempt);
            graphics.fill(shape);
        }
        finally
        {
            graphics.setTransform(old);
        }
    }

    private void fillShapePlain(Shape shape)
    {
        Shape transformed;
        AffineTransform old;
        AffineTransform transform =
        state.transform != null ? state.transform : new AffineTransform();

        transformed = transform.createTransformedShape(shape);
        old = graphics.getTransform();
        graphics.setTransform(deviceTransform);
        graphics.fill(transformed);
        graphics.setTransform(old);
    }

    public void setArrows(int start, int end)
    {
        state.startArrow = start;
        state.endArrow = end;
    }

    /**
     * Acts only for state.lineCap 7: resizes clipBounds so both axes use the smaller scale size,
     * keeping each axis's sign. Example: clipBounds 400x-300 and bounds 1000x1000 give 0.4 and
     * 0.3, so clipBounds becomes 300 by (int)(-299.5) = -299, as the cast truncates toward zero.
     */
    private void keepAspectRatio()
    {
        if (state.lineCap != 7)
        {
            return;
        }

        double xf = state.clipBounds.getWidth() / state.bounds.getWidth();
        double yf = state.clipBounds.getHeight() / state.bounds.getHeight();
        double xs = signum(xf);
        double ys = signum(yf);
        xf = Math.abs(xf);
        yf = Math.abs(yf);

        double f = Math.min(xf, yf);
        state.clipBounds.setSize(
        (int) (state.bounds.width * f * xs + 0.5),
        (int) (state.bounds.height * f * ys + 0.5));
    }

    /**
     * Scales the size by lx/rx and ly/ry in double arithmetic, adds 0.5 and truncates: width 100
     * with 3/2 gives 150.5, stored as 150. The location is unchanged.
     */
    private void convertRectangle(Rectangle rect,
                                  int lx,
                                  int ly,
                                  int rx,
                                  int ry)
    {
        Dimension size = rect.getSize();
        rect.setSize(
        (int) (size.getWidth() * lx / rx + 0.5),
        (int) (size.getHeight() * ly / ry + 0.5));
    }

    /**
     * Decodes bytes with the resolver's encoding for the charset.
     */
    public final String decode(int charset, byte[] bytes)
    {
        return fontResolver.encodingFor(charset).decode(bytes);
    }

    /**
     * Every stored color goes through this, so a mapping hint recolors all drawing.
     */
    public final Color mapColor(Color color)
    {
        return colorMapper.get(color);
    }

    /**
     * Reads the bytes as little-endian 16-bit glyph codes, so 0x34, 0x12 gives 0x1234; an odd
     * trailing byte is ignored. The glyphs come from the state's font, not the graphics font.
     */
    private GlyphVector createGlyphVector(byte[] bytes)
    {
        int[] codes = new int[bytes.length / 2];
        for (int i = 0; i < codes.length; i++)
        {
            codes[i] = ((bytes[i * 2 + 1] & 0xff) << 8) | (bytes[i * 2] & 0xff);
        }

        return state.shadow.getFont().createGlyphVector(
        graphics.getFontRenderContext(), codes);
    }

    /**
     * True unless state.lineStyle is a SolidFill whose color equals fillStyle's. When fillStyle or
     * its color is null, it is true only if the SolidFill has a color; a lineStyle of any other
     * type always gives true.
     */
    public boolean isStrokeDifferent()
    {
        boolean retval = true;

        Fill2 style = state.lineStyle;

        if (style instanceof SolidFill)
        {
            if (state.fillStyle != null && state.fillStyle.getColor() != null)
            {
                retval =
                !state.fillStyle.getColor().equals(((SolidFill) style).getColor());
            }
            else
            {
                retval = ((SolidFill) style).getColor() != null;
            }
        }

        return retval;
    }

    public Graphics2D getGraphics()
    {
        return this.graphics;
    }

    public RenderTarget getDevice()
    {
        return this.device;
    }

    public ShapeFormat getState()
    {
        return this.state;
    }

    public double getScaleX()
    {
        return this.scaleX;
    }

    public void setScaleX(double scaleX)
    {
        this.scaleX = scaleX;
    }

    public double getScaleY()
    {
        return this.scaleY;
    }

    public void setScaleY(double scaleY)
    {
        this.scaleY = scaleY;
    }

    public Dimension getClipSize()
    {
        return clipSize;
    }

    /**
     * Needed before combineRegion codes 3 and 4 with a missing operand and before setMappingMode
     * mode 7.
     */
    public void setClipSize(Dimension clipSize)
    {
        this.clipSize = clipSize;
    }

    public Dimension getFrameSize()
    {
        return frameSize;
    }

    /**
     * Read by setMappingMode mode 7.
     */
    public void setFrameDimension(Dimension size)
    {
        this.frameSize = size;
    }

    public boolean isPrinting()
    {
        return printing;
    }

    /**
     * Affects setMappingMode sizing and font mode, glyph spacing and start point in drawTextRuns.
     */
    public void setPrinting(boolean printing)
    {
        this.printing = printing;
    }

    public float getLineWidth()
    {
        return this.lineWidth;
    }

    public void setLineWidth(float lineWidth)
    {
        this.lineWidth = lineWidth;
    }

    /**
     * Writes raw bytes from a node to path: an ImageHeader's source data when it is an
     * ObjectRecord or Holder, and a Cursor's pen bytes. The two checks are separate, and other
     * contents write nothing.
     */
    public static void saveNode(Node2 node, String path)
    {
        if (node.getContent() instanceof ImageHeader)
        {
            ImageHeader header = (ImageHeader) node.getContent();
            if (header.getSource() instanceof ObjectRecord)
            {
                writeBytes(((ObjectRecord) header.getSource()).getData(), path);
            }
            else if (header.getSource() instanceof Holder)
            {
                writeBytes(((Holder) header.getSource()).getValue(), path);
            }
        }

        if (node.getContent() instanceof Cursor)
        {
            writeBytes(((Cursor) node.getContent()).getPen().getBytes(), path);
        }
    }

    /**
     * Opens a FileStream on path with mode arguments 4 and 3, writes the whole array and closes
     * the stream.
     */
    public static void writeBytes(byte[] data, String path)
    {
        FileStream stream = new FileStream(path, 4, 3);
        stream.write(data, 0, data.length);
        stream.close();
    }

    public Collection<MetafileRecord> getRegions()
    {
        return regions;
    }

    /**
     * Records searched by resolveFontName for a font name.
     */
    public void setRegions(Collection<MetafileRecord> regions)
    {
        this.regions = regions;
    }
}
