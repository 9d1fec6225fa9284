/*
 * Exposes a go-to-button field's arguments by position: index 0 is the location and index 1 the
 * display text. The result range is built from the node of the display-text argument.
 */
package com.belvovio.signature.internal.layout5;

public class FieldGoToButton extends Field
{
    @Override
    final NodeRange buildOptions() throws Exception
    {
        ArgumentValue chars = getArgs().getNode(1);
        return FieldResultBuilder.buildFieldResult(chars);
    }

    public String getLocation()
    {
        return getArgs().nameAt(0);
    }

    public void setLocation(String value) throws Exception
    {
        getArgs().setValue(0, value);
    }

    public String getDisplayText()
    {
        return getArgs().nameAt(1);
    }

    public void setDisplayText(String value) throws Exception
    {
        getArgs().setValue(1, value);
    }
}
