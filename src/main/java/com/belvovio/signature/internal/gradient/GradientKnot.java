/*
 * A colour knot of a gradient, with a colour, an integer position and an opacity used as the
 * midpoint percentage.
 */
package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.imaging.engine.api.Color2;

public interface GradientKnot {
    Color2 getColor();

    void setColor(Color2 color);

    int getPosition();

    void setPosition(int position);

    int getOpacity();

    void setOpacity(int opacity);
}
