/*
 * Writer that passes each char-array range write unchanged to the TextSink given at construction.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

public class DelegatingWriter extends CharUtils 
{
	private TextSink target;
	
	public DelegatingWriter (TextSink out) {
		target = out;
	}
	
	@Override
	public void write(char chars[], int offset, int length) {
		target.write(chars, offset, length);
	}
}
