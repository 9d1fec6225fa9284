/*
 * Lets several DoubleValueHandle players be driven as one handle. addPlayer records each player in
 * an all-players list and an active list, and raises the reported value to the largest value any
 * player reported when it was added. setValue passes a position to each active player the position
 * has not yet reached and retires the rest. update reaches only active players, so retired players
 * get no more calls until dispose releases every player and empties both lists.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

class CompositeAnimationPlayer implements DoubleValueHandle {
    private final List<DoubleValueHandle> players = new List<DoubleValueHandle>();
    private final List<DoubleValueHandle> activePlayers = new List<DoubleValueHandle>();

    /**
     * Starts at 0.0, so an empty composite reports 0 and a player reporting a negative value
     * cannot lower it.
     */
    private double duration = 0.0;

    public CompositeAnimationPlayer() {
    }

    public CompositeAnimationPlayer(IGenericEnumerable<DoubleValueHandle> playerSequence) {
        this();
        addAll(playerSequence);
    }

    @Override
    public final void dispose() {
        // Walks backward, so players are disposed in reverse order of addition.
        int index = players.size() - 1;
        for (; index >= 0; index--)
            players.get_Item(index).dispose();

        players.clear();
        activePlayers.clear();
    }

    public final void addAll(IGenericEnumerable<DoubleValueHandle> playerSequence) {
        Iterator iterator = playerSequence.iterator();
        try {
            while (iterator.hasNext())
                addPlayer((DoubleValueHandle) iterator.next());
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    public final void addPlayer(DoubleValueHandle player) {
        if (player == null)
            throw new ArgumentNullException("player");

        players.addItem(player);
        activePlayers.addItem(player);
        duration = MathUtil.max(duration, player.getValue());
    }

    @Override
    public final double getValue() {
        return duration;
    }

    @Override
    public final void setValue(double value) {
        if (activePlayers.size() == 0)
            return;

        int i = 0;
        // i advances only when a player stays, because removeAt shifts the next player into slot
        // i. Example: active values 2 and 5 with setValue(3): the first gets update and is
        // removed, and the second moves to slot 0 and gets setValue(3).
        for (; i < activePlayers.size(); ) {
            DoubleValueHandle player = activePlayers.get_Item(i);
            if (value < player.getValue()) {
                player.setValue(value);
                i++;
            } else {
                player.update();
                activePlayers.removeAt(i);
            }
        }
    }

    @Override
    public final void update() {
        if (activePlayers.size() == 0)
            return;

        Iterator iterator = activePlayers.iterator();
        try {
            while (iterator.hasNext())
                ((DoubleValueHandle) iterator.next()).update();
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
