/*
 * Shape carrying a size (default 50) and a scale (default 0.1) on top of Shape2's fields.
 */
package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

public class Label extends Shape2 {
    float size = 50.0F;

    float scale = 0.1F;


    public void setScale(float value) {

        scale = value;
    }


    public Label() {
    }


    public Label(float size, float weight, float scale) {
        this.size = size;
        this.weight = weight;
        this.scale = scale;
    }


    /**
     * Returns copy of this {@link Label}.
     */
    @Override
    public Object copy() {
        // Starting from a default Label lets Shape2.copyTo fill the inherited fields before size
        // and scale are copied.
        Label label = new Label();
        super.copyTo(label);

        label.size = this.size;
        label.scale = this.scale;
        label.maxY = this.maxY;

        return label;
    }
}
