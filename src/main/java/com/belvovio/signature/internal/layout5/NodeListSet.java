/*
 * Groups twenty-eight IntPair3 records that are read from a BaseReader and written to a ByteSink,
 * both methods listing the fields in the same fixed order. The has* queries report whether the
 * records grouped as A to E hold a positive second value. Nine records are package-private fields;
 * the rest are private and reached only through these methods.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class NodeListSet {
  /**
   * Declaration order matches the stream order used by both visitAll methods; note nodesB2 comes
   * before nodesB1.
   */
  private IntPair3 setF = new IntPair3();
  IntPair3 setG = new IntPair3();
  private IntPair3 nodesB2 = new IntPair3();
  private IntPair3 nodesB1 = new IntPair3();
  IntPair3 setH = new IntPair3();
  IntPair3 setI = new IntPair3();
  IntPair3 setJ = new IntPair3();
  IntPair3 setK = new IntPair3();
  private IntPair3 nodesA = new IntPair3();
  IntPair3 setL = new IntPair3();
  IntPair3 setM = new IntPair3();
  private IntPair3 setN = new IntPair3();
  private IntPair3 nodesE1 = new IntPair3();
  private IntPair3 nodesE2 = new IntPair3();
  private IntPair3 nodesE3 = new IntPair3();
  private IntPair3 nodesD1 = new IntPair3();
  private IntPair3 nodesD2 = new IntPair3();
  private IntPair3 nodesD3 = new IntPair3();
  IntPair3 setO = new IntPair3();
  IntPair3 setP = new IntPair3();
  private IntPair3 setQ = new IntPair3();
  private IntPair3 setR = new IntPair3();
  private IntPair3 setS = new IntPair3();
  private IntPair3 setT = new IntPair3();
  private IntPair3 nodesC = new IntPair3();
  private IntPair3 setU = new IntPair3();
  private IntPair3 setV = new IntPair3();
  private IntPair3 setW = new IntPair3();

  /**
   * Each has* test is true when any of its records has second above zero; a second of zero or less
   * reports false.
   */
  final boolean hasNodesA() {
    return this.nodesA.second > 0;
  }

  final boolean hasNodesB() {
    return this.nodesB1.second > 0 || this.nodesB2.second > 0;
  }

  final boolean hasNodesC() {
    return this.nodesC.second > 0;
  }

  final boolean hasNodesD() {
    return this.nodesD1.second > 0 || this.nodesD2.second > 0 || this.nodesD3.second > 0;
  }

  final boolean hasNodesE() {
    return this.nodesE1.second > 0 || this.nodesE2.second > 0 || this.nodesE3.second > 0;
  }

  /**
   * Reads every record in stream order, which must stay identical to the ByteSink overload or read
   * values land in the wrong fields; an exception stops the sequence and leaves later records as
   * they were.
   */
  final void visitAll(BaseReader reader) throws Exception {
    this.setF.read(reader);
    this.setG.read(reader);
    this.nodesB2.read(reader);
    this.nodesB1.read(reader);
    this.setH.read(reader);
    this.setI.read(reader);
    this.setJ.read(reader);
    this.setK.read(reader);
    this.nodesA.read(reader);
    this.setL.read(reader);
    this.setM.read(reader);
    this.setN.read(reader);
    this.nodesE1.read(reader);
    this.nodesE2.read(reader);
    this.nodesE3.read(reader);
    this.nodesD1.read(reader);
    this.nodesD2.read(reader);
    this.nodesD3.read(reader);
    this.setO.read(reader);
    this.setP.read(reader);
    this.setQ.read(reader);
    this.setR.read(reader);
    this.setS.read(reader);
    this.setT.read(reader);
    this.nodesC.read(reader);
    this.setU.read(reader);
    this.setV.read(reader);
    this.setW.read(reader);
  }

  /**
   * Writes the same records in the same order as the reader overload, e.g. nodesB2 third and
   * nodesB1 fourth, matching their read positions.
   */
  final void visitAll(ByteSink sink) throws Exception {
    this.setF.write(sink);
    this.setG.write(sink);
    this.nodesB2.write(sink);
    this.nodesB1.write(sink);
    this.setH.write(sink);
    this.setI.write(sink);
    this.setJ.write(sink);
    this.setK.write(sink);
    this.nodesA.write(sink);
    this.setL.write(sink);
    this.setM.write(sink);
    this.setN.write(sink);
    this.nodesE1.write(sink);
    this.nodesE2.write(sink);
    this.nodesE3.write(sink);
    this.nodesD1.write(sink);
    this.nodesD2.write(sink);
    this.nodesD3.write(sink);
    this.setO.write(sink);
    this.setP.write(sink);
    this.setQ.write(sink);
    this.setR.write(sink);
    this.setS.write(sink);
    this.setT.write(sink);
    this.nodesC.write(sink);
    this.setU.write(sink);
    this.setV.write(sink);
    this.setW.write(sink);
  }
}
