/*
 * Converts sequences with one bit per element into packed values, most significant bit first, in
 * groups of numBits elements. UnpackBits and PackBytes sum each group into an int or byte list,
 * DecodeFirstOr keeps the first sum, and PackBools packs booleans. toBits splits one int back into
 * bits, and JoinBytes writes a byte list as comma-terminated text.
 */
package com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers;

import com.belvovio.signature.internal.thirdparty.components.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.arrayutil.ByteMethods;

import java.util.Iterator;

public class BitPacking
{

	/**
	 * Unpacks the whole array but keeps only the first group; empty data returns defValue.
	 */
	public static int DecodeFirstOr(byte[] data, int numBits, int defValue)
	{
		GenericList<Integer> arr = UnpackBits(data, numBits);
		if (arr.size() > 0)
			return (int) arr.getItem(0);
		else
			return defValue;
	}

	public static int DecodeFirstOr(Byte[] data, int numBits, int defValue)
	{
		GenericList<Integer> arr = UnpackBits(data, numBits);
		if (arr.size() > 0)
			return (int) arr.getItem(0);
		else
			return defValue;
	}

	public static GenericList<Integer> UnpackBits(Byte[] data, int numBits)
	{
		GenericList<Integer> arr = new GenericList<Integer>();
		int bytLen = data.length;

		for (int pos = 0; pos < bytLen; )
		{
			int sum = 0;
			// The first element of each group weighs 2^(numBits-1) and each later element half as
			// much, so a short final group stays high-aligned: {1,0,1,1,0,1} with numBits 4 gives
			// 11, then 0*8+1*4 = 4. numBits must be at least 1, since only the inner loop advances
			// pos.
			int factor = 1 << (numBits - 1);
			for (int i = 0; i < numBits && bytLen > pos; i++, pos++)
			{
				sum += (data[pos] & 0xFF) * factor;
				factor = factor >> 1;
			}
			arr.append(sum);
		}

		return arr;
	}

	public static GenericList<Integer> UnpackBits(byte[] data, int numBits)
	{
		GenericList<Integer> arr = new GenericList<Integer>();
		int bytLen = data.length;

		for (int pos = 0; pos < bytLen; )
		{
			int sum = 0;
			int factor = 1 << (numBits - 1);
			for (int i = 0; i < numBits && bytLen > pos; i++, pos++)
			{
				sum += (data[pos] & 0xFF) * factor;
				factor = factor >> 1;
			}
			arr.append(sum);
		}

		return arr;
	}

	public static GenericList<Byte> PackBytes(byte[] value, int numBits)
	{
		GenericList<Byte> arr = new GenericList<Byte>();
		int bytLen = value.length;

		for (int pos = 0; pos < bytLen; )
		{
			int sum = 0;
			int factor = 1 << (numBits - 1);
			for (int i = 0; i < numBits && bytLen > pos; i++, pos++)
			{
				sum += (value[pos] & 0xFF) * (int)factor; //shift
				factor = factor >> 1;
			}
			// The cast keeps only the low 8 bits, so with numBits above 8 the upper bits of the
			// sum are lost; a full group of eight ones gives 255, stored as -1.
			arr.append((byte)sum);
		}

		return arr;
	}

	public static GenericList<Byte> PackBytes(Byte[] value, int numBits)
	{
		GenericList<Byte> arr = new GenericList<Byte>();
		int bytLen = value.length;

		for (int pos = 0; pos < bytLen; )
		{
			int sum = 0;
			int factor = 1 << (numBits - 1);
			for (int i = 0; i < numBits && bytLen > pos; i++, pos++)
			{
				sum += (value[pos] & 0xFF) * (int)factor; //shift
				factor = factor >> 1;
			}
			arr.append((byte)sum);
		}

		return arr;
	}

	public static byte[] PackBools(boolean[] data, int numBits)
	{
		GenericList<Byte> arr = new GenericList<Byte>();
		int bytLen = data.length;

		for (int pos = 0; pos < bytLen; )
		{
			int sum = 0;
			int factor = 1 << (numBits - 1);
			for (int i = 0; i < numBits && bytLen > pos; i++, pos++)
			{
				// A true element adds the current weight and a false one adds nothing, so
				// {true,false,true} with numBits 3 packs to 5.
				sum += (data)[pos] ? (1) * factor : 0; //shift
				factor = factor >> 1;
			}
			arr.append((byte) sum);
		}

		byte[] returnArray = new byte[arr.size()];
		for(int i = 0; i < returnArray.length; i++)
		{
			returnArray[i] = (byte) arr.get(i);
		}

		return returnArray;
	}

	public static byte[] toBits(int c, int bitCount)
	{
		byte[] arr = new byte[bitCount];
		for (int i = 0; i < bitCount; i++)
		{
			// Emits the low bitCount bits of c, most significant first; toBits(5, 4) gives
			// {0,1,0,1}, which UnpackBits with numBits 4 turns back into 5.
			arr[i] = (byte) ((c >> (bitCount - i - 1)) & 1);
		}
		return arr;
	}

	public static String JoinBytes(GenericList<Byte> array)
	{
		StringBuilderHelper sb = new StringBuilderHelper();
		Iterator iterator = array.getIterator();
		while (iterator.hasNext())
		{
			// An empty list yields an empty string.
			sb.append(ByteMethods.toString(((Byte) iterator.next()).byteValue())).append(",");
		}
		return sb.toString();
	}
}
