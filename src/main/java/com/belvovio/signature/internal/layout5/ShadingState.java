/*
 * Holds a shading's texture, foreground and background as a hashed value; equals checks hashEquals
 * before comparing the three fields. Each setter calls ensureMutable first. intern makes equal
 * states share one instance through the owner's shadingCache, and getShading copies the values
 * into a new Shading.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ShadingState extends HashedValue {

	static ShadingState defaultShading;

	static { 
		// With a null owner, intern returns the state itself, so the hash must be computed here
		// explicitly.
		defaultShading = create(null, Color2.EMPTY, Color2.EMPTY, 0);
		defaultShading.computeHash();
	}

	static ShadingState emptyFill = new ShadingState(null, true);

	/**
	 * These initializers run before the constructor body, so computeHash in the constructor sees
	 * texture 0 and empty colours.
	 */
	private int texture = 0;
	private Color2 foreground = Color2.EMPTY;
	private Color2 background = Color2.EMPTY;

	ShadingState(ObjectMappingTables owner, boolean compute) {
		super(owner);
		if (compute) this.computeHash();
	}

	@Override
	public final boolean equals(Object obj) {

		if (obj == this) return true;
		if (!hashEquals(obj)) return false;

		ShadingState hs = (ShadingState)obj;

		return	ObjectUtil.equalsObj(this.foreground, hs.foreground) &&
				ObjectUtil.equalsObj(this.background, hs.background) &&
				this.texture == hs.texture;
	}

	@Override
	protected final void hashContent() {

		hashHashable(this.foreground);
		hashHashable(this.background);
		hashInt(this.texture);
	}

	final boolean isEmpty() {

		// The foreground is ignored: texture 65535 with any foreground and an empty background
		// still counts as empty.
		return (this.texture == 0 || this.texture == 65535)
			&& this.background.isEmpty();
	}

	final int getTexture() { return this.texture; }

	final void setTexture(int texture) {

		ensureMutable();
		this.texture = texture;
	}

	final Color2 getForeground() { return this.foreground; }

	final void setForeground(Color2 foreground) {

		ensureMutable();
		this.foreground = foreground;
	}

	final Color2 getBackground() { return this.background; }

	final void setBackground(Color2 background) {

		ensureMutable();
		this.background = background;
	}

	static ShadingState deepCopy(ShadingState s) {

		// A null source yields a new ownerless, already hashed state with default values.
		if(s == null) return new ShadingState(null, true);

		// The copy keeps the owner but stays unhashed, so intern will still look it up in the
		// cache.
		ShadingState result = new ShadingState(s.getOwner(), false);

		result.setForeground(s.foreground);
		result.setBackground(s.background);
		result.setTexture(s.texture);

		return result;
	}

	final Shading getShading() {

		Shading shading = new Shading();

		shading.zz9q(this.foreground);
		shading.zzX3p(this.background);
		shading.setTexture(this.texture);

		return shading;
	}

	private static ShadingState create(
		ObjectMappingTables owner, Color2 fg, Color2 bg, int value) {

		ShadingState state = new ShadingState(owner, false);

		state.setForeground(fg);
		state.setBackground(bg);
		state.setTexture(0);

		return intern(state);
	}

	static ShadingState intern(ShadingState src) {

		if (src == null) throw new IllegalArgumentException("src");

		// States with no owner, or already hashed, are returned as they are. Otherwise the first
		// equal state stored in the cache is kept, and later equal states resolve to it.
		if (src.getOwner() == null || src.isHashed()) return src;

		ShadingState dest = ObjectUtil.getValue(src.getOwner().shadingCache, src);

		if (dest == null)
			ObjectUtil.putValue(src.getOwner().shadingCache, src, dest = src);

		return dest;
	}
}
