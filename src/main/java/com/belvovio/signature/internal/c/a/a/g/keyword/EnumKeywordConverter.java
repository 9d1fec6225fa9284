/*
 * Converts names to values and values to names for the given enum type by delegating both
 * directions to EnumBase.
 */
package com.belvovio.signature.internal.c.a.a.g.keyword;

import com.belvovio.signature.internal.annotation.export.EnumHelper;
import com.belvovio.signature.internal.render.core.graphics.system.EnumBase;

public class EnumKeywordConverter<T> extends EnumHelper {
    private Class enumType;

    public EnumKeywordConverter(Class<T> enumType) {
        this.enumType = enumType;
    }

    @Override
    protected int indexOfName(String str) {
        // The name and a true flag go to EnumBase.parse, and the result is narrowed to int.
        return (int) EnumBase.parse(this.enumType, str, Boolean.valueOf(true));
    }

    @Override
    protected String nameOfIndex(int i) {
        return EnumBase.toString(this.enumType, i);
    }
}
