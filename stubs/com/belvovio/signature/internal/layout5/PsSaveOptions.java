// Stand-in for the word-processing engine's PsSaveOptions (internal.layout5): options for PostScript output, written as pictures of the pages.
package com.belvovio.signature.internal.layout5;

/**
 * PostScript output (47): one page per document page, holding the picture of the page at 96 dpi.
 */
public class PsSaveOptions extends FixedPageSaveOptions {
    @Override
    public int getSaveFormat() {
        return 47;
    }
}
