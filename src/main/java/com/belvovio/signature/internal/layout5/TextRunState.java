/*
 * Holds per-run state: a path collection that may be null, a transform that starts as a new
 * ParagraphProperties, a scale that starts at 0, a text orientation and a vertical flag. takePath
 * merges a given path with the current one into a result that is never null.
 */
package com.belvovio.signature.internal.layout5;

class TextRunState extends TextPropertyHolder {
    private PropertyCollection3 currentPath;
    private ParagraphProperties transform = new ParagraphProperties();
    private double scale = 0;
    private int textOrientation;
    private boolean vertical;

    /**
     * If both collections exist, source is cloned and currentPath is copied into that clone with
     * copyTo. If only one exists, it is cloned. If neither exists, a new empty collection is
     * returned. Neither input is returned itself.
     */
    final PropertyCollection3 takePath(PropertyCollection3 source) {
        PropertyCollection3 output = null;
        if (source != null) {
            output = (PropertyCollection3) source.cloneValue();
        }

        if (currentPath != null) {
            if (output == null) {
                output = (PropertyCollection3) currentPath.cloneValue();
            } else {
                currentPath.copyTo(output);
            }
        }

        if (output != null) {
            return output;
        }

        return new PropertyCollection3();
    }

    /**
     * Unlike takePath, this may return null.
     */
    final PropertyCollection3 getPath() {
        return currentPath;
    }

    final void setPath(PropertyCollection3 path) {
        currentPath = path;
    }

    final ParagraphProperties getTransform() {
        return transform;
    }

    final void setTransform(ParagraphProperties value) {
        transform = value;
    }

    final double getScale() {
        return scale;
    }

    final void setScale(double value) {
        scale = value;
    }

    final int getTextOrientation() {
        return textOrientation;
    }

    final void setTextOrientation(int value) {
        textOrientation = value;
    }

    final boolean isVertical() {
        return vertical;
    }

    final void setVertical(boolean value) {
        vertical = value;
    }
}
