// Helper of the spreadsheet engine stand-in (not an engine class): a workbook copied into the other
// Apache POI model (HSSF <-> XSSF) when it is saved in the other format family. Cells (values,
// formulas, number formats, bold/italic, alignment), column widths, row heights, merged cells and
// the drawing objects (pictures; text boxes and text effects with their text, each with position,
// size and rotation) are copied; other formatting and digital signatures are not.
package com.belvovio.signature.internal.shapes4;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

final class WorkbookConverter {
    private WorkbookConverter() {
    }

    static XSSFWorkbook toXssf(Workbook source) {
        XSSFWorkbook target = new XSSFWorkbook();
        copy(source, target);
        return target;
    }

    static HSSFWorkbook toHssf(Workbook source) {
        HSSFWorkbook target = new HSSFWorkbook();
        copy(source, target);
        return target;
    }

    private static void copy(Workbook source, org.apache.poi.ss.usermodel.Workbook target) {
        org.apache.poi.ss.usermodel.Workbook from = source.poi();
        SpreadsheetVersion limits = target.getSpreadsheetVersion();
        Map<Short, CellStyle> styles = new HashMap<Short, CellStyle>();
        for (int i = 0; i < from.getNumberOfSheets(); i++) {
            Sheet sheet = from.getSheetAt(i);
            Sheet copy = target.createSheet(sheet.getSheetName());
            copy.setDefaultColumnWidth(sheet.getDefaultColumnWidth());
            copy.setDefaultRowHeightInPoints(sheet.getDefaultRowHeightInPoints());
            int lastColumn = 0;
            for (Row row : sheet) {
                if (row.getRowNum() >= limits.getMaxRows()) {
                    continue;
                }
                Row rowCopy = copy.createRow(row.getRowNum());
                if (row.getHeight() != sheet.getDefaultRowHeight()) {
                    rowCopy.setHeightInPoints(row.getHeightInPoints());
                }
                rowCopy.setZeroHeight(row.getZeroHeight());
                for (Cell cell : row) {
                    if (cell.getColumnIndex() >= limits.getMaxColumns()) {
                        continue;
                    }
                    lastColumn = Math.max(lastColumn, cell.getColumnIndex());
                    copyCell(cell, rowCopy.createCell(cell.getColumnIndex()), styles, target);
                }
            }
            for (int c = 0; c <= Math.min(lastColumn + 64, limits.getLastColumnIndex()); c++) {
                int width = sheet.getColumnWidth(c);
                if (width != copy.getColumnWidth(c)) {
                    copy.setColumnWidth(c, Math.min(width, 255 * 256));
                }
                copy.setColumnHidden(c, sheet.isColumnHidden(c));
            }
            for (CellRangeAddress region : sheet.getMergedRegions()) {
                if (region.getLastRow() < limits.getMaxRows() && region.getLastColumn() < limits.getMaxColumns()) {
                    copy.addMergedRegionUnsafe(region.copy());
                }
            }
        }
        Workbook wrapper = new Workbook(target);
        for (int i = 0; i < from.getNumberOfSheets(); i++) {
            copyShapes(source.getWorksheets().get(i), wrapper.getWorksheets().get(i));
        }
        if (from.getNumberOfSheets() > 0) {
            target.setActiveSheet(Math.max(0, from.getActiveSheetIndex()));
        }
    }

    private static void copyCell(Cell cell, Cell copy, Map<Short, CellStyle> styles, org.apache.poi.ss.usermodel.Workbook target) {
        CellStyle style = cell.getCellStyle();
        if (style != null && style.getIndex() != 0) {
            CellStyle copyStyle = styles.get(style.getIndex());
            if (copyStyle == null) {
                copyStyle = target.createCellStyle();
                copyStyle.setDataFormat(target.createDataFormat().getFormat(style.getDataFormatString()));
                copyStyle.setAlignment(style.getAlignment());
                copyStyle.setVerticalAlignment(style.getVerticalAlignment());
                copyStyle.setWrapText(style.getWrapText());
                org.apache.poi.ss.usermodel.Font font = cell.getSheet().getWorkbook().getFontAt(style.getFontIndex());
                if (font.getBold() || font.getItalic()) {
                    org.apache.poi.ss.usermodel.Font copyFont = target.createFont();
                    copyFont.setBold(font.getBold());
                    copyFont.setItalic(font.getItalic());
                    copyFont.setFontName(font.getFontName());
                    copyFont.setFontHeightInPoints(font.getFontHeightInPoints());
                    copyStyle.setFont(copyFont);
                }
                styles.put(style.getIndex(), copyStyle);
            }
            copy.setCellStyle(copyStyle);
        }
        CellType type = cell.getCellType();
        if (type == CellType.FORMULA) {
            try {
                copy.setCellFormula(cell.getCellFormula());
                return;
            } catch (RuntimeException ex) {
                type = cell.getCachedFormulaResultType();
            }
        }
        switch (type) {
            case NUMERIC:
                copy.setCellValue(cell.getNumericCellValue());
                break;
            case STRING:
                copy.setCellValue(cell.getStringCellValue());
                break;
            case BOOLEAN:
                copy.setCellValue(cell.getBooleanCellValue());
                break;
            case ERROR:
                copy.setCellErrorValue(cell.getErrorCellValue());
                break;
            default:
                copy.setBlank();
                break;
        }
    }

    private static void copyShapes(Worksheet from, Worksheet to) {
        for (Shape shape : from.shapeList()) {
            Shape copy = null;
            if (shape instanceof Picture) {
                byte[] data = ((Picture) shape).getData();
                if (data == null) {
                    continue;
                }
                try {
                    copy = to.getPictures().get(to.getPictures().add(0, 0, new ByteArrayInputStream(data)));
                } catch (CellsException ex) {
                    continue;
                }
            } else if (shape.getText() != null) {
                if (shape.isTextEffect()) {
                    copy = to.getShapes().addTextEffect(0, shape.getText(), null, 0, false, false, 0, 0, 0, 0, 1, 1);
                } else {
                    TextBoxCollection boxes = to.getTextBoxes();
                    copy = boxes.get(boxes.add(0, 0, 1, 1));
                    copy.setText(shape.getText());
                }
            }
            if (copy != null) {
                copy.place(shape.getLeftToCorner(), shape.getTopToCorner(), shape.getWidth(), shape.getHeight());
                if (shape.getRotationAngle() != 0) {
                    copy.setRotationAngle(shape.getRotationAngle());
                }
            }
        }
    }
}
