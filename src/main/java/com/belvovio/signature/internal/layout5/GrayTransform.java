/*
 * Color transform that replaces a color with a gray of equal red, green and blue and keeps its
 * color space. It writes itself as an empty prefix:gray element, and getNext hands out a fresh
 * instance.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class GrayTransform extends AbstractKeyedValue
{
    // Luma-weighted grayscale conversion.
    @Override
    public final Color2 transform(Color2 color)
    {
        // The weights sum to 1. For example, (200, 100, 50) gives 59.8 + 58.7 + 5.7 = 124.2, and
        // the int casts below truncate that to 124 rather than rounding.
        double gray = color.getRed() * 0.29899999999999999D + color.getGreen() * 0.58699999999999997D + color.getBlue() * 0.114D;
        return new Color2(color.getColorSpace(), (int)gray, (int)gray, (int)gray);
    }

    @Override
    public final ContentNavigator getNext()
    {
        return new GrayTransform();
    }

    @Override
    public final void setAttribute(String prefix, WordprocessingXmlWriter output)
    {
        output.writeEmptyElement(StringUtil.format("{0}:gray", new Object[] {
            prefix
        }));
    }

    @Override
    public final int getDepth()
    {
        return 8;
    }
}
