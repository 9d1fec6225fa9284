/*
 * Wraps plain Java arrays (one-dimensional, rectangular multi-dimensional or jagged) behind a
 * single fixed-size, indexed and enumerable collection with zero-based bounds, and adds static
 * helpers to search, copy, clear, reverse, sort, convert and resize arrays. A wrapper is built by
 * createArray from a raw array and a rank. ArrayShape walks the nested array once to fix the leaf
 * element type, the per-dimension upper bounds and the total length. ElementAccessor performs
 * every element read and write. Flat indices map to per-dimension indices in row-major order, and
 * enumerators walk a flat range and can also write the current slot. Copying uses System.arraycopy
 * where element types allow it, clones TypedBase items, and sends overlapping ranges of one array
 * through a temporary buffer.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.core.shared.runtime.system.access.ElementAccessor;
import com.belvovio.signature.internal.core.shared.runtime.system.collections.CollectionComparers;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.core.shared.runtime.system.collections.ItemCollection;
import com.belvovio.signature.internal.core.shared.runtime.system.collections.SizedCollection;
import com.belvovio.signature.internal.core.shared.runtime.system.collections.SyncRootProvider;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.ArrayTypeMismatchException;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.DimensionLimitException;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.IndexOutOfRangeException2;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.InvalidCastException2;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.RankException2;
import com.belvovio.signature.internal.core.shared.runtime.system.generic.DefaultComparers;
import com.belvovio.signature.internal.core.shared.runtime.system.generic.EqualityComparer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.core.shared.runtime.system.reflect.ParameterMatcher;

import java.lang.reflect.Array;
import java.security.InvalidParameterException;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Base of the array wrappers; its constructor is private, so only the nested subclasses can extend
 * it, and instances come from wrap, wrapRank, wrapJagged or newArray.
 */
@PortedType
public abstract class SystemArray
  implements DeepCloneable, SizedCollection, ItemCollection, SyncRootProvider
{
  /**
   * Holds the raw array, its shape and the accessor for the leaf element type. All three are final
   * and the shape is measured once here, so if the inner arrays of a jagged array are later
   * replaced with arrays of other lengths, the stored bounds do not change.
   */
  private static abstract class ArrayBase
    extends SystemArray
  {
    private final Object array;
    private final SystemArray.ArrayShape shape;
    private final ElementAccessor accessor;
    
    ArrayBase(Object array, SystemArray.ArrayShape shape)
    {
      super();
      this.array = array;
      this.shape = shape;
      // The leaf accessor is only used at the last index level; inner levels are read through
      // ElementAccessor.objectAccessor().
      accessor = ElementAccessor.accessorFor(shape.elementType);
    }
    
    ArrayBase(Object array, int rank, boolean jagged)
    {
      // Measuring the shape may throw ArgumentException2 for a non-array value or a rank deeper
      // than the array's nesting, so a bad argument fails here, before any wrapper exists.
      this(array, new SystemArray.ArrayShape(array, rank, jagged));
    }
    
    @Override
    protected Object getData()
    {
      return array;
    }
    
    @Override
    protected SystemArray.ArrayShape getShape()
    {
      return shape;
    }
    
    @Override
    protected ElementAccessor getAccessor()
    {
      return accessor;
    }
    
    @Override
    public Iterator iterator()
    {
      // Iteration uses the same enumerator as getEnumerator, so it covers the whole flat range,
      // and next() only reads the slot that hasNext() moved to.
      return super.getEnumerator();
    }
  }
  
  /**
   * Lets a Comparer be passed where a java.util.Comparator is needed, so sort(T[], Comparer) can
   * reuse the Comparator-based sort path.
   */
  public static class ComparisonAdapter<T>
    implements Comparator<T>
  {
    private final Comparer<T> comparison;
    
    public ComparisonAdapter(Comparer<T> comparison)
    {
      this.comparison = comparison;
    }
    
    @Override
    public int compare(T first, T second)
    {
      return comparison.compare(first, second);
    }
  }
  
  /**
   * Immutable measurement of a wrapped array: rank, leaf element class, upper bound per dimension
   * and total element count.
   */
  private static final class ArrayShape
  {
    private final int rank;
    /**
     * For a jagged shape this is the class found after descending exactly rank levels (int[][]
     * with rank 1 gives int[]); otherwise it is the innermost non-array class (int[][] with rank 2
     * gives int).
     */
    private final Class<?> elementType;
    // Upper bound of every dimension, -1 while a dimension is empty
    private final int[] lengths;
    private final boolean jagged;
    /**
     * Product of the lengths of all measured dimensions; zero as soon as any dimension is empty.
     * For int[2][3] with rank 2 it is 6.
     */
    private final long totalLength;
    
    private ArrayShape(Object array, int rank, boolean jagged)
    {
      // Counts array nesting by following getComponentType; in jagged mode the descent stops once
      // it reaches the requested rank, so deeper array levels count as the element type.
      int depth = 0;
      Class componentClass = null;
      Class componentType = array.getClass().getComponentType();
      while (componentType != null)
      {
        componentClass = componentType;
        depth++;
        componentType = componentClass.getComponentType();
        if ((jagged) && (depth == rank)) {
          break;
        }
      }
      // A depth of zero means the object is not an array at all.
      if (depth == 0) {
        throw new ArgumentException2("Array required");
      }
      // A requested rank may be less than the nesting depth but never greater.
      if (rank > depth) {
        throw new ArgumentException2("Required arrays dimension doesn't match to actual", "rank");
      }
      this.rank = rank;
      elementType = componentClass;
      lengths = new int[this.rank];
      // Each bound starts at -1 so that a dimension not reached, because an earlier one was empty,
      // still reports length 0 through getDimensionLength (-1 + 1).
      for (int i = 0; i < rank; i++) {
        lengths[i] = -1;
      }
      this.jagged = jagged;
      
      // Walks down through the element at index 0 of each level, so each level's length is taken
      // from its first sub-array. Example int[2][3], rank 2: dimension 0 has length 2, total 2,
      // lengths[0] = 1; row 0 is fetched; dimension 1 has length 3, total 6, lengths[1] = 2; it is
      // the last level, so the walk stops.
      Object current = array;
      int dimension = 0;
      int total = 1;
      ElementAccessor objectAccessor = ElementAccessor.objectAccessor();
      ElementAccessor elementAccessor = ElementAccessor.accessorFor(elementType);
      for (;;)
      {
        // A null sub-array is rejected unless the shape is jagged.
        if ((current == null) && (!jagged)) {
          throw new ArgumentException2("Jagged array not expected", "array");
        }
        // Levels above the last hold arrays and are measured as objects; the last level is
        // measured with the leaf element accessor.
        boolean nested = dimension < rank - 1;
        int length = nested ? objectAccessor.lengthOf(current) : elementAccessor.lengthOf(current);
        
        total *= length;
        // An empty dimension ends the walk with total 0. Example new int[3][0] with rank 2:
        // lengths becomes {2, -1} and totalLength 0.
        if (total == 0) {
          break;
        }
        lengths[dimension] = (length - 1);
        if (!nested) {
          break;
        }
        current = SystemArray.getValue(objectAccessor, current, 0);
        dimension++;
      }
      totalLength = total;
    }
  }
  
  /**
   * Wrapper for rank 2 or more; flat indices are turned into index tuples before each element
   * access.
   */
  private static final class MultiDimArray
    extends SystemArray.ArrayBase
  {
    private MultiDimArray(Object array, int rank, boolean jagged)
    {
      super(array, rank, jagged);
    }
    
    @Override
    protected SystemArray.WritableEnumerator createEnumerator(int start, int count)
    {
      return new SystemArray.MultiDimEnumerator(this, start, count);
    }
    
    @Override
    protected Object getItem(int index)
    {
      return getItemAt(indicesOf(index));
    }
    
    // Converts a flat index into per-dimension indices
    private int[] indicesOf(int index)
    {
      SystemArray.ArrayShape shape = getShape();
      int[] indices = new int[shape.rank];
      // The last dimension varies fastest. Example, lengths 2x3 and flat index 4: dimension 1 gets
      // 4 % 3 = 1, index becomes 1; dimension 0 gets 1 % 2 = 1, giving {1, 1}.
      for (int dimension = shape.rank - 1; dimension >= 0; dimension--)
      {
        int length = getDimensionLength(dimension);
        indices[dimension] = (index % length);
        index /= length;
      }
      return indices;
    }
    
    @Override
    protected Object getItemAt(int... indices)
    {
      // Every dimension must be addressed; a partial tuple would return an inner array instead of
      // an element.
      if (getShape().rank != indices.length) {
        throw new ArgumentException2("Indices length does not match the array rank.");
      }
      Object current = getData();
      for (int i = 0; i < indices.length; i++) {
        // Inner levels yield sub-arrays through the object accessor; only the last index reads
        // through the leaf accessor, which may unbox a primitive.
        current = SystemArray.getValue(i == indices.length - 1 ? getAccessor() : ElementAccessor.objectAccessor(), current, indices[i]);
      }
      return current;
    }
    
    @Override
    protected void setItem(Object value, int index)
    {
      // Writes go through the inherited setElement, which coerces null into primitive slots and
      // checks assignability before descending.
      setElement(value, indicesOf(index));
    }
  }
  
  /**
   * Enumerator over a flat range of a multi-dimensional array that keeps a flat position and the
   * matching index tuple in step. The tuple is stepped like an odometer instead of being
   * recomputed from the position on every step.
   */
  private static class MultiDimEnumerator
    implements DeepCloneable, SystemArray.WritableEnumerator, Enumerable, Cloneable
  {
    private final SystemArray owner;
    /**
     * lowerBound and upperBound are the inclusive flat range; position is the flat index of the
     * current element, and lowerBound - 1 before the first hasNext().
     */
    private int lowerBound;
    private int upperBound;
    private int position;
    private int[] indices;
    private boolean ended;
    
    /**
     * The indices array is cloned so the copy and the original can advance independently.
     */
    private MultiDimEnumerator(MultiDimEnumerator other)
    {
      owner = other.owner;
      upperBound = other.upperBound;
      position = other.position;
      lowerBound = other.lowerBound;
      ended = other.ended;
      indices = ((int[])other.indices.clone());
    }
    
    MultiDimEnumerator(SystemArray owner, int start, int count)
    {
      this.owner = owner;
      lowerBound = start;
      // The bound is inclusive, so count 0 gives upperBound = start - 1, and reset() then marks
      // the enumerator as ended.
      upperBound = (start + count - 1);
      indices = new int[owner.getRank()];
      reset();
    }
    
    /**
     * next() and setCurrent() are valid only after hasNext() has returned true and before the
     * range is exhausted.
     */
    private void checkState()
    {
      if (position < lowerBound) {
        throw new InvalidOperationException2("Enumeration has not started");
      }
      if (ended) {
        throw new InvalidOperationException2("Enumeration has already ended");
      }
    }
    
    @Override
    public Object next()
    {
      // next() does not advance; hasNext() does. Calling next() twice returns the same element.
      checkState();
      return owner.getItemAt(indices);
    }
    
    @Override
    public void setCurrent(Object value)
    {
      checkState();
      // Writes through the owner's setElement, so the same null coercion and type checks apply as
      // for direct writes.
      owner.setElement(value, indices);
    }
    
    private void advance()
    {
      // The flat position is checked first, so a sub-range stops at its own end even when the
      // tuple could still advance.
      position += 1;
      if (position > upperBound)
      {
        ended = true;
        return;
      }
      int rank = owner.getRank();
      // Increments the last index, then carries leftwards. Example, lengths 2x3 at {0, 2}: the
      // last index becomes 3, past its upper bound 2, so it resets to 0 and dimension 0 becomes 1,
      // giving {1, 0}.
      indices[(rank - 1)] += 1;
      for (int dimension = rank - 1; dimension >= 0; dimension--) {
        if (indices[dimension] > owner.getUpperBound(dimension))
        {
          // A carry out of dimension 0 means the whole array has been passed.
          if (dimension == 0)
          {
            ended = true;
            indices[0] = owner.getLowerBound(0);
            return;
          }
          // Resets the overflowing dimension and every later one before carrying into the previous
          // dimension; the loop then checks that dimension on its next step.
          for (int k = dimension; k < rank; k++) {
            indices[k] = owner.getLowerBound(k);
          }
          indices[(dimension - 1)] += 1;
        }
      }
    }
    
    @Override
    public boolean hasNext()
    {
      // Once ended, further calls return false without touching the position.
      if (ended) {
        return false;
      }
      advance();
      return !ended;
    }
    
    public void reset()
    {
      // Turns lowerBound into a tuple the same way indicesOf does, then steps the last index back
      // by one, so the first advance() lands exactly on lowerBound. Example, lengths 2x3 and
      // lowerBound 4: the tuple {1, 1} becomes {1, 0} with position 3; the first hasNext() moves
      // to {1, 1} and position 4.
      position = (lowerBound - 1);
      int[] remainder = { lowerBound };
      int total = 1;
      int rank = owner.getRank();
      for (int dimension = rank - 1; dimension >= 0; dimension--)
      {
        int length = owner.getDimensionLength(dimension);
        indices[dimension] = (remainder[0] % length);
        remainder[0] /= length;
        total *= length;
      }
      int lastLength = owner.getDimensionLength(indices.length - 1);
      indices[(indices.length - 1)] -= 1;
      // The enumerator starts as ended when any dimension is empty or the range holds no elements.
      ended = ((total * lastLength == 0) || (lowerBound > upperBound));
    }
    
    @Override
    public Object deepClone()
    {
      // The copy made through clone() keeps the current position and its own copy of the tuple.
      return copy();
    }
    
    protected Object copy()
    {
      try
      {
        return clone();
      }
      catch (CloneNotSupportedException exception)
      {
        throw new IllegalStateException(exception);
      }
    }
    
    @Override
    protected Object clone()
      throws CloneNotSupportedException
    {
      return new MultiDimEnumerator(this);
    }
    
    @Override
    public void remove()
    {
      // The array's length is fixed, so removing through the enumerator is not possible.
      throw new NotSupportedException3("Collection was of a fixed size.");
    }
  }
  
  /**
   * Rank-1 wrapper in which the flat index is the array index itself.
   */
  private static final class SingleDimArray
    extends SystemArray.ArrayBase
  {
    private SingleDimArray(Object array, boolean jagged)
    {
      super(array, 1, jagged);
    }
    
    @Override
    protected SystemArray.WritableEnumerator createEnumerator(int start, int count)
    {
      return new SystemArray.SingleDimEnumerator(this, start, count);
    }
    
    @Override
    protected Object getItem(int index)
    {
      // Indices are not checked against the length here; an out-of-range index surfaces as
      // IndexOutOfRangeException2 from getValue.
      return getItemAt(new int[] { index });
    }
    
    @Override
    protected Object getItemAt(int... indices)
    {
      int index = indices[0];
      return SystemArray.getValue(getAccessor(), getData(), index);
    }
    
    @Override
    protected void setItem(Object value, int index)
    {
      setElement(value, new int[] { index });
    }
    
    @Override
    protected void setElement(Object value, int... indices)
    {
      int index = indices[0];
      Class elementType = getShape().elementType;
      // A null written into a primitive slot becomes that type's default value, for example 0 for
      // int.
      if ((value == null) && (elementType.isPrimitive())) {
        value = TypeUtils.defaultValueOf(elementType);
      }
      // Throws when the value's class is not assignable to the element type and that type is
      // primitive or has a wrapper; other reference element types are left to the array store
      // itself.
      if ((value != null) && (!ParameterMatcher.isAssignable(value.getClass(), elementType)) && ((elementType.isPrimitive()) || (ParameterMatcher.wrapperOf(elementType) != null))) {
        throw new ArgumentException2("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
      }
      try
      {
        SystemArray.setValue(getAccessor(), getData(), index, value);
      }
      catch (ArgumentOutOfRangeException2 outOfRangeException)
      {
        throw outOfRangeException;
      }
      catch (Exception exception)
      {
        throw new InvalidCastException2("Cannot save value in this array");
      }
    }
  }
  
  /**
   * Enumerator over a flat range of a one-dimensional array. As with the multi-dimensional
   * enumerator, hasNext() advances and next() reads.
   */
  private static class SingleDimEnumerator
    implements SystemArray.WritableEnumerator
  {
    private final SystemArray owner;
    private int lowerBound;
    private int upperBound;
    private int position;
    private boolean ended;
    
    private SingleDimEnumerator(SingleDimEnumerator other)
    {
      owner = other.owner;
      lowerBound = other.lowerBound;
      position = other.position;
      upperBound = other.upperBound;
      ended = other.ended;
    }
    
    public SingleDimEnumerator(SystemArray owner, int start, int count)
    {
      this.owner = owner;
      lowerBound = start;
      upperBound = (start + count - 1);
      reset();
    }
    
    private void checkState()
    {
      if (position < lowerBound) {
        throw new InvalidOperationException2("Enumeration has not started.");
      }
      if (ended) {
        throw new InvalidOperationException2("Enumeration has already ended");
      }
    }
    
    @Override
    public Object next()
    {
      checkState();
      return owner.getItem(position);
    }
    
    @Override
    public void setCurrent(Object value)
    {
      checkState();
      owner.setItem(value, position);
    }
    
    private void advance()
    {
      position += 1;
      // ended becomes true as soon as the position passes the inclusive upper bound.
      ended = (position > upperBound);
    }
    
    @Override
    public boolean hasNext()
    {
      if (ended) {
        return false;
      }
      advance();
      return !ended;
    }
    
    public void reset()
    {
      // Places the position one before the range, so the first hasNext() moves onto lowerBound; an
      // empty range (lowerBound > upperBound) starts as ended.
      position = (lowerBound - 1);
      ended = (lowerBound > upperBound);
    }
    
    @Override
    public Object deepClone()
    {
      return copy();
    }
    
    protected Object copy()
    {
      try
      {
        return clone();
      }
      catch (CloneNotSupportedException exception)
      {
        throw new IllegalStateException(exception);
      }
    }
    
    @Override
    protected Object clone()
      throws CloneNotSupportedException
    {
      // The copy continues from the same position as the original.
      return new SingleDimEnumerator(this);
    }
    
    @Override
    public void remove()
    {
      throw new NotSupportedException3("Collection was of a fixed size.");
    }
  }
  
  /**
   * Typed ItemList view over a SystemArray. Reads and writes pass through to the array, and every
   * operation that would change the size throws NotSupportedException3.
   */
  private static class ListWrapper<T>
    implements ItemList<T>
  {
    private SystemArray owner;
    
    private ListWrapper(SystemArray owner)
    {
      this.owner = owner;
    }
    
    @Override
    public int indexOfItem(T item)
    {
      return owner.indexOf(item);
    }
    
    @Override
    public void insertItem(int index, T item)
    {
      throw new NotSupportedException3("Collection is of a fixed size");
    }
    
    @Override
    public void removeAt(int index)
    {
      throw new NotSupportedException3("Collection is of a fixed size");
    }
    
    @Override
    public T get_Item(int index)
    {
      // Unchecked cast: the element is returned as T without a type check here, so a mismatch
      // surfaces where the caller uses it.
      return (T)owner.get_Item(index);
    }
    
    @Override
    public void set_Item(int index, T item)
    {
      // The owner's set_Item performs the index and rank checks and the type coercion.
      owner.set_Item(index, item);
    }
    
    @Override
    public int size()
    {
      return owner.getLength();
    }
    
    @Override
    public void addItem(T item)
    {
      throw new NotSupportedException3("Collection is of a fixed size");
    }
    
    @Override
    public void clear()
    {
      throw new NotSupportedException3("Collection is read-only");
    }
    
    @Override
    public void copyToTArray(T[] array, int index)
    {
      // The target is wrapped as a rank-1 array, so copyTo's bound checks apply to it.
      owner.copyTo(SystemArray.wrap(array), index);
    }
    
    @Override
    public boolean removeItem(T item)
    {
      throw new NotSupportedException3("Collection is of a fixed size");
    }
    
    @Override
    public Enumerator<T> getEnumeratorT()
    {
      return new ListWrapperEnumerator<>();
    }
    
    @Override
    public Enumerable getEnumerator()
    {
      return getEnumeratorT();
    }
    
    @Override
    public Iterator iterator()
    {
      return getEnumeratorT();
    }
    
    /**
     * Adapts the owner's enumerator to Enumerator; remove() goes to the inner enumerator, which
     * throws because the array's size is fixed.
     */
    private class ListWrapperEnumerator<T>
      implements Enumerator<T>
    {
      Enumerable innerEnumerator;
      
      private ListWrapperEnumerator()
      {
        // The inner enumerator is created once, when this adapter is created, and is positioned
        // before the first element.
        innerEnumerator = owner.getEnumerator();
      }
      
      @Override
      public T next()
      {
        return (T)innerEnumerator.next();
      }
      
      @Override
      public void remove()
      {
        innerEnumerator.remove();
      }
      
      @Override
      public boolean hasNext()
      {
        return innerEnumerator.hasNext();
      }
      
      @Override
      public void dispose() {}
    }
  }
  
  /**
   * Swaps two flat positions; createSwapper picks the implementation from how the array's data is
   * stored.
   */
  interface Swapper
  {
    void swap(int first, int second);
  }
  
  /**
   * Enumerator that can also write the slot it currently points at; clear and initializeElements
   * use it to fill ranges.
   */
  private static abstract interface WritableEnumerator
    extends DeepCloneable, Enumerable, Cloneable
  {
    public abstract void setCurrent(Object value);
  }
  
  private SystemArray() {}
  
  protected abstract Object getData();
  
  protected abstract ArrayShape getShape();
  
  protected abstract ElementAccessor getAccessor();
  
  /**
   * Returns an enumerator over the flat indices start through start + count - 1, positioned before
   * start.
   */
  protected abstract WritableEnumerator createEnumerator(int start, int count);
  
  /**
   * Wraps as rank 1, non-jagged.
   */
  public static SystemArray wrap(Object array)
  {
    return createArray(array, 1, false);
  }
  
  public static SystemArray wrapRank(Object array, int rank)
  {
    return createArray(array, rank, false);
  }
  
  public static SystemArray wrapJagged(Object array, int rank, boolean jagged)
  {
    return createArray(array, rank, jagged);
  }
  
  /**
   * A null array gives a null wrapper instead of an exception; rank 1 becomes SingleDimArray and
   * any higher rank becomes MultiDimArray.
   */
  private static ArrayBase createArray(Object array, int rank, boolean jagged)
  {
    if (array == null) {
      return null;
    }
    if (rank < 1) {
      throw new ArgumentException2("Incorrect dimension of array", "rank");
    }
    ArrayBase result;
    switch (rank)
    {
    case 1: 
      result = new SingleDimArray(array, jagged);
      break;
    default: 
      result = new MultiDimArray(array, rank, jagged);
    }
    return result;
  }
  
  public static Object dataOf(SystemArray array)
  {
    if (array == null) {
      // Unlike the wrap methods, this rejects null.
      throw new ArgumentNullException2("array is null");
    }
    return array.getData();
  }
  
  public static <T> ItemList<T> fromArray(T[] array)
  {
    // wrap returns null for a null array, and the check below then returns null instead of a view.
    SystemArray wrapped = wrap(array);
    if (array == null) {
      return null;
    }
    return genericView(wrapped);
  }
  
  public static <T> ItemList<T> genericView(SystemArray array)
  {
    return new ListWrapper<>(array);
  }
  
  public static int binarySearch(SystemArray array, int index, int length, Object value, Comparator comparator)
  {
    // Validates the arguments in order (null, rank, lower bound, length, range, comparability)
    // before searching; the range must already be sorted under the same comparator.
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    if (array.getRank() > 1) {
      throw new RankException2("Only single dimension arrays are supported.");
    }
    if (index < array.getLowerBound(0)) {
      throw new ArgumentOutOfRangeException2("index", "index is less than the lower bound of array.");
    }
    if (length < 0) {
      throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
    }
    // index + length must not go past the end of dimension 0. Example, length 5: index 3 with
    // length 2 passes, index 4 with length 2 throws.
    if (index > array.getLowerBound(0) + array.getDimensionLength(0) - length) {
      throw new ArgumentException2("index and length do not specify a valid range in array.");
    }
    // An empty array returns -1, which is ~0, the complement of insertion point 0.
    if (array.getLength() == 0) {
      return -1;
    }
    // Without a comparator, a non-null value must be Comparable so the default comparer can order
    // it.
    if ((comparator == null) && (value != null) && (!(value instanceof Comparable))) {
      throw new ArgumentException2("comparer is null and value does not support IComparable.");
    }
    return binarySearchImpl(array, index, length, value, comparator);
  }
  
  // Returns the found index, or the bitwise complement of the insertion point
  static int binarySearchImpl(SystemArray array, int index, int length, Object value, Comparator comparator)
  {
    // A null comparator falls back to CollectionComparers.DefaultComparer.
    if (comparator == null) {
      comparator = CollectionComparers.DefaultComparer;
    }
    int low = index;
    int high = index + length - 1;
    while (low <= high)
    {
      // Written as low + (high - low) / 2 so the midpoint cannot overflow the way low + high
      // could.
      int middle = low + (high - low) / 2;
      Object item = array.getItem(middle);
      int result;
      try
      {
        result = comparator.compare(item, value);
      }
      catch (Exception exception)
      {
        // A comparator that throws, for example on mismatched types, is reported as
        // ArgumentException2 with the original as the cause.
        throw new ArgumentException2("value is not of the same type", exception);
      }
      if (result == 0) {
        return middle;
      }
      if (result > 0) {
        high = middle - 1;
      } else {
        low = middle + 1;
      }
    }
    // low is where value would be inserted. Example, items {10, 20, 30} and value 25: middle 1 (20
    // < 25) sets low to 2; middle 2 (30 > 25) sets high to 1; the loop ends and ~2 = -3 is
    // returned, so a caller gets the insertion point back with ~result.
    return ~low;
  }
  
  public static void clear(SystemArray array, int index, int length)
  {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    if (length < 0) {
      throw new IndexOutOfRangeException2("Non-negative number required.");
    }
    int lowerBound = array.getLowerBound(0);
    if (index < lowerBound) {
      throw new IndexOutOfRangeException2("index < lower bound");
    }
    // The enumerator takes flat offsets, so index is made relative to the lower bound. The check
    // compares against the total length, so for a multi-dimensional array the range runs across
    // rows in flat order.
    int offset = index - lowerBound;
    if (offset > array.getLength() - length) {
      throw new IndexOutOfRangeException2("index + length > size");
    }
    WritableEnumerator enumerator = array.createEnumerator(offset, length);
    Class elementType = array.getShape().elementType;
    while (enumerator.hasNext()) {
      // A fresh default value is written for each slot in the range: zero-like for primitives, or
      // whatever TypeUtils.defaultValueOf gives for other element types.
      enumerator.setCurrent(TypeUtils.defaultValueOf(elementType));
    }
  }
  
  @Override
  public Object deepClone()
  {
    // Only rank-1 arrays can be cloned; the clone has the same element type and length and is
    // filled by copyTo, which clones TypedBase items and copies other items by reference.
    if (getRank() > 1) {
      throw new NotSupportedException2();
    }
    ArrayShape shape = getShape();
    SystemArray clone = newArray(TypeUtils.typeOf(shape.elementType), (int)shape.totalLength);
    copyTo(clone, 0);
    return clone;
  }
  
  public static void copy(SystemArray source, SystemArray destination, int length)
  {
    if (source == null) {
      throw new ArgumentNullException2("sourceArray");
    }
    if (destination == null) {
      throw new ArgumentNullException2("destinationArray");
    }
    // Both ranges start at the arrays' lower bounds, which are 0 for every wrapper here.
    copyRange(source, source.getLowerBound(0), destination, destination.getLowerBound(0), length);
  }
  
  public static void copyRange(SystemArray source, int sourceIndex, SystemArray destination, int destinationIndex, int length)
  {
    // Checks run in this order: nulls, non-negative length and indices, both ranges fitting, equal
    // ranks. Example: a source of length 5 with length 3 allows sourceIndex from 0 to 2.
    if (source == null) {
      throw new ArgumentNullException2("sourceArray");
    }
    if (destination == null) {
      throw new ArgumentNullException2("destinationArray");
    }
    if (length < 0) {
      throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
    }
    if (sourceIndex < 0) {
      throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
    }
    if (destinationIndex < 0) {
      throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
    }
    if (sourceIndex > source.getLength() - length) {
      throw new ArgumentException2("length");
    }
    if (destinationIndex > destination.getLength() - length) {
      String message = StringUtils.concat(new String[] { "Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds" });
      throw new ArgumentException2(message, StringUtils.EMPTY);
    }
    if (source.getRank() != destination.getRank()) {
      throw new RankException2("Arrays must be of same size.");
    }
    Class sourceType = source.getShape().elementType;
    Class destinationType = destination.getShape().elementType;
    // When the source holds TypedBase items, each copied item is a clone, and the bulk path is
    // skipped.
    boolean cloneItems = TypedBase.class.isAssignableFrom(sourceType);
    // The bulk path is tried only for rank-1 arrays without TypedBase items; copyPrimitive returns
    // false when the element types cannot be copied directly, and the element-wise path below then
    // takes over. System.arraycopy copies as if through a temporary array when source and
    // destination are the same array, so overlap needs no special handling there.
    if ((cloneItems) || (source.getRank() != 1) || (!copyPrimitive(source, sourceIndex, destination, destinationIndex, length))) {
      // A forward element-wise copy is correct unless both wrappers share one backing array and
      // the two ranges overlap.
      if ((!PreviewContext.referenceEquals(dataOf(source), dataOf(destination))) || (!overlaps(sourceIndex, destinationIndex, length)))
      {
        copyElements(source, sourceIndex, destination, destinationIndex, length, cloneItems);
      }
      else
      {
        // Overlapping ranges of the same array go through a temporary copy
        SystemArray temporary = newArray(TypeUtils.typeOf(sourceType), length);
        copyElements(source, sourceIndex, temporary, 0, length, cloneItems);
        // The items were already cloned in the first pass, so the second pass copies references
        // only.
        copyElements(temporary, 0, destination, destinationIndex, length, false);
      }
    }
  }
  
  /**
   * Copies the first length items from index 0; when both arguments are the same array nothing is
   * done. TypedBase items are copied as clones, others by reference.
   */
  public static <T> void cloneInto(T[] source, T[] destination, int length)
  {
    if (source == destination) {
      return;
    }
    if (TypedBase.class.isAssignableFrom(source.getClass().getComponentType())) {
      for (int i = 0; i < length; i++) {
        destination[i] = (T)((TypedBase)source[i]).Clone();
      }
    } else {
      System.arraycopy(source, 0, destination, 0, length);
    }
  }
  
  public static <T> void copyRange(T[] source, int sourceIndex, T[] destination, int destinationIndex, int length)
  {
    if (TypedBase.class.isAssignableFrom(source.getClass().getComponentType()))
    {
      Object[] target = destination;
      int targetIndex = destinationIndex;
      // Cloning straight into an overlapping destination would overwrite source items before they
      // are cloned. Example, source index 0, destination index 1, length 3: writing slot 1 first
      // would replace source item 1. The clones are therefore collected in a separate buffer.
      if ((source == destination) && (overlaps(sourceIndex, destinationIndex, length)))
      {
        target = new Object[length];
        targetIndex = 0;
      }
      for (int j = 0; j < length; j++) {
        target[(targetIndex + j)] = ((TypedBase)source[(sourceIndex + j)]).Clone();
      }
      if (target != destination) {
        // Copies the buffer back only when a buffer was used; otherwise the clones were already
        // written in place.
        System.arraycopy(target, 0, destination, destinationIndex, length);
      }
    }
    else
    {
      System.arraycopy(source, sourceIndex, destination, destinationIndex, length);
    }
  }
  
  public static void copyRaw(Object source, int sourceIndex, Object destination, int destinationIndex, int length)
  {
    // Both arguments must be Java arrays, otherwise InvalidParameterException is thrown.
    if ((source.getClass().isArray()) && (destination.getClass().isArray()))
    {
      // Primitive arrays are always copied in bulk, since there is nothing to clone.
      if (source.getClass().getComponentType().isPrimitive())
      {
        System.arraycopy(source, sourceIndex, destination, destinationIndex, length);
      }
      else
      {
        if (TypedBase.class.isAssignableFrom(source.getClass().getComponentType()))
        {
          TypedBase[] sourceItems = (TypedBase[])source;
          Object[] target = (Object[])destination;
          int targetIndex = destinationIndex;
          // Same overlap handling as in the typed copyRange: clones are collected in a buffer and
          // copied back afterwards.
          if ((source == destination) && (overlaps(sourceIndex, destinationIndex, length)))
          {
            target = new Object[length];
            targetIndex = 0;
          }
          for (int j = 0; j < length; j++) {
            target[(targetIndex + j)] = sourceItems[(sourceIndex + j)].Clone();
          }
          if (target != destination) {
            System.arraycopy(target, 0, destination, destinationIndex, length);
          }
        }
        else
        {
          System.arraycopy(source, sourceIndex, destination, destinationIndex, length);
        }
      }
    }
    else {
      throw new InvalidParameterException("sourceArray or destinationArray is not array!");
    }
  }
  
  private static boolean overlaps(int sourceIndex, int destinationIndex, int length)
  {
    // True when the two ranges share at least one slot and start at different indices; equal
    // starts return false, so copying a range onto itself uses no buffer. Example: (0, 2, 3) gives
    // 0 < 2 and 3 > 2, true; (0, 3, 3) gives 3 > 3, false.
    return ((sourceIndex < destinationIndex) && (sourceIndex + length > destinationIndex)) || ((destinationIndex < sourceIndex) && (destinationIndex + length > sourceIndex));
  }
  
  /**
   * Copies item by item through getItem and setItem, so the subclass's coercion and type checks
   * apply to every element.
   */
  private static void copyElements(SystemArray source, int sourceIndex, SystemArray destination, int destinationIndex, int length, boolean cloneItems)
  {
    try
    {
      if (!cloneItems)
      {
        for (int i = 0; i < length; i++) {
          destination.setItem(source.getItem(sourceIndex + i), destinationIndex + i);
        }
      }
      else {
        for (int j = 0; j < length; j++) {
          Object item = source.getItem(sourceIndex + j);
          // null items stay null; non-null items are cloned through TypedBase.Clone().
          destination.setItem(item == null ? null : ((TypedBase)item).Clone(), destinationIndex + j);
        }
      }
    }
    catch (Exception exception)
    {
      Class sourceType = source.getShape().elementType;
      Class destinationType = destination.getShape().elementType;
      if (sourceType.equals(Object.class)) {
        throw new InvalidCastException2();
      }
      RuntimeType sourceRuntimeType = TypeUtils.typeOf(sourceType);
      RuntimeType destinationRuntimeType = TypeUtils.typeOf(destinationType);
      
      throw new ArrayTypeMismatchException(StringUtils.format("sourceArray and destinationArray are of incompatible types (Types: source={0};  target={1})", new Object[] { sourceRuntimeType.getFullName(), destinationRuntimeType.getFullName() }));
    }
  }
  
  private static boolean copyPrimitive(SystemArray source, int sourceIndex, SystemArray destination, int destinationIndex, int length)
  {
    // Copies in bulk only when ParameterMatcher reports the two element types as directly
    // copyable; otherwise it returns false and copies nothing.
    if (ParameterMatcher.isDirectlyCopyable(source.getShape().elementType, destination.getShape().elementType))
    {
      System.arraycopy(dataOf(source), sourceIndex, dataOf(destination), destinationIndex, length);
      return true;
    }
    return false;
  }
  
  @Override
  public void copyTo(SystemArray array, int index)
  {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    if (getRank() > 1) {
      throw new RankException2("Only single dimension arrays are supported.");
    }
    // Example: this array has length 3 and the target has length 5, so index can be at most 2.
    if (index + getDimensionLength(0) > array.getLowerBound(0) + array.getDimensionLength(0)) {
      throw new ArgumentException2(StringUtils.concat(new String[] { "Destination array was not long ", "enough. Check destIndex and length, and the array's ", "lower bounds." }));
    }
    if (array.getRank() > 1) {
      throw new RankException2("Only single dimension arrays are supported.");
    }
    if (index < 0) {
      throw new ArgumentOutOfRangeException2("index", "Non-negative number required.");
    }
    copyRange(this, getLowerBound(0), array, index, getDimensionLength(0));
  }
  
  public static int indexOfValue(SystemArray array, Object value)
  {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    // Searches the whole array from index 0 for the first element equal to value.
    return indexOfValueRange(array, value, 0, array.getLength());
  }
  
  public static int indexOfValueRange(SystemArray array, Object value, int startIndex, int count)
  {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    if (array.getRank() > 1) {
      throw new RankException2("Only single dimension arrays are supported.");
    }
    // The second range test is the same as startIndex + count > upperBound + 1. Example, length 5
    // (upper bound 4) and startIndex 3: count 2 passes, since 2 > 2 is false; count 3 throws,
    // since 2 > 1.
    if ((count < 0) || (startIndex < array.getLowerBound(0)) || (startIndex - 1 > array.getUpperBound(0) - count)) {
      throw new ArgumentOutOfRangeException2(count < 0 ? "count" : "startIndex", count < 0 ? "Count must be positive and count must refer to a location within the string/array/collection." : "Index was out of range. Must be non-negative and less than the size of the collection.");
    }
    int end = startIndex + count;
    for (int j = startIndex; j < end; j++) {
      // Equality uses PreviewContext.objectEquals, and the first match wins.
      if (PreviewContext.objectEquals(array.getItem(j), value)) {
        return j;
      }
    }
    // Not found is reported as one below the lower bound, which is -1 because the lower bound is
    // 0.
    return array.getLowerBound(0) - 1;
  }
  
  public static <T> int indexOfItem(T[] array, T item)
  {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    // Searches the whole array, using the default EqualityComparer instead of objectEquals.
    return indexOfItemRange(array, item, 0, array.length);
  }
  
  public static <T> int indexOfItemRange(T[] array, T item, int startIndex, int count)
  {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    // The array is wrapped only to read its bounds; the range rule is the same as in
    // indexOfValueRange.
    if ((count < 0) || (startIndex < wrap(array).getLowerBound(0)) || (startIndex - 1 > wrap(array).getUpperBound(0) - count)) {
      throw new ArgumentOutOfRangeException2(count < 0 ? "count" : "startIndex", count < 0 ? "Count must be positive and count must refer to a location within the string/array/collection." : "Index was out of range. Must be non-negative and less than the size of the collection.");
    }
    int end = startIndex + count;
    EqualityComparer comparer = new EqualityComparer.Default<>();
    for (int j = startIndex; j < end; j++) {
      if (comparer.equalsT(array[j], item)) {
        return j;
      }
    }
    return -1;
  }
  
  // Object arrays are swapped directly, other arrays through their accessors
  static Swapper createSwapper(final SystemArray array)
  {
    Swapper swapper = null;
    if ((dataOf(array) instanceof Object[])) {
      swapper = new Swapper()
      {
        public void swap(int first, int second)
        {
          // Reference arrays have their two slots exchanged directly.
          array.swapItems(first, second);
        }
      };
    } else {
      swapper = new Swapper()
      {
        public void swap(int first, int second)
        {
          // Other arrays, such as primitive ones, are read and written through the accessors,
          // which box and unbox each value.
          array.moveSwap(first, second);
        }
      };
    }
    return swapper;
  }
  
  private void swapItems(int first, int second)
  {
    Object data = dataOf(this);
    Object[] items = null;
    if ((data instanceof Object[])) {
      items = (Object[])data;
    }
    // Only reached through the Object[] branch of createSwapper, so data is an Object[] here.
    Object temp = items[first];
    items[first] = items[second];
    items[second] = temp;
  }
  
  private void moveSwap(int first, int second)
  {
    // The first item is saved before its slot is overwritten; getValueAt also checks that the
    // array is one-dimensional.
    Object temp = getItem(first);
    setItem(getValueAt(second), first);
    setItem(temp, second);
  }
  
  public static void reverseAll(SystemArray array)
  {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    // Reverses the whole of dimension 0.
    reverseRange(array, array.getLowerBound(0), array.getDimensionLength(0));
  }
  
  public static void reverseRange(SystemArray array, int index, int length)
  {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    if (array.getRank() > 1) {
      throw new RankException2("Only single dimension arrays are supported.");
    }
    if ((index < array.getLowerBound(0)) || (length < 0)) {
      throw new ArgumentOutOfRangeException2(index < 0 ? "index" : "length", "Non-negative number required.");
    }
    // index + length must not go past upperBound + 1, the end of the array.
    if (index > array.getUpperBound(0) + 1 - length) {
      throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
    }
    // end is inclusive and the two positions move towards each other; with an odd length the
    // middle item stays put. Example, index 0 and length 5: it swaps (0, 4) and (1, 3), then stops
    // at 2.
    int end = index + length - 1;
    Object data = dataOf(array);
    Object[] items = null;
    // Reference arrays are reversed in place directly; other arrays, such as primitive ones, go
    // through a Swapper.
    if ((data instanceof Object[])) {
      items = (Object[])data;
    }
    if (items != null)
    {
      while (index < end)
      {
        Object temp = items[index];
        items[index] = items[end];
        items[end] = temp;
        
        index++;
        end--;
      }
    }
    else
    {
      Swapper swapper = createSwapper(array);
      while (index < end)
      {
        swapper.swap(index, end);
        
        index++;
        end--;
      }
    }
  }
  
  private void initializeElements()
  {
    Class elementType = getShape().elementType;
    // Primitive arrays are already filled with zero values by the JVM when they are allocated.
    if (elementType.isPrimitive()) {
      return;
    }
    WritableEnumerator enumerator = createEnumerator(0, getLength());
    Object defaultValue = TypeUtils.defaultValueOf(elementType);
    // When the element type has no non-null default, the nulls from allocation stay.
    if (defaultValue != null) {
      // When the element type has a wrapper, one default value is written into every slot.
      if (ParameterMatcher.wrapperOf(elementType) != null) {
        while (enumerator.hasNext()) {
          enumerator.setCurrent(defaultValue);
        }
      } else {
        // Otherwise the default value already computed fills the first slot, and each later slot
        // gets its own TypeUtils.defaultValueOf call instead of sharing that one object.
        if (enumerator.hasNext()) {
          enumerator.setCurrent(defaultValue);
        }
        while (enumerator.hasNext()) {
          enumerator.setCurrent(TypeUtils.defaultValueOf(elementType));
        }
      }
    }
  }
  
  @Override
  public Object get_Item(int index)
  {
    // The index is checked against the total length before the rank, so a multi-dimensional array
    // with an in-range index fails on the rank check instead.
    if ((index >= getLength()) || (index < 0)) {
      throw new ArgumentOutOfRangeException2("index");
    }
    if (getRank() > 1) {
      throw new ArgumentException2("Only single dimension arrays are supported.");
    }
    return getItem(index);
  }
  
  public void set_Item(int index, Object value)
  {
    if ((index >= getLength()) || (index < 0)) {
      throw new ArgumentOutOfRangeException2("index");
    }
    if (getRank() > 1) {
      throw new ArgumentException2("Only single dimension arrays are supported.");
    }
    setItem(value, index);
  }
  
  @Override
  public int addItem(Object value)
  {
    // A wrapped Java array cannot grow or shrink.
    throw new NotSupportedException3("Collection was of a fixed size.");
  }
  
  @Override
  public void removeAt(int index)
  {
    throw new NotSupportedException3("Collection was of a fixed size.");
  }
  
  public boolean contains(Object value)
  {
    if (getRank() > 1) {
      throw new RankException2("Only single dimension arrays are supported.");
    }
    // Linear scan from the start using PreviewContext.objectEquals; an empty array returns false.
    int length = getLength();
    for (int j = 0; j < length; j++) {
      if (PreviewContext.objectEquals(getItem(j), value)) {
        return true;
      }
    }
    return false;
  }
  
  public int indexOf(Object value)
  {
    if (getRank() > 1) {
      throw new RankException2("Only single dimension arrays are supported.");
    }
    int length = getLength();
    for (int j = 0; j < length; j++) {
      if (PreviewContext.objectEquals(getItem(j), value)) {
        // The result is shifted by the lower bound, and not found gives lowerBound - 1, that is
        // -1.
        return j + getLowerBound(0);
      }
    }
    return getLowerBound(0) - 1;
  }
  
  @Override
  public int size()
  {
    return getLength();
  }
  
  @Override
  public Object getSyncRoot()
  {
    // Returns the raw array, so every wrapper over the same array shares one lock object.
    return getData();
  }
  
  @Override
  public Enumerable getEnumerator()
  {
    // Each call creates a new enumerator over the full flat range, positioned before the first
    // element.
    return createEnumerator(0, getLength());
  }
  
  public static <TInput, TOutput> TOutput[] convertAll(Class<TOutput> type, TInput[] array, Converter<TInput, TOutput> converter)
  {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    if (converter == null) {
      throw new ArgumentNullException2("converter");
    }
    // The result array is created with TOutput as its element type, so it can be cast to
    // TOutput[]; elements are converted in index order and nulls are passed to the converter
    // unchanged.
    Object[] result = (Object[])TypeUtils.newArrayInstance(type, new int[] { array.length });
    for (int i = 0; i < array.length; i++) {
      result[i] = converter.convert(array[i]);
    }
    return (TOutput[])result;
  }
  
  public static <T> int findIndex(T[] array, SearchContext<T> match)
  {
    // Searches the whole array.
    return findIndexRange(array, 0, array.length, match);
  }
  
  public static <T> int findIndexRange(T[] array, int startIndex, int count, SearchContext<T> match)
  {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    // startIndex may equal the length only when count is 0; that search finds nothing and returns
    // -1.
    if ((startIndex < 0) || (startIndex > array.length)) {
      throw new ArgumentOutOfRangeException2("startIndex");
    }
    if ((count < 0) || (startIndex > array.length - count)) {
      throw new ArgumentOutOfRangeException2("count", "index and count exceed length of list");
    }
    if (match == null) {
      throw new ArgumentNullException2("match");
    }
    int end = startIndex + count;
    for (int j = startIndex; j < end; j++) {
      // Returns the first index whose element satisfies match, or -1.
      if (match.matches(array[j])) {
        return j;
      }
    }
    return -1;
  }
  
  public static <T> int findIndex(SystemArray array, SearchContext<T> match)
  {
    // The SystemArray variants read through get_Item, which rejects arrays of rank greater than 1.
    return findIndexRange(array, 0, array.size(), match);
  }
  
  public static <T> int findIndexRange(SystemArray array, int startIndex, int count, SearchContext<T> match)
  {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    if ((startIndex < 0) || (startIndex > array.size())) {
      throw new ArgumentOutOfRangeException2("startIndex");
    }
    if ((count < 0) || (startIndex > array.size() - count)) {
      throw new ArgumentOutOfRangeException2("count", "index and count exceed length of list");
    }
    if (match == null) {
      throw new ArgumentNullException2("match");
    }
    int end = startIndex + count;
    for (int j = startIndex; j < end; j++) {
      if (match.matches((T)array.get_Item(j))) {
        return j;
      }
    }
    return -1;
  }
  
  public static <T> boolean allMatch(T[] array, SearchContext<T> match)
  {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    if (match == null) {
      throw new ArgumentNullException2("match");
    }
    // Stops at the first element that fails; an empty array returns true.
    for (int i = 0; i < array.length; i++) {
      if (!match.matches(array[i])) {
        return false;
      }
    }
    return true;
  }
  
  public static <T> boolean allMatch(SystemArray array, SearchContext<T> match)
  {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    if (match == null) {
      throw new ArgumentNullException2("match");
    }
    for (int i = 0; i < array.size(); i++) {
      if (!match.matches((T)array.get_Item(i))) {
        return false;
      }
    }
    return true;
  }
  
  private static void setValue(ElementAccessor accessor, Object data, int index, Object value)
  {
    // Maps Java array exceptions to the ported ones: a bad index becomes
    // ArgumentOutOfRangeException2 and a store of the wrong type becomes InvalidCastException2.
    try
    {
      accessor.set(data, index, value);
    }
    catch (ArrayIndexOutOfBoundsException indexException)
    {
      throw new ArgumentOutOfRangeException2("index is outside the range of valid indexes for the current Array", indexException);
    }
    catch (ArrayStoreException storeException)
    {
      throw new InvalidCastException2(storeException.getMessage());
    }
  }
  
  private static Object getValue(ElementAccessor accessor, Object data, int index)
  {
    // On reads a bad index becomes IndexOutOfRangeException2, a different type from the one
    // setValue throws for the same fault.
    try
    {
      return accessor.get(data, index);
    }
    catch (ArrayIndexOutOfBoundsException indexException)
    {
      throw new IndexOutOfRangeException2("index is outside the range of valid indexes for the current Array", indexException);
    }
  }
  
  /**
   * Reads the top-level array at index through the leaf accessor; MultiDimArray overrides this to
   * convert flat indices first.
   */
  protected Object getItem(int index)
  {
    return getValue(getAccessor(), getData(), index);
  }
  
  /**
   * Both concrete subclasses override this; the base version only throws.
   */
  protected void setItem(Object value, int index)
  {
    throw new InvalidOperationException2("Array was not a one-dimensional array.");
  }
  
  /**
   * Descends through every index but the last as sub-arrays, then reads the leaf. An empty indices
   * array gives last = -1 and fails at the final read.
   */
  protected Object getItemAt(int... indices)
  {
    Object current = getData();
    int last = indices.length - 1;
    for (int j = 0; j < last; j++) {
      current = getValue(ElementAccessor.objectAccessor(), current, indices[j]);
    }
    return getValue(getAccessor(), current, indices[last]);
  }
  
  /**
   * Default multi-level write: nulls for primitive slots become the type's default value,
   * incompatible values for primitive or wrapper element types are rejected, and the code then
   * descends to the innermost array and stores the value there.
   */
  protected void setElement(Object value, int... indices)
  {
    Class elementType = getShape().elementType;
    if ((value == null) && (elementType.isPrimitive())) {
      value = TypeUtils.defaultValueOf(elementType);
    }
    if ((value != null) && (!ParameterMatcher.isAssignable(value.getClass(), elementType)) && ((elementType.isPrimitive()) || (ParameterMatcher.wrapperOf(elementType) != null))) {
      throw new ArgumentException2("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
    }
    Object current = getData();
    int last = indices.length - 1;
    for (int j = 0; j < last; j++) {
      current = getValue(ElementAccessor.objectAccessor(), current, indices[j]);
    }
    try
    {
      setValue(getAccessor(), current, indices[last], value);
    }
    catch (ArgumentOutOfRangeException2 outOfRangeException)
    {
      // Index errors from setValue pass through as they are; every other failure is reported as
      // InvalidCastException2.
      throw outOfRangeException;
    }
    catch (Exception exception)
    {
      throw new InvalidCastException2("Cannot save value in this array");
    }
  }
  
  public void setElementAt(Object value, int... indices)
  {
    if (indices == null) {
      throw new ArgumentNullException2("indices");
    }
    // Unlike setElement, this public entry point requires exactly one index per dimension.
    if (getRank() != indices.length) {
      throw new ArgumentException2("The number of dimensions in the current Array is not equal to the number of elements in indices");
    }
    setElement(value, indices);
  }
  
  public int getRank()
  {
    return getShape().rank;
  }
  
  public int getLowerBound(int dimension)
  {
    // Validates the dimension; the bound is 0 in every case because the wrappers only hold
    // zero-based Java arrays.
    if (dimension < 0) {
      throw new IndexOutOfRangeException2("dimension is less than zero");
    }
    if (dimension >= getRank()) {
      throw new IndexOutOfRangeException2("dimension is equal to or greater than Rank");
    }
    return 0;
  }
  
  public static SystemArray newArray(RuntimeType elementType, int length)
  {
    // Creates a one-dimensional array of the given length.
    return newArray(elementType, new int[] { length });
  }
  
  public static SystemArray newArray(RuntimeType elementType, int... lengths)
  {
    if (elementType == null) {
      throw new ArgumentNullException2("elementType");
    }
    if (lengths == null) {
      throw new ArgumentNullException2("lengths");
    }
    // At most 32 dimensions are accepted, and a void element type is rejected.
    if (lengths.length > 32) {
      throw new DimensionLimitException("Array has too many dimensions.");
    }
    // Always null on this path, so createWithLengths never reaches its not-implemented branch from
    // here.
    int[] lowerBounds = null;
    if (elementType.isSameType(TypeUtils.typeOf(Void.TYPE))) {
      throw new NotSupportedException3("Array type can not be void");
    }
    return createWithLengths(elementType, lengths, lowerBounds);
  }
  
  private static SystemArray createWithLengths(RuntimeType elementType, int[] lengths, int[] lowerBounds)
  {
    Object data;
    if (lowerBounds != null) {
      throw new NotSupportedException2("Not implemented yet");
    }
    if (lengths == null) {
      throw new ArgumentNullException2("lengths");
    }
    if (lengths.length < 1) {
      throw new ArgumentException2("Arrays must contain >= 1 elements.");
    }
    if (lengths.length > 32) {
      throw new DimensionLimitException("Array has too many dimensions.");
    }
    // Every length must be non-negative; the message names the first offending position, for
    // example lengths[1].
    for (int j = 0; j < lengths.length; j++) {
      if (lengths[j] < 0) {
        throw new ArgumentOutOfRangeException2("lengths[" + j + ']', "Non-negative number required.");
      }
    }
    // Counts how deep the element type itself is nested in arrays; an array element type makes the
    // result jagged, so its shape stops at the requested rank instead of descending into the
    // element arrays.
    int depth = 0;
    Class elementClass = elementType.getRuntimeClass();
    Class componentType = elementClass.getComponentType();
    while (componentType != null)
    {
      depth++;
      componentType = componentType.getComponentType();
    }
    // Several lengths create a rectangular Java array. Example: element type int with lengths {2,
    // 3} creates int[2][3], wrapped as rank 2.
    if (lengths.length > 1) {
      data = Array.newInstance(elementClass, lengths);
    } else {
      data = Array.newInstance(elementClass, lengths[0]);
    }
    SystemArray array = wrapJagged(data, lengths.length, depth > 0);
    
    // After allocation, slots of reference element types are filled with their default values,
    // where such a value exists.
    array.initializeElements();
    return array;
  }
  
  /**
   * arrays works as a one-slot holder: arrays[0] is replaced by the resized array, and the old
   * array is left unchanged.
   */
  public static <T> void resize(T[][] arrays, int newSize)
  {
    if (newSize < 0) {
      throw new ArgumentOutOfRangeException2("Non-negative number required.");
    }
    if (arrays[0] == null) {
      // With no current array, a new one of newSize is created, using the holder's component type
      // as its element type.
      arrays[0] = (T[])(Object[])dataOf(newArray(TypeUtils.typeOf(arrays.getClass().getComponentType().getComponentType()), newSize));
    } else {
      int length = arrays[0].length;
      // An array that already has newSize elements is left in place; no copy is made.
      if (length == newSize) {
        return;
      }
      int depth = 0;
      Class arrayClass = arrays[0].getClass();
      Class componentType = arrayClass.getComponentType();
      while (componentType != null)
      {
        depth++;
        componentType = componentType.getComponentType();
      }
      SystemArray resized = newArray(TypeUtils.typeOf(arrayClass.getComponentType()), newSize);
      if (length != 0) {
        // Copies the first min(newSize, length) items through copyPrimitive. Example: shrinking a
        // 5-element array to 3 keeps items 0 to 2, and growing it to 8 leaves slots 5 to 7 at
        // their initial values.
        copyPrimitive(wrapJagged(arrays[0], 1, depth > 0), 0, resized, 0, MathHelper.min(newSize, length));
      }
      arrays[0] = (T[])(Object[])dataOf(resized);
    }
  }
  
  public int getLength()
  {
    // Total number of elements over all dimensions, cast from the stored long.
    return (int)getShape().totalLength;
  }
  
  public long getLongLength()
  {
    return getShape().totalLength;
  }
  
  public Object getValueAt(int index)
  {
    if (getRank() != 1) {
      throw new ArgumentException2("Array was not a one-dimensional array.");
    }
    // Accepts indices between the lower and upper bounds of dimension 0; an empty array has upper
    // bound -1, so every index is rejected.
    if ((index < getLowerBound(0)) || (index > getUpperBound(0))) {
      throw new IndexOutOfRangeException2("index is outside the range of valid indexes for the current Array");
    }
    return getItem(index);
  }
  
  public void setValueAt(Object value, int index)
  {
    if (getRank() != 1) {
      throw new ArgumentException2("Array was not a one-dimensional array.");
    }
    if ((index < getLowerBound(0)) || (index > getUpperBound(0))) {
      throw new IndexOutOfRangeException2("index is outside the range of valid indexes for the current Array");
    }
    // The index is made relative to the lower bound before the subclass write.
    setItem(value, index - getLowerBound(0));
  }
  
  public int getUpperBound(int dimension)
  {
    if (dimension < 0) {
      throw new IndexOutOfRangeException2("dimension is less than zero");
    }
    if (dimension >= getRank()) {
      throw new IndexOutOfRangeException2("dimension is equal to or greater than Rank");
    }
    // The stored bound is -1 for an empty dimension.
    return getShape().lengths[dimension];
  }
  
  public int getDimensionLength(int dimension)
  {
    if (dimension < 0) {
      throw new IndexOutOfRangeException2("dimension is less than zero");
    }
    if (dimension >= getRank()) {
      throw new IndexOutOfRangeException2("dimension is equal to or greater than Rank");
    }
    // Example: stored bound 4 gives length 5; an empty dimension gives -1 + 1 = 0.
    return getShape().lengths[dimension] + 1;
  }
  
  public static <T> void sort(T[] array, Comparator<T> comparator)
  {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    // Sorts the whole array.
    sortRange(array, 0, array.length, comparator);
  }
  
  public static <T> void sort(T[] array, Comparer<T> comparison)
  {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    if (comparison == null) {
      throw new ArgumentNullException2("comparison");
    }
    // The comparison is wrapped in a ComparisonAdapter and sorted through the Comparator path.
    sort(array, new ComparisonAdapter<T>(comparison));
  }
  
  public static void sort(SystemArray array, Comparator comparator)
  {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    // Sorts the keys alone over the whole array, starting at its lower bound.
    sortPairs(array, null, array.getLowerBound(0), array.getLength(), comparator);
  }
  
  public static void sortRange(SystemArray array, int index, int length)
  {
    // A null comparator is replaced by DefaultComparers.instance() inside sortPairs.
    sortPairs(array, null, index, length, null);
  }
  
  public static <T> void sortRange(T[] array, int index, int length, Comparator<T> comparator)
  {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    if ((index < 0) || (length < 0)) {
      throw new ArgumentOutOfRangeException2(length < 0 ? "length" : "index", "Non-negative number required");
    }
    if (array.length - index < length) {
      throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
    }
    // Ranges of 0 or 1 elements are already sorted; null and the default instance both lead to
    // DefaultComparers.instance().
    if (length > 1) {
      if ((comparator == null) || (comparator == (DefaultComparers)DefaultComparers.instance()))
      {
        sortPairs(array, null, index, length, DefaultComparers.instance());
      }
      else
      {
        sortPairs(array, null, index, length, comparator);
      }
    }
  }
  
  /**
   * Sorts keys and, when values is not null, permutes values in step, so values[k] stays paired
   * with keys[k].
   */
  public static <TKey, TValue> void sortPairs(TKey[] keys, TValue[] values, int index, int length, Comparator<TKey> comparator)
  {
    if (keys == null) {
      throw new ArgumentNullException2("keys");
    }
    if ((index < 0) || (length < 0)) {
      throw new ArgumentOutOfRangeException2(length < 0 ? "length" : "index", "Non-negative number required");
    }
    // The range must fit inside keys and, when given, inside values.
    if ((keys.length - index < length) || ((values != null) && (index > values.length - length))) {
      throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
    }
    if (comparator == null) {
      comparator = DefaultComparers.instance();
    }
    if (length > 1) {
      if ((comparator == null) || (comparator == (DefaultComparers)DefaultComparers.instance()))
      {
        quickSortPairs(keys, values, index, index + length - 1, DefaultComparers.instance());
      }
      else
      {
        quickSortPairs(keys, values, index, index + length - 1, comparator);
      }
    }
  }
  
  /**
   * Recursive partition sort around the key at the middle of the range; the pivot value is
   * captured before any swap. Example {3, 1, 2}: pivot 1; swapping slots 0 and 1 gives {1, 3, 2};
   * the recursion on slots 1 to 2 has pivot 3 and swaps to give {1, 2, 3}.
   */
  private static <TKey, TValue> void quickSortPairs(TKey[] keys, TValue[] values, int left, int right, Comparator<TKey> comparator)
  {
    int i = left;
    int j = right;
    
    TKey pivot = keys[((i + j) / 2)];
    do
    {
      // The pivot lies inside the range, so each scan stops at it at the latest.
      while (comparator.compare(keys[i], pivot) < 0) {
        i++;
      }
      while (comparator.compare(keys[j], pivot) > 0) {
        j--;
      }
      // When the scans have not crossed, the two out-of-place keys are swapped together with their
      // values, and both positions move past them.
      if (i <= j)
      {
        TKey key = keys[i];
        keys[i] = keys[j];
        keys[j] = key;
        if (values != null)
        {
          TValue value = values[i];
          values[i] = values[j];
          values[j] = value;
        }
        i++;j--;
      }
    } while (i < j);
    // After the loop, the sub-ranges left..j and i..right are each sorted separately.
    if (left < j) {
      quickSortPairs(keys, values, left, j, comparator);
    }
    if (i < right) {
      quickSortPairs(keys, values, i, right, comparator);
    }
  }
  
  public static void sortPairs(SystemArray keys, SystemArray values, int index, int length, Comparator comparator)
  {
    if (keys == null) {
      throw new ArgumentNullException2("keys");
    }
    if ((keys.getRank() != 1) || ((values != null) && (values.getRank() != 1))) {
      throw new RankException2("Only single dimension arrays are supported");
    }
    // Keys and values must share a lower bound so that one index addresses matching slots in both.
    if ((values != null) && (keys.getLowerBound(0) != values.getLowerBound(0))) {
      throw new ArgumentException2("Lower bounds must match");
    }
    if ((index < keys.getLowerBound(0)) || (length < 0)) {
      throw new ArgumentOutOfRangeException2(length < 0 ? "length" : "index", "Non-negative number required");
    }
    // Both ranges are measured relative to their lower bounds and must fit inside their arrays.
    if ((keys.getLength() - (index - keys.getLowerBound(0)) < length) || ((values != null) && (index - values.getLowerBound(0) > values.getLength() - length))) {
      throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
    }
    if (length > 1)
    {
      Object keyData = dataOf(keys);
      Object valueData = values != null ? dataOf(values) : null;
      Object[] keyItems = null;
      // Reference-backed keys, with values that are absent or also reference-backed, are sorted
      // directly on the raw Object[] arrays; any other combination goes through getValueAt and
      // setValueAt, boxing primitives.
      if ((keyData instanceof Object[])) {
        keyItems = (Object[])keyData;
      }
      Object[] valueItems = null;
      if (keyItems != null) {
        valueItems = (valueData instanceof Object[]) ? (Object[])valueData : null;
      }
      if (comparator == null) {
        comparator = DefaultComparers.instance();
      }
      if ((keyItems != null) && ((values == null) || (valueItems != null))) {
        introSort(keyItems, valueItems, comparator, index, index + length - 1);
      } else {
        introSort(keys, values, comparator, index, index + length - 1);
      }
    }
  }
  
  private static int midpoint(int low, int high)
  {
    // Subtraction binds tighter than the shift, so this is low + ((high - low) >> 1), which avoids
    // overflow. Example: low 2, high 9 gives 2 + 3 = 5.
    return low + (high - low >> 1);
  }
  
  private static void compareAndSwap(Object[] keys, Object[] values, Comparator comparator, int first, int second)
  {
    try
    {
      // Leaves keys[first] not greater than keys[second] under the comparator, moving the values
      // with their keys; equal positions are skipped.
      if ((first != second) && (comparator.compare(keys[first], keys[second]) > 0))
      {
        Object temp = keys[first];
        keys[first] = keys[second];
        keys[second] = temp;
        if (values != null)
        {
          temp = values[first];
          values[first] = values[second];
          values[second] = temp;
        }
      }
    }
    catch (IndexOutOfRangeException2 indexException)
    {
      throw new ArgumentOutOfRangeException2("index is outside the range of valid indexes during the sorting operation", indexException);
    }
    catch (PclInvalidCharException unexpectedException)
    {
      throw new InvalidOperationException2("Unexpected exception during the sorting operation", unexpectedException);
    }
  }
  
  private static void compareAndSwap(SystemArray keys, SystemArray values, Comparator comparator, int first, int second)
  {
    try
    {
      // Same ordering step as the Object[] version, done through getValueAt and setValueAt so that
      // primitive-backed arrays work too.
      if ((first != second) && (comparator.compare(keys.getValueAt(first), keys.getValueAt(second)) > 0))
      {
        Object temp = keys.getValueAt(first);
        keys.setValueAt(keys.getValueAt(second), first);
        keys.setValueAt(temp, second);
        if (values != null)
        {
          temp = values.getValueAt(first);
          values.setValueAt(values.getValueAt(second), first);
          values.setValueAt(temp, second);
        }
      }
    }
    catch (IndexOutOfRangeException2 indexException)
    {
      throw new ArgumentOutOfRangeException2("index is outside the range of valid indexes during the sorting operation", indexException);
    }
    catch (PclInvalidCharException unexpectedException)
    {
      throw new InvalidOperationException2("Unexpected exception during the sorting operation", unexpectedException);
    }
  }
  
  // Quicksort with median-of-three pivot; recurses on the smaller part and loops on the larger one
  private static void introSort(Object[] keys, Object[] values, Comparator comparator, int left, int right)
  {
    do
    {
      int i = left;
      int j = right;
      
      // After these three steps keys[left] <= keys[middle] <= keys[right]. Example 5, 1, 3: the
      // first swap gives 1, 5, 3, the second changes nothing, the third gives 1, 3, 5, and the
      // pivot is 3. The outer keys then stop both scans inside the range.
      int middle = midpoint(i, j);
      compareAndSwap(keys, values, comparator, i, middle);
      compareAndSwap(keys, values, comparator, i, j);
      compareAndSwap(keys, values, comparator, middle, j);
      
      Object pivot = keys[middle];
      do
      {
        try
        {
          while (comparator.compare(keys[i], pivot) < 0) {
            i++;
          }
          while (comparator.compare(pivot, keys[j]) < 0) {
            j--;
          }
        }
        catch (IndexOutOfRangeException2 indexException)
        {
          throw new ArgumentOutOfRangeException2("index is outside the range of valid indexes during the sorting operation", indexException);
        }
        catch (PclInvalidCharException unexpectedException)
        {
          throw new InvalidOperationException2("Unexpected exception during the sorting operation", unexpectedException);
        }
        // The scans have crossed, so the partition is finished.
        if (i > j) {
          break;
        }
        // When i equals j, that element equals the pivot and stays put; both positions still move
        // past it.
        if (i < j)
        {
          Object key = keys[i];
          keys[i] = keys[j];
          keys[j] = key;
          if (values != null)
          {
            Object value = values[i];
            values[i] = values[j];
            values[j] = value;
          }
        }
        i++;j--;
      } while (i <= j);
      // The smaller part is sorted by recursion and the larger one by the next pass of the outer
      // loop, which keeps the recursion depth to about log2 of the range length.
      if (j - left <= right - i)
      {
        if (left < j) {
          introSort(keys, values, comparator, left, j);
        }
        left = i;
      }
      else
      {
        if (i < right) {
          introSort(keys, values, comparator, i, right);
        }
        right = j;
      }
    } while (left < right);
  }
  
  /**
   * Same algorithm as the Object[] version, but every access goes through getValueAt and
   * setValueAt.
   */
  private static <T> void introSort(SystemArray keys, SystemArray values, Comparator comparator, int left, int right)
  {
    do
    {
      int i = left;
      int j = right;
      
      int middle = midpoint(i, j);
      compareAndSwap(keys, values, comparator, i, middle);
      compareAndSwap(keys, values, comparator, i, j);
      compareAndSwap(keys, values, comparator, middle, j);
      
      Object pivot = keys.getValueAt(middle);
      do
      {
        try
        {
          while (comparator.compare(keys.getValueAt(i), pivot) < 0) {
            i++;
          }
          while (comparator.compare(pivot, keys.getValueAt(j)) < 0) {
            j--;
          }
        }
        catch (IndexOutOfRangeException2 indexException)
        {
          throw new ArgumentOutOfRangeException2("index is outside the range of valid indexes during the sorting operation", indexException);
        }
        catch (PclInvalidCharException unexpectedException)
        {
          throw new InvalidOperationException2("Unexpected exception during the sorting operation", unexpectedException);
        }
        if (i > j) {
          break;
        }
        if (i < j)
        {
          Object key = keys.getValueAt(i);
          keys.setValueAt(keys.getValueAt(j), i);
          keys.setValueAt(key, j);
          if (values != null)
          {
            Object value = values.getValueAt(i);
            values.setValueAt(values.getValueAt(j), i);
            values.setValueAt(value, j);
          }
        }
        // The positions are not stepped past Integer.MAX_VALUE or Integer.MIN_VALUE.
        if (i != Integer.MAX_VALUE) {
          i++;
        }
        if (j != Integer.MIN_VALUE) {
          j--;
        }
      } while (i <= j);
      if (j - left <= right - i)
      {
        if (left < j) {
          introSort(keys, values, comparator, left, j);
        }
        left = i;
      }
      else
      {
        if (i < right) {
          introSort(keys, values, comparator, i, right);
        }
        right = j;
      }
    } while (left < right);
  }
  
  @Override
  public int hashCode()
  {
    // Uses the raw array's hashCode, which for Java arrays is based on identity, so wrappers of
    // the same array hash alike.
    return getData().hashCode();
  }
  
  protected final boolean equalsArray(SystemArray other)
  {
    // Compares the wrapped raw arrays with PreviewContext.objectEquals, not their elements one by
    // one.
    return PreviewContext.objectEquals(getData(), other.getData());
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (PreviewContext.referenceEquals(null, other)) {
      return false;
    }
    if (PreviewContext.referenceEquals(this, other)) {
      return true;
    }
    // Objects for which PreviewContext.identityOf gives different results are never equal.
    if (PreviewContext.identityOf(other) != PreviewContext.identityOf(this)) {
      return false;
    }
    if ((other instanceof SystemArray)) {
      return equalsArray((SystemArray)other);
    }
    // A value that is not a SystemArray is wrapped as rank 1 and its raw array compared with this
    // one.
    return equalsArray(wrap(other));
  }
  
  @Override
  public Iterator iterator()
  {
    // Returns the same enumerator as getEnumerator, over the full flat range.
    return getEnumerator();
  }
}
