/*
 * Turns font-style commands such as \em, \textbf and \sc into flag changes on the render context.
 * Each table entry holds a name, a level and an inline flag, and parse takes the first entry whose
 * name prefixes the input. \sf and \sc only strip their name. Inline styles render their braced
 * argument under temporary values and then restore the old ones. The remaining styles set
 * persistent values before the rest of the text is pushed back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.tex.LatexException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;
import java.util.Map;

public class FontStyleCommand extends Command {
    public FontStyleCommand(TextProcessor textProcessor, RenderContext2 context) {
        super(textProcessor, context);
    }

    /**
     * Returns the first prefix match in table order, or null, so the order of FONT_STYLES decides
     * which name wins when one name is a prefix of another.
     */
    private static FontStyle2 findFontStyle(String input) {
        for (FontStyle2 style : FONT_STYLES) {
            if (StringHelper.startsWith(input, style.getName()))
                return style;
        }
        return null;
    }

    @Override
    public boolean accepts(String input) {
        return (findFontStyle(input) != null);
    }

    @Override
    public Element2 parse(String input) {
        FontStyle2 fontStyle = findFontStyle(input);
        // These two styles change no context values; they only drop their name and trailing blank
        // lines.
        if (StringHelper.isEqual(fontStyle.getName(), "\\sf") || StringHelper.isEqual(fontStyle.getName(), "\\sc")) {
            pushRemainder(TextLayoutUtils.stripTrailingBlankLines(StringHelper.substring(input, fontStyle.getName().length())));
        } else if (fontStyle.getInline()) {
            String str = StringHelper.substring(input, fontStyle.getName().length());
            String[] strBox = {str};
            // tokenizeArgs reads the braced argument and leaves the unread rest in strBox[0],
            // which is why a one-element array is passed.
            List<String> token = textProcessor.tokenizeArgs(strBox, TextLayoutUtils.Delimiter.CURLY);
            String chunk = strBox[0];
            if (token.size() == 0)
                throw new LatexException(fontStyle.getName() + ": Invalid content argument.");
            // The two current values are saved so they can be put back once the argument has been
            // processed.
            int textAlign = context.getWordCount();
            int stDrawTag = context.getTextAlign();
            int tmpAlign = textAlign;

            // Level 2 selects 2 and any other level selects 1; for example, \textit applies 2 and
            // \textbf applies 1.
            textAlign = (fontStyle.getLevel() == 2) ? 2 : 1;
            context.setStrokeFlag(textAlign, true);
            context.setTextAlign(textAlign);
            // The argument tokens are processed while the temporary value is in force, and the
            // saved values are restored right after, so the style covers only the braced text.
            textProcessor.setTokens(token);
            context.setStrokeFlag(tmpAlign, true);
            context.setTextAlign(stDrawTag);
            pushRemainder(chunk);
        } else {
            int flags = context.getWordCount();
            // \em and \bfseries OR a bit into the current value, 0x2 for level 2 and 0x1 for level
            // 1, so a current 1 followed by \em gives 3; every other style replaces the value with
            // its level.
            if (StringHelper.isEqual("\\em", fontStyle.getName()) || StringHelper.isEqual("\\bfseries", fontStyle.getName()))
                flags = (fontStyle.getLevel() == 2) ? (flags | 0x2) : (flags | 0x1);
            else
                flags = fontStyle.getLevel();
            context.setStrokeFlag(flags, true);
            context.setTextAlign(flags);
            pushRemainder(TextLayoutUtils.stripTrailingBlankLines(StringHelper.substring(input, fontStyle.getName().length())));
        }
        return null;
    }

    @Override
    public void register(Map<String, Command> map) {
        for (FontStyle2 fontStyle : FONT_STYLES)
            map.put(fontStyle.getName(), this);
    }

    /**
     * "\bfseries" must stay ahead of "\bf": with the order reversed, "\bf" would match first and
     * leave "series" in the remainder.
     */
    private static final FontStyle2[] FONT_STYLES = new FontStyle2[]{new FontStyle2("\\em", 2), new FontStyle2("\\bfseries", 1), new FontStyle2("\\textit", 2, true), new FontStyle2("\\textbf", 1, true), new FontStyle2("\\it", 2), new FontStyle2("\\bf", 1), new FontStyle2("\\sf", 2), new FontStyle2("\\sc", 1)};

    /**
     * Immutable record of one style: its command name, its level (1 or 2 in the table) and whether
     * it takes a braced argument.
     */
    public static final class FontStyle2 {
        private final String name;

        private final int level;

        private final boolean inline;

        public FontStyle2(String name, int level, boolean inline) {
            this.name = name;
            this.level = level;
            this.inline = inline;
        }

        /**
         * Creates a style with no braced argument, which parse handles through its persistent-flag
         * branch.
         */
        public FontStyle2(String name, int level) {
            this(name, level, false);
        }

        public String getName() {
            return this.name;
        }

        public int getLevel() {
            return this.level;
        }

        public boolean getInline() {
            return this.inline;
        }
    }
}
