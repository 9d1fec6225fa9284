/*
 * Binds a presentation document to the batch pipeline. The constructor hands BatchContext the
 * presentation preview generator, the settings setup step, the metadata extractor and the
 * settings, then installs the presentation factory as callback. The presentation itself is held
 * through the PresentationHolder getter and setter.
 */
package com.belvovio.signature.presentation.preview;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.presentation.PresentationFactory;
import com.belvovio.signature.handlers.presentation.PresentationHolder;
import com.belvovio.signature.handlers.presentation.SettingsSetupStep;
import com.belvovio.signature.handlers.presentation.metadata.PresentationMetainfoExtractor;
import com.belvovio.signature.internal.slides.Presentation;

/**
 * Describes Presentation document signature context.
 */
public class PresentationSignatureContext extends BatchContext implements PresentationHolder {

    /**
     * Stays null until setPresentation is called; getPresentation returns whatever was last set.
     */
    private Presentation presentation;

    @Override
    public final Presentation getPresentation() {
        return presentation;
    }

    @Override
    public final void setPresentation(Presentation presentation) {
        this.presentation = presentation;
    }

    /**
     * Initializes a new instance of PresentationSignatureContext.
     *
     * @param settings The signature settings.
     */
    public PresentationSignatureContext(SignatureSettings settings) {

        super(
            PresentationPreviewGenerator.create(),
            SettingsSetupStep.create(),
            PresentationMetainfoExtractor.create(),
            settings);

        setCallback(PresentationFactory.create());
    }
}
