/*
 * Chains DoubleValueHandle players back to back on one time line, so the sequence itself acts as
 * one handle whose value is the total duration. add stores each player's start and end offsets
 * from the running total. setValue finds the player whose span holds a given time, finishes the
 * players before it and passes on the local time; update finishes the rest. currentIndex is the
 * state that tells setValue and update where finishing resumes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

class AnimationSequence implements DoubleValueHandle {
   private final List<OffsetAnchor> players;
   private double totalDuration;
   private int currentIndex = 0;

   public AnimationSequence() {
      players = new List<OffsetAnchor>();
      totalDuration = 0;
   }

   @Override
   public final void dispose() {
      if (players.size() == 0) {
         return;
      }

      // Disposes players from last to first, then empties the list and resets the index;
      // totalDuration is left as it was.
      for (int i = players.size() - 1; i >= 0; i--) {
         players.get_Item(i).anchor.dispose();
      }
      players.clear();
      currentIndex = 0;
   }

   public final void add(DoubleValueHandle player) {
      if (player == null) {
         throw new ArgumentNullException("player");
      }

      // Example: after adding players of length 2 and 3, the spans are [0,2) and [2,5) and the
      // total becomes 5.
      double offsetX = totalDuration;
      OffsetAnchor offsetPlayer = new OffsetAnchor(player);
      offsetPlayer.offsetX = offsetX;
      offsetPlayer.offsetY = offsetX + player.getValue();

      totalDuration = offsetPlayer.offsetY;
      players.addItem(offsetPlayer);
   }

   @Override
   public final double getValue() {
      return totalDuration;
   }

   @Override
   public final void setValue(double value) {
      if (players.size() == 0) {
         return;
      }

      // A time at or past the end finishes all remaining players instead of seeking into one.
      if (value >= getValue()) {
         update();
      } else {
         int n = -1;
         OffsetAnchor activePlayer = null;

         for (int i = 0; i < players.size(); i++) {
            OffsetAnchor offsetPlayer = players.get_Item(i);
            // Spans are half-open, so a time on a boundary belongs to the later player; a negative
            // time matches no span and changes nothing.
            if (offsetPlayer.offsetX <= value && value < offsetPlayer.offsetY) {
               n = i;
               activePlayer = offsetPlayer;
            }
         }

         if (activePlayer != null) {
            // Finish every player skipped between the current one and the active one
            if (n > currentIndex) {
               for (int i = currentIndex; i < n; i++) {
                  currentIndex = i;
                  players.get_Item(i).anchor.update();
               }
            }

            // The active player gets time relative to its own start: with spans [0,2) and [2,5),
            // value 3 finishes the first player and sends 1 to the second.
            currentIndex = n;
            activePlayer.anchor.setValue(value - activePlayer.offsetX);
         }
      }
   }

   @Override
   public final void update() {
      if (players.size() == 0) {
         return;
      }

      // Starts at currentIndex, so players before it are skipped; currentIndex ends on the last
      // player.
      for (int i = currentIndex; i < players.size(); i++) {
         currentIndex = i;
         players.get_Item(i).anchor.update();
      }
   }

}
