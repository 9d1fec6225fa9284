/*
 * Copies sixteen values between a FontTableHeader and a CellXf in either direction. Each header
 * property is paired with a fixed CellXf property, for example platform id with applyAlignment and
 * size with numFmtId. applyFormat and extractFormat use the same pairing in reverse.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CellXf;

class FormatCopier {
	public static void applyFormat(FontTableHeader header, CellXf cellXf) {
		// A null CellXf leaves the header untouched.
		if (cellXf == null)
			return;

		header.setPlatformId(cellXf.getApplyAlignment());
		header.setEncodingId(cellXf.getApplyBorder());
		header.setLanguageId(cellXf.getApplyFill());
		header.setNameId(cellXf.getApplyFont());
		header.setFlags(cellXf.getApplyNumberFormat());
		header.setFormat(cellXf.getApplyProtection());
		header.setLength(cellXf.getBorderId());
		header.setChecksum(cellXf.getFillId());
		header.setOffset(cellXf.getFontId());
		header.setSize(cellXf.getNumFmtId());
		header.setBold(cellXf.isPivotButton());
		header.setItalic(cellXf.isQuotePrefix());
		header.setPosition(cellXf.getXfId());
		header.setCmapTable(cellXf.getAlignment());
		header.setNameTable(cellXf.getProtection());
		header.setPostTable(cellXf.getExtLst());
	}

	public static void extractFormat(FontTableHeader header, CellXf cellXf) {
		// Only the header is null-checked; the CellXf must be non-null, or the first setter call
		// throws a NullPointerException.
		if (header == null)
			return;

		cellXf.setApplyAlignment(header.getPlatformId());
		cellXf.setApplyBorder(header.getEncodingId());
		cellXf.setApplyFill(header.getLanguageId());
		cellXf.setApplyFont(header.getNameId());
		cellXf.setApplyNumberFormat(header.getFlags());
		cellXf.setApplyProtection(header.getFormat());
		cellXf.setBorderId(header.getLength());
		cellXf.setFillId(header.getChecksum());
		cellXf.setFontId(header.getOffset());
		cellXf.setNumFmtId(header.getSize());
		cellXf.setPivotButton(header.getBold());
		cellXf.setQuotePrefix(header.getItalic());
		cellXf.setXfId(header.getPosition());
		cellXf.setAlignment(header.getCmapTable());
		cellXf.setProtection(header.getNameTable());
		cellXf.setExtLst(header.getPostTable());
	}
}
