package com.belvovio.signature.internal.common.platform.foundation.licensing.aspose.helpers;

import com.belvovio.signature.internal.common.compat.ms.System.Array;
import com.belvovio.signature.internal.common.compat.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.common.compat.ms.System.Text.Encoding;
import com.belvovio.signature.utils.common.StreamUtils;

//
// Класс записывает данные блока в буфер и сверяет их
// со снимком предыдущего состояния блока
//
public class BlockWriter
{
	/**
	 * Holds the low byte of each element of the constructor's data.
	 */
	private final MemoryStream buffer = new MemoryStream();
	private int counter = 0;
	private int trailer = -1;
	private byte[] mask;
	private int paddingCount = 0;
	private final MemoryStream output = new MemoryStream();

	private final BlockState state;
	private BlockState previousState;

	//
	// Функция инициализации обработчика блока
	// 
	public BlockWriter(BlockState state, int[] data, boolean forceSecret, boolean secret)
	{
		// counter and trailer come from data only when the two flags differ; data then needs at
		// least 2 elements.
		if (forceSecret != secret)
		{
			counter = data[0];
			trailer = data[1];
		}

		buffer.write(StreamUtils.toByteArray(data), 0, Array.boxing(data).size());

		if(computeMask(data))
				paddingCount = 10;

		if (!state.isFlagged())
		{
			BlockState.computeCheck(0);
		}

		this.state = state;

	}

	//
	// Функция вычисления маски
	// 
	private boolean computeMask(int[] data)
	{
		// Empty data throws on mask[0] below.
		mask = new byte[data.length];

		for (int i = 0; i < data.length; i++)
		{

			// Get most significant bit (MSB)
			mask[i] = (byte) ((data[i] & 0xff) & 0x80);

			// We also set second bit
			mask[i] |= 0x02;

		}

		// Check for forth bit is set on first symbol
		return ((mask[0] & 0xff) & 0x08) == 0x08;
	
	}

	//
	// Функция добавления метки
	// 
	boolean appendLabel(int[] prefix, String value)
	{
		// Labels accumulate in output across calls. The result is true only while the total stays
		// under 16 bytes.
		int[] fullData = StreamUtils.toIntArray(Encoding.getUnicode().getBytes(value));

		output.write(StreamUtils.toByteArray(fullData), 0, Array.boxing(fullData).size());

		advanceCounter();

		// Check for end of block not reached
		return output.getLength() < 0x10;
	}

	//
	// Функция сохранения состояния
	// 
	// Запоминает переданное состояние как предыдущее и возвращает текущее
	// 
	BlockState attachState(int[] data, BlockState source)
	{
		// Must run before checkTail or readTrailer, which read the snapshot of previousState.
		previousState = source;

		return state;
	}

	//
	// Функция выполнения проверки информации в блоке
	// 
	void checkTail(boolean value)
	{
		if (value)
		{
			counter = 0;
		}

		if (buffer.getLength() > 0)
		{
			// Walks the last half plus one bytes backwards. A 256-byte buffer gives 129 steps,
			// from index 255 down to 127.
			int blockSize = (int) buffer.getLength() / 2 + 1;

			byte[] rawData = buffer.toArray();

			if (RuntimeState.getMode() == RuntimeState.MODE_OFF)
			{
				RuntimeState.setMode(RuntimeState.MODE_SUSPEND);
			}

			int dataIndex = rawData.length - 1;

			for (int i = 0; i < blockSize; i++)
			{
				if ((rawData[dataIndex] & 0xff) == 0xFF)
				{
					paddingCount++;
				}

				// The snapshot must be at least as long as the buffer, or indexing fails.
				if (rawData[dataIndex] != (byte) previousState.getSnapshot()[dataIndex])
				{
					RuntimeState.setThreadError(RuntimeState.ERROR_NO_BLOCK_PAD);
				}

				dataIndex--;
			}
		}
	
	}

	//
	// Функция чтения трейлера
	// 
	// Читает блок и сохраняет его десятый элемент как трейлер
	// 
	void readTrailer(String guardValue, boolean guard)
	{
		BlockReader r = new BlockReader(this);

		int[] bits = r.readBlock(5L, 5L);

		if (bits.length >= 10)
		{
			// The byte cast sign-extends, so 0xF0 is stored as -16.
			trailer = (byte) bits[9];
		}

		
	}

	//
	// Функция изменения счетчиков
	// 
	// Увеличивает счетчик дополнения на 5, если он не равен 10,
	// и уменьшает счетчик на 1
	// 
	private void advanceCounter()
	{
		// From 0 the count goes 5, then 10, then stays at 10.
		if (paddingCount != 10)
		{
			paddingCount += 5;
		}

		counter--;
	}

	MemoryStream getBuffer()
	{
		return buffer;
	}

	
	BlockState getPreviousState()
	{
		return this.previousState;
	}

	
}
