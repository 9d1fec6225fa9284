/*
 * Reads and writes an extended logical font followed by a design vector, layering
 * DesignVectorCodec on top of LogFontExCodec.
 */
package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfLogFontEx;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfLogFontExDv;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryWriter;

public final class LogFontExDvCodec {
    private LogFontExDvCodec() {
    }


    public static EmfLogFontEx readLogFontExDv(BinaryReader reader) {
        EmfLogFontEx logFontEx = LogFontExCodec.readLogFontEx(reader);
        EmfLogFontExDv logFontExDv = new EmfLogFontExDv(logFontEx);
        // The design vector begins right after the 256-byte name block. A signature mismatch
        // leaves it empty instead of failing.
        logFontExDv.setDesignVector(DesignVectorCodec.readDesignVector(reader));
        return logFontExDv;
    }


    public static void writeLogFontExDv(BinaryWriter writer, EmfLogFontEx logFontEx) {
        LogFontExCodec.writeLogFontEx(writer, logFontEx);
        // The parameter is the plain extended font, so only EmfLogFontExDv instances get a design
        // vector appended. Any other input produces the LogFontExCodec layout alone.
        if (logFontEx instanceof EmfLogFontExDv) {
            DesignVectorCodec.writeDesignVector(writer, ((EmfLogFontExDv) logFontEx).getDesignVector());
        }
    }
}
