package com.belvovio.signature.internal.common.platform.foundation.licensing.aspose.helpers;

import com.belvovio.signature.internal.common.compat.ms.System.IO.MemoryStream;
import com.belvovio.signature.utils.common.StreamUtils;

//
// Класс хранит блок данных, признак блока и снимок последней записи
//
public class BlockState
{
	// Признак блока
	private boolean flagged = false;

	/**
	 * Held by reference: applyPadding writes into the caller's array.
	 */
	private final int[] block;
	private int[] result;

	//
	// Инициализация состояния блока
	// 
	// Признак устанавливается, если в данных есть байт в диапазоне (0x80, 0xC0)
	// 
	public BlockState(int[] data)
	{
	
		for (int i = 0; i < data.length; i++)
		{
			// Both bounds are exclusive: only 0x81 to 0xBF set the flag.
			if ((data[i] & 0xff) > 0x80 && (data[i] & 0xff) < 0xC0)
			{
				flagged = true;
				break;
			}
		}
		this.block= data;
	}

	//
	// Функция дополнения блока данными
	// 
	// Записывает чек в элемент 15 и заполняет первые 10 элементов блока
	// 
	void applyPadding(int blk, int meta, boolean secondHalf)
	{

		// Index 15 is written below, so blocks shorter than 16 elements are left unchanged.
		if (this.block.length < 16)
		{
			return;
		}

		if ((block[3] & 0xff) == blk)
		{
			// The check is cut to a signed byte. For meta = 256, 65536 + 10 = 0x1000A is stored as
			// 10.
			block[15] = (byte) computeCheck(meta);
		}

		for (int i = 0; i < 10; i++)
		{
			int fill = secondHalf ? 0x03 : 0x36;
			block[i] = fill;
		}
	
	}

	//
	// Функция вычисления чека
	// 
	// Вычисляет чек блока на основе передаваемого значения
	//
	static int computeCheck(int blk)
	{
		// Overflows int for blk above 46340, since 46341 squared exceeds 2^31 - 1.
		return (blk * blk + 0xA);
	}


	//
	// Функция записи блока
	// 
	// Записывает данные в поток и сохраняет их копию как снимок
	//
	boolean writeBlock(MemoryStream destStream, int[] data, int dataIndex)
	{

		// Для индексов больше 100 признак инвертируется
		if (dataIndex > 100)
		{
			// Each call with an index over 100 flips the flag, so two such calls restore it.
			flagged = !flagged;
		}

		if (destStream != null && destStream.canWrite())
		{
			destStream.write(StreamUtils.toByteArray(data), 0, data.length);
		}

		// A fresh copy, so later changes to data leave the snapshot unchanged.
		result = new int[data.length];

		for (int i = 0; i < data.length; i++)
		{
			result[i] = data[i];
		}

		// Only MODE_ON moves to MODE_OFF; any other mode is left as is.
		if (RuntimeState.getMode() == RuntimeState.MODE_ON)
		{
			RuntimeState.setMode(RuntimeState.MODE_OFF);
		}

		if (data.length == 0xFFFF)
		{
			return true;
		}

		return false;
	}


	//
	// Функция возвращает состояние флага в блоке
	// 
	boolean isFlagged()
	{
		return flagged;
	}
	
	
	//
	// Функция задает состояние флага в блоке
	// 
	void setFlagged(boolean flag)
	{
		flagged = flag;
	}
	
	//
	// Функция возвращает представление записи в блоке
	int[] getSnapshot()
	{
		return result;
	}
	
}
