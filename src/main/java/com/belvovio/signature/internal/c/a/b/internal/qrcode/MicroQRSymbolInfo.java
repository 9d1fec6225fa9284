/*
 * Mutable holder for a mask pattern, an offset and text; the mask pattern starts at -1.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

public class MicroQRSymbolInfo {
	public int maskPattern = -1;
	public int offset = 0;
	public String text = "";
}
