/*
 * Accepts element nodes whose class attribute holds every class name given to the constructor, and
 * skips all other nodes, never rejecting one. The constructor argument and each element's
 * attribute value are split with the same StringHelper call. Each wanted name is then looked up
 * among the element's names with StringHelper.equalsWithOptions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class ClassFilter extends NodeFilter {

    private final String[] classNames;

    public ClassFilter(String classNames) {
        this.classNames = StringHelper.split(classNames, new char[] {}, (short) 1);
    }

    /**
     * Returns true at the first entry equal to eventualName; the finally disposes the iterator
     * when it is Disposable, also on that early return.
     */
    private static boolean anyClassMatches(GenericList2<String> classNames2, String eventualName) {
        Iterator<String> eventualClassNameIn = classNames2.iterator();
        try {
            while (eventualClassNameIn.hasNext())
                if (StringHelper.equalsWithOptions(eventualClassNameIn.next(), eventualName, (short) 5))
                    return true;
        } finally {
            if (TypeConverter.isInstanceOf(eventualClassNameIn, Disposable.class))
                ((Disposable) eventualClassNameIn).dispose();
        }

        return false;
    }

    @Override
    public short acceptNode(Node node) {
        // The type check runs first, so hasAllClasses can cast to Element.
        if ((node.getNodeType() == Node.ELEMENT_NODE) && hasAllClasses(node)) {
            return NodeFilter.FILTER_ACCEPT;
        }
        return NodeFilter.FILTER_SKIP;
    }

    private boolean hasAllClasses(Node node) {
        Attr classAttribute = ((Element) node).getAttributes().getNamedItem("class");

        if (classAttribute == null)
            return false;

        if (classAttribute.getValue() == null)
            return false;

        // Starts false, so an empty class list given to the constructor accepts no element; one
        // missing name returns false at once.
        boolean resultBool = false;
        String[] nodeClasses = StringHelper.split(classAttribute.getValue(), new char[] {}, (short) 1);
        for (String eventualClassName : classNames) {
            if (anyClassMatches(ArrayHelper.asList(nodeClasses), eventualClassName)) {
                resultBool = true;
                continue;
            }
            return false;
        }
        return resultBool;
    }
}
