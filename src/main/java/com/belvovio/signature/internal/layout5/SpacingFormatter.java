/*
 * Descriptor that takes the owner's label and description and prefixes them with a space and an
 * underscore; an owner label "Gap" gives " Gap".
 */
package com.belvovio.signature.internal.layout5;

final class SpacingFormatter extends OwnedDescriptor {
    SpacingFormatter(final CommandSet commands) {
        super(commands);
    }

    @Override
    final String getLabel() {
        return new StringBuilder(" ").append(this.getOwner().getLabel()).toString();
    }

    @Override
    final String getDescription() {
        return new StringBuilder("_").append(this.getOwner().getDescription()).toString();
    }
}
