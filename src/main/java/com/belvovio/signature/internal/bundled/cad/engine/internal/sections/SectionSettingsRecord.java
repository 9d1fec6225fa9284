/*
 * Reads one record from a token stream into named parameter slots, a growing list of code-330
 * strings, and a nested EntityData. readFields takes tokens in a fixed order, each only when its
 * type matches, and returns the first token it did not take. When a code-2 token is present, it
 * hands the stream to EntityData.readFields and resumes with whatever that returns. The caller
 * must supply an already-read token and continue from the returned one.
 */
package com.belvovio.signature.internal.bundled.cad.engine.internal.sections;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.bundled.cad.engine.system.collections.Generic.List;

public class SectionSettingsRecord {
	private StringParameter name = new StringParameter(1);
	private IntParameter handleA = new IntParameter(90);
	private IntParameter handleB = new IntParameter(91);
	private IntParameter handleC = new IntParameter(92);
	/**
	 * readFields never clears this list, so reading twice into the same record appends the second
	 * run of code-330 tokens after the first.
	 */
	private List<StringParameter> items = new List<>();
	private StringParameter ownerRef = new StringParameter(331);
	/**
	 * Shares code 1 with name; which of the two slots a code-1 token lands in depends only on its
	 * position in the input.
	 */
	private StringParameter label = new StringParameter(1);
	private IntParameter itemCount = new IntParameter(93);
	private StringParameter nested = new StringParameter(2);
	private StringParameter flagValue = new StringParameter(3);
	private EntityData entity = new EntityData();

	public SectionSettingsRecord() {
	}

	public final EntityData getEntity() {
		return this.entity;
	}

	public final void setEntity(EntityData entity) {
		this.entity = entity;
	}

	public final StringParameter getName() {
		return this.name;
	}

	public final void setName(StringParameter name) {
		this.name = name;
	}

	public final IntParameter getHandleA() {
		return this.handleA;
	}

	public final void setHandleA(IntParameter handleA) {
		this.handleA = handleA;
	}

	public final IntParameter getHandleB() {
		return this.handleB;
	}

	public final void setHandleB(IntParameter handleB) {
		this.handleB = handleB;
	}

	public final IntParameter getHandleC() {
		return this.handleC;
	}

	public final void setHandleC(IntParameter handleC) {
		this.handleC = handleC;
	}

	public final List<StringParameter> getItems() {
		return this.items;
	}

	public final void setItems(List<StringParameter> items) {
		this.items = items;
	}

	public final StringParameter getOwnerRef() {
		return this.ownerRef;
	}

	public final void setOwnerRef(StringParameter ownerRef) {
		this.ownerRef = ownerRef;
	}

	public final StringParameter getLabel() {
		return this.label;
	}

	public final void setLabel(StringParameter label) {
		this.label = label;
	}

	public final IntParameter getItemCount() {
		return this.itemCount;
	}

	public final void setItemCount(IntParameter itemCount) {
		this.itemCount = itemCount;
	}

	public final StringParameter getNested() {
		return this.nested;
	}

	public final void setNested(StringParameter nested) {
		this.nested = nested;
	}

	public final StringParameter getFlagValue() {
		return this.flagValue;
	}

	public final void setFlagValue(StringParameter flagValue) {
		this.flagValue = flagValue;
	}

	// Reads the optional group codes in fixed order; returns the first value not consumed.
	public final TypedValue readFields(TypedValue value, DxfTokenReader2 reader) {
		// Code 1 is tested twice: before the handles it fills name, and after the 330 and 331
		// tokens it fills label. So types 1, 90, 330, 330, 331, 1 fill name, handleA, two items
		// and ownerRef, then label.
		TypedValue current = value;
		if (value.getType() == 1) {
			this.name.readFrom(value);
			current = reader.next();
		}

		if (current.getType() == 90) {
			this.handleA.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 91) {
			this.handleB.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 92) {
			this.handleC.readFrom(current);
			current = reader.next();
		}

		// This is the only repeating step: each consecutive code-330 token gets a new parameter
		// appended to items. The item count therefore comes from the input alone, and itemCount,
		// which is read later, does not limit it.
		while (current.getType() == 330) {
			StringParameter item = new StringParameter(330);
			item.readFrom(current);
			this.items.addItem(item);
			current = reader.next();
		}

		if (current.getType() == 331) {
			this.ownerRef.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 1) {
			this.label.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 93) {
			this.itemCount.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 2) {
			this.nested.readFrom(current);
			// The reader advances first because EntityData.readFields expects an unused token, and
			// its returned token becomes current. EntityData tests code 3 last, so with types 2,
			// 3, 3 the first 3 goes to the entity's flag and only the second reaches flagValue.
			// Without the code-2 token, a single 3 lands in flagValue.
			current = reader.next();
			current = this.entity.readFields(current, reader);
		}

		if (current.getType() == 3) {
			this.flagValue.readFrom(current);
			current = reader.next();
		}

		// Reading stops at the first token that arrives out of order; that token is returned
		// unused for the caller.
		return current;
	}
}
