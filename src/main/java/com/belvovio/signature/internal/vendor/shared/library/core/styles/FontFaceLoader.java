/*
 * Finds @font-face rules in CSS text and registers their fonts with a FontManager.
 * extractFontFaces tries a CSS parser first and falls back to a regular expression. For each rule
 * it returns, loadFontFaces pulls out the family name and the src value with extractBetween.
 * Embedded base64 data goes to the manager directly. A file URL is reduced to its folder, resolved
 * against the SVG file's folder when relative, and registered if that folder exists.
 */
package com.belvovio.signature.internal.vendor.shared.library.core.styles;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;
import com.belvovio.signature.internal.vendor.shared.library.core.escaping.CharStream;
import com.belvovio.signature.internal.vendor.shared.library.core.escaping.CssParser;
import com.belvovio.signature.internal.font.FontManager;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.Directory2;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.vendor.shared.library.core.lexing.StringSource;
import com.belvovio.signature.internal.vendor.shared.library.core.lexing.TokenSource;
import com.belvovio.signature.internal.vendor.shared.library.core.regex.PatternMatcher;
import com.belvovio.signature.internal.vendor.shared.library.core.regex.RegexMatch;
import com.belvovio.signature.internal.vendor.shared.library.core.stylesheets.CssRule;
import com.belvovio.signature.internal.vendor.shared.library.core.stylesheets.CssStylesheet;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.io.File;
import java.util.Iterator;

/**
 * Parses and loads font faces from SVG styles
 * Supports loading from TTF file and from Base64 encoded font data
 * <example>
 * <code>
 * <![CDATA[
 * &lt;font-face style="font-family: Arial; src: url('Arial.ttf')"/&gt;
 * &lt;font-face style="font-family: Arial; src: url('data:%23file%2fttf;base64,AAEAAAA..."/&gt;
 * ]]>
 * </code>
 * </example>
 */
public final class FontFaceLoader
{

    /**
     * Directory for resolving file paths
     */
    private static String baseDirectory = UserDirs.getUserName();

    /**
     * Loads font faces from css definitions
     *
     * @param css      The css.
     * @param svgPath  The SVG path.
     * @param fontManager The font manager
     */
    public static void loadFontFaces(String css, String svgPath, FontManager fontManager)
    {
        for (String ruleStr : extractFontFaces(css, "@font-face(.|\\n)*?}"))
        {
            // Takes the text after font-family: up to the end of the line, then the part between
            // the first pair of quotes. Single quotes also work, because indexOfQuoted retries
            // with the other quote character.
            String familyName = StringUtils.trim(extractBetween(extractBetween(
                    ruleStr, "font-family:", "\n"), "\"", "\""));

            String url = extractBetween(ruleStr, "src:", ";");
            if (StringUtils.indexOf(url, "base64,") > -1)
            {
                // The data runs from just after base64, to the next quote, or to the end of the
                // src text if no quote of either kind follows.
                String data = extractBetween(url, "base64,", "\"");
                fontManager.addFontFile(familyName, data);

            } else
            {
                // Example: for the src text  url("a/b.ttf") the start marker is found at index 1,
                // so content starts at 6. The closing quote is at 13, and the seven characters
                // between give a/b.ttf.
                String fontUrl = extractBetween(url, "url(\"", "\"");
                // Only the folder is kept, so the manager is pointed at the whole directory rather
                // than at the single file.
                String fontPath = PathUtils.getDirectoryName(fontUrl);
                if (isRelative(fontUrl))
                {
                    fontPath = resolveUrl(fontUrl, svgPath);
                }

                if (Directory2.directoryExists(fontPath))
                {
                    fontManager.setFontFolder(fontPath);
                }
            }
        }
    }

    /**
     * Resolve the full path to font file based
     * on base path to the SVG file.
     *
     * @param fontPath The font data path (can be relative)
     * @param svgPath  The svg path.
     * @return Absolute path to font file (in file system)
     */
    private static String resolveUrl(String fontPath, String svgPath)
    {
        String directory = PathUtils.getDirectoryName(fontPath);
        // The SVG file's folder is used only when the font path has its own directory part and an
        // SVG path is given. A bare file name such as Arial.ttf falls back to baseDirectory.
        String baseDir =
                !StringUtils.isNullOrEmpty(directory) && !StringUtils.isNullOrEmpty(svgPath) ?
                        PathUtils.getDirectoryName(svgPath) : baseDirectory;

        if (StringUtils.isNullOrEmpty(baseDir))
        {
            return directory;
        }
        // A leading ./ or .\ is dropped before joining. Example: ./fonts/A.ttf with svgPath
        // /docs/a.svg joins to /docs/fonts/A.ttf, and its folder /docs/fonts is returned.
        if (fontPath.startsWith("./") || fontPath.startsWith(".\\"))
        {
            return PathUtils.getDirectoryName(
                    baseDir + File.separator + fontPath.substring(2));
        } else
        {
            return PathUtils.getDirectoryName(baseDir + File.separator + fontPath);
        }
    }

    private static boolean isRelative(String path)
    {
        // A path counts as relative when it has no colon anywhere and does not start with a slash
        // or backslash. An empty path throws from charAt(0).
        return path.indexOf(':') < 0 && path.charAt(0) != '/' && !path.startsWith("\\");
    }

    private static String[] extractFontFaces(String css, String cssRulePattern)
    {
        ItemList2<String> result = new ItemList2<String>();
        try
        {
            CssStylesheet stylesheet = new CssParser(new TokenSource(new CharStream(new StringSource(css)))).parse();
            CssRule rule = stylesheet.getRule(0);
            int ruleCount = stylesheet.getRuleCount();

            if (ruleCount > 0)
            {
                // Rule positions are line and column pairs with lines counted from 1, so the
                // source is split into lines to cut each rule's text back out.
                String[] cs = css.split("\n");

                for (int i = 0; i < ruleCount; ++i)
                {
                    final CssRule item = stylesheet.getRule(i);
                    rule = item;

                    int line;
                    int column;

                    if (rule.getSelector().equals("@font-face"))
                    {
                        // Each font-face slice ends where the following rule begins. For the last
                        // rule it runs to the end of the text, and because line then equals
                        // cs.length, no partial line is appended.
                        if (ruleCount > i + 1)
                        {
                            line = stylesheet.getRule(i + 1).getLine() - 1;
                            column = stylesheet.getRule(i + 1).getColumn();
                        } else
                        {
                            line = cs.length;
                            column = 0;
                        }

                        StringBuilder cssRule = new StringBuilder();
                        cssRule.append(cs[rule.getLine() - 1].substring(rule.getColumn()));
                        for (int lineIndex = rule.getLine(); lineIndex < line - 1; ++lineIndex)
                        {
                            cssRule.append('\n');
                            cssRule.append(cs[lineIndex]);
                        }
                        if (line < cs.length)
                        {
                            cssRule.append(cs[line], 0, column);
                        }
                        // A closing brace and newlines are added to every slice, so a declaration
                        // on its last line still has a newline for extractBetween to stop at.
                        cssRule.append("\n}\n");
                        result.add(cssRule.toString());
                    }
                }

                // Once the parser reports any rules, this returns even if none of them is a
                // font-face rule, and the regular expression is not tried.
                return result.toArray(new String[0]);
            }
        } catch (RuntimeException ignored)
        {
        }

        // Try performing a regex match on the font-face string
        try
        {
            // Reached when parsing threw or found no rules. result is not cleared, so slices added
            // before an exception stay ahead of the regex matches. Each lazy match runs from
            // @font-face to the first closing brace.
            Iterator iterator = PatternMatcher.matchAll(css, cssRulePattern, 66).iterator();
            try
            {
                while (iterator.hasNext())
                {
                    RegexMatch match = (RegexMatch) iterator.next();
                    if (!StringUtils.isNullOrEmpty(match.getValue()))
                    {
                        result.addItem(match.getValue());
                    }
                }
            } finally
            {
                if (TypeUtils.isInstance(iterator, Disposable.class))
                {
                    ((Disposable) iterator).dispose();
                }
            }

        } catch (StackOverflowError ignored)
        {
            // Regex matching can overflow the stack; no results are returned then
        }

        return (String[]) result.toArray(new String[0]);
    }

    private static String extractBetween(String value, String strStart, String strEnd)
    {
        int tempStartIndex = indexOfQuoted(value, strStart, 0);
        // If the start marker is missing, extraction starts at index 0. If the end marker is
        // missing, it runs to the end of the value. The substring call takes a start and a length,
        // end minus start.
        int startIndex = tempStartIndex == -1 ? 0 : tempStartIndex + strStart.length();

        int tempEndIndex = indexOfQuoted(value, strEnd, startIndex);
        int endIndex = tempEndIndex == -1 ? value.length() : tempEndIndex;
        return StringUtils.substring(value, startIndex, endIndex - startIndex);
    }

    /**
     * Finds the text; when not found and it ends with a quote, retries with the other quote character.
     */
    private static int indexOfQuoted(String value, String text, int startIndex)
    {
        int index = StringUtils.indexOf(value, text, startIndex);
        if (index == -1)
        {
            // Only a search text that ends in a quote gets a second try, and every quote in it is
            // swapped, so url(" is retried as url('.
            if (StringUtils.endsWith(text, "\""))
            {
                text = StringUtils.replace(text, "\"", "'");
            } else if (StringUtils.endsWith(text, "'"))
            {
                text = StringUtils.replace(text, "'", "\"");
            }

            index = StringUtils.indexOf(value, text, startIndex);
        }

        return index;
    }

}
