/*
 * Abstract GIF block base whose only added state is a visibility flag set through setVisible.
 */
package com.belvovio.signature.internal.c.a.s.internal.gif3;

public abstract class GifBlockBase implements GifBlock {
    private boolean visible;

    public void setVisible(boolean value) {
        this.visible = value;
    }
}
