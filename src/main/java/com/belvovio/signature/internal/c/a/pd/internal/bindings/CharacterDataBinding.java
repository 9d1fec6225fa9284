/*
 * Exposes a CharacterData node to scripts under the class name CharacterData, and reports Node as
 * its parent class name. defineProperties registers the data and length accessors and five
 * methods. Each is an anonymous delegate that forwards to a private helper in this binding. The
 * helpers take host values out of the ScriptValue arguments, convert the numeric ones to int, call
 * the matching node method and wrap any result through convertToValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.Action2;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Function1;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Function2;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.CharacterData;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class CharacterDataBinding extends ElementBinding2<CharacterData>
{
	@Override
	public String getClassName()
	{
		return "CharacterData";
	}

	@Override
        public String getParentClassName()
	{
		return "Node";
	}

	public CharacterDataBinding(HtmlBrowsingContext context)
	{
		super(context);
	}

	/**
	 * Each registration pairs a script-visible name with delegates. The read-only length accessor
	 * passes null as its setter. substringData goes through addMethod with a Function2 because it
	 * returns a value, while the four mutating calls use addFunction with an Action2 that returns
	 * nothing.
	 */
	@Override
	protected void defineProperties(MemberRegistry registry)
	{
		registry.addAccessor("data", 3, new Function1<CharacterData, ScriptValue>() {
			@Override
			public ScriptValue invoke(CharacterData node) {
				return CharacterDataBinding.this.getData(node);
			}
		}, new Action2<CharacterData, ScriptValue>() {
			@Override
			public void invoke(CharacterData node, ScriptValue value) {
				CharacterDataBinding.this.setData(node, value);
			}
		});
		registry.addAccessor("length", 1, new Function1<CharacterData, ScriptValue>() {
			@Override
			public ScriptValue invoke(CharacterData node) {
				return CharacterDataBinding.this.getLength(node);
			}
		}, null);
		registry.addMethod("substringData", new Function2<CharacterData, ScriptValue[], ScriptValue>() {
			@Override
			public ScriptValue invoke(CharacterData node, ScriptValue[] args) {
				return CharacterDataBinding.this.substringData(node, args);
			}
		});
		registry.addFunction("appendData", new Action2<CharacterData, ScriptValue[]>() {
			@Override
			public void invoke(CharacterData node, ScriptValue[] args) {
				CharacterDataBinding.this.appendData(node, args);
			}
		});
		registry.addFunction("insertData", new Action2<CharacterData, ScriptValue[]>() {
			@Override
			public void invoke(CharacterData node, ScriptValue[] args) {
				CharacterDataBinding.this.insertData(node, args);
			}
		});
		registry.addFunction("deleteData", new Action2<CharacterData, ScriptValue[]>() {
			@Override
			public void invoke(CharacterData node, ScriptValue[] args) {
				CharacterDataBinding.this.deleteData(node, args);
			}
		});
		registry.addFunction("replaceData", new Action2<CharacterData, ScriptValue[]>() {
			@Override
			public void invoke(CharacterData node, ScriptValue[] args) {
				CharacterDataBinding.this.replaceData(node, args);
			}
		});
	}

	private ScriptValue getData(CharacterData node)
	{
		return convertToValue((Object)node.getData());
	}

	private void setData(CharacterData node, ScriptValue value)
	{
		// The assigned value's host value is converted to String through ValueConverter rather
		// than cast, so the node receives the converted result.
		node.setData((String)ValueConverter.convert(value.getHostValue(), TypeConverter.typeOf(String.class)));
	}

	private ScriptValue getLength(CharacterData node)
	{
		// The int length is boxed as an Integer before convertToValue wraps it.
		return convertToValue(TypeConverter.box(Integer.valueOf(node.getLength())));
	}

	private ScriptValue substringData(CharacterData node, ScriptValue[] args)
	{
		// Expects at least two arguments, and both are converted to int in order. A script call
		// substringData(2, 3) hands the node 2 and then 3, and the returned string is wrapped as a
		// script value.
		return convertToValue((Object)node.substringData(TypeConverter.unbox(ValueConverter.convert(args[0].getValue(), TypeConverter.typeOf(int.class)), int.class).intValue(), TypeConverter.unbox(
			ValueConverter.convert(args[1].getValue(), TypeConverter.typeOf(int.class)), int.class).intValue()));
	}

	private void appendData(CharacterData node, ScriptValue[] args)
	{
		// Unlike the numeric arguments, the text argument is cast straight to String with no
		// conversion, so the first argument's value must already be a Java String.
		node.appendData((String)args[0].getValue());
	}

	private void insertData(CharacterData node, ScriptValue[] args)
	{
		// The int comes first, then the text cast directly to String. replaceData below follows
		// the same pattern, with two ints before its text.
		node.insertData(TypeConverter.unbox(ValueConverter.convert(args[0].getValue(), TypeConverter.typeOf(int.class)), int.class).intValue(),
				(String)args[1].getValue());
	}

	private void deleteData(CharacterData node, ScriptValue[] args)
	{
		// Both arguments go through the same int conversion as substringData, and the node
		// method's lack of a result means nothing is handed back to the script.
		node.deleteData(TypeConverter.unbox(ValueConverter.convert(args[0].getValue(), TypeConverter.typeOf(int.class)), int.class).intValue(), TypeConverter.unbox(
			ValueConverter.convert(args[1].getValue(), TypeConverter.typeOf(int.class)), int.class).intValue());
	}

	private void replaceData(CharacterData node, ScriptValue[] args)
	{
		node.replaceData(TypeConverter.unbox(ValueConverter.convert(args[0].getValue(), TypeConverter.typeOf(int.class)), int.class).intValue(), TypeConverter.unbox(
			ValueConverter.convert(args[1].getValue(), TypeConverter.typeOf(int.class)), int.class).intValue(), (String)args[2].getValue());
	}
}
