package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.c.a.b.generation.MicroQRVersion;
import com.belvovio.signature.internal.c.a.b.generation.QREncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.QRErrorLevel;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.imaging.ByteBitmap;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.MicroQrOptions;
import com.belvovio.signature.internal.c.a.b.internal.qrcode.MicroQREncoder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.nio.charset.Charset;

/// <summary>
/// Implements the encoder for QR barcode symbology.
/// </summary>
public class QrCodeEncoder extends BaseEncoder
{
	/// The mode of the bar code's encoding.
	protected QREncodeMode encodeMode = QREncodeMode.AUTO;

	// The bar code's error correction level.
	private QRErrorLevel errorLevel = QRErrorLevel.LEVEL_L;

	// The bar code's version.
	private MicroQRVersion version = MicroQRVersion.AUTO;

	// The charset used for encoding.
	private Charset charset;

	/// <summary>
	/// Creates a new instance of QR or Micro QR encoder.
	/// </summary>
	/// <param name="options">The options.</param>
	public QrCodeEncoder(MicroQrOptions options)
	{
		// Options values replace the field defaults for mode, level, version and charset.
		super(options);
		this.errorLevel = options.getErrorLevel();
		this.encodeMode = options.getEncodeMode();
		this.version = options.getVersion();
		this.charset = options.getCharset();
	}

	/// <summary>
	/// Encodes the specified text into a dots matrix.
	/// </summary>
	/// <param name="text">The text to encode.</param>
	/// <returns>The string containing dots matrix.</returns>
	@Override
	public String encode(String text)
	{
		// Store original text before all the converting.
		setEncodedData(text);
		StringBuilderHelper sb = new StringBuilderHelper();
		// The original text is stored first, before the matrix is built.
		ByteBitmap matrix = MicroQREncoder.encode(encodeMode, version, errorLevel, CharsetHolder.fromJava(charset),
				text);
		// The outer loop walks rows (height) and the inner loop walks columns (width). This yields
		// one text line per row, with '1' for dark and '0' for light.
		for (int i = 0; i < matrix.height; i++)
		{
			for (int j = 0; j < matrix.width; j++)
			{
				// A pixel is dark when bit 6 of its value is set.
				if (0 == TypeHelper.testBit(Byte.valueOf(matrix.getPixel(j, i)), 6))
				{
					sb.append('0');
				}
				else
				{
					sb.append('1');
				}
			}
			sb.append('\n');
		}

		return sb.toString();
	}
}
