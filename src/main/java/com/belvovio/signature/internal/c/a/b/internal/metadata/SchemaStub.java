/*
 * Empty package-private class with no members.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

class SchemaStub
{
}
