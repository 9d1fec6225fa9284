/*
 * Adds nothing to PropertyHolder and only provides a separate subclass type.
 */
package com.belvovio.signature.internal.layout5;

class PlaceholderBase extends PropertyHolder
{
}
