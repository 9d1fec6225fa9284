package com.belvovio.signature.internal.fill;

/**
 * The transparency stop.
 */
public class TransparencyStop implements Adjustable {
    /**
     * Opacity is stored as the record's amount and the midpoint as its mode.
     */
    private final com.belvovio.signature.internal.c.a.i.internal.layereffects.ShadowSettings stop;

    /**
     * Initializes a new instance of the TransparencyStop class.
     */
    public TransparencyStop() {
        this.stop = new com.belvovio.signature.internal.c.a.i.internal.layereffects.ShadowSettings();
        // The default midpoint is 50 percent, halfway to the next stop.
        this.stop.setMode(50);
    }

    /**
     * Uses the given record as is, without resetting its midpoint.
     */
    TransparencyStop(com.belvovio.signature.internal.c.a.i.internal.layereffects.ShadowSettings stop) {
        this.stop = stop;
    }

    public static TransparencyStop wrap(com.belvovio.signature.internal.c.a.i.internal.layereffects.ShadowSettings stop) {
        return new TransparencyStop(stop);
    }

    public static TransparencyStop create(double transparency, int location, int medianPosition) {
        TransparencyStop transparencyStop = new TransparencyStop();
        transparencyStop.setOpacity(transparency);
        transparencyStop.setLocation(location);
        transparencyStop.setMedianPoint(medianPosition);
        return transparencyStop;
    }

    /**
     * Gets the opacity value.
     */
    @Override
    public final double getOpacity() {
        return stop.getAmount();
    }

    /**
     * Sets the opacity value.
     */
    @Override
    public final void setOpacity(double value) {
        // Not range-checked. The renderer scales the value by 2.55 and clamps it, so values below
        // 0 or above 100 end up as alpha 0 or 255.
        stop.setAmount(value);
    }

    /**
     * Gets the location of band on gradient.
     */
    @Override
    public final int getLocation() {
        return stop.getLocation();
    }

    /**
     * Sets the location of band on gradient.
     */
    @Override
    public final void setLocation(int value) {
        // Not range-checked here, unlike ColorStop, which limits the location to 0-4096.
        stop.setLocation(value);
    }

    /**
     * Gets the midpoint position between current transparency stop and next.
     * </br>Value is expressed as percent.
     */
    @Override
    public final int getMedianPoint() {
        return stop.getMode();
    }

    /**
     * Sets the midpoint position between current transparency stop and next.
     */
    @Override
    public final void setMedianPoint(int value) {
        stop.setMode(value);
    }
}
