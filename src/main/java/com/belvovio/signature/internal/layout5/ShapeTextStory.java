/*
 * Typed element of kind 1; the constructor ignores its name.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeTextStory extends TypedElement {
	ShapeTextStory(String name) {
		super(1);
	}
}
