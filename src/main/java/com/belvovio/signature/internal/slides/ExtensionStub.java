/*
 * Empty subclass that adds nothing to what ChartOptionsHolder provides.
 */
package com.belvovio.signature.internal.slides;

class ExtensionStub extends ChartOptionsHolder {
}
