/*
 * Adds digital signatures to a word-processing document in two phases. First, each digital option
 * with a digital appearance inserts a signature line built from the appearance. The line's id is
 * stored back into the option and its shape is set up. Then the document is saved to memory and
 * each digital option signs the output of the option before it, in a chain. Only the last step
 * writes to the output session stream. signDocument does the signing step itself, or copies the
 * input unchanged when the option has no certificate.
 */
package com.belvovio.signature.sign.handlers;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.words.sign.SignContext;
import com.belvovio.signature.handlers3.WordProcessingSaver;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.CertificateHolder;
import com.belvovio.signature.internal.layout5.DigitalSignatureUtil;
import com.belvovio.signature.internal.layout5.DocumentBuilder;
import com.belvovio.signature.internal.layout5.Node;
import com.belvovio.signature.internal.layout5.Shape;
import com.belvovio.signature.internal.layout5.SignatureLine;
import com.belvovio.signature.internal.layout5.SignatureLineOptions;
import com.belvovio.signature.options.appearances.DigitalSignatureAppearance;
import com.belvovio.signature.options.saveoptions.WordProcessingSaveOptions;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

public class DigitalSignHandler extends InstanceRegistry<DigitalSignHandler> implements SignHandler {

    @Override
    public void sign(SignTask task) throws Exception {
        SignContext wordSignTask = Operators.as(task, SignContext.class);
        DocumentBuilder documentBuilder = null;
        // Signature lines are inserted only when digital options exist; the save and sign phase
        // below runs either way.
        if (task.getSignOptions().hasOptionsOfType(SignatureType.Digital)) {
            documentBuilder = new DocumentBuilder(wordSignTask.getDocument());
            Iterator<com.belvovio.signature.options.sign.SignOptions> it = task.getSignOptions().getType8Options().iterator();
            try {
                do {
                    if (!it.hasNext()) {
                        break;
                    }
                    DigitalSignOptions signOptions = Operators.as(it.next(), DigitalSignOptions.class);
                    if (signOptions != null) {
                        // Only options with a DigitalSignatureAppearance get a visible signature
                        // line; the others are signed without one.
                        if (signOptions.isDigitalSignatureAppearance()) {
                            DigitalSignatureAppearance appearance = Operators.as(signOptions.getAppearance(), DigitalSignatureAppearance.class);
                            if (appearance != null) {
                                SignatureLine line = documentBuilder.insertSignatureLine(new SignatureLineOptions()).getSignatureLine();
                                line.setAllowComments(true);
                                line.setShowDate(true);
                                line.setDefaultInstructions(true);
                                line.setSigner(appearance.getSigner());
                                line.setSignerTitle(appearance.getTitle());
                                line.setEmail(appearance.getEmail());
                                // The id of the new line is kept in the option so signDocument can
                                // attach the signature to this same line.
                                signOptions.setSignatureLineId(line.getId());
                                // The node array is copied before the scan, and the scan stops at
                                // the first shape whose signature line has the stored id.
                                Node[] nodes = wordSignTask.getDocument().getChildNodes(18, true).toArray();
                                for (Node node : nodes) {
                                    Shape shape = Operators.as(node, Shape.class);
                                    if (shape != null) {
                                        if (shape.getSignatureLine() != null && shape.getSignatureLine().getId() == signOptions.getSignatureLineId()) {
                                            shape.setWrapType(3);
                                            shape.setBehindText(false);
                                            break;
                                        }
                                    }
                                }
                                // A false progress report ends the insertion loop at once;
                                // cancellation is checked only at the bottom of each pass.
                                if (!task.reportProgress()) {
                                    break;
                                }
                            }
                        }
                    }
                } while (!task.isCancelRequested());
            } finally {
                if (Operators.is(it, IDisposable.class)) {
                    ((IDisposable) it).dispose();
                }
            }
        }
        boolean disposeStream = true;
        // The document with its inserted lines is saved to memory and rewound, so the first
        // signing step reads from the start.
        Stream tempStream = new MemoryStream();
        WordProcessingSaver.create().saveWordProcessing(tempStream, task);
        StreamUtils.rewind(tempStream);
        Stream result = tempStream;
        // With exactly one digital option, the first and only step writes straight to the output
        // session stream.
        boolean singleImplementation = task.getSignOptions().getType8Options().size() == 1;
        String ext = WordProcessingSaveOptions.getOutputExtension(task.getLoadOptions(), task.getSaveOptions(),
                wordSignTask.isSingleTarget());
        Iterator<com.belvovio.signature.options.sign.SignOptions> it = task.getSignOptions().getType8Options().iterator();
        try {
            while (it.hasNext()) {
                SignOptions signOptions = it.next();
                Stream stream;
                // Intermediate steps write to a memory stream, which becomes the input of the next
                // step.
                if (singleImplementation) {
                    stream = task.getOutputSession().getStream(ext);
                } else {
                    stream = new MemoryStream();
                }
                DigitalSignOptions digitalSignOptions = Operators.as(signOptions, DigitalSignOptions.class);
                signDocument(wordSignTask, result, stream, digitalSignOptions, singleImplementation);
                // Set on every pass, so the final value is the length of the last signed stream.
                task.getTracker().setDestinDocumentSize(stream.getLength());
                task.traceSignAdded(digitalSignOptions, 0);
                if (disposeStream) {
                    // The previous input stream is closed once it has been signed from.
                    result.close();
                    result.dispose();
                }
                disposeStream = true;
                if (!singleImplementation) {
                    result = stream;
                    StreamUtils.rewind(result);
                }
                // Becomes true after the second-to-last option, so only the last step writes to
                // the output stream. For example, with three options: after index 0 the check is 0
                // == 1 (false), after index 1 it is 1 == 1 (true), so index 2 goes to the output.
                singleImplementation = task.getSignOptions().getType8Options().indexOf(signOptions) == task.getSignOptions().getType8Options().size() -
                        2;
            }
        } finally {
            if (Operators.is(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
    }

    @Override
    public final void applyOptions(com.belvovio.signature.handlers.SignTask task, com.belvovio.signature.options.sign.SignOptions options) {
        // nop
    }

    /**
     * Signs the input stream into signedDocument with the option's certificate holder. The
     * comments come from the option's signature, or are empty when it has none. A signature line
     * id, and an image when the option has one, are passed on if set. The load password is used
     * for decryption when it is not empty. Errors from signing are wrapped in RuntimeException.
     */
    static void signDocument(SignContext wordSignTask, Stream stream, Stream signedDocument, DigitalSignOptions options,
            boolean singleImplementation) throws Exception {
        CertificateHolder certificateHolder = options.getCertificateHolder();
        // Without a certificate holder, the input is copied to signedDocument unsigned.
        if (certificateHolder != null) {
            String comments = options.getSignature() != null ? options.getSignature().getComments() : StringExtensions.Empty;
            // Uses the option's sign time unless there is no signature or the time equals
            // DateTime.MinValue; in both of those cases the current time is used.
            DateTime signTime = options.getSignature() != null ?
                    DateTime.op_Inequality(options.getSignature().getSignDateTime(), DateTime.MinValue) ? options.getSignature().getSignDateTime() :
                            DateTime.getNow() : DateTime.getNow();
            com.belvovio.signature.internal.layout5.SignOptions signOptions = new com.belvovio.signature.internal.layout5.SignOptions();
            signOptions.setComments(comments);
            signOptions.setSignTime(DateTime.toJava(signTime));
            if (options.getSignatureLineId() != null) {
                signOptions.setSignatureLineId(options.getSignatureLineId());
                if (options.hasImage()) {
                    signOptions.setSignatureLineImage(StreamUtils.toByteArray(options.getStream()));
                }
            }
            if (!StringExtensions.isNullOrEmpty(wordSignTask.getLoadOptions().getPassword())) {
                signOptions.setDecryptionPassword(wordSignTask.getLoadOptions().getPassword());
            }
            try {
                DigitalSignatureUtil.sign(stream.toInputStream(), signedDocument.toOutputStream(), certificateHolder, signOptions);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        } else {
            stream.toInputStream().transferTo(signedDocument.toOutputStream());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Class<DigitalSignHandler> getClazz() {
        return DigitalSignHandler.class;
    }

    public static DigitalSignHandler getInstance() {
        return getInstance(DigitalSignHandler.class);
    }
}
