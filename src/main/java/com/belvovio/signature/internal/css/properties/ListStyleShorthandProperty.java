/*
 * Splits list-style into its type, position and image longhands. It borrows the keyword lookups of
 * the three longhand rules in the context and sorts each token of the value chain into one or more
 * per-property lists. It adds none for the image when nothing went there, then passes the three
 * lists to setProperties in that order.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.GradientParser;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.core.html.engine.css.parser.TermValues;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import java.util.Iterator;

public class ListStyleShorthandProperty extends PropertyConverter {
    
    @Override
    public String getName() {
        return "list-style";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.ListStyle;
    }
    
    @Override
    public void writeProperty(CssContext ctx, PropertyHandler args, TermValue value, boolean important) {
        // The casts need the rules under these keys to be an InitialKeywordParser, an
        // InitialKeywordParser and a GradientParser in that order; otherwise a ClassCastException
        // is thrown before any token is read.
        StringMap listStyleTypeValues = ((InitialKeywordParser)ctx.getRuleByKey(CssPropertyName.ListStyleType)).getLookup();
        StringMap listStylePositionValues =
            ((InitialKeywordParser)ctx.getRuleByKey(CssPropertyName.ListStylePosition)).getLookup();
        StringMap listStyleImageValues = ((GradientParser)ctx.getRuleByKey(CssPropertyName.ListStyleImage)).getLookup();
        
        // "The items may be specified in any order."
        // mapping: 1 token might actually map to multiple properties!
        ItemList<TermValue> type = new ItemList<TermValue>(), position = new ItemList<TermValue>(), image = new ItemList<TermValue>();
        Iterator iterator = TermValues.detachChain(value).getIterator();
        while (iterator.hasNext()) {
            TermValue item = (TermValue) iterator.next();
            // Token types with no case below are dropped without error.
            switch (item.getType()) {
                // Tokens of type 12 are offered to all three properties at once.
                case 12:
                    type.addItem(item);
                    position.addItem(item);
                    image.addItem(item);
                    break;
                case 35:
                    // a keyword goes to every property that accepts it
                    String iden = StringUtils.normalize(item.getUnit());
                    // Identifiers are normalized before lookup, and a keyword found in several
                    // maps goes to each; none is in both the type and image lookups, so
                    // list-style: none adds it to both lists.
                    if (listStyleTypeValues.get(iden) != null)
                        type.addItem(item);
                    if (listStylePositionValues.get(iden) != null)
                        position.addItem(item);
                    if (listStyleImageValues.get(iden) != null)
                        image.addItem(item);
                    break;
                // These three token types go only to the image.
                case 24:
                case 41:
                case 36:
                    image.addItem(item);
                    break;
            }
        }
        
        // For square inside, square lands only in type and inside only in position, so the image
        // list stays empty and gets a made-up none identifier.
        if (image.size() == 0) {
            image.addItem(TermValues.ofIdent(null, "none"));
        }
        
        setProperties(args, "list-style-type", type, important);
        setProperties(args, "list-style-position", position, important);
        setProperties(args, "list-style-image", image, important);
    }
}
