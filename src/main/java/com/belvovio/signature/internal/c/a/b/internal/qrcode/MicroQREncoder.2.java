/*
 * Builds a Micro QR bitmap in one static call. QrSegmentBuilder splits the text into segments, and
 * MicroQrMatrixLayout lays them out into a symbol for the version's numeric value and the error
 * level. The symbol then goes through buildCodewords and is interleaved with
 * Code32Symbology.MASK_CODEWORDS into the returned ByteBitmap2.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import com.belvovio.signature.internal.c.a.b.generation.MicroQRVersion;
import com.belvovio.signature.internal.c.a.b.generation.QREncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.QRErrorLevel;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.CharsetHolder;

public class MicroQREncoder
{
	public static ByteBitmap2 encode(QREncodeMode encodeMode, MicroQRVersion version,
			QRErrorLevel errorLevel, CharsetHolder encoding, String text) {
		
		SegmentList sgm = QrSegmentBuilder.encode(encodeMode, encoding,
				3, text);
		int iVersion = version.getValue();
		MicroQrMatrixLayout layout = new MicroQrMatrixLayout();
		QrMatrixBuilder2.MatrixSymbol barcodeSymbol = layout.buildSymbol(sgm, iVersion, errorLevel);
		MicroQrMatrixEncoder enc = new MicroQrMatrixEncoder();
		// buildCodewords runs on the symbol before interleaving, on an encoder instance separate
		// from the one that interleaves.
		enc.buildCodewords(barcodeSymbol);
		MicroQrMatrixEncoder encMatrix = new MicroQrMatrixEncoder();

		return encMatrix.interleaveBlocks(barcodeSymbol, Code32Symbology.MASK_CODEWORDS);
	}
}
