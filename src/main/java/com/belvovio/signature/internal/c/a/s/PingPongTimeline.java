package com.belvovio.signature.internal.c.a.s;

/**
 * Loop decorator that plays to the end, and then returns to the start, looping.
 */
final class PingPongTimeline extends TimelineDecorator implements IDoubleTimeline {

    /**
     * Initializes a new instance of the PingPongTimeline class.
     *
     * @param master The predecessor.
     */
    public PingPongTimeline(IDoubleTimeline master) {
        super(master);
    }

    /**
     * Gets the value, twice the predecessor's value.
     *
     * @return the value.
     */
    @Override
    public final double getValue() {
        return player.getValue() * 2;
    }

    /**
     * Sets the value.
     *
     * @param value The new value.
     */
    @Override
    public final void setValue(double value) {
        // Values below the predecessor's pass through. Others are mirrored as twice the
        // predecessor's value minus value, so predecessor 0.3 with value 0.5 sets 0.1.
        if (value < player.getValue()) {
            player.setValue(value);
        } else {
            player.setValue(getValue() - value);
        }
    }

    /**
     * Resets the value to 0.
     */
    @Override
    public void update() {
        setValue(0);
    }
}
