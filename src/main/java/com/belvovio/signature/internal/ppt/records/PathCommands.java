package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.compat.office.slides.ms.System.Enum;

/**
 Commands that define the contents of a vertices binary data record.
*/
public final class PathCommands extends Enum {
    static {
        register(new Enum.PlainEnumInfo(PathCommands.class, Integer.class) {
            {
                // Seven consecutive codes from 0 to 6. The registered names, including the
                // spelling "Lineto", are what name lookups see.
                addConstant("Lineto", 0x0000L);
                addConstant("CurveTo", 0x0001L);
                addConstant("MoveTo", 0x0002L);
                addConstant("Close", 0x0003L);
                addConstant("End", 0x0004L);
                addConstant("Escape", 0x0005L);
                addConstant("ClientEscape", 0x0006L);
            }
        });
    }

    /**
     Don't instantiate from this class.
    */
    private PathCommands() {
    }

}
