/*
 * Acts as the document source for presentations when signature information is read. The
 * constructor passes the settings setup step, the presentation info provider, the metainfo
 * extractor and the settings to the base source, then registers the presentation factory. The
 * presentation field holds the loaded slide document behind the PresentationHolder accessors.
 */
package com.belvovio.signature.handlers.presentation.info;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.handlers.presentation.PresentationFactory;
import com.belvovio.signature.handlers.presentation.PresentationHolder;
import com.belvovio.signature.handlers.presentation.SettingsSetupStep;
import com.belvovio.signature.handlers.presentation.metadata.PresentationMetainfoExtractor;
import com.belvovio.signature.internal.slides.Presentation;

public class PresentationSignatureHolder extends DocumentSource implements PresentationHolder {
    /**
     * Null until setPresentation is called; getPresentation returns whatever was last set.
     */
    private Presentation presentation;

    @Override
    public final Presentation getPresentation() {
        return presentation;
    }

    @Override
    public final void setPresentation(Presentation value) {
        presentation = value;
    }

    public PresentationSignatureHolder(SignatureSettings settings) {
        super(SettingsSetupStep.create(), PresentationInfoProvider.create(), PresentationMetainfoExtractor.create(), settings);
        register(PresentationFactory.create());
    }
}
