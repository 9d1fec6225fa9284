/*
 * Prefixes the owner's label and description with " > ", so each nesting level adds one separator
 * before its owner's own text.
 */
package com.belvovio.signature.internal.layout5;

final class NestedPathNode extends OwnedDescriptor
{
    public NestedPathNode(CommandSet owner)
    {
        super(owner);
    }

    @Override
    final String getLabel()
    {
        return new StringBuilder(" > ").append(this.getOwner().getLabel()).toString();
    }

    @Override
    final String getDescription()
    {
        return new StringBuilder(" > ").append(this.getOwner().getDescription()).toString();
    }
}
