/*
 * Decorates an Adjustable with a volume factor. setValue forwards the given value multiplied by
 * the current volume, initBounds passes straight through, and dispose releases the wrapped player
 * only if it is IDisposable. For example, volume 0.5 turns setValue(0.8) into
 * player.setValue(0.4). The wrapped player must be non-null and cannot be replaced.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

class VolumePlayer implements IDisposable, Adjustable
{
    public final Adjustable player;
    private float volume;

    public VolumePlayer(Adjustable player, float volume)
    {
        if (player == null)
            throw new ArgumentNullException("player");

        this.player = player;
        this.setVolume(volume);
    }

    @Override
    public final void dispose()
    {
        if (TypeHelper.isInstanceOf((this.player), (IDisposable.class)))
            TypeHelper.castTo(this.player, IDisposable.class).dispose();
    }

    public final float getVolume()
    {
        return volume;
    }

    /**
     * A new volume affects only later setValue calls. Values already sent to the player are not
     * recomputed.
     */
    public final void setVolume(float value)
    {
        volume = value;
    }

    @Override
    public final void setValue(float value)
    {
        player.setValue(this.getVolume() * value);
    }

    @Override
    public final void initBounds()
    {
        player.initBounds();
    }
}
