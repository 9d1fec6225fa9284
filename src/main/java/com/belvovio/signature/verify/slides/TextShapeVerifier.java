/*
 * Matches text verify options against the text of shapes on one slide. verify accepts a slide as
 * the document context and delegates to matchText. matchText compares each auto shape's text frame
 * with the wanted text, using the option's match type. verifyWith passes this verifier and the
 * options to VerifyDispatcher.
 */
package com.belvovio.signature.verify.slides;

import com.belvovio.signature.handlers.ShapeVerifier;
import com.belvovio.signature.handlers.VerifyDispatcher;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.SignatureArea;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.IAutoShape;
import com.belvovio.signature.internal.slides.IShape;
import com.belvovio.signature.internal.slides.ISlide;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

public class TextShapeVerifier extends InstanceRegistry<TextShapeVerifier> implements ShapeVerifier {

	@Override
	public final boolean verify(VerifyTask task, int index, Object documentContext, VerifyOptions options)
	{
		TextVerifyOptions textOptions = Operators.as(options, TextVerifyOptions.class);
		ISlide slide = Operators.as(documentContext, ISlide.class);
		// Options of another kind, null options or a context that is not a slide give false
		// without any matching.
		boolean validated = (textOptions != null && slide != null);
		if (validated)
		{
			validated = matchText(textOptions, slide);
		}
		return validated;
	}

	private boolean matchText(TextVerifyOptions options, ISlide slide)
	{
		// Null or empty search text fails at once.
		boolean isValid = !StringExtensions.isNullOrEmpty(options.getText());
		if (isValid)
		{
			isValid = false;
			for (IShape shape : slide.getShapes())
			{
				IAutoShape autoShape = Operators.as(shape, IAutoShape.class);
				// Shapes without a text frame are skipped and leave the result unchanged.
				if (autoShape != null && autoShape.getTextFrame() != null)
				{
					SignatureArea result = BarcodeVerifier.validateText(autoShape.getTextFrame().getText(), options.getText(), options.getMatchType(),	null);
					// Each compared shape's result receives that shape's geometry and index 1. It
					// is recorded on the options whether it matched or not.
					result.applyGenericShape(shape);
					result.setIndex(1);
					options.addResult(result);
					// The return value reflects the last shape compared, and the loop ends at the
					// first match. For example, if the second of three text shapes matches, two
					// results are recorded and the third shape is not read.
					isValid = result.isValid();
					if (result.isValid())
					{
						break;
					}
				}
			}
		}
		return isValid;
	}

	/** Verify Presentation document with specified options
	 */
	public final boolean verifyWith(VerifyTask task, VerifyOptions verifyOptions) throws Exception
	{
		return VerifyDispatcher.dispatch(null, this, task, verifyOptions);
	}

	@Override
	protected Class<TextShapeVerifier> getClazz()
	{
		return TextShapeVerifier.class;
	}

	/** Returns single instance of TextShapeVerifier
	 */
	public static TextShapeVerifier create()
	{
		return getInstance(TextShapeVerifier.class);
	}
}
