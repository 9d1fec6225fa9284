/*
 * Records consumption into the shared MeterState singleton as megabytes and as units computed by
 * toMeteredUnits. The stream and file variants catch runtime exceptions and only log them, so a
 * counting failure does not reach the caller; the byte-count variants have no such catch. The file
 * variant adds megabytes only, and the stream variant adds units only when the count is positive.
 */
package com.belvovio.signature.internal.c.a.pd.internal.api;

import com.belvovio.signature.internal.c.a.pd.internal.document.MeterState;
import com.belvovio.signature.internal.c.a.pd.internal.logging.LogHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreamInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

class MeteredSize {
    private static final Logger LOGGER = LogHelper.getLogger(MeteredSize.class.getName());

    static void countMeteredStream(Stream value) {
        try {
            if (value != null) {
                long streamLength = value.getLength();
                // 1.048576E06 bytes per megabyte
                double megabytes = streamLength / 1.048576E06;
                MeterState.getInstance().addMegabytes(megabytes);
                // Units here come from the raw byte length: a 45-byte stream gives 45-20=25, 25/20
                // truncates to 1, plus 1 makes 2 units.
                int calcUnits = toMeteredUnits((double) streamLength);
                if (calcUnits > 0) {
                    MeterState.getInstance().addUnits(calcUnits, true);
                }
            }
        } catch (RuntimeException e) {
            LOGGER.log(Level.INFO, "Exception occur, something is wrong.", e);
            LOGGER.log(Level.INFO, StringHelper.concat(new String[]{"Unable to count metered size ", e.getMessage()}));
        }
    }

    // One unit for the first 20, plus one per further full block of 20.
    static int toMeteredUnits(double size) {
        // Sizes at or below 20, including negative ones, clamp to 0 and give 1 unit; 60 gives
        // (40/20)+1 = 3.
        double value = size - 20.0d;
        if (value < 0.0d) {
            value = 0.0d;
        }
        return ((int) (value / 20.0d)) + 1;
    }

    static void countMeteredFile(String filePath) {
        try {
            // A missing file adds nothing and raises no error.
            if (FileStreams.fileExists(filePath)) {
                FileStreamInfo info = new FileStreamInfo(filePath);
                long streamLength = info.getLength();
                double megabytes = streamLength / 1.048576E06;
                MeterState.getInstance().addMegabytes(megabytes);
            }
        } catch (RuntimeException e) {
            LogHelper.logException(e);
        }
    }

    static void countMeteredBytes(long streamLength) {
        double megabytes = streamLength / 1.048576E06;
        MeterState.getInstance().addMegabytes(megabytes);
        // Here toMeteredUnits receives the megabyte figure rather than the byte length: 1048576
        // bytes is 1.0 MB, which clamps to 0 and gives 1 unit.
        MeterState.getInstance().addUnits(toMeteredUnits(megabytes));
    }

    static void countMeteredBytesWithCount(long streamLength, int count) {
        double megabytes = streamLength / 1.048576E06;
        MeterState.getInstance().addMegabytes(megabytes);
        // Math.max makes count a floor: 0 bytes with count 5 records 5 units, because the formula
        // alone gives 1.
        MeterState.getInstance().addUnits(Math.max(toMeteredUnits(megabytes), count));
    }
}
