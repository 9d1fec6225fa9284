/*
 * Builds a Pen2 from a StrokeStyle, copying brush, caps, join, alignment, color and dash settings,
 * with an optional transform used only on platform index 1. On that platform a thin stroke gets a
 * pen transform that raises its scaled width to one, and dash gaps are rescaled; elsewhere a
 * dash-style-5 pattern is copied directly. Failures while setting the pen transform or dash
 * pattern are written to the console instead of thrown, leaving the pen without that setting.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Console2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class StrokeConverter {
    /**
     * Maximum value for miter limit.
     */
    private static final int MAX_MITER_LIMIT = 10000;
    
    private StrokeConverter() {
    }
    
    public static Pen2 createPen(StrokeStyle style) {
        // A null transform counts as scale 1 on both axes.
        return createPenWithTransform(style, null);
    }
    
    public static Pen2 createPenWithTransform(StrokeStyle style, Matrix2 transform) {
        Pen2 pen = new Pen2(BrushFactory.createBrush(style.getBrush()));
        
        if (FontEnvironment.getPlatformIndex() == 1 && style.getWidth() > 0.0f) {
            // zeroWidth is one pixel in points; elements 0 and 3 are the transform's diagonal X
            // and Y scales.
            float zeroWidth = TypeConverter.roundTo(UnitConverter.pixelsToPoints(1.0), 14);
            float transfX = transform == null ? 1.0f : transform.getElements()[0];
            float transfY = transform == null ? 1.0f : transform.getElements()[3];
            float penScaleX = style.getWidth() * zeroWidth * transfX;
            float penScaleY = style.getWidth() * zeroWidth * transfY;
            
            float resultX = 1.0f;
            float resultY = 1.0f;
            
            // Under 1, the factor makes width*zeroWidth*scale*result equal 1: width 0.5, zeroWidth
            // 0.75 and no transform give 0.375, so resultX is 2.667.
            if (penScaleX < 1.0f) {
                resultX = (1.0f / (zeroWidth * transfX)) / style.getWidth();
            }
            
            if (penScaleY < 1.0f) {
                resultY = (1.0f / (zeroWidth * transfY)) / style.getWidth();
            }
            
            // A zero factor falls back to 1 so the pen transform never collapses an axis.
            if (resultX == 0.0f) {
                resultX = 1.0f;
            }
            if (resultY == 0.0f) {
                resultY = 1.0f;
            }
            
            try {
                
                pen.setTransform(new Matrix2(resultX, 0.0f, 0.0f, resultY, 0.0f, 0.0f));
            } catch (RuntimeException ex) {
                Console2.writeLine(ex.getMessage());
            }
            
        }
        
        pen.setDashScale(style.getWidth());
        
        pen.setStartCap(style.getStartCap());
        pen.setEndCap(style.getEndCap());
        pen.setLineJoin(style.getLineJoin());
        
        pen.setMiterLimit((style.getMiterLimit() > MAX_MITER_LIMIT) ? MAX_MITER_LIMIT : style.getMiterLimit());
        
        pen.setAlignment(style.getAlignment());
        pen.setDashCap(style.getDashCap());
        pen.setColor(style.getColor());
        pen.setDashStyle(style.getDashStyle());
        
        if (style.getDashStyle() != 0) {
            if (FontEnvironment.getPlatformIndex() == 1) {
                if (style.getDashPattern() != null) {
                    float scaleX = (transform == null) ? 1.0f : transform.getElements()[0];
                    // Points-to-pixels factor for one unit, divided by the transform's X scale.
                    float scale = TypeConverter.roundTo(UnitConverter.pointsToPixels(1.0), 14) / scaleX;
                    
                    pen.setDashStyle(5);
                    float[] tmpMassive = new float[style.getDashPattern().length];
                    for (int i = 0; i < style.getDashPattern().length; i++) {
                        // Only odd entries, the gaps, are scaled and rounded; even entries, the
                        // dashes, keep their values, so {3, 2} with scale 1.5 becomes {3, 3}.
                        if ((i % 2) > 0) {
                            tmpMassive[i] = (TypeConverter.roundTo(MathHelper.round(style.getDashPattern()[i] * scale), 14));
                        } else {
                            tmpMassive[i] = style.getDashPattern()[i];
                        }
                    }
                    try {
                        
                        pen.setDashPattern(tmpMassive);
                    } catch (RuntimeException e) {
                        Console2.writeLine(e);
                    }
                }
            } else {
                // Off platform 1, a pattern is copied unscaled, and only for dash style 5.
                if (style.getDashStyle() == 5) {
                    float[] tmpMassive = style.getDashPattern();
                    pen.setDashPattern(tmpMassive);
                }
            }
        }
        
        // The compound array is skipped when empty or when the pen alignment is 1.
        if (style.getCompoundArray().length > 0 && pen.getAlignment() != 1) {
            pen.setCompoundArray(style.getCompoundArray());
        }
        
        return pen;
    }
}
