/*
 * Lays out a row-stacked barcode and then draws horizontal bars over the base rendering. A
 * full-width bar runs along the top, a narrower bar sits at each row boundary inset from both
 * sides, and a full-width bar runs along the bottom. calculateWidths sizes one entry per
 * newline-separated line of text from the Codablock aspect ratio, and it fits the entries to a
 * target width when autosizing.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.CodeLocation;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing3.GraphicsContext;
import com.belvovio.signature.internal.vendor.barcode.core.internal.drawing3.Renderer;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutContext;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;
import com.belvovio.signature.internal.vendor.barcode.core.internal.text.TextLayout2;

public class CodetextRowsBarcode extends BarcodeLayout {
    /**
     * The inner separators are inset by this many modules. The calculateWidths parameter of the
     * same name hides this field, so only render reads it.
     */
    private int moduleWidth = 12;

    public CodetextRowsBarcode(BarcodeParameters parameters, String text, String codeText, CodetextParameters resources, ShapeFactory shapeFactory) {
        super(parameters, text, codeText, resources, shapeFactory);
    }

    @Override
    public void render(Renderer renderer, IntPoint bounds, LayoutContext actions) {
        super.render(renderer, bounds.copy(), actions);
        int y = bounds.getY();
        TextLayout2 textLayout2 = this.textHelper.createLayout(actions.getElement().getScaledWidth(), actions.getElement().getFont());
        // Text above the bars pushes the first bar down by the height of the text layout.
        if (this.codeText.getLocation() == CodeLocation.ABOVE) {
            y += textLayout2.getSize().getHeight();
        }
        GraphicsContext context = renderer.createContext(actions.getSpec().getBrush().toBrush());
        // The finally block releases the brush context even if a fill throws.
        try {
            int i;
            // The spacing is excluded, so the bars end where the symbol ends.
            int width = actions.getElement().getScaledWidth() - actions.getElement().getSpacing();
            int moduleSize = actions.getSpec().getModuleSize();
            // The bar starts one unit in from x and is one unit narrower, so its right edge stays
            // at x + width.
            renderer.fillRect(context, new RectangleF2((float) (bounds.getX() + 1), (float) y, (float) (width - 1), (float) moduleSize));
            // The inset is ceil(moduleSize * 12 * scale). For example, module 2 and scale 1.25
            // give 30.
            int offset = TypeHelper.toInt(MathUtil.ceilFloat(((float) (moduleSize * this.moduleWidth)) * actions.getElement().getScale()), 14);
            // Runs for every row boundary except the bottom edge of the last row.
            for (i = 0; i + 1 < actions.getRun().getRowHeights().length; i++) {
                y += actions.getRun().getRowHeights()[i];
                // The bar is centred by trimming the inset from both sides. Width 300 with inset
                // 30 gives a 240-wide bar starting at x + 30.
                renderer.fillRect(context, new RectangleF2((float) (bounds.getX() + offset), (float) (y - moduleSize), (float) (width - (offset * 2)), (float) moduleSize));
            }
            // The bottom bar ends on the bottom edge of the last row. An empty row-height array
            // would fail on the last-row index.
            renderer.fillRect(context, new RectangleF2((float) (bounds.getX() + 1), (float) ((y + actions.getRun().getRowHeights()[actions.getRun().getRowHeights().length - 1]) - moduleSize), (float) (width - 1), (float) moduleSize));
        } finally {
            if (context != null) {
                context.release();
            }
        }
    }

    @Override
    protected int[] calculateWidths(int moduleWidth, int width, AutoSizeMode sizeMode) {
        // The default size is floor(moduleWidth * aspect ratio). Module 3 with ratio 2.5 gives 7.
        int dataWidth = TypeHelper.toInt(MathUtil.floor(((float) moduleWidth) * this.parameters.getCodablock().getAspectRatio()), 14);
        // Counts rows as one plus the number of LF characters in the text.
        int height = 1;
        for (char c : StringHelper.toCharArray(this.text)) {
            if (c == 10) {
                height++;
            }
        }
        if (sizeMode != AutoSizeMode.NONE) {
            // Autosizing shares the width that remains after (rows + 1) modules. Width 100, module
            // 4 and 3 rows give (100 - 16) / 3 = 28.
            dataWidth = (width - ((height + 1) * moduleWidth)) / height;
        }
        int[] arrData = new int[height];
        // The first entry gets two modules and the others get one. In the example that gives 36,
        // 32 and 32, for a total of 100.
        arrData[0] = (moduleWidth * 2) + dataWidth;
        for (int i = 1; i < height; i++) {
            arrData[i] = dataWidth + moduleWidth;
        }
        if (sizeMode == AutoSizeMode.INTERPOLATION) {
            int totalWidth = 0;
            for (int i2 = 0; i2 < height; i2++) {
                totalWidth += arrData[i2];
            }
            // spread the remaining width over the rows one unit at a time
            int i3 = 0;
            // Any remainder from the integer division goes out one unit at a time from the first
            // entry, so the entries add up to the width.
            for (int leftover = width - totalWidth; leftover > 0; leftover--) {
                arrData[i3 % height] = arrData[i3 % height] + 1;
                i3++;
            }
        }
        return arrData;
    }
}
