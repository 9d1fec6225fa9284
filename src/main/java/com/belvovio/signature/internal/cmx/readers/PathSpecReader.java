/*
 * Reads a path spec and its points, plus a procedure from the context state when the attributes
 * name one, then adds the spec to the context's objects on finish. The untagged read and tag 1
 * treat the attributes identically.
 */
package com.belvovio.signature.internal.cmx.readers;

import com.belvovio.signature.internal.core.drawing.imaging.fileformats.cmx.objectmodel.CmxProcedure;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathSpec;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxreading.CmxElementReader;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxspecs.SpecReaderBase;

public class PathSpecReader extends SpecReaderBase implements CmxElementReader<CmxPathSpec> {
    @Override
    public final void read(CmxReaderContext cmxReaderContext, CmxPathSpec cmxPathSpec) {
        // readAttributes returns a key into the state's procedure map. A value of -1 or below
        // leaves the path open and without a procedure, while 0 or above marks it closed and looks
        // the procedure up by that key.
        int procedureIndex = readAttributes(cmxReaderContext);
        if (procedureIndex > -1) {
            cmxPathSpec.setClosed(true);
            cmxPathSpec.setProcedure((CmxProcedure) cmxReaderContext.getState().getProcedures().get(Integer.valueOf(procedureIndex)));
        }
        // readPoints gets 5 in the untagged form but 9 on tag 2, so the two forms cannot share
        // this call unchanged.
        cmxPathSpec.setPoints(readPoints(cmxReaderContext, 5));
    }

    @Override
    public final void readTag(CmxReaderContext cmxReaderContext, CmxPathSpec cmxPathSpec, byte b, int i) {
        if (b == 1) {
            int procedureIndex = readAttributes(cmxReaderContext);
            if (procedureIndex > -1) {
                cmxPathSpec.setClosed(true);
                cmxPathSpec.setProcedure((CmxProcedure) cmxReaderContext.getState().getProcedures().get(Integer.valueOf(procedureIndex)));
            }
        } else if (b == 2) {
            cmxPathSpec.setPoints(readPoints(cmxReaderContext, 9));
        }
    }

    @Override
    public final void finish(CmxReaderContext cmxReaderContext, CmxPathSpec cmxPathSpec, int i) {
        cmxReaderContext.getObjects().add(cmxPathSpec);
    }
}
