/*
 * Reads a PCL stream one byte at a time and sends each byte to a handler chosen by its value.
 * Ordinary bytes build up in the default handler until a control code, an escape, an '@', or the
 * end of input makes them be emitted. An end command is put on the parser's command queue in a
 * finally block, whether reading ends normally or throws, so a consumer blocked on the queue is
 * released. A parse error also interrupts the composer thread when one exists.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.parser;

import com.belvovio.signature.internal.c.a.pd.internal.commands.EndCommand;
import com.belvovio.signature.internal.c.a.pd.internal.errors.PclParseException;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.BufferedInputStream;

import java.io.InputStream;

//read input stream PCL file
public class StreamReader2 extends ParserTask {
    public StreamReader2(PCLParser parser) {
        super(parser);
    }

    static String lineBreakPattern = "(\\r\\n)";

    public void run() {
        try {
            BufferedInputStream reader = new BufferedInputStream(stream.toInputStream());
            int cnt = 0;
            int value = 0;
            // read returns -1 at end of input; yielding after each byte lets other threads run
            // between dispatches.
            while ((value = reader.read()) != -1) {
                this.dispatchCommand(value, reader);
                Thread.yield();
            }
            // Emits any ordinary bytes still held at end of input, since no later special byte
            // will do it.
            finishPendingCommand(reader);
            reader.close();
        } catch (PclParseException clex) {
            // The composer thread is usually null here, because startComposing starts the composer
            // only after this reader finishes.
            if (parser.getComposerThread() != null) {
                parser.getComposerThread().interrupt();
            }
            throw new RuntimeException(clex.toString());
        } catch (Exception iex) {
            throw new RuntimeException("Exception cought: ", iex);
        } finally {
            try {
                parser.getCommandsQueue().put(new EndCommand());
            } catch (InterruptedException e) {
                throw new RuntimeException("Exception cought: ", e);
            }
        }
    }

    /**
     * Routing by value: 0x08 through 0x0F go to the control-code handler, 0x1B to the escape
     * handler, and 0x40 ('@') to the PJL handler first. Anything else, for example 0x41 'A', 0x00
     * to 0x07, or 0x10 to 0x1A, is buffered by the default handler. Pending buffered bytes are
     * emitted before any special handler reads ahead in the stream.
     */
    protected void dispatchCommand(int value, InputStream stream) {
        if (value > 0x07 && value < 0x10) {
            finishPendingCommand(stream);
            this.rangeHandler.parse(value, stream);                    // control codes 0x08-0x0F
        } else if (value == 0x1b) {
            finishPendingCommand(stream);
            this.escapeHandler.parse(value, stream);                  // <1b> - escape sequence
        } else if (value == 0x40) {
            // '@' may start a PJL command

            finishPendingCommand(stream);
            // If the PJL handler does not take the '@', it is buffered as an ordinary byte and
            // starts a new pending run.
            if (!this.specialHandler.parse(value, stream)) {
                this.defaultHandler.accept(value, stream);
            }
        } else {
            this.defaultHandler.accept(value, stream);
        }
    }

    /**
     * Passing -1 tells the default handler to close its buffered bytes; it is skipped when the
     * buffer is empty, so nothing is emitted for an empty run.
     */
    private void finishPendingCommand(InputStream stream) {
        if (!this.defaultHandler.isEmpty()) {
            this.defaultHandler.accept(-1, stream);
        }
    }
}
