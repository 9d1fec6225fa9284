/*
 * Builds one fixed, ordered chain of format detectors when the class loads, then runs byte data
 * through it until a detector reports success. Each detector gets a one-slot holder that wraps the
 * running result list. It may add the IFD entries it read, and its return value says whether
 * parsing worked. The static list is shared by all callers and is not changed after the static
 * block.
 */
package com.belvovio.signature.internal.imaging.internal.detection;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffdata.TiffDataType;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.lang.reflect.Array;

public class DetectorRegistry {
    private static ObjectList<FormatDetector> detectors = new ObjectList<>();

    static {
        // Order here is the order of attempts, so an earlier detector wins whenever its parse
        // succeeds, even if a later one would also parse the data.
        detectors.addItem(new DirectDetector());
        detectors.addItem(new Offset12Detector());
        detectors.addItem(new Offset8Detector());
        detectors.addItem(new MatcherDetector());
        detectors.addItem(new EqualsDetector());
        detectors.addItem(new MatcherOffset6Detector());
        detectors.addItem(new PlainOffset12Detector());
    }

    // Tries the detectors in order; the first one that loads supplies the result
    public static TiffDataType[] detect(byte[] data, boolean bigEndian) {
        ObjectList<TiffDataType> result = new ObjectList<>();
        for (FormatDetector detector : detectors) {
            // The one-element array lets a detector put a different list in the slot; reading
            // holders[0] back afterwards keeps whatever it left there.
            ObjectList<TiffDataType>[] holders = (ObjectList<TiffDataType>[]) Array.newInstance(ObjectList.class, 1);
            holders[0] = result;
            boolean loaded = detector.tryLoad(data, bigEndian, holders);
            result = holders[0];
            if (loaded) {
                return result.toArray(new TiffDataType[0]);
            }
        }

        // Null, not an empty array, means every detector returned false, so callers must check for
        // it.
        return null;
    }
}
