/*
 * Loads a resource from a URL string and returns it as a DefaultStyle.
 */
package com.belvovio.signature.internal.layout5;

interface StringResolver2 {
    DefaultStyle loadResource(String url) throws Exception;
}
