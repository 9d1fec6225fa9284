/*
 * Presents the owning CommandSet as an added item: its label and description are the owner's own
 * text with " + " in front, so owner label X gives " + X".
 */
package com.belvovio.signature.internal.layout5;

final class AddOperatorToken extends OwnedDescriptor {
    public AddOperatorToken(CommandSet owner) {
        super(owner);
    }

    @Override
    final String getLabel() {
        return new StringBuilder(" + ").append(getOwner().getLabel()).toString();
    }

    @Override
    final String getDescription() {
        return new StringBuilder(" + ").append(getOwner().getDescription()).toString();
    }
}
