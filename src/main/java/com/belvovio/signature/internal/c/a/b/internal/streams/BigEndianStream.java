package com.belvovio.signature.internal.c.a.b.internal.streams;

/**
 * Поток с Big-Endian порядком байтов.
 */
public class BigEndianStream extends com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream
{
	/**
	 * All data, position and length live in this buffer. This class only adds byte order and read
	 * or write permission.
	 */
	private com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2 innerStream;
	private boolean readable;
	private boolean writable;
	// рабочий буфер для чтения и записи отдельных значений
	private byte[] scratch;
	/**
	 * Caps single-value reads at int32 width, which is why writeInt64 is split into two int32
	 * writes.
	 */
	private static final int MAX_SCRATCH_SIZE = 4;

	public boolean isAtEnd()
	{
		if (getPosition() < getLength())
		{
			return false;
		}
		return true;
	}

	@Override
	public boolean canWrite()
	{
		return this.writable;
	}

	@Override
	public boolean canRead()
	{
		return this.readable;
	}

	@Override
	public boolean canSeek()
	{
		// Seeking follows the buffer whatever the read or write mode.
		return this.innerStream.canSeek();
	}

	@Override
	public long getLength()
	{
		return this.innerStream.getLength();
	}

    /**
     * Устанавливает положение внутри текущего потока.
     */
    @Override
    public void setPosition(long value)
	{
		this.innerStream.setPosition(value);
	}

	@Override
	public long getPosition()
	{
		return this.innerStream.getPosition();
	}

    /**
     * Инициализирует новый экземпляр, доступный только для записи.
     */
    public BigEndianStream()
	{
		// Starts empty. Reads are refused until the mode changes, and it cannot change after
		// construction.
		this.innerStream = new com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2(0);
		this.readable = false;
		this.writable = true;
	}

    /**
     * Инициализирует новый экземпляр, доступный только для чтения.
     *
     * @param buffer Буфер, доступный только для чтения.
     */
    public BigEndianStream(byte[] buffer)
	{
		if (buffer != null)
		{
			this.innerStream = new com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2(buffer);
		}
		else
		{
			// A null buffer gives an empty readable stream instead of failing here. The first
			// typed read then underruns.
			this.innerStream = new com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2();
		}

		this.readable = true;
		this.writable = false;
	}

	/**
	 * Returns the shared scratch array, which the next read or write overwrites. Callers must use
	 * the bytes at once or copy them.
	 */
	private byte[] readToScratch(int count)
	{
		// Counts above four would overflow the scratch array.
		if (count > MAX_SCRATCH_SIZE)
		{
			throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("8 bytes maximum");
		}

		if (this.scratch == null)
		{
			this.scratch = new byte[MAX_SCRATCH_SIZE];
		}

		// A short read is an error, not a partial value.
		if (read(this.scratch, 0, count) != count)
		{
			throw new com.belvovio.signature.internal.c.a.b.internal.streams.DataReadException(com.belvovio.signature.internal.arrayutil.StringHelper.format("buffer underrun", new Object[0]));
		}

		return this.scratch;
	}

    /**
     * Считывает байт из текущего потока и перемещает текущее положение в потоке на один байт вперед.
     *
     * @return Байт из текущего потока.
     */
    public byte readByte2()
	{
		return readToScratch(1)[0];
	}

    /**
     * Читает signed-значение int16 из текущего потока и сдвигает позицию на 2 байта.
     *
     * @return int16 значение из текущего потока.
     */
    public short readInt16()
	{
		byte[] buff = readToScratch(2);

		// The first byte is the high byte. Bytes 0x12 0x34 give 0x1234 = 4660.
		return com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toShort(com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toInt(buff[0], 6) << 8 | com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toInt(buff[1], 6), 9);
	}

    /**
     * Читает значение int24 из текущего потока и сдвигает позицию на 3 байта.
     *
     * @return int24 значение из текущего потока.
     */
    public int readInt24()
	{
		byte[] buff = readToScratch(3);
		// Three bytes, high first. Bytes 0x01 0x02 0x03 give 0x010203 = 66051.
		return com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toInt(buff[0], 6) << 16 | com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toInt(buff[1], 6) << 8 | com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toInt(buff[2], 6);
	}

    /**
     * Читает signed-значение int32 из текущего потока и сдвигает позицию на 4 байта.
     *
     * @return int32 значение из текущего потока.
     */
    public int readInt32()
	{
		byte[] buff = readToScratch(4);
		// Bytes 0x00 0x00 0x01 0x00 give 256.
		return com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toInt(buff[0], 6) << 24 | com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toInt(buff[1], 6) << 16 | com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toInt(buff[2], 6) << 8 | com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toInt(buff[3], 6);
	}

    /**
     * Считывает массив байтов из текущего потока.
     *
     * @param sizeInBytes количество считываемых байтов
     * @return считанные байты
     */
    public byte[] readBytes(int sizeInBytes)
	{
		// A negative size throws NegativeArraySizeException before any read.
		byte[] buffer = new byte[sizeInBytes];
		if (read(buffer, 0, sizeInBytes) != sizeInBytes)
		{
			throw new com.belvovio.signature.internal.c.a.b.internal.streams.DataReadException("buffer underrun");
		}
		return buffer;
	}

    /**
     * @param value byte to write into stream
     */
    public void writeByte4(byte value)
	{
		// The scratch array is created lazily, so read-only and write-only streams share the same
		// path.
		if (this.scratch == null)
		{
			this.scratch = new byte[MAX_SCRATCH_SIZE];
		}
		this.scratch[0] = value;
		write(this.scratch, 0, 1);
	}

    /**
     * @param val int16 to write into stream
     */
    public void writeInt16(short val)
	{
		if (this.scratch == null)
		{
			this.scratch = new byte[MAX_SCRATCH_SIZE];
		}

		// High byte first. 0x1234 is written as 0x12 then 0x34.
		this.scratch[0] = com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toByte(val >> 8, 9);
		this.scratch[1] = com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toByte(val, 7);
		write(this.scratch, 0, 2);
	}

    /**
     * @param val int24 to write into stream
     */
    public void writeInt24(int val)
	{
		if (this.scratch == null)
		{
			this.scratch = new byte[MAX_SCRATCH_SIZE];
		}

		this.scratch[0] = com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toByte(val >> 16, 9);
		this.scratch[1] = com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toByte(val >> 8, 9);
		this.scratch[2] = com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toByte(val, 9);
		write(this.scratch, 0, 3);
	}

    /**
     * @param val int32 to write into stream
     */
    public void writeInt32(int val)
	{
		if (this.scratch == null)
		{
			this.scratch = new byte[MAX_SCRATCH_SIZE];
		}

		this.scratch[0] = com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toByte(val >> 24, 9);
		this.scratch[1] = com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toByte(val >> 16, 9);
		this.scratch[2] = com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toByte(val >> 8, 9);
		this.scratch[3] = com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toByte(val, 9);
		write(this.scratch, 0, 4);
	}

    /**
     * @param val int64 to write into stream
     */
    public void writeInt64(long val)
	{
		// High half first. 0x0000000100000002 is written as 00 00 00 01 00 00 00 02.
		writeInt32(com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toInt(val >> 32, 12));
		writeInt32(com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toInt(val, 12));
	}

    /**
     * @param value byte array to write
     */
    public void writeBytes(byte[] value)
	{
		// A null array throws NullPointerException.
		write(value, 0, value.length);
	}

	public void reset()
	{
		// Drops all content and rewinds, so the next write starts at offset 0.
		this.innerStream.setLength(0L);
		this.innerStream.setPosition(0L);
	}

	public byte[] toByteArray()
	{
		return this.innerStream.toByteArray();
	}

	@Override
	public void flush()
	{
		this.innerStream.flush();
	}

    /**
     * Устанавливает длину текущего потока.
     *
     * @param value новая длина потока
     */
    @Override
    public void setLength(long value)
	{
		this.innerStream.setLength(value);
	}

	@Override
	public long seek(long offset, int origin)
	{
		return this.innerStream.seek(offset, origin);
	}

    /**
     * Считывает последовательность байтов из текущего потока и перемещает текущее положение в потоке на количество прочитанных байтов.
     *
     * @param buffer Массив байт после замещения содержимым.
     * @param offset Байтовое смещение в буфере, начиная с которого хранятся прочитанные данные.
     * @param count  Максимальное количество читаемых байт.
     * @return Количество прочитанных байтов.
     */
    @Override
    public int read(byte[] buffer, int offset, int count)
	{
		// The permission is fixed by the constructor, not taken from the buffer.
		if (this.readable)
		{
			return this.innerStream.read(buffer, offset, count);
		}
		else
		{
			throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2("Read operations are not allowed by this stream");
		}
	}

    /**
     * Записывает последовательность байтов в текущий поток и перемещает текущее положение внутри этого потока на данное количество записанных байтов.
     *
     * @param buffer Буфер данных.
     * @param offset Байтовое смещение в buffer, с которого начинается копирование байтов в текущий поток.
     * @param count  Максимальное количество байтов для записи.
     */
    @Override
    public void write(byte[] buffer, int offset, int count)
	{
		// Write permission is fixed at construction. Only the no-argument constructor allows
		// writes.
		if (this.writable)
		{
			this.innerStream.write(buffer, offset, count);
		}
		else
		{
			throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2("Write operations are not allowed by this stream");
		}
	}
}
