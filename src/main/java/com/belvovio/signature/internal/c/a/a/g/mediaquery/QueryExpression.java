/*
 * Base for all query nodes; and() wraps this node and another in an AndQuery.
 */
package com.belvovio.signature.internal.c.a.a.g.mediaquery;

public abstract class QueryExpression implements MediaQuery {
    public QueryExpression and(MediaQuery expr) {
        return new AndQuery(this, expr);
    }
}
