// Stand-in for the embedded PDF engine's Stamp (base of text and image stamps), drawn with PDFBox as a marked form XObject on the page.
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.util.Matrix;

import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * Content placed on a page in a box: XIndent and YIndent are the box's lower-left corner measured
 * from the page's lower-left corner, Width and Height its size (the content's own size when not
 * set). RotateAngle turns the box counter-clockwise about its centre.
 * <p>
 * A stamp is written as a form XObject carrying /StampId (and, for text, /StampText), drawn from
 * the page content with its placement matrix, so PdfContentEditor can find, move and delete it.
 */
public abstract class Stamp {
    /** Entry of a stamp's form XObject holding its StampId. */
    public static final COSName STAMP_ID_KEY = COSName.getPDFName("StampId");
    /** Entry of a text stamp's form XObject holding its text. */
    public static final COSName STAMP_TEXT_KEY = COSName.getPDFName("StampText");
    /** Entry of a stamp's form XObject naming its kind (Text or Image). */
    public static final COSName STAMP_KIND_KEY = COSName.getPDFName("StampKind");

    private double xIndent;
    private double yIndent;
    private double width;
    private double height;
    private double rotateAngle;
    private double opacity = 1.0;
    private int stampId;
    private HorizontalAlignment horizontalAlignment = HorizontalAlignment.None;
    private VerticalAlignment verticalAlignment = VerticalAlignment.None;

    public double getXIndent() {
        return xIndent;
    }

    public void setXIndent(double value) {
        xIndent = value;
    }

    public double getYIndent() {
        return yIndent;
    }

    public void setYIndent(double value) {
        yIndent = value;
    }

    /** The set width, or the content's own width when none is set. */
    public double getWidth() {
        return width > 0 ? width : getNaturalWidth();
    }

    public void setWidth(double value) {
        width = value;
    }

    /** The set height, or the content's own height when none is set. */
    public double getHeight() {
        return height > 0 ? height : getNaturalHeight();
    }

    public void setHeight(double value) {
        height = value;
    }

    /** Degrees, counter-clockwise. */
    public double getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(double value) {
        rotateAngle = value;
    }

    /** From 0 (invisible) to 1 (opaque). */
    public double getOpacity() {
        return opacity;
    }

    public void setOpacity(double value) {
        opacity = value;
    }

    /** Number stored with the stamp, by which it can be found again. */
    public int getStampId() {
        return stampId;
    }

    public void setStampId(int value) {
        stampId = value;
    }

    /** Where the content sits horizontally inside the stamp's box. */
    public HorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(HorizontalAlignment value) {
        horizontalAlignment = value;
    }

    /** Where the content sits vertically inside the stamp's box. */
    public VerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(VerticalAlignment value) {
        verticalAlignment = value;
    }

    /** Draws the stamp on the page. */
    public void put(Page page) {
        Document document = page.getDocument();
        PDDocument pd = document.getPdDocument();
        double w = Math.max(getWidth(), 1.0);
        double h = Math.max(getHeight(), 1.0);
        try {
            // An appearance stream is a form XObject PDFBox can write content into.
            PDFormXObject form = new PDAppearanceStream(pd);
            form.setBBox(new PDRectangle((float) w, (float) h));
            form.setResources(new PDResources());
            try (PDPageContentStream content = new PDPageContentStream(pd, (PDAppearanceStream) form)) {
                drawContent(document, content, w, h);
            }
            COSDictionary dictionary = form.getCOSObject();
            dictionary.setInt(STAMP_ID_KEY, stampId);
            dictionary.setName(STAMP_KIND_KEY, getKind());
            String text = getStampText();
            if (text != null) {
                dictionary.setString(STAMP_TEXT_KEY, text);
            }

            PDRectangle crop = page.getPdPage().getCropBox();
            AffineTransform placement = new AffineTransform();
            placement.translate(crop.getLowerLeftX() + xIndent + w / 2, crop.getLowerLeftY() + yIndent + h / 2);
            if (rotateAngle % 360 != 0) {
                placement.rotate(Math.toRadians(rotateAngle));
            }
            placement.translate(-w / 2, -h / 2);

            try (PDPageContentStream content = page.openAppendedContent()) {
                content.saveGraphicsState();
                if (opacity < 1.0) {
                    PDExtendedGraphicsState state = new PDExtendedGraphicsState();
                    float alpha = (float) Math.max(0.0, opacity);
                    state.setNonStrokingAlphaConstant(alpha);
                    state.setStrokingAlphaConstant(alpha);
                    content.setGraphicsStateParameters(state);
                }
                content.transform(new Matrix(placement));
                content.drawForm(form);
                content.restoreGraphicsState();
            }
        } catch (IOException e) {
            throw new PdfException("The stamp could not be added to page " + page.getNumber() + ": " + e.getMessage(), e);
        }
    }

    /** Offset of content of the given size inside the box, by the stamp's alignments (centred when None). */
    double[] alignIn(double boxWidth, double boxHeight, double contentWidth, double contentHeight) {
        double x;
        switch (horizontalAlignment) {
            case Left:
                x = 0;
                break;
            case Right:
                x = boxWidth - contentWidth;
                break;
            default:
                x = (boxWidth - contentWidth) / 2;
                break;
        }
        double y;
        switch (verticalAlignment) {
            case Top:
                y = boxHeight - contentHeight;
                break;
            case Bottom:
                y = 0;
                break;
            default:
                y = (boxHeight - contentHeight) / 2;
                break;
        }
        return new double[] { x, y };
    }

    abstract double getNaturalWidth();

    abstract double getNaturalHeight();

    /** "Text" or "Image". */
    abstract String getKind();

    /** The text stored with the stamp, or null. */
    abstract String getStampText();

    /** Draws the content into a form whose box is 0,0,w,h. */
    abstract void drawContent(Document document, PDPageContentStream content, double w, double h) throws IOException;

    /** Sets the fill alpha for what follows, when below 1. */
    static void applyFillAlpha(PDPageContentStream content, java.awt.Color color) throws IOException {
        if (color.getAlpha() < 255) {
            PDExtendedGraphicsState state = new PDExtendedGraphicsState();
            state.setNonStrokingAlphaConstant(color.getAlpha() / 255f);
            state.setStrokingAlphaConstant(color.getAlpha() / 255f);
            content.setGraphicsStateParameters(state);
        }
    }
}
