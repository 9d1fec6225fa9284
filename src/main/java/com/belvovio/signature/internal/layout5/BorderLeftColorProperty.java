/*
 * Style node whose base class receives the fixed name "border-left-color".
 */
package com.belvovio.signature.internal.layout5;

final class BorderLeftColorProperty extends BaseStyleNode
{
	BorderLeftColorProperty() {
		super("border-left-color");
	}
}
