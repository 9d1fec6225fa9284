/*
 * Places a text stamp with the signature text on each selected page of the document taken from the
 * task's document context. For each page number it builds a stamp with StampUtils.createTextStamp,
 * applies it with StampUtils.applyStamp, traces the added signature and asks the task whether to
 * continue. The options are released in a finally block whether the loop ends, breaks or throws.
 */
package com.belvovio.signature.impl.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.PageSigner;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

import java.util.Iterator;

/// <summary>
/// Simple text stamp signer.
/// </summary>
public class PlainTextSigner extends InstanceRegistry<PlainTextSigner> implements PageSigner
{
    /// <summary>
    /// Applies signature to specified pages of document.
    /// </summary>
    /// <param name="signTask">Signature task.</param>
    /// <param name="options">Signature options.</param>
    @Override
    public final void apply(SignTask signTask, SignOptions options)
    {
        Document document = Operators.as(signTask.getDocumentContext().getDocument(), Document.class);
        // The method does nothing when the context holds no Document or the options are not
        // TextSignOptions.
        if (document != null)
        {
            TextSignOptions signOptions = Operators.as(options, TextSignOptions.class);
            if (signOptions != null)
            {
                try
                {
                    for (Iterator<?> iterator = signOptions.getPageNumbers(document.getPages().size()).iterator(); iterator.hasNext(); )
                    {
                        Object o = iterator.next();
                        int pageNumber = Operators.unboxing(o, int.class);
                        {
                            Page page = document.getPages().get_Item(pageNumber);
                            // Stamp creation uses the cast TextSignOptions, while applyStamp
                            // receives the original options object.
                            StampUtils.applyStamp(page, StampUtils.createTextStamp(page, signOptions), options, null);
                            signTask.traceSignAdded(signOptions, pageNumber);
                        }
                        // A false progress result stops after the current page, and stamps already
                        // applied stay in place.
                        if (!signTask.reportProgress())
                        {
                            break;
                        }
                    }
                }
                finally
                {
                    signOptions.release();
                }
            }
        }
    }

    /// <summary>
    /// Gets the class.
    /// </summary>
    @Override
    protected Class<PlainTextSigner> getClazz()
    {
        return PlainTextSigner.class;
    }

    /// <summary>
    /// Gets the instance.
    /// </summary>
    public static PlainTextSigner getInstance()
    {
        // Looks up the shared instance through the base registry, keyed by the same class that
        // getClazz returns.
        return getInstance(PlainTextSigner.class);
    }
}
