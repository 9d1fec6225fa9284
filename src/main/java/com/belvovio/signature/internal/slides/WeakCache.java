package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEqualityComparer;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

/**
 * Provides a cache implementation that does not store any value in collection.
 *
 * @param <TObj> Object type.
 * @param <TEqualityComparer> Equality comparer type.
 * @param <TEmptyResult> Empty result type.
 */
class WeakCache<TObj, TEqualityComparer extends IGenericEqualityComparer<TObj>, TEmptyResult> implements ObjectCollection<TObj, TEmptyResult>
{
  /**
   * Returned for every lookup, since the cache never holds an entry.
   */
  private final TEmptyResult emptyValue;
  
  /**
   * Initializes a new instance of the WeakCache class.
   *
   * @param noValue The default value for current operation (if value not found).
   */
  public WeakCache(TEmptyResult noValue)
  {
	  super();
    
    this.emptyValue = noValue;
  }

  /**
   * Gets a value indicating whether the key exists in the cache.
   *
   * @param key The key.
   * @return always {@code false}, the cache is empty.
   */
  @Override
  public final boolean contains(TObj key)
  {
    // Always false, because insert stores nothing and the loader is never run.
    return false;
  }

  /**
   * Inserts a value into the cache using the specified key and a provided loader.
   *
   * @param key The key.
   * @param action The delegate to execute to obtain the value if the entry is not in the cache.
   */
  @Override
  public final void insert(TObj key, ActionBase<TObj> action)
  {
	  // DO NOTHING HERE (THE CACHE IS ALL THE TIME EMPTY).
  }

  /**
   * Adds multiple items to cache; not supported.
   *
   * @param keys The keys.
   */
  @Override
  public final void addRange(TObj[] keys)
  {
    // Unlike insert, which silently ignores its input, bulk adding always throws
    // InvalidOperationException.
    throw new InvalidOperationException();
  }

  /**
   * Gets the default (empty) value.
   */
  @Override
  public final TEmptyResult getEmptyValue()
  {
    return this.emptyValue;
  }
}
