/*
 * Lays out a barcode whose text splits into rows. When the complex-barcode option is on, render
 * installs ComplexBarcodeDrawer on the spec and then runs the base render. calculateWidths returns
 * one equal size per non-empty row, and under interpolation it fits the sizes to the target width.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.vendor.barcode.core.internal.drawing3.Renderer;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutContext;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;

public class MultiLineBarcode extends BarcodeLayout {
    public MultiLineBarcode(BarcodeParameters parameters, String text, String codeText, CodetextParameters resources, ShapeFactory shapeFactory) {
        super(parameters, text, codeText, resources, shapeFactory);
    }

    @Override
    public void render(Renderer renderer, IntPoint bounds, LayoutContext actions) {
        if (this.parameters.getComplexBarcode().isEnabled()) {
            // Set before the base render so that the drawing which follows uses this drawer.
            actions.getSpec().setDrawer(new ComplexBarcodeDrawer());
        }
        super.render(renderer, bounds.copy(), actions);
    }

    @Override
    protected int[] calculateWidths(int moduleWidth, int width, AutoSizeMode sizeMode) {
        String[] arrData;
        // The default size is floor(moduleWidth * aspect ratio). Module 4 with ratio 2.5 gives 10.
        int dataWidth = TypeHelper.toInt(MathUtil.floor(((float) moduleWidth) * this.parameters.getAspectRatio()), 14);
        String[] splitLines = StringHelper.splitWhitespace(this.text);
        // If whitespace leaves a single piece, the text is split on semicolons instead. For
        // example, "a;b;c" becomes three rows.
        if (splitLines.length == 1) {
            arrData = StringHelper.splitByChar(this.text, ';');
        } else {
            arrData = splitLines;
        }
        int height = arrData.length;
        // Each null or empty piece lowers the row count, and the array below is sized by that
        // count.
        for (int i = 0; i < arrData.length; i++) {
            if (StringHelper.isNullOrEmpty(arrData[i])) {
                height--;
            }
        }
        if (sizeMode == AutoSizeMode.INTERPOLATION) {
            // Under interpolation each row gets ceil(width / rows). Width 100 over 3 rows gives
            // 34.
            dataWidth = TypeHelper.toInt(MathUtil.ceilFloat(((float) width) / ((float) height)), 14);
        }
        int[] arrData2 = new int[height];
        for (int i2 = 0; i2 < height; i2++) {
            arrData2[i2] = dataWidth;
        }
        if (sizeMode == AutoSizeMode.INTERPOLATION) {
            int totalWidth = 0;
            for (int i3 = 0; i3 < height; i3++) {
                totalWidth += arrData2[i3];
            }
            // spread the remaining width over the rows one unit at a time
            int i4 = 0;
            // The height check keeps the modulo from dividing by zero. In the example the total is
            // 102, the leftover is negative and nothing is added.
            for (int leftover = width - totalWidth; leftover > 0 && height > 0; leftover--) {
                arrData2[i4 % height] = arrData2[i4 % height] + 1;
                i4++;
            }
        }
        return arrData2;
    }
}
