/*
 * Writes a counted list of entries with type code 1054, each entry an id, a flags value and a
 * UTF-16 string. The count field, not the array lengths, decides how many entries are measured and
 * written, so each of the three arrays must hold at least count items.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BaseRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;

@SuppressWarnings("Duplicates")
public final class UrlListResource extends BaseRecord {
	public UrlListResource() {
		this.setFlags((short) 1054);
	}

	private int count;

	private int[] ids;

	private int[] flags;

	private String[] urls;

	public int getCount() {
		return this.count;
	}

	public void setCount(int value) {
		this.count = value;
	}

	public int[] getIds() {
		return this.ids;
	}

	public void setIds(int[] value) {
		this.ids = value;
	}

	public int[] getFlags11() {
		return this.flags;
	}

	/**
	 * This int[] overload is separate from the setFlags(short) the constructor calls with the type
	 * code. getFlags11 reads this array back.
	 */
	public void setFlags(int[] value) {
		this.flags = value;
	}

	public String[] getUrls() {
		return this.urls;
	}

	public void setUrls(String[] value) {
		this.urls = value;
	}

	@Override
	public int getDataSize() {
		// Two entries give 4 + (8 + size of first string) + (8 + size of second string), with
		// string sizes from Entity2.measureUtf16String.
		int len = 4; // Count
		int count = this.count;
		String[] urls = this.getUrls();

		for (int i = 0; i < count; i++) {
			len += 8 + Entity2.measureUtf16String(urls[i]);
		}

		return len;
	}

	@Override
	public int getBodyLength() {
		return 6;
	}

	@Override
	protected void writeBody(DataWriter writer) {
		int count = this.count;

		// headers
		writer.write(ByteConverter.toBytes(count));

		// url items
		int[] ids = this.getIds();
		int[] flags = this.getFlags11();
		String[] urls = this.getUrls();

		for (int i = 0; i < count; i++) {
			writer.write(ByteConverter.toBytes(ids[i]));
			writer.write(ByteConverter.toBytes(flags[i]));
			Entity2.writeUtf16String(writer, urls[i]);
		}
	}
}
