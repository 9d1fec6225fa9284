package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.gs1.Gs1Parsed;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Gs1Parser;
import com.belvovio.signature.internal.c.a.b.internal.options.DotCodeOptions;

/// <summary>
/// Implements the GS1 variant of the DotCode encoder.
/// </summary>
public class Gs1DotCodeEncoder extends ResultMerger
{
	private static final char FNC1_SUBSTITUTE = 0x0100;

	/// <summary>
	/// Creates a new instance of the DotCode GS1 encoder.
	/// </summary>
	/// <param name="options">The DotCode options.</param>
	public Gs1DotCodeEncoder(DotCodeOptions options)
	{
		super(options);
	}

	/// <summary>
	/// Encodes the specified text into a dots matrix.
	/// </summary>
	/// <param name="text">The text to encode.</param>
	/// <returns>The string containing dots matrix.</returns>
	@Override
	public String encode(String text)
	{
		Gs1Parsed parsed = Gs1Parser.parseWithSeparator(text, FNC1_SUBSTITUTE, "Wrong format of GS1 DotCode input string");
		// The first character of the parsed text is dropped. The parsed encoded data is stored
		// before the base encoder runs.
		parsed.setText(StringHelper.substringFrom(parsed.getText(), 1));
		setEncodedData(parsed.getEncodedData());

		return super.encode(parsed.getText());
	}
}
