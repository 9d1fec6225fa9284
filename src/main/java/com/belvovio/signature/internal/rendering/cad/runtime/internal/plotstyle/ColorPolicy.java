/*
 * Parses one policy block from a shared reader, keeping the integer values of the color_policy and
 * screen keys as policyValue and policyIndex.
 */
package com.belvovio.signature.internal.rendering.cad.runtime.internal.plotstyle;

import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.system.io.StreamReader;

public class ColorPolicy {

    private int policyIndex;
    private int policyValue;

    public final int getPolicyIndex() {
        return this.policyIndex;
    }

    public final int getPolicyValue() {
        return this.policyValue;
    }

    /**
     * Color policy
     *
     * @param reader The stream reader.
     */
    public ColorPolicy(StreamReader reader) {
        String line;
        // reads key=value lines until the closing brace
        while (!StringFormatter.areEqual(StringFormatter.trim(line = reader.readLine()), "}")) {
            // Keys are trimmed before lookup; lines with any other key are read and ignored, and a
            // key that never appears leaves its field at 0.
            String[] s = StringFormatter.split(line, new String[]{"="}, 1);
            final String key = StringFormatter.trim(s[0]);

            switch (keys.indexOf(key)) {
                case 0:
                    // For example, color_policy=3 sets policyValue to 3, which AcadColorTable
                    // turns into a grayscale color.
                    this.policyValue = IntParser.parse(s[1]);
                    continue;
                case 1:
                    this.policyIndex = IntParser.parse(s[1]);
                    continue;
                default:
                    continue;
            }
        }
    }

    public static final StringIndexMap keys = new StringIndexMap("color_policy", "screen");
}
