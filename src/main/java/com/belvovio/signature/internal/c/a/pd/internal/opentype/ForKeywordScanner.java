/*
 * Collects every byte the parser moves past until the text "for" is matched, then hands the
 * collected bytes to a KeywordScanner with kind 1 and disables itself. It has no start markers.
 * reset must run before parsing, because it creates the byte list that advance appends to. finish
 * copies the list into a plain byte array for the scanner.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

class ForKeywordScanner extends BaseParser {
    private KeywordScanner scanner;
    private GenericList<Byte> bytes;
    
    public ForKeywordScanner(FontStream owner, BaseParser parent) {
        super(owner, parent);
        startMarkers = new byte[0][];
        endMarkers = new byte[][] { EncodingHelper.getEncoding().getBytes("for") };
    }
    
    public KeywordScanner getScanner() {
        return scanner;
    }
    
    public void setScanner(KeywordScanner value) {
        scanner = value;
    }
    
    @Override
    public void reset()
    {
        setScanner(new KeywordScanner());
        bytes = new GenericList<Byte>();
        super.reset();
    }
    
    @Override
    protected boolean matchEnd(int position, byte[][] matched, int[] matchedPosition)
    {
        // Both out-parameters are set to "no match" first, so a caller sees -1 and null whenever
        // this returns false.
        matchedPosition[0] = -1;
        matched[0] = null;
        if (SequenceMatcher.matchesAt(buffer, position))
        {
            matchedPosition[0] = position;
            // A match reports an empty byte array rather than the marker bytes.
            matched[0] = new byte[0];
            return true;
        }

        return false;
    }

    @Override
    protected void advance(int count)
    {
        // The byte at index count of the buffer is recorded before the base advance moves on.
        bytes.addItem(buffer[count]);
        super.advance(count);
    }

    @Override
    protected void finish()
    {
        byte[] arr = new byte[bytes.size()];
        // The boxed Byte list is unboxed into a new byte array of the same length. An empty list
        // gives an empty array.
        ArrayHelper.copy(ArrayHelper.wrap((Object) bytes.toArray(new Byte[0])), ArrayHelper.wrap(arr), bytes.size());
        getScanner().setBytes(arr);
        getScanner().setKind(1);
        // Disabling after one finish stops this scanner from collecting again.
        setEnabled(false);
        super.finish();
    }
}
