// Stand-in for the spreadsheet engine's TextBoxCollection (internal.shapes4): the text boxes of a
// worksheet, and the adding of a text box at a cell, on the Apache POI drawing of the sheet.
package com.belvovio.signature.internal.shapes4;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFTextbox;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFTextBox;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeProperties;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTShape;

import java.util.ArrayList;
import java.util.List;

/** The text boxes of a worksheet, in drawing order. */
public class TextBoxCollection {
    private final Worksheet sheet;

    TextBoxCollection(Worksheet sheet) {
        this.sheet = sheet;
    }

    private List<TextBox> boxes() {
        List<TextBox> result = new ArrayList<TextBox>();
        for (Shape shape : sheet.shapeList()) {
            if (shape instanceof TextBox) {
                result.add((TextBox) shape);
            }
        }
        return result;
    }

    /** The text box at a zero-based index. */
    public TextBox get(int index) {
        return boxes().get(index);
    }

    /**
     * Adds an empty text box (white, with a thin black border) with its upper-left corner at the
     * cell, of the given size in pixels, and gives its index.
     */
    public int add(int upperLeftRow, int upperLeftColumn, int height, int width) {
        Object poi;
        sheet.shapeList();
        if (sheet.isXssf()) {
            XSSFTextBox box = sheet.xssfDrawing(true).createTextbox((XSSFClientAnchor) Shape.newAnchor(sheet));
            CTShape ct = box.getCTShape();
            ct.getNvSpPr().getCNvSpPr().setTxBox(true);
            if (ct.isSetStyle()) {
                ct.unsetStyle();
            }
            CTShapeProperties spPr = ct.getSpPr();
            spPr.setSolidFill(Shape.solid(0xFFFFFFFF, 1));
            spPr.addNewLn().setW(Shape.EMU_PER_PIXEL);
            spPr.getLn().setSolidFill(Shape.solid(0xFF000000, 1));
            box.setText("");
            poi = box;
        } else {
            HSSFTextbox box = sheet.hssfPatriarch(true).createTextbox((HSSFClientAnchor) Shape.newAnchor(sheet));
            box.setString(new HSSFRichTextString(""));
            poi = box;
        }
        TextBox textBox = new TextBox(sheet, poi);
        sheet.shapeList().add(textBox);
        Cells cells = sheet.getCells();
        textBox.place(cells.columnOffset(Math.max(0, upperLeftColumn)), cells.rowOffset(Math.max(0, upperLeftRow)), width, height);
        return boxes().indexOf(textBox);
    }
}
