/*
 * Decides whether a stream holds a drawing in the configured DwgFileFormat. On a binary signature
 * match it reads the header and requires an assigned ACADVER record. Otherwise only the Ascii
 * encoding is tried, through the text sniffer. Every path returns the stream to its start, and
 * runtime failures become a false result.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.CharsetOptions;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.components.cad.core.impl.dwgdetect.DwgSniffer;
import com.belvovio.signature.internal.components.cad.core.impl.dwgread.DwgReader;
import com.belvovio.signature.internal.cad.dwg.DwgFileFormat;
import com.belvovio.signature.internal.cad.dwg.DwgHeaderVariable;
import com.belvovio.signature.internal.cad.entities.HeaderVariables;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.PropertyBase;

import java.util.List;

class DxfDetector implements ItemMatcher {
    private final DwgFileFormat encoding;
    static {
        // Runs once, when the class is first initialized.
        TypeRegistry.register(10, 22223, 3, 358088509);
    }

    public DxfDetector(DwgFileFormat encoding) {
        this.encoding = encoding;
    }

    @Override
    public final boolean matches(StreamSlice pPayLoad, SignatureOptions pOptions) {
        boolean flag = false;

        try {
            pPayLoad.seekBegin();
            // Rewinding first lets the sniffer read the signature from the start of the stream.
            if (DwgSniffer.detectBinary(encoding, pPayLoad.getBaseStream())) {
                // The sniffer has consumed bytes, so the reader must begin again at the start.
                pPayLoad.seekBegin();
                DwgReader pRe = new DwgReader(pPayLoad.getBaseStream(), encoding, new CharsetOptions(), null);
                pRe.readHeader();
                HeaderVariables pParameter = pRe.getHeaderVariables();
                // A header without ACADVER is rejected, and one that has it still needs its first
                // property to be assigned.
                flag = pParameter.getRecords().containsKey(DwgHeaderVariable.ACADVER);
                if (flag) {
                    flag = ((PropertyBase) ((List) pParameter.getRecords().get(DwgHeaderVariable.ACADVER)).get(0)).isAssigned();
                }
            }
            else {
                pPayLoad.seek(0, 0);
                // Only the Ascii encoding can match through the text sniffer; any other encoding
                // ends here with false.
                if (this.encoding == DwgFileFormat.Ascii && DwgSniffer.detectAscii(pPayLoad.getBaseStream(), new CharsetOptions())) {
                    flag = true;
                }

                pPayLoad.seek(0, 0);
            }
        } catch (RuntimeException ignored) {
        }

        // This also runs after a caught failure, so the next detector finds the stream at its
        // start.
        pPayLoad.seekBegin();
        return flag;
    }
}
