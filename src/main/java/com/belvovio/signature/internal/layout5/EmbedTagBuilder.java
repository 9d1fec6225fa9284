/*
 * Builds the field code text " EMBED <progId> ", taking the prog id either directly or as the
 * first argument of the field code that TableUtil finds for a FieldRange4 source. Instances come
 * only from the two static factories, and the setter rejects null.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class EmbedTagBuilder {
    private String progId = "";

    private EmbedTagBuilder() {
    }

    static String toEmbedTag(String progId) {
        EmbedTagBuilder embedTagBuilder = new EmbedTagBuilder();
        embedTagBuilder.setProgId(progId);

        return embedTagBuilder.buildEmbedTag();
    }

    static EmbedTagBuilder forProgId(FieldRange4 source) {
        EmbedTagBuilder embedTagBuilder = new EmbedTagBuilder();

        String progID;
        progID = TableUtil.getField(source).getFieldCode().getArgument(0, true, true);
        embedTagBuilder.setProgId(progID);

        return embedTagBuilder;
    }

    private String buildEmbedTag() {
        // A prog id of X yields " EMBED X ", with one space on each side.
        return StringUtil.format(" EMBED {0} ", progId);
    }

    final String getProgId() { return progId; }
    private void setProgId(String value) {
        ObjectUtil.checkNotNull(value, "value");
        progId = value;
    }
}
