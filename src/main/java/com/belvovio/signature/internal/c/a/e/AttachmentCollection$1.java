/*
 * Event object created by AttachmentCollection's changed field initializer. Its constructor
 * installs an AttachmentChangedHandler bound to this event as the collection's changedHandler,
 * which raiseChanged calls.
 */
package com.belvovio.signature.internal.c.a.e;

class AttachmentCollection$1 extends com.belvovio.signature.internal.c.a.e.system.Event<com.belvovio.signature.internal.c.a.e.system.EventHandler> {
	final AttachmentCollection owner;

	AttachmentCollection$1(AttachmentCollection collection) {
		super();
		this.owner = collection;
		this.owner.changedHandler = new AttachmentChangedHandler(this);
	}
}
