/*
 * Keeps drawing state in five StateEntry layers plus an activation mode and color. Every setter
 * goes through getLayer. For layer 0, getLayer swaps in a fresh copy of the current layer 0 on
 * each call. For layers 1 to 4, it builds an entry from layer 0 the first time that layer is asked
 * for. Because of this, layers 1 to 4 inherit whatever layer 0 holds at their first access, so the
 * order of set calls decides their starting values. activateLayer marks the state active and keeps
 * its own color object.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.drawing8.ColorValue;

public final class GraphicsState implements IDisposable, DeepCloneable {
    private StateEntry layer0;
    private StateEntry layer1;
    private StateEntry layer2;
    private StateEntry layer3;
    private StateEntry layer4;
    /**
     * Starts at 4 and is overwritten by each activate call.
     */
    public int mode = 4;
    public ColorValue color;
    private boolean active = false;

    @Override
    public void dispose() {
    }

    @Override
    public Object deepClone() {
        GraphicsState clone = new GraphicsState();
        clone.layer0 = this.layer0 != null ? this.layer0.copy() : null;
        clone.layer1 = this.layer1 != null ? this.layer1.copy() : null;
        clone.layer2 = this.layer2 != null ? this.layer2.copy() : null;
        clone.layer3 = this.layer3 != null ? this.layer3.copy() : null;
        clone.layer4 = this.layer4 != null ? this.layer4.copy() : null;
        clone.color = this.color != null ? this.color.copy() : null;
        clone.mode = this.mode;
        return clone;
    }

    // layer 0 is replaced on each call; the others are created once from layer 0
    public StateEntry getLayer(int layer) {
        // When there is no layer 0 yet, a blank entry is the template, so the first request for
        // any layer yields default values.
        StateEntry source = this.layer0 != null ? this.layer0 : new StateEntry();
        switch(layer) {
            case 0:
                // Each call replaces layer 0, so a reference obtained earlier no longer reaches
                // the stored entry. Fetch layer 0 again after any setter has run.
                this.layer0 = source.copy();
                return this.layer0;
            case 1:
                if (this.layer1 == null) {
                    this.layer1 = source.copy();
                }

                return this.layer1;
            case 2:
                if (this.layer2 == null) {
                    this.layer2 = source.copy();
                }

                return this.layer2;
            case 3:
                if (this.layer3 == null) {
                    this.layer3 = source.copy();
                }

                return this.layer3;
            case 4:
                if (this.layer4 == null) {
                    this.layer4 = source.copy();
                }

                return this.layer4;
            default:
                // Layers outside 0..4 give null, so the setters below throw NullPointerException
                // for them.
                return null;
        }
    }

    public void setMatrix(TransformMatrix matrix) {
        this.setMatrixAt(matrix, 0, 0);
    }

    public void setMatrixAt(TransformMatrix matrix, int index, int layer) {
        // getLayer is called twice here. For layer 0, the second call copies the entry that
        // already holds the new transform, so both assignments end up in the stored layer 0.
        this.getLayer(layer).transform = matrix;
        this.getLayer(layer).index = index;
    }

    public void setColorRange(ColorValue first, ColorValue second) {
        // Passes the results of copy() rather than the caller's own objects.
        this.setColorRangeAt(first.copy(), second.copy(), 0);
    }

    public void setColorRangeAt(ColorValue first, ColorValue second, int layer) {
        // Red, green and blue are each masked with 255 to compare as 0..255, and each channel of
        // first must be at most the matching channel of second; alpha is not compared. Example:
        // (10,20,30) to (10,25,40) passes, while (50,0,0) to (40,255,255) throws
        // ArgumentException.
        if ((first.getRed() & 255) <= (second.getRed() & 255) && (first.getGreen() & 255) <= (second.getGreen() & 255) && (first.getBlue() & 255) <= (second.getBlue() & 255)) {
            // Colors are written into the layer's own fillColor and strokeColor objects rather
            // than replacing them. For layer 0, the fill survives the second getLayer call because
            // copy() carries fillColor over.
            first.copyTo(this.getLayer(layer).fillColor);
            second.copyTo(this.getLayer(layer).strokeColor);
        } else {
            throw new ArgumentException();
        }
    }

    public void setStops(ColorPair[] stops) {
        this.setStopsAt(stops, 0);
    }

    public void setStopsAt(ColorPair[] stops, int layer) {
        // The array reference is stored as given and shared with every later copy of this entry.
        this.getLayer(layer).stops = stops;
    }

    public boolean isActive() {
        return this.active;
    }

    public void activate(int mode) {
        this.activateLayer(mode, new ColorValue(), false);
    }

    public void activateWithColor(int mode, ColorValue color) {
        this.activateLayer(mode, color.copy(), false);
    }

    public void activateLayer(int mode, ColorValue color, boolean visible) {
        this.active = true;
        this.mode = mode;
        // The first activation stores a copy. Later activations write into that same object, so
        // anyone holding this.color sees the change.
        if (this.color == null) {
            this.color = color.copy();
        } else {
            color.copyTo(this.color);
        }

        // This goes through getLayer(0), so it lands in a fresh copy of layer 0 that becomes the
        // stored one.
        this.getLayer(0).visible = visible;
    }

    /**
     * Inner non-static class, so each entry is created through a GraphicsState instance.
     */
    public final class StateEntry {
        public TransformMatrix transform;
        public int index;
        public TransformMatrix inverseTransform;
        public float lineWidth;
        public boolean dashed = false;
        public float miterLimit;
        public int fillMode;
        public boolean antiAlias = false;
        public String fontName;
        /**
         * Each entry owns its two ColorValue objects; copy() and setColorRangeAt write into them
         * instead of replacing them.
         */
        public ColorValue fillColor = new ColorValue();
        public ColorValue strokeColor = new ColorValue();
        public ColorPair[] stops;
        public boolean visible;
        public ColorPalette2 brush;
        public boolean clipped;

        public StateEntry() {
        }

        public StateEntry copy() {
            // Colors are copied into the new entry's own objects. transform, inverseTransform,
            // stops, brush and fontName are shared references, so a matrix changed through
            // setElement shows in every entry holding it.
            StateEntry entry = new StateEntry();
            entry.transform = this.transform;
            entry.index = this.index;
            entry.inverseTransform = this.inverseTransform;
            entry.lineWidth = this.lineWidth;
            entry.dashed = this.dashed;
            entry.miterLimit = this.miterLimit;
            entry.fillMode = this.fillMode;
            entry.antiAlias = this.antiAlias;
            entry.fontName = this.fontName;
            this.fillColor.copyTo(entry.fillColor);
            this.strokeColor.copyTo(entry.strokeColor);
            entry.stops = this.stops;
            entry.visible = this.visible;
            entry.brush = this.brush;
            entry.clipped = this.clipped;
            return entry;
        }
    }
}
