/*
 * Form control with a fixed type code, composite flag and class id, sized at 216 by 144 points,
 * that is 3 by 2 inches, when created.
 */
package com.belvovio.signature.internal.layout5;

final class PackageObjectShape extends FormControl {
    /**
     * Field initialisers run after super(tag) returns and before the rest of the constructor, so
     * setSize receives this value.
     */
    private ImageSize pageSize = ImageSize.fromPoints(216.0D, 144.0D);

    PackageObjectShape(String tag) {
        super(tag);
        this.setSize(this.pageSize);
    }

    @Override
    public final int getType() {
        return 7;
    }

    @Override
    final boolean isComposite() {
        return true;
    }

    @Override
    protected final String getClsidVirtual() {
        return "6e182020-f460-11ce-9bcd-00aa00608e01";
    }
}
