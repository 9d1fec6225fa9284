/*
 * Loads HTML into a workbook. The constructor settles the options and sets the vertical alignment
 * of style 15. load then optionally sniffs a charset and stores the encoding in the workbook
 * settings. It parses the stream and, only if the parser found content, fills the workbook and
 * applies settings. The parser cache is cleared unless an earlier step throws.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engines.office.cells.shared.system.StringUtil;
import com.belvovio.signature.internal.engines.office.cells.shared.system.io.BinaryStream;
import com.belvovio.signature.internal.engines.office.cells.shared.system.io.LineReader;

class HtmlWorkbookLoader {
    private Workbook workbook;
    private HtmlLoadOptions options;

    /**
     * Null gives defaults, and other option types are copied into a fresh HtmlLoadOptions. An
     * HtmlLoadOptions instance is used as-is, so setEncoding in load changes the caller's own
     * object.
     */
    public HtmlWorkbookLoader(Workbook workbook, LoadOptions loadOptions) {
        this.workbook = workbook;
        if (loadOptions == null) {
            options = new HtmlLoadOptions();
        } else if (!(loadOptions instanceof HtmlLoadOptions)) {
            options = new HtmlLoadOptions();
            options.copyFrom(loadOptions);
        } else
            options = (HtmlLoadOptions) loadOptions;
        workbook.getWorksheets().getStyles().get(15).setVerticalAlignment(1802);
    }

    public void load(BinaryStream binaryReader) throws Exception {
        if (options.autoDetectEncoding) {
            String str = detectEncoding(binaryReader);
            if (!StringUtil.isNullOrEmpty(str)) {
                // An unrecognized charset name falls back to UTF-8 instead of failing the load.
                // When no charset is found, the encoding already in the options is kept.
                try {
                    options.setEncoding(Encoding.getEncoding(str));
                } catch (Exception ex) {
                    options.setEncoding(Encoding.getUTF8());
                }
            }
        }

        workbook.getSettings().setEncoding(options.getEncoding());
        String fileName = StreamNameHelper.getFileName(binaryReader);
        HtmlDocumentParser htmlParser = new HtmlDocumentParser(fileName, binaryReader, workbook, options);
        htmlParser.parse(fileName, binaryReader, null);
        htmlParser.builder.complete();
        if (htmlParser.hasContent()) {
            htmlParser.fillWorkbook(workbook);
            htmlParser.applySettings(workbook, workbook.getSettings().isStrictMode());
        }
        htmlParser.cache.clear();
    }

    // Looks for a <meta ... charset=...> declaration in the first lines, then rewinds the stream.
    private String detectEncoding(BinaryStream binaryReader) throws Exception {
        LineReader lineReader = new LineReader(binaryReader);
        int lineCount = 0;
        String str = null;
        String line;
        // lineCount is tested after each read and runs from 0 to 10, so at most 11 lines are
        // examined.
        while ((line = lineReader.readLine()) != null && lineCount <= 10) {
            String lowerLine = line.toLowerCase();
            int charsetIndex = lowerLine.indexOf("charset");
            if ((lowerLine.trim().startsWith("<meta") || lowerLine.indexOf("<meta") != -1) && charsetIndex > -1) {
                // Cuts off the line's last character. For <meta charset="utf-8"> this gives
                // charset="utf-8". The text after '=' is then "utf-8" in quotes, the leading quote
                // is dropped, and the cut at the next quote leaves utf-8.
                str = lowerLine.substring(charsetIndex, charsetIndex + (lowerLine.length() - charsetIndex - 1));
                str = str.trim();
                str = str.substring(str.indexOf("=") + 1).trim();
                if (str.startsWith("\"") || str.startsWith("'"))
                    str = str.substring(1);
                int end = str.indexOf('"');
                if (end != -1)
                    str = str.substring(0, 0 + end);
                end = str.indexOf('\'');
                if (end != -1)
                    str = str.substring(0, 0 + end);
                // Handles unquoted forms: charset=utf-8/> becomes utf-8/ after the cuts above,
                // then utf-8 here.
                end = str.indexOf('/');
                if (end != -1)
                    str = str.substring(0, 0 + end);
                break;
            }
            lineCount++;
        }
        // Rewinds in every case, so the parser in load always starts reading from byte 0.
        binaryReader.setPosition(0L);
        if (!StringUtil.isNullOrEmpty(str))
            str = str.trim();
        return str;
    }
}
