/*
 * Carries one int; the public constructor leaves it at 0, and only code in this package can set
 * another value.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.tasks.ToggleSettings;

public class IndexedValue extends ToggleSettings
{
  public IndexedValue()
  {
  }

  IndexedValue(int val)
  {
    this();
    this.value = val;
  }

  int value;

  public int getValue()
  {
    return this.value;
  }
}
