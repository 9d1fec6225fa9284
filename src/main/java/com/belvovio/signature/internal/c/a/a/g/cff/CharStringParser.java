/*
 * Walks a byte stream token by token through TopDictReader. Numeric operands are pushed onto the
 * operand stack and operator names are passed to the listener. When the listener is a DictContext,
 * each token's raw bytes are copied to its output unless a handler has already written a
 * replacement. The output therefore mirrors the input except for the operators that were
 * rewritten.
 */
package com.belvovio.signature.internal.c.a.a.g.cff;

import com.belvovio.signature.internal.c.a.a.g.gc.OperandCursor;
import com.belvovio.signature.internal.c.a.a.g.gc.OperatorInterpreter;
import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class CharStringParser extends OperatorInterpreter {

    @Override
    protected void processToken(OperandCursor cursor) {
        TopDictReader cffCursor = (TopDictReader) cursor;
        DictContext dictionaryContext = TypeUtils.tryCast(getListener(), DictContext.class);

        // Start of the token, kept so that its full byte range can be copied after the read
        // methods advance the cursor.
        int savedIndex = cffCursor.getIndex();
        if (dictionaryContext != null)
            dictionaryContext.setEnabled(false);

        switch (cffCursor.operandKind()) {
            case 0:
                String operator = cffCursor.readOperatorName();
                if (operator == null) {
                    // A null name goes to this interpreter's own reportUnsupported rather than to
                    // the listener.
                    reportUnsupported(operator);
                    break;
                }

                getListener().reportUnsupported(operator);
                break;
            case 1:
                colorState.push(cffCursor.readInteger());
                break;
            case 2:
                colorState.push(cffCursor.readReal());
                break;
        }

        // Copy the raw token bytes unless the dictionary already wrote them
        int len = cffCursor.getIndex();
        if (dictionaryContext != null && !dictionaryContext.isEnabled()) {
            // The range includes getIndex() itself, so the cursor must rest on the token's last
            // byte after reading. A one-byte operand copies exactly one byte.
            for (int i = savedIndex; i <= len; ++i) {
                dictionaryContext.getDictionary().writeByte(cffCursor.getStream().byteAt(i));
            }
        }
    }

    @Override
    protected OperandCursor createCursor(ByteSource source) {
        return new TopDictReader(source);
    }
}
