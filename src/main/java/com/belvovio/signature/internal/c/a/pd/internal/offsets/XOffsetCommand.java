/*
 * Parses an "&f#X" escape into a macro control number and, when applied to a MacroComposer, runs
 * the matching macro operation. Operations that act on one macro use the id already held by the
 * composer's macro store, such as one set earlier by YOffsetCommand, so that command must be
 * applied first. toString rebuilds the escape through IntParser and StringHelper.
 */
package com.belvovio.signature.internal.c.a.pd.internal.offsets;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.MacroComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class XOffsetCommand extends PclCommand {
    // Fields
    public static final String CODE = "&fX";
    public static final String TEMPLATE = "&f#X";

    private int value;

    @Override
    public String getCode() {
        return CODE;
    }

    // Properties
    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int parse(String code) {
        // A three-character code is the bare "&fX" with no number and is taken as 0; longer codes
        // pass the numeric part through StringHelper.substring and IntParser.parse.
        if (code.length() == 3) {
            value = 0;
        } else {
            String s = StringHelper.substring(code, 2, code.length() - 1 - 2);
            value = IntParser.parse(s);
        }
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        // Composers that are not MacroComposer ignore the command entirely.
        if (composer instanceof MacroComposer) {
            MacroComposer macroComposer = (MacroComposer) composer;
            // 0 and 1 start and stop a macro definition, 2 and 3 call runMacro with true and
            // false, 4 and 5 enable an overlay for the current id and disable it, 6 deletes all
            // macros, 7 deletes temporary ones, 8 deletes the current id, and 9 and 10 mark the
            // current id temporary or not.
            switch (value) {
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
                    // Any value outside 0..10 reaches here, so unlike CoordinatesCommand, which
                    // filters the mode first, an out-of-range value throws NotSupportedException
                    // during apply.
                    throw new NotSupportedException();
            }
        }
    }

    @Override
    public String toString() {
        String v = IntParser.format(this.value);
        return StringHelper.concat(new String[]{Prefix,
                StringHelper.replace(TEMPLATE, "#", v)
        });
    }
}
