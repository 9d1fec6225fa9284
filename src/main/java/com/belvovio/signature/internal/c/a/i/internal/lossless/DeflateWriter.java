/*
 * Encodes an int-per-pixel image in four steps. encode records the image as literal, cache-index
 * and copy tokens and counts them into one histogram set. It then builds five length-limited
 * Huffman tables from that set, writes a description of each table, and writes every token with
 * those tables. writeBlockSymbols picks one of three table forms: an empty marker, a short list of
 * one or two symbols, or a dynamic code whose own code lengths are Huffman-coded over a 19-symbol
 * alphabet. Everything goes through one shared BitWriter in call order, so the steps must run in
 * this sequence.
 */
package com.belvovio.signature.internal.c.a.i.internal.lossless;

import com.belvovio.signature.internal.c.a.i.internal.arrays2.ArrayUtils;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.core.api.imaging.internal.entropy.EntropyTables;
import com.belvovio.signature.internal.core.api.imaging.internal.huffman.OneBppIndexedSource;
import com.belvovio.signature.internal.core.api.imaging.internal.huffman.BasePathRenderer;
import com.belvovio.signature.internal.core.api.imaging.internal.huffman.PathExecutor;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.arraywrappers.IntArrayWrapper;

/**
 * Writes the token stream of an image together with its Huffman code tables.
 */
public final class DeflateWriter {
    /**
     * Clears the codes of a table that uses at most one symbol.
     *
     * @param indexedSource The code table to check and clear.
     */
    static void clearIfSingleSymbol(OneBppIndexedSource indexedSource) {
        // Returns as soon as a second non-zero code length is seen. Only a table with zero or one
        // used symbol reaches the loop that zeroes both its lengths and its codes.
        int nonZeroCount = 0;
        int length = indexedSource.getLength();
        byte[] bytes = indexedSource.getBytes();
        for (int i = 0; i < length; ++i) {
            if ((bytes[i] & 0xFF) != 0 && ++nonZeroCount > 1) {
                return;
            }
        }

        short[] dwords = indexedSource.getShorts();
        for (int i = 0; i < length; ++i) {
            bytes[i] = 0;
            dwords[i] = 0;
        }
    }

    static void encode(int[] image, MatchFinder matchFinder, ShapePathRenderer[] huffmanTrees, int width, int height,
                       int x, BitWriter bitWriter, MemoryScope recycledMemoryScope) {
        int maxTokenCount = 0;
        // There are five tables per histogram set. Table 0 holds one literal component together
        // with the length and cache-index symbols, tables 1 to 3 hold the other literal
        // components, and table 4 holds the distance prefix codes, as writeTokens indexes them.
        OneBppIndexedSource[] tokenTables = new OneBppIndexedSource[5];
        ArrayUtils.fill(tokenTables, null, true);
        // A single zero entry maps every position to table group 0. This matches the one histogram
        // set built below and the selector 0 passed to writeTokens.
        short[] tokenTableMap = new short[1];
        int myTokenBaseCount = 0;
        BasePathRenderer[] codeSymbols = (BasePathRenderer[]) (BasePathRenderer[]) BaseArray.wrapArray(BaseArray.createArray(TypeHelper.getType(BasePathRenderer.class), 57));

        // The one-element array lets recordPath hand back the number of tokens it produced.
        int[] tokenCount = {
                myTokenBaseCount
        };
        ShapePathRenderer myTokens = PathRecorder.recordPath(width, height, new IntArrayWrapper(image), x, false, tokenCount, matchFinder, huffmanTrees, recycledMemoryScope);
        myTokenBaseCount = tokenCount[0];

        // Build histogram
        Verification histogram = new Verification(1, myTokenBaseCount);
        // All tokens go into the single set, so buildCodeLengths sees a tableCount of 1 and fills
        // exactly the five tables allocated above.
        histogram.getModifiers()[0].accumulate(myTokens);
        Debug2.assertTrue(histogram.getCount() == 1, "Does not meet the condition histogramImage.Size == 1");

        // Build Huffman codes
        buildCodeLengths(histogram, tokenTables);

        bitWriter.writeBits(0, 1);

        // Calculate the max symbol count
        for (int i = 0; i < 5; ++i) {
            // The longest table sizes the token buffer that writeDynamicBlock passes to
            // collectSymbols, so one buffer serves all five tables.
            OneBppIndexedSource indexedSource = tokenTables[i];
            if (maxTokenCount < indexedSource.getLength()) {
                maxTokenCount = indexedSource.getLength();
            }
        }

        PathExecutor[] tokens;
        tokens = (PathExecutor[]) (PathExecutor[]) BaseArray.wrapArray(BaseArray.createArray(TypeHelper.getType(PathExecutor.class), maxTokenCount));
        // Write out trees
        for (int i = 0; i < 5; ++i) {
            OneBppIndexedSource codeLens = tokenTables[i];
            writeBlockSymbols(codeSymbols, tokens, codeLens, bitWriter);
            // Clearing happens only after the description is written, so the header keeps the real
            // lengths. A lone symbol then gets a zero-length code in writeTokens.
            clearIfSingleSymbol(codeLens);
        }

        // Write out tokens
        writeTokens(width, 0, myTokens, tokenTableMap, tokenTables, bitWriter);
    }

    static boolean buildCodeLengths(Verification histogram, OneBppIndexedSource[] huffmanTrees) {
        int tableCount = histogram.getCount();
        int maxCodeLen = 0;

        Modifier2[] histos = histogram.getModifiers();
        for (int i = 0; i < tableCount; i++) {
            Modifier2 set = histos[i];
            int x = 5 * i;
            for (int j = 0; j < 5; j++) {
                // Table 0 also carries the length and cache symbols, so its size comes from
                // quantize. Table 4 holds the 40 distance symbols, and tables 1 to 3 hold 256
                // literal values each.
                int maxSymbolCount = 256;
                if (j == 0) {
                    maxSymbolCount = Modifier2.quantize(set.getValue());
                } else if (j == 4) {
                    maxSymbolCount = 40;
                }

                huffmanTrees[x + j].setLength(maxSymbolCount);
            }
        }

        for (int i = 0; i < 5 * tableCount; i++) {
            OneBppIndexedSource indexedSource = huffmanTrees[i];
            int symbolCount = indexedSource.getLength();
            indexedSource.setShorts(new short[symbolCount]);
            indexedSource.setBytes(new byte[symbolCount]);

            // maxCodeLen ends up as the longest table's symbol count, not a code length; it sizes
            // the shared scratch arrays below.
            if (maxCodeLen < symbolCount) {
                maxCodeLen = symbolCount;
            }
        }

        byte[] minWeights = new byte[maxCodeLen];
        // The scratch arrays get three node slots per symbol of the longest table. Every buildTree
        // call reuses minWeights and nodes.
        BasePathRenderer[] nodes = (BasePathRenderer[]) (BasePathRenderer[]) BaseArray.wrapArray(BaseArray.createArray(TypeHelper.getType(BasePathRenderer.class), 3 * maxCodeLen));
        for (int i = 0; i < tableCount; i++) {
            int tableIndex = 5 * i;
            Modifier2 set = histos[i];
            // Each histogram fills the table at the matching offset inside the group of five, with
            // codes limited to 15 bits.
            BasePathRenderer.buildTree(set.getRed(), 15, minWeights, nodes, huffmanTrees[tableIndex]);
            BasePathRenderer.buildTree(set.getGreen(), 15, minWeights, nodes, huffmanTrees[tableIndex + 1]);
            BasePathRenderer.buildTree(set.getBlue(), 15, minWeights, nodes, huffmanTrees[tableIndex + 2]);
            BasePathRenderer.buildTree(set.getAlpha(), 15, minWeights, nodes, huffmanTrees[tableIndex + 3]);
            BasePathRenderer.buildTree(set.getTotal(), 15, minWeights, nodes, huffmanTrees[tableIndex + 4]);
        }

        // The result is always true.
        return true;
    }

    static void writeBlockSymbols(BasePathRenderer[] buffer, PathExecutor[] tokens, OneBppIndexedSource indexedSource, BitWriter bw) {
        int nonZeroCount = 0;
        int[] positions = {0, 0};

        int length = indexedSource.getLength();
        byte[] bytes = indexedSource.getBytes();
        // The scan stops after a third used symbol, since three or more always take the dynamic
        // form. positions keeps only the first two indexes.
        for (int i = 0; i < length && nonZeroCount < 3; ++i) {
            if ((bytes[i] & 0xFF) != 0) {
                if (nonZeroCount < 2) {
                    positions[nonZeroCount] = i;
                }

                nonZeroCount++;
            }
        }

        // With no used symbol, the value 1 goes in a 4-bit field. With one used symbol,
        // positions[1] stays 0, so only positions[0] decides the short form. Example: a lone
        // symbol 200 writes 1, 0, 1 and then 200 in 8 bits. Symbols 1 and 70 write 1, 1, 0, 1 and
        // then 70 in 8 bits.
        if (nonZeroCount == 0) {
            // No symbols in the table
            bw.writeBits(1, 4);
        } else if (nonZeroCount <= 2 && positions[0] < 256 && positions[1] < 256) {
            // One or two symbols, each below 256
            bw.writeBits(1, 1);
            bw.writeBits(nonZeroCount - 1, 1); // 0 for one symbol and 1 for two symbols
            if (positions[0] <= 1) {
                bw.writeBits(0, 1); // the first symbol fits in one bit
                bw.writeBits(positions[0], 1); // 0 or 1
            } else {
                bw.writeBits(1, 1); // the first symbol takes 8 bits
                bw.writeBits(positions[0], 8); // The first symbol
            }

            if (nonZeroCount == 2) {
                bw.writeBits(positions[1], 8); // The second symbol
            }
        } else {
            // Three or more symbols, or any symbol at index 256 or above, need the full
            // code-length description.
            writeDynamicBlock(buffer, tokens, indexedSource, bw);
        }
    }

    static void writeTokens(int width, int paletteTableSelector, ShapePathRenderer tokens, short[] tokenTableMap, OneBppIndexedSource[] tables, BitWriter bitWriter) {
        int tableCountPerRow;
        // A nonzero selector s splits the image into blocks 2^s pixels on each side, and each
        // block gets its own group of five tables through tokenTableMap. With s = 0, tableMask is
        // 0, so the group never changes and only tokenTableMap[0] is read.
        if (paletteTableSelector != 0) {
            tableCountPerRow = PrefixCoder.ceilShift(width, paletteTableSelector);
        } else {
            tableCountPerRow = 1;
        }

        int indexShift = paletteTableSelector;
        int tableMask = paletteTableSelector == 0 ? 0 : -(1 << paletteTableSelector);

        int x = 0;
        int y = 0;
        int oldTableX = 0;
        int oldTableY = 0;
        int tableBase = 5 * tokenTableMap[0];
        ChunkIterator enumerator = new ChunkIterator(tokens);
        while (enumerator.tryAdvance()) {
            PixOrCopy mytoken = enumerator.getCurrent();

            // Change table indices
            int newTableX = (x & tableMask);
            // The group comes from the token's starting position. A copy that runs into another
            // block is still coded with the group where it starts.
            int newTableY = (y & tableMask);
            if ((oldTableX != newTableX) || (oldTableY != newTableY)) {
                oldTableX = newTableX;
                oldTableY = newTableY;
                // Example with s = 2, x = 5, y = 6: block row 6 >> 2 = 1 and block column 5 >> 2 =
                // 1, so the entry is tableCountPerRow + 1.
                int tableIndex = (y >> indexShift) * tableCountPerRow + (x >> indexShift);

                tableBase = 5 * tokenTableMap[tableIndex];
            }

            if (mytoken.isLiteral()) {
                // The k-th table of the group codes literal component order[k], so table 0 carries
                // component 1 alongside the length and cache symbols.
                final int[] order = {1, 2, 0, 3};
                for (int k = 0; k < order.length; ++k) {
                    int literalComponent = mytoken.getLiteralComponent(order[k]);
                    writeLiteral(tables[tableBase + k], literalComponent, bitWriter);
                }
            } else if (mytoken.isCacheIdx()) {
                int cacheIndex = mytoken.getCacheIdx();
                // Cache symbols start at 280 in table 0, after the length symbols that start at
                // 256.
                int literalValue = 280 + cacheIndex;
                writeLiteral(tables[tableBase], literalValue, bitWriter);
            } else {
                int lenCode = 0;
                int lenExtraBitCount = 0;
                int lenExtraBits = 0;
                int dist = mytoken.getDistance();
                int[] outRefs = {
                        lenCode
                };
                int[] outRefs2 = {
                        lenExtraBitCount
                };
                int[] outRefs3 = {
                        lenExtraBits
                };
                // encodePrefixWithExtra fills the three holders with the prefix code, the
                // extra-bit count and the extra-bit value. The length code is moved past the 256
                // literal values, and writeLengthSymbol sends the code and its extra bits
                // together.
                PrefixCoder.encodePrefixWithExtra(mytoken.getLength(), outRefs, outRefs2, outRefs3);
                lenCode = outRefs[0];
                lenExtraBitCount = outRefs2[0];
                lenExtraBits = outRefs3[0];
                writeLengthSymbol(tables[tableBase], (256 + lenCode), lenExtraBits, lenExtraBitCount, bitWriter);

                outRefs[0] = lenCode;
                outRefs2[0] = lenExtraBitCount;
                outRefs3[0] = lenExtraBits;
                PrefixCoder.encodePrefixWithExtra(dist, outRefs, outRefs2, outRefs3);
                int distCode = outRefs[0];
                int distExtraBitCount = outRefs2[0];
                int distExtraBits = outRefs3[0];
                // Distance codes use table 4 of the group. Their extra bits are written in a
                // separate call right after the code.
                writeLiteral(tables[tableBase + 4], distCode, bitWriter); // Distance
                bitWriter.writeBits(distExtraBits, distExtraBitCount);
            }

            // The column advances by the token length, and the loop wraps across as many rows as
            // the token covers. Example with width 10, x = 8, length 25: x becomes 33, then 23, 13
            // and 3, while y grows by 3.
            x += mytoken.getLength();
            while (x >= width) {
                x -= width;
                ++y;
            }

            enumerator.moveNext();
        }
    }

    /**
     * Example: 5 gives a floor of 2 and is not a power of two, so the result is 3. 8 passes the
     * power-of-two test and returns 3 directly.
     */
    private static int ceilLog2(int bits) {
        int ceilLog2 = ArrayUtils.log2Floor(bits);
        if (bits == (bits & -bits) /* Power of two */) {
            return ceilLog2; // The floor and ceiling are the same number.
        }

        return ceilLog2 + 1;
    }

    private static void writeDynamicBlock(BasePathRenderer[] codeBuffer, PathExecutor[] sortBuffer, OneBppIndexedSource indexedSource, BitWriter bw) {
        // These arrays are handed to clOutput, so buildTree, writeCodeLengthCodes and the trim
        // count below all work on the same lengths and codes.
        byte[] huffmanCodeBits = new byte[19];
        short[] huffmanCodeShorts = new short[19];
        int myContentLength = indexedSource.getLength();

        OneBppIndexedSource clOutput = new OneBppIndexedSource();
        clOutput.setLength(19);
        clOutput.setBytes(huffmanCodeBits);
        clOutput.setShorts(huffmanCodeShorts);

        // The first bit here is 0, where the short form in writeBlockSymbols starts with 1.
        bw.writeBits(0, 1);

        // Collect the Huffman codes
        int tokenCount = indexedSource.collectSymbols(sortBuffer, myContentLength);

        // Counts each collected token by its symbol into the 19 slots of the code-length alphabet.
        long[] histogram = new long[19];
        byte[] minWeights = new byte[19];
        for (int i = 0; i < tokenCount; ++i) {
            int code = sortBuffer[i].getSymbol() & 0xFF;
            histogram[code]++;
        }

        // Code-length codes are limited to 7 bits, so each length fits the 3-bit fields that
        // writeCodeLengthCodes writes.
        BasePathRenderer.buildTree(histogram, 7, minWeights, codeBuffer, clOutput);

        // Write the code for code lengths to the output bit writer
        writeCodeLengthCodes(huffmanCodeBits, bw);

        // huffmanCodeBits is clOutput's length array. After a single-symbol clear, the trim count
        // below adds 0 code bits per token and counts only extra bits.
        clearIfSingleSymbol(clOutput);

        // Trim trailing codes 0, 17 and 18 and count the bits they would take
        int trimmedContentLength = tokenCount;
        int bitCount = 0;
        // Walks back from the end over trailing tokens 0, 17 and 18. For each, it adds the code
        // length plus the extra bits (3 for 17, 7 for 18) that dropping it would save.
        for (int i = tokenCount; i-- > 0; ) {
            int code = sortBuffer[i].getSymbol() & 0xFF;
            if (code == 0 || code == 17 || code == 18) {
                --trimmedContentLength;
                bitCount += huffmanCodeBits[code] & 0xFF;
                if (code == 17) {
                    bitCount += 3;
                } else if (code == 18) {
                    bitCount += 7;
                }
            } else break;
        }

        // Trimming is used only when at least two tokens remain and the dropped tokens would cost
        // more than 12 bits.
        boolean isTrimmed = (trimmedContentLength > 1 && bitCount > 12);
        int contentLength = isTrimmed ? trimmedContentLength : tokenCount;

        bw.writeBits(Convert2.toInt(isTrimmed), 1);
        if (isTrimmed) {
            // Example with trimmedContentLength 20: ceilLog2(19) is 5 (taking log2Floor(19) as 4),
            // so bitsPerLen is (5 + 1) / 2 = 3. The writer then puts 2 in 3 bits and 18 in 6 bits.
            int trimmedLengthDigits = ceilLog2(trimmedContentLength - 1);
            int bitsPerLen = trimmedLengthDigits == 0 ? 1 : (trimmedLengthDigits + 1) / 2;
            bw.writeBits(bitsPerLen - 1, 3); // Subtract one from the value
            Debug2.assertTrue(trimmedContentLength >= 2, "Does not meet the condition 'trimmedLength >= 2'");
            bw.writeBits(trimmedContentLength - 2, bitsPerLen * 2); // Subtract two from the value
        }

        writeCodeSymbols(sortBuffer, contentLength, clOutput, bw);
    }

    private static void writeCodeLengthCodes(byte[] huffmanCodeBits, BitWriter bw) {
        // Drop trailing unused code lengths, keeping at least 4
        int prefixCodeCount = 19;
        // Lengths are tested in CODE_LENGTH_ORDER, so only zeros at the end of that order are
        // dropped. The count stays between 4 and 19, which the 4-bit field holds as 0 to 15.
        while (prefixCodeCount > 4 && (huffmanCodeBits[EntropyTables.CODE_LENGTH_ORDER[prefixCodeCount - 1]] & 0xFF) == 0) {
            --prefixCodeCount;
        }

        // Write out the number of code lengths (4 bits) starting at 4
        bw.writeBits(prefixCodeCount - 4, 4);

        // Write out the prefix code lengths (using 3 bits each)
        for (int i = 0; i < prefixCodeCount; ++i) {
            bw.writeBits(huffmanCodeBits[EntropyTables.CODE_LENGTH_ORDER[i]] & 0xFF, 3);
        }
    }

    private static void writeCodeSymbols(PathExecutor[] collectBuffer, int contentLength, OneBppIndexedSource clOutput, BitWriter bw) {
        byte[] clLen = clOutput.getBytes();
        short[] clDword = clOutput.getShorts();
        for (int i = 0; i < contentLength; ++i) {
            PathExecutor p = collectBuffer[i];
            int code = p.getSymbol() & 0xFF;
            int extraBits = p.getExtra() & 0xFF;
            // The code length comes from clOutput's byte array; after a single-symbol clear that
            // length is 0.
            bw.writeBits(clDword[code], clLen[code] & 0xFF);
            // Symbols 16, 17 and 18 are followed by 2, 3 and 7 extra bits; other symbols have
            // none.
            switch (code) {
                case 16:
                    bw.writeBits(extraBits, 2);
                    break;
                case 17:
                    bw.writeBits(extraBits, 3);
                    break;
                case 18:
                    bw.writeBits(extraBits, 7);
                    break;
            }
        }
    }

    private static void writeLiteral(OneBppIndexedSource literalOutput, int value, BitWriter bw) {
        // The byte array holds each symbol's code length and the short array its code, so value
        // must be below the table length.
        int extraBitCount = literalOutput.getBytes()[value] & 0xFF;
        bw.writeBits(literalOutput.getShorts()[value], extraBitCount);
    }

    private static void writeLengthSymbol(OneBppIndexedSource literalOutput, int value, int extraBits, int extraBitCount, BitWriter bw) {
        int bits = literalOutput.getBytes()[value] & 0xFF;
        // The extra bits are shifted above the code bits, so code and extra bits go out in one
        // write of bits + extraBitCount bits.
        bw.writeBits(extraBits << bits | literalOutput.getShorts()[value], bits + extraBitCount);
    }

    private DeflateWriter() {
    }
}
