/*
 * Reads a color table file line by line through a Decompressor, dispatching on the key before the
 * first = or {, and derives replacement RGB colors from its policies. A plot_style block goes to
 * readPolicyTable, which rebuilds the static policies map while ColorPolicy consumes each nested
 * block. Once the file is closed, buildColorMap combines those policies with the base palette and
 * stores the result in the static colorMap.
 */
package com.belvovio.signature.internal.rendering.cad.runtime.internal.plotstyle;

import com.belvovio.signature.internal.array.ShortFormatter;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.collections.BasePathRenderer;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.collections.PreviewContext;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.compression.Decompressor;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.database.PathRecorder;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.files.FileHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.rendering.cad.runtime.system.IDisposable;
import com.belvovio.signature.internal.rendering.cad.runtime.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.StreamReader;

import java.util.Iterator;

public class AcadColorTable {

    /**
     * Map of colors.
     */
    public static BasePathRenderer<byte[]> colorMap;

    /**
     * The switch in the constructor relies on the position of each name here, so reordering this
     * list changes which branch a key takes.
     */
    public static final StringIndexMap tableKeys = new StringIndexMap(
            "description",
            "aci_table_available",
            "scale_factor",
            "apply_factor",
            "custom_lineweight_display_units",
            "aci_table",
            "plot_style",
            "custom_lineweight_table");
    private final Dictionary<String, String> properties = new Dictionary<>();
    /**
     * Static and shared by all instances: it survives between constructions, is replaced only when
     * a file contains a plot_style block, and buildColorMap reads whatever it holds.
     */
    private static PreviewContext<ColorPolicy> policies = new PreviewContext<>();

    /**
     * Creates acad color table.
     *
     * @param fileName The file name.
     */
    public AcadColorTable(String fileName) {
        String line;
        FileStream fs = FileHelper.open(fileName, 3, 1);
        try {
            // skip the 60-byte header
            fs.seek(60L, 0);
            Decompressor deStream = new Decompressor(fs, 1);
            try {
                StreamReader reader = new StreamReader(deStream);
                try {
                    while (!reader.getEndOfStream()) {
                        line = reader.readLine();
                        // Splitting on both = and { lets one call handle key=value lines and block
                        // openers alike; the first token is the key.
                        final String[] tokens = StringFormatter.split(line, new String[]{"=", "{"}, 1);
                        final int tokensLength = tokens.length;
                        if (tokensLength == 0) {
                            continue;
                        }
                        final String keyWork = tokens[0];
                        switch (tableKeys.indexOf(keyWork)) {
                            // Block keys hand the same reader to a helper, which consumes lines up
                            // to the block's closing brace, so the outer loop resumes after it.
                            case 6:
                                readPolicyTable(reader);
                                continue;
                            case 5:
                                readSection(reader, 256);
                                continue;
                            case 7:
                                readSection(reader, 27);
                                continue;
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                // Scalar keys are stored only when the line split into exactly a
                                // key and one value; a bare key is ignored.
                                if (tokensLength == 2) {
                                    this.properties.addItem(keyWork, tokens[1]);
                                }
                                continue;
                            default:
                                continue;

                        }
                    }
                } finally {
                    // Disposal runs reader, then decompressor, then file stream, innermost wrapper
                    // first, even when parsing throws.
                    reader.dispose();
                }
            } finally {
                deStream.dispose();
            }
        } finally {
            fs.dispose();
        }
        // Built after the file is closed and assigned to the static field, so each new table
        // replaces the map seen by every caller.
        colorMap = buildColorMap();
    }

    /// <summary>
    /// Reads the policy table.
    /// </summary>
    /// <param name="reader">The reader.</param>
    private static void readPolicyTable(StreamReader reader) {
        policies = new PreviewContext<ColorPolicy>();
        int index = 0;
        // Reads at most 256 policy entries, stopping early at a line that is exactly }.
        while (index++ < 256) {
            final String line = reader.readLine();
            if (StringFormatter.areEqual(line, "}")) {
                break;
            }
            final String[] lines = StringFormatter.split(line, new String[]{"{"}, 1);
            // The number before { becomes the key, and ColorPolicy then reads the entry's body
            // lines from the same reader, so the next readLine here sees the line after that
            // entry's closing brace.
            policies.add(ShortFormatter.parse(lines[0]), new ColorPolicy(reader));
        }
    }

    /// <summary>
    /// Reads the section.
    /// </summary>
    /// <param name="reader">Stream reader.</param>
    /// <param name="colorsCount">The colors count.</param>
    /// <returns>Dictionary with colors.</returns>
    private static PreviewContext<String> readSection(StreamReader reader, int colorsCount) {
        final PreviewContext<String> colors = new PreviewContext<String>();
        int i = 0;
        // Stops at a closing brace line or after colorsCount + 1 reads; lines that do not split
        // into exactly two parts are skipped but still count toward that limit.
        while (i++ <= colorsCount) {
            String line = reader.readLine();
            if (StringFormatter.areEqual(line, "}")) {
                break;
            }
            String[] lines = StringFormatter.split(line, new String[]{"="}, 1);
            if (lines.length != 2) {
                continue;
            }
            colors.add(ShortFormatter.parse(lines[0]), lines[1]);
        }
        return colors;
    }

    /// <summary>
    /// Builds the color map.
    /// </summary>
    /// <returns>Color map.</returns>
    private static BasePathRenderer<byte[]> buildColorMap() {
        final BasePathRenderer<byte[]> map = new BasePathRenderer<byte[]>();
        new PathRecorder();
        Iterator iterator = policies.iterator();
        try {
            while (iterator.hasNext()) {
                final PreviewContext.Entry pair = (PreviewContext.Entry) iterator.next();
                // Policy keys are shifted by one to get the palette color, so key 0 reads palette
                // entry 1; the byte cast wraps key 127 and above to negative values.
                final byte col = (byte) (pair.getKey() + 1);
                final byte[] origin = (byte[]) PathRecorder.getPalette().get(col);
                final ColorPolicy policy = (ColorPolicy) pair.getValue();

                // interpolation with white color
                if (policy.getPolicyValue() == 1) {
                    // Moves each channel toward 255 by rate: with a policy index of 30, rate is
                    // 0.7, so a red channel of 200 becomes 200 + 0.7 × 55 = 238.5 before
                    // TypeHelper.toByte.
                    final double rate = (100 - policy.getPolicyIndex()) * 0.01;
                    final byte r = TypeHelper.toByte((origin[0] & 0xff) + rate * (255 - (origin[0] & 0xff)));
                    final byte g = TypeHelper.toByte((origin[1] & 0xff) + rate * (255 - (origin[1] & 0xff)));
                    final byte b = TypeHelper.toByte((origin[2] & 0xff) + rate * (255 - (origin[2] & 0xff)));
                    map.put(col, new byte[]{r, g, b});
                }

                // grayscale
                if (policy.getPolicyValue() == 3) {
                    // Weighted sum of the channels: pure red (255, 0, 0) gives 0.2989 × 255 ≈ 76.2
                    // for all three channels.
                    final byte gray = TypeHelper.toByte(0.2989 * (origin[0] & 0xff) + 0.5870 * (origin[1] & 0xff) + 0.1140 * (origin[2] & 0xff));
                    map.put(col, new byte[]{gray, gray, gray});
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Colors whose policy value is neither 1 nor 3 get no entry in the map.
        return map;
    }
}
