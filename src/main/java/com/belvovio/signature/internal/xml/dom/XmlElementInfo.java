/*
 * Runtime annotation for methods, fields and parameters that describes how a member maps to an XML
 * element. The nested group annotation lets several be attached at once, and XmlTypeAttributes
 * expands a group into its separate entries.
 */
package com.belvovio.signature.internal.xml.dom;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlElementInfo {
    // -1 means no index; getFirstIndex skips negative values.
    int getIndex() default -1;

    String getName() default "";

    String getNamespace() default "";

    int getOrder() default 0;

    String getFormat() default "";

    boolean isRequired() default false;

    Class getType() default Object.class;

    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    @interface XmlElementInfoGroup {

        /**
         * Gets the elements.
         *
         * @return The elements.
         */
        XmlElementInfo[] getElements() default {};
    }
}
