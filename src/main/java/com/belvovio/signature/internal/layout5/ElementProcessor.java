package com.belvovio.signature.internal.layout5;

///<summary>
///Provides methods for processing wide range of objects
///</summary>
abstract class ElementProcessor
{
	///<summary>
	///Processes passed document builder to provide it into visitors
	///</summary>
	///<param name="db">decument builder</param>
	///<param name="additionalAttrs">Converted object's attribute set</param>
	abstract void processBlock(DocumentBuilderBase db, AttrSet additionalAttrs) throws Exception;

	///<summary>
	///Processes passed document builder to provide it into visitors
	///</summary>
	///<param name="db">decument builder</param>
	///<param name="additionalAttrs">Converted object's attribute set</param>
	abstract void processBlockRecursive(DocumentBuilderBase db, AttrSet additionalAttrs, boolean inTc) throws Exception;

	///<summary>
	///Processes style modification object
	///</summary>
	///<param name="sr"><see cref="OoxmlAttributeReader"/> reader</param>
	///<param name="rStyle"><See cref="AttrSet"/> to fill style values into</param>
	abstract void processStyle(OoxmlAttributeReader sr, AttrSet rStyle);
}
