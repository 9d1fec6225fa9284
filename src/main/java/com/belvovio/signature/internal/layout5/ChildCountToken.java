/*
 * A field-code token whose child count is its container's item count, or zero when it has no
 * container; copy builds a fresh token and fills it through copyTo.
 */
package com.belvovio.signature.internal.layout5;

final class ChildCountToken extends FieldCodeToken
{
    ChildCountToken()
    {
        super(9245);
    }

    @Override
    final int getChildCount()
            throws Exception
    {
        if (this.getContainer() != null) return this.getContainer().getItemCount();
        return 0;
    }

    @Override
    final RunPart copy()
            throws Exception
    {
        ChildCountToken childCountToken = new ChildCountToken();
        this.copyTo(childCountToken);
        return childCountToken;
    }
}
