/*
 * Checks a raster image for a hidden digital signature, once for each image-digital option. The
 * task is converted to ImageVerifyContext to reach its image, and the image size is checked. Each
 * matching option is then tested, either by measuring the signed percentage or by a threshold
 * test. Its valid flag is set and, on success, a DigitalSignature is added to it, before the
 * task's overall result is returned.
 */
package com.belvovio.signature.verify.strategies;

import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.domain.rendering.RasterImageSignatureAccess;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.DigitalSignature;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.verify.ImageDigitalVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

public class ImageDigitalVerifyStrategy extends InstanceRegistry<ImageDigitalVerifyStrategy> implements Verifier {

	@Override
	public final boolean verify(VerifyTask task) throws Exception {
		ImageVerifyContext verifyContext = Operators.as(task, ImageVerifyContext.class);
		RasterImage rasterImage = verifyContext == null ? null : Operators.as(verifyContext.getImage(), RasterImage.class);
		// A task that isn't an ImageVerifyContext, or whose image isn't a RasterImage, yields
		// false without touching any option.
		if (rasterImage == null || verifyContext == null) {
			return false;
		}

		validateImageSize(rasterImage);

		for (VerifyOptions verifyOptions : task.getVerifyOptions().getDigitalOptions()) {
			ImageDigitalVerifyOptions digitalVerifyOptions = Operators.as(verifyOptions, ImageDigitalVerifyOptions.class);
			// Digital options of other types are skipped and keep their previous valid flag.
			if (digitalVerifyOptions == null) {
				continue;
			}

			digitalVerifyOptions.validate();
			boolean isValid = false;
			// Full extraction records the measured percentage on the option so it can be read
			// later. For example, 80 detected against a threshold of 75 is valid, and 70 is not.
			if (digitalVerifyOptions.getUseFullDataExtraction()) {
				int percentage = RasterImageSignatureAccess.analyzePercentageSigned(rasterImage, digitalVerifyOptions.getPassword());
				digitalVerifyOptions.setDetectedPercent(percentage);
				isValid = percentage >= digitalVerifyOptions.getDetectionThresholdPercent();
			} else {
				isValid = RasterImageSignatureAccess.isDigitallySigned(rasterImage, digitalVerifyOptions.getPassword(), digitalVerifyOptions.getDetectionThresholdPercent());
			}

			if (isValid) {
				DigitalSignature digitalSignature = new DigitalSignature();
				digitalSignature.setValid(true);
				digitalVerifyOptions.getSignatures().addItem(digitalSignature);
			}

			digitalVerifyOptions.setValid(isValid);

			// A false result from reportProgress stops the loop, leaving later options untouched.
			if (!task.reportProgress()) {
				break;
			}
		}

		return task.getVerifyOptions().isValid();
	}

	@Override
	public final com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<VerifyOptions> getOptions(VerifyTask task) {
		return task.getVerifyOptions().getDigitalOptions();
	}

	@Override
	public final boolean verify(VerifyTask task, int page, Object location, VerifyOptions options) {
		return false;
	}

	private static void validateImageSize(RasterImage image) {
		// Width and height must each be at least 8, and their product at least 16384. So 128x128
		// passes, while 100x100 (10000 pixels) fails. The long casts keep the product from
		// overflowing int.
		if (image.getWidth() < 8 || image.getHeight() < 8 || (long) image.getWidth() * (long) image.getHeight() < 16384L) {
			throw new IllegalStateException("Image is too small for digital steganography signature. Minimum size is 8x8 and 16384 pixels.");
		}
	}

	@Override
	protected Class<ImageDigitalVerifyStrategy> getClazz() {
		return ImageDigitalVerifyStrategy.class;
	}

	public static ImageDigitalVerifyStrategy getInstance() {
		return InstanceRegistry.getInstance(ImageDigitalVerifyStrategy.class);
	}
}
