/*
 * Chooses and builds a signature processor for a document by detecting its format from the stream
 * content. createProcessorFor reads the stream from position 0 and derives a FileType from the
 * detected format name, falling back to the file path's extension. It records both the code and
 * the type on the load options and rewinds the stream. It then maps the code to a handler kind and
 * passes both to createProcessor. createProcessor switches on that kind; kind 5 also checks
 * whether the subtype id is in the special list, and an unmatched kind yields null.
 */
package com.belvovio.signature.handlers;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.LoadedDocument;
import com.belvovio.signature.domain.StreamSignatureSession;
import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.handlers.impl.SignatureHandler;
import com.belvovio.signature.digital.DigitalSignatureHandler;
import com.belvovio.signature.handlers.extended.ExtendedSignatureProcessor;
import com.belvovio.signature.handlers2.MultiTypeSignatureHandler;
import com.belvovio.signature.handlers.pages.SpecialTypeSignatureProcessor;
import com.belvovio.signature.pdf.operations.PdfSignatureHandler;
import com.belvovio.signature.handlers3.SignHandler;
import com.belvovio.signature.handlers.stamp.StampSignatureProcessor;
import com.belvovio.signature.internal.c.a.ms.System.IO.Path;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.core.fileformat.domain.a;
import com.belvovio.signature.internal.core.fileformat.domain.b;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;

import java.util.Arrays;
import java.util.List;

/**
  Contains methods for managing of signature handlers. 
*/
public class ProcessorFactory {

    /**
     Retrieves list of included sets.
     @return List of types to be treated in special way.
    */
    public static List<Integer> getSpecialTypeIds() {
        // Arrays.asList returns a fixed-size list, so callers can test membership with contains
        // but cannot add or remove ids.
        return Arrays.asList(new Integer[]{62, 29, 30, 65});
    }
    
    /**
     Create processor from existing file type code.
     
     @param signature Signature library
     @param fileKind Type of document.
     @param typeId Identifier of subtype.
     @param inputDataSource Data source.
     @param session Session object.
     @param loadOptions Document load options.
     @param saveOptions Save options.
     @param isPwd Flag to indicate that document is password protected
     @return Processor instance
    */
    static SignatureProcessor createProcessor(Signature signature, 
                                              int fileKind, 
                                              int typeId, 
                                              LoadedDocument inputDataSource, 
                                              StreamSignatureSession session, 
                                              LoadOptions loadOptions, 
                                              SaveOptions saveOptions, 
                                              boolean isPwd) {
        SignatureProcessor result = null;
        // Any kind other than 1, 2, 3, 4, 5, 11 or 99 leaves result null, and null is returned as
        // is.
        switch (fileKind) {
            case 1:
                // The password flag reaches only the SignHandler here and the
                // StampSignatureProcessor in case 3; the other constructors do not take it.
                result = new SignHandler(signature, typeId, inputDataSource, session, loadOptions, saveOptions, isPwd);
                break;
            case 2:
                result = new PdfSignatureHandler(signature, typeId, inputDataSource, session, loadOptions, saveOptions);
                break;
            case 3:
                result = new StampSignatureProcessor(signature, typeId, inputDataSource, session, loadOptions, saveOptions, isPwd);
                break;
            case 4:
                result = new DigitalSignatureHandler(signature, typeId, inputDataSource, session, loadOptions, saveOptions);
                break;
            case 5:
                // For example, typeId 29 selects SpecialTypeSignatureProcessor, while typeId 40
                // falls through to MultiTypeSignatureHandler.
                if (getSpecialTypeIds().contains(typeId)) {
                    // signature processor - special type ids
                    result = new SpecialTypeSignatureProcessor(signature, typeId, inputDataSource, session, loadOptions, saveOptions);
                } else {
                    // signature processor - generic
                    result = new MultiTypeSignatureHandler(signature, typeId, inputDataSource, session, loadOptions, saveOptions);
                }
                break;
            case 11:
                result = new SignatureHandler(signature, typeId, inputDataSource, session, loadOptions, saveOptions);
                break;
            case 99:
                result = new ExtendedSignatureProcessor(signature, typeId, inputDataSource, session, loadOptions, saveOptions);
                break;
        }
        
        return result;
    }
	
    /**
     Create processor for specified file in stream.
    
     @param signature Signature library.
     @param inputDataSource Data source.
     @param session Existing session or null.
     @param loadOptions Load options.
     @param saveOptions Save options.
    */
    public static SignatureProcessor createProcessorFor(Signature signature, 
                                                        LoadedDocument inputDataSource, 
                                                        StreamSignatureSession session, 
                                                        LoadOptions loadOptions,
                                                        SaveOptions saveOptions) throws Exception {
        SignatureProcessor result = null;
        boolean isPwd = false;
        int fhkind = -1;
        Stream input = null;
        int findType = -1;
        try {
            input = inputDataSource.getStream();
            // Detection must read from the first byte, whatever position earlier reads left the
            // stream at.
            input.setPosition(0L);
            // The load options password is handed to format detection along with the stream.
            findType = StreamUtils.findIndexInStream(input, loadOptions.getPassword());

            // The format name is lowercased and prefixed with a dot to match extension form, so a
            // name "PDF" becomes ".pdf".
            String signatureType = "." + b.getName(findType).toLowerCase();			

            // Code 181 is given the ".7z" extension regardless of the name that lookup returned.
            if (findType == 181) {
                signatureType = ".7z";
            }
            FileType fileType = FileType.fromExtension(signatureType);

            // The path's extension is consulted only when the content-derived extension matched no
            // FileType and a path is present.
            if ((fileType == null) && (!StringExtensions.isNullOrEmpty(inputDataSource.getFilePath()))) {				
                String extension = Path.getExtension(inputDataSource.getFilePath());
                fileType = FileType.fromExtension(extension);
            }
            // The detected code and type are stored even when fileType is still null, so later
            // readers of the load options can see a null type.
            loadOptions.setFileCode(findType);
            loadOptions.setFileType(fileType);
        } catch (Exception e) {
            // Any detection failure is rethrown as a RuntimeException carrying only the original
            // message.
            throw new RuntimeException(e.getMessage());
        } finally {
            // Runs on success and failure alike, so the stream is rewound before any processor is
            // constructed.
            inputDataSource.rewindStream();
        }

        // The flag depends only on a non-empty password in the load options, not on anything
        // detected in the document.
        isPwd = !StringExtensions.isNullOrEmpty(loadOptions.getPassword());

        a fileFormatResolver = new a();
        // The detected code is mapped to the handler kind that selects the branch in
        // createProcessor.
        fhkind = fileFormatResolver.ig(findType);

        // The raw detected code is passed on as the typeId, which case 5 checks against the
        // special ids.
        result = ProcessorFactory.createProcessor(signature, fhkind, findType, inputDataSource, session, loadOptions, saveOptions, isPwd);
        return result;
    }
}
