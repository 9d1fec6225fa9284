package com.belvovio.signature.internal.rendering6;

import com.belvovio.signature.internal.compositing2.AndNotComposite;
import com.belvovio.signature.internal.core.api.shared.internal.compositing.FactoryComposite;
import com.belvovio.signature.internal.compositing2.InvertDestinationComposite;
import com.belvovio.signature.internal.compositing2.InvertSourceComposite;
import com.belvovio.signature.internal.compositing2.InvertSourceComposite2;
import com.belvovio.signature.internal.compositing2.LuminosityComposite;
import com.belvovio.signature.internal.core.api.shared.internal.compositing.MaskNotPenComposite;
import com.belvovio.signature.internal.compositing2.NoOpComposite;
import com.belvovio.signature.internal.compositing2.NorComposite;
import com.belvovio.signature.internal.core.api.shared.internal.compositing.NotDestinationComposite;
import com.belvovio.signature.internal.core.api.shared.internal.compositing.NotMaskPenComposite;
import com.belvovio.signature.internal.compositing2.OrComposite;
import com.belvovio.signature.internal.core.api.shared.internal.compositing.SolidColorComposite;
import com.belvovio.signature.internal.compositing2.XnorComposite;
import com.belvovio.signature.internal.compositing2.XorComposite;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.errors.CheckedMarkerException;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.FontInfo;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.FontSpec;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.RegionShape;
import com.belvovio.signature.internal.core.api.shared.internal.geometry.GeometryState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.core.api.shared.internal.graphics.GlyphCapturingGraphics;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.WmfImage2;
import com.belvovio.signature.internal.c.a.s.internal.bmp.Brush2;
import com.belvovio.signature.internal.c.a.s.internal.bmp.GlyphRun;
import com.belvovio.signature.internal.c.a.s.internal.bmp.LinearSystem;
import com.belvovio.signature.internal.c.a.s.internal.bmp.MetaRecord;
import com.belvovio.signature.internal.c.a.s.internal.bmp.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.bmp.SolidBrush2;
import com.belvovio.signature.internal.core.api.shared.internal.options.ColorMapper;
import com.belvovio.signature.internal.core.api.shared.internal.options.FontCharsetResolver;
import com.belvovio.signature.internal.c.a.s.internal.graphics2.TextRecord;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.GraphicsUtils;
import com.belvovio.signature.internal.core.api.shared.internal.text.TextFlags;
import com.belvovio.signature.internal.c.a.s.internal.font.FontUtil;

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
 * Base renderer that plays metafile drawing commands onto a Graphics2D.
 */
public abstract class AbstractRenderer {
    /// <summary>
    /// Stock objects, selected by an index with the high bit set.
    /// </summary>
    static final Object[] DEFAULT_OBJECTS = new Object[]{
        new SolidBrush2(Color.WHITE),
        new SolidBrush2(Color.LIGHT_GRAY),
        new SolidBrush2(Color.GRAY),
        new SolidBrush2(Color.DARK_GRAY),
        new SolidBrush2(Color.BLACK),
        new SolidBrush2(null),
        new Pen2(Pen2.createStroke(0, 0), Color.WHITE),
        new Pen2(Pen2.createStroke(0, 0), Color.BLACK),
        new Pen2(Pen2.createStroke(5, 0), null), null,
        new FontSpec("Tahoma", 0, 12),
        new FontSpec("Tahoma", 0, 12),
        new FontSpec("Tahoma", 0, 12),
        new FontSpec("Tahoma", 1, 12),
        new FontSpec("Tahoma", 0, 12),
        null,
        new FontSpec("Tahoma", 0, 12),
        new FontSpec("Tahoma", 0, 12),
        null,
        null,
    };

    static final String[] SYMBOL_FONTS = new String[]{"Wingdings", "Wingdings 1", "Wingdings 2", "Symbol", "Webdings", "MT Extra"};

    // Composites used to implement the raster operation modes.

    public static final Composite INVERT_SOURCE = new FactoryComposite(new FactoryComposite.ContextFactory() {
        @Override
        public CompositeContext create(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new InvertSourceComposite(srcColorModel, dstColorModel, hints);
        }
    });

    public static final Composite INVERT_SOURCE2 = new FactoryComposite(new FactoryComposite.ContextFactory() {
        @Override
        public CompositeContext create(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new InvertSourceComposite2(srcColorModel, dstColorModel, hints);
        }
    });

    public static final Composite NOR = new FactoryComposite(new FactoryComposite.ContextFactory() {
        @Override
        public CompositeContext create(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new NorComposite(srcColorModel, dstColorModel, hints);
        }
    });

    public static final Composite LUMINOSITY = new FactoryComposite(new FactoryComposite.ContextFactory() {
        @Override
        public CompositeContext create(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new LuminosityComposite(srcColorModel, dstColorModel, hints);
        }
    });

    public static final Composite AND_NOT = new FactoryComposite(new FactoryComposite.ContextFactory() {
        @Override
        public CompositeContext create(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new AndNotComposite(srcColorModel, dstColorModel, hints);
        }
    });

    public static final Composite XOR = new FactoryComposite(new FactoryComposite.ContextFactory() {
        @Override
        public CompositeContext create(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new XorComposite(srcColorModel, dstColorModel, hints);
        }
    });

    public static final Composite OR = new FactoryComposite(new FactoryComposite.ContextFactory() {
        @Override
        public CompositeContext create(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new OrComposite(srcColorModel, dstColorModel, hints);
        }
    });

    public static final Composite MASK_NOT_PEN = new FactoryComposite(new FactoryComposite.ContextFactory() {
        @Override
        public CompositeContext create(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new MaskNotPenComposite(srcColorModel, dstColorModel, hints);
        }
    });

    public static final Composite NOT_MASK_PEN = new FactoryComposite(new FactoryComposite.ContextFactory() {
        @Override
        public CompositeContext create(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new NotMaskPenComposite(srcColorModel, dstColorModel, hints);
        }
    });

    public static final Composite NOT_DESTINATION = new FactoryComposite(new FactoryComposite.ContextFactory() {
        @Override
        public CompositeContext create(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new NotDestinationComposite(srcColorModel, dstColorModel, hints);
        }
    });

    public static final Composite XNOR = new FactoryComposite(new FactoryComposite.ContextFactory() {
        @Override
        public CompositeContext create(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new XnorComposite(srcColorModel, dstColorModel, hints);
        }
    });

    public static final Composite INVERT_DESTINATION = new FactoryComposite(new FactoryComposite.ContextFactory() {
        @Override
        public CompositeContext create(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new InvertDestinationComposite(srcColorModel, dstColorModel, hints);
        }
    });

    public static final Composite NO_OP = new FactoryComposite(new FactoryComposite.ContextFactory() {
        @Override
        public CompositeContext create(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new NoOpComposite(srcColorModel, dstColorModel, hints);
        }
    });

    public static final Composite SRC_OVER = AlphaComposite.SrcOver;

    public static final Composite NULL_COMPOSITE = null;

    /// <summary>
    /// Used to map rop composite modes to composite rules
    /// </summary>
    private static final Composite[] COMPOSITES_BY_MODE = new Composite[] {
        null, null, NOR, MASK_NOT_PEN,
        INVERT_SOURCE2, AND_NOT, NOT_DESTINATION,
        XOR, NOT_MASK_PEN, LUMINOSITY, XNOR, NO_OP,
        INVERT_SOURCE, SRC_OVER, INVERT_DESTINATION, OR,
        null,
    };

    /// <summary>
    /// Rop modes for which antialiasing is switched off
    /// </summary>
    private static final boolean[] ANTIALIAS_OFF_MODES = new boolean[] {
        false, false, true, true, false, true, true, true,
        true, true, true, false, true, false, true,
        true, true};

    static byte[][] ENCODED_BYTES = new byte[][] {
        {114, 51, -77, 86, -46, -66, 13, -33, -100, 34,
                        90, -50, 90, -83, -60, -68, 33, -117, 118,
                        56, 30, -11, 51, 109, -7, -110, 78, 117,
                        -36, -30, -106, 117},
        {116, 51, -79, 86, -46, -66, 4, -33, -112, 34,
                        95, -50, 78, -83, -99, -68, 112, -117, 105,
                        56, 77, -11, 96, 109, -80, -110},
        {23, 51}, {25, 51},
        {116, 51, -84, 86, -38, -66, 9, -33, -114, 34,
                        85, -50, 65, -83, -42, -68, 59, -117, 35,
                        56, 66, -11, 126, 109, -8, -110, 74, 117,
                        -33, -30, -52, 117, 0, -21},
        {23, 51, -31, 86, -9, -66, 3, -33, -102, 34, 82,
                        -50, 89, -83, -100, -68, 87, -117, 83, 56,
                        93, -11, 37, 109, -108, -110, 116, 117, -39,
                        -30, -117, 117}};

    private static Map<String, Boolean> fontNameCache = new HashMap<String, Boolean>();

    // Text draws captured in draw order when the graphics records glyphs
    public List<GlyphRun> glyphRuns = null;
    /// <summary>
    /// The renderer's current graphics state.
    /// </summary>
    GraphicsState state = new GraphicsState();

    /// <summary>
    /// Stores graphics states across save calls.
    /// </summary>
    Stack<GraphicsState> stateStack = new Stack<GraphicsState>();

    /// <summary>
    /// Current position in the metafile's coordinate
    /// system.
    /// </summary>
    Point currentPosition = new Point(0, 0);

    /// <summary>
    /// True when the renderer is in path mode.
    /// </summary>
    boolean inPath;

    /// <summary>
    /// The object table, used with SelectObject only.
    /// </summary>
    ArrayList<Object> objects;

    /// <summary>
    /// The "current" render mode.
    /// </summary>
    private int mode = 0;

    /// <summary>
    /// The font mode last applied to the graphics.
    /// </summary>
    private int fontMode = 0;

    /// <summary>
    /// Saves the antialiasing hint.
    /// </summary>
    Object antialiasHint;

    /// <summary>
    /// Saves the text antialiasing hint.
    /// </summary>
    Object textAntialiasHint;

    /// <summary>
    /// Saves the lcd contrast hint.
    /// </summary>
    Object lcdContrastHint;

    Object platformTextAntialias;

    /// <summary>
    /// The metafile's device width (metasize)
    /// </summary>
    double deviceWidth;

    /// <summary>
    /// The metafile's device height (metasize)
    /// </summary>
    double deviceHeight;

    float scaleFactor = 1;

    /// <summary>
    /// The initial page size supplied to this device.
    /// </summary>
    Dimension pageSize;

    /// <summary>
    /// The desired view size supplied to this device.
    /// </summary>
    Dimension viewSize;

    /// <summary>
    /// Flag set when the renderer is in compatibility mode.
    /// </summary>
    boolean compatibilityMode = false;

    /// <summary>
    /// The legacy font resolver
    /// </summary>
    FontCharsetResolver fontResolver;


    protected Graphics2D graphics;
    protected GraphicsContext context;

    protected AffineTransform initialTransform = new AffineTransform();

    /// <summary>
    /// Cached device transform.
    /// </summary>
    protected AffineTransform deviceTransform;

    protected AffineTransform scratchTransform;

    private SavedGraphicsState savedState;
    private GeometryState geometryState;
    private ColorMapper colorMapper = null;
    private Composite[] modeComposites = null;
    private Collection<MetafileRecord> metafileRecords;

    protected AbstractRenderer(GraphicsContext context, Matrix2 transform) {
        if (context.getTransform() != null) {
            this.initialTransform.concatenate(
                context.getTransform().getTransform());
        }
        if (transform != null) {
            this.initialTransform.preConcatenate(transform.getTransform());
        }
        this.context = context;
        this.graphics = context.getGraphics2D();
        this.geometryState = new GeometryState(this.context, Matrix2.IDENTITY, false);
        this.savedState = new SavedGraphicsState(this.context.getGraphics2D(),
            this.initialTransform);
        this.context.setTransform(Matrix2.wrap(this.initialTransform));
        this.context.setWorldTransform(Matrix2.IDENTITY.copy());
        this.deviceTransform = new AffineTransform(this.initialTransform);
        this.scratchTransform = new AffineTransform();

        if (this.initialTransform.getShearX() == 0.0 && this.initialTransform.getShearY() == 0.0) {
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
        }

        this.objects = new ArrayList<Object>();

        if (graphics instanceof GlyphCapturingGraphics) {
            this.glyphRuns = new ArrayList<GlyphRun>();
        }

        //look to see if the composite color modes are being over ridden
        Object colorMapVal = this.graphics.getRenderingHint(ColorMapper.KEY);
        if (colorMapVal != null) {
            if (colorMapVal instanceof ColorMapper) {
                this.colorMapper = (ColorMapper) colorMapVal;
            } else if (colorMapVal instanceof Map) {
                try {
                    this.colorMapper = new ColorMapper((Map) colorMapVal);
                } catch (ChainedException ce) {
                    this.colorMapper = null;
                }
            }
        }
        if (colorMapper == null) {
            colorMapper = new ColorMapper(1);
        }

        //copy the in-built array and fix up the composite for the rop modes
        this.modeComposites = (Composite[]) COMPOSITES_BY_MODE.clone();
        modeComposites[1] = new SolidColorComposite(mapColor(Color.black));
        modeComposites[16] = new SolidColorComposite(mapColor(Color.white));

        //font remapping
        this.fontResolver = FontCharsetResolver.DEFAULT;
        Object resolverVal = this.graphics.getRenderingHint(FontCharsetResolver.KEY);
        if (resolverVal != null && resolverVal instanceof FontCharsetResolver) {
            this.fontResolver = (FontCharsetResolver) resolverVal;
        }

        if (System.getProperty("os.name").indexOf("win") >= 0) {
            platformTextAntialias = RenderingHints.VALUE_TEXT_ANTIALIAS_GASP;
        } else {
            platformTextAntialias = RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB;
        }

        //save the initial quality hint values for later reset
        RenderingHints hints = this.graphics.getRenderingHints();
        antialiasHint = hints.get(RenderingHints.KEY_ANTIALIASING);
        if (antialiasHint == null) {
            antialiasHint = RenderingHints.VALUE_ANTIALIAS_ON;
        }
        textAntialiasHint = hints.get(RenderingHints.KEY_TEXT_ANTIALIASING);
        if (textAntialiasHint == null) {
            textAntialiasHint = RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT;
        }
        lcdContrastHint = hints.get(RenderingHints.KEY_TEXT_LCD_CONTRAST);

        int WMF_OBJECT = 0x80000000;
        //set the initial defaults from the stock objects
        selectObject(WMF_OBJECT | 0);
        selectObject(WMF_OBJECT | 7);
        selectObject(WMF_OBJECT | 0xd);
        setFillColor(Color.WHITE);
        setStrokeColor(Color.BLACK);
        this.graphics.setComposite(SRC_OVER);
    }

    private static double sign(double d) {
        return d < 0 ? -1.0 : (d > 0 ? 1.0 : 0.0);
    }

    /// <summary>
    /// Re-applies the saved geometry and graphics state to the context.
    /// </summary>
    public void applyState() {
        this.geometryState.applyTo(context);
        this.savedState.restore(context.getGraphics2D());
    }

    // Graphics state commands

    /// <summary>
    /// Saves the current graphics state, including clipping region,
    /// to a stack, which can be popped by the restore method.
    /// </summary>
    public void saveState() {
        stateStack.push(state);
        state = (GraphicsState) state.clone();
    }

    /// <summary>
    /// Restores a saved graphics state. A negative level pops that
    /// many states off the stack.
    /// </summary>
    /// <param name="level">The level to which to restore the renderer.</param>
    public void restoreState(int level) {
        //reset render modes back to defaults for next render op
        mode = 0;
        fontMode = 0;

        //pop states off until the level is 0 or the stack is empty
        while (level++ < 0 && !stateStack.isEmpty()) {
            state = stateStack.pop();
        }

        applyBaseTransform();
    }

    /// <summary>
    /// Combines the current transform with the supplied transform.
    /// </summary>
    /// <param name="transform">The transform to concat.</param>
    /// <param name="order">The transform combination order.</param>
    public void concatTransform(AffineTransform transform, int order) {
        AffineTransform t = null;

        switch (order) {
            case 1:
                t = new AffineTransform();
                break;
            case 2:
                if (state.baseTransform != null) {
                    t = (AffineTransform) state.baseTransform.clone();
                    t.concatenate(transform);
                } else {
                    t = (AffineTransform) transform.clone();
                }
                break;
            case 3:
                t = (AffineTransform) transform.clone();
                if (state.baseTransform != null) {
                    t.concatenate(state.baseTransform);
                }
                break;
            default:
                t = (AffineTransform) transform.clone();
        }
        applyTransform(t);
    }

    // Bounds and clip commands

    void setBoundsLocation(int x, int y) {
        state.bounds.setLocation(x, y);
        updateMapTransform();
    }

    public void translateBounds(int x, int y) {
        setBoundsLocation(state.bounds.x + x, state.bounds.y + y);
    }

    void setClipLocation(int x, int y) {
        state.clipBounds.setLocation(x, y);
        updateMapTransform();
    }

    public void translateClipBounds(int x, int y) {
        setClipLocation(state.clipBounds.x + x, state.clipBounds.y + y);
    }

    public void setBoundsLocation(Point location) {
        state.bounds.setLocation(location);
        updateMapTransform();
    }

    /// <summary>
    /// Sets the window extent (bounds size).
    /// </summary>
    /// <param name="size">This is the (x, y) extent of the map coordinates for the device.</param>
    public void setBoundsSize(Dimension size) {
        state.bounds.setSize(size);
        updateMapTransform();
    }

    /// <summary>
    /// Sets the viewport (clip bounds) location.
    /// </summary>
    /// <param name="location">The new location.</param>
    public void setClipLocation(Point location) {
        state.clipBounds.setLocation(location);
        updateMapTransform();
    }

    /// <summary>
    /// Sets the viewport (clip bounds) size.
    /// </summary>
    /// <param name="size">The new size.</param>
    public void setClipSize(Dimension size) {
        state.clipBounds.setSize(size);
        updateMapTransform();
    }

    /// <summary>
    /// Takes the bounds size multiplies it with the bounds multiplier,
    /// and divides it with the bounds' divisor.
    /// </summary>
    /// <param name="xm">The bounds X multiplier.</param>
    /// <param name="xd">The bounds X divisor.</param>
    /// <param name="ym">The bounds Y multiplier.</param>
    /// <param name="yd">The bounds Y divisor.</param>
    public void scaleBounds(int xm, int xd, int ym, int yd) {
        scaleRectSize(state.bounds, xm, xd, ym, yd);
        updateAspectBounds();

        updateMapTransform();
    }

    /// <summary>
    /// takes the clip rectangle size multiplies it with the clip
    /// rectangle multiplier, and divides it with the clip rectangle's divisor.
    /// </summary>
    /// <param name="xm">The clip X multiplier.</param>
    /// <param name="xd">The clip X divisor.</param>
    /// <param name="ym">The clip Y multiplier.</param>
    /// <param name="yd">The clip Y divisor.</param>
    public void scaleClip(int xm, int xd, int ym, int yd) {
        scaleRectSize(state.clipBounds, xm, xd, ym, yd);
        updateAspectBounds();

        updateMapTransform();
    }

    /// <summary>
    /// Sets the map mode, which specifies the units used by the logic units
    /// for mapping them into a physical output space and also specifies
    /// the orientation of the device's x and y axes.
    /// </summary>
    /// <param name="mode">The new map mode.</param>
    public void setMapMode(int mode) {
        if (mode != state.lineJoin && !compatibilityMode) {
            switch (mode) {
                case 7:
                    state.clipBounds.setSize(
                        pageSize.width, -pageSize.height);
                    state.bounds.setSize(viewSize.width * 10, viewSize.height * 10);
                    break;

                case 8:
                    state.clipBounds.setSize(1, 1);
                    state.bounds.setSize(1, 1);
                    break;

                default:
                    break;
            }
        }
        state.lineJoin = mode;

        updateAspectBounds();
        updateMapTransform();
    }

    /// <summary>
    /// Sets the affine transform to the specified transform,
    /// which may be null for the default transform.
    /// </summary>
    /// <param name="transform">The transform to set.</param>
    public void setTransform(AffineTransform transform) {
        if (transform != null) {
            applyTransform((AffineTransform) transform.clone());
        } else {
            applyTransform(new AffineTransform());
        }
    }

    /// <summary>
    /// Sets the clipping region.
    /// </summary>
    /// <param name="shape">The shape to set as the clip.</param>
    public void setClip(Shape shape) {
        setClipShape(shape);
    }

    /// <summary>
    /// Combines the clip with the shape transformed by the current transform.
    /// </summary>
    /// <param name="shape">The shape to add to the clip.</param>
    /// <param name="op">operation against the clip.</param>
    /// <exception cref="ChainedException"/>
    public void clip(Shape shape, int op) throws ChainedException {
        if (state.transform != null) {
            applyClip(state.transform.createTransformedShape(shape), op);
        } else {
            applyClip(shape, op);
        }
    }

    /// <summary>
    /// Applies a clip region.
    /// </summary>
    /// <param name="shape">The shape to append.</param>
    /// <param name="mode">The mode for the append.</param>
    /// <exception cref="ChainedException"></exception>
    public void applyClip(Shape shape, int mode) throws ChainedException {
        Shape s = state.clipShape;
        switch (mode) {
            case 1:
                if (s != null) {
                    if (shape == null) {
                        return;
                    }
                    Area area = new Area(s);
                    area.intersect(new Area(shape));
                    s = area;
                    setClipShape(s);
                } else {
                    setClipShape(shape);
                }
                break;

            case 2:
                if (s != null) {
                    if (shape == null) {
                        setClipShape(null);
                        return;
                    }
                    Area area = new Area(s);
                    area.add(new Area(shape));
                    s = area;
                    setClipShape(s);
                }
                break;

            case 3:
                if (s == null) {
                    s = new Rectangle(new Point(0, 0), pageSize);
                }
                if (shape == null) {
                    shape = new Rectangle(new Point(0, 0), pageSize);
                }
                Area area = new Area(s);
                area.exclusiveOr(new Area(shape));
                s = area;
                setClipShape(s);
                break;

            case 4:
                if (s == null) {
                    s = new Rectangle(new Point(0, 0), pageSize);
                }
                if (shape == null) {
                    shape = new Rectangle(new Point(0, 0), pageSize);
                }
                area = new Area(s);
                area.subtract(new Area(shape));
                s = area;
                setClipShape(s);
                break;

            case 5:
                setClipShape(shape);
                break;

            default:
                throw new ChainedException("Unknown region operation");
        }
    }

    /// <summary>
    /// Applies a pending clip region. An open path becomes the clip.
    /// </summary>
    /// <param name="mode">The mode for applying the clip region.</param>
    /// <exception cref="ChainedException"></exception>
    public void applyPendingClip(int mode) throws ChainedException {
        if (state.path != null) {
            applyClip(state.path, mode);
            state.path = null;
        }
    }

    /// <summary>
    /// Translates the clip shape.
    /// </summary>
    /// <param name="offsetX">The horizontal translation.</param>
    /// <param name="offsetY">The vertical translation.</param>
    public void translateClipShape(int offsetX, int offsetY) {
        if (state.clipShape == null) {
            return;
        }
        AffineTransform trans =
            AffineTransform.getTranslateInstance(offsetX, offsetY);
        Shape s = trans.createTransformedShape(state.clipShape);
        setClipShape(s);
    }

    // Setup commands

    public void setVisibleMode(int vismode) {
        state.visible = (vismode == 2);
        this.mode = 0;
    }

    /// <summary>
    /// Sets the line width.
    /// </summary>
    /// <param name="width">The new pen's width.</param>
    public void setLineWidth(int width) {
        state.lineWidth = width;
    }

    /// <summary>
    /// Sets the brush color.
    /// </summary>
    /// <param name="color">The brush color.</param>
    public void setFillColor(Color color) {
        state.fillColor = mapColor(color);
        mode = 0;
    }


    /// <summary>
    /// Sets the pen color.
    /// </summary>
    /// <param name="color">The pen color.</param>
    public void setStrokeColor(Color color) {
        state.strokeColor = mapColor(color);
        if (mode == 4) {
            mode = 0;
        }
    }

    public void setDashPhase(int skew) {
        state.dashPhase = skew;
    }

    public void setDashIndex(int shift) {
        state.dashIndex = shift;
    }

    /// <summary>
    /// Sets the dash scale, limited to the range 1 to 100.
    /// </summary>
    /// <param name="scale">The dash scale.</param>
    public void setDashScale(float scale) {
        if (scale < 1) {
            scale = 1;
        }
        if (scale > 100) {
            scale = 100;
        }
        state.dashScale = scale;
    }

    /// <summary>
    /// Returns the current path mapped back through the inverse of the current transform.
    /// </summary>
    Shape getUntransformedPath() {
        if (state.transform != null) {
            try {
                return state.transform.createInverse().createTransformedShape(state.path);
            } catch (NoninvertibleTransformException e) {
            }
        }
        return state.path;
    }

    /// <summary>
    /// Strokes the current path.
    /// </summary>
    public void strokePath() {
        if (state.path == null) {
            return;
        }
        drawShape(getUntransformedPath());
    }

    /// <summary>
    /// Fills the current path with the current brush.
    /// </summary>
    public void fillPath() {
        if (state.path == null) {
            return;
        }
        beginBrush();
        fillShapeNow(getUntransformedPath());
    }

    /// <summary>
    /// Converts the curves of the current path to straight line segments.
    /// </summary>
    public void flattenPath() {
        if (state.path == null) {
            return;
        }
        try {
            GeneralPath newPath = new GeneralPath(state.path.getWindingRule());

            Rectangle bounds = state.path.getBounds();
            double flatness = (bounds.getWidth() + bounds.getHeight()) / 1000;

            newPath.append(state.path.getPathIterator(null, flatness), false);
            state.path = newPath;
        } catch (Exception e) {
        }
    }
    // Path commands for outlines

    void addMoveTo(int X, int Y) {
        if (state.transform != null) {
            Point2D.Float srcPt = new Point2D.Float(X, Y);
            Point2D.Float dstPt = srcPt;
            state.transform.transform(srcPt, dstPt);
            state.path.moveTo(dstPt.x, dstPt.y);
        } else {
            state.path.moveTo(X, Y);
        }
    }

    void addLineTo(int X, int Y) {
        if (state.transform != null) {
            Point2D.Float srcPt = new Point2D.Float(X, Y);
            Point2D.Float dstPt = srcPt;
            state.transform.transform(srcPt, dstPt);
            state.path.lineTo(dstPt.x, dstPt.y);
        } else {
            state.path.lineTo(X, Y);
        }
    }

    void addPolyline(Point[] points) {
        // The previous current point is restored after the polyline is added.
        Point2D prev = state.path.getCurrentPoint();

        if (state.transform != null) {
            Point2D[] srcPt = new Point2D[points.length];
            Point2D[] dstPt = srcPt;
            state.transform.transform(points, 0, srcPt, 0, points.length);
            state.path.moveTo((float) dstPt[0].getX(), (float) dstPt[0].getY());
            for (int i = 1; i < dstPt.length; i++) {
                state.path.lineTo((float) dstPt[i].getX(), (float) dstPt[i].getY());
            }
        } else {
            state.path.moveTo(points[0].x, points[0].y);
            for (int i = 1; i < points.length; i++) {
                state.path.lineTo(points[i].x, points[i].y);
            }
        }
        if (prev != null) {
            state.path.moveTo((float) prev.getX(), (float) prev.getY());
        }
    }

    void addPolylineRange(Point[] points, int start, int end) {
        if (state.transform != null) {
            Point2D[] srcPt = new Point2D[points.length];
            Point2D[] dstPt = srcPt;
            state.transform.transform(points, 0, srcPt, 0, points.length);
            for (int i = start; i < end; i++) {
                state.path.lineTo((float) dstPt[i].getX(), (float) dstPt[i].getY());
            }
        } else {
            for (int i = start; i < end; i++) {
                state.path.lineTo(points[i].x, points[i].y);
            }
        }
        if (start < end) {
            setCurrentPosition(points[end - 1].x, points[end - 1].y);
        }
    }

    void addPolyBezier(Point[] points) {
        // The previous current point is restored after the curve is added.
        Point2D prev = state.path.getCurrentPoint();

        if (state.transform != null) {
            Point2D[] srcPt = new Point2D[points.length];
            Point2D[] dstPt = srcPt;
            state.transform.transform(points, 0, srcPt, 0, points.length);
            state.path.moveTo((float) dstPt[0].getX(), (float) dstPt[0].getY());
            for (int i = 1; i < points.length; i += 3) {
                state.path.curveTo((float) dstPt[i].getX(), (float) dstPt[i].getY(),
                    (float) dstPt[i + 1].getX(), (float) dstPt[i + 1].getY(),
                    (float) dstPt[i + 2].getX(), (float) dstPt[i + 2].getY());
            }
        } else {
            state.path.moveTo(points[0].x, points[0].y);
            for (int i = 1; i < points.length; i += 3) {
                state.path.curveTo(points[i].x, points[i].y,
                    points[i + 1].x, points[i + 1].y,
                    points[i + 2].x, points[i + 2].y);
            }
        }
        if (prev != null) {
            state.path.moveTo((float) prev.getX(), (float) prev.getY());
        }
    }

    void addPolyBezierRange(Point[] points, int start, int end) {
        if (state.transform != null) {
            Point2D[] srcPt = new Point2D[points.length];
            Point2D[] dstPt = srcPt;
            state.transform.transform(points, 0, srcPt, 0, points.length);
            for (int i = start; i < end; i += 3) {
                state.path.curveTo((float) dstPt[i].getX(), (float) dstPt[i].getY(),
                    (float) dstPt[i + 1].getX(), (float) dstPt[i + 1].getY(),
                    (float) dstPt[i + 2].getX(), (float) dstPt[i + 2].getY());
            }
        } else {
            for (int i = start; i < end; i += 3) {
                state.path.curveTo(points[i].x, points[i].y,
                    points[i + 1].x, points[i + 1].y,
                    points[i + 2].x, points[i + 2].y);
            }
        }
        if (start < end) {
            setCurrentPosition(points[end - 1].x, points[end - 1].y);
        }
    }

    void appendShapePath(Shape shape) {
        //disconnect the current point
        Point2D prev = state.path.getCurrentPoint();
        if (state.transform != null) {
            shape = state.transform.createTransformedShape(shape);
        }
        state.path.append(shape, false);
        //reconnect
        if (prev != null) {
            state.path.moveTo((float) prev.getX(), (float) prev.getY());
        }
    }

    void appendConnectedShape(Shape shape) {
        if (state.transform != null) {
            shape = state.transform.createTransformedShape(shape);
        }
        state.path.append(shape, true);
        Point2D p = state.path.getCurrentPoint();
        if (state.transform != null) {
            try {
                state.transform.inverseTransform(p, p);
            } catch (NoninvertibleTransformException ex) {
            }
        }
        moveTo((int) p.getX(), (int) p.getY());
    }

    void addPolygons(Point[][] polygons) {
        for (int i = 0; i < polygons.length; i++) {
            Point[] points = polygons[i];
            if (points == null || points.length < 1) {
                continue;
            }

            if (state.transform != null) {
                Point2D.Float[] srcPt = new Point2D.Float[points.length];
                Point2D.Float[] dstPt = srcPt;
                state.transform.transform(points, 0, srcPt, 0, points.length);
                state.path.moveTo((float) dstPt[0].getX(), (float) dstPt[0].getY());
                for (int j = 1; j < points.length; j++) {
                    state.path.lineTo((float) dstPt[j].getX(), (float) dstPt[j].getY());
                }
                state.path.closePath();
            } else {
                state.path.moveTo(points[0].x, points[0].y);
                for (int j = 1; j < points.length; j++) {
                    state.path.lineTo(points[j].x, points[j].y);
                }
                state.path.closePath();
            }
        }

        // Move the current position to the end of the path, in untransformed coordinates
        Point2D pt = state.path.getCurrentPoint();
        if (pt != null) {
            if (state.transform != null) {
                try {
                    state.transform.inverseTransform(pt, pt);
                } catch (NoninvertibleTransformException ex) {
                }
            }
            setCurrentPosition((int) pt.getX(), (int) pt.getY());
        }
    }

    public void moveTo(int X, int Y) {
        if (inPath) {
            addMoveTo(X, Y);
        }
        setCurrentPosition(X, Y);
    }

    public void lineTo(int X, int Y) {
        if (inPath) {
            addLineTo(X, Y);
        } else {
            drawShape(new Line2D.Float(currentX(), currentY(), X, Y));
        }
        setCurrentPosition(X, Y);
    }
    // Path commands

    /// <summary>
    /// Closes the current path.
    /// </summary>
    public void closePath() {
        if (inPath) {
            try {
                state.path.closePath();
            } catch (Exception e) {
            }
        }
    }

    /// <summary>
    /// Starts a new path, discarding a current one.
    /// </summary>
    public void beginPath() {
        inPath = true;
        state.path = new GeneralPath(state.getLineCapIndex());

        //always connects to (0,0)
        state.path.moveTo(0, 0);
    }

    /// <summary>
    /// Ends path mode and discards the path.
    /// </summary>
    public void endPath() {
        inPath = false;
        state.path = null;
    }

    /// <summary>
    /// Leaves path mode, keeping the path.
    /// </summary>
    public void cancelPath() {
        inPath = false;
    }

    /// <summary>
    /// Draws a set of line segments connecting the array of points.
    /// </summary>
    /// <param name="points">The a set of points to use, in metafile coordinates.</param>
    public void polyline(Point[] points) {
        // A polyline requires at least 2 points
        if (points.length < 2) {
            return;
        }

        if (inPath) {

            addPolyline(points);
        } else {
            GeneralPath p = new GeneralPath(state.getLineCapIndex());
            p.moveTo(points[0].x, points[0].y);
            for (int i = 1; i < points.length; i++) {
                Point pt = points[i];
                p.lineTo(pt.x, pt.y);
            }
            moveTo(points[points.length - 1].x, points[points.length - 1].y);
            drawShape(p);
        }
    }

    /// <summary>
    /// Draws lines from the current position through a range of points.
    /// </summary>
    /// <param name="points">The points to make the polyline.</param>
    /// <param name="base_X">This value indicates where, in the points array,
    /// to start reading points to make the polyline.</param>
    /// <param name="num">The total number of points to use in the set.</param>
    public void polylineRange(Point[] points, int base_X, int num) {
        int limit = (base_X + num);
        if (limit > points.length) {
            limit = points.length;
        }
        if (limit <= base_X) {
            return;
        }
        if (inPath) {
            addPolylineRange(points, base_X, limit);
        } else {
            // The path starts from the current position.
            GeneralPath p = new GeneralPath(state.getLineCapIndex());
            p.moveTo(currentX(), currentY());
            for (int i = base_X; i < limit; i++) {
                Point pt = points[i];
                p.lineTo(pt.x, pt.y);
            }
            moveTo(points[limit - 1].x, points[limit - 1].y);
            drawShape(p);
        }
    }

    /// <summary>
    /// Draws a series of polylines.
    /// </summary>
    /// <param name="points">The two-dimentsional array of points.</param>
    public void polylines(Point[][] points) {
        for (int i = 0; i < points.length; i++) {
            polyline(points[i]);
        }
    }

    public void polylineAll(Point[] arr) {
        polylineRange(arr, 0, arr.length);
    }

    /// <summary>
    /// Draws a Bezier curve connecting the array of points. A Bezier curve requires
    /// (3 * segmentcount + 1) points.
    /// </summary>
    /// <param name="points">The points in metafile units that make up the curve.</param>
    public void polyBezier(Point[] points) {
        if (points.length < 4) {
            return;
        }

        if (inPath) {
            addPolyBezier(points);
        } else {
            GeneralPath p = new GeneralPath(state.getLineCapIndex());
            p.moveTo(points[0].x, points[0].y);
            for (int i = 1; i < points.length; i += 3) {
                Point k = points[i];
                Point l = points[i + 1];
                Point m = points[i + 2];
                p.curveTo(k.x, k.y, l.x, l.y, m.x, m.y);
            }
            moveTo(points[points.length - 1].x, points[points.length - 1].y);
            drawShape(p);
        }
    }

    /// <summary>
    /// Draws Bezier segments from the current position.
    /// </summary>
    /// <param name="data">The points as a regular array of points.</param>
    /// <param name="base_X">The base offset, from which to read the points.</param>
    /// <param name="num">The number of Bezier segments.</param>
    public void polyBezierRange(Point[] data, int base_X, int num) {
        int limit = (base_X + num * 3);
        if (limit > data.length) {
            int available = data.length - base_X;
            limit = available - available % 3;
        }
        if (inPath) {
            addPolyBezierRange(data, base_X, limit);
        } else {
            // The path starts from the current position.
            GeneralPath p = new GeneralPath(state.getLineCapIndex());
            p.moveTo(currentX(), currentY());
            for (int i = base_X; i < limit; i += 3) {
                Point a = data[i];
                Point b = data[i + 1];
                Point c = data[i + 2];
                p.curveTo(a.x, a.y, b.x, b.y, c.x, c.y);
                setCurrentPosition(c.x, c.y);
            }
            drawShape(p);
        }
    }

    public void polyBezierAll(Point[] arr) {
        polyBezierRange(arr, 0, arr.length / 3);
    }

    /// <summary>
    /// Appends a shape to the current path, or if not in path
    /// mode, draws the shape.
    /// </summary>
    /// <param name="shape">The shape to append.</param>
    public void appendShape(Shape shape) {
        if (inPath) {
            appendShapePath(shape);
        } else {
            drawShape(shape);
        }
    }

    /// <summary>
    /// Appends the shape to the path as a connected shape, or
    /// if not in path mode, draws it and moves to its end point.
    /// </summary>
    /// <param name="shape">The shape to append.</param>
    public void traceShape(Shape shape) {
        if (inPath) {
            appendConnectedShape(shape);
        } else {
            drawShape(shape);
            PathIterator iter = shape.getPathIterator(null);
            if (iter.isDone()) {
                return;
            }
            float x = currentX(), y = currentY();
            float[] coords = new float[6];
            while (!iter.isDone()) {
                int i = iter.currentSegment(coords);
                switch (i) {
                    case PathIterator.SEG_LINETO:
                    case PathIterator.SEG_MOVETO:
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
                iter.next();
            }
            setCurrentPosition((int) x, (int) y);
        }
    }

    /// <summary>
    /// Fills the passed shape using the active brush, unless a path is open.
    /// </summary>
    /// <param name="shape">The shape to fill.</param>
    public void fillShape(Shape shape) {
        if (inPath) {
            return;
        }
        beginBrush();

        fillShapeNow(shape);
    }

    /// <summary>
    /// Fills the passed shape using the supplied composite.
    /// </summary>
    /// <param name="compositeMode"></param>
    /// <param name="shape"></param>
    public void fillShapeWithComposite(Composite compositeMode,
                                       Shape shape) {
        beginBrush();
        Composite savedComposite = graphics.getComposite();
        graphics.setComposite(compositeMode);
        fillShapeNow(shape);
        graphics.setComposite(savedComposite);
    }

    /// <summary>
    /// Fills and outlines a series of polygons.
    /// </summary>
    /// <param name="points">The two-dimensional array of points to use.</param>
    public void fillPolygons(Point[][] points) {
        if (inPath) {
            addPolygons(points);
        } else {
            GeneralPath path = new GeneralPath(state.getLineCapIndex());
            for (int i = 0; i < points.length; i++) {
                Point[] pt = points[i];
                if (pt == null || pt.length < 1) {
                    continue;
                }
                path.moveTo(pt[0].x, pt[0].y);
                for (int j = 1; j < pt.length; j++) {
                    path.lineTo(pt[j].x, pt[j].y);
                }
                path.closePath();
            }
            Point2D pt = path.getCurrentPoint();
            if (pt != null) {
                setCurrentPosition((int) pt.getX(), (int) pt.getY());
            }
            beginBrush();
            fillShapeNow(path);
            drawShape(path);
        }
    }

    public void fillPolygon(Point[] arr) {
        Point[][] polys = new Point[1][];
        polys[0] = arr;
        fillPolygons(polys);
    }

    /// <summary>
    /// Strokes the passed shape with the pen, without applying the rop composite.
    /// </summary>
    /// <param name="shape">The shape to stroke.</param>
    private void strokeShape(Shape shape) {
        Stroke oldstroke = graphics.getStroke();
        beginPenStroke();

        if (state.clipPath.isGeometric()) {
            graphics.draw(shape);
        } else {
            // Get the base transform if any
            AffineTransform transform =
                (state.transform != null) ? state.transform : new AffineTransform();

            // Normalize a rectangle when the transform flips an axis
            boolean flat = (transform.getType() & AffineTransform.TYPE_FLIP) != 0;
            if (flat && shape instanceof Rectangle) {
                Rectangle rect = (Rectangle) ((Rectangle) shape).clone();
                if (transform.getScaleX() < 0) {
                    rect.x += rect.width;
                    rect.width = -rect.width;
                }
                if (transform.getScaleY() < 0) {
                    rect.y += rect.height;
                    rect.height = -rect.height;
                }
                shape = rect;
            }

            shape = transform.createTransformedShape(shape);

            // Draw with the device transform only
            AffineTransform base = graphics.getTransform();
            graphics.setTransform(deviceTransform);
            graphics.draw(shape);
            graphics.setTransform(base);

            if (mode == 0x01 && !(graphics.getStroke() instanceof BasicStroke)) {
                graphics.setStroke(oldstroke);
            }
        }
    }

    /// <summary>
    /// Fills and strokes a series of polygons.
    /// </summary>
    /// <param name="points">The two-dimensional array of points to stroke.</param>
    public void strokePolygons(Point[][] points) {
        if (inPath) {
            addPolygons(points);
        } else {
            GeneralPath p = new GeneralPath(state.getLineCapIndex());
            for (int i = 0; i < points.length; i++) {
                Point[] pt = points[i];
                if (pt == null || pt.length < 1) {
                    continue;
                }
                p.moveTo(pt[0].x, pt[0].y);
                for (int j = 1; j < pt.length; j++) {
                    p.lineTo(pt[j].x, pt[j].y);
                }
                p.closePath();
            }
            Point2D pt = p.getCurrentPoint();
            if (pt != null) {
                setCurrentPosition((int) pt.getX(), (int) pt.getY());
            }
            beginBrush();
            fillShapeNow(p);
            strokeShape(p);
        }
    }

    public void strokePolygon(Point[] arr) {
        Point[][] polys = new Point[1][];
        polys[0] = arr;
        strokePolygons(polys);
    }

    /// <summary>
    /// Draws the image with the given transform.
    /// </summary>
    /// <param name="image">The image to draw.</param>
    /// <param name="transform">The transform to apply to the image data.</param>
    public void drawImage(RenderedImage image, AffineTransform transform) {
        graphics.drawRenderedImage(image, transform);
    }

    public void setComposite(Composite compositeMode) {
        graphics.setComposite(compositeMode);
    }

    /// <summary>
    /// Draws an image with the affine transform that maps the given point pairs.
    /// </summary>
    /// <param name="image">The image to draw.</param>
    /// <param name="srcPoints">source points.</param>
    /// <param name="dstPoints">destination points</param>
    public void drawImageAffine(RenderedImage image,
                                Point2D[] srcPoints,
                                Point2D[] dstPoints) {

        LinearSystem l1 = new LinearSystem(3);
        LinearSystem l2 = new LinearSystem(3);

        // Two 3x3 systems give the coefficients of the transform rows.
        double x, y;
        x = dstPoints[0].getX();
        y = dstPoints[0].getY();
        l1.matrix[0][0] = x;
        l1.matrix[0][1] = y;
        l1.matrix[0][2] = 1;
        l1.vector[0] = srcPoints[0].getX();
        l2.matrix[0][0] = x;
        l2.matrix[0][1] = y;
        l2.matrix[0][2] = 1;
        l2.vector[0] = srcPoints[0].getY();

        x = dstPoints[1].getX();
        y = dstPoints[1].getY();
        l1.matrix[1][0] = x;
        l1.matrix[1][1] = y;
        l1.matrix[1][2] = 1;
        l1.vector[1] = srcPoints[1].getX();
        l2.matrix[1][0] = x;
        l2.matrix[1][1] = y;
        l2.matrix[1][2] = 1;
        l2.vector[1] = srcPoints[1].getY();

        x = dstPoints[2].getX();
        y = dstPoints[2].getY();
        l1.matrix[2][0] = x;
        l1.matrix[2][1] = y;
        l1.matrix[2][2] = 1;
        l1.vector[2] = srcPoints[2].getX();
        l2.matrix[2][0] = x;
        l2.matrix[2][1] = y;
        l2.matrix[2][2] = 1;
        l2.vector[2] = srcPoints[2].getY();

        try {
            l1.solve();
            l2.solve();
            AffineTransform newXform = new AffineTransform(
                l1.vector[0], l2.vector[0],
                l1.vector[1], l2.vector[1],
                l1.vector[2], l2.vector[2]
            );
            graphics.drawRenderedImage(image, newXform);
        } catch (CheckedMarkerException e) {
        }
    }

    public void drawRasterOp(int TernaryHandleROP,
                             BufferedImage image,
                             Rectangle dstRect,
                             Rectangle srcRect) {
        int binaryROPCode = TernaryHandleROP >> 16;
        BufferedImage lclImage = null;
        Composite saveComp = graphics.getComposite();

        switch (binaryROPCode) {
            case 0x00:
            case 0xFF: {
                Paint savedPaint = graphics.getPaint();
                graphics.setComposite(SRC_OVER);
                graphics.setPaint(mapColor(binaryROPCode == 0x00 ? Color.BLACK : Color.WHITE));
                graphics.fill(dstRect);
                graphics.setPaint(savedPaint);
                break;
            }

            case 0x11:
                graphics.setComposite(NOR);
                lclImage = image;
                break;

            case 0x33:
                graphics.setComposite(INVERT_SOURCE2);
                lclImage = image;
                break;

            case 0x44:
                graphics.setComposite(AND_NOT);
                lclImage = image;
                break;

            case 0x55: {
                Paint savedPaint = graphics.getPaint();
                graphics.setComposite(XOR);
                graphics.setPaint(Color.WHITE);
                graphics.fill(dstRect);
                graphics.setPaint(savedPaint);
                break;
            }

            case 0x5A:
                fillShapeWithComposite(XOR, dstRect);
                break;

            case 0x66:
                graphics.setComposite(XOR);
                lclImage = image;
                break;

            case 0x88:
                graphics.setComposite(LUMINOSITY);
                lclImage = image;
                break;

            case 0xC0:
                fillShapeWithComposite(SRC_OVER, dstRect);
                graphics.setComposite(LUMINOSITY);
                // falls through
            case 0xBB:
                graphics.setComposite(INVERT_SOURCE);
                lclImage = image;
                break;

            case 0xEE:
                graphics.setComposite(OR);
                lclImage = image;
                break;

            case 0xF0:
                fillShapeWithComposite(SRC_OVER, dstRect);
                break;

            case 0xFB:
                fillShapeWithComposite(OR, dstRect);
                graphics.setComposite(INVERT_SOURCE);
                lclImage = image;
                break;

            default:
                graphics.setComposite(SRC_OVER);
                lclImage = image;
                break;
        }


        //if we have an image to draw, process it for clip and area requirement
        if (lclImage != null) {
            try {
                Object[] results = clipImage(lclImage, dstRect, srcRect);
                BufferedImage clippedImage = (BufferedImage) results[0];
                dstRect = (Rectangle) results[1];
                //transform the draw request to the destination rectangle
                if (clippedImage != null) {
                    AffineTransform trx = AffineTransform.getTranslateInstance(dstRect.x * 1d, dstRect.y * 1d);
                    trx.scale(dstRect.getWidth() / clippedImage.getWidth(),
                        dstRect.getHeight() / clippedImage.getHeight());
                    try {
                        graphics.drawRenderedImage(clippedImage, trx);
                    } catch (RasterFormatException ex) {
                        String cause = ex.getMessage();
                        if (cause.equals("(x + width) is outside of Raster")) {
                            //set clipping to the clip bounds and re-draw
                            Shape savedClip = graphics.getClip();
                            applyClipRegion(graphics.getClipBounds());
                            try {
                                graphics.drawRenderedImage(clippedImage, trx);
                            } finally {
                                applyClipRegion(savedClip);
                            }
                        } else {
                            throw ex;
                        }
                    }
                }
            } catch (Exception ex) { //ignore image clip/draw problem
            }
        }
        graphics.setComposite(saveComp);
    }

    Object[] clipImage(BufferedImage lclImage, Rectangle dstRect, Rectangle srcRect) {
        float xFrac = 0, xFracW = 0, yFrac = 0, yFracH = 0;
        Dimension bounds = new Dimension(lclImage.getWidth(), lclImage.getHeight());
        if (srcRect != null) {
            int srcX = srcRect.x, srcX1 = srcRect.x + srcRect.width,
                srcY = srcRect.y, srcY1 = srcRect.y + srcRect.height;
            //this rectangle is completely off the image, so ignore it
            if (srcX >= bounds.width || srcY >= bounds.height || srcX1 < 0 || srcY1 < 0) {
                return new Object[]{null, null};
            }
            if (srcX < 0) {
                xFrac = (float) (-srcX / srcRect.getWidth());
                srcX = 0;
            }
            if (srcY < 0) {
                yFrac = (float) (-srcY / srcRect.getHeight());
                srcY = 0;
            }
            if (srcX1 > bounds.width) {
                xFracW = (float) ((srcX1 - bounds.width) / srcRect.getWidth());
                srcX1 = bounds.width;
            }
            if (srcY1 > bounds.height) {
                yFracH = (float) ((srcY1 - bounds.height) / srcRect.getHeight());
                srcY1 = bounds.height;
            }
            srcRect = new Rectangle(srcX, srcY, srcX1 - srcX, srcY1 - srcY);
        }

        //shrink the destination by the parts of the source that were cut off
        if (xFrac + xFracW + yFrac + yFracH > 1e-6) {
            dstRect = new Rectangle(
                (int) (dstRect.x + xFrac * dstRect.width + 0.5),
                (int) (dstRect.y + yFrac * dstRect.height + 0.5),
                (int) (dstRect.width - (xFrac + xFracW) * dstRect.width + 0.5),
                (int) (dstRect.height - (yFrac + yFracH) * dstRect.height + 0.5));
        }

        //use a sub image when the source rectangle covers only part of the image
        if (srcRect != null && (srcRect.x != 0 || srcRect.y != 0 ||
            srcRect.width < bounds.width || srcRect.height < bounds.height)) {
            return new Object[]{lclImage.getSubimage(srcRect.x, srcRect.y, srcRect.width, srcRect.height), dstRect};
        }
        return new Object[]{lclImage, dstRect};
    }

    /// <summary>
    /// Sets the line cap mode; any value other than 2 becomes 1.
    /// </summary>
    /// <param name="mode">The cap mode.</param>
    public void setLineCap(int mode) {
        if (mode != 2) {
            mode = 1;
        }
        state.lineCap = mode;
    }

    /// <summary>
    /// Set the rop mode used for later drawing
    /// </summary>
    /// <param name="mode">The rop mode code</param>
    public void setCompositeMode(int mode) {
        state.miterLimit = mode;
    }

    private void applyModeState() {
        //set the raster operation state
        if (state.miterLimit > 0 && state.miterLimit < modeComposites.length) {
            graphics.setComposite(modeComposites[state.miterLimit]);
            if (ANTIALIAS_OFF_MODES[state.miterLimit]) {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else if (state.effect.isCondensed()) {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else if (state.effect.isExpanded()) {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                if (lcdContrastHint == null) {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                        140);
                } else {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                        lcdContrastHint);
                }

            } else if (state.effect.isExtended()) {
                if (lcdContrastHint == null) {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                        140);
                } else {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                        lcdContrastHint);
                }
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            } else {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    antialiasHint);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    textAntialiasHint);
                if (lcdContrastHint != null) {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                        lcdContrastHint);
                }
            }
        } else {
            graphics.setComposite(SRC_OVER);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                antialiasHint);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                textAntialiasHint);
            if (lcdContrastHint != null) {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                    lcdContrastHint);
            }
        }
    }

    private void applyStrokeModeState() {
        //set the raster operation state
        if (state.miterLimit > 0 && state.miterLimit < modeComposites.length) {
            //do not apply a rop mode to pens
            graphics.setComposite(SRC_OVER);
            if (ANTIALIAS_OFF_MODES[state.miterLimit]) {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else if (state.effect.isCondensed()) {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else if (state.effect.isExpanded()) {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                if (lcdContrastHint == null) {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                        140);
                } else {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                        lcdContrastHint);
                }
            } else if (state.effect.isExtended()) {
                if (lcdContrastHint == null) {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                        140);
                } else {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                        lcdContrastHint);
                }
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            } else {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    antialiasHint);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    textAntialiasHint);
                if (lcdContrastHint != null) {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                        lcdContrastHint);
                }
            }
        } else {
            graphics.setComposite(SRC_OVER);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                antialiasHint);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                textAntialiasHint);
            if (lcdContrastHint != null) {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                    lcdContrastHint);
            }
        }
    }

    private String resolveFontFamily() {
        if (metafileRecords != null) {
            for (MetafileRecord r : metafileRecords) {
                if (r instanceof TextRecord) {
                    String font = ((TextRecord) r).getText(this);
                    if (font != null) {
                        return font;
                    }
                }
            }
        }
        return FontFamily.getInstance().getDefaultName();
    }

    // Text commands
    /// <summary>
    /// Draws a single text record.
    /// </summary>
    /// <param name="file">The metafile being rendered.</param>
    /// <param name="command">The text record.</param>
    /// <param name="fontMode">The font mode of the font.</param>
    /// <param name="scaleX"></param>
    /// <param name="scaleY"></param>
    public void drawText(Metafile file, MetaRecord command,
                         int fontMode, float scaleX, float scaleY) {
        drawText(file, new MetaRecord[]{command}, fontMode, scaleX, scaleY);
    }

    /// <summary>
    /// Same thing as the other drawText method but handles arrays
    /// of text records.
    /// </summary>
    /// <param name="file">The Metafile.</param>
    /// <param name="commands">The text records.</param>
    /// <param name="fontMode">The font mode used for this drawing.</param>
    /// <param name="scaleX">The X axis scaling for the font.</param>
    /// <param name="scaleY">The Y axis scaling for the font.</param>
    public void drawText(Metafile file, MetaRecord[] commands,
                         int fontMode, float scaleX, float scaleY) {
        if (commands == null) {
            return;
        }

        String fontName = null;
        if (state.effect != null) {
            fontName = state.effect.getFamily();
        }

        // Symbol fonts get their characters moved to the 0xF000 range
        boolean useRunRecord = false;

        if (fontName != null) {
            for (int i = 0; i < SYMBOL_FONTS.length; i++) {
                if (SYMBOL_FONTS[i].compareToIgnoreCase(fontName) == 0) {

                    useRunRecord = true;
                    break;
                }
            }
        }

        int renderMode = (compatibilityMode) ? 2 : fontMode;
        if (file.isTextSubstitutionEnabled() && file instanceof WmfImage2 &&
            ((WmfImage2) file).isLegacyWmf() && state.effect.getCharset() != 2) {
            if (isCommonFontCached(fontName)) {
                useRunRecord = false;
                Font legacyFont =
                    (renderMode == 2) ?
                    state.effect.getRotatedFont() : state.effect.getBaseFont();
                TextFont textFont = TextFont.fromName(resolveFontFamily(), legacyFont.getSize(), legacyFont.getStyle());
                Font gdsFont = textFont.getNativeFont();
                Font fixedFont = gdsFont.deriveFont(legacyFont.getStyle(), legacyFont.getSize());
                FontInfo fontInfo = new FontInfo(fixedFont);
                FontSpec correctFontSpec = new FontSpec(this, fontInfo);
                correctFontSpec.getFamily();
                applyFontSpec(renderMode, correctFontSpec);
            } else {
                this.beginFont(renderMode);
            }
        } else {
            this.beginFont(renderMode);
        }

        AffineTransform savedState = state.baseTransform;
        AffineTransform restoreTransform = null;
        FontMetrics metrics = graphics.getFontMetrics();
        int ascent = metrics.getMaxAscent();
        int height = metrics.getHeight();

        for (int i = 0; i < commands.length; i++) {
            MetaRecord command = commands[i];
            String text = command.getText();
            int bytesPerChar = 1;
            if (text == null) {
                int baseFonts;
                if (state.effect != null) {
                    baseFonts = state.effect.getCharset();
                } else {
                    baseFonts = 1;
                }

                text = fontResolver.getDecoder(baseFonts).decode(command.getData());
                bytesPerChar = fontResolver.getDecoder(baseFonts).getBytesPerChar();
            }
            Shape clip = null;
            if (text == null || text.length() == 0) {
                continue;
            }

            if ((command.getFlags() & TextFlags.OPAQUE) != 0) {
                beginFill();
                fillShapeNow(command.getBounds());
            }

            if ((command.getFlags() & TextFlags.CLIPPED) != 0) {
                clip = graphics.getClip();
                graphics.clip(command.getBounds());
            }

            double xLoc = command.getLocation().x;
            double yLoc = command.getLocation().y;

            if (fontMode == 2) {
                AffineTransform at;
                if (savedState != null) {
                    at = (AffineTransform) savedState.clone();
                } else {
                    at = new AffineTransform();
                }
                // Mirror the text when the viewport and window extents have opposite signs
                if ((float) this.state.clipBounds.width * this.state.bounds.width < 0
                    || (float) this.state.clipBounds.height * this.state.bounds.height < 0) {
                    at.translate(command.getLocation().x, command.getLocation().y);
                    at.scale(((float) this.state.clipBounds.width * this.state.bounds.width < 0) ? -1 : 1, ((float) this.state.clipBounds.height * this.state.bounds.height < 0) ? -1 : 1);
                    at.rotate((-this.state.effect.getScale() / 180.0F * Math.PI) * (((float) this.state.clipBounds.width * this.state.bounds.width * this.state.clipBounds.height * this.state.bounds.height < 0) ? -1 : 1));
                    at.translate(-command.getLocation().x, -command.getLocation().y);
                }
                at.rotate(-(this.state.effect.getScale() * Math.PI / 180.0), command.getLocation().x, command.getLocation().y);
                applyTransform(at);
            } else {
                double angle = -this.state.effect.getScale() / 180.0F * Math.PI;

                AffineTransform at;
                if (savedState == null) {
                    at = new AffineTransform();
                } else {
                    at = (AffineTransform) savedState.clone();
                }

                at.translate(command.getLocation().x, command.getLocation().y);
                at.rotate(angle);
                if ((Math.abs(scaleX) > 0.0f) && (Math.abs(scaleY) > 0.0f)) {
                    at.scale(scaleX / Math.abs(scaleY), (scaleY < 0) ? -1 : 1);
                }
                at.translate(-command.getLocation().x, -command.getLocation().y);
                applyTransform(at);
            }

            boolean useScale = compatibilityMode && !((WmfImage2) file).isPlaceable()
                && !state.effect.getFamily().equals("");

            if (useScale) {
                // Use the vertical scale of the map transform for both axes
                if (state.inverseTransform != null) {
                    if (restoreTransform == null) {
                        restoreTransform = state.inverseTransform;
                    }
                    double xScale = restoreTransform.getScaleY();
                    state.inverseTransform = new AffineTransform(xScale,
                        restoreTransform.getShearY(),
                        restoreTransform.getShearX(),
                        xScale,
                        restoreTransform.getTranslateX(),
                        restoreTransform.getTranslateY());
                }
                applyBaseTransform();
            }

            if (useRunRecord) {
                char baseText[] = text.toCharArray();
                for (int a = 0; a < baseText.length; a++) {
                    if ((baseText[a] & 0xff00) == 0) {
                        baseText[a] |= 0xF000; //convert 0000-00FF to F000-F0FF
                    }
                }
                text = new String(baseText);
            }

            GlyphVector gv;

            if ((command.getFlags() & TextFlags.GLYPH_INDEX) != 0) {
                gv = createGlyphVector(command.getData());
            } else if ((command.getFlags() & TextFlags.RTL_READING) != 0) {
                char baseText[] = text.toCharArray();
                gv = graphics.getFont().layoutGlyphVector(graphics.getFontRenderContext(),
                    baseText, 0, baseText.length, Font.LAYOUT_RIGHT_TO_LEFT);
            } else {
                gv = graphics.getFont().createGlyphVector(graphics.getFontRenderContext(), text);
            }

            float gvWidth = -1;

            if (command.getOffsets() != null) {

                int[] offsets = command.getOffsets();

                //reverse the offsets for right-to-left text
                if ((command.getFlags() & TextFlags.RTL_READING) != 0) {
                    int[] dupOffsets = new int[offsets.length];
                    for (int j = 0; j < offsets.length; j++) {
                        dupOffsets[j] = offsets[offsets.length - 1 - j];
                    }
                    offsets = dupOffsets;
                }


                int glyphCount = gv.getNumGlyphs();
                int[] indices = gv.getGlyphCharIndices(0, glyphCount, null);

                // if the first glyph's char index is greater than the last, the glyphs run right to left
                if (indices[0] > indices[indices.length - 1]) {
                    int halfpoint = indices.length / 2;
                    for (int j = 0; j < halfpoint; j++) {
                        int hold = indices[j];
                        indices[j] = indices[indices.length - 1 - j];
                        indices[indices.length - 1 - j] = hold;
                    }
                }
                float w;
                float pos = 0f;

                int array_counter = 0;
                for (int k = 0; k < glyphCount; k++) {
                    w = 0.0f;
                    int sum = text.charAt(indices[k]) > '\u007f' ? bytesPerChar : 1;
                    for (int m = 0; m < sum; m++) {
                        if (array_counter < offsets.length) {
                            w += (float) offsets[array_counter];
                        }
                        array_counter++;
                    }

                    double divisor = (restoreTransform != null) ?
                        restoreTransform.getScaleX() / restoreTransform.getScaleY() : 1.0;

                    if (useScale && bytesPerChar > 1) {
                        double adv = gv.getGlyphMetrics(k).getAdvanceX();
                        gv.setGlyphTransform(k,
                            useScale
                                ? AffineTransform.getScaleInstance(w / adv * divisor, 1)
                                : new AffineTransform());
                    }

                    gv.setGlyphPosition(k, new Point2D.Float(pos, 0));


                    pos = (float) (pos + w * divisor);
                    gvWidth = (float) gv.getGlyphPosition(k).getX() + (float)
                        gv.getGlyphLogicalBounds(glyphCount - 1).getBounds2D().getWidth();

                }
            } else if (state.dashIndex != 0) {
                int glyphCount = gv.getNumGlyphs();
                float w2 = state.dashIndex;
                // first glyph stays at 0, later glyphs get the extra spacing
                for (int k = 1; k < glyphCount; k++) {
                    gv.setGlyphPosition(k, new Point2D.Float((float) gv.getGlyphPosition(k).getX() + w2 * k, 0f));
                }
                gv.setGlyphPosition(glyphCount, new Point2D.Float((float) gv.getGlyphPosition(glyphCount).getX() + w2 * glyphCount, 0f));
            }
            int mlMode = state.dashPhase;

            Rectangle2D logicalBounds = gv.getLogicalBounds();
            Dimension box = new Dimension((int) (gvWidth >= 0 ? gvWidth : logicalBounds.getWidth() + 0.5), height);

            if (usesRecordOrigin(file, mlMode)) {

                xLoc = currentX();
                yLoc = currentY();
            }
            if (restoreTransform != null) {
                xLoc = xLoc * restoreTransform.getScaleX() / state.inverseTransform.getScaleX();
                yLoc = yLoc * restoreTransform.getScaleY() / state.inverseTransform.getScaleY();
            }

            // Adjust x location for the horizontal alignment
            switch (mlMode & 6) {
                case 2:
                    xLoc -= (double) box.width;
                    break;

                case 6:
                    xLoc -= (double) (box.width / 2);
                    break;

                default:
                    break;
            }
            // And the vertical alignment
            switch (mlMode & 0x18) {
                case 8:
                    yLoc -= box.height;
                    break;
                case 24:
                    yLoc -= ascent;
                    break;
                default:
                    break;
            }

            if (state.visible) {
                this.beginFill();
                graphics.fill(new Rectangle2D.Double(xLoc, yLoc, box.width, box.height));
            }

            this.beginPaint();

            //draw text with ascent offset
            graphics.drawGlyphVector(gv, (float) xLoc, (float) yLoc + ascent);
            if (glyphRuns != null) {
                GlyphRun run = new GlyphRun((float) xLoc, (float) yLoc + ascent,
                    text, graphics.getFont(), graphics.getColor(), graphics.getTransform());
                glyphRuns.add(run);
            }

            if (state.effect.isUnderline() || state.effect.isStrikeout()) {
                float lineW = (float) height / 22;
                graphics.setStroke(new BasicStroke(lineW));
                if (state.effect.isUnderline()) {
                    graphics.draw(new Line2D.Float((float) xLoc + lineW, (float) yLoc + (float) box.height - lineW,
                        (float) xLoc + (float) box.width - lineW, (float) yLoc + (float) box.height - lineW));
                }
                if (state.effect.isStrikeout()) {
                    graphics.draw(new Line2D.Float((float) xLoc + lineW, (float) yLoc + (float) box.height - (float) ascent / 2f,
                        (float) xLoc + (float) box.width - lineW, (float) yLoc + (float) box.height - (float) ascent / 2f));
                }
            }

            if (updatesCurrentPosition(mlMode)) {
                setCurrentPosition((int) Math.round(xLoc) + box.width, currentY());
            }
            // Reset the base transform
            applyTransform(savedState);

            // Remove the local text clip
            if ((command.getFlags() & TextFlags.CLIPPED) != 0) {
                applyClipRegion(clip);
            }
        }
        if (restoreTransform != null) {
            state.inverseTransform = restoreTransform;
            applyTransform(state.baseTransform);
        }
    }

    private boolean isCommonFontCached(String fontName) {
        Boolean isCommonFont = fontNameCache.get(fontName);

        if (isCommonFont != null) {
            return isCommonFont.booleanValue();
        }

        isCommonFont = FontUtil.isCommonFont(fontName);
        fontNameCache.put(fontName, isCommonFont);

        return isCommonFont.booleanValue();
    }


    private boolean usesRecordOrigin(Metafile file, int mlMode) {
        if (compatibilityMode && !(((WmfImage2) file).isPlaceable())) {
            return false;
        }
        return (mlMode & 1) == 1;
    }

    private boolean updatesCurrentPosition(int mlMode) {
        return (mlMode & 1) == 1;
    }
    // Object table commands

    /// <summary>
    /// Sets an object in the current object table. Space for
    /// the object may need to be ensured.
    /// </summary>
    /// <param name="obj">The object to add.</param>
    /// <param name="index">The index in the table at which to add the object.</param>
    public void setObject(int index, Object obj) {
        if (index >= 0 && index < objects.size()) {
            objects.set(index, obj);
        } else {
            objects.ensureCapacity(index + 1);
            for (int i = objects.size(); i < index; i++) {
                objects.add(null);
            }
            objects.add(obj);
        }
    }

    /// <summary>
    /// Returns the object at the specified index in the current
    /// object table. If the index is out of range, returns null.
    /// </summary>
    /// <param name="index">The index at which to get the object.</param>
    /// <returns>The object from the table, or null if the index is out of range.</returns>
    Object getObject(int index) {
        if (index >= 0 && index < objects.size()) {
            return objects.get(index);
        }
        return null;
    }


    /// <summary>
    /// Returns the region stored at the index, or null.
    /// </summary>
    /// <param name="iIndex"></param>
    /// <returns>RegionShape</returns>
    /// <exception cref="ChainedException"></exception>
    public RegionShape getCallback(int iIndex) throws
        ChainedException {
        Object obj = this.getObject(iIndex);
        if (obj instanceof RegionShape) {
            return (RegionShape) obj;
        }
        return null;
    }

    /// <summary>
    /// Adds an object to the first empty location in the object table,
    /// or appends it when there is no empty location.
    /// </summary>
    /// <param name="obj">The object to add to the table.</param>
    /// <returns>The index into the table at which the object was added.</returns>
    public int addObject(Object obj) {
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i) == null) {
                objects.set(i, obj);
                return i;
            }
        }
        objects.add(obj);
        return objects.size() - 1;
    }

    /// <summary>
    /// Selects the object at the specified index of the object table as
    /// the current pen, brush, font or clip region. A negative index
    /// selects a stock object.
    /// </summary>
    /// <param name="index">The index of the table from which to get the object.</param>
    public void selectObject(int index) {
        Object obj;
        if (index < 0) {
            index &= 0x7fffffff;
            if (index < DEFAULT_OBJECTS.length) {
                obj = DEFAULT_OBJECTS[index];
            } else {
                obj = null;
            }
        } else {
            if (index >= objects.size()) {
                return; // No change
            }
            obj = objects.get(index);
        }
        if (obj == null) {
            return;
        }

        if (obj instanceof Pen2) {
            state.clipPath = (Pen2) obj;
            if (mode == 0x01) {
                mode = 0;
            }
        } else if (obj instanceof Brush2) {
            state.brush = (Brush2) obj;
            if (mode == 0x02) {
                mode = 0;
            }
        } else if (obj instanceof FontSpec) {
            state.effect = (FontSpec) obj;
            fontMode = 0;
        } else if (obj instanceof RegionShape) { //apply clip settings
            setClip((RegionShape) obj);
        }
    }

    public void removeObject(int index) {
        if (index < 0 || index >= objects.size()) {
            return;
        }

        objects.set(index, null);
    }
    // Internal commands

    private void setCurrentPosition(int x, int y) {
        currentPosition.move(x, y);
    }

    private int currentX() {
        return currentPosition.x;
    }

    private int currentY() {
        return currentPosition.y;
    }

    private void beginPen() {
        if (mode == 0x01) {
            return;
        }
        mode = 0x01;
        if (state.clipPath != null) {
            state.clipPath.apply(this);
        }
        applyModeState();
    }

    private void beginPenStroke() {
        if (mode == 0x01) {
            return;
        }
        mode = 0x01;
        if (state.clipPath != null) {
            state.clipPath.apply(this);
        }
        applyStrokeModeState();
    }

    private void beginBrush() {
        if (mode == 0x02) {
            return;
        }
        mode = 0x02;
        if (state.brush != null) {
            state.brush.apply(this);
        }
        applyModeState();
    }

    private void beginPaint() {
        if (mode == 0x04) {
            return;
        }
        mode = 0x04;
        if (state.strokeColor != null) {
            graphics.setPaint(state.strokeColor);
        }
    }

    private void beginFill() {
        if (mode == 0x03) {
            return;
        }
        mode = 0x03;
        if (state.fillColor != null) {
            graphics.setPaint(state.fillColor);
        }
    }

    private void beginFont(int fontMode) {
        applyFontSpec(fontMode, state.effect);
    }

    private void applyFontSpec(int fontMode, FontSpec spec) {
        // mode 1 is tracked as 2, every other mode as 1
        int newFontMode = fontMode == 1 ? 2 : 1;
        if (this.fontMode == newFontMode) {
            return;
        }
        this.fontMode = newFontMode;
        if (spec != null) {
            spec.applyTo(this, fontMode);
        }
        applyModeState();
    }

    private void applyTransform(AffineTransform at) {
        if (at == null) {
            at = new AffineTransform();
        }
        state.baseTransform = at;
        AffineTransform fat = (AffineTransform) at.clone();
        if (state.inverseTransform != null) {
            fat.preConcatenate(state.inverseTransform);
        }
        state.transform = new AffineTransform(fat);
        if (this.deviceTransform != null) {
            fat.preConcatenate(this.deviceTransform);
        }
        graphics.setTransform(fat);
        state.outline = null;
        updateClip();
    }

    protected void applyBaseTransform() {
        applyTransform(state.baseTransform);
    }

    private void updateMapTransform() {
        double scaleX = 0, scaleY = 0;

        final double MM_PER_INCH = 25.4;

        switch (state.lineJoin) {
            case 1: {
                scaleX = 1;
                scaleY = 1;
                double offsetX = 0;
                double offsetY = 0;
                break;
            }

            case 2:
                scaleX = deviceWidth / 10.0;
                scaleY = -deviceHeight / 10.0;
                break;

            case 3:
                scaleX = deviceWidth / 100.0;
                scaleY = -deviceHeight / 100.0;
                break;

            case 4:
                scaleX = deviceWidth * MM_PER_INCH / 100.0;
                scaleY = -deviceHeight * MM_PER_INCH / 100.0;
                break;

            case 5:
                scaleX = deviceWidth * MM_PER_INCH / 1000.0;
                scaleY = -deviceHeight * MM_PER_INCH / 1000.0;
                break;

            case 6:
                scaleX = deviceWidth * MM_PER_INCH / 1440.0;
                scaleY = -deviceHeight * MM_PER_INCH / 1440.0;
                break;

            case 7:
            case 8:
                scaleX = state.clipBounds.getWidth() / state.bounds.getWidth();
                scaleY = state.clipBounds.getHeight() / state.bounds.getHeight();
                break;

            default:
                return;
        }

        double offsetX = -state.bounds.x * scaleX + state.clipBounds.x;
        double offsetY = -state.bounds.y * scaleY + state.clipBounds.y;

        AffineTransform fat = AffineTransform.getTranslateInstance(offsetX, offsetY);
        fat.scale(scaleX, scaleY);

        state.inverseTransform = fat;

        applyBaseTransform();
    }

    private void setClipShape(Shape shape) {
        state.outline = null;
        state.hitArea = null;
        state.clipShape = shape;
        updateClip();
    }

    void applyClipRegion(Shape clip) {
        if (clip == null) {
            graphics.setClip(null);
        } else {
            Shape simpleShape = GraphicsUtils.simplifyRectangle(clip);
            if (simpleShape instanceof Rectangle2D.Double) {
                // A rectangle at least as large as the clip bounds removes the clip
                Rectangle clipBounds = new ClipBounds().getBounds();
                if (((Rectangle2D.Double) simpleShape).getWidth() >= clipBounds.width
                    && ((Rectangle2D.Double) simpleShape).getHeight() >= clipBounds.height) {
                    graphics.setClip(null);
                } else {
                    graphics.setClip(simpleShape);
                }
            } else {
                graphics.setClip(clip);
            }

        }
    }

    private void updateClip() {
        if (state.outline != null
            || (savedState.getClip() == null && state.clipShape == null)) {
            applyClipRegion(state.outline);
            return;
        }
        // Combine the clip shape with the saved clip
        if (state.hitArea == null) {
            if (savedState.getClip() != null) {
                if (state.clipShape != null) {
                    Area intersection = new Area(state.clipShape);
                    intersection.intersect(new Area(savedState.getClip()));
                    state.hitArea = intersection;
                } else {
                    state.hitArea = savedState.getClip();
                }
            } else {
                state.hitArea = state.clipShape;
            }
        }

        if (state.transform != null) {
            try {
                AffineTransform affineTransform = state.transform.createInverse();
                state.outline = affineTransform.createTransformedShape(state.hitArea);
            } catch (NoninvertibleTransformException ex) {
                state.outline = state.hitArea;
            }
        } else {
            state.outline = state.hitArea;
        }

        applyClipRegion(state.outline);
    }

    private void drawShape(Shape shape) {
        beginPen();
        if (state.clipPath.isGeometric()) {
            graphics.draw(shape);
        } else {
            // Get the base transform if any
            AffineTransform transform =
                (state.transform != null) ? state.transform : new AffineTransform();

            // Normalize a rectangle when the transform flips an axis
            boolean flat = (transform.getType() & AffineTransform.TYPE_FLIP) != 0;
            if (flat && shape instanceof Rectangle) {
                Rectangle rect = (Rectangle) ((Rectangle) shape).clone();
                if (transform.getScaleX() < 0) {
                    rect.x += rect.width;
                    rect.width = -rect.width;
                }
                if (transform.getScaleY() < 0) {
                    rect.y += rect.height;
                    rect.height = -rect.height;
                }
                shape = rect;
            }

            shape = transform.createTransformedShape(shape);

            // Draw with the device transform only
            AffineTransform base = graphics.getTransform();
            graphics.setTransform(deviceTransform);
            graphics.draw(shape);
            graphics.setTransform(base);
        }
    }

    private void fillShapeNow(Shape shape) {
        AffineTransform transform =
            (state.transform != null) ? state.transform : new AffineTransform();
        AffineTransform deviceTx = new AffineTransform(deviceTransform);
        deviceTx.concatenate(transform);
        AffineTransform base = graphics.getTransform();
        try {
            graphics.setTransform(deviceTx);
            graphics.fill(shape);
        } finally {
            graphics.setTransform(base);
        }
    }

    public void setTextAlign(int lpuAlignment, int rotationAngle) {
        state.textAlign = lpuAlignment;
        state.renderHint = rotationAngle;
    }

    private void updateAspectBounds() {
        // the clip bounds are only recalculated in map mode 7
        if (state.lineJoin != 7) {
            return;
        }
        double scaleX = state.clipBounds.getWidth() / state.bounds.getWidth();
        double scaleY = state.clipBounds.getHeight() / state.bounds.getHeight();

        // use the smaller scale for both axes, keeping each axis' sign
        double xSign = sign(scaleX);
        double ySign = sign(scaleY);
        scaleX = scaleY = Math.min(
            Math.abs(scaleX),
            Math.abs(scaleY));

        state.clipBounds.setSize((int) (state.bounds.width * scaleX * xSign + 0.5),
            (int) (state.bounds.height * scaleY * ySign + 0.5));
    }


    private void scaleRectSize(Rectangle rect,
                               int xMul, int xDiv, int yMul, int yDiv) {
        Dimension size = rect.getSize();
        rect.setSize((int) (size.getWidth() * xMul / xDiv + 0.5),
            (int) (size.getHeight() * yMul / yDiv + 0.5));
    }

    public final String decodeText(int charset, byte[] data) {
        return fontResolver.getDecoder(charset).decode(data);
    }


    public final Color mapColor(Color source) {
        return colorMapper.map(source);
    }

    private GlyphVector createGlyphVector(byte data[]) {
        // little-endian 16-bit glyph codes
        int[] glyphCodes = new int[data.length / 2];
        for (int i = 0; i < glyphCodes.length; i++) {
            glyphCodes[i] = ((data[i * 2 + 1] & 0xff) << 8) | (data[i * 2] & 0xff);
        }

        return state.effect.getBaseFont().createGlyphVector(graphics.getFontRenderContext(), glyphCodes);
    }

    /**
     * Indicates if the current solid brush color differs from the pen's
     * paint, or, without a pen paint, whether the brush has a color.
     *
     * @return <code>true</code> if the brush is different as per the
     * definition above.
     */
    public boolean hasDifferentBrush() {
        boolean result = true;
        Brush2 brush = state.brush;
        if (brush instanceof SolidBrush2) {
            if (state.clipPath == null || state.clipPath.getPaint() == null) {
                result = ((SolidBrush2) brush).getColor() != null;
            } else {
                result = !state.clipPath.getPaint().equals(((SolidBrush2) brush).getColor());
            }
        }
        return result;
    }

    public Graphics2D getGraphics() {
        return graphics;
    }

    public GraphicsContext getContext() {
        return context;
    }

    public GraphicsState getState() {
        return state;
    }

    public void setDeviceWidth(double deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public void setDeviceHeight(double deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public Dimension getPageSize() {
        return pageSize;
    }

    public void setPageSize(Dimension pageSize) {
        this.pageSize = pageSize;
    }

    public Dimension getViewSize() {
        return viewSize;
    }

    public void setViewSize(Dimension viewSize) {
        this.viewSize = viewSize;
    }

    public boolean isCompatibilityMode() {
        return compatibilityMode;
    }

    public void setCompatibilityMode(boolean compatibilityMode) {
        this.compatibilityMode = compatibilityMode;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setMetafileRecords(Collection<MetafileRecord> metafileRecords) {
        this.metafileRecords = metafileRecords;
    }
}
