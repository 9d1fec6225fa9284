/*
 * Maps a runtime value to its PostScript type name. typeNameOf checks for null first, then for
 * integral and floating numeric classes. Only then does it look up the value's type in a static
 * table filled once when the class loads, and anything else gets the unknown name. The table is a
 * public static dictionary with addItem, so entries added elsewhere change every later lookup.
 */
package com.belvovio.signature.internal.external.graphics.imaging.internal.pstypes;

import com.belvovio.signature.internal.c.a.i.internal.drawing2.TypeConverter;
import com.belvovio.signature.internal.external.graphics.imaging.internal.psvm.SaveType;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsName;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsOperator;
import com.belvovio.signature.internal.external.graphics.imaging.internal.psobjects.PsPackedArray;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsReaderObject;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsString;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.Sentinel;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.core.api.imaging.internal.graphicsstate.Type1Font;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.external.graphics.imaging.system.collections.Generic.Dictionary;

public final class TypeNames {
    /**
     * Returned for values that are non-null and non-numeric, and whose type has no entry in the
     * table.
     */
    public static final String unknownTypeName = "unknown_type";
    /**
     * Keys are the AbstractType forms of the classes, so lookups must convert a value's type the
     * same way, as typeNameOf does with TypeUtils.getType.
     */
    public static final Dictionary<AbstractType, String> typeNames = new Dictionary<AbstractType, String>();

    static {
        typeNames.addItem(TypeHelper.toType(PsString.class), "stringtype");
        // A packed array has its own name, separate from the plain array entry below.
        typeNames.addItem(TypeHelper.toType(PsPackedArray.class), "packedarraytype");
        typeNames.addItem(TypeHelper.toType(PsArray.class), "arraytype");
        typeNames.addItem(TypeHelper.toType(boolean.class), "booleantype");
        typeNames.addItem(TypeHelper.toType(PsDictionary.class), "dicttype");
        typeNames.addItem(TypeHelper.toType(PsReaderObject.class), "filetype");
        typeNames.addItem(TypeHelper.toType(Type1Font.class), "fonttype");
        typeNames.addItem(TypeHelper.toType(Sentinel.class), "marktype");
        typeNames.addItem(TypeHelper.toType(PsName.class), "nametype");
        typeNames.addItem(TypeHelper.toType(PsOperator.class), "operatortype");
        typeNames.addItem(TypeHelper.toType(SaveType.class), "savetype");
    }

    private TypeNames() {
    }


    /**
     * The numeric checks run before the table lookup, so numbers are named by kind. For example, a
     * value whose class TypeConverter treats as integral gives integertype, and a floating one
     * gives realtype.
     */
    public static String typeNameOf(Object value) {
        if (value == null) {
            return TypeConstants.nullType;
        }

        if (TypeConverter.isIntegralType(value.getClass())) {
            return "integertype";
        }

        if (TypeConverter.isFloatingType(value.getClass())) {
            return "realtype";
        }

        // tryGetValue fills the one-element array on a hit and returns false on a miss, which
        // leaves the unknown name as the fallback.
        String[] typeName = new String[]{null};
        if (typeNames.tryGetValue(TypeUtils.getType(value), typeName)) {
            return typeName[0];
        }

        return unknownTypeName;
    }
}
