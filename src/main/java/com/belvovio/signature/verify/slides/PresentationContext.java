/*
 * Holds the presentation for a verification task and provides the slide-matching routine shared by
 * the barcode and QR code verifiers. The constructor wires in the settings setup step, the
 * metadata extractor and the presentation factory callback. The presentation itself is stored
 * through setPresentation. verifyPresentation walks the option's selected slides and calls
 * matchSlide, which renders image fills on each slide to PNG. The rendering-package barcode reader
 * then looks for the wanted text in them, and the first match is recorded on the options.
 */
package com.belvovio.signature.verify.slides;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.presentation.PresentationHolder;
import com.belvovio.signature.handlers.presentation.PresentationFactory;
import com.belvovio.signature.handlers.presentation.SettingsSetupStep;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.RectBounds;
import com.belvovio.signature.domain.SignatureArea;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.AutoShape;
import com.belvovio.signature.internal.slides.IPPImage;
import com.belvovio.signature.internal.slides.IPictureFrame;
import com.belvovio.signature.internal.slides.IShape;
import com.belvovio.signature.internal.slides.ISlide;
import com.belvovio.signature.internal.slides.PictureFrame;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.handlers.presentation.metadata.PresentationMetainfoExtractor;
import com.belvovio.signature.options.verify.TextVerifyOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;

public class PresentationContext extends VerifyTask implements
		PresentationHolder {

	/**
	 * Null until setPresentation is called; the verifiers in this package that read it skip their
	 * work while it is null.
	 */
	private Presentation presentation;

	@Override
	public Presentation getPresentation() {
		return presentation;
	}

	@Override
	public void setPresentation(Presentation presentation) {
		this.presentation = presentation;
	}

	public PresentationContext(SignatureSettings settings) {
		super(SettingsSetupStep.create(),
				PresentationMetainfoExtractor.create(), settings);
		this.setCallback(PresentationFactory.create());
	}

	/**
	 * Slides verification
	 *
	 * @param task
	 *            verify task
	 * @param presentation
	 *            presentation
	 * @param options
	 *            text verify options
	 */
	static void verifyPresentation(VerifyTask task, Presentation presentation,
			TextVerifyOptions options) {
		// The slide count bounds the pages the options may select. With none selected, the option
		// is left as the caller set it.
		List<Integer> pages = options.getPageNumbers(presentation.getSlides()
				.size());
		if (pages != null && pages.size() > 0) {
			// Seeding with getAllPages sets the loop mode. When all pages must match, it starts
			// true and each page is checked until one fails. Otherwise it starts false and pages
			// are checked until one matches.
			options.setValid(options.getAllPages());

			Iterator iterator = pages.iterator();
			try {
				while (iterator.hasNext()) {
					int page = Operators.unboxing(iterator.next(), int.class).intValue();
					// Example with pages 1, 2, 3 and getAllPages false: slide 1 fails, slide 2
					// matches and sets true, and slide 3 is skipped because the option is already
					// valid. Page numbers are one-based, hence page - 1.
					options.setValid((options.getAllPages() && options.isValid())
							|| (!options.getAllPages() && !options.isValid()) ? matchSlide(
							options, presentation.getSlides().get_Item(page - 1))
							: options.isValid());
					// A false progress report stops checking and keeps the value reached so far.
					if (!task.reportProgress()) {
						break;
					}
				}
			} catch (Exception e) {
				// a failing slide check ends the page loop without reporting an error
				options.setValid(false);
				return;
			} finally {
				if (Operators.is(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		}
	}

	/**
	 * Slide content validation for text
	 *
	 * @param slide
	 *            Slide
	 * @param options
	 *            Verify options
	 */
	private static boolean matchSlide(TextVerifyOptions options, ISlide slide)
			throws Exception {
		// Null or empty text means there is nothing to look for, so the slide fails without
		// inspecting its shapes.
		boolean isValid = !StringExtensions.isNullOrEmpty(options.getText());
		if (isValid) {
			isValid = false;
			for (IShape shape : slide.getShapes()) {
				SignatureArea result = new SignatureArea();
				RectBounds bounds = null;
				IPPImage imageFill = null;
				// Only auto shapes with a picture fill and picture frames with an image yield an
				// image to read. Any other shape gets no bounds and no image.
				if (Operators.as(shape, AutoShape.class) != null) {
					AutoShape autoShape = Operators.as(shape, AutoShape.class);
					if (autoShape.getFillFormat() != null
							&& autoShape.getFillFormat()
									.getPictureFillFormat() != null
							&& autoShape.getFillFormat()
									.getPictureFillFormat().getPicture() != null
							&& autoShape.getFillFormat()
									.getPictureFillFormat().getPicture()
									.getImage() != null) {
						imageFill = autoShape.getFillFormat()
								.getPictureFillFormat().getPicture().getImage();
						// The bounds come from the shape geometry so that a match can later be
						// placed on the slide.
						bounds = result.fromGeometryShape(autoShape);
					}
				} else if (Operators.as(shape, PictureFrame.class) != null) {
					IPictureFrame pictureFrame = (IPictureFrame) Operators.as(shape,
							PictureFrame.class);
					if (pictureFrame.getPictureFormat() != null
							&& pictureFrame.getPictureFormat().getPicture() != null
							&& pictureFrame.getPictureFormat().getPicture()
									.getImage() != null) {
						imageFill = pictureFrame.getPictureFormat()
								.getPicture().getImage();
						bounds = result.fromGeometryShape(pictureFrame);
					}
				}

				if (imageFill != null) {
					MemoryStream imageStream = new MemoryStream();

					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// The image is re-encoded as PNG in memory and handed to the barcode
						// reader as a byte stream.
						ImageIO.write(imageFill.getSystemImage(), "png", baos);

						ByteArrayInputStream bais = new ByteArrayInputStream(
								baos.toByteArray());
						// This BarcodeVerifier is the rendering-package class imported above, not
						// the slides verifier of the same name.
						result = BarcodeVerifier.verifyText(bais, options);

					} catch (Exception ex) {
						// Only the cause's message is kept. The exception propagates to
						// verifyPresentation, which turns it into an invalid option.
						throw new BelvoVioSignatureException(ex.getMessage());
					} finally {
						if (imageStream != null) {
							imageStream.dispose();
						}
					}

				}

				// This tracks the latest shape examined, so without a match the returned value is
				// that of the last shape.
				isValid = result.isValid();
				if (result.isValid()) {
					// The first matching shape wins: its bounds are applied, the result is
					// recorded on the options, and later shapes are not examined.
					result.applyRect(bounds);
					options.addResult(result);
					break;
				}
			}
		}
		return isValid;
	}

}
