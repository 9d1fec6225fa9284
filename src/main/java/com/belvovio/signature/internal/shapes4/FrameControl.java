package com.belvovio.signature.internal.shapes4;

/**
 * Gives control over a frame and its state.
 */
public interface FrameControl {
    /**
     * Gets the frame.
     */
    public RenderContext getFrame();

    /**
     * Sets the frame.
     *
     * @param value the frame
     */
    public void setFrame(RenderContext value);

    /**
     * Commits changes made on the frame.
     */
    public void commit() throws Exception;

    /**
     * Gets a value indicating whether the frame is active.
     */
    public boolean isActive();

    /**
     * Sets a value indicating whether the frame is visible.
     *
     * @param value whether the frame is visible
     */
    public void setVisible(boolean value);

    /**
     * Sets a value indicating whether the frame is enabled.
     *
     * @param value whether the frame is enabled
     */
    public void setEnabled(boolean value);
}
