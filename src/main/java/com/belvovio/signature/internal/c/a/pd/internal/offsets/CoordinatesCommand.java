/*
 * Parses an "&f" escape that may carry two numeric parameters, one ended by 'y' or 'Y' and one by
 * 'x' or 'X', and drives macro handling with them when the composer is a MacroComposer. The 'y'
 * number becomes the macro id and the 'x' number selects a macro operation. Because apply sets the
 * id before running the operation, operations that read the current id act on the id from the same
 * escape. toString writes both parameters back in y-then-x order and capitalises the final letter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.offsets;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.MacroComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class CoordinatesCommand extends PclCommand {
    // Fields
    private static final int UNSET = -1;
    private static final int MAX_X = 32767;
    private static final int MAX_MODE = 10;

    public static final String CODE = "&f";

    private int x = UNSET;
    private int y = UNSET;

    @Override
    public int parse(String code) {
        // Drops the "&f" prefix, leaving e.g. "5y2X" for "&f5y2X".
        code = code.substring(2);
        StringBuilder sb = new StringBuilder();

        // Digits accumulate in the buffer, and each letter closes a parameter and starts a fresh
        // buffer; any other character, such as a sign, is skipped, so "-3" is read as 3. For
        // "5y2X", '5' is buffered, 'y' stores x = 5, '2' is buffered and 'X' stores y = 2.
        for (char ch : code.toCharArray()) {
            if (Character.isLetter(ch)) {
                parseArgument(ch, sb);
                sb = new StringBuilder();
            } else if (Character.isDigit(ch)) {
                sb.append(ch);
            }
        }

        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        // Any other composer type ignores this command.
        if (composer instanceof MacroComposer) {
            // Macro ids outside 0..32767 leave the current id unchanged.
            if (x > UNSET && x <= MAX_X) ((MacroComposer) composer).getMacros().setMacroId(x);

            // Operations 0 through 10 are dispatched; with the example above, id 5 is set first
            // and then mode 2 calls runMacro(true).
            if (y > UNSET && y <= MAX_MODE) {
                MacroComposer macroComposer = (MacroComposer) composer;
                switch (y) {
                    case 0:
                        macroComposer.startMacroDefinition();
                        break;
                    case 1:
                        macroComposer.stopMacroDefinition();
                        break;
                    case 2:
                        macroComposer.runMacro(true);
                        break;
                    case 3:
                        macroComposer.runMacro(false);
                        break;
                    case 4:
                        macroComposer.getMacros().enableOverlay(macroComposer.getMacros().getMacroId());
                        break;
                    case 5:
                        macroComposer.getMacros().disableOverlay();
                        break;
                    case 6:
                        macroComposer.getMacros().deleteAllMacros();
                        break;
                    case 7:
                        macroComposer.getMacros().deleteTemporary();
                        break;
                    case 8:
                        macroComposer.getMacros().delete(macroComposer.getMacros().getMacroId());
                        break;
                    case 9:
                        macroComposer.getMacros().setTemporary(macroComposer.getMacros().getMacroId(), true);
                        break;
                    case 10:
                        macroComposer.getMacros().setTemporary(macroComposer.getMacros().getMacroId(), false);
                        break;
                    default:
                        throw new NotSupportedException();
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(Prefix);
        sb.append(CODE);

        // A parameter left at UNSET is omitted together with its letter.
        if (x != UNSET) {
            sb.append(x);
            sb.append('y');
        }
        if (y != UNSET) {
            sb.append(y);
            sb.append('x');
        }

        // Uppercases only the final letter, so x = 5 and y = 2 give "&f5y2X"; with both unset the
        // last character is the 'f' of CODE and becomes 'F'.
        char ch = sb.charAt(sb.length() - 1);
        if (Character.isLowerCase(ch)) {
            sb.replace(sb.length() - 1, sb.length(), String.valueOf(Character.toUpperCase(ch)));
        }
        return sb.toString();
    }

    private void parseArgument(char letter, StringBuilder valueBuffer) {
        // A letter with no digits before it stores 0, so "&fY" sets x to 0.
        int value = 0;
        if (valueBuffer.length() > 0) value = Integer.parseInt(valueBuffer.toString());

        // Letters other than x and y are ignored here, though parse still starts a new buffer
        // after them.
        switch (letter) {
            case 'Y':
            case 'y':
                x = value;
                break;
            case 'X':
            case 'x':
                y = value;
                break;
        }
    }

    @Override
    public String getCode() {
        return CODE;
    }

    // Properties
    public int getX() {
        return this.x;
    }

    public void setX(int value) {
        this.x = value;
    }

    public int getY() {
        return this.y;
    }

    public void setY(int value) {
        this.y = value;
    }
}
