/*
 * Keeps CSS rulesets in a map from trimmed selector text to trimmed declaration text, and gathers
 * the declarations that apply to a space-separated list of shape classes. parse fills the map, and
 * getStyleFor reads it, so parse must run first or getStyleFor returns an empty string.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.ported.system.StringBuilderUtil;
import com.belvovio.signature.internal.shapes4.ported.system.StringUtil;
import java.util.HashMap;

class CssRules
{
    /**
     * A raw HashMap, so getStyleFor visits selectors in hash order rather than in the order parse
     * saw them.
     */
    HashMap rules = new HashMap();

    void parse(String css)
    {  
        String[] cssRulesets = StringUtil.split(css, new char[] {});

        for (String ruleset : cssRulesets)
        {
            String[] parts = StringUtil.split(ruleset, new char[] {});
            
            // Rulesets that split into fewer than two parts are skipped, and a repeated selector
            // keeps the body it was first given.
            if (parts.length > 1 && !rules.containsKey(parts[0].trim()))
            {
                rules.put(parts[0].trim(), parts[1].trim());
            }
        }
    }

    String getStyleFor(String shapeClass)
    {  
        String[] classes = StringUtil.split(shapeClass, ' ');

        String classCss = "";

        for (Object rule : rules.keySet())
        {
            String rulesetField = StringBuilderUtil.toStringValue(rule);
            String[] selectors = StringUtil.split(rulesetField, ',');

            // Only keys whose whole text begins with "." are examined, so a key such as "rect, .a"
            // is skipped even though it lists a class selector.
            if (rulesetField.startsWith("."))
            {
                // check if any of the classes is part of the shared css rule
                for (String shClass : classes)
                {
                    String classRule = StringUtil.format(".{0}", new Object[] { shClass.trim() });

                    for (String selector : selectors)
                    {
                        // Commas are stripped and each selector is trimmed before being compared
                        // with ".name" built from the trimmed class.
                        if (StringUtil.matches(StringUtil.replace(selector, ",", "").trim(), classRule))
                        {
                            // Each declaration is followed by ";", and the same one can be
                            // appended several times: classes "a a" against key ".a" add it twice.
                            classCss += (String)rules.get(rule) + ";";
                        }
                    }
                }
            }
        }

        return classCss;
    }

}
