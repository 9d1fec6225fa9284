/*
 * Runs PDF composition as a Runnable. run pulls parsed commands from the parser's blocking command
 * queue and passes each one to a PclComposer2 strategy. It stops at a terminator command or when
 * the strategy returns false, and the finally block then finishes the document however the loop
 * ends.
 */
package com.belvovio.signature.internal.pdf.internal.pcl.composer;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.parser.PclParserBase;

import java.io.IOException;

public class PDFComposer extends Composer {
    public PDFComposer(){
        super();

        setStrategy(new PclComposer2(this));
    }

    /**
     * The parser must be set before run, because run reads the command queue from it; this() has
     * already installed the strategy.
     */
    public PDFComposer(PclParserBase parser){
        this();

        setParser(parser);
    }

    @Override
    public void handleException(Exception e) {
    }
    
    @Override
    public void run(){
        try {
            // Every command is checked for termination before it is composed.
            PclCommand pclCommand = getParser().getCommandsQueue().take();
            while (!pclCommand.isTerminator()) {
                if (!getStrategy().composeElement(pclCommand))
                    break;
                pclCommand = getParser().getCommandsQueue().take();
            }

        } catch (InterruptedException ex) {
            // interrupted: stop composing
        } catch (IOException ex) {
            // Checked IOException from composing is wrapped because run cannot declare it;
            // finishDocument in the finally still runs before it propagates.
            throw new RuntimeException(ex);
        } finally {
            getStrategy().finishDocument();
        }
    }
}
