/*
 * When resolved, stores the dependency record's value into the target record's array at indices,
 * through ObjectRecord.fixupArray.
 */
package com.belvovio.signature.internal.serialization;

class ArrayFixup extends Fixup
{
  private int[] indices;

  public ArrayFixup(ObjectRecord objectRecord, int[] indices,
      ObjectRecord required)
  {
    super(objectRecord, required);
    this.indices = indices;
  }

  @Override
  protected void fixup(ObjectManager manager)
  {
    target.fixupArray(manager, dependency.value, indices);
  }
}
