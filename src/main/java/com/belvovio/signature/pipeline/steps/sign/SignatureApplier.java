/*
 * Sign handler that walks the task's sign options and, for each non-null option, its page numbers.
 * It reports progress once per page and releases the option afterwards. It returns early when the
 * task has no document, or when cancellation is requested after an option. applyOptions does
 * nothing.
 */
package com.belvovio.signature.pipeline.steps.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

@SuppressWarnings({"UnusedParameters"})
public class SignatureApplier extends InstanceRegistry<SignatureApplier> implements SignHandler {
    
    @Override
    protected Class<SignatureApplier> getClazz() {
    	return SignatureApplier.class;
    }

    public static SignatureApplier getInstance() {
        return getInstance(SignatureApplier.class);
    }
    
    @Override
    public final void applyOptions(SignTask context, SignOptions option) {
    }

    @Override
    public final void sign(SignTask context) {
        // check preconditions
        if (context.getDocumentContext().getDocument() == null) {
            return;
        }
        final Iterator<SignOptions> iterator = context.getSignOptions().getItems().iterator();
        try
        {
        	while (iterator.hasNext())
        	{
	            SignOptions option = iterator.next();
	            if (option != null) {
	                try {
	                    Iterator<Integer> pageIndexIterator = option.getPageNumbers(1).iterator();
					    try
					    {
	                        while (pageIndexIterator.hasNext()) {
	                            int pageIndex = pageIndexIterator.next();
	                            // A false progress report stops this option's remaining pages, but
	                            // the loop still moves on to the next option.
	                            if (!context.reportProgress()) {
	                                break;
	                            }
	                        }
					    }
					    finally
					    {
					    	if (Operators.is(pageIndexIterator, IDisposable.class))
					    	{
					    		((IDisposable)pageIndexIterator).dispose();
					    	}
					    }
	                }
	                finally {
	                    // The option is released even when page iteration throws.
	                    option.release();
	                }
	            }
	
	            // Cancellation is checked after every option, null ones included, so a request
	            // stops work before the next option.
	            if (context.isCancelRequested()) {
	                return;
	            }
        	}
        }
        finally
        {
        	// The options iterator is disposed only if it implements IDisposable, and this runs on
        	// every exit path, including the early return.
        	if (Operators.is(iterator, IDisposable.class))
        	{
        		((IDisposable)iterator).dispose();
        	}
        }
    }
}
