package com.belvovio.signature.internal.layout5;

///<summary>
///Provides methods for visiting style objects
///</summary>
abstract class ElementVisitor4
{
	///<summary>
	///Visits the style
	///</summary>
	///<param name="style"><see cref="ScopedStyleMap"/> containing style descriptng elements</param>
	abstract void visit(ScopedStyleMap style);
}
