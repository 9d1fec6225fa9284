package com.belvovio.signature.handlers;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.options.preview.PreviewOptions;

/**
 * Context of a preview job (SignatureProcessor.preview): the document loaded for previewing, the
 * preview options, the pages that hold signatures when they are to be hidden, and the renderer
 * that draws the pages. The processor's modifiers remove the signatures from the loaded document
 * (SignatureHandler.hideSignatures) before the renderer runs.
 */
public abstract class BatchContext extends SignatureProcessor2 {
    /**
     * Renderer of the preview pages
     */
    private PreviewRenderer renderer;
    /**
     * The preview options
     */
    private PreviewOptions previewOptions;
    /**
     * Numbers of the pages that hold signatures
     */
    private List<Integer> pageNumbers;

    /**
     * Initializes a new instance of the BatchContext class.
     *
     * @param renderer The renderer of the preview pages
     * @param owner The owner
     * @param metaInfoReader The reader of the signature meta-info
     * @param settings The settings
     */
    public BatchContext(PreviewRenderer renderer, FormatHandler owner, MetaInfoReader metaInfoReader, SignatureSettings settings) {
        // 1 marks the preview; sign, verify, search, update and delete pass 3 to 7.
        super(1, owner, metaInfoReader, settings);
        this.renderer = renderer;
    }

    /**
     * Gets the preview options.
     */
    public final PreviewOptions getPreviewOptions() {
        return previewOptions;
    }

    /**
     * Sets the preview options.
     */
    public final void setPreviewOptions(PreviewOptions value) {
        previewOptions = value;
    }

    /**
     * Gets the numbers of the pages that hold signatures, or null when signatures are not hidden.
     */
    public final List<Integer> getPageNumbers() {
        return pageNumbers;
    }

    /**
     * Sets the numbers of the pages that hold signatures.
     */
    public final void setPageNumbers(List<Integer> value) {
        pageNumbers = value;
    }

    /**
     * Gets the meta-info of the signatures the document holds and that are to be hidden: those
     * that are signatures and not deleted. Empty before the meta-info is read.
     */
    public final List<SignatureMetaInfo> getMetaInfos() {
        return getMetadata() != null ? getMetadata().getActiveSignatures() : new List<SignatureMetaInfo>();
    }

    /**
     * The same as getMetaInfos.
     */
    public final List<SignatureMetaInfo> getMetaInfoList() {
        return getMetaInfos();
    }

    /**
     * Gets the loaded document context; the same as getDocumentContext.
     */
    public final LoadResult getHolder() {
        return getDocumentContext();
    }

    /**
     * Renders the preview pages of the loaded document with the preview options.
     */
    public void generatePreview() throws Exception {
        if (renderer != null) {
            renderer.render(this);
        }
    }

    /**
     * Reset callback; hands on to initialize.
     */
    @Override
    public void onReset() {
        initialize();
    }

    /**
     * Reset callback under the name the preview contexts override - does nothing by default.
     */
    public void initialize() {
    }
}
