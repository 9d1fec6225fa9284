/*
 * Node visitor that adds no members of its own to AbstractNodeVisitor.
 */
package com.belvovio.signature.internal.c.a.s.internal.metacontext;

import com.belvovio.signature.internal.c.a.s.internal.htmldom.AbstractNodeVisitor;

public class EmptyMetaContext extends AbstractNodeVisitor
{
}
