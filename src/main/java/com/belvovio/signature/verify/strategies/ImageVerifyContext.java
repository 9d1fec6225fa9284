/*
 * Holds an image document for verification and checks barcode and QR-code options against it.
 * applyTextVerification walks an option list. For CDR and CMX documents it rasterizes each
 * requested page to an in-memory PNG; otherwise it saves the whole image once. In both cases
 * verifyStream decodes the bytes with BarcodeVerifier and returns the found area's validity.
 * Progress reporting and cancellation from VerifyTask can cut the work short.
 */
package com.belvovio.signature.verify.strategies;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers2.ImageHolder;
import com.belvovio.signature.handlers2.NullSink;
import com.belvovio.signature.handlers2.CmxImageLoader;
import com.belvovio.signature.imagesign.SignatureContext2;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.SignatureArea;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.CdrImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.CdrImagePage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.CmxImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.CmxImagePage;
import com.belvovio.signature.internal.c.a.i.imageoptions.CdrRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.CmxRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.verify.BarcodeVerifyOptions;
import com.belvovio.signature.options.verify.QrCodeVerifyOptions;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImageVerifyContext extends VerifyTask implements ImageHolder {

	@Override
	public Image getImage() {
		return image;
	}

	@Override
	public void setImage(Image value) {
		image = value;
	}

	/**
	 * Set through setImage; applyTextVerification does nothing while it is null.
	 */
	private Image image;


	public ImageVerifyContext(SignatureSettings settings) {
		// Builds the task with NullSink and a null second argument, so only the settings come from
		// the caller.
		super(NullSink.getInstance(), null, settings);
	}

	@Override
	public final com.belvovio.signature.internal.c.a.ms.System.Drawing.Image renderImage(boolean ignorePassword) throws Exception {
		// The ignorePassword flag is not used; the thumbnail is built from this context.
		return SignatureContext2.createThumbnail(this);
	}

	@Override
	public void onReset() {
		// Each reset installs the CmxImageLoader instance as the callback.
		setCallback(CmxImageLoader.getInstance());
	}

	final void applyTextVerification(List<VerifyOptions> options) {
		Image verifyImage = getImage();
		if (verifyImage != null) {
			for (VerifyOptions option : options) {
				TextVerifyOptions textVerifyOptions = Operators.as(option, TextVerifyOptions.class);
				if (textVerifyOptions != null) {
					// Starts from the all-pages flag, which also stays the result for CDR or CMX
					// documents whose page list is null or empty.
					textVerifyOptions.setValid(textVerifyOptions.getAllPages());
					if (getDocumentType() == 103) { // CDR
						CdrImage image = (CdrImage) verifyImage;
						com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<Integer> pageNumbers = textVerifyOptions.getPageNumbers(image.getPages().length);
						if (pageNumbers != null && pageNumbers.size() > 0) {
							textVerifyOptions.setValid(textVerifyOptions.getAllPages());
							for (int pageNumber : pageNumbers) {
								// only check further pages while the result can still change
								if ((textVerifyOptions.getAllPages() && textVerifyOptions.isValid()) || (!textVerifyOptions.getAllPages() && !textVerifyOptions.isValid())) {
									// Page numbers are 1-based, so page 1 is array index 0.
									CdrImagePage cdrImagePage = (CdrImagePage) image.getPages()[pageNumber - 1];
									PngOptions pngOptions = new PngOptions();
									pngOptions.setVectorRasterizationOptions(new CdrRasterizationOptions());
									// The page is rasterized at its own width and height into a
									// PNG held in memory, which verifyStream then reads.
									pngOptions.getVectorRasterizationOptions().setPageSize(new SizeF(cdrImagePage.getWidth(), cdrImagePage.getHeight()));
									ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
									cdrImagePage.save(outputStream, pngOptions);
									textVerifyOptions.setValid(verifyStream(textVerifyOptions, new ByteArrayInputStream(outputStream.toByteArray())));
								}
								// reportProgress runs for every listed page, even skipped ones;
								// when it returns false the remaining pages are abandoned.
								if (reportProgress()) {
									continue;
								}
								break;
							}
						}
					} else if (getDocumentType() == 106) { // CMX
						CmxImage image = (CmxImage) verifyImage;
						com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<Integer> pageNumbers = textVerifyOptions.getPageNumbers(image.getPages().length);
						if (pageNumbers != null && pageNumbers.size() > 0) {
							textVerifyOptions.setValid(textVerifyOptions.getAllPages());
							for (int pageNumber : pageNumbers) {
								if ((textVerifyOptions.getAllPages() && textVerifyOptions.isValid()) || (!textVerifyOptions.getAllPages() && !textVerifyOptions.isValid())) {
									CmxImagePage cmxImagePage = (CmxImagePage) image.getPages()[pageNumber - 1];
									PngOptions pngOptions = new PngOptions();
									pngOptions.setVectorRasterizationOptions(new CmxRasterizationOptions());
									pngOptions.getVectorRasterizationOptions().setPageSize(new SizeF(cmxImagePage.getWidth(), cmxImagePage.getHeight()));
									ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
									cmxImagePage.save(outputStream, pngOptions);
									textVerifyOptions.setValid(verifyStream(textVerifyOptions, new ByteArrayInputStream(outputStream.toByteArray())));
								}
								if (reportProgress()) {
									continue;
								}
								break;
							}
						}
					} else {
						ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
						// Other document types are saved whole, with no per-page handling.
						verifyImage.save(outputStream);
						textVerifyOptions.setValid(verifyStream(textVerifyOptions, new ByteArrayInputStream(outputStream.toByteArray())));
					}
				}
				// Cancellation is checked after each option, including non-text ones.
				if (isCancelRequested()) {
					break;
				}
			}
		}
	}

	private boolean verifyStream(TextVerifyOptions textVerifyOptions, InputStream inputStream) {
		SignatureArea signatureArea = new SignatureArea();
		try {
			// Decoding is skipped when the expected text is null or empty, or when the option is
			// neither barcode nor QR-code type. In those cases the new SignatureArea's own
			// validity is returned.
			if (!StringExtensions.isNullOrEmpty(textVerifyOptions.getText())) {
				// The barcode type is tried before the QR-code type.
				BarcodeVerifyOptions barcodeVerifyOptions = Operators.as(textVerifyOptions, BarcodeVerifyOptions.class);
				if (barcodeVerifyOptions != null) {
					signatureArea = BarcodeVerifier.verifyBarcode(inputStream, barcodeVerifyOptions);
				} else {
					QrCodeVerifyOptions qrCodeVerifyOptions = Operators.as(textVerifyOptions, QrCodeVerifyOptions.class);
					if (qrCodeVerifyOptions != null) {
						signatureArea = BarcodeVerifier.verifyQrCode(inputStream, qrCodeVerifyOptions);
					}
				}
			}
		} catch (Exception e) {
			// Any failure is rethrown unchecked, keeping only the message.
			throw new RuntimeException(e.getMessage());
		}
		return signatureArea.isValid();
	}


}
