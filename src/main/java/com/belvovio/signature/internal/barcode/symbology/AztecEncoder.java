/*
 * Turns a text into an Aztec symbol and returns it as rows of '0' and '1' characters, one row per
 * line. encode first passes the text through postProcess, which rewrites it by encode mode into
 * ECI escapes, split bytes or escape-delimited segments. Rune symbols then go straight to
 * encodeRune. Every other symbol goes through encodeHighLevel, which finds the cheapest bit stream
 * across six character modes; then bitsToWords, which picks a version with chooseLayers and cuts
 * bit-stuffed codewords; then addReedSolomon and buildSymbol. The chosen version and the data word
 * count come back from the helpers through one-element arrays.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.InvalidCodeException;
import com.belvovio.signature.internal.c.a.b.generation.AztecEncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.AztecSymbolMode;
import com.belvovio.signature.internal.c.a.b.internal.reedsolomon.GaloisField;
import com.belvovio.signature.internal.c.a.b.internal.reedsolomon.ReedSolomonEncoder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.AztecOptions;
import com.belvovio.signature.internal.c.a.b.internal.qrcode.MicroQRSymbolInfo;
import com.belvovio.signature.internal.c.a.b.internal.qrcode.QrTextEncoder;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.pdf417.encoding.BitStream;
import com.belvovio.signature.internal.pdf417.encoding.CodeWord;
import com.belvovio.signature.internal.pdf417.encoding.CodewordEncoder;
import com.belvovio.signature.internal.c.a.b.internal.encoding.EncodingState;
import com.belvovio.signature.internal.pdf417.encoding.Pdf417Tables;
import com.belvovio.signature.internal.c.a.b.internal.encoding.SymbolMatrix;
import com.belvovio.signature.internal.pdf417.encoding.SymbolVersion;
import com.belvovio.signature.internal.c.a.b.internal.regex.Regex;
import com.belvovio.signature.internal.regex.RegexMatch;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.TypeConverter;

import java.util.Iterator;

public class AztecEncoder extends BaseEncoder {
    private final AztecSymbolMode symbolMode;
    private int eci, structuredAppendId, structuredAppendCount, layers;
    /**
     * Kept within 5 to 95; any other configured value becomes 23, so a setting of 100 ends up as
     * 23.
     */
    private final int eccPercent;
    private AztecEncodeMode encodeMode;
    private CharsetHolder encoding;
    private String structuredAppendFileId;
    private boolean readerInit;
	/**
	 * Only used in AUTO mode when eci is 3, where it lets text with characters above 0xFF be
	 * re-encoded through the configured charset.
	 */
	public boolean useLatinFallback = true;
	
	/**
	 * Copies every option once, so later changes to opts have no effect on this encoder.
	 */
	public AztecEncoder(AztecOptions opts) {
		super(opts);
		this.symbolMode = opts.getSymbolMode();
        this.eccPercent = (opts.getEccPercent() < 5 || opts.getEccPercent() > 95) ? 23 : opts.getEccPercent();
        this.eci = opts.getEci();
        this.encodeMode = opts.getEncodeMode();
        this.structuredAppendId = opts.getStructuredAppendBarcodeId();
        this.structuredAppendCount = opts.getStructuredAppendBarcodesCount();
        this.structuredAppendFileId = opts.getStructuredAppendFileId();
        this.readerInit = opts.isReaderInitialization();
        this.layers = opts.getLayers();
        this.encoding = opts.getEncoding();
	}

	/**
	 * InvalidCodeException is rethrown to the caller, but any other RuntimeException raised while
	 * encoding makes the method return an empty string.
	 */
	@Override
	public String encode(String codetext) {
		try {
			setEncodedData(codetext);
            codetext = postProcess(codetext);
            SymbolMatrix matrix;
            if (symbolMode == AztecSymbolMode.RUNE) {
                matrix = encodeRune(codetext);
            }
            else {
                // One-element arrays act as out parameters: encodeToWords fills in the chosen
                // version and the data word count that buildSymbol needs for the header.
                SymbolVersion[] version = {null};
                int[] iterations = {0};
                Integer[] symbolMatrixRaw = encodeToWords(codetext, version, iterations);
                matrix = buildSymbol(symbolMatrixRaw, version[0], iterations[0]);
            }
            StringBuilderHelper sb = new StringBuilderHelper();
            for (int row = matrix.getMinRow(); row <= matrix.getMaxRow(); row++) {
                for (int col = matrix.getMinCol(); col <= matrix.getMaxCol(); col++) {
                	// Cell values 1 and 3 are written as dark modules; every other value is
                	// written as light.
                	switch (matrix.get(col, row)) {
                    case 1:
                    case 3:
                        sb.append('1');
                        break;
                    default:
                        sb.append('0');
                        break;
                }
                }
                sb.append('\n');
            }
            return sb.toString();
		} catch (InvalidCodeException exception) {
			throw exception;
		} catch (RuntimeException rex) {
			return "";
		}
		
	}

	@Override
	protected String postProcess(String codetext) {
		String encodedText;
        switch (encodeMode) {
            case AUTO:
                if (eci != 3) {
                	encodedText = encodeEci(eci, codetext);
                    String eciStr = eciEscape(eci);
                    codetext = StringHelper.concat4(eciStr, encodedText);
                }
                else {
                    if (useLatinFallback) {
                        codetext = toLatin1Bytes(codetext);
                    }
                } 
                break;
            case BYTES:
                codetext = encodeBytes(codetext);
                break;
            case EXTENDED_CODETEXT:
                codetext = encodeExtendedCodetext(codetext);
                break;
            default:
                throw new BarCodeException("Unknown Aztec encode mode.");
        }
        return codetext;
	}

	private String encodeBytes(String codetext) {
		StringBuilderHelper sb = new StringBuilderHelper();
        for (int i = 0; i < codetext.length(); i++) {
            char ch = codetext.charAt(i);
            if ((int)ch <= 0xFF)
            	sb.append((char) ch);
            else {
            	sb.append((char) ((int)ch & 0xFF));
            	sb.append((char) ((int)ch >> 8));
            }
        }
        return sb.toString();
	}

	/**
	 * Segments with maskPattern -1 are appended as they are. Every other segment is converted
	 * under its ECI number and gets the escape prefix, so an ECI can change partway through the
	 * text.
	 */
	private String encodeExtendedCodetext(String codetext) {
		String encodedText = "";
        GenericList<MicroQRSymbolInfo> list = splitEscapeSequences(codetext);
        for (int c = 0; c < list.size(); c++) {
        	String curStr;
        	if (list.getItem(c).maskPattern == -1)
	            	curStr = list.getItem(c).text;
            else {
            	curStr = eciEscape(list.getItem(c).maskPattern);
            	String tmpStr = encodeEci(list.getItem(c).maskPattern, list.getItem(c).text);
            	curStr = StringHelper.concat4(curStr, tmpStr);
            }
        	encodedText = StringHelper.concat6(encodedText, curStr);
        }
        return encodedText;
	}

	/**
	 * The text is split at unescaped backslash-plus-six-digit sequences. Each resulting segment
	 * carries its ECI number in maskPattern and its start offset in offset; segments with empty
	 * text are dropped.
	 */
	private static GenericList<MicroQRSymbolInfo> splitEscapeSequences(String codetext) {
		GenericList<MicroQRSymbolInfo> escapeSequences = new GenericList<MicroQRSymbolInfo>();
		escapeSequences.append(new MicroQRSymbolInfo());
        Iterator iterator = Regex.findMatches(codetext, "\\\\+\\d{6}").iterator();
        try {
            while (iterator.hasNext()) {
                RegexMatch es = (RegexMatch) iterator.next();
                String slashesStr = es.getText();
                int slashesCount = 0;
                // The loop stops at the first non-backslash, so slashesCount ends up as the index
                // of the last backslash, which is one less than the number of backslashes.
                for (int i = 0; i < slashesStr.length() && slashesStr.charAt(i) == '\\'; i++)
                    slashesCount = i;
                // An even number of backslashes means the sequence itself is escaped
                if ((slashesCount + 1) % 2 != 1)
                    continue;
                
                MicroQRSymbolInfo sei = new MicroQRSymbolInfo();
                // The next segment starts right after the six digits; the digits themselves are
                // parsed from the match, starting just past the last backslash.
                sei.offset = es.getStart() + slashesStr.length();
                sei.text = "";
                sei.maskPattern  = TypeConverter.parseInt(StringHelper.substring(slashesStr, slashesCount + 1, 6));
                MicroQRSymbolInfo previous = escapeSequences.getItem(escapeSequences.size() - 1);
                // The text of the previous segment runs from its offset up to the position of the
                // last backslash of this match.
                previous.text = StringHelper.substring(codetext, previous.offset, es.getStart() + slashesCount - previous.offset);
                escapeSequences.append(sei);
            }
        } finally {
            // The iterator may hold resources, so it is released even if parsing a match throws.
            if (TypeHelper.isInstanceOf(iterator, Releasable.class)) {
                ((Releasable) iterator).release();
            }
        }
        MicroQRSymbolInfo last = escapeSequences.getItem(escapeSequences.size() - 1);
        // The last segment takes the rest of the text. An escape at the very end therefore gets
        // empty text and is removed in the following loop.
        last.text = StringHelper.substring(codetext, last.offset, codetext.length() - last.offset);
        for(int i = 0; i < escapeSequences.size();) {
        	if ("".equals(escapeSequences.getItem(i).text))
        		escapeSequences.removeAt(i);
        	else
        		i++;
        }
        return escapeSequences;
	}

	private String toLatin1Bytes(String codetext) {
		boolean canUseLatin1 = true;
		for (char ch : StringHelper.toCharArray(codetext)) {
            if ((int)ch > 0xFF) {
                canUseLatin1 = false;
                break;
            }
        }
        // When every character fits in one byte, the text is returned unchanged. Otherwise the
        // whole string is encoded with the configured charset and each byte is mapped back to a
        // char in 0..255.
        if (canUseLatin1)
            return codetext;
        byte[] data = encoding.getBytes(codetext);
        String resultCodetext = "";
        for (byte b : data) {
            int ib = (int)b & 0xFF;
            resultCodetext += (char)ib;
        }
        return resultCodetext;
	}

	private String encodeEci(int eci, String codetext) {
		return bytesToString(QrTextEncoder.encodeByEci(eci, codetext).toArray(new Byte[0]));
	}
	
	/**
	 * Bytes are masked with 0xFF so that negative Java bytes become chars 128..255 instead of
	 * sign-extended values.
	 */
	private static String bytesToString(Byte[] bytes) {
		StringBuilderHelper builder = new StringBuilderHelper();
		for (int i = 0; i < bytes.length; i++) {
			int iB = ((int)(bytes[i])) & 0xFF;
			builder.append((char)iB);
		}
		
		return builder.toString();
	}

	// '\u0100' marks an ECI escape; the following character carries the ECI id
	private String eciEscape(int eci) {
		return StringHelper.concat8("", TypeHelper.toStringValue('\u0100'), TypeHelper.toStringValue((char)eci));
	}
	
	/**
	 * The token is built from three parts: a 5-bit zero flag, a 3-bit digit count, then one 4-bit
	 * word per decimal digit holding digit+2. Digits are collected least significant first and the
	 * list is then reversed. For ECI 26 this gives 0(5), 2(3), 4(4), 8(4), which is value 584 over
	 * 16 bits.
	 */
	private CodeWord eciToken(int eci) {
        GenericList<CodeWord> codeWords = new GenericList<CodeWord>();
        while (eci > 0) {
            int suppressed = eci % 10 + 2;
            codeWords.append(new CodeWord(suppressed, 4, "ECI ID digit"));
            eci /= 10;
        }
        codeWords.append(new CodeWord(codeWords.size(), 3, "ECI digits count"));
        codeWords.append(new CodeWord(0, 5, "ECI flag"));
        codeWords.reverse();
        int value = 0;
        int length = 0;
        for (int i = 0; i < codeWords.size(); i++) {
            // Shifting the running value left by each part's length packs the parts most
            // significant first into a single codeword.
            value = (value << codeWords.getItem(i).length) + codeWords.getItem(i).value;
            length += codeWords.getItem(i).length;
        }
        return new CodeWord(value, length, "ECI token");
	}

	/**
	 * Versions are checked in table order, and the first one whose area holds both data and check
	 * words is returned. A layers value of 0 means any layer count; otherwise only versions whose
	 * getIndex matches are considered.
	 */
	private SymbolVersion chooseLayers(BitStream b) {
		int totalBits = b.length();
        if (layers != 0) {
            if (layers < 0) throw new InvalidCodeException("The number of layers must be a positive integer.");
            if (layers > 3 && symbolMode == AztecSymbolMode.COMPACT) throw new InvalidCodeException("The maximum number of layers in compact mode is limited to 3.");
            if (layers > 32) throw new InvalidCodeException("The maximum number of layers should not exceed 32.");
        }
        for (int i = 0; i < 36; i++) {
            // In COMPACT mode only versions whose isCompact() returns false are kept, and in
            // FULL_RANGE mode only those returning true. Any other symbol mode considers every
            // version.
            if (symbolMode == AztecSymbolMode.COMPACT && Pdf417Tables.createVersion(i).isCompact()) continue;
            if (symbolMode == AztecSymbolMode.FULL_RANGE && !Pdf417Tables.createVersion(i).isCompact()) continue;
            if (layers != 0 && layers != Pdf417Tables.createVersion(i).getIndex()) continue;
            // Worked example: 100 bits with a shift of 6 gives 17 data words. At 23 percent,
            // ceil(17*23/77) = 6, plus 3 makes 9 check words, so the version needs an area of at
            // least 26*6 = 156 bits.
            int encodedCharCount = TypeHelper.toInt(MathUtil.ceil((double)totalBits / (double)Pdf417Tables.createVersion(i).getShift()), 14);
            int eccWordCount = TypeHelper.toInt(MathUtil.ceil((double)encodedCharCount * (double)eccPercent / (double)(100 - eccPercent)), 14) + 3;
            if (Pdf417Tables.createVersion(i).getArea() >= (encodedCharCount + eccWordCount) * Pdf417Tables.createVersion(i).getShift()) {
                return Pdf417Tables.createVersion(i);
            }
        }
        throw new InvalidCodeException("Layers count is not enough to encode data.");
	}

	private SymbolMatrix buildSymbol(Integer[] symbolMatrixRaw, SymbolVersion version, int iterations) {
		BitStream b = new BitStream();
        for (int i = 0; i < symbolMatrixRaw.length; i++) {
            // Each finished word is written back at the version's word width, so the matrix
            // receives a single continuous bit stream.
            b.writeBits(symbolMatrixRaw[i], version.getShift());
        }
        BitStream matrixHeader = buildHeader(version, iterations);
        SymbolMatrix matrix = new SymbolMatrix(version.getWidth(), !version.isCompact());
        matrix.setHeader(matrixHeader);
        matrix.setData(b);
        return matrix;
	}

	/**
	 * The local layers shadows the field and holds the chosen version's index. readLeading
	 * consumes bits, so the nibbles read back leave b empty before the protected header is written
	 * into it.
	 */
	private BitStream buildHeader(SymbolVersion version, int iterations) {
		boolean mode = !version.isCompact();
        int layers = version.getIndex();
        BitStream b = new BitStream();
        // Versions whose isCompact() is false get the short header: 2 bits of layers-1 and 6 bits
        // of word count-1 form 2 nibbles, and 5 GF(16) check nibbles bring it to 28 bits. For
        // example, layers 2 and 10 words give 01 001001, which is nibbles 4 and 9.
        if (mode){
            b.writeBits(layers - 1, 2);
            if (readerInit){
                if (layers > 1)
                    throw new InvalidCodeException("1-layer compact or 1 to 22-layer full-range symbol can be encoded for reader initialization purposes.");
                // Adding 32 sets the top bit of the 6-bit count field to flag reader
                // initialization.
                b.writeBits(iterations - 1 + 32, 6);
            }
            else{
                b.writeBits(iterations - 1, 6);
            }
            int[] modData = new int[7];
            modData[0] = b.readLeading(4);
            modData[1] = b.readLeading(4);
            new ReedSolomonEncoder(GaloisField.gf16()).encode(modData, 5);
            for (int i = 0; i < 7; i++)
                b.writeBits(modData[i], 4);
        }
        else {
            // The long header holds 5 bits of layers-1 and 11 bits of count-1, which is 4 nibbles,
            // plus 6 check nibbles for 40 bits in total. Reader initialization sets the top count
            // bit by adding 1024.
            b.writeBits(layers - 1, 5);
            if (readerInit){
                if (layers > 22)
                    throw new InvalidCodeException("1-layer compact or 1 to 22-layer full-range symbol can be encoded for reader initialization purposes.");
                b.writeBits(iterations - 1 + 1024, 11);
            }
            else {
                b.writeBits(iterations - 1, 11);
            }
            int[] modData = new int[10];
            modData[0] = b.readLeading(4);
            modData[1] = b.readLeading(4);
            modData[2] = b.readLeading(4);
            modData[3] = b.readLeading(4);
            new ReedSolomonEncoder(GaloisField.gf16()).encode(modData, 6);
            for (int i = 0; i < 10; i++)
                b.writeBits(modData[i], 4);
        }
        return b;
	}

	private Integer[] encodeToWords(String codetext, SymbolVersion[] version, int[] iterations) {
		BitStream bits = encodeHighLevel(codetext);
        GenericList<Integer> wordStream = bitsToWords(bits, version);
        // The header count is the number of data words before padding and check words are added.
        iterations[0] = wordStream.size();
        return addReedSolomon(wordStream, version[0]);
	}

	private Integer[] addReedSolomon(GenericList<Integer> wordStream, SymbolVersion symbolVersion) {
		// The version's height is used as the total word count. Data is padded with zeros up to
		// that count, and the number of padded slots is passed to the encoder as the check-word
		// count, floored at 0 when the data already fills the height.
		int correctionWordNumber = symbolVersion.getHeight() - wordStream.size();
        if (correctionWordNumber < 0) correctionWordNumber = 0;
        for (int i = wordStream.size(); i < symbolVersion.getHeight(); i++) {
            wordStream.append(0);
        }
        
        GaloisField field;
        // The Galois field must match the word width, because each word is a symbol of that field.
        // Any width other than 6, 8, 10 or 12 bits is rejected.
        switch (symbolVersion.getShift()) {
	        case 6:
	            field = GaloisField.gf64();
	            break;
	        case 8:
	            field = GaloisField.gf256();
	            break;
	        case 10:
	            field = GaloisField.gf1024();
	            break;
	        case 12:
	            field = GaloisField.gf4096();
	            break;
	        default:
	            throw new BarCodeException("Unsupported byte length");
        }

        ReedSolomonEncoder rs = new ReedSolomonEncoder(field);
        Integer[] wordStreamArr = wordStream.toArray(new Integer[0]);
        rs.encode(wordStreamArr, correctionWordNumber);
        return wordStreamArr;
	}

	/**
	 * Bit stuffing: shift-1 bits are read at a time. All zeros get a 1 appended and all ones get a
	 * 0 appended, and in both cases no further bit is consumed. Any other pattern takes the next
	 * stream bit. For a 6-bit word, 00000 becomes 1 and 11111 becomes 62, so 0 and 63 never occur.
	 */
	private GenericList<Integer> bitsToWords(BitStream bitArray, SymbolVersion[] outputVersion) {
		outputVersion[0] = chooseLayers(bitArray);
        int symbolCodewordSize = outputVersion[0].getShift();
        GenericList<Integer> wordStream = new GenericList<Integer>();
        // Each readLeading removes bits from the stream, which is what ends this loop.
        while (bitArray.length() > 0) {
            int v = bitArray.readLeading(symbolCodewordSize - 1);
            int codeword;
            if (v == 0) {
            	codeword = v * 2 + 1;
            }
            else if (v == (1 << symbolCodewordSize - 1) - 1) {
            	codeword = v * 2;
            }
            else {
            	codeword = v * 2 + bitArray.readLeading(1);
            }
            wordStream.append(codeword);
        }
        return wordStream;
	}

	// A rune symbol holds a single byte value in its mode message only
	private SymbolMatrix encodeRune(String codetext) {
		// The text is read as a decimal number and rejected at once if it goes above 255 or
		// contains a non-digit; an empty text gives 0. For example, "65" gives 65.
		int message = 0;
        for(int c = 0; c < codetext.length(); c++) {
            if (codetext.charAt(c) < '0' || codetext.charAt(c) > '9')
                throw new InvalidCodeException("Unsupported codetext for Aztec Rune mode.");
            message = message * 10 + codetext.charAt(c) - '0';
            if (message > 255)
                throw new InvalidCodeException("Unsupported codetext for Aztec Rune mode.");
        }
        BitStream b = new BitStream();
        b.writeBits(message, 8);
        int[] modData = new int[7];
        modData[0] = b.readLeading(4);
        modData[1] = b.readLeading(4);
        // The 8 bits form 2 nibbles, and 5 GF(16) check nibbles follow. XORing every nibble with
        // 0xA sets rune headers apart before all 28 bits go into an 11-wide matrix.
        new ReedSolomonEncoder(GaloisField.gf16()).encode(modData, 5);
        for (int i = 0; i < 7; i++)
            modData[i] = modData[i] ^ 0xA;
        for (int i = 0; i < 7; i++)
            b.writeBits(modData[i], 4);
        SymbolMatrix matrix = new SymbolMatrix(11, true);
        matrix.setHeader(b);
        return matrix;
	}

	// Keeps the cheapest encoding state ending in each mode while walking the text
	private BitStream encodeHighLevel(String codetext) {
		// States 0 to 4 encode with the upper, lower, mixed, punctuation and numeric tables, and
		// state 5 with 8-bit bytes.
		final int states = 6;
        EncodingState[] encodingCosts = new EncodingState[states];
        for (int i = 0; i < states; i++) {
            encodingCosts[i] = new EncodingState(i);
        }
        String[] codetextRef = new String[1];
        codetextRef[0] = codetext;
        // The structured append header may put letters in front of the text, so the text is
        // returned through a one-element array. State 0 starts from the header's codewords.
        encodingCosts[0] = structuredAppendHeader(codetextRef);
        codetext = codetextRef[0];
        for (int i = 0; i < codetext.length(); i++) {
            CodewordEncoder[] newChars = new CodewordEncoder[states];
            for (int toState = 0; toState < states; toState++) {
                for (int fromState = 0; fromState < states; fromState++) {
                	// Latches are tried from every state into every target; a candidate is built
                	// whenever the source cost plus the transition cost beats the target's current
                	// cost.
                	if (encodingCosts[fromState].cost() + Pdf417Tables.transitionCosts[fromState][toState] < encodingCosts[toState].cost()) {
                        newChars[toState] = new CodewordEncoder(encodingCosts[fromState]);
                        newChars[toState].switchMode(toState);
                    }
                }
            }
            EncodingState[] latchCosts = new EncodingState[states];
            for (int j = 0; j < states; j++) {
                if (newChars[j] != null) {
                    latchCosts[j] = newChars[j].snapshot();
                }
            }
            // When the byte state holds pending bytes, a reset copy of it is offered under the
            // slot of the mode returned by getMode(), if that copy is cheaper than the latch found
            // there.
            if (encodingCosts[5].getCount() > 0) {
                if (latchCosts[encodingCosts[5].getMode()] == null ||
                        encodingCosts[5].cost() < latchCosts[encodingCosts[5].getMode()].cost())
                {
                    latchCosts[encodingCosts[5].getMode()] = new EncodingState(encodingCosts[5]);
                    latchCosts[encodingCosts[5].getMode()].reset();
                }
            }
            for (int toState = 0; toState < states; toState++) {
                if (latchCosts[toState] != null && encodingCosts[toState].cost() > latchCosts[toState].cost())
                    encodingCosts[toState] = latchCosts[toState];
            }
            EncodingState[] directCosts = new EncodingState[states];
            char curChar = codetext.charAt(i);
            for (int toState = 0; toState < states; toState++) {
                CodeWord c = (curChar == '\u0100' && toState == 3 && i < codetext.length() - 1) ? eciToken(codetext.charAt(i + 1)) : lookupCharacter(curChar, toState);
                if (c != null && (directCosts[toState] == null || encodingCosts[toState].cost() + c.length < directCosts[toState].cost())) {
                    directCosts[toState] = new EncodingState(encodingCosts[toState]);
                    directCosts[toState].addCodeWord(c);
                }
            }
            CodewordEncoder[] shiftChars = new CodewordEncoder[states];
            for (int aState = 0; aState < states; aState++) {
                if (directCosts[aState] != null) {
                    shiftChars[aState] = new CodewordEncoder(directCosts[aState]);
                }
            }
            for (int toState = 0; toState < states; toState++) {
                CodeWord c;
                if (curChar == '\u0100' && toState == 3 && i < codetext.length() - 1)
                    c = eciToken(codetext.charAt(i + 1));
                else
                    c = lookupCharacter(curChar, toState);
                // Shifts never target the byte state, and the byte state is never a source for a
                // shift.
                if (c == null || toState == 5) continue;
                for (int fromState = 0; fromState < states - 1; fromState++) {
                    if (fromState == toState) continue;
                    // A shift replaces the direct result when no direct encoding exists and the
                    // shift is allowed (cost below maxCost), or when the shift plus the codeword
                    // is shorter than the direct result.
                    if ((shiftChars[fromState] == null && Pdf417Tables.shiftCosts[fromState][toState] < Pdf417Tables.maxCost) ||
                            (shiftChars[fromState] != null && encodingCosts[fromState].cost() + Pdf417Tables.shiftCosts[fromState][toState] + c.length < shiftChars[fromState].getLength())) {
                        shiftChars[fromState] = new CodewordEncoder(encodingCosts[fromState]);
                        shiftChars[fromState].appendShiftCodes(toState);
                        shiftChars[fromState].append(c);
                    }
                }
            }
            for (int j = 0; j < states; j++) {
                if (shiftChars[j] != null) {
                    directCosts[j] = shiftChars[j].snapshot();
                }
            }
            // For spaces and newlines, an unchanged copy of a state is kept when canEncode accepts
            // the character and that copy is cheaper than the candidate found so far.
            if (curChar == '\n' || curChar == ' ') {
                for (int j = 0; j < states - 1; j++) {
                    if (encodingCosts[j].canEncode(curChar) && (directCosts[j] == null || encodingCosts[j].cost() < directCosts[j].cost())) {
                        directCosts[j] = new EncodingState(encodingCosts[j]);
                    }
                }
            }
            // Every state is reset first, so any state that could not take this character starts
            // over instead of carrying its old cost forward.
            for (int j = 0; j < states; j++) {
                encodingCosts[j] = new EncodingState(j);
            }
            for (int j = 0; j < states; j++) {
                if (directCosts[j] != null) {
                    encodingCosts[j] = directCosts[j];
                }
            }
            // This skips the ECI id character that follows the escape, so it is never encoded as
            // text.
            if (curChar == '\u0100')
                i++;
        }
        // The state with the lowest cost supplies the final bit stream.
        BitStream bitStream = new BitStream(encodingCosts[0].getBuffer());
        for (int i = 1; i < states; i++) {
            if (bitStream.length() > encodingCosts[i].cost()) {
                bitStream = new BitStream(encodingCosts[i].getBuffer());
            }
        }
        return bitStream;
	}

	/**
	 * Structured append values are checked in order: a file id without id and count fails first,
	 * then id must be in 1..count, and count must be in 1..26, so each one maps to a letter from A
	 * to Z.
	 */
	private EncodingState structuredAppendHeader(String[] codetext) {
		EncodingState state = new EncodingState(0);
		state.initialize();
		if (structuredAppendId != 0 || structuredAppendCount != 0 || !StringHelper.isNullOrEmpty(structuredAppendFileId)) {
            if (structuredAppendId == 0 && structuredAppendCount == 0 && !StringHelper.isNullOrEmpty(structuredAppendFileId)) {
                throw new InvalidCodeException("File ID parameter for Structured Append mode was provided, but Barcode ID and Barcodes count were not provided.");
            }
            if (structuredAppendId <= 0 || structuredAppendId > structuredAppendCount) {
                throw new InvalidCodeException("In the Structured Append mode StructuredAppendBarcodeId must be in range from 1 to StructuredAppendBarcodesCount.");
            }
            
            if (structuredAppendCount < 1 || structuredAppendCount > 26)
                throw new InvalidCodeException("In the Structured Append mode StructuredAppendBarcodesCount must be in range between 1 and 26.");
            if (!StringHelper.isNullOrEmpty(structuredAppendFileId) && StringHelper.indexOf(structuredAppendFileId, " ") >= 0)
                throw new InvalidCodeException("In the Structured Append mode StructuredAppendFileId must not contain spaces.");
            
            // Latch to mixed mode and back to upper mode
            state.addCodeWord(new CodeWord(29, 5, "M/L"));
            state.addCodeWord(new CodeWord(29, 5, "U/L"));
            // The count letter is put in front first and the id letter in front of it; id 2 of 3
            // produces "BC" followed by the text. A file id is then added before both, wrapped in
            // spaces.
            codetext[0] = StringHelper.concat8(TypeHelper.toStringValue((char)((int)'A' + (int)structuredAppendCount - 1)), codetext[0]);
            codetext[0] = StringHelper.concat8(TypeHelper.toStringValue((char)((int)'A' + (int)structuredAppendId - 1)), codetext[0]);
            if (!StringHelper.isNullOrEmpty(structuredAppendFileId))
                codetext[0] = StringHelper.concat4(" ", structuredAppendFileId, " ", codetext[0]);
        }
        return state;
	}
	
	/**
	 * For tables 0 to 4, the index of the first matching entry in the 32-entry table becomes the
	 * codeword; numeric codewords are 4 bits and the others 5 bits. Character 257 in state 3
	 * becomes an 8-bit FNC1, and state 5 takes any value below 256 as one byte. Anything else
	 * returns null.
	 */
	private static CodeWord lookupCharacter(int ch, int state) {
        for (int value = 0; value < 32; value++) {
            switch (state)
            {
                case 0:
                    if (Pdf417Tables.upperMap[value] == ch)
                        return new CodeWord(value, 5, CharUtil.charToString((char)ch));
                    break;
                case 1:
                    if (Pdf417Tables.lowerMap[value] == ch)
                        return new CodeWord(value, 5, CharUtil.charToString((char)ch));
                    break;
                case 2:
                    if (Pdf417Tables.mixedMap[value] == ch)
                        return new CodeWord(value, 5, CharUtil.charToString((char)ch));
                    break;
                case 3:
                    if (257 == ch)
                        return new CodeWord(0, 8, "FNC1");
                    if (Pdf417Tables.punctuationMap[value] == ch)
                        return new CodeWord(value, 5, CharUtil.charToString((char)ch));
                    break;
                case 4:
                    if (Pdf417Tables.numericMap[value] == ch)
                        return new CodeWord(value, 4, CharUtil.charToString((char)ch));
                    break;
            }
        }
        if (state == 5) {
            if (ch < 256) {
            	return new CodeWord(ch, 8, Int32.toString(ch));
            }
        }
        return null;
	}
}
