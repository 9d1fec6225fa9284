// Stand-in for the embedded PDF engine's ImagePlacementAbsorber: walks a page's content with PDFBox's PDFStreamEngine and records each image drawn.
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.contentstream.PDFStreamEngine;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.contentstream.operator.state.Concatenate;
import org.apache.pdfbox.contentstream.operator.state.Restore;
import org.apache.pdfbox.contentstream.operator.state.Save;
import org.apache.pdfbox.contentstream.operator.state.SetGraphicsStateParameters;
import org.apache.pdfbox.contentstream.operator.state.SetMatrix;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.util.Matrix;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the images drawn on a page (directly or inside form XObjects) with the rectangles they
 * cover.
 */
public final class ImagePlacementAbsorber {
    private final List<ImagePlacement> placements = new ArrayList<ImagePlacement>();

    public ImagePlacementAbsorber() {
    }

    /** The placements found by the pages visited so far. */
    public ImagePlacementCollection getImagePlacements() {
        return new ImagePlacementCollection(placements);
    }

    void visit(Page page) {
        final PDRectangle crop = page.getPdPage().getCropBox();
        PDFStreamEngine engine = new PDFStreamEngine() {
            {
                addOperator(new Concatenate(this));
                addOperator(new Save(this));
                addOperator(new Restore(this));
                addOperator(new SetGraphicsStateParameters(this));
                addOperator(new SetMatrix(this));
            }

            @Override
            protected void processOperator(Operator operator, List<COSBase> operands) throws IOException {
                if ("Do".equals(operator.getName()) && !operands.isEmpty() && operands.get(0) instanceof COSName) {
                    PDResources resources = getResources();
                    PDXObject xobject = resources != null ? resources.getXObject((COSName) operands.get(0)) : null;
                    if (xobject instanceof PDImageXObject) {
                        placements.add(new ImagePlacement(new XImage((PDImageXObject) xobject), unitSquareBounds(
                                getGraphicsState().getCurrentTransformationMatrix(), crop)));
                    } else if (xobject instanceof PDFormXObject) {
                        showForm((PDFormXObject) xobject);
                    }
                    return;
                }
                super.processOperator(operator, operands);
            }
        };
        try {
            engine.processPage(page.getPdPage());
        } catch (IOException e) {
            throw new PdfException("The images of page " + page.getNumber() + " could not be read: " + e.getMessage(), e);
        }
    }

    /** Bounding box of the unit square under the matrix, from the crop box's lower-left corner. */
    static Rectangle unitSquareBounds(Matrix ctm, PDRectangle crop) {
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        double[][] corners = { { 0, 0 }, { 1, 0 }, { 0, 1 }, { 1, 1 } };
        for (double[] corner : corners) {
            Point2D.Double p = new Point2D.Double(corner[0], corner[1]);
            ctm.createAffineTransform().transform(p, p);
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        return new Rectangle(minX - crop.getLowerLeftX(), minY - crop.getLowerLeftY(), maxX - crop.getLowerLeftX(), maxY - crop.getLowerLeftY());
    }
}
