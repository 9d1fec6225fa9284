/*
 * Holds a gradient's angle, type, scale, rotateWithShape, flip type, two colours and a stop
 * collection. The constructor creates the colours once and calls reset for the unset values.
 * copyFrom overwrites these from any IGradientFormatEffectiveData, and equals compares them in a
 * way that depends on flipType.
 */
package com.belvovio.signature.internal.c.a.s;

public final class GradientFormatEffectiveData implements IGradientFormatEffectiveData {
    private int angle;
    private int type;
    private float scale;
    private boolean rotateWithShape;
    private byte flipType;

    private aet foreColor;
    private aet backColor;

    private GradientStopCollectionEffectiveData stopCollection;

    GradientFormatEffectiveData() {
        foreColor = new aet();
        backColor = new aet();
        // reset makes a new stop collection but not new colours, so foreColor and backColor must
        // exist before it runs.
        reset();
    }

    private void reset() {
        stopCollection = new GradientStopCollectionEffectiveData();
        // -1 for the ints and the byte, and NaN for scale, stand for values not yet set.
        angle = -1;
        type = -1;
        scale = Float.NaN;
        rotateWithShape = false;
        flipType = -1;
        stopCollection.gua();
    }

    final void copyFrom(IGradientFormatEffectiveData source) {
        angle = source.gJS();
        type = source.gJT();
        scale = source.gJU();
        rotateWithShape = source.gKa();
        flipType = source.gJW();

        // The colours change only for the two source classes named in the for_.w calls; any other
        // source leaves foreColor and backColor as they were.
        if (com.belvovio.signature.internal.c.a.s.internal.mt.for_.w(source, GradientFormatEffectiveData.class)) {
            foreColor.a(((GradientFormatEffectiveData) source).foreColor);
            backColor.a(((GradientFormatEffectiveData) source).backColor);
        } else if (com.belvovio.signature.internal.c.a.s.internal.mt.for_.w(source, pc.class)) {
            foreColor.a(((pc) source).gYg());
            backColor.a(((pc) source).gYh());
        }

        // gua runs on the collection before the source's stops are handed to it, the same call
        // reset makes on a fresh collection.
        stopCollection.gua();
        stopCollection.a(source.gKb());
    }

    @Override
    public boolean equals(Object obj) {
        GradientFormatEffectiveData other =
                com.belvovio.signature.internal.c.a.s.internal.mt.for_.t(obj, GradientFormatEffectiveData.class);
        if (other == null)
            return super.equals(obj);

        if (type != other.type)
            return false;

        if (flipType != other.flipType)
            return false;

        // Only flipType 0 looks at scale, rotation, angle and stops. With flipType 1 or 2 the
        // types already match, so the result is true, and any other flipType, such as the -1 of
        // two fresh instances, also gives true.
        switch (flipType) {
            case 0:
                // NaN never equals NaN under ==, so a scale of NaN on both sides makes this branch
                // return false.
                if (scale == other.scale && rotateWithShape == other.rotateWithShape) {
                    if (angle == other.angle && stopCollection.size() == other.stopCollection.size()) {
                        for (int i = 0; i < stopCollection.size(); i++) {
                            // Stops are compared pairwise by index, so equal stops in a different
                            // order return false. The elements of both collections are cast to
                            // GradientStopEffectiveData.
                            if (stopCollection.adp(i).getPosition() != other.stopCollection.adp(i).getPosition() ||
                                    com.belvovio.signature.internal.c.a.s.internal.ey.case_.d(
                                            ((GradientStopEffectiveData) stopCollection.adp(i)).gub(),
                                            ((GradientStopEffectiveData) other.stopCollection.adp(i)).gub()))
                                return false;
                        }

                        return true;
                    }
                    return false;
                }
                return false;

            case 1:
            case 2:
                return type == other.type;

            default:
                return true;
        }
    }

    @Override
    public int hashCode() {
        // The hash is one constant for all instances, so it cannot conflict with equals.
        return 23456;
    }

    @Override
    public final int gJS() {
        return angle;
    }

    @Override
    public final int gJT() {
        return type;
    }

    @Override
    public final float gJU() {
        return scale;
    }

    @Override
    public final boolean gKa() {
        return rotateWithShape;
    }

    @Override
    public final byte gJW() {
        return flipType;
    }

    @Override
    public final IGradientStopCollectionEffectiveData gKb() {
        return stopCollection;
    }
}
