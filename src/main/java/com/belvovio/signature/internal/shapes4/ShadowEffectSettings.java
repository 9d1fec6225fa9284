/*
 * Holds a shadow effect's settings as integers: blur radius, x and y size scales that default to
 * 100000, distance, angle, alignment, rotation and flip flags. copyFrom and isEqualTo work field
 * by field before deferring to EffectWrapper. The public double accessors convert between caller
 * values and the stored integers through UnitConverter.
 */
package com.belvovio.signature.internal.shapes4;

class ShadowEffectSettings extends EffectWrapper {
    int blurRadius;
    int alignment = 0;
    int distance;
    int angle;
    boolean rotateWithShape = true;
    int sizeX = 100000;
    int sizeY = 100000;
    boolean flip = false;

    ShadowEffectSettings(ShadowEffect effect) {
        super(effect);
    }

    @Override
    int getKind() {
        return 2;
    }

    @Override
    void copyFrom(EffectWrapper source, CopyOptions options) {
        // The cast requires source to be this same wrapper type; any other EffectWrapper throws
        // ClassCastException.
        ShadowEffectSettings other = (ShadowEffectSettings) source;
        super.copyFrom(other, options);
        this.blurRadius = other.blurRadius;
        this.sizeX = other.sizeX;
        this.distance = other.distance;
        this.alignment = other.alignment;
        this.sizeY = other.sizeY;
        this.angle = other.angle;
        this.rotateWithShape = other.rotateWithShape;
        this.flip = other.flip;
    }

    @Override
    boolean isEqualTo(EffectWrapper source) {
        // Every field except flip is compared before the base class check, so two settings that
        // differ only in flip compare equal.
        ShadowEffectSettings other = (ShadowEffectSettings) source;
        if (this.blurRadius != other.blurRadius) {
            return false;
        } else if (this.sizeX != other.sizeX) {
            return false;
        } else if (this.distance != other.distance) {
            return false;
        } else if (this.alignment != other.alignment) {
            return false;
        } else if (this.sizeY != other.sizeY) {
            return false;
        } else if (this.angle != other.angle) {
            return false;
        } else if (this.rotateWithShape != other.rotateWithShape) {
            return false;
        } else {
            return super.isEqualTo(source);
        }
    }

    @Override
    public double getBlurRadius() {
        // The stored integer is converted on each read, while setBlurRadius rounds when storing,
        // so a value read back may differ slightly from the one set.
        return UnitConverter.emuToPoints(this.blurRadius);
    }

    @Override
    public void setBlurRadius(double value) {
        this.blurRadius = UnitConverter.pointsToEmuRounded(value);
    }

    @Override
    public double getSize() {
        // Only sizeX is read. A separate sizeY given through setSizeY does not show in this
        // result.
        return UnitConverter.fromHundredThousandths(this.sizeX);
    }

    @Override
    public void setSize(double value) {
        // sizeY is set to the same value, so a size set here scales both axes equally.
        this.sizeX = UnitConverter.toThousandthsInch(value);
        this.sizeY = this.sizeX;
    }

    int getAlignment() {
        return this.alignment;
    }

    void setAlignment(int value) {
        this.alignment = value;
    }

    int getDistance() {
        return this.distance;
    }

    void setDistance(int value) {
        this.distance = value;
    }

    int getAngle() {
        return this.angle;
    }

    void setAngle(int value) {
        this.angle = value;
    }

    boolean isRotateWithShape() {
        return this.rotateWithShape;
    }

    int getSizeX() {
        return this.sizeX;
    }

    void setSizeX(int value) {
        this.sizeX = value;
    }

    int getSizeY() {
        return this.sizeY;
    }

    void setSizeY(int value) {
        this.sizeY = value;
    }

    boolean isFlip() {
        return this.flip;
    }

    void setFlip(boolean value) {
        this.flip = value;
    }
}
