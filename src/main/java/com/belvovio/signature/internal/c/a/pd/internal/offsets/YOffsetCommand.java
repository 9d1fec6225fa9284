/*
 * Parses an "&f#Y" escape into a macro id and, when applied to a MacroComposer, stores it in the
 * composer's macro store, where later macro operations read it back via getMacroId; other
 * composers ignore it. toString rebuilds the escape through IntParser and StringHelper.
 */
package com.belvovio.signature.internal.c.a.pd.internal.offsets;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.MacroComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class YOffsetCommand extends PclCommand {
    // Fields
    public static final String CODE = "&fY";
    public static final String TEMPLATE = "&f#Y";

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
        // The numeric part is cut out by StringHelper.substring and converted by IntParser; unlike
        // XOffsetCommand, there is no separate branch for a bare "&fY".
        String s = StringHelper.substring(code, 2, code.length() - 1 - 2);
        value = IntParser.parse(s);
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        if (composer instanceof MacroComposer) {
            MacroComposer macroComposer = (MacroComposer) composer;
            // Stored as parsed, with no range test, whereas CoordinatesCommand only accepts ids
            // 0..32767.
            macroComposer.getMacros().setMacroId(value);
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
