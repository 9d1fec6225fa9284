/*
 * Builds a SignatureBase from a content command whose first operand holds the font bytes. read
 * creates an empty font bound to the command, then readFontTables wraps the operand's bytes in a
 * StreamReader2 and lets FontParser fill that font and return the instance read hands back. The
 * two fields carry this state between the calls, so read must set both before readFontTables runs.
 */
package com.belvovio.signature.internal.io.signing;

import com.belvovio.signature.internal.core.common.impl.graphics.commands.CommandOperand;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.ContentCommand;
import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.DiagnosticException;
import com.belvovio.signature.internal.io.exceptions.SignatureFormatException;
import com.belvovio.signature.internal.font.parsing.FontParser;
import com.belvovio.signature.internal.font.parsing.StreamReader2;
import com.belvovio.signature.internal.rendering.FontBase;
import com.belvovio.signature.internal.rendering.FontReaderFactory;
import com.belvovio.signature.internal.rendering.RuntimeSettings;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.EndOfStreamException2;

public class FontLoader extends FontReaderFactory {
    private SignatureBase font;
    private CommandOperand fontSource;

    @Override
    public FontBase read(ContentCommand source) {
        try {
            // Only the first operand is used; a command with no operands throws
            // ArrayIndexOutOfBoundsException, which the RuntimeException clause below wraps.
            this.fontSource = source.getOperands()[0];
            this.font = new SignatureBase(source);
            readFontTables();
        } catch (EndOfStreamException2 endOfStream) {
            // At level 1 a truncated stream is tolerated and read returns the font created above,
            // since parse never returned a replacement; any other level reports it.
            if (RuntimeSettings.getSettings().getLevel() != 1) {
                throw new SignatureFormatException("Unexpected font parsing exception", endOfStream);
            }
        } catch (DiagnosticException diagnostic) {
            // Rethrown as is rather than wrapped in SignatureFormatException.
            throw diagnostic;
        } catch (RuntimeException exception) {
            throw new SignatureFormatException("Unexpected font parsing exception", exception);
        }
        return this.font;
    }

    private void readFontTables() {
        StreamReader2 source = new StreamReader2(this.fontSource.getSource(), this.fontSource.getSource().length());
        try {
            // The parser gets the freshly created font and returns the one to keep; if parse
            // throws, this.font still holds the earlier instance.
            this.font = new FontParser(source, this.font).parse();
        } finally {
            if (source != null) {
                source.dispose();
            }
        }
    }
}
