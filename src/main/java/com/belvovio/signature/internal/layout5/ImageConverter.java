/*
 * Declares conversion of image bytes to a target format, sized per document.
 */
package com.belvovio.signature.internal.layout5;

interface ImageConverter {

    byte[] convert(byte[] bytes, Document doc, SizeF2 size, SizeF2 minSize, int targetFormat) throws Exception;
}
