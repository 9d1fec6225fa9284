/*
 * Ties BaseStyleNode to the -aw-border-insideh-color property name and adds nothing else.
 */
package com.belvovio.signature.internal.layout5;

final class InsideHorizontalBorderColorProperty extends BaseStyleNode {
	InsideHorizontalBorderColorProperty() {
		super("-aw-border-insideh-color");
	}
}
