/*
 * Builds a PostScript calculator function that maps a parameter t to an RGB colour lying linearly
 * between two colours, with each channel scaled to 0..1. If either of its two inputs falls outside
 * 0..1, it yields a fixed three-value result instead.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.array.StringFormatter;

class PostScriptBlendFunction implements PostScriptFunction {

    /**
     * Both colours must be set through the two-argument constructor before toPostScript, which
     * reads their channels.
     */
    private Color2 startColor;
    private Color2 endColor;

    public PostScriptBlendFunction() {
        super();
    }

    public PostScriptBlendFunction(Color2 startColor, Color2 endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public String toPostScript() {
        // For each channel, with t on the stack, this computes (end - start) * t + start and then
        // divides by 255. For example, start 0, end 255 and t 0.5 give 127.5 / 255 = 0.5.
        final String template = StringFormatter.concatAll(new String[]{" {1} {0} sub",
                " mul",
                " {0} add 255 div"});

        final String red = StringFormatter.format(template, new Object[]{Integer.valueOf(startColor.getRed()), Integer.valueOf(endColor.getRed())});
        final String green = StringFormatter.format(template, new Object[]{Integer.valueOf(startColor.getGreen()), Integer.valueOf(endColor.getGreen())});
        final String blue = StringFormatter.format(template, new Object[]{Integer.valueOf(startColor.getBlue()), Integer.valueOf(endColor.getBlue())});


        // Stack trace from inputs t u: pop leaves t; dup gives t t; red gives t r; exch dup gives
        // r t t; green gives r t g; exch gives r g t; blue gives r g b.
        final String body = StringFormatter.concat(StringFormatter.concat(StringFormatter.concat(StringFormatter.concat(StringFormatter.concat(" pop dup",
                red),
                " exch dup"),
                green),
                " exch"),
                blue);
        // Both range checks test the two inputs: if either is below 0 or above 1, both are popped
        // and three 256 values are pushed.
        final String condition = StringFormatter.concatAll(new String[]{"2 copy 0 lt exch 0 lt or { pop pop 256 256 256 } { ", body, " } ifelse"});
        return StringFormatter.concatAll(new String[]{"2 copy 1 gt exch 1 gt or { pop pop 256 256 256 } { ", condition, " } ifelse "});
    }
}
