/*
 * Looks up the current record value through the context resolver; when there is none it shows the
 * placeholder «Merge Record #», otherwise it marks the record merged and wraps the value.
 */
package com.belvovio.signature.internal.layout5;

public class FieldMergeRec extends Field
{
    
    @Override
    final FieldTask getResult() throws Exception 
    {
        FieldValue value;
        if ((value = getContext().getResolver().findRecord(this)) == null)
        {
            return MergeUtil.placeholderText(this, "\u00abMerge Record #\u00bb");
        }
        MergeUtil.markRecordMerged(this);
        return new CalendarData(this, value);
    }
}
