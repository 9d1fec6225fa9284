/*
 * Packs centering, heading and gridline print options as bits in the first byte of a two-byte
 * record with id 0x1dd.
 */
package com.belvovio.signature.internal.shapes4;

class PageSetupRecord3 extends BiffRecord2 {

	PageSetupRecord3(PageSetup ps)
	{
		this.recordId = 0x1dd;
		data = new byte[2];
		if (ps.getCenterHorizontally())
			data[0] |= 1;
		if (ps.getCenterVertically())
			data[0] |= 2;
		if (ps.getPrintHeadings())
			data[0] |= 4;
		// Bit 0x10 is set either way.
		if (ps.getPrintGridlines())
			data[0] |= 0x18;
		else
			data[0] |= 0x10;		
	}

}
