/*
 * Re-parses a field's current result text with the field's format. On success it rewrites the
 * result from the parsed value; on failure it applies the source format provider's action, if any,
 * to field node 1. Either way the field's result state is then completed.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.Ref;

final class FieldResultUpdater2 extends FieldResult2 {
    FieldResultUpdater2(Field field) {
        super(field);
    }

    @Override
    final void execute() throws Exception {
        Object parsedValue = null;
        FieldResultSource resultSource = new FieldResultSource(getField().getResult());
        Ref<Object> refVal = new Ref<Object>(parsedValue);
        boolean operationResult = getField().getFormat().tryParse(resultSource, refVal);
        // The cast runs before the success check, so tryParse must leave null or a
        // ParsedFieldValue in the ref even when it fails.
        ParsedFieldValue fieldValue = (ParsedFieldValue) refVal.get();

        if (operationResult) {
            FieldUpdater2 fieldUpdater = new FieldUpdater2(getField(), fieldValue);
            fieldUpdater.updateResult();
        } else {
            ISourceFormatProvider sourceFormatProvider = getField().getFormat().getSourceFormatProvider();
            Action formatActionApplier = sourceFormatProvider.getFormatApplier();

            if (formatActionApplier != null) {
                formatActionApplier.apply(getField().getFieldNode(1));
            }
        }

        getField().getResultState().complete();
    }
}
