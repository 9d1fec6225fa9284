/*
 * Builds length-limited canonical Huffman codes for a HuffmanTable from symbol frequencies. encode
 * first smooths the frequencies in place with squashRuns. buildLengths then sorts leaves by
 * weight, repeatedly merges the two lightest inside a shared tempNodes pool and walks the tree for
 * code lengths, retrying with a higher weight floor until no length exceeds maxLength. assignCodes
 * then turns the lengths into bit-reversed canonical codes. The caller fills tempNodes with
 * distinct node objects; for n used symbols it needs at least 3n - 2 entries, since leaves sit at
 * the front and merged children are moved behind index n.
 */
package com.belvovio.signature.internal.c.a.a.g.huffman;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.core.engine.drawing.impl.tables.BitTables;

import java.util.Arrays;
import java.util.Comparator;

public class HuffmanNode extends TypedBase
{
	/**
	 * Orders nodes by descending weight and breaks ties by ascending symbol, so after sorting the
	 * two lightest nodes sit at the end of the range.
	 */
	private static class NodeComparator implements Comparator
	{
		public int compareNodes(HuffmanNode left, HuffmanNode right)
		{
			int result = (int)(right.weight - left.weight);
			return (result == 0) ? (left.symbol - right.symbol) : result;
		}
		
		@Override
		public int compare(Object left, Object right)
		{
			return compareNodes((HuffmanNode)(left), (HuffmanNode)(right));
		}		
	} 

	/**
	 * left and right are child indexes relative to the start of the spare area, -1 for leaves;
	 * symbol is -1 for merged nodes.
	 */
	private int left;
	private int right;
	private long weight;
	private int symbol;

	@Override
	public int hashCode()
	{
		return super.hashCode();
	}

	/**
	 * lengths is only scratch for the run markers squashRuns writes, which is why it is zeroed
	 * first; the code lengths land in outputTable.getLengths(), and freqs is left smoothed.
	 */
	public static void encode(long[] freqs, int maxLength, byte[] lengths, HuffmanNode[] tempNodes, HuffmanTable outputTable)
	{
		int symbols = outputTable.getCount();
		Arrays.fill(lengths, (byte)(0));
		HuffmanNode.squashRuns(symbols, lengths, freqs);
		HuffmanNode.buildLengths(freqs, symbols, tempNodes, maxLength, outputTable.getLengths());
		HuffmanNode.assignCodes(outputTable);
	}   
		
	/**
	 * Reverses the low bitlen bits of code: the table entry for each low nibble is placed one
	 * nibble lower in a 16-bit window, starting at bits 12 to 15, then the window is shifted right
	 * by 16 - bitlen. bitlen 0 gives 0.
	 */
	public static long reverseBits(int bitlen, long code) 
	{
		long amount;      
		long result = 0;

		for (amount = 0; amount < bitlen; code >>= 4)             
		{
			amount += 4;
			result |= (BitTables.NIBBLE_REVERSE[(int)(code & 0xf)] & 0xff) << (16 - amount);
		}

		result >>= 16 - bitlen;

		return result;
	}			
		
	/**
	 * Symbols of equal length get consecutive codes in symbol order, and each length's first code
	 * follows the codes of the next shorter length, doubled; lengths must be at most 15. Example:
	 * lengths 2, 1, 3, 3 give nextCode 0, 2, 6 for lengths 1, 2, 3, so symbol 1 gets 0, symbol 0
	 * gets 10, symbols 2 and 3 get 110 and 111.
	 */
	private static void assignCodes(HuffmanTable table)
	{
		int[] numSymbolsForCodeSize = new int[16];
		int[] nextCode = new int[16];
		int clcount = table.getCount();

		for (int symbol = 0; symbol < clcount; symbol++) 
			numSymbolsForCodeSize[table.getLengths()[symbol] & 0xff]++;

		// Unused symbols have length 0; clearing their count keeps them from shifting the length-1
		// codes.
		numSymbolsForCodeSize[0] = 0;
		nextCode[0] = 0;

		int code = 0;

		for (int bitlen = 1; bitlen <= 15; bitlen++) 
		{
			code = (code + numSymbolsForCodeSize[bitlen - 1]) << 1;
			nextCode[bitlen] = code;
		}

		for (int symbol = 0; symbol < clcount; symbol++) 
		{
			int len = table.getLengths()[symbol] & 0xff;      
			// The code is stored reversed, so its first bit is the lowest bit of the short; the
			// post-increment gives the next symbol of this length the following code.
			table.getCodes()[symbol] = (short)(reverseBits(len, nextCode[len]++));			
		}
	}
	
	private static void buildLengths(long[] frequency, int count, HuffmanNode[] tempNodes, int maxLength, byte[] outputBits)
	{
		// Count the number of used symbols (ones with non-0 frequency).
		int maxIndex = 0;

		for (int i = 0; i < count; i++)
		{
			if (frequency[i] != 0)
			{
				maxIndex++;
			}
		}

		if (maxIndex == 0)
		{
			return;
		}

		int offset = maxIndex;

		// Each retry raises the floor every used weight is clamped to (1, 2, 4 and so on); flatter
		// weights give a shallower tree, so the loop ends once the longest length fits maxLength,
		// or when factor overflows to a negative value.
		for (long factor = 1L; factor > 0L; factor <<= 1)
		{
			int realCount = maxIndex;

			// The leaves are rebuilt each pass because the previous pass reordered and overwrote
			// tempNodes.
			for (int i = 0, k = 0; i < count; i++)
			{
				if (frequency[i] != 0)
				{
					tempNodes[k].weight = Math.max(frequency[i], factor);
					tempNodes[k].symbol = i;
					tempNodes[k].left = -1;
					tempNodes[k].right = -1;
					k++;
				}
			}

			Arrays.sort(tempNodes, 0, realCount, new NodeComparator());

			if (maxIndex > 1)
			{
				// Each merge removes two nodes from the end and inserts one parent, so maxIndex
				// drops by one per step (minus 2, then the loop's ++) until only the root remains
				// at index 0; i counts spare entries used.
				for (int i = 0; maxIndex > 1; maxIndex++)
				{
					// The two lightest nodes are at the end of the sorted range; move them
					// to the spare area behind the offset and insert their parent in order.
					HuffmanNode first = tempNodes[offset + i++];
					tempNodes[maxIndex - 1].copyFieldsTo(first);
					HuffmanNode second = tempNodes[offset + i++];
					tempNodes[maxIndex - 2].copyFieldsTo(second);

					long sum = tempNodes[offset + i - 1].weight + tempNodes[offset + i - 2].weight;

					int ix;
					maxIndex -= 2; 

					// Finds the first node no heavier than the parent, which keeps the range
					// sorted descending and places the parent before nodes of equal weight.
					for (ix = 0; ix < maxIndex && tempNodes[ix].weight > sum; ix++)
					{
						// just using the for loop to search
					}

					if (maxIndex - ix > 0)
					{
						SystemArray.copyRange(tempNodes, ix, tempNodes, ix + 1, maxIndex - ix);
					}

					tempNodes[ix].weight = sum;
					tempNodes[ix].symbol = -1;
					tempNodes[ix].left = i - 1;
					tempNodes[ix].right = i - 2;
				}

				assignDepths(tempNodes[0], tempNodes, offset, outputBits, 0);
			}
			else if (maxIndex == 1)
			{
				// A single used symbol still gets length 1 so that it has a code.
				outputBits[tempNodes[0].symbol] = 1;
			}

			// Restores the used-symbol count for a possible retry, then finds the longest length
			// written.
			maxIndex = realCount;
			int maxSymbol = outputBits[0] & 0xff;

			for (int i = 1; i < count; i++)
			{
				if (maxSymbol < (outputBits[i] & 0xff))
				{
					maxSymbol = (outputBits[i] & 0xff);
				} 
			}
			
			if (maxSymbol <= maxLength)
			{
				break;
			}
		}
	}

	/**
	 * Trailing zero counts are dropped from consideration, and if every count is zero nothing
	 * changes.
	 */
	private static void squashRuns(int maxIndex, byte[] squashed, long[] frequency)
	{
		while (maxIndex >= 0)
		{
			if (maxIndex == 0)
			{
				return;
			}

			if (frequency[maxIndex - 1] != 0)
			{
				break;
			}

			maxIndex--;
		}

		long cur_val = frequency[0];
		int run_length = 0;

		// First pass: marks in squashed each run of equal counts long enough to keep as is, zero
		// runs of 5 or more and nonzero runs of 7 or more; the extra step at i == maxIndex flushes
		// the last run.
		for (int i = 0, limit = maxIndex + 1; i < limit; i++)
		{
			if ((i != maxIndex) && (frequency[i] == cur_val))
			{
				run_length++;
			}
			else
			{
				if (((cur_val == 0) && (run_length >= 5)) || ((cur_val != 0) && (run_length >= 7)))
				{
					for (int j = 0; j < run_length; j++)
					{
						squashed[i - j - 1] = 1;
					}
				}

				run_length = 1;

				if (i != maxIndex)
				{
					cur_val = frequency[i];
				}
			}
		}

		// Now squash runs of non-0 counts that have really low numbers
		// and short possibly "runs" in between them.
		int nonZeroRunLength = 0;
		long nonZeroRunVal = frequency[0];
		long nonZeroRunSum = 0;

		// Second pass: gathers stretches whose counts stay within 4 of a reference value, never
		// crossing a marked entry or the entry just after one, and replaces a stretch of 4 or
		// more, or of 3 or more all-zero counts, with its rounded average, at least 1 unless all
		// were zero. Example: 10, 11, 9, 12 then 30 gives sum 42 and average (42 + 2) / 4 = 11, so
		// all four become 11.
		for (int i = 0, limit = maxIndex + 1; i < limit; i++)
		{
			if ((i == maxIndex) || (squashed[i] != 0) || 
					((i != 0) && (squashed[i - 1] != 0)) || 
					!isNear((int)(frequency[i]), (int)(nonZeroRunVal)))
			{
				if ((nonZeroRunLength != 0) && ((nonZeroRunLength >= 4) || ((nonZeroRunLength >= 3) && (nonZeroRunSum == 0))))
				{
					long avg = (nonZeroRunSum + (nonZeroRunLength / 2)) / nonZeroRunLength;

					if (avg < 1)
					{
						avg = 1;
					}

					if (nonZeroRunSum == 0)
					{
						avg = 0;
					}

					for (int j = 0; j < nonZeroRunLength; j++)
					{
						frequency[i - j - 1] = avg;
					}
				}

				nonZeroRunLength = 0;
				nonZeroRunSum = 0;

				// A new stretch's reference is the rounded mean of the next four counts while four
				// remain, else the count itself, or 0 at the sentinel.
				if (i < maxIndex - 3)
				{
					nonZeroRunVal = (frequency[i] + frequency[(i + 1)] + frequency[(i + 2)] + frequency[(i + 3)] + 2) / 4;
				}
				else if (i < maxIndex)
				{
					nonZeroRunVal = frequency[i];
				}
				else
				{
					nonZeroRunVal = 0;
				}
			}

			nonZeroRunLength++;
			if (i != maxIndex)
			{
				nonZeroRunSum += frequency[i];

				// Once a stretch has 4 entries, its own running mean becomes the reference.
				if (nonZeroRunLength >= 4)
				{
					nonZeroRunVal = (nonZeroRunSum + (nonZeroRunLength / 2)) / nonZeroRunLength;
				}
			}
		}
	}
	
	/**
	 * Internal nodes have left >= 0, with children at offset plus left and right; each leaf's
	 * depth from the root becomes its symbol's code length.
	 */
	private static void assignDepths(HuffmanNode node, HuffmanNode[] nodes, int offset, byte[] outputBits, int depth)
	{
		if (node.left >= 0)
		{
			assignDepths(nodes[offset + node.left], nodes, offset, outputBits, depth + 1);
			assignDepths(nodes[offset + node.right], nodes, offset, outputBits, depth + 1);			
		}
		else
		{
			outputBits[node.symbol] = (byte)(depth);
		}
	}
	
	private static boolean isNear(int a, int b)
	{
		return (MathHelper.abs(a - b) < 4);
	}

	/**
	 * buildLengths uses this to move nodes into the spare area without replacing array entries.
	 */
	public void copyFieldsTo(HuffmanNode target)
	{
		target.left = this.left;
		target.right = this.right;
		target.weight = this.weight;
		target.symbol = this.symbol;
	}

	public HuffmanNode copy()
	{
		HuffmanNode result = new HuffmanNode();
		copyFieldsTo(result);
		return result;
	}

	private boolean sameFields(HuffmanNode obj)
	{
		return (obj.left == this.left) && (obj.right == this.right) && (obj.weight == this.weight) && (obj.symbol == this.symbol);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}

		if (!(obj instanceof HuffmanNode))
		{
			return false;
		}

		return sameFields((HuffmanNode)(obj));
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object obj) 
	{
		this.copyFieldsTo((HuffmanNode)(obj));
	}
}
