/*
 * Stands for an omitted function argument: when isRequired holds it defaults to the MISSING error,
 * otherwise to the empty value. It matches only error values and accepts only when its int
 * argument is 3, yet converts every value and ranks and compares all of them as equal (0).
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Argument token standing for an omitted function argument.
 */
class EmptyArgToken extends ArgumentBase {
    EmptyArgToken() {
        super((byte) 11, 0);
    }

    @Override
    ArgumentBase createCopy(byte type) {
        return new EmptyArgToken();
    }

    @Override
    public int getCategory() {
        return 4;
    }

    @Override
    public CellValue getErrorValue() {
        return ErrorValue.MISSING;
    }

    @Override
    public CellValue getDefaultValue() {
        return isRequired() ? getErrorValue() : EmptyValue.INSTANCE;
    }

    @Override
    public boolean accepts(int i, Object obj) {
        return i == 3;
    }

    @Override
    public boolean matches(CellValue cellValue) {
        return cellValue.isError();
    }

    @Override
    public boolean canConvert(CellValue cellValue) {
        return true;
    }

    @Override
    public int getRank(CellValue cellValue) {
        return 0;
    }

    @Override
    public int compare(CellValue cellValue, CellValue cellValue2) {
        return 0;
    }
}
