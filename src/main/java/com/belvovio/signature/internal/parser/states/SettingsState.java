/*
 * Reached from EscapeState after byte 3, it records an IndexRecord and a PlotSizeCommand with
 * fixed texts as results. It then gives the byte read after the 3 to CommandState.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.lib.imaging.core.printing.hpgl.PlotSizeCommand;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.imaging.codec.vector.graphics.picture.IndexRecord;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;

class SettingsState extends ParserState {
    private int ch;

    SettingsState(PclParseTask context, int ch) {
        super(context);

        this.ch = ch;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        // adds the "%-1B" record and the "PS9600,7100" option to the results
        {
            IndexRecord indexRecord = new IndexRecord();
            indexRecord.setText("%-1B");
            getContext().addResult(indexRecord);

            PlotSizeCommand penStyle = new PlotSizeCommand();
            penStyle.setText("PS9600,7100");
            getContext().addResult(penStyle);
        }

        // That byte was read by EscapeState, so this state reads nothing from the stream itself;
        // if it is -1, CommandState ends parsing without error.
        getContext().transitionTo(new CommandState(getContext(), this.ch));
    }
}
