/*
 * Builds one eagerly created set of Code 128 scan settings. The constructor fills three pattern
 * clusterers: one stop pattern, two accepted stop variants, and the 106 symbol patterns. It calls
 * buildMatrices on each after its patterns are added. It then combines the symbol patterns with
 * themselves into a sequence list that seeds the tree, and fills the start and stop code maps. The
 * getters return fixed tuning numbers, some of them replacing the defaults of BaseScanParams, and
 * all state is set once in the constructor and shared through INSTANCE.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.collections2.GenericList;

// Parameters and pattern tables used when decoding Code 128 barcodes
class BarcodeScanParams extends BaseScanParams
{
	/**
	 * These are compile-time constants, so they already hold their values when INSTANCE below runs
	 * the constructor that reads MAX_DEPTH, MAX_COUNT and MAX_NODES; a non-constant static
	 * initializer placed after INSTANCE would still be zero at that point.
	 */
	static final int MAX_NODES = 1000000; static final int MAX_DEPTH = 1000; static final int MAX_COUNT = 10000000;
	
	/**
	 * Null until the end of the constructor, where it is built from the combined symbol sequences
	 * with MAX_NODES passed along.
	 */
	public ZebraPattern tree = null;
	
	/**
	 * Kept apart from owner, which holds only the seven-element stop form.
	 */
	public PatternClusterer startPatterns = null;
	
	/**
	 * Created during class initialization, so the whole pattern table and tree are built the first
	 * time the class is used; the protected constructor limits other creators to subclasses and
	 * same-package code.
	 */
	public static final BarcodeScanParams INSTANCE = new BarcodeScanParams();
	
	/**
	 * Returns 0.85 where the base class returns 0.70.
	 */
	@Override
	public float	getStartRatio()
	{
		return 0.85f;
	}
	
	/**
	 * Same value as the base class; the override keeps 0.70 here even if the base default changes.
	 */
	@Override
	public float	getEndRatio()
	{
		return 0.70f;
	}
	
	/**
	 * Returns 0.74 where the base class returns 0.70.
	 */
	@Override
	public float	getMidRatio()
	{
		return 0.74f;
	}
	
	@Override
	public boolean	isInverted()
	{
		return false;
	}
	
	/**
	 * Returns -0.02 where the base class returns 0.0.
	 */
	@Override
	public float	getBiasOffset()
	{
		return -0.02f;
	}
	
	/**
	 * Returns 8 where the base class returns 6.
	 */
	@Override
	public int	getMaxErrors()
	{
		return 8;
	}
	
	/**
	 * Same 4.0 as the base class, pinned here by the override.
	 */
	@Override
	public float	getScaleFactor()
	{
		return 4.0f;
	}
	
	/**
	 * Same number as MAX_NODES but written as a separate literal, so changing one leaves the other
	 * unchanged.
	 */
	public int getMaxSamples()
	{
		return 1000000;
	}
	
	
	public float getRatioLow()
	{
		return 0.70f;
	}
	
	
	public float getRatioHigh()
	{
		return 0.80f;
	}
	
	
	/**
	 * 0.75 is the midpoint of getRatioLow (0.70) and getRatioHigh (0.80); moving either bound no
	 * longer keeps this fixed value in the middle.
	 */
	public float getRatioMid()
	{
		return 0.75f;
	}
	
	
	/**
	 * Same number as MAX_DEPTH but a separate literal, so the two do not move together.
	 */
	public int getMaxLines()
	{
		return 1000;
	}
	
	
	/**
	 * Same number as MAX_COUNT but a separate literal, so the two do not move together.
	 */
	public int getMaxIterations()
	{
		return 10000000;
	}
	
	
	public float getSearchRadius()
	{
		return 15;
	}
	
	
	public float getMinOffset()
	{
		return 0;
	}
	
	
	public float getStep()
	{
		return 0.025f;
	}
	
	
	public float getRatioLimit()
	{
		return 1.80f;
	}
	
	
	public float getTolerance()
	{
		return 0.09f; 
	}
	
	protected BarcodeScanParams()
	{
		// Set first because every buildMatrices call and the tree below receive decodeType.
		decodeType = DecodeType.CODE_128;
	
		// Stop pattern (code 106)
		owner = new PatternClusterer();
		// Seven widths totalling 13 (2+3+3+1+1+1+2), against 11 for every symbol pattern.
		owner.addIntPatternInt(new int[]{2, 3, 3, 1, 1, 1, 2}, 106);
		// Each clusterer in this constructor calls buildMatrices once, after its last add call.
		owner.buildMatrices(decodeType);
		
		// Two variants of the stop pattern, both mapped to code 106
		startPatterns = new PatternClusterer();
		// Same widths as the pattern in owner, given here as bytes.
		startPatterns.addBytePatternInt(new byte[]{2, 3, 3, 1, 1, 1, 2}, 106);
		// Also totals 13: the run 1, 1, 1 of the full form is merged into a single width of 3.
		startPatterns.addBytePatternInt(new byte[]{2, 3, 3, 3, 2}, 106);
		startPatterns.buildMatrices(decodeType);
	
		// Bar and space widths of the symbol values 0 to 105
		digitPatterns = new PatternClusterer();
		
		// Every entry in this table has six widths between 1 and 4 that add up to 11, e.g.
		// 2+1+2+2+2+2 = 11 for value 0. There is one entry per value, in order from 0 to 105.
		// Value 106 appears only in owner and startPatterns, never here.
		digitPatterns.addIntPatternInt(new int[] {2, 1, 2, 2, 2, 2}, 0);
		digitPatterns.addIntPatternInt(new int[] {2, 2, 2, 1, 2, 2}, 1);
		digitPatterns.addIntPatternInt(new int[] {2, 2, 2, 2, 2, 1}, 2);
		digitPatterns.addIntPatternInt(new int[] {1, 2, 1, 2, 2, 3}, 3);
		digitPatterns.addIntPatternInt(new int[] {1, 2, 1, 3, 2, 2}, 4);
		digitPatterns.addIntPatternInt(new int[] {1, 3, 1, 2, 2, 2}, 5);
		digitPatterns.addIntPatternInt(new int[] {1, 2, 2, 2, 1, 3}, 6);
		digitPatterns.addIntPatternInt(new int[] {1, 2, 2, 3, 1, 2}, 7);
		digitPatterns.addIntPatternInt(new int[] {1, 3, 2, 2, 1, 2}, 8);
		digitPatterns.addIntPatternInt(new int[] {2, 2, 1, 2, 1, 3}, 9);
		digitPatterns.addIntPatternInt(new int[] {2, 2, 1, 3, 1, 2}, 10);
		digitPatterns.addIntPatternInt(new int[] {2, 3, 1, 2, 1, 2}, 11);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 2, 2, 3, 2}, 12);
		digitPatterns.addIntPatternInt(new int[] {1, 2, 2, 1, 3, 2}, 13);
		digitPatterns.addIntPatternInt(new int[] {1, 2, 2, 2, 3, 1}, 14);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 3, 2, 2, 2}, 15);
		digitPatterns.addIntPatternInt(new int[] {1, 2, 3, 1, 2, 2}, 16);
		digitPatterns.addIntPatternInt(new int[] {1, 2, 3, 2, 2, 1}, 17);
		digitPatterns.addIntPatternInt(new int[] {2, 2, 3, 2, 1, 1}, 18);
		digitPatterns.addIntPatternInt(new int[] {2, 2, 1, 1, 3, 2}, 19);
		digitPatterns.addIntPatternInt(new int[] {2, 2, 1, 2, 3, 1}, 20);
		digitPatterns.addIntPatternInt(new int[] {2, 1, 3, 2, 1, 2}, 21);
		digitPatterns.addIntPatternInt(new int[] {2, 2, 3, 1, 1, 2}, 22);
		digitPatterns.addIntPatternInt(new int[] {3, 1, 2, 1, 3, 1}, 23);
		digitPatterns.addIntPatternInt(new int[] {3, 1, 1, 2, 2, 2}, 24);
		digitPatterns.addIntPatternInt(new int[] {3, 2, 1, 1, 2, 2}, 25);
		digitPatterns.addIntPatternInt(new int[] {3, 2, 1, 2, 2, 1}, 26);
		digitPatterns.addIntPatternInt(new int[] {3, 1, 2, 2, 1, 2}, 27);
		digitPatterns.addIntPatternInt(new int[] {3, 2, 2, 1, 1, 2}, 28);
		digitPatterns.addIntPatternInt(new int[] {3, 2, 2, 2, 1, 1}, 29);
		digitPatterns.addIntPatternInt(new int[] {2, 1, 2, 1, 2, 3}, 30);
		digitPatterns.addIntPatternInt(new int[] {2, 1, 2, 3, 2, 1}, 31);
		digitPatterns.addIntPatternInt(new int[] {2, 3, 2, 1, 2, 1}, 32);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 1, 3, 2, 3}, 33);
		digitPatterns.addIntPatternInt(new int[] {1, 3, 1, 1, 2, 3}, 34);
		digitPatterns.addIntPatternInt(new int[] {1, 3, 1, 3, 2, 1}, 35);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 2, 3, 1, 3}, 36);
		digitPatterns.addIntPatternInt(new int[] {1, 3, 2, 1, 1, 3}, 37);
		digitPatterns.addIntPatternInt(new int[] {1, 3, 2, 3, 1, 1}, 38);
		digitPatterns.addIntPatternInt(new int[] {2, 1, 1, 3, 1, 3}, 39);
		digitPatterns.addIntPatternInt(new int[] {2, 3, 1, 1, 1, 3}, 40);
		digitPatterns.addIntPatternInt(new int[] {2, 3, 1, 3, 1, 1}, 41);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 2, 1, 3, 3}, 42);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 2, 3, 3, 1}, 43);
		digitPatterns.addIntPatternInt(new int[] {1, 3, 2, 1, 3, 1}, 44);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 3, 1, 2, 3}, 45);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 3, 3, 2, 1}, 46);
		digitPatterns.addIntPatternInt(new int[] {1, 3, 3, 1, 2, 1}, 47);
		digitPatterns.addIntPatternInt(new int[] {3, 1, 3, 1, 2, 1}, 48);
		digitPatterns.addIntPatternInt(new int[] {2, 1, 1, 3, 3, 1}, 49);
		digitPatterns.addIntPatternInt(new int[] {2, 3, 1, 1, 3, 1}, 50);
		digitPatterns.addIntPatternInt(new int[] {2, 1, 3, 1, 1, 3}, 51);
		digitPatterns.addIntPatternInt(new int[] {2, 1, 3, 3, 1, 1}, 52);
		digitPatterns.addIntPatternInt(new int[] {2, 1, 3, 1, 3, 1}, 53);
		digitPatterns.addIntPatternInt(new int[] {3, 1, 1, 1, 2, 3}, 54);
		digitPatterns.addIntPatternInt(new int[] {3, 1, 1, 3, 2, 1}, 55);
		digitPatterns.addIntPatternInt(new int[] {3, 3, 1, 1, 2, 1}, 56);
		digitPatterns.addIntPatternInt(new int[] {3, 1, 2, 1, 1, 3}, 57);
		digitPatterns.addIntPatternInt(new int[] {3, 1, 2, 3, 1, 1}, 58);
		digitPatterns.addIntPatternInt(new int[] {3, 3, 2, 1, 1, 1}, 59);
		digitPatterns.addIntPatternInt(new int[] {3, 1, 4, 1, 1, 1}, 60);
		digitPatterns.addIntPatternInt(new int[] {2, 2, 1, 4, 1, 1}, 61);
		digitPatterns.addIntPatternInt(new int[] {4, 3, 1, 1, 1, 1}, 62);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 1, 2, 2, 4}, 63);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 1, 4, 2, 2}, 64);
		digitPatterns.addIntPatternInt(new int[] {1, 2, 1, 1, 2, 4}, 65);
		digitPatterns.addIntPatternInt(new int[] {1, 2, 1, 4, 2, 1}, 66);
		digitPatterns.addIntPatternInt(new int[] {1, 4, 1, 1, 2, 2}, 67);
		digitPatterns.addIntPatternInt(new int[] {1, 4, 1, 2, 2, 1}, 68);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 2, 2, 1, 4}, 69);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 2, 4, 1, 2}, 70);
		digitPatterns.addIntPatternInt(new int[] {1, 2, 2, 1, 1, 4}, 71);
		digitPatterns.addIntPatternInt(new int[] {1, 2, 2, 4, 1, 1}, 72);
		digitPatterns.addIntPatternInt(new int[] {1, 4, 2, 1, 1, 2}, 73);
		digitPatterns.addIntPatternInt(new int[] {1, 4, 2, 2, 1, 1}, 74);
		digitPatterns.addIntPatternInt(new int[] {2, 4, 1, 2, 1, 1}, 75);
		digitPatterns.addIntPatternInt(new int[] {2, 2, 1, 1, 1, 4}, 76);
		digitPatterns.addIntPatternInt(new int[] {4, 1, 3, 1, 1, 1}, 77);
		digitPatterns.addIntPatternInt(new int[] {2, 4, 1, 1, 1, 2}, 78);
		digitPatterns.addIntPatternInt(new int[] {1, 3, 4, 1, 1, 1}, 79);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 1, 2, 4, 2}, 80);
		digitPatterns.addIntPatternInt(new int[] {1, 2, 1, 1, 4, 2}, 81);
		digitPatterns.addIntPatternInt(new int[] {1, 2, 1, 2, 4, 1}, 82);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 4, 2, 1, 2}, 83);
		digitPatterns.addIntPatternInt(new int[] {1, 2, 4, 1, 1, 2}, 84);
		digitPatterns.addIntPatternInt(new int[] {1, 2, 4, 2, 1, 1}, 85);
		digitPatterns.addIntPatternInt(new int[] {4, 1, 1, 2, 1, 2}, 86);
		digitPatterns.addIntPatternInt(new int[] {4, 2, 1, 1, 1, 2}, 87);
		digitPatterns.addIntPatternInt(new int[] {4, 2, 1, 2, 1, 1}, 88);
		digitPatterns.addIntPatternInt(new int[] {2, 1, 2, 1, 4, 1}, 89);
		digitPatterns.addIntPatternInt(new int[] {2, 1, 4, 1, 2, 1}, 90);
		digitPatterns.addIntPatternInt(new int[] {4, 1, 2, 1, 2, 1}, 91);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 1, 1, 4, 3}, 92);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 1, 3, 4, 1}, 93);
		digitPatterns.addIntPatternInt(new int[] {1, 3, 1, 1, 4, 1}, 94);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 4, 1, 1, 3}, 95);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 4, 3, 1, 1}, 96);
		digitPatterns.addIntPatternInt(new int[] {4, 1, 1, 1, 1, 3}, 97);
		digitPatterns.addIntPatternInt(new int[] {4, 1, 1, 3, 1, 1}, 98);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 3, 1, 4, 1}, 99);
		digitPatterns.addIntPatternInt(new int[] {1, 1, 4, 1, 3, 1}, 100);
		digitPatterns.addIntPatternInt(new int[] {3, 1, 1, 1, 4, 1}, 101);
		digitPatterns.addIntPatternInt(new int[] {4, 1, 1, 1, 3, 1}, 102);
		digitPatterns.addIntPatternInt(new int[] {2, 1, 1, 4, 1, 2}, 103);
		digitPatterns.addIntPatternInt(new int[] {2, 1, 1, 2, 1, 4}, 104);
		// The last three entries, values 103 to 105, are the ones listed in startCodes below.
		digitPatterns.addIntPatternInt(new int[] {2, 1, 1, 2, 3, 2}, 105);
			
		digitPatterns.buildMatrices(decodeType);
		
		// Receives the full symbol list as both arguments, so it must stay after the table is
		// complete; MAX_DEPTH and MAX_COUNT are passed along to it.
		GenericList codeSet = combineSequences(digitPatterns.patterns, digitPatterns.patterns, MAX_DEPTH, MAX_COUNT);
		// The tree gets MAX_NODES and 2 along with the combined sequences.
		tree = new ZebraPattern(codeSet, decodeType, MAX_NODES, 2);
		
		// The known Code128 start and stop pattern values
		startCodes = toIdentityMap(new int[]{103, 104, 105});
		// 106 matches the value given to both stop forms in owner and startPatterns.
		stopCodes = toIdentityMap(new int[]{106});
	}
}
