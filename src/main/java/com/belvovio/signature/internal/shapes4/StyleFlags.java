/*
 * Holds line-style flags in which some pairs exclude each other: setting dashed or dotted,
 * dashDotted or doubled, or thin or thick to true clears its partner. Setting one to false leaves
 * its partner as it is. The angle is stored freely but is reported only alongside a matching
 * style. isDefault tests whether any non-default look is set, and copySettings replays getters
 * into setters on another holder.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Holds style flags.
 */
class StyleFlags implements StyleFlagHolder
{
    private boolean dashed = false;
    private boolean dotted = false;
    private boolean dashDotted = false;
    private boolean doubled = false;
    private double angle = 0;
    private boolean thin = false, thick = false;
    private boolean hairline = false;
    private int level = 0;

    @Override
    public boolean isDashed()
    {
        return dashed;
    }

    @Override
    public void setDashed(boolean value)
    {
        dashed = value;
        if (dashed)
            dotted = false;
    }

    @Override
    public boolean isDotted()
    {
        return dotted;
    }

    @Override
    public void setDotted(boolean value)
    {
        dotted = value;
        if (dotted)
            dashed = false;
    }

    @Override
    public boolean isDashDotted()
    {
        return dashDotted;
    }

    @Override
    public void setDashDotted(boolean value)
    {
        dashDotted = value;
        if (dashDotted)
            doubled = false;
    }

    @Override
    public boolean isDoubled()
    {
        return doubled;
    }

    @Override
    public void setDoubled(boolean value)
    {
        doubled = value;
        if (doubled)
            dashDotted = false;
    }

    @Override
    public double getAngle()
    {
        // The stored angle is returned only when doubled and negative, or dash-dotted and
        // positive; a doubled style with angle 30 reports 0.
        if (isDoubled() && (angle < 0))
            return angle;
        else if (isDashDotted() && (angle > 0))
            return angle;
        return 0;
    }

    @Override
    public void setAngle(double value)
    {
        angle = value;
    }

    @Override
    public boolean isThin()
    {
        return thin;
    }

    @Override
    public void setThin(boolean value)
    {
        thin = value;
        if (thin)
            thick = false;
    }

    @Override
    public boolean isThick()
    {
        return thick;
    }

    @Override
    public void setThick(boolean value)
    {
        thick = value;
        if (thick)
            thin = false;
    }

    @Override
    public void setLevel(int value)
    {
        level = value;
    }

    @Override
    public boolean isHairline()
    {
        return hairline;
    }

    @Override
    public void setHairline(boolean value)
    {
        hairline = value;
    }

    /**
     * Dashed and level are not checked, and the angle is read directly rather than through
     * getAngle, so a doubled style with angle 30 counts as non-default.
     */
    boolean isDefault()
    {
        if (dotted)
            return false;
        if ((dashDotted || doubled) && (angle != 0))
            return false;
        if (thin)
            return false;
        if (thick)
            return false;
        if (hairline)
            return false;
        return true;
    }

    /*
     * Copies each setting from source to target explicitly, one value at a time.
     */
    static void copySettings(StyleFlagHolder source, StyleFlagHolder target)
    {
        // The order keeps pairs consistent: a dotted target becomes dashed when the source is
        // dashed, since setDashed clears dotted before setDotted(false) runs. Level is not copied,
        // and the angle copied is the filtered getAngle value.
        target.setDashed(source.isDashed());
        target.setDotted(source.isDotted());
        target.setDashDotted(source.isDashDotted());
        target.setDoubled(source.isDoubled());
        target.setAngle(source.getAngle());
        target.setThin(source.isThin());
        target.setThick(source.isThick());
        target.setHairline(source.isHairline());
    }
}
