/*
 * Callback contract: implementers receive each XmlContentWrapper passed to visit.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public interface ElementVisitor
{
    void visit(XmlContentWrapper content);
}
