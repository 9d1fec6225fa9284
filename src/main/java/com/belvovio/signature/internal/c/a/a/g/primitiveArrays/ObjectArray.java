package com.belvovio.signature.internal.c.a.a.g.primitiveArrays;

import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.flatarrays.ArrayAccess;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.vendor.lib.base.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.lib.base.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.lib.base.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.cache.iterator.ReadOnlyCacheIterator;
import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;
import com.belvovio.signature.internal.c.a.a.g.util.TypeRegistry;
import com.belvovio.signature.internal.c.a.a.g.chunks2.ChunkedBuffer;
import com.belvovio.signature.internal.c.a.a.g.chunks2.ObjectBuffer;

import java.util.Iterator;

/**
 * Массив переменного размера для произвольных ссылочных объектов.
 *
 * @param <T> Тип значений.
 */
public class ObjectArray<T> extends ArrayBase
	implements ArrayAccess<T>, Collection2<T>
{
	/**
	 * In this class elementType is read only by deepClone, to build a clone of the same element
	 * type.
	 */
	private final Class<T> elementType;
	private final ObjectBuffer<T> typedStorage;

	/**
	 * Конструктор.
	 * @param type Тип значений в массиве.
	 * @param length Начальная длина массива.
	 */
	public ObjectArray(Class<T> type, long length, RenderOptions context)
	{
		// The default element comes from TypeRegistry for the given type rather than being null.
		this(type, length, (T)TypeRegistry.getInstance(type), context);
	}

	/**
	 * Конструктор.
	 * @param type Тип значений в массиве.
	 * @param length Начальная длина массива.
	 */
	public ObjectArray(Class<T> type, long length, T defaultValue, RenderOptions context)
	{
		// A null context is resolved before it reaches ArrayBase.
		super(context != null ? context : RenderOptions.createDefault(),
			new ObjectBuffer<T>(length, context, type, defaultValue));
		this.elementType = type;
		// This cast cannot fail, because storage is the ObjectBuffer created in the super call
		// just above.
		this.typedStorage = (ObjectBuffer<T>)this.storage;
	}

	/**
	 * Возврат значения по указанному индексу.
	 * @param index Индекс элемента.
	 * @return Результирующий объект.
	 */
	@Override
	public T get(int index)
	{
		return this.typedStorage.getItem(index);
	}

	/**
	 * Запись значения по указанному индексу.
	 * @param index Индекс элемента.
	 */
	@Override
	public void set(int index, T value)
	{
		this.typedStorage.setItem(index, value);
	}

	/**
	 * Возврат значения по указанному индексу.
	 * @param index Индекс элемента.
	 * @return Результирующий объект.
	 */
	@Override
	public T get(long index)
	{
		return this.typedStorage.getItem(index);
	}

	/**
	 * Запись значения по указанному индексу.
	 * @param index Индекс элемента.
	 */
	@Override
	public void set(long index, T value)
	{
		this.typedStorage.setItem(index, value);
	}

	/**
	 * Возврат признака непрерывного доступа.
	 */
	@Override
	public boolean isFlat()
	{
		// Always false, so the copy routines treat this array as chunked storage rather than as
		// one raw array.
		return false;
	}

	/**
	 * Возврат исходного непрерывного массива.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <ArrayType> ArrayType toArray()
	{
		// Returns this rather than a raw array. The copy routines test the result with instanceof
		// ArrayBase to choose the chunk-to-chunk path.
		return (ArrayType)this;
	}

	/**
	 * Возврат локального объекта, предоставляющий непрерывный доступ
	 * для данного хранилища.
	 *
	 * @return Итоговый объект
	 */
	@Override
	public ArrayBase asFlatArray()
	{
		// Returning this gives the copy routines access to the protected storage field.
		return this;
	}

	@Override
	public final Enumerator<T> getEnumerator()
	{
		// iterator() and getNonGenericEnumerator() both delegate here, so all three walk the same
		// typed storage.
		return new ReadOnlyCacheIterator<T>(this.typedStorage, true);
	}

	/**
	 * Копирование данных во внешний массив.
	 *
	 * @param start Внутренний индекс начала копирования.
	 * @param destArray Массив-получатель.
	 * @param destIndex Индекс получателя, считать от начала.
	 * @param count Длина копируемого блока в экземплярах типа.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public final void copyTo(long start, ArrayAccess destArray, long destIndex, long count)
	{
		// Validation order is null, negative indices, negative count, then both ranges. Nothing is
		// copied unless all checks pass, and a count of 0 passes and copies nothing.
		if (destArray == null)
		{
			throw new ArgumentNullException2("destArray", "destination array is null.");
		}
		if (start < 0)
		{
			throw new ArgumentOutOfRangeException2("selfIndex",
				"self index is less than the lower bound of current array.");
		}
		if (destIndex < 0)
		{
			throw new ArgumentOutOfRangeException2("selfIndex",
				"destination index is less than the lower bound of destination array.");
		}
		if (count < 0)
		{
			throw new ArgumentOutOfRangeException2("length", "length is less than zero.");
		}
		if (start + count > this.longSize())
		{
			throw new ArgumentException2("length",
				"length is greater than the number of elements from self index to the end of current array.");
		}
		if (destIndex + count > destArray.longSize())
		{
			throw new ArgumentException2("length",
				"length is greater than the number of elements from destination index " +
					"to the end of destination array.");
		}

		// There are three routes. A flat destination gets one bulk copy into its raw array. A
		// non-flat destination whose toArray() is an ArrayBase gets a chunk-to-chunk copy between
		// storages. Any other destination is filled by element-wise set calls.
		if (!destArray.isFlat())
		{
			if (!(destArray.<Object>toArray() instanceof ArrayBase))
			{
				// Post-decrement runs the body exactly count times. For example, count 3 copies
				// start..start+2 to destIndex..destIndex+2.
				while (count-- > 0)
				{
					destArray.set(destIndex++, this.get(start++));
				}
			}
			else
			{
				ChunkedBuffer.copyBetween(
					this.storage, start,
					destArray.asFlatArray().storage, destIndex, count);
			}
		}
		else
		{
			this.storage.copyFromArray(start, destArray.<Object>toArray(), destIndex, count);
		}
	}

	/**
	 * Копирование данных из внешнего массива.
	 *
	 * @param start Внутренний индекс начала копирования.
	 * @param sourceArray Массив-источник.
	 * @param sourceIndex Индекс источника, считать от начала.
	 * @param count Длина копируемого блока в экземплярах типа.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public final void copyFrom(long start, ArrayAccess<?> sourceArray, long sourceIndex, long count)
	{
		if (sourceArray == null)
		{
			throw new ArgumentNullException2("sourceArray", "source array is null.");
		}
		if (start < 0)
		{
			throw new ArgumentOutOfRangeException2("selfIndex",
				"self index is less than the lower bound of current array.");
		}
		if (sourceIndex < 0)
		{
			throw new ArgumentOutOfRangeException2("selfIndex",
				"source index is less than the lower bound of source array.");
		}
		if (count < 0)
		{
			throw new ArgumentOutOfRangeException2("length", "length is less than zero.");
		}
		if (start + count > this.longSize())
		{
			throw new ArgumentException2("length",
				"length is greater than the number of elements from self index to the end of current array.");
		}
		// The length is read once and used both for the range check and as the loop bound.
		long sourceLength = sourceArray.longSize();
		if (sourceIndex + count > sourceLength)
		{
			throw new ArgumentException2("length",
				"length is greater than the number of elements from source index to the end of source array.");
		}

		if (!sourceArray.isFlat())
		{
			if (!(sourceArray.<Object>toArray() instanceof ArrayBase))
			{
				// This guard is needed because the count test sits after set. Without it, a count
				// of 0 would still copy one element.
				if (count > 0)
				{
					// The loop is also bounded by sourceLength, but the range check above
					// guarantees that the break on count always ends it first.
					for (long i = sourceIndex; i < sourceLength; i++)
					{
						this.set(start++, (T)sourceArray.get(i));
						if (--count <= 0)
						{
							break;
						}
					}
				}
			}
			else
			{
				ChunkedBuffer.copyBetween(
					sourceArray.asFlatArray().storage, sourceIndex,
					this.storage, start, count);
			}
		}
		else
		{
			this.storage.copyToArray(start, sourceArray.<Object>toArray(), sourceIndex, count);
		}
	}

	/**
	 * Клонировать текущий массив.
	 * @return Копия массива.
	 */
	@Override
	public final Object deepClone()
	{
		// The clone starts with the registry default and then has every element overwritten. Both
		// arrays are non-flat ArrayBase instances, so copyTo takes the chunk-to-chunk path.
		ObjectArray<T> clone = new ObjectArray<T>(this.elementType, this.longSize(), this.context);
		this.copyTo(clone);
		return clone;
	}

	@Override
	public Enumerable getNonGenericEnumerator()
	{
		return getEnumerator();
	}

	@Override
	public Iterator<T> iterator()
	{
		return getEnumerator();
	}
}
