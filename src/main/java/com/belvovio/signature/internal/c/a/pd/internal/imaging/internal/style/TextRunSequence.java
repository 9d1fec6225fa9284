/*
 * Models a sequence of text runs. It keeps an observable list of TextAppearance items under
 * "RunArray", an integer "RunLengthArray", an "IsJoinable" value and a nested RunData under
 * "DefaultRunData". One ChangeHandler is attached to both the default run data and the run list
 * and forwards their changes to this container's onChange. toDictionary builds a fresh dictionary
 * from the current objects and getters rather than returning the stored one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.ObservableList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PdfObjectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.events.ChangeHandler;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class TextRunSequence extends PropertyContainer {
	private final ObservableList<TextAppearance> runArray;
	private final RunData defaultRunData;

	public TextRunSequence(Dictionary2<String, Object> dictionary) {
		super(dictionary);

		// The element class is passed so that the stored entries are exposed as TextAppearance
		// items.
		this.runArray = new ObservableList<TextAppearance>(TextAppearance.class,
				this.<ObjectList>getProperty(ObjectList.class, "RunArray"));
		this.defaultRunData = new RunData(this.<Dictionary2>getProperty(Dictionary2.class, "DefaultRunData"));
		this.registerListener();
	}

	public TextRunSequence() {
		this.defaultRunData = new RunData();
		this.runArray = new ObservableList<TextAppearance>();
		// A fresh sequence starts with one TextAppearance, a run length list of [5] and IsJoinable
		// set to 1.
		TextAppearance textAppearance = new TextAppearance();
		this.runArray.add(textAppearance);
		ObjectList runLengthArray = new ObjectList();
		runLengthArray.addItem(5);
		this.setRunLengthArray(runLengthArray);
		this.setIsJoinable(1);
		// Stored after the run and its lengths are set up, so both entries reflect the seeded run.
		this.setProperty("DefaultRunData", this.defaultRunData.toDictionary());
		this.setProperty("RunArray", this.runArray.getItems());
		this.registerListener();
	}

	public final RunData getDefaultRunData() {
		return this.defaultRunData;
	}

	public final ObservableList<TextAppearance> getRunArray() {
		return this.runArray;
	}

	/**
	 * The incoming items replace the contents of the existing final runArray rather than replacing the
	 * list itself, so the listener registered on it keeps working.
	 */
	public final void setRunArray(ObservableList<TextAppearance> value) {
		this.runArray.clear();
		this.runArray.addAll(value);
		this.setProperty("RunArray", this.runArray.getItems());
	}

	public final ObjectList<Integer> getRunLengthArray() {
		// serialize converts the stored list into the typed Integer list returned here.
		return PdfObjectSerializer.<Integer>serialize(this.<ObjectList>getProperty(ObjectList.class, "RunLengthArray"));
	}

	public final void setRunLengthArray(ObjectList<Integer> value) {
		// The current stored list and the new values go through mergeArrays, and its result is
		// what gets stored.
		this.setProperty("RunLengthArray",
				PdfObjectSerializer.mergeArrays(this.<ObjectList>getProperty(ObjectList.class, "RunLengthArray"),
						value));
	}

	public final int getIsJoinable() {
		return this.<Integer>getProperty(Integer.class, "IsJoinable");
	}

	public final void setIsJoinable(int value) {
		this.setProperty("IsJoinable", value);
	}

	@Override
	public Dictionary2<String, Object> toDictionary() {
		Dictionary2<String, Object> result = new Dictionary2<String, Object>();
		result.addItem("DefaultRunData", this.defaultRunData.toDictionary());
		result.addItem("RunArray", this.runArray.getItems());
		// An empty ObjectList and the current lengths are passed to mergeArrays, and its result is
		// what is put in the output.
		result.addItem("RunLengthArray",
				PdfObjectSerializer.mergeArrays(new ObjectList<Object>(), this.getRunLengthArray()));
		result.addItem("IsJoinable", this.getIsJoinable());
		return result;
	}

	private void registerListener() {
		class Handler extends ChangeHandler<TextRunSequence, ChangeArgs> {

			public Handler(TextRunSequence owner) {
				super(owner);
			}

			@Override
			protected void onChange(TextRunSequence owner, Object sender, ChangeArgs args) {
				TextRunSequence.this.onChange(sender, args);
			}
		}

		// One handler instance serves both sources; the sender argument is passed through to
		// onChange unchanged.
		Handler handler = new Handler(this);
		this.defaultRunData.listeners.add(handler);
		this.runArray.listeners.add(handler);
	}
}
