/*
 * Empty class; its only member is a no-argument constructor.
 */
package com.belvovio.signature.internal.geometry4;

final public class Marker {

        public Marker() {

        }
}
