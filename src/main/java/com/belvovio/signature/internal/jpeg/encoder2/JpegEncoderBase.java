/*
 * An abstract JPEG encoder base that adds no members to ImageOptionsBase2's image options.
 */
package com.belvovio.signature.internal.jpeg.encoder2;

import com.belvovio.signature.internal.pixels2.ImageOptionsBase2;

public abstract class JpegEncoderBase extends ImageOptionsBase2 {
}
