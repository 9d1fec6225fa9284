/*
 * Executes decoded operations by their kind. Kind 0 appends the operation's text to the context,
 * kind 1 pushes its number as a double, kind 2 pushes its operand, and any other kind does
 * nothing. createReader supplies the OperationReader that executeOperation casts the cursor back
 * to, so the two overrides must stay paired.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class CommandHandler extends PostScriptInterpreter2 {
    @Override
    protected void executeOperation(FontCursor fontCursor) {
        OperationReader operation = (OperationReader) fontCursor;

        switch (operation.getKind()) {
            case 0:
                String text = operation.getText();

                // A null text is reported as unsupported, and nothing is appended.
                if (text == null) {
                    reportUnsupported(text);
                    return;
                }

                getContext().append(text);
                break;
            case 1:
                graphicsState.push((double) operation.getNumber());
                break;
            case 2:
                graphicsState.push(operation.getOperand());
                break;
            default:
                break;
        }
    }

    @Override
    protected FontCursor createReader(ByteSegmentStack data) {
        return new OperationReader(data);
    }
}
