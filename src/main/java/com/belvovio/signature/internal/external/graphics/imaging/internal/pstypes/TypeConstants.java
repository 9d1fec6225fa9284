/*
 * Holds the type-name strings for PostScript object kinds, using the same spellings that TypeNames
 * maps classes to. It also holds names for null, integer and real values, which TypeNames returns
 * without a table lookup.
 */
package com.belvovio.signature.internal.external.graphics.imaging.internal.pstypes;

public final class TypeConstants {
    private TypeConstants() {
    }


    public static final String nullType = "nulltype";
    public static final String stringType = "stringtype";
    public static final String arrayType = "arraytype";
    public static final String packedArrayType = "packedarraytype";
    public static final String booleanType = "booleantype";
    public static final String dictType = "dicttype";
    public static final String fileType = "filetype";
    public static final String fontType = "fonttype";
    public static final String markType = "marktype";
    public static final String nameType = "nametype";
    public static final String operatorType = "operatortype";
    public static final String saveType = "savetype";

    /**
     * Integers and reals have no class entry in TypeNames; typeNameOf names them by numeric kind
     * instead.
     */
    public static final String integerType = "integertype";
    public static final String realType = "realtype";

}
