package com.belvovio.signature.internal.c.a.a.g.primitiveArrays;

import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.flatarrays.ArrayAccess;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.vendor.lib.base.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.lib.base.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.lib.base.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;
import com.belvovio.signature.internal.c.a.a.g.segments.Segment;
import com.belvovio.signature.internal.c.a.a.g.chunks2.ByteArrayBuffer;
import com.belvovio.signature.internal.c.a.a.g.chunks2.ChunkedBuffer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Массив переменного размера для хранения произвольных байтов.
 */
public class ByteArray extends ArrayBase
	implements ByteBuffer2
{
	/**
	 * Typed alias of storage, set once in the constructor. Both fields refer to the same
	 * ByteArrayBuffer.
	 */
	private final ByteArrayBuffer byteStorage;

	/**
	 * Конструктор.
	 * @param length Начальная длина массива.
	 */
	public ByteArray(long length)
	{
		this(length, (byte)0);
	}

	/**
	 * Конструктор.
	 * @param length Начальная длина массива.
	 */
	public ByteArray(long length, byte defaultValue)
	{
		// This overload always uses a freshly created default context.
		this(length, (Byte)defaultValue, RenderOptions.createDefault());
	}

	/**
	 * Конструктор.
	 * @param length Начальная длина массива.
	 */
	public ByteArray(long length, RenderOptions context)
	{
		this(length, (byte)0, context);
	}

	/**
	 * Конструктор.
	 * @param length Начальная длина массива.
	 */
	public ByteArray(long length, Byte defaultValue, RenderOptions context)
	{
		// A null context is resolved before it reaches ArrayBase.
		super(context != null ? context : RenderOptions.createDefault(),
			new ByteArrayBuffer(length, context, defaultValue));
		// This cast cannot fail, because storage is the ByteArrayBuffer created in the super call
		// just above.
		this.byteStorage = (ByteArrayBuffer)this.storage;
	}

	/**
	 * Возврат значения по указанному индексу.
	 * @param index Индекс элемента.
	 * @return Результирующий объект.
	 */
	public Byte getBoxed(int index)
	{
		return this.getByte(index);
	}

	/**
	 * Запись значения по указанному индексу.
	 * @param index Индекс элемента.
	 */
	@Override
	public void setBoxed(int index, Byte value)
	{
		this.setByte(index, value);
	}

	/**
	 * Возврат значения по указанному индексу.
	 * @param index Индекс элемента.
	 * @return Результирующий объект.
	 */
	public Byte getBoxed(long index)
	{
		return this.getByteAt(index);
	}

	/**
	 * Запись значения по указанному индексу.
	 * @param index Индекс элемента.
	 */
	@Override
	public void setBoxed(long index, Byte value)
	{
		this.setByteAt(index, value);
	}

	@Override
	public boolean isFlat()
	{
		// Always false; together with toArray() returning this, copies between these arrays go
		// through chunk storage.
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
	 * Возврат байта по указанному индексу (счет от начала массива).
	 * @param index Индекс элемента.
	 * @return Результирующий объект.
	 */
	@Override
	public final byte getByte(int index)
	{
		return this.byteStorage.getByte(index);
	}

	/**
	 * Установка байта по указанному индексу (счет от начала массива).
	 * @param index Индекс элемента.
	 */
	@Override
	public final void setByte(int index, byte value)
	{
		this.byteStorage.setByte(index, value);
	}

	/**
	 * Возврат байта по указанному индексу (счет от начала массива).
	 * @param index Индекс элемента.
	 * @return Результирующий объект.
	 */
	@Override
	public final byte getByteAt(long index)
	{
		return this.byteStorage.getByte(index);
	}

	/**
	 * Установка байта по указанному индексу (счет от начала массива).
	 * @param index Индекс элемента.
	 */
	@Override
	public final void setByteAt(long index, byte value)
	{
		this.byteStorage.setByte(index, value);
	}

	/**
	 * Копирование всех данных в поток вывода.
	 * @param destStream Целевой поток.
	 */
	@Override
	public final void copyTo(ColorSpace2 destStream)
	{
		this.copyTo(destStream, 0, this.longSize());
	}

	/**
	 * Копирование указанного диапазона данных в поток вывода.
	 * @param destStream Целевой поток.
	 * @param start Внутренний индекс начала копирования.
	 * @param count Длина копируемого блока в байтах.
	 */
	@Override
	public final void copyTo(ColorSpace2 destStream, long start, long count)
	{
		// getSegments throws before anything is written if start or count is out of range. Each
		// segment's start and length are narrowed to int for the write call.
		Collection2<Segment> segments = this.getSegments(start, count, true);
		Enumerator<Segment> enumerator = segments.getEnumerator();

		// The enumerator is disposed in finally, so it is released even when a write throws.
		try
		{
			while (enumerator.hasNext())
			{
				Segment segment = enumerator.next();
				destStream.write((byte[])segment.<byte[]>resolve(), (int)segment.start, (int)segment.length);
			}
		}
		finally
		{
			if (TypeUtils.isInstanceOf(enumerator, Disposable.class))
			{
				((Disposable)enumerator).dispose();
			}
		}
	}

	/**
	 * Чтение данных из потока в хранилище.
	 *
	 * @param sourceStream Входной поток.
	 * @param start Начало заполняемого диапазона.
	 * @param count Длина заполняемого диапазона.
	 * @return Количество прочитанных байтов.
	 */
	@Override
	public final int copyFrom(ColorSpace2 sourceStream, long start, long count)
	{
		long num;
		int num_sum = 0;
		// doCopy is false here, whereas the output path passes true. The bytes read into each
		// resolved segment must end up in this array's storage.
		Collection2<Segment> segments = this.getSegments(start, count, false);
		Enumerator<Segment> enumerator = segments.getEnumerator();

		try
		{
			while (enumerator.hasNext())
			{
				Segment segment = enumerator.next();

				long length = segment.length;
				// Reads at most segment.length bytes into the segment's buffer at that segment's
				// own offset, and adds the count returned to the running total.
				num_sum += (num = sourceStream.read(
					(byte[])segment.<byte[]>resolve(), (int)segment.start, (int)segment.length));
				// A short read means the stream is exhausted
				if (num < length)
				{
					break;
				}
			}
		}
		finally
		{
			if (TypeUtils.isInstanceOf(enumerator, Disposable.class))
			{
				((Disposable)enumerator).dispose();
			}
		}

		// The result is the number of bytes read, which may be below count. For example, count 100
		// over segments of 64 and 36 where the first read returns 40 gives 40, and the second
		// segment is never read.
		return num_sum;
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

		// The same three routes as ObjectArray apply. On the element-wise route destArray must
		// implement ByteBuffer2, or the cast below throws ClassCastException.
		if (!destArray.isFlat())
		{
			if (!(destArray.<Object>toArray() instanceof ArrayBase))
			{
				ByteBuffer2 typedDest = (ByteBuffer2)destArray;
				// Post-decrement copies exactly count bytes, advancing both indices together.
				while (count-- > 0)
				{
					typedDest.setByteAt(destIndex++, this.getByteAt(start++));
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
			// On the element-wise route sourceArray must implement ByteBuffer2, or the cast below
			// throws ClassCastException.
			if (!(sourceArray.<Object>toArray() instanceof ArrayBase))
			{
				ByteBuffer2 typedSrc = (ByteBuffer2)sourceArray;
				// The source is indexed by sourceIndex + i while start advances per byte. For
				// example, start 10, sourceIndex 4 and count 2 write positions 10 and 11 from 4
				// and 5.
				for (int i = 0; i < count; i++)
				{
					this.setByteAt(start++, typedSrc.getByteAt(sourceIndex + i));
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
			// A flat source gets one bulk transfer between its raw array and the storage.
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
		// The clone is created zero-filled, and then every byte is overwritten by copyTo.
		ByteArray clone = new ByteArray(this.longSize(), this.context);
		this.copyTo(clone);
		return clone;
	}

	/**
	 * Изменить длину.
	 *
	 * @param length Новая длина.
	 */
	public void setLength(long length)
	{
		// The length change is applied to the storage itself, so getSegments and the copy range
		// checks see the new length immediately.
		this.storage.setLength(length);
	}

	@Override
	public Object get(long index)
	{
		// Boxes the byte for the untyped ArrayAccess accessor; the int overload below does the
		// same.
		return getBoxed(index);
	}

	@Override
	public Object get(int index)
	{
		return getBoxed(index);
	}
}
