/*
 * Joins two query parts with AND; it is built by QueryExpression.and.
 */
package com.belvovio.signature.internal.c.a.a.g.mediaquery;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class AndQuery extends QueryExpression {
    private MediaQuery left;
    private MediaQuery right;

    public AndQuery(MediaQuery left, MediaQuery right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public String toQueryString() {
        // Each side renders itself recursively; with MediaType "print" and MediaType "screen" the
        // result is "print AND screen".
        return StringUtils.join(new String[]{this.left.toQueryString(), " AND ", this.right.toQueryString()});
    }
}
