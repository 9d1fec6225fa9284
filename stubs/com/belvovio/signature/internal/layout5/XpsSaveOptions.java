// Stand-in for the word-processing engine's XpsSaveOptions (internal.layout5): options for XPS output, written as fixed pages holding pictures of the pages.
package com.belvovio.signature.internal.layout5;

/**
 * XPS output (41): one fixed page per document page, holding the picture of the page at 150 dpi.
 */
public class XpsSaveOptions extends FixedPageSaveOptions {
    private final int saveFormat;

    public XpsSaveOptions(int saveFormat) {
        this.saveFormat = saveFormat;
    }

    @Override
    public int getSaveFormat() {
        return saveFormat;
    }
}
