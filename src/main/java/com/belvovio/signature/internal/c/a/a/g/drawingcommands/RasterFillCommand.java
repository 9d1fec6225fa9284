/*
 * Parses an "RF" command holding a fill mode, a width, a height and raster values, turning each
 * value into a 0 or 1 byte. emit passes all of these to the border's setPixels; when fewer values
 * were read than width times height, it writes a message and passes fill mode 1 with width and
 * height of -1 instead. toString writes the mode, the dimensions only when set, and every stored
 * byte, separated by commas.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Console2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class RasterFillCommand extends AbstractToken
{
    /**
     * Defaults to 1; width and height stay -1 until a size is parsed.
     */
    private int fillMode;
    int width;
    int height;
    byte[] data;
    /**
     * Number of bytes actually filled in data, which emit compares with width times height.
     */
    int dataLength;

    public RasterFillCommand() {
        this.fillMode = 1;
        this.width = -1;
        this.height = -1;
    }

    @Override
    public String getText() {
        return "RF";
    }

    @Override
    public int indexOf(String s) {
        if (s.length() > 2) {
            final Tokenizer tokenizer = new Tokenizer(StringUtils.substring(s, 2), ", +");
            // The first token after the prefix is always the fill mode.
            this.fillMode = NumberFormatter.parseInt(tokenizer.nextToken());
            if (tokenizer.hasMoreTokens()) {
                this.width = NumberFormatter.parseInt(tokenizer.nextToken());
                this.height = NumberFormatter.parseInt(tokenizer.nextToken());
                // The product is taken in long so large dimensions cannot wrap around; a
                // non-positive dimension gives size 0 and an empty array.
                final long size = (this.width > 0 && this.height > 0) ? (long)this.width * this.height : 0L;
                // Capped by the tokens left: for "RF1,3,2,5,0,7" the size is 6 but only three
                // values remain, so data has length 3.
                this.data = new byte[(int)Math.min(size, (long)tokenizer.countRemaining())];
                int n = 0;
                // every positive raster value becomes a set pixel
                while (tokenizer.hasMoreTokens() && n < this.data.length) {
                    int n2 = 0;
                    // A value of 5 becomes 1, while 0 and -2 both become 0.
                    if (NumberFormatter.parseInt(tokenizer.nextToken()) > 0) {
                        n2 = 1;
                    }
                    this.data[n] = (byte)n2;
                    ++n;
                }
                this.dataLength = n;
            }
            this.escaped = true;
        }
        return 0;
    }

    @Override
    public void emit(final TaskContext taskContext) {
        // For width 3 and height 2, three values fall short of 6 and take the fallback; with no
        // size given, -1 times -1 is 1 and dataLength 0 also falls back.
        if (this.dataLength < this.width * this.height) {
            Console2.getOutWriter().writeLine("Raster Fill cannot be created because size of raster data is less then width*height.");
            taskContext.getBorder().setPixels(1, -1, -1, this.data);
        }
        else {
            taskContext.getBorder().setPixels(this.fillMode, this.width, this.height, this.data);
        }
    }

    @Override
    public String toString() {
        final CharBuffer charBuffer = new CharBuffer("RF");
        if (this.escaped) {
            charBuffer.appendInt(this.fillMode);
            // The dimensions are written only when indexOf parsed them, so "RF2" prints back
            // without a size.
            if (this.width > -1) {
                charBuffer.appendChar(',');
                charBuffer.appendInt(this.width);
            }
            if (this.height > -1) {
                charBuffer.appendChar(',');
                charBuffer.appendInt(this.height);
            }
            if (this.data != null) {
                for (final byte b : this.data) {
                    charBuffer.appendChar(',');
                    charBuffer.appendByte(b);
                }
            }
        }
        charBuffer.appendChar(';');
        return charBuffer.toString();
    }
}
