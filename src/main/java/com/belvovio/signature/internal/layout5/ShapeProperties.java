/*
 * Holds the fill, line, shadow, glow, reflection, soft-edge, 3D-scene and extension-name settings
 * of a chart shape, with opacity starting at 1.0. deepCopy starts from a shallow clone and then
 * swaps each non-null reference field for a copy, so the result and the source hold separate
 * format objects. The fill, line, shadow and glow getters create an empty object on first read and
 * so never return null, while the reflection, soft-edge, scene and extension-name getters return
 * whatever was set, null included.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeProperties extends ChartElement implements Cloneable {
    private StringArrayOption fillFormat;
    private double opacity = 1.0;
    private StringArrayOption lineFormat;
    private StringArrayOption shadowFormat;
    private StringArrayOption2 glow;
    private ShapeProperties5 reflection;
    private DataLabelList softEdge;
    private AxisDisplay scene3D;
    private String[] extensionNames;

    /**
     * The shallow clone already holds opacity and every reference field; each later step
     * overwrites one shared reference, and a field that is null in the source stays null in the
     * copy.
     */
    final ShapeProperties deepCopy() {
        ShapeProperties shapeProps = (ShapeProperties) memberwiseClone();
        shapeProps.fillFormat = cloneFormat(fillFormat);
        shapeProps.lineFormat = cloneFormat(lineFormat);
        shapeProps.shadowFormat = cloneFormat(shadowFormat);

        if (glow != null) {
            shapeProps.glow = (StringArrayOption2) glow.copy();
        }

        if (reflection != null) {
            shapeProps.reflection = reflection.copy();
        }

        if (softEdge != null) {
            shapeProps.softEdge = softEdge.copy();
        }

        if (scene3D != null) {
            shapeProps.scene3D = scene3D.copy();
        }

        // The array is copied slot by slot into a new array of the same length, so replacing an
        // entry in one object's array does not change the other's.
        if (extensionNames != null) {
            shapeProps.extensionNames = new String[extensionNames.length];
            for (int i = 0; i < extensionNames.length; i++) {
                shapeProps.extensionNames[i] = extensionNames[i];
            }
        }

        // Replaces the base-class extensions carried over by the shallow clone with the value
        // returned by getExtensionsCopy.
        shapeProps.setExtensions(getExtensionsCopy());

        return shapeProps;
    }

    /**
     * Null in gives null out, so an unset format stays unset in the copy.
     */
    private static StringArrayOption cloneFormat(StringArrayOption format) {
        if (format != null) {
            return (StringArrayOption) format.deepCopy();
        }

        return null;
    }

    /**
     * Reading the fill format of a fresh object stores an empty format, so a later deepCopy copies
     * that object instead of leaving the field null.
     */
    final StringArrayOption getFillFormat() {
        if (fillFormat == null) {
            fillFormat = new StringArrayOption();
        }
        return fillFormat;
    }

    final void setFillFormat(StringArrayOption value) {
        fillFormat = value;
    }

    final double getOpacity() {
        return opacity;
    }

    final void setOpacity(double value) {
        opacity = value;
    }

    final StringArrayOption getLineFormat() {
        if (lineFormat == null) {
            lineFormat = new StringArrayOption();
        }
        return lineFormat;
    }

    final void setLineFormat(StringArrayOption value) {
        lineFormat = value;
    }

    final StringArrayOption getShadowFormat() {
        if (shadowFormat == null) {
            shadowFormat = new StringArrayOption();
        }
        return shadowFormat;
    }

    final void setShadowFormat(StringArrayOption value) {
        shadowFormat = value;
    }

    final StringArrayOption2 getGlow() {
        if (glow == null) {
            glow = new StringArrayOption2();
        }
        return glow;
    }

    final void setGlow(StringArrayOption2 value) {
        glow = value;
    }

    final ShapeProperties5 getReflection() {
        return reflection;
    }

    final void setReflection(ShapeProperties5 value) {
        reflection = value;
    }

    final DataLabelList getSoftEdge() {
        return softEdge;
    }

    final void setSoftEdge(DataLabelList value) {
        softEdge = value;
    }

    final AxisDisplay getScene3D() {
        return scene3D;
    }

    final void setScene3D(AxisDisplay value) {
        scene3D = value;
    }

    final String[] getExtensionNames() {
        return extensionNames;
    }

    final void setExtensionNames(String[] value) {
        extensionNames = value;
    }

    /**
     * Object.clone succeeds here only because the class implements Cloneable; the checked
     * exception is rethrown unchecked, so dropping Cloneable would make every deepCopy fail.
     */
    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
