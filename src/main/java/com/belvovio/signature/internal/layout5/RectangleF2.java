/*
 * Mutable float rectangle held as four edge coordinates in package-visible fields that callers
 * write directly; toString prints them in left, top, right, bottom order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class RectangleF2 {
    float left;
    float top;
    float right;
    float bottom;

    RectangleF2(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final String toString()
    {
        return StringUtil.format("left:{0}, top:{1}, right:{2}, bottom:{3}", left, top, right, bottom);
    }
}
