/*
 * Parses a numeric paper-source id from a command string and prints the id back through FORMAT.
 * When applied, it translates the id through PaperSourceTable into a paper index for the composer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagecommands;

import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommandBase;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.tables.PaperSourceTable;

public class PaperSourceCommand extends PclCommandBase
{
	// &l{PaperSourceId}H
	// ESC &l7H
	public static final String CODE;
	public static final String FORMAT;
	private int paperSource;

	static
	{

		FORMAT = "&l#H";
		CODE = "&lH";
	}

	@Override
	public int parseValue(String value)
	{
		// Cuts the two-character prefix and the final letter, so "&l4H" stores 4.
		this.paperSource = Integer.parseInt(value.substring(2, value.length() - 1));

		return 0;

	}

	@Override
	public void apply(PclComposer composer)
	{

		// The id is not passed on directly: lookupIndex maps it to an index. A result of -1 leaves
		// the composer's paper index unchanged.
		int index = PaperSourceTable.lookupIndex(paperSource);

		if (index != -1)
			composer.setPaperIndex(index);

	}

	@Override
	public String toString()
	{

		StringBuilder buf = new StringBuilder(PclCommandBase.ESCAPE);
		// The stored id is printed, not the looked-up index.
		buf.append(FORMAT.replace("#", String.valueOf(paperSource)));

		return buf.toString();

	}

	@Override
	public String getCode()
	{
		return CODE;
	}

	

	public int getPaperSource()
	{
		return paperSource;
	}

	public void setPaperSource(int paperSource)
	{
		this.paperSource = paperSource;
	}
}
