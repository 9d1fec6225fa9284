/*
 * Reads the byte after an escape's byte 46 and picks a continuation by its value. One group of
 * characters reads a further byte straight into CommandState, a second group skips ahead past the
 * next ':' through ColonSkipState, and any other byte ends parsing with the error flag.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;

class DotCommandState extends ParserState {
    DotCommandState(PclParseTask context) {
        super(context);
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        switch ((char) stream.readByte()) {
            case '(':
            case ')':
            case 'J':
            case 'K':
            case 'L':
            case 'B':
            case 'E':
            case 'O':
            case 'Y':
            case 'Z':
            case 'R':
                // The byte after the selector, possibly -1, becomes CommandState's input.
                getContext().transitionTo(new CommandState(getContext(), stream.readByte()));
                break;
            case '@':
            case 'H':
            case 'I':
            case 'M':
            case 'N':
            case 'P':
                getContext().transitionTo(new ColonSkipState(getContext()));
                break;
            default:
                getContext().transitionTo(new TerminalState(getContext(), true));
                break;
        }
    }
}
