/*
 * Runs the parse as a state machine over the input stream and feeds the found tokens into the
 * owning parser's result queue. onFinished wraps the stream, starts in EscapeState and keeps
 * calling process on the current state until one reports itself terminal, each state choosing its
 * successor through transitionTo. When the loop ends the parser is given the terminal state's
 * error flag, and an end-of-stream token is queued last in every case.
 */
package com.belvovio.signature.internal.pcl.parser;

import com.belvovio.signature.internal.c.a.a.g.drawingcommands.LabelTerminatorCommand;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.parser.states.EscapeState;
import com.belvovio.signature.internal.parser.states.ParserState;
import com.belvovio.signature.internal.parser.states.TerminalState;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.EofToken;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;
import com.belvovio.signature.internal.external.shared.core.runtime.threading.ManagedThread;

/**
 * Handles parsing - reading characters, commands and resource from PCL stream.
 */
public class PclParseTask extends PclParserBase {
    private LabelTerminatorCommand tokenList;
    /**
     * Set by ThreeCharCommandState when it meets one of its four record types; nothing in this
     * class resets it.
     */
    private boolean completed;

    /**
     * Gets the token list.
     *
     * @return The token list.
     */
    public final LabelTerminatorCommand getTokenList() {
        return tokenList;
    }

    public final void setTokenList(LabelTerminatorCommand value) {
        tokenList = value;
    }

    public final boolean isCompleted() {
        return completed;
    }

    public final void setCompleted(boolean value) {
        completed = value;
    }

    /**
     * False when there is no parser or no queue yet; otherwise whether the queue holds any token.
     */
    public final boolean hasResults() {
        if (parser == null) return false;
        if (parser.getResults() == null) return false;

        return parser.getResults().size() > 0;
    }

    /**
     * The state whose process runs next; a state that did not call transitionTo would simply be
     * run again.
     */
    private ParserState currentState;

    public final ParserState getCurrentState() {
        return currentState;
    }

    final void setCurrentState(ParserState value) {
        currentState = value;
    }

    public PclParseTask(PclParser parser) {
        super(parser);

        setTokenList(new LabelTerminatorCommand());
    }

    @Override
    public void onFinished() {
        try {
            // stream must already be set through setStream; PclParser.run does so before starting
            // the parse thread.
            BufferedStream reader = new BufferedStream(stream);

            this.transitionTo(new EscapeState(this));

            if (getCurrentState() == null) return;
            while (!getCurrentState().isTerminal()) {
                getCurrentState().process(reader);

                ManagedThread.sleep(0);
            }

            // Only a TerminalState carries an error flag; another terminal state leaves the
            // parser's finished value as it was.
            TerminalState ts = TypeUtils.tryCast(getCurrentState(), TerminalState.class);
            if (ts != null) {
                this.parser.setFinished(ts.getError());
            }
        } catch (RuntimeException ex) {
            // A runtime failure inside any state sets finished to true, the same value an error
            // terminal state passes.
            this.parser.setFinished(true);
        } finally {
            // Runs after an exception or the early return too, so the queue always ends with an
            // end-of-stream token.
            EofToken eof = new EofToken();
            this.parser.getResults().add(eof);
        }
    }

    /**
     * Adds the result.
     *
     * @param token The token.
     */
    public final void addResult(Token token) {
        // Tokens are dropped without notice when there is no parser or queue.
        if (parser != null && parser.getResults() != null) {
            parser.getResults().add(token);
        }
    }

    /**
     * Transitions to the specified state.
     *
     * @param state The state.
     */
    public final void transitionTo(ParserState state) {
        setCurrentState(state);
    }
}
