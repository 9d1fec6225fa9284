/*
 * Represents a fill-in field whose result and settings are all delegated to FieldResultHelper,
 * with this field passed in each time. The settings are the prompt text, the flag for prompting
 * once during mail merge, and the default response. getSwitchType forwards to the same helper, so
 * switch classification matches the helper's.
 */
package com.belvovio.signature.internal.layout5;

public class FieldFillIn extends Field implements SwitchTypeProvider
{
    @Override
    final FieldTask buildResult()
    {
        return FieldResultHelper.resolveFieldResult(this);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getSwitchType(String switchName)
    {
        return FieldResultHelper.getSwitchType(switchName);
    }

    public String getPromptText()
    {
        return FieldResultHelper.getFieldValue(this);
    }

    public void setPromptText(String value) throws Exception
    {
        FieldResultHelper.setFieldValue(this, value);
    }

    public boolean getPromptOnceOnMailMerge()
    {
        return FieldResultHelper.hasHeadingSwitch(this);
    }

    public void setPromptOnceOnMailMerge(boolean value) throws Exception
    {
        FieldResultHelper.setHeadingSwitch(this, value);
    }

    public String getDefaultResponse()
    {
        return FieldResultHelper.getDefaultText(this);
    }

    public void setDefaultResponse(String value) throws Exception
    {
        FieldResultHelper.setDefaultText(this, value);
    }
}
