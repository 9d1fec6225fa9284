/*
 * Records two results before the letter command is processed: an IndexRecord and a RotateCommand
 * with fixed texts. It then returns the same letter byte to CommandState.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.lib.imaging.core.printing.hpgl.RotateCommand;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.imaging.codec.vector.graphics.picture.IndexRecord;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;

class RotationState extends ParserState {
    private int ch;

    RotationState(PclParseTask context, int ch) {
        super(context);

        this.ch = ch;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream stream) {
        // adds the "%-1B" record and the "RO180" option to the results
        {
            IndexRecord indexRecord = new IndexRecord();
            indexRecord.setText("%-1B");
            getContext().addResult(indexRecord);

            RotateCommand option = new RotateCommand();
            option.setText("RO180");
            getContext().addResult(option);
        }

        // CommandState creates this state only when hasResults is false; the letter is passed back
        // unchanged, so no input byte is lost.
        getContext().transitionTo(new CommandState(getContext(), this.ch));
    }
}
