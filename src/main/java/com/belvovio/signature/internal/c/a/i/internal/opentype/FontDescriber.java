/*
 * Builds a text description of a font definition: font name and type, then, for each source entry,
 * its file name, its extension and whether its source is a file path or a byte array.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.TextBuilder2;

class FontDescriber {
    public static String describeFont(FontDefinition definition) {
        TextBuilder2 sb = new TextBuilder2();
        sb.appendFormat("Font Name: {0}", new Object[]{definition.getFontName()});
        sb.appendFormat("Font Type: {0}", new Object[]{definition.getFontType()});
        // A null or empty source array gives a single "not present" line instead of the per-file
        // block.
        if (definition.getSources() == null || definition.getSources().length <= 0) {
            sb.appendFormat("Font File Definitions: not present", new Object[0]);
        } else {
            sb.appendFormat("Font File Definitions:", new Object[0]);
            for (FontFileEntry item : definition.getSources()) {
                sb.appendFormat("File Name: {0}", new Object[]{item.getFileName()});
                sb.appendFormat("File Extension: {0}", new Object[]{item.getFileExtension()});
                // Any source other than FontPathSource is reported as a byte array.
                sb.appendFormat("Stream Source Type: {0}", new Object[]{item.getSource() instanceof FontPathSource ? "file" : "byte array"});
            }
        }
        return sb.toString();
    }
}
