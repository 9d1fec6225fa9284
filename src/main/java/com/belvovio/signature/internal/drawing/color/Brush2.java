/*
 * Gives every brush its integer kind and builds a readable description of the brush. The
 * constructor is protected, so a concrete subclass fixes the kind, and createDefault hands out a
 * Brush3 built around the empty colour. toString chooses a branch from the stored kind, not from
 * the runtime class. It then tries to cast this brush to the class that branch expects. A kind
 * that matches no BrushType2 constant throws instead of falling back.
 */
package com.belvovio.signature.internal.drawing.color;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.common.drawing.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.common.drawing.internal.hatch2.HatchStyle;

public class Brush2
{
    /**
     * Holds one of the BrushType2 values; final, so a brush's kind never changes after
     * construction.
     */
    private final int type;

    protected Brush2(int type)
    {
        this.type = type;
    }

    public static Brush2 createDefault()
    {
        // Uses Color2.Empty, whose packed value is 0, so the default brush's colour reports
        // isEmpty() as true.
        return new Brush3(Color2.Empty);
    }

    public int getType()
    {
        return type;
    }

    @Override
    public String toString()
    {
        // Stays the empty string when the kind is known but the cast for that branch yields null,
        // so a mismatched subclass prints as empty rather than failing.
        String result = StringFormatter.EMPTY;
        // Switches on the stored int, so a subclass constructed with the wrong kind reaches the
        // wrong branch and its cast decides the outcome.
        switch (this.type)
        {
            case BrushType2.Solid:
                Brush3 solidBrush = TypeHelper.tryCast(this, Brush3.class);
                if (solidBrush != null)
                    result = StringFormatter.format("DrSolidBrush Color = \"{0}\"", new Object[]{solidBrush.getColor()});
                break;
            case BrushType2.Hatch:
                ParagraphSettings hatchBrush = TypeHelper.tryCast(this, ParagraphSettings.class);
                if (hatchBrush != null)
                    result =
                        StringFormatter.format("DrHatchBrush BackgroundColor = \"{0}\", ForegroundColor = \"{1}\" HatchStyle \"{2}\"",
                            new Object[]{hatchBrush.getEnd(), hatchBrush.getStart(), HatchStyle.toString(HatchStyle.class, hatchBrush.getLevel())});
                break;
            case BrushType2.Texture:
                Font2 textureBrush = TypeHelper.tryCast(this, Font2.class);
                if (textureBrush != null)
                    result = StringFormatter.format("DrTextureBrush", new Object[0]);
                break;
            case BrushType2.LinearGradient:
                LineStyle linearBrush = TypeHelper.tryCast(this, LineStyle.class);
                if (linearBrush != null)
                    result =
                        StringFormatter.format("DrLinearGradientBrush StartColor = \"{0}\", StartPoint = \"{1}\", EndColor = \"{2}\", EndPoint = \"{3}\"",
                            new Object[]{linearBrush.getStartCap(), linearBrush.getStartBrush(), linearBrush.getEndCap(), linearBrush.getEndBrush()});
                break;
            case BrushType2.PathGradient:
                TextSignatureData pathBrush = TypeHelper.tryCast(this, TextSignatureData.class);
                if (pathBrush != null)
                    result =
                        StringFormatter.format("DrPathGradientBrush CenterColor = \"{0}\", CenterPoint = \"{1}\"", new Object[]{pathBrush.getCenterColor(), pathBrush.getCenterPoint()});
                break;
            default:
                // Reached for any kind outside 0 to 4, for example a subclass built with type 7.
                throw new ArgumentOutOfRangeException();
        }

        return result;
    }
}
