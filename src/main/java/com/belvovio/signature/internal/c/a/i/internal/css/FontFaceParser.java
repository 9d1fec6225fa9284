/*
 * Finds @font-face blocks in CSS text and registers their fonts with a font catalog. loadFontFaces
 * gets the blocks from extractFontFaceBlocks. That method first runs a stylesheet parser and cuts
 * each @font-face rule out of the source lines, using the position of that rule and of the next
 * rule. It falls back to a regular expression when the parser throws or reports no rules. For each
 * block, extractBetween pulls out the family name and the src line. Embedded base64 data is added
 * as an alias for the family. A url is turned into a full path, resolving relative urls against
 * the base path, and is added as a font folder only if it is an existing directory.
 */
package com.belvovio.signature.internal.c.a.i.internal.css;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.Environment2;
import com.belvovio.signature.internal.wmf.internal.io.PathNames;
import com.belvovio.signature.internal.wmf.internal.io.PlatformInfo;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;
import com.belvovio.signature.internal.c.a.i.internal.cssrules.ShapeState;
import com.belvovio.signature.internal.c.a.i.internal.regex2.PathSource;
import com.belvovio.signature.internal.regex2.RegexUtil;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.io.File;
import java.util.Iterator;

public final class FontFaceParser {
    private static final String FONT_FACE_PATTERN = "@font-face(.|\\n)*?}";
    private static final String BASE64_MARKER = "base64,";
    /**
     * resolveFontPath uses this value when either the resolved url or the given base path is
     * empty.
     */
    private static final String DEFAULT_BASE_PATH = Environment2.getPlatformVersion();

    public static void loadFontFaces(String cssProperties, String basePath, FontCatalog fontCollection) {
        for (String item : extractFontFaceBlocks(cssProperties, FONT_FACE_PATTERN)) {
            String font_family = extractFontFamily(item);
            // The src value is read only up to the end of its own line, so a src list that
            // continues onto later lines contributes only its first line.
            String source_list = extractBetween(item, "src:", "\n");
            if (StringFormatter.contains(source_list, BASE64_MARKER)) {
                // The alias value is the text after "base64," up to the next double quote, which
                // is the encoded data itself and not a file name.
                fontCollection.addAlias(font_family, extractBetween(source_list, BASE64_MARKER, "\""));
            } else {
                // This expects the form url("...") with double quotes. For any other form,
                // extractBetween's fallbacks apply: start at 0 when the opener is missing, and run
                // to the end when the closing quote is missing.
                String url = extractBetween(source_list, "url(" + '"', "\""); //$NON-NLS-1$
                String path = PathNames.getFullPath(url);

                // Example: "fonts/a.ttf" has no colon, no leading slash and no leading backslash,
                // so it is resolved against basePath. "C:\fonts" keeps the full path computed
                // above.
                if (isRelativePath(url)) {
                    path = resolveFontPath(url, basePath);
                }
                // Only an existing directory is registered. A url naming a single file is skipped
                // unless it resolves to a directory.
                if (PlatformInfo.directoryExists(path)) {
                    fontCollection.addFontFolder(path);
                }
            }
        }
    }

    private static String extractFontFamily(String text) {
        // The family text runs to the end of its line. Quotes are then removed by keeping the text
        // between the first pair of double quotes, and after that the first pair of single quotes.
        String fontFamilyresult = extractBetween(text, "font-family:", "\n");
        String[] quotation_marks = {"\"", "\'"};
        // Example: the line text ` "My Font";` becomes My Font. The single-quote check then finds
        // nothing, and the trim leaves "My Font".
        if (StringFormatter.contains(fontFamilyresult, quotation_marks[0])) {
            fontFamilyresult = extractBetween(fontFamilyresult, quotation_marks[0], quotation_marks[0]);
        }
        if (StringFormatter.contains(fontFamilyresult, quotation_marks[1])) {
            fontFamilyresult = extractBetween(fontFamilyresult, quotation_marks[1], quotation_marks[1]);
        }
        return StringFormatter.trim(fontFamilyresult);
    }

    private static String resolveFontPath(String relativePath, String basePath) {
        String absoluteFontPath = PathNames.getFullPath(relativePath);
        // basePath is used only when both the url resolved on its own and basePath are non-empty.
        // Otherwise DEFAULT_BASE_PATH is used.
        String they_migth_be_fonts_installed_on_this_path_if_not_the_use_enginePath =
                (!StringFormatter.isNullOrEmpty(absoluteFontPath) && !StringFormatter.isNullOrEmpty(basePath)) ? PathNames.getFullPath(basePath) : DEFAULT_BASE_PATH;

        // If the chosen base is also empty, the result is the url resolved on its own.
        if (StringFormatter.isNullOrEmpty(they_migth_be_fonts_installed_on_this_path_if_not_the_use_enginePath)) {
            return absoluteFontPath;
        }

        // A leading "./" or ".\" is removed so that the joined text is base + separator +
        // "fonts/a.ttf", with no "." segment in it.
        if ((relativePath.startsWith("./")) || (relativePath.startsWith(".\\"))) { //$NON-NLS-1$ //$NON-NLS-2$
            relativePath = relativePath.substring(2);
        }

        return PathNames.getFullPath(
                they_migth_be_fonts_installed_on_this_path_if_not_the_use_enginePath + File.separator + relativePath);
    }

    private static boolean isRelativePath(String path) {
        // Any colon marks the path as absolute, so drive letters and schemes are left unchanged.
        // The path must be non-empty, or charAt(0) throws.
        return (path.indexOf(':') < 0) && (path.charAt(0) != '/') && (!path.startsWith("\\")); //$NON-NLS-1$
    }

    private static String[] extractFontFaceBlocks(String cssProperties, String fontFacePattern) {
        List<String> result = new List<String>();
        // First try to parse the css with the stylesheet parser
        try {
            com.belvovio.signature.internal.c.a.i.internal.csslexer.OneBppIndexedSourceRecorder parser = new com.belvovio.signature.internal.c.a.i.internal.csslexer.OneBppIndexedSourceRecorder(
                    new com.belvovio.signature.internal.c.a.i.internal.cssinput.Modifier2(
                            new com.belvovio.signature.internal.c.a.i.internal.csslexer.OneBppIndexedSource(
                                    new com.belvovio.signature.internal.c.a.i.internal.cssinput.PathExecutor(cssProperties))));
            // The parser chain is built around the raw CSS text and produces a table of rules.
            // Each rule carries a name, a 1-based line number and a column.
            com.belvovio.signature.internal.c.a.i.internal.cssrules.StyleRuleTable table = parser.parse();
            table.getRule(0);
            final int numOfStyles = table.getRuleCount();

            if (numOfStyles > 0) {
                // Rule line numbers minus one index into this array, and columns index into the
                // line. With CRLF input, each line keeps its trailing \r.
                String[] valuesLines = cssProperties.split("\n");
                for (int i = 0; i < numOfStyles; i++) {
                    ShapeState current = table.getRule(i);
                    if (current.getName().equals("@font-face")) { //$NON-NLS-1$
                        int endLine;
                        int endPos;
                        // A block ends at the position where the next rule starts. The last rule
                        // runs to the end of the text, with endPos 0.
                        if (numOfStyles > i + 1) {
                            endLine = table.getRule(i + 1).getLine() - 1;
                            endPos = table.getRule(i + 1).getColumn();
                        } else {
                            endLine = valuesLines.length;
                            endPos = 0;
                        }
                        StringBuilder parsedCssBlock = new StringBuilder();
                        // The block starts at the rule's own column on its first line. Then come
                        // the lines that follow, up to the bound computed above, and finally the
                        // start of the next rule's line up to its column, if that line exists.
                        parsedCssBlock.append(valuesLines[current.getLine() - 1].substring(current.getColumn()));
                        for (int lineNum = current.getLine(); lineNum < endLine - 1; ++lineNum) {
                            parsedCssBlock.append('\n').append(valuesLines[lineNum]);
                        }
                        if (endLine < valuesLines.length) {
                            parsedCssBlock.append(valuesLines[endLine], 0, endPos);
                        }
                        // A closing brace is added so that each slice ends the same way a regex
                        // match does.
                        parsedCssBlock.append("\n}\n");
                        result.add(parsedCssBlock.toString());
                    }
                }
                // If the parser found any rules at all, this list is returned even when none of
                // them was @font-face, and the regex fallback is not run.
                return result.toArray(new String[0]);
            }
        }
        catch (RuntimeException e) {
            // A parser failure is logged and swallowed, and control moves on to the regex
            // fallback.
            Debug2.writeMessage("Error parsing the font section in svg!");
            Debug2.writeException(e);
        }
        // Otherwise fall back to matching the blocks with a regular expression
        try {
            Iterator<PathSource> match
                    = RegexUtil.matches(cssProperties, fontFacePattern, 66).iterator();
            try {
                while (match.hasNext()) {
                    PathSource pathSource = (PathSource) match.next();
                    // Empty matches are dropped, so every returned block has some text.
                    if (!StringFormatter.isNullOrEmpty(pathSource.getValue())) {
                        result.addItem(pathSource.getValue());
                    }
                }
            } finally {
                // The iterator is disposed in the finally block, so this also happens when reading
                // the matches throws.
                if (TypeHelper.isInstanceOf(match, IDisposable.class)) {
                    ((IDisposable) (match)).dispose();
                }
            }
        } catch (StackOverflowError e) {
            Debug2.writeException(e);
        }

        return result.toArray(new String[0]);
    }

    /**
     * Returns the text after the first occurrence of limit, up to the next occurrence of suffix. A
     * missing limit starts the text at 0, and a missing suffix runs it to the end. Example:
     * extractBetween("url(\"a.ttf\")", "url(\"", "\"") gives a.ttf.
     */
    private static String extractBetween(String mainString, String limit, String suffix) {
        int start = StringFormatter.indexOf(mainString, limit);
        final int limitLength = limit.length();
        start = (start == -1) ? 0 : start + limitLength;
        int end = StringFormatter.indexOf(mainString, suffix, start);
        if (end == -1) end = mainString.length();
        return StringFormatter.substring(mainString, start, end - start);
    }

    private FontFaceParser() {
    }
}
