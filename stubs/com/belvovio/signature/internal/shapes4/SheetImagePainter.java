// Helper of the spreadsheet engine stand-in (not an engine class): draws a region of a worksheet
// with java.awt for SheetRender — cell values as Apache POI's DataFormatter shows them, with the
// cell font, horizontal and vertical alignment, wrapping and solid background, and the drawing
// objects: pictures (images ImageIO reads), shapes and text boxes (solid fill, outline, text) and
// text effects (the text stretched to the shape). It is a plain picture, not the engine's layout.
package com.belvovio.signature.internal.shapes4;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;
import org.apache.poi.hssf.usermodel.HSSFTextbox;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ooxml.util.POIXMLUnits;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSimpleShape;
import org.openxmlformats.schemas.drawingml.x2006.main.CTLineProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPositiveFixedPercentage;
import org.openxmlformats.schemas.drawingml.x2006.main.CTSRgbColor;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTSolidColorFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextBodyProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextCharacterProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraph;
import org.openxmlformats.schemas.drawingml.x2006.main.STShapeType;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextAlignType;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextAnchoringType;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTShape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Paints a worksheet region into a Graphics2D: first the cells, then each drawing object in the
 * order of the sheet's shape list, so later shapes cover earlier ones and all shapes cover the
 * cells; a shape whose painting throws a RuntimeException is skipped. Cells are painted over the
 * rows and columns the region touches, with a merged region painted once from its top-left cell at
 * its full spanned size and its other cells skipped. For a non-picture shape, look() reads fill,
 * outline, font and alignment from the XSSF XML or the HSSF shape into a Look. drawLines and
 * drawTextEffect then draw from that Look.
 */
final class SheetImagePainter {
    private static final double PX_PER_POINT = Cells.PIXELS_PER_INCH / Cells.POINTS_PER_INCH;

    private SheetImagePainter() {
    }

    /** Draws the region (pixels from the sheet's corner) of the worksheet. */
    static void paint(Graphics2D g, Worksheet worksheet, int x, int y, int width, int height) {
        paintCells(g, worksheet, x, y, width, height);
        for (Shape shape : worksheet.shapeList()) {
            try {
                paintShape(g, shape);
            } catch (RuntimeException ignored) {
                // a drawing object the painter cannot read is left out
            }
        }
    }

    // ------------------------------------------------------------------ cells

    private static void paintCells(Graphics2D g, Worksheet worksheet, int x, int y, int width, int height) {
        Cells cells = worksheet.getCells();
        Sheet sheet = worksheet.getPoiSheet();
        if (cells.getMaxRow() < 0) {
            return;
        }
        int firstRow = cells.locateRow(y)[0];
        int lastRow = Math.min(cells.getMaxRow(), cells.locateRow(y + height)[0]);
        int firstColumn = cells.locateColumn(x)[0];
        int lastColumn = Math.min(cells.getMaxColumn(), cells.locateColumn(x + width)[0]);
        Map<Long, CellRangeAddress> merged = new HashMap<Long, CellRangeAddress>();
        List<CellRangeAddress> regions = sheet.getMergedRegions();
        for (CellRangeAddress region : regions) {
            merged.put(key(region.getFirstRow(), region.getFirstColumn()), region);
        }
        DataFormatter formatter = new DataFormatter();
        FormulaEvaluator evaluator = null;
        try {
            evaluator = sheet.getWorkbook().getCreationHelper().createFormulaEvaluator();
        } catch (RuntimeException ignored) {
            // values are shown as cached
        }
        int rowTop = cells.rowOffset(firstRow);
        for (int r = firstRow; r <= lastRow; r++) {
            int rowHeight = cells.getRowHeightPixel(r);
            Row row = sheet.getRow(r);
            if (row != null && rowHeight > 0) {
                int columnLeft = cells.columnOffset(firstColumn);
                for (int c = firstColumn; c <= lastColumn; c++) {
                    int columnWidth = cells.getColumnWidthPixel(c);
                    Cell cell = row.getCell(c);
                    if (cell != null && columnWidth > 0 && !insideMerged(regions, r, c)) {
                        int cellWidth = columnWidth;
                        int cellHeight = rowHeight;
                        CellRangeAddress region = merged.get(key(r, c));
                        if (region != null) {
                            cellWidth = cells.columnOffset(region.getLastColumn() + 1) - columnLeft;
                            cellHeight = cells.rowOffset(region.getLastRow() + 1) - rowTop;
                        }
                        paintCell(g, cell, formatter, evaluator, columnLeft, rowTop, cellWidth, cellHeight);
                    }
                    columnLeft += columnWidth;
                }
            }
            rowTop += rowHeight;
        }
    }

    private static long key(int row, int column) {
        return ((long) row << 20) | column;
    }

    private static boolean insideMerged(List<CellRangeAddress> regions, int row, int column) {
        for (CellRangeAddress region : regions) {
            if (region.isInRange(row, column) && (region.getFirstRow() != row || region.getFirstColumn() != column)) {
                return true;
            }
        }
        return false;
    }

    private static void paintCell(Graphics2D g, Cell cell, DataFormatter formatter, FormulaEvaluator evaluator,
                                  int x, int y, int width, int height) {
        CellStyle style = cell.getCellStyle();
        if (style != null && style.getFillPattern() == FillPatternType.SOLID_FOREGROUND) {
            Color background = awtColor(style.getFillForegroundColorColor(), cell.getSheet().getWorkbook());
            if (background != null) {
                g.setColor(background);
                g.fillRect(x, y, width, height);
            }
        }
        String text;
        try {
            text = formatter.formatCellValue(cell, evaluator);
        } catch (RuntimeException ex) {
            text = cell.getCellType() == CellType.FORMULA ? "" : formatter.formatCellValue(cell);
        }
        if (text == null || text.isEmpty()) {
            return;
        }
        org.apache.poi.ss.usermodel.Font font = cell.getSheet().getWorkbook().getFontAt(style == null ? 0 : style.getFontIndex());
        java.awt.Font awtFont = new java.awt.Font(font.getFontName(), (font.getBold() ? java.awt.Font.BOLD : 0)
                | (font.getItalic() ? java.awt.Font.ITALIC : 0), 1).deriveFont((float) (font.getFontHeightInPoints() * PX_PER_POINT));
        Color color = fontColor(font, cell.getSheet().getWorkbook());
        int align = 0;
        HorizontalAlignment horizontal = style == null ? HorizontalAlignment.GENERAL : style.getAlignment();
        if (horizontal == HorizontalAlignment.CENTER || horizontal == HorizontalAlignment.CENTER_SELECTION) {
            align = 1;
        } else if (horizontal == HorizontalAlignment.RIGHT
                || (horizontal == HorizontalAlignment.GENERAL && (cell.getCellType() == CellType.NUMERIC
                || (cell.getCellType() == CellType.FORMULA && cell.getCachedFormulaResultType() == CellType.NUMERIC)))) {
            align = 2;
        }
        VerticalAlignment vertical = style == null ? VerticalAlignment.BOTTOM : style.getVerticalAlignment();
        int valign = vertical == VerticalAlignment.TOP ? 0 : vertical == VerticalAlignment.CENTER ? 1 : 2;
        Graphics2D clipped = (Graphics2D) g.create();
        try {
            clipped.clipRect(x, y, width, height);
            drawLines(clipped, style != null && style.getWrapText() ? wrap(clipped, awtFont, text, width - 4) : lines(text),
                    awtFont, color, x + 2, y + 1, width - 4, height - 2, align, valign);
        } finally {
            clipped.dispose();
        }
    }

    // ------------------------------------------------------------------ drawing objects

    private static void paintShape(Graphics2D g, Shape shape) {
        int x = shape.getLeftToCorner();
        int y = shape.getTopToCorner();
        int width = shape.getWidth();
        int height = shape.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            double rotation = shape.getRotationAngle();
            if (rotation != 0) {
                g2.rotate(Math.toRadians(rotation), x + width / 2.0, y + height / 2.0);
            }
            if (shape instanceof Picture) {
                BufferedImage image = null;
                byte[] data = ((Picture) shape).getData();
                try {
                    image = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
                } catch (Exception ignored) {
                    // not an image ImageIO reads
                }
                if (image != null) {
                    g2.drawImage(image, x, y, width, height, null);
                } else {
                    g2.setColor(new Color(0xE0E0E0));
                    g2.fillRect(x, y, width, height);
                    g2.setColor(Color.GRAY);
                    g2.drawRect(x, y, width - 1, height - 1);
                }
                return;
            }
            Look look = look(shape);
            java.awt.Shape outline = look.geometry == 1 ? new Ellipse2D.Double(x, y, width, height)
                    : look.geometry == 2 ? new RoundRectangle2D.Double(x, y, width, height, Math.min(width, height) / 3.0, Math.min(width, height) / 3.0)
                    : new Rectangle2D.Double(x, y, width, height);
            String text = shape.getText();
            if (shape.isTextEffect()) {
                if (text != null && !text.trim().isEmpty()) {
                    drawTextEffect(g2, text, look, x, y, width, height);
                }
                return;
            }
            if (look.fill != null) {
                g2.setColor(look.fill);
                g2.fill(outline);
            }
            if (text != null && !text.isEmpty()) {
                java.awt.Font font = look.font();
                Graphics2D clipped = (Graphics2D) g2.create();
                try {
                    clipped.clip(outline);
                    drawLines(clipped, wrap(clipped, font, text, width - 14), font, look.textColor,
                            x + 7, y + 4, width - 14, height - 8, look.horizontal, look.vertical);
                } finally {
                    clipped.dispose();
                }
            }
            if (look.line != null && look.lineWidth > 0) {
                g2.setStroke(new BasicStroke(look.lineWidth));
                g2.setColor(look.line);
                g2.draw(outline);
            }
        } finally {
            g2.dispose();
        }
    }

    /** The text in one line, stretched to the shape, filled and outlined as its letters are. */
    private static void drawTextEffect(Graphics2D g, String text, Look look, int x, int y, int width, int height) {
        java.awt.Font font = new java.awt.Font(look.fontName, look.style(), 100);
        GlyphVector glyphs = font.createGlyphVector(g.getFontRenderContext(), text.replace('\n', ' ').replace('\r', ' '));
        Rectangle2D bounds = glyphs.getVisualBounds();
        if (bounds.getWidth() <= 0 || bounds.getHeight() <= 0) {
            return;
        }
        AffineTransform transform = new AffineTransform();
        transform.translate(x, y);
        transform.scale(width / bounds.getWidth(), height / bounds.getHeight());
        transform.translate(-bounds.getX(), -bounds.getY());
        java.awt.Shape letters = transform.createTransformedShape(glyphs.getOutline());
        if (look.glyphFill != null && look.glyphFill.getAlpha() > 0) {
            g.setColor(look.glyphFill);
            g.fill(letters);
        }
        if (look.glyphLine != null && look.glyphLine.getAlpha() > 0) {
            g.setStroke(new BasicStroke(Math.max(1f, look.glyphLineWidth)));
            g.setColor(look.glyphLine);
            g.draw(letters);
        }
    }

    private static List<String> lines(String text) {
        List<String> result = new ArrayList<String>();
        for (String line : text.split("\r\n|\r|\n", -1)) {
            result.add(line);
        }
        return result;
    }

    private static List<String> wrap(Graphics2D g, java.awt.Font font, String text, int width) {
        FontMetrics metrics = g.getFontMetrics(font);
        List<String> result = new ArrayList<String>();
        for (String paragraph : lines(text)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && metrics.stringWidth(candidate) > width) {
                    result.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(candidate);
                }
            }
            result.add(line.toString());
        }
        return result;
    }

    /** Lines of text in a box: align 0 left, 1 centre, 2 right; valign 0 top, 1 middle, 2 bottom. */
    private static void drawLines(Graphics2D g, List<String> lines, java.awt.Font font, Color color,
                                  int x, int y, int width, int height, int align, int valign) {
        g.setFont(font);
        g.setColor(color == null ? Color.BLACK : color);
        FontMetrics metrics = g.getFontMetrics();
        int total = metrics.getHeight() * lines.size();
        int top = valign == 0 ? y : valign == 1 ? y + (height - total) / 2 : y + height - total;
        int baseline = top + metrics.getAscent();
        for (String line : lines) {
            int lineWidth = metrics.stringWidth(line);
            int left = align == 1 ? x + (width - lineWidth) / 2 : align == 2 ? x + width - lineWidth : x;
            g.drawString(line, left, baseline);
            baseline += metrics.getHeight();
        }
    }

    // ------------------------------------------------------------------ reading formats

    /** How a shape looks, as far as the painter draws it. */
    private static final class Look {
        Color fill;
        Color line = null;
        float lineWidth = 1;
        int geometry;
        String fontName = "SansSerif";
        float fontSize = 11;
        boolean bold;
        boolean italic;
        Color textColor = Color.BLACK;
        Color glyphFill = Color.BLACK;
        Color glyphLine;
        float glyphLineWidth = 1;
        int horizontal;
        int vertical;

        int style() {
            return (bold ? java.awt.Font.BOLD : 0) | (italic ? java.awt.Font.ITALIC : 0);
        }

        java.awt.Font font() {
            return new java.awt.Font(fontName, style(), 1).deriveFont((float) (fontSize * PX_PER_POINT));
        }
    }

    private static Look look(Shape shape) {
        Look look = new Look();
        if (shape.poi instanceof XSSFSimpleShape) {
            CTShape ct = ((XSSFSimpleShape) shape.poi).getCTShape();
            CTShapeProperties spPr = ct.getSpPr();
            if (spPr != null) {
                if (spPr.isSetPrstGeom()) {
                    int prst = spPr.getPrstGeom().getPrst().intValue();
                    look.geometry = prst == STShapeType.INT_ELLIPSE ? 1 : prst == STShapeType.INT_ROUND_RECT ? 2 : 0;
                }
                look.fill = spPr.isSetSolidFill() ? color(spPr.getSolidFill()) : spPr.isSetNoFill() ? null
                        : spPr.isSetGradFill() && spPr.getGradFill().isSetGsLst() && spPr.getGradFill().getGsLst().sizeOfGsArray() > 0
                        ? srgb(spPr.getGradFill().getGsLst().getGsArray(0).getSrgbClr()) : null;
                if (spPr.isSetLn()) {
                    CTLineProperties ln = spPr.getLn();
                    look.line = ln.isSetSolidFill() ? color(ln.getSolidFill()) : null;
                    look.lineWidth = ln.isSetW() ? (float) (ln.getW() / (double) Shape.EMU_PER_PIXEL) : 1;
                }
            }
            if (ct.isSetTxBody()) {
                CTTextCharacterProperties pr = Shape.firstRunProperties(ct);
                if (pr != null) {
                    if (pr.isSetSz()) {
                        look.fontSize = pr.getSz() / 100f;
                    }
                    look.bold = pr.isSetB() && pr.getB();
                    look.italic = pr.isSetI() && pr.getI();
                    if (pr.isSetLatin() && pr.getLatin().getTypeface() != null) {
                        look.fontName = pr.getLatin().getTypeface();
                    }
                    if (pr.isSetSolidFill()) {
                        look.textColor = color(pr.getSolidFill());
                        look.glyphFill = look.textColor;
                    } else if (pr.isSetNoFill()) {
                        look.glyphFill = null;
                    }
                    if (pr.isSetLn()) {
                        look.glyphLine = pr.getLn().isSetSolidFill() ? color(pr.getLn().getSolidFill()) : null;
                        look.glyphLineWidth = pr.getLn().isSetW() ? (float) (pr.getLn().getW() / (double) Shape.EMU_PER_PIXEL) : 1;
                    }
                }
                if (ct.getTxBody().sizeOfPArray() > 0) {
                    CTTextParagraph paragraph = ct.getTxBody().getPArray(0);
                    if (paragraph.isSetPPr() && paragraph.getPPr().isSetAlgn()) {
                        STTextAlignType.Enum algn = paragraph.getPPr().getAlgn();
                        look.horizontal = algn == STTextAlignType.CTR ? 1 : algn == STTextAlignType.R ? 2 : 0;
                    }
                }
                CTTextBodyProperties bodyPr = ct.getTxBody().getBodyPr();
                if (bodyPr != null && bodyPr.isSetAnchor()) {
                    STTextAnchoringType.Enum anchor = bodyPr.getAnchor();
                    look.vertical = anchor == STTextAnchoringType.CTR ? 1 : anchor == STTextAnchoringType.B ? 2 : 0;
                }
            }
        } else if (shape.poi instanceof HSSFShape) {
            HSSFShape hssf = (HSSFShape) shape.poi;
            HSSFWorkbook workbook = (HSSFWorkbook) shape.sheet.getWorkbook().poi();
            if (hssf instanceof HSSFSimpleShape && ((HSSFSimpleShape) hssf).getShapeType() == 3) {
                look.geometry = 1;
            }
            look.fill = hssf.isNoFill() ? null : hssfColor(hssf.getFillColor(), workbook);
            look.line = hssf.getLineStyle() == HSSFShape.LINESTYLE_NONE ? null : hssfColor(hssf.getLineStyleColor(), workbook);
            look.lineWidth = Math.max(1f, hssf.getLineWidth() / (float) Shape.EMU_PER_PIXEL);
            if (hssf instanceof HSSFSimpleShape) {
                HSSFRichTextString string = ((HSSFSimpleShape) hssf).getString();
                if (string != null && string.length() > 0 && string.getFontAtIndex(0) != HSSFRichTextString.NO_FONT) {
                    HSSFFont font = workbook.getFontAt(string.getFontAtIndex(0));
                    look.fontName = font.getFontName();
                    look.fontSize = font.getFontHeightInPoints();
                    look.bold = font.getBold();
                    look.italic = font.getItalic();
                    Color color = fontColor(font, workbook);
                    look.textColor = color == null ? Color.BLACK : color;
                    look.glyphFill = look.textColor;
                }
            }
            if (hssf instanceof HSSFTextbox) {
                short h = ((HSSFTextbox) hssf).getHorizontalAlignment();
                short v = ((HSSFTextbox) hssf).getVerticalAlignment();
                look.horizontal = h == HSSFTextbox.HORIZONTAL_ALIGNMENT_CENTERED ? 1 : h == HSSFTextbox.HORIZONTAL_ALIGNMENT_RIGHT ? 2 : 0;
                look.vertical = v == HSSFTextbox.VERTICAL_ALIGNMENT_CENTER ? 1 : v == HSSFTextbox.VERTICAL_ALIGNMENT_BOTTOM ? 2 : 0;
            }
        }
        return look;
    }

    private static Color color(CTSolidColorFillProperties solid) {
        if (solid == null) {
            return null;
        }
        if (solid.isSetSrgbClr()) {
            return srgb(solid.getSrgbClr());
        }
        if (solid.isSetSchemeClr()) {
            String name = solid.getSchemeClr().getVal().toString();
            return name.equals("lt1") || name.equals("bg1") ? Color.WHITE : name.equals("dk1") || name.equals("tx1") ? Color.BLACK : null;
        }
        return null;
    }

    private static Color srgb(CTSRgbColor rgb) {
        if (rgb == null || rgb.getVal() == null || rgb.getVal().length < 3) {
            return null;
        }
        byte[] v = rgb.getVal();
        int alpha = 255;
        for (CTPositiveFixedPercentage a : rgb.getAlphaList()) {
            alpha = (int) Math.round(POIXMLUnits.parsePercent(a.xgetVal()) / 100000.0 * 255);
        }
        return new Color(v[0] & 0xFF, v[1] & 0xFF, v[2] & 0xFF, Math.max(0, Math.min(255, alpha)));
    }

    /** An Escher colour: 0x00BBGGRR, or a palette index when bit 0x08000000 is set. */
    private static Color hssfColor(int value, HSSFWorkbook workbook) {
        if ((value & 0x08000000) != 0) {
            HSSFColor color = workbook.getCustomPalette().getColor((short) (value & 0xFF));
            if (color == null) {
                return (value & 0xFF) == 9 ? Color.WHITE : Color.BLACK;
            }
            short[] t = color.getTriplet();
            return new Color(t[0], t[1], t[2]);
        }
        return new Color(value & 0xFF, (value >> 8) & 0xFF, (value >> 16) & 0xFF);
    }

    private static Color fontColor(org.apache.poi.ss.usermodel.Font font, org.apache.poi.ss.usermodel.Workbook workbook) {
        if (font instanceof XSSFFont) {
            return awtColor(((XSSFFont) font).getXSSFColor(), workbook);
        }
        if (font instanceof HSSFFont && workbook instanceof HSSFWorkbook) {
            HSSFColor color = ((HSSFFont) font).getHSSFColor((HSSFWorkbook) workbook);
            if (color != null) {
                short[] t = color.getTriplet();
                return new Color(t[0], t[1], t[2]);
            }
        }
        return Color.BLACK;
    }

    private static Color awtColor(org.apache.poi.ss.usermodel.Color color, org.apache.poi.ss.usermodel.Workbook workbook) {
        if (color instanceof XSSFColor) {
            byte[] rgb = ((XSSFColor) color).getRGBWithTint();
            return rgb == null || rgb.length < 3 ? Color.BLACK : new Color(rgb[0] & 0xFF, rgb[1] & 0xFF, rgb[2] & 0xFF);
        }
        if (color instanceof HSSFColor) {
            short[] t = ((HSSFColor) color).getTriplet();
            return new Color(t[0], t[1], t[2]);
        }
        return null;
    }
}
