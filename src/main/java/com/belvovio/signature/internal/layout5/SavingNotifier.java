/*
 * Reports save progress to the progress callback from the save options. The step total is the deep
 * count of child nodes of kind 8, taken once at construction, and pageIndex carries the position
 * between calls. Nothing is reported without a callback or with an unsupported save format.
 */
package com.belvovio.signature.internal.layout5;

final class SavingNotifier extends ProgressTracker<IDocumentSavingCallback, DocumentSavingArgs> {
	private int pageIndex = 0;
    private int saveFormat;
    private int childCount;

    SavingNotifier(DocumentBase document, SaveOptions saveOptions, int sectionIndex) {
        super(document, saveOptions.getProgressCallback(), sectionIndex);
        // Set before the check below, because the overridden hasDocument reads saveFormat.
        this.saveFormat = saveOptions.getSaveFormat();

        if (hasCallback() && hasDocument()) {
            this.childCount = this.document.getChildNodes(8, true).getCount();
        }
	}

    final void notifyBefore() throws Exception {
        notifySaving(false);
    }

    final void notifyAfter() throws Exception {
        notifySaving(true);
    }

    private void fireSavingEvent(DocumentSavingArgs args) throws Exception {
        if (args == null) {
            return;
        }

        callback.notify(args);
    }

    @Override
    protected final boolean hasDocument() {
        return super.hasDocument() && TableUtil.isSupportedSaveFormat(saveFormat);
    }

	private void notifySaving(boolean after) throws Exception {
        if (!hasDocument() || !hasCallback()) {
            return;
        }

        SavingStages stage = new SavingStages();
        // Each before-call counts up from 1, and an after-call jumps to the total; with 5 nodes it
        // reports 5 of 5.
        pageIndex = after ? childCount : ++pageIndex;
        ProgressState progressState = createStep(pageIndex, childCount, stage);
        fireSavingEvent(progressState != null ? new DocumentSavingArgs(progressState, stage) : null);
	}
}
