package com.belvovio.signature.internal.slides;

/**
 * <p>Represents the options for convert into the Gif format.</p>
 */
public class GifOptions extends SaveOptions implements IGifOptions {
    /**
     * Not set in the constructor; Java's default of false is the documented default.
     */
    private boolean exportHiddenSlides;
    private int transitionFps;
    private int defaultDelay;
    /**
     * Replaced in the constructor by Size2.EMPTY.copy().
     */
    private com.belvovio.signature.internal.drawing8.Size2 frameSize = new com.belvovio.signature.internal.drawing8.Size2();

    /**
     * <p>Constructor of the GifOptions class.</p>
     */
    public GifOptions() {
        // Defaults go through the setters: 25 fps, an empty frame size and a delay of 1000.
        this.setTransitionFps(25);
        this.setFrameSizeValue(com.belvovio.signature.internal.drawing8.Size2.EMPTY.copy());
        this.setDefaultDelay(1000);
    }

    /**
     * <p>Gets frame size.</p>
     */
    @Override
    public final java.awt.Dimension getFrameSize() {
        return com.belvovio.signature.internal.drawing8.Size2.toDimension(getFrameSizeValue());
    }

    com.belvovio.signature.internal.drawing8.Size2 getFrameSizeValue() {
        return frameSize.copy();
    }

    /**
     * <p>Sets frame size.</p>
     */
    @Override
    public final void setFrameSize(java.awt.Dimension value) {
        // A Dimension is converted to Size2 before it is stored; getFrameSize converts it back.
        setFrameSizeValue(com.belvovio.signature.internal.drawing8.Size2.fromDimension(value));
    }

    void setFrameSizeValue(com.belvovio.signature.internal.drawing8.Size2 value) {
        frameSize = value.copy();
    }

    /**
     * <p>Gets a value determining whether hidden slides will be exported.</p>
     * * <p><b>Note:</b> Default value is <b>false</b>.</p>
     */
    @Override
    public final boolean getExportHiddenSlides() {
        return exportHiddenSlides;
    }

    /**
     * <p>Sets a value determining whether hidden slides will be exported.</p>
     * * <p><b>Note:</b> Default value is <b>false</b>.</p>
     */
    @Override
    public final void setExportHiddenSlides(boolean value) {
        exportHiddenSlides = value;
    }

    /**
     * <p>Gets value of transition interpolation fps parameter.</p>
     * * <p><b>Note:</b> Default value is <b>25</b>.</p>
     */
    @Override
    public final int getTransitionFps() {
        return transitionFps;
    }

    /**
     * <p>Sets value of transition interpolation fps parameter.</p>
     * * <p><b>Note:</b> Default value is <b>25</b>.</p>
     */
    @Override
    public final void setTransitionFps(int value) {
        // No range check is made; any int, including zero or a negative value, is stored as given,
        // as is the default delay.
        transitionFps = value;
    }

    /**
     * <p>Gets default delay between slides (if no transition).</p>
     * * <p><b>Note:</b> Default value is <b>1000</b>.</p>
     */
    @Override
    public final int getDefaultDelay() {
        return defaultDelay;
    }

    /**
     * <p>Sets default delay between slides (if no transition).</p>
     * * <p><b>Note:</b> Default value is <b>1000</b>.</p>
     */
    @Override
    public final void setDefaultDelay(int value) {
        defaultDelay = value;
    }
}
