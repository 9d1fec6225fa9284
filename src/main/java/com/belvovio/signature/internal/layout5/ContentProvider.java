/*
 * Declares how to create a reader, which may throw, and how to get the content.
 */
package com.belvovio.signature.internal.layout5;

interface ContentProvider
{
	FieldResult createReader() throws Exception;

	ActionContext getContent();
}
