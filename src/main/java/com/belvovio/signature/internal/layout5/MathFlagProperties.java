/*
 * Exposes eight boolean flags that are stored as direct properties under fixed keys, and reports
 * math object type 4. Each getter unboxes the stored Boolean, so it needs a value to be present
 * for its key, because unboxing null throws. Each setter stores the boxed value and also passes
 * the raw boolean. Flag seven uses key 15120 and flag eight uses 15110, so the key order does not
 * follow the flag numbering.
 */
package com.belvovio.signature.internal.layout5;

final class MathFlagProperties extends ChildNode {
    @Override
    final int getMathObjectType() { return 4; }
    final boolean isFlagOne() { return (Boolean) getDirectProperty(15050); }
    final void setFlagOne(boolean flag) { setDirectProperty(15050, Boolean.valueOf(flag), flag); }
    final boolean isFlagTwo() { return (Boolean) getDirectProperty(15060); }
    final void setFlagTwo(boolean flag) { setDirectProperty(15060, Boolean.valueOf(flag), flag); }
    final boolean isFlagThree() { return (Boolean) getDirectProperty(15070); }
    final void setFlagThree(boolean flag) { setDirectProperty(15070, Boolean.valueOf(flag), flag); }
    final boolean isFlagFour() { return (Boolean) getDirectProperty(15080); }
    final void setFlagFour(boolean flag) { setDirectProperty(15080, Boolean.valueOf(flag), flag); }
    final boolean isFlagFive() { return (Boolean) getDirectProperty(15090); }
    final void setFlagFive(boolean flag) { setDirectProperty(15090, Boolean.valueOf(flag), flag); }
    final boolean isFlagSix() { return (Boolean) getDirectProperty(15100); }
    final void setFlagSix(boolean flag) { setDirectProperty(15100, Boolean.valueOf(flag), flag); }
    final boolean isFlagSeven() { return (Boolean) getDirectProperty(15120); }
    final void setFlagSeven(boolean flag) { setDirectProperty(15120, Boolean.valueOf(flag), flag); }
    final boolean isFlagEight() { return (Boolean) getDirectProperty(15110); }
    final void setFlagEight(boolean flag) { setDirectProperty(15110, Boolean.valueOf(flag), flag); }

}
