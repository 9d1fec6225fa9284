// Stand-in for the spreadsheet engine's TextBox (internal.shapes4): a text box of a worksheet's
// drawing (a DrawingML text box for .xlsx, an HSSFTextbox for .xls), with its geometry, placement,
// font and text alignment.
package com.belvovio.signature.internal.shapes4;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFSimpleShape;
import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.STShapeType;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTTwoCellAnchor;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.STEditAs;

/**
 * A text box. Text alignments take the engine's alignment codes as the callers pass them:
 * horizontal 257 left, 1802 (or 258) centre, 259 right; vertical 512 top, 1802 centre, 528
 * bottom. Placements: 0 moves and sizes with the cells, 1 moves with them, 2 floats freely.
 */
public class TextBox extends Shape {
    TextBox(Worksheet sheet, Object poi) {
        super(sheet, poi, false);
    }

    /**
     * Gives the text box the outline of an auto shape (AutoShapeType, Office drawing shape type
     * numbers). A .xls text box keeps its rectangle.
     */
    public void setAutoShapeType(int value) {
        if (!(poi instanceof XSSFSimpleShape)) {
            return;
        }
        CTShapeProperties spPr = shapeProperties();
        int geometry = STShapeType.INT_RECT;
        if (value != AutoShapeType.TextBox) {
            ShapeType type = ShapeType.forId(value, false);
            if (type != null && type.ooxmlId > 0) {
                geometry = type.ooxmlId;
            }
        }
        (spPr.isSetPrstGeom() ? spPr.getPrstGeom() : spPr.addNewPrstGeom()).setPrst(STShapeType.Enum.forInt(geometry));
    }

    /** How the text box moves with the cells: 0 moves and sizes, 1 moves, 2 floats freely. */
    public void setPlacement(int value) {
        if (isXssf()) {
            XmlObject anchor = anchorElement();
            if (anchor instanceof CTTwoCellAnchor) {
                ((CTTwoCellAnchor) anchor).setEditAs(value == 1 ? STEditAs.ONE_CELL : value == 2 ? STEditAs.ABSOLUTE : STEditAs.TWO_CELL);
            }
            return;
        }
        Object anchor = ((HSSFShape) poi).getAnchor();
        if (anchor instanceof HSSFClientAnchor) {
            ((HSSFClientAnchor) anchor).setAnchorType(value == 1 ? ClientAnchor.AnchorType.MOVE_DONT_RESIZE
                    : value == 2 ? ClientAnchor.AnchorType.DONT_MOVE_AND_RESIZE : ClientAnchor.AnchorType.MOVE_AND_RESIZE);
        }
    }

    /** The font of the text (the same settings as getTextOptions). */
    public Font getFont() {
        return getTextOptions();
    }

    public void setTextHorizontalAlignment(int value) {
        horizontalAlignment = value == 257 ? 1 : value == 259 ? 3 : (value == 1802 || value == 258) ? 2 : 1;
        applyText();
    }

    public void setTextVerticalAlignment(int value) {
        verticalAlignment = value == 512 ? 1 : value == 528 ? 3 : value == 1802 ? 2 : 1;
        applyText();
    }
}
