/*
 * Parser state that collects bytes up to and including a ';' and hands them to the command
 * parser's parseLabel, then records the command as the context's token list. End of stream before
 * a ';' or a null command ends in TerminalState; otherwise the next byte starts a CommandState.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.c.a.a.g.drawingcommands.LabelTerminatorCommand;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

class ResourceSelectState extends ParserState {
    private LabelTerminatorCommand resource = null;

    ResourceSelectState(PclParseTask pclContext, LabelTerminatorCommand lookup) {
        super(pclContext);
        resource = lookup;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        int curRead = 0;
        // Starts empty, so only the bytes read here are passed on.
        CharBuffer idBuffer = new CharBuffer();

        //read characters terminated by ';'
        curRead = stream.readByte();
        boolean done = false;
        // -1 marks end of stream; the ';' itself is kept in the buffer.
        while (curRead != -1) {
            idBuffer.append((char) curRead);

            if (curRead == ';') {
                done = true;
                break;
            }
            curRead = stream.readByte();
        }
        if (!done)//stream ends without an id termination
        {
            this.getContext().transitionTo(new TerminalState(this.getContext(), true));
            return;
        }

        if (this.resource == null) {
            this.getContext().transitionTo(new TerminalState(this.getContext(), true));
            return;
        }

        this.getContext().fontLookup.getCommandParser().parseLabel(resource, idBuffer.toString(), stream);
        // Registered only after parseLabel has filled it from the collected text.
        this.getContext().setTokenList(resource);

        //read the next command
        curRead = stream.readByte();
        this.getContext().transitionTo(new CommandState(this.getContext(), curRead));
        return;
    }
}
