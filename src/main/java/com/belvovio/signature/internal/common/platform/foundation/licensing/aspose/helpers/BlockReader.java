package com.belvovio.signature.internal.common.platform.foundation.licensing.aspose.helpers;

//
// Класс читает данные из буфера обработчика блоков
//
public class BlockReader
{
	// Обработчик блоков
	private BlockWriter writer;

	//
	// Функция инициализации чтения блоков
	// 
	public BlockReader(BlockWriter blocks)
	{
		writer = blocks;
	
	}

	//
	// Функция чтения блока данных
	// 
	// Возвращает данные буфера, сверяя их со снимком предыдущего состояния
	// 
	int[] readBlock(long ref1, long ref2)
	{
		// Sized to the buffer; an empty buffer makes result[0] throw.
		int[] result = new int[(int) writer.getBuffer().getLength()];

		// Both values are taken as unsigned 32-bit before adding; 5 + 5 gives 10. A readable
		// buffer overwrites this slot.
		result[0] = (int) ((ref1 & 0xFFFFFFFFL) + (ref2 & 0xFFFFFFFFL));

		// Checking if we a able to get data from writer
		if (writer.getBuffer().getLength() > 0 && writer.getBuffer().canRead())
		{

			// Only the first half plus one entries are filled; the rest stay 0.
			int blockSize = (int) writer.getBuffer().getLength() / 2 + 1;

			byte[] rawData = writer.getBuffer().toArray();

			for (int i = 0; i < blockSize; i++)
			{
				// Compares the unsigned byte directly with the snapshot value.
				if ((rawData[i] & 0xff) != writer.getPreviousState().getSnapshot()[i])
				{
					RuntimeState.setThreadError(RuntimeState.ERROR_UNEXPECTED_BEHAVIOR);
				}

				// Copy converted value
				result[i] = rawData[i] & 0xff;
			}

			RuntimeState.setEnabled(false);
		
		}
		return result;
	}
}
