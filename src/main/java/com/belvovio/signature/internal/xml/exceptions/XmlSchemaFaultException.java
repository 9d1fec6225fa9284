/*
 * Adds no members. Its implicit constructor produces the default schema error message.
 */
package com.belvovio.signature.internal.xml.exceptions;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata()
public class XmlSchemaFaultException extends XmlSchemaException2
{
}
