/*
 * Encodes text through QrTextEncoder.encodeByEci, using the ECI number fixed at construction.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import java.util.List;

class EciEncoder implements ByteEncoder
{
	private final int eci;
	public EciEncoder(int eci)
	{
		this.eci = eci;
	}
	
	@Override
	public List<Byte> encode(String text)
	{
		return QrTextEncoder.encodeByEci(this.eci, text);
	}
}
