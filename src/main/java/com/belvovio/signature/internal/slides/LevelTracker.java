package com.belvovio.signature.internal.slides;

/**
 * Holds an active flag and a depth on top of BooleanProperty.
 */
class LevelTracker extends BooleanProperty {
    private boolean active;
    /**
     * -1 until setDepth is called; active starts false. No range is enforced on either.
     */
    private int depth = -1;

    /**
     * Gets the depth.
     * 
     *  Value: The depth.
     */
    public final int getDepth() {
        return depth;
    }

    /**
     * Sets the depth.
     * 
     *  Value: The depth.
     */
    public final void setDepth(int value) {
        depth = value;
    }

    /**
     * Gets a value indicating whether this instance is active.
     * 
     *  Value: true if this instance is active, false otherwise.
     */
    public final boolean isActive() {
        return active;
    }

    /**
     * Sets a value indicating whether this instance is active.
     * 
     *  Value: true if this instance is active, false otherwise.
     */
    public final void setActive(boolean value) {
        active = value;
    }
}
