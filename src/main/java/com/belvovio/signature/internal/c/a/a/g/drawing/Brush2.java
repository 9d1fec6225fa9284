/*
 * Base for brush kinds that carry a fixed integer type code, which each subclass passes to the
 * protected constructor (HatchBrush2 passes 1). toString switches on that code, casts the instance
 * to the matching subclass and fills a text template with that subclass's properties. A
 * description appears only when the code and the runtime class agree.
 */
package com.belvovio.signature.internal.c.a.a.g.drawing;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.drawing.geometry.HatchStyle;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Base class for a brush.
 */
public class Brush2 {
    /**
     * Set once by the constructor and never changed, so the toString case a brush takes is fixed
     * for its lifetime.
     */
    private final int type;

    /**
     * Initializes a new instance of the Brush2 class.
     *
     * @param type The brush type.
     */
    protected Brush2(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Gets brush name.
     *
     * @return The string.
     */
    @Override
    public String toString() {
        // exp is assigned in each case only after the cast succeeds. s1 starts empty so that a
        // failed cast can return it directly.
        String exp;
        String s1 = StringUtils.EMPTY;
        switch (this.getType()) {
            case 0: {
                // If asType gives null here even though the type code is 0, the method returns the
                // empty string instead of throwing.
                SolidBrush2 solidBrush = TypeUtils.asType(this, SolidBrush2.class);
                if (solidBrush != null) exp = "DrSolidBrush Color = \"{0}\"";
                else
                    return s1;
                s1 = StringUtils.format(exp, new Object[]
                        {
                                solidBrush.getColor()
                        });
                break;
            }

            case 1: {
                HatchBrush2 hatchBrush = TypeUtils.asType(this, HatchBrush2.class);
                if (hatchBrush != null)
                    exp =
                            "DrHatchBrush BackgroundColor = \"{0}\", ForegroundColor = \"{1}\" HatchStyle " +
                                    "\"{2}\"";
                else
                    return s1;
                // Three placeholders: back color, fore color, then the hatch style code passed
                // through HatchStyle.toString.
                s1 = StringUtils.format(exp, new Object[]
                        {
                                hatchBrush.getBackColor(), hatchBrush.getForeColor(),
                                HatchStyle.toString(HatchStyle.class, hatchBrush.getHatchStyle())
                        });
                break;
            }

            case 2: {
                ImageBrush imageBrush = TypeUtils.asType(this, ImageBrush.class);
                if (imageBrush != null)
                    exp = "DrTextureBrush";
                else
                    return s1;
                // The template has no placeholders, so an empty argument array is passed.
                s1 = StringUtils.format(exp, new Object[0]);
                break;
            }

            case 3: {
                LinearGradientBrush2 linearBrush = TypeUtils.asType(this, LinearGradientBrush2.class);
                if (linearBrush != null)
                    exp =
                            "DrLinearGradientBrush StartColor = \"{0}\", StartPoint = \"{1}\", EndColor = " +
                                    "\"{2}\", EndPoint = \"{3}\"";
                else
                    return s1;
                // Placeholders 0 to 3 take the start color, start point, end color and end point,
                // in that order.
                s1 = StringUtils.format(exp, new Object[]
                        {
                                linearBrush.getStartColor(), linearBrush.getStartPoint(), linearBrush.getEndColor(),
                                linearBrush.getEndPoint()
                        });
                break;
            }

            case 4: {
                // Type 4 is described only when the instance is a GradientPen; otherwise the empty
                // string is returned.
                GradientPen pathBrush = TypeUtils.asType(this, GradientPen.class);
                if (pathBrush != null)
                    exp = "DrPathGradientBrush CenterColor = \"{0}\", CenterPoint = \"{1}\"";
                else
                    return s1;
                s1 = StringUtils.format(exp, new Object[]
                        {
                                pathBrush.getBrush(), pathBrush.getTransformListeners()
                        });
                break;
            }

            // Any code outside 0 to 4 throws ArgumentOutOfRangeException2, so a subclass with a
            // new type code needs its own case here.
            default:
                throw new ArgumentOutOfRangeException2();
        }
        return s1;
    }
}
