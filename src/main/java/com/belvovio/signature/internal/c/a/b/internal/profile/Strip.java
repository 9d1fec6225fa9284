/*
 * Mutable holder pairing one letter strip image with its position index among strips.
 */
package com.belvovio.signature.internal.c.a.b.internal.profile;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;

import java.util.ArrayList;
import java.util.List;

public class Strip {
	
	public ByteBitmap2 image;
	
	/**
	 * Strip's cut midpoint in peak strides, rounded; e.g. midpoint 60, stride 25 gives 2.
	 */
	public int position = 0;

	public List<ByteBitmap2> segments = new ArrayList<>();

}
