/*
 * Supplies an SVG element's title, description and screen tip, each of which may throw.
 */
package com.belvovio.signature.internal.layout5;

interface SvgMetadata
{
    String getTitle() throws Exception;

    String getDescription() throws Exception;

    String getScreenTip() throws Exception;
}
