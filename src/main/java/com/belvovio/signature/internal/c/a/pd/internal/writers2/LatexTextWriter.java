/*
 * Writes a run of glyphs as one LaTeX \put line that sets the font size, encoding, family, weight
 * and shape, applies the run's color and prints the text. The text is escaped in a fixed order:
 * ligature characters are expanded, LaTeX special characters are escaped, then unprintable and
 * control characters become '?'. When the escaped text is a single known symbol character, the
 * writer also registers that symbol's command and character code with the document through
 * addUnicodeMapping.
 */
package com.belvovio.signature.internal.c.a.pd.internal.writers2;

import com.belvovio.signature.internal.c.a.pd.internal.utils.AnnotationUtils;
import com.belvovio.signature.internal.c.a.pd.internal.latex.LatexDocument;
import com.belvovio.signature.internal.c.a.pd.internal.annotationhandler.AbstractAnnotationRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexFonts;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.LatexSymbolParser;
import com.belvovio.signature.internal.c.a.pd.internal.symbols.SymbolFallback;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LatexTextWriter extends AbstractAnnotationRenderer {
    private static final int MAX_TEXT_WIDTH = 256 * 5;
    private static final int BLOCK_SIZE = 256 * 4;

    /**
     * Encoding used instead of the font map's encoding whenever the text holds a Cyrillic
     * character.
     */
    private static final String FONT_ENCODING = "T2A";

    /**
     * The backslash must stay first. If a later character were escaped first, the backslash pass
     * would escape the backslash just inserted. For example, "$" would become "\textbackslash $"
     * instead of "\$".
     */
    private static final String[] LATEX_SPECIAL_CHARS =  {
            "\\",
            "$",
            "%",
            "_",
            "}",
            "&",
            "#",
            "{",
            "^",
            "`"
    };

    private static final Map<String, String> LIGATURE_MAP = createLigatureMap();

    private static Map<String, String> createLigatureMap() {
        Map<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("\ufb00", "ff");
        hashMap.put("\ufb03", "ffi");
        hashMap.put("\ufb01", "fi");
        hashMap.put("\ufb04", "ffl");
        hashMap.put("\ufb02", "fl");
        return hashMap;
    }

    public LatexTextWriter(LatexDocument ctx) {
        super(ctx);
    }

    @Override
	protected void renderNode(Element2 element) {
        GlyphRun tb = (GlyphRun) element;
        formatColor(tb.getFont());
        
        writeTextLine(tb);
    }
    
    private void writeTextLine(GlyphRun textBox) {
        Font2 fontInfo = textBox.getMetrics();
        // The font size is truncated to an int for family resolution, while the full size is
        // written to \fontsize below. The map supplies the ENCODING and FAMILY entries.
        Map<String, String> parts = AnnotationUtils.buildFontMap(LatexFonts.resolveFontFamily(fontInfo.getFamily(), (int) fontInfo.getSize(), fontInfo.getStyle()));

        String text = textBox.getText();

        TextBuilder2 sb = new TextBuilder2();
        sb.append("\\put")
          .append("(").append(FloatUtil.format(textBox.getOrigin().x, "0.######", AnnotationUtils.NUMBER_FORMAT)).append(",").append(FloatUtil.format(textBox.getOrigin().y, "0.######", AnnotationUtils.NUMBER_FORMAT)).append(")")
          .append("{")
          .append("\\fontsize").append("{").append(FloatUtil.format(fontInfo.getSize(), "0.######", AnnotationUtils.NUMBER_FORMAT)).append("}")
          .append("{").append("1").append("}")
          .append("\\usefont")
          .append("{").append(containsCyrillic(text) ? FONT_ENCODING : parts.get("ENCODING")).append("}")
          .append("{").append(parts.get("FAMILY")).append("}")
          .append("{").append(getWeightCode(fontInfo)).append("}")
          .append("{").append(getShapeCode(fontInfo)).append("}")
          .append("\\selectfont");

        Color2 color = textBox.getFont();
        sb.append("\\color").append("{").append(AnnotationUtils.formatColor(color)).append("}");
        // Escaping happens after the color command and before the append, so the raw text is never
        // written.
        text = escapeLatex(text);
        sb.append(text);
        sb.append("}");
        context.appendLine(sb.toString());
        
        // Register the Unicode mapping of a single-character symbol glyph.
        String[] glyph = lookupGlyph(text);
        if (glyph != null) {
            // The decimal code is passed first and the command second, the reverse of the array's
            // order.
            context.addUnicodeMapping(glyph[1], glyph[0]);
        }
    }

    // Returns the LaTeX command and the decimal character code of a single-character symbol, or null.
    private static String[] lookupGlyph(String text) {
        // Only one-character text qualifies; empty and longer text return null.
        if (text.length() != 1) return null;
        LatexSymbolParser.LatexSymbol symbol = LatexSymbolParser.findByReplacement(text);
        if (symbol != null) {
            return new String[] {
                symbol.isTextOnly() ? symbol.getCommand() : "$" + symbol.getCommand() + "$",
                "" + (int) symbol.getReplacement().toCharArray()[0]
            };
        }
        // Fallback entries are always treated as math commands. Their second element, a character,
        // is turned into its decimal code, so a character with code 65 becomes "65".
        String[] fallback = SymbolFallback.lookup(text);
        if (fallback == null) return null;
        fallback[0] = "$" + fallback[0] + "$";
        fallback[1] = "" + (int) fallback[1].toCharArray()[0];
        return fallback;
    }

    private static String escapeLatex(String text) {
        // Each step works on the previous step's output, so ligature letters and inserted
        // backslashes both reach the later passes.
        text = expandLigatures(text);
        text = escapeSpecialChars(text);
        // Replace unprintable characters with '?'.
        text = StringHelper.replace(text, "\0\0\0\0", "?");
        text = StringHelper.replace(text, "\f", "?");
        text = replaceControlChars(text, '?');
        return text;
    }

    private static String replaceControlChars(String text, char replacement) {
        String result = text;
        // Covers codes 0 to 31. Each code is turned into a string through TypeConverter, and every
        // occurrence of that string is replaced.
        for (int code = 0; code < 32; code++) {
            String ch = TypeConverter.convertToString(Integer.valueOf(code), 9);
            result = StringHelper.replace(result, ch, replacement);
        }
        return result;
    }

    private static String expandLigatures(String text) {
        String result = text;
        for (Map.Entry<String, String> entry : LIGATURE_MAP.entrySet()) {
            String ligature = entry.getKey();
            String expanded = entry.getValue();
            // Skips the replace when the ligature is absent.
            if (StringHelper.indexOf(result, ligature) == -1) continue;
            result = StringHelper.replace(result, ligature, expanded);
        }
        return result;
    }

    private static boolean containsCyrillic(String text) {
        int length = text.length();
        for (int index = 0; index < length; index++) {
            char ch = text.charAt(index);
            // U+0400 to U+04FF is the Cyrillic block; the first character in it returns true.
            if (ch >= '\u0400' && ch < '\u0500') {
                return true;
            }
        }
        return false;
    }

    private static String escapeSpecialChars(String text) {
        for (String specChar : LATEX_SPECIAL_CHARS) {
            // A backslash becomes "\textbackslash " with a trailing space that ends the command
            // name; other characters just gain a leading backslash.
            if (StringHelper.indexOf(text, specChar) != -1) {
                text = StringHelper.replace(text, specChar, "\\".equals(specChar) ? "\\textbackslash " : "\\" + specChar);
            }
        }
        return text;
    }

    private static String getWeightCode(Font2 font) {
        return font.isBold() ? "b" : "m";
    }

    private static String getShapeCode(Font2 font) {
        return font.isItalic() ? "it" : "n";
    }
}
