/*
 * Wraps a Control as the target of an animated shape built with a group flattener.
 */
package com.belvovio.signature.internal.slides;

class ControlWrapper extends AnimatedShapeBase {
	ControlWrapper(Control control, ShapeGroupFlattener flattener) {
		super(flattener);
		this.target = control;
	}

	final Control getControl() {
		return (Control) this.target;
	}
}
