/*
 * Mutable colour of four floats. Its arithmetic methods always return new instances and leave
 * their inputs unchanged. Value equality and hashing cover all four channels, and copy, clone and
 * the CloneableBase overrides all go through copyTo.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;

public class Rgba extends CloneableBase
{
    private float red;
    public final float getRed()  {
        return red;
    }

    public final void setRed(float value)
    {
        {
            red = value;
        }
    }

    private float green;

    public final float getGreen()
    {
        return green;
    }
    public final void setGreen(float value)
    {
        {
            green = value;
        }
    }
    private float blue;

    public final float getBlue()
    {
        return blue;
    }
    public final void setBlue(float value)
    {
        {
            blue = value;
        }
    }
    private float alpha;

    public final float getAlpha()
    {
        return alpha;
    }
    public final void setAlpha(float value)
    {
        {
            alpha = value;
        }
    }

    public Rgba()
    {
    }

    public Rgba(float r, float g, float b, float a)
    {
        setRed(r);
        setGreen(g);
        setBlue(b);
        setAlpha(a);
    }

    public final Vector3 toVector()
    {
        // Alpha is dropped.
        return new Vector3(getRed(), getGreen(), getBlue());
    }

    /** 
     Sums corresponding color components of two <see cref="Rgba"/> instances.
     
     @param a le premier 
     @param b le second
     @return résultat
    */
    public static Rgba add(Rgba a, Rgba b)
    {
        return new Rgba(a.getRed() + b.getRed(), a.getGreen() + b.getGreen(), a.getBlue() + b.getBlue(), a.getAlpha() + b.getAlpha());
    }

    public static Rgba add(Rgba a, Vector3 k)
    {
        // Alpha is left unchanged; only RGB is offset by the vector's components.
        return new Rgba(a.getRed() + k.getX(), a.getGreen() + k.getY(), a.getBlue() + k.getZ(), a.getAlpha());
    }

    /** 
     Subtract corresponding color components of two <see cref="Rgba"/> instances.
     
     @param a le premier 
     @param b le second
     @return résultat
    */
    public static Rgba subtract(Rgba a, Rgba b)
    {
        return new Rgba(a.getRed() - b.getRed(), a.getGreen() - b.getGreen(), a.getBlue() - b.getBlue(), a.getAlpha() - b.getAlpha());
    }

    public static Rgba multiply(Rgba a, float k)
    {
        return new Rgba(a.getRed() * k, a.getGreen() * k, a.getBlue() * k, a.getAlpha() * k);
    }

    public static Rgba multiply(Rgba a, Vector3 k)
    {
        // Scales RGB per channel and keeps alpha as it is.
        return new Rgba(a.getRed() * k.getX(), a.getGreen() * k.getY(), a.getBlue() * k.getZ(), a.getAlpha());
    }

    public static Rgba divide(Rgba c, float k)
    {
        // Float rules apply, so k = 0 yields infinities or NaN rather than an exception.
        return new Rgba(c.getRed() / k, c.getGreen() / k, c.getBlue() / k, c.getAlpha() / k);
    }

    public void copyTo(Rgba o)
    {
        // Writes directly into the target's fields, so the target must already exist.
        o.alpha = alpha;
        o.red = red;
        o.green = green;
        o.blue = blue;
    }

    public Rgba copy()
    {
        Rgba res = new Rgba();
        copyTo(res);
        return res;
    }
    @Override
    public Object clone()
    {
        return copy();
    }

    private boolean isSameValue(Rgba other)
    {
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
        return Float.compare(red, other.red) == 0 &&
                Float.compare(green, other.green) == 0 &&
                Float.compare(blue, other.blue) == 0 &&
                Float.compare(alpha, other.alpha) == 0;
    }

    @Override
    public int hashCode()
    {
        return HashCodes.combine(red, green, blue, alpha);
    }

    @Override
    public boolean equals(Object other)
    {
        if (ObjectUtils. referenceEquals (null, other)) return false;
        if (ObjectUtils. referenceEquals (this, other)) return true;
        return other instanceof Rgba && isSameValue((Rgba)other);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object o) {
        // The cast throws ClassCastException when the target is not an Rgba.
        copyTo((Rgba) o);
    }
}
