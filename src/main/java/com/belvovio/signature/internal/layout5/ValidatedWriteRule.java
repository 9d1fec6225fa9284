/*
 * A singleton rule that applies only to valid elements and writes the attribute through
 * MergeUtil.write. getInstance creates the instance on its first call.
 */
package com.belvovio.signature.internal.layout5;

final class ValidatedWriteRule extends Copyable2
{
    private static ValidatedWriteRule instance;
    
    private ValidatedWriteRule()
    {
    }
    
    @Override
    protected final boolean isApplicable(WmlElement element)
    {
        return element.isValid();
    }
    
    @Override
    protected final void apply(AlignmentAttr attribute, WmlWriter writer)
    {
        MergeUtil.write(attribute, writer);
    }
    
    static ValidatedWriteRule getInstance()
    {
        if (instance == null)
        {
            instance = new ValidatedWriteRule();
        }
        return instance;
    }
}
