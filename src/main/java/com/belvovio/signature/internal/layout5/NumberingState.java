/*
 * Holds per-level state: a start level, an end level and an optional hanging level, plus a
 * LengthRange of counts and a CellWidthFlags set. canAppend checks whether a further step fits
 * within a limit of 5. The effective-level getters combine the stored levels with the range's
 * minimum, maximum and preferred values.
 */
package com.belvovio.signature.internal.layout5;

final class NumberingState
{
  private int hangingLevel;
  private boolean hangingSet;
  private int startLevel;
  private int endLevel;
  private LengthRange counts;
  private CellWidthFlags flags;

  NumberingState()
  {
    this.counts = new LengthRange();
    this.flags = new CellWidthFlags();
  }

  final LengthRange getCounts()
  {
    return this.counts;
  }

  final boolean canAppend(boolean requirePrevious, boolean append, int increment)
  {
    // Appending checks against startLevel, and any other call checks against endLevel. For
    // example, with n = 1 an increment of 2 gives 5 and passes, while 3 gives 7 and is rejected.
    int n = append ? this.startLevel : this.endLevel;
    if (n > 0 && requirePrevious)
      return false;
    if (n + 2 * increment > 5)
      return false;
    if (this.counts.getMinimum() > 5)
      return false;
    if (!append && this.hangingLevel > 0)
      return false;
    if (!append && this.counts.getPreferred() > 5)
      return false;
    // Flag value 4 blocks appending regardless of any level.
    if (this.flags.hasFlag(4))
      return false;
    return true;
  }

  final int getStartLevel()
  {
    return this.startLevel;
  }

  final void setStartLevel(int value)
  {
    if (value < 0)
      throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
    this.startLevel = value;
  }

  final int getEndLevel()
  {
    return this.endLevel;
  }

  final void setEndLevel(int value)
  {
    if (value < 0)
      throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
    this.endLevel = value;
  }

  final boolean hasEndLevel()
  {
    return this.endLevel > 0;
  }

  final int getHangingLevel()
  {
    return this.hangingLevel;
  }

  final void setHangingLevel(int value)
  {
    if (value < 0)
      throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
    this.hangingLevel = value;
    // hangingSet becomes true even when the value is 0, so isHangingSet distinguishes "set to 0"
    // from "never set".
    this.hangingSet = true;
  }

  final boolean isHangingSet()
  {
    return this.hangingSet;
  }

  final CellWidthFlags getFlags()
  {
    return this.flags;
  }

  final boolean needsFlag()
  {
    return !this.hangingSet && this.flags.isNone();
  }

  final boolean isAuto()
  {
    return !this.hasEndLevel() && !this.hangingSet;
  }

  final int getEffectiveEndLevel()
  {
    return Math.max(this.endLevel, this.counts.getMinimum());
  }

  final int getEffectiveStartLevel()
  {
    // Example: endLevel 2 with minimum 1, maximum 4 and preferred 3 gives an effective end of 2,
    // an effective start of 4 and an effective max of 3.
    return Math.max(this.getEffectiveEndLevel(), this.counts.getMaximum());
  }

  final int getEffectiveMaxLevel()
  {
    return Math.max(this.getEffectiveEndLevel(), this.counts.getPreferred());
  }

  final int getCountA()
  {
    return this.counts.getMinimum();
  }

  final int getCountB()
  {
    return this.counts.getMaximum();
  }

  final int getCountC()
  {
    return this.counts.getPreferred();
  }
}
