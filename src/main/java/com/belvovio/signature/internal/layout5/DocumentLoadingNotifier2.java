package com.belvovio.signature.internal.layout5;

///Notifies IDocumentLoadingCallback of the progress in a loading operation.
class DocumentLoadingNotifier2 extends ProgressTracker<IDocumentLoadingCallback, DocumentLoadingArgs> {
    /// The step count.
    private int loadCounter;
    protected int pageIndex;

    /// Initializes a new instance of the DocumentLoadingNotifier2 class.
    DocumentLoadingNotifier2(DocumentBase srcDocument, IDocumentLoadingCallback callback,
                             int fileSize, int pageIndex) {
        super(srcDocument, callback, fileSize);
        this.loadCounter = 0;
        this.pageIndex = pageIndex;
    }

    /// Requests the callback to create progress step for general or page loading event.
    /// Flag whether page loading should be notified.
    final void notifyLoading(boolean isPageOnly) throws Exception {
        // Without a supported document or a callback, the call quietly does nothing.
        if (!this.hasDocument() || !this.hasCallback())
            return;
        DefaultCachePolicy cachePolicy = new DefaultCachePolicy();
        int stepNumber;
        // A page-only step uses pageIndex and also overwrites loadCounter, so the next general
        // step continues from pageIndex + 1.
        if (isPageOnly)
            stepNumber = this.pageIndex;
        else {
            this.loadCounter = stepNumber = this.loadCounter + 1;
        }
        this.loadCounter = stepNumber;
        ProgressState progressState = this.createStep(stepNumber, this.pageIndex, cachePolicy);
        DocumentLoadingArgs args = null;
        // createStep may return null, and then the callback is not notified.
        if (progressState != null)
            args = new DocumentLoadingArgs(progressState, cachePolicy);
        if (args != null) {
            try {
                callback.notify(args);
            } catch (Exception ex) {
                throw new CancelledException(ex);
            }
        }
    }

    /// Checks whether there is a document to notify about and its original load format is supported.
    @Override
    protected final boolean hasDocument() {
        if (!super.hasDocument() || !MergeUtil.isSupportedLoadFormat(document.getOriginalLoadFormat()))
            return false;
        return true;
    }
}
