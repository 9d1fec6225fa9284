/*
 * Writes the CSS of an HTML export. The constructor picks an external style-sheet destination only
 * when the style sheet type is 2: a StylesheetPart over the given styles, or else a
 * CssStyleSheetSource built from the base name and options. On its first call, writeStyles creates
 * CssSavingArgs and passes it to the save callback, then writes the CSS into the args' stream if
 * it reports embedded. Unless export is not needed or a fragment is being written, it then adds a
 * style element (types 0 and 1) or a link element (type 2) under the head. buildCssText joins the
 * rules and can prepend a banner from appendHeaderComment.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextStreamWriter;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class CssStyleSheetWriter
{
    /**
     * Shown in the banner comment; when it has no value, the banner says "document saved to a
     * stream" instead.
     */
    private String baseName;
    private HtmlSaveOptions saveOptions;
    private Document document;
    private boolean isFragment;
    private WarningReporter warningCallback;
    /**
     * Assigned only for style sheet type 2 and null otherwise; writeLinkStyle, its only reader, is
     * reached only for type 2.
     */
    private ContentWriter cssStream;
    /**
     * Created lazily on the first writeStyles call with styles, so the callback runs once and
     * later calls reuse its embedded and export choices.
     */
    private CssSavingArgs cssArgs;
    
    CssStyleSheetWriter(final String baseName, final HtmlSaveOptions options, final Document document, final boolean isFragment, final ElementList4 styles, final WarningReporter callback, final KindleUrlBuilder uriBuilder) throws Exception {
        this.baseName = baseName;
        if (options.getCssStyleSheetType() == 2) {
            if (styles != null) {
                this.cssStream = new StylesheetPart(styles, uriBuilder);
            }
            else {
                this.cssStream = new CssStyleSheetSource(baseName, options);
            }
        }
        this.saveOptions = options;
        this.document = document;
        this.isFragment = isFragment;
        this.warningCallback = callback;
    }
    
    /**
     * Returns at once for an empty style array, so no CssSavingArgs is created and the callback
     * does not run until a call has styles.
     */
    final void writeStyles(final CssSource cssSource, final HtmlTagWriter writer) throws Exception {
        final String[] cssStyles;
        if ((cssStyles = cssSource.getCssStyles()).length == 0) {
            return;
        }
        if (this.cssArgs == null) {
            this.cssArgs = new CssSavingArgs(this.document);
            if (this.saveOptions.getCssSavingCallback() != null) {
                this.saveOptions.getCssSavingCallback().cssSaving(this.cssArgs);
            }
            // Embedded CSS gets forced line breaks and no banner; the writer is flushed before
            // finish so the buffered text reaches the stream.
            if (this.cssArgs.isEmbedded()) {
                final StreamWriter2 streamWriter;
                final XmlInput buffer = (streamWriter = this.cssArgs.getStreamWriter()).getBuffer();
                final String text = this.buildCssText(cssStyles, true, false);
                final TextStreamWriter streamWriter2;
                (streamWriter2 = new TextStreamWriter(buffer)).write(text);
                streamWriter2.flush();
                streamWriter.finish();
            }
        }
        // The embedded write above has already happened, so a callback that turns export off still
        // gets the CSS in its stream.
        if (!this.cssArgs.isExportNeeded()) {
            return;
        }
        // A fragment has no head to attach to, so a warning with code 1 is raised, if a reporter
        // exists, and nothing is added to the HTML.
        if (this.isFragment) {
            if (this.warningCallback != null) {
                this.warningCallback.warn(1, "Embedded and external CSS styles aren't available when a document fragment is exported!");
            }
            return;
        }
        switch (this.saveOptions.getCssStyleSheetType()) {
            case 0:
            case 1: {
                this.writeInlineStyle(cssStyles, writer);
                return;
            }
            case 2: {
                this.writeLinkStyle(cssStyles, writer, this.cssArgs.isEmbedded());
                return;
            }
            default: {
                // Only types 0, 1 and 2 are handled; any other value from the options fails here.
                throw new IllegalStateException("Unexpected CSS type.");
            }
        }
    }
    
    /**
     * Appends a style element to the "head" child of the writer's current element; the text uses
     * line breaks only if pretty format is on.
     */
    private void writeInlineStyle(final String[] cssStyles, final HtmlTagWriter parent) {
        parent.getCurrentElement();
        final HtmlNode head = parent.getCurrentElement().getChildren12().findChild("head");
        final HtmlTagWriter htmlTagWriter = new HtmlTagWriter(head);
        final String s = "style";
        htmlTagWriter.openTag(s, 0);
        htmlTagWriter.setAttribute("type", "text/css");
        htmlTagWriter.writeContent(this.buildCssText(cssStyles, false, false), true);
        htmlTagWriter.closeTag("style");
    }
    
    /**
     * Adds a link element to the head and, when the CSS is not embedded, fills the external stream
     * with the bannered text.
     */
    private void writeLinkStyle(final String[] cssStyles, final HtmlTagWriter parent, final boolean b) throws Exception {
        // A stream without a URI would give the link no target, so saving fails before anything is
        // added to the head.
        if (!StringUtil2.hasValue(this.cssStream.getUri())) {
            throw new IllegalStateException("You are saving HTML to a stream and requesting the CSS style sheet to be written into a separate file. In this case you must specify path and name of the CSS file in save options.");
        }
        parent.getCurrentElement();
        final HtmlNode head = parent.getCurrentElement().getChildren12().findChild("head");
        final HtmlTagWriter htmlTagWriter;
        (htmlTagWriter = new HtmlTagWriter(head)).openTag("link", 1);
        String s2 = this.cssStream.getUri();
        // For save format 51 with CID export on, a relative URI such as "styles.css" becomes
        // "cid:styles.css"; absolute URLs are kept.
        if (this.saveOptions.getSaveFormat() == 51 && this.saveOptions.getExportCidUrlsForMhtmlResources() && !HrefBuilder.isAbsoluteUrl(s2)) {
            s2 = new StringBuilder("cid:").append(s2).toString();
        }
        htmlTagWriter.setAttribute("href", s2);
        htmlTagWriter.setAttribute("type", "text/css");
        htmlTagWriter.setAttribute("rel", "stylesheet");
        htmlTagWriter.closeTag("link");
        // The isWritten check means later calls add only another link, not another copy of the
        // sheet; embedded CSS was already written in writeStyles.
        if (!b && !this.cssStream.isWritten()) {
            final String text = this.buildCssText(cssStyles, true, true);
            this.cssStream.write(text);
        }
    }
    
    /**
     * Joins the rules; b forces a CRLF separator, else one is used only with pretty format, and b2
     * prepends the banner.
     */
    private String buildCssText(final String[] array, final boolean b, final boolean b2) {
        final StringBuilder stringBuilder = new StringBuilder();
        if (b2) {
            this.appendHeaderComment(stringBuilder);
        }
        final String s = (b || this.saveOptions.getPrettyFormat()) ? "\r\n" : "";
        for (final String s2 : array) {
            // The separator goes before every entry once the builder is non-empty, so a banner is
            // also followed by one; rules "a{}" and "b{}" with b set give "a{}\r\nb{}".
            if (stringBuilder.length() > 0) {
                ObjectUtil.append(stringBuilder, s);
            }
            ObjectUtil.append(stringBuilder, s2);
        }
        return stringBuilder.toString();
    }
    
    private void appendHeaderComment(final StringBuilder sb) {
        String value;
        final String s2 = !StringUtil2.hasValue(value = this.baseName) ? "document saved to a stream" : value;
        final String format = StringUtil.format("Styles for {0}", s2);
        String format2 = "";
        // The generator line exists only when the options ask for the generator name; otherwise it
        // stays empty and sets no width.
        if (this.saveOptions.getExportGeneratorName()) {
            format2 = StringUtil.format("Generated by {0}", "Aspose.Words for Java 23.6.0");
        }
        final int n = Math.max(format.length(), format2.length());
        sb.append('/');
        ObjectUtil.appendRepeated(sb, '*', n + 4);
        ObjectUtil.appendFormat(sb, "/\r\n/* {0}", new Object[] { format });
        ObjectUtil.appendRepeated(sb, ' ', n - format.length());
        // An empty generator line gets no row, leaving the name row as the only text row.
        if (!StringUtil.areEqual(format2, "")) {
            ObjectUtil.appendFormat(sb, " */\r\n/* {0}", new Object[] { format2 });
            ObjectUtil.appendRepeated(sb, ' ', n - format2.length());
        }
        ObjectUtil.append(sb, " */\r\n/");
        ObjectUtil.appendRepeated(sb, '*', n + 4);
        ObjectUtil.append(sb, "/\r\n");
    }
}
