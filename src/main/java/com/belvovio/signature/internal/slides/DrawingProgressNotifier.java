package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.util2.TypeHelper;

/// <summary>
/// Track drawing process and passes progress back to callback
/// </summary>
class DrawingProgressNotifier implements PresentationSelector {
    /**
     Callback
     */
    private final IProgressCallback callback;

    /**
     Number of completed elements
     */
    private int completedWork;

    /**
     Number of elements to get drawn
     */
    private int totalWork;

    /**
     Initializes a new instance of the {@link DrawingProgressNotifier} class.
     */
    public DrawingProgressNotifier(IProgressCallback progressCallback) {
        if (progressCallback == null)
            throw new NullReferenceException("progressCallback");
        this.callback = progressCallback;
    }

    /**
     Counts the work of the given slides and subscribes to their rendering.
     */
    @Override
    public final void applyToPresentation(IPresentation presentation, int[] slideIndices) {
        if (presentation == null)
            throw new NullReferenceException("presentation");
        if (slideIndices == null)
            throw new NullReferenceException("slideIndices");

        // The extra unit stands for the final reset step and keeps the divisor above zero.
        // Example: 4 containers give 5; after 4 notifications 80% is reported.
        this.completedWork = 0;
        this.totalWork = 1;

        // Counting containers numbers and subscribing on render events
        for (int index : slideIndices) {
            // Slide indices are 1-based; indices out of range are skipped without error.
            if (index >= 1 && index <= presentation.getSlides().size()) {
                Slide slide = TypeHelper.castOrNull(presentation.getSlides().get_Item(index - 1), Slide.class);
                this.totalWork += slide.countNonEmptyShapeContainers();
                // Each counted slide's render state is replaced with a callback into
                // reportSlideProgress.
                slide.setRenderState(new Slide.DelegateProvider() {
                    @Override
                    public String getDelegateId() {
                        return "Aspose.Slides.Export.DrawingProgressNotifier.NotifyProgress()";
                    }

                    @Override
                    public void invoke() {
                        DrawingProgressNotifier.this.reportSlideProgress();
                    }
                });
            }
        }

        // Reporting 0 progress
        this.callback.reporting(0);
    }

    /**
     Reports complete progress
     */
    @Override
    public final void reset() {
        // Always reports 100, whatever the count reached.
        this.completedWork++;
        // Reporting complete progress
        this.callback.reporting(100);
    }

    /**
     Notifies the progress.
     */
    private void reportSlideProgress() {
        this.completedWork++;

        // Multiplying by 100.0 first keeps the division in double, avoiding integer truncation.
        double percent = 100.0 * this.completedWork / this.totalWork;

        this.callback.reporting(percent);
    }

}
