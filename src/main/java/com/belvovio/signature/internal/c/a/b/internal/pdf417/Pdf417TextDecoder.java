package com.belvovio.signature.internal.c.a.b.internal.pdf417;

import com.belvovio.signature.internal.shaded.vendor.barcode.internal.collections.IntList;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.dictionaries.Dictionary;
import com.belvovio.signature.internal.c.a.b.internal.codec.CodePageDecoder;

import java.util.List;

/**
 * Decodes a PDF417 codeword sequence by running the decoders registered for each state number
 * until the state becomes -1.
 */
public class Pdf417TextDecoder {

	/** Switches to byte compaction. */
	public static final int BYTE_LATCH = 901;

	/** Also switches to byte compaction. */
	public static final int BYTE_LATCH_6 = 924;

	/** Shifts a single codeword into byte mode. */
	public static final int BYTE_SHIFT = 913;

	/** Switches to numeric compaction. */
	public static final int NUMERIC_LATCH = 902;

	/** Switches to text compaction. */
	public static final int TEXT_LATCH = 900;

	/** ECI codeword followed by one value codeword. */
	public static final int ECI_USER = 925;

	/** ECI codeword followed by two value codewords. */
	public static final int ECI_GENERAL = 926;

	/** ECI character set codeword followed by one value codeword. */
	public static final int ECI_CHARSET = 927;

	/** Starts a macro field read by MacroStateHandler. */
	public static final int MACRO_CONTROL_BLOCK = 923;

	/** Starts the macro segment index and file id read by MacroIndexHandler. */
	public static final int MACRO_TERMINATOR = 928;

	/** Marks the last segment. */
	public static final int MACRO_LAST_BLOCK = 922;

	/** Only recorded as seen. */
	private static final int BEGIN_SEGMENT = 921;

	/** Only recorded as seen. */
	private static final int MACRO_FILE_FIELD = 920;

	/** Only recorded as seen. */
	private static final int MACRO_SEGMENT_FIELD = 918;

	/** Latches into the lowercase table */
	public static final char LOWER_LATCH = '\ufff0';

	/** Latches into the mixed table */
	public static final char MIXED_LATCH = '\ufff1';

	/** Shifts one character into the punctuation table */
	public static final char PUNCT_SHIFT = '\ufff2';

	/** Shifts one character into the uppercase table */
	public static final char UPPER_SHIFT = '\ufff3';

	/** Latches into the uppercase table */
	public static final char UPPER_LATCH = '\ufff4';

	/** Latches into the punctuation table */
	public static final char PUNCT_LATCH = '\ufff5';

	/**
	 * Text compaction character tables, indexed by CharacterSet.
	 */
	public static char[][] textCharTables = {
			{
					// LowerAlpha_CharSet
					'a',
					'b',
					'c',
					'd',
					'e',
					'f',
					'g',
					'h',
					'i',
					'j',
					'k',
					'l',
					'm',
					'n',
					'o',
					'p',
					'q',
					'r',
					's',
					't',
					'u',
					'v',
					'w',
					'x',
					'y',
					'z',
					//SPACE
					' ',
					UPPER_SHIFT, MIXED_LATCH, PUNCT_SHIFT
			},
			{
					// Mixed_CharSet
					'0',
					'1',
					'2',
					'3',
					'4',
					'5',
					'6',
					'7',
					'8',
					'9',
					'&',
					'\r',
					'\t',
					',',
					':',
					'#',
					'-',
					'.',
					'$',
					'/',
					'+',
					'%',
					'*',
					'=',
					'^',
					PUNCT_LATCH, ' ',
					LOWER_LATCH, UPPER_LATCH, PUNCT_SHIFT
			},
			{
					// Punctuation_CharSet
					';',
					'<',
					'>',
					'@',
					'[',
					'\\',
					']',
					'_',
					'`',
					'~',
					'!',
					'\r',
					'\t',
					',',
					':',
					'\n',
					'-',
					'.',
					'$',
					'/',
					'"',
					'|',
					'*',
					'(',
					')',
					'?',
					'{',
					'}',
					'\'',
					UPPER_LATCH
			},
			{
					// UpperAlpha_CharSet
					'A',
					'B',
					'C',
					'D',
					'E',
					'F',
					'G',
					'H',
					'I',
					'J',
					'K',
					'L',
					'M',
					'N',
					'O',
					'P',
					'Q',
					'R',
					'S',
					'T',
					'U',
					'V',
					'W',
					'X',
					'Y',
					'Z',
					//SPACE
					' ',
					LOWER_LATCH, MIXED_LATCH, PUNCT_SHIFT
			}
	};

	/**
	 * State numbers match the keys of StateRegistry; state 9 has no decoder and is handled inside
	 * runStateMachine.
	 */
	private int currentState;
	private int previousState;
	/**
	 * Code page from the last ECI sequence, used when decoding the secondary buffer.
	 */
	private int textResult = 0;
	private IntList primaryBuffer, secondaryBuffer;
	/**
	 * Decoder instances live as long as this object, so macro metadata and seen flags carry across
	 * calls.
	 */
	private final StateRegistry stateRegistry;
	private int fileId = -1;
	private String fileName = "";
	private boolean lastSegmentFlag = false;
	private MacroMetadata fileInfo;
	public boolean beginSegmentSeen = false, segmentFieldSeen = false, fileFieldSeen = false;

	public int getFileId() {
		return fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isLastSegment() {
		return lastSegmentFlag;
	}

	public MacroMetadata getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(MacroMetadata value) {
		fileInfo = value;

	}

	/**
	 * State 0 first runs ResetState, which reads the length codeword.
	 */
	public Pdf417TextDecoder() {
		primaryBuffer = new IntList();
		secondaryBuffer = new IntList();
		currentState = 0;
		previousState = 0;
		stateRegistry = new StateRegistry();
	}


	/**
	 * Buffers and state are not reset; after a run currentState is -1, so a second call decodes
	 * nothing new.
	 */
	public String decodeCodewords(List<Integer> codewords) {
		int[] cwords = new int[codewords.size()];

		for (int i = 0; i < cwords.length; i++) {
			cwords[i] = codewords.get(i).intValue();
		}

		// An empty list returns before the length codeword is read.
		if (cwords.length == 0) {
			return "";
		}

		// The first codeword holds the number of codewords to decode
		runStateMachine(cwords, 0, Math.min(cwords[0], cwords.length));

		// Characters of the primary buffer are taken as they are, the
		// secondary buffer is decoded with the ECI code page
		String textString = "";
		// Each entry becomes one char as it is, with no code page applied.
		if (primaryBuffer != null && primaryBuffer.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < primaryBuffer.size(); i++) {
				sb.append((char) ((Integer) primaryBuffer.get(i)).intValue());
			}
			textString += sb.toString();
		}
		if (secondaryBuffer != null && secondaryBuffer.size() > 0) {
			textString += CodePageDecoder.decode(textResult,
					secondaryBuffer.toArray());
		}
		return textString;
	}

	/**
	 * Runs a state machine as a decoder of PDF417 barcodes.
	 */
	protected void runStateMachine(int[] codewords, int i, int remaining) {
		IntList[] primary = new IntList[] { primaryBuffer };
		// Stops on state -1 or once remaining goes negative.
		while (remaining >= 0 && currentState != -1) {
			switch (currentState) {
			// Flags are set before the pass-through decoder runs and are never cleared.
			case 8:
				beginSegmentSeen = true;
				break;
			case 10:
				segmentFieldSeen = true;
				break;
			case 11:
				fileFieldSeen = true;
				break;
			default:
				break;
			}
			ModeDecoder state;
			state = (ModeDecoder) stateRegistry.findState(currentState);
			if (state != null) {
				// previousState is the mode that an ECI sequence returns to.
				previousState = currentState;
				int[] index = new int[] { i };
				int[] rem = new int[] { remaining };
				IntList[] prim = new IntList[] { primaryBuffer };
				currentState = state.decode(codewords, index, rem, prim,
						currentState);
				i = index[0];
				remaining = rem[0];
				// Copied back in case a decoder replaced the list.
				primaryBuffer = prim[0];
				// Copied after every run, so the last index block that was read wins.
				if (state instanceof MacroIndexHandler) {
					fileId = ((MacroIndexHandler) state).macroIndex;
					fileName = ((MacroIndexHandler) state).macroId;
				}
				if (state instanceof MacroStateHandler) {
					MacroStateHandler handler = ((MacroStateHandler) state);
					MacroMetadata info = handler.info;
					setFileInfo(info);
				}

				if (state instanceof EndFlagState) {
					lastSegmentFlag = true;
				}
			} else if (currentState == 9) {
				// ECI codeword: read the code page and return to the previous mode
				int[] index = new int[] { i };
				int[] rem = new int[] { remaining };
				textResult = readEciValue(codewords, index, rem);
				i = index[0];
				remaining = rem[0];
				// Resumes the mode that was active before the ECI codeword.
				currentState = previousState;
				IntList[] secondary = new IntList[] { secondaryBuffer };
			}
		}
	}

	/**
	 * Calculates the value of ECI sequence and moves past it.
	 */
	public static int readEciValue(int[] codewords, int[] i, int[] remaining) {
		// Returns 0 and moves nothing when the codeword is not an ECI codeword.
		int r = 0;

		switch (codewords[i[0]]) {
		case ECI_USER:
			// For example, a value codeword of 5 gives 810905.
			r = 810900 + codewords[i[0] + 1];
			i[0] += 2;
			remaining[0] -= 2;
			break;
		case ECI_GENERAL:
			// (a + 1) × 900 + b, so 0 and 3 give 903.
			r = (codewords[i[0] + 1] + 1) * 900 + codewords[i[0] + 2];
			i[0] += 3;
			remaining[0] -= 3;
			break;
		case ECI_CHARSET:
			r = codewords[i[0] + 1];
			i[0] += 2;
			remaining[0] -= 2;
			break;
		}

		return r;
	}

	/**
	 * Returns true when the caller should leave its state, with the next state in nextState[0]; on
	 * false the caller decodes codewords[index[0]] as data.
	 */
	static boolean readNextState(int[] codewords, int[] index,
			int[] remaining, int prevState, int[] nextState) {
		// Check if already next to the end
		if (index[0] >= codewords.length || remaining[0] < 1) {
			// Then the state machine stops
			nextState[0] = -1;
			// Advanced even at the end, so a caller that steps back one lands on the last
			// position.
			++index[0];
			--remaining[0];
			return true;
		}
		boolean r = true;
		int state = prevState;
		switch (codewords[index[0]]) {
		case TEXT_LATCH:
			++index[0];
			--remaining[0];
			state = 1;
			break;
		case NUMERIC_LATCH:
			++index[0];
			--remaining[0];
			state = 4;
			break;
		case MACRO_LAST_BLOCK:
			state = 7;
			++index[0];
			--remaining[0];
			break;
		case MACRO_TERMINATOR:
			++index[0];
			--remaining[0];
			state = 5;
			break;
		case BYTE_LATCH:
		case BYTE_LATCH_6:
			++index[0];
			--remaining[0];
			state = 2;
			break;
		case BYTE_SHIFT:
			++index[0];
			--remaining[0];
			// Inside text mode a byte shift is no state change; false lets the text decoder read
			// the next codeword as one byte.
			if (state == 1) {
				r = false;
			}
			state = 3;
			break;
		case ECI_USER:
		case ECI_GENERAL:
		case ECI_CHARSET:
			// The ECI codeword is not consumed, because readEciValue reads it from index.
			state = 9;
			break;
		case MACRO_CONTROL_BLOCK:
			++index[0];
			--remaining[0];
			state = 6;
			break;
		case BEGIN_SEGMENT:
			++index[0];
			--remaining[0];
			state = 8;
			break;
		case MACRO_SEGMENT_FIELD:
			++index[0];
			--remaining[0];
			state = 10;
			break;
		case MACRO_FILE_FIELD:
			++index[0];
			--remaining[0];
			state = 11;
			break;
		default:
			// Other control codewords are skipped; a data codeword
			// means the current state goes on
			if (codewords[index[0]] > TEXT_LATCH) {
				++index[0];
				--remaining[0];
			} else {
				r = false;
			}
			break;
		}
		nextState[0] = state;
		return r;
	}

	private class StateRegistry {

		private Dictionary<Integer, ModeDecoder> states = new Dictionary<Integer, ModeDecoder>();

		public StateRegistry() {
			// -1 maps to null, so findState returns null for the stop state.
			states.add(-1, null);
			states.add(0, new ResetState());
			states.add(1, new TextCompactionState());
			states.add(2, new ByteCompactionState());
			states.add(3, new CopyDecoder());
			states.add(4, new NumericDecoder());
			// One instance per state, so metadata collected by MacroStateHandler builds up across
			// blocks.
			states.add(6, new MacroStateHandler());
			states.add(5, new MacroIndexHandler());
			states.add(7, new EndFlagState());
			states.add(8, new PassThroughState());
			states.add(10, new PassThroughState());
			states.add(11, new PassThroughState());
		}

		public ModeDecoder findState(int stateID) {

			if (states.containsKey(stateID)) {
				return (ModeDecoder) states.get(stateID);
			}
			return null;
		}
	}
}
