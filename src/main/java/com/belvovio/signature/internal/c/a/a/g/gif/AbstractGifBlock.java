package com.belvovio.signature.internal.c.a.a.g.gif;

/// <summary>
/// Base GIF block class
/// </summary>
public abstract class AbstractGifBlock implements Block {
    private boolean flag;

    /**
     * Sets flag
     *
     * @param value Flag value
     */
    public void setFlag(boolean value) {
        flag = value;
    }

}
