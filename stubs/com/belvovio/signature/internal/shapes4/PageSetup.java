// Stand-in for the spreadsheet engine's PageSetup (internal.shapes4): the paper and margins of a
// worksheet's printed pages, read from the Apache POI sheet's print setup.
package com.belvovio.signature.internal.shapes4;

import org.apache.poi.ss.usermodel.PageMargin;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Sheet;

/** The page setup of a worksheet; sizes in inches. */
public class PageSetup {
    private final Sheet sheet;

    PageSetup(Sheet sheet) {
        this.sheet = sheet;
    }

    /** The width of the paper in inches, as the page is oriented. */
    public double getPaperWidth() {
        double[] size = paperSize();
        return isLandscape() ? size[1] : size[0];
    }

    /** The height of the paper in inches, as the page is oriented. */
    double getPaperHeight() {
        double[] size = paperSize();
        return isLandscape() ? size[0] : size[1];
    }

    public double getTopMarginInch() {
        return sheet.getMargin(PageMargin.TOP);
    }

    public double getBottomMarginInch() {
        return sheet.getMargin(PageMargin.BOTTOM);
    }

    double getLeftMarginInch() {
        return sheet.getMargin(PageMargin.LEFT);
    }

    double getRightMarginInch() {
        return sheet.getMargin(PageMargin.RIGHT);
    }

    private boolean isLandscape() {
        PrintSetup setup = sheet.getPrintSetup();
        return setup != null && !setup.getNoOrientation() && setup.getLandscape();
    }

    /** Width and height in inches of the paper size the print setup names (portrait). */
    private double[] paperSize() {
        PrintSetup setup = sheet.getPrintSetup();
        int paper = setup == null ? PrintSetup.LETTER_PAPERSIZE : setup.getPaperSize();
        switch (paper) {
            case PrintSetup.LEGAL_PAPERSIZE:
                return new double[]{8.5, 14};
            case PrintSetup.EXECUTIVE_PAPERSIZE:
                return new double[]{7.25, 10.5};
            case PrintSetup.TABLOID_PAPERSIZE:
            case PrintSetup.LEDGER_PAPERSIZE:
            case PrintSetup.ELEVEN_BY_SEVENTEEN_PAPERSIZE:
                return new double[]{11, 17};
            case PrintSetup.STATEMENT_PAPERSIZE:
                return new double[]{5.5, 8.5};
            case PrintSetup.A3_PAPERSIZE:
                return new double[]{297 / 25.4, 420 / 25.4};
            case PrintSetup.A4_PAPERSIZE:
            case PrintSetup.A4_SMALL_PAPERSIZE:
                return new double[]{210 / 25.4, 297 / 25.4};
            case PrintSetup.A5_PAPERSIZE:
                return new double[]{148 / 25.4, 210 / 25.4};
            case PrintSetup.B4_PAPERSIZE:
                return new double[]{250 / 25.4, 353 / 25.4};
            case PrintSetup.B5_PAPERSIZE:
                return new double[]{176 / 25.4, 250 / 25.4};
            case PrintSetup.TEN_BY_FOURTEEN_PAPERSIZE:
                return new double[]{10, 14};
            case PrintSetup.ENVELOPE_10_PAPERSIZE:
                return new double[]{4.125, 9.5};
            case PrintSetup.ENVELOPE_DL_PAPERSIZE:
                return new double[]{110 / 25.4, 220 / 25.4};
            case PrintSetup.ENVELOPE_C5_PAPERSIZE:
                return new double[]{162 / 25.4, 229 / 25.4};
            case PrintSetup.ENVELOPE_MONARCH_PAPERSIZE:
                return new double[]{3.875, 7.5};
            default:
                return new double[]{8.5, 11};
        }
    }
}
