/*
 * Ordered, list-backed collection of the behaviors that belong to one effect. add and insert write
 * the collection's effect into each incoming behavior's EffectSettings before storing it, and the
 * other members pass straight through to the underlying List.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class BehaviorCollection implements IBehaviorCollection {
  private final List<IBehavior> behaviors = new List<IBehavior>();
  
  /**
   * Set from outside this class; add and insert copy whatever it holds at call time, which is null
   * if it has never been set.
   */
  Effect effect;
  
  BehaviorCollection() {}
  
  @Override
  public final int getCount() {
    return this.behaviors.size();
  }
  
  public final boolean isReadOnly() {
    return this.behaviors.isReadOnly();
  }
  
  /**
   * Only Behavior instances can be added, because the argument is cast to Behavior; any other
   * IBehavior throws ClassCastException, as it does in insert.
   */
  @Override
  public final void add(IBehavior behavior) {
    ((Behavior)behavior).getEffectSettings().setEffect(this.effect);
    this.behaviors.addItem(behavior);
  }
  
  @Override
  public final int indexOf(IBehavior behavior) {
    return this.behaviors.indexOf(behavior);
  }
  
  @Override
  public final void insert(int index, IBehavior behavior) {
    ((Behavior)behavior).getEffectSettings().setEffect(this.effect);
    this.behaviors.insertItem(index, behavior);
  }
  
  public final void copyTo(IBehavior[] array, int arrayIndex) {
    this.behaviors.copyToTArray(array, arrayIndex);
  }
  
  @Override
  public final boolean remove(IBehavior behavior) {
    return this.behaviors.removeItem(behavior);
  }
  
  @Override
  public final void removeAt(int index) {
    this.behaviors.removeAt(index);
  }
  
  @Override
  public final void clear() {
    this.behaviors.clear();
  }
  
  @Override
  public final boolean contains(IBehavior behavior) {
    return this.behaviors.containsItem(behavior);
  }
  
  @Override
  public final IBehavior get_Item(int index) {
    return this.behaviors.get_Item(index);
  }
  
  @Override
  public final void set_Item(int index, IBehavior value) {
    this.behaviors.set_Item(index, value);
  }
  
  @Override
  public final IGenericEnumerator<IBehavior> iterator() {
    return this.behaviors.iterator();
  }

  /**
   * Delegates to the list's iteratorJava instead of iterator; both return an IGenericEnumerator
   * over the same list.
   */
  public final IGenericEnumerator<IBehavior> iteratorJava() {
    return behaviors.iteratorJava();
  }
}
