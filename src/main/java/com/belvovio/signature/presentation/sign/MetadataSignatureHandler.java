/*
 * Writes metadata signatures into a presentation's custom document properties. sign iterates the
 * task's metadata options and looks at each signature entry in them. Each entry whose name
 * InternalMetadata does not class as an old hidden name is written with writeMetadataProperty,
 * recorded on the option through addSignature and traced with page 0. Progress is reported once
 * per option rather than once per entry. Each option is released after its entries, and a cancel
 * request stops the loop before the next option. writeMetadataProperty is static and needs only
 * the presentation and the entry.
 */
package com.belvovio.signature.presentation.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.metadata.InternalMetadata;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.sign.MetadataSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

public class MetadataSignatureHandler extends InstanceRegistry<MetadataSignatureHandler> implements SignHandler {
    @Override
    public final void applyOptions(SignTask layer, SignOptions options) {
        // Not use
    }

    @Override
    public final void sign(SignTask layer) throws Exception {
        final Presentation presentation = Operators.as(layer.getDocumentContext().getDocument(), Presentation.class);
        if (presentation != null) {
            Iterator optionsIterator = layer.getSignOptions().getType6Options().iterator();
            try {
                while (optionsIterator.hasNext()) {
                    MetadataSignOptions signOptions = Operators.as((SignOptions) optionsIterator.next(), MetadataSignOptions.class);
                    // Options of another type, or with a null signature list, are skipped
                    // entirely: they are neither released nor checked for cancellation.
                    if (signOptions != null && signOptions.getSignatures() != null) {
                        try {
                            Iterator signIterator = signOptions.getSignatures().iterator();
                            try {
                                while (signIterator.hasNext()) {
                                    MetadataSignature sign = (MetadataSignature) signIterator.next();
                                    if (!InternalMetadata.isOldHidden(sign.getName())) {
                                        writeMetadataProperty(presentation, sign);
                                        signOptions.addSignature(sign);
                                        layer.traceSignAdded(signOptions, 0);
                                    }
                                }
                            } finally {
                                if (Operators.is(signIterator, IDisposable.class)) {
                                    ((IDisposable) signIterator).dispose();
                                }
                            }
                            // The return value is ignored here, so a failed progress report does
                            // not stop the loop; only isCancelRequested below does.
                            layer.reportProgress();
                        } finally {
                            signOptions.release();
                        }
                        if (layer.isCancelRequested()) {
                            break;
                        }
                    }
                }
            } finally {
                if (Operators.is(optionsIterator, IDisposable.class)) {
                    ((IDisposable) optionsIterator).dispose();
                }
            }
        }
    }

    /**
     * Replaces any custom property of the same name, then stores the value in a type chosen by
     * getType: 1 as boolean, 2 as integer, 3 as double, 4 as date-time, and anything else as its
     * string form. Example: an entry of type 3 named "Score" is stored as a double property
     * "Score", even if a text property of that name existed.
     */
    public static void writeMetadataProperty(Presentation presentation, MetadataSignature sign) throws Exception {
        String name = sign.getName();
        // The existing property is removed before the typed setter runs, so the name is never
        // written while an old value of it is still present.
        if (presentation.getDocumentProperties().containsCustomProperty(name))
            presentation.getDocumentProperties().removeCustomProperty(name);
        switch (sign.getType()) {
            case 1: {
                presentation.getDocumentProperties().setCustomPropertyValue(name, sign.toBoolean());
                break;
            }
            case 2: {
                presentation.getDocumentProperties().setCustomPropertyValue(name, sign.toInteger());
                break;
            }
            case 3: {
                presentation.getDocumentProperties().setCustomPropertyValue(name, sign.toDouble());
                break;
            }
            case 4: {
                presentation.getDocumentProperties().setCustomPropertyValue(name, sign.toDateTime());
                break;
            }
            default: {
                presentation.getDocumentProperties().setCustomPropertyValue(name, sign.toString());
                break;
            }
        }
    }

    @Override
    protected Class<MetadataSignatureHandler> getClazz() {
        return MetadataSignatureHandler.class;
    }

    /**
     * Static factory that obtains the handler through the registry's getInstance for this class.
     */
    public static MetadataSignatureHandler createMetadataHandler() {
        return MetadataSignatureHandler.getInstance(MetadataSignatureHandler.class);
    }

}
