/*
 * Signing task for presentations that keeps the loaded presentation and configures the pipeline
 * for it. The constructor passes the settings step, the metadata writer and the metainfo extractor
 * to SignTask together with the settings. onReset then installs the presentation factory as the
 * callback and the image setup step as the handler. When the save options are export-image
 * options, onReset calls setHandler a second time with the export setup step.
 */
package com.belvovio.signature.presentation.sign;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.presentation.ExportSetupStep;
import com.belvovio.signature.handlers.presentation.ImageSetupStep;
import com.belvovio.signature.handlers.presentation.PresentationHolder;
import com.belvovio.signature.handlers.presentation.PresentationFactory;
import com.belvovio.signature.handlers.presentation.SettingsSetupStep;
import com.belvovio.signature.handlers.presentation.metadata.PresentationMetadataWriter;
import com.belvovio.signature.handlers.presentation.metadata.PresentationMetainfoExtractor;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.saveoptions.ExportImageSaveOptions;

public class PresentationSigner extends SignTask implements PresentationHolder {
    /**
     * Set through setPresentation and read back by getPresentation; it stays null until set.
     */
    private Presentation presentation;

    @Override
    public Presentation getPresentation() {
        return presentation;
    }

    @Override
    public void setPresentation(Presentation value) {
        presentation = value;
    }

    public PresentationSigner(SignatureSettings settings) {
        super(SettingsSetupStep.create(), PresentationMetadataWriter.create(), PresentationMetainfoExtractor.create(), settings);
    }

    @Override
    public void onReset() {
        this.setCallback(PresentationFactory.create());

        this.setHandler(ImageSetupStep.create());
        if (Operators.is(this.getSaveOptions(), ExportImageSaveOptions.class)) {
            this.setHandler(ExportSetupStep.create());
        }
    }
}
