/*
 * Reads XML input and writes its text into a document through a DocumentBuilder. It reports itself
 * as never encrypted, and readContent returns null. unlock does the work: it walks the reader and
 * opens a new paragraph for each element after the first. It also opens one for a type 2 node that
 * follows another type 2 node with no type 1 or 4 node between them. Text is written with line
 * breaks turned into spaces, and each paragraph is indented by node depth. The constructor first
 * removes attributes 190 and 350 from the style with identifier 0.
 */
package com.belvovio.signature.internal.layout5;

final class XmlToDocumentConverter implements EncryptedSource
{
	private com.belvovio.signature.internal.document.layout.internal.XmlReader reader;
	private DocumentBuilder writer;
	
	XmlToDocumentConverter(com.belvovio.signature.internal.document.layout.internal.XmlInput inputStream, Document document)
	{
		reader = com.belvovio.signature.internal.document.layout.internal.ConditionContext.createReader(inputStream);
		writer = new DocumentBuilder(document);
		document.getStyles().getByStyleIdentifier(0).getAttributes().remove(190);
		document.getStyles().getByStyleIdentifier(0).getAttributes().remove(350);
	}
	
	@Override
	public final boolean isEncrypted()
	{
		return false;
	}
	
	@Override
	public final com.belvovio.signature.internal.document.layout.internal.XmlInput readContent()
	{
		return null;
	}
	
	@Override
	public final void unlock()
	{
		int prevNodeType = reader.getNodeType();
		// The first element opens no paragraph, so content starts in the builder's current
		// paragraph. It is also the only element checked for the FictionBook root.
		boolean isFirstElement = true;
		
		while (reader.read())
		{
			switch (reader.getNodeType())
			{
				case 1:
					if (isFirstElement)
					{
						isFirstElement = false;
						warnIfFb2();
					}
					else
					{
						writer.insertParagraph();
					}
					applyIndent();
					break;
				
				case 2:
					if (prevNodeType == 2)
						writer.insertParagraph();
					applyIndent();
					break;
				
				case 4:
				case 24:
					applyIndent();
					// Types 4 and 24 both write text. The reader's whitespace-preserve state
					// decides whether tabs and whitespace go through collapseWhitespace.
					boolean preserveSpace = reader.isWhitespacePreserved();
					writer.write(normalizeWhitespace(reader.getValue(), preserveSpace));
					break;
					
				default:
					break;
			}
			
			// We modify the previous node type only for node types that put content into the document.
			if (reader.getNodeType() == 1 || reader.getNodeType() == 2 || reader.getNodeType() == 4)
				prevNodeType = reader.getNodeType();
		}
	}
	
	private void applyIndent()
	{
		int depth = reader.getDepth();
		
		// Depth 1 counts as level 0, so top-level nodes get no indent. For example, depth 4 gives
		// step 3 and an indent of 1080, and any depth of 11 or more is capped at 3600.
		depth--;
		
		if (depth > 0)
		{
			int maxIndentLevel = 10;
			int step = (depth <= maxIndentLevel) ? depth : maxIndentLevel;
			int indentWidth = 360 * step;
			writer.getCurrentParagraph().getParagraphAttributes().setLeftIndent(indentWidth);
		}
		else
		{
			// At level 0, a positive left indent left over from earlier content leads to attribute
			// 1160 being removed.
			if (writer.getCurrentParagraph().getParagraphAttributes().getLeftIndent() > 0)
				writer.getCurrentParagraph().getParagraphAttributes().remove(1160);
		}
	}
	
	private void warnIfFb2()
	{
		// Without a warning callback, the root check is skipped.
		if (writer.getDocument().getWarningCallback() == null)
			return;
		
		String fb2Name = "FictionBook";
		String fb2Namespace = "http://www.gribuser.ru/xml/fictionbook/2.0";
		
		// The warning is sent only when both the element name and its namespace URI match the
		// FictionBook values.
		if (fb2Name.equals(reader.getName()) && fb2Namespace.equals(reader.getNamespaceURI()))
		{
			WarningInfo info = new WarningInfo(256, 26, "The original file load format is FB2, which is not supported by Aspose.Words. The file is loaded as an XML document.");
			writer.getDocument().getWarningCallback().warning(info);
		}
	}
	
	private static String normalizeWhitespace(String input, boolean preserveWhitespace)
	{
		// CRLF is replaced first so it becomes one space rather than two. For example, "a\r\nb"
		// gives "a b".
		String output = input.replace("\r\n", " ").replace("\r", " ").replace("\n", " ");
		if (!preserveWhitespace)
		{
			output = com.belvovio.signature.internal.document.layout.internal.StringUtil.collapseWhitespace(output.replace("\t", " "));
		}
		return output;
	}
}
