package com.belvovio.signature.domain.signatures.metainfo;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;

/**
 * The signature records and action records the library keeps in one document, with the version
 * of the library's record format.
 */
public class DocumentMetaInfoContext {

    private String ver;
    private List<SignatureMetaInfo> signatures = new List<SignatureMetaInfo>();
    private List<ActionMetaInfo> actions = new List<ActionMetaInfo>();

    public DocumentMetaInfoContext() {
    }

    /**
     * Gets the version of the record format.
     */
    public final String getVER() {
        return ver;
    }

    public final void setVER(String value) {
        ver = value;
    }

    public final List<SignatureMetaInfo> getSignatures() {
        return signatures;
    }

    public final void setSignatures(List<SignatureMetaInfo> value) {
        signatures = value;
    }

    public final List<ActionMetaInfo> getActions() {
        return actions;
    }

    public final void setActions(List<ActionMetaInfo> value) {
        actions = value;
    }
}
