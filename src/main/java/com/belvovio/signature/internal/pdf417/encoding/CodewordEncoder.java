/*
 * Extends a Grouper state by collecting latch, shift and data codewords in a separate list and
 * counting their bits; its own methods only read the state. Modes are numbered 0 Upper, 1 Lower, 2
 * Mixed, 3 Punctuation, 4 Digit and 5 Binary, as in the Pdf417Tables rows. The mode and lastLatch
 * fields track where the appended codewords leave the encoder. snapshot produces a new Grouper
 * with those codewords, that mode and that latch applied.
 */
package com.belvovio.signature.internal.pdf417.encoding;

import com.belvovio.signature.internal.collections2.GenericList;

import java.util.Iterator;

/**
 * Accumulates codewords on top of a Grouper state and tracks the current mode
 * and the mode latched before entering binary mode.
 */
public class CodewordEncoder
{
        private Grouper state;
        private int bitCount = 0;
        private GenericList<CodeWord> codewords;
        private int mode;
        private int lastLatch;

        public CodewordEncoder(Grouper currentState)
        {
        	setState(currentState);
            lastLatch = currentState.getLastLatch();
            mode = currentState.getMode();
            setCodewords(new GenericList<CodeWord>());
        }

        /**
         * Total bits so far: the state's own length plus the bits added here; for example, a
         * 20-bit state plus one Upper-to-Digit latch of 5 bits gives 25.
         */
        public int getLength()
        {
            return getState().getLength() + bitCount;
        }
        /**
         * The latch sequence is looked up from the state's mode, not from the mode field. For
         * example, going from Punctuation (3) to Binary (5) appends U/L then B/S, adds 10 bits and
         * sets lastLatch to 0.
         */
        public void switchMode(int newMode)
        {
            // Entering binary mode remembers the mode to return to afterwards
            if (newMode == 5)
            {
                lastLatch = getState().getMode();
                if (getState().getMode() == 3 || getState().getMode() == 4)
                    lastLatch = 0;
            }
            for (int i = 0; i < Pdf417Tables.latchCodes[getState().getMode()][newMode].length; i++)
            {
            	getCodewords().append(Pdf417Tables.latchCodes[getState().getMode()][newMode][i]);
                bitCount += Pdf417Tables.latchCodes[getState().getMode()][newMode][i].length;
            }
            mode = newMode;
        }
        public void appendShiftCodes(int shiftMode)
        {
            // A shift is skipped when its cost is at or above maxCost or no code exists. For
            // example, Lower (1) to Upper (0) appends one 5-bit U/S, while Upper to Upper adds
            // nothing.
            if (Pdf417Tables.shiftCosts[mode][shiftMode] >= Pdf417Tables.maxCost) return;
            if (Pdf417Tables.shiftCodes[mode][shiftMode] == null) return;
            for (int i = 0; i < Pdf417Tables.shiftCodes[mode][shiftMode].length; i++)
            {
            	getCodewords().append(Pdf417Tables.shiftCodes[mode][shiftMode][i]);
                bitCount += Pdf417Tables.shiftCodes[mode][shiftMode][i].length;
            }
        }
        public void append(CodeWord word)
        {
        	// In Binary mode (5), data codewords are dropped: they are neither listed nor counted
        	// in bitCount.
        	if (mode != 5)
            {
                getCodewords().append(word);
                bitCount += word.length;
            }
            
        }
        // Clones a Grouper's state and all codewords.
        public Grouper snapshot()
        {
            Grouper clone = new Grouper(getState());
            Iterator<CodeWord> cwe = getCodewords().getListEnumerator();
            while (cwe.hasNext())
            {
            	CodeWord cw = cwe.next();
                clone.appendCodeword(cw);
            }
            // Mode and lastLatch are set after the codewords are appended, so the new Grouper ends
            // in the mode this encoder reached.
            clone.setMode(mode);
            clone.setLastLatch(lastLatch);           
            return clone;
        }
		private Grouper getState() {
			return state;
		}
		private void setState(Grouper state) {
			this.state = state;
		}
		private GenericList<CodeWord> getCodewords() {
			return codewords;
		}
		private void setCodewords(GenericList<CodeWord> codewords) {
			this.codewords = codewords;
		}
}
