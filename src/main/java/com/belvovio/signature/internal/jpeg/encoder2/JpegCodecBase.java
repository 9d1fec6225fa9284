/*
 * An empty abstract base type for JPEG codecs, with no members.
 */
package com.belvovio.signature.internal.jpeg.encoder2;

public abstract class JpegCodecBase {
}
