/*
 * Serializes a list of UsageItem entries into a single XML document string, with one
 * SubscriptionItem element per entry in list order. Text fields are written only when non-null and
 * pass through escapeXml, while boolean and numeric fields are formatted by XmlConvert. An empty
 * list yields just the declaration and an empty ArrayOfSubscriptionItem root element.
 */
package com.belvovio.signature.internal.purchase;

import com.belvovio.signature.internal.lib.common.core.system.xml.XmlConvert;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

import java.util.ArrayList;

class SubscriptionItemList extends ArrayList<UsageItem> 
{
    public String toXml() {
        CharBuffer stringBuilder = new CharBuffer();
        stringBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        stringBuilder.append("<ArrayOfSubscriptionItem xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
        for (UsageItem suItem : this) {
            
            stringBuilder.append("<SubscriptionItem>");
            // Null text fields are left out entirely rather than written as empty elements.
            if (suItem.getUpdateDescription() != null)
                stringBuilder.append(StringUtils.concat(new String[] { "<UpdateDescription>", escapeXml(suItem.getUpdateDescription()), "</UpdateDescription>" }));
            
            // The flag, product item id and subscription id are written for every entry, whatever
            // their values.
            stringBuilder.append(StringUtils.concat(new String[] { "<IsQuantityAccumulated>", XmlConvert.toXmlString(suItem.isQuantityAccumulated()), "</IsQuantityAccumulated>" }));
            
            if (suItem.getName() != null)
                stringBuilder.append(StringUtils.concat(new String[] { "<Name>", escapeXml(suItem.getName()), "</Name>" }));
            
            stringBuilder.append(StringUtils.concat(new String[] { "<ProductItemId>", XmlConvert.toXmlString(suItem.getProductItemId()), "</ProductItemId>" }));
            // Unlike the text fields, the quantity is not null-checked or escaped, so a null
            // quantity throws NullPointerException.
            stringBuilder.append(StringUtils.concat(new String[] { "<Quantity>", suItem.getQuantity().toString(), "</Quantity>" }));
            stringBuilder.append(StringUtils.concat(new String[] { "<SubscriptionId>", XmlConvert.toXmlString(suItem.getSubscriptionId()), "</SubscriptionId>" }));
            
            if (suItem.getUnitName() != null)
                stringBuilder.append(StringUtils.concat(new String[] { "<UnitName>", escapeXml(suItem.getUnitName()), "</UnitName>" }));
            
            // Every entry gets an empty ChangesHistory element, whatever its contents.
            stringBuilder.append("<ChangesHistory />");
            
            stringBuilder.append("</SubscriptionItem>");
        }        
        stringBuilder.append("</ArrayOfSubscriptionItem>");        
        return stringBuilder.toString();
    }

    // Escapes markup characters in element text
    private static String escapeXml(String value) {
        // "&" is replaced first so that the ampersands added by the later replacements are not
        // escaped again; "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as they are, which is
        // enough for element text only.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
