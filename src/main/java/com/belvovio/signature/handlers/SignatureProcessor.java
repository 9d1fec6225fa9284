package com.belvovio.signature.handlers;

import com.belvovio.signature.Signature;
import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.FileUtils;
import com.belvovio.signature.domain.IResult;
import com.belvovio.signature.domain.LoadedDocument;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.domain.StreamSignatureSession;
import com.belvovio.signature.domain.VerificationResult;
import com.belvovio.signature.domain.documentpreview.IDocumentInfo;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.SignatureCollection;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.handler.events.ProcessCompleteEventArgs;
import com.belvovio.signature.handler.events.ProcessCompleteEventHandler;
import com.belvovio.signature.handler.events.ProcessProgressEventArgs;
import com.belvovio.signature.handler.events.ProcessProgressEventHandler;
import com.belvovio.signature.handler.events.ProcessStartEventArgs;
import com.belvovio.signature.handler.events.ProcessStartEventHandler;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.lang.Event;
import com.belvovio.signature.metered.Metered;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.search.SearchOptionsCollection;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.SignOptionsCollection;
import com.belvovio.signature.options.verify.VerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptionsCollection;
import com.belvovio.signature.validation.ValidationScope;
import com.belvovio.signature.validation.Validator;

/**
 * 
 * Base for processing logic in context of file format handler
 */
public abstract class SignatureProcessor
{
	/**
	 * Gets the signature to which this object instance belongs.
	 * @return The signature to which this object instance belongs.
	 */
    private Signature signature;
    /**
     * Gets signature to which this object instance belongs.
     * @return Signature to which this object instance belongs.
     */
    public final Signature getSignature()
    {
        return signature;
    }

    private void setSignature(Signature value)
    {
        signature = value;
    }
    
    /**
     * The loaded document
     */
    private LoadedDocument inputDataSource;
    /**
     * Gets the DataSource of the Signature object.
     * @return The DataSource of the Signature object.
     */
    public final LoadedDocument getInputDataSource()
    {
        return inputDataSource;
    }

    /**
     * Sets the DataSource of the Signature object.
     * @param value The DataSource of the Signature object.
     */
    final protected void setInputDataSource(LoadedDocument value)
    {
        inputDataSource = value;
    }
    
    /**
     * stream signature session
     */
    private StreamSignatureSession outputDataSource;
    /**
     * Gets the DataSource of the Signature object.
     * @return The DataSource of the Signature object.
     */
    public final StreamSignatureSession getOutputDataSource()
    {
        return outputDataSource;
    }

    /**
     * Sets the DataSource of the Signature object.
     * @param value The DataSource of the Signature object.
     */
    final protected void setOutputDataSource(StreamSignatureSession value)
    {
        outputDataSource = value;
    }
    
  
    /**
     * The filter for signatures
     */
    private PageFilter signatureFilter;
    /**
     * Get signature filter
     * @return Returns filter
     */
    public final PageFilter getSignatureFilter()
    {
        return signatureFilter;
    }

    final protected void setSignatureFilter(PageFilter value)
    {
        signatureFilter = value;
    }
    
    /**
     * The work mode
     */
    private int mode;
    /**
     * Get working mode of current processor
     * @return The working mode
     */
    public final int getMode()
    {
        return mode;
    }

    final protected void setMode(int value)
    {
        mode = value;
    }
    
    /**
     * The type of the document
     */
    private int documentType;
    /**
     * Gets type of document
     * @return Type of document
     */
    public final int getDocumentType()
    {
        return documentType;
    }

    /**
     * Sets type of document
     * @param value Type of document
     */
    private void setDocumentType(int value)
    {
        documentType = value;
    }

    /**
     * The load options
     */
    private LoadOptions loadOptions;
    /**
     * Get document options
     * @return Returns document options
     */
    public final LoadOptions getLoadOptions()
    {
        return loadOptions;
    }

    final protected void setLoadOptions(LoadOptions value)
    {
        loadOptions = value;
    }
    
    /**
     * The save options
     */
    private SaveOptions saveOptions;
    /**
     * Get the save options
     * @return The save options
     */
    public final SaveOptions getSaveOptions()
    {
        return saveOptions;
    }

    final protected void setSaveOptions(SaveOptions value)
    {
        saveOptions = value;
    }
    
    /**
     * Compositors
     */
    private Dictionary<Integer, SignHandler> compositors;
    /**
     * Gets the compositors
     * @return The compositors
     */
    public final Dictionary<Integer, SignHandler> getCompositors()
    {
        return compositors;
    }
    
    /**
     * Sets the compositors
     * @param value The compositors
     */
    final protected void setCompositors(Dictionary<Integer, SignHandler> value)
    {
        compositors = value;
    }

    /**
     * Validations
     */
    private Dictionary<Integer, Verifier> verifications;
    /**
     * Gets the verifications
     * @return The verifications
     */
    public final Dictionary<Integer, Verifier> getVerifications()
    {
        return verifications;
    }

    /**
     * Sets the verifications
     * @param value The verifications
     */
    final protected void setVerifications(Dictionary<Integer, Verifier> value)
    {
        verifications = value;
    }
    
    /**
     * Searchers
     */
    private Dictionary<Integer, SearchHandler> searchers;
    /**
     * Gets the searchers
     * @return The searchers
     */
    public final Dictionary<Integer, SearchHandler> getSearchers()
    {
        return searchers;
    }
    
    /**
     * Sets the searchers
     * @param value The searchers
     */
    final protected void setSearchers(Dictionary<Integer, SearchHandler> value)
    {
        searchers = value;
    }
    
    /**
     * Modifiers
     */
    private Dictionary<Integer, SignatureHandler> modifiers;
    /**
     * Gets the modifiers
     * @return The modifiers
     */
    public final Dictionary<Integer, SignatureHandler> getModifiers()
    {
        return modifiers;
    }

    /**
     * Sets the modifiers
     * @param value The modifiers
     */
    final protected void setModifiers(Dictionary<Integer, SignatureHandler> value)
    {
        modifiers = value;
    }
    
    /**
     * Create contexts for sign methods
     * @param signOptions signOptions
     * @param settings settings
     * @returns sign context
     */
    protected abstract SignTask createSignContext(SignOptionsCollection signOptions, SignatureSettings settings) throws java.lang.Exception;

    /**
     * Verify sign settings
     * @param signOptions signOptions
     * @returns Returns list of sign validations
     */
    public java.util.List<Validator> getSignIssues(SignOptionsCollection signOptions)
    {
        // The base returns null, which callers treat as having no additional sign checks.
        return null;
    }

    /**
     * Verify sign options
     * @param signOptions signOptions
     */
    public void validateSignOptions(SignOptionsCollection signOptions) throws Exception
    {
        // A null collection skips all option setup, but getSignIssues is still consulted with
        // null. The order matters: the collection gets the document type and flags, then it is
        // validated, then each option gets the type and the input document's settings.
        if (signOptions != null)
        {
            //Set documentType
            signOptions.setDocumentType(this.getDocumentType());
            //Apply global flags
            this.applyFlags(signOptions);
            //Validation options
            signOptions.validate();

            //Apply document type and settings to each signOptions
            for (SignOptions signOpt : signOptions.getItems())
            {
                signOpt.setDocumentType(this.getDocumentType());
                signOpt.applySettings(this.getInputDataSource().getSettings());
            }

            // These options get the document type again and are validated one by one, after the
            // settings above have been applied to them.
            for (SignOptions signOpt : signOptions.getType6Options())
            {
                signOpt.setDocumentType(this.getDocumentType());
                signOpt.validate();
            }
        }

        //Verify signOptions validation
        java.util.List<Validator> validations = this.getSignIssues(signOptions);
        // Null from getSignIssues means there are no extra checks, which is what the base
        // implementation returns.
        if (validations != null)
        {
            for (Validator validation : validations)
            {
                ValidationScope.runValidation(validation);
            }
        }
    }

    /**
     * Configure task
     * @param config config
     */
    public abstract void configureSign(SignTask config);

    /**
     * Get RealCompositor by signatureType
     * @param signatureType signatureType
     * @returns ISignCompositor
     */
    public SignHandler getCompositor(int signatureType)
    {
    	SignHandler compositor = null;
        try
        {
            if (this.getCompositors().containsKey(signatureType))
            {
                compositor = this.getCompositors().get_Item(signatureType);
            }
            if (compositor == null)
            {
            	// Any exception here, including the one from throwError or one from a null
            	// compositors dictionary, is caught below. The method then returns null.
            	this.throwError("BELVOVIO.SIGNATURE.PROVIDER.WRONGCOMPOSITOR", signatureType);
            }
        }
        catch(java.lang.Exception ex)
        {
            //A missing compositor is returned as null
        }
        return compositor;
    }

    /**
     * Get list of signature type
     * @returns list of signature types
     */
    protected java.util.List<Integer> getSignatureTypes() throws Exception
    {
        // The order of SignatureType.numbers() decides the order in which compositors run.
        List<Integer> types = new List<Integer>();
        try
        {
            for(int item : com.belvovio.signature.domain.enums.SignatureType.numbers())
            {
                types.addItem(item);
            }
            return types;
        }
        catch(java.lang.Exception ex)
        {
            // Only the message is carried into the BelvoVioSignatureException.
            throw new BelvoVioSignatureException(ex.getMessage());
        }
    }

    private List<SignHandler> compositorList;
    
    public final List<SignHandler> getCompositorList()
    {
        return this.compositorList;
    }

    public final void setCompositorList(List<SignHandler> value)
    {
        this.compositorList = value;
    }

    /**
     * Runs set of compositors
     * @param task task
     */
    protected void runCompositors(SignTask task) throws Exception
    {
        // The list is replaced on every run, so it holds only the compositors used by the latest
        // sign call.
        this.setCompositorList(new List<SignHandler>());
        for (int signType : this.getSignatureTypes())
        {
        	SignHandler compositor = null;
            // Type 8 is deliberately left out of this loop. sign() runs it on its own after
            // applyMetadata, and only if the task was not cancelled. Cancellation is checked after
            // every type, including types that have no options.
            if (signType != SignatureType.Digital && task.getSignOptions().hasOptionsOfType(signType))
            {
                compositor = this.getCompositor(signType);
                this.getCompositorList().addItem(compositor);

                compositor.sign(task);
            }
            if (task.isCancelRequested()) break;
        }
    }


    /**
     * Sign method
     * @param signOptions sign settings
     * @returns Returns sign result
     */
    public SignResult sign(SignOptionsCollection signOptions) throws Exception
    {
    	SignResult result = null;
        //Verify sign settings
        this.validateSignOptions(signOptions);

        //Create contexts
    	SignTask context = this.createSignContext(signOptions, this.getInputDataSource().getSettings());

        // Exceptions in this block go to SignatureExceptions.handleException. If that returns
        // normally, sign returns whatever result was built, which is null when the failure came
        // before the SignResult was created. createSignContext sits outside this block, so its
        // exceptions bypass the handler.
        try
        {
            //Fill context
            context.setSignature(this.getSignature());
            context.setSettings(this.getInputDataSource().getSettings());

            //Attach listeners
            context.onProcessStart.add(new ProcessStartEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessStartEventArgs e) {
					onProcessStart(source, e);
				}
            });
            context.onProcessProgress.add(new ProcessProgressEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessProgressEventArgs e) {
					onProcessProgress(source, e);
				}
            });
            context.onProcessComplete.add(new ProcessCompleteEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessCompleteEventArgs e) {
					onProcessComplete(source, e);
				}
            });

            //Get total signatures count
            int signatureCount = signOptions.countEntriesOfType(context.getPagesCount());

            // configureSign runs before beginProcess, and the count computed above is handed to
            // beginProcess as the expected number of entries.
            this.configureSign(context);
            context.beginProcess(this.getInputDataSource(), signatureCount);
            //Load metadata
            context.createMetadata(false);

            // Compositors run after metadata is created and before it is applied. The type 8
            // compositor below therefore runs after applyMetadata.
            this.runCompositors(context);

            //Apply signatures in current context
            context.applyMetadata();

            //Cancel request
            if (!context.isCancelRequested() && context.getSignOptions().hasOptionsOfType(SignatureType.Digital))
            {
            	// getCompositor returns null instead of propagating when no compositor is
            	// registered, because its catch swallows the error raised by throwError. That is
            	// why the result is checked before use.
            	SignHandler compositor = this.getCompositor(SignatureType.Digital);
                if (compositor != null)
                {
                    compositor.sign(context);
                }
            }

            //Apply handler
            context.applyHandler();

            //Create sign result for the context
            result = new SignResult(context, this.getDocumentType());

            //Call actions for listener
            context.notifyListener();
            // Processing time is read only after completeProcess.
            context.completeProcess();
            result.setProcessingTime(context.getTracker().getElapsedTicks());
            
            //Release context
            context.release();
            
            context.onProcessStart.remove(new ProcessStartEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessStartEventArgs e) {
					onProcessStart(source, e);
				}
            });
            context.onProcessProgress.remove(new ProcessProgressEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessProgressEventArgs e) {
					onProcessProgress(source, e);
				}
            });
            context.onProcessComplete.remove(new ProcessCompleteEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessCompleteEventArgs e) {
					onProcessComplete(source, e);
				}
            });
        }
        catch (Exception ex)
        {
            //Handle general error
        	SignatureExceptions.handleException(ex);
        }
        finally
        {
            if (context != null)
            {
                // The context is disposed on every path, after release on the normal path.
                context.dispose();
            }
        }
        return result;
    }

    /**
     * Get sign type
     * @param signOptions signOptions
     * @returns sign type
     */
    public static int getSignType(SignOptions signOptions)
    {
        return SignOptionsCollection.signatureTypeOf(signOptions);
    }

    /**
     * Get search type
     * @param searchOptions searchOptions
     * @returns search type
     */
    public static int getSearchType(SearchOptions searchOptions)
    {
        return searchOptions.getSearchType();
    }

    public static int getVerifyType(VerifyOptions verifyOptions)
    {
        return verifyOptions.getType();
    }

//#region Verify

    public abstract void prepareVerify(VerifyTask task);

    /**
     * Create verify contexts
     * @param verifyOptions verifyOptions
     * @param settings settings
     * @returns Returns verify contexts
     */
    protected abstract VerifyTask createVerifyContext(VerifyOptionsCollection verifyOptions, SignatureSettings settings) throws Exception;
    
    /**
     * Verify sign settings
     * @param verifyOptions verifyOptions
     * @returns Returns list of sign validations
     */
    public List<Validator> getVerifyIssues(VerifyOptionsCollection verifyOptions)
    {
        return new List<Validator>();
    }
    
    /**
     * Verify sign options
     * @param verifyOptions verifyOptions
     */
    public void validateVerifyOptions(VerifyOptionsCollection verifyOptions)
    {
        // getVerifyIssues must not return null, because its result is iterated directly. The base
        // version returns an empty list.
        for (Validator issue : this.getVerifyIssues(verifyOptions))
        {
            ValidationScope.runValidation(issue);
        }
    }

    /**
     * Get Verfiy according to signat type
     * @param signatureType signatureType
     * @returns Returns IVerify
     */
    public Verifier getVerification(int signatureType)
    {
    	Verifier verification = null;
        try
        {
            if (this.getVerifications().containsKey(signatureType))
            {
                verification = this.getVerifications().get_Item(signatureType);
            }
            if (verification == null)
            {
               // Unlike getCompositor, any exception here, including the one from throwError, is
               // rethrown unchecked. A missing verifier therefore aborts the whole verify call.
               this.throwError("BELVOVIO.SIGNATURE.PROVIDER.WRONGVERIFICATION", signatureType);
            }
        }
        catch(java.lang.Exception ex)
        {
            throw new RuntimeException(ex);
        }
        return verification;
    }

    /**
     * Verify method
     * @param verifyOptions verifyOptions
     * @returns Returns verify results
     */
    public VerificationResult verify(VerifyOptionsCollection verifyOptions) throws Exception
    {
        //Verify sign settings
        this.validateVerifyOptions(verifyOptions);

        //Create contexts
        VerifyTask context = null;
        VerificationResult result = null;
        // There is no catch in verify. Exceptions propagate to the caller after the context is
        // disposed.
        try
        {
            context = this.createVerifyContext(verifyOptions, this.getInputDataSource().getSettings());

            //Fill context
            context.setSignature(this.getSignature());
            context.setSettings(this.getInputDataSource().getSettings());
            //Attach listeners
            context.onProcessStart.add(new ProcessStartEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessStartEventArgs e) {
					onProcessStart(source, e);
				}
            });
            context.onProcessProgress.add(new ProcessProgressEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessProgressEventArgs e) {
					onProcessProgress(source, e);
				}
            });
            context.onProcessComplete.add(new ProcessCompleteEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessCompleteEventArgs e) {
					onProcessComplete(source, e);
				}
            });

            //Get total signatures count
            int signatureCount = verifyOptions.countEntriesOfType(context.getPagesCount());

            this.prepareVerify(context);
            context.beginProcess(this.getInputDataSource(), signatureCount);

            //Load metadata
            context.createMetadata(false);

            //Run verification for every validation type existed in context
            this.runVerifications(context);

            //Create verification result for the context
            result = new VerificationResult(context, this.getDocumentType());

            //Call actions for listener
            context.notifyListener();
            context.completeProcess();
            result.setProcessingTime(context.getTracker().getElapsedTicks());
            
            context.onProcessStart.remove(new ProcessStartEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessStartEventArgs e) {
					onProcessStart(source, e);
				}
            });
            context.onProcessProgress.remove(new ProcessProgressEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessProgressEventArgs e) {
					onProcessProgress(source, e);
				}
            });
            context.onProcessComplete.remove(new ProcessCompleteEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessCompleteEventArgs e) {
					onProcessComplete(source, e);
				}
            });
        }
        finally
        {
            if (context != null)
            {
                context.dispose();
            }
        }
        return result;
    }

    /**
     * Perform validations for each validation type
     * @param task task
     */
    protected void runVerifications(VerifyTask task)
    {
        List<Verifier> verifications = new List<Verifier>();

        try
        {
            // All verifiers are resolved before any of them runs, so a missing verifier fails
            // before any verification work starts.
            for (int type : com.belvovio.signature.domain.enums.SignatureType.numbers())
            {
                if (task.getVerifyOptions().hasOptionsOfType(type))
                {
                	Verifier runVal = this.getVerification(type);
                    if (runVal != null)
                    {
                        verifications.addItem(runVal);
                    }
                }
            }
        }
        catch(java.lang.Exception ex)
        {
            throw new RuntimeException(ex);
        }

        try
        {
            // Verifiers run in SignatureType.numbers() order. A false result does not stop the
            // loop; only a cancellation request does.
            for (Verifier validation : verifications)
            {
                if (!validation.verify(task))
                {
                    //A failed verification is not acted upon here
                }
                //Cancel request
                if (task.isCancelRequested()) break;
            }
        }
        catch(java.lang.Exception ex)
        {
            // Only the message is carried into the new exception, and the original is not attached
            // as its cause.
            throw new RuntimeException(ex.getMessage());
        }
    }

//#endregion

//#region Search

    public abstract void prepareSearch(SearchProcessor context);

    /**
     * Create contexts for search method
     * @param searchOptions searchOptions
     * @param settings settings
     * @returns Returns search contexts
     */
    protected abstract SearchProcessor createSearchContext(SearchOptionsCollection searchOptions, SignatureSettings settings) throws Exception;
    
    /**
     * Verify sign settings
     * @param searchOptions searchOptions
     * @returns Returns list of sign validations
     */
    public List<Validator> getSearchIssues(SearchOptionsCollection searchOptions)
    {
        return new List<Validator>();
    }

    /**
     * Verify search options
     * @param searchOptions searchOptions
     */
    public void validateSearchOptions(SearchOptionsCollection searchOptions)
    {
        //Verify search options validation
        for (Validator issue : this.getSearchIssues(searchOptions))
        {
            ValidationScope.runValidation(issue);
        }

        //Verify each item for compatibility
        for (SearchOptions options : searchOptions.getItems())
        {
            options.validate();
        }
    }


    /**
     * Get Searcher instance
     * @param searchType searchType
     * @returns sign search class instance
     */
    public SearchHandler getSearcher(int searchType)
    {
    	SearchHandler searcher = null;
        try
        {
            if (this.getSearchers().containsKey(searchType))
            {
                searcher = this.getSearchers().get_Item(searchType);
            }
            if (searcher == null)
            {
               // Any exception here, including the one from throwError, is rethrown unchecked, so
               // a missing searcher aborts the search.
               this.throwError("BELVOVIO.SIGNATURE.PROVIDER.WRONGSEARCHER", searchType);
            }
            return searcher;
        }
        catch(java.lang.Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Search method
     * @param searchOptions searchOptions
     * @returns Returns found items
     */
    public SearchResult search(SearchOptionsCollection searchOptions) throws Exception
    {
        //Verify sign settings
        this.validateSearchOptions(searchOptions);

        //Create search result
        SearchResult response = new SearchResult();

        //Create contexts
        SearchProcessor context = null;
        SearchResult result = null;
        try
        {
            // Because response is created before the context, the metadata returned by
            // createMetadata is stored on it before any searcher runs.
            context = this.createSearchContext(searchOptions, this.getInputDataSource().getSettings());
            //Fill context
            context.setSignature(this.getSignature());
            context.setSettings(this.getInputDataSource().getSettings());
            //Attach listeners
            context.onProcessStart.add(new ProcessStartEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessStartEventArgs e) {
					onProcessStart(source, e);
				}
            });
            context.onProcessProgress.add(new ProcessProgressEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessProgressEventArgs e) {
					onProcessProgress(source, e);
				}
            });
            context.onProcessComplete.add(new ProcessCompleteEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessCompleteEventArgs e) {
					onProcessComplete(source, e);
				}
            });

            int signatureCount = searchOptions.countResolvedPages(context.getPagesCount());

            this.prepareSearch(context);
            context.beginProcess(this.getInputDataSource(), signatureCount);
            //Load metadata
            response.setMetadata(context.createMetadata(false));
            
            //Run search for every validation type existed in context
            result = this.runSearchers(context, response);

            // runSearchers can return null if a searcher does. In that case post-processing and
            // processing time are skipped and search returns null.
            if (result != null)
            {
                // Every found signature is given the document type and marked fixed size before
                // settings are applied and signatures are arranged. Refinement runs only after
                // arranging, and only when the options request it.
                for (BaseSignature item : result.getSignatures())
                {
                    item.setDocumentType(this.getDocumentType());
                    item.setFixedSize(true);
                }
                result.applySettings(this.getInputDataSource().getSettings());
                result.arrangeSignatures();
                if (searchOptions.isSkipExternalFound())
                {
                    result.refineSignatures();
                }

                //Fill search result from the context
                result.updateFromContext(context,this.getDocumentType());
            }

            //Call actions for listener
            context.notifyListener();
            context.completeProcess();
            if (result != null)
            {
                result.setProcessingTime(context.getTracker().getElapsedTicks());
            }
            
            context.onProcessStart.remove(new ProcessStartEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessStartEventArgs e) {
					onProcessStart(source, e);
				}
            });
            context.onProcessProgress.remove(new ProcessProgressEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessProgressEventArgs e) {
					onProcessProgress(source, e);
				}
            });
            context.onProcessComplete.remove(new ProcessCompleteEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessCompleteEventArgs e) {
					onProcessComplete(source, e);
				}
            });
        }
        finally
        {
            if (context != null)
            {
                context.dispose();
            }
        }
        return result;
    }


	/**
     * Perform search method
     * @param context context
     * @param response response
     * @returns Returns search result
     */
    protected SearchResult runSearchers(SearchProcessor context, SearchResult response)
    {
        List<SearchHandler> searchers = new List<SearchHandler>();

        try
        {
            // All searchers are resolved before any of them runs, in SignatureType.numbers()
            // order.
            for (int type : com.belvovio.signature.domain.enums.SignatureType.numbers())
            {
                if (context.getSearchOptions().hasOptionsOfType(type))
                {
                	SearchHandler searcher = this.getSearcher(type);
                    if (searcher != null)
                    {
                        searchers.addItem(searcher);
                    }
                }
            }
        }
        catch(java.lang.Exception ex)
        {
            throw new RuntimeException(ex);
        }

        try
        {
            for (SearchHandler searcher : searchers)
            {
                // Each searcher receives the result of the previous one. The object it returns
                // replaces response for the next searcher and becomes the final result.
                response = searcher.search(response, context);
                //Cancel request
                if (context.isCancelRequested()) break;
            }
        }
        catch(java.lang.Exception ex)
        {
            throw new RuntimeException(ex);
        }
        return response;
    }

//#endregion

//#region Modify

    /**
     * Create modify contexts
     * @param signType The signature type
     * @param modifyType The type of modification
     * @param signatures The signatures
     * @param settings The signature settings
     * @returns Returns modify contexts
     */
    protected abstract SignatureContext2 createSignatureContext(int signType, int modifyType, SignatureCollection signatures, SignatureSettings settings) throws Exception;
    
    /**
     * Verify sign settings
     * @param signatures signatures
     * @returns Returns list of sign validations
     */
    public List<Validator> getSignatureIssues(SignatureCollection signatures)
    {
        // The base returns null, which callers treat as having no additional signature checks.
        return null;
    }

    /**
     * Verify insert options and settings
     * @param signatures The signatures
     */
    public void validateSignatures(SignatureCollection signatures)
    {
        if (signatures != null)
        {
            //validate signatures
            signatures.validate();
            // Each signature receives the document type and the input document's settings after
            // the collection has been validated.
            for (BaseSignature signature : signatures.getSignatures())
            {
                signature.setDocumentType(this.getDocumentType());
                signature.setSettings(this.getInputDataSource().getSettings());
            }
        }
        //Verify items
        List<Validator> validations = this.getSignatureIssues(signatures);
        // Null from getSignatureIssues means there are no extra checks, which is what the base
        // implementation returns.
        if (validations != null)
        {
            for (Validator validation : validations)
            {
                ValidationScope.runValidation(validation);
            }
        }
    }

    /**
     * This method should be overridden in order to provide more sophisticated/proper list of modifiers
     * @returns The list of ids of modifiers
     */
    protected List<Integer> getModifierIds() throws Exception
    {
        // The base returns an empty list, so insertSignatures and preview invoke no modifiers
        // unless a subclass overrides this.
        return new List<Integer>();
    }

    /**
     * Get appropriate SignatureHandler to modify signatures based on id
     * @param modifierId modifierId
     * @returns Returns ISignatureModification
     */
    public SignatureHandler getModifier(int modifierId) throws Exception
    {
    	SignatureHandler modifier = null;
        // There is no catch here. The exception from throwError, or a NullPointerException when no
        // modifiers dictionary was set, reaches the caller unchanged.
        if (this.getModifiers().containsKey(modifierId))
        {
            modifier = this.getModifiers().get_Item(modifierId);
        }
        if (modifier == null)
        {
            throwError("BELVOVIO.SIGNATURE.PROVIDER.WRONGMODIFIER", modifierId);
        }
        return modifier;
    }

    /**
     * Insert signatures
     * @param signatures signatures
     * @param mode mode
     * @returns the modification result
     */
    public IResult insertSignatures(SignatureCollection signatures, int mode) throws Exception
    {
        //Verify sign settings
        this.validateSignatures(signatures);

        SignatureContext2 context = null;
        //Create contexts
        try
        {
            // Mode 1 creates a context of type 6. Every other mode value creates a context of type
            // 7.
            context = this.createSignatureContext(mode == 1 ? 6 : 7, mode, signatures, this.getInputDataSource().getSettings());
            //Fill context
            context.setSignature(this.getSignature());
            context.setSettings(this.getInputDataSource().getSettings());
            //Attach listeners
            context.onProcessStart.add(new ProcessStartEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessStartEventArgs e) {
					onProcessStart(source, e);
				}
            });
            context.onProcessProgress.add(new ProcessProgressEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessProgressEventArgs e) {
					onProcessProgress(source, e);
				}
            });
            context.onProcessComplete.add(new ProcessCompleteEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessCompleteEventArgs e) {
					onProcessComplete(source, e);
				}
            });

            context.getPagesCount(); //Result is not used
            // signatures must be non-null here, even though validateSignatures accepts null.
            int signatureCount = signatures.getSignatures().size();
            context.beginProcess(this.getInputDataSource(), signatureCount);
            context.buildMetaInfoContext(signatures);

            List<SignatureHandler> modifiers = new List<SignatureHandler>();
            SignatureHandler modifier = null;
            // Modifiers run in the order of getModifierIds, and cancellation is checked after each
            // id. With the base implementation's empty list, no modifier runs, but signatures,
            // metadata and the handler are still applied.
            for (int i : this.getModifierIds())
            {
                modifier = this.getModifier(i);
                if (modifier != null)
                {
                    modifiers.addItem(modifier);
                    //Insert signatures in current context
                    modifier.modify(context);
                }
                if (context.isCancelRequested()) break;
            }

            //Apply signatures in current context
            context.applySignatures();
            context.applyMetadata();
            //Apply handler
            context.applyHandler();

            //Call actions for listener
            context.notifyListener();
            context.completeProcess();
            context.onProcessStart.remove(new ProcessStartEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessStartEventArgs e) {
					onProcessStart(source, e);
				}
            });
            context.onProcessProgress.remove(new ProcessProgressEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessProgressEventArgs e) {
					onProcessProgress(source, e);
				}
            });
            context.onProcessComplete.remove(new ProcessCompleteEventHandler() 
            {
				@Override
				public void invoke(Signature source, ProcessCompleteEventArgs e) {
					onProcessComplete(source, e);
				}
            });
            // The result is read before the finally block disposes the context.
            return context.getResult();
        }
        finally
        {
            if (context != null)
            {
                context.dispose();
            }
        }
    }

    /**
     * Create preview context
     * @param previewOptions previewOptions
     * @param settings settings
     * @returns preview context
     */
    protected abstract BatchContext createPreviewContext(PreviewOptions previewOptions, SignatureSettings settings) throws Exception;

    /**
     * Default preview, optionally hiding signatures
     */
    public void preview(PreviewOptions options) throws Exception
    {
        BatchContext context = null;
        //Create contexts
        try
        {
            context = this.createPreviewContext(options, this.getInputDataSource().getSettings());
            //Fill context
            context.setSignature(this.getSignature());
            context.setSettings(this.getInputDataSource().getSettings());
            // Signatures are hidden only when the options ask for it and the document type is not
            // 5. Metadata is created only in this branch. If no page numbers are found, no
            // modifier is invoked.
            if (options.getHideSignatures() && this.getDocumentType() != 5)
            {
                context.createMetadata(false);

                List<Integer> pageNumbers = List.fromJava(context.getMetadata().getPageNumbers());

                if (pageNumbers.size() > 0)
                {
                    // Page numbers must be set on the context before the modifiers' hideSignatures
                    // calls, which run against that context.
                    context.setPageNumbers(pageNumbers);

                    //Invoke each handler type sequentially
                    for (int i : this.getModifierIds())
                    {
                        SignatureHandler modifier = this.getModifier(i);
                        if (modifier != null)
                        {
                            modifier.hideSignatures(context);
                        }
                    }
                }
            }
            // A preview is generated whether or not signatures were hidden above.
            context.generatePreview();
            context.notifyListener();
        }
        finally
        {
            if (context != null)
            {
                context.dispose();
            }
        }
    }

//#endregion

//#region Document Info

    protected abstract DocumentSource createDocumentInfoContext(SignatureSettings settings) throws Exception;
    
    public IDocumentInfo getDocumentInfo() throws Exception
    {
        //Create contexts
    	DocumentSource context = null;
        IDocumentInfo result = null;
        try
        {
            context = this.createDocumentInfoContext(this.getInputDataSource().getSettings());

            //Fill context
            context.setSignature(this.getSignature());
            context.setSettings(this.getInputDataSource().getSettings());
            // Document info creates metadata with true. The sign, verify and search flows all pass
            // false here.
            context.createMetadata(true);

            //Create DocumentInfo object
            result = context.getDocumentInfo();

            //Call actions for listener
            context.notifyListener();
        }
        finally
        {
            if (context != null)
            {
                context.dispose();
            }
        }
        return result;
    }

//#endregion


    /**
     * Initializes a new instance. Constructor called by derived class
     * @param signature signature
     * @param mode mode
     * @param documentType documentType
     * @param inputDataSource inputDataSource
     * @param outputDataSource outputDataSource
     * @param loadOptions loadOptions
     * @param saveOptions saveOptions
     */
    public SignatureProcessor(Signature signature, int mode, int documentType, LoadedDocument inputDataSource, StreamSignatureSession outputDataSource, LoadOptions loadOptions, SaveOptions saveOptions)
    {
        // The signature filter and the compositor, verification, searcher and modifier
        // dictionaries are not set here. A subclass must supply them through the protected setters
        // before the operations that read them, or the lookups and allowed checks will hit null.
        this.setSignature(signature);
        this.setMode(mode);
        this.setDocumentType(documentType);
        this.setInputDataSource(inputDataSource);
        this.setOutputDataSource(outputDataSource);
        this.setLoadOptions(loadOptions);
        this.setSaveOptions(saveOptions);
    }

    /**
     * Throws the appropriate exception associated with specified code.
     * The additional parameters that can be passed for the exception arguments.
     * @param code The error code.
     * @param args The arguments of the error message.
     */
    public final void throwError(String code, Object... args) throws Exception
    {
    	SignatureExceptions.throwError(code, args);
    }

    final boolean isEnabled(int value)
    {
        // The answer depends on both the type value and the processor's current mode. The filter
        // must have been set through setSignatureFilter before any allowed check runs.
        return this.getSignatureFilter().isAllowed(value, this.getMode());
    }

    /**
     * Check if signopitons for whole file allowed
     * @param signOptions sign options
     * @returns true if all signOptions is allowed for current document
     */
    public final boolean allSignOptionsAllowed(SignOptionsCollection signOptions)
    {
        boolean result = true;
        // An empty collection yields true. The loop stops at the first option whose type is not
        // allowed.
        for(SignOptions opts : signOptions)
        {
            if (!this.isEnabled(getSignType(opts)))
            {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Check if options for whole file allowed
     * @param searchOptions searchOptions
     * @returns true if all searchOptions is allowed for current document
     */
    public boolean allSearchOptionsAllowed(SearchOptionsCollection searchOptions)
    {
        boolean result = true;
        for(SearchOptions opts : searchOptions)
        {
            if (!this.isEnabled(getSearchType(opts)))
            {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Check if options for whole file allowed
     * @param verifyOptions verifyOptions
     * @returns true if all verifyOptions is allowed for current document
     */
    public boolean allVerifyOptionsAllowed(VerifyOptionsCollection verifyOptions)
    {
        boolean result = true;
        for(VerifyOptions opts : verifyOptions)
        {
            if (!this.isEnabled(getVerifyType(opts)))
            {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Check if options for whole file allowed
     * @param signatures signatures
     * @returns true if all non-empty signature types are allowed for current document
     */
    public boolean allSignaturesAllowed(SignatureCollection signatures)
    {
        boolean result = true;
        for(KeyValuePair<Integer, List<BaseSignature>> item : signatures.getSignaturesByType())
        {
            // Types whose signature list is empty are ignored even if the filter would reject
            // them.
            if (item.getValue().size() > 0 && !this.isEnabled(item.getKey()))
            {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Checks whether the default type is allowed
     * @returns Returns the check result
     */
    public boolean isDefaultAllowed()
    {
        // Type 0 is the value checked as the default.
        return this.isEnabled(SignatureType.Unknown);
    }

    /**
     * Represents an event handler for start processing
     */
    private ProcessStartEventHandler processStartHandler;
    /**
     * The anonymous Event's instance initializer assigns processStartHandler while the field
     * itself is being initialised. That handler forwards each call to every entry in the event's
     * invocationList, in list order. The assignment survives because processStartHandler is
     * declared earlier and has no initializer of its own to run afterwards and reset it.
     */
    public final Event<ProcessStartEventHandler> processStartEvent = new Event<ProcessStartEventHandler>()
    {
        {
        	processStartHandler = new ProcessStartEventHandler()
        	{
				@Override
				public void invoke(Signature source, ProcessStartEventArgs e) 
				{
					// Handlers run in registration order. If one of them throws, the handlers
					// after it are not called for this event.
					for(Object handler : invocationList){
						((ProcessStartEventHandler)handler).invoke(source, e);
					}
				}
        	};
        }
    };
    
    /**
     * Notify listener while process starts 
     * @param source source
     * @param e e
     */
    final void onProcessStart(Signature source, ProcessStartEventArgs e)
    {
        if (this.processStartHandler != null)
        {
            // The source argument is ignored, and listeners always receive the Signature this
            // processor belongs to.
            this.processStartHandler.invoke(this.getSignature(), e);
        }
    }

    /**
     * Represents an event handler for processing progress
     */
    private ProcessProgressEventHandler processProgressHandler;
    /**
     * This works like processStartEvent. The initializer of this Event instance sets
     * processProgressHandler, which dispatches to every handler registered on this event.
     */
    public final Event<ProcessProgressEventHandler> processProgressEvent = new Event<ProcessProgressEventHandler>()
    {
        {
        	processProgressHandler = new ProcessProgressEventHandler()
        	{
				@Override
				public void invoke(Signature source, ProcessProgressEventArgs e) 
				{
					for(Object handler : invocationList){
						((ProcessProgressEventHandler)handler).invoke(source, e);
					}
				}
        	};
        }
    };

    /**
     * Notify listener about processing progress
     * @param source source
     * @param e e
     */
    final void onProcessProgress(Signature source, ProcessProgressEventArgs e)
    {
        if (this.processProgressHandler != null)
        {
            this.processProgressHandler.invoke(this.getSignature(), e);
        }
    }

    /**
     * Represents an event handler for process complete event
     */
    private ProcessCompleteEventHandler processCompleteHandler;
    /**
     * This works like processStartEvent. The initializer of this Event instance sets
     * processCompleteHandler, which dispatches to every handler registered on this event.
     */
    public final Event<ProcessCompleteEventHandler> processCompleteEvent  = new Event<ProcessCompleteEventHandler>()
    {
        {
        	processCompleteHandler = new ProcessCompleteEventHandler()
        	{
				@Override
				public void invoke(Signature source, ProcessCompleteEventArgs e) 
				{
					for(Object handler : invocationList){
						((ProcessCompleteEventHandler)handler).invoke(source, e);
					}
				}
        	};
        }
    };
    
    /**
     * Notify listener when process completes
     * @param source source
     * @param e e
     */
    final void onProcessComplete(Signature source, ProcessCompleteEventArgs e)
    {
        if (this.processCompleteHandler != null)
        {
            this.processCompleteHandler.invoke(this.getSignature(), e);
        }
    }
    
    /**
	 * Meters the usage
	 * @param fileSize the file size in bytes
	 */
	public final void meterUsage(long fileSize)
	{
		// The size is converted from bytes to megabytes before it is turned into a metered value
		// and registered.
		Metered.registerUsage(com.belvovio.signature.metered.MeterUtil.toMeteredValue(FileUtils.bytesToMb(fileSize)));
	}

	/**
     * Correct signat options according to global options
     * @param signOptions signat options
     */
    final void applyFlags(SignOptionsCollection signOptions)
    {
        //Set interactive mode
        boolean isInteractive = this.getDocumentType() == 1;
        // Interactive is set to true only for document type 1 and false for every other type. This
        // overwrites whatever each option carried before. validateSignOptions calls this before
        // signOptions.validate(), so validation sees the final flag.
        for (SignOptions opts : signOptions.getItems())
        {
            opts.setInteractive(isInteractive);
        }
    }
}
