/*
 * Registers the integer type codes with EnumBase (None 0, liFD 1, liFE 2, liFA 3);
 * ClassNames.toString turns a code into the 4-character tag that DataSource writes.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.thirdparty.imaging.core.runtime.EnumBase;

public final class DataSourceType extends EnumBase {    
    static {
        EnumBase.register(new TypeConstants());
    }

    private DataSourceType() {
    }

    private final static class TypeConstants extends EnumBase.EnumInfo {
        private TypeConstants() {
            super(DataSourceType.class, Integer.class);
            addConstant("None", 0L);
            addConstant("liFD", 1L);
            addConstant("liFE", 2L);
            addConstant("liFA", 3L);
        }
    }
}
