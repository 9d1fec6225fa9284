/*
 * Reads and writes an element with a database name, an SQL statement string and a parse flag, all
 * held as attributes. The statement is stored and written back as plain text; nothing here runs or
 * inspects it. The parse flag is written only when true.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.vendor.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.vendor.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SqlStatementElement extends ElementBase {
	/**
	 * The index order ties each name to a case in the switch below.
	 */
	private static final KeywordTable TABLE_KEYS = new KeywordTable("table:database-name", "table:sql-statement",
			"table:parse-sql-statement");
	private String databaseName;
	private String sqlStatement;
	private boolean parseSqlStatement;

	public SqlStatementElement(XmlReader reader) {
		this.resetParse();
		readAttributes(reader, (attrName, attrValue) ->
		{
			switch (TABLE_KEYS.indexOf(attrName)) {
				case 0: {
					this.databaseName = attrValue;
					return true;
				}
				case 1: {
					// Kept verbatim, with no trimming or escaping here.
					this.sqlStatement = attrValue;
					return true;
				}
				case 2: {
					this.parseSqlStatement = LongFormatter.parseBoolean(attrValue);
					return true;
				}
				default:
					return false;
			}
		});
		this.readElement(reader);
	}

	public SqlStatementElement() {
		this.resetParse();
	}

	private void resetParse() {
		this.parseSqlStatement = false;
	}

	@Override
	public void write(String ns, XmlWriter writer, String name) {
		writer.writeStartElement(ns, name, null);
		// Both strings are written unconditionally, and remain null when the input lacked them.
		writer.writeAttribute("table:database-name", this.databaseName);
		writer.writeAttribute("table:sql-statement", this.sqlStatement);
		// False is the reset value and is omitted, so this branch always writes "true", even
		// though reading accepts anything LongFormatter.parseBoolean does.
		if (this.parseSqlStatement) {
			writer.writeAttribute("table:parse-sql-statement", (this.parseSqlStatement ? "true" : "false"));
		}
		writer.writeEndElement();
	}
}
