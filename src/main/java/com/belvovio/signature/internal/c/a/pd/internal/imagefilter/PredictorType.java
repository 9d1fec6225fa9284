package com.belvovio.signature.internal.c.a.pd.internal.imagefilter;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * The registered names and numbers must stay in step with the int constants below. Values 10 to 15
 * are the PNG predictor numbers used by the PDF /Predictor entry, and 2 is the TIFF predictor.
 */
public final class PredictorType extends EnumBase
{
    static
    {
        EnumBase.register(new EnumBase.EnumDefinition(PredictorType.class, Integer.class)
        {
            {
                addValue("NoPrediction", 1L);
                addValue("TiffPredictor2", 2L);
                addValue("PngNone", 10L);
                addValue("PngSub", 11L);
                addValue("PngUp", 12L);
                addValue("PngAverage", 13L);
                addValue("PngPaeth", 14L);
                addValue("PngOptimum", 15L);
            }
        });
    }

    private PredictorType()
    {
    }

    /**
     * A value that represents that no prediction will be used.
     */
    public static final int NO_PREDICTION = 1;

    /**
     * A value that represents TIFF predictor 2.
     */
    public static final int TIFF_PREDICTOR_2 = 2;

    /**
     * A value that represents PNG no predictor.
     */
    public static final int PNG_NONE = 10;

    /**
     * Left. Predictor equal the previous sample on the same row.
     */
    public static final int PNG_SUB = 11;

    /**
     * Up. Predictor equal the sample above.
     */
    public static final int PNG_UP = 12;

    /**
     * Average prediction.
     */
    public static final int PNG_AVERAGE = 13;

    /**
     * Paeth.
     */
    public static final int PNG_PAETH = 14;

    /**
     * PNG optimum prediction.
     */
    public static final int PNG_OPTIMUM = 15;
}
