/*
 * Declares a token that reports its size and whether it is simple, constant or volatile. It
 * renders itself as text, parses from characters, evaluates to a CellValue and accepts a visitor.
 */
package com.belvovio.signature.internal.shapes4;

interface TokenInterface extends SizedRecord
{
	boolean isSimple ();

	boolean isConstant ();

	boolean isVolatile ();

	boolean isSameAs ( TokenInterface other, TextRecordEncoder encoder );

	void appendTo ( StringBuilder builder );

	void appendTo ( char[] text, TextRecordEncoder encoder, StringBuilder builder );

	TokenInterface parse ( char[] text, TextRecordEncoder encoder );

	TokenInterface parseWith ( char[] text, TextRecordEncoder encoder, ParseOptions options );

	TokenInterface parseStrict ( char[] text, TextRecordEncoder encoder, ParseOptions options );

	CellValue evaluate ( char[] text, TextRecordEncoder encoder );

	void accept ( PdfVisitor visitor );
}
