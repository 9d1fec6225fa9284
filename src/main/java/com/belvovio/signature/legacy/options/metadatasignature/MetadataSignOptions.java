package com.belvovio.signature.legacy.options.metadatasignature;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.legacy.domain.signatures.metadata.MetadataSignatureCollection;
import com.belvovio.signature.legacy.options.SignOptions;
import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;
import java.util.Iterator;

/**
* Base Metadata sign options.
*/
public abstract class MetadataSignOptions extends SignOptions {
    /**
    * Gets the collection of Metadata signatures.
    */
    @Public
    public final MetadataSignatureCollection getMetadataSignatures()  {
        // Returns the live collection, not a copy. Adding to it changes these options directly.
        return metadataSignatures;
    }

    @Public
    public final void setMetadataSignatures(MetadataSignatureCollection value) {
        // Passing null leaves no collection, so later addSignature or toString calls throw
        // NullPointerException.
        metadataSignatures = value;
    }

    private MetadataSignatureCollection metadataSignatures;

    /**
    * Initializes a new instance of the {@linkplain MetadataSignOptions} class.
    */
    @Public
    public MetadataSignOptions()
    {
        // 6 is the Metadata signature type
        super(6);
        // Every instance starts with an empty collection, so add calls never meet null.
        setMetadataSignatures(new MetadataSignatureCollection());
    }

    /**
    * Initializes a new instance of the {@linkplain MetadataSignOptions} class.
    *
    * @param metadataSignatures the Metadata signatures
    */
    @Public
    public MetadataSignOptions(ArrayList<MetadataSignature> metadataSignatures)
            {
        // this() must run first so the collection exists before anything is copied into it. A null
        // list throws NullPointerException at the iterator call.
        this();
        Iterator<MetadataSignature> enumerator = metadataSignatures.iterator();
        try{
            while (enumerator.hasNext())
            {
                MetadataSignature signature = enumerator.next();
                this.getMetadataSignatures().add(signature);
            }
        }
        finally {
            // The finally block runs even when add throws, so this cleanup check is reached on
            // every path.
            if (Operators.is(enumerator, IDisposable.class))
            ((IDisposable)enumerator).dispose();
        }

    }

    /**
    * Gets the available pages list.
    *
    * @param pageCount the total pages count
    */
    @Override
    public List<Integer> getPages(int pageCount)  {
        // pageCount is ignored and the result is always the single page 1. For 10 or for 0 it is
        // [1].
        List<Integer> pages = new List<Integer>();

        pages.addItem(1);

        return pages;
    }

    /**
    * Returns the {@linkplain String} that represents the current {@linkplain Object}.
    */
    @Override
    @Public
    public String toString()
    {
        // The count is read at call time. With three signatures the text ends in ":Collection=3".
        return StringExtensions.format("{0}:Collection={1}", ObjectExtensions.getType(this), this.getMetadataSignatures().getCount());
    }

    /**
    * Releases all resources used by the {@linkplain Object} object.
    */
    @Override
    public void release()
    {
    }
}
