/*
 * Pairs a path command string with its numeric arguments; the constructor stores the given array
 * itself, so later changes to that array show through.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PathSegment {
	
	public String command = StringHelper.EMPTY;
	public float values[] = new float[0];

	public PathSegment(String command, float values[]) {
		this.command = command;
		this.values = values;
	}
	
}
