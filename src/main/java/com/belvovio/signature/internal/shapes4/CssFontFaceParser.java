/*
 * Finds @font-face blocks in CSS text and registers each font with a FontLoader. A base64 src goes
 * to addFromBase64 with the family name. Any other src is reduced to the directory part of its
 * url("..."), made absolute against the document's directory when needed, and passed to
 * addFromFile only if FileUtil.exists accepts it. Attributes are read up to the next line break,
 * so each must end its own line.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.dateformat.util.SystemProperties;
import com.belvovio.signature.internal.office.core.shapes4.support.css.FontLoader;
import com.belvovio.signature.internal.office.core.shapes4.runtime.common.StringUtil;
import com.belvovio.signature.internal.office.core.shapes4.runtime.common.io.FileUtil;
import com.belvovio.signature.internal.office.core.shapes4.runtime.common.io.PathUtil;
import com.belvovio.signature.internal.office.core.shapes4.runtime.common.text.regex.RegexMatch;
import com.belvovio.signature.internal.office.core.shapes4.runtime.common.text.regex.RegexPattern;
import com.belvovio.signature.internal.office.core.shapes4.runtime.common.collections.ListUtil;

class CssFontFaceParser {
    /**
     * Base for relative sources when docUrl is null or empty.
     */
    private static String defaultDirectory = SystemProperties.getUserDirectory();

    /**
     * Loads font faces.
     */
    static void loadFontFaces(String css, String docUrl, FontLoader loader) throws Exception {
        // find font face definitions
        String[] defs = findBlocks(css, "@font-face(.|\\n)*?}");
        for (String def : defs) {
            // retrieve a font face definition attributes
            String fontFamily = substringBetween(def, "font-family:", "\n");
            // Quotes are optional: font-family: Foo; has none, so the whole text comes back, is
            // trimmed to Foo; and loses the semicolon on the next line.
            fontFamily = substringBetween(fontFamily, "\"", "\"").trim();
            if (fontFamily.endsWith(";"))
                fontFamily = fontFamily.substring(0, fontFamily.length() - 1).trim();
            String fontSrc = substringBetween(def, "src:", "\n");

            if (fontSrc.indexOf("base64,") > -1) {
                String data;
                data = substringBetween(fontSrc, "base64,", "\"");
                loader.addFromBase64(fontFamily, data);
            } else {
                // make absolute URL (e.g. file path)
                String fontSource = substringBetween(fontSrc, "url(\"", "\"");
                fontSource = PathUtil.getDirectoryName(fontSource);
                // A source without a colon is treated as relative: if docDir is non-null, .\ and
                // every backslash are removed, the rest is combined with docDir and a backslash is
                // appended.
                if (fontSource.indexOf(":") < 0) {
                    String docDir = defaultDirectory;
                    if (!StringUtil.isNullOrEmpty(docUrl))
                        docDir = PathUtil.getDirectoryName(docUrl);
                    if (docDir != null) {
                        fontSource = StringUtil.replace(fontSource, ".\\", "");
                        fontSource = StringUtil.replace(fontSource, "\\", "");
                        fontSource = PathUtil.combine(docDir, fontSource);
                        fontSource += "\\";
                    }
                }

                // check the file
                if (FileUtil.exists(fontSource)) {
                    loader.addFromFile(fontSource);
                }
            }
        }
    }

    private static String[] findBlocks(String css, String blocksPattern) {
        ArrayList<String> blocks = new ArrayList<String>();
        for (RegexMatch m : (Iterable<RegexMatch>) RegexPattern.matches(css, blocksPattern, 66)) {
            // Empty matches are dropped.
            if (!StringUtil.isNullOrEmpty(m.getValue()))
                ListUtil.add(blocks, m.getValue());
        }
        return (String[]) (String[]) ListUtil.toArray(blocks, String.class);
    }

    private static String substringBetween(String line, String startStr, String endStr) {
        // A missing start marker starts at 0 and a missing end marker runs to the end, so a
        // non-null line never throws; e.g. a"b" between quote markers gives b.
        int startPos = line.indexOf(startStr);
        if (startPos == -1)
            startPos = 0;
        else
            startPos += startStr.length();

        int endPos = line.indexOf(endStr, startPos);
        if (endPos == -1)
            endPos = line.length();

        return line.substring(startPos, startPos + (endPos - startPos));
    }
}
