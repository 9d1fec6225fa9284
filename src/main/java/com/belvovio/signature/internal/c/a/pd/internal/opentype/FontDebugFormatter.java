/*
 * Builds a debug summary of a FontDefinition: its base name and type, then for each source its
 * file name, extension and stream kind. The stream kind is "file" when the stream is a
 * FontDescriptorReader and "byte array" for anything else.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

class FontDebugFormatter {

    public static String format(FontDefinition definition) {
        TextBuilder2 builder = new TextBuilder2();
        builder.appendFormat("Font Name: {0}", new Object[]{definition.getBaseName()});
        builder.appendFormat("Font Type: {0}", new Object[]{definition.getFontType()});
        // A null source array and an empty one both produce the single "not present" line.
        if (definition.getSources() != null && definition.getSources().length > 0) {
            builder.appendFormat("Font File Definitions:", new Object[0]);
            for (FontSource2 font : definition.getSources()) {
                builder.appendFormat("File Name: {0}", new Object[]{font.getFileName()});
                builder.appendFormat("File Extension: {0}", new Object[]{font.getFileExtension()});
                builder.appendFormat("Stream Source Type: {0}", new Object[]{font.getStream() instanceof FontDescriptorReader
                        ? "file"
                        : "byte array"});
            }
        } else {
            builder.appendFormat("Font File Definitions: not present", new Object[0]);
        }

        return builder.toString();
    }

}
