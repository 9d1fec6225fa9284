/*
 * A BaseEffect tied to a DataPoint, built from the point's label context, with a fixed priority of
 * 5.
 */
package com.belvovio.signature.internal.slides;

class OwnedPart extends BaseEffect {
    private DataPoint owner;

    @Override
    public int getPriority() {
        return 5;
    }

    public OwnedPart(DataPoint dataPoint) {
        super(dataPoint.getLabelContext(), new DataLabelTextBuilder4(dataPoint.getLabelContext()));
        setOwner(dataPoint);
    }

    final DataPoint getOwner() {
        return owner;
    }

    final void setOwner(DataPoint value) {
        owner = value;
    }
}
