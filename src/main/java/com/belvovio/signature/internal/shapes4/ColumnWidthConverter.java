/*
 * Converts column widths between character units and pixels, using the digit width and padding
 * cached on a WorksheetCollection. The zoomed variants scale by the first zoom scale when the
 * worksheet view type is 2. Widths under one character scale linearly against digit width plus
 * padding, while larger widths add the padding as a fixed offset.
 */
package com.belvovio.signature.internal.shapes4;

class ColumnWidthConverter {
    static double toCharWidthWithZoom(Worksheet worksheet, double width, WorksheetCollection cachedData) {
        switch(worksheet.getViewType()) {
        // No break: view type 2 divides by the zoom and rounds, then falls through to the shared
        // conversion.
        case 2:
            width = (int)(width / (double)worksheet.getZoomScales()[0] + 0.5);
        default:
            return pixelsToChars(width, cachedData);
        }
    }

    static int getWidthUnits(WorksheetCollection cachedData) {
        // Padding as a fraction of the digit width, in 1/256ths; with padding 5 and digit width 7
        // this is 182.
        return (int)((double)cachedData.padding / (double)cachedData.digitWidth * 256.0);
    }

    static double charsToPixels(double unit, WorksheetCollection cachedData) {
        double d = (double)cachedData.digitWidth;
        return unit < 1.0 ? unit * ((double)cachedData.padding + d) / d : unit + (double)cachedData.padding / d;
    }

    static double pixelsToChars(double pixels, WorksheetCollection cachedData) {
        int digitWidth = cachedData.digitWidth;
        // With padding 5 and digit width 7, 6 pixels give 0.5, and 75 pixels give (75 - 5) / 7 =
        // 10.0, rounded to two decimals.
        return pixels < (double)(cachedData.padding + digitWidth) ? 1.0 * pixels / (double)(cachedData.padding + digitWidth) : Math.floor(100.0 * (pixels - (double)cachedData.padding) / (double)digitWidth + 0.5) / 100.0;
    }

    static int toPixelsWithZoom(double width, Worksheet worksheet) {
        boolean isPageLayout = worksheet.getViewType() == 2;
        double factor = isPageLayout ? (double)worksheet.getZoomScales()[0] : 1.0;
        return (int)(toPixelsRounded(width, worksheet.worksheets) * factor + 0.5);
    }

    static int toPixelsRounded(double width, WorksheetCollection cachedData) {
        // With digit width 7 and 182 width units, the padding rounds to 5 pixels, so width 10
        // gives 70 + 5 = 75 and width 0.5 gives 0.5 * 12 = 6.
        return width > 1.0 ? (int)(width * (double)cachedData.digitWidth + 0.5) + (int)((double)cachedData.digitWidth * (double)getWidthUnits(cachedData) / 256.0 + 0.5) : (int)(width * ((double)cachedData.digitWidth + (double)((int)((double)cachedData.digitWidth * (double)getWidthUnits(cachedData) / 256.0 + 0.5))) + 0.5);
    }
}
