/*
 * Turns a string into a ValueBuffer of relative element widths for BarcodeRenderer. encode frames
 * the data with "*", clamps the ratio and stores ratio, text and align on the buffer. It then
 * appends nine widths per character from the pattern table, with a unit gap between characters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class Code39Encoder
{
    /**
     * Maps each encodable character to nine widths, where 1 marks a unit-wide element; it is
     * filled once in the constructor and only read afterwards.
     */
    private final Dictionary2<Character, byte[]> patterns;
    static final String START_STOP_CHAR = "*";
    
    Code39Encoder() {
        this.patterns = new Dictionary2<Character, byte[]>();
        this.initPatterns();
    }
    
    /**
     * Covers digits, upper-case letters, seven punctuation characters including space, and the
     * start/stop character. Lookup is by exact character and encode does not filter or change
     * case, so only these characters can be encoded.
     */
    private void initPatterns() {
        this.patterns.addItem('0', new byte[] { 1, 1, 1, 2, 2, 1, 2, 1, 1 });
        this.patterns.addItem('1', new byte[] { 2, 1, 1, 2, 1, 1, 1, 1, 2 });
        this.patterns.addItem('2', new byte[] { 1, 1, 2, 2, 1, 1, 1, 1, 2 });
        this.patterns.addItem('3', new byte[] { 2, 1, 2, 2, 1, 1, 1, 1, 1 });
        this.patterns.addItem('4', new byte[] { 1, 1, 1, 2, 2, 1, 1, 1, 2 });
        this.patterns.addItem('5', new byte[] { 2, 1, 1, 2, 2, 1, 1, 1, 1 });
        this.patterns.addItem('6', new byte[] { 1, 1, 2, 2, 2, 1, 1, 1, 1 });
        this.patterns.addItem('7', new byte[] { 1, 1, 1, 2, 1, 1, 2, 1, 2 });
        this.patterns.addItem('8', new byte[] { 2, 1, 1, 2, 1, 1, 2, 1, 1 });
        this.patterns.addItem('9', new byte[] { 1, 1, 2, 2, 1, 1, 2, 1, 1 });
        this.patterns.addItem('A', new byte[] { 2, 1, 1, 1, 1, 2, 1, 1, 2 });
        this.patterns.addItem('B', new byte[] { 1, 1, 2, 1, 1, 2, 1, 1, 2 });
        this.patterns.addItem('C', new byte[] { 2, 1, 2, 1, 1, 2, 1, 1, 1 });
        this.patterns.addItem('D', new byte[] { 1, 1, 1, 1, 2, 2, 1, 1, 2 });
        this.patterns.addItem('E', new byte[] { 2, 1, 1, 1, 2, 2, 1, 1, 1 });
        this.patterns.addItem('F', new byte[] { 1, 1, 2, 1, 2, 2, 1, 1, 1 });
        this.patterns.addItem('G', new byte[] { 1, 1, 1, 1, 1, 2, 2, 1, 2 });
        this.patterns.addItem('H', new byte[] { 2, 1, 1, 1, 1, 2, 2, 1, 1 });
        this.patterns.addItem('I', new byte[] { 1, 1, 2, 1, 1, 2, 2, 1, 1 });
        this.patterns.addItem('J', new byte[] { 1, 1, 1, 1, 2, 2, 2, 1, 1 });
        this.patterns.addItem('K', new byte[] { 2, 1, 1, 1, 1, 1, 1, 2, 2 });
        this.patterns.addItem('L', new byte[] { 1, 1, 2, 1, 1, 1, 1, 2, 2 });
        this.patterns.addItem('M', new byte[] { 2, 1, 2, 1, 1, 1, 1, 2, 1 });
        this.patterns.addItem('N', new byte[] { 1, 1, 1, 1, 2, 1, 1, 2, 2 });
        this.patterns.addItem('O', new byte[] { 2, 1, 1, 1, 2, 1, 1, 2, 1 });
        this.patterns.addItem('P', new byte[] { 1, 1, 2, 1, 2, 1, 1, 2, 1 });
        this.patterns.addItem('Q', new byte[] { 1, 1, 1, 1, 1, 1, 2, 2, 2 });
        this.patterns.addItem('R', new byte[] { 2, 1, 1, 1, 1, 1, 2, 2, 1 });
        this.patterns.addItem('S', new byte[] { 1, 1, 2, 1, 1, 1, 2, 2, 1 });
        this.patterns.addItem('T', new byte[] { 1, 1, 1, 1, 2, 1, 2, 2, 1 });
        this.patterns.addItem('U', new byte[] { 2, 2, 1, 1, 1, 1, 1, 1, 2 });
        this.patterns.addItem('V', new byte[] { 1, 2, 2, 1, 1, 1, 1, 1, 2 });
        this.patterns.addItem('W', new byte[] { 2, 2, 2, 1, 1, 1, 1, 1, 1 });
        this.patterns.addItem('X', new byte[] { 1, 2, 1, 1, 2, 1, 1, 1, 2 });
        this.patterns.addItem('Y', new byte[] { 2, 2, 1, 1, 2, 1, 1, 1, 1 });
        this.patterns.addItem('Z', new byte[] { 1, 2, 2, 1, 2, 1, 1, 1, 1 });
        this.patterns.addItem('-', new byte[] { 1, 2, 1, 1, 1, 1, 2, 1, 2 });
        this.patterns.addItem('.', new byte[] { 2, 2, 1, 1, 1, 1, 2, 1, 1 });
        this.patterns.addItem(' ', new byte[] { 1, 2, 2, 1, 1, 1, 2, 1, 1 });
        this.patterns.addItem('$', new byte[] { 1, 2, 1, 2, 1, 2, 1, 1, 1 });
        this.patterns.addItem('/', new byte[] { 1, 2, 1, 2, 1, 1, 1, 2, 1 });
        this.patterns.addItem('+', new byte[] { 1, 2, 1, 1, 1, 2, 1, 2, 1 });
        this.patterns.addItem('%', new byte[] { 1, 1, 1, 2, 1, 2, 1, 2, 1 });
        this.patterns.addItem(START_STOP_CHAR.charAt(0), new byte[] { 1, 2, 1, 1, 2, 1, 2, 1, 1 });
    }
    
    final ValueBuffer encode(String data, double ratio, int align) {
    	// Data already framed by "*" is not wrapped again. An empty string becomes a single "*",
    	// because after the prefix is added it already ends with one.
    	if (!StringHelper.startsWith(data, START_STOP_CHAR)) {
    		data = StringHelper.concat(new String[] { START_STOP_CHAR, data });
        }
        if (!StringHelper.endsWith(data, START_STOP_CHAR)) {
            data = StringHelper.concat(new String[] { data, START_STOP_CHAR });
        }
        // Capacity is nine widths per character plus one gap between neighbours: "*AB*" needs 4 *
        // 10 - 1 = 39 entries.
        final ValueBuffer buffer = new ValueBuffer(10 * data.length() - 1);
        // The ratio is clamped to the range 2.2 to 3.0, so 2.0 becomes 2.2 and 3.5 becomes 3.0.
        // BarcodeRenderer later reads this clamped value as the scalar.
        ratio = MathHelper.min(MathHelper.max(ratio, 2.2), 3.0);
        buffer.setScalar(ratio);
        buffer.setText(data);
        // Stored unchanged for BarcodeRenderer.computeBarWidth, which raises its minimum base
        // width when the value is positive.
        buffer.setIntValue(align);
        for (int i = 0; i < data.length(); ++i) {
            final byte[] pattern = this.patterns.get_Item(data.charAt(i));
            double[] outp = new double[9];
        	for (int j = 0; j < pattern.length; ++j) {
                {
                	// Only the byte value 1 yields a unit-wide element; any other value takes the
                	// clamped ratio's width.
                	outp[j] = ((pattern[j] & 0xFF) == 0x1) ? 1.0 : ratio;
                }
            }
            buffer.addAll(outp);
            // No gap follows the last character, which keeps the count at 10n - 1. That count is
            // odd, so the sequence ends on an even index, which BarcodeRenderer draws as a bar.
            if (i < data.length() - 1) {
                buffer.add(1.0);
            }
        }
        return buffer;
    }
}
