/*
 * Adds a mutable float strength, starting at 0, to the Point2 it extends.
 */
package com.belvovio.signature.internal.c.a.b.internal.options2;

import com.belvovio.signature.internal.geometry.internal.nn.Point2;

public class ScaledOptions extends Point2 {
  public float strength = 0f;
}
