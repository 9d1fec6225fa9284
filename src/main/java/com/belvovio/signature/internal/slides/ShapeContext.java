/*
 * Extends ShapeAnimationState with three mutable references: a primary and a secondary
 * CopyableElement fill and an IShape.
 */
package com.belvovio.signature.internal.slides;

class ShapeContext extends ShapeAnimationState {
	/**
	 * The setters store references as given without copying, so changes made through a shared
	 * element show up here too.
	 */
	private com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement primaryFill;
	private com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement secondaryFill;
	private com.belvovio.signature.internal.slides.IShape shape;

	public com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement getPrimaryFill() {
		return this.primaryFill;
	}

	public void setPrimaryFill(com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement value) {
		this.primaryFill = value;
	}

	public com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement getSecondaryFill() {
		return this.secondaryFill;
	}

	public void setSecondaryFill(com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement value) {
		this.secondaryFill = value;
	}

	public com.belvovio.signature.internal.slides.IShape getShape() {
		return this.shape;
	}

	public void setShape(com.belvovio.signature.internal.slides.IShape value) {
		this.shape = value;
	}
}
