/*
 * Renders \part, \section, \subsection and \subsubsection headings. process bumps the heading's
 * counter in the document's pattern map and reads all four counters to build the number label. It
 * then closes the current text, raises the render mode and feeds bold, size, label and spacing
 * commands back through the parser's transformText. Next it renders the curly title argument,
 * lowers the render mode again and closes the heading's text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.tex.LatexException;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

import java.util.List;
import java.util.Map;

public class SectionCommand extends Command {
    /**
     * None of these names is a prefix of another, so the first match in findHeading is the only
     * possible one.
     */
    private static final String[] HEADING_CMDS = {"\\part", "\\section", "\\subsection", "\\subsubsection"};
    /**
     * Indexed by num in process: 0 for \section, 1 for \subsection, 2 for \subsubsection; \part
     * adds no offset.
     */
    private static float[] OFFSETS = {25.0F, 31.0F, 35.5F};
    /**
     * Built in the static block from the same four names in the same order as HEADING_CMDS, so
     * indexes 0 to 3 run from \part to \subsubsection.
     */
    private static final ElementTagIndex TAG_INDEX;

    public SectionCommand(TextProcessor parser, RenderContext2 document) {
        super(parser, document);
    }

    private static String findHeading(String token) {
        for (String heading : HEADING_CMDS)
            if (StringHelper.startsWith(token, heading))
                return heading;

        return null;
    }

    @Override
    public boolean matches(String token) {
        return findHeading(token) != null;
    }

    @Override
    public Element2 process(String token) {
        String heading = findHeading(token);
        // heading is non-null only because parse checks matches first; calling process directly
        // with any other token throws a NullPointerException here.
        String rest = token.substring(heading.length());
        String[] remainingTokens = new String[]{rest};
        List list = this.parser.tokenizeArgs(remainingTokens, TextLayoutUtils.Delimiter.CURLY);
        rest = remainingTokens[0];
        if (list.size() == 0)
            throw new LatexException(heading + ": Invalid content argument.");
        int num = 0;
        this.bumpCounter(StringHelper.trim(heading, new char[]{'\\'}));
        int part = this.readCounter("part");
        int section = this.readCounter("section");
        int subsection = this.readCounter("subsection");
        int subsubsection = this.readCounter("subsubsection");
        this.document.commitText();
        this.document.endText();
        this.document.setRenderMode(this.document.getRenderMode() + 1);
        this.parser.transformText("\\noindent");
        this.parser.transformText("\\bfseries");
        float dy = FloatUtil.isEqual(this.document.getHeight(), Float.MIN_VALUE) ? 0.0F : 2.0F;
        float len = 0.0F;
        // \part and \section get 1.5 times the character spacing and the two lower levels get it
        // once; with a spacing of 10 that is 15 or 10.
        switch (TAG_INDEX.indexOf(heading)) {
            case 0:
            case 1:
                len = 1.5F * this.document.getCharSpacing();
                break;
            case 2:
            case 3:
                len = this.document.getCharSpacing();
        }

        this.document.setDashLength(len);
        switch (TAG_INDEX.indexOf(heading)) {
            case 0:
                this.parser.transformText("\\Large");
                // The part counter is read after the bump, so the third part prints Part with
                // toRoman's form of 3. The label line is then closed, and a bold \huge line is
                // started for the title.
                this.parser.transformText("Part " + TextLayoutUtils.toRoman(part));
                this.document.commitText();
                this.document.endText();
                this.parser.transformText("\\noindent");
                this.parser.transformText("\\bfseries");
                this.parser.transformText("\\huge");
                break;
            case 1:
                this.parser.transformText("\\Large");
                this.parser.transformText("" + section);
                break;
            case 2:
                num = 1;
                this.parser.transformText("\\large");
                // With section 2 and subsection 3 before the call, the bump makes subsection 4 and
                // resets subsubsection, so the label reads 2.4.
                this.parser.transformText(section + "." + subsection);
                break;
            case 3:
                num = 2;
                this.parser.transformText("\\normalsize");
                this.parser.transformText(section + "." + subsection + "." + subsubsection);
        }

        // The gap is the level's offset minus the pen width, so a subsection with a pen width of 1
        // gets 30 pt.
        if (!heading.equals("\\part"))
            this.parser.transformText(StringHelper.format("\\hspace{{{0}pt}}", new Object[]{OFFSETS[num] - this.document.getPen().getWidth()}));

        if (list.size() > 0)
            this.parser.setTokens(list);

        this.document.setRenderMode(this.document.getRenderMode() - 1);
        this.document.commitText();
        this.document.endText();
        this.parser.transformText("\\noindent");
        // After the heading the dash length is left at three quarters of the heading value: 11.25
        // for a section with a spacing of 10.
        this.document.setDashLength(0.75F * len);
        this.setText(StringHelper.trim(rest));
        return null;
    }

    @Override
    public void register(Map<String, Command> map) {
        for (String key : HEADING_CMDS) {
            map.put(key, this);
        }

    }

    /**
     * Any RuntimeException thrown while looking up or parsing the entry makes the result 0.
     */
    private int readCounter(String key) {
        int x;
        try {
            x = IntParser.parse(this.document.getPattern().get(key));
        } catch (RuntimeException e) {
            x = 0;
        }

        return x;
    }

    // increments the counter and resets the counters of lower heading levels
    private int bumpCounter(String key) {
        // Returns the old value, which process ignores because it rereads the counters afterwards;
        // a \part resets both subsection levels but leaves section unchanged.
        int x = this.readCounter(key);
        this.document.getPattern().put(key, x + 1);
        switch (TAG_INDEX.indexOf("\\" + key)) {
            case 0:
                this.document.getPattern().put("subsection", 0);
                this.document.getPattern().put("subsubsection", 0);
                break;
            case 1:
                this.document.getPattern().put("subsection", 0);
                this.document.getPattern().put("subsubsection", 0);
                break;
            case 2:
                this.document.getPattern().put("subsubsection", 0);
        }

        return x;
    }

    static {
        TAG_INDEX = new ElementTagIndex(new String[]{"\\part", "\\section", "\\subsection", "\\subsubsection"});
    }
}
