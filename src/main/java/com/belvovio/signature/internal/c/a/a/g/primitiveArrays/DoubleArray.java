package com.belvovio.signature.internal.c.a.a.g.primitiveArrays;

import com.belvovio.signature.internal.flatarrays.ArrayAccess;
import com.belvovio.signature.internal.buffer.DoubleBuffer;
import com.belvovio.signature.internal.vendor.lib.base.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.lib.base.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.lib.base.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;
import com.belvovio.signature.internal.c.a.a.g.chunks2.ChunkedBuffer;
import com.belvovio.signature.internal.c.a.a.g.chunks2.DoubleArrayBuffer;

/**
 * Массив переменного размера для хранения чисел с двойной точностью.
 */
public class DoubleArray extends ArrayBase
	implements DoubleBuffer
{
	/**
	 * Typed alias of storage, set once in the constructor. Both fields refer to the same
	 * DoubleArrayBuffer.
	 */
	private final DoubleArrayBuffer doubleStorage;

	/**
	 * Конструктор.
	 * @param length Начальная длина массива.
	 */
	public DoubleArray(long length, RenderOptions context)
	{
		// The default element is 0.0.
		this(length, 0d, context);
	}

	/**
	 * Конструктор.
	 * @param length Начальная длина массива.
	 */
	public DoubleArray(long length, Double defaultValue, RenderOptions context)
	{
		// A null context is resolved before it reaches ArrayBase.
		super(context != null ? context : RenderOptions.createDefault(),
			new DoubleArrayBuffer(length, context, defaultValue));
		// This cast cannot fail, because storage is the DoubleArrayBuffer created in the super
		// call just above.
		this.doubleStorage = (DoubleArrayBuffer)this.storage;
	}

	/**
	 * Возврат значения по указанному индексу.
	 * @param index Индекс элемента.
	 * @return Результирующий объект.
	 */
	public Double getBoxed(int index)
	{
		return this.getDouble(index);
	}

	/**
	 * Запись значения по указанному индексу.
	 * @param index Индекс элемента.
	 */
	@Override
	public void setBoxed(int index, Double value)
	{
		this.setDouble(index, value);
	}

	/**
	 * Возврат значения по указанному индексу.
	 * @param index Индекс элемента.
	 * @return Результирующий объект.
	 */
	public Double getBoxed(long index)
	{
		return this.getDoubleAt(index);
	}

	/**
	 * Запись значения по указанному индексу.
	 * @param index Индекс элемента.
	 */
	@Override
	public void setBoxed(long index, Double value)
	{
		this.setDoubleAt(index, value);
	}

	@Override
	public boolean isFlat()
	{
		// Always false; together with toArray() returning this, copies between these arrays take
		// the chunk-to-chunk path.
		return false;
	}

	/**
	 * Возврат исходного непрерывного массива.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <ArrayType> ArrayType toArray()
	{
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
		return this;
	}

	/**
	 * Возврат двойного числа с плавающей точкой по указанному индексу (счет от начала массива).
	 * @param index Индекс элемента.
	 * @return Результирующий объект.
	 */
	public final double getDouble(int index)
	{
		return this.doubleStorage.getDouble(index);
	}

	/**
	 * Установка двойного числа с плавающей точкой по указанному индексу (счет от начала массива).
	 * @param index Индекс элемента.
	 */
	public final void setDouble(int index, double value)
	{
		this.doubleStorage.setDouble(index, value);
	}

	/**
	 * Возврат двойного числа с плавающей точкой по указанному индексу (счет от начала массива).
	 * @param index Индекс элемента.
	 * @return Результирующий объект.
	 */
	@Override
	public final double getDoubleAt(long index)
	{
		return this.doubleStorage.getDouble(index);
	}

	/**
	 * Установка двойного числа с плавающей точкой по указанному индексу (счет от начала массива).
	 * @param index Индекс элемента.
	 */
	@Override
	public final void setDoubleAt(long index, double value)
	{
		this.doubleStorage.setDouble(index, value);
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
	public final void copyTo(long start, ArrayAccess<?> destArray, long destIndex, long count)
	{
		// Validation order is null, negative indices, negative count, then both ranges. A count of
		// 0 passes and copies nothing.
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

		// There are three routes: a flat destination gets a bulk raw-array copy; a non-flat
		// ArrayBase gets a chunk-to-chunk copy; anything else gets element-wise writes. That last
		// route requires destArray to implement DoubleBuffer, or the cast throws
		// ClassCastException.
		if (!destArray.isFlat())
		{
			if (!(destArray.<Object>toArray() instanceof ArrayBase))
			{
				DoubleBuffer typedDest = (DoubleBuffer)destArray;
				// Post-decrement runs the body exactly count times. For example, count 2 from
				// start 5 to destIndex 0 writes elements 5 and 6 to 0 and 1.
				while (count-- > 0)
				{
					typedDest.setDoubleAt(destIndex++, this.getDoubleAt(start++));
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
		if (sourceIndex + count > sourceArray.longSize())
		{
			throw new ArgumentException2("length",
				"length is greater than the number of elements from source index to the end of source array.");
		}

		if (!sourceArray.isFlat())
		{
			// On the element-wise route sourceArray must implement DoubleBuffer, or the cast below
			// throws ClassCastException.
			if (!(sourceArray.<Object>toArray() instanceof ArrayBase))
			{
				DoubleBuffer typedSrc = (DoubleBuffer)sourceArray;
				// The loop counter is the source index itself. For example, sourceIndex 4 and
				// count 3 read 4, 5 and 6 into start, start+1 and start+2.
				for (long i = sourceIndex; i < sourceIndex + count; i++)
				{
					this.setDoubleAt(start++, typedSrc.getDoubleAt(i));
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
		// The clone is created with a 0.0 default, and then every element is overwritten by
		// copyTo.
		DoubleArray clone = new DoubleArray(this.longSize(), this.context);
		this.copyTo(clone);
		return clone;
	}

	@Override
	public Object get(long index)
	{
		// Boxes the double for the untyped ArrayAccess accessor; the int overload below does the
		// same.
		return getBoxed(index);
	}

	@Override
	public Object get(int index)
	{
		return getBoxed(index);
	}
}
