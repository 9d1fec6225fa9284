package com.belvovio.signature.handlers.presentation;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.ImageLoader;
import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.s.LoadOptions;
import com.belvovio.signature.internal.slides.Presentation;

/**
 * Loads presentations into Presentation objects for the signature chain and disposes them again on
 * release. A password-protected presentation opened without its password, or with a wrong one,
 * raises the engine's InvalidPasswordException.
 */
public class PresentationFactory extends InstanceRegistry<PresentationFactory> implements ImageLoader {

    @Override
    protected Class<PresentationFactory> getClazz() {
        return PresentationFactory.class;
    }

    public static PresentationFactory create() {
        return getInstance(PresentationFactory.class);
    }

    /**
     * Loads the presentation of the processor's input.
     *
     * @param processor The processing context
     * @return The loaded presentation, as the document context of the processor
     */
    public LoadResult loadDocument(SignatureProcessor2 processor) throws Exception {
        return loadDocument(processor.getInputDataSource().getStream(), processor);
    }

    /**
     * Loads the presentation from the stream, with the password of the processor's load options.
     * Only runtime exceptions are recorded for the trace.
     */
    public LoadResult loadDocument(Stream stream, SignatureProcessor2 processor) throws Exception {
        Presentation presentation = null;
        RuntimeException exception = null;
        try {
            processor.traceLoadStart();
            LoadOptions loadOptions = new LoadOptions();
            // The password is applied only when it is non-null and non-empty.
            if (processor.getLoadOptions() != null && !StringExtensions.isNullOrEmpty(processor.getLoadOptions().getPassword())) {
                loadOptions.setPassword(processor.getLoadOptions().getPassword());
            }
            if (stream.canSeek()) {
                stream.seek(0L, 0);
            }
            presentation = new Presentation(stream.toInputStream(), loadOptions);
            // The page count is the slide count; it is set before validatePages so the check sees
            // it.
            processor.setPagesCount(presentation.getSlides().size());
            processor.validatePages(stream);
        } catch (RuntimeException e) {
            exception = e;
            throw e;
        } finally {
            Integer pagesCount = presentation != null ? Integer.valueOf(presentation.getSlides().size()) : null;
            processor.traceLoadResult(exception, presentation, pagesCount);
        }
        return new LoadedPresentation(presentation);
    }

    @Override
    public final void attach(SignatureProcessor2 processor) {
        // Works only for processors that hold a presentation; nulling the reference makes a
        // second release do nothing.
        PresentationHolder holder = Operators.as(processor, PresentationHolder.class);
        if (holder != null && holder.getPresentation() != null) {
            holder.getPresentation().dispose();
            holder.setPresentation(null);
        }
        // The document context is cleared on every call.
        processor.setDocumentContext((LoadResult) null);
    }

    /// <summary>A loaded presentation as the document context of a processor.</summary>
    static class LoadedPresentation implements LoadResult {
        private final Presentation presentation;

        LoadedPresentation(Presentation presentation) {
            this.presentation = presentation;
        }

        @Override
        public final Object getDocument() {
            return presentation;
        }

        /// <summary>Gets the count of slides.</summary>
        @Override
        public final int getPages() {
            return presentation != null ? presentation.getSlides().size() : 0;
        }

        /// <summary>Gets the slide by its one-based number.</summary>
        @Override
        public final Object getPage(int index) {
            return presentation != null ? presentation.getSlides().get_Item(index - 1) : null;
        }
    }
}
