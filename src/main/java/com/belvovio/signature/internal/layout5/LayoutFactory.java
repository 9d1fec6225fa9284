/*
 * Contract for building a FieldResult from a document and its name index.
 */
package com.belvovio.signature.internal.layout5;

interface LayoutFactory
{
	FieldResult createLayout(Document doc, NameIndex nameIndex) throws Exception;
}
