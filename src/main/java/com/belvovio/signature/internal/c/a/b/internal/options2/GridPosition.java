/*
 * Mutable row and column pair with value equality, usable as a key in hash-based collections.
 */
package com.belvovio.signature.internal.c.a.b.internal.options2;

import com.belvovio.signature.internal.c.a.b.internal.lang.CharUtils;

public class GridPosition {
  public int row, column;

  public GridPosition(int row, int column) {
    this.row = row;
    this.column = column;
  }

  public GridPosition(GridPosition position) {
    this.row = position.row;
    this.column = position.column;
  }

  @Override
  public boolean equals(Object obj) {
    // tryCast presumably yields null when obj is not a GridPosition, so such values compare
    // unequal.
    GridPosition other = CharUtils.tryCast(obj, GridPosition.class);
    if (null == other) return false;

    return other.row == this.row && other.column == this.column;
  }

  @Override
  public int hashCode() {
    // XOR of row and column, so (1, 2) and (2, 1) share a hash. Changing the public fields after
    // inserting into a hashed collection changes the hash.
    int hash = 17;
    hash ^= this.row;
    hash ^= this.column;

    return hash;
  }
}
