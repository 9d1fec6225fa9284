// Stand-in for the word-processing engine's RtfSaveOptions (internal.layout5): options for RTF output (text and character formatting only).
package com.belvovio.signature.internal.layout5;

/**
 * RTF output (30): paragraphs with their runs' bold, italic, underline, size and colour.
 */
public class RtfSaveOptions extends SaveOptions {
    @Override
    public int getSaveFormat() {
        return 30;
    }
}
