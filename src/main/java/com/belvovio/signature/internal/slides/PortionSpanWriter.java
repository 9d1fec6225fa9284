/*
 * Renders one text portion as an HTML span, wrapped in an anchor when the portion's effective
 * format carries a click hyperlink with a non-empty external URL. The portion comes from the
 * template context's object, while the enclosing text frame and the table flag come from the
 * context's local values, which must be filled before reset runs.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class PortionSpanWriter extends TemplateWriter<Portion> {
    /**
     * Builds the inline CSS from both the portion's and the text frame's effective formats, so
     * inherited values are resolved before styling.
     */
    private String effectiveStyle(Portion p, TextFrame tf, boolean tableContent) {
        return CssStyles.portionStyle(p.getPortionFormat().getEffective(), tf.getTextFrameFormat().getEffective(), tableContent, getContext());
    }

    /**
     * Escapes the five characters that matter inside a quoted HTML attribute, so a link target
     * cannot end the href early. For example, a"b becomes a&quot;b.
     */
    private static String encodeAttribute(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

	public PortionSpanWriter(TemplateContext<Portion> context, TextWriter writer) {
        super(context, writer);
    }

    @Override
    public void reset() {
        Portion p = getContext().getObject();
        // Both local entries must be present: a missing tableContent value would be unboxed from
        // null and throw a NullPointerException.
        TextFrame tf = (TextFrame)getContext().getLocal().get("parentTextFrame");
        boolean tableContent = (Boolean) getContext().getLocal().get("tableContent");
        IHyperlink hyperlinkClick = p.getPortionFormat().getEffective().getHyperlinkClick();
        // An empty string here stands for no link and suppresses both anchor tags below.
        String href = hyperlinkClick != null ? hyperlinkClick.getExternalUrl() : "";

         writeText("\r\n\r\n");
         writeText("\r\n");

        // The opening and closing anchors test the same href, so they are always written as a
        // pair.
        if (!StringHelper.isNullOrEmpty(href)) {
            writeString(passThrough(StringHelper.concat(new String[]{"<a href=\"", encodeAttribute(href), "\">"})));
        }

         writeText("<span");
         writeText(" class=\"portion\"");
        writeMappedFields("style",
                TupleFactory.newPair(" style=\"", 769),
                TupleFactory.newPair("\"", 840),
                TupleFactory.newTriple(
                        TupleFactory.newPair("", 777),
                        TupleFactory.newPair(effectiveStyle(p, tf, tableContent), 777),
                        false));
         writeText(">");
        writeString(p.getText());
         writeText("</span>\r\n");

        if (!StringHelper.isNullOrEmpty(href)) {
            writeString(passThrough("</a>"));
        }

    }
}
