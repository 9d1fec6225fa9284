/*
 * Draws one OFD page's annotations of type 4 onto the converted PDF page, each as a form XObject
 * placed by a translation. The annotations come from OfdLoader.getTemplateData for the page. Each
 * annotation's appearance objects are written into a new form registered in the page resources.
 * The page content then invokes that form inside a marked-content section tagged Watermark, with
 * the graphics state saved and restored around it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ofdconverter;

import com.belvovio.signature.internal.c.a.pd.Matrix;
import com.belvovio.signature.internal.c.a.pd.OperatorCollection;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.XForm;
import com.belvovio.signature.internal.c.a.pd.internal.catalog.LocationReference;
import com.belvovio.signature.internal.c.a.pd.internal.annotation2.Annot;
import com.belvovio.signature.internal.c.a.pd.internal.annotation2.PageAnnots;
import com.belvovio.signature.internal.c.a.pd.internal.geometry6.PdfUtils;
import com.belvovio.signature.internal.c.a.pd.internal.geometry6.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ofd.DocBody;
import com.belvovio.signature.internal.c.a.pd.operators.BDC;
import com.belvovio.signature.internal.c.a.pd.operators.ConcatenateMatrix;
import com.belvovio.signature.internal.c.a.pd.operators.Do;
import com.belvovio.signature.internal.c.a.pd.operators.EMC;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;

class WatermarkDrawer {
    private final DocBody pageRef;
    private final LocationReference templateRef;
    private final OfdLoader loader;

    WatermarkDrawer(OfdLoader loader, DocBody pageRef, LocationReference templateRef) {
        this.loader = loader;
        this.pageRef = pageRef;
        this.templateRef = templateRef;
    }

    final void drawWatermarks(Page page, Rectangle2 pageBox) {
        PageAnnots annots = this.loader.getTemplateData(this.pageRef, this.templateRef);
        // Nothing is drawn when the page has no annotation list or no entry in it.
        if (annots == null) return;
        for (Annot annot : annots.getAnnots()) {
            switch (annot.getType()) {
                // Only type 4 is handled; annotations of any other type are skipped.
                case 4:
                    drawWatermark(page, annot, pageBox);
                    break;
            }
        }
    }

    private void drawWatermark(Page page, Annot annot, Rectangle2 pageBox) {
        Rectangle2 box = Rectangle2.parse(annot.getAppearance().getBoundary());
        XForm xForm = XForm.createNewForm(page.getEnginePage());
        // The form's bounding box is the whole page rectangle, not the annotation boundary.
        xForm.setBBox(page.getRect());
        page.getResources().getForms().add(xForm);
        // The annotation boundary serves as the writer's page box, and no draw object is supplied.
        ContentWriter writer = new ContentWriter(this.loader, this.pageRef, xForm.getResources(), box, null);
        Object[] objects = annot.getAppearance().getObjects();
        int count = objects.length;

        for (int index = 0; index < count; ++index) {
            Object pathDrawer = objects[index];
            writer.writeObject(page, pathDrawer);
        }

        // Saving and restoring inside the form keeps its state changes from reaching the page
        // content.
        xForm.getContents().add(new GSave());
        xForm.getContents().add(writer.getOperators());
        xForm.getContents().add(new GRestore());
        OperatorCollection pageContents = page.getContents();
        pageContents.add(new BDC("Watermark"));
        pageContents.add(new GSave());
        // The matrix only translates. x is the boundary's left edge and y is the page box top
        // minus the boundary's bottom and top; for example, 297 - 50 - 20 = 227 before conversion
        // to points.
        Matrix matrix = new Matrix(1.0D, 0.0D, 0.0D, 1.0D, PdfUtils.toPoints(box.getLeft()), PdfUtils.toPoints(pageBox.getTop() - box.getBottom() - box.getTop()));
        pageContents.add(new ConcatenateMatrix(matrix));
        pageContents.add(new Do(xForm.getName()));
        pageContents.add(new GRestore());
        pageContents.add(new EMC());
    }
}
