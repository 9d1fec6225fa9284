/*
 * Start and end PointPair fields, each created with the object and publicly reassignable.
 */
package com.belvovio.signature.internal.slides;

class GradientEndpoints {
    public PointPair start = new PointPair();
    public PointPair end = new PointPair();
}
