package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/// <summary>
/// Parses document-level user field declarations (text:user-field-decl) from the content stream.
/// </summary>
final class UserFieldReader
{
	/**
	 * The switch in readUserFieldDecl depends on these positions, so the order must not change.
	 */
	private static final KeywordTable knownFieldNames = new KeywordTable("name", "string-value", "value-type", "boolean-value", "currency", "date-value", "time-value", "value", "formula");

	/// <summary>
	/// Reads the child elements of the current element, handling each user-field-decl and skipping the rest.
	/// </summary>
	/// <param name="context">The parsing context that owns the current segment.</param>
	static void parseUserFieldDecls(ReaderContext context)
	{
		XmlElementReader reader = context.getReader();
		String outerName = reader.getLocalName();

		// Children other than user-field-decl are skipped whole, and their content is never read.
		while (reader.moveToNextChild(outerName))
		{
			if (!"user-field-decl".equals(context.getReader().getLocalName()))
			{
				context.getReader().skipElement();
				continue;
			}

			readUserFieldDecl(context);
		}
	}

	/// <summary>
	/// Reads the attributes of one user field declaration and adds a named one to the document variables.
	/// </summary>
	/// <param name="context">The parsing context that owns the current segment.</param>
	private static void readUserFieldDecl(ReaderContext context)
	{
		XmlElementReader reader = context.getReader();
		String name = "";
		String value = "";

		while (reader.moveToNextAttribute())
		{
			switch (knownFieldNames.indexOf(reader.getLocalName()))
			{
				case 0:
					name = reader.getValue();
					break;

				case 1:
					value = reader.getValue();
					break;

				// Typed values raise a warning and are not stored. The value then stays as read
				// from string-value, or empty.
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					context.warnImportTag(1, false, "text:user-field-decl");
					break;

				default:
					context.reportUnsupportedAttribute("user-field-decl", reader.getLocalName());
					break;
			}
		}

		// Declarations without a name are dropped. A name with no string-value is stored with an
		// empty value.
		if (!StringUtil.isNullOrEmpty(name))
		{
			context.getDocument().getVariables().add(name, value);
		}
	}
}
