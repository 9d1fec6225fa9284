/*
 * A Field subtype that adds no members, so all behaviour comes from Field.
 */
package com.belvovio.signature.internal.layout5;

final class TextField extends Field {

}
