/*
 * Defines a bodiless record whose only own behavior is reporting its type identifier, 28.
 */
package com.belvovio.signature.internal.imaging.render.engine.graphics.record;

import com.belvovio.signature.internal.imaging.render.engine.graphics.base.EmptyRecord;

/**
 * Record without a body.
 */
public final class EmptyBodyRecord extends EmptyRecord {
  @Override
  public int getType() {
    return 28;
  }
}
