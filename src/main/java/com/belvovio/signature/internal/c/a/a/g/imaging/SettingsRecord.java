package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

/// <summary>
/// Settings record.
/// </summary>
public class SettingsRecord extends TypedBase
{
	/// <summary>
	/// Gets or sets the level.
	/// </summary>
	/// <value>The level.</value>
	public int level;

	/// <summary>
	/// Gets or sets the name.
	/// </summary>
	/// <value>The name.</value>
	public String name;

	/// <summary>
	/// Copies to.
	/// </summary>
	/// <param name="obj">The object.</param>
	public void copyTo(SettingsRecord obj){
		// Copies every field; name is a String, so sharing the reference leaves the two records
		// independent. The target must not be null.
		obj.enabled = enabled;
		obj.level = level;
		obj.name = name;
	}

	/// <summary>
	/// Gets or sets a value indicating whether this <see cref="SettingsRecord"/> is enabled.
	/// </summary>
	/// <value><c>true</c> if enabled; otherwise, <c>false</c>.</value>
	public boolean enabled;

	/// <summary>
	/// Deeps the copy.
	/// </summary>
	/// <returns>SettingsRecord.</returns>
	public SettingsRecord deepCopy(){
		// All fields are primitives or String, so this copy shares nothing mutable with the
		// original.
		SettingsRecord obj = new SettingsRecord();
		copyTo(obj);
		return obj;
	}

	/// <summary>
	/// Clones this instance.
	/// </summary>
	/// <returns>Object.</returns>
	public Object clone(){
		return deepCopy();
	}

	/// <summary>
	/// Equalses the specified object.
	/// </summary>
	/// <param name="obj">The object.</param>
	/// <returns><c>true</c> if equal, <c>false</c> otherwise.</returns>
	private boolean equals(SettingsRecord obj){
		// Compares the same three fields that hashCode combines. A null name on either side is
		// handled by objectEquals.
		return obj.enabled == this.enabled 
			&& obj.level == this.level 
			&& ObjectUtil.objectEquals(obj.name, this.name);
	}

	/// <summary>
	/// Determines whether the specified <see cref="Object"/> is equal to this instance.
	/// </summary>
	/// <param name="obj">The object to compare with the current object.</param>
	/// <returns><b>true</b> if the specified <see cref="Object"/> is equal to this instance; otherwise, <b>false</b>.</returns>
	public boolean equals(Object obj){
		assert obj != null;
		if (ObjectUtil.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectUtil.referenceEquals(this, obj))
		{
			return true;
		}
		if (!(obj instanceof SettingsRecord))
		{
			return false;
		}

		return equals((SettingsRecord) obj);
	}

	/// <summary>
	/// Returns a hash code for this instance.
	/// </summary>
	/// <returns>A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.</returns>
	public int hashCode(){
		// Keep in step with equals. For example, enabled true, level 2 and name null hash to
		// (1*31+2)*31+0 = 1023.
		int result = (enabled ? 1 : 0);
		result = 31 * result + level;
		result = 31 * result + ((name != null) ? name.hashCode() : 0);
		return result;
	}

	/// <summary>
	/// Clones this instance.
	/// </summary>
	/// <returns>System.Object.</returns>
	public Object Clone(){
		return deepCopy();
	}

	/// <summary>
	/// Clones to.
	/// </summary>
	/// <param name="obj">The object.</param>
	public void CloneTo(Object obj){
		// An argument that is not a SettingsRecord throws ClassCastException.
		copyTo((SettingsRecord)obj);
	}


}
