/*
 * Replays metafile drawing commands onto a Java2D Graphics2D taken from a RenderTarget, as an
 * abstract base for concrete renderers. A mutable RenderContext2 held in state (transforms,
 * colors, pen, brush, font, clip and the open path) can be pushed and popped. The source and
 * target rectangles plus the mapping mode feed updateScaleTransform, which builds a page
 * transform; setGraphicsTransform then combines it with the per-state base transform and the
 * device transform. Path calls either append to an open GeneralPath in world coordinates or paint
 * at once, while paintMode and fontMode record which pen, brush, color or font was last pushed, so
 * each is reapplied only after it changes. Pens, brushes, fonts and regions sit in a slot list
 * (negative indices pick preset objects), and static raster-op composites drive bitmap blits and
 * blend modes.
 */
package com.belvovio.signature.internal.imaging.codec.core.graphics.rendering;

import com.belvovio.signature.internal.render.composite.AndContext;
import com.belvovio.signature.internal.render.composite.AndNotContext;
import com.belvovio.signature.internal.thirdparty.imaging.engine.metafile.composite.ColorComposite;
import com.belvovio.signature.internal.render.composite.InvertSourceOverContext;
import com.belvovio.signature.internal.render.composite.NandContext;
import com.belvovio.signature.internal.thirdparty.imaging.engine.metafile.composite.NorContext;
import com.belvovio.signature.internal.thirdparty.imaging.engine.metafile.composite.NotSourceAndContext;
import com.belvovio.signature.internal.thirdparty.imaging.engine.metafile.composite.NotSourceContext;
import com.belvovio.signature.internal.thirdparty.imaging.engine.metafile.composite.NotSourceOrContext;
import com.belvovio.signature.internal.render.composite.NullContext;
import com.belvovio.signature.internal.thirdparty.imaging.engine.metafile.composite.OrContext;
import com.belvovio.signature.internal.render.composite.OrNotContext;
import com.belvovio.signature.internal.thirdparty.imaging.engine.metafile.composite.RasterOpComposite;
import com.belvovio.signature.internal.thirdparty.imaging.engine.metafile.composite.XnorContext;
import com.belvovio.signature.internal.thirdparty.imaging.engine.metafile.composite.XorContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontFamily;
import com.belvovio.signature.internal.thirdparty.imaging.engine.metafile.device.FontLoader;
import com.belvovio.signature.internal.thirdparty.imaging.engine.metafile.device.RenderTarget;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.UnknownException;
import com.belvovio.signature.internal.metafile.flags.BitFlags;
import com.belvovio.signature.internal.fonts.FontUtils;
import com.belvovio.signature.internal.thirdparty.imaging.engine.metafile.fonts.FontDescriptor;
import com.belvovio.signature.internal.font.format.RectangleRegion;
import com.belvovio.signature.internal.font.format.TextFont;
import com.belvovio.signature.internal.paint.BrushBase;
import com.belvovio.signature.internal.paint.DrawingRecord;
import com.belvovio.signature.internal.thirdparty.imaging.engine.metafile.gdi.DrawnText;
import com.belvovio.signature.internal.paint.LinearSolver;
import com.belvovio.signature.internal.paint.Pen2;
import com.belvovio.signature.internal.paint.SolidColorBrush;
import com.belvovio.signature.internal.thirdparty.imaging.engine.metafile.geometry.GraphicsState;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.metafile.graphics2d.RecordingGraphics2D;
import com.belvovio.signature.internal.c.a.a.g.codec.ColorMap2;
import com.belvovio.signature.internal.c.a.a.g.codec.CompositeSequence;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.MetafileRecord;
import com.belvovio.signature.internal.metafile.WmfImage2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.metafile.shapes.DefaultValues;
import com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects.TextRecord;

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

public abstract class RenderingContext {
    /**
     * Stays null unless the constructor finds the graphics is a RecordingGraphics2D; drawTextRuns
     * then appends one DrawnText per drawn string, holding its baseline position, font, color and
     * transform.
     */
    public List<DrawnText> recordedText = null;
    /**
     * Current graphics state. saveState pushes this object and puts state.clone() in its place, so
     * later edits go to the clone and restoreState can bring the pushed object back.
     */
    RenderContext2 state = new RenderContext2();
    /**
     * Saved states, newest on top; restoreState pops them and stops early once the stack is empty.
     */
    Stack<RenderContext2> stateStack = new Stack<>();
    /**
     * Pen position in logical (untransformed) coordinates. It is the start point for lineToPoint,
     * polylineRange and bezierRange when no path is open, and for text drawn with the update flag
     * set in the alignment.
     */
    Point currentPoint = new Point(0, 0);
    /**
     * True between beginPath and endPath or abandonPath; while it is set, the drawing calls append
     * to state.path instead of painting.
     */
    boolean pathOpen;
    /**
     * Slot list of pens, brushes, fonts and regions addressed by index. Null entries are free
     * slots that addResource reuses.
     */
    ArrayList<Object> resources;
    /**
     * Antialiasing hints read from the graphics in the constructor, with defaults filled in;
     * applyBlendHints and resetBlendHints restore them whenever no blend mode forces other values.
     */
    Object antialiasHint;
    Object textAntialiasHint;
    Object lcdContrastHint;
    Object osTextAntialiasHint;
    /**
     * Device units per logical unit, read by updateScaleTransform for mapping modes 2 to 6.
     * Setting them only takes effect on the next mapping change.
     */
    double unitWidth;
    double unitHeight;
    float scaleFactor;
    /**
     * pageSize supplies the default rectangle for clip operations 3 and 4 and the target extent
     * for mapping mode 7; viewportSize supplies the mode 7 source extent. Both must be set before
     * those paths run.
     */
    Dimension pageSize;
    Dimension viewportSize;
    /**
     * When true, setMappingMode skips its preset extents, drawTextRuns forces text mode 2 and may
     * squeeze glyphs, and the metafile is cast to WmfImage2 during text drawing.
     */
    boolean textSuppressed;
    /**
     * Supplies the decoder that turns a record's raw bytes into text for a charset; the
     * constructor takes it from a rendering hint when one is present.
     */
    CompositeSequence fontMapper;
    private Collection<MetafileRecord> textProviders;
    /**
     * Records what was last pushed to the graphics: 0 nothing valid, 1 the pen, 2 the brush, 3 the
     * background color, 4 the foreground color. The begin and apply methods skip their work when
     * the wanted value is already active, so any change to pen, brush or colors must reset this.
     */
    private int paintMode;
    /**
     * 0 means no font is applied; applyFontState stores 2 for text mode 1 and 1 for any other
     * mode, and skips reapplying while the value matches.
     */
    private int fontMode;
    /**
     * Maps every color that enters the context through toDeviceColor, including the presets and
     * the raster-op fill colors.
     */
    private ColorMap2 colorConverter;
    /**
     * Per-instance copy of compositeTable indexed by the blend index in state.fontSize; slots 1
     * and 16 are replaced by solid-color composites built with this instance's color mapping.
     */
    private Composite[] blendComposites;
    /**
     * Renderer transform with the caller's base matrix applied after it; deviceTransform starts as
     * a copy of it and is the outermost transform for all drawing.
     */
    protected AffineTransform baseTransform;
    protected AffineTransform deviceTransform;
    protected AffineTransform identityTransform;
    protected Graphics2D graphics;
    protected RenderTarget device;
    /**
     * Holds the clip found on the device graphics at construction; updateClipState intersects
     * every region with it and finish puts it back.
     */
    private ClipHelper clipHelper;
    /**
     * Built from the device at construction and applied back to it by finish.
     */
    private GraphicsState renderer;
    /**
     * Preset objects reached through applyResource with a negative index. Slots 0 to 4 are solid
     * brushes from white to black, 5 is a brush with a null color, 6 and 7 are white and black
     * pens, 8 a pen with a null color, and the font entries sit among slots 10 to 17; the
     * remaining slots are null and select nothing.
     */
    static final Object[] presetObjects = new Object[]{new SolidColorBrush(Color.WHITE), new SolidColorBrush(Color.LIGHT_GRAY), new SolidColorBrush(Color.GRAY), new SolidColorBrush(Color.DARK_GRAY), new SolidColorBrush(Color.BLACK), new SolidColorBrush(null), new Pen2(Pen2.createStroke(0, 0), Color.WHITE), new Pen2(Pen2.createStroke(0, 0), Color.BLACK), new Pen2(Pen2.createStroke(5, 0), null), null, new TextFont("Tahoma", 0, 12), new TextFont("Tahoma", 0, 12), new TextFont("Tahoma", 0, 12), new TextFont("Tahoma", 1, 12), new TextFont("Tahoma", 0, 12), null, new TextFont("Tahoma", 0, 12), new TextFont("Tahoma", 0, 12), null, null};
    /**
     * Family names compared case-insensitively in drawTextRuns; a match moves the low characters
     * of the text into the 0xF000 block before glyphs are built.
     */
    static final String[] symbolFontNames = new String[]{"Wingdings", "Wingdings 1", "Wingdings 2", "Symbol", "Webdings", "MT Extra"};
    /**
     * Raster-op composites built once in the static block and shared by all instances;
     * compositeTable and drawImageRasterOp pick among them.
     */
    public static final Composite notSourceOrComposite;
    public static final Composite notSourceComposite;
    public static final Composite norComposite;
    public static final Composite andComposite;
    public static final Composite andNotComposite;
    public static final Composite xorComposite;
    public static final Composite orComposite;
    public static final Composite notSourceAndComposite;
    public static final Composite nandComposite;
    public static final Composite invertComposite;
    public static final Composite xnorComposite;
    public static final Composite orNotComposite;
    public static final Composite noOpComposite;
    public static final Composite srcOverComposite;
    public static final Composite noComposite;
    /**
     * Template for blendComposites with 17 entries indexed by blend index; null entries leave the
     * composite to applyBlendHints' out-of-range handling only if the index is outside 1 to 16,
     * otherwise a null composite is set.
     */
    private static final Composite[] compositeTable;
    /**
     * Parallel to compositeTable: a true entry makes the blend hints switch both shape and text
     * antialiasing off for that blend index.
     */
    private static final boolean[] antialiasOffTable;
    static byte[][] encodedBytes;
    /**
     * Shared by all instances: caches FontUtils.isKnownFontName per family name so each name is
     * looked up once.
     */
    private static Map<String, Boolean> fontSupportCache;

    /**
     * Construction order matters: the base transform is built before the clip helper and device
     * matrices, the color converter before any color is mapped, and the blend table before the
     * preset pen, brush and font are applied at the end.
     */
    protected RenderingContext(RenderTarget renderer, Matrix2 baseMatrix) {
        this.pathOpen = false;
        this.resources = null;
        this.antialiasHint = null;
        this.textAntialiasHint = null;
        this.lcdContrastHint = null;
        this.osTextAntialiasHint = null;
        this.unitWidth = 0.0D;
        this.unitHeight = 0.0D;
        this.scaleFactor = 1.0F;
        this.pageSize = null;
        this.viewportSize = null;
        this.textSuppressed = false;
        this.paintMode = 0;
        this.fontMode = 0;
        this.colorConverter = null;
        this.blendComposites = null;
        // With renderer transform R and base matrix B, the result is B·R, so points pass through R
        // first and B last.
        this.baseTransform = new AffineTransform();
        if (renderer.getTransform3() != null) {
            this.baseTransform.concatenate(renderer.getTransform3().getTransform());
        }

        if (baseMatrix != null) {
            this.baseTransform.preConcatenate(baseMatrix.getTransform());
        }

        this.device = renderer;
        this.graphics = this.device.getGraphics2D();
        this.renderer = new GraphicsState(this.device, Matrix2.IDENTITY, false);
        this.clipHelper = new ClipHelper(this.device.getGraphics2D(), this.baseTransform);
        // The device receives the base matrix and an identity transform because this context
        // itself installs every transform on the graphics.
        this.device.setBaseMatrix(Matrix2.wrap(this.baseTransform));
        this.device.setTransform5(Matrix2.IDENTITY.copy());
        this.deviceTransform = new AffineTransform(this.baseTransform);
        this.identityTransform = new AffineTransform();
        // Text antialiasing is reset to its default only when the base transform has no shear.
        if (this.baseTransform.getShearX() == 0.0D && this.baseTransform.getShearY() == 0.0D) {
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
        }

        // The slot list starts empty, so only presets can be applied until resources are set or
        // added.
        this.resources = new ArrayList<>();
        if (this.graphics instanceof RecordingGraphics2D) {
            this.recordedText = new ArrayList<>();
        }

        // The hint may carry a ready ColorMap2 or a Map to build one from; if building throws
        // RenderException, or the hint is missing or of another type, the fallback below creates
        // ColorMap2(1).
        Object key = this.graphics.getRenderingHint(ColorMap2.defaultKey);
        if (key != null) {
            if (key instanceof ColorMap2) {
                this.colorConverter = (ColorMap2) key;
            } else if (key instanceof Map) {
                try {
                    this.colorConverter = new ColorMap2((Map) key);
                } catch (RenderException e) {
                    this.colorConverter = null;
                }
            }
        }

        if (this.colorConverter == null) {
            this.colorConverter = new ColorMap2(1);
        }

        // The static table is cloned so that replacing slots 1 and 16 with colors mapped through
        // this instance's converter does not affect other instances.
        this.blendComposites = (Composite[]) compositeTable.clone();
        this.blendComposites[1] = new ColorComposite(this.toDeviceColor(Color.black));
        this.blendComposites[16] = new ColorComposite(this.toDeviceColor(Color.white));
        this.fontMapper = CompositeSequence.DEFAULT;
        // A CompositeSequence found under its hint key replaces the default font mapper; any other
        // hint value is ignored.
        Object fontMapperKey = this.graphics.getRenderingHint(CompositeSequence.HINT_KEY);
        if (fontMapperKey != null && fontMapperKey instanceof CompositeSequence) {
            this.fontMapper = (CompositeSequence) fontMapperKey;
        }

        // Picks osTextAntialiasHint by a case-sensitive search for "win" in the os.name property.
        if (System.getProperty("os.name").indexOf("win") >= 0) {
            this.osTextAntialiasHint = RenderingHints.VALUE_TEXT_ANTIALIAS_GASP;
        } else {
            this.osTextAntialiasHint = RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB;
        }

        // Captures the caller's antialiasing hints so they can be restored after blend modes
        // change them; missing values fall back to antialiasing on and the default text
        // antialiasing.
        RenderingHints hints = this.graphics.getRenderingHints();
        this.antialiasHint = hints.get(RenderingHints.KEY_ANTIALIASING);
        if (this.antialiasHint == null) {
            this.antialiasHint = RenderingHints.VALUE_ANTIALIAS_ON;
        }

        this.textAntialiasHint = hints.get(RenderingHints.KEY_TEXT_ANTIALIASING);
        if (this.textAntialiasHint == null) {
            this.textAntialiasHint = RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT;
        }

        this.lcdContrastHint = hints.get(RenderingHints.KEY_TEXT_LCD_CONTRAST);
        // negative indices select the preset objects
        this.applyResource(Integer.MIN_VALUE | 0);
        this.applyResource(Integer.MIN_VALUE | 7);
        this.applyResource(Integer.MIN_VALUE | 13);
        // Sets the initial background to white and foreground to black through the color
        // converter, and starts with SrcOver compositing.
        this.setFillColor(Color.WHITE);
        this.setStrokeColor(Color.BLACK);
        this.graphics.setComposite(srcOverComposite);
    }

    /**
     * Returns -1, 0 or 1; updateScaleRatio uses it to keep the direction of each axis while
     * equalising the scale.
     */
    private static double sign(double value) {
        return value < 0.0D ? -1.0D : (value > 0.0D ? 1.0D : 0.0D);
    }

    /**
     * Hands device state and the original clip back to the device; call it once drawing through
     * this context is done.
     */
    public void finish() {
        this.renderer.applyTo(this.device);
        this.clipHelper.restore(this.device.getGraphics2D());
    }

    /**
     * Saves the current state object itself and continues on its clone.
     */
    public void saveState() {
        this.stateStack.push(this.state);
        this.state = (RenderContext2) this.state.clone();
    }

    /**
     * Pops one state per negative step of count, for example -2 pops two states and 0 or any
     * positive count pops none, then reinstalls the restored transform. Both paint and font caches
     * are cleared first so the next draw reapplies the restored pen, brush and font.
     */
    public void restoreState(int count) {
        this.paintMode = 0;
        this.fontMode = 0;

        while (count++ < 0 && !this.stateStack.isEmpty()) {
            this.state = this.stateStack.pop();
        }

        this.reapplyTransform();
    }

    /**
     * Mode 1 resets to identity; mode 2 yields base·transform, so the new transform acts on points
     * before the current one; mode 3 yields transform·base, so it acts after; any other mode
     * replaces the transform with a copy of the given one.
     */
    public void applyTransform(AffineTransform transform, int mode) {
        AffineTransform result;
        switch (mode) {
            case 1:
                result = new AffineTransform();
                break;
            case 2:
                if (this.state.baseTransform != null) {
                    result = (AffineTransform) this.state.baseTransform.clone();
                    result.concatenate(transform);
                } else {
                    result = (AffineTransform) transform.clone();
                }
                break;
            case 3:
                result = (AffineTransform) transform.clone();
                if (this.state.baseTransform != null) {
                    result.concatenate(this.state.baseTransform);
                }
                break;
            default:
                result = (AffineTransform) transform.clone();
        }

        this.setGraphicsTransform(result);
    }

    /**
     * state.clipBounds holds the source rectangle and state.bounds the target rectangle of the
     * page mapping; each change rebuilds the page transform.
     */
    void setSourcePoint(int x, int y) {
        this.state.clipBounds.setLocation(x, y);
        this.updateScaleTransform();
    }

    public void translateSource(int dx, int dy) {
        this.setSourcePoint(this.state.clipBounds.x + dx, this.state.clipBounds.y + dy);
    }

    void setTargetPoint(int x, int y) {
        this.state.bounds.setLocation(x, y);
        this.updateScaleTransform();
    }

    public void translateTarget(int dx, int dy) {
        this.setTargetPoint(this.state.bounds.x + dx, this.state.bounds.y + dy);
    }

    public void setSourceLocation(Point location) {
        this.state.clipBounds.setLocation(location);
        this.updateScaleTransform();
    }

    /**
     * Changing a size here does not run updateScaleRatio, unlike the scale calls below, so mode 7
     * aspect correction only happens on those calls or on setMappingMode.
     */
    public void setSourceSize(Dimension size) {
        this.state.clipBounds.setSize(size);
        this.updateScaleTransform();
    }

    public void setTargetLocation(Point location) {
        this.state.bounds.setLocation(location);
        this.updateScaleTransform();
    }

    public void setTargetSize(Dimension size) {
        this.state.bounds.setSize(size);
        this.updateScaleTransform();
    }

    /**
     * Scales the source extent by xNum/xDenom and yNum/yDenom, then lets mode 7 re-equalise the
     * target before the page transform is rebuilt.
     */
    public void setSourceScale(int xNum, int xDenom, int yNum, int yDenom) {
        this.scaleRectangle(this.state.clipBounds, xNum, xDenom, yNum, yDenom);
        this.updateScaleRatio();
        this.updateScaleTransform();
    }

    public void setTargetScale(int xNum, int xDenom, int yNum, int yDenom) {
        this.scaleRectangle(this.state.bounds, xNum, xDenom, yNum, yDenom);
        this.updateScaleRatio();
        this.updateScaleTransform();
    }

    /**
     * The mapping mode is stored in state.fillMode. Only on an actual change, and only when text
     * is not suppressed, mode 7 presets the target to the page size with a negated height and the
     * source to ten times the viewport, and mode 8 presets both to 1 by 1.
     */
    public void setMappingMode(int mode) {
        if (mode != this.state.fillMode && !this.textSuppressed) {
            switch (mode) {
                case 7:
                    this.state.bounds.setSize(this.pageSize.width, -this.pageSize.height);
                    this.state.clipBounds.setSize(this.viewportSize.width * 10, this.viewportSize.height * 10);
                    break;
                case 8:
                    this.state.bounds.setSize(1, 1);
                    this.state.clipBounds.setSize(1, 1);
                    break;
                default:
                    break;
            }
        }

        // The mode is stored and the transform rebuilt even when it did not change or when presets
        // were skipped.
        this.state.fillMode = mode;
        this.updateScaleRatio();
        this.updateScaleTransform();
    }

    /**
     * A null transform resets the base transform to identity; otherwise a clone is installed so
     * later edits by the caller do not reach the state.
     */
    public void setCurrentTransform(AffineTransform transform) {
        if (transform != null) {
            AffineTransform copy = (AffineTransform) transform.clone();
            this.setGraphicsTransform(copy);
        } else {
            this.setGraphicsTransform(new AffineTransform());
        }

    }

    public void setClipRegion(Shape shape) {
        this.applyClipRegion(shape);
    }

    /**
     * Moves the shape into world space through the current world transform, the same space as the
     * stored region and path, before combining.
     */
    public void clipTransformed(Shape shape, int operation) throws RenderException {
        if (this.state.worldTransform != null) {
            this.clipWithOperation(this.state.worldTransform.createTransformedShape(shape), operation);
        } else {
            this.clipWithOperation(shape, operation);
        }

    }

    /**
     * Combines the shape with the current region in world space and installs the result. A null
     * region means no clip, which the cases treat differently.
     */
    public void clipWithOperation(Shape shape, int operation) throws RenderException {
        Shape current = this.state.region;
        switch (operation) {
            // Intersect: with no current region the shape becomes the clip; with a region, a null
            // shape leaves it unchanged.
            case 1:
                if (current != null) {
                    if (shape == null) {
                        return;
                    }

                    Area intersection = new Area(current);
                    intersection.intersect(new Area(shape));
                    this.applyClipRegion(intersection);
                } else {
                    this.applyClipRegion(shape);
                }
                break;
            // Union: with no current region nothing changes, since an unclipped area cannot grow;
            // with a region, a null shape removes the clip.
            case 2:
                if (current != null) {
                    if (shape == null) {
                        this.applyClipRegion(null);
                        return;
                    }

                    Area union = new Area(current);
                    union.add(new Area(shape));
                    this.applyClipRegion(union);
                }
                break;
            // Exclusive or: a missing region or shape stands for the full page rectangle, so
            // pageSize must be set when either is null.
            case 3:
                if (current == null) {
                    current = new Rectangle(new Point(0, 0), this.pageSize);
                }

                if (shape == null) {
                    shape = new Rectangle(new Point(0, 0), this.pageSize);
                }

                Area exclusive = new Area(current);
                exclusive.exclusiveOr(new Area(shape));
                this.applyClipRegion(exclusive);
                break;
            // Difference: removes the shape from the region, again using the page rectangle for a
            // missing operand.
            case 4:
                if (current == null) {
                    current = new Rectangle(new Point(0, 0), this.pageSize);
                }

                if (shape == null) {
                    shape = new Rectangle(new Point(0, 0), this.pageSize);
                }

                Area difference = new Area(current);
                difference.subtract(new Area(shape));
                this.applyClipRegion(difference);
                break;
            // Replace: the shape becomes the region, and a null shape removes the clip.
            case 5:
                this.applyClipRegion(shape);
                break;
            default:
                throw new RenderException("Unknown region operation");
        }

    }

    /**
     * Uses the current path as the clip shape and then drops it; the path is already in world
     * coordinates, as addMoveTo and the other append methods transform points as they add them.
     */
    public void applyPendingClip(int operation) throws RenderException {
        if (this.state.path != null) {
            this.clipWithOperation(this.state.path, operation);
            this.state.path = null;
        }

    }

    /**
     * Shifts the stored region by dx and dy in world space; no change happens when there is no
     * region.
     */
    public void translateClip(int dx, int dy) {
        if (this.state.region != null) {
            this.applyClipRegion(AffineTransform.getTranslateInstance(dx, dy).createTransformedShape(this.state.region));
        }
    }

    /**
     * state.antialias becomes true only for mode 2, and drawTextRuns then fills a background box
     * behind each string. paintMode is cleared so the next draw reapplies its paint.
     */
    public void setEvenOddFill(int mode) {
        this.state.antialias = mode == 2;
        this.paintMode = 0;
    }

    public void setLineCapStyle(int mode) {
        this.state.stretchMode = mode;
    }

    /**
     * state.clipMode carries the text alignment bits read in drawTextRuns: bit 1 uses and advances
     * the current point, bits 2 and 4 pick horizontal alignment, bits 8 and 16 vertical alignment.
     */
    public void setTextAlign(int align) {
        this.state.clipMode = align;
    }

    /**
     * state.fontSize holds the blend index; values 1 to 16 select an entry of blendComposites and
     * its antialias rule, anything else means plain SrcOver.
     */
    public void setBlendMode(int mode) {
        this.state.fontSize = mode;
    }

    /**
     * Any value other than 2 is stored as 1, for example 0 or 5 become 1.
     */
    public void setPaintMode(int mode) {
        if (mode != 2) {
            mode = 1;
        }

        this.state.pathMode = mode;
    }

    /**
     * state.reserved is extra space added per glyph in drawTextRuns when a record has no advance
     * array.
     */
    public void setCharSpacing(int spacing) {
        this.state.reserved = spacing;
    }

    /**
     * The background color invalidates any cached paint, while the foreground color below only
     * clears the cache when the foreground is what is currently applied.
     */
    public void setFillColor(Color color) {
        this.state.backgroundColor = this.toDeviceColor(color);
        this.paintMode = 0;
    }

    public void setStrokeColor(Color color) {
        this.state.foregroundColor = this.toDeviceColor(color);
        if (this.paintMode == 4) {
            this.paintMode = 0;
        }

    }

    public void setTextOffset(int fontFlags, int textFlags) {
        this.state.fontFlags = fontFlags;
        this.state.textFlags = textFlags;
    }

    /**
     * Clamps to the range 1 to 100, so 0.5 becomes 1 and 250 becomes 100.
     */
    public void setMiterLimit(float limit) {
        if (limit < 1.0F) {
            limit = 1.0F;
        }

        if (limit > 100.0F) {
            limit = 100.0F;
        }

        this.state.miterLimit = limit;
    }

    /**
     * The path is held in world coordinates; mapping it back through the inverse world transform
     * gives logical coordinates, which the draw and fill helpers transform forward again. If the
     * transform cannot be inverted the world-space path is returned as is.
     */
    Shape getTransformedPath() {
        if (this.state.worldTransform != null) {
            try {
                return this.state.worldTransform.createInverse().createTransformedShape(this.state.path);
            } catch (NoninvertibleTransformException ignored) {
            }
        }

        return this.state.path;
    }

    public void strokeCurrentPath() {
        if (this.state.path != null) {
            this.drawWithTransform(this.getTransformedPath());
        }
    }

    /**
     * Applies the brush before filling the current path; the path itself stays in place for later
     * stroke, fill or clip calls.
     */
    public void fillCurrentPath() {
        if (this.state.path != null) {
            this.beginFillPaint();
            this.fillWithTransform(this.getTransformedPath());
        }
    }

    /**
     * Replaces curves in the path with line segments. Flatness scales with the path size, for
     * example bounds of 400 by 600 give a tolerance of 1.0. Any exception leaves the path
     * unchanged.
     */
    public void flattenPath() {
        if (this.state.path != null) {
            try {
                GeneralPath flattened = new GeneralPath(this.state.path.getWindingRule());
                Rectangle bounds = this.state.path.getBounds();
                double flatness = (bounds.getWidth() + bounds.getHeight()) / 1000.0D;
                flattened.append(this.state.path.getPathIterator(null, flatness), false);
                this.state.path = flattened;
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Points are transformed into world space as they are appended; state.path must exist, so
     * beginPath has to run first.
     */
    void addMoveTo(int x, int y) {
        if (this.state.worldTransform != null) {
            Point2D.Float point = new Point2D.Float(x, y);
            this.state.worldTransform.transform(point, point);
            this.state.path.moveTo(point.x, point.y);
        } else {
            this.state.path.moveTo(x, y);
        }

    }

    void addLineTo(int x, int y) {
        if (this.state.worldTransform != null) {
            Point2D.Float point = new Point2D.Float(x, y);
            this.state.worldTransform.transform(point, point);
            this.state.path.lineTo(point.x, point.y);
        } else {
            this.state.path.lineTo(x, y);
        }

    }

    /**
     * Adds the points as a separate subpath starting with a move to the first point, then moves
     * back to the previous pen position so later segments continue from there. The array must not
     * be empty.
     */
    void addPolyline(Point[] points) {
        Point2D savedPoint = this.state.path.getCurrentPoint();
        if (this.state.worldTransform != null) {
            Point2D[] transformed = new Point2D[points.length];
            this.state.worldTransform.transform(points, 0, transformed, 0, points.length);
            this.state.path.moveTo((float) transformed[0].getX(), (float) transformed[0].getY());

            for (int i = 1; i < transformed.length; ++i) {
                this.state.path.lineTo((float) transformed[i].getX(), (float) transformed[i].getY());
            }
        } else {
            this.state.path.moveTo(points[0].x, points[0].y);

            for (int i = 1; i < points.length; ++i) {
                this.state.path.lineTo(points[i].x, points[i].y);
            }
        }

        if (savedPoint != null) {
            this.state.path.moveTo((float) savedPoint.getX(), (float) savedPoint.getY());
        }

    }

    /**
     * Continues from the path's current point with lines to points start to end-1. The whole array
     * is transformed even though only the range is used, and the logical current point becomes the
     * last point drawn.
     */
    void addPolylineRange(Point[] points, int start, int end) {
        if (this.state.worldTransform != null) {
            Point2D[] transformed = new Point2D[points.length];
            this.state.worldTransform.transform(points, 0, transformed, 0, points.length);

            for (int i = start; i < end; ++i) {
                this.state.path.lineTo((float) transformed[i].getX(), (float) transformed[i].getY());
            }
        } else {
            for (int i = start; i < end; ++i) {
                this.state.path.lineTo(points[i].x, points[i].y);
            }
        }

        if (start < end) {
            this.setCurrentPoint(points[end - 1].x, points[end - 1].y);
        }

    }

    /**
     * Expects a start point followed by groups of three; for 7 points the curves use indices 1 to
     * 3 and 4 to 6. Like addPolyline, it restores the previous pen position afterwards.
     */
    void addBezier(Point[] points) {
        Point2D savedPoint = this.state.path.getCurrentPoint();
        if (this.state.worldTransform != null) {
            Point2D[] transformed = new Point2D[points.length];
            this.state.worldTransform.transform(points, 0, transformed, 0, points.length);
            this.state.path.moveTo((float) transformed[0].getX(), (float) transformed[0].getY());

            for (int i = 1; i < points.length; i += 3) {
                this.state.path.curveTo((float) transformed[i].getX(), (float) transformed[i].getY(), (float) transformed[i + 1].getX(), (float) transformed[i + 1].getY(), (float) transformed[i + 2].getX(), (float) transformed[i + 2].getY());
            }
        } else {
            this.state.path.moveTo(points[0].x, points[0].y);

            for (int i = 1; i < points.length; i += 3) {
                this.state.path.curveTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, points[i + 2].x, points[i + 2].y);
            }
        }

        if (savedPoint != null) {
            this.state.path.moveTo((float) savedPoint.getX(), (float) savedPoint.getY());
        }

    }

    /**
     * Continues from the path's current point, taking control, control and end point from each
     * group of three starting at start.
     */
    void addBezierRange(Point[] points, int start, int end) {
        if (this.state.worldTransform != null) {
            Point2D[] transformed = new Point2D[points.length];
            this.state.worldTransform.transform(points, 0, transformed, 0, points.length);

            for (int i = start; i < end; i += 3) {
                this.state.path.curveTo((float) transformed[i].getX(), (float) transformed[i].getY(), (float) transformed[i + 1].getX(), (float) transformed[i + 1].getY(), (float) transformed[i + 2].getX(), (float) transformed[i + 2].getY());
            }
        } else {
            for (int i = start; i < end; i += 3) {
                this.state.path.curveTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, points[i + 2].x, points[i + 2].y);
            }
        }

        if (start < end) {
            this.setCurrentPoint(points[end - 1].x, points[end - 1].y);
        }

    }

    /**
     * Appends the shape unconnected and then moves back to the earlier pen position, so the path's
     * current point is not changed by the shape.
     */
    void appendShape(Shape shape) {
        Point2D savedPoint = this.state.path.getCurrentPoint();
        if (this.state.worldTransform != null) {
            shape = this.state.worldTransform.createTransformedShape(shape);
        }

        this.state.path.append(shape, false);
        if (savedPoint != null) {
            this.state.path.moveTo((float) savedPoint.getX(), (float) savedPoint.getY());
        }

    }

    /**
     * Appends the shape connected to the current subpath, then maps the path's end point back to
     * logical space and moves there. The coordinates are truncated to int, so 10.9 becomes 10.
     */
    void appendShapeAndMove(Shape shape) {
        if (this.state.worldTransform != null) {
            shape = this.state.worldTransform.createTransformedShape(shape);
        }

        this.state.path.append(shape, true);
        Point2D endPoint = this.state.path.getCurrentPoint();
        if (this.state.worldTransform != null) {
            try {
                this.state.worldTransform.inverseTransform(endPoint, endPoint);
            } catch (NoninvertibleTransformException ignored) {
            }
        }

        this.moveToPoint((int) endPoint.getX(), (int) endPoint.getY());
    }

    /**
     * Appends each non-empty polygon as a closed subpath and skips null or empty ones.
     */
    void addClosedPolygons(Point[][] polygons) {
        for (int polygonIndex = 0; polygonIndex < polygons.length; ++polygonIndex) {
            Point[] polygon = polygons[polygonIndex];
            if (polygon != null && polygon.length >= 1) {
                if (this.state.worldTransform != null) {
                    Point2D.Float[] transformed = new Point2D.Float[polygon.length];
                    this.state.worldTransform.transform(polygon, 0, transformed, 0, polygon.length);
                    this.state.path.moveTo((float) transformed[0].getX(), (float) transformed[0].getY());

                    for (int i = 1; i < polygon.length; ++i) {
                        this.state.path.lineTo((float) transformed[i].getX(), (float) transformed[i].getY());
                    }

                    this.state.path.closePath();
                } else {
                    this.state.path.moveTo(polygon[0].x, polygon[0].y);

                    for (int i = 1; i < polygon.length; ++i) {
                        this.state.path.lineTo(polygon[i].x, polygon[i].y);
                    }

                    this.state.path.closePath();
                }
            }
        }

        // After closePath the path's current point is the start of the last subpath, so the pen
        // ends on the first vertex of the last polygon.
        Point2D endPoint = this.state.path.getCurrentPoint();
        if (endPoint != null) {
            if (this.state.worldTransform != null) {
                try {
                    this.state.worldTransform.inverseTransform(endPoint, endPoint);
                } catch (NoninvertibleTransformException ignored) {
                }
            }

            this.setCurrentPoint((int) endPoint.getX(), (int) endPoint.getY());
        }

    }

    /**
     * Starts a new subpath only while a path is open, but updates the pen position in every case.
     */
    public void moveToPoint(int x, int y) {
        if (this.pathOpen) {
            this.addMoveTo(x, y);
        }

        this.setCurrentPoint(x, y);
    }

    /**
     * Without an open path this draws a single line from the pen position with the pen, then moves
     * the pen to the end point.
     */
    public void lineToPoint(int x, int y) {
        if (this.pathOpen) {
            this.addLineTo(x, y);
        } else {
            Shape line = new Line2D.Float(this.getCurrentX(), this.getCurrentY(), x, y);
            this.drawWithTransform(line);
        }

        this.setCurrentPoint(x, y);
    }

    /**
     * Any exception, such as one from a null path, is swallowed.
     */
    public void closePath() {
        if (this.pathOpen) {
            try {
                this.state.path.closePath();
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Starts a fresh path with the state's fill rule, seeded with a move to the origin so segment
     * calls have a current point.
     */
    public void beginPath() {
        this.pathOpen = true;
        this.state.path = new GeneralPath(this.state.getFillMode());
        this.state.path.moveTo(0.0F, 0.0F);
    }

    /**
     * endPath discards the path, while abandonPath below leaves state.path in place so it can
     * still be stroked, filled or used as a clip.
     */
    public void endPath() {
        this.pathOpen = false;
        this.state.path = null;
    }

    public void abandonPath() {
        this.pathOpen = false;
    }

    /**
     * Fewer than two points draws nothing. When no path is open, the pen moves to the last point
     * before the line is drawn.
     */
    public void polyline(Point[] points) {
        if (points.length < 2) {
            return;
        }

        if (this.pathOpen) {
            this.addPolyline(points);
        } else {
            GeneralPath path = new GeneralPath(this.state.getFillMode());
            path.moveTo(points[0].x, points[0].y);

            for (int i = 1; i < points.length; ++i) {
                Point point = points[i];
                path.lineTo(point.x, point.y);
            }

            this.moveToPoint(points[points.length - 1].x, points[points.length - 1].y);
            this.drawWithTransform(path);
        }

    }

    /**
     * Draws from the pen position through points start to start+count-1, with the end clamped to
     * the array. For 5 points, start 3 and count 4, the end becomes 5 and only points 3 and 4 are
     * used.
     */
    public void polylineRange(Point[] points, int start, int count) {
        int end = start + count;
        if (end > points.length) {
            end = points.length;
        }
        // A range that is empty after clamping draws nothing and leaves the pen where it is.
        if (end <= start) {
            return;
        }

        if (this.pathOpen) {
            this.addPolylineRange(points, start, end);
        } else {
            GeneralPath path = new GeneralPath(this.state.getFillMode());
            path.moveTo(this.getCurrentX(), this.getCurrentY());

            for (int i = start; i < end; ++i) {
                Point point = points[i];
                path.lineTo(point.x, point.y);
            }

            this.moveToPoint(points[end - 1].x, points[end - 1].y);
            this.drawWithTransform(path);
        }

    }

    public void polylines(Point[][] polylines) {
        for (int i = 0; i < polylines.length; ++i) {
            this.polyline(polylines[i]);
        }

    }

    public void polylineFull(Point[] points) {
        this.polylineRange(points, 0, points.length);
    }

    /**
     * Needs at least a start point and one group of three; shorter arrays draw nothing.
     */
    public void bezierCurve(Point[] points) {
        if (points.length < 4) {
            return;
        }

        if (this.pathOpen) {
            this.addBezier(points);
        } else {
            GeneralPath path = new GeneralPath(this.state.getFillMode());
            path.moveTo(points[0].x, points[0].y);

            for (int i = 1; i < points.length; i += 3) {
                Point control1 = points[i];
                Point control2 = points[i + 1];
                Point endPoint = points[i + 2];
                path.curveTo(control1.x, control1.y, control2.x, control2.y, endPoint.x, endPoint.y);
            }

            this.moveToPoint(points[points.length - 1].x, points[points.length - 1].y);
            this.drawWithTransform(path);
        }

    }

    /**
     * End is start plus three points per curve; if that passes the array, the end is cut back to
     * whole groups. For 10 points, start 0 and count 5, 15 becomes 9, giving three curves.
     */
    public void bezierRange(Point[] points, int start, int count) {
        // A count of 0 is not rejected: with no path open a path holding only a move is drawn,
        // which paints nothing visible.
        int end = start + count * 3;
        if (end > points.length) {
            int available = points.length - start;
            end = start + available - available % 3;
        }

        if (this.pathOpen) {
            this.addBezierRange(points, start, end);
        } else {
            GeneralPath path = new GeneralPath(this.state.getFillMode());
            path.moveTo(this.getCurrentX(), this.getCurrentY());

            for (int i = start; i < end; i += 3) {
                Point control1 = points[i];
                Point control2 = points[i + 1];
                Point endPoint = points[i + 2];
                path.curveTo(control1.x, control1.y, control2.x, control2.y, endPoint.x, endPoint.y);
                this.setCurrentPoint(endPoint.x, endPoint.y);
            }

            this.drawWithTransform(path);
        }

    }

    /**
     * Uses every whole group of three, for example 9 points give three curves that start at the
     * pen position.
     */
    public void bezierFull(Point[] points) {
        this.bezierRange(points, 0, points.length / 3);
    }

    /**
     * Draws or appends the shape without moving the pen; traceShape below also moves the pen to
     * the shape's last point.
     */
    public void drawPathShape(Shape shape) {
        if (this.pathOpen) {
            this.appendShape(shape);
        } else {
            this.drawWithTransform(shape);
        }

    }

    /**
     * Without an open path the shape is drawn first and then its segments are walked to find the
     * final end point.
     */
    public void traceShape(Shape shape) {
        if (this.pathOpen) {
            this.appendShapeAndMove(shape);
        } else {
            this.drawWithTransform(shape);
            PathIterator iterator = shape.getPathIterator(null);
            if (iterator.isDone()) {
                return;
            }

            float lastX = this.getCurrentX();
            float lastY = this.getCurrentY();
            float[] coords = new float[6];

            // track the end point of the last segment
            while (!iterator.isDone()) {
                // Types 0 to 3 are the PathIterator move, line, quadratic and cubic segments,
                // whose end point sits in the last coordinate pair; close segments keep the
                // previous end.
                switch (iterator.currentSegment(coords)) {
                    case 0:
                    case 1:
                        lastX = coords[0];
                        lastY = coords[1];
                        break;
                    case 2:
                        lastX = coords[2];
                        lastY = coords[3];
                        break;
                    case 3:
                        lastX = coords[4];
                        lastY = coords[5];
                        break;
                    default:
                        break;
                }
                iterator.next();
            }

            this.setCurrentPoint((int) lastX, (int) lastY);
        }
    }

    /**
     * Does nothing while a path is open, so shapes meant for the path are not painted.
     */
    public void fillShapeDirect(Shape shape) {
        if (!this.pathOpen) {
            this.beginFillPaint();
            this.fillWithTransform(shape);
        }
    }

    /**
     * The brush is applied first, then the given composite is used for this one fill and the
     * earlier composite is put back.
     */
    public void fillWithComposite(Composite composite, Shape shape) {
        this.beginFillPaint();
        Composite previous = this.graphics.getComposite();
        this.graphics.setComposite(composite);
        this.fillWithTransform(shape);
        this.graphics.setComposite(previous);
    }

    /**
     * Builds all non-empty polygons as closed subpaths, fills them with the brush and then
     * outlines them with the pen under the blend composite.
     */
    public void fillAndDrawPolygons(Point[][] polygons) {
        if (this.pathOpen) {
            this.addClosedPolygons(polygons);
        } else {
            GeneralPath path = new GeneralPath(this.state.getFillMode());

            for (int polygonIndex = 0; polygonIndex < polygons.length; ++polygonIndex) {
                Point[] polygon = polygons[polygonIndex];
                if (polygon != null && polygon.length >= 1) {
                    path.moveTo(polygon[0].x, polygon[0].y);

                    for (int i = 1; i < polygon.length; ++i) {
                        path.lineTo(polygon[i].x, polygon[i].y);
                    }

                    path.closePath();
                }
            }

            // The pen ends on the first vertex of the last polygon, since closePath resets the
            // path's current point to its subpath start.
            Point2D endPoint = path.getCurrentPoint();
            if (endPoint != null) {
                this.setCurrentPoint((int) endPoint.getX(), (int) endPoint.getY());
            }

            this.beginFillPaint();
            this.fillWithTransform(path);
            this.drawWithTransform(path);
        }

    }

    public void fillAndDrawPolygon(Point[] polygon) {
        this.fillAndDrawPolygons(new Point[][]{polygon});
    }

    /**
     * Same as fillAndDrawPolygons except that the outline goes through strokeShape, which uses
     * SrcOver and resets the blend hints instead of applying the blend composite.
     */
    public void fillAndStrokePolygons(Point[][] polygons) {
        if (this.pathOpen) {
            this.addClosedPolygons(polygons);
        } else {
            GeneralPath path = new GeneralPath(this.state.getFillMode());

            for (int polygonIndex = 0; polygonIndex < polygons.length; ++polygonIndex) {
                Point[] polygon = polygons[polygonIndex];
                if (polygon != null && polygon.length >= 1) {
                    path.moveTo(polygon[0].x, polygon[0].y);

                    for (int i = 1; i < polygon.length; ++i) {
                        path.lineTo(polygon[i].x, polygon[i].y);
                    }

                    path.closePath();
                }
            }

            Point2D endPoint = path.getCurrentPoint();
            if (endPoint != null) {
                this.setCurrentPoint((int) endPoint.getX(), (int) endPoint.getY());
            }

            this.beginFillPaint();
            this.fillWithTransform(path);
            this.strokeShape(path);
        }

    }

    public void fillAndStrokePolygon(Point[] polygon) {
        this.fillAndStrokePolygons(new Point[][]{polygon});
    }

    /**
     * Thick pens draw with the full graphics transform, so their width scales with it. Other pens
     * have the geometry transformed into world space and are drawn under the device transform
     * only, so their width is not scaled by the world or page mapping.
     */
    private void strokeShape(Shape shape) {
        Stroke previousStroke = this.graphics.getStroke();
        this.beginStrokePaint();
        if (this.state.fillStyle.isThick()) {
            this.graphics.draw(shape);
        } else {
            AffineTransform transform = this.state.worldTransform != null ? this.state.worldTransform : new AffineTransform();
            // Bit 64 is AffineTransform.TYPE_FLIP. A Rectangle is rebuilt from its far edge on
            // each mirrored axis, for example x 10 and width 20 with a negative x scale become x
            // 30 and width -20.
            boolean flipped = (transform.getType() & 64) != 0;
            if (flipped && shape instanceof Rectangle) {
                // normalize the rectangle so mirrored transforms keep a positive size
                Rectangle rectangle = (Rectangle) ((Rectangle) shape).clone();
                if (transform.getScaleX() < 0.0D) {
                    rectangle.x += rectangle.width;
                    rectangle.width = -rectangle.width;
                }

                if (transform.getScaleY() < 0.0D) {
                    rectangle.y += rectangle.height;
                    rectangle.height = -rectangle.height;
                }

                shape = rectangle;
            }

            Shape transformed = transform.createTransformedShape(shape);
            AffineTransform previousTransform = this.graphics.getTransform();
            this.graphics.setTransform(this.deviceTransform);
            this.graphics.draw(transformed);
            this.graphics.setTransform(previousTransform);
            // If the pen left a stroke that is not a BasicStroke on the graphics, the stroke that
            // was active before is put back.
            if (this.paintMode == 1 && !(this.graphics.getStroke() instanceof BasicStroke)) {
                this.graphics.setStroke(previousStroke);
            }
        }

    }

    public void drawImage(RenderedImage image, AffineTransform transform) {
        this.graphics.drawRenderedImage(image, transform);
    }

    public void setComposite(Composite composite) {
        this.graphics.setComposite(composite);
    }

    /**
     * Solves x' = a·x + b·y + c for each axis from the three point pairs. For sources (0,0),
     * (1,0), (0,1) and targets (10,20), (12,20), (10,23) this gives scales 2 and 3 and offset
     * (10,20). The three source points must not lie on one line.
     */
    public void drawImageWarped(RenderedImage image, Point2D[] targetPoints, Point2D[] sourcePoints) {
        // solve for the affine transform mapping the three source points onto the target points
        LinearSolver xSolver = new LinearSolver(3);
        LinearSolver ySolver = new LinearSolver(3);
        double x = sourcePoints[0].getX();
        double y = sourcePoints[0].getY();
        xSolver.matrix[0][0] = x;
        xSolver.matrix[0][1] = y;
        xSolver.matrix[0][2] = 1.0D;
        xSolver.rhs[0] = targetPoints[0].getX();
        ySolver.matrix[0][0] = x;
        ySolver.matrix[0][1] = y;
        ySolver.matrix[0][2] = 1.0D;
        ySolver.rhs[0] = targetPoints[0].getY();
        double x1 = sourcePoints[1].getX();
        double y1 = sourcePoints[1].getY();
        xSolver.matrix[1][0] = x1;
        xSolver.matrix[1][1] = y1;
        xSolver.matrix[1][2] = 1.0D;
        xSolver.rhs[1] = targetPoints[1].getX();
        ySolver.matrix[1][0] = x1;
        ySolver.matrix[1][1] = y1;
        ySolver.matrix[1][2] = 1.0D;
        ySolver.rhs[1] = targetPoints[1].getY();
        double x2 = sourcePoints[2].getX();
        double y2 = sourcePoints[2].getY();
        xSolver.matrix[2][0] = x2;
        xSolver.matrix[2][1] = y2;
        xSolver.matrix[2][2] = 1.0D;
        xSolver.rhs[2] = targetPoints[2].getX();
        ySolver.matrix[2][0] = x2;
        ySolver.matrix[2][1] = y2;
        ySolver.matrix[2][2] = 1.0D;
        ySolver.rhs[2] = targetPoints[2].getY();

        try {
            xSolver.solve();
            ySolver.solve();
            // solve leaves the unknowns in rhs, so rhs[0] to rhs[2] are a, b and c; if solving
            // throws UnknownException the image is not drawn.
            AffineTransform transform = new AffineTransform(xSolver.rhs[0], ySolver.rhs[0], xSolver.rhs[1], ySolver.rhs[1], xSolver.rhs[2], ySolver.rhs[2]);
            this.graphics.drawRenderedImage(image, transform);
        } catch (UnknownException ignored) {
        }

    }

    /**
     * The high 16 bits of the raster operation pick how the image, the brush and the destination
     * combine, for example 0x00880000 >> 16 gives 136 and uses andComposite. The previous
     * composite is restored at the end.
     */
    public void drawImageRasterOp(int rasterOp, BufferedImage image, Rectangle target, Rectangle source) {
        int code = rasterOp >> 16;
        BufferedImage sourceImage = null;
        Composite previousComposite = this.graphics.getComposite();
        Paint previousPaint;
        switch (code) {
            // Codes 0 and 255 fill the target with mapped black or white and ignore the image.
            case 0:
            case 255:
                previousPaint = this.graphics.getPaint();
                this.graphics.setComposite(srcOverComposite);
                this.graphics.setPaint(this.toDeviceColor(code == 0 ? Color.BLACK : Color.WHITE));
                this.graphics.fill(target);
                this.graphics.setPaint(previousPaint);
                break;
            case 17:
                this.graphics.setComposite(norComposite);
                sourceImage = image;
                break;
            case 51:
                this.graphics.setComposite(notSourceComposite);
                sourceImage = image;
                break;
            case 68:
                this.graphics.setComposite(andNotComposite);
                sourceImage = image;
                break;
            // Code 85 XORs white over the target and ignores the image; code 90 XORs the brush
            // instead.
            case 85:
                previousPaint = this.graphics.getPaint();
                this.graphics.setComposite(xorComposite);
                this.graphics.setPaint(Color.WHITE);
                this.graphics.fill(target);
                this.graphics.setPaint(previousPaint);
                break;
            case 90:
                this.fillWithComposite(xorComposite, target);
                break;
            case 102:
                this.graphics.setComposite(xorComposite);
                sourceImage = image;
                break;
            case 136:
                this.graphics.setComposite(andComposite);
                sourceImage = image;
                break;
            case 192:
                this.fillWithComposite(srcOverComposite, target);
                this.graphics.setComposite(andComposite);
                sourceImage = image;
                break;
            case 187:
                this.graphics.setComposite(notSourceOrComposite);
                sourceImage = image;
                break;
            case 238:
                this.graphics.setComposite(orComposite);
                sourceImage = image;
                break;
            case 240:
                this.fillWithComposite(srcOverComposite, target);
                break;
            case 251:
                this.fillWithComposite(orComposite, target);
                this.graphics.setComposite(notSourceOrComposite);
                sourceImage = image;
                break;
            default:
                this.graphics.setComposite(srcOverComposite);
                sourceImage = image;
        }

        // Only cases that set sourceImage draw the image, scaled into the clipped target; for
        // example a 100 by 50 image into a 200 by 100 target is scaled by 2 in both directions.
        if (sourceImage != null) {
            try {
                Object[] clipped = this.clipImageRegion(sourceImage, target, source);
                BufferedImage clippedImage = (BufferedImage) clipped[0];
                Rectangle clippedTarget = (Rectangle) clipped[1];
                if (clippedImage != null) {
                    AffineTransform transform = AffineTransform.getTranslateInstance(clippedTarget.x * 1.0D, clippedTarget.y * 1.0D);
                    transform.scale(clippedTarget.getWidth() / clippedImage.getWidth(), clippedTarget.getHeight() / clippedImage.getHeight());

                    try {
                        this.graphics.drawRenderedImage(clippedImage, transform);
                    } catch (RasterFormatException e) {
                        // Only this exact message is retried, with the clip reduced to its
                        // bounding box and restored afterwards. Any other exception reaches the
                        // outer handler, which discards it, so the image is then not drawn.
                        if (!e.getMessage().equals("(x + width) is outside of Raster")) {
                            throw e;
                        }

                        Shape previousClip = this.graphics.getClip();
                        this.applyClipShape(this.graphics.getClipBounds());

                        try {
                            this.graphics.drawRenderedImage(clippedImage, transform);
                        } finally {
                            this.applyClipShape(previousClip);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        this.graphics.setComposite(previousComposite);
    }

    /**
     * Returns the image or sub-image to draw and the target to draw it into, trimming both by the
     * part of the source that falls outside the image. A source entirely outside the image yields
     * two nulls.
     */
    Object[] clipImageRegion(BufferedImage image, Rectangle target, Rectangle source) {
        float leftCut = 0.0F;
        float rightCut = 0.0F;
        float topCut = 0.0F;
        float bottomCut = 0.0F;
        Dimension size = new Dimension(image.getWidth(), image.getHeight());
        if (source != null) {
            int left = source.x;
            int right = source.x + source.width;
            int top = source.y;
            int bottom = source.y + source.height;
            if (left >= size.width || top >= size.height || right < 0 || bottom < 0) {
                return new Object[]{null, null};
            }

            // Each cut is the fraction of the source width or height lost on that side. For a 100
            // pixel wide image and a source at x -20 with width 200, leftCut is 0.1 and rightCut
            // 0.4, leaving source x 0 to 100.
            if (left < 0) {
                leftCut = (float) (-left / source.getWidth());
                left = 0;
            }

            if (top < 0) {
                topCut = (float) (-top / source.getHeight());
                top = 0;
            }

            if (right > size.width) {
                rightCut = (float) ((right - size.width) / source.getWidth());
                right = size.width;
            }

            if (bottom > size.height) {
                bottomCut = (float) ((bottom - size.height) / source.getHeight());
                bottom = size.height;
            }

            source = new Rectangle(left, top, right - left, bottom - top);
        }

        // shrink the target by the same fractions that were cut from the source
        if (leftCut + rightCut + topCut + bottomCut > 1.0E-6D) {
            // With those cuts and a target at x 0 with width 400, the target becomes x 40 and
            // width 200, so the visible part keeps its place and scale.
            target = new Rectangle((int) (target.x + leftCut * target.width + 0.5D), (int) (target.y + topCut * target.height + 0.5D), (int) (target.width - (leftCut + rightCut) * target.width + 0.5D), (int) (target.height - (topCut + bottomCut) * target.height + 0.5D));
        }

        // A sub-image is taken only when the source is smaller than or offset within the image;
        // BufferedImage.getSubimage shares the pixel data of the original.
        if (source != null && (source.x != 0 || source.y != 0 || source.width < size.width || source.height < size.height)) {
            return new Object[]{image.getSubimage(source.x, source.y, source.width, source.height), target};
        } else {
            return new Object[]{image, target};
        }
    }

    /**
     * A blend index from 1 to 16 installs its composite; the antialias table, then the font's
     * outlined, embossed and shadowed flags, decide the hints, with an LCD contrast of 140 when
     * the caller set none. Other indices restore SrcOver and the captured hints. The range branch
     * reads state.textStyle, so a font must be set.
     */
    private void applyBlendHints() {
        if (this.state.fontSize > 0 && this.state.fontSize < this.blendComposites.length) {
            this.graphics.setComposite(this.blendComposites[this.state.fontSize]);
            if (antialiasOffTable[this.state.fontSize]) {
                this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else if (this.state.textStyle.isOutlined()) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else if (this.state.textStyle.isEmbossed()) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                if (this.lcdContrastHint == null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                } else {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }
            } else if (this.state.textStyle.isShadowed()) {
                if (this.lcdContrastHint == null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                } else {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }

                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            } else {
                this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasHint);
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasHint);
                if (this.lcdContrastHint != null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }
            }
        } else {
            this.graphics.setComposite(srcOverComposite);
            this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasHint);
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasHint);
            if (this.lcdContrastHint != null) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
            }
        }

    }

    /**
     * Chooses the same hints as applyBlendHints but installs SrcOver even for a valid blend index;
     * the pen path used by strokeShape goes through here.
     */
    private void resetBlendHints() {
        if (this.state.fontSize > 0 && this.state.fontSize < this.blendComposites.length) {
            this.graphics.setComposite(srcOverComposite);
            if (antialiasOffTable[this.state.fontSize]) {
                this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else if (this.state.textStyle.isOutlined()) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else if (this.state.textStyle.isEmbossed()) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                if (this.lcdContrastHint == null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                } else {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }
            } else if (this.state.textStyle.isShadowed()) {
                if (this.lcdContrastHint == null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                } else {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }

                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            } else {
                this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasHint);
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasHint);
                if (this.lcdContrastHint != null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }
            }
        } else {
            this.graphics.setComposite(srcOverComposite);
            this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasHint);
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasHint);
            if (this.lcdContrastHint != null) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
            }
        }

    }

    /**
     * Returns the first non-null string read from a TextRecord among the text providers, or the
     * default family name when there is none.
     */
    private String resolveFontName() {
        if (this.textProviders != null) {
            for (MetafileRecord provider : this.textProviders) {
                if (provider instanceof TextRecord) {
                    String fontName = ((TextRecord) provider).readString(this);
                    if (fontName != null) {
                        return fontName;
                    }
                }
            }
        }

        return FontFamily.getDefaultFamily().getFamilyName();
    }

    /**
     * Wraps a single run so it takes the same path as drawTextRuns.
     */
    public void drawTextRun(Metafile metafile, DrawingRecord run, int fontType, float fontUnitHeight, float zoomY) {
        this.drawTextRuns(metafile, new DrawingRecord[]{run}, fontType, fontUnitHeight, zoomY);
    }

    /**
     * Applies the font once for all runs, then for each run decodes the text, builds a rotated and
     * possibly mirrored transform at the run location, lays out glyphs with explicit advances or
     * extra spacing, aligns them and draws them with the foreground color. The base transform and
     * any replaced page transform are put back afterwards.
     */
    public void drawTextRuns(Metafile metafile, DrawingRecord[] runs, int fontType, float fontUnitHeight, float zoomY) {
        if (runs != null) {
            String familyName = this.state.textStyle != null ? this.state.textStyle.getFamily() : null;
            boolean symbolFont = false;
            if (familyName != null) {
                for (int i = 0; i < symbolFontNames.length; ++i) {
                    if (symbolFontNames[i].compareToIgnoreCase(familyName) == 0) {
                        symbolFont = true;
                        break;
                    }
                }
            }

            // Suppressed text always uses mode 2 for the font, whatever fontType is given.
            int mode;
            if (this.textSuppressed) {
                mode = 2;
            } else {
                mode = fontType;
            }

            // For a placeable WmfImage2 that reports isEmpty, a font whose charset is not 2 and a
            // family FontUtils knows, the font is swapped for one loaded under the resolved name
            // with the same size and style, and the symbol remapping is turned off.
            boolean placeable = metafile.isPlaceable() && metafile instanceof WmfImage2;
            boolean substitute = placeable && ((WmfImage2) metafile).isEmpty() && this.state.textStyle.getCharset() != 2 && this.isSupportedFont(familyName);
            if (substitute) {
                symbolFont = false;
                Font font;
                if (mode == 2) {
                    font = this.state.textStyle.getRotatedFont();
                } else {
                    font = this.state.textStyle.getFont();
                }

                Font substituteFont = FontLoader.load(this.resolveFontName(), font.getSize(), font.getStyle()).toAwtFont().deriveFont(font.getStyle(), font.getSize());
                FontDescriptor descriptor = new FontDescriptor(substituteFont);
                TextFont textStyle = new TextFont(this, descriptor);
                textStyle.getFamily();
                this.applyFontState(mode, textStyle);
            } else {
                this.applyFontMode(mode);
            }

            // The base transform in place before the text is put back after each run, since every
            // run installs its own text transform.
            AffineTransform savedTransform = this.state.baseTransform;
            new Point2D.Float();
            AffineTransform savedPageTransform = null;
            // Metrics are read once after the font is applied, so every run shares the same max
            // ascent and line height.
            FontMetrics metrics = this.graphics.getFontMetrics();
            int maxAscent = metrics.getMaxAscent();
            int height = metrics.getHeight();

            for (int runIndex = 0; runIndex < runs.length; ++runIndex) {
                DrawingRecord record = runs[runIndex];
                String text = record.getText();
                // When the record has no text it is decoded from its bytes with the charset
                // decoder, whose units per character later group advance entries for non-ASCII
                // characters.
                int charUnits = 1;
                if (text == null) {
                    int charset;
                    if (this.state.textStyle != null) {
                        charset = this.state.textStyle.getCharset();
                    } else {
                        charset = 1;
                    }

                    text = this.fontMapper.getDecoder(charset).decode(record.getData());
                    charUnits = this.fontMapper.getDecoder(charset).getUnitsPerChar();
                }

                Shape prevClip = null;
                if (text != null && text.length() != 0) {
                    // An opaque record first fills its bounds with the background color, and a
                    // clipped one intersects the clip with its bounds until the run is done.
                    if ((record.getFlags() & BitFlags.OPAQUE) != 0) {
                        this.applyFillColor();
                        this.fillWithTransform(record.getBounds());
                    }

                    if ((record.getFlags() & BitFlags.CLIPPED) != 0) {
                        prevClip = this.graphics.getClip();
                        this.graphics.clip(record.getBounds());
                    }

                    double x = record.getLocation().x;
                    double y = record.getLocation().y;
                    // For font type 2 the text is rotated by textStyle.getSpacing(), taken as
                    // degrees, about the run location.
                    if (fontType == 2) {
                        AffineTransform textTransform;
                        if (savedTransform != null) {
                            textTransform = (AffineTransform) savedTransform.clone();
                        } else {
                            textTransform = new AffineTransform();
                        }

                        // mirror the text when the mapping flips an axis
                        if ((float) this.state.bounds.width * this.state.clipBounds.width < 0.0F || (float) this.state.bounds.height * this.state.clipBounds.height < 0.0F) {
                            textTransform.translate(record.getLocation().x, record.getLocation().y);
                            // When the source and target extents have opposite signs on an axis,
                            // the text is mirrored on that axis about the location; for example a
                            // target height of 100 and a source height of -100 flip y.
                            textTransform.scale((float) this.state.bounds.width * this.state.clipBounds.width < 0.0F ? -1.0D : 1.0D, (float) this.state.bounds.height * this.state.clipBounds.height < 0.0F ? -1.0D : 1.0D);
                            textTransform.rotate(-this.state.textStyle.getSpacing() / 180.0F * 3.141592653589793D * ((float) this.state.bounds.width * this.state.clipBounds.width * this.state.bounds.height * this.state.clipBounds.height < 0.0F ? -1 : 1));
                            textTransform.translate(-record.getLocation().x, -record.getLocation().y);
                        }

                        textTransform.rotate(-(this.state.textStyle.getSpacing() * 3.141592653589793D / 180.0D), record.getLocation().x, record.getLocation().y);
                        this.setGraphicsTransform(textTransform);
                    } else {
                        // Other font types translate to the location, rotate, and scale x by
                        // fontUnitHeight/|zoomY| and y by the sign of zoomY, so fontUnitHeight 2
                        // and zoomY -4 give a scale of (0.5, -1).
                        double angle = -this.state.textStyle.getSpacing() / 180.0F * 3.141592653589793D;
                        AffineTransform textTransform = savedTransform == null ? new AffineTransform() : (AffineTransform) savedTransform.clone();
                        textTransform.translate(record.getLocation().x, record.getLocation().y);
                        textTransform.rotate(angle);
                        if (Math.abs(fontUnitHeight) > 0.0F && Math.abs(zoomY) > 0.0F) {
                            textTransform.scale(fontUnitHeight / Math.abs(zoomY), zoomY < 0.0F ? -1.0D : 1.0D);
                        }

                        textTransform.translate(-record.getLocation().x, -record.getLocation().y);
                        this.setGraphicsTransform(textTransform);
                    }

                    // Squeezing only happens for suppressed text without a placeable header and
                    // with a non-empty family; the metafile must be a WmfImage2 here.
                    boolean squeeze = this.textSuppressed && !((WmfImage2) metafile).hasPlaceable() && !this.state.textStyle.getFamily().equals("");
                    if (squeeze) {
                        // Once per call the page transform is replaced by one using its y scale on
                        // both axes, for example scales 2 and 4 become 4 and 4. The original is
                        // kept to compute zoomRatio and is restored after the loop.
                        if (this.state.pageTransform != null && savedPageTransform == null) {
                            savedPageTransform = this.state.pageTransform;
                            double scaleY = savedPageTransform.getScaleY();
                            this.state.pageTransform = new AffineTransform(scaleY, savedPageTransform.getShearY(), savedPageTransform.getShearX(), scaleY, savedPageTransform.getTranslateX(), savedPageTransform.getTranslateY());
                        }

                        this.reapplyTransform();
                    }

                    if (symbolFont) {
                        // symbol fonts keep their glyphs in the private use area
                        char[] chars = text.toCharArray();

                        for (int i = 0; i < chars.length; ++i) {
                            // Only characters whose high byte is zero move, so 0x41 becomes 0xF041
                            // while 0x2022 is left as it is.
                            if ((chars[i] & 0xff00) == 0) {
                                chars[i] = (char) (chars[i] | 0xf000);
                            }
                        }

                        text = new String(chars);
                    }

                    GlyphVector glyphs;
                    // With the glyph index flag, the raw record bytes are used as glyph codes;
                    // right-to-left records are laid out with flag 1, Font.LAYOUT_RIGHT_TO_LEFT.
                    if ((record.getFlags() & BitFlags.GLYPH_INDEX) != 0) {
                        glyphs = this.createGlyphVector2(record.getData());
                    } else if ((record.getFlags() & BitFlags.RTL_READING) != 0) {
                        char[] chars = text.toCharArray();
                        glyphs = this.graphics.getFont().layoutGlyphVector(this.graphics.getFontRenderContext(), chars, 0, chars.length, 1);
                    } else {
                        glyphs = this.graphics.getFont().createGlyphVector(this.graphics.getFontRenderContext(), text);
                    }

                    float textWidth = -1.0F;
                    // Explicit advances position each glyph. For right-to-left text the advance
                    // list is reversed, and glyph-to-character indices that run backwards are
                    // flipped so both run in the same order.
                    if (record.getIndices() != null) {
                        int[] advances = record.getIndices();
                        if ((record.getFlags() & BitFlags.RTL_READING) != 0) {
                            int[] reversed = new int[advances.length];

                            for (int i = 0; i < advances.length; ++i) {
                                reversed[i] = advances[advances.length - 1 - i];
                            }

                            advances = reversed;
                        }

                        int numGlyphs = glyphs.getNumGlyphs();
                        int[] charIndices = glyphs.getGlyphCharIndices(0, numGlyphs, null);
                        if (charIndices[0] > charIndices[charIndices.length - 1]) {
                            int half = charIndices.length / 2;

                            for (int i = 0; i < half; ++i) {
                                int swap = charIndices[i];
                                charIndices[i] = charIndices[charIndices.length - 1 - i];
                                charIndices[charIndices.length - 1 - i] = swap;
                            }
                        }

                        float position = 0.0F;
                        int advanceIndex = 0;

                        for (int glyph = 0; glyph < numGlyphs; ++glyph) {
                            float advance = 0.0F;
                            // A glyph for a character above 0x7F takes charUnits advance entries,
                            // other glyphs one; with charUnits 2 and text "aé", 'a' uses entry 0
                            // and 'é' entries 1 and 2. Missing entries add nothing.
                            int unitsInGlyph = text.charAt(charIndices[glyph]) > '\u007f' ? charUnits : 1;

                            for (int unit = 0; unit < unitsInGlyph; ++unit) {
                                if (advanceIndex < advances.length) {
                                    advance += (float) advances[advanceIndex];
                                }

                                ++advanceIndex;
                            }

                            // zoomRatio is original x scale over original y scale, for example 2/4
                            // = 0.5, and shrinks the advances to undo the uniform page scale.
                            double zoomRatio = savedPageTransform != null ? savedPageTransform.getScaleX() / savedPageTransform.getScaleY() : 1.0D;
                            // When squeezing multi-unit text, each glyph is stretched so its
                            // natural advance fills the given advance; an advance of 15 for a
                            // glyph 10 wide with a ratio of 1 gives a scale of 1.5.
                            if (squeeze && charUnits > 1) {
                                double glyphAdvance = glyphs.getGlyphMetrics(glyph).getAdvanceX();
                                glyphs.setGlyphTransform(glyph, squeeze ? AffineTransform.getScaleInstance(advance / glyphAdvance * zoomRatio, 1.0D) : new AffineTransform());
                            }

                            // textWidth ends as the last glyph's position plus its logical width
                            // and later sets the alignment extent.
                            glyphs.setGlyphPosition(glyph, new Point2D.Float(position, 0.0F));
                            position = (float) (position + advance * zoomRatio);
                            textWidth = (float) glyphs.getGlyphPosition(glyph).getX() + (float) glyphs.getGlyphLogicalBounds(numGlyphs - 1).getBounds2D().getWidth();
                        }
                    } else if (this.state.reserved != 0) {
                        // Without advances, extra spacing is added cumulatively, so with spacing 2
                        // glyph 1 shifts by 2, glyph 2 by 4, and the end position at index
                        // numGlyphs by 2·numGlyphs.
                        int numGlyphs = glyphs.getNumGlyphs();
                        float spacing = this.state.reserved;

                        for (int glyph = 1; glyph < numGlyphs; ++glyph) {
                            glyphs.setGlyphPosition(glyph, new Point2D.Float((float) glyphs.getGlyphPosition(glyph).getX() + spacing * glyph, 0.0F));
                        }

                        glyphs.setGlyphPosition(numGlyphs, new Point2D.Float((float) glyphs.getGlyphPosition(numGlyphs).getX() + spacing * numGlyphs, 0.0F));
                    }

                    // The extent's width comes from the explicit advances when they exist,
                    // otherwise from the logical bounds rounded; its height is the font line
                    // height.
                    int align = this.state.clipMode;
                    Rectangle2D logicalBounds = glyphs.getLogicalBounds();
                    Dimension textExtent = new Dimension((int) (textWidth >= 0.0F ? textWidth : logicalBounds.getWidth() + 0.5D), height);
                    // With bit 1 of the alignment set, the text starts at the pen position instead
                    // of the record location, except for suppressed text without a placeable
                    // header.
                    if (this.isGlyphAlignAllowed(metafile, align)) {
                        x = this.getCurrentX();
                        y = this.getCurrentY();
                    }

                    // When the page transform was squeezed, the location is rescaled to the new
                    // page scale, for example x times 2/4.
                    if (savedPageTransform != null) {
                        x = x * savedPageTransform.getScaleX() / this.state.pageTransform.getScaleX();
                        y = y * savedPageTransform.getScaleY() / this.state.pageTransform.getScaleY();
                    }

                    // Bits 2 and 4 together center the text and bit 2 alone right-aligns it, so an
                    // extent 80 wide centered moves x back by 40.
                    switch (align & 6) {
                        case 2:
                            x -= (double) textExtent.width;
                            break;
                        case 6:
                            x -= (double) (textExtent.width / 2);
                            break;
                        default:
                            break;
                    }

                    // Text is drawn at y plus maxAscent, so with no bits y is the top, with bits 8
                    // and 16 it is the baseline, and with bit 8 alone it is the bottom of the
                    // line.
                    switch (align & 24) {
                        case 8:
                            y -= (double) textExtent.height;
                            break;
                        case 24:
                            y -= (double) maxAscent;
                            break;
                        default:
                            break;
                    }

                    // When state.antialias is set, a background box the size of the extent is
                    // filled under the text.
                    if (this.state.antialias) {
                        this.applyFillColor();
                        this.graphics.fill(new Rectangle2D.Double(x, y, textExtent.width, textExtent.height));
                    }

                    this.applyStrokeColor();
                    this.graphics.drawGlyphVector(glyphs, (float) x, (float) y + maxAscent);
                    // The recorded position is the baseline used for drawing, together with the
                    // font, color and transform in effect at that moment.
                    if (this.recordedText != null) {
                        this.recordedText.add(new DrawnText((float) x, (float) y + maxAscent, text, this.graphics.getFont(), this.graphics.getColor(), this.graphics.getTransform()));
                    }

                    if (this.state.textStyle.isUnderlined() || this.state.textStyle.isStrikethrough()) {
                        // Line thickness is the line height over 22, so a height of 22 gives 1;
                        // the underline sits one thickness above the bottom, and the
                        // strike-through half the max ascent above it.
                        float strokeWidth = height / 22.0F;
                        this.graphics.setStroke(new BasicStroke(strokeWidth));
                        if (this.state.textStyle.isUnderlined()) {
                            this.graphics.draw(new Line2D.Float((float) x + strokeWidth, (float) y + textExtent.height - strokeWidth, (float) x + textExtent.width - strokeWidth, (float) y + textExtent.height - strokeWidth));
                        }

                        if (this.state.textStyle.isStrikethrough()) {
                            this.graphics.draw(new Line2D.Float((float) x + strokeWidth, (float) y + textExtent.height - maxAscent / 2.0F, (float) x + textExtent.width - strokeWidth, (float) y + textExtent.height - maxAscent / 2.0F));
                        }
                    }

                    // With bit 1 set, the pen moves right by the extent width, for example x 100.4
                    // and width 50 give 150; y stays unchanged.
                    if (this.isFlagSet(align)) {
                        this.setCurrentPoint((int) Math.round(x) + textExtent.width, this.getCurrentY());
                    }

                    // Restores the base transform after every run, which also recomputes the clip,
                    // and then the clip that was in place before a clipped record.
                    this.setGraphicsTransform(savedTransform);
                    if ((record.getFlags() & BitFlags.CLIPPED) != 0) {
                        this.applyClipShape(prevClip);
                    }
                }
            }

            // The squeezed page transform is replaced by the original only after all runs, then
            // the transform is rebuilt from it.
            if (savedPageTransform != null) {
                this.state.pageTransform = savedPageTransform;
                this.setGraphicsTransform(this.state.baseTransform);
            }

        }
    }

    /**
     * Looks the family up in the shared cache and stores the FontUtils result on a miss.
     */
    private boolean isSupportedFont(String fontName) {
        Boolean known = fontSupportCache.get(fontName);
        if (known != null) {
            return known;
        }

        Boolean supported = FontUtils.isKnownFontName(fontName);
        fontSupportCache.put(fontName, supported);
        return supported;
    }

    /**
     * The WmfImage2 cast is only evaluated when text is suppressed, because the or-condition stops
     * at the first true operand.
     */
    private boolean isGlyphAlignAllowed(Metafile metafile, int align) {
        return (!this.textSuppressed || ((WmfImage2) metafile).hasPlaceable()) && this.isFlagSet(align);
    }

    private boolean isFlagSet(int align) {
        return (align & 1) == 1;
    }

    /**
     * Writes into an existing slot, or grows the list with null gaps; with 2 entries, index 5 adds
     * nulls at 2 to 4 and the resource at 5. A negative index appends the resource at the end.
     */
    public void setResource(int index, Object resource) {
        if (index >= 0 && index < this.resources.size()) {
            this.resources.set(index, resource);
        } else {
            this.resources.ensureCapacity(index + 1);

            for (int i = this.resources.size(); i < index; ++i) {
                this.resources.add(null);
            }

            this.resources.add(resource);
        }

    }

    /**
     * Indices outside the list, including negative ones, return null instead of throwing.
     */
    Object getResource(int index) {
        return index >= 0 && index < this.resources.size() ? this.resources.get(index) : null;
    }

    /**
     * Returns the slot's entry only when it is a RectangleRegion, otherwise null.
     */
    public RectangleRegion getPatternResource(int index) throws RenderException {
        Object resource = this.getResource(index);
        return resource instanceof RectangleRegion ? (RectangleRegion) resource : null;
    }

    /**
     * Reuses the lowest free slot when there is one, otherwise appends; the returned index is what
     * applyResource and removeResource expect.
     */
    public int addResource(Object resource) {
        int size = this.resources.size();

        for (int i = 0; i < size; ++i) {
            if (this.resources.get(i) == null) {
                this.resources.set(i, resource);
                return i;
            }
        }

        this.resources.add(resource);
        return this.resources.size() - 1;
    }

    /**
     * Negative indices clear the sign bit and pick a preset, so Integer.MIN_VALUE | 7 selects slot
     * 7; an index past the end of either table selects nothing. Pens go to state.fillStyle,
     * brushes to state.strokeStyle, fonts to state.textStyle and regions to the clip.
     */
    public void applyResource(int index) {
        Object resource;
        if (index < 0) {
            int presetIndex = index & Integer.MAX_VALUE;
            if (presetIndex < presetObjects.length) {
                resource = presetObjects[presetIndex];
            } else {
                resource = null;
            }
        } else {
            if (index >= this.resources.size()) {
                return;
            }

            resource = this.resources.get(index);
        }

        // A cached paint is cleared only when it is the kind being replaced, for example a new pen
        // clears paintMode 1 but not 2; a new font always clears the font cache.
        if (resource != null) {
            if (resource instanceof Pen2) {
                this.state.fillStyle = (Pen2) resource;
                if (this.paintMode == 1) {
                    this.paintMode = 0;
                }
            } else if (resource instanceof BrushBase) {
                this.state.strokeStyle = (BrushBase) resource;
                if (this.paintMode == 2) {
                    this.paintMode = 0;
                }
            } else if (resource instanceof TextFont) {
                this.state.textStyle = (TextFont) resource;
                this.fontMode = 0;
            } else if (resource instanceof RectangleRegion) {
                this.setClipRegion((RectangleRegion) resource);
            }

        }
    }

    /**
     * Frees the slot for reuse by addResource; indices outside the list are ignored.
     */
    public void removeResource(int index) {
        if (index >= 0 && index < this.resources.size()) {
            this.resources.set(index, null);
        }

    }

    private void setCurrentPoint(int x, int y) {
        this.currentPoint.move(x, y);
    }

    private int getCurrentX() {
        return this.currentPoint.x;
    }

    private int getCurrentY() {
        return this.currentPoint.y;
    }

    /**
     * Both this and beginStrokePaint apply the pen and set paintMode to 1; this one installs the
     * blend composite, the other SrcOver. Whichever runs first sets the composite until the cache
     * is cleared.
     */
    private void beginShapePaint() {
        if (this.paintMode != 1) {
            this.paintMode = 1;
            if (this.state.fillStyle != null) {
                this.state.fillStyle.apply(this);
            }

            this.applyBlendHints();
        }
    }

    private void beginStrokePaint() {
        if (this.paintMode != 1) {
            this.paintMode = 1;
            if (this.state.fillStyle != null) {
                this.state.fillStyle.apply(this);
            }

            this.resetBlendHints();
        }
    }

    /**
     * Applies the brush held in state.strokeStyle and the blend composite, unless the brush is
     * already active.
     */
    private void beginFillPaint() {
        if (this.paintMode != 2) {
            this.paintMode = 2;
            if (this.state.strokeStyle != null) {
                this.state.strokeStyle.apply(this);
            }

            this.applyBlendHints();
        }
    }

    /**
     * Sets the foreground color as the paint, used for text; a null color leaves the previous
     * paint in place though the cache records mode 4.
     */
    private void applyStrokeColor() {
        if (this.paintMode != 4) {
            this.paintMode = 4;
            if (this.state.foregroundColor != null) {
                this.graphics.setPaint(this.state.foregroundColor);
            }

        }
    }

    /**
     * Sets the background color as the paint, used for opaque text boxes.
     */
    private void applyFillColor() {
        if (this.paintMode != 3) {
            this.paintMode = 3;
            if (this.state.backgroundColor != null) {
                this.graphics.setPaint(this.state.backgroundColor);
            }

        }
    }

    private void applyFontMode(int mode) {
        this.applyFontState(mode, this.state.textStyle);
    }

    /**
     * Mode 1 is recorded as 2 and every other mode as 1, so modes 0 and 2 count as the same and a
     * switch between them does not reapply the font.
     */
    private void applyFontState(int mode, TextFont textStyle) {
        int newMode = mode == 1 ? 2 : 1;
        if (this.fontMode != newMode) {
            this.fontMode = newMode;
            if (textStyle != null) {
                textStyle.applyTo(this, mode);
            }

            this.applyBlendHints();
        }

    }

    /**
     * The world transform is page·base, so points pass through the base transform before the page
     * mapping; the graphics gets device·page·base. A null argument means identity.
     */
    private void setGraphicsTransform(AffineTransform transform) {
        if (transform == null) {
            transform = new AffineTransform();
        }

        this.state.baseTransform = transform;
        AffineTransform combined = (AffineTransform) transform.clone();
        if (this.state.pageTransform != null) {
            combined.preConcatenate(this.state.pageTransform);
        }

        this.state.worldTransform = new AffineTransform(combined);
        if (this.deviceTransform != null) {
            combined.preConcatenate(this.deviceTransform);
        }

        this.graphics.setTransform(combined);
        // The cached clip lives in user space and depends on the transform, so it is cleared and
        // rebuilt for the new transform.
        this.state.clipShape = null;
        this.updateClipState();
    }

    /**
     * Rebuilds the graphics transform from the current base transform, picking up a changed page
     * transform.
     */
    protected void reapplyTransform() {
        this.setGraphicsTransform(this.state.baseTransform);
    }

    /**
     * Picks per-axis scale factors from the mapping mode and builds a page transform that sends
     * the source origin to the target origin. An unknown mode returns early and keeps the previous
     * page transform.
     */
    private void updateScaleTransform() {
        double millimetersPerInch = 25.4D;
        double scaleX;
        double scaleY;

        // Modes 2 to 6 divide the unit size by 10, 100, 100/25.4, 1000/25.4 or 1440/25.4 and
        // negate y; for example unitWidth 3.78 in mode 3 gives scaleX 0.0378.
        switch (this.state.fillMode) {
            case 1:
                scaleY = 1.0D;
                scaleX = 1.0D;
                break;
            case 2:
                scaleX = this.unitWidth / 10.0D;
                scaleY = -this.unitHeight / 10.0D;
                break;
            case 3:
                scaleX = this.unitWidth / 100.0D;
                scaleY = -this.unitHeight / 100.0D;
                break;
            case 4:
                scaleX = this.unitWidth * millimetersPerInch / 100.0D;
                scaleY = -this.unitHeight * millimetersPerInch / 100.0D;
                break;
            case 5:
                scaleX = this.unitWidth * millimetersPerInch / 1000.0D;
                scaleY = -this.unitHeight * millimetersPerInch / 1000.0D;
                break;
            case 6:
                scaleX = this.unitWidth * millimetersPerInch / 1440.0D;
                scaleY = -this.unitHeight * millimetersPerInch / 1440.0D;
                break;
            // Modes 7 and 8 use target extent over source extent, so a source width of 0 gives an
            // infinite or undefined scale.
            case 7:
            case 8:
                scaleX = this.state.bounds.getWidth() / this.state.clipBounds.getWidth();
                scaleY = this.state.bounds.getHeight() / this.state.clipBounds.getHeight();
                break;
            default:
                return;
        }

        // A point p maps to target origin plus (p − source origin)·scale; with source (0,0) 100 by
        // 100 and target at (10,20) sized 200 by -200, point (50,50) maps to (110,-80).
        AffineTransform pageTransform = AffineTransform.getTranslateInstance(-this.state.clipBounds.x * scaleX + this.state.bounds.x, -this.state.clipBounds.y * scaleY + this.state.bounds.y);
        pageTransform.scale(scaleX, scaleY);
        this.state.pageTransform = pageTransform;
        this.reapplyTransform();
    }

    /**
     * The region is held in world coordinates; both cached forms are cleared so updateClipState
     * rebuilds them.
     */
    private void applyClipRegion(Shape shape) {
        this.state.clipShape = null;
        this.state.regionShape = null;
        this.state.region = shape;
        this.updateClipState();
    }

    /**
     * Simplifies the shape first; a rectangle at least as wide or as tall as the RenderTask bounds
     * removes the clip instead of setting it.
     */
    void applyClipShape(Shape shape) {
        if (shape == null) {
            this.graphics.setClip(null);
        } else {
            Shape simplified = DefaultValues.simplify(shape);
            if (simplified instanceof Rectangle2D.Double) {
                Rectangle bounds = new RenderTask().getBounds();
                if (!(((Rectangle2D.Double) simplified).getWidth() >= bounds.width) && !(((Rectangle2D.Double) simplified).getHeight() >= bounds.height)) {
                    this.graphics.setClip(simplified);
                } else {
                    this.graphics.setClip(null);
                }
            } else {
                this.graphics.setClip(shape);
            }
        }

    }

    /**
     * If no clip is cached and there is a region or an initial clip, this intersects the two,
     * caches the result as regionShape, maps it back into user space through the inverse world
     * transform and installs it. Otherwise the cached clip, possibly null, is installed.
     */
    private void updateClipState() {
        if (this.state.clipShape == null && (this.clipHelper.getClip() != null || this.state.region != null)) {
            if (this.state.regionShape == null) {
                if (this.clipHelper.getClip() != null) {
                    if (this.state.region != null) {
                        Area area = new Area(this.state.region);
                        area.intersect(new Area(this.clipHelper.getClip()));
                        this.state.regionShape = area;
                    } else {
                        this.state.regionShape = this.clipHelper.getClip();
                    }
                } else {
                    this.state.regionShape = this.state.region;
                }
            }

            // setClip takes user-space shapes that the graphics transform then maps, so the
            // world-space region must go through the inverse first; a non-invertible transform
            // falls back to the world-space shape.
            if (this.state.worldTransform != null) {
                try {
                    AffineTransform inverse = this.state.worldTransform.createInverse();
                    this.state.clipShape = inverse.createTransformedShape(this.state.regionShape);
                } catch (NoninvertibleTransformException e) {
                    this.state.clipShape = this.state.regionShape;
                }
            } else {
                this.state.clipShape = this.state.regionShape;
            }

            this.applyClipShape(this.state.clipShape);
        } else {
            this.applyClipShape(this.state.clipShape);
        }

    }

    /**
     * Same drawing rule as strokeShape, but with the blend composite and without restoring the
     * stroke; the pen in state.fillStyle must be set.
     */
    private void drawWithTransform(Shape shape) {
        this.beginShapePaint();
        if (this.state.fillStyle.isThick()) {
            this.graphics.draw(shape);
        } else {
            AffineTransform transform = this.state.worldTransform != null ? this.state.worldTransform : new AffineTransform();
            boolean flipped = (transform.getType() & 64) != 0;
            if (flipped && shape instanceof Rectangle) {
                // normalize the rectangle so mirrored transforms keep a positive size
                Rectangle rectangle = (Rectangle) ((Rectangle) shape).clone();
                if (transform.getScaleX() < 0.0D) {
                    rectangle.x += rectangle.width;
                    rectangle.width = -rectangle.width;
                }

                if (transform.getScaleY() < 0.0D) {
                    rectangle.y += rectangle.height;
                    rectangle.height = -rectangle.height;
                }

                shape = rectangle;
            }

            Shape transformed = transform.createTransformedShape(shape);
            AffineTransform previousTransform = this.graphics.getTransform();
            this.graphics.setTransform(this.deviceTransform);
            this.graphics.draw(transformed);
            this.graphics.setTransform(previousTransform);
        }

    }

    /**
     * Fills with device·world as the graphics transform and restores the earlier transform in a
     * finally block, even if the fill throws.
     */
    private void fillWithTransform(Shape shape) {
        AffineTransform transform = this.state.worldTransform != null ? this.state.worldTransform : new AffineTransform();
        AffineTransform combined = new AffineTransform(this.deviceTransform);
        combined.concatenate(transform);
        AffineTransform previousTransform = this.graphics.getTransform();

        try {
            this.graphics.setTransform(combined);
            this.graphics.fill(shape);
        } finally {
            this.graphics.setTransform(previousTransform);
        }

    }

    /**
     * Only mode 7 is adjusted. For a source of 100 by 50 and a target of 300 by -300, the ratios
     * are 3 and -6, the smaller size 3 is used, and the target becomes 300 by -149, as -149.5
     * truncates toward zero.
     */
    private void updateScaleRatio() {
        if (this.state.fillMode == 7) {
            // isotropic mode keeps the aspect ratio of the source extent
            double ratioX = this.state.bounds.getWidth() / this.state.clipBounds.getWidth();
            double ratioY = this.state.bounds.getHeight() / this.state.clipBounds.getHeight();
            double signX = sign(ratioX);
            double signY = sign(ratioY);
            double ratio = Math.min(Math.abs(ratioX), Math.abs(ratioY));
            this.state.bounds.setSize((int) (this.state.clipBounds.width * ratio * signX + 0.5D), (int) (this.state.clipBounds.height * ratio * signY + 0.5D));
        }

    }

    /**
     * Rounds half up for positive sizes, for example 1000 times 3/4 gives 750. A zero denominator
     * gives an infinite double that the int cast turns into Integer.MAX_VALUE, or 0 when the
     * result is NaN.
     */
    private void scaleRectangle(Rectangle rectangle, int xNum, int xDenom, int yNum, int yDenom) {
        Dimension size = rectangle.getSize();
        rectangle.setSize((int) (size.getWidth() * xNum / xDenom + 0.5D), (int) (size.getHeight() * yNum / yDenom + 0.5D));
    }

    /**
     * Decodes raw text bytes with the font mapper's decoder for the charset, the same decoder
     * drawTextRuns uses.
     */
    public final String convertBytesToText(int charset, byte[] data) {
        return this.fontMapper.getDecoder(charset).decode(data);
    }

    /**
     * Every color entering the context passes through the color converter chosen in the
     * constructor.
     */
    public final Color toDeviceColor(Color color) {
        return this.colorConverter.mapColor(color);
    }

    private GlyphVector createGlyphVector2(byte[] data) {
        // glyph indices are stored as little-endian 16-bit values
        int[] glyphCodes = new int[data.length / 2];

        for (int i = 0; i < glyphCodes.length; ++i) {
            // For bytes 0x34 then 0x12 the code is 0x1234; an odd trailing byte is ignored. The
            // glyph vector uses the state font, not the graphics font.
            glyphCodes[i] = (data[i * 2 + 1] & 255) << 8 | data[i * 2] & 255;
        }

        return this.state.textStyle.getFont().createGlyphVector(this.graphics.getFontRenderContext(), glyphCodes);
    }

    /**
     * Returns false only when the brush is a SolidColorBrush whose color equals the pen's paint,
     * or when the pen has no paint and the brush color is null; any other brush counts as changed.
     */
    public boolean isPaintChanged() {
        boolean changed = true;
        BrushBase brush = this.state.strokeStyle;
        if (brush instanceof SolidColorBrush) {
            if (this.state.fillStyle != null && this.state.fillStyle.getPaint() != null) {
                changed = !this.state.fillStyle.getPaint().equals(((SolidColorBrush) brush).getColor());
            } else {
                changed = ((SolidColorBrush) brush).getColor() != null;
            }
        }

        return changed;
    }

    public Graphics2D getGraphics() {
        return this.graphics;
    }

    public RenderTarget getDevice() {
        return this.device;
    }

    public RenderContext2 getState() {
        return this.state;
    }

    /**
     * The unit sizes are read on the next mapping change, so set them before calling
     * setMappingMode or a scale method.
     */
    public void setUnitWidth(double unitWidth) {
        this.unitWidth = unitWidth;
    }

    public void setUnitHeight(double unitHeight) {
        this.unitHeight = unitHeight;
    }

    public Dimension getPageSize() {
        return this.pageSize;
    }

    /**
     * Needed before mapping mode 7 and before clip operations 3 and 4 that have a null operand.
     */
    public void setPageSize(Dimension pageSize) {
        this.pageSize = pageSize;
    }

    public Dimension getViewportSize() {
        return this.viewportSize;
    }

    public void setViewportSize(Dimension viewportSize) {
        this.viewportSize = viewportSize;
    }

    public boolean isTextSuppressed() {
        return this.textSuppressed;
    }

    /**
     * Changes how text is drawn and whether mapping mode presets apply from the next call onward.
     */
    public void setTextSuppressed(boolean textSuppressed) {
        this.textSuppressed = textSuppressed;
    }

    public float getScaleFactor() {
        return this.scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Records searched by resolveFontName when a substitute font is loaded in drawTextRuns.
     */
    public void setTextProviders(Collection<MetafileRecord> providers) {
        this.textProviders = providers;
    }

    static {
        // Each raster-op composite wraps a factory that creates a new CompositeContext for the
        // source and destination color models whenever Java2D composites with it.
        notSourceOrComposite = new RasterOpComposite(new RasterOpComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
                return new NotSourceOrContext(srcColorModel, dstColorModel, hints);
            }
        });
        notSourceComposite = new RasterOpComposite(new RasterOpComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
                return new NotSourceContext(srcColorModel, dstColorModel, hints);
            }
        });
        norComposite = new RasterOpComposite(new RasterOpComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
                return new NorContext(srcColorModel, dstColorModel, hints);
            }
        });
        andComposite = new RasterOpComposite(new RasterOpComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
                return new AndContext(srcColorModel, dstColorModel, hints);
            }
        });
        andNotComposite = new RasterOpComposite(new RasterOpComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
                return new AndNotContext(srcColorModel, dstColorModel, hints);
            }
        });
        xorComposite = new RasterOpComposite(new RasterOpComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
                return new XorContext(srcColorModel, dstColorModel, hints);
            }
        });
        orComposite = new RasterOpComposite(new RasterOpComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
                return new OrContext(srcColorModel, dstColorModel, hints);
            }
        });
        notSourceAndComposite = new RasterOpComposite(new RasterOpComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
                return new NotSourceAndContext(srcColorModel, dstColorModel, hints);
            }
        });
        nandComposite = new RasterOpComposite(new RasterOpComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
                return new NandContext(srcColorModel, dstColorModel, hints);
            }
        });
        invertComposite = new RasterOpComposite(new RasterOpComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
                return new InvertSourceOverContext(srcColorModel, dstColorModel, hints);
            }
        });
        xnorComposite = new RasterOpComposite(new RasterOpComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
                return new XnorContext(srcColorModel, dstColorModel, hints);
            }
        });
        orNotComposite = new RasterOpComposite(new RasterOpComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
                return new OrNotContext(srcColorModel, dstColorModel, hints);
            }
        });
        noOpComposite = new RasterOpComposite(new RasterOpComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
                return new NullContext(srcColorModel, dstColorModel, hints);
            }
        });
        // Standard source-over blending, used whenever no raster operation or blend index applies.
        srcOverComposite = AlphaComposite.SrcOver;
        noComposite = null;
        // indexed by the binary raster operation code
        compositeTable = new Composite[]{null, null, norComposite, notSourceAndComposite, notSourceComposite, andNotComposite, invertComposite, xorComposite, nandComposite, andComposite, xnorComposite, noOpComposite, notSourceOrComposite, srcOverComposite, orNotComposite, orComposite, null};
        // A true entry at a blend index turns shape and text antialiasing off, so bitwise
        // operations are not applied to blended edge pixels; indices 0, 1, 4, 11 and 13 keep the
        // captured hints.
        antialiasOffTable = new boolean[]{false, false, true, true, false, true, true, true, true, true, true, false, true, false, true, true, true};
        encodedBytes = new byte[][]{{114, 51, -77, 86, -46, -66, 13, -33, -100, 34, 90, -50, 90, -83, -60, -68, 33, -117, 118, 56, 30, -11, 51, 109, -7, -110, 78, 117, -36, -30, -106, 117}, {116, 51, -79, 86, -46, -66, 4, -33, -112, 34, 95, -50, 78, -83, -99, -68, 112, -117, 105, 56, 77, -11, 96, 109, -80, -110}, {23, 51}, {25, 51}, {116, 51, -84, 86, -38, -66, 9, -33, -114, 34, 85, -50, 65, -83, -42, -68, 59, -117, 35, 56, 66, -11, 126, 109, -8, -110, 74, 117, -33, -30, -52, 117, 0, -21}, {23, 51, -31, 86, -9, -66, 3, -33, -102, 34, 82, -50, 89, -83, -100, -68, 87, -117, 83, 56, 93, -11, 37, 109, -108, -110, 116, 117, -39, -30, -117, 117}};
        // Shared across all instances and filled lazily by isSupportedFont.
        fontSupportCache = new HashMap<>();
    }
}
