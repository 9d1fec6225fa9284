/*
 * Holds a non-null DoubleValueHandle for subclasses and forwards dispose and update to it, so both
 * forwarding calls can rely on the handle that the constructor checked.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

abstract class AbstractPlayerHolder implements IDisposable {

    public final DoubleValueHandle player;

    protected AbstractPlayerHolder(DoubleValueHandle player) {
        if (player == null) {
            throw new ArgumentNullException("player");
        }
        this.player = player;
    }

    @Override
    public final void dispose() {
        player.dispose();
    }

    public void update() {
        player.update();
    }
}
