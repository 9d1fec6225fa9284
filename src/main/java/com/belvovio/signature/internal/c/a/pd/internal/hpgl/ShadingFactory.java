/*
 * Builds 16 by 16 SampledShading objects from an integer intensity, choosing one of several static
 * byte tables by intensity range and copying it into the shading along with optional FontSpec
 * content. Both public createShading overloads funnel into buildShading, the one-argument form
 * passing null content.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;

/**
 * Simple shading factory.
 */
public class ShadingFactory {
    static final int DEFAULT_SIZE = 16;
    static final byte[] ZERO_TABLE = new byte[] {
        0, 0, 0, 0,
        0, 0, 0, 0,
        0, 0, 0, 0,
        0, 0, 0, 0,
        0, 0, 0, 0,
        0, 0, 0, 0,
        0, 0, 0, 0,
        0, 0, 0, 0
    };

    static final byte[] BASE_TABLE = new byte[] {
        0, 0, 0, 0,
        64, 64, 0, 0,
        0, 0, 0, 0,
        0, 0, 0, 0,
        0, 0, 0, 0,
        4, 4, 0, 0,
        0, 0, 0, 0,
        0, 0, 0, 0
    };

    static final byte[] RANGE_3_TO_10_TABLE = new byte[] {

    };

    static final byte[] RANGE_11_TO_20_TABLE = new byte[] {

    };

    static final byte[] RANGE_21_TO_35_TABLE = new byte[] {

    };

    static final byte[] RANGE_36_TO_55_TABLE = new byte[] {

    };

    static final byte[] RANGE_56_TO_80_TABLE = new byte[] {

    };

    static final byte[] RANGE_81_TO_99_TABLE = new byte[] {

    };

    static final byte[] FALLBACK_TABLE = new byte[] {

    };

    /**
     * Creates sampled shading.
     * @param intensity Intensity value
     * @return Sampled shading
     */
    public static SampledShading createShading(int intensity){
        return buildShading(intensity, null);
    }

    /**
     * Creates sampled shading.
     * @param intensity Intensity value.
     * @param content Pattern content.
     * @return Sampled shading.
     */
    public static SampledShading createShading(int intensity, FontSpec content) {
        return buildShading(intensity, content);
    }

    /**
     * Builds sampled shading.
     * @param intensity Intensity value.
     * @param content Pattern content.
     * @return Sampled shading.
     */
    private static SampledShading buildShading(int intensity, FontSpec content){
        byte[] data = null;
        boolean imageMask = false;

        // Intensities of zero or below skip every branch, leaving data null and imageMask false,
        // so SampledShading.createPattern later returns null; intensities of 100 or more reach the
        // final else and set imageMask, which makes createPattern return a solid brush pattern
        // instead.
        if (intensity >= 1) {
            // The ranges are contiguous: for example 15 fails the first two tests (not below 3,
            // not below 11) and matches 10 < 15 < 21, selecting RANGE_11_TO_20_TABLE.
            if(intensity > 0 && intensity < 3)
                data = BASE_TABLE;
            else if(intensity > 2 && intensity < 11)
                data = RANGE_3_TO_10_TABLE;
            else if(intensity > 10 && intensity < 21)
                data = RANGE_11_TO_20_TABLE;
            else if(intensity > 20 && intensity < 36)
                data = RANGE_21_TO_35_TABLE;
            else if(intensity > 35 && intensity < 56)
                data = RANGE_36_TO_55_TABLE;
            else if(intensity > 55 && intensity < 81)
                data = RANGE_56_TO_80_TABLE;
            else if(intensity > 80 && intensity < 100)
                data = RANGE_81_TO_99_TABLE;
            else
                imageMask = true;
        }


        // The table is copied so later changes to the shading's data array do not alter the shared
        // static table used by every other shading.
        byte[] dataCopy = null;
        if(data != null) {
            dataCopy = new byte[data.length];
            System.arraycopy(data, 0, dataCopy, 0, data.length);
        }

        // The intensity is passed as the shading's sample count, replacing SampledShading's
        // default of 100.
        SampledShading shading = new SampledShading(intensity);
        shading.setWidth(DEFAULT_SIZE);
        shading.setHeight(DEFAULT_SIZE);
        shading.setData(dataCopy);
        shading.setContent(content);
        shading.setImageMask(imageMask);

        return shading;
    }
}
