package com.belvovio.signature.internal.c.a.a.g.primitiveArrays;

import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.flatarrays.ArrayAccess;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.vendor.lib.base.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.lib.base.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;
import com.belvovio.signature.internal.c.a.a.g.segments.Segment;
import com.belvovio.signature.internal.c.a.a.g.chunks2.ChunkedBuffer;

/**
 * Базовый класс массивов любых типов. Устанавливает контекст сохранения
 * и управляет самим хранилищем.
 */
public abstract class ArrayBase
	implements DeepCopyable, Disposable
{
	/**
	 * Subclasses keep a typed alias of this same buffer, so dispose() releases what both
	 * references point to.
	 */
	protected final ChunkedBuffer<?> storage;
	protected final RenderOptions context;

	/**
	 * Copies the whole array to index 0 of destArray. The subclass checks throw ArgumentException
	 * when destArray is shorter than longSize().
	 */
	public final void copyTo(ArrayAccess<?> destArray)
	{
		this.copyTo(0, destArray, 0, this.longSize());
	}

	public abstract void copyTo(long selfIndex, ArrayAccess<?> destArray, long destIndex, long count);

	public abstract void copyFrom(long selfIndex, ArrayAccess<?> sourceArray, long sourceIndex, long count);

	/**
	 * Constructor. Assigns the context and storage
	 *
	 * @param context Context of storage.
	 * @param storage Storage of array data.
	 */
	public ArrayBase(RenderOptions context, ChunkedBuffer<?> storage)
	{
		// A null context is replaced by a fresh default, so context is never null after
		// construction.
		this.context = context != null ? context : RenderOptions.createDefault();
		this.storage = storage;
	}

	public int size()
	{
		// Narrowing cast: a length above Integer.MAX_VALUE does not survive it. longSize() returns
		// the full value.
		return (int)this.storage.getLength();
	}

	/**
	 * Длина массива.
	 */
	public long longSize()
	{
		return this.storage.getLength();
	}

	/**
	 * Задание текущей позиции для чтения/записи.
	 */
	public final void setPosition(long value)
	{
		this.storage.state.setPosition(value);
	}

	/**
	 * Возврат признака включения авторасширения.
	 */
	public final boolean isAutoResize()
	{
		return this.storage.state.isAutoResize();
	}

	/**
	 * Установка признака включения авторасширения.
	 */
	public final void setAutoResize(boolean value)
	{
		this.storage.state.setAutoResize(value);
	}

	@Override
	public final void dispose()
	{
		// Releases the storage that the typed fields of subclasses also refer to.
		this.storage.dispose();
	}

	/**
	 * Возврат коллекции сегментов исходного массива, включающей сегменты из указанного интервала.
	 *
	 * @param start Index of the first element.
	 * @param count A length of interval, in elements.
	 * @param doCopy Copy flag passed to the storage.
	 */
	public final Collection2<Segment> getSegments(long start, long count,
		boolean doCopy)
	{
		// Checks run in order: negative start, negative count, then a range past the end. Nothing
		// reaches the storage unless all three pass. A count of 0 with start equal to longSize()
		// is accepted.
		if (start < 0)
		{
			throw new ArgumentOutOfRangeException2("offset", "offset is less than the lower bound of current array.");
		}
		if (count < 0)
		{
			throw new ArgumentOutOfRangeException2("count", "count is less than zero.");
		}
		if (start + count > this.longSize())
		{
			throw new ArgumentException2("count",
				"count is greater than the number of elements from offset to the end of current array.");
		}

		// doCopy is handed to the storage unchanged. ByteArray passes true when writing out and
		// false when reading in.
		return this.storage.createRange(start, count, doCopy);
	}

	/**
	 * Создание массива для элементов указанного типа. Для примитивных типов
	 * создаются специализированные массивы.
	 * @param <T> Тип элементов.
	 * @return Результирующий массив.
	 */
	@SuppressWarnings("unchecked")
	public static <T> ArrayAccess<T> createArray(Class type, long counter, T defaultVal, RenderOptions context)
	{
		// Both primitive and wrapper classes select the specialised arrays. defaultVal must then
		// be the matching wrapper (a Byte for byte, and so on), or the cast throws
		// ClassCastException. A null defaultVal gives zero.
		if (type == byte.class || type == Byte.class)
		{
			return (ArrayAccess<T>)new ByteArray(
				counter, defaultVal != null ? (byte)defaultVal : (byte)0, context);
		}
		else if (type == short.class || type == Short.class)
		{
			return (ArrayAccess<T>)new ShortArray(
				counter, defaultVal != null ? (short)defaultVal : (short)0, context);
		}
		else if (type == int.class || type == Integer.class)
		{
			return (ArrayAccess<T>)new IntArray(
				counter, defaultVal != null ? (int)defaultVal : 0, context);
		}
		else if (type == float.class || type == Float.class)
		{
			return (ArrayAccess<T>)new FloatArray(
				counter, defaultVal != null ? (float)defaultVal : 0f, context);
		}
		else if (type == double.class || type == Double.class)
		{
			return (ArrayAccess<T>)new DoubleArray(
				counter, defaultVal != null ? (double)defaultVal : 0d, context);
		}
		else
		{
			// Every other type, including long, char and boolean, lands here, with defaultVal
			// passed as given, null included.
			return new ObjectArray<T>(type, counter, defaultVal, context);
		}
	}
}
