package com.belvovio.signature.internal.c.a.pd.internal.util;

import com.belvovio.signature.internal.c.a.pd.internal.core.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.StringAccess;

public class XmlEscaper extends BaseObject {
    public static String nullMarker = "\u0000";

    public static String specialMarker = "\ua880";

    protected static void init(XmlEscaper thisRef) {

    }

    public XmlEscaper(LayoutContext context) {

    }


    public XmlEscaper() {
        init(this);
    }


    public static String xmlEscape(String str) {
        // each replacement is done by splitting on the character and joining with its entity
        str = ((ObjectList) StringAccess.split(str, "&")).join("&amp;");
        str = ((ObjectList) StringAccess.split(str, "\"")).join("&quot;");
        str = ((ObjectList) StringAccess.split(str, "'")).join("&apos;");
        str = ((ObjectList) StringAccess.split(str, ">")).join("&gt;");
        str = ((ObjectList) StringAccess.split(str, "<")).join("&lt;");
        str = ((ObjectList) StringAccess.split(str, nullMarker)).join("");
        str = ((ObjectList) StringAccess.split(str, specialMarker)).join(" ");
        return str;
    }

    public static boolean isPlainText(String value) {
        return StringClassifier.containsAnyChar(value, ">") || StringClassifier.containsAnyChar(value, "<")
                || StringClassifier.containsAnyChar(value, "&") || StringClassifier.containsAnyChar(value, "\"")
                || StringClassifier.containsAnyChar(value, "'") || StringClassifier.containsAnyChar(value, XmlEscaper.nullMarker);
    }

    public static String formatDecimal(double value, int decimals) {
        double m = (int) Math.round(value * Math.pow(10, decimals));
        String sign = m < 0 ? "-" : "";
        String temp = "" + ObjectUtils.asString((Object) Double.valueOf(Math.abs(m)));
        int d = temp.length();
        if (d <= decimals) {
            while (d < decimals) {
                temp = "0" + temp;
                d = d + 1;
            }

            return sign + "0." + temp;
        } else {
            return sign + StringAccess.substr(temp, 0, (temp.length() - decimals))
                    + "." + StringAccess.substr(temp, (temp.length() - decimals), (null));
        }

    }
}
