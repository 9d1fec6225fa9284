/*
 * Builds new arrays longer than their inputs, copying elements by reference, so the input arrays
 * are never modified.
 */
package com.belvovio.signature.internal.c.a.s.internal.arrays;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ArrayUtils {
	
	public static <T> T[] append(Class<T> clazz, T[] array, T item) {
		T[] result = (T[])TypeHelper.newArray(clazz, new int[]{array.length + 1});
		for (int i = 0; i < array.length; ++i) {
			result[i] = array[i];
		}
		
		// The new item takes the slot just past the copied elements, at the old length; a
		// 3-element input puts the item at index 3.
		result[array.length] = item;
		return result;
	}
	
	public static <T> T[] concat(Class<T> clazz, T[] src1, T[] src2) {
		T[] result = (T[])TypeHelper.newArray(clazz, new int[]{src1.length + src2.length});
		for(int i = 0; i < src1.length; ++i) {
			result[i] = src1[i];
		}
		
		for(int i = 0; i < src2.length; ++i) {
			result[src1.length + i] = src2[i];
		}
		
		return result;
	}
}
