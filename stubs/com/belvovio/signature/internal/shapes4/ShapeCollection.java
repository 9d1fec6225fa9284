// Stand-in for the spreadsheet engine's ShapeCollection (internal.shapes4): all drawing objects of
// a worksheet in drawing order (back to front), with removal and the adding of text effects
// (WordArt), on the Apache POI drawing of the sheet. It is a raw Iterable, as the callers iterate
// it under several element types.
package com.belvovio.signature.internal.shapes4;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFTextbox;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFSimpleShape;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextBodyProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.STShapeType;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextWrappingType;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTShape;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.namespace.QName;

/** The drawing objects of a worksheet. */
@SuppressWarnings("rawtypes")
public class ShapeCollection implements Iterable {
    private final Worksheet sheet;

    ShapeCollection(Worksheet sheet) {
        this.sheet = sheet;
    }

    /** The shapes (Shape objects) in drawing order; removing while iterating is safe. */
    @Override
    public Iterator iterator() {
        return new ArrayList<Shape>(sheet.shapeList()).iterator();
    }

    int getCount() {
        return sheet.shapeList().size();
    }

    /** Removes the shape from the drawing. */
    public void remove(Shape shape) {
        if (shape == null || !sheet.shapeList().contains(shape)) {
            return;
        }
        if (shape.isXssf()) {
            // The drawing keeps its relationship to a removed picture's image: dropping it could
            // leave the drawing's relationships without "rId1", which Apache POI's signing
            // mistakes for the package's own relationship of that id.
            XmlObject anchor = shape.anchorElement();
            if (anchor != null) {
                XmlCursor cursor = anchor.newCursor();
                try {
                    cursor.removeXml();
                } finally {
                    cursor.close();
                }
            }
        } else {
            sheet.hssfPatriarch(false).removeShape((HSSFShape) shape.poi);
        }
        sheet.shapeList().remove(shape);
    }

    /**
     * Adds a text effect (WordArt) with the text in one line, stretched to the shape.
     *
     * @param effect the preset text effect (only the plain effect is drawn)
     * @param upperLeftRow the zero-based row of the upper-left corner
     * @param top pixels from the top of that row
     * @param upperLeftColumn the zero-based column of the upper-left corner
     * @param left pixels from the left of that column
     * @param height the height in pixels
     * @param width the width in pixels
     */
    public Shape addTextEffect(int effect, String text, String fontName, int size, boolean fontBold, boolean fontItalic,
                               int upperLeftRow, int top, int upperLeftColumn, int left, int height, int width) {
        Object poi;
        sheet.shapeList();
        if (sheet.isXssf()) {
            XSSFSimpleShape simple = sheet.xssfDrawing(true).createSimpleShape((XSSFClientAnchor) Shape.newAnchor(sheet));
            simple.setShapeType(STShapeType.INT_RECT);
            CTShape ct = simple.getCTShape();
            if (ct.isSetStyle()) {
                ct.unsetStyle();
            }
            CTShapeProperties spPr = ct.getSpPr();
            spPr.addNewNoFill();
            spPr.addNewLn().addNewNoFill();
            simple.setText(text == null ? "" : text);
            CTTextBodyProperties bodyPr = ct.getTxBody().getBodyPr();
            bodyPr.setWrap(STTextWrappingType.NONE);
            XmlCursor cursor = bodyPr.newCursor();
            try {
                if (!cursor.toFirstChild()) {
                    cursor.toEndToken();
                }
                cursor.beginElement(new QName(Shape.NS_A, "prstTxWarp"));
                cursor.insertAttributeWithValue("prst", "textPlain");
                cursor.insertElement(new QName(Shape.NS_A, "avLst"));
            } finally {
                cursor.close();
            }
            poi = simple;
        } else {
            HSSFTextbox box = sheet.hssfPatriarch(true).createTextbox((HSSFClientAnchor) Shape.newAnchor(sheet));
            box.setNoFill(true);
            box.setLineStyle(HSSFShape.LINESTYLE_NONE);
            box.setString(new HSSFRichTextString(text == null ? "" : text));
            poi = box;
        }
        Shape shape = new Shape(sheet, poi, true);
        sheet.shapeList().add(shape);
        Cells cells = sheet.getCells();
        shape.place(cells.columnOffset(Math.max(0, upperLeftColumn)) + left, cells.rowOffset(Math.max(0, upperLeftRow)) + top,
                width, height);
        shape.getTextOptions().setQuietly(fontName, size > 0 ? Integer.valueOf(size) : null, fontBold, fontItalic);
        shape.getFill().initSolid(0xFF000000);
        shape.applyText();
        return shape;
    }
}
