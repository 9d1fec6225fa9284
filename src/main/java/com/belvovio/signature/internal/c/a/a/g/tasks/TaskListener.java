/*
 * Callback contract with begin and finish calls, an active flag, and a layer-stack accessor.
 */
package com.belvovio.signature.internal.c.a.a.g.tasks;

import com.belvovio.signature.internal.c.a.a.g.bitmap.LayerStack;

public interface TaskListener {

  void begin();

  LayerStack getHandler();

  void setActive(boolean value);

  void finish();
}
