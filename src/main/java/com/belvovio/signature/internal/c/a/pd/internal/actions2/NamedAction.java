/*
 * Writes a PDF named action: an /A key followed by a dictionary whose /S is /Named and whose /N is
 * the stored name made into a PDF name. The static factories supply the five names that Action
 * uses.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions2;

import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class NamedAction extends Action
{
	private final String name;

	public NamedAction(String name)
	{
		this.name = name;
	}

	@Override
	public void write(PdfWriter2 writer)
	{
		writer.writeString("/A");
		writer.writeDictStart();
		writer.writeNameValue("/Type", "/Action");
		writer.writeNameValue("/S", "/Named");
		// The name is stored without its slash, so NextPage is written as /NextPage.
		writer.writeNameValue("/N", StringHelper.concat(new String[]{ "/", name}));
		writer.writeDictEnd();
	}

	public static NamedAction nextPage()
	{
			return new NamedAction("NextPage");
	}

	public static NamedAction prevPage()
	{
		return new NamedAction("PrevPage");
	}

	public static NamedAction firstPage()
	{
		return new NamedAction("FirstPage");
	}

	public static NamedAction lastPage()
	{
		return new NamedAction("LastPage");
	}

	public static NamedAction goBack()
	{
		return new NamedAction("GoBack");
	}
}
