/*
 * Binds the inside-vertical border property set to its shorthand, width, style and color property
 * names.
 */
package com.belvovio.signature.internal.layout5;

/// Describes inside vertical borders.
final class InsideVerticalBorder extends NamedPropertySet {
	InsideVerticalBorder() {
		super("-aw-border-insidev", "-aw-border-insidev-width",
					 "-aw-border-insidev-style", "-aw-border-insidev-color");
	}
}
