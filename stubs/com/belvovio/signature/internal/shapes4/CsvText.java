// Helper of the spreadsheet engine stand-in (not an engine class): comma-separated text read into
// an Apache POI workbook of one sheet, and one sheet written as comma-separated text (UTF-8).
package com.belvovio.signature.internal.shapes4;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class CsvText {
    private CsvText() {
    }

    /** A workbook with one sheet holding the records of the text (numbers as numbers). */
    static org.apache.poi.ss.usermodel.Workbook read(byte[] data) {
        String text = new String(data, StandardCharsets.UTF_8);
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("Sheet1");
        int rowIndex = 0;
        for (List<String> record : records(text)) {
            Row row = sheet.createRow(rowIndex++);
            for (int i = 0; i < record.size(); i++) {
                String value = record.get(i);
                if (value.isEmpty()) {
                    continue;
                }
                Cell cell = row.createCell(i);
                Double number = number(value);
                if (number != null) {
                    cell.setCellValue(number);
                } else {
                    cell.setCellValue(value);
                }
            }
        }
        return workbook;
    }

    private static Double number(String value) {
        if (!value.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?")) {
            return null;
        }
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static List<List<String>> records(String text) {
        List<List<String>> result = new ArrayList<List<String>>();
        List<String> record = new ArrayList<String>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"' && field.length() == 0) {
                quoted = true;
            } else if (c == ',') {
                record.add(field.toString());
                field.setLength(0);
            } else if (c == '\n' || c == '\r') {
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
                record.add(field.toString());
                field.setLength(0);
                result.add(record);
                record = new ArrayList<String>();
            } else {
                field.append(c);
            }
        }
        if (field.length() > 0 || !record.isEmpty()) {
            record.add(field.toString());
            result.add(record);
        }
        return result;
    }

    /** The sheet's cells as comma-separated text, one line per row up to the last used one. */
    static byte[] write(Sheet sheet) {
        DataFormatter formatter = new DataFormatter();
        StringBuilder out = new StringBuilder();
        int last = sheet.getLastRowNum();
        for (int r = 0; r <= last; r++) {
            Row row = sheet.getRow(r);
            if (row != null) {
                for (int c = 0; c < row.getLastCellNum(); c++) {
                    if (c > 0) {
                        out.append(',');
                    }
                    Cell cell = row.getCell(c);
                    String value = cell == null ? "" : formatter.formatCellValue(cell);
                    if (value.indexOf(',') >= 0 || value.indexOf('"') >= 0 || value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0) {
                        value = '"' + value.replace("\"", "\"\"") + '"';
                    }
                    out.append(value);
                }
            }
            out.append("\r\n");
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }
}
