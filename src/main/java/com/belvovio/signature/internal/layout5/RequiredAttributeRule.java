package com.belvovio.signature.internal.layout5;

/**
 * Used for matching an attribute.
*/
final class RequiredAttributeRule extends AttributeSelector
{
    /**
     * Initializes a new instance of the RequiredAttributeRule class.
     *
     * @param condition The condition.
     * @param attribute The attribute.
     */
    RequiredAttributeRule(ConditionOwner condition, String attribute)
    {
        super(condition, attribute, null, null);
    }

    @Override
    final boolean matchesElement(XmlElementNode element, int mode)
    {
        // A selector with a defined, non-empty namespace never matches. Only namespace-less
        // attributes are checked.
        if (this.getNamespace().isDefined() && !this.getNamespace().isEmpty())
        {
            return false;
        }

        // Presence alone matches; the attribute value is not compared.
        if (element.getAttribute(this.getName()) != null)
        {
            return true;
        }

        return false;
    }
}
