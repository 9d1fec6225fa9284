package com.belvovio.signature.internal.pdf.internal.pcl.composer;

import com.belvovio.signature.internal.pdf.internal.ms.System.PclException;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.parser.PCLParser;
import com.belvovio.signature.internal.pdf.internal.pcl.parser.PclParserBase;

/// <summary>
/// Base (Abstract) class for Composers, provides composer with base functionality and abstraction layer.
/// </summary>
public abstract class Composer implements Runnable {
    /// <summary>
    ///  Pcl Composer strategy
    /// </summary>
    private PclComposer strategy;
    
    public PclComposer getStrategy() {
        return strategy;
    }
    
    public void setStrategy(PclComposer value) {
        strategy = value;
    }
    private PclParserBase parser;
    
    public PclParserBase getParser() {
        return parser;
    }
    
    public void setParser(PclParserBase value) {
        parser = value;
    }

    /// <summary>
    /// Template method for exceptions handling
    /// </summary>
    public abstract void handleException(Exception e);

    /// <summary>
    /// Handle and throw (or hold in error list if ContinueOnErrors option is set) exception
    /// </summary>
    /// <param name="message">The error message.</param>
    /// <param name="commandName">Name of the command that caused error.</param>
    public void throwException(String message, String commandName) {
        // The parser must be a PCLParser, or this cast throws ClassCastException. With
        // continue-on-error off, this throws at once with the message alone.
        if (!((PCLParser)getParser()).getOptions().isContinueOnError()){
            throw new PclException(message);
        }
        // With continue-on-error on, the error is recorded instead. The command name is appended
        // straight after the message, with no separator.
        PclException ex = new PclException(message + commandName);
        ((PCLParser)getParser()).getOptions().getErrors().add(ex);
    }

    /**
     * This runs on the composing thread and consumes commands from the parser's command queue.
     */
    public abstract void run();
}
