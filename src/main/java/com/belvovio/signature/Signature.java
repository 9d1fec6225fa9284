package com.belvovio.signature;

import com.belvovio.signature.domain.DeleteResult;
import com.belvovio.signature.domain.FileUtils;
import com.belvovio.signature.domain.IResult;
import com.belvovio.signature.domain.LoadedDocument;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.domain.StreamSignatureSession;
import com.belvovio.signature.domain.UpdateResult;
import com.belvovio.signature.domain.VerificationResult;
import com.belvovio.signature.domain.documentpreview.IDocumentInfo;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.SignatureCollection;
import com.belvovio.signature.domain.signatures.metadata.ExifTags;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.exception.PasswordRequiredException;
import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.handler.events.ProcessCompleteEventArgs;
import com.belvovio.signature.handler.events.ProcessCompleteEventHandler;
import com.belvovio.signature.handler.events.ProcessEvents;
import com.belvovio.signature.handler.events.ProcessProgressEventArgs;
import com.belvovio.signature.handler.events.ProcessProgressEventHandler;
import com.belvovio.signature.handler.events.ProcessStartEventArgs;
import com.belvovio.signature.handler.events.ProcessStartEventHandler;
import com.belvovio.signature.handlers.ProcessorFactory;
import com.belvovio.signature.handlers.SignatureProcessor;
import com.belvovio.signature.internal.shapes4.CellsException;
import com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.exceptions.InvalidPasswordException;
import com.belvovio.signature.internal.layout5.IncorrectPasswordException;
import com.belvovio.signature.internal.licensing.aspose.a;
import com.belvovio.signature.options.PreviewSignatureOptions;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.search.SearchOptionsCollection;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.SignOptionsCollection;
import com.belvovio.signature.options.verify.VerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptionsCollection;
import com.belvovio.signature.utils.common.Public;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.function.Predicate;

/// <summary>
/// Provide functionality to add, verify, search and remove the electronic and digital signatures in the supported documents
/// </summary>
public class Signature {
    static {
		// Value required by the embedded internal library
		a.ers = -13169L;
	}

	/**
	 * Both fields are set once in initialize and have only private setters; every operation reads
	 * them through the getters.
	 */
	private SignatureSettings settings;
    private LoadOptions loadOptions;

    /// <summary>
    /// Occurs when signing process started
    /// </summary>
    public final ProcessEvents<ProcessStartEventHandler> SignStarted = new ProcessEvents<ProcessStartEventHandler>() { { signStartHandler = new ProcessStartEventHandler() {
		// One dispatcher exists per Signature. It forwards each event to every handler in
		// invocationList, in list order. A handler that throws stops the later ones from running,
		// and the exception propagates to whoever raised the event.
		public void invoke(Signature sender, ProcessStartEventArgs args) {
			for (ProcessStartEventHandler handler :invocationList) {
				handler.invoke(sender, args);
			}
		}
	}; }};
    /**
     * This field must stay without an initializer. Java runs field initializers in textual order,
     * and SignStarted, declared above, assigns this field from the instance initializer of its
     * anonymous ProcessEvents. Writing "= null" here would run afterwards and erase that
     * dispatcher, silencing every sign-start subscriber. The same rule holds for the other five
     * handler fields below.
     */
    private ProcessStartEventHandler signStartHandler;

    /**
     * The sender argument is ignored and this instance is passed on instead. The null check only
     * matters before field initialization has reached SignStarted; after construction the field
     * always holds the dispatcher.
     */
    final void fireSignStarted(Signature sender, ProcessStartEventArgs args) {
        if (signStartHandler == null) {
            return;
        }
        signStartHandler.invoke(this, args);
    }

    /// <summary>
    /// Occurs when signing process is in progress
    /// </summary>
    public final ProcessEvents<ProcessProgressEventHandler> SignProgress = new ProcessEvents<ProcessProgressEventHandler>() { { signProgressHandler = new ProcessProgressEventHandler() {
		public void invoke(Signature sender, ProcessProgressEventArgs args) {
			for (ProcessProgressEventHandler handler :invocationList) {
				handler.invoke(sender, args);
			}
		}
	}; }};
    private ProcessProgressEventHandler signProgressHandler;

    final void fireSignProgress(Signature sender, ProcessProgressEventArgs args) {
        if (signProgressHandler == null) {
            return;
        }
        signProgressHandler.invoke(this, args);
    }

    /// <summary>
    /// Occurs when signing process completed
    /// </summary>
    public final ProcessEvents<ProcessCompleteEventHandler> SignCompleted = new ProcessEvents<ProcessCompleteEventHandler>() { { signCompleteHandler = new ProcessCompleteEventHandler() {
		public void invoke(Signature sender, ProcessCompleteEventArgs args) {
			for (ProcessCompleteEventHandler handler :invocationList) {
				handler.invoke(sender, args);
			}
		}
	}; }};
    private ProcessCompleteEventHandler signCompleteHandler;

    final void fireSignCompleted(Signature sender, ProcessCompleteEventArgs args) {
        if (signCompleteHandler == null)
        {
            return;
        }
        signCompleteHandler.invoke(this, args);
    }

    /// <summary>
    /// Occurs when verification process started
    /// </summary>
    public final ProcessEvents<ProcessStartEventHandler> VerifyStarted = new ProcessEvents<ProcessStartEventHandler>() { { verifyStartHandler = new ProcessStartEventHandler() {
		public void invoke(Signature sender, ProcessStartEventArgs args) {
			for (ProcessStartEventHandler handler :invocationList) {
				handler.invoke(sender, args);
			}
		}
	}; }};
    private ProcessStartEventHandler verifyStartHandler;

    /**
     * This follows the same pattern as the sign events, but sender is typed as Object; it is still
     * ignored in favour of this.
     */
    final void fireVerifyStarted(Object sender, ProcessStartEventArgs args) {
        if (verifyStartHandler == null) {
            return;
        }
        verifyStartHandler.invoke(this, args);
    }

    /// <summary>
    /// Occurs when verification process is in progress
    /// </summary>
    public final ProcessEvents<ProcessProgressEventHandler> VerifyProgress = new ProcessEvents<ProcessProgressEventHandler>() { { verifyProgressHandler = new ProcessProgressEventHandler() {
		public void invoke(Signature sender, ProcessProgressEventArgs args) {
			for (ProcessProgressEventHandler handler :invocationList) {
				handler.invoke(sender, args);
			}
		}
	}; }};
    private ProcessProgressEventHandler verifyProgressHandler;

    final void fireVerifyProgress(Object sender, ProcessProgressEventArgs args) {
        if (verifyProgressHandler == null) {
            return;
        }
        verifyProgressHandler.invoke(this, args);
    }

    /// <summary>
    /// Occurs when verification process completed
    /// </summary>
    public final ProcessEvents<ProcessCompleteEventHandler> VerifyCompleted = new ProcessEvents<ProcessCompleteEventHandler>() { { verifyCompleteHandler = new ProcessCompleteEventHandler() {
		public void invoke(Signature sender, ProcessCompleteEventArgs args) {
			for (ProcessCompleteEventHandler handler :invocationList) {
				handler.invoke(sender, args);
			}
		}
	}; }};
    private ProcessCompleteEventHandler verifyCompleteHandler;

    final void fireVerifyCompleted(Object sender, ProcessCompleteEventArgs args) {
        if (verifyCompleteHandler == null) {
            return;
        }
        verifyCompleteHandler.invoke(this, args);
    }

    /// <summary>
    /// Occurs when search process started
    /// </summary>
    public final ProcessEvents<ProcessStartEventHandler> SearchStarted = new ProcessEvents<ProcessStartEventHandler>() { { searchStartHandler = new ProcessStartEventHandler() {
		public void invoke(Signature sender, ProcessStartEventArgs args) {
			for (ProcessStartEventHandler handler :invocationList) {
				handler.invoke(sender, args);
			}
		}
	}; }};
    private ProcessStartEventHandler searchStartHandler;

    final void fireSearchStarted(Object sender, ProcessStartEventArgs args) {
        if (searchStartHandler == null) {
            return;
        }
        searchStartHandler.invoke(this, args);
    }

    /// <summary>
    /// Occurs when search process is in progress
    /// </summary>
    public final ProcessEvents<ProcessProgressEventHandler> SearchProgress = new ProcessEvents<ProcessProgressEventHandler>() { { searchProgressHandler = new ProcessProgressEventHandler() {
		public void invoke(Signature sender, ProcessProgressEventArgs args) {
			for (ProcessProgressEventHandler handler :invocationList) {
				handler.invoke(sender, args);
			}
		}
	}; }};
    private ProcessProgressEventHandler searchProgressHandler;

    final void fireSearchProgress(Object sender, ProcessProgressEventArgs args) {
        if (searchProgressHandler == null) {
            return;
        }
        searchProgressHandler.invoke(this, args);
    }

    /// <summary>
    /// Occurs when search process completed
    /// </summary>
    public final ProcessEvents<ProcessCompleteEventHandler> SearchCompleted = new ProcessEvents<ProcessCompleteEventHandler>() { { searchCompleteHandler = new ProcessCompleteEventHandler() {
		public void invoke(Signature sender, ProcessCompleteEventArgs args) {
			for (ProcessCompleteEventHandler handler :invocationList) {
				handler.invoke(sender, args);
			}
		}
	}; }};
    private ProcessCompleteEventHandler searchCompleteHandler;

    final void fireSearchCompleted(Object sender, ProcessCompleteEventArgs args) {
        if (searchCompleteHandler == null) {
            return;
        }
        searchCompleteHandler.invoke(this, args);
    }

    /**
     * One loaded document serves every operation on this instance. Each operation releases its
     * resources in a finally block, and the same object is used again on the next call.
     */
    private LoadedDocument inputDataSource;

    private StreamSignatureSession saveContext;

    /// <summary>
    /// Initializes a new instance of the <see cref="Signature"/> class with the document stream.
    /// </summary>
    /// <param name="document">The document to add digital signatures.</param>

    @Public
	public Signature(InputStream document) {
        this(Stream.fromJava(document));
    }

    Signature(Stream document) {
        this(document, new LoadOptions());
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="Signature"/> class with the document stream.
    /// </summary>
    /// <param name="document">The document to add digital signatures.</param>
    /// <param name="loadOptions">The load options to use if the file is locked with a password.</param>
    @Public
	public Signature(InputStream document, LoadOptions loadOptions) throws Exception {
        this(Stream.fromJava(document), loadOptions);
    }

    public Signature(Stream document, LoadOptions loadOptions) {
        this(document, loadOptions, new SignatureSettings());
    }

    /// <summary>
    /// Creates a new instance of the <see cref="Signature"/> class, with the settings provided.
    /// </summary>
    /// <param name="document">The document to add digital signatures.</param>
    /// <param name="signatureSettings">The settings to be used in the signing operations.</param>
    @Public
	public Signature(InputStream document, SignatureSettings signatureSettings) throws Exception {
        this(Stream.fromJava(document), signatureSettings);
    }

    Signature(Stream document, SignatureSettings signatureSettings) throws Exception {
        this(document, new LoadOptions(), signatureSettings);
    }

    /// <summary>
    /// Creates a new instance of the <see cref="Signature"/> class, with the settings provided.
    /// </summary>
    /// <param name="document">The document to add digital signatures.</param>
    /// <param name="loadOptions">The load options to use if the file is locked with a password.</param>
    /// <param name="signatureSettings">The settings to be used in the signing operations.</param>
    @Public
	public Signature(InputStream document, LoadOptions loadOptions, SignatureSettings signatureSettings) throws Exception {
        this(Stream.fromJava(document), loadOptions, signatureSettings);
    }

    Signature(Stream document, LoadOptions loadOptions, SignatureSettings signatureSettings) {
        // Null arguments fail with NullPointerException before any loading. For signatureSettings
        // the message is "settings", not the parameter name.
        if (document == null)
            throw new NullPointerException("document");
        if (loadOptions == null)
            throw new NullPointerException("loadOptions");
        if (signatureSettings == null) {
            throw new NullPointerException("settings");
        }
        // The empty path is never used, because a non-null stream takes the stream branch in
        // initialize.
        initialize(document, StringExtensions.Empty, loadOptions, signatureSettings);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="Signature"/> class with the document file path.
    /// </summary>
    /// <param name="filePath">The path to the document with digital signatures.</param>
    @Public
	public Signature(String filePath) {
        this(filePath, new LoadOptions());
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="Signature"/> class with the document file path.
    /// </summary>
    /// <param name="filePath">The path to the document with digital signatures.</param>
    /// <param name="loadOptions">The load options to use if the file is locked with a password.</param>
    @Public
	public Signature(String filePath, LoadOptions loadOptions) {
        this(filePath, loadOptions, new SignatureSettings());
    }

    /// <summary>
    /// Creates a new instance of the <see cref="Signature"/> class, with the settings provided.
    /// </summary>
    /// <param name="filePath">The path to the document with digital signatures.</param>
    /// <param name="signatureSettings">The settings to be used in the operations with digital signatures.</param>
    @Public
	public Signature(String filePath, SignatureSettings signatureSettings) throws Exception {
        this(filePath, new LoadOptions(), signatureSettings);
    }

    /// <summary>
    /// Creates a new instance of the <see cref="Signature"/> class, with the settings provided.
    /// </summary>
    /// <param name="filePath">The path to the document with digital signatures.</param>
    /// <param name="loadOptions">The load options to use if the file is locked with a password.</param>
    /// <param name="signatureSettings">The settings to be used in the operations with digital signatures.</param>
    @Public
	public Signature(String filePath, LoadOptions loadOptions, SignatureSettings signatureSettings) {
        // An empty path is rejected as well as null, both with NullPointerException.
        if (StringExtensions.isNullOrEmpty(filePath))
            throw new NullPointerException("filePath");
        if (loadOptions == null)
            throw new NullPointerException("loadOptions");
        if (signatureSettings == null) {
            throw new NullPointerException("settings");
        }
        initialize(null, filePath, loadOptions, signatureSettings);
    }

    final SignatureSettings getSettings() {
        return settings;
    }

    private void setSettings(SignatureSettings tempVar) {
        settings = tempVar;
    }

    final LoadOptions getLoadOptions() {
        return loadOptions;
    }

    private void setLoadOptions(LoadOptions tempVar) {
        loadOptions = tempVar;
    }

    /// <summary>
    /// The method allows to add a digital signature and save the it to a stream.
    /// </summary>
    /// <param name="stream">The stream where the signed document can be saved to.</param>
    /// <param name="signOptions">Options of a single signature to be inserted into the document.</param>
    /// <returns>The results of the signing operation.</returns>
    @Public
    public final SignResult sign(OutputStream stream, SignOptions signOptions) throws Exception 
    {
        return signToStream(stream, signOptions);
    }

    SignResult signToStream(OutputStream stream, SignOptions signOptions) throws Exception 
    {
        return signToStreamWithOptions(stream, signOptions, new SaveOptions(false));
    }


    /// <summary>
    /// The method allows to add a digital signature and save the it to a stream.
    /// </summary>
    /// <param name="stream">The stream where the signed document can be saved to.</param>
    /// <param name="signOptions">Options of a single signature to be inserted into the document.</param>
    /// <param name="saveOptions">Specifies how the signed document should be produced.</param>
    /// <returns>The results of the signing operation.</returns>
    @Public
    public final SignResult sign(OutputStream stream, SignOptions signOptions, SaveOptions saveOptions) throws Exception 
    {
        return signToStreamWithOptions(stream, signOptions, saveOptions);
    }

    SignResult signToStreamWithOptions(OutputStream stream, SignOptions signOptions, SaveOptions saveOptions)
        throws Exception 
    {
        List<SignOptions> signOptionsList = new List<SignOptions>();
        signOptionsList.addItem(signOptions);
        return signListToStreamWithOptions(stream, signOptionsList, saveOptions);
    }

    /// <summary>
    /// The method allows to add digital signatures to the document and save it to a stream.
    /// </summary>
    /// <param name="stream">The stream where the signed document can be saved to.</param>
    /// <param name="signOptionsList">List of the signature options.</param>
    /// <returns>The results of the signing operation.</returns>
    @Public
    public final SignResult sign(OutputStream stream, java.util.List<SignOptions> signOptionsList) throws Exception 
    {
        return signListToStream(stream, List.fromJava(signOptionsList));
    }

    SignResult signListToStream(OutputStream stream, List<SignOptions> signOptionsList) throws Exception 
    {
        return signListToStreamWithOptions(stream, signOptionsList, new SaveOptions(false));
    }

    /// <summary>
    /// The method allows to add digital signatures to the document and save it to a stream.
    /// </summary>
    /// <param name="stream">The stream where the signed document can be saved to.</param>
    /// <param name="signOptionsList">List of the signature options.</param>
    /// <param name="saveOptions">Specifies how the signed document should be produced.</param>
    /// <returns>The results of the signing operation.</returns>
    @Public
    public final SignResult sign(OutputStream stream, java.util.List<SignOptions> signOptionsList, SaveOptions saveOptions) throws Exception 
    {
        return signListToStreamWithOptions(stream, List.fromJava(signOptionsList), saveOptions);
    }

    SignResult signListToStreamWithOptions(OutputStream stream, List<SignOptions> signOptionsList, SaveOptions saveOptions) throws Exception 
    {
        MemoryStream internalStream = new MemoryStream();
        // 0: output to stream
        saveOptions.setOutputType(0);
        // The session created here replaces any earlier one and stays on the instance. Update and
        // delete later pass getSaveContext() to modifyDocument, so they see the session of the
        // most recent sign call, or null when no sign has run on this Signature.
        setSaveContext(new StreamSignatureSession(getInputDataSource(), internalStream, getSettings(), saveOptions));
        SignResult result = signDocument(getInputDataSource(), getSaveContext(), new SignOptionsCollection(signOptionsList), getLoadOptions(), saveOptions);
        // The session stream is read after signDocument has already called closeStream in its
        // finally block. This works because the stream is a ByteArrayOutputStream, whose
        // toByteArray stays usable after close. Unlike writeStream, the caller's stream is written
        // once but neither flushed nor closed here.
        stream.write(((ByteArrayOutputStream)getSaveContext().getStream()).toByteArray());
        return result;
    }

    /// <summary>
    /// The method allows to add a digital signature to the document and save it to a file specified.
    /// </summary>
    /// <param name="filePath">The path to the file where the signed document can be saved to.
    /// If the output folder does not exist, it will be created automatically.</param>
    /// <param name="signOptions">Options of a single signature to be inserted into the document.</param>
    /// <returns>The results of the signing operation.</returns>
    @Public
    public final SignResult sign(String filePath, SignOptions signOptions) throws Exception 
    {
        return sign(filePath, signOptions, new SaveOptions());
    }

    /// <summary>
    /// The method allows to add a digital signature to the document and save it to a file specified.
    /// </summary>
    /// <param name="filePath">The path to the file where the signed document can be saved to.
    /// If the output folder does not exist, it will be created automatically.</param>
    /// <param name="signOptions">Options of a single signature to be inserted into the document.</param>
    /// <param name="saveOptions">Specifies how the signed document should be produced.</param>
    /// <returns>The results of the signing operation.</returns>
    @Public
    public final SignResult sign(String filePath, SignOptions signOptions, SaveOptions saveOptions) throws Exception 
    {
        List<SignOptions> signOptionsList = new List<SignOptions>();
        signOptionsList.addItem(signOptions);
        return signListToFileWithOptions(filePath, signOptionsList, saveOptions);
    }

    /// <summary>
    /// The method allows to add digital signatures to the document and save it to a file specified.
    /// </summary>
    /// <param name="filePath">The path to the file where the signed document can be saved to.
    /// If the output folder does not exist, it will be created automatically.</param>
    /// <param name="signOptionsList">List of the signature options.</param>
    /// <returns>The results of the signing operation.</returns>
    @Public
    public final SignResult sign(String filePath, java.util.List<SignOptions> signOptionsList) throws Exception 
    {
        return signListToFile(filePath, List.fromJava(signOptionsList));
    }

    SignResult signListToFile(String filePath, List<SignOptions> signOptionsList) throws Exception 
    {
        return signListToFileWithOptions(filePath, signOptionsList, new SaveOptions() {});
    }

    /// <summary>
    /// The method allows to add digital signatures to the document and save it to a file specified.
    /// </summary>
    /// <param name="filePath">The path to the file where the signed document can be saved to.
    /// If the output folder does not exist, it will be created automatically.</param>
    /// <param name="signOptionsList">List of the signature options.</param>
    /// <param name="saveOptions">Specifies how the signed document should be produced.</param>
    /// <returns>The results of the signing operation.</returns>
    @Public
    public final SignResult sign(String filePath, java.util.List<SignOptions> signOptionsList, SaveOptions saveOptions) throws Exception 
    {
        return signListToFileWithOptions(filePath, List.fromJava(signOptionsList), saveOptions);
    }

    SignResult signListToFileWithOptions(String filePath, List<SignOptions> signOptionsList, SaveOptions saveOptions) throws Exception 
    {
    // Both argument checks run before prepareDirectoryForPath, so invalid arguments create nothing
    // on disk. An empty path is rejected as well as null.
    if (StringExtensions.isNullOrEmpty(filePath)){
    throw new NullPointerException("filePath");
}
    if (saveOptions == null){
    throw new NullPointerException("saveOptions");
}

    FileUtils.prepareDirectoryForPath(filePath);
    // 1: output to file
    saveOptions.setOutputType(1);

    setSaveContext(new StreamSignatureSession(getInputDataSource(), filePath, getSettings(), saveOptions));

    return signDocument(getInputDataSource(), getSaveContext(), new SignOptionsCollection(signOptionsList), getLoadOptions(), saveOptions);
}

    /// <summary>
    /// The method verifies all digital signatures possible for the document.
    /// </summary>
    /// <param name="verifyOptions">Specified options needed by digital signature type.</param>
    /// <returns>The results of the verification operation.</returns>
    @Public
    public final VerificationResult verify(VerifyOptions verifyOptions) throws Exception 
    {
        if (verifyOptions == null) {
            throw new NullPointerException("verifyOptions");
        }
        VerifyOptionsCollection optionsCollection = new VerifyOptionsCollection(verifyOptions);
        return verifyDocument(getInputDataSource(), optionsCollection, getLoadOptions());
    }

    /// <summary>
    /// The method verifies all digital signatures possible for the document.
    /// </summary>
    /// <param name="verifyOptionsList">A list of collections of digital signatures of supported types.</param>
    /// <returns>The results of the verification operation.</returns>
    @Public
    public final VerificationResult verify(java.util.List<VerifyOptions> verifyOptionsList) throws Exception 
    {
        return verifyList(List.fromJava(verifyOptionsList));
    }

    VerificationResult verifyList(List<VerifyOptions> verifyOptionsList) throws Exception 
    {
        if (verifyOptionsList == null){
            throw new NullPointerException("verifyOptionsList");
        }
        VerifyOptionsCollection optionsCollection = new VerifyOptionsCollection(verifyOptionsList);
        return verifyDocument(getInputDataSource(), optionsCollection, getLoadOptions());
    }

    /// <summary>
    /// The method verifies all digital signatures possible for the document.
    /// </summary>
    /// <param name="verifyOptions">Specified options needed by digital signature type.</param>
    /// <param name="predicate">A result filter.
    /// </param>
    /// <returns>A list of the successfully verified signatures that match the filter.</returns>
    @Public
    public final java.util.List<BaseSignature> verify(VerifyOptions verifyOptions, Predicate<BaseSignature> predicate) throws Exception 
    {
        if (verifyOptions == null) {
            throw new NullPointerException("verifyOptions");
        }

        VerificationResult verificationResult = verify(verifyOptions);
        java.util.List<BaseSignature> signatures = new ArrayList<BaseSignature>();
        for (BaseSignature signature : verificationResult.getSucceeded()) {
            // A null predicate keeps every succeeded signature. Failed signatures are never
            // returned by this overload.
            if (predicate != null && !predicate.test(signature)) {
                continue;
            }
            signatures.add(signature);
        }
        return signatures;
    }

    /// <summary>
    /// The method verifies all digital signatures possible for the document.
    /// </summary>
    /// <param name="verifyOptionsList">A list of collections of digital signatures of supported types.</param>
    /// <param name="predicate">A result filter.</param>
    /// <returns>A list of the successfully verified signatures that match the filter.</returns>
    @Public
    public final java.util.List<BaseSignature> verify(java.util.List<VerifyOptions> verifyOptionsList, Predicate<BaseSignature> predicate) throws Exception 
    {
        if (verifyOptionsList == null) {
            throw new NullPointerException("verifyOptionsList");
        }

        VerificationResult verificationResult = verify(verifyOptionsList);
        java.util.List<BaseSignature> signatures = new ArrayList<BaseSignature>();
        for (BaseSignature signature : verificationResult.getSucceeded()) {
            if (predicate != null && !predicate.test(signature)) {
                continue;
            }
            signatures.add(signature);
        }
        return signatures;
    }

    /// <summary>
    /// Gets the document information.
    /// </summary>
    /// <returns>The document information.</returns>
    @Public
    public final IDocumentInfo getDocumentInfo() throws Exception {
        return readDocumentInfo(getInputDataSource(), getLoadOptions());
    }

    /// <summary>
    /// Generates a preview for the document.
    /// </summary>
    /// <param name="previewOptions">Defines result page images and sizes of them.</param>
    @Public
    public final void generatePreview(PreviewOptions previewOptions) throws Exception {
        previewDocument(getInputDataSource(), getLoadOptions(), previewOptions);
    }

    /// <summary>
    /// The method searches for all the signatures present in the specified document for a certain signature type.
    /// </summary>
    /// <param name="searchOptionsList">The option objects needed by digital signature type.</param>
    /// <returns>The results of the search operation.</returns>
    @Public
    public final SearchResult search(java.util.List<SearchOptions> searchOptionsList) throws Exception 
    {
        return searchByOptionsList(List.fromJava(searchOptionsList));
    }


    SearchResult searchByOptionsList(List<SearchOptions> searchOptionsList) throws Exception 
    {
        SearchOptionsCollection optionsCollection = new SearchOptionsCollection(searchOptionsList);
        return searchDocument(getInputDataSource(), optionsCollection, getLoadOptions());
    }

    /// <summary>
    /// The method searches for all the signatures present in the specified document for a certain signature type.
    /// </summary>
    /// <param name="searchOptionsList">The option objects needed by digital signature type.</param>
    /// <param name="predicate">A result filter.
    /// </param>
    /// <returns>The found signatures that match the filter.</returns>
    @Public
    public final SearchResult search(java.util.List<SearchOptions> searchOptionsList, Predicate<BaseSignature> predicate) throws Exception 
    {
        SearchResult searchResult = searchByOptionsList(List.fromJava(searchOptionsList));
        // Without a predicate, the original SearchResult is returned as is. With one, a new
        // SearchResult holds only the matches, in their original order.
        if (predicate == null){
            return searchResult;
        }

        SearchResult result = new SearchResult();
        for(BaseSignature signature: searchResult) {
            if (predicate.test(signature)) {
                result.addSignature(signature);
            }
        }
        return result;
    }

    /// <summary>
    /// The method searches for all the signatures present in the specified document for a certain signature type.
    /// </summary>
    /// <param name="signatureClass">The signature class to be searched for.</param>
    /// <param name="searchOptions">The option object needed by digital signature type.</param>
    /// <returns>A collection of all the signatures of the specified type found in the document.</returns>
    @Public
    public final <T extends BaseSignature> java.util.List<T> search(Class<T> signatureClass, SearchOptions searchOptions) throws Exception 
    {
        return List.<T>toJava(searchByClass(signatureClass, searchOptions));
    }

    <T extends BaseSignature> List<T> searchByClass(Class<T> signatureClass, SearchOptions searchOptions) throws Exception 
    {
        SearchOptionsCollection optionsCollection = new SearchOptionsCollection(searchOptions);
        return searchDocument(getInputDataSource(), optionsCollection, getLoadOptions()).ofType(signatureClass);
    }
/// <summary>
    /// The method searches for all the signatures present in the specified document for a certain signature type.
    /// </summary>
    /// <param name="signatureClass">The signature class to be searched for.</param>
    /// <param name="searchOptions">The option object needed by digital signature type.</param>
    /// <param name="predicate">A result filter.
    /// </param>
    /// <returns>A collection of all the signatures of the specified type found in the document.</returns>
    @Public
    public final <T extends BaseSignature> java.util.List<T> search(Class<T> signatureClass, SearchOptions searchOptions, Predicate<T> predicate) throws Exception 
    {
        List<T> searchResult = searchByClass(signatureClass, searchOptions);

        if (predicate != null){
            java.util.List<T> result = new ArrayList<T>();
            // A new list is built on each call; the list from searchByClass is left unchanged.
            for(T item:List.toJava(searchResult)) {
                if (predicate.test(item)) {
                    result.add(item);
                }
            }
            return result;
        }
        return List.<T>toJava(searchResult);
    }

    /// <summary>
    /// The method searches for all the signatures present in the specified document for a certain signature type.
    /// </summary>
    /// <param name="signatureClass">The signature class to be searched for.</param>
    /// <param name="signatureType">The digital signature type.</param>
    /// <returns>List of all digital signatures of the supported type.
    /// The containing collection can have zero to many signatures of the specified type found in the document.
    /// If the list is empty, no signatures of the searched type are found in the document.</returns>
    @Public
    public final <T extends BaseSignature> java.util.List<T> search(Class<T> signatureClass, int signatureType) throws Exception 
    {
        return List.<T>toJava(searchByTypeCode(signatureClass, signatureType));
    }

    <T extends BaseSignature> List<T> searchByTypeCode(Class<T> signatureClass, int signatureType) throws Exception 
    {
        // Zero is rejected with a NullPointerException naming signatureType. search(int...)
        // performs no such check.
        if (signatureType == SignatureType.Unknown) {
            throw new NullPointerException("signatureType");
        }

        SearchOptions searchOptions = SearchOptionsCollection.createOptions(signatureType);
        return searchByClass(signatureClass, searchOptions);
    }

    /// <summary>
    /// The method searches for all the signatures present in the specified document for a certain signature type.
    /// </summary>
    /// <param name="signatureTypes">The digital signature types.</param>
    /// <returns>List of all digital signatures of the supported type.
    /// The containing collection can have zero to many signatures of the specified type found in the document.
    /// If the list is empty, no signatures of the searched type are found in the document.</returns>
    @Public
    public final SearchResult search(int... signatureTypes) throws Exception 
    {
        return searchByOptionsList(SearchOptionsCollection.createOptionsList(signatureTypes));
    }

    /// <summary>
    /// The method updates the digital signatures information and save the document to a stream.
    /// </summary>
    /// <param name="stream">The stream where the signed document can be saved to.</param>
    /// <param name="baseSignature">Signature object of supported type.</param>
    /// <returns><c>true</c> if the signature update operation was successfully completed.</returns>
    @Public
    public final boolean update(OutputStream stream, BaseSignature baseSignature) throws Exception {
        if (baseSignature == null) {
            throw new NullPointerException("signature");
        }

        List<BaseSignature> updateList = new List<BaseSignature>();
        updateList.addItem(baseSignature);

        UpdateResult result = updateSignatures(updateList);
        // writeStream closes the caller's stream after writing the result.
        writeStream(stream, result.getOutputStream());

        // The result is true once at least one signature was updated; the full UpdateResult is
        // discarded.
        return result.getSucceededSignatures().size() > 0;
    }

    /// <summary>
    /// The method updates the digital signatures information and save the document to a stream.
    /// </summary>
    /// <param name="stream">The stream where the signed document can be saved to.</param>
    /// <param name="updateList">The list of signatures to update.</param>
    /// <returns>The results of the update operation.</returns>
    @Public
    public final UpdateResult update(OutputStream stream, java.util.List<BaseSignature> updateList) throws Exception {
        if (updateList == null) {
            throw new NullPointerException("signatures");
        }
        UpdateResult result = updateSignatures(List.fromJava(updateList));
        writeStream(stream,  result.getOutputStream());
        return result;
    }

    /// <summary>
    /// The method updates the digital signatures information and save the document to a file.
    /// </summary>
    /// <param name="filePath">The path to the file where the signed document can be saved to.</param>
    /// <param name="updateList">The list of signatures to update.</param>
    /// <returns>The results of the update operation.</returns>
    @Public
    public final UpdateResult update(String filePath, java.util.List<BaseSignature> updateList) throws Exception {
        if (updateList == null) {
            throw new NullPointerException("signatures");
        }
        UpdateResult result = updateSignatures(List.fromJava(updateList));
        writeFile(filePath, result.getOutputStream());
        return result;
    }

    /// <summary>
    /// The method updates the digital signatures information and save the document to a file.
    /// </summary>
    /// <param name="filePath">The path to the file where the signed document can be saved to.</param>
    /// <param name="baseSignature">Signature object of supported type.</param>
    /// <returns><c>true</c> if the signature update operation was successfully completed .</returns>
    @Public
    public final boolean update(String filePath, BaseSignature baseSignature) throws Exception {
        // Only a null path is rejected here. An empty path and a null baseSignature pass this
        // check, unlike the stream overload, which rejects a null signature.
        if (filePath == null) {
            throw new NullPointerException("filePath");
        }
        List<BaseSignature> signatures = new List<BaseSignature>();
        signatures.addItem(baseSignature);

        UpdateResult result = updateSignatures(signatures);
        writeFile(filePath, result.getOutputStream());

        return result.getSucceededSignatures().size() > 0;
    }

    UpdateResult updateSignatures(List<BaseSignature> updateList) throws Exception {
        if (updateList == null) {
            throw new ArgumentNullException("signatures");
        }

        // Modify mode is switched on before the empty-list check, so it is set even when nothing
        // ends up being modified.
        getInputDataSource().getDataHandler().setModifyMode(true);
        SignatureCollection collection = new SignatureCollection(updateList);
        IResult result = null;
        // An empty list skips modifyDocument and returns a fresh UpdateResult. The document is
        // then neither processed nor metered.
        if (updateList.size() > 0) {
            // Passing 1 selects update in modifyDocument; the delete paths pass 2.
            result = modifyDocument(getInputDataSource(), getSaveContext(), collection, getLoadOptions(), 1);
        } else {
            result = new UpdateResult();
        }

        return Operators.as(result, UpdateResult.class);
    }

    /// <summary>
    /// The method removes the digital signature associated with the specific signature object.
    /// </summary>
    /// <param name="stream">The stream where the signed document can be saved to.</param>
    /// <param name="baseSignature">The specific signature for deletion of the supported type.</param>
    /// <returns><c>true</c> if the signature delete operation was successfully completed.</returns>
    @Public
    public final boolean delete(OutputStream stream, BaseSignature baseSignature) throws Exception 
    {
        List<BaseSignature> signatures = new List<BaseSignature>();
        signatures.addItem(baseSignature);

        DeleteResult result = deleteSignatures(signatures);
        writeStream(stream, result.getOutputStream());

        return result.getSucceededSignatures().size() > 0;
    }

    /// <summary>
    /// The method removes the digital signature associated with the specific signature object.
    /// </summary>
    /// <param name="stream">The stream where the signed document can be saved to.</param>
    /// <param name="deleteList">The list of signatures of supported type to be deleted.</param>
    /// <returns>The results of the delete operation.</returns>
    @Public
    public final DeleteResult delete(OutputStream stream, java.util.List<BaseSignature> deleteList) throws Exception 
    {
        DeleteResult result = deleteSignatures(List.fromJava(deleteList));
        writeStream(stream, result.getOutputStream());

        return result;
    }

    /// <summary>
    /// The method removes the digital signature associated with the specific signature object.
    /// </summary>
    /// <param name="filePath">The path to the file where the signed document can be saved to.</param>
    /// <param name="baseSignature">The specific signature for deletion of the supported type.</param>
    /// <returns><c>true</c> if the signature delete operation was successfully completed.</returns>
    @Public
    public final boolean delete(String filePath, BaseSignature baseSignature) throws Exception 
    {
        List<BaseSignature> signatures = new List<BaseSignature>();
        signatures.addItem(baseSignature);

        DeleteResult result = deleteSignatures(signatures);
        writeFile(filePath, result.getOutputStream());

        return result.getSucceededSignatures().size() > 0;
    }

    /// <summary>
    /// The method removes the digital signature associated with the specific signature object.
    /// </summary>
    /// <param name="filePath">The path to the file where the signed document can be saved to.</param>
    /// <param name="deleteList">The list of signatures of supported type to be deleted.</param>
    /// <returns>The results of the delete operation.</returns>
    @Public
    public final DeleteResult delete(String filePath, java.util.List<BaseSignature> deleteList) throws Exception 
    {
        DeleteResult result = deleteSignatures(List.fromJava(deleteList));

        writeFile(filePath, result.getOutputStream());

        return result;
    }

    DeleteResult deleteSignatures(List<BaseSignature> deleteList) throws Exception 
    {
        if (deleteList == null)
        {
            throw new NullPointerException("signatures");
        }

        getInputDataSource().getDataHandler().setModifyMode(true);

        SignatureCollection collection = new SignatureCollection(deleteList);
        IResult result = null;
        if (deleteList.size() > 0){
            result = modifyDocument(getInputDataSource(), getSaveContext(), collection, getLoadOptions(), 2);
        } else {
            result = new DeleteResult();
        }

        return Operators.as(result, DeleteResult.class);
    }

    /// <summary>
    /// The method removes all digital signatures of the specific type found for the file.
    /// </summary>
    /// <param name="stream">The stream where the signed document can be saved to.</param>
    /// <param name="signatureType">The type of the signatures to delete.</param>
    /// <returns>The results of the delete operation.</returns>
    @Public
    public final DeleteResult delete(OutputStream stream, int signatureType) throws Exception 
    {
        List<Integer> typeList = new List<Integer>();
        typeList.addItem(signatureType);

        DeleteResult result = deleteSignatureTypes(typeList);
        writeStream(stream, result.getOutputStream());

        return result;
    }

    /// <summary>
    /// The method removes all digital signatures of the specific type found for the file.
    /// </summary>
    /// <param name="stream">The stream where the signed document can be saved to.</param>
    /// <param name="signatureTypes">The list of signature types to be deleted.</param>
    /// <returns>The results of the delete operation.</returns>
    @Public
    public final DeleteResult deleteByTypes(OutputStream stream, java.util.List<Integer> signatureTypes) throws Exception 
    {
        DeleteResult result = deleteSignatureTypes(List.fromJava(signatureTypes));
        writeStream(stream, result.getOutputStream());

        return result;
    }

    /// <summary>
    /// The method removes all digital signatures of the specific type found for the file.
    /// </summary>
    /// <param name="filePath">The path to the file where the signed document can be saved to.</param>
    /// <param name="signatureType">The type of the signatures to delete.</param>
    /// <returns>The results of the delete operation.</returns>
    @Public
    public final DeleteResult delete(String filePath, int signatureType) throws Exception 
    {
        List<Integer> typeList = new List<Integer>();
        typeList.addItem(signatureType);
        DeleteResult result = deleteSignatureTypes(typeList);

        writeFile(filePath, result.getOutputStream());

        return result;
    }

    /// <summary>
    /// The method removes all digital signatures of the specific type found for the file.
    /// </summary>
    /// <param name="filePath">The path to the file where the signed document can be saved to.</param>
    /// <param name="signatureTypes">The list of signature types to be deleted.</param>
    /// <returns>The results of the delete operation.</returns>
    @Public
    public final DeleteResult deleteByTypes(String filePath, java.util.List<Integer> signatureTypes) throws Exception 
    {
        DeleteResult result = deleteSignatureTypes(List.fromJava(signatureTypes));
        writeFile(filePath, result.getOutputStream());
        return result;
    }

    DeleteResult deleteSignatureTypes(List<Integer> signatureTypes) throws Exception 
    {
        getInputDataSource().getDataHandler().setModifyMode(true);

        // The raw cast makes the compiler choose the SignatureCollection constructor overload that
        // takes a java.util.List. Unlike deleteSignatures and deleteSignatureIds, there is no null
        // or empty check here, so an empty type list still goes through modifyDocument and is
        // metered.
        SignatureCollection collection = new SignatureCollection((java.util.List) signatureTypes);
        return Operators.as(modifyDocument(getInputDataSource(), getSaveContext(), collection, getLoadOptions(), 2), DeleteResult.class);
    }

    /// <summary>
    /// Removes the digital signatures by ids found for the file.
    /// </summary>
    /// <param name="signatureId">The signature id to delete.</param>
    /// <returns>The result on delete operation.</returns>
    public final boolean delete(String signatureId) throws Exception 
    {
        // An empty id is rejected just like null, with a NullPointerException.
        if (StringExtensions.isNullOrEmpty(signatureId)) {
            throw new NullPointerException("signatureId");
        }

        List<String> idsToDelete = new List<String>();
        idsToDelete.addItem(signatureId);

        // This only reports success. The modified document is not written to any stream or file by
        // this method.
        DeleteResult result = deleteSignatureIds(idsToDelete);
        return result.getSucceededSignatures().size() > 0;
    }

    /// <summary>
    /// Removes the digital signatures by ids found for the file.
    /// </summary>
    /// <param name="signatureIds">The signatures ids to delete.</param>
    /// <returns>The result on delete operation.</returns>
    public final DeleteResult delete(java.util.List<String> signatureIds) throws Exception 
    {
        return deleteSignatureIds(signatureIds);
    }

    DeleteResult deleteSignatureIds(java.util.List<String> signatureIds) throws Exception 
    {
        getInputDataSource().getDataHandler().setModifyMode(true);
        // The ids are copied into a new ArrayList. A null list throws NullPointerException here,
        // after modify mode has already been set. An empty list returns an empty DeleteResult
        // without processing the document.
        SignatureCollection collection = new SignatureCollection(new ArrayList<String>(signatureIds));

        DeleteResult result = null;
        if (signatureIds.size() > 0){
            result = Operators.as(modifyDocument(getInputDataSource(), getSaveContext(), collection, getLoadOptions(), 2), DeleteResult.class);
        }else {
            result = new DeleteResult();
        }

        return result;
    }

    /**
     * The caller's stream is closed after writing, so every update and delete to a stream leaves
     * it closed. A null buffer makes toByteArray throw NullPointerException. That exception, like
     * any write failure, is rethrown as BelvoVioSignatureException carrying only the original
     * message.
     */
    final void writeStream(OutputStream stream, ByteArrayOutputStream internalStream) throws Exception {
        try
        {
            stream.write(internalStream.toByteArray());
            stream.flush();
            stream.close();
        }
        catch (Exception ex)
        {
            throw new BelvoVioSignatureException(ex.getMessage());
        }
    }

    final void writeFile(String filePath, ByteArrayOutputStream internalStream) throws Exception {
        FileOutputStream destination = null;
        try {
            // A null buffer writes nothing and leaves any existing file at filePath untouched.
            if (internalStream == null) {
                return;
            }

            // append is false, so an existing file is truncated and overwritten.
            destination = new FileOutputStream(filePath, false);

            destination.write(internalStream.toByteArray());
            destination.flush();
            destination.close();
        }
        catch (Exception ex)
        {
            throw new BelvoVioSignatureException(ex.getMessage());
        }
    }

    /**
     * This method is static and works only on its options, without a Signature instance. The sign
     * options are changed in place: fixed is forced on and the alignment is taken from the preview
     * format, so the caller's options object keeps these values afterwards.
     */
    @Public
    public static void generateSignaturePreview(PreviewSignatureOptions options) throws Exception {
        // Set signature options.
        if (options.getSignOptions() != null) {
            options.getSignOptions().setFixed(true);
            options.getSignOptions().setAlignment(options.getPreviewFormat());
        }

        // Define base image
        byte[] dataBytes = null;
        if (options.getSignOptions() != null) {
            // Type codes 2, 5 and 8 read their stream through ImageSignOptions; every other code
            // reads getRenderedStream. If the options do not come back as ImageSignOptions, or no stream
            // is set, dataBytes stays null.
            switch (options.getSignOptions().getSignatureType()) {
                case SignatureType.Image:
                case SignatureType.Stamp:
                case SignatureType.Digital: {
                    ImageSignOptions imageOptions = Operators.as(options.getSignOptions(), ImageSignOptions.class);
                    if (imageOptions != null) {
                        Stream stream = imageOptions.getStream();
                        if (stream != null) {
                            dataBytes = StreamUtils.toByteArray(stream);
                        }
                    }
                    break;
                }
                default: {
                    Stream stream = options.getSignOptions().getRenderedStream();
                    if (stream != null) {
                        dataBytes = StreamUtils.toByteArray(stream);
                    }
                    break;
                }
            }
        }
        // Nothing is written and completeStream is not called when the sign options are missing or
        // yield no bytes.
        if (dataBytes != null) {
            OutputStream outputStream = options.getStream();
            StreamUtils.writeBytes(dataBytes, outputStream);
            // completeStream receives the same output stream that was just written.
            options.completeStream(outputStream);
        }
    }

    public final LoadedDocument getInputDataSource()
	{
        return inputDataSource;
    }
    final void setInputDataSource(LoadedDocument tempVar)
	{
        inputDataSource = tempVar;
    }

    final StreamSignatureSession getSaveContext()
	{
        return saveContext;
    }
    final void setSaveContext(StreamSignatureSession tempVar)
	{
        saveContext = tempVar;
    }

    final void initialize(Stream document, String filePath, LoadOptions loadOptions, SignatureSettings signatureSettings)
    {
        try {
        	// The public constructors reject null settings before calling initialize, so this
        	// fallback is not reached from them.
        	if(signatureSettings==null) signatureSettings=new SignatureSettings();
        	
            // initialize settings and other fields
            setSettings(signatureSettings);
            // Settings and load options must be stored before LoadedDocument is built, since both
            // are read back through the getters as its arguments.
            setLoadOptions(loadOptions);

            // A non-null stream wins. The stream constructors pass an empty filePath, and the path
            // constructor passes a null stream.
            if (document != null)
            {
                getSettings().trace("Created Signature instance with the document from stream");
                setInputDataSource(new LoadedDocument(document, getSettings(), getLoadOptions()));
            }
            else
            {
                FileUtils.checkFileExists(filePath);

                getSettings().trace("Created Signature instance with the document from file {filePath}");
                setInputDataSource(new LoadedDocument(filePath, getSettings(), getLoadOptions()));
            }
            // ExifTags receives the settings through a static call, after the document has loaded,
            // so every Signature constructed later passes its own settings to the same method.
            ExifTags.setSettings(getSettings());
        }
        catch(Exception ex)
        {
            // Every failure, checked or unchecked, is wrapped in RuntimeException. This lets the
            // constructors without a throws clause, such as Signature(String), still compile.
            throw new RuntimeException(ex);
        }
    }

    final SignResult signDocument(LoadedDocument loadedDocument, StreamSignatureSession streamSignatureSession,
                                  SignOptionsCollection signOptionsCollection, LoadOptions loadOptions,
                                  SaveOptions saveOptions) throws Exception {
        SignResult result = null;
        try
        {
            if (signOptionsCollection.getItems().size() == 1) {
                getSettings().trace("Sign method started with {collection.Items.FirstOrDefault().SignatureType} option.");
            } else {
                getSettings().trace("Sign method started with a list of {collection.Items.Count} options.");
            }
            // - Validate
            validateFileSize(loadedDocument);

            // - Initialize
            signOptionsCollection.rebuildIndex();
            signOptionsCollection.applySettings(getSettings());

            // - Process and create result
            SignatureProcessor signatureProcessor = ProcessorFactory.createProcessorFor(this, loadedDocument, streamSignatureSession, loadOptions, saveOptions);
            // A null processor raises the unsupported file type error before the next check would
            // dereference it. The second check rejects a processor that does not accept every
            // option in the collection.
            checkSupported(signatureProcessor != null);
            checkSupported(signatureProcessor.allSignOptionsAllowed(signOptionsCollection));
            signatureProcessor.processStartEvent.add(new ProcessStartEventHandler() { public void invoke(Signature sender, ProcessStartEventArgs args) {  fireSignStarted(sender, args); } });
            signatureProcessor.processProgressEvent.add(new ProcessProgressEventHandler() { public void invoke(Signature sender, ProcessProgressEventArgs args) {  fireSignProgress(sender, args); } });
            signatureProcessor.processCompleteEvent.add(new ProcessCompleteEventHandler() { public void invoke(Signature sender, ProcessCompleteEventArgs args) {  fireSignCompleted(sender, args); } });
            result = signatureProcessor.sign(signOptionsCollection);
            // Usage is metered with the size of the save session, which holds the produced output.
            // Verify, search, modify and preview meter the size of the input document instead.
            // This reads getSaveContext() rather than the streamSignatureSession parameter; the
            // two are the same object for every caller shown.
            signatureProcessor.meterUsage(getSaveContext().getSize());
            signatureProcessor.processStartEvent.remove(new ProcessStartEventHandler() { public void invoke(Signature sender, ProcessStartEventArgs args) {  fireSignStarted(sender, args); } });
            signatureProcessor.processProgressEvent.remove(new ProcessProgressEventHandler() { public void invoke(Signature sender, ProcessProgressEventArgs args) {  fireSignProgress(sender, args); } });
            signatureProcessor.processCompleteEvent.remove(new ProcessCompleteEventHandler() { public void invoke(Signature sender, ProcessCompleteEventArgs args) {  fireSignCompleted(sender, args); } });
        }
        catch (InvalidPasswordException | com.belvovio.signature.internal.c.a.s.InvalidPasswordException | IncorrectPasswordException ex) {
            // Any of the three loader password exceptions is turned into the library's own
            // IncorrectPasswordException or PasswordRequiredException, depending on whether
            // LoadOptions carries a password.
            throwPasswordError(this);
        }
        catch (Exception ex)
        {
            // Only the sign path catches every Exception. Verify, search, modify, preview and
            // document info catch only RuntimeException, so their other checked exceptions
            // propagate unchanged once the finally block has run. If handleException returns
            // without throwing, this method returns a null result.
            SignatureExceptions.handleException(ex);
        } finally {
            // Cleanup runs whether signing succeeded or failed. The caller's SaveOptions is
            // released too. The input document is released with false, as in readDocumentInfo,
            // while verify, search, modify and preview pass true.
            signOptionsCollection.release();
            streamSignatureSession.closeStream();
            loadedDocument.releaseResources(false);
            saveOptions.release();
            if (result == null) {
                getSettings().trace("Sign method completed with error(s).");
            } else {
                String failedInfo = result.getFailedSignatures().size() > 0
                        ? "The failed signature(s): {result.Failed.Count}." : StringExtensions.Empty;
                getSettings().trace("Sign method completed successfully with {result.Succeeded.Count} new signature(s).{failed}");
            }
        }

        return result;
    }

    final VerificationResult verifyDocument(LoadedDocument loadedDocument, VerifyOptionsCollection collection,
                                            LoadOptions loadOptions) throws Exception {
        VerificationResult result = null;
        try {

            if (collection.getItems().size() == 1) {
                getSettings().trace("Verify method started with {collection.Items.FirstOrDefault().Type} option.");
            } else {
                getSettings().trace("Verify method started with a list of {collection.Items.Count} options");
            }

            // - Check source
            validateFileSize(loadedDocument);

            // - Process and create result
            collection.applySettings(getSettings());

            // Verification gets no save session and a fresh SaveOptions, since nothing is written.
            SignatureProcessor signatureProcessor = ProcessorFactory.createProcessorFor(this, loadedDocument, null,
                    loadOptions, new SaveOptions());
            checkSupported(signatureProcessor != null);
            checkSupported(signatureProcessor.allVerifyOptionsAllowed(collection));
            signatureProcessor.processStartEvent.add(new ProcessStartEventHandler() { public void invoke(Signature sender, ProcessStartEventArgs args) {  fireVerifyStarted(sender, args); } });
            signatureProcessor.processProgressEvent.add(new ProcessProgressEventHandler() { public void invoke(Signature sender, ProcessProgressEventArgs args) {  fireVerifyProgress(sender, args); } });
            signatureProcessor.processCompleteEvent.add(new ProcessCompleteEventHandler() { public void invoke(Signature sender, ProcessCompleteEventArgs args) {  fireVerifyCompleted(sender, args); } });

            result = signatureProcessor.verify(collection);
            signatureProcessor.processStartEvent.remove(new ProcessStartEventHandler() { public void invoke(Signature sender, ProcessStartEventArgs args) {  fireVerifyStarted(sender, args); } });
            signatureProcessor.processProgressEvent.remove(new ProcessProgressEventHandler() { public void invoke(Signature sender, ProcessProgressEventArgs args) {  fireVerifyProgress(sender, args); } });
            signatureProcessor.processCompleteEvent.remove(new ProcessCompleteEventHandler() { public void invoke(Signature sender, ProcessCompleteEventArgs args) {  fireVerifyCompleted(sender, args); } });

            // Verification meters the input document size, after the handlers are detached.
            signatureProcessor.meterUsage(getInputDataSource().getSize());

        }
        catch (InvalidPasswordException | com.belvovio.signature.internal.c.a.s.InvalidPasswordException | IncorrectPasswordException ex) {
            throwPasswordError(this);
        }
        catch (RuntimeException ex)
        {
            SignatureExceptions.handleError(getSettings(), "Verifying document", ex);
        } finally {
            collection.release();
            // Released with true, unlike sign and document info.
            loadedDocument.releaseResources(true);
            if (result == null) {
                getSettings().trace("Verify method completed with error(s).");
            } else {
                getSettings().trace("Verify method completed successfully");
            }
        }
        return result;
    }

    final SearchResult searchDocument(LoadedDocument loadedDocument, SearchOptionsCollection collection,
                                      LoadOptions loadOptions) throws Exception {
        SearchResult result = null;
        try {
            if (collection.getItems().size() == 1) {
                getSettings().trace("Search method started with {collection.Items.FirstOrDefault().SearchType} option.");
            } else {
                getSettings().trace("Search method started with a list of {collection.Items.Count} options");
            }

            // - Check source
            validateFileSize(loadedDocument);

            // - Process and create result
            collection.applySettings(getSettings());

            SignatureProcessor signatureProcessor = ProcessorFactory.createProcessorFor(this, loadedDocument, null,
                    loadOptions, new SaveOptions());
            checkSupported(signatureProcessor != null);
            checkSupported(signatureProcessor.allSearchOptionsAllowed(collection));
            signatureProcessor.processStartEvent.add(new ProcessStartEventHandler() { public void invoke(Signature sender, ProcessStartEventArgs args) {  fireSearchStarted(sender, args); } });
            signatureProcessor.processProgressEvent.add(new ProcessProgressEventHandler() { public void invoke(Signature sender, ProcessProgressEventArgs args) {  fireSearchProgress(sender, args); } });
            signatureProcessor.processCompleteEvent.add(new ProcessCompleteEventHandler() { public void invoke(Signature sender, ProcessCompleteEventArgs args) {  fireSearchCompleted(sender, args); } });
            result = signatureProcessor.search(collection);
            signatureProcessor.meterUsage(getInputDataSource().getSize());
            signatureProcessor.processStartEvent.remove(new ProcessStartEventHandler() { public void invoke(Signature sender, ProcessStartEventArgs args) {  fireSearchStarted(sender, args); } });
            signatureProcessor.processProgressEvent.remove(new ProcessProgressEventHandler() { public void invoke(Signature sender, ProcessProgressEventArgs args) {  fireSearchProgress(sender, args); } });
            signatureProcessor.processCompleteEvent.remove(new ProcessCompleteEventHandler() { public void invoke(Signature sender, ProcessCompleteEventArgs args) {  fireSearchCompleted(sender, args); } });

        }
        catch (InvalidPasswordException | com.belvovio.signature.internal.c.a.s.InvalidPasswordException | IncorrectPasswordException ex) {
            throwPasswordError(this);
        }
        catch (RuntimeException ex) {
            SignatureExceptions.handleError(getSettings(), "Searching in the document", ex);
        } finally {
            collection.release();
            loadedDocument.releaseResources(true);
            if (result == null) {
                getSettings().trace("Search method completed with error(s).");
            } else {
                getSettings().trace("Search method completed successfully");
            }
        }
        return result;
    }

    final IResult modifyDocument(LoadedDocument loadedDocument, StreamSignatureSession streamSignatureSession,
                                 SignatureCollection collection, LoadOptions loadOptions, int mode) throws Exception {
        IResult result = null;
        // mode 1 is update. Any other value is traced as Delete, and the delete callers pass 2.
        // The mode is forwarded unchanged to insertSignatures.
        String methodName = mode == 1 ? "Update" : "Delete";
        try {
            getSettings().trace("{modifyMode} method started.");

            // - Validate source
            loadedDocument.getDataHandler().setModifyMode(true);

            validateFileSize(loadedDocument);

            // - Process and create result
            collection.applySettings(getSettings());

            SignatureProcessor signatureProcessor = ProcessorFactory.createProcessorFor(this, loadedDocument,
                    streamSignatureSession, loadOptions, new SaveOptions());
            checkSupported(signatureProcessor != null);
            checkSupported(signatureProcessor.allSignaturesAllowed(collection));

            // No event handlers are attached on this path, so update and delete raise none of the
            // Sign, Verify or Search events. Unlike the other operations, the collection is not
            // released afterwards.
            result = signatureProcessor.insertSignatures(collection, mode);

            signatureProcessor.meterUsage(getInputDataSource().getSize());

        }
        catch (InvalidPasswordException | com.belvovio.signature.internal.c.a.s.InvalidPasswordException | IncorrectPasswordException ex) {
            throwPasswordError(this);
        }
        catch (RuntimeException ex) {
            SignatureExceptions.handleError(getSettings(), "Modifying document", ex);
        } finally {
            loadedDocument.releaseResources(true);
            if (result == null) {
                getSettings().trace("{methodName} method completed with error(s).");
            } else {
                getSettings().trace("{methodName} method completed successfully");
            }
        }

        return result;
    }

    final void previewDocument(LoadedDocument loadedDocument, LoadOptions loadOptions, PreviewOptions options) throws Exception {
        SignatureProcessor signatureProcessor = null;
        try {
            getSettings().trace("Start previewing document.");

            // - Check source and Process preview
            validateFileSize(loadedDocument);

            signatureProcessor = ProcessorFactory.createProcessorFor(this, loadedDocument, null,
                    loadOptions, new SaveOptions());
            checkSupported(signatureProcessor != null);
            checkSupported(signatureProcessor.isDefaultAllowed());
            signatureProcessor.preview(options);
        }
        catch (InvalidPasswordException | com.belvovio.signature.internal.c.a.s.InvalidPasswordException | IncorrectPasswordException ex) {
            throwPasswordError(this);
        }
        catch (RuntimeException ex) {
            SignatureExceptions.handleError(getSettings(), "Previewing document", ex);
        } finally {
            if (signatureProcessor != null) {
                // Metering sits in finally, so it runs even when the preview throws, as long as a
                // processor was created.
                signatureProcessor.meterUsage(getInputDataSource().getSize());
            }
            loadedDocument.releaseResources(true);
            getSettings().trace("Previewing document completed.");
        }
    }

    final IDocumentInfo readDocumentInfo(LoadedDocument loadedDocument, LoadOptions loadOptions) throws Exception {
        IDocumentInfo result = null;
        try {
            getSettings().trace("Start Document Info.");
            // - Check source
            validateFileSize(loadedDocument);

            SignatureProcessor signatureProcessor = ProcessorFactory.createProcessorFor(this, loadedDocument, null, loadOptions, new SaveOptions());
            checkSupported(signatureProcessor != null);
            checkSupported(signatureProcessor.isDefaultAllowed());

            result = signatureProcessor.getDocumentInfo();
        }
        catch (InvalidPasswordException | com.belvovio.signature.internal.c.a.s.InvalidPasswordException | IncorrectPasswordException | CellsException ex) {
            // For document info, a CellsException is also reported as a password error, alongside
            // the three password exceptions.
            throwPasswordError(this);
        }
        catch (RuntimeException ex) {
            SignatureExceptions.handleError(getSettings(), "Obtaining document info", ex);
        } finally {
            // Resources are released through getInputDataSource() rather than the loadedDocument
            // parameter. For the only caller, getDocumentInfo, they are the same object.
            getInputDataSource().releaseResources(false);
            getSettings().trace("Document Info completed.");
        }

        return result;
    }

    /**
     * Any false condition, including a missing processor, raises the unsupported file type error.
     */
    final void checkSupported(boolean supported) throws Exception {
        if (!supported) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTEDFILETYPE");
        }
    }

    /**
     * Raises the error registered under messageKey whenever condition is false.
     */
    final void requireCondition(boolean condition, String messageKey) throws Exception {
        if (!condition) {
            SignatureExceptions.throwError(messageKey);
        }
    }

    final boolean validateFileSize(LoadedDocument loadedDocument) throws Exception {

        // Check size
        Long length = loadedDocument.getStream().getLength();
        // A stream that reports no length counts as zero bytes, so a null length and a 0 length
        // both fail with NULLSIZEDFILE. There is no upper bound; a 1-byte stream passes. The
        // method returns true whenever it returns at all.
        if (length == null) {
            length = 0L;
        }
        requireCondition(length.longValue() > 0L,
                "BELVOVIO.SIGNATURE.EXCEPTIONS.NULLSIZEDFILE");

        return true;
    }

    /// <summary>
    /// Performs application-defined tasks associated with freeing, releasing, or resetting unmanaged resources.
    /// </summary>
    @Public
    public final void dispose() throws Exception {
        // Only the input document's stream is closed. The save session of the last sign call is
        // left as it is.
        getInputDataSource().closeStream();
    }

    static void throwPasswordError(Signature sr) throws Exception {
        // A non-empty password in LoadOptions means the one supplied was wrong. A null or empty
        // one means the document needs a password that was never given. Either way this method
        // always throws, so no caller continues past it.
        if (!StringExtensions.isNullOrEmpty(sr.getLoadOptions().getPassword())) {
            com.belvovio.signature.exception.IncorrectPasswordException exception = new com.belvovio.signature.exception.IncorrectPasswordException();
            sr.getSettings().logError(exception, "Loading document error. Incorrect document password.");
            throw exception;
        }
        PasswordRequiredException exception = new PasswordRequiredException();
        sr.getSettings().logError(exception, "Loading document error. Document password is empty.");
        throw exception;
    }

}
