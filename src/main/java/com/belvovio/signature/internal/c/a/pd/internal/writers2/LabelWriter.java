/*
 * Writes a text label as a LaTeX \put command at the label's position, with the label text escaped
 * so that LaTeX special characters print literally. Each label becomes one line of the document.
 */
package com.belvovio.signature.internal.c.a.pd.internal.writers2;

import com.belvovio.signature.internal.c.a.pd.internal.latex.LatexDocument;
import com.belvovio.signature.internal.c.a.pd.internal.annotationhandler.AbstractAnnotationRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentShading;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.utils.AnnotationUtils;

public final class LabelWriter extends AbstractAnnotationRenderer {

    /**
     * Backslash comes first so that backslashes added while escaping later characters are not
     * escaped again.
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

    public LabelWriter(LatexDocument ctx) {
        super(ctx);
    }

    @Override
	public void renderNode(Element2 element) {
        ComponentShading label = (ComponentShading) element;
        TextBuilder2 sb = new TextBuilder2();
        sb.append("\\put")
          .append("(").append(FloatUtil.format(label.getPosition().x, "0.######", AnnotationUtils.NUMBER_FORMAT)).append(",").append(FloatUtil.format(label.getPosition().y, "0.######", AnnotationUtils.NUMBER_FORMAT)).append(")")
          .append("{").append(escapeSpecialChars(label.getText())).append("}");

        String string = sb.toString();
        context.appendLine(string);
    }

    private static String escapeSpecialChars(String text) {
        // Null passes through unchanged rather than failing.
        if (text == null) return null;
        for (String specChar : LATEX_SPECIAL_CHARS) {
            if (StringHelper.indexOf(text, specChar) != -1) {
                // A backslash becomes \textbackslash followed by a space, which ends the command
                // name. Every other listed character just gets a backslash, so "a_b" becomes
                // "a\_b".
                text = StringHelper.replace(text, specChar, "\\".equals(specChar) ? "\\textbackslash " : "\\" + specChar);
            }
        }
        return text;
    }
}
