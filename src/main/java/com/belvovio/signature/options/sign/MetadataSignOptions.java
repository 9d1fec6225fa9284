/*
 * Collects metadata signature entries, such as PDF and image metadata entries, for one signing
 * pass. Entries come from the list constructor or the add methods. applySettings passes the shared
 * settings to each entry, and validate gives each entry a reference back to these options. The
 * target is always page 1, and createSignature builds no signature object from these options.
 */
package com.belvovio.signature.options.sign;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.metadata.ImageMetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignatureCollection;
import com.belvovio.signature.domain.signatures.metadata.PdfMetadataSignature;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;
import java.util.Iterator;

public class MetadataSignOptions extends SignOptions {
    /**
     * The default constructor sets this to an empty collection, and every add and iteration reads
     * it directly, so it must not be null.
     */
    private MetadataSignatureCollection signatures;

    @Public
    public final MetadataSignatureCollection getSignatures() {
        return signatures;
    }

    @Public
    public final void setSignatures(MetadataSignatureCollection value) {
        signatures = value;
    }

    @Public
    public final IDataEncryption getDataEncryption() {
        return dataEncryption;
    }

    @Public
    public final void setDataEncryption(IDataEncryption value) {
        dataEncryption = value;
    }

    private IDataEncryption dataEncryption;

    @Public
    public MetadataSignOptions() {
        super(SignatureType.Metadata);
        setSignatures(new MetadataSignatureCollection());
    }

    @Public
    public MetadataSignOptions(ArrayList<MetadataSignature> metadata) throws Exception {
        this();
        Iterator iterator = metadata.iterator();
        try {
            while (iterator.hasNext()) {
                MetadataSignature m = (MetadataSignature) iterator.next();
                getSignatures().add(m);
            }

        } finally {
            // Disposes the iterator only when it implements IDisposable; an ArrayList iterator
            // does not, so for this input the step does nothing.
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Public
    public final PdfMetadataSignature addPdfSignature(String name, Object content, String belvovioData) throws Exception {
        PdfMetadataSignature signature = new PdfMetadataSignature(name, content, belvovioData);
        getSignatures().add(signature);
        return signature;
    }

    @Public
    public final ImageMetadataSignature addImageSignature(int tag, Object content) throws Exception {
        ImageMetadataSignature signature = new ImageMetadataSignature(tag, content);
        getSignatures().add(signature);
        return signature;
    }

    @Public
    public final MetadataSignOptions add(MetadataSignature signature) {
        getSignatures().add(signature);
        return this;
    }

    @Override
    public List<Integer> getPageNumbers(int pageCount) {
        List pageNumbers = new com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List();
        pageNumbers.addItem(1);
        return pageNumbers;
    }

    @Override
    public void applySettings(SignatureSettings settings) {
        // The base settings are applied first, and then each entry receives the same settings
        // object.
        super.applySettings(settings);
        Iterator iterator = getSignatures().iterator();
        try {
            while (iterator.hasNext()) {
                MetadataSignature signature = (MetadataSignature) iterator.next();
                signature.setSettings(settings);
            }

        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    public void validate() {
        Iterator iterator = getSignatures().iterator();
        try {
            while (iterator.hasNext()) {
                MetadataSignature signature = (MetadataSignature) iterator.next();
                signature.setSignOptions(this);
            }

        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    @Public
    public String toString() {
        return StringExtensions.format("{0}:Collection={1}", ObjectExtensions.getType(this), getSignatures().getCount());
    }

    @Override
    public BaseSignature createSignature() {
        // Returns null, because no single signature is built from these options.
        return null;
    }
}
