package com.belvovio.signature.domain;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfoContext;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

/**
 * Keeps results of search operation: the signatures found in the document, in the order the
 * searchers found them.
 */
public class SearchResult implements IGenericEnumerable<BaseSignature>
{

    /**
     * Processing time in ms
     */
    private long processingTime;

    /**
     * List of found signatures
     */
    private List<BaseSignature> signatures;

    /**
     * List of documents searched successfully (searches in archives)
     */
    private List<BaseSignature> succeeded;

    /**
     * List of documents that failed to be searched (searches in archives)
     */
    private List<BaseSignature> failed;

    /**
     * The library's own meta information of the searched document
     */
    private SignatureMetaInfoContext metadata;

    /**
     * Gets the processingTime.
     */
    @Public
    public final long getProcessingTime()
    {
        return processingTime;
    }

    /**
     * Sets the processing time.
     * @param value The value.
     */
    public final void setProcessingTime(long value)
    {
        processingTime = value;
    }

    /**
     * Gets the found signatures.
     */
    @Public
    public final java.util.List<BaseSignature> getSignatures()
    {
        return List.toJava(getSignatureList());
    }

    public final List<BaseSignature> getSignatureList()
    {
        return signatures;
    }

    private void setSignatures(List<BaseSignature> value)
    {
        signatures = value;
    }

    /**
     * Gets the succeeded items of a search in several documents.
     */
    @Public
    public final java.util.List<BaseSignature> getSucceeded()
    {
        return List.toJava(succeeded);
    }

    /**
     * Gets the failed items of a search in several documents.
     */
    @Public
    public final java.util.List<BaseSignature> getFailed()
    {
        return List.toJava(failed);
    }

    /**
     * Gets the meta information of the searched document, or null.
     */
    public final SignatureMetaInfoContext getMetadata()
    {
        return metadata;
    }

    public final void setMetadata(SignatureMetaInfoContext value)
    {
        metadata = value;
    }

    /**
     * Initializes a new instance of the SearchResult class with no signatures.
     */
    @Public
    public SearchResult()
    {
        // The lists are created here and their setters are private, so they are never null.
        setSignatures(new List<BaseSignature>());
        succeeded = new List<BaseSignature>();
        failed = new List<BaseSignature>();
        setProcessingTime(0);
    }

    /**
     * Adds a found signature to the result.
     *
     * @param signature The signature.
     */
    @Public
    public final void addSignature(BaseSignature signature)
    {
        // No null or duplicate check is made here.
        getSignatureList().addItem(signature);
    }

    /**
     * Gets the found signatures of the given class, in result order.
     *
     * @param <T>  The signature class.
     * @param type The signature class.
     * @return A new list; empty when none is of the class.
     */
    public final <T extends BaseSignature> List<T> ofType(Class<T> type)
    {
        List<T> result = new List<T>();
        for (BaseSignature signature : getSignatureList())
        {
            T item = Operators.as(signature, type);
            if (item != null)
            {
                result.addItem(item);
            }
        }
        return result;
    }

    /**
     * Gives every found signature the settings of the search.
     *
     * @param settings The settings.
     */
    public final void applySettings(SignatureSettings settings)
    {
        for (BaseSignature signature : getSignatureList())
        {
            signature.setSettings(settings);
        }
    }

    /**
     * Matches the found signatures with the meta information of the document: a signature the
     * library put there gets its id, dates and flags back and counts as not external.
     *
     * @return The number of signatures matched.
     */
    public final int arrangeSignatures()
    {
        int result = 0;
        if (getMetadata() != null)
        {
            result = getMetadata().syncSignatures(getSignatureList());
        }
        return result;
    }

    /**
     * Drops the external signatures (those the library did not put there) that are to be skipped:
     * those marked so by arrangeSignatures and those whose search options ask to skip external
     * signatures.
     */
    public final void refineSignatures()
    {
        List<BaseSignature> kept = new List<BaseSignature>();
        for (BaseSignature signature : getSignatureList())
        {
            boolean skip = signature.getSkipExternal()
                    || (signature.isExternal() && signature.getSearchOptions() != null && signature.getSearchOptions().getSkipExternal());
            if (!skip)
            {
                kept.addItem(signature);
            }
        }
        setSignatures(kept);
    }

    /**
     * Completes the result from the finished search: every signature gets the document type, and
     * the meta information of the search is kept when none was set.
     *
     * @param context The search processor.
     * @param documentType The document type.
     */
    public final void updateFromContext(SearchProcessor context, int documentType)
    {
        for (BaseSignature signature : getSignatureList())
        {
            signature.setDocumentType(documentType);
        }
        if (getMetadata() == null)
        {
            setMetadata(context.getMetadata());
        }
    }

    @Override
    public IGenericEnumerator<BaseSignature> iterator()
    {
        // Iterates the live list of found signatures.
        return getSignatureList().iterator();
    }
}
