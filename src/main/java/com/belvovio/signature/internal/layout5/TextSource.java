/*
 * Reports document-loading progress to the progress callback taken from the load options.
 * loadChecked builds a cache policy and a progress step from the reader. It raises a loading event
 * only when a document of a supported original format, a callback and a reader are all present and
 * a step was produced. Any exception from the callback is rethrown as CancelledException.
 */
package com.belvovio.signature.internal.layout5;

final class TextSource extends ProgressTracker<IDocumentLoadingCallback, DocumentLoadingArgs> {

	TextSource(DocumentBase document, LoadOptions options) {
		super(document, options.getProgressCallback(), 1024);
	}

	final void load(com.belvovio.signature.internal.document.layout.internal.XmlInput reader) throws Exception {
		loadChecked(reader, false);
	}
	
	final void loadChecked(com.belvovio.signature.internal.document.layout.internal.XmlInput reader, boolean onlyText) throws Exception {	
		if (!hasDocument() || !hasCallback() || reader == null)
			return;
		DefaultCachePolicy policy = new DefaultCachePolicy();
		ProgressState progress = createStepFromCounter(reader, policy, onlyText);
		// A null progress step leaves args null, and raiseLoadingEvent then returns without
		// notifying.
		DocumentLoadingArgs args = progress != null ?
			new DocumentLoadingArgs(progress, policy) :
			null;
		raiseLoadingEvent(args);
	}
	
	private void raiseLoadingEvent(DocumentLoadingArgs args) throws Exception {
		if (args == null)
			return;
		try {
			callback.notify(args);
		}
		catch (Exception e) {
			throw new CancelledException(e);
		}
	}
	
	@Override
	protected final boolean hasDocument() {
		return super.hasDocument() && 
			   MergeUtil.isSupportedFormat(document.getOriginalLoadFormat());
	}
}
