/*
 * Callback interface whose single method receives a NamespaceDeclarations object.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public interface ElementHandler
{
	public void handle(NamespaceDeclarations ns);
}
