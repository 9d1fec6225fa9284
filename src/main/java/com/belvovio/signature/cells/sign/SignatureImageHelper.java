/*
 * Shared picture logic for the image-based spreadsheet handlers. applyToWorksheets loops over the
 * selected worksheets, fits the signature context to each sheet, and then calls addPicture.
 * addPicture inserts the image, anchors and sizes it from the signature context, and decodes the
 * same bytes. applyImage then records a signature for the placed picture. StreamSupplier lets each
 * caller provide its own image stream for every sheet.
 */
package com.belvovio.signature.cells.sign;

import com.belvovio.signature.domain.SignaturePosition;
import com.belvovio.signature.domain.interfaces.IRotation;
import com.belvovio.signature.domain.rendering.SignatureImage;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.spreadsheet.pictures.SignaturePictureHelper;
import com.belvovio.signature.internal.shapes4.Picture;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.shapes4.Worksheet;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.MulticastDelegate;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.SignOptions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;

class SignatureImageHelper {
    /**
     * pageNumber is 1-based and is used only when recording the signature, not when choosing the
     * sheet.
     */
    static Picture addPicture(SignOptions options, Stream stream, Worksheet worksheet, int pageNumber) throws Exception {
        // The picture is inserted at row 0, column 0 only so that its original pixel size can be
        // read. The anchor computed next replaces that position.
        int pictureIndex = worksheet.getPictures().add(0, 0, stream.toInputStream());
        Picture picture = worksheet.getPictures().get(pictureIndex);
        // The anchor depends on the context having already been fitted to this worksheet, which
        // callers do before calling this method.
        SignaturePosition sp = options.getOrCreateSignatureContext().toCellAnchor(worksheet, picture.getOriginalWidth(), picture.getOriginalHeight());
        picture.setUpperLeftRow(sp.getRow());
        picture.setUpperLeftColumn(sp.getColumn());
        picture.setLeft(sp.getMarginLeft());
        picture.setTop(sp.getMarginTop());
        picture.setWidth(sp.getWidth());
        picture.setHeight(sp.getHeight());

        IRotation rot = Operators.as(options, IRotation.class);
        // A zero angle leaves the picture's default rotation untouched.
        if (rot != null && rot.getRotationAngle() != 0) {
            picture.setRotationAngle(rot.getRotationAngle());
        }

        // A z-order of zero or less keeps the position the picture received when it was added.
        if (options.getZOrder() > 0) {
            picture.setZOrderPosition(options.getZOrder());
        }

        BufferedImage bufferedImage = null;
        try {
            // The stream must be a MemoryStream. Any failure here, including the cast, surfaces as
            // a BelvoVioSignatureException carrying only the message. ImageIO.read returns null
            // when no reader matches the bytes, and that null is passed on.
            byte[] bytes = ((MemoryStream) stream).toArray();
            bufferedImage = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (Exception exc) {
            throw new BelvoVioSignatureException(exc.getMessage());
        }

        applyImage(options, picture, pageNumber, bufferedImage);
        return picture;
    }

    /**
     * Adds one picture per selected worksheet and traces each addition with its page number.
     * Checked failures are wrapped in RuntimeException, and the page iterator is disposed in every
     * case.
     */
    static void applyToWorksheets(SignTask task, SignOptions options, Workbook workbook, StreamSupplier streamSupplier) {
        // Page numbers are 1-based. For example, page 2 of a three-sheet workbook maps to the
        // worksheet at index 1.
        Iterator pageNumbers = options.getPageNumbers(workbook.getWorksheets().getCount()).iterator();
        try {
            do {
                if (!pageNumbers.hasNext()) {
                    return;
                }
                int pageNumber = Operators.unboxing(pageNumbers.next(), int.class).intValue();
                Worksheet sheet = workbook.getWorksheets().get(pageNumber - 1);
                options.getOrCreateSignatureContext().fitToWorksheet(sheet);
                Stream stream = streamSupplier.openStream();
                // The same stream is handed out for every sheet and is read when each picture is
                // added. Without this rewind, the second sheet would receive a stream positioned
                // at its end.
                if (stream.getPosition() != 0) {
                    stream.setPosition(0);
                }
                addPicture(options, stream, sheet, pageNumber);
                task.traceSignAdded(options, pageNumber);
            } while (task.reportProgress());
        }
        catch (Exception excp) {
            throw new RuntimeException(excp);
        }
        finally {
            if (Operators.is(pageNumbers, IDisposable.class)) {
                ((IDisposable) pageNumbers).dispose();
            }
        }
    }

    /**
     * Creates a new signature on the options, fills it from the placed picture and its page, and
     * then applies the decoded image to it. Any failure is wrapped in RuntimeException.
     */
    static void applyImage(SignOptions options, Picture picture, int pageNumber, BufferedImage streamImage) {
        try {
            BaseSignature baseSignature = options.addSignature();
            SignaturePictureHelper.fillSignature(null, baseSignature, picture, pageNumber);

            SignatureImage.applyCodeSignature(options, baseSignature, streamImage);
        }
        catch (Exception exc) {
            throw new RuntimeException(exc);
        }
    }

    /**
     * Supplies the image stream once per worksheet, so each handler can pass its options' stream
     * without the helper knowing the options type.
     */
    abstract static class StreamSupplier extends MulticastDelegate {
        public abstract Stream openStream();
    }
}
