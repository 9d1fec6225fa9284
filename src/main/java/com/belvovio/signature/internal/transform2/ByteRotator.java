package com.belvovio.signature.internal.transform2;

import com.belvovio.signature.internal.array.MathUtils;

public class ByteRotator extends BlendMode2 {
    public ByteRotator() {
        super(1884055924L);
    }

    @Override
    public byte blend(byte bg, byte fg, byte a, byte c, byte m) {
        byte blendResult;
        // With fg 200 the result is max(bg, 144); with fg 50 it is min(bg, 100). Either result is
        // then mixed with bg by a.
        if ((fg & 255) >= 128) {
            blendResult = (byte) MathUtils.max((bg & 255), 2 * ((fg & 255) - 128));
        } 
        else {
            blendResult = (byte) MathUtils.min((bg & 255), 2 * (fg & 255));
        } 
        
        return lerpChannel(bg & 255, blendResult & 255, a & 255); 
    }
}
