/*
 * Chooses one method or property from an array of candidates for given argument, index or return
 * types, returning null when nothing fits and throwing AmbiguousMatchException2 on some ties.
 * findMethod runs matchMethod, which tries exact parameter types, then a varargs match, then,
 * unless bit 0x10000 of bindingAttr is set, every candidate whose parameters accept the arguments
 * under isAssignable, narrowed through mostSpecific and compareSpecificity. findProperty scores
 * index parameters with getMatchDistance and getConversionDistance and breaks ties by inheritance
 * depth from countDepth. The static selectBest, pickDeepest, sameSignature and findUnique compare
 * types with isSameType rather than the reference and assignability rules.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ArrayHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStreamReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ElementAccessor;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Nullable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.VarargsMarker;
import com.belvovio.signature.internal.reflection.exceptions.ArgumentException2;
import com.belvovio.signature.internal.reflection.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.reflection.AmbiguousMatchException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.EnumBase;

public class MethodResolver extends MemberBinder {

    @Override
    public MethodBase findMethod(int bindingAttr, MethodBase[] match, RuntimeType[] types, Marker[] modifiers) {
        // allowByRef is always false here, so the raw-system-type retry in parametersMatch is
        // never used from this entry point.
        return matchMethod(bindingAttr, match, types, modifiers, false);
    }

    @Override
    public PropertyInfo findProperty(int bindingAttr, PropertyInfo[] match, RuntimeType returnType, RuntimeType[] indexes, Marker[] modifiers) {
        // A null or empty candidate array is rejected up front, whereas matchMethod rejects only
        // null.
        if (match == null || match.length == 0) {
            throw new ArgumentException2("No properties provided", "match");
        }

        boolean matchRet = returnType != null;
        // -1 means no index types were given, so candidates are not filtered by their index
        // parameter count.
        int iSize = indexes != null ? indexes.length : -1;

        PropertyInfo result = null;
        // The best distance starts one below the ambiguity marker, so when no candidate matches or
        // no tie is recorded the final check passes and null or the chosen property is returned.
        int resultMatchDistance = Integer.MAX_VALUE - 1;
        int resultAmbiguousMatchDistance = Integer.MAX_VALUE;
        int resultDepth = 0;

        // Candidates are scanned from last to first, so at equal distance and unequal depth the
        // deeper one wins regardless of its position.
        for (int i = match.length - 1; i >= 0; i--) {
            PropertyInfo p = match[i];
            ParameterInfo[] pIndexParams = p.getIndexParameters();

            if (iSize >= 0 && iSize != pIndexParams.length)
                continue;

            // Return types are compared by reference, not with isSameType.
            if (matchRet && p.getPropertyType() != returnType)
                continue;

            int matchDistance = Integer.MAX_VALUE - 1;
            // Without index types every candidate keeps distance Integer.MAX_VALUE - 1, so only
            // depth separates them and equal depths are recorded as a tie.
            if (iSize > 0) {
                matchDistance = getMatchDistance(indexes, pIndexParams);
                if (matchDistance == -1)
                    continue;
            }

            int depth = countDepth(p.getDeclaringType());

            // A lower distance wins; at equal distance the deeper declaring type wins, and equal
            // depth records that distance as ambiguous without changing the result.
            if (result != null) {
                if (resultMatchDistance < matchDistance)
                    continue;
                if (resultMatchDistance == matchDistance) {
                    if (resultDepth == depth) {
                        resultAmbiguousMatchDistance = matchDistance;
                        continue;
                    }
                    if (resultDepth > depth)
                        continue;
                }
            }

            result = p;
            resultMatchDistance = matchDistance;
            resultDepth = depth;
        }

        // Throws when a recorded tie was never beaten by a strictly lower distance; e.g. two
        // properties at distance 2 and depth 3 record 2, and unless a later candidate reaches 0 or
        // 1 the lookup fails, even if a deeper property took over at distance 2.
        if (resultAmbiguousMatchDistance <= resultMatchDistance) {
            throw new AmbiguousMatchException2();
        }

        return result;
    }

    /**
     * Counts the type itself plus each base type, so a type whose only base has no base of its own
     * yields 2.
     */
    static int countDepth(RuntimeType t) {
        int depth = 1;
        while (t.getBaseType() != null) {
            t = t.getBaseType();
            ++depth;
        }

        return depth;
    }
    /**
     * lhs is the argument type and rhs the parameter type; a null lhs stands for a null argument
     * and is accepted by any parameter.
     */
    private static boolean isAssignable(RuntimeType lhs, RuntimeType rhs) {
        if (lhs == rhs) {
            return true;
        }

        if (lhs == null) {
            return true;
        }

        // A type of reference kind and one of value kind never convert into each other here.
        if (rhs.isNotValueType() != lhs.isNotValueType()) {
            return false;
        }

        if (rhs.isInterface()) {
            return rhs.isAssignableFrom(lhs);
        }

        // An enum parameter is compared through its enum base type, so an argument of exactly that
        // base type is accepted.
        if (rhs.isEnumType()) {
            rhs = EnumBase.getEnumBaseType(rhs);
            if (lhs == rhs) {
                return true;
            }
        }

        // For a generic parameter built on Nullable, an argument equal to its first interface type
        // is accepted.
        if (rhs.isGeneric() && rhs.getGenericTypeDefinition() == TypeUtils.getRuntimeType(Nullable.class)) {
            if (rhs.getInterfaces()[0] == lhs) {
                return true;
            }
        }

        // Both sides are reduced to type codes, and for each argument code the switch lists the
        // parameter codes it converts to; e.g. an argument of code 9 fits parameters of codes 11,
        // 13 and 14 but not 10.
        int lhsType = RuntimeType.typeCodeOf(lhs);
        int rhsType = RuntimeType.typeCodeOf(rhs);

        switch (lhsType) {
            // Code 3 accepts only code 3 in the switch; any other parameter falls through to the
            // checks after it.
            case 3:
                switch (rhsType) {
                    case 3:
                        return true;
                    default:
                        break;
                }
                break;

            case 4:
                switch (rhsType) {
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                    default:
                        // For code 4 the only other parameter accepted is the Object runtime type;
                        // the enum-to-EnumBase case of the later codes is not applied.
                        return rhs == TypeUtils.getRuntimeType(Object.class);
                }

            case 5:
                switch (rhsType) {
                    case 7:
                    case 9:
                    case 11:
                    case 13:
                    case 14:
                        return true;
                    default:
                        return rhs == TypeUtils.getRuntimeType(Object.class) || lhs.isEnumType() && rhs == TypeUtils.getRuntimeType(EnumBase.class);
                }

            case 6:
                switch (rhsType) {
                    case 4:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                    default:
                        return rhs == TypeUtils.getRuntimeType(Object.class) || lhs.isEnumType() && rhs == TypeUtils.getRuntimeType(EnumBase.class);
                }

            case 7:
                switch (rhsType) {
                    case 9:
                    case 11:
                    case 13:
                    case 14:
                        return true;
                    default:
                        return rhs == TypeUtils.getRuntimeType(Object.class) || lhs.isEnumType() && rhs == TypeUtils.getRuntimeType(EnumBase.class);
                }

            case 8:
                switch (rhsType) {
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                    default:
                        return rhs == TypeUtils.getRuntimeType(Object.class) || lhs.isEnumType() && rhs == TypeUtils.getRuntimeType(EnumBase.class);
                }

            case 9:
                switch (rhsType) {
                    case 11:
                    case 13:
                    case 14:
                        return true;
                    default:
                        return rhs == TypeUtils.getRuntimeType(Object.class) || lhs.isEnumType() && rhs == TypeUtils.getRuntimeType(EnumBase.class);
                }

            case 10:
                switch (rhsType) {
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                    default:
                        return rhs == TypeUtils.getRuntimeType(Object.class) || lhs.isEnumType() && rhs == TypeUtils.getRuntimeType(EnumBase.class);
                }

            case 11:
            case 12:
                switch (rhsType) {
                    case 13:
                    case 14:
                        return true;
                    default:
                        return rhs == TypeUtils.getRuntimeType(Object.class) || lhs.isEnumType() && rhs == TypeUtils.getRuntimeType(EnumBase.class);
                }

            case 13:
                return rhsType == 14 || rhs == TypeUtils.getRuntimeType(Object.class);
        }

        // Argument codes outside the switch end here: value types fit an Object parameter, a
        // ByteStreamReader argument fits a pointer parameter, and the rest use
        // rhs.isAssignableFrom.
        if (rhs == TypeUtils.getRuntimeType(Object.class) && lhs.isValueType()) {
            return true;
        }

        if (rhs.isPointer()) {
            if (lhs == TypeUtils.getRuntimeType(ByteStreamReader.class)) {
                return true;
            }
        }

        return rhs.isAssignableFrom(lhs);
    }

    private MethodBase matchMethod(int bindingAttr, MethodBase[] match, RuntimeType[] types,
                                   Marker[] modifiers, boolean allowByRef) {
        // Only a null candidate array is rejected; an empty one falls through all three passes and
        // yields null.
        if (match == null)
            throw new ArgumentNullException2("match");

        int i, j;

        // Look for a single method whose parameter types equal the given types.
        MethodBase aExactlyMatchedMethod = null;
        for (i = 0; i < match.length; i++) {
            MethodBase methodBase = match[i];
            ParameterInfo[] pr = methodBase.getParameters();
            if (pr.length != types.length) {
                continue;
            }

            for (j = 0; j < types.length; j++) {
                RuntimeType pcls = pr[j].getParameterType();
                if (types[j] != pcls) {
                    break;
                }
            }

            if (j < types.length) continue;
            // A second exact match clears the first and ends this pass, so the search goes on with
            // varargs and looser matching instead of failing.
            if (aExactlyMatchedMethod != null) {
                aExactlyMatchedMethod = null;
                break;
            }
            aExactlyMatchedMethod = methodBase;

        }
        if (aExactlyMatchedMethod != null) {
            return aExactlyMatchedMethod;
        }

        // Look for a varargs method whose trailing arguments all equal the varargs element type.
        for (i = 0; i < match.length; i++)
        {
            MethodBase methodBase = match[i];
            ParameterInfo[] pr = methodBase.getParameters();
            // A candidate qualifies only if its last parameter carries the VarargsMarker flag and
            // it has at most one parameter more than there are arguments.
            if (pr.length > types.length + 1 || pr.length == 0
                    || !ElementAccessor.getElementFlag(pr[pr.length - 1], TypeUtils.getRuntimeType(VarargsMarker.class)))
                continue;

            // Trailing arguments are compared by reference against the raw system type of the
            // varargs parameter.
            RuntimeType varargsElementType = pr[pr.length - 1].getParameterType().getRawSystemType();
            for (j = 0; j < types.length; j++)
            {
                // Positions from the varargs slot on must equal that element type; e.g. parameters
                // (A, V) with arguments [A, E, E] pass when E is V's element type, and arguments
                // [A] also pass with no trailing values.
                if (j >= pr.length - 1)
                {
                    if (types[j] == varargsElementType)
                        continue;
                    else
                        break;
                }

                RuntimeType pcls = pr[j].getParameterType();
                if (types[j] != pcls)
                    break;
            }

            if (j >= types.length)
            {
                // The first qualifying varargs candidate in array order is returned without
                // comparing it to later ones.
                return methodBase;
            }
        }

        // With this binding flag no looser match is tried.
        if ((bindingAttr & 0x10000) != 0)
            return null;

        // Third pass: every candidate with the same parameter count whose parameters accept the
        // arguments is folded into one through mostSpecific, which throws when two cannot be
        // ordered.
        MethodBase aMostSpecialMethodBase = null;
        for (i = 0; i < match.length; i++)
        {
            MethodBase methodBase = match[i];
            ParameterInfo[] pr = methodBase.getParameters();
            if (pr.length != types.length)
                continue;

            if (!parametersMatch(types, pr, allowByRef))
                continue;
            if (aMostSpecialMethodBase != null)
            {
                // Find most specific one if any
                aMostSpecialMethodBase = mostSpecific(aMostSpecialMethodBase, methodBase, types);
            } else
                aMostSpecialMethodBase = methodBase;

        }

        return aMostSpecialMethodBase;
    }

    private static boolean parametersMatch(RuntimeType[] lhs, ParameterInfo[] rhs, boolean allowByRef) {
        // Loops over lhs only, so rhs needs at least as many entries; matchMethod passes only
        // equal lengths.
        for (int i = 0; i < lhs.length; i++) {
            RuntimeType ptr = rhs[i].getParameterType();

            boolean b = isAssignable(lhs[i], rhs[i].getParameterType());
            // With allowByRef set and a parameter of reference kind, a failed check is retried
            // against the parameter's raw system type.
            if (!b && allowByRef) {
                if (rhs[i].getParameterType().isNotValueType()) {
                    ptr = rhs[i].getParameterType().getRawSystemType();
                    b = isAssignable(lhs[i], ptr);
                }
            }

            if (!b) {
                return false;
            }
        }

        return true;
    }

    static int getMatchDistance(RuntimeType[] lhs, ParameterInfo[] rhs) {
        // Returns the largest per-position distance, or -1 as soon as one position cannot convert;
        // e.g. distances 0, 2 and 3 give 3.
        int result = -1;
        for (int i = 0; i < lhs.length; i++) {
            int conv = getConversionDistance(lhs[i], rhs[i].getParameterType());
            if (conv == -1) {
                return -1;
            }

            if (result < conv) {
                result = conv;
            }
        }

        return result;
    }

    /**
     * Distances rise with looseness: 0 for the same type, a null argument to a reference
     * parameter, or code 4 to code 8; 1 for an enum argument to EnumBase; 2 for the other listed
     * code pairs; 3 for any other assignable type; 4 for an Object parameter; -1 when nothing
     * applies.
     */
    static int getConversionDistance(RuntimeType lhs, RuntimeType rhs) {
        if (lhs == null) {
            return rhs.isValueType() ? -1 : 0;
        }

        if (lhs == rhs) {
            return 0;
        }

        // This check precedes the type codes, so an Object parameter scores 4 for any argument
        // except Object itself.
        if (rhs == TypeUtils.getRuntimeType(Object.class)) {
            return 4;
        }

        int lhsType = RuntimeType.typeCodeOf(lhs);
        int rhsType = RuntimeType.typeCodeOf(rhs);

        switch (lhsType) {
            case 4:
                switch (rhsType) {
                    case 8:
                        return 0;
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return 2;
                    default:
                        return -1;
                }

            case 5:
                switch (rhsType) {
                    case 7:
                    case 9:
                    case 11:
                    case 13:
                    case 14:
                        return 2;
                    default:
                        return lhs.isEnumType() && rhs == TypeUtils.getRuntimeType(EnumBase.class) ? 1 : -1;
                }

            case 6:
                switch (rhsType) {
                    case 4:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return 2;
                    default:
                        return lhs.isEnumType() && rhs == TypeUtils.getRuntimeType(EnumBase.class) ? 1 : -1;
                }

            case 7:
                switch (rhsType) {
                    case 9:
                    case 11:
                    case 13:
                    case 14:
                        return 2;
                    default:
                        return lhs.isEnumType() && rhs == TypeUtils.getRuntimeType(EnumBase.class) ? 1 : -1;
                }

            case 8:
                switch (rhsType) {
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return 2;
                    default:
                        return lhs.isEnumType() && rhs == TypeUtils.getRuntimeType(EnumBase.class) ? 1 : -1;
                }

            case 9:
                switch (rhsType) {
                    case 11:
                    case 13:
                    case 14:
                        return 2;
                    default:
                        return lhs.isEnumType() && rhs == TypeUtils.getRuntimeType(EnumBase.class) ? 1 : -1;
                }

            case 10:
                switch (rhsType) {
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return 2;
                    default:
                        return lhs.isEnumType() && rhs == TypeUtils.getRuntimeType(EnumBase.class) ? 1 : -1;
                }

            case 11:
            case 12:
                switch (rhsType) {
                    case 13:
                    case 14:
                        return 2;
                    default:
                        return lhs.isEnumType() && rhs == TypeUtils.getRuntimeType(EnumBase.class) ? 1 : -1;
                }

            case 13:
                return rhsType == 14 ? 2 : -1;
        }

        // Type codes the switch does not list, including 3, are settled by plain assignability.
        return rhs.isAssignableFrom(lhs) ? 3 : -1;
    }

    /**
     * Both candidates must have the same parameter count; matchMethod passes only candidates whose
     * count equals the argument count.
     */
    private MethodBase mostSpecific(MethodBase methodBase1, MethodBase methodBase2, RuntimeType[] types) {


        ParameterInfo[] p1 = methodBase1.getParameters();
        ParameterInfo[] p2 = methodBase2.getParameters();

        int type = 0;

        for (int i = 0; i < p1.length; i++) {
            // Every differing position must lean the same way; e.g. methodBase1 more specific at
            // position 0 and methodBase2 at position 1 is ambiguous and throws.
            int cmp = compareSpecificity(p1[i].getParameterType(), p2[i].getParameterType());
            if (cmp == 0) {
                continue;
            }

            if (type != 0 && type != cmp) {
                throw new AmbiguousMatchException2();
            }

            type = cmp;
        }

        if (type != 0) {
            // A positive result means methodBase2's parameters were the more specific ones.
            return type > 0 ? methodBase2 : methodBase1;
        }

        RuntimeType p1d = methodBase1.getDeclaringType();
        RuntimeType p2d = methodBase2.getDeclaringType();
        // With no parameter preference, the method whose declaring type is a subclass of the
        // other's wins.
        if (p1d != p2d) {
            if (p1d.isSubclassOf(p2d)) {
                return methodBase1;
            } else if (p2d.isSubclassOf(p1d)) {
                return methodBase2;
            }
        }

        // Next, a candidate with bit 2 of its call kind set loses to one without it; if both or
        // neither have it, the match is ambiguous.
        boolean m1va = (methodBase1.getCallKind() & 2) != 0;
        boolean m2va = (methodBase2.getCallKind() & 2) != 0;
        if (m1va && !m2va) {
            return methodBase2;
        }
        if (m2va && !m1va) {
            return methodBase1;
        }

        throw new AmbiguousMatchException2();
    }
    /**
     * Returns -1 when lhs is the more specific type, 1 when rhs is, and 0 when neither can be
     * preferred.
     */
    private int compareSpecificity(RuntimeType lhs, RuntimeType rhs) {
        if (lhs == rhs) {
            return 0;
        }

        // A by-reference type ranks as less specific than a plain one.
        if (lhs.isByRef() && !rhs.isByRef()) {
            return 1;
        } else if (!lhs.isByRef() && rhs.isByRef()) {
            return -1;
        }

        // When both types report isComVisible, the comparison is repeated on their raw system
        // types.
        if (lhs.isComVisible() && rhs.isComVisible()) {
        	return compareSpecificity(lhs.getRawSystemType(), rhs.getRawSystemType());
        }

        if (lhs.isSubclassOf(rhs)) {
            return -1;
        }

        if (rhs.isSubclassOf(lhs)) {
            return 1;
        }

        // An interface found among the other type's nested types ranks as less specific than that
        // type.
        if (lhs.isInterface() && ArrayHelper.lastIndexOf(rhs.getNestedTypes(),  lhs, 0, rhs.getNestedTypes().length) >= 0) {
            return 1;
        } else if (rhs.isInterface() && ArrayHelper.lastIndexOf(lhs.getNestedTypes(),  rhs, 0, lhs.getNestedTypes().length) >= 0) {
            return -1;
        }

        return 0;
    }
    /**
     * Picks among methods whose leading parameter types are the same as args under isSameType;
     * several matches are settled by declaring-type depth.
     */
    public static MethodBase selectBest(MethodBase[] methods, RuntimeType[] args, Marker[] modifiers) {
        if (methods == null) {
            throw new ArgumentNullException2("match");
        }

        MethodBase[] matches = new MethodBase[methods.length];
        int numMatches = 0;

        for (int i = 0; i < methods.length; ++i) {
            ParameterInfo[] parameters = methods[i].getCachedParameters();
            // Methods without parameters are skipped even when args is empty, so a no-argument
            // lookup returns null.
            if (parameters.length == 0) {
                continue;
            }

            int j;
            // Only the first args.length parameters are compared, so a method with extra trailing
            // parameters still counts as a match.
            for (j = 0; j < args.length; ++j) {
                if (!parameters[j].getParameterType().isSameType(args[j])) {
                    break;
                }
            }

            if (j < args.length) {
                continue;
            }

            matches[numMatches] = methods[i];
            ++numMatches;
        }

        switch (numMatches) {
            case 0:
                return null;

            case 1:
                return matches[0];

            default: {
                return pickDeepest(matches, numMatches);
            }
        }
    }
    /**
     * Keeps the method of the deepest declaring type; a later method whose depth equals the
     * current best throws, e.g. depths 2 then 3 return the second, while 3 then 3 throw.
     */
    static MethodBase pickDeepest(MethodBase[] methods, int num) {
        int best = 0;
        MethodBase ret = null;

        for (int i = 0; i < num; ++i) {
            int depth = getDepth(methods[i].getDeclaringType());
            // best starts at 0 and every depth is at least 1, so the first method never throws
            // here.
            if (depth == best) {
                throw new AmbiguousMatchException2("Ambiguous match found.");
            }

            if (depth > best) {
                best = depth;
                ret = methods[i];
            }
        }

        return ret;
    }

    /**
     * Gives the same count as countDepth, the type itself plus each base type; t must not be null
     * on entry.
     */
    static int getDepth(RuntimeType t) {
        int depth = 0;

        do {
            ++depth;
            t = t.getBaseType();
        } while (t != null);

        return depth;
    }
    /**
     * Signatures match when parameter counts agree and each position is the same type under
     * isSameType; names and return types are not compared.
     */
    static boolean sameSignature(MethodBase lhs, MethodBase rhs) {
    	ParameterInfo[] ps1 = lhs.getCachedParameters();
        ParameterInfo[] ps2 = rhs.getCachedParameters();
        if (ps1.length != ps2.length) {
            return false;
        }

        int ps1Len = ps1.length;
        for (int i = 0; i < ps1Len; ++i) {
            if (!ps1[i].getParameterType().isSameType(ps2[i].getParameterType())) {
                return false;
            }
        }

        return true;
    }

    public static PropertyInfo findUnique(PropertyInfo[] match, RuntimeType returnType, RuntimeType[] types, Marker[] modifiers) {
        if (match == null) {
            throw new ArgumentNullException2("match");
        }

        PropertyInfo result = null;
        // A null types array means index parameters are not checked at all.
        int typesLen = types != null ? types.length : 0;
        for (int i = 0; i < match.length; ++i) {
            ParameterInfo[] pipa = match[i].getIndexParameters();
            int j;
            // Only the first typesLen index parameters are compared, so a property with more index
            // parameters still matches.
            for (j = 0; j < typesLen; ++j) {
                if (!pipa[j].getParameterType().isSameType(types[j])) {
                    break;
                }
            }

            if (j < typesLen) {
                continue;
            }

            // A null returnType skips the return type check.
            if (returnType != null && !returnType.isSameType(match[i].getPropertyType())) {
                continue;
            }

            // A second property passing every check throws, so at most one is returned, and null
            // when none passes.
            if (result != null) {
                throw new AmbiguousMatchException2("Ambiguous match found.");
            }

            result = match[i];
        }

        return result;
    }
}
