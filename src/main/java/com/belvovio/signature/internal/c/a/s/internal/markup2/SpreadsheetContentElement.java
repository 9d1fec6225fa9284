/*
 * Holds the body of a spreadsheet content element: declaration lists, calculation and validation
 * settings, label ranges, a list of pages, named expressions, database ranges, data pilot tables,
 * consolidation and DDE links. Reading dispatches each child on its local name through the key
 * table. A single-valued child keeps its last occurrence, while every "page" child is appended to
 * the pages list in document order. writeContent ignores input order and writes the children in
 * one fixed sequence, each under a hard-coded "text", "table" or "draw" prefix, and skips any that
 * are null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SpreadsheetContentElement extends ElementBase
{
	private VariableDeclarations variableDecls;
	private SequenceDeclarations sequenceDecls;
	private UserFieldDeclListElement userFieldDecls;
	private DdeConnectionList ddeConnectionDecls;
	private Hyperlink3 alphabeticalIndexMarks;
	private SpreadsheetSettings calculationSettings;
	private ContentValidations contentValidations;
	private TableLabels labelRanges;
	private List<PresentationPage> pages;
	private NamedExpressions namedExpressions;
	private DatabaseRangeList databaseRanges;
	private DataPilotTableList dataPilotTables;
	private DataPilotField2 consolidation;
	private DdeLinks ddeLinks;

	public SpreadsheetContentElement(final XmlReader reader)
	{	
		// The page list must exist before children are read, because the "page" branch appends to
		// it.
		resetDefaults();
		
		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// An unknown local name returns false, which leaves the handling of that child to
				// readChildren.
				switch (attrKeys.indexOf(reader.getLocalName()))
				{
					case 0:
						variableDecls = new VariableDeclarations(reader);
						break;
					case 1:
						sequenceDecls = new SequenceDeclarations(reader);
						break;
					case 2:
						userFieldDecls = new UserFieldDeclListElement(reader);
						break;
					case 3:
						ddeConnectionDecls = new DdeConnectionList(reader);
						break;
					case 4:
						alphabeticalIndexMarks = new Hyperlink3(reader);
						break;
					case 5:
						calculationSettings = new SpreadsheetSettings(reader);
						break;
					case 6:
						contentValidations = new ContentValidations(reader);
						break;
					case 7:
						labelRanges = new TableLabels(reader);
						break;
					case 8:
						PresentationPage page = new PresentationPage(reader);
						pages.addItem(page);
						break;
					case 9:
						namedExpressions = new NamedExpressions(reader);
						break;
					case 10:
						databaseRanges = new DatabaseRangeList(reader);
						break;
					case 11:
						dataPilotTables = new DataPilotTableList(reader);
						break;
					case 12:
						consolidation = new DataPilotField2(reader);
						break;
					case 13:
						ddeLinks = new DdeLinks(reader);
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}

	public SpreadsheetContentElement()
	{
		
		resetDefaults();
	}
	
	private void resetDefaults()
	{
		// Only pages need a default. Every other child stays null until it is read or set, and
		// null means it is not written.
		pages = new List<PresentationPage>();
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String tag)
	{
		writer.writeStartElement(prefix, tag, null);

		// The first five children are text declarations, and they are written with the "text"
		// prefix ahead of all the table settings.
		if (this.variableDecls != null)
			this.variableDecls.writeContent("text", writer, "variable-decls");

		if (this.sequenceDecls != null)
			this.sequenceDecls.writeContent("text", writer, "sequence-decls");

		if (this.userFieldDecls != null)
			this.userFieldDecls.writeContent("text", writer, "user-field-decls");

		if (this.ddeConnectionDecls != null)
			this.ddeConnectionDecls.writeContent("text", writer, "dde-connection-decls");

		if (this.alphabeticalIndexMarks != null)
			this.alphabeticalIndexMarks.writeContent("text", writer, "alphabetical-index-auto-mark-file");

		if (this.calculationSettings != null)
			this.calculationSettings.writeContent("table", writer, "calculation-settings");

		if (this.contentValidations != null)
			this.contentValidations.writeContent("table", writer, "content-validations");

		if (this.labelRanges != null)
			this.labelRanges.writeContent("table", writer, "label-ranges");

		// Pages are always written between the label ranges and the named expressions, so input
		// whose pages followed its named expressions comes back in a different order.
		java.util.Iterator<PresentationPage> pageIterator = pages.iterator();
		
		try
		{
			while (pageIterator.hasNext())
				pageIterator.next().writeContent("draw", writer, "page");
		}
		finally
		{
			// The iterator is released in the finally block, and only when it implements
			// IDisposable, even if writing a page throws.
			if (TypeHelper.isInstance(pageIterator, IDisposable.class))
				((IDisposable) pageIterator).dispose();
		}

		if (this.namedExpressions != null)
			this.namedExpressions.writeContent("table", writer, "named-expressions");

		if (this.databaseRanges != null)
			this.databaseRanges.writeContent("table", writer, "database-ranges");

		if (this.dataPilotTables != null)
			this.dataPilotTables.writeContent("table", writer, "data-pilot-tables");

		if (this.consolidation != null)
			this.consolidation.writeContent("table", writer, "consolidation");

		if (this.ddeLinks != null)
			this.ddeLinks.writeContent("table", writer, "dde-links");

		writer.writeEndElement();
	}

	/**
	 * Positions in this table are the case numbers used by the child handler, so inserting a name
	 * shifts every later case.
	 */
	private static final KeywordTable attrKeys = new KeywordTable(
		"variable-decls",
		"sequence-decls",
		"user-field-decls",
		"dde-connection-decls",
		"alphabetical-index-auto-mark-file",
		"calculation-settings",
		"content-validations",
		"label-ranges",
		"page",
		"named-expressions",
		"database-ranges",
		"data-pilot-tables",
		"consolidation",
		"dde-links");
}
