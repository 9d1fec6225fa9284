/*
 * Lays out a stacked barcode with quiet zones on the left and right, each sized as a count of
 * modules. createElement widens the element by both quiet zones. render shifts the inherited
 * drawing right by the left zone. It then draws a full-width bar along the top, an inset separator
 * bar at each row boundary and a full-width bar along the bottom. render first stores the
 * unshifted bounds in a field, and drawText reads that field, so drawText depends on render having
 * run. calculateWidths returns one size per newline-separated line of text.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.CodeLocation;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.drawing3.GraphicsContext;
import com.belvovio.signature.internal.vendor.barcode.core.internal.drawing3.Renderer;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.vendor.barcode.core.internal.encoding.BarcodeVariant;
import com.belvovio.signature.internal.barcode.internal.factory.Element2;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutContext;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;

public class Code16KBarcode extends BarcodeLayout {
    /**
     * Holds the unshifted origin from the latest render call, so drawText can place text from it
     * instead of from the quiet-zone-shifted point.
     */
    private IntPoint bounds;
    /**
     * Left and right quiet-zone coefficients, counted in modules, read once from the Code16K
     * settings at construction.
     */
    private final int quietZoneLeft;
    private final int quietZoneRight;

    public Code16KBarcode(BarcodeParameters parameters, String text, String codeText, CodetextParameters resources, ShapeFactory shapeFactory) {
        super(parameters, text, codeText, resources, shapeFactory);
        this.quietZoneLeft = parameters.getCode16K().getQuietZoneLeftCoef();
        this.quietZoneRight = parameters.getCode16K().getQuietZoneRightCoef();
    }

    @Override
    public Element2 createElement(BarcodeVariant variant, AutoSizeMode mode, int spacing) {
        Element2 element = super.createElement(variant, mode, spacing);
        // Adds round(variant * scale * (left + right)) to the width. For example, variant 2, scale
        // 1.5 and zones 10 + 1 give round(2 * 1.5 * 11) = 33 extra units.
        element.setWidth(element.getWidth() + Math.round(((float) variant.getVariant()) * element.getScale() * ((float) (this.quietZoneLeft + this.quietZoneRight))));
        return element;
    }

    @Override
    public void render(Renderer renderer, IntPoint bounds, LayoutContext actions) {
        // Assigned before the base render, so the field is already in place if that render reaches
        // drawText.
        this.bounds = bounds;
        // Moves x right by round(moduleSize * quietZoneLeft) * scale and leaves y unchanged. For
        // example, module 3, left zone 10 and scale 1 move x by 30.
        super.render(renderer, new IntPoint(bounds.getX() + Math.round(((float) (actions.getSpec().getModuleSize() * this.quietZoneLeft)) * actions.getElement().getScale()), bounds.getY()), actions);
        int y = bounds.getY();
        // With the text above, the bars start below the text block's height rather than at the top
        // of the bounds.
        if (this.codeText.getLocation() == CodeLocation.ABOVE) {
            y += this.textHelper.createLayout(actions.getElement().getScaledWidth(), actions.getElement().getFont()).getSize().getHeight();
        }
        GraphicsContext context = renderer.createContext(actions.getSpec().getBrush());
        int barcodeCharSize = actions.getSpec().getModuleSize();
        float barcodeScale = actions.getElement().getScale();
        // Removes both quiet zones from the scaled width. A scaled width of 200 with module 2,
        // scale 1 and zones 10 + 1 leaves 200 - 22 = 178.
        int barcodeWidth = actions.getElement().getScaledWidth() - Math.round(((float) barcodeCharSize) * barcodeScale * ((float) (this.quietZoneLeft + this.quietZoneRight)));
        // The top bar starts at the unshifted x and spans the bar area plus both quiet zones. It
        // is one module tall.
        renderer.fillRect(context, new RectangleF2((float) bounds.getX(), (float) y, barcodeWidth + barcodeCharSize * barcodeScale * (this.quietZoneLeft + this.quietZoneRight), (float) barcodeCharSize));
        int[] heights = actions.getRun().getRowHeights();
        // Stops before the last row, so there is one separator per boundary between rows and none
        // below the final row.
        for (int i = 0; i + 1 < heights.length; i++) {
            y += heights[i];
            // Each separator ends on its row boundary. It starts half a module past the left quiet
            // zone and is barcodeWidth - module - 1 wide. With module 2 and width 178, it is 175
            // wide.
            renderer.fillRect(context, new RectangleF2(bounds.getX() + barcodeCharSize * barcodeScale * this.quietZoneLeft + Math.round(barcodeCharSize / 2.0f), (float) (y - barcodeCharSize), (float) (barcodeWidth - barcodeCharSize - 1), (float) barcodeCharSize));
        }
        // y2 is the bottom edge of the last row, and the bottom bar sits one module above it.
        // heights must hold at least one entry, or the last-row index fails.
        int y2 = y + heights[heights.length - 1];
        renderer.fillRect(context, new RectangleF2((float) bounds.getX(), (float) (y2 - barcodeCharSize), barcodeWidth + barcodeCharSize * barcodeScale * (this.quietZoneLeft + this.quietZoneRight), (float) barcodeCharSize));
    }

    // Text is placed relative to the original bounds, not the quiet-zone shifted ones.
    @Override
    protected void drawText(Renderer renderer, IntPoint bounds, LayoutContext actions) {
        super.drawText(renderer, this.bounds, actions);
    }

    @Override
    protected int[] calculateWidths(int moduleWidth, int width, AutoSizeMode sizeMode) {
        // Counts rows as one plus the number of LF characters. "a\nb" gives 2, and a trailing
        // newline adds an extra row.
        int dataWidth = 1;
        for (char c : this.text.toCharArray()) {
            if (c == 10) {
                dataWidth++;
            }
        }
        // The default row size comes from the aspect ratio. Module 4 with ratio 2.5 gives
        // round(10.0) = 10.
        int dataWidth2 = Math.round(((float) moduleWidth) * this.parameters.getCode16K().getAspectRatio());
        if (sizeMode != AutoSizeMode.NONE) {
            // When autosizing, the rows share what is left after (rows + 1) modules. Width 100,
            // module 4 and 2 rows give (100 - 12) / 2 = 44.
            dataWidth2 = (width - ((dataWidth + 1) * moduleWidth)) / dataWidth;
        }
        int[] arrData = new int[dataWidth];
        // The first entry carries two modules and each other entry carries one. With the numbers
        // above this gives 52 + 48 = 100, which matches the width whenever the division is exact.
        arrData[0] = (moduleWidth * 2) + dataWidth2;
        for (int i = 1; i < dataWidth; i++) {
            arrData[i] = dataWidth2 + moduleWidth;
        }
        if (sizeMode == AutoSizeMode.INTERPOLATION) {
            int totalWidth = 0;
            for (int i2 = 0; i2 < dataWidth; i2++) {
                totalWidth += arrData[i2];
            }
            // spread the remaining width over the rows one unit at a time
            int i3 = 0;
            // The integer-division remainder goes out one unit at a time, starting at the first
            // entry. A width of 101 raises the first entry from 52 to 53.
            for (int leftover = width - totalWidth; leftover > 0; leftover--) {
                arrData[i3 % dataWidth] = arrData[i3 % dataWidth] + 1;
                i3++;
            }
        }
        return arrData;
    }
}
