/*
 * Applies digital signatures to a workbook in two passes over the task's getType8Options list. The
 * first pass builds a DigitalSignatureCollection. An option with a DigitalVBA extension may sign
 * the workbook's VBA project, and unless that extension asks to sign only the VBA project, the
 * option's own signature joins the collection. The collection then either extends or replaces the
 * workbook's signatures. The second pass runs only when image signing is enabled. It adds a
 * picture carrying a signature line to the first worksheet for each option with a
 * DigitalSignatureAppearance.
 */
package com.belvovio.signature.cells.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.extensions.signoptions.DigitalVBA;
import com.belvovio.signature.domain.extensions.signoptions.SignatureExtension;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.shapes4.DigitalSignature;
import com.belvovio.signature.internal.shapes4.DigitalSignatureCollection;
import com.belvovio.signature.internal.shapes4.Picture;
import com.belvovio.signature.internal.shapes4.SignatureLine;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.shapes4.Worksheet;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.appearances.DigitalSignatureAppearance;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

/**
 * Bulk Digital Signature sign helper class.
 */
public class DigitalSignatureSigner extends InstanceRegistry<DigitalSignatureSigner> implements SignHandler {

    @Override
    protected Class<DigitalSignatureSigner> getClazz() {
        return DigitalSignatureSigner.class;
    }

    public static DigitalSignatureSigner create() {
        return DigitalSignatureSigner.getInstance(DigitalSignatureSigner.class);
    }

    /**
     * Signs the specified task.
     *
     * @param task Spreadsheet sign task
     */
    @Override
    public final void sign(SignTask task) throws Exception {
        Workbook w = Operators.as(task.getDocumentContext().getDocument(), Workbook.class);
        if (w == null)
            return;

        // Captured before any change, so a workbook that already had signatures gets the new
        // collection appended instead of replaced.
        boolean addSignature = (w.getDigitalSignature() != null);

        DigitalSignatureCollection digitalSignatures = new DigitalSignatureCollection();

        for (SignOptions option : task.getSignOptions().getType8Options()) {
            DigitalSignOptions digitalOptions = Operators.as(option, DigitalSignOptions.class);

            DigitalVBA vbaOptions = null;
            // Only the first DigitalVBA among the extensions is used; a null extension list means
            // no VBA signing for this option.
            if (digitalOptions.getExtensions() != null)
                for (SignatureExtension extension : digitalOptions.getExtensions())
                    if (extension instanceof DigitalVBA) {
                        vbaOptions = (DigitalVBA) extension;
                        break;
                    }

            // The VBA project is signed only when createSignature returns a signature; a null
            // result leaves it unsigned.
            DigitalSignature digitalSignature = (vbaOptions != null) ? vbaOptions.createSignature(w) : null;
            if (digitalSignature != null)
                w.getVbaProject().sign(digitalSignature);

            // A VBA-only option contributes no workbook signature and no trace entry; for example
            // two options, one of them VBA-only, put one signature into the collection.
            boolean signOnlyVba = (vbaOptions != null) && vbaOptions.getSignOnlyVBAProject();
            if (!signOnlyVba) {
                digitalSignatures.add(digitalOptions.createDigitalSignature());
                task.traceSignAdded(option, 0);
            }

            // A false from reportProgress ends the first pass early, but the collection built so
            // far is still applied below.
            if (!task.reportProgress())
                break;
        }


        // The collection is passed on even when it is empty, as happens when every option was
        // VBA-only.
        if (addSignature)
            w.addDigitalSignature(digitalSignatures);
        else
            w.setDigitalSignature(digitalSignatures);

        if (task.getSignOptions().hasEnabledImageSign()) {
            for (SignOptions so : task.getSignOptions().getType8Options()) {
                DigitalSignOptions ds = Operators.as(so, DigitalSignOptions.class);
                if (ds != null && ds.isDigitalSignatureAppearance()) {
                    DigitalSignatureAppearance appearance = Operators.as(ds.getAppearance(), DigitalSignatureAppearance.class);
                    if (appearance != null) {
                        // The signature-line picture always goes on worksheet index 0.
                        Worksheet worksheet = w.getWorksheets().get(0);

                        Stream imageStream = ds.getStream();
                        // Without an image stream from the option, a 1x1 PNG is written into a
                        // memory stream so the picture still has content to carry the signature
                        // line.
                        if (imageStream == null) {

                            imageStream = new MemoryStream();

                            Bitmap image = new Bitmap(1, 1);
                            try {
                                image.save(imageStream, ImageFormat.getPng());
                            } finally {
                                if (image != null) {
                                    image.dispose();
                                }
                            }
                        }

                        // Fits the option's signature context to this worksheet before addPicture
                        // places the picture from that option.
                        so.getOrCreateSignatureContext().fitToWorksheet(worksheet);

                        Picture picture = SignatureImageHelper.addPicture(so, imageStream, worksheet, 0);
                        // The line takes signer, title and email from the appearance, and setting
                        // it on the picture makes the picture show as the signature line.
                        SignatureLine signatureLine = new SignatureLine();
                        {
                            signatureLine.setAllowComments(true);
                            signatureLine.setSigner(appearance.getSigner());
                            signatureLine.setTitle(appearance.getTitle());
                            signatureLine.setEmail(appearance.getEmail());
                        }

                        picture.setSignatureLine(signatureLine);
                    }
                }
            }
        }
    }

    @Override
    public final void applyOptions(SignTask task, SignOptions options) {
    }
}
