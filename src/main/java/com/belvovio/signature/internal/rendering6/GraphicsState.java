/*
 * Holds one drawing state as public mutable fields (path, Pen2, brush, font spec, paint, line and
 * dash settings, colours, transforms, bounds and shapes) and offers two ways to copy it. clone
 * gives a copy that owns its path, transforms and rectangles but shares the other objects.
 * deepClone also copies the Pen2, brush, font spec, colours and a Color paint, rebuilds the path
 * and resets the dash index. Both methods catch CloneNotSupportedException and would then return
 * null.
 */
package com.belvovio.signature.internal.rendering6;

import com.belvovio.signature.internal.c.a.s.internal.bmp.Brush2;
import com.belvovio.signature.internal.c.a.s.internal.bmp.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.FontSpec;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.transforms.PathConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.DeepCloneable;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public final class GraphicsState implements DeepCloneable, Cloneable {
    /**
     * The fields are read and written directly; these defaults give a fresh state a line width of
     * 1, join and cap code 1, a miter limit of 13, white fill and black stroke.
     */
    public GeneralPath path = null;
    public Pen2 clipPath;
    public Brush2 brush;
    public FontSpec effect;
    public Paint paint;
    public int lineJoin = 1;
    public int lineCap = 1;
    public int lineWidth = 1;
    public int dashPhase = 0;
    public int dashIndex = 0;
    public int miterLimit = 13;
    public int textAlign = 0;
    public int renderHint = 0;
    public Color fillColor = Color.WHITE;
    public Color strokeColor = Color.BLACK;
    public AffineTransform transform;
    public AffineTransform inverseTransform;
    public AffineTransform baseTransform;
    public Rectangle bounds;
    public Rectangle clipBounds;
    public boolean visible = true;
    public Shape outline;
    public Shape hitArea;
    public Shape clipShape;
    public float dashScale = 10;

    @Override
    public Object clone() {
        GraphicsState o = null;
        try {
            // super.clone is shallow; cloneGeometry then gives the copy its own path, transforms
            // and rectangles, while clipPath, brush, effect, paint, colours, inverseTransform and
            // the three shapes stay shared.
            o = (GraphicsState) super.clone();
            o.cloneGeometry();
        } catch (CloneNotSupportedException ignore) {
        }
        return o;
    }

    @Override
    public Object deepClone() {
        GraphicsState o = null;
        try {
            o = (GraphicsState) super.clone();
            o.path = this.path;
            if (path != null) {
                // The path is rebuilt by converting it to a GraphicsPath2 and back into a new
                // GeneralPath.
                GraphicsPath2 graphicsPath = PathConverter.toGraphicsPath(path);
                o.path = new GeneralPath(GraphicsPath2.toShape(graphicsPath));
            }
            o.clipPath = this.clipPath;
            if (clipPath != null) {
                o.clipPath = (Pen2) clipPath.deepClone();
            }
            o.brush = this.brush;
            if (brush != null) {
                o.brush = (Brush2) brush.deepClone();
            }
            o.effect = effect;
            if (effect != null) {
                o.effect = (FontSpec) effect.deepClone();
            }
            o.paint = paint;
            // Only a Color paint is copied; any other Paint type stays shared with the original.
            if (paint != null && paint instanceof Color) {
                o.paint = new Color(((Color) paint).getRed(), ((Color) paint).getGreen(), (((Color) paint).getBlue()), ((Color) paint).getAlpha());
            }
            o.lineJoin = lineJoin;
            o.lineCap = lineCap;
            o.lineWidth = lineWidth;
            o.dashPhase = dashPhase;
            // The copy always starts at dash index 0, whatever this state holds.
            o.dashIndex = 0;
            o.miterLimit = miterLimit;
            o.textAlign = textAlign;
            o.renderHint = renderHint;
            o.fillColor = fillColor;
            if (fillColor != null) {
                o.fillColor = new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), fillColor.getAlpha());
            }
            o.strokeColor = strokeColor;
            if (strokeColor != null) {
                o.strokeColor = new Color(strokeColor.getRed(), strokeColor.getGreen(), strokeColor.getBlue(), strokeColor.getAlpha());
            }
            // transform and baseTransform are copied through Matrix2, but inverseTransform is not,
            // so both states share it.
            o.transform = Matrix2.unwrap(Matrix2.wrap(transform).copy());
            o.inverseTransform = inverseTransform;
            o.baseTransform = Matrix2.unwrap(Matrix2.wrap(baseTransform).copy());
            o.bounds = bounds;
            if (bounds != null) {
                o.bounds = new Rectangle(bounds.getLocation(), bounds.getSize());
            }
            o.clipBounds = clipBounds;
            if (clipBounds != null) {
                o.clipBounds = new Rectangle(clipBounds.getLocation(), clipBounds.getSize());
            }
            o.visible = visible;
            // The three shapes stay shared in the deep copy too.
            o.outline = outline;
            o.hitArea = hitArea;
            o.clipShape = clipShape;

        } catch (CloneNotSupportedException ignore) {
        }
        return o;
    }

    public int getLineCapIndex() {
        // Maps lineCap 2 to 1 and every other value to 0, so the default cap of 1 gives 0.
        return lineCap == 2 ? 1 : 0;
    }

    /**
     * Runs only on the shallow copy, replacing its shared references; a null field stays null.
     */
    private void cloneGeometry() {
        if (path != null) {
            path = (GeneralPath) path.clone();
        }
        if (transform != null) {
            transform = (AffineTransform) transform.clone();
        }
        if (this.baseTransform != null) {
            this.baseTransform = (AffineTransform) baseTransform.clone();
        }
        if (bounds != null) {
            bounds = (Rectangle) bounds.clone();
        }
        if (this.clipBounds != null) {
            this.clipBounds = (Rectangle) clipBounds.clone();
        }
    }

    public void setClipBounds(Rectangle r) {
        // Stores the caller's rectangle itself, so later changes to it show through; setBounds
        // does the same.
        clipBounds = r;
    }

    public Rectangle getClipBounds() {
        return clipBounds;
    }

    public void setBounds(Rectangle r) {
        bounds = r;
    }

    public int getLineWidth() {
        return lineWidth;
    }
}
