/*
 * Holds two static strings: a product name built by concatenating a fixed text with an empty
 * string, and one obtained from ResourceLoader for KEY12.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class ProductStrings {
    final static String productName = StringHelper.concat(new String[]{"Aspose.Slides for Java", ""});
    final static String productResource = ResourceLoader.load(ResourceKeys.KEY12);
}
