/*
 * Routes each options object in the task to a page signer and runs that signer. sign walks
 * getType1Options, picks a signer from the TextSignOptions implementation value, calls its apply,
 * and stops early once the task reports a cancel request. applyOptions does nothing, so all work
 * happens in sign.
 */
package com.belvovio.signature.impl.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.handlers.PageSigner;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

import java.util.Iterator;

/// <summary>
/// Text signatures.
/// </summary>
public class TextSignDispatcher extends InstanceRegistry<TextSignDispatcher> implements SignHandler
{
    @Override
    public void sign(SignTask signTask) throws Exception
    {
		/* Apply signatures choosing implementation based on signature options */
        Iterator<?> iterator = signTask.getSignOptions().getType1Options().iterator();
        try
        {
            while (iterator.hasNext())
            {
				// Each item is cast to SignOptions, so an item of any other type throws
				// ClassCastException.
				SignOptions options = (SignOptions) iterator.next();
                // The signer from TextSignHandler.create() is the default. It is kept for options
                // that are not TextSignOptions and for implementation values that no case matches.
                PageSigner signer = TextSignHandler.create();
				if (options instanceof TextSignOptions)
				{
					// The Stamp case creates a new signer in the same way as the default.
					switch ((options instanceof TextSignOptions ? (TextSignOptions)options : (TextSignOptions)null).getSignatureImplementation())
					{
						case TextSignatureImplementation.Stamp:
							signer = TextSignHandler.create();
							break;
						case TextSignatureImplementation.Image:
							signer = PlainTextSigner.getInstance();
							break;
						case TextSignatureImplementation.Annotation:
							signer = FreeTextAnnotationSigner.getInstance();
							break;
						case TextSignatureImplementation.Sticker:
							signer = StickerAnnotationSigner.getInstance();
							break;
						case TextSignatureImplementation.FormField:
							signer = FormTextFieldSigner.getInstance();
							break;
						case TextSignatureImplementation.Watermark:
							signer = TextStampSigner.getInstance();
							break;
					}
				}
                if (signer != null)
                {
                    signer.apply(signTask, options);
                }
				
				// Cancellation is checked once after each options object, while page signers can
				// also stop partway through through reportProgress.
				if (signTask.isCancelRequested())
				{
					break;
				}
            }
        }
        finally
        {
            // The iterator is disposed only when it implements IDisposable, including when a
            // signer throws.
            if (Operators.is(iterator, IDisposable.class))
            {
				((IDisposable)iterator).dispose();
            }
        }
    }

    // Signing is done in applySignatures.
    @Override
    public final void applyOptions(SignTask signTask, SignOptions options)
    {
    }

    /// <summary>
    /// Gets the class.
    /// </summary>
    @Override
    protected Class<TextSignDispatcher> getClazz()
    {
        return TextSignDispatcher.class;
    }

    /// <summary>
    /// Gets the instance.
    /// </summary>
    public static TextSignDispatcher getInstance()
    {
        return getInstance(TextSignDispatcher.class);
    }
}
