/*
 * Turns a format setting into a list holding the alternate value of the node that setting points
 * to. The setting's type decides how the node is looked up through the navigator kept by the base
 * converter. An unhandled type or a failed lookup gives an empty list.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

/** 
 Collects the formatting of the node a format setting refers to.
*/
final class FieldResultsCollector extends com.belvovio.signature.internal.layout5.AttributeConverter
{
    public FieldResultsCollector(com.belvovio.signature.internal.layout5.DataModelNavigator nodeFactory, boolean isOoxml)
    {
        super(nodeFactory, isOoxml);
    }
    
    @Override
    public final ArrayList<com.belvovio.signature.internal.layout5.FormatSettings> convert(com.belvovio.signature.internal.layout5.FormatSettings settings)
    {
        ArrayList<com.belvovio.signature.internal.layout5.FormatSettings> result = new ArrayList<com.belvovio.signature.internal.layout5.FormatSettings>();

        com.belvovio.signature.internal.layout5.MathProperties target;
        // Types 3 and 5 search by the fill format, and type 2 takes the first node matching the
        // border format. Type 1 and any other type return the empty list straight away.
        switch (settings.getType())
        {
            case 1:
            {
                return result;
            }
            case 3:
            case 5:
            {
                target = this.getNodeFactory().findNode(settings.getFillFormat());
                break;
            }
            case 2:
            {
                target = this.getNodeFactory().findFirstNode(settings.getBorderFormat());
                break;
            }
            default:
            {
                return result;
            }
        }


        if (target == null)
        {
            return result;
        }

        // Reached only with a found node, so the list gets at most the entries addAltValue adds
        // for it.
        this.addAltValue(result, target);
        return result;
    }
}
