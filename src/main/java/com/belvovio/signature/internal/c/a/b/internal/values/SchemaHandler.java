/*
 * Callbacks with no shared state. Implementations receive attributes, elements, text, namespace
 * declarations and block starts and ends, and report through isComplete whether they have
 * finished.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.c.a.b.internal.sqltypes.ContentNode;

public abstract class SchemaHandler
{
	public abstract boolean matchesAttribute(String name, String ns, String content);

	public abstract void visitElement(String name, String ns, String prefix, String content);

	public abstract boolean isComplete();

	public abstract void addDeclarations(ContentNode[] decls);

	public abstract void visitText(String data);

	public abstract void beginBlock();

	public abstract void endBlock();
}
