/*
 * Carries CAD-specific rasterization settings on top of VectorRasterizationOptions, mostly as
 * plain fields read and written through accessors. Two setters have side effects that make call
 * order matter: setScale also switches tiled on, and setTiled overwrites height with 2 or 0,
 * replacing any earlier setHeight value. Copies made through memberwiseClone carry over only the
 * superclass state; the fields declared here start from their initial values.
 */
package com.belvovio.signature.internal.c.a.i.internal.rasterization;

import com.belvovio.signature.internal.bundled.library.imaging.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.cadflags.ColorComponents;

public class CadRasterizationOptions extends VectorRasterizationOptions implements OneBppIndexedSource {
    private ColorComponents renderSettings = new ColorComponents();
    private int width = 0;
    private int height = 0;
    /**
     * Starts as an empty array, while tags, label and converter start as null.
     */
    private String[] names = new String[0];
    private String[] tags;
    private boolean enabled = true;
    private boolean tiled = false;
    private String label;
    /**
     * The default scale is 0.9948, and changing it through setScale also marks the options as
     * tiled.
     */
    private float scale = 0.9948f;
    private PathRecorder converter;
    private EncoderSettings encoderSettings = new EncoderSettings();
    private boolean smoothing;

    public final float getScale() {
        return this.scale;
    }

    public final void setScale(float value) {
        this.scale = value;
        // Only tiled is set here; height keeps its value, unlike with setTiled(true).
        this.tiled = true;
    }

    public final PathRecorder getConverter() {
        return this.converter;
    }

    public final void setConverter(PathRecorder value) {
        this.converter = value;
    }

    public final ColorComponents getRenderSettings() {
        return this.renderSettings;
    }

    public final void setRenderSettings(ColorComponents value) {
        this.renderSettings = value;
    }

    protected CadRasterizationOptions() {
    }

    @Override
    protected Object memberwiseClone() {
        // Goes through the copy constructor, which forwards the source only to the superclass.
        return new CadRasterizationOptions(this);
    }

    public CadRasterizationOptions(VectorRasterizationOptions options) {
        super(options);
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final String[] getNames() {
        return this.names;
    }

    public final void setNames(String[] value) {
        this.names = value;
    }

    @Override
    public final String[] getTags() {
        return this.tags;
    }

    @Override
    public final void setTags(String[] value) {
        this.tags = value;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int value) {
        this.width = value;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int value) {
        this.height = value;
    }

    public final boolean getTiled() {
        return this.tiled;
    }

    public final void setTiled(boolean value) {
        this.tiled = value;
        // This overwrites height, with true giving 2 and false giving 0, so call setHeight after
        // setTiled when a specific height is needed.
        if (value) {
            this.height = 2;
        } else {
            this.height = 0;
        }
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String value) {
        this.label = value;
    }

    public final EncoderSettings getEncoderSettings() {
        return this.encoderSettings;
    }

    public final void setEncoderSettings(EncoderSettings value) {
        this.encoderSettings = value;
    }

    public final boolean getSmoothing() {
        return this.smoothing;
    }

    public final void setSmoothing(boolean value) {
        this.smoothing = value;
    }
}
