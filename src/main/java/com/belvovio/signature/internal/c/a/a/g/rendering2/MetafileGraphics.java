/*
 * Keeps the metafile-specific part of a graphics state: the mapping mode, window and viewport
 * extents and origins, colours, and scale factors computed once in the constructor from a
 * DeviceContext or, failing that, a DocumentHeader. createBasePath turns the mapping mode, extents
 * and origins into a Matrix2, and the extent, origin and mode setters call clearDerived after each
 * change. A dirty flag raised by setViewExtent and cleared by setMapMode decides whether mode 7
 * uses the extents, so setViewExtent must come after setMapMode for that to happen. clone gives
 * each copy its own extent and origin objects, which the setters overwrite in place.
 */
package com.belvovio.signature.internal.c.a.a.g.rendering2;

import com.belvovio.signature.internal.c.a.a.g.contentstream.GraphicsStateBase;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.drawing.text.graphics.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointI;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.drawing.text.core.mapping.MappingMode;
import com.belvovio.signature.internal.drawing.text.core.records.DeviceContext;
import com.belvovio.signature.internal.drawing.text.graphics.metafile.DrawItem;
import com.belvovio.signature.internal.drawing.text.core.records.Metrics;
import com.belvovio.signature.internal.drawing.text.core.records.Palette;
import com.belvovio.signature.internal.drawing.text.core.records.PixelFormat2;
import com.belvovio.signature.internal.drawing.text.graphics.nodes.PointD;
import com.belvovio.signature.internal.c.a.a.g.records6.DocumentHeader;
import com.belvovio.signature.internal.drawing.text.exceptions.InvalidChecksumException;
import com.belvovio.signature.internal.drawing.text.InsertMode;

public final class MetafileGraphics extends GraphicsStateBase implements Cloneable
{


    public static final class Offset
    {
        private int left;
        private int top;

        public final void setLeft(int value)
        {
            left = value;
        }

        public final void setTop(int value)
        {
            top = value;
        }
    }

    public static class RenderOptions
    {

        private boolean enabled;
        private String name;

        private byte[] data;

        public final void setEnabled(boolean value)
        {
            enabled = value;
        }

        public final void setName(String value)
        {
            name = value;
        }

        public final void setData(byte[] value)
        {
            data = value;
        }

        public final void reset()
        {
            enabled = false;
            name = null;
            data = null;
        }

    }

    /**
     * createBasePath accepts 1 to 8 and throws NotSupportedException for anything else; clearAll
     * resets it to 1, the identity mapping.
     */
    private int mapMode;
    private IntSize viewExtent;
    private IntSize windowExtent;
    private PointI viewOrigin;
    private PointI windowOrigin;
    /**
     * Set by setViewExtent and cleared by setMapMode and clearAll; createBasePath reads it in mode
     * 7 to choose between extent-based and fixed scaling.
     */
    private boolean dirty;
    /**
     * Filled once by the constructor; ratioX and ratioY feed the mode 3 scale in createBasePath.
     */
    private float scaleX;
    private float scaleY;
    private float ratioX;
    private float ratioY;
    private float mmPerUnitX;
    private float mmPerUnitY;


    private DrawItem[] drawItems;
    private int originX;
    private int originY;
    private int paletteSize;
    private int textMode;
    private int extentX;
    private int extentY;
    private MetafileGraphics.Offset offset;

    private RenderOptions options;

    private PixelFormat2 pen;
    private Palette brush;
    private int color;
    private int colorMode;

    private PointF2 worldTransform;
    private Metrics clip;
    private int backColor;
    private ImageSource state;
    private int flags;
    

    public final RenderOptions getOptions()
    {
        return options;
    }

    public final void setPen(PixelFormat2 value)
    {
        pen = value;
    }

    public final void setBrush(Palette value)
    {
        brush = value;
    }

    public final void setColor(int value)
    {
        color = value;
    }

    /**
     * clearAll sets colorMode 2, so by default the whole int comes back; in mode 1 a stored
     * 0x80FF0000 is returned as 0xFF0000.
     */
    public final int getColor()
    {
        // colour mode 1 drops the alpha byte
        return (colorMode == 1) ? (color & 0xFFFFFF) : color;
    }

    public final int getColorMode()
    {
        return colorMode;
    }

    public final void setColorMode(int value)
    {
        colorMode = value;
    }

    public final void setWorldTransform(PointF2 value)
    {
        worldTransform = value.copy();
    }

    public final void setClip(Metrics value)
    {
        clip = value;
    }

    public final int getBackColor()
    {
        return backColor;
    }

    public final void setBackColor(int value)
    {
        backColor = value;
    }

    public final void setState(ImageSource value)
    {
        state = value;
    }

    public final void setFlags(int value)
    {
        flags = value;
    }

    public final void setDrawItems(DrawItem[] value)
    {
        this.drawItems = value;
    }

    public final void setPaletteSize(int value)
    {
        this.paletteSize = value;
    }

    public final void setTextMode(int value)
    {
        this.textMode = value;
    }

    public final int getOriginX()
    {
        return originX;
    }

    public final void setOriginX(int value)
    {
        originX = value;
    }

    public final int getOriginY()
    {
        return originY;
    }

    public final void setOriginY(int value)
    {
        originY = value;
    }

    public final int getExtentX()
    {
        return extentX;
    }

    public final void setExtentX(int value)
    {
        extentX = value;
    }

    public final int getExtentY()
    {
        return extentY;
    }

    public final void setExtentY(int value)
    {
        extentY = value;
    }

    public final void setOffset(Offset value)
    {
        this.offset = value;
    }

    public final void setMapMode(int value)
    {
        mapMode = value;
        clearDerived();
        dirty = false;
    }

    /**
     * Returns the live internal object; changing it directly bypasses clearDerived and the dirty
     * flag, so changes should go through setViewExtent.
     */
    public final IntSize getViewExtent()
    {
        return viewExtent;
    }

    /**
     * Copies into the existing viewExtent instead of keeping the caller's object. Unlike the other
     * extent and origin setters, it also marks the state dirty, which in mapping mode 7 switches
     * createBasePath to extent-based scaling until the next setMapMode.
     */
    public final void setViewExtent(IntSize value)
    {
        value.copyTo(viewExtent);
        clearDerived();
        dirty = true;
    }

    public final IntSize getWindowExtent()
    {
        return windowExtent;
    }

    public final void setWindowExtent(IntSize value)
    {
        value.copyTo(windowExtent);
        clearDerived();
    }

    public final PointI getViewOrigin()
    {
        return viewOrigin;
    }

    public final void setViewOrigin(PointI value)
    {
        value.copyTo(viewOrigin);
        clearDerived();
    }

    public final void setWindowOrigin(PointI value)
    {
        value.copyTo(windowOrigin);
        clearDerived();
    }

    /**
     * True for the two mapping modes whose base path is built from extents and origins.
     */
    public final boolean isScaled()
    {
        return mapMode == 7 || mapMode == 8;
    }

    /**
     * Works on a copy and routes the result through setWindowOrigin so that clearDerived runs; an
     * origin of (10, 20) offset by (5, -5) becomes (15, 15).
     */
    public final void offsetWindowOrigin(PointI offset)
    {
        PointI origin = windowOrigin.copy();
        origin.offset(offset.getX(), offset.getY());
        setWindowOrigin(origin.copy());
    }

    public final void offsetViewOrigin(PointI offset)
    {
        PointI origin = viewOrigin.copy();
        origin.offset(offset.getX(), offset.getY());
        setViewOrigin(origin.copy());
    }

    public final void clearBrush()
    {
        this.brush = null;
    }

    /**
     * copyState makes the clone with its own extent and origin objects, and the inherited
     * copyStateTo is then called with that clone.
     */
    public final MetafileGraphics copy()
    {
        MetafileGraphics graphics = (MetafileGraphics) copyState();
        copyStateTo(graphics);
        return graphics;
    }

    public MetafileGraphics(CloneableObject item, ChangeListener changeListener)
    {
        super(changeListener);
        this.worldTransform = new PointF2();
        this.viewExtent = new IntSize();
        this.windowExtent = new IntSize();
        this.viewOrigin = new PointI();
        this.windowOrigin = new PointI();
        DeviceContext dc = TypeUtils.findOfType(item, DeviceContext.class);
        if (dc != null)
        {
            // The cast makes these float divisions, so a zero width or height yields infinity or
            // NaN rather than an exception.
            scaleX = (float) dc.getViewportExtent().getWidth() / dc.getWindowExtent().getWidth();
            scaleY = (float) dc.getViewportExtent().getHeight() / dc.getWindowExtent().getHeight();
            ratioX = ((float) dc.getPenObject().getWidth()) / dc.getBrushObject().getWidth();
            ratioY = ((float) dc.getPenObject().getHeight()) / dc.getBrushObject().getHeight();
            mmPerUnitX = dc.getBrushObject().getWidth() / 25.4F / dc.getPenObject().getWidth();
            mmPerUnitY = dc.getBrushObject().getHeight() / 25.4F / dc.getPenObject().getHeight();
        }
        else
        {
            // Without a DeviceContext the scales come from the header's page resolution; with
            // neither, construction fails with InvalidChecksumException.
            DocumentHeader header = TypeUtils.findOfType(item, DocumentHeader.class);
            if (header == null)
            {
                throw new InvalidChecksumException("Read header error!");
            }
            // resolution per millimetre
            float perMillimetre = header.getPageInfo().getResolution() / 25.4F;
            // For a resolution of 96, perMillimetre is about 3.78 and both scales become about
            // 0.265.
            scaleX = 1.0F / perMillimetre;
            scaleY = 1.0F / perMillimetre;
            mmPerUnitX = header.getPageInfo().getResolution();
            mmPerUnitY = header.getPageInfo().getResolution();
        }

        // clearAll then installs the reset mapping state, colours, line width, mode and position,
        // replacing the extent and origin objects created above.
        clearAll();
    }

    @Override
    protected Matrix2 createBasePath()
    {
        // Every branch builds on a new identity Matrix2; modes 2 to 6 apply fixed scales with a
        // negated y factor, which flips the vertical axis.
        Matrix2 path = new Matrix2();
        switch (mapMode)
        {
            case 1:
                break;
            case 2:
                path.scale(0.28346458077430725, -0.28346458077430725, InsertMode.Prepend);
                break;
            case 3:
                path.scale(ratioX * 0.01F, -ratioY * 0.01F, InsertMode.Prepend);
                break;
            case 4:
                path.scale(0.7199999690055847, -0.7199999690055847, InsertMode.Prepend);
                break;
            case 5:
                path.scale(0.07200000435113907, -0.07200000435113907, InsertMode.Prepend);
                break;
            case 6:
                path.scale(0.05000000074505806, -0.05000000074505806, InsertMode.Prepend);
                break;
            case 7:
                if (dirty)
                {
                    // Mode 7 on a dirty state scales isotropically: computeScale reduces the view
                    // extent to the magnitude of its smaller side while keeping signs. A view
                    // extent of (400, -300) with a window extent of (600, 600) gives (300, -300)
                    // and scales of 2 and -2.
                    FloatSize vector2 = computeScale(viewExtent);
                    float width = windowExtent.getWidth() == 1 ? viewExtent.getWidth() : windowExtent.getWidth();
                    float height = windowExtent.getHeight() == 1 ? viewExtent.getHeight() : windowExtent.getHeight();
                    float scaleX = vector2.getWidth() == 0 ? 0 : (width) / (float) vector2.getWidth();
                    float scaleY = vector2.getHeight() == 0 ? 0 : (height) / (float) vector2.getHeight();
                    path.translate(-viewOrigin.getX() * scaleX + windowOrigin.getX(), -viewOrigin.getY() * scaleY + windowOrigin.getY(), InsertMode.Prepend);
                    path.scale(scaleX, scaleY, InsertMode.Prepend);
                    break;
                }
                // Until setViewExtent marks the state dirty, mode 7 falls back to the same fixed
                // scale as mode 2.
                path.scale(0.28346458077430725, -0.28346458077430725, InsertMode.Prepend);
                break;
            case 8:
                {
                    // A window extent component of 1, the reset value, is replaced by the view
                    // component, giving a scale of 1 on that axis, and a zero view component gives
                    // scale 0 instead of a division by zero. With window (1000, 1000) and view
                    // (500, 250) the scales are 2 and 4, and the translation is minus the view
                    // origin times the scale plus the window origin.
                    float width = windowExtent.getWidth() == 1 ? viewExtent.getWidth() : windowExtent.getWidth();
                    float height = windowExtent.getHeight() == 1 ? viewExtent.getHeight() : windowExtent.getHeight();
                    float scaleX = viewExtent.getWidth() == 0 ? 0 : width / (float) viewExtent.getWidth();
                    float scaleY = viewExtent.getHeight() == 0 ? 0 : height / (float) viewExtent.getHeight();
                    path.translate(-viewOrigin.getX() * scaleX + windowOrigin.getX(), -viewOrigin.getY() * scaleY + windowOrigin.getY(), InsertMode.Prepend);
                    path.scale(scaleX, scaleY, InsertMode.Prepend);
                    break;
                }
            default:
                throw new NotSupportedException(StringUtils.concat(new String[]{"The following MapMode is not supported: ", MappingMode.toString(MappingMode.class, mapMode)}));
        }
        return path;
    }

    @Override
    protected void clearAll()
    {
        super.clearAll();

        // Resets mapping to mode 1 with 1×1 extents and zero origins; new objects are created, so
        // references obtained earlier from getViewExtent or getWindowExtent stop tracking this
        // state.
        mapMode = 1;
        this.viewExtent = new IntSize(1, 1);
        this.windowExtent = new IntSize(1, 1);
        this.viewOrigin = new PointI(0, 0);
        this.windowOrigin = new PointI(0, 0);
        this.dirty = false;

        colorMode = 2;
        color = 16777215;
        extentY = ArgbColor.getBlack().getArgbInt();
        originX = 13;

        setLineWidth(0);
        setMode(1);
        setPosition(new PointD(0.0, 0.0));
    }

    /**
     * Returns a size whose two components both have the magnitude of the smaller of |width| and
     * |height|, each multiplied by MathHelper.sign of its own component.
     */
    private static FloatSize computeScale(IntSize size)
    {
        float absWidth = MathHelper.abs(size.getWidth());
        float absHeight = MathHelper.abs(size.getHeight());
        float minAbs = absWidth < absHeight ? absWidth : absHeight;

        return new FloatSize(MathHelper.sign(size.getWidth()) * minAbs, MathHelper.sign(size.getHeight()) * minAbs);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException
    {
        MetafileGraphics graphics = (MetafileGraphics) super.clone();
        // Fresh copies are made because the setters write into these objects with copyTo; a shared
        // object would let a change to one state show up in the other.
        graphics.windowExtent = graphics.windowExtent.copy();
        graphics.viewExtent = graphics.viewExtent.copy();

        graphics.windowOrigin = graphics.windowOrigin.copy();
        graphics.viewOrigin = graphics.viewOrigin.copy();

        return graphics;
    }

    protected Object copyState()
    {
        try
        {
            // The checked CloneNotSupportedException is rethrown as IllegalStateException, so
            // callers such as copy need no throws clause.
            return clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
