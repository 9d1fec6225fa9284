/*
 * Sorts PropertyInfo objects by the sortIndex of the MethodOrder annotation on each property's
 * getter, or on its setter when there is no getter. Arguments that are not PropertyInfo compare as
 * equal. When either side has no annotations, or lacks MethodOrder, the order falls back to
 * comparing hash codes.
 */
package com.belvovio.signature.internal.c.a.a.g.formula;

import com.belvovio.signature.internal.reflection.members.PropertyInfo;
import com.belvovio.signature.internal.ifc.model.MethodOrder;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.lang.annotation.Annotation;
import java.util.Comparator;

/**
 * Orders properties by their MethodOrder annotation, falling back to hash codes.
 */
public class MemberComparator implements Comparator {
    @Override
    public final int compare(Object x, Object y) {
        // If either conversion gives null, the pair counts as equal.
        PropertyInfo propertyInfoX = TypeUtils.asType(x, PropertyInfo.class);
        PropertyInfo propertyInfoY = TypeUtils.asType(y, PropertyInfo.class);

        if (propertyInfoX == null || propertyInfoY == null)
            return 0;

        // Annotations come from the getter when there is one, otherwise from the setter.
        Annotation[] xAttrs = propertyInfoX.getGetter() != null ?
                propertyInfoX.getGetter().getMethod().getAnnotations() :
                propertyInfoX.getSetter().getMethod().getAnnotations();

        Annotation[] yAttrs = propertyInfoY.getGetter() != null ?
                propertyInfoY.getGetter().getMethod().getAnnotations() :
                propertyInfoY.getSetter().getMethod().getAnnotations();


        if (xAttrs != null && yAttrs != null && xAttrs.length > 0 && yAttrs.length > 0) {
            MethodOrder xAttribute = null;
            for (int i = 0; i < xAttrs.length; i++) {
                Annotation annotation = xAttrs[i];
                if (TypeUtils.isType(annotation, MethodOrder.class)) {
                    xAttribute = (MethodOrder) annotation;
                    break;
                }
            }
            MethodOrder yAttribute = null;
            for (int i = 0; i < yAttrs.length; i++) {
                Annotation annotation = yAttrs[i];
                if (TypeUtils.isType(annotation, MethodOrder.class)) {
                    yAttribute = (MethodOrder) annotation;
                    break;
                }
            }
            // Only the first MethodOrder found on each side is used.
            if (xAttribute == null || yAttribute == null)
                return Integer.compare(propertyInfoX.hashCode(), propertyInfoY.hashCode());
            // The difference of the indexes gives the order: sortIndex 3 against 5 returns -2, so
            // x comes first.
            return xAttribute.sortIndex() - yAttribute.sortIndex();
        } else {
            // Same three-way result as Integer.compare on the hash codes.
            if (propertyInfoX.hashCode() < propertyInfoY.hashCode())
                return -1;
            if (propertyInfoX.hashCode() > propertyInfoY.hashCode())
                return 1;
            else
                return 0;
        }
    }
}
