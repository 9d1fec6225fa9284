package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.c.a.b.generation.QREncodeMode;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Gs1Element;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Gs1Parser;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.QrOptions;

/// <summary>
/// Implements the encoder of GS1 QR Code barcode symbology.
/// </summary>
public class Gs1QrEncoder extends QrMatrixEncoder
{
	/// <summary>
	/// Creates a new instance of the QR encoder.
	/// </summary>
	/// <param name="options">The options.</param>
	public Gs1QrEncoder(QrOptions options)
	{
		super(options);
		// Set after the base constructor, so it overrides any mode taken from the options. The
		// built text starts with an "<FNC1>" marker.
		encodeMode = QREncodeMode.EXTENDED_CODETEXT;
	}

	/// <summary>
	/// Encodes the specified text into a dots matrix.
	/// </summary>
	/// <param name="text">The text to encode.</param>
	/// <returns>A string containing dots matrix.</returns>
	@Override
	public String encode(String text)
	{
		GenericList parts = Gs1Parser.parse(text, "Wrong format of GS1 QR input string");

		StringBuilderHelper sb = new StringBuilderHelper();
		sb.append("<FNC1>");

		for (int i = 0; i < parts.size(); i++)
		{
			Gs1Element element = (Gs1Element) parts.getItem(i);
			sb.append(StringHelper.concat(new String[]{element.getIdentifier(), element.getData()}));
			// group separator after variable-length elements, except the last one
			if ((element.getInfo().requiresSeparator || !element.getInfo().isPredefinedLength()) && i != parts.size() - 1)
			{
				sb.append('\u001d');
			}
		}

		String result = super.encode(sb.toString());

		// Stored after encoding, so the recorded value is the caller's original GS1 text rather
		// than the built string.
		setEncodedData(text);
		return result;
	}
}
