/*
 * Chooses the state that reads a looked-up token's value by the token's runtime type.
 * ResourceSelectCommand goes to ResourceSelectState, LabelCommand to DelimitedValueState,
 * FontSelectCommand to FontSelectState, and any other token to ValueAssignState. It reads nothing
 * itself, so after PrefixState's pushback the byte after a one-letter name is read again by the
 * chosen state.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.printing.hpgl.FontSelectCommand;
import com.belvovio.signature.internal.lib.imaging.core.printing.hpgl.LabelCommand;
import com.belvovio.signature.internal.lib.imaging.core.printing.hpgl.ResourceSelectCommand;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;

public class SymbolDispatchState extends ParserState {
    private Token symbol;

    SymbolDispatchState(PclParseTask context, Token symbol) {
        super(context);

        this.symbol = symbol;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        // The checks run in order, so a token that is an instance of more than one of these types
        // goes to the first matching branch.
        if (TypeUtils.isInstance(this.symbol, ResourceSelectCommand.class)) {
            getContext().transitionTo(new ResourceSelectState(getContext(), TypeUtils.cast(this.symbol, ResourceSelectCommand.class)));
        } else if (TypeUtils.isInstance(this.symbol, LabelCommand.class)) {
            getContext().transitionTo(new DelimitedValueState(getContext(), TypeUtils.cast(this.symbol, LabelCommand.class)));
        } else if (TypeUtils.isInstance(this.symbol, FontSelectCommand.class)) {
            getContext().transitionTo(new FontSelectState(getContext(), TypeUtils.cast(this.symbol, FontSelectCommand.class)));
        } else {
            getContext().transitionTo(new ValueAssignState(getContext(), this.symbol));
        }
    }
}
