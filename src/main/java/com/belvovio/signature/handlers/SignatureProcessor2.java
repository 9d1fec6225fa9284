package com.belvovio.signature.handlers;

import com.belvovio.signature.domain.serialization.PathSource;
import com.belvovio.signature.Signature;
import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.rendering.SignOptionsUtils;
import com.belvovio.signature.domain.signatures.SignatureCollection;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metainfo.DocumentMetaInfoContext;
import com.belvovio.signature.domain.signatures.metainfo.DocumentMetainfoContainer;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfoContext;
import com.belvovio.signature.handler.events.ProcessCompleteEventArgs;
import com.belvovio.signature.handler.events.ProcessCompleteEventHandler;
import com.belvovio.signature.handler.events.ProcessProgressEventArgs;
import com.belvovio.signature.handler.events.ProcessProgressEventHandler;
import com.belvovio.signature.handler.events.ProcessStartEventArgs;
import com.belvovio.signature.handler.events.ProcessStartEventHandler;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Event;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.facades.PdfContentEditor;
import com.belvovio.signature.licensing.LicenseChecker;
import com.belvovio.signature.options.BaseOptions;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.HashMap;

/**
  Intermediate class to provide basic signature operations.
*/
public abstract class SignatureProcessor2 implements com.belvovio.signature.internal.c.a.ms.System.IDisposable {
    /**
     Gets the signature object.
    */
    private Signature signature;
    /**
     Gets the unique signature GUID.
    */
    private String guid;
    /**
     Loaded document context.
    */
    private LoadResult documentContext;
    /**
     Gets the type of the document.
    */
    private int documentType;
    /**
     Gets the signature library settings.
    */
    private SignatureSettings settings;
    /**
     Gets the input data source.
    */
    private com.belvovio.signature.domain.LoadedDocument inputDataSource;
    /**
     Gets the load options.
    */
    private LoadOptions loadOptions;
    /**
     Gets the progress tracker.
    */
    private ProcessTracker tracker;
    /**
     Gets the number of pages.
    */
    private int pagesCount = 1;
    /**
     Optional callback attached on listener notification.
    */
    private ImageLoader callback;
    /**
     Processor`s owner
    */
    private FormatHandler owner;
    /** 
     Maximum number of allowed processed pages per file type. 
    */
    private java.util.Map<FileType, Integer> maxPagesByType = new HashMap<FileType, Integer>() {{ put(FileType.DCM, 5); }};
    /**
     Signals that cancellation of processing operations have been requested.
    */
    private boolean cancelRequested;
    /**
     Occurs when processing has started.
    */
    private ProcessStartEventHandler startHandler;
    /**
     Occurs when processing has started.
    */
    public final Event<ProcessStartEventHandler> onProcessStart =
        new Event<ProcessStartEventHandler>() { {
                // This instance initializer writes the outer handler field while the outer object
                // is still running its field initializers. Field initializers run in declaration
                // order, so an initializer on startHandler placed after this event would overwrite
                // the assignment.
                startHandler = new ProcessStartEventHandler() {
                    @Override
                    public void invoke(Signature signature, ProcessStartEventArgs e) {
                        // The invocation list is read on every invoke, so handlers added after
                        // construction still receive later events.
                        for (ProcessStartEventHandler event : invocationList)
                            event.invoke(signature, e);
                    }
                };
            }
        };
    /**
     Occurs when processing has been progressed.
    */
    private ProcessProgressEventHandler progressHandler;
    /**
     Occurs when processing has been progressed.
    */
    public final Event<ProcessProgressEventHandler> onProcessProgress =
        new Event<ProcessProgressEventHandler>() { {
                // Same pattern as the start event: the outer progressHandler field is set during
                // field initialization and fans out to every registered handler.
                progressHandler = new ProcessProgressEventHandler() {
                    @Override
                    public void invoke(Signature signature, ProcessProgressEventArgs e) {
                        for (ProcessProgressEventHandler event : invocationList)
                            event.invoke(signature, e);
                    }
                };
            }
        };
    /**
     Occurs when processing has been completed.
    */
    private ProcessCompleteEventHandler completeHandler;
    /**
     Occurs when processing has been completed.
    */
    public final Event<ProcessCompleteEventHandler> onProcessComplete =
        new Event<ProcessCompleteEventHandler>() { {
                // Same pattern as the start event: completeHandler is set during field
                // initialization and forwards to every registered handler.
                completeHandler = new ProcessCompleteEventHandler() {
                    @Override
                    public void invoke(Signature signature, ProcessCompleteEventArgs e) {
                        for (ProcessCompleteEventHandler event : invocationList)
                            event.invoke(signature, e);
                    }
                };
            }
        };
    /**
     Gets the file type.
    */
    private int fileKind;
    /**
     Gets the signature library metadata.
    */
    private SignatureMetaInfoContext metadata;
    /**
     Gets the reader of the signature meta-info.
    */
    private MetaInfoReader metaInfoReader;
    /**
     Gets the PDF content editor.
    */
    private PdfContentEditor contentEditor;
    
    /**
     Signature processing
    */
    final Signature getSignature() {
        // Set to null by releaseManagedResources, so events raised after release pass a null signature to
        // handlers.
        return signature;
    }
    final void setSignature(Signature value) {
        signature = value;
    }
    
    /**
     Unique GUID for linking process tracker and signature object
    */
    final void setGuid(String value) {
        guid = value;
    }
    
    /** 
     Loaded document context. 
    */
    public final LoadResult getDocumentContext() {
        return documentContext;
    }
    public final void setDocumentContext(LoadResult value) {
        documentContext = value;
    }
	
    /** 
     Document type. 
    */
    public final int getDocumentType() {
        return documentType;
    }
    public final void setDocumentType(int value) {
        documentType = value;
    }
	
    /** 
     Settings 
    */
    public final SignatureSettings getSettings() {
        return settings;
    }
    final void setSettings(SignatureSettings value) {
        settings = value;
    }
    
    /**
     Input data source.
    */
    public final com.belvovio.signature.domain.LoadedDocument getInputDataSource() {
        return inputDataSource;
    }
    public final void setInputDataSource(com.belvovio.signature.domain.LoadedDocument value) {
        inputDataSource = value;
    }
    
    /** 
     Load options 
    */
    public final LoadOptions getLoadOptions() {
        return loadOptions;
    }
    public final void setLoadOptions(LoadOptions value) {
        loadOptions = value;
    }

    /**
     Progress tracker
    */
    public final ProcessTracker getTracker() {
        return tracker;
    }
    final void setTracker(ProcessTracker value) {
        tracker = value;
    }
    
    /** 
     Get page number 
    */
    public int getPagesCount() {
        return pagesCount;
    }
    public void setPagesCount(int value) {
        pagesCount = value;
    }
    
    /** 
     Get callback 
    */
    public final ImageLoader getCallback() {
        return callback;
    }
    public final void setCallback(ImageLoader value) {
        callback = value;
    }
    
    /**
     Set owner value
    */
    private void setOwner(FormatHandler value) {
        owner = value;
    }
    
    /**
     Get max number of allowed pages to process
    */
    int getMaxPagesNumber() {
        // Defaults to getDefaultMaxPages, which is 0 here; SearchProcessor overrides this to read
        // the limit from its search options.
        return getDefaultMaxPages();
    }

    /**
     Initializes a new instance of the SignatureProcessor2 class.
    
     @param fileKind Type of the file.
     @param owner The owner.
     @param metaInfoReader The meta information reader.
     @param settings The settings.
    */
    SignatureProcessor2(int fileKind, FormatHandler owner, MetaInfoReader metaInfoReader, SignatureSettings settings) {
        // pagesCount starts at 1, and the tracker stays null until beginProcess, so reportProgress
        // and completeProcess do nothing before then.
        setFileKind(fileKind);
        setOwner(owner);
        setMetaInfoReader(metaInfoReader);
        setSettings(settings);
    }
    
    /**
     Specifies default maximum number of allowed pages to process 
    */
    int getDefaultMaxPages() {
        // Subclasses override this to set their own default; 0 is the base value.
        return 0;
    }

    /** 
     Get trial version restriction for maximum available pages number 
     
     @return maximum pages number for trial license
    */
    protected int getTrialPagesCount() {
        // Page limit used by validatePages under a trial license: a document with 3 pages fails
        // against this default of 2.
        return 2;
    }
    
    /** 
     Get key for trial version maximum pages number restriction message 
     
     @return message key to be formatted
    */
    protected String getTrialMaxPagesKey() {
        return "BELVOVIO.SIGNATURE.TRIALRULE.MAXPAGESCOUNT";
    }
    
    /** 
     Reset callback - do nothing by default. 
    */
    public void onReset() {
    }
    
    /**
     Release managed resources. 
    */
    public void releaseManagedResources() {
        // Load options must already be set, because the scale is reset on them right after the
        // signature is dropped.
        setSignature(null);
        getLoadOptions().setScale(0.0);
    }

    /**
     Performs application-defined tasks associated with freeing, releasing, or resetting unmanaged resources.
    */
    @Override 
    public final void dispose() {
        // Managed release runs only on the explicit dispose path; finalization is then suppressed
        // so that releaseManagedResources is not repeated from a finalizer.
        dispose(true);
        com.belvovio.signature.internal.c.a.ms.System.GC.suppressFinalize(this);
    }

    /**
     Releases unmanaged and - optionally - managed resources.

     @param disposing <c>true</c> to release both managed and unmanaged resources; <c>false</c> to release only unmanaged resources.
    */
    protected void dispose(boolean disposing) {
        if (disposing) {
            releaseManagedResources();
        }
    }

    /** 
     Validate input pages number 
     
     @param inputStream stream
     @exception Exception pages number is over limit
    */
    public void validatePages(com.belvovio.signature.internal.c.a.ms.System.IO.Stream inputStream) throws Exception {
        int pagesCount = getPagesCount();
        // The page count is copied into load options before any limit check, so it is recorded
        // even when a check below throws.
        getLoadOptions().setPagesCount(pagesCount);
        
        // Trial limits apply only under a trial license; with a full license only the final check
        // runs.
        if(LicenseChecker.isTrial()) {
            int maxPages = getTrialPagesCount();
            if(pagesCount > maxPages) {
                com.belvovio.signature.exception.SignatureExceptions.throwError(getTrialMaxPagesKey(), maxPages);
            }
            
            if(getMaxPagesNumber() > 2) {
                com.belvovio.signature.exception.SignatureExceptions.throwError("BELVOVIO.SIGNATURE.TRIALRULE.MAXPAGENUMBER");
            }
        }
        
        if(pagesCount < getMaxPagesNumber()) {
            raise("BELVOVIO.SIGNATURE.OPTIONS.PAGENUMBERMORETHANPAGES");
        }
    }
    
    /** 
     Attach this processor to the callback, if any. 
    */
    public void notifyListener() {
        // No-op when no callback is set; otherwise this processor is handed to the callback.
        if (getCallback() != null) {
            getCallback().attach(this);
        }
    }
    
    /**
     Raises the specified message.
     @param message The message.
     @param args The arguments.
    */
    final void raise(String message, String... args) throws Exception {
	// The args are passed to throwError together with the message key.
	com.belvovio.signature.exception.SignatureExceptions.throwError(message, args);
    }

    /**
     Gets a value indicating whether cancellation of processing operations has been requested.
    
     @return <c>true</c> if this instance is cancel requested; otherwise, <c>false</c>.
    */
    public final boolean isCancelRequested() {
        return cancelRequested;
    }
    public final void setCancelRequested(boolean value) {
        cancelRequested = value;
    }
    
    /**
     Gets the type of the file.
    */
    public final int getFileKind() {
        return fileKind;
    }
    private void setFileKind(int value) {
        fileKind = value;
    }
    
    /**
     Initiate processing and raise ProcessStart event
    
     @param document <c>Input document.</c>
     @param signatureCount <c>Signatures count.</c>
    */
    void beginProcess(com.belvovio.signature.domain.LoadedDocument document, int signatureCount) {
        // remember file path
        setGuid(document.getFilePath());

        // create new process tracker
    	setTracker(new ProcessTracker(getFileKind()));

        // initialize process tracker
    	getTracker().initialize(document, signatureCount);

        // get package of initial start values
    	ProcessStartEventArgs processStartEventArgs = getTracker().createStartArgs();
        
        // process an event
    	if (startHandler != null) {
    		// Start handlers run before the cancellation flag is cleared, so a cancel set before
    		// or during the start event does not carry into processing.
    		startHandler.invoke(getSignature(), processStartEventArgs);
    	}				

        // reset cancellation flag
    	setCancelRequested(false);
    }

    /**
     Update process tracker and raise ProcessProgress event
    
     @return <c>true</c> if this process can be continued; <c>false</c> otherwise.
    */
    boolean reportProgress() {
        // True when no tracker exists yet, so callers keep going when beginProcess has not run.
        boolean result = true;

        if (getTracker() != null) {
            // update values of a process tracker
        	getTracker().updateProgress();

            // get package of changed values
            ProcessProgressEventArgs processProgressEventArgs = getTracker().createProgressArgs();

            // process an event
            if (progressHandler != null) {
            	progressHandler.invoke(getSignature(), processProgressEventArgs);
                // Cancellation is read only when a progress handler is present. Once set, the flag
                // stays true until the next beginProcess.
                if (processProgressEventArgs.getCancel()) {
                    setCancelRequested(true);
                    result = false;
                }
            }	
        }

        return result;
    }

    /**
     Update process tracker and raise ProcessComplete event
    */
    void completeProcess() {
        // Without a tracker nothing is marked and no completion event is raised.
        if (getTracker() != null) {
            // update values of a process tracker
            getTracker().markComplete();

            // get package of changed values
            ProcessCompleteEventArgs processCompleteEventArgs = getTracker().createCompleteArgs(isCancelRequested());

            // process an event
            if (completeHandler != null) {
            	completeHandler.invoke(getSignature(), processCompleteEventArgs);
            }
        }
    }

    /**
     Gets the signature library metadata.
    */
    public final SignatureMetaInfoContext getMetadata() {
        return metadata;
    }
    private void setMetadata(SignatureMetaInfoContext value) {
        metadata = value;
    }
    
    /**
     Gets the reader of the signature meta-info.
    */
    final MetaInfoReader getMetaInfoReader() {
        return metaInfoReader;
    }
    private void setMetaInfoReader(MetaInfoReader value) {
        metaInfoReader = value;
    }
    
    /**
     Creates the metadata.
    
     @param reload if set to <c>true</c> [reload].
     @return SignatureMetaInfoContext
    */
    final SignatureMetaInfoContext createMetadata(boolean reload) throws Exception {
        SignatureMetaInfoContext result = null;

        if (getMetaInfoReader() != null) {
            // The reader requires the input data source to be set, since its settings are read
            // here.
            result = getMetaInfoReader().read(this, getInputDataSource().getSettings(), reload);
        }

        // Falls back to an empty context, so this method never returns null and the stored
        // metadata is always replaced.
        if (result == null) {
            result = new SignatureMetaInfoContext();
        }

        setMetadata(result);

        // return created metadata
        return result;
    }
    
    /**
     Builds the document metadata.
    
     @param signatures The signatures.
     @return SignatureMetaInfoContext
    */
    final DocumentMetaInfoContext buildMetaInfoContext(SignatureCollection signatures) throws Exception {
        // createMetadata never returns null, so the selection and apply steps below always run.
        SignatureMetaInfoContext metaInfoContext = createMetadata(false);
        if (metaInfoContext != null) {
            // select signatures by type ids
            if (signatures.getTypes() != null && signatures.getTypes().size() > 0) {
                signatures.setSignatures(metaInfoContext.getSignaturesByTypeIds(com.belvovio.signature.domain.signatures.BaseSignature.class, List.fromJava(signatures.getTypes())));
            }

             // When both filters are given, the name filter rebuilds the selection from the full
             // metadata. It replaces the type-id result rather than narrowing it.
             if (signatures.getTypeNames() != null && signatures.getTypeNames().size() > 0) {
                signatures.setSignatures(metaInfoContext.getSignaturesByGuid(List.fromJava(signatures.getTypeNames())));
            }

            // apply the selected signature information
            metaInfoContext.applySignatureInfos(signatures.getSignatures());
        }
        return metaInfoContext;
    }
    
    /**
     Applies the metadata signature.
    
     @param adaptor The adaptor.
     @param context The context.
     @return MetadataSignature
    */
    protected final MetadataSignature applyMetadataSignature(MetadataAccessor adaptor, DocumentMetaInfoContext context) throws Exception {
        MetadataSignature metadataSignature = null;
        // Any failure during extraction is re-raised through throwError with only the original
        // message.
        try {
            DocumentMetainfoContainer c = new DocumentMetainfoContainer(context);
            String options = new PathSource().serialize(c);
            metadataSignature = adaptor.extract(this, options);
        } catch (Exception ex) {
        	com.belvovio.signature.exception.SignatureExceptions.throwError(ex.getMessage());
        }
        return metadataSignature;
    }
    
    /**
     Gets the PDF content editor.
    */
    public PdfContentEditor getEditor() {
        return this.contentEditor;
    }

    public void setEditor(PdfContentEditor value) {
        contentEditor = value;
    }
    
    /**
     Creates the content editor.
    
     @return PdfContentEditor
    */
    public PdfContentEditor getOrCreateContentEditor() {
        PdfContentEditor editor = getEditor();
        // Requires the document context to be set. The result is null when the loaded document is
        // missing or is not a PDF Document.
        if (editor == null && getDocumentContext().getDocument() != null) {
            Document document = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(getDocumentContext().getDocument(), Document.class);
            if (document != null) {
                // A new editor is not stored through setEditor, so each call made while no editor
                // is set builds a fresh one.
                editor = new PdfContentEditor(document);
            }
        }
        return editor;
    }
    
    /** 
     Save message to trace output.
     
     @param message Trace message
    */
    final void trace(String message) {
        // Settings may be null, in which case trace output is dropped silently.
        if (getSettings() != null) {
            getSettings().trace(message);
        }
    }
    
    /** 
     Save message to trace output.
    */
    public final void traceSignAdded(SignOptions options, int pageNumber) {
        // A page number of 0 or less means no page is named in the message.
        if (pageNumber > 0) {
            trace(BaseOptions.describe(options) + " signature is added to " + getDocumentType() + " document on " + pageNumber + " page.");
        }
        else {
            trace(BaseOptions.describe(options) + " signature is added to " + getDocumentType() + " document.");
        }
    }
    
    /** 
     Save message to trace output.
    */
    public final void traceLoadStart() {
        trace("Start loading " + getDocumentType() + " document.");
    }
    
    /** 
     Save message to trace output.
    */
    public final void traceLoadResult(Exception error, Object document, Integer pageCount) {
        // A null error with a null document also takes the error branch, and the message then ends
        // with "null".
        if (error == null && document != null) {
            if (pageCount == null) {
                trace(getDocumentType() + " document is loaded.");
            }
            else {
                trace(getDocumentType() + " document is loaded with " + pageCount + " page(s).");
            }
        }
        else {
            trace("Error loading " + getDocumentType() + " document: " + error);
        }
    }
    
    /** 
     Save message to trace output.
    */
    public final void traceSaveStart() {
        trace(getDocumentType() + " saving is started.");
    }
    
    /** 
     Save message to trace output.
    */
    public final void traceSaveResult(Exception error) {
        if (error == null) {
            trace(getDocumentType() + " document saving is successfully finished.");
        }
        else {
            trace("Error while " + getDocumentType() + " document saving: " + error);
        }
    }
	
    /** 
     Save message to trace output.
    */
    public final void traceSearchStart(SearchOptions searchOptions, int pagesCount) {
        if (pagesCount > 0) {
            trace(BaseOptions.describe(searchOptions) + " signatures are searched in " + getDocumentType() + " document on " + pagesCount + " pages.");
        }
        else {
            trace(BaseOptions.describe(searchOptions) + " signatures are searched in " + getDocumentType() + " document.");
        }
    }
	
    /** 
     Save message to trace output.
    */
    public final void traceSearchCount(int count) {
        String signType = SignOptionsUtils.getSignatureTypeName(count);
        trace(signType + " signatures are searched in " + getDocumentType() + " document.");
    }
	
    /** 
     Get the name of the extension
     
     @return Name of the document file extension.
    */
    public final String getExtension() {
        // Requires load options with a file type set. The first character is dropped, so ".pdf"
        // gives "pdf"; a null or empty extension is returned unchanged.
        String extension = getLoadOptions().getFileType().getExtension();
        if (!StringExtensions.isNullOrEmpty(extension)) {
            extension = StringExtensions.substring(extension, 1);
        }
        return extension;
    }
}
