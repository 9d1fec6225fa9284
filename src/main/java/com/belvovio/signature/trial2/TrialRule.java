/*
 * Configures a VerifyTask with a default handler, the metadata provider and the given settings,
 * uses a stream loader as its callback, and stores an Archive result through the ResultHolder
 * accessors.
 */
package com.belvovio.signature.trial2;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.archive.Archive;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.handlers.impl.DefaultHandler;
import com.belvovio.signature.handlers.impl.ResultHolder;
import com.belvovio.signature.handlers.impl.StreamLoader;
import com.belvovio.signature.metadata.MetaInfoProvider;

public class TrialRule extends VerifyTask implements ResultHolder {

    @Override
    public final Archive getResult() {
        return rule;
    }

    @Override
    public final void setResult(Archive value) {
        rule = value;
    }

    /**
     * Backing field for getResult and setResult; it stays null until setResult is called.
     */
    private Archive rule;

    /**
     * Initializes a new instance of the {@code TrialRule} class.
     * @param settings Signature settings
     */
    public TrialRule(SignatureSettings settings) {
        super(DefaultHandler.create(), MetaInfoProvider.getInstance(), settings);
        setCallback(StreamLoader.create());
    }

    /**
     * Returns a fixed count of 5; subclasses can override both this and the key method below.
     */
    protected int getTrialPagesCount() {
        return 5;
    }

    protected String getTrialMaxPagesKey(){
        return "BELVOVIO.SIGNATURE.TRIALRULE.MAXDOCMSCOUNT";
    }
}
