package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Shade color transform.
 */
final class ShadeTransform extends DoubleValueProperty
{

    public ShadeTransform()
    {
    }


    /**
     * Sets the shade value; the no-argument constructor leaves the inherited default.
     */
    public ShadeTransform(double defaultValue)
    {
        setValue(defaultValue);
    }


    /**
     * Applies the transform to a color.
     *
     * @param color The color to apply the transform to.
     * @return A transformed color.
     */
    @Override
    public final Color2 transform(Color2 color)
    {
        // Alpha is kept, and each of red, green and blue is scaled on its own.
        int r;
        int g;
        int b;

        r = scaleChannel(color.getRed());
        g = scaleChannel(color.getGreen());
        b = scaleChannel(color.getBlue());

		return new Color2(color.getAlpha(), r, g, b);
    }


    /**
     * Gets the ordering rank of this transform.
     */
    @Override
    public final int getDepth()
    {
        // Rank 26; the saturation offset transform uses 25.
        return 26;
    }


	private int scaleChannel(int channelValue)
    {
		double a = ObjectUtil.toDouble(channelValue);

		a *= getValue();

		a = MathUtils.clamp(a, 0.0, 1.0);

		return ObjectUtil.toInt(a);
    }


    /**
     * Creates an empty instance of this transform.
     */
    @Override
    protected final DoubleValueProperty createCopy()
    {
        return new ShadeTransform();
    }


    /**
     * Writes this value as an XML attribute.
     */
    @Override
    public final void setAttribute(String level, WordprocessingXmlWriter o)
    {
        // Written under the attribute name "shade".
        writeDoubleAttribute("shade", level, getValue(), o);
    }

}
