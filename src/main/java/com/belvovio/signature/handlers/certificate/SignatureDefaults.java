package com.belvovio.signature.handlers.certificate;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.ImageLoader;
import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.security.KeyStore;

/**
 * Loader of certificate files: reads the input as a PKCS#12 store (.pfx, .p12; detected file code
 * 188) opened with the load password, and reports one page.
 */
public class SignatureDefaults extends InstanceRegistry<SignatureDefaults> implements ImageLoader {

    @Override
    protected Class<SignatureDefaults> getClazz() {
        return SignatureDefaults.class;
    }

    /**
     * Instances are obtained through InstanceRegistry.getInstance rather than new.
     */
    public static SignatureDefaults create() {
        return getInstance(SignatureDefaults.class);
    }

    public final LoadResult loadFrom(SignatureProcessor2 processor) throws Exception {
        return loadStream(processor.getInputDataSource().getStream(), processor);
    }

    /**
     * Reads the certificate store from the start of the stream. A store that cannot be read (for
     * example a wrong password) raises BelvoVioSignatureException with the reason.
     */
    public final LoadResult loadStream(Stream stream, SignatureProcessor2 processor) throws Exception {
        KeyStore certificate = null;
        Exception error = null;
        try {
            processor.traceLoadStart();
            if (stream.canSeek()) {
                stream.seek(0L, 0);
            }
            String password = processor.getLoadOptions() != null ? processor.getLoadOptions().getPassword() : null;
            try {
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(stream.toInputStream(), StringExtensions.isNullOrEmpty(password) ? null : password.toCharArray());
                certificate = store;
            } catch (Exception ex) {
                throw new BelvoVioSignatureException(ex.getMessage());
            }
            processor.setPagesCount(1);
            processor.validatePages(stream);
            return new CertificateLoadResult(certificate);
        } catch (Exception e) {
            error = e;
            throw e;
        } finally {
            processor.traceLoadResult(error, certificate, certificate != null ? Integer.valueOf(1) : null);
        }
    }

    /**
     * Drops the store from processors that hold one, and the document context of every processor.
     */
    @Override
    public final void attach(SignatureProcessor2 processor) {
        CertificateHolder2 holder = Operators.as(processor, CertificateHolder2.class);
        if (holder != null) {
            holder.setCertificate(null);
        }
        processor.setDocumentContext((LoadResult) null);
    }
}
