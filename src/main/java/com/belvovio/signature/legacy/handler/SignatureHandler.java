/*
 * Exposes signing, verification and signature search over documents given either as an id string
 * resolved through an input data handler or as a caller-supplied InputStream, plus helpers that
 * read a document's description, render a page image and measure a page. Every public overload
 * fills in default LoadOptions or SaveOptions, wraps a single options object in the matching
 * collection, wraps an InputStream with Stream.E, and ends in signInternal, verifyInternal or
 * searchInternal. Those three methods pick a concrete process with k.b, check it exists, forward
 * its start, progress and complete events to this handler's public events, run it, and release the
 * options and per-call objects in a finally block. A static trial-rule object is shared by all
 * instances and is consulted with the document's guid before each operation.
 */
package com.belvovio.signature.legacy.handler;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Size;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.legacy.c.b_2;
import com.belvovio.signature.legacy.c.k;
import com.belvovio.signature.legacy.config.SignatureConfig;
import com.belvovio.signature.legacy.domain.DocumentDescription;
import com.belvovio.signature.legacy.domain.PositionInCellsDocument;
import com.belvovio.signature.legacy.domain.SearchResult;
import com.belvovio.signature.legacy.domain.VerificationResult;
import com.belvovio.signature.legacy.domain.e;
import com.belvovio.signature.legacy.domain.f;
import com.belvovio.signature.legacy.handler.events.ProcessCompleteEventArgs;
import com.belvovio.signature.legacy.handler.events.ProcessCompleteEventHandler;
import com.belvovio.signature.legacy.handler.events.ProcessEvents;
import com.belvovio.signature.legacy.handler.events.ProcessProgressEventArgs;
import com.belvovio.signature.legacy.handler.events.ProcessProgressEventHandler;
import com.belvovio.signature.legacy.handler.events.ProcessStartEventArgs;
import com.belvovio.signature.legacy.handler.events.ProcessStartEventHandler;
import com.belvovio.signature.legacy.handler.input.IInputDataHandler;
import com.belvovio.signature.legacy.handler.input.c;
import com.belvovio.signature.legacy.handler.output.IOutputDataHandler;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.legacy.options.SearchOptionsCollection;
import com.belvovio.signature.legacy.options.SignOptions;
import com.belvovio.signature.legacy.options.SignatureOptionsCollection;
import com.belvovio.signature.legacy.options.VerifyOptions;
import com.belvovio.signature.legacy.options.VerifyOptionsCollection;
import com.belvovio.signature.legacy.options.loadoptions.LoadOptions;
import com.belvovio.signature.legacy.options.saveoptions.SaveOptions;
import com.belvovio.signature.utils.common.Public;

import java.awt.Dimension;
import java.io.InputStream;

/**
 * T is the result type of the sign overloads; signInternal casts the process result to T
 * unchecked, so a caller choosing a T that does not match the runtime result gets a
 * ClassCastException where the value is used, not inside this class.
 */
public class SignatureHandler<T> {
    // Fields
    private SignatureConfig signatureConfig;

    @Public
    public final SignatureConfig getSignatureConfig() {
        return signatureConfig;
    }

    /**
     * Called only by the package-private constructor, which replaces a null value with a fresh
     * SignatureConfig right after calling it.
     */
    private void setSignatureConfig(SignatureConfig value) {
        signatureConfig = value;
    }
    /**
     * Occurs when signature process is started.
     */
    private ProcessStartEventHandler signatureStartedHandler;
    /**
     * The anonymous ProcessEvents subclass runs its instance initializer while this handler's
     * fields are initialized, which happens before any constructor body, so
     * signatureStartedHandler is filled in as soon as the object exists. The stored dispatcher is
     * what onSignatureStarted calls; it walks the handlers held in gq at the moment of the call.
     */
    public final ProcessEvents<ProcessStartEventHandler> SignatureStarted = new ProcessEvents<ProcessStartEventHandler>() {
        {
            // Being an inner class of this SignatureHandler instance, the initializer can assign
            // the outer private field directly; the events of every other phase are wired the same
            // way.
            signatureStartedHandler = new ProcessStartEventHandler() {
                public void invoke(Object sender, ProcessStartEventArgs e) {
                    // Subscribers run in gq's iteration order on the calling thread; if one
                    // throws, the rest are skipped and the exception travels back through
                    // onSignatureStarted into the running process.
                    for (final ProcessStartEventHandler event : gq) {
                        event.invoke(sender, e);
                    }
                }
            };
        }
    };

    /**
     * The sender argument is ignored and this handler is passed instead, so subscribers always see
     * the SignatureHandler as sender rather than the inner process. Called from the forwarding
     * handlers that signInternal attaches to the chosen process.
     */
    final void onSignatureStarted(Object sender, ProcessStartEventArgs e) {
        if (signatureStartedHandler != null) {
            signatureStartedHandler.invoke(this, e);
        }
    }

    /**
     * Occurs while signature process is going.
     */
    private ProcessProgressEventHandler signatureProgressHandler;
    /**
     * Same construction as SignatureStarted: the initializer stores a dispatcher in
     * signatureProgressHandler that forwards each progress event to every handler in gq.
     */
    public final ProcessEvents<ProcessProgressEventHandler> SignatureProgress = new ProcessEvents<ProcessProgressEventHandler>() {
        {
            signatureProgressHandler = new ProcessProgressEventHandler() {
                public void invoke(Object sender, ProcessProgressEventArgs e) {
                    for (final ProcessProgressEventHandler event : gq) {
                        event.invoke(sender, e);
                    }
                }
            };
        }
    };

    /**
     * Reached from signInternal's progress forwarder; may be called many times per sign call, once
     * for each progress event the process raises, always with this handler as sender.
     */
    final void onSignatureProgress(Object sender, ProcessProgressEventArgs e) {
        if (signatureProgressHandler != null) {
            signatureProgressHandler.invoke(this, e);
        }
    }

    /**
     * Occurs when signature process is completed.
     */
    private ProcessCompleteEventHandler signatureCompletedHandler;
    /**
     * Same construction as SignatureStarted, storing the dispatcher for completion events in
     * signatureCompletedHandler.
     */
    public final ProcessEvents<ProcessCompleteEventHandler> SignatureCompleted = new ProcessEvents<ProcessCompleteEventHandler>() {
        {
            signatureCompletedHandler = new ProcessCompleteEventHandler() {
                public void invoke(Object sender, ProcessCompleteEventArgs e) {
                    for (final ProcessCompleteEventHandler event : gq) {
                        event.invoke(sender, e);
                    }
                }
            };
        }
    };

    /**
     * Reached from signInternal's completion forwarder, with this handler substituted as sender.
     */
    final void onSignatureCompleted(Object sender, ProcessCompleteEventArgs e) {
        if (signatureCompletedHandler != null) {
            signatureCompletedHandler.invoke(this, e);
        }
    }

    /**
     * Occurs when document verification is started.
     */
    private ProcessStartEventHandler verificationStartedHandler;
    /**
     * Same construction as SignatureStarted, but these subscribers are fed only by verifyInternal.
     */
    public final ProcessEvents<ProcessStartEventHandler> VerificationStarted = new ProcessEvents<ProcessStartEventHandler>() {
        {
            verificationStartedHandler = new ProcessStartEventHandler() {
                public void invoke(Object sender, ProcessStartEventArgs e) {
                    for (final ProcessStartEventHandler event : gq) {
                        event.invoke(sender, e);
                    }
                }
            };
        }
    };

    /**
     * Reached from verifyInternal's start forwarder; the incoming sender is replaced by this
     * handler.
     */
    final void onVerificationStarted(Object sender, ProcessStartEventArgs e) {
        if (verificationStartedHandler != null) {
            verificationStartedHandler.invoke(this, e);
        }
    }

    /**
     * Occurs while document verification is going.
     */
    private ProcessProgressEventHandler verificationProgressHandler;
    /**
     * Dispatcher for verification progress, filled in during field initialization like the other
     * events.
     */
    public final ProcessEvents<ProcessProgressEventHandler> VerificationProgress = new ProcessEvents<ProcessProgressEventHandler>() {
        {
            verificationProgressHandler = new ProcessProgressEventHandler() {
                public void invoke(Object sender, ProcessProgressEventArgs e) {
                    for (final ProcessProgressEventHandler event : gq) {
                        event.invoke(sender, e);
                    }
                }
            };
        }
    };

    /**
     * Reached from verifyInternal's progress forwarder for each progress event of the verification
     * process.
     */
    final void onVerificationProgress(Object sender, ProcessProgressEventArgs e) {
        if (verificationProgressHandler != null) {
            verificationProgressHandler.invoke(this, e);
        }
    }

    /**
     * Occurs when document verification is completed.
     */
    private ProcessCompleteEventHandler verificationCompletedHandler;
    /**
     * Dispatcher for verification completion, filled in during field initialization like the other
     * events.
     */
    public final ProcessEvents<ProcessCompleteEventHandler> VerificationCompleted = new ProcessEvents<ProcessCompleteEventHandler>() {
        {
            verificationCompletedHandler = new ProcessCompleteEventHandler() {
                public void invoke(Object sender, ProcessCompleteEventArgs e) {
                    for (final ProcessCompleteEventHandler event : gq) {
                        event.invoke(sender, e);
                    }
                }
            };
        }
    };

    /**
     * Reached from verifyInternal's completion forwarder, with this handler as sender.
     */
    final void onVerificationCompleted(Object sender, ProcessCompleteEventArgs e) {
        if (verificationCompletedHandler != null) {
            verificationCompletedHandler.invoke(this, e);
        }
    }

    /**
     * Occurs when document search is started.
     */
    private ProcessStartEventHandler searchStartedHandler;
    /**
     * Same construction as SignatureStarted, fed only by searchInternal.
     */
    public final ProcessEvents<ProcessStartEventHandler> SearchStarted = new ProcessEvents<ProcessStartEventHandler>() {
        {
            searchStartedHandler = new ProcessStartEventHandler() {
                public void invoke(Object sender, ProcessStartEventArgs e) {
                    for (final ProcessStartEventHandler event : gq) {
                        event.invoke(sender, e);
                    }
                }
            };
        }
    };

    /**
     * Reached from searchInternal's start forwarder; the incoming sender is replaced by this
     * handler.
     */
    final void onSearchStarted(Object sender, ProcessStartEventArgs e) {
        if (searchStartedHandler != null) {
            searchStartedHandler.invoke(this, e);
        }
    }

    /**
     * Occurs while document search is going.
     */
    private ProcessProgressEventHandler searchProgressHandler;
    /**
     * Dispatcher for search progress, filled in during field initialization like the other events.
     */
    public final ProcessEvents<ProcessProgressEventHandler> SearchProgress = new ProcessEvents<ProcessProgressEventHandler>() {
        {
            searchProgressHandler = new ProcessProgressEventHandler() {
                public void invoke(Object sender, ProcessProgressEventArgs e) {
                    for (final ProcessProgressEventHandler event : gq) {
                        event.invoke(sender, e);
                    }
                }
            };
        }
    };

    /**
     * Reached from searchInternal's progress forwarder for each progress event of the search
     * process.
     */
    final void onSearchProgress(Object sender, ProcessProgressEventArgs e) {
        if (searchProgressHandler != null) {
            searchProgressHandler.invoke(this, e);
        }
    }

    /**
     * Occurs when document search is completed.
     */
    private ProcessCompleteEventHandler searchCompletedHandler;
    /**
     * Dispatcher for search completion, filled in during field initialization like the other
     * events.
     */
    public final ProcessEvents<ProcessCompleteEventHandler> SearchCompleted = new ProcessEvents<ProcessCompleteEventHandler>() {
        {
            searchCompletedHandler = new ProcessCompleteEventHandler() {
                public void invoke(Object sender, ProcessCompleteEventArgs e) {
                    for (final ProcessCompleteEventHandler event : gq) {
                        event.invoke(sender, e);
                    }
                }
            };
        }
    };

    /**
     * Reached from searchInternal's completion forwarder, with this handler as sender.
     */
    final void onSearchCompleted(Object sender, ProcessCompleteEventArgs e) {
        if (searchCompletedHandler != null) {
            searchCompletedHandler.invoke(this, e);
        }
    }

    /**
     * Initializes a new instance of SignatureHandler class.
     */
    @Public
    public SignatureHandler() {
        // Delegates with a fresh default SignatureConfig, which then also configures the default
        // input and output handlers built by the next constructor.
        this(new SignatureConfig());
    }


    /**
     * Initializes a new instance of SignatureHandler class.
     *
     * @param signatureConfig SignatureConfig
     */
    @Public
    public SignatureHandler(SignatureConfig signatureConfig) {
        // The input handler c and output handler a_2 are both built from the same signatureConfig
        // this handler stores, so all three read one configuration object.
        this(signatureConfig, new c(signatureConfig), new com.belvovio.signature.legacy.handler.output.a_2(signatureConfig));
    }

    /**
     * Initializes a new instance of SignatureHandler class.
     *
     * @param signatureConfig SignatureConfig
     * @param inputDataHandler  IInputDataHandler
     */
    @Public
    public SignatureHandler(SignatureConfig signatureConfig, IInputDataHandler inputDataHandler) {
        // Keeps the caller's input handler and builds only the default output handler from the
        // config.
        this(signatureConfig, inputDataHandler, new com.belvovio.signature.legacy.handler.output.a_2(signatureConfig));
    }

    /**
     * Initializes a new instance of SignatureHandler class.
     *
     * @param signatureConfig SignatureConfig
     * @param outputDataHandler IOutputDataHandler
     */
    @Public
    public SignatureHandler(SignatureConfig signatureConfig, IOutputDataHandler outputDataHandler) {
        // Keeps the caller's output handler and builds only the default input handler from the
        // config.
        this(signatureConfig, new c(signatureConfig), outputDataHandler);
    }

    /**
    * Initializes a new instance of SignatureHandler class.
    *
    * @param signatureConfig SignatureConfig
    * @param inputDataHandler  IInputDataHandler
    * @param outputDataHandler  IOutputDataHandler
    */
    @Public
    public SignatureHandler(SignatureConfig signatureConfig, IInputDataHandler inputDataHandler, IOutputDataHandler outputDataHandler) {
        // Each handler built through a public constructor gets its own new output.b instance as
        // document handler, which the id-based sign overloads later pass to f.
        this(signatureConfig, inputDataHandler, outputDataHandler, new com.belvovio.signature.legacy.handler.output.b());
    }

    /**
	 * Initializes a new instance of SignatureHandler class.
	 * @param signatureConfig SignatureConfig or null
	 * @param inputDataHandler IInputDataHandler
	 * @param outputDataHandler IOutputDataHandler
	 * @param documentHandler DocumentHandler
	 */
    SignatureHandler(SignatureConfig signatureConfig, IInputDataHandler inputDataHandler, IOutputDataHandler outputDataHandler, com.belvovio.signature.legacy.domain.interfaces.b documentHandler) {
        // Every public constructor funnels into this one, so the null-config replacement and
        // trial-rule setup below apply to all instances.
        setSignatureConfig(signatureConfig);
        // A null config is swapped for a default one, so getSignatureConfig never returns null
        // after construction and the internal methods can pass it to the options collections
        // without checking.
        if (getSignatureConfig() == null) {
            setSignatureConfig(new SignatureConfig());
        }
        // Input, output and document handlers are stored as given, without null checks; a null
        // input handler only fails later, when an operation asks it for a stream.
        setInputDataHandler(inputDataHandler);
        setOutputDataHandler(outputDataHandler);
        setDocumentHandler(documentHandler);
        // trialRule is static, so only the first construction in the process creates it and every
        // later instance shares that same object and whatever state it keeps across documents.
        if (getTrialRule() == null) {
            setTrialRule(new b());
        }
    }

    /**
	 * Sign document.
	 * @param documentGuid String
	 * @param signOptions SignOptions
	 * @return SignResult
	 * @throws Exception
	 */
    @Public
    public T sign(String documentGuid, SignOptions signOptions) throws Exception {
        // Fills in default LoadOptions and SaveOptions; each call gets new instances because
        // signInternal releases them in its finally block.
        return sign(documentGuid, signOptions, new LoadOptions(), new SaveOptions());
    }

    /**
	 * Sign document.
	 * @param documentGuid String
	 * @param signOptions SignOptions
	 * @param loadOptions LoadOptions
	 * @return SignResult
	 * @throws Exception
	 */
    @Public
    public T sign(String documentGuid, SignOptions signOptions, LoadOptions loadOptions) throws Exception {
        // Fills in only a default SaveOptions, keeping the caller's LoadOptions.
        return sign(documentGuid, signOptions, loadOptions, new SaveOptions());
    }

    @Public
    public T sign(String documentGuid, SignOptions signOptions, SaveOptions saveOptions) throws Exception {
        // Fills in only a default LoadOptions, keeping the caller's SaveOptions.
        return sign(documentGuid, signOptions, new LoadOptions(), saveOptions);
    }

    /**
     * Sign document.
     * @param documentGuid String
     * @param signOptions SignOptions
     * @return SignResult
     * @throws Exception
     */
    @Public
    public T sign(String documentGuid, SignOptions signOptions, LoadOptions loadOptions, SaveOptions saveOptions) throws Exception {
        // The object stored in signatureContext is built from the document id and the input
        // handler, so this overload depends on the input handler being able to resolve
        // documentGuid.
        e signatureContext = new e(documentGuid, getInputDataHandler(), getSignatureConfig(), new SignatureOptionsCollection(signOptions), loadOptions, saveOptions);
        // Two separate SignatureOptionsCollection instances are built from signOptions: one given
        // to the e constructor above and one passed here, which signInternal later prepares and
        // releases. The f object combines the output handler, that e object and this instance's
        // document handler.
        return signInternal(signatureContext,
                new f(getOutputDataHandler(), signatureContext, getDocumentHandler()),
                new SignatureOptionsCollection(signOptions), loadOptions, saveOptions);
    }

    /**
     * Sign document.
     *
     * @param documentStream InputStream
     * @param signOptions    SignOptions
     * @return SignResult
     * @throws Exception
     */
    @Public
    public T sign(InputStream documentStream, SignOptions signOptions) throws Exception {
        // Wraps the InputStream once with Stream.E and hands it to the package-private overload
        // chain, which ends in the four-argument signStream.
        return signStream(Stream.E(documentStream), signOptions);
    }

    /**
     * Package-private Stream-based overloads let in-package code skip the Stream.E wrapping; this
     * one adds default load and save options.
     */
    T signStream(Stream documentStream, SignOptions signOptions) throws Exception {
        return signStream(documentStream, signOptions, new LoadOptions(), new SaveOptions());
    }

    /**
     * Sign document.
     *
     * @param documentStream InputStream
     * @param signOptions    SignOptions
     * @return SignResult
     * @throws Exception
     */
    @Public
    public T sign(InputStream documentStream, SignOptions signOptions, LoadOptions loadOptions) throws Exception {
        return signStream(Stream.E(documentStream), signOptions, loadOptions);
    }

    /**
     * Adds a default SaveOptions and reaches the four-argument signStream.
     */
    T signStream(Stream documentStream, SignOptions signOptions, LoadOptions loadOptions) throws Exception {
        return signStream(documentStream, signOptions, loadOptions, new SaveOptions());
    }

    @Public
    public T sign(InputStream documentStream, SignOptions signOptions, SaveOptions saveOptions) throws Exception {
        return signStream(Stream.E(documentStream), signOptions, saveOptions);
    }

    /**
     * Adds a default LoadOptions and reaches the four-argument signStream.
     */
    T signStream(Stream documentStream, SignOptions signOptions, SaveOptions saveOptions) throws Exception {
        return signStream(documentStream, signOptions, new LoadOptions(), saveOptions);
    }

    /**
     * Sign document.
     *
     * @param documentStream InputStream
     * @param signOptions    SignOptions
     * @return SignResult
     * @throws Exception
     */
    @Public
    public T sign(InputStream documentStream, SignOptions signOptions, LoadOptions loadOptions, SaveOptions saveOptions) throws Exception {
        // For example, sign(in, opts, load, save) wraps in with Stream.E and calls
        // signStream(stream, opts, load, save) directly, with no further defaults.
        return signStream(Stream.E(documentStream), signOptions, loadOptions, saveOptions);
    }

    T signStream(Stream documentStream, SignOptions signOptions, LoadOptions loadOptions, SaveOptions saveOptions) throws Exception {
        // Unlike the id-based overload, one collection is built here and shared by the e object
        // and signInternal, so both see the same preparation done in signInternal.
        final SignatureOptionsCollection signatureOptions = new SignatureOptionsCollection(signOptions);
        e signatureContext = new e(documentStream, getInputDataHandler(), getSignatureConfig(), signatureOptions, loadOptions, saveOptions);
        // Stream input gets a new output.b instance for each call instead of the handler's stored
        // document handler.
        return signInternal(signatureContext,
                new f(getOutputDataHandler(), signatureContext, new com.belvovio.signature.legacy.handler.output.b()),
                signatureOptions, loadOptions, saveOptions);
    }

    /**
	 * Sign document.
	 * @param documentGuid String
	 * @param signOptions SignatureOptionsCollection
	 * @return SignResult
	 * @throws Exception 
	 */
    @Public
    public T sign(String documentGuid, SignatureOptionsCollection signOptions) throws Exception {
        // Collection-based overloads mirror the single-option ones but take the caller's
        // collection as is, so that collection is the one signInternal prepares and releases.
        return sign(documentGuid, signOptions, new LoadOptions(), new SaveOptions());
    }

    /**
	 * Sign document.
	 * @param documentGuid String
	 * @param signOptions SignatureOptionsCollection
	 * @param loadOptions LoadOptions
	 * @return SignResult
	 * @throws Exception 
	 */
    @Public
    public T sign(String documentGuid, SignatureOptionsCollection signOptions, LoadOptions loadOptions) throws Exception {
        return sign(documentGuid, signOptions, loadOptions, new SaveOptions());
    }

    @Public
    public T sign(String documentGuid, SignatureOptionsCollection signOptions, SaveOptions saveOptions) throws Exception {
        return sign(documentGuid, signOptions, new LoadOptions(), saveOptions);
    }

    /**
     * Sign document.
     * @param documentGuid String
     * @param signOptions SignatureOptionsCollection
     * @param loadOptions LoadOptions
     * @return SignResult
     * @throws Exception
     */
    @Public
    public T sign(String documentGuid, SignatureOptionsCollection signOptions, LoadOptions loadOptions, SaveOptions saveOptions) throws Exception {
        // The caller's collection goes to both the e constructor and signInternal, so both work on
        // one shared instance.
        e signatureContext = new e(documentGuid, getInputDataHandler(), getSignatureConfig(), signOptions, loadOptions, saveOptions);
        // As with the single-option id overload, the stored document handler is used here.
        return signInternal(signatureContext,
                new f(getOutputDataHandler(), signatureContext, getDocumentHandler()),
                signOptions, loadOptions, saveOptions);
    }

    /**
     * Sign document.
     *
     * @param documentStream InputStream
     * @param signOptions    SignatureOptionsCollection
     * @return SignResult
     * @throws Exception
     */
    @Public
    public T sign(InputStream documentStream, SignatureOptionsCollection signOptions) throws Exception {
        // Wraps the stream and continues down the collection-based signStream chain.
        return signStream(Stream.E(documentStream), signOptions);
    }

    /**
     * Adds default load and save options before reaching the four-argument signStream.
     */
    T signStream(Stream documentStream, SignatureOptionsCollection signOptions) throws Exception {
        return signStream(documentStream, signOptions, new LoadOptions(), new SaveOptions());
    }

    /**
     * Sign document.
     *
     * @param documentStream InputStream
     * @param signOptions    SignatureOptionsCollection
     * @return SignResult
     * @throws Exception
     */
    @Public
    public T sign(InputStream documentStream, SignatureOptionsCollection signOptions, LoadOptions loadOptions) throws Exception {
        return signStream(Stream.E(documentStream), signOptions, loadOptions);
    }

    /**
     * Adds a default SaveOptions before reaching the four-argument signStream.
     */
    T signStream(Stream documentStream, SignatureOptionsCollection signOptions, LoadOptions loadOptions) throws Exception {
        return signStream(documentStream, signOptions, loadOptions, new SaveOptions());
    }

    @Public
    public T sign(InputStream documentStream, SignatureOptionsCollection signOptions, SaveOptions saveOptions) throws Exception {
        return signStream(Stream.E(documentStream), signOptions, saveOptions);
    }

    /**
     * Adds a default LoadOptions before reaching the four-argument signStream.
     */
    T signStream(Stream documentStream, SignatureOptionsCollection signOptions, SaveOptions saveOptions) throws Exception {
        return signStream(documentStream, signOptions, new LoadOptions(), saveOptions);
    }

    /**
     * Sign document.
     *
     * @param documentStream InputStream
     * @param signOptions    SignatureOptionsCollection
     * @return SignResult
     * @throws Exception
     */
    @Public
    public T sign(InputStream documentStream, SignatureOptionsCollection signOptions, LoadOptions loadOptions, SaveOptions saveOptions) throws Exception {
        return signStream(Stream.E(documentStream), signOptions, loadOptions, saveOptions);
    }

    /**
     * Collection-based counterpart of the stream signStream above; the caller's collection is
     * shared by the e object and signInternal.
     */
    T signStream(Stream documentStream, SignatureOptionsCollection signOptions, LoadOptions loadOptions, SaveOptions saveOptions) throws Exception {
        e signatureContext = new e(documentStream, getInputDataHandler(), getSignatureConfig(), signOptions, loadOptions, saveOptions);
        // Again a new output.b instance per call is used instead of the stored document handler.
        return signInternal(signatureContext,
                new f(getOutputDataHandler(), signatureContext, new com.belvovio.signature.legacy.handler.output.b()),
                signOptions, loadOptions, saveOptions);
    }

    /**
	 * Verify document.
	 * @param documentGuid String
	 * @param verifyOptions VerifyOptions
	 * @return VerificationResult
	 * @throws Exception 
	 */
    @Public
    public VerificationResult verify(String documentGuid, VerifyOptions verifyOptions) throws Exception {
        // Verification takes no SaveOptions; verifyInternal supplies its own when it asks k.b for
        // a process.
        return verify(documentGuid, verifyOptions, new LoadOptions());
    }

    /**
     * Verify document.
     * @param documentGuid String
     * @param verifyOptions VerifyOptions
     * @param loadOptions LoadOptions
     * @return VerificationResult
     * @throws Exception
     */
    @Public
    public VerificationResult verify(String documentGuid, VerifyOptions verifyOptions, LoadOptions loadOptions) throws Exception {
        // As in the id-based sign overload, two VerifyOptionsCollection instances are built from
        // verifyOptions, one for the e object and one for verifyInternal.
        e verificationContext = new e(documentGuid, getInputDataHandler(), getSignatureConfig(), new VerifyOptionsCollection(verifyOptions), loadOptions);
        return verifyInternal(verificationContext, new VerifyOptionsCollection(verifyOptions), loadOptions);
    }

    /**
     * Verify document.
     *
     * @param documentStream InputStream
     * @param verifyOptions  VerifyOptions
     * @return VerificationResult
     * @throws Exception
     */
    @Public
    public VerificationResult verify(InputStream documentStream, VerifyOptions verifyOptions) throws Exception {
        // Wraps the stream and continues down the VerifyOptions-based verifyStream chain.
        return verifyStream(Stream.E(documentStream), verifyOptions);
    }

    /**
     * Adds a default LoadOptions before reaching the three-argument verifyStream.
     */
    VerificationResult verifyStream(Stream documentStream, VerifyOptions verifyOptions) throws Exception {
        return verifyStream(documentStream, verifyOptions, new LoadOptions());
    }

    /**
     * Verify document.
     *
     * @param documentStream InputStream
     * @param verifyOptions  VerifyOptions
     * @param loadOptions    LoadOptions
     * @return VerificationResult
     * @throws Exception
     */
    @Public
    public VerificationResult verify(InputStream documentStream, VerifyOptions verifyOptions, LoadOptions loadOptions) throws Exception {
        return verifyStream(Stream.E(documentStream), verifyOptions, loadOptions);
    }

    VerificationResult verifyStream(Stream documentStream, VerifyOptions verifyOptions, LoadOptions loadOptions) throws Exception {
        // One collection is built and shared by the e object and verifyInternal.
        final VerifyOptionsCollection verifyOptionsCollection = new VerifyOptionsCollection(verifyOptions);
        e verificationContext = new e(documentStream, getInputDataHandler(), getSignatureConfig(), verifyOptionsCollection, loadOptions);
        return verifyInternal(verificationContext, verifyOptionsCollection, loadOptions);
    }

    /**
	 * Verify document.
	 * @param documentGuid String
	 * @param signOptions VerifyOptionsCollection
	 * @return VerificationResult
	 * @throws Exception 
	 */
    @Public
    public VerificationResult verify(String documentGuid, VerifyOptionsCollection signOptions) throws Exception {
        // Adds a default LoadOptions and keeps the caller's collection.
        return verify(documentGuid, signOptions, new LoadOptions());
    }

    /**
     * Verify document.
     * @param documentGuid String
     * @param signOptions VerifyOptionsCollection
     * @param loadOptions LoadOptions
     * @return VerificationResult
     * @throws Exception
     */
    @Public
    public VerificationResult verify(String documentGuid, VerifyOptionsCollection signOptions, LoadOptions loadOptions) throws Exception {
        // The caller's collection is shared by the e object and verifyInternal.
        e verificationContext = new e(documentGuid, getInputDataHandler(), getSignatureConfig(), signOptions, loadOptions);
        return verifyInternal(verificationContext, signOptions, loadOptions);
    }

    /**
     * Verify document.
     *
     * @param documentStream InputStream
     * @param signOptions    VerifyOptionsCollection
     * @return VerificationResult
     * @throws Exception
     */
    @Public
    public VerificationResult verify(InputStream documentStream, VerifyOptionsCollection signOptions) throws Exception {
        // Wraps the stream and continues down the collection-based verifyStream chain.
        return verifyStream(Stream.E(documentStream), signOptions);
    }

    /**
     * Adds a default LoadOptions before reaching the three-argument verifyStream.
     */
    VerificationResult verifyStream(Stream documentStream, VerifyOptionsCollection signOptions) throws Exception {
        return verifyStream(documentStream, signOptions, new LoadOptions());
    }

    /**
     * Verify document.
     *
     * @param documentStream InputStream
     * @param signOptions    VerifyOptionsCollection
     * @param loadOptions    LoadOptions
     * @return VerificationResult
     * @throws Exception
     */
    @Public
    public VerificationResult verify(InputStream documentStream, VerifyOptionsCollection signOptions, LoadOptions loadOptions) throws Exception {
        return verifyStream(Stream.E(documentStream), signOptions, loadOptions);
    }

    VerificationResult verifyStream(Stream documentStream, VerifyOptionsCollection signOptions, LoadOptions loadOptions) throws Exception {
        // Same as the id-based collection overload, but the e object is built from the stream.
        e verificationContext = new e(documentStream, getInputDataHandler(), getSignatureConfig(), signOptions, loadOptions);
        return verifyInternal(verificationContext, signOptions, loadOptions);
    }

    /**
	 * Get document description.
	 * @param documentGuid String
	 * @param password String
	 * @return DocumentDescription
	 * @throws Exception 
	 */
    @Public
    public DocumentDescription getDocumentDescription(String documentGuid, String password) throws Exception {
        // Reads the input handler twice, once for the document stream and once for its file
        // description, so both calls must resolve the same documentGuid; the guid is also passed
        // through as the last argument.
        return com.belvovio.signature.legacy.a.b.a(Stream.E(getInputDataHandler().getStream(documentGuid)), getInputDataHandler().getFileDescription(documentGuid), password, documentGuid);
    }
    /**
     * Get document description.
     *
     * @param documentStream InputStream
     * @param password       String
     * @return DocumentDescription
     * @throws Exception
     */
    @Public
    public DocumentDescription getDocumentDescription(InputStream documentStream, String password) throws Exception {
        // Delegates to getDocumentDescriptionFromStream after wrapping the InputStream.
        return getDocumentDescriptionFromStream(Stream.E(documentStream), password);
    }

    DocumentDescription getDocumentDescriptionFromStream(Stream documentStream, String password) throws Exception {
        // With no stored document there is no file description, so null is passed in its place and
        // an empty string where the id-based overload passes documentGuid.
        return com.belvovio.signature.legacy.a.b.a(documentStream, null, password, "");
    }

    /**
     * Gets an image of specified document page
     * @param documentGuid   String
     * @param pageNumber     int
     * @param password       String
     * @param desiredX       Integer
     * @param desiredY       Integer
     * @return byte[]
     * @throws Exception
     */
    @Public
    public byte[] getPageImage(String documentGuid, int pageNumber, String password, Integer desiredX, Integer desiredY) throws Exception {
        // The page number is given last here while the public signature takes it second; keep this
        // order if the argument list changes.
        return com.belvovio.signature.legacy.a.b.a(Stream.E(getInputDataHandler().getStream(documentGuid)), password, desiredX, desiredY, pageNumber);
    }

    /**
     * Gets an image of specified document page
     * @param documentStream InputStream
     * @param pageNumber     int
     * @param password       String
     * @param desiredX       Integer
     * @param desiredY       Integer
     * @return byte[]
     * @throws Exception
     */
    @Public
    public byte[] getPageImage(InputStream documentStream, int pageNumber, String password, Integer desiredX, Integer desiredY) throws Exception {
        // Delegates to getPageImageFromStream after wrapping the InputStream.
        return getPageImageFromStream(Stream.E(documentStream), pageNumber, password, desiredX, desiredY);
    }

    /**
     * Same call as the id-based overload, minus the input-handler lookup.
     */
    byte[] getPageImageFromStream(Stream documentStream, int pageNumber, String password, Integer desiredX, Integer desiredY) throws Exception {
        return com.belvovio.signature.legacy.a.b.a(documentStream, password, desiredX, desiredY, pageNumber);
    }

    /**
	 * Gets size of specified document page
	 * @param documentGuid  String
	 * @param pageNumber  int
	 * @param password   String
	 * @param resolutionX  double
	 * @param resolutionY  double
	 * @param positionInCellsDocument  PositionInCellsDocument
	 * @return Dimension
	 * @throws Exception 
	 */
    @Public
    public Dimension getDocumentPageSize(String documentGuid, int pageNumber, String password, double resolutionX, double resolutionY, PositionInCellsDocument positionInCellsDocument) throws Exception {
        // Converts the internal Size returned by the path-based helper into a java.awt.Dimension
        // for callers.
        return Size.toJava(getDocumentPageSizeFromPath(documentGuid, pageNumber, password, resolutionX, resolutionY, positionInCellsDocument));
    }
    /**
     * Gets size of specified document page
     * @param documentGuid            String
     * @param pageNumber              int
     * @param password                String
     * @param resolutionX             double
     * @param resolutionY             double
     * @param positionInCellsDocument PositionInCellsDocument
     * @return Size
     * @throws Exception
     */
    Size getDocumentPageSizeFromPath(String documentGuid, int pageNumber, String password, double resolutionX, double resolutionY, PositionInCellsDocument positionInCellsDocument) throws Exception {
        // A null positionInCellsDocument is replaced by a default instance, so a.b.a always gets a
        // non-null position; a caller's non-null object is passed through unchanged.
        final PositionInCellsDocument position = positionInCellsDocument != null ? positionInCellsDocument : new PositionInCellsDocument();
        return com.belvovio.signature.legacy.a.b.a(Stream.E(getInputDataHandler().getStream(documentGuid)), password, pageNumber, resolutionX, resolutionY, position);
    }

    /**
     * Gets size of specified document page
     * @param documentStream           InputStream
     * @param pageNumber               int
     * @param password                 String
     * @param resolutionX              double
     * @param resolutionY              double
     * @param positionInCellsDocument PositionInCellsDocument
     * @return Dimension
     * @throws Exception
     */
    @Public
    public Dimension getDocumentPageSize(InputStream documentStream, int pageNumber, String password, double resolutionX, double resolutionY, PositionInCellsDocument positionInCellsDocument) throws Exception {
        // Same conversion to Dimension as the id-based overload, using the stream-based helper.
        return Size.toJava(getDocumentPageSizeFromStream(Stream.E(documentStream), pageNumber, password, resolutionX, resolutionY, positionInCellsDocument));
    }

    Size getDocumentPageSizeFromStream(Stream documentStream, int pageNumber, String password, double resolutionX, double resolutionY, PositionInCellsDocument positionInCellsDocument) throws Exception {
        // Same null-to-default rule for the position as the path-based helper; for example
        // getDocumentPageSize(in, 1, pwd, 96, 96, null) reaches a.b.a with a new
        // PositionInCellsDocument.
        final PositionInCellsDocument position = positionInCellsDocument != null ? positionInCellsDocument : new PositionInCellsDocument();
        return com.belvovio.signature.legacy.a.b.a(documentStream, password, pageNumber, resolutionX, resolutionY, position);
    }

    /**
	 * Search document for signatures.
	 * @param documentGuid String
	 * @param options SearchOptions
	 * @return SearchResult
	 * @throws Exception 
	 */
    @Public
    public SearchResult search(String documentGuid, SearchOptions options) throws Exception {
        // Adds a default LoadOptions; the single SearchOptions is wrapped into a collection by the
        // next overload.
        return search(documentGuid, options, new LoadOptions());
    }

    /**
     * Search document for signatures.
     * @param documentGuid String
     * @param options SearchOptions
     * @param loadOptions LoadOptions
     * @return SearchResult
     * @throws Exception
     */
    @Public
    public SearchResult search(String documentGuid, SearchOptions options, LoadOptions loadOptions) throws Exception {
        // Wraps the single SearchOptions in a new SearchOptionsCollection so all id-based searches
        // reach one overload.
        return search(documentGuid, new SearchOptionsCollection(options), loadOptions);
    }

    /**
	 * Search document for signatures.
	 * @param documentGuid String
	 * @param searchOptions SearchOptionsCollection
	 * @param loadOptions LoadOptions
	 * @return SearchResult
	 * @throws Exception 
	 */
    @Public
    public SearchResult search(String documentGuid, SearchOptionsCollection searchOptions, LoadOptions loadOptions) throws Exception {
        // The collection is shared by the e object and searchInternal, which sets its config and
        // releases it.
        e signatureContext = new e(documentGuid, getInputDataHandler(), getSignatureConfig(), searchOptions, loadOptions);
        return searchInternal(signatureContext, searchOptions, loadOptions);
    }

    /**
     * Search document for signatures.
     *
     * @param documentStream InputStream
     * @param options        SearchOptions
     * @return SearchResult
     * @throws Exception
     */
    @Public
    public SearchResult search(InputStream documentStream, SearchOptions options) throws Exception {
        // Wraps the stream and continues down the searchStream chain.
        return searchStream(Stream.E(documentStream), options);
    }

    /**
     * Adds a default LoadOptions before wrapping the options in a collection.
     */
    SearchResult searchStream(Stream documentStream, SearchOptions options) throws Exception {
        return searchStream(documentStream, options, new LoadOptions());
    }

    /**
     * Search document for signatures.
     *
     * @param documentStream InputStream
     * @param options        SearchOptions
     * @param loadOptions    LoadOptions
     * @return SearchResult
     * @throws Exception
     */
    @Public
    public SearchResult search(InputStream documentStream, SearchOptions options, LoadOptions loadOptions) throws Exception {
        return searchStream(Stream.E(documentStream), options, loadOptions);
    }

    SearchResult searchStream(Stream documentStream, SearchOptions options, LoadOptions loadOptions) throws Exception {
        // Wraps the single SearchOptions so stream searches converge on the collection-based
        // searchStream.
        return searchStream(documentStream, new SearchOptionsCollection(options), loadOptions);
    }

    /**
     * Search document for signatures.
     *
     * @param documentStream InputStream
     * @param searchOptions  SearchOptionsCollection
     * @param loadOptions    LoadOptions
     * @return SearchResult
     * @throws Exception
     */
    @Public
    public SearchResult search(InputStream documentStream, SearchOptionsCollection searchOptions, LoadOptions loadOptions) throws Exception {
        return searchStream(Stream.E(documentStream), searchOptions, loadOptions);
    }

    SearchResult searchStream(Stream documentStream, SearchOptionsCollection searchOptions, LoadOptions loadOptions) throws Exception {
        // Same as the id-based collection overload, but the e object is built from the stream.
        e signatureContext = new e(documentStream, getInputDataHandler(), getSignatureConfig(), searchOptions, loadOptions);
        return searchInternal(signatureContext, searchOptions, loadOptions);
    }

    /**
	 * Handler for work with input documents.
	 * @return IInputDataHandler
	 */
    private IInputDataHandler inputDataHandler;

    /**
     * Read by every overload when building the e object and by the description, image and size
     * helpers that take a document id.
     */
    final IInputDataHandler getInputDataHandler() {
        return inputDataHandler;
    }

    private void setInputDataHandler(IInputDataHandler value) {
        inputDataHandler = value;
    }

    /**
	 * Handler for work with output documents.
	 * @return IOutputDataHandler
	 */
    private IOutputDataHandler outputDataHandler;

    /**
     * Read only by the sign overloads, which pass it to f.
     */
    final IOutputDataHandler getOutputDataHandler() {
        return outputDataHandler;
    }

    private void setOutputDataHandler(IOutputDataHandler value) {
        outputDataHandler = value;
    }

    /**
	 * Trial version rule.
	 * @return TrialRule
	 */
    private static a_2 trialRule;

    /**
     * Static and package-visible; the constructor makes it non-null, so the internal methods call
     * it without checking.
     */
    static a_2 getTrialRule() {
        return trialRule;
    }

    /**
     * Assigned only from the constructor and only while the shared field is still null.
     */
    private static void setTrialRule(a_2 value) {
        trialRule = value;
    }

    /**
	 * Document Handler.
	 * @return DocumentHandler
	 */
    private com.belvovio.signature.legacy.domain.interfaces.b documentHandler;

    /**
     * Used only by the id-based sign overloads; stream-based signing builds its own output.b
     * instead.
     */
    final com.belvovio.signature.legacy.domain.interfaces.b getDocumentHandler() {
        return documentHandler;
    }

    private void setDocumentHandler(com.belvovio.signature.legacy.domain.interfaces.b value) {
        documentHandler = value;
    }


    /**
	 * Internal sign method.
	 * @param signatureContext e
	 * @param signatureProcess f
	 * @param signatureOptions SignatureOptionsCollection
	 * @return SignResult
	 * @throws Exception 
	 */
    @SuppressWarnings("unchecked")
    T signInternal(e signatureContext, f signatureProcess, SignatureOptionsCollection signatureOptions, LoadOptions loadOptions, SaveOptions saveOptions) throws Exception {
        // Stays null unless the process returns, so if the exception helper in the catch block
        // returns normally this method returns null.
        Object result = null;
        try {
            // The trial rule is asked about the document's guid before any other work, so a
            // rejection there skips process creation but still runs the finally block.
            getTrialRule().q(signatureContext.getGuid());
            checkCondition(true, "BELVOVIO.SIGNATURE.TRIALRULE.MAXPROCESSEDDOCUMENTS");
            // Called on the collection before the config is attached and before k.b, so k.b
            // receives the options already prepared by nUS.
            signatureOptions.nUS();
            // Attaches this handler's config to the options collection; the constructor guarantees
            // it is non-null.
            signatureOptions.setSignatureConfig(getSignatureConfig());
            // The concrete process is chosen from the e object, the f object and both option sets;
            // a null result means no process matched and is turned into the unsupported-file-type
            // failure on the next line.
            b_2 concreteSignatureProcess = k.b(signatureContext, signatureProcess, signatureOptions, loadOptions, saveOptions);
            checkCondition(concreteSignatureProcess != null, "BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTEDFILETYPE");
            // isSupported is a boxed Boolean; checkCondition unboxes it, so a null return becomes
            // a NullPointerException, which the catch block below receives as a RuntimeException.
            Boolean isSupported = concreteSignatureProcess.f(signatureOptions);
            checkCondition(isSupported, "BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTEDFILETYPE");
            // The three forwarders are attached before e runs, so every start, progress and
            // complete event raised during the run reaches this handler's Signature events with
            // this handler as sender.
            concreteSignatureProcess.AXQ.b(new ProcessStartEventHandler() {
                public void invoke(Object sender, ProcessStartEventArgs e) {
                    onSignatureStarted(sender, e);
                }
            });
            concreteSignatureProcess.AXS.b(new ProcessProgressEventHandler() {
                public void invoke(Object sender, ProcessProgressEventArgs e) {
                    onSignatureProgress(sender, e);
                }
            });
            concreteSignatureProcess.AXU.b(new ProcessCompleteEventHandler() {
                public void invoke(Object sender, ProcessCompleteEventArgs e) {
                    onSignatureCompleted(sender, e);
                }
            });
            // Runs the chosen process; a checked exception from here is not caught below and
            // propagates to the caller after the finally block runs.
            result = concreteSignatureProcess.e(signatureOptions);
            // The c calls after the run each get newly created handler objects, not the instances
            // passed to b above.
            concreteSignatureProcess.AXQ.c(new ProcessStartEventHandler() {
                public void invoke(Object sender, ProcessStartEventArgs e) {
                    onSignatureStarted(sender, e);
                }
            });
            concreteSignatureProcess.AXS.c(new ProcessProgressEventHandler() {
                public void invoke(Object sender, ProcessProgressEventArgs e) {
                    onSignatureProgress(sender, e);
                }
            });
            concreteSignatureProcess.AXU.c(new ProcessCompleteEventHandler() {
                public void invoke(Object sender, ProcessCompleteEventArgs e) {
                    onSignatureCompleted(sender, e);
                }
            });
        } catch (RuntimeException exc) {
            com.belvovio.signature.legacy.exception.a_2.a(exc);
        } finally {
            // Runs on success and on every failure path, releasing the options collection, the e
            // and f objects and both option sets; callers must not reuse them after sign returns.
            signatureOptions.release();
            signatureContext.o();
            signatureProcess.o();
            loadOptions.release();
            saveOptions.release();
        }
        // Unchecked cast to the handler's type parameter, see the class comment.
        return (T) result;
    }

    /**
	 * Internal verify method.
	 * @param verificationContext e
	 * @param verifyOptions VerifyOptionsCollection
	 * @param loadOptions LoadOptions
	 * @return VerificationResult
	 * @throws Exception 
	 */
    VerificationResult verifyInternal(e verificationContext, VerifyOptionsCollection verifyOptions, LoadOptions loadOptions) throws Exception {
        // Starts as a result whose valid flag is false, so a run that fails before e produces a
        // result and whose exception helper returns normally reports an invalid document rather
        // than null.
        VerificationResult result = new VerificationResult();
        result.setValid(false);
        try {
            // Trial-rule check on the guid comes first, as in signInternal.
            getTrialRule().q(verificationContext.getGuid());
            checkCondition(true, "BELVOVIO.SIGNATURE.TRIALRULE.MAXPROCESSEDDOCUMENTS");
            // Unlike signing, no nUS preparation is done on the verification options before the
            // config is attached.
            verifyOptions.setSignatureConfig(getSignatureConfig());
            // Verification has no f object and no caller SaveOptions, so null and a new
            // SaveOptions are passed to k.b.
            b_2 concreteVerifyProcess = k.b(verificationContext, null, verifyOptions, loadOptions, new SaveOptions());
            // Only the null check is made here; verification does not call f on the process for a
            // support check as signing and searching do.
            checkCondition(concreteVerifyProcess != null, "BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTEDFILETYPE");
            // Forwarders route the process's events to the Verification events, attached before
            // the run so none are missed.
            concreteVerifyProcess.AXQ.b(new ProcessStartEventHandler() {
                public void invoke(Object sender, ProcessStartEventArgs e) {
                    onVerificationStarted(sender, e);
                }
            });
            concreteVerifyProcess.AXS.b(new ProcessProgressEventHandler() {
                public void invoke(Object sender, ProcessProgressEventArgs e) {
                    onVerificationProgress(sender, e);
                }
            });
            concreteVerifyProcess.AXU.b(new ProcessCompleteEventHandler() {
                public void invoke(Object sender, ProcessCompleteEventArgs e) {
                    onVerificationCompleted(sender, e);
                }
            });
            // The process result replaces the default invalid result only if e returns normally.
            result = concreteVerifyProcess.e(verifyOptions);
            concreteVerifyProcess.AXQ.c(new ProcessStartEventHandler() {
                public void invoke(Object sender, ProcessStartEventArgs e) {
                    onVerificationStarted(sender, e);
                }
            });
            concreteVerifyProcess.AXS.c(new ProcessProgressEventHandler() {
                public void invoke(Object sender, ProcessProgressEventArgs e) {
                    onVerificationProgress(sender, e);
                }
            });
            concreteVerifyProcess.AXU.c(new ProcessCompleteEventHandler() {
                public void invoke(Object sender, ProcessCompleteEventArgs e) {
                    onVerificationCompleted(sender, e);
                }
            });
        } catch (RuntimeException exc) {
            com.belvovio.signature.legacy.exception.a_2.a(exc);
        } finally {
            // Releases the options collection and the e object on every path; loadOptions belongs
            // to the caller and is left as it is.
            verifyOptions.release();
            verificationContext.o();
        }
        return result;
    }

    /**
	 * Internal search method.
	 * @param searchContext e
	 * @param searchOptions SearchOptionsCollection
	 * @param loadOptions LoadOptions
	 * @return SearchResult
	 * @throws Exception 
	 */
    SearchResult searchInternal(e searchContext, SearchOptionsCollection searchOptions, LoadOptions loadOptions) throws Exception {
        // Starts as an empty SearchResult, which is what the caller gets if the run fails and the
        // exception helper returns normally.
        SearchResult result = new SearchResult();
        try {
            // Trial-rule check on the guid comes first, as in signInternal.
            getTrialRule().q(searchContext.getGuid());
            checkCondition(true, "BELVOVIO.SIGNATURE.TRIALRULE.MAXPROCESSEDDOCUMENTS");
            searchOptions.setSignatureConfig(getSignatureConfig());

            // Search has no f object and no caller SaveOptions, so null and a new SaveOptions are
            // passed to k.b.
            b_2 concreteSearchProcess = k.b(searchContext, null, searchOptions, loadOptions, new SaveOptions());

            checkCondition(concreteSearchProcess != null, "BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTEDFILETYPE");
            // Same boxed support check as in signInternal; a null Boolean fails on unboxing inside
            // checkCondition.
            Boolean isSupported = concreteSearchProcess.f(searchOptions);
            checkCondition(isSupported, "BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTEDFILETYPE");
            // Forwarders route the process's events to the Search events, attached before the run.
            concreteSearchProcess.AXQ.b(new ProcessStartEventHandler() {
                public void invoke(Object sender, ProcessStartEventArgs e) {
                    onSearchStarted(sender, e);
                }
            });
            concreteSearchProcess.AXS.b(new ProcessProgressEventHandler() {
                public void invoke(Object sender, ProcessProgressEventArgs e) {
                    onSearchProgress(sender, e);
                }
            });
            concreteSearchProcess.AXU.b(new ProcessCompleteEventHandler() {
                public void invoke(Object sender, ProcessCompleteEventArgs e) {
                    onSearchCompleted(sender, e);
                }
            });
            // Replaces the empty default only if the search run returns normally.
            result = concreteSearchProcess.e(searchOptions);
            concreteSearchProcess.AXQ.c(new ProcessStartEventHandler() {
                public void invoke(Object sender, ProcessStartEventArgs e) {
                    onSearchStarted(sender, e);
                }
            });
            concreteSearchProcess.AXS.c(new ProcessProgressEventHandler() {
                public void invoke(Object sender, ProcessProgressEventArgs e) {
                    onSearchProgress(sender, e);
                }
            });
            concreteSearchProcess.AXU.c(new ProcessCompleteEventHandler() {
                public void invoke(Object sender, ProcessCompleteEventArgs e) {
                    onSearchCompleted(sender, e);
                }
            });
        } catch (RuntimeException exc) {
            com.belvovio.signature.legacy.exception.a_2.a(exc);
        } finally {
            // Releases the options collection and the e object on every path; loadOptions is not
            // released here.
            searchOptions.release();
            searchContext.o();
        }
        return result;
    }

    /**
	 * Throw exception with error message specified.
	 * @param error String
	 */
    final void fail(String error) {
        // The internal methods rely on this call not returning when a condition fails; the message
        // passed is a key string such as the unsupported-file-type key.
        com.belvovio.signature.legacy.exception.a_2.b(error);
    }

    /**
	 * Throw exception with error message specified if condition is false.
	 * @param condition Boolean
	 * @param error String
	 */
    final void checkCondition(boolean condition, String error) {
        // For example checkCondition(process != null, key) with a null process calls fail(key);
        // with a non-null process it returns and the caller goes on.
        if (!condition) {
            fail(error);
        }
    }

}
