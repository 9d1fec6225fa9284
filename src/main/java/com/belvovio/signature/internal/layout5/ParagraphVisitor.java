/*
 * Contract that filters paragraphs, visits field-listener models and completes through finish.
 */
package com.belvovio.signature.internal.layout5;

interface ParagraphVisitor
{
	boolean matchesParagraph(Paragraph para);

	boolean visitNode(FieldListener model) throws Exception;

	void finish() throws Exception;
}
