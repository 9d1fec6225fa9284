/*
 * Declares what a shape renderer provides: its fill and line styles, setters for gradient, shadow
 * and outline, and a render call, on top of DisposableState.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.DisposableState;

interface ShapeRenderer3 extends DisposableState {
    GradientParams getFillStyle();

    LineStyle getLineStyle();

    void setGradient(Color fillColor, Color gradientColor, int type);

    void setShadow(LineFormat2 shadow);

    void setOutline(LineFormat2 outline);

    void render() throws Exception;
}
