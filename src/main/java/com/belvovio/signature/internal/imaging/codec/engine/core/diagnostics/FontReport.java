/*
 * Builds a multi-line text description of a ContentCommand as a font. The first lines give its
 * name and its type, resolved from the operator id against FontType. Then comes one block for each
 * operand giving its file name, its alternate name as the extension, and its source kind. A null
 * or empty operand array gives a single "not present" line instead.
 */
package com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics;

import com.belvovio.signature.internal.core.common.impl.graphics.commands.CommandOperand;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.ContentCommand;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.TextSource;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.rendering.FontType;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.imaging.codec.engine.runtime.ClassNames;

public class FontReport {
    public static String describe(ContentCommand command) {
        CharBuffer buffer = new CharBuffer();

        buffer.appendFormatLine("Font Name: {0}", new Object[]{command.getName()});
        // ClassNames.toString turns the numeric operator id into a FontType name for display.
        buffer.appendFormatLine("Font Type: {0}", new Object[]{
                ClassNames.toString(FontType.class, command.getOperatorId())});
        if (command.getOperands() != null && command.getOperands().length > 0) {
            buffer.appendLine("Font File Definitions:");
            for (CommandOperand operand : command.getOperands()) {
                buffer.appendFormatLine("File Name: {0}", new Object[]{operand.getName()});
                buffer.appendFormatLine("File Extension: {0}", new Object[]{operand.getAltName()});
                // A source that is a TextSource is reported as "file", and any other source is
                // reported as "byte array".
                buffer.appendFormatLine("Stream Source Type: {0}", new Object[]{TypeUtils.isInstance(operand.getSource(),
                        TextSource.class) ? "file" : "byte array"});
            }
        } else {
            buffer.appendLine("Font File Definitions: not present");
        }
        return buffer.toString();
    }
}
