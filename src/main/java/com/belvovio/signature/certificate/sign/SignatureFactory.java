/*
 * Preview renderer for certificate signing contexts whose render leaves the context untouched.
 * CertificateSignature gets it through create(), which uses the inherited getInstance.
 */
package com.belvovio.signature.certificate.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.PreviewRenderer;

public class SignatureFactory extends InstanceRegistry<SignatureFactory> implements PreviewRenderer {
    /**
     * Does nothing for certificate signatures.
     *
     * @param context The preview context.
     */
    @Override
    public final void render(BatchContext context) {
    }
    @Override
    protected Class<SignatureFactory> getClazz() {
        return SignatureFactory.class;
    }


    public static SignatureFactory create() {
        return getInstance(SignatureFactory.class);
    }
}
