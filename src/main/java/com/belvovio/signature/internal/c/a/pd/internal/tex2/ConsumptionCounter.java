/*
 * Reports document sizes and estimated page counts to the shared MeteredSession singleton. Each
 * record method turns a byte length into megabytes by dividing by 1,048,576 and adds that to the
 * session's file size. All but recordFile also derive a page estimate with pageCount and add it.
 * recordStream catches runtime failures and logs them, recordFile logs them through Log, and the
 * two size methods let them reach the caller.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.licensing.MeteredSession;
import com.belvovio.signature.internal.c.a.pd.internal.logging.Log;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

class ConsumptionCounter {
    private static final Logger logger = Log.getLogger(ConsumptionCounter.class.getName());

    /**
     * A null stream records nothing. The page estimate here is taken from the raw stream length,
     * not from megabytes. It is added, with the extra true flag, only when it is positive.
     */
    static void recordStream(Stream stream) {
        if (stream == null) {
            return;
        }
        try {
            double fizeSizeMb = stream.getLength() / 1.048576E06;
            MeteredSession.getInstance().addFileSize(fizeSizeMb);
            int estimatedPageCount = pageCount(stream.getLength());
            if (estimatedPageCount > 0) {
                MeteredSession.getInstance().addPageCount(estimatedPageCount, true);
            }
        } catch (RuntimeException ex) {
            logger.log(Level.INFO, "Exception occur, something is wrong.", ex);
            logger.log(Level.INFO, StringHelper.concat(new String[] {
                "Unable to count metered size "
                , ex.getMessage() 
            }));
        }
    }

    // One page for the first 20 units, then one more per further 20 units.
    static int pageCount(double streamLength) {
        // Worked example: a length of 45 leaves 25, and 25 / 20 truncates to 1, giving 2 pages.
        // Any length up to 20, including zero or a negative value, gives 1.
        double tempLength = streamLength - 20.0;
        if (tempLength < 0.0) {
            tempLength = 0.0;
        }
        return (int) (tempLength / 20.0) + 1;
    }

    static void recordFile(String fileName) {
        // A missing file records nothing. An existing one adds only its size in megabytes, with no
        // page estimate.
        if (!FileStreams.exists(fileName))
            return;
        try {
            FileInfo fi = new FileInfo(fileName);
            double fileSize = fi.getLength() / 1.048576E06;
            MeteredSession.getInstance().addFileSize(fileSize);
        } catch (RuntimeException e) {
            Log.logException(e);
        }
    }

    static void recordSize(long size) {
        double fileSizeMb = size / 1.048576E06;
        MeteredSession.getInstance().addFileSize(fileSizeMb);
        // Here pageCount receives megabytes, so a 10 MB size gives 1 page and a 50 MB size gives
        // 2.
        int pageEstimation = pageCount(fileSizeMb);
        MeteredSession.getInstance().addPageCount(pageEstimation);
    }

    static void recordSizeAtLeast(long size, int pageCount) {
        double fileSizeMb = size / 1.048576E06;
        MeteredSession.getInstance().addFileSize(fileSizeMb);
        int pageEstimation = pageCount(fileSizeMb);
        // The caller's page count acts as a floor: an estimate of 1 with pageCount 5 adds 5 pages.
        MeteredSession.getInstance().addPageCount(Math.max(pageEstimation, pageCount));
    }
}
