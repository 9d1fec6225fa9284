/*
 * Composes parsed PCL commands into pages and hands each page to a caller-supplied blocking queue.
 * run feeds the parser's command queue through a PclContentHandler strategy, checks for
 * cancellation after each composed element, and finishes the document when the loop ends. enqueue
 * overrides the host's page hook with a blocking put, so a bounded queue makes composition wait
 * for its consumer.
 */
package com.belvovio.signature.internal.pdf.internal.pcl.composer;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.parser.PCLParser;
import com.belvovio.signature.internal.pdf.internal.pcl.parser.PclParserBase;
import com.belvovio.signature.internal.foundation.rendering.Page2;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;

public class QueuedComposer extends PclComposerHost {
    private final BlockingQueue<Page2> queue;

    public QueuedComposer(PclParserBase parser, BlockingQueue<Page2> queue) {
        setParser(parser);
        setStrategy(new PclContentHandler(this));
        this.queue = queue;
    }

    public BlockingQueue<Page2> getQueue() {
        return queue;
    }

    @Override
    public void run(){
        try {
            PclCommand pclCommand;
            // The && short-circuits, so a terminator ends the loop without being composed, and a
            // false from composeElement also ends it.
            while (!(pclCommand = getParser().getCommandsQueue().take()).isTerminator() &&
                    getStrategy().composeElement(pclCommand)) {
                // checkCancelled may throw InterruptedException, which the catch below turns into
                // a quiet stop.
                getStrategy().checkCancelled();
            }
        } catch (InterruptedException ex) {
            // interrupted: stop composing
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }finally {
            getStrategy().finishDocument();
        }
    }

    @Override
    public void handleException(Exception e) {
        // Error options are reached only through a PCLParser cast, so for any other parser type
        // the exception is dropped.
        if (!(getParser() instanceof PCLParser))
            return;

        // Without ContinueOnError the exception is rethrown unchecked; with it, the exception is
        // collected in the options' error list and composing continues.
        if (!((PCLParser)getParser()).getOptions().isContinueOnError()){
            throw new RuntimeException(e);
        }

        ((PCLParser)getParser()).getOptions().getErrors().add(e);
    }

    @Override
    void enqueue(Page2 page) {
        try {
            // put waits while the queue is full, and an interrupt during that wait is rethrown
            // unchecked.
            getQueue().put(page);
        } catch (InterruptedException e) {
            throw new RuntimeException("Exception caught: ", e);
        }
    }
}
