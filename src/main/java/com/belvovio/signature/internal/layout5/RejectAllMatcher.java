/*
 * A field parser whose processField returns false for every field code and never touches the
 * builder.
 */
package com.belvovio.signature.internal.layout5;

final class RejectAllMatcher extends FieldParser
{
    @Override
    protected final boolean processField(String fieldCode, DocumentBuilderBase builder)
    {
        return false;
    }

}
