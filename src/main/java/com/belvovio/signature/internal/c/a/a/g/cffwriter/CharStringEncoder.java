/*
 * Rewrites every item of a subroutine index and rebuilds the index around the rewritten bytes.
 * Each item is sliced out with computeGap and run through a CharStringParser whose listener is a
 * write-mode CffDictParser holding the shared FontDictValues. The dictionary output becomes one
 * item of a CharStringsBuilder, which keeps the source index's offset size. The built table is
 * finally serialized by CffFontWriter into a fresh stream and returned as bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.cffwriter;

import com.belvovio.signature.internal.c.a.a.g.cff.CffDictParser;
import com.belvovio.signature.internal.c.a.a.g.cff.CharStringParser;
import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;
import com.belvovio.signature.internal.font.parsing.StreamWriter2;
import com.belvovio.signature.internal.io.model.IndexTable;
import com.belvovio.signature.internal.io.model.ProcessingOptions;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class CharStringEncoder {

    // Methods //

    public final byte[] encode(FontDictValues subrInfo, IndexTable originSubrs) {
        int charStringStart = 0;
        int charStringLength = 0;

        CharStringsBuilder altSubrBuilder = new CharStringsBuilder(originSubrs.getKind());
        CharStringParser charParser;
        CffDictParser dictParser;

        for (int i = 0; i < originSubrs.getCount(); ++i) {

            // One-element arrays act as out parameters for computeGap, which supplies the start
            // and length of item i within the shared buffer.
            int[] charStringStartRef = new int[1];
            charStringStartRef[0] = charStringStart;

            int[] charStringLengthRef = new int[1];
            charStringLengthRef[0] = charStringLength;
            originSubrs.computeGap(i, charStringStartRef, charStringLengthRef);
            charStringStart = charStringStartRef[0];
            charStringLength = charStringLengthRef[0];

            // A new parser pair for each item, so neither the operand stack nor the output stream
            // carries over from one item to the next.
            charParser = new CharStringParser();
            dictParser = new CffDictParser(
                    charParser,
                    new ProcessingOptions(),
                    true);
            dictParser.setHintValues(subrInfo);

            // The link runs both ways: the dictionary parser has charParser as its context and is
            // also its listener, so operator names reach the dictionary handlers.
            charParser.setListener(dictParser);
            charParser.process(new ByteSource(originSubrs.getBuffer(), charStringStart, charStringLength));

            // The stream is rewound and closed before toArray, and the bytes it holds become the
            // next item of the new index.
            dictParser.getDictionary().seek(0L, 0);
            dictParser.getDictionary().close();
            altSubrBuilder.append(dictParser.getDictionary().toArray());
        }

        MemoryStream2 builtStream = new MemoryStream2();
        try {
            StreamWriter2 streamWriter = new StreamWriter2(builtStream);
            CffFontWriter writer = new CffFontWriter(streamWriter);
            // Written at offset 0 of the fresh stream. With zero items only the two-byte count is
            // produced.
            writer.writeCharStrings(altSubrBuilder.build(), 0L);
            builtStream.close();

            return builtStream.toArray();
        } finally {
            if (builtStream != null) {
                builtStream.dispose();
            }
        }
    }
}
