package com.belvovio.signature.domain.helpers;

/**
 * Holds the logo drawn in the middle of a QR code: a guid (the path of the logo file) or a stream.
 */
public class LogoResource extends SignatureHelper {
}
