/*
 * Base for annotations whose equality and hash rest only on a PathStyle created at construction;
 * two instances are equal when ObjectUtil.getType reports one type for both and their styles are
 * equal or both null.
 */
package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;

public abstract class Annotation2 {
    PathStyle properties;


    public Annotation2() {
        this.initProperties();
    }


    private void initProperties() {

        properties = new PathStyle();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (ObjectUtil.getType(this) != ObjectUtil.getType(o)) return false;

        Annotation2 another = (Annotation2) o;
        if (properties == null) {
            if (another.properties != null) {
                return false;
            }
        } else if (!properties.equals(another.properties)) {
            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        // A null style hashes to 0, which agrees with equals treating two null styles as equal.
        return properties == null ? 0 : properties.hashCode();
    }
}
