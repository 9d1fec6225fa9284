/*
 * Builds signature result objects from search hits: text, image, barcode and QR code. It also
 * decides whether an image stream fits the search size limits and contains no barcode. Exceptions
 * from the barcode and QR-code constructors are turned into null, so callers must check for it.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.options.search.ImageSearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;

import java.awt.image.BufferedImage;

public class SignatureFactory {
    /**
     * The bounds are cloned, so later changes to the caller's rectangle do not move the signature.
     */
    public static TextSignature createTextSignature(String text, TextSearchOptions textSearchOptions, int position, int pageNumber, Rectangle bounds, String name) {
        TextSignature signature = new TextSignature();
        signature.setPageNumber(pageNumber);
        signature.setSearchOptions(textSearchOptions);
        signature.setSignatureName(name);
        signature.updateText(text, position);
        signature.setBoundsRect(bounds.Clone());
        return signature;
    }

    public static ImageSignature createImageSignature(int pageNumber, Rectangle bounds, BufferedImage image, ImageSearchOptions searchOptions, FileType type) throws Exception {
        ImageSignature signature = new ImageSignature();
        signature.setPageNumber(pageNumber);
        signature.setBoundsRect(bounds.Clone());
        // The size is the element count of the raster's data buffer, which depends on how the
        // image stores pixels, not the length of an encoded file; a null image gives 0.
        signature.setSize(image != null ? image.getData().getDataBuffer().getSize() : 0);
        signature.setSearchOptions(searchOptions);
        // searchOptions must be non-null, since whether to return content, and in what type, is
        // read from it.
        signature.createFromImage(type, searchOptions.getReturnContent(), image, searchOptions.getReturnContentType());
        return signature;
    }

    public static boolean isContentSizeValid(Stream imageStream, ImageSearchOptions options) throws Exception {
        // A null stream gives false. Otherwise the minimum and then the maximum are checked, where
        // 0 disables either limit, and the barcode scan runs only if both pass: with minimum 1000,
        // maximum 0 and length 5000 the result is true when no barcode is found, while length 500
        // returns false without scanning.
        return (imageStream != null ? (options.getMinContentSize() == 0L || imageStream.getLength() >= options.getMinContentSize()) : true) ? (imageStream != null ? (options.getMaxContentSize() == 0L || imageStream.getLength() <= options.getMaxContentSize()) : true) ? (imageStream != null ? !BarcodeVerifier.containsBarcode(imageStream.toInputStream()) : false) : false : false;
    }

    /**
     * Any constructor exception yields null and its details are lost; createQrCodeSignature
     * behaves the same way.
     */
    public static BaseSignature createBarcodeSignature(SearchResult2 searchResult) {
        try {
            return new BarcodeSignature(searchResult);
        } catch (Exception e) {
            return null;
        }
    }

    public static BaseSignature createQrCodeSignature(SearchResult2 searchResult) {
        try {
            return new QrCodeSignature(searchResult);
        } catch (Exception e) {
            return null;
        }
    }
}
