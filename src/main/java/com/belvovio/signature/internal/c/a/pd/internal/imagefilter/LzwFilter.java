/*
 * Configures LZW compression for an image stream, with optional PNG prediction. Callers set
 * colors, columns, bits per component and early change, and each setter records whether it
 * received a non-default value. decode and writeDecodeParams both call updatePredictor first,
 * which derives the predictor from those flags. decode then wraps the target stream in an
 * LzwEncodeStream, adding the predictor parameters unless prediction is off. writeDecodeParams
 * writes /LZWDecode and, when prediction is on, a /DecodeParms dictionary that holds only the
 * values that were set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagefilter;

import com.belvovio.signature.internal.c.a.pd.internal.filters2.LzwEncodeStream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class LzwFilter extends FilterStream
{
    private static final int DEFAULT_COLORS = 1;
    private static final int DEFAULT_COLUMNS = 1;
    private static final int DEFAULT_BITS_PER_COMPONENT = 8;

    private static final String DECODE_PARMS_KEY = "/DecodeParms";
    private static final String PREDICTOR_KEY = "/Predictor";
    private static final String COLORS_KEY = "/Colors";
    private static final String BITS_PER_COMPONENT_KEY = "/BitsPerComponent";
    private static final String COLUMNS_KEY = "/Columns";

    /**
     * Starts at PNG_NONE (10), not NO_PREDICTION, so if no setter has run, updatePredictor leaves
     * it unchanged and prediction counts as on; the dictionary then holds only /Predictor 10.
     */
    private int predictor = PredictorType.PNG_NONE;
    private int colors = DEFAULT_COLORS;
    private boolean colorsSet;
    private int columns = DEFAULT_COLUMNS;
    private boolean columnsSet;
    private int bitsPerComponent = DEFAULT_BITS_PER_COMPONENT;
    private boolean bitsPerComponentSet;
    private boolean earlyChange;
    private boolean earlyChangeSet;

    @Override
    public Stream decode(final Stream stream)
    {
        this.updatePredictor();

        return this.predictor == PredictorType.NO_PREDICTION
                ? new LzwEncodeStream(stream)
                : new LzwEncodeStream(stream, this.predictor, this.colors, this.columns, this.bitsPerComponent);
    }

    @Override
    public void writeDecodeParams(final PdfWriter writer)
    {
        this.updatePredictor();

        writer.writeEntry("/Filter", "/LZWDecode");

        if (this.predictor != PredictorType.NO_PREDICTION)
        {
            // Decode parameters.
            writer.write(DECODE_PARMS_KEY);
            writer.beginDictionary();

            writer.writeIntEntry(PREDICTOR_KEY, this.predictor);

            if (this.colorsSet)
            {
                writer.writeIntEntry(COLORS_KEY, this.colors);
            }

            if (this.columnsSet)
            {
                writer.writeIntEntry(COLUMNS_KEY, this.columns);
            }

            if (this.bitsPerComponentSet)
            {
                writer.writeIntEntry(BITS_PER_COMPONENT_KEY, this.bitsPerComponent);
            }

            writer.endDictionary();
        }
    }

    private void updatePredictor()
    {
        if (this.earlyChangeSet || this.colorsSet || this.bitsPerComponentSet || this.columnsSet)
        {
            // Prediction is only used for three or more color components.
            if (this.earlyChange)
            {
                // Example: colors 3 with early change gives PNG_PAETH (14) and without it
                // PNG_OPTIMUM (15); colors 1 or 2 gives NO_PREDICTION, which leaves out
                // /DecodeParms entirely.
                this.predictor = this.colors >= 3
                        ? PredictorType.PNG_PAETH
                        : PredictorType.NO_PREDICTION;
            }
            else
            {
                this.predictor = this.colors >= 3
                        ? PredictorType.PNG_OPTIMUM
                        : PredictorType.NO_PREDICTION;
            }
        }
    }

    public int getColors()
    {
        return this.colors;
    }

    public void setColors(final int value)
    {
        // A value equal to the default is ignored: it does not mark colors as set and does not
        // replace an earlier non-default value. setColumns and setBitsPerComponent follow the same
        // rule.
        if (value != DEFAULT_COLORS)
        {
            this.colors = value;
            this.colorsSet = true;
        }
    }

    public int getColumns()
    {
        return this.columns;
    }

    public void setColumns(final int value)
    {
        if (value != DEFAULT_COLUMNS)
        {
            this.columns = value;
            this.columnsSet = true;
        }
    }

    public int getBitsPerComponent()
    {
        return this.bitsPerComponent;
    }

    public void setBitsPerComponent(final int value)
    {
        if (value != DEFAULT_BITS_PER_COMPONENT)
        {
            this.bitsPerComponent = value;
            this.bitsPerComponentSet = true;
        }
    }

    public void setEarlyChange(final boolean value)
    {
        // Unlike the other setters, this always marks its flag, so any call makes updatePredictor
        // recompute the predictor from colors even if nothing else was set.
        this.earlyChange = value;
        this.earlyChangeSet = true;
    }
}
