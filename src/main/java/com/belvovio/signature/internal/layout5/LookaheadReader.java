/*
 * Reads a string one character at a time, with up to three characters of lookahead and one step of
 * reconsume, normalizing NUL, form feed and carriage returns as it reads. A 0 char marks the end
 * of input in the five-slot buffer, which is why NUL in the input is replaced.
 */
package com.belvovio.signature.internal.layout5;

final class LookaheadReader {
    private String input;
    private int position;
    private char[] buffer = new char[5];
    private int index;

    LookaheadReader(String input) {
        this.input = input;
        // index starts at 1, with slots 0 and 1 empty and slots 2 to 4 prefilled, so the first
        // advance shifts the first input char into the current slot.
        index = 1;

        for (int i = index + 1; i < buffer.length; i++) {
            buffer[i] = readChar();
        }
    }

    final boolean advance() {
        // After a reconsume, advance steps the index forward again instead of reading.
        if (index <= 0) {
            index++;
        } else {
            for (int i = 1; i < buffer.length; i++) {
                buffer[i - 1] = buffer[i];
            }

            buffer[buffer.length - 1] = readChar();
        }

        return buffer[index] != 0;
    }

    final void reconsume() {
        if (index > 0) {
            index--;
        } else {
            throw new IllegalStateException("Tried to reconsume too many characters.");
        }
    }

    final boolean isAtEnd() {
        return peek1() == 0;
    }

    final char current() {
        return buffer[index];
    }

    final char peek1() {
        return buffer[index + 1];
    }

    final char peek2() {
        return buffer[index + 2];
    }

    final char peek3() {
        return buffer[index + 3];
    }

    private char readChar() {
        if (position >= input.length()) {
            return 0;
        }

        char next = input.charAt(position);
        position++;

        switch (next) {
            // NULL characters become the replacement character.
            case 0:
                next = '\ufffd';

                break;
            case'\f':
                next = '\n';

                break;
            case'\r':
                if (position < input.length() && input.charAt(position) == '\n') {
                    position++;
                }

                next = '\n';

                break;
        }

        return next;
    }
}
