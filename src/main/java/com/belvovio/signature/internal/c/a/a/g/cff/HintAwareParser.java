/*
 * Interprets Type 2 charstring bytes through Type2Token. Numbers and 16.16 fixed values are pushed
 * onto the operand stack, and operator names are reported to the listener. hintmask and cntrmask
 * need extra handling: after reporting them, the value on top of the stack is popped as a byte
 * count. That many following bytes are pushed, and then the pseudo-operator
 * "pickupyourfreakingmask" is reported so the listener can consume them.
 */
package com.belvovio.signature.internal.c.a.a.g.cff;

import com.belvovio.signature.internal.c.a.a.g.gc.OperandCursor;
import com.belvovio.signature.internal.c.a.a.g.gc.OperatorInterpreter;
import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class HintAwareParser extends OperatorInterpreter {
    // Fields //

    private int charstringType;

    // Constructors //

    public HintAwareParser(int charstringType) {
        // Passed to every Type2Token, where byte 255 is read as a fixed-point value only when this
        // equals 2.
        this.charstringType = charstringType;
    }

    // Methods //

    @Override
    protected void processToken(OperandCursor cursor) {
        Type2Token cffCursor = (Type2Token)cursor;

        switch (cffCursor.getType()) {
            case 0: {
                String operator = cffCursor.getOperatorName();

                if (operator == null) {
                    reportUnsupported(operator);
                    break;
                }

                // The listener handles the mask operator first. The value left on top of the stack
                // afterwards is taken as the number of mask bytes that follow.
                getListener().reportUnsupported(operator);

                if (!operator.equals("hintmask") && !operator.equals("cntrmask")) break;
                // An empty stack skips the mask read entirely: the cursor stays on the operator
                // and the pseudo-operator is not reported.
                if (colorState.count() <= 0) break;

                // determine mask byte count
                long maskSize = TypeUtils.castToInt64(getColorState().popDouble());

                if (maskSize != 0) {
                    // push the mask bytes
                    for (int i = 0; i < maskSize; i++) {
                        // Each moveNext steps onto the next mask byte, which is pushed unsigned. A
                        // count of 2 followed by 0xF0 0x0F pushes 240 then 15 and leaves the
                        // cursor on the second byte.
                        cursor.moveNext();
                        colorState.push(cffCursor.readByte());
                    }
                }

                // Reported even when the count is 0, so the listener always gets a chance to pop
                // whatever was pushed.
                getListener().reportUnsupported("pickupyourfreakingmask");
                break;
            }
            case 1:
                colorState.push(cffCursor.readNumber());
                break;
            case 2:
                colorState.push(cffCursor.readFixed());
                break;
        }

    }

    @Override
    protected OperandCursor createCursor(ByteSource source) {
        return new Type2Token(source, charstringType);
    }
}
