/*
 * Turns each private-dictionary token into an action. createCursor supplies a PrivateDictReader,
 * and processToken pushes integers and reals onto colorState and hands operator names to the
 * listener's handleOperator. A value therefore stays on the stack until the operator after it is
 * handled.
 */
package com.belvovio.signature.internal.c.a.a.g.cff;

import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;
import com.belvovio.signature.internal.c.a.a.g.gc.OperandCursor;
import com.belvovio.signature.internal.c.a.a.g.gc.OperatorInterpreter;

public class PrivateDictReaderHandler extends OperatorInterpreter {
    @Override
    protected void processToken(OperandCursor reader) {

        // The cast holds because createCursor returns a PrivateDictReader.
        PrivateDictReader _reader = (PrivateDictReader) reader;
        switch (_reader.operandKind()) {
            case 0: {
                String Name = _reader.readOperatorName();
                if (Name == null) {
                    reportUnsupported(Name);
                } else
                    getListener().handleOperator(Name);
                break;
            }
            case 1: {
                colorState.push(_reader.readInteger());
                break;
            }
            case 2: {
                colorState.push(_reader.readReal());
                break;
            }
        }
    }

    @Override
    protected OperandCursor createCursor(ByteSource bsource) {
        return new PrivateDictReader(bsource);
    }
}
