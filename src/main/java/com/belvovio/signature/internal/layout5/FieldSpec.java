/*
 * Pairs a type id with a subtype; five shared instances cover type 20 with subtypes 4, 5, 6 and 7
 * and type 19 with subtype 0, and both getters return the constructor values.
 */
package com.belvovio.signature.internal.layout5;

final class FieldSpec {
    public static FieldSpec SPEC_20_4 = new FieldSpec(20, 4);
    public static FieldSpec SPEC_20_6 = new FieldSpec(20, 6);
    public static FieldSpec SPEC_20_7 = new FieldSpec(20, 7);
    public static FieldSpec SPEC_20_5 = new FieldSpec(20, 5);
    public static FieldSpec SPEC_19_0 = new FieldSpec(19, 0);

    private int typeId;
    private int subtype;

    public FieldSpec(int typeId, int subtype) {
        this.typeId = typeId;
        this.subtype = subtype;
    }

    public final int getTypeId() {
        return typeId;
    }

    public final int getSubtype() {
        return subtype;
    }
}
