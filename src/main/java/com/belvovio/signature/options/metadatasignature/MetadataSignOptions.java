package com.belvovio.signature.options.metadatasignature;

import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignatureCollection;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.SignOptions;
import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base metadata signing options
 */

public abstract class MetadataSignOptions extends SignOptions {

    /**
     * Both constructors fill this field. Setting it to null makes toString and every subclass
     * addSignature throw NullPointerException.
     */
    private MetadataSignatureCollection metadataSignatures;
    @Public
    public final MetadataSignatureCollection getMetadataSignatures() {
        return metadataSignatures;
    }

    @Public
    public final void setMetadataSignatures(MetadataSignatureCollection value) {
        metadataSignatures = value;
    }

    /**
     * Initializes a new instance of the class
     */
    @Public
    public MetadataSignOptions()
    {
        super(6);
        setMetadataSignatures(new MetadataSignatureCollection());
    }

    /**
     * Initializes a new instance of the class
     */
    @Public
    public MetadataSignOptions(ArrayList<MetadataSignature> metadataSignatures)
    {
        // Runs the no-argument constructor first so the collection exists before entries are
        // added.
        this();
        Iterator<MetadataSignature> iterator = metadataSignatures.iterator();
        try {
            while (iterator.hasNext())
            {
                MetadataSignature signature = iterator.next();
                this.getMetadataSignatures().add(signature);
            }
        } finally {
            // Runs even when add throws. Dispose is called only if the iterator implements
            // IDisposable.
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    // Metadata is always signed on the first page only
    @Override
    public List<Integer> getPageNumbers(final int pageCount) {
        // The pageCount argument is ignored, and each call returns a new list holding only 1.
        List<Integer> result = new List<>();
        result.addItem(1);
        return result;
    }

    /**
     * Nothing is held that needs releasing, so this is empty.
     */
    @Override
    public void release()
    {
    }

    /**
     * Returns a String that represents the current object.
     *
     * @return A String that represents the current object.
     */
    @Override
    @Public
    public String toString()
    {
        // For example, options holding three signatures format as the type followed by
        // ":Collection=3".
        return StringExtensions.format("{0}:Collection={1}", ObjectExtensions.getType(this),
                Integer.valueOf(this.getMetadataSignatures().getCount()));
    }
}
