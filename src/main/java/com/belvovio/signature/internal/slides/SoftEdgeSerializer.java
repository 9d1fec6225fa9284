package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.PresetContainer;

/**
 * Soft edges are never written; serialization only reports a warning.
 */
class SoftEdgeSerializer {
    /**
     Writes empty soft edge
     */
    static void writeSoftEdgeEmpty(ISoftEdge softEdge, PresetContainer clientData, FillSource source) {
        // Not implemented.
    }

    /**
     Reports that serialization of the soft edge is not implemented.
     */
    static void serializeSoftEdge(ISoftEdge softEdge, FillTarget target) {
        // A null soft edge means no effect, so no warning is raised.
        if (softEdge == null)
            return;
        target.getContext().getDocumentContext().getWarningReporter().report("Serialization of the SoftEdge effect is not imlemented yet.", 3);
    }

    /**
     Reports that serialization of the soft edge effective data is not implemented.
     */
    static void serializeSoftEdgeEffectiveData(ISoftEdgeEffectiveData softEdge, FillTarget target) {
        // Same null rule as serializeSoftEdge.
        if (softEdge == null)
            return;
        target.getContext().getDocumentContext().getWarningReporter().report("Serialization of the SoftEdge effect is not imlemented yet.", 3);
    }
}
