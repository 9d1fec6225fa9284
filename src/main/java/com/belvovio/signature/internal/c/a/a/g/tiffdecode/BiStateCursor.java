/*
 * Tracks a two-state cursor over runs, where state 0 and state 1 alternate. Each state has a pixel
 * color in primaryValues and a number in stateValues, and isWhiteFirst sets their order.
 * Subclasses record run lengths in history, indexed by changeCount, which advance increments on
 * each toggle.
 */
package com.belvovio.signature.internal.c.a.a.g.tiffdecode;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorUtils;

public class BiStateCursor {
  protected final int[] primaryValues;
  protected int[] history;
  protected int changeCount;
  protected int state;
  private final int[] stateValues;

  public BiStateCursor(int runCount, boolean isWhiteFirst) {
    if (isWhiteFirst) {
      primaryValues = new int[] {ColorUtils.getWhite(), ColorUtils.getBlack()};
      stateValues = new int[] {25500, 0};
    } else {
      primaryValues = new int[] {ColorUtils.getBlack(), ColorUtils.getWhite()};
      stateValues = new int[] {0, 25500};
    }

    // One slot more than runCount, because changeCount can reach runCount after runCount advances
    // and still needs a slot.
    history = new int[runCount + 1];
  }

  public int currentValue() {
    return stateValues[state];
  }

  public int peekNextState() {
    return nextState(state);
  }

  public int getState() {
    return state;
  }

  public int[] getHistory() {
    return history;
  }

  /**
   * Only the state goes back to 0; changeCount and history keep their values.
   */
  public void reset() {
    state = 0;
  }

  public void advance() {
    ++changeCount;
    state = nextState(state);
  }

  // Toggles between the two states 0 and 1.
  protected final int nextState(int state) {
    if (++state == 2) {
      return 0;
    }
    return state;
  }
}
