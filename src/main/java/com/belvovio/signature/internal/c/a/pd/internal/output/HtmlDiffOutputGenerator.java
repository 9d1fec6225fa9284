/*
 * Renders a list of diff operations as an HTML page. Equal text is written as escaped plain text,
 * while Insert and Delete text goes inside span elements whose CSS classes are defined in a style
 * block built from the configurable styles. generateHtml wraps one list in a single div between
 * the header and footer, and generateHtmlForLists writes one div per list into the same page. The
 * save variants write that string to a file. The java.util.List overloads convert their input to
 * GenericList and delegate. The styles and the strikethrough flag are instance state read at
 * render time, so they must be set before generating.
 */
package com.belvovio.signature.internal.c.a.pd.internal.output;

import com.belvovio.signature.internal.c.a.pd.internal.regex.CssMatchEvaluator;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.diff.DiffOperation;
import com.belvovio.signature.internal.c.a.pd.internal.diff.Operation;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;
import java.util.List;

public class HtmlDiffOutputGenerator implements OutputGenerator, DiffRenderer {
    /**
     * CSS declarations copied as they are into the body of the inserted-class rule; deleteStyle
     * fills the deleted-class rule the same way.
     */
    private String insertStyle;
    private String deleteStyle;
    private boolean strikethrough; // Adds text-decoration style to deleted text

    public final String getInsertStyle() {
        return insertStyle;
    }

    public final void setInsertStyle(String value) {
        insertStyle = value;
    }

    public final String getDeleteStyle() {
        return deleteStyle;
    }

    public final void setDeleteStyle(String value) {
        deleteStyle = value;
    }

    public final boolean getStrikethrough() {
        return strikethrough;
    }

    public final void setStrikethrough(boolean value) {
        strikethrough = value;
    }

    /**
     * Defaults give green-on-lime inserts and dark-red-on-peach deletes, without strikethrough.
     */
    public HtmlDiffOutputGenerator() {
        setInsertStyle("color: #003300;\nbackground-color: #ccff66;");
        setDeleteStyle("color: #990000;\nbackground-color:#ffcc99;");
        setStrikethrough(false);
    }

    /**
     * Equal maps to an empty class here, but renderOperations writes Equal text before reaching
     * this, so only Insert and Delete get a class.
     */
    private String operationClass(DiffOperation op) {
        switch (op.getOperation()) {
            case Insert:
                return INSERTED_CLASS;
            case Delete:
                return DELETED_CLASS;
            default:
                return "";
        }
    }

    /**
     * Builds only the body fragment for one list, in order. Equal text is escaped and left bare, a
     * newline-only insert becomes line breaks, and every other edit becomes one span.
     */
    private String renderOperations(GenericList<DiffOperation> ops) {
        TextBuilder2 sb = new TextBuilder2();
        Iterator<DiffOperation> iterator = ops.iterator();
        try {
            while (iterator.hasNext()) {
                DiffOperation op = iterator.next();
                if (op.getOperation() == Operation.Equal) {
                    sb.append(escapeHtml(op.getText()));
                    continue;
                }

                String text = op.getText();
                // A delete made only of CR/LF characters is shown as a pilcrow, so a removed line
                // break leaves a visible mark inside its span.
                if (op.getOperation() == Operation.Delete && newlinePattern.isMatch(text))
                    text = "\u00b6";
                else if (op.getOperation() == Operation.Insert && newlinePattern.isMatch(text)) {
                    // A newline-only insert gets no span; each platform newline becomes newline
                    // plus <br/>, so a "\n\n" insert on a "\n" platform gives two breaks.
                    sb.append(StringHelper.replace(text, Environment2.getNewLine(), lineBreak));
                    continue;
                }

                // Escaping has to come before the space step, or the &nbsp; entities would show as
                // literal text.
                text = escapeHtml(text);
                // Leading and trailing spaces of an edit become &nbsp; so the browser does not
                // collapse them. " ab " becomes "&nbsp;ab&nbsp;", and inner spaces stay as they
                // are.
                text = spacePattern.replace(text, new CssMatchEvaluator() {
                    public String getMethodName() {
                        return "Aspose.Pdf.Comparison.OutputGenerator.HtmlDiffOutputGenerator.SpaceReplacerMatchEvaluator(System.Text.RegularExpressions.Match)";
                    }

                    @Override
                    public String evaluate(Match2 match) {
                        return replaceSpaces(match);
                    }
                });

                // With strikethrough on, a delete renders as <span class = "deleted
                // strikethrough">, which matches two of the rules in the style block.
                sb.append("<span class = \"").append(operationClass(op));
                if (op.getOperation() == Operation.Delete && getStrikethrough())
                    sb.append(' ').append(STRIKETHROUGH_CLASS);

                sb.append("\">").append(text).append("</span>");
            }
        } finally {
            // The iterator is disposed only when it implements Disposable, and this runs even if
            // rendering throws.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return sb.toString();
    }

    /**
     * Only called on matches of spacePattern, so every space in a leading or trailing run becomes
     * one &nbsp;, e.g. "  " becomes "&nbsp;&nbsp;".
     */
    private String replaceSpaces(Match2 m) {
        return StringHelper.replace(m.getValue(), " ", "&nbsp;");
    }

    /**
     * Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b"; a null
     * input returns null.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Rebuilt on each call, so style changes made between calls show up in the next page.
     */
    private String htmlHeader() {
        TextBuilder2 sb = new TextBuilder2();

        sb.append("<!doctype html>").append('\n')
                .append("<html>").append('\n')
                .append("<head>").append('\n')
                .append(styleBlock()).append('\n')
                .append("</head>").append('\n');
        return sb.toString();
    }

    private String htmlFooter() {
        TextBuilder2 sb = new TextBuilder2();
        sb.append('\n')
                .append("</body>").append('\n')
                .append("</html>");

        return sb.toString();
    }

    /**
     * Generates HTML file with differences.
     *
     * @param diffs The list of differences.
     * @return The HTML content.
     */
    @Override
    public final String generateHtml(List<DiffOperation> diffs) {
        return generateHtml(GenericList.fromJava(diffs));
    }

    /**
     * Generates HTML file with differences.
     *
     * @param diffs The list of differences.
     * @return The HTML content.
     */
    @Override
    public String generateHtml(GenericList<DiffOperation> diffs) {
        // One list yields header, a div with a 20pt bottom margin holding the rendered operations,
        // then the footer.
        TextBuilder2 sb = new TextBuilder2();
        sb.append(htmlHeader())
                .append("<div style=\"margin-bottom: 20pt;\">").append('\n')
                .append(renderOperations(diffs)).append('\n')
                .append("</div>")
                .append(htmlFooter());

        return sb.toString();
    }

    /**
     * The strikethrough rule is always written, even when the flag is off; it only takes effect
     * when renderOperations adds its class to a span.
     */
    private String styleBlock() {
        TextBuilder2 sb = new TextBuilder2();
        sb.append("<style>").append('\n');

        appendCssRule(sb, INSERTED_CLASS, getInsertStyle());
        appendCssRule(sb, DELETED_CLASS, getDeleteStyle());
        appendCssRule(sb, STRIKETHROUGH_CLASS, STRIKETHROUGH_STYLE);

        sb.append('\n').append("</style>");
        return sb.toString();
    }

    /**
     * Writes one rule in the form ".inserted", "{", the declarations, "}", each on its own line.
     */
    private void appendCssRule(TextBuilder2 sb, String className, String style) {
        sb.append('\n')
                .append(".").append(className).append('\n')
                .append('{').append('\n')
                .append(style).append('\n')
                .append('}').append('\n');
    }

    /**
     * Saves the generated HTML content to the specified file.
     *
     * @param diffs The list of differences.
     * @param path  The filepath.
     */
    @Override
    public final void save(List<DiffOperation> diffs, String path) {
        save(GenericList.fromJava(diffs), path);
    }

    /**
     * Saves the generated HTML content to the specified file.
     *
     * @param diffs The list of differences.
     * @param path  The filepath.
     */
    @Override
    public void save(GenericList<DiffOperation> diffs, String path) {
        // The whole page is built in memory first and then written to path in one call.
        FileStreams.writeAllText(path, generateHtml(diffs));
    }

    /**
     * Generates HTML file with differences.
     *
     * @param lists The list of differences.
     * @return The HTML content.
     */
    @Override
    public final String generateHtmlForLists(List<List<DiffOperation>> lists) {
        GenericList<GenericList<DiffOperation>> genericLists = new GenericList<GenericList<DiffOperation>>();
        for (List<DiffOperation> diffs : lists)
            genericLists.add(GenericList.fromJava(diffs));

        return generateHtmlForLists(genericLists);
    }

    /**
     * Generates HTML file with differences.
     *
     * @param lists The list of differences.
     * @return The HTML content.
     */
    @Override
    public String generateHtmlForLists(GenericList<GenericList<DiffOperation>> lists) {
        // Each inner list gets its own margin-separated div inside one shared header and footer,
        // so several comparisons share one page and one style block.
        TextBuilder2 sb = new TextBuilder2();
        sb.append(htmlHeader());

        Iterator<GenericList<DiffOperation>> iterator = lists.iterator();
        try {
            while (iterator.hasNext()) {
                GenericList<DiffOperation> diffs = iterator.next();
                sb
                        .append("<div style=\"margin-bottom: 20pt;\">").append('\n')
                        .append(renderOperations(diffs))
                        .append("</div>").append('\n');
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        sb.append(htmlFooter());
        return sb.toString();
    }

    /**
     * Saves the generated HTML content to the specified file.
     *
     * @param lists The list of differences.
     * @param path  The filepath.
     */
    @Override
    public final void saveAll(List<List<DiffOperation>> lists, String path) {
        GenericList<GenericList<DiffOperation>> genericLists = new GenericList<GenericList<DiffOperation>>();
        for (List<DiffOperation> diffs : lists)
            genericLists.add(GenericList.fromJava(diffs));

        saveAll(genericLists, path);
    }

    /**
     * Saves the generated HTML content to the specified file.
     *
     * @param lists The list of differences.
     * @param path  The filepath.
     */
    @Override
    public void saveAll(GenericList<GenericList<DiffOperation>> lists, String path) {
        // Same as save, but the page holds one div per list.
        FileStreams.writeAllText(path, generateHtmlForLists(lists));
    }

    private static final String DELETED_CLASS = "deleted";
    private static final String INSERTED_CLASS = "inserted";
    private static final String STRIKETHROUGH_CLASS = "strikethrough";
    private static final String STRIKETHROUGH_STYLE = "text-decoration: line-through;";

    /**
     * Platform newline followed by <br/>, so the HTML source keeps its line breaks and the browser
     * shows them too.
     */
    private final String lineBreak = StringHelper.concat(Environment2.getNewLine(), "<br/>");
    /**
     * Matches only text made entirely of one or more CR/LF characters; an empty string does not
     * match.
     */
    private final Regex2 newlinePattern = new Regex2("^[\\r\\n]+$", 0);
    /**
     * Matches a run of spaces at the very start or the very end of the text, never inner spaces.
     */
    private final Regex2 spacePattern = new Regex2("^ +| +$", 0);
}
