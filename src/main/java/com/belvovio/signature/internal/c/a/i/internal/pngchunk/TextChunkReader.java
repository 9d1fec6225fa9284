/*
 * Splits text chunk data into a keyword and a text string, decoding both with the default
 * Encoding2 encoding.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngchunk;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.lang.Strings;
import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.PngChunk;
import com.belvovio.signature.internal.pngchunks.TextChunk;

class TextChunkReader extends ChunkReader {

    @Override
    public int getChunkType() {
        return 0x74455874;
    }

    @Override
    protected PngChunk readChunkData(PngStream input, int dataLength) {
        TextChunk result = new TextChunk();
        byte[] textData = new byte[dataLength];
        input.read(textData, 0, textData.length);
        int index = 0;
        // Finds the first zero byte. The bytes before it go to setKeyword and the bytes after it go
        // to setText.
        while (index < textData.length) {
            if ((textData[index] & 0xFF) == 0) {
                break;
            }
            index++;
        }
        // Zero-length data sets both strings to empty instead of decoding, because index + 1 would
        // lie past the empty buffer.
        if (dataLength == 0) {
            result.setText(Strings.EMPTY);
            result.setKeyword(Strings.EMPTY);
        } else {
            result.setKeyword(Encoding2.getDefault().getString(textData, 0, index));
            // The separator byte itself is excluded. For the five bytes a, b, 0, c, d, index is 2,
            // so the keyword covers bytes 0 and 1, and the text starts at byte 3 with length 5 - 2
            // - 1 = 2.
            result.setText(Encoding2.getDefault().getString(textData, index + 1, textData.length - index - 1));
        }
        return result;
    }
}
