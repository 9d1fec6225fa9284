/*
 * Colour transform that replaces red, green and blue each with 255 minus itself while keeping
 * alpha, so red 200 becomes 55. It is written as an empty "<prefix>:inv" element.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class InverseColorTransform extends AbstractKeyedValue {
    public final Color2 transform(Color2 value) {
        return new Color2(value.getAlpha(), 255 - value.getRed(), 255 - value.getGreen(), 255 - value.getBlue());
    }

    public final ContentNavigator getNext() {
        // Returns a fresh instance, since there is no state to copy.
        return new InverseColorTransform();
    }

    public final void setAttribute(String prefix, WordprocessingXmlWriter writer) {
        writer.writeEmptyElement(StringUtil.format("{0}:inv", prefix));
    }

    public final int getDepth() {
        return 15;
    }
}
