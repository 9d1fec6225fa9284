/*
 * Formula operand for a name that stores only the name text. Both createFrame and getText always
 * throw CellUnsupportedDataException. toString still returns the name, so the formula can be
 * printed.
 */
package com.belvovio.signature.internal.slides;

class NamedReference implements TextProvider {
    public final String getName() {
        return name;
    }

    private final String name;

    public NamedReference(String name) {
        this.name = name;
    }

    @Override
    public final CellValue createFrame(ObjectHolder context) {
        throw new CellUnsupportedDataException("Calculation of names is not supported.");
    }

    @Override
    public final String getText(CellAddress position) {
        throw new CellUnsupportedDataException("Calculation of names is not supported.");
    }

    @Override
    public String toString() {
        return getName();
    }
}
