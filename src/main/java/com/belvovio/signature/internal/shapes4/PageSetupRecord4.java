/*
 * Serializes a page setup's six margins into a 48-byte record payload, one 8-byte value per
 * margin.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.spreadsheet.engine.cells.platform.system.ByteConverter;

/**
 * <p>Record holding the page margins in inches.</p>
 */
class PageSetupRecord4 extends BiffRecord2 {
	PageSetupRecord4(PageSetup pageSetup){
		recordId = 0x01DC;
		// Offsets are fixed: left 0, right 8, top 16, bottom 24, header 32 and footer 40. Each
		// copy takes the first 8 bytes from ByteConverter, so the array is filled with no gap or
		// overlap.
		data = new byte[ 48];
		System.arraycopy(ByteConverter.toBytes(pageSetup.getLeftMarginInch()), 0, data, 0, 8);
		System.arraycopy(ByteConverter.toBytes(pageSetup.getRightMarginInch()), 0, data, 8, 8);
		System.arraycopy(ByteConverter.toBytes(pageSetup.getTopMarginInch()), 0, data, 16, 8);
		System.arraycopy(ByteConverter.toBytes(pageSetup.getBottomMarginInch()), 0, data, 24, 8);
		System.arraycopy(ByteConverter.toBytes(pageSetup.getHeaderMarginInch()), 0, data, 32, 8);
		System.arraycopy(ByteConverter.toBytes(pageSetup.getFooterMarginInch()), 0, data, 40, 8);
	}
}
