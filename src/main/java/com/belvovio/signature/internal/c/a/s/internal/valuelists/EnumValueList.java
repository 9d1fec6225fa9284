/*
 * Exposes every constant of the TagCode enumeration as a generic integer list, so callers can use
 * it like any other ValueList.
 */
package com.belvovio.signature.internal.c.a.s.internal.valuelists;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.tags.TagCode;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class EnumValueList implements ValueList {
    @Override
    public final IGenericList<Integer> getValues() {
        // Each call builds a new list from Enum.getValues.
        return SystemArray.asGenericList(Enum.getValues(TypeHelper.typeOf(TagCode.class)));
    }
}
