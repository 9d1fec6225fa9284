package com.belvovio.signature.domain.helpers;

/**
 * The image holder of stamp options: the stamp's background image, as a guid (the path of the
 * image file) or a stream. The stamp itself is drawn from its lines, not from this image.
 */
public class ImageSignatureHelper extends SignatureHelper {
}
