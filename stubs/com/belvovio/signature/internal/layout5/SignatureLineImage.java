// Helper of the word-processing engine stand-in (internal.layout5): Apache POI's XWPFSignatureLine, opened up to draw the picture a signature line shows.
package com.belvovio.signature.internal.layout5;

import org.apache.poi.xwpf.usermodel.XWPFSignatureLine;

import java.io.IOException;

/**
 * POI's signature line, used to insert the VML signature line shape and to draw its picture
 * (the "X ____" line with the suggested signer, title and e-mail) again when those change.
 */
final class SignatureLineImage extends XWPFSignatureLine {
    /** Draws the unsigned picture of the line with POI. */
    byte[] draw() throws IOException {
        return generateImage(false, false);
    }
}
