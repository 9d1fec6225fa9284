/*
 * Converts extents between an unrotated and a rotated frame, with angles in degrees: rotate widens
 * an x-by-y extent to the box around it after turning, and unrotate solves that back.
 */
package com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.helpers;

import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.drawing.FloatPoint;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.system.MathHelper;

public class GeometryTransforms
{        
    public static FloatPoint rotate(float angle, FloatPoint point)
    {
        if (angle == 0)
        {
            return point;
        }
        // Normalises the angle into [0, 360), so -90 becomes 270.
        float modAngle = angle % 360;
        if (modAngle < 0) 
        {
            modAngle = 360 + modAngle;
        }

        double halfPi = Math.PI / 2;
        double x = point.getX();
        double y = point.getY();

        double radian = (modAngle * Math.PI) / 180;
        while (radian < 0)
        {
            radian += Math.PI * 2;
        }

        double newX, newY;
        // Both branches give x' = |cos|·x + |sin|·y and y' = |cos|·y + |sin|·x, the width and
        // height of the axis-aligned box around an x-by-y rectangle turned by the angle. Example:
        // 90° gives (y, x); 45° turns (2, 0) into about (1.414, 1.414).
        if (((radian >= 0) && (radian < halfPi)) || ((radian >= Math.PI) && (radian < Math.PI + halfPi)))
        {
            newX = MathHelper.abs(MathHelper.cos(radian))*x + MathHelper.abs(MathHelper.sin(radian))*y;
            newY = MathHelper.abs(MathHelper.cos(radian))*y + MathHelper.abs(MathHelper.sin(radian))*x;
        }
        else
        {
            newX = MathHelper.abs(MathHelper.sin(radian))*y + MathHelper.abs(MathHelper.cos(radian))*x;
            newY = MathHelper.abs(MathHelper.sin(radian))*x + MathHelper.abs(MathHelper.cos(radian))*y;
            
        }
        return new FloatPoint((float )newX, (float )newY);
    }

    
    /**
     * Swaps the coordinates, then divides by cos² − sin²; this inverts rotate for angles from 0 to
     * 90 degrees, so 30° takes (1.732, 1.0) back to (2, 0). At 45° the divisor is at or near zero,
     * so the result is not a usable inverse.
     */
    public static FloatPoint unrotate(float angle, FloatPoint point)
    {
        double radian = (angle * Math.PI) / 180;
        float x = point.getY();
        float y = point.getX();
        double sine = MathHelper.sin(radian);
        double cosine = MathHelper.cos(radian);
        return new FloatPoint((float )((y*cosine-x*sine) / (cosine*cosine - sine*sine)), (float )((x*cosine-y*sine)/(cosine*cosine - sine*sine)));
    }
}
