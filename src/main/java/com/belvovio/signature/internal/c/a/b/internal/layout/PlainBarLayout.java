/*
 * Draws a barcode stretched horizontally by the bar style's weight, then draws a background
 * through the text helper. render scales the renderer, shifts the start point and lets
 * BarcodeDrawer paint the text. It then undoes the scale, and only after that calls
 * drawBackground. The width calculation yields a single entry whatever the module width or
 * auto-size mode.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.CodeLocation;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.barcode.internal.factory.BarcodeDrawer;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutContext;
import com.belvovio.signature.internal.c.a.b.internal.text.TextLayout2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing3.Renderer;
import com.belvovio.signature.internal.drawing3.SvgCanvas;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;

class PlainBarLayout extends BarcodeLayout {
    public PlainBarLayout(BarcodeParameters value, String value2, String value3, CodetextParameters value4, ShapeFactory value5, BaseEncodeType value6) {
        super(value, value2, value3, value4, value5, value6);
    }

    @Override
    public void render(Renderer renderer, IntPoint location, LayoutContext context) {
        // SVG canvases get an x-only scale pushed as a transform, which is popped below; other
        // renderers get setScale, which is reset to 1 below.
        if (TypeHelper.isInstanceOf(renderer, SvgCanvas.class)) {
            TypeHelper.cast(renderer, SvgCanvas.class).scale(context.getElement().getBarStyle().getWeight(), 1);
        } else {
            renderer.setScale(context.getElement().getBarStyle().getWeight());
        }

        int y = location.getY();
        TextLayout2 textLayout = this.textHelper.createTextLayout(context.getElement().getBarStyle().getFontFamily(), context.getElement().getBarStyle().getFontSize());
        // When the code text sits above the bars, the bars are pushed down by the text layout's
        // height.
        if (codeText.getLocation() == CodeLocation.ABOVE) {
            y += textLayout.getBounds().getHeight();
        }

        // Only x is divided by the weight and rounded, because the drawing is scaled; with weight
        // 2, x 30 becomes 15, which the scale maps back to 30.
        IntPoint point = new IntPoint(TypeHelper.castToInt(MathUtil.round((float)location.getX() / context.getElement().getBarStyle().getWeight()), 14), y);
        BarcodeDrawer.draw(renderer, point, text, context.getSpec(), context.getRun().getSpacing().getValues()).paint();
        // The scale is undone the same way it was applied, since leaving it in place would stretch
        // everything drawn afterwards.
        if (TypeHelper.isInstanceOf(renderer, SvgCanvas.class)) {
            TypeHelper.cast(renderer, SvgCanvas.class).popTransform();
        } else {
            renderer.setScale(1);
        }

        // This runs after the scale is undone, so the background is drawn with unscaled
        // coordinates.
        drawBackground(renderer, location.copy(), context);
    }

    @Override
    protected int[] calculateWidths(int moduleWidth, int totalWidth, AutoSizeMode autoSize) {
        // Returns one width, 80% of totalWidth truncated: a totalWidth of 250 gives 200.
        return new int[] { TypeHelper.castToInt((float)totalWidth * 0.8f, 13) };
    }

    @Override
    protected void drawBackground(Renderer renderer, IntPoint location, LayoutContext context) {
        // The helper's font size is set before the fill.
        textHelper.setFontSize(context.getElement().getBarStyle().getFontSize());

        textHelper.fillRect(
                renderer,
                new Rect2(
                        location.getX(),
                        location.getY(),
                        context.getElement().getBarStyle().getFontFamily(),
                        context.getRun().getSpacing().getOrigin()));
    }
}
