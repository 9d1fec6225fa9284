// Stand-in for the word-processing engine's TxtSaveOptions (internal.layout5): options for plain text output.
package com.belvovio.signature.internal.layout5;

/**
 * Plain text output (70), UTF-8: one line per paragraph, a form feed between pages.
 */
public class TxtSaveOptions extends SaveOptions {
    @Override
    public int getSaveFormat() {
        return 70;
    }
}
