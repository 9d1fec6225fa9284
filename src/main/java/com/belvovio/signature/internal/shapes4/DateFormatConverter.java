/*
 * Translates single format characters between two date-format letter sets, with one method per
 * direction. A recognized letter first flushes the literal run from start up to index into sb,
 * then appends its replacement, records a code in args.flags and returns -(index)-2. Any other
 * character is handed to AbstractFormatBase.formatDefault, whose result is returned unchanged.
 */
package com.belvovio.signature.internal.shapes4;

class DateFormatConverter extends FormatConverter {
    @Override
    public int mapFormatCharForward(char[] chars, int index, int end, int start, StringBuilder sb, StyleFlags2 args) {
        switch (chars[index]) {
            case 'A':
            case 'a':
                // Characters between start and index are copied unchanged before the replacement;
                // with start 0 and index 3, three characters are copied first.
                if (start < index) {
                    sb.append(chars, start, index - start);
                }
                sb.append('y');
                args.flags = 17;
                // The result is negative for every handled letter: index 5 returns -7, and the
                // index is recovered as -(result)-2.
                return (-index) - 2;
            case 'D':
            case 'Y':
            case 'd':
            case 'y':
                if (start < index) {
                    sb.append(chars, start, index - start);
                }
                sb.append('\\');
                sb.append(chars[index]);
                args.flags = 48;
                return (-index) - 2;
            case 'G':
            case 'g':
                if (start < index) {
                    sb.append(chars, start, index - start);
                }
                sb.append('d');
                args.flags = 19;
                return (-index) - 2;
            default:
                return AbstractFormatBase.formatDefault(chars, index, end, start, sb);
        }
    }

    @Override
    public int mapFormatCharBackward(char[] chars, int index, int end, int start, StringBuilder sb, StyleFlags2 args) {
        switch (chars[index]) {
            case 'A':
            case 'a':
                if (start < index) {
                    sb.append(chars, start, index - start);
                }
                sb.append('\\');
                sb.append(chars[index]);
                args.flags = 48;
                return (-index) - 2;
            case 'D':
            case 'd':
                if (start < index) {
                    sb.append(chars, start, index - start);
                }
                sb.append('g');
                args.flags = 19;
                return (-index) - 2;
            case 'G':
            case 'g':
                if (start < index) {
                    sb.append(chars, start, index - start);
                }
                sb.append('x');
                args.flags = 20;
                return (-index) - 2;
            case 'Y':
            case 'y':
                if (start < index) {
                    sb.append(chars, start, index - start);
                }
                sb.append('a');
                args.flags = 17;
                return (-index) - 2;
            default:
                return AbstractFormatBase.formatDefault(chars, index, end, start, sb);
        }
    }
}
