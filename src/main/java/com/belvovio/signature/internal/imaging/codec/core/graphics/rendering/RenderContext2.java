/*
 * Mutable holder of drawing attributes, path, transforms, clipping and bounds for a recorder, with
 * two copy methods of different depth. clone copies fields one by one and then duplicates only the
 * path, the world and base transforms and both rectangles. deepClone also duplicates pens,
 * brushes, fonts, colors and a Color paint. In both copies the page transform and the three Shape
 * fields stay shared with the source, so a change to one of those objects shows in both.
 */
package com.belvovio.signature.internal.imaging.codec.core.graphics.rendering;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.paint.BrushBase;
import com.belvovio.signature.internal.paint.Pen2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.paths.PathExecutor;
import com.belvovio.signature.internal.font.format.TextFont;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Holds the drawing state of a recorder.
 *
 */
public final class RenderContext2 implements DeepCopyable, Cloneable
{
    public GeneralPath path = null;
    public Pen2 fillStyle;
    public BrushBase strokeStyle;
    public TextFont textStyle;
    public Paint paint;

    /**
     * With pathMode at its default of 1, getFillMode returns 0.
     */
    public int fillMode = 1;
    public int pathMode = 1;
    public int stretchMode = 1;
    public int clipMode = 0;
    public int reserved = 0;
    public int fontSize = 13;
    public int fontFlags = 0;
    public int textFlags = 0;

    public Color backgroundColor = Color.WHITE;
    public Color foregroundColor = Color.BLACK;

    public AffineTransform worldTransform;
    public AffineTransform pageTransform;
    public AffineTransform baseTransform;

    public Rectangle clipBounds;

    public Rectangle bounds;
    public boolean antialias = true;

    public Shape clipShape;
    public Shape regionShape;
    public Shape pendingShape;

    public float miterLimit = 10;

    /**
     * Callers must cast the result; it is null only if Object.clone throws, which it does not for
     * a Cloneable class.
     */
    public Object clone()
    {
        RenderContext2 rc = null;
        try
        {
            rc = (RenderContext2) super.clone();
            // Runs on the copy and replaces its references with fresh clones, so edits to its
            // path, transforms or rectangles do not reach the source.
            rc.cloneMutableParts();
        }
        catch (CloneNotSupportedException ex)
        {

        }
        return rc;
    }

    @Override
    public Object deepClone()
    {
        RenderContext2 rc = null;
        try
        {
            rc = (RenderContext2) super.clone();

            // A non-null path is rebuilt by wrapping it as a GraphicsPath2 and converting it back
            // to a shape, so the copy gets a new GeneralPath.
            rc.path = this.path;
            if (this.path != null)
            {
                GraphicsPath2 path = PathExecutor.wrapPath(this.path);
                rc.path = new GeneralPath(GraphicsPath2.toShape(path));
            }
            rc.fillStyle = this.fillStyle;
            if (this.fillStyle != null)
            {
                rc.fillStyle = (Pen2) this.fillStyle.deepClone();
            }
            rc.strokeStyle = this.strokeStyle;
            if (this.strokeStyle != null)
            {
                rc.strokeStyle = (BrushBase) this.strokeStyle.deepClone();
            }
            rc.textStyle = this.textStyle;
            if (this.textStyle != null)
            {
                rc.textStyle = (TextFont) this.textStyle.deepClone();
            }
            rc.paint = this.paint;
            if (this.paint != null)
            {
                // Only a Color paint is copied; any other Paint object is shared with the source.
                if (paint instanceof java.awt.Color)
                {
                    rc.paint = new Color(((Color) paint).getRed(), ((Color) paint).getGreen(), ((Color) paint).getBlue(), ((Color) paint).getAlpha());
                }
            }
            rc.fillMode = this.fillMode;
            rc.pathMode = this.pathMode;
            rc.stretchMode = this.stretchMode;
            rc.clipMode = this.clipMode;
            // reserved is set to zero in the copy instead of being taken from the source.
            rc.reserved = 0;
            rc.fontSize = this.fontSize;
            rc.fontFlags = this.fontFlags;
            rc.textFlags = this.textFlags;
            rc.backgroundColor = this.backgroundColor;
            if (this.backgroundColor != null)
            {
                rc.backgroundColor = new Color(backgroundColor.getRed(), backgroundColor.getGreen(), backgroundColor.getBlue(), backgroundColor.getAlpha());
            }
            rc.foregroundColor = this.foregroundColor;
            if (this.foregroundColor != null)
            {
                rc.foregroundColor = new Color(foregroundColor.getRed(), foregroundColor.getGreen(), foregroundColor.getBlue(), foregroundColor.getAlpha());
            }
            // The world and base transforms go through a Matrix2 copy, while the page transform
            // below is assigned by reference.
            Matrix2 selfW = Matrix2.wrap(this.worldTransform);
            Matrix2 mw = selfW.copy();
            rc.worldTransform = Matrix2.unwrap(mw);
            rc.pageTransform = this.pageTransform;
            Matrix2 selfB = Matrix2.wrap(this.baseTransform);
            Matrix2 mb = selfB.copy();
            rc.baseTransform = Matrix2.unwrap(mb);
            rc.clipBounds = this.clipBounds;
            if (this.clipBounds != null)
            {
                // Rebuilt from location and size, giving a separate rectangle with the same
                // values.
                rc.clipBounds = new Rectangle(this.clipBounds.getLocation(), this.clipBounds.getSize());
            }
            rc.bounds = this.bounds;
            if (this.bounds != null)
            {
                rc.bounds = new Rectangle(this.bounds.getLocation(), this.bounds.getSize());
            }
            rc.antialias = this.antialias;

            rc.clipShape = this.clipShape;
            rc.regionShape = this.regionShape;
            rc.pendingShape = this.pendingShape;
        }
        catch (CloneNotSupportedException ex)
        {

        }

        return rc;
    }

    /**
     * Maps pathMode to 0 or 1: a value of 2 gives 1, and every other value, such as the default 1
     * or 0, gives 0.
     */
    public int getFillMode()
    {
        if (this.pathMode == 0x02)
        {
            return 1;
        }
        return 0;

    }

    /**
     * Private helper used only by clone; fields that are null stay null.
     */
    private void cloneMutableParts()
    {
        if (this.path != null)
        {
            this.path = (GeneralPath) this.path.clone();
        }
        if (this.worldTransform != null)
        {
            this.worldTransform = (AffineTransform) this.worldTransform.clone();
        }
        if (this.baseTransform != null)
        {
            this.baseTransform = (AffineTransform) this.baseTransform.clone();
        }
        if (this.clipBounds != null)
        {
            this.clipBounds = (Rectangle) this.clipBounds.clone();
        }
        if (this.bounds != null)
        {
            this.bounds = (Rectangle) this.bounds.clone();
        }
    }

    /**
     * Stores the given rectangle itself, so later changes by the caller show through getBounds.
     */
    public void setBounds(Rectangle bounds)
    {
        this.bounds = bounds;
    }

    public Rectangle getBounds()
    {
        return bounds;
    }

    public void setClipBounds(Rectangle clipBox)
    {
        this.clipBounds = clipBox;
    }

    public int getStretchMode()
    {
        return stretchMode;
    }
}
