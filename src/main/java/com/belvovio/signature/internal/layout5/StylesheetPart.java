package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.WriterOptions;

/**
 * Represents a stylesheet part of document flow.
 */
final class StylesheetPart extends ContentWriter {

    private ElementList4 styleSheetTarget;

    private String uri;

    /**
     * Create new instance of {@link StylesheetPart}.
     *
     * @param styleSheetTarget The style sheet target.
     * @param gen              uri generator, can be null.
     */
    StylesheetPart(ElementList4 styleSheetTarget, KindleUrlBuilder gen) {
        this.styleSheetTarget = styleSheetTarget;
        // Without a generator every part gets "styles.css", so several parts would share one uri.
        uri = gen != null ? gen.nextFlowCss() : "styles.css";
    }

    /**
     * uri for style sheet.
     */
    @Override
    final String getUri() {
        return uri;
    }

    @Override
    protected final void writeContent(String content) throws Exception {
        // Appends the content as a text/css part under this part's uri.
        WriterOptions opts = new WriterOptions(false);
        styleSheetTarget.add(new TextPart(opts, "text/css", uri, content));
    }
}
