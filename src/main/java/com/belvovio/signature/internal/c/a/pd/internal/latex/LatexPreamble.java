/*
 * Holds the fixed package lines of the preamble, split into one entry per line at construction,
 * plus the settings gathered before output. On writeTo it inserts the fontenc line at index 5 and
 * then the unicode declarations at index 5, so the declarations land just before fontenc and both
 * come before inputenc. It then appends the graphics path last and writes all lines.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StringReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.TextReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LatexPreamble extends LatexFragment {
    private final String preamble = LatexConstants.DOCUMENT_CLASS + Environment2.newLine +
            "\\usepackage{amsmath}" + Environment2.newLine +
            "\\usepackage{color,pxfonts,fix-cm}" + Environment2.newLine +
            "\\usepackage{latexsym}" + Environment2.newLine +
            "\\usepackage[mathletters]{ucs}" + Environment2.newLine +
            "\\usepackage[utf8x]{inputenc}" + Environment2.newLine +
            "\\usepackage{pict2e}" + Environment2.newLine +
            "\\usepackage{wasysym}" + Environment2.newLine +
            "\\usepackage[english]{babel}" + Environment2.newLine +
            LatexConstants.USE_TIKZ + Environment2.newLine +
            "\\pagestyle{empty}";

    private List<String> fontEncodings;
    /**
     * A repeated key replaces its earlier mapping, and HashMap iteration means the declarations
     * come out in no fixed order.
     */
    private Map<String, String> unicodeMap = new HashMap<String, String>();
    private String graphicsPath;

    LatexPreamble() {
        // The reader splits the joined text at its line breaks, so each package line is its own
        // entry and index 5 holds the inputenc line.
        TextReader reader = new StringReader(preamble);
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                addLine(line);
            }
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }

    void setFontEncodings(List<String> enc) {
        fontEncodings = enc;
    }

    void setGraphicsPath(String value) {
        graphicsPath = value;
    }

    void addUnicodeMapping(String unicode, String mapped) {
        unicodeMap.put(unicode, mapped);
    }

    private void writeUnicodeDeclarations() {
        TextBuilder2 writer = new TextBuilder2();
        // Each declaration uses the key as {0} and the mapped text as {1}, one per line.
        for (Map.Entry<String, String> entry : unicodeMap.entrySet()) {
            writer.appendFormat(LatexConstants.DECLARE_UNICODE, new Object[]{entry.getKey(), entry.getValue()}).appendNewLine();
        }
        // With no mappings nothing is inserted; otherwise the whole block goes in as a single
        // entry at index 5.
        if (writer.getLength() > 0) {
            getLines().add(5, StringHelper.trimEnd(writer.toString(), new char[0]));
        }
    }

    private void writeFontEncodingPackage() {
        StringBuilder enc = new StringBuilder();
        if (fontEncodings != null && fontEncodings.size() > 0) {
            for (String s : fontEncodings) {
                enc.append(s).append(",");
            }
        }
        insertLine(5, LatexConstants.USE_FONTENC.replace("%fontEnc%", enc.toString()));
    }

    @Override
    void writeTo(TextBuilder2 textBuilder) {
        writeFontEncodingPackage();
        writeUnicodeDeclarations();
        // The graphics path line is added only when a path is set and non-empty, and it goes after
        // all package lines.
        if (!StringHelper.isNullOrEmpty(graphicsPath)) {
            addLine(StringHelper.format(LatexConstants.GRAPHICS_PATH, new Object[]{graphicsPath}));
        }
        super.writeTo(textBuilder);
    }
}
