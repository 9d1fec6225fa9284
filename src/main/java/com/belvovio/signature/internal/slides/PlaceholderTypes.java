/*
 * Holds shared static lookup data for converting shape adjustment values. The data is a set of
 * one-way maps between byte and integer codes, fixed integer arrays, an ordered index list, a
 * grouped table of integers and format strings, and two dictionaries of converter delegates keyed
 * by integer. The converters form a pair: a reader builds an int array from a width, a height and
 * adjustment values, and a writer takes such an array back along with the same three inputs. Every
 * field is static, so all users of the class read the same tables.
 */
package com.belvovio.signature.internal.slides;

class PlaceholderTypes
{
    /**
     * Delegate whose single abstract method derives an int array from a shape's width and height
     * and its adjustment values; concrete subclasses supply the formula.
     */
    private abstract static class AngleReader extends com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2
    {
        public abstract int[] compute(float width, float height, AdjustValue[] adjustValues);
    }
    
    /**
     * Delegate paired with the reader above; it returns nothing, so any result must go into the
     * arrays it is given.
     */
    private abstract static class AngleWriter extends com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2
    {
        /**
         * Gets the same width, height and adjustment values a reader gets, plus an int array in
         * the form a reader returns.
         */
        public abstract void apply(float width, float height, AdjustValue[] adjustValues, int[] pptValues);
    }
    
    /**
     * The maps below are declared in both directions, Integer to Byte and Byte to Integer, so a
     * code can be looked up from either side; each is final and is never reassigned after class
     * setup.
     */
    private static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Integer, Byte> codeToByte;

	private static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Byte, Integer> byteToIntA;
    
    private static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Byte, Integer> byteToIntB;
    
    private static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Byte, Integer> byteToIntC;
    
    private static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Byte, Integer> byteToIntD;
    
    private static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Byte, Integer> byteToIntE;
    
    private static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Integer, Integer> intToIntA;
    
    private static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Integer, Integer> intToIntB;

	private static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Integer, Byte> intToByteB;
    
    private static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Byte, Integer> byteToIndexBase16;
    
    static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Byte, Integer> byteToAnchorCode;
    
    static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Integer, Byte> indexToByteB;
    
    static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Byte, Integer> byteToIntH;
    
    static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Integer, Byte> indexToByteC;
    
    static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Byte, Integer> byteToIntI;
    
    private static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Integer, Byte> indexToByteZ;
    
    private static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Integer, Byte> indexToByteD;

	private static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Byte, Integer> byteToAnchorIndex;

	private static final com.belvovio.signature.internal.slides.internal.cssparse.LookupMap<Byte, Integer> byteToAnchorIndexAlt;
    
    /**
     * Holds 203 slots, so valid indexes run from 0 to 202; slots not yet written read as zero.
     */
    private static final int[] lookupTable = new int[203];
    
    private static final com.belvovio.signature.internal.slides.Collections.Generic.Dictionary<Integer, Integer> shapeIndexMap;
    
    /**
     * Eight fixed values that run 0 to 5 and then jump to 10 and 11, so the index of an entry
     * equals its value only for the first six.
     */
    private static final int[] clampedIndexTable = new int[] { 0, 1, 2, 3, 4, 5, 10, 11 };
    
    /**
     * Created empty here; the sorted list keeps its integer keys in ascending order however they
     * are added.
     */
    private static final com.belvovio.signature.internal.slides.Collections.Generic.SortedList<Integer, Integer> groupIndexes = new com.belvovio.signature.internal.slides.Collections.Generic.SortedList<Integer, Integer>();

	/**
	 * Flat table read in groups of fourteen: a leading integer key, then thirteen entries, each
	 * either an integer or a date or time pattern string, so readers must check each element's
	 * type before casting.
	 */
	private static final Object[] localeFormats = { 1033, 0, 1, 8, 2, 5, 9, 10, 11, 12, 15, 16, 13, 14, 2057, 0, 1, "d MMMM, yyy", 2, 5, 9, 10, 11, 12, 15, 16, 13, 14, 3081, 0, 1, "d MMMM, yyy", 2, 5, 9, 10, 11, 12, 15, 16, 13, 14, 1041, 0, 8, 7, 3, 0, 9, 5, 11, 12, "HH:mm", "HH:mm:ss", 15, 16, 1028, 0, 1, 3, 7, 12, 9, 10, 4, 11, "HH:mm", "HH:mm:ss", "H:mm AMPM", "H:mm:ss AMPM", 2052, 0, 1, 2, 2, 4, 9, 5, 11, 12, "HH:mm", "HH:mm:ss", 13, 14, 1042, 0, 1, 6, 3, 4, 10, 7, 12, 11, "HH:mm", "HH:mm:ss", 13, 14, 1025, 0, 1, 2, 3, 4, 5, 8, 7, 8, 1, 10, 11, 5, 1037, 0, 1, 2, 6, 11, 5, 12, 7, 8, 9, 1, 11, 6, 1053, 0, 1, 3, 2, 7, 9, 10, 11, 12, 15, 16, 13, 14, 4100, 0, 1, 3, 2, 4, 9, 5, 11, 12, "HH:mm", "HH:mm:ss", 13, 14, 5124, 0, 1, 3, 2, 4, 9, 5, 11, 12, "HH:mm", "HH:mm:ss", 13, 14, 3076, 0, 1, 3, 2, 4, 9, 5, 11, 12, "HH:mm", "HH:mm:ss", 13, 14, 1054, 0, 1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 13, 14, 1066, 0, 1, 2, 3, 5, 6, 10, 11, 12, 13, 14, 15, 16, 1081, 1, 2, 3, 5, 7, 11, 13, 0, 1, 5, 10, 11, 14, 1114, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
    
    /**
     * Maps an integer key to the writer delegate for that key; keys with no entry have no writer.
     */
    private static final com.belvovio.signature.internal.slides.Collections.Generic.Dictionary<Integer, AngleWriter> pptToDomConverters;
    
    /**
     * Maps an integer key to the reader delegate that produces the int array for that key.
     */
    private static final com.belvovio.signature.internal.slides.Collections.Generic.Dictionary<Integer, AngleReader> domToPptConverters;
}
