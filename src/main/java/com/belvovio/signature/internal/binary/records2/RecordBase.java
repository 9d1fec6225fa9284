/*
 * Common base for binary records. Each subclass parses its payload from a buffer with writeBytes,
 * reports the payload size with getRecordSize, and serializes the payload with writeRecordSize,
 * which returns the offset after it. getDataSize adds an 8-byte header to the payload size. play
 * casts the renderer to a RecordStream, calls prepare on it and then hands it to the overridable
 * handle step.
 */
package com.belvovio.signature.internal.binary.records2;

import com.belvovio.signature.internal.emf.render.EmfRecord2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.shared.lib.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

import java.io.IOException;

/**
 * The integer constants below are type codes. Subclasses report their own code through
 * getRecordType.
 */
public abstract class RecordBase implements EmfRecord2
{
    // record type codes
    public static final int CODE_8 = 8;
    public static final int CODE_68 = 68;
    public static final int CODE_41 = 41;
    public static final int CODE_45 = 45;
    public static final int CODE_55 = 55;
    public static final int CODE_59 = 59;
    public static final int CODE_76 = 76;
    public static final int CODE_46 = 46;
    public static final int CODE_61 = 61;
    public static final int CODE_39 = 39;
    public static final int CODE_94 = 94;
    public static final int CODE_93 = 93;
    public static final int CODE_49 = 49;
    public static final int CODE_38 = 38;
    public static final int CODE_40 = 40;
    public static final int CODE_42 = 42;
    public static final int CODE_60 = 60;
    public static final int CODE_14 = 14;
    public static final int CODE_29 = 29;
    public static final int CODE_82 = 82;
    public static final int CODE_95 = 95;
    public static final int CODE_53 = 53;
    public static final int CODE_75 = 75;
    public static final int CODE_83 = 83;
    public static final int CODE_84 = 84;
    public static final int CODE_62 = 62;
    public static final int CODE_71 = 71;
    public static final int CODE_65 = 65;
    public static final int CODE_72 = 72;
    public static final int CODE_70 = 70;
    public static final int CODE_1 = 1;
    public static final int CODE_30 = 30;
    public static final int CODE_73 = 73;
    public static final int CODE_54 = 54;
    public static final int CODE_78 = 78;
    public static final int CODE_36 = 36;
    public static final int CODE_27 = 27;
    public static final int CODE_26 = 26;
    public static final int CODE_74 = 74;
    public static final int CODE_47 = 47;
    public static final int CODE_79 = 79;
    public static final int CODE_2 = 2;
    public static final int CODE_85 = 85;
    public static final int CODE_5 = 5;
    public static final int CODE_88 = 88;
    public static final int CODE_56 = 56;
    public static final int CODE_92 = 92;
    public static final int CODE_3 = 3;
    public static final int CODE_86 = 86;
    public static final int CODE_4 = 4;
    public static final int CODE_87 = 87;
    public static final int CODE_6 = 6;
    public static final int CODE_89 = 89;
    /**
     * Holds the same value as CODE_8, so both constants can't appear as separate case labels in
     * one switch.
     */
    public static final int CODE_8_ALT = 8;
    public static final int CODE_91 = 91;
    public static final int CODE_7 = 7;
    public static final int CODE_90 = 90;
    public static final int CODE_96 = 96;
    public static final int CODE_97 = 97;
    public static final int CODE_52 = 52;
    public static final int CODE_43 = 43;
    public static final int CODE_51 = 51;
    public static final int CODE_34 = 34;
    public static final int CODE_44 = 44;
    public static final int CODE_33 = 33;
    public static final int CODE_31 = 31;
    public static final int CODE_32 = 32;
    public static final int CODE_67 = 67;
    public static final int CODE_37 = 37;
    public static final int CODE_48 = 48;
    public static final int CODE_57 = 57;
    public static final int CODE_25 = 25;
    public static final int CODE_18 = 18;
    public static final int CODE_13 = 13;
    public static final int CODE_23 = 23;
    public static final int CODE_80 = 80;
    public static final int CODE_17 = 17;
    public static final int CODE_16 = 16;
    public static final int CODE_28 = 28;
    public static final int CODE_58 = 58;
    public static final int CODE_50 = 50;
    public static final int CODE_15 = 15;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_24 = 24;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_35 = 35;
    public static final int CODE_77 = 77;
    public static final int CODE_81 = 81;
    public static final int CODE_63 = 63;
    public static final int CODE_64 = 64;
    public static final int CODE_66 = 66;
    public static final int CODE_98 = 98;
    public static final int CODE_99 = 99;
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_107 = 107;
    public static final int CODE_108 = 108;
    public static final int CODE_109 = 109;
    public static final int CODE_110 = 110;
    public static final int CODE_111 = 111;
    public static final int CODE_112 = 112;
    public static final int CODE_113 = 113;
    public static final int CODE_114 = 114;
    public static final int CODE_115 = 115;
    public static final int CODE_116 = 116;
    public static final int CODE_117 = 117;
    public static final int CODE_118 = 118;
    public static final int CODE_119 = 119;
    public static final int CODE_120 = 120;
    public static final int CODE_121 = 121;
    public static final int CODE_122 = 122;

	/**
	 * Parses the payload from buffer starting at offset and stores it in the subclass's fields.
	 * The record subclasses shown here do not read the length argument.
	 */
	public abstract void writeBytes(byte[] buffer, int offset, int length) throws FormatException2, IOException;


	/**
	 * Payload byte count without the header. It must equal the number of bytes writeRecordSize
	 * moves the offset forward, or callers that size buffers with it will misplace later records.
	 */
	public abstract int getRecordSize();

	// record payload plus the 8-byte header
	public int getDataSize()
	{
		// For a record with a 4-byte integer payload this gives 8 + 4 = 12.
		return 8 + getRecordSize();
	}


	/**
	 * Writes the payload at offset and returns the offset just past it, so records can be chained
	 * one after another into a single buffer.
	 */
	public abstract int writeRecordSize(byte[] buffer, int offset);


	public abstract int getRecordType();

	/**
	 * The renderer passed in must be a RecordStream. Otherwise the cast throws ClassCastException
	 * before any work is done.
	 */
	public void play(MetafileRenderer renderer, Metafile metafile, int recordIndex) throws FormatException2
	{
		final RecordStream recordStream = (RecordStream)renderer;
		// prepare runs before every handle call, so each record is processed on a freshly prepared
		// stream.
		recordStream.prepare();
		handle(recordStream, metafile, recordIndex);
	}


	/**
	 * Does nothing by default. Records that take part in rendering override it.
	 */
	protected void handle(RecordStream stream, Metafile metafile, int recordIndex) throws FormatException2
	{
	}
	/**
	 * Does nothing by default. Subclasses that translate indices can keep the table here for use
	 * with lookup.
	 */
	public void setTable(int[] table)
	{
	}


	// indices outside the table are returned unchanged
	protected int lookup(int[] table, int index)
	{
		// For example, with table {5, 7}, index 1 yields 7, while index 3 or -1 is returned as is.
		// A null table throws NullPointerException on the length check.
		if (index < 0 || index >= table.length) return index;
		return table[index];
	}
}
