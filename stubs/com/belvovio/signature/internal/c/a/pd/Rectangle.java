// Stand-in for the embedded PDF engine's Rectangle (a box in PDF user space, origin at the lower left), convertible to PDFBox's PDRectangle.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * Rectangle given by its lower-left (LLX, LLY) and upper-right (URX, URY) corners in points.
 */
public final class Rectangle {
    private double llx;
    private double lly;
    private double urx;
    private double ury;

    public Rectangle(double llx, double lly, double urx, double ury) {
        this.llx = llx;
        this.lly = lly;
        this.urx = urx;
        this.ury = ury;
    }

    public double getLLX() {
        return llx;
    }

    public void setLLX(double value) {
        llx = value;
    }

    public double getLLY() {
        return lly;
    }

    public void setLLY(double value) {
        lly = value;
    }

    public double getURX() {
        return urx;
    }

    public void setURX(double value) {
        urx = value;
    }

    public double getURY() {
        return ury;
    }

    public void setURY(double value) {
        ury = value;
    }

    /** URX - LLX. */
    public double getWidth() {
        return urx - llx;
    }

    /** URY - LLY. */
    public double getHeight() {
        return ury - lly;
    }

    /** The same box as a PDFBox rectangle (corners normalised). */
    public PDRectangle toPdRectangle() {
        double x0 = Math.min(llx, urx);
        double y0 = Math.min(lly, ury);
        return new PDRectangle((float) x0, (float) y0, (float) Math.abs(urx - llx), (float) Math.abs(ury - lly));
    }

    /** The box of a PDFBox rectangle; null for null. */
    public static Rectangle fromPdRectangle(PDRectangle rect) {
        if (rect == null) {
            return null;
        }
        return new Rectangle(rect.getLowerLeftX(), rect.getLowerLeftY(), rect.getUpperRightX(), rect.getUpperRightY());
    }

    @Override
    public String toString() {
        return llx + "," + lly + "," + urx + "," + ury;
    }
}
