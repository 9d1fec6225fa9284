// Stand-in for the word-processing engine's HtmlSaveOptions (internal.layout5): options for HTML output (text and character formatting only).
package com.belvovio.signature.internal.layout5;

/**
 * HTML output: 50 HTML is written (paragraphs with their runs' formatting); 51 MHTML and 52 EPUB
 * raise NotSupportedException.
 */
public class HtmlSaveOptions extends SaveOptions {
    private final int saveFormat;

    public HtmlSaveOptions(int saveFormat) {
        this.saveFormat = saveFormat;
    }

    @Override
    public int getSaveFormat() {
        return saveFormat;
    }
}
