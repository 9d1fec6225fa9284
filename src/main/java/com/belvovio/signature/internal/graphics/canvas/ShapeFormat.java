/*
 * Holds the drawing attributes of one shape as public fields with defaults, plus integer codes for
 * their values. The two copy methods differ in depth. clone shallow-copies the object, then
 * duplicates path, transform, textTransform, bounds and clipBounds. deepClone also rebuilds the
 * path through PathRecorder and GraphicsPath2, deep-clones fillStyle, lineStyle and shadow, and
 * rebuilds colors and rectangles. Any field left out of a copy stays shared with the source, so
 * changing it in place affects both objects.
 */
package com.belvovio.signature.internal.graphics.canvas;

import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.imaging.bmp.DashPatterns;
import com.belvovio.signature.internal.imaging.bmp.Fill2;
import com.belvovio.signature.internal.wmf.records2.FontDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.Matrix;
import com.belvovio.signature.internal.c.a.i.internal.paths.PathRecorder;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Drawing attributes of a shape.
 */
public final class ShapeFormat implements DeepCloneable, Cloneable
{

    public static final int LINE_CAP_BUTT = 1;
    public static final int LINE_CAP_SQUARE = 2;

    public static final int JOIN_MITER = 1;
    public static final int JOIN_ROUND = 2;

    public static final int FILL_WINDING = 1;
    public static final int FILL_EVEN_ODD = 2;

    public static final int ARROW_OPEN = 1;
    public static final int ARROW_CLOSED = 2;

    public static final int STYLE_SOLID = 0;
    public static final int STYLE_DASHED = 1;
    public static final int STYLE_DOTTED = 1;

    public static final int BLEND_NORMAL = 0;
    public static final int BLEND_MULTIPLY = 2;

    public static final int DASH_LENGTH_SHORT = 6;
    public static final int DASH_LENGTH_LONG = 6;

    public static final int ALIGN_START = 0;

    public static final int SIZE_SMALL = 8;
    public static final int SIZE_MEDIUM = 24;
    public static final int SIZE_LARGE = SIZE_MEDIUM;

    public static final int SCALE_UNIT = 256;

    /**
     * Null until assigned; both copy methods keep a null path as null.
     */
    public GeneralPath path = null;
    public DashPatterns fillStyle;
    public Fill2 lineStyle;
    public FontDescriptor shadow;
    public Paint paint;

    public int lineCap = LINE_CAP_BUTT;
    public int lineJoin = JOIN_MITER;
    public int fillRule = FILL_WINDING;
    public int arrowStart = ALIGN_START;
    public int dashPhase = STYLE_SOLID;
    
    public int miterLimit = 13;

    public int startArrow = 0;
    public int endArrow = 0;
    public Color fillColor = Color.WHITE;
    public Color lineColor = Color.BLACK;
    /**
     * inverseTransform, declared next, is shared by reference in both copy methods.
     */
    public AffineTransform transform;
    public AffineTransform inverseTransform;
    public AffineTransform textTransform;
    public Rectangle bounds;
    public Rectangle clipBounds;
    public boolean visible = true;
    /**
     * outline, hitArea and selectionArea stay shared by reference in both copies.
     */
    public Shape outline;
    public Shape hitArea;
    public Shape selectionArea;
    
    public float fontSize = 10;
    
    /**
     * Clone object.
     *
     * @return Cloned object.
     */
    @Override
    public Object clone()
    {
        ShapeFormat shapeFormat = null;

        try
        {
            // super.clone copies every field by reference; cloneMutableFields then swaps in copies
            // of the mutable ones.
            shapeFormat = (ShapeFormat)super.clone();

            shapeFormat.cloneMutableFields();
        }
        catch(CloneNotSupportedException e)
        {
            // cannot occurs
        }

        return shapeFormat;
    }
    

    /**
     * Clone object.
     *
     * @return Cloned object.
     */
    @Override
    public Object deepClone()
    {
        ShapeFormat shapeFormat = null;

        try
        {
            // Starts as a field-by-field copy; each block below puts in a fresh copy only when the
            // source field is non-null, so null fields stay null.
            shapeFormat = (ShapeFormat)super.clone();
            shapeFormat.path = path;
            if (path != null)
            {
                // Converted to a GraphicsPath2 and back into a new GeneralPath, so the copy holds
                // its own geometry.
                GraphicsPath2 pathValue = PathRecorder.toGraphicsPath(path);
                shapeFormat.path = new GeneralPath(GraphicsPath2.toShape(pathValue));
            }
            
            shapeFormat.fillStyle = fillStyle;
            if (fillStyle != null)
            {
                // fillStyle, lineStyle and shadow each use their own deepClone, cast back to the
                // declared type.
                shapeFormat.fillStyle = (DashPatterns)fillStyle.deepClone();
            }
            
            shapeFormat.lineStyle = lineStyle;
            if (lineStyle != null)
            {
                shapeFormat.lineStyle = (Fill2)lineStyle.deepClone();
            }
            
            shapeFormat.shadow = shadow;
            if (shadow != null)
            {
                shapeFormat.shadow = (FontDescriptor)shadow.deepClone();
            }
            
            shapeFormat.paint = paint;
            // Only a Color paint is rebuilt from its components, alpha included; any other Paint
            // stays shared.
            if (paint != null && (paint instanceof Color))
            {
                shapeFormat.paint = new Color(((Color)paint).getRed(), ((Color)paint).getGreen(), ((Color)paint).getBlue(), ((Color)paint).getAlpha());
            }
            
            shapeFormat.lineCap = lineCap;
            shapeFormat.lineJoin = lineJoin;
            shapeFormat.fillRule = fillRule;
            shapeFormat.arrowStart = arrowStart;
            shapeFormat.dashPhase = dashPhase;
            shapeFormat.miterLimit = miterLimit;
            shapeFormat.startArrow = startArrow;
            shapeFormat.endArrow = endArrow;
            
            shapeFormat.fillColor = fillColor;
            if (fillColor != null)
            {
                shapeFormat.fillColor = new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), fillColor.getAlpha());
            }
            
            shapeFormat.lineColor = lineColor;
            if (lineColor != null)
            {
                shapeFormat.lineColor = new Color(lineColor.getRed(), lineColor.getGreen(), lineColor.getBlue(), lineColor.getAlpha());
            }
            
            // Each transform is converted to a Matrix, copied, and converted back into a new
            // AffineTransform.
            shapeFormat.transform = Matrix.toAffineTransform(Matrix.fromAffineTransform(transform).copy());
            shapeFormat.inverseTransform = inverseTransform;
            
            shapeFormat.textTransform = Matrix.toAffineTransform(Matrix.fromAffineTransform(textTransform).copy());
            
            shapeFormat.bounds = bounds;
            if (bounds != null)
            {
                // A new Rectangle with the same location and size.
                shapeFormat.bounds = new Rectangle(bounds.getLocation(), bounds.getSize());
            }
            
            shapeFormat.clipBounds = clipBounds;
            if (clipBounds != null)
            {
                shapeFormat.clipBounds = new Rectangle(clipBounds.getLocation(), clipBounds.getSize());
            }

            shapeFormat.visible = visible;
            shapeFormat.outline = outline;
            shapeFormat.hitArea = hitArea;
            shapeFormat.selectionArea = selectionArea;
        }
        catch (CloneNotSupportedException e)
        {
            // cannot occurs
        }

        return shapeFormat;
    }
    
    public int getArrowDirection()
    {
        // Depends only on lineJoin: 1 for JOIN_ROUND, 0 for any other join.
        return (lineJoin == JOIN_ROUND) ? 1 : 0;
    }
    
    /**
     * Runs on the object made by super.clone and clones its path, transform, textTransform, bounds
     * and clipBounds; the other reference fields stay shared with the original.
     */
    private void cloneMutableFields() 
    {
        if (path != null)
        {
            path = (GeneralPath)path.clone();
        }
        if (transform != null)
        {
            transform = (AffineTransform)transform.clone();
        }
        
        if (textTransform != null)
        {
            textTransform = (AffineTransform)textTransform.clone();
        }
        
        if (bounds != null)
        {
            bounds = (Rectangle)bounds.clone();
        }
        
        if (clipBounds != null)
        {
            clipBounds = (Rectangle)clipBounds.clone();
        }        
    }
    
    public void setClipBounds(Rectangle clipBounds)
    {
        // Stores the given Rectangle itself, so later changes by the caller show through;
        // getClipBounds returns the same object.
        this.clipBounds = clipBounds;
    }
    
    public Rectangle getClipBounds()
    {
        return this.clipBounds;
    }
    
    public Rectangle getBounds()
    {
        return this.bounds;
    }
    
    public void setBounds(Rectangle bounds)
    {
        this.bounds = bounds;
    }
    
    public int getFillRule()
    {
        return this.fillRule;
    }
}
