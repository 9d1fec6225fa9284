/*
 * Builds a drop-down form field's result range from the linked form field's result text, collected
 * through a FieldRangeAdapter over this field. When the field start has no form field, the result
 * is null.
 */
package com.belvovio.signature.internal.layout5;

public class FieldFormDropDown extends Field
{
    @Override
    final NodeRange buildOptions() throws Exception
    {
        FieldFormDropDown self = this;
        FormField formField = getStart().getFormField();
        if (formField == null)
        {
            return null;
        }
        Document document = getStart().getDocument();
        FieldRangeAdapter collector = new FieldRangeAdapter(this);
        return FieldTextWriter.collectRunRange(formField.getResult(), document, collector, false);
    }
}
