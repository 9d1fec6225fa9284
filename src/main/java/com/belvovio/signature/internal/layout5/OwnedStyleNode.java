/*
 * Adds to TextPropertyHolder a link to the PropertyCollection that owns it and an enabled flag
 * that starts true; both are plain fields with getters and setters.
 */
package com.belvovio.signature.internal.layout5;

class OwnedStyleNode extends TextPropertyHolder {
	private PropertyCollection owner;
	private boolean enabled;

	OwnedStyleNode() {
		this.enabled = true;
	}

	final PropertyCollection getOwner() {
		return this.owner;
	}

	final void setOwner(PropertyCollection value) {
		this.owner = value;
	}

	final boolean isEnabled() {
		return this.enabled;
	}

	final void setEnabled(boolean value) {
		this.enabled = value;
	}
}
