/*
 * Holds shared one-byte arrays, each containing the number in its field name, for every value from
 * 3 to 22. The values 18 to 22 are declared first and 3 to 17 after them. Code that needs one of
 * these single marker bytes can pass the shared array.
 */
package com.belvovio.signature.internal.shapes4;

class RecordTypeBytes
{
  static final byte[] marker18 = { (byte)18 };
  static final byte[] marker19 = { (byte)19 };
  static final byte[] marker20 = { (byte)20 };
  static final byte[] marker21 = { (byte)21 };
  static final byte[] marker22 = { (byte)22 };
  static final byte[] marker3 = { (byte)3 };
  static final byte[] marker4 = { (byte)4 };
  static final byte[] marker5 = { (byte)5 };
  static final byte[] marker6 = { (byte)6 };
  static final byte[] marker7 = { (byte)7 };
  static final byte[] marker8 = { (byte)8 };
  static final byte[] marker9 = { (byte)9 };
  static final byte[] marker10 = { (byte)10 };
  static final byte[] marker11 = { (byte)11 };
  static final byte[] marker12 = { (byte)12 };
  static final byte[] marker13 = { (byte)13 };
  static final byte[] marker14 = { (byte)14 };
  static final byte[] marker15 = { (byte)15 };
  static final byte[] marker16 = { (byte)16 };
  static final byte[] marker17 = { (byte)17 };
}
