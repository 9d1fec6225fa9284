// Stand-in for the spreadsheet engine's Shape (internal.shapes4): a drawing object of a worksheet
// (picture, text box, text effect, auto shape), on the Apache POI drawing of the sheet (XSSFDrawing
// for .xlsx, HSSFPatriarch for .xls). Position, size, rotation, z-order, text, fill, line and
// shadow are read from and written into that drawing at once. Positions and sizes are in pixels
// (96 per inch), as the worksheet's Cells measure rows and columns.
package com.belvovio.signature.internal.shapes4;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFObjectData;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;
import org.apache.poi.hssf.usermodel.HSSFTextbox;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ooxml.util.POIXMLUnits;
import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.apache.poi.openxml4j.opc.TargetMode;
import org.apache.poi.ddf.EscherPropertyTypes;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFConnector;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFGraphicFrame;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFPictureData;
import org.apache.poi.xssf.usermodel.XSSFRelation;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFShapeGroup;
import org.apache.poi.xssf.usermodel.XSSFSimpleShape;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTBlipFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTEffectList;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGradientFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGradientStop;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGradientStopList;
import org.openxmlformats.schemas.drawingml.x2006.main.CTLineProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTOuterShadowEffect;
import org.openxmlformats.schemas.drawingml.x2006.main.CTRegularTextRun;
import org.openxmlformats.schemas.drawingml.x2006.main.CTSRgbColor;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTSolidColorFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextBody;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextCharacterProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextFont;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraph;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTransform2D;
import org.openxmlformats.schemas.drawingml.x2006.main.STPathShadeType;
import org.openxmlformats.schemas.drawingml.x2006.main.STPresetLineDashVal;
import org.openxmlformats.schemas.drawingml.x2006.main.STShapeType;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextAlignType;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextAnchoringType;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextStrikeType;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextUnderlineType;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTAbsoluteAnchor;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTMarker;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTOneCellAnchor;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTShape;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTTwoCellAnchor;

import java.util.ArrayList;
import java.util.List;

/** A drawing object of a worksheet. */
public class Shape {
    static final int EMU_PER_PIXEL = 9525;
    static final int EMU_PER_POINT = 12700;
    static final String NS_A = "http://schemas.openxmlformats.org/drawingml/2006/main";

    /** Office drawing shape type numbers (MS-ODRAW MSOSPT) that getType gives. */
    static final int TYPE_NOT_PRIMITIVE = 0;
    static final int TYPE_RECTANGLE = 1;
    static final int TYPE_STRAIGHT_CONNECTOR = 32;
    static final int TYPE_PICTURE_FRAME = 75;
    static final int TYPE_TEXT_BOX = 202;

    final Worksheet sheet;
    /** The POI shape; bound again when the drawing's XML is reordered (see setZOrderPosition). */
    Object poi;
    private final boolean textEffect;
    private FillFormat fill;
    private LineFormat line;
    private ShadowEffect shadow;
    private TextOptions textOptions;
    /** Text alignment set through TextBox: 0 not set, else the DrawingML meaning (see TextBox). */
    int horizontalAlignment;
    int verticalAlignment;

    Shape(Worksheet sheet, Object poi, boolean textEffect) {
        this.sheet = sheet;
        this.poi = poi;
        this.textEffect = textEffect || detectTextEffect(poi);
    }

    /** The stand-in object for a shape of the POI drawing. */
    static Shape wrap(Worksheet sheet, Object poi) {
        if (poi instanceof XSSFPicture) {
            return new Picture(sheet, poi);
        }
        if (poi instanceof XSSFSimpleShape && isXssfTextBox((XSSFSimpleShape) poi)) {
            return new TextBox(sheet, poi);
        }
        if (poi instanceof HSSFObjectData) {
            return new Shape(sheet, poi, false);
        }
        if (poi instanceof HSSFPicture) {
            return new Picture(sheet, poi);
        }
        if (poi instanceof HSSFTextbox) {
            return new TextBox(sheet, poi);
        }
        return new Shape(sheet, poi, false);
    }

    boolean isXssf() {
        return poi instanceof XSSFShape;
    }

    boolean isTextEffect() {
        return textEffect;
    }

    // ------------------------------------------------------------------ position and size

    /** The zero-based row of the cell the shape's upper-left corner is in. */
    public int getUpperLeftRow() {
        return anchor()[0];
    }

    public void setUpperLeftRow(int value) {
        int[] a = anchor();
        place(leftToCorner(a), sheet.getCells().rowOffset(Math.max(0, value)) + a[1], a[4], a[5]);
    }

    /** The zero-based column of the cell the shape's upper-left corner is in. */
    public int getUpperLeftColumn() {
        return anchor()[2];
    }

    public void setUpperLeftColumn(int value) {
        int[] a = anchor();
        place(sheet.getCells().columnOffset(Math.max(0, value)) + a[3], topToCorner(a), a[4], a[5]);
    }

    /** The distance in pixels from the top of the upper-left row to the shape's top. */
    public int getTop() {
        return anchor()[1];
    }

    public void setTop(int value) {
        int[] a = anchor();
        place(leftToCorner(a), sheet.getCells().rowOffset(a[0]) + value, a[4], a[5]);
    }

    /** The distance in pixels from the left of the upper-left column to the shape's left. */
    public int getLeft() {
        return anchor()[3];
    }

    public void setLeft(int value) {
        int[] a = anchor();
        place(sheet.getCells().columnOffset(a[2]) + value, topToCorner(a), a[4], a[5]);
    }

    /** The distance in pixels from the sheet's left edge to the shape's left. */
    public int getLeftToCorner() {
        return leftToCorner(anchor());
    }

    /** The distance in pixels from the sheet's top edge to the shape's top. */
    public int getTopToCorner() {
        return topToCorner(anchor());
    }

    /** The horizontal position in pixels from the sheet's left edge (as getLeftToCorner). */
    public int getX() {
        return getLeftToCorner();
    }

    public void setX(int value) {
        int[] a = anchor();
        place(value, topToCorner(a), a[4], a[5]);
    }

    /** The vertical position in pixels from the sheet's top edge (as getTopToCorner). */
    public int getY() {
        return getTopToCorner();
    }

    public void setY(int value) {
        int[] a = anchor();
        place(leftToCorner(a), value, a[4], a[5]);
    }

    /** The width in pixels. */
    public int getWidth() {
        return anchor()[4];
    }

    public void setWidth(int value) {
        int[] a = anchor();
        place(leftToCorner(a), topToCorner(a), value, a[5]);
    }

    /** The height in pixels. */
    public int getHeight() {
        return anchor()[5];
    }

    public void setHeight(int value) {
        int[] a = anchor();
        place(leftToCorner(a), topToCorner(a), a[4], value);
    }

    private int leftToCorner(int[] a) {
        return sheet.getCells().columnOffset(a[2]) + a[3];
    }

    private int topToCorner(int[] a) {
        return sheet.getCells().rowOffset(a[0]) + a[1];
    }

    /** {row, offset in the row, column, offset in the column, width, height}, in pixels. */
    int[] anchor() {
        Cells cells = sheet.getCells();
        if (isXssf()) {
            XmlObject a = anchorElement();
            if (a instanceof CTTwoCellAnchor) {
                CTMarker from = ((CTTwoCellAnchor) a).getFrom();
                CTMarker to = ((CTTwoCellAnchor) a).getTo();
                int left = cells.columnOffset(from.getCol()) + emuToPixels(POIXMLUnits.parseLength(from.xgetColOff()));
                int top = cells.rowOffset(from.getRow()) + emuToPixels(POIXMLUnits.parseLength(from.xgetRowOff()));
                int right = cells.columnOffset(to.getCol()) + emuToPixels(POIXMLUnits.parseLength(to.xgetColOff()));
                int bottom = cells.rowOffset(to.getRow()) + emuToPixels(POIXMLUnits.parseLength(to.xgetRowOff()));
                return new int[]{from.getRow(), top - cells.rowOffset(from.getRow()), from.getCol(),
                        left - cells.columnOffset(from.getCol()), Math.max(0, right - left), Math.max(0, bottom - top)};
            }
            if (a instanceof CTOneCellAnchor) {
                CTMarker from = ((CTOneCellAnchor) a).getFrom();
                return new int[]{from.getRow(), emuToPixels(POIXMLUnits.parseLength(from.xgetRowOff())), from.getCol(),
                        emuToPixels(POIXMLUnits.parseLength(from.xgetColOff())),
                        emuToPixels(((CTOneCellAnchor) a).getExt().getCx()), emuToPixels(((CTOneCellAnchor) a).getExt().getCy())};
            }
            if (a instanceof CTAbsoluteAnchor) {
                CTAbsoluteAnchor abs = (CTAbsoluteAnchor) a;
                int[] column = cells.locateColumn(emuToPixels(POIXMLUnits.parseLength(abs.getPos().xgetX())));
                int[] row = cells.locateRow(emuToPixels(POIXMLUnits.parseLength(abs.getPos().xgetY())));
                return new int[]{row[0], row[1], column[0], column[1], emuToPixels(abs.getExt().getCx()), emuToPixels(abs.getExt().getCy())};
            }
            return new int[6];
        }
        Object anchor = ((HSSFShape) poi).getAnchor();
        if (!(anchor instanceof HSSFClientAnchor)) {
            return new int[6];
        }
        HSSFClientAnchor a = (HSSFClientAnchor) anchor;
        int rowOff = (int) Math.round(a.getDy1() / 256.0 * cells.getRowHeightPixel(a.getRow1()));
        int colOff = (int) Math.round(a.getDx1() / 1024.0 * cells.getColumnWidthPixel(a.getCol1()));
        int left = cells.columnOffset(a.getCol1()) + colOff;
        int top = cells.rowOffset(a.getRow1()) + rowOff;
        int right = cells.columnOffset(a.getCol2()) + (int) Math.round(a.getDx2() / 1024.0 * cells.getColumnWidthPixel(a.getCol2()));
        int bottom = cells.rowOffset(a.getRow2()) + (int) Math.round(a.getDy2() / 256.0 * cells.getRowHeightPixel(a.getRow2()));
        return new int[]{a.getRow1(), rowOff, a.getCol1(), colOff, Math.max(0, right - left), Math.max(0, bottom - top)};
    }

    /** Moves and sizes the shape to a rectangle given in pixels from the sheet's corner. */
    void place(int left, int top, int width, int height) {
        Cells cells = sheet.getCells();
        left = Math.max(0, left);
        top = Math.max(0, top);
        width = Math.max(0, width);
        height = Math.max(0, height);
        int[] c1 = cells.locateColumn(left);
        int[] r1 = cells.locateRow(top);
        int[] c2 = cells.locateColumn(left + width);
        int[] r2 = cells.locateRow(top + height);
        if (isXssf()) {
            XmlObject a = anchorElement();
            if (a instanceof CTTwoCellAnchor) {
                setMarker(((CTTwoCellAnchor) a).getFrom(), c1, r1);
                setMarker(((CTTwoCellAnchor) a).getTo(), c2, r2);
            } else if (a instanceof CTOneCellAnchor) {
                setMarker(((CTOneCellAnchor) a).getFrom(), c1, r1);
                ((CTOneCellAnchor) a).getExt().setCx((long) width * EMU_PER_PIXEL);
                ((CTOneCellAnchor) a).getExt().setCy((long) height * EMU_PER_PIXEL);
            } else if (a instanceof CTAbsoluteAnchor) {
                ((CTAbsoluteAnchor) a).getPos().setX(Long.valueOf((long) left * EMU_PER_PIXEL));
                ((CTAbsoluteAnchor) a).getPos().setY(Long.valueOf((long) top * EMU_PER_PIXEL));
                ((CTAbsoluteAnchor) a).getExt().setCx((long) width * EMU_PER_PIXEL);
                ((CTAbsoluteAnchor) a).getExt().setCy((long) height * EMU_PER_PIXEL);
            }
            CTShapeProperties spPr = shapeProperties();
            if (spPr != null && spPr.isSetXfrm()) {
                CTTransform2D xfrm = spPr.getXfrm();
                (xfrm.isSetOff() ? xfrm.getOff() : xfrm.addNewOff()).setX(Long.valueOf((long) left * EMU_PER_PIXEL));
                xfrm.getOff().setY(Long.valueOf((long) top * EMU_PER_PIXEL));
                (xfrm.isSetExt() ? xfrm.getExt() : xfrm.addNewExt()).setCx((long) width * EMU_PER_PIXEL);
                xfrm.getExt().setCy((long) height * EMU_PER_PIXEL);
            }
            return;
        }
        Object anchor = ((HSSFShape) poi).getAnchor();
        if (anchor instanceof HSSFClientAnchor) {
            HSSFClientAnchor a = (HSSFClientAnchor) anchor;
            a.setCol1(c1[0]);
            a.setDx1(fraction(c1[1], cells.getColumnWidthPixel(c1[0]), 1023));
            a.setRow1(r1[0]);
            a.setDy1(fraction(r1[1], cells.getRowHeightPixel(r1[0]), 255));
            a.setCol2(c2[0]);
            a.setDx2(fraction(c2[1], cells.getColumnWidthPixel(c2[0]), 1023));
            a.setRow2(r2[0]);
            a.setDy2(fraction(r2[1], cells.getRowHeightPixel(r2[0]), 255));
        }
    }

    private static int fraction(int offset, int size, int max) {
        if (size <= 0) {
            return 0;
        }
        return (int) Math.min(max, Math.round(offset * (max + 1.0) / size));
    }

    private static void setMarker(CTMarker marker, int[] column, int[] row) {
        marker.setCol(column[0]);
        marker.setColOff(Long.valueOf((long) column[1] * EMU_PER_PIXEL));
        marker.setRow(row[0]);
        marker.setRowOff(Long.valueOf((long) row[1] * EMU_PER_PIXEL));
    }

    private static int emuToPixels(long emu) {
        return (int) Math.round(emu / (double) EMU_PER_PIXEL);
    }

    // ------------------------------------------------------------------ rotation and z-order

    /** The rotation in degrees, clockwise. */
    public double getRotationAngle() {
        if (isXssf()) {
            CTShapeProperties spPr = shapeProperties();
            return spPr != null && spPr.isSetXfrm() && spPr.getXfrm().isSetRot() ? spPr.getXfrm().getRot() / 60000.0 : 0;
        }
        return ((HSSFShape) poi).getRotationDegree();
    }

    public void setRotationAngle(double value) {
        if (isXssf()) {
            CTShapeProperties spPr = shapeProperties();
            if (spPr != null) {
                CTTransform2D xfrm = spPr.isSetXfrm() ? spPr.getXfrm() : spPr.addNewXfrm();
                int[] a = anchor();
                if (!xfrm.isSetOff()) {
                    xfrm.addNewOff().setX(Long.valueOf((long) leftToCorner(a) * EMU_PER_PIXEL));
                    xfrm.getOff().setY(Long.valueOf((long) topToCorner(a) * EMU_PER_PIXEL));
                }
                if (!xfrm.isSetExt()) {
                    xfrm.addNewExt().setCx((long) a[4] * EMU_PER_PIXEL);
                    xfrm.getExt().setCy((long) a[5] * EMU_PER_PIXEL);
                }
                double normalized = value % 360;
                if (normalized < 0) {
                    normalized += 360;
                }
                xfrm.setRot((int) Math.round(normalized * 60000));
            }
        } else {
            ((HSSFShape) poi).setRotationDegree((short) Math.round(value));
        }
    }

    /**
     * Moves the shape to a place in the drawing order: 1 (or less) is the back, the number of
     * shapes (or more) the front. A binary (.xls) drawing keeps its order.
     */
    public void setZOrderPosition(int value) {
        if (!isXssf()) {
            return;
        }
        XmlObject anchor = anchorElement();
        if (anchor == null) {
            return;
        }
        List<XmlObject> anchors = new ArrayList<XmlObject>();
        XmlCursor cursor = anchor.newCursor();
        try {
            cursor.toParent();
            if (cursor.toFirstChild()) {
                do {
                    XmlObject child = cursor.getObject();
                    if (child instanceof CTTwoCellAnchor || child instanceof CTOneCellAnchor || child instanceof CTAbsoluteAnchor) {
                        anchors.add(child);
                    }
                } while (cursor.toNextSibling());
            }
        } finally {
            cursor.close();
        }
        int current = -1;
        for (int i = 0; i < anchors.size(); i++) {
            if (anchors.get(i) == anchor) {
                current = i;
            }
        }
        int target = Math.max(0, Math.min(anchors.size() - 1, value - 1));
        if (current < 0 || target == current) {
            return;
        }
        XmlCursor source = anchor.newCursor();
        XmlCursor destination = anchors.get(target).newCursor();
        try {
            if (target > current) {
                destination.toEndToken();
                destination.toNextToken();
            }
            source.moveXml(destination);
        } finally {
            source.close();
            destination.close();
        }
        sheet.moveInShapeList(this, target);
        sheet.rebindShapes();
    }

    // ------------------------------------------------------------------ kind, name and text

    /**
     * The shape type as an Office drawing shape type number (MS-ODRAW MSOSPT, as AutoShapeType):
     * 75 for a picture, 202 for a text box, else the type of its geometry (1 rectangle, ...).
     */
    public int getType() {
        if (poi instanceof XSSFPicture || (poi instanceof HSSFPicture && !(poi instanceof HSSFObjectData))) {
            return TYPE_PICTURE_FRAME;
        }
        if (poi instanceof XSSFSimpleShape) {
            XSSFSimpleShape simple = (XSSFSimpleShape) poi;
            CTShapeProperties spPr = simple.getCTShape().getSpPr();
            int geometry = spPr != null && spPr.isSetPrstGeom() ? spPr.getPrstGeom().getPrst().intValue() : -1;
            if (isXssfTextBox(simple) && (geometry < 0 || geometry == STShapeType.INT_RECT)) {
                return TYPE_TEXT_BOX;
            }
            ShapeType type = geometry < 0 ? null : ShapeType.forId(geometry, true);
            return type == null ? TYPE_NOT_PRIMITIVE : type.nativeId;
        }
        if (poi instanceof XSSFConnector) {
            return TYPE_STRAIGHT_CONNECTOR;
        }
        if (poi instanceof HSSFTextbox) {
            return TYPE_TEXT_BOX;
        }
        if (poi instanceof HSSFSimpleShape) {
            return ((HSSFSimpleShape) poi).getShapeType();
        }
        return TYPE_NOT_PRIMITIVE;
    }

    /** The name of the shape in the drawing. */
    public String getName() {
        return ((org.apache.poi.ss.usermodel.Shape) poi).getShapeName();
    }

    /** The shape's text (paragraphs joined by line breaks), or null when it holds no text. */
    public String getText() {
        if (poi instanceof XSSFSimpleShape) {
            CTShape ct = ((XSSFSimpleShape) poi).getCTShape();
            return ct.isSetTxBody() ? ((XSSFSimpleShape) poi).getText() : null;
        }
        if (poi instanceof HSSFSimpleShape && !(poi instanceof HSSFPicture)) {
            HSSFRichTextString text = ((HSSFSimpleShape) poi).getString();
            return text == null ? null : text.getString();
        }
        return null;
    }

    /** Replaces the shape's text; the font of its first run is kept. */
    public void setText(String value) {
        String text = value == null ? "" : value;
        if (poi instanceof XSSFSimpleShape) {
            XSSFSimpleShape simple = (XSSFSimpleShape) poi;
            CTTextCharacterProperties first = firstRunProperties(simple.getCTShape());
            CTTextCharacterProperties kept = first == null ? null : (CTTextCharacterProperties) first.copy();
            simple.setText(text);
            if (kept != null) {
                for (CTRegularTextRun run : runs(simple.getCTShape())) {
                    run.setRPr(kept);
                }
            }
        } else if (poi instanceof HSSFSimpleShape && !(poi instanceof HSSFPicture)) {
            HSSFSimpleShape simple = (HSSFSimpleShape) poi;
            HSSFRichTextString old = simple.getString();
            short font = old != null && old.length() > 0 ? old.getFontAtIndex(0) : HSSFRichTextString.NO_FONT;
            HSSFRichTextString string = new HSSFRichTextString(text);
            if (font != HSSFRichTextString.NO_FONT && text.length() > 0) {
                string.applyFont(font);
            }
            simple.setString(string);
        }
        applyText();
    }

    // ------------------------------------------------------------------ formats

    /** The fill of the shape (of its letters for a text effect). */
    public FillFormat getFill() {
        if (fill == null) {
            fill = new FillFormat(this);
        }
        return fill;
    }

    /** The line of the shape (the outline of its letters for a text effect). */
    public LineFormat getLine() {
        if (line == null) {
            line = new LineFormat(this);
        }
        return line;
    }

    /** The shadow of the shape (of its letters for a text effect). */
    public ShadowEffect getShadowEffect() {
        if (shadow == null) {
            shadow = new ShadowEffect(this, false);
        }
        return shadow;
    }

    /** The text format of the shape: font and text shadow. */
    public TextOptions getTextOptions() {
        if (textOptions == null) {
            textOptions = new TextOptions(this);
        }
        return textOptions;
    }

    FillFormat fillOrNull() {
        return fill;
    }

    LineFormat lineOrNull() {
        return line;
    }

    void applyFill(FillFormat format) {
        if (textEffect) {
            applyText();
            return;
        }
        if (format.getFillType() == FillFormat.NOT_SET) {
            return;
        }
        if (isXssf()) {
            CTShapeProperties spPr = shapeProperties();
            if (spPr == null) {
                return;
            }
            clearFill(spPr);
            switch (format.getFillType()) {
                case FillFormat.NONE:
                    spPr.addNewNoFill();
                    break;
                case FillFormat.GRADIENT:
                    if (format.gradientOrNull() != null && format.gradientOrNull().isSet()) {
                        spPr.setGradFill(gradient(format));
                    } else {
                        spPr.setSolidFill(solid(format.getArgb(), format.getOpacity()));
                    }
                    break;
                case FillFormat.TEXTURE:
                    if (!setTexture(spPr, format.getImageData())) {
                        spPr.addNewNoFill();
                    }
                    break;
                default:
                    spPr.setSolidFill(solid(format.getArgb(), format.getOpacity()));
                    break;
            }
            return;
        }
        HSSFShape shape = (HSSFShape) poi;
        switch (format.getFillType()) {
            case FillFormat.NONE:
            case FillFormat.TEXTURE:
                shape.setNoFill(true);
                break;
            default:
                int argb = format.getFillType() == FillFormat.GRADIENT && format.gradientOrNull() != null
                        && format.gradientOrNull().isSet() ? format.gradientOrNull().getFirstArgb() : format.getArgb();
                shape.setNoFill(false);
                shape.setFillColor((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);
                shape.getOptRecord().setEscherProperty(new EscherSimpleProperty(EscherPropertyTypes.FILL__FILLOPACITY,
                        (int) Math.round(format.getOpacity() * 65536)));
                break;
        }
    }

    void applyLine(LineFormat format) {
        if (textEffect) {
            applyText();
            return;
        }
        if (isXssf()) {
            CTShapeProperties spPr = shapeProperties();
            if (spPr == null) {
                return;
            }
            CTLineProperties ln = spPr.isSetLn() ? spPr.getLn() : spPr.addNewLn();
            writeLine(ln, format);
            return;
        }
        HSSFShape shape = (HSSFShape) poi;
        if (format.getFillType() == FillFormat.NONE) {
            shape.setLineStyle(HSSFShape.LINESTYLE_NONE);
            return;
        }
        if (format.getFillType() != FillFormat.NOT_SET) {
            int argb = format.getArgb();
            shape.setLineStyleColor((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);
            if (shape.getLineStyle() == HSSFShape.LINESTYLE_NONE) {
                shape.setLineStyle(HSSFShape.LINESTYLE_SOLID);
            }
        }
        if (format.getDashStyle() >= 0 && shape.getLineStyle() != HSSFShape.LINESTYLE_NONE) {
            shape.setLineStyle(Math.min(format.getDashStyle(), HSSFShape.LINESTYLE_LONGDASHDOTDOTGEL));
        }
        if (format.getWeight() >= 0) {
            shape.setLineWidth((int) Math.round(format.getWeight() * EMU_PER_POINT));
        }
    }

    void applyShadow(ShadowEffect effect) {
        if (textEffect) {
            applyText();
            return;
        }
        if (isXssf()) {
            CTShapeProperties spPr = shapeProperties();
            if (spPr != null) {
                writeShadow(spPr.isSetEffectLst() ? spPr.getEffectLst() : spPr.addNewEffectLst(), effect);
            }
        }
    }

    /** Writes the font, the letters' fill, line and shadow, and the alignment into the text. */
    void applyText() {
        if (poi instanceof XSSFSimpleShape) {
            CTShape ct = ((XSSFSimpleShape) poi).getCTShape();
            if (!ct.isSetTxBody()) {
                return;
            }
            for (CTRegularTextRun run : runs(ct)) {
                writeRunProperties(run.isSetRPr() ? run.getRPr() : run.addNewRPr());
            }
            CTTextBody body = ct.getTxBody();
            if (horizontalAlignment != 0) {
                for (CTTextParagraph paragraph : body.getPList()) {
                    CTTextParagraphProperties pPr = paragraph.isSetPPr() ? paragraph.getPPr() : paragraph.addNewPPr();
                    pPr.setAlgn(horizontalAlignment == 1 ? STTextAlignType.L
                            : horizontalAlignment == 3 ? STTextAlignType.R : STTextAlignType.CTR);
                }
            }
            if (verticalAlignment != 0 && body.getBodyPr() != null) {
                body.getBodyPr().setAnchor(verticalAlignment == 1 ? STTextAnchoringType.T
                        : verticalAlignment == 3 ? STTextAnchoringType.B : STTextAnchoringType.CTR);
            }
            return;
        }
        if (poi instanceof HSSFSimpleShape && !(poi instanceof HSSFPicture)) {
            HSSFSimpleShape simple = (HSSFSimpleShape) poi;
            HSSFRichTextString string = simple.getString();
            if (string != null && string.length() > 0 && (textOptions != null && textOptions.isSet() || textEffect)) {
                string.applyFont(hssfFont(string.getFontAtIndex(0)));
                simple.setString(string);
            }
            if (poi instanceof HSSFTextbox) {
                HSSFTextbox box = (HSSFTextbox) poi;
                if (horizontalAlignment != 0) {
                    box.setHorizontalAlignment(horizontalAlignment == 1 ? HSSFTextbox.HORIZONTAL_ALIGNMENT_LEFT
                            : horizontalAlignment == 3 ? HSSFTextbox.HORIZONTAL_ALIGNMENT_RIGHT : HSSFTextbox.HORIZONTAL_ALIGNMENT_CENTERED);
                }
                if (verticalAlignment != 0) {
                    box.setVerticalAlignment(verticalAlignment == 1 ? HSSFTextbox.VERTICAL_ALIGNMENT_TOP
                            : verticalAlignment == 3 ? HSSFTextbox.VERTICAL_ALIGNMENT_BOTTOM : HSSFTextbox.VERTICAL_ALIGNMENT_CENTER);
                }
            }
        }
    }

    private void writeRunProperties(CTTextCharacterProperties pr) {
        Font font = textOptions;
        if (font != null) {
            if (font.getName() != null) {
                CTTextFont latin = pr.isSetLatin() ? pr.getLatin() : pr.addNewLatin();
                latin.setTypeface(font.getName());
            }
            if (font.getSize() != null) {
                pr.setSz(Math.max(100, font.getSize() * 100));
            }
            if (font.getBold() != null) {
                pr.setB(font.getBold());
            }
            if (font.getItalic() != null) {
                pr.setI(font.getItalic());
            }
            if (font.getUnderline() != null) {
                pr.setU(font.getUnderline() != 0 ? STTextUnderlineType.SNG : STTextUnderlineType.NONE);
            }
            if (font.getStrikeout() != null) {
                pr.setStrike(font.getStrikeout() ? STTextStrikeType.SNG_STRIKE : STTextStrikeType.NO_STRIKE);
            }
        }
        if (textEffect) {
            if (fill != null && fill.getFillType() != FillFormat.NOT_SET) {
                clearFill(pr);
                if (fill.getFillType() == FillFormat.NONE) {
                    pr.addNewNoFill();
                } else if (fill.getFillType() == FillFormat.GRADIENT && fill.gradientOrNull() != null && fill.gradientOrNull().isSet()) {
                    pr.setGradFill(gradient(fill));
                } else {
                    pr.setSolidFill(solid(fill.getArgb(), fill.getOpacity()));
                }
            } else if (font != null && font.getArgb() != null) {
                clearFill(pr);
                pr.setSolidFill(solid(font.getArgb(), ((font.getArgb() >>> 24) & 0xFF) / 255.0));
            }
            if (line != null) {
                writeLine(pr.isSetLn() ? pr.getLn() : pr.addNewLn(), line);
            }
        } else if (font != null && font.getArgb() != null) {
            clearFill(pr);
            pr.setSolidFill(solid(font.getArgb(), ((font.getArgb() >>> 24) & 0xFF) / 255.0));
        }
        ShadowEffect letters = textOptions == null ? null : textOptions.shadowOrNull();
        if (letters == null && textEffect) {
            letters = shadow;
        }
        if (letters != null && letters.isSet()) {
            writeShadow(pr.isSetEffectLst() ? pr.getEffectLst() : pr.addNewEffectLst(), letters);
        }
    }

    /** The HSSF font of the text, found in or added to the workbook's font table. */
    private HSSFFont hssfFont(short current) {
        HSSFWorkbook workbook = (HSSFWorkbook) sheet.getWorkbook().poi();
        HSSFFont base = workbook.getFontAt(current == HSSFRichTextString.NO_FONT ? 0 : current);
        Font font = textOptions;
        String name = font != null && font.getName() != null ? font.getName() : base.getFontName();
        short height = font != null && font.getSize() != null ? (short) (font.getSize() * 20) : base.getFontHeight();
        boolean bold = font != null && font.getBold() != null ? font.getBold() : base.getBold();
        boolean italic = font != null && font.getItalic() != null ? font.getItalic() : base.getItalic();
        boolean strikeout = font != null && font.getStrikeout() != null ? font.getStrikeout() : base.getStrikeout();
        byte underline = font != null && font.getUnderline() != null
                ? (font.getUnderline() != 0 ? HSSFFont.U_SINGLE : HSSFFont.U_NONE) : base.getUnderline();
        short color = base.getColor();
        Integer argb = null;
        if (textEffect && fill != null && fill.getFillType() == FillFormat.SOLID && fill.getOpacity() > 0) {
            argb = fill.getArgb();
        } else if (textEffect && line != null && line.getFillType() == FillFormat.SOLID) {
            argb = line.getArgb();
        } else if (font != null && font.getArgb() != null) {
            argb = font.getArgb();
        }
        if (argb != null) {
            HSSFColor similar = workbook.getCustomPalette().findSimilarColor((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);
            if (similar != null) {
                color = similar.getIndex();
            }
        }
        HSSFFont found = workbook.findFont(bold, color, height, name, italic, strikeout, base.getTypeOffset(), underline);
        if (found == null) {
            found = workbook.createFont();
            found.setBold(bold);
            found.setColor(color);
            found.setFontHeight(height);
            found.setFontName(name);
            found.setItalic(italic);
            found.setStrikeout(strikeout);
            found.setTypeOffset(base.getTypeOffset());
            found.setUnderline(underline);
        }
        return found;
    }

    // ------------------------------------------------------------------ DrawingML helpers

    /** The anchor element (two-cell, one-cell or absolute) that holds the shape. */
    XmlObject anchorElement() {
        XmlObject xml = xml();
        if (xml == null) {
            return null;
        }
        XmlCursor cursor = xml.newCursor();
        try {
            return cursor.toParent() ? cursor.getObject() : null;
        } finally {
            cursor.close();
        }
    }

    /** The DrawingML element of the shape. */
    XmlObject xml() {
        if (poi instanceof XSSFSimpleShape) {
            return ((XSSFSimpleShape) poi).getCTShape();
        }
        if (poi instanceof XSSFPicture) {
            return ((XSSFPicture) poi).getCTPicture();
        }
        if (poi instanceof XSSFConnector) {
            return ((XSSFConnector) poi).getCTConnector();
        }
        if (poi instanceof XSSFGraphicFrame) {
            return ((XSSFGraphicFrame) poi).getCTGraphicalObjectFrame();
        }
        if (poi instanceof XSSFShapeGroup) {
            return ((XSSFShapeGroup) poi).getCTGroupShape();
        }
        return null;
    }

    /** The shape properties (spPr) of a shape, picture or connector; null for other objects. */
    CTShapeProperties shapeProperties() {
        if (poi instanceof XSSFSimpleShape) {
            CTShape ct = ((XSSFSimpleShape) poi).getCTShape();
            return ct.getSpPr() != null ? ct.getSpPr() : ct.addNewSpPr();
        }
        if (poi instanceof XSSFPicture) {
            return ((XSSFPicture) poi).getCTPicture().getSpPr();
        }
        if (poi instanceof XSSFConnector) {
            return ((XSSFConnector) poi).getCTConnector().getSpPr();
        }
        return null;
    }

    static boolean isXssfTextBox(XSSFSimpleShape shape) {
        CTShape ct = shape.getCTShape();
        return ct.getNvSpPr() != null && ct.getNvSpPr().getCNvSpPr() != null && ct.getNvSpPr().getCNvSpPr().getTxBox();
    }

    private static boolean detectTextEffect(Object poi) {
        if (!(poi instanceof XSSFSimpleShape)) {
            return false;
        }
        CTShape ct = ((XSSFSimpleShape) poi).getCTShape();
        if (!ct.isSetTxBody() || ct.getTxBody().getBodyPr() == null) {
            return false;
        }
        XmlCursor cursor = ct.getTxBody().getBodyPr().newCursor();
        try {
            if (cursor.toFirstChild()) {
                do {
                    if ("prstTxWarp".equals(cursor.getName().getLocalPart())) {
                        return true;
                    }
                } while (cursor.toNextSibling());
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    static List<CTRegularTextRun> runs(CTShape ct) {
        List<CTRegularTextRun> result = new ArrayList<CTRegularTextRun>();
        if (ct.isSetTxBody()) {
            for (CTTextParagraph paragraph : ct.getTxBody().getPList()) {
                result.addAll(paragraph.getRList());
            }
        }
        return result;
    }

    static CTTextCharacterProperties firstRunProperties(CTShape ct) {
        for (CTRegularTextRun run : runs(ct)) {
            if (run.isSetRPr()) {
                return run.getRPr();
            }
        }
        return null;
    }

    static CTSolidColorFillProperties solid(int argb, double opacity) {
        CTSolidColorFillProperties solid = CTSolidColorFillProperties.Factory.newInstance();
        setColor(solid.addNewSrgbClr(), argb, opacity);
        return solid;
    }

    static void setColor(CTSRgbColor color, int argb, double opacity) {
        color.setVal(new byte[]{(byte) (argb >> 16), (byte) (argb >> 8), (byte) argb});
        int alpha = (int) Math.round(Math.max(0, Math.min(1, opacity)) * 100000);
        if (alpha < 100000) {
            color.addNewAlpha().setVal(Integer.valueOf(alpha));
        }
    }

    static CTGradientFillProperties gradient(FillFormat format) {
        GradientFillFormat g = format.gradientOrNull();
        CTGradientFillProperties gradient = CTGradientFillProperties.Factory.newInstance();
        gradient.setRotWithShape(true);
        CTGradientStopList stops = gradient.addNewGsLst();
        boolean mirrored = g.getVariant() == 3 || g.getVariant() == 4;
        int[] colors = mirrored ? new int[]{g.getFirstArgb(), g.getSecondArgb(), g.getFirstArgb()}
                : new int[]{g.getFirstArgb(), g.getSecondArgb()};
        for (int i = 0; i < colors.length; i++) {
            CTGradientStop stop = stops.addNewGs();
            stop.setPos(Integer.valueOf(i * 100000 / (colors.length - 1)));
            double opacity = format.getOpacity() < 1 ? format.getOpacity() : ((colors[i] >>> 24) & 0xFF) / 255.0;
            setColor(stop.addNewSrgbClr(), colors[i], opacity);
        }
        if (g.isRadial()) {
            gradient.addNewPath().setPath(STPathShadeType.CIRCLE);
        } else {
            gradient.addNewLin().setAng(g.linearAngle() * 60000);
            gradient.getLin().setScaled(true);
        }
        return gradient;
    }

    private static void clearFill(CTShapeProperties spPr) {
        if (spPr.isSetNoFill()) {
            spPr.unsetNoFill();
        }
        if (spPr.isSetSolidFill()) {
            spPr.unsetSolidFill();
        }
        if (spPr.isSetGradFill()) {
            spPr.unsetGradFill();
        }
        if (spPr.isSetBlipFill()) {
            spPr.unsetBlipFill();
        }
        if (spPr.isSetPattFill()) {
            spPr.unsetPattFill();
        }
        if (spPr.isSetGrpFill()) {
            spPr.unsetGrpFill();
        }
    }

    private static void clearFill(CTTextCharacterProperties pr) {
        if (pr.isSetNoFill()) {
            pr.unsetNoFill();
        }
        if (pr.isSetSolidFill()) {
            pr.unsetSolidFill();
        }
        if (pr.isSetGradFill()) {
            pr.unsetGradFill();
        }
        if (pr.isSetBlipFill()) {
            pr.unsetBlipFill();
        }
        if (pr.isSetPattFill()) {
            pr.unsetPattFill();
        }
        if (pr.isSetGrpFill()) {
            pr.unsetGrpFill();
        }
    }

    private static void writeLine(CTLineProperties ln, LineFormat format) {
        if (format.getWeight() >= 0) {
            ln.setW((int) Math.round(format.getWeight() * EMU_PER_POINT));
        }
        if (format.getFillType() != FillFormat.NOT_SET) {
            if (ln.isSetNoFill()) {
                ln.unsetNoFill();
            }
            if (ln.isSetSolidFill()) {
                ln.unsetSolidFill();
            }
            if (ln.isSetGradFill()) {
                ln.unsetGradFill();
            }
            if (ln.isSetPattFill()) {
                ln.unsetPattFill();
            }
            if (format.getFillType() == FillFormat.NONE) {
                ln.addNewNoFill();
            } else if (format.getFillType() == FillFormat.GRADIENT && format.gradientOrNull() != null && format.gradientOrNull().isSet()) {
                ln.setGradFill(gradient(format));
            } else {
                ln.setSolidFill(solid(format.getArgb(), format.getOpacity()));
            }
        }
        if (format.getDashStyle() >= 0) {
            (ln.isSetPrstDash() ? ln.getPrstDash() : ln.addNewPrstDash()).setVal(dash(format.getDashStyle()));
        }
    }

    /** The DrawingML preset dash of an Office drawing line dashing number. */
    private static STPresetLineDashVal.Enum dash(int style) {
        switch (style) {
            case 1:
            case 11:
            case 12:
                return STPresetLineDashVal.SYS_DASH;
            case 2:
                return STPresetLineDashVal.SYS_DOT;
            case 3:
                return STPresetLineDashVal.SYS_DASH_DOT;
            case 4:
                return STPresetLineDashVal.SYS_DASH_DOT_DOT;
            case 5:
                return STPresetLineDashVal.DOT;
            case 6:
                return STPresetLineDashVal.DASH;
            case 7:
            case 14:
                return STPresetLineDashVal.LG_DASH;
            case 8:
                return STPresetLineDashVal.DASH_DOT;
            case 9:
            case 15:
                return STPresetLineDashVal.LG_DASH_DOT;
            case 10:
            case 13:
                return STPresetLineDashVal.LG_DASH_DOT_DOT;
            default:
                return STPresetLineDashVal.SOLID;
        }
    }

    private static void writeShadow(CTEffectList effects, ShadowEffect effect) {
        if (effects.isSetOuterShdw()) {
            effects.unsetOuterShdw();
        }
        CTOuterShadowEffect outer = effects.addNewOuterShdw();
        outer.setDist(Math.round(Math.max(0, effect.getDistance()) * EMU_PER_POINT));
        double angle = effect.getAngle() % 360;
        if (angle < 0) {
            angle += 360;
        }
        outer.setDir((int) Math.round(angle * 60000));
        outer.setBlurRad(Math.round(Math.max(0, effect.getDistance()) * EMU_PER_POINT));
        outer.setRotWithShape(false);
        setColor(outer.addNewSrgbClr(), effect.getArgb(), 1 - effect.getTransparency());
    }

    /** Fills the shape properties with the image as a tiled texture; false when it cannot. */
    private boolean setTexture(CTShapeProperties spPr, byte[] data) {
        int type = PictureCollection.poiPictureType(data, true);
        if (data == null || type < 0) {
            return false;
        }
        XSSFWorkbook workbook = (XSSFWorkbook) sheet.getWorkbook().poi();
        XSSFPictureData picture = workbook.getAllPictures().get(workbook.addPicture(data, type));
        XSSFDrawing drawing = ((XSSFShape) poi).getDrawing();
        PackageRelationship relation = drawing.getPackagePart().addRelationship(picture.getPackagePart().getPartName(),
                TargetMode.INTERNAL, XSSFRelation.IMAGES.getRelation());
        CTBlipFillProperties blipFill = spPr.addNewBlipFill();
        blipFill.addNewBlip().setEmbed(relation.getId());
        blipFill.setRotWithShape(true);
        blipFill.addNewTile();
        return true;
    }

    /** The anchor of a new shape: any cell, moved and sized by {@link #place} right after. */
    static ClientAnchor newAnchor(Worksheet sheet) {
        return sheet.isXssf() ? new org.apache.poi.xssf.usermodel.XSSFClientAnchor(0, 0, 0, 0, 0, 0, 1, 1)
                : new HSSFClientAnchor(0, 0, 0, 0, (short) 0, 0, (short) 1, 1);
    }
}
