package com.belvovio.signature.barcode;

import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.rendering.BarcodeRenderer;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.SignatureFactory;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.options.BarcodeOptionsContext;
import com.belvovio.signature.options.search.BarcodeSearchOptions;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.sign.SignOptions;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.util.List;

/**
 * The two halves of a barcode job as the document families run them: the sign handlers draw
 * the image that {@link BarcodeRenderer} makes from the sign options, and the search handlers hand
 * each picture of a page to {@link BarcodeVerifier#createBarcodeSignatures} with the criteria of
 * the search options.
 */
final class BarcodeImages {
    private BarcodeImages() {
    }

    /** The image a family puts on the page for these barcode or QR-code sign options. */
    static BufferedImage render(SignOptions options) throws Exception {
        BufferedImage image = ImageIO.read(new BarcodeRenderer().getBaseStream(options).toInputStream());
        if (image == null) {
            throw new AssertionError("the renderer made no image");
        }
        return image;
    }

    /** The barcode signatures a family's search finds in one picture of page 1. */
    static List<BaseSignature> findBarcodes(BufferedImage picture, BarcodeSearchOptions options) throws Exception {
        BarcodeOptionsContext criteria = options.toCriteria();
        criteria.setImage(picture);
        return BarcodeVerifier.createBarcodeSignatures(new SearchResult2(options, criteria, 1,
                new BarcodeVerifier.SignatureFactory() {
                    @Override
                    public BaseSignature createSignature(SearchResult2 info) {
                        return SignatureFactory.createBarcodeSignature(info);
                    }
                }, FileType.PNG));
    }

    /** The QR-code signatures a family's search finds in one picture of page 1. */
    static List<BaseSignature> findQrCodes(BufferedImage picture, QrCodeSearchOptions options) throws Exception {
        BarcodeOptionsContext criteria = options.toCriteria();
        criteria.setImage(picture);
        return BarcodeVerifier.createBarcodeSignatures(new SearchResult2(options, criteria, 1,
                new BarcodeVerifier.SignatureFactory() {
                    @Override
                    public BaseSignature createSignature(SearchResult2 info) {
                        return SignatureFactory.createQrCodeSignature(info);
                    }
                }, FileType.PNG));
    }
}
