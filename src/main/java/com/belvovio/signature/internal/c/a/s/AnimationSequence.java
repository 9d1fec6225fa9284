package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Plays several players as one timeline. With n players, each owns an equal slice of [0, 1) and
 * receives the value rescaled to that slice.
 */
class AnimationSequence implements IDisposable, AudioPlayer {

    private final List<AudioPlayer> players;

    private int currentIndex = 0;

    public AnimationSequence() {
        players = new List<AudioPlayer>();
    }

    @Override
    public final void dispose() {
        if (players.size() == 0)
            return;

        //Dispose all players in the sequence in reverse order.
        for (int i = players.size() - 1; i >= 0; i--) {
            AudioPlayer player = players.get_Item(i);
            // Players that are not disposable are left as they are, and the list is cleared either
            // way.
            if (TypeHelper.isInstance(player, IDisposable.class)) {
                IDisposable playerDisposable = (IDisposable) TypeHelper.cast(player, IDisposable.class);
                playerDisposable.dispose();
            }
        }

        //Clear player list.
        players.clear();

        //Reset current index to 0.
        currentIndex = 0;
    }

    public final void addPlayer(AudioPlayer player) {
        // Null is rejected. The same player may be added more than once and then owns several
        // slices.
        if (player == null) throw new ArgumentNullException("player");
        players.addItem(player);
    }

    /**
     * Sets the value of the timeline.
     *
     * @param value The new value of the timeline between 0.0 and 1.0.
     */
    @Override
    public final void setValue(float value) {
        // With no players there is no slice to map to, so the value is ignored.
        if (players.size() == 0) return;

        // No slice contains 1 itself, so the end is handled here by finishing every player from
        // currentIndex on.
        if (value >= 1) {
            //If the new time value is 1 then the animation is complete.
            //Update each player individually to synch the players that have not finished.
            initBounds();
        } else {
            int index = -1;
            AudioPlayer currentPlayer = null;
            for (int i = 0; i < players.size(); i++) {
                AudioPlayer player = players.get_Item(i);

                // These are the slice bounds for player i; with 4 players, player 2 owns [0.5,
                // 0.75). A negative value matches no slice, so nothing is updated.
                float minValue = (i) / (float) players.size();
                float maxValue = (i + 1) / (float) players.size();
                if (value >= minValue && value < maxValue) {
                    //This is the current player we are looking for.
                    index = i;
                    currentPlayer = player;
                }
            }

            //Set time value for current player.
            if (currentPlayer != null) {
                // Only a forward jump finishes the skipped players. Moving back just moves
                // currentIndex.
                if (index > currentIndex) {
                    //If index is greater than current index then update skipped players to synch them.
                    for (int i = currentIndex; i < index; i++) {
                        currentIndex = i;
                        players.get_Item(i).initBounds();
                    }
                }

                //Associate current index with the new index.
                currentIndex = index;

                //Remap value between the values allocated to this player.
                float duration = value * players.size();
                // For example, value 0.6 with 4 players gives 2.4 and index 2, so that player gets
                // position 0.4.
                float position = duration - index;

                currentPlayer.setValue(position);
            }
        }
    }

    @Override
    public final void initBounds() {
        if (players.size() == 0)
            return;

        //Only update from the current index.
        //All other animation players with an index less than the current will have already completed.
        for (int i = currentIndex; i < players.size(); i++) {
            currentIndex = i;
            AudioPlayer player = players.get_Item(i);

            player.initBounds();
        }
    }
}
