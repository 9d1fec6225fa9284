/*
 * Emits a PostScript calculator body that maps a parameter onto red, green and blue values between
 * two colours, each divided by 255 so the results fall in 0..1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ColorBlendFunction implements PostScriptSource {
    private DrColor fromColor;
    private DrColor toColor;

    public ColorBlendFunction() {
    }

    public ColorBlendFunction(DrColor fromColor, DrColor toColor) {
        this.fromColor = fromColor;
        this.toColor = toColor;
    }

    public String toPostScript() {
        String channelFunction = " {1} {0} sub" + " mul" + " {0} add 255 div";

        String function = " pop dup" + StringHelper.format(channelFunction, new Object[]{fromColor.getR(), toColor.getR()}) +
                " exch dup" + StringHelper.format(channelFunction, new Object[]{fromColor.getG(), toColor.getG()}) +
                " exch" + StringHelper.format(channelFunction, new Object[]{fromColor.getB(), toColor.getB()});

        // If either of the two inputs is below 0 (or above 1, on the next line), the body outputs
        // 256 256 256. Otherwise it drops the top input and interpolates with the other; for
        // example, red from 0 to 255 at 0.5 gives 127.5 / 255 = 0.5.
        function = "2 copy 0 lt exch 0 lt or { pop pop 256 256 256 } { " + function + " } ifelse";
        function = "2 copy 1 gt exch 1 gt or { pop pop 256 256 256 } { " + function + " } ifelse ";

        return function;
    }
}
