/*
 * String constants naming XML feature switches, plus two paths built by joining the section name
 * and a switch name with a slash.
 */
package com.belvovio.signature.internal.c.a.b.internal.config;

import com.belvovio.signature.internal.common.shared.base.internal.text.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;

public class XmlFeatures
{
    public static final String XML_READER = "xmlReader";

    public static final String XSLT = "Xslt";

    public static final String PROHIBIT_DEFAULT_RESOLVER = "prohibitDefaultResolver";

    public static final String LIMIT_X_PATH_COMPLEXITY = "limitXPathComplexity";

    public static final String ENABLE_MEMBER_ACCESS_FOR_XSL_COMPILED_TRANSFORM = "enableMemberAccessForXslCompiledTransform";

    public static final String COLLAPSE_WHITE_SPACE_INTO_EMPTY_STRING = "CollapseWhiteSpaceIntoEmptyString";

    public static final String SYSTEM_XML = "system.xml";

    /**
     * Formatted with the invariant culture so the result does not depend on the machine locale;
     * "{0}/{1}" gives "system.xml/xmlReader". The field is not final, so other code could reassign
     * it.
     */
    public static String XmlReaderPath = ErrorText.formatWith((CultureHelper.getInvariantCulture()), "{0}/{1}", new Object[]{XmlFeatures.SYSTEM_XML, XmlFeatures.XML_READER});

    /**
     * Same pattern, giving "system.xml/Xslt".
     */
    public static String Xml_Xslt_Path = ErrorText.formatWith((CultureHelper.getInvariantCulture()), "{0}/{1}", new Object[]{XmlFeatures.SYSTEM_XML, XmlFeatures.XSLT});
}
