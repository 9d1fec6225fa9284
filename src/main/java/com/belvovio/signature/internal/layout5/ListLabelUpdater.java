/*
 * Runs document.updateListLabels at most once per instance when invoked.
 */
package com.belvovio.signature.internal.layout5;

final class ListLabelUpdater implements Invokable {
	private boolean updated;
	private Document document;

	ListLabelUpdater(Document document) {
		this.document = document;
	}

	@Override
	public final void invoke() throws Exception {
		if (updated) {
			return;
		}

		document.updateListLabels();
		// Set only after the update returns, so an exception leaves it false and a later invoke
		// tries again.
		updated = true;
	}

	@Override
	public final Class getTargetClass() {
		return this.getClass();
	}
}
