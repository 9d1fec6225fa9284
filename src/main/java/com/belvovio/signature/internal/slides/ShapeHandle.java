/*
 * Pairs an index and a label with an IndexedEffectStore. All three fields are final, but the store
 * reference is kept as passed, not copied.
 */
package com.belvovio.signature.internal.slides;

class ShapeHandle
{
  private final int index;
  private final IndexedEffectStore shape;
  private final String label;
  
  public ShapeHandle(int index, IndexedEffectStore shape, String label)
  {
    this.index = index;
    this.shape = shape;
    this.label = label;
  }
  
  public final int getIndex()
  {
    return this.index;
  }
  
  public final IndexedEffectStore getShape()
  {
    return this.shape;
  }
  
  public final String getLabel()
  {
    return this.label;
  }
}
