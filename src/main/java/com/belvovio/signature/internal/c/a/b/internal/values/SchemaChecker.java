/*
 * Compiles and checks an XML schema model held in a CopyContext. validate runs fixed phases: it
 * groups elements by the head of their substitution group, clears compiled state left on
 * declarations, and resolves every declaration, reference, particle and attribute use. Only if no
 * error was reported does it copy the results into a ValidationContext. Resolution is lazy and
 * recursive: the find helpers resolve a type when it is first looked up, and an enabled flag on
 * each component marks it as in progress, so re-entering it is reported as a circular reference.
 * Errors go through the inherited reportError, and hasErrors decides the result.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.core.lib.engine.internal.collections.ItemCollection;
import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.collections4.Stack2;
import com.belvovio.signature.internal.core.lib.engine.internal.exceptions.ContentAmbiguityException;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.schema.SchemaException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlTextEncoder;
import com.belvovio.signature.internal.core.lib.engine.internal.system.DecimalFactory;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;

import java.util.Iterator;

/**
 * The fields are shared between the phases of one validate call. They are set at its start or
 * during linkDeclarations and read by the resolve and normalize helpers, so two overlapping
 * validate calls on one instance would share them.
 */
public final class SchemaChecker extends EncodingMode {
	/**
	 * Maps the qualified name of a head element to its SubstitutionGroupEntry.
	 * buildSubstitutionGroups adds the members, checkSubstitutionGroup expands each entry into its
	 * transitive affiliation list, and normalizeElement replaces a reference to a head with that
	 * list as a choice.
	 */
	private SubstitutionGroupMap substitutionGroups = new SubstitutionGroupMap();
	/**
	 * Holds complex types with a non-empty content particle, pushed by computeContentModel while
	 * types are resolved. linkDeclarations pops them after elements and identity constraints are
	 * resolved and runs checkContentParticles on each, last pushed first.
	 */
	private Stack2 pendingTypes = new Stack2();
	/**
	 * The schema being compiled. validate sets it, and every lookup of types, elements, groups,
	 * attributes and identity constraints reads it.
	 */
	private CopyContext schema;
	/**
	 * Passed to ContentModelBuilder.finish whenever a content model is built.
	 */
	private boolean lax;

	/**
	 * Hands the encoder and node to EncodingMode with a null second argument. No schema is bound
	 * until validate runs.
	 */
	public SchemaChecker(XmlTextEncoder textEncoder, SchemaNode node) {
		super(textEncoder, null, node);
	}

	/**
	 * Returns true only when none of the phases reported an error. Only populateSymbolTables
	 * writes to config, and it is skipped when linking fails, so a failed call leaves config
	 * untouched by this method.
	 */
	public final boolean validate(CopyContext sch, ValidationContext config, boolean lax) {
		this.lax = lax;
		this.schema = sch;
		// Substitution groups must exist before linking, because normalizeElement consults them
		// while element references inside particles are normalized.
		buildSubstitutionGroups();
		// Clearing comes before linking because the resolve methods return early on a component
		// that already has an annotation or a declaration. Without it, stale results from an
		// earlier run would be kept.
		processDeclarations();
		linkDeclarations();
		if (!hasErrors())
			populateSymbolTables(config);

		return !hasErrors();
	}

	/**
	 * Groups elements by the head they name. The first member creates the entry under the head's
	 * name, and later members are appended in iteration order. Example: elements b and c that both
	 * name a give one entry for a with members [b, c]. Elements with an empty substitution group
	 * are skipped, and checkSubstitutionGroup adds the head itself later.
	 */
	private void buildSubstitutionGroups() {
		Iterator it = schema.getElements().getItems().getEnumerator();
		try {
			while (it.hasNext()) {
				SchemaElement element = (SchemaElement) it.next();
				if (!element.getSubstitutionGroup().isEmpty()) {
					SchemaAnnotated entry = (SchemaAnnotated) substitutionGroups
							.lookup(element.getSubstitutionGroup());
					if (entry == null) {
						entry = new SubstitutionGroupEntry();
						entry.setQualifiedName(element.getSubstitutionGroup());
						substitutionGroups.put(element.getSubstitutionGroup(), entry);
					}
					entry.getMembers().add(element);
				}
			}
		} finally {
			// The enumerator is released in finally when it implements Releasable, so an exception
			// in the loop body still frees it. Every loop over a table in this class follows the
			// same pattern.
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}
	}

	// Drops the compiled state left on the declarations by a previous compilation.
	private void processDeclarations() {

		// Only components reachable from this schema's own tables are cleared here;
		// clearSchemaReferences does the same for imported schemas.
		Iterator it = schema.getModelGroups().getItems().getEnumerator();
		try {
			while (it.hasNext())
				clearModelGroup((ModelGroup) it.next());
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		it = schema.getAttributeGroups().getItems().getEnumerator();
		try {
			while (it.hasNext())
				clearAttributeGroup((AttributeGroup) it.next());
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		it = schema.getTypes().getItems().getEnumerator();
		try {
			while (it.hasNext()) {
				SchemaType type = (SchemaType) it.next();
				// Any type that is not an AnyComplexType is cast to SimpleTypeContent, so the
				// types table must hold only these two kinds; anything else fails the cast.
				if (TypeHelper.is(type, AnyComplexType.class))
					clearComplexType((AnyComplexType) type);
				else
					clearSimpleType((SimpleTypeContent) type);
			}
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		it = schema.getElements().getItems().getEnumerator();
		try {
			while (it.hasNext())
				clearElement((SchemaElement) it.next());
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		it = schema.getAttributes().getItems().getEnumerator();
		try {
			while (it.hasNext())
				clearAttributeType((AttributeDecl) it.next());
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}
	}

	/**
	 * Resets a schema and, before it, every schema it imports, recursively and depth first. For a
	 * SchemaImport entry, the import's own tables are emptied and each of its nodes is cleared by
	 * kind. Then the schema's top-level items are cleared the same way, and all of its tables are
	 * emptied, including the symbol table, declared names and identity constraints.
	 */
	public static void clearSchemaReferences(CopyContext sch) {
		for (int j = 0; j < sch.getImports().size(); ++j) {
			ImportBase importBase = (ImportBase) sch.getImports().getItem(j);
			if (importBase.getSchema() != null)
				clearSchemaReferences(importBase.getSchema());

			SchemaImport ns;
			// The if-else chain tests kinds in a fixed order and clears with the first match, so a
			// node of several kinds is handled as the earliest one. Nodes of none of these kinds
			// are left as they are.
			if ((ns = TypeHelper.as(importBase, SchemaImport.class)) != null) {
				ns.getAttributes().clear();
				ns.getTypes().clear();
				ns.getElements().clear();
				for (int i = 0; i < ns.getNodes().size(); i++) {
					AbstractNode node = ns.getNodes().getItem(i);
					AttributeDecl attr;
					if ((attr = TypeHelper.as(node, AttributeDecl.class)) != null) {
						clearAttributeType(attr);
					} else {
						AttributeGroup attGr;
						if ((attGr = TypeHelper.as(node, AttributeGroup.class)) != null) {
							clearAttributeGroup(attGr);
						} else {
							AnyComplexType anyType;
							if ((anyType = TypeHelper.as(node, AnyComplexType.class)) != null) {
								clearComplexType(anyType);
							} else {
								SimpleTypeContent simple;
								if ((simple = TypeHelper.as(node, SimpleTypeContent.class)) != null) {
									clearSimpleType(simple);
								} else {
									SchemaElement element;
									if ((element = TypeHelper.as(node, SchemaElement.class)) != null) {
										clearElement(element);
									} else {
										ModelGroup group;
										if ((group = TypeHelper.as(node, ModelGroup.class)) != null) {
											clearModelGroup(group);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Top-level items use the same kind dispatch as the import nodes above.
		for (int i = 0; i < sch.getItems().size(); i++) {
			AttributeDecl attr;
			if ((attr = TypeHelper.as(sch.getItems().getItem(i), AttributeDecl.class)) != null) {
				clearAttributeType(attr);
			} else {
				AttributeGroup attGr;
				if ((attGr = TypeHelper.as(sch.getItems().getItem(i), AttributeGroup.class)) != null) {
					clearAttributeGroup(attGr);
				} else {
					AnyComplexType anyType;
					if ((anyType = TypeHelper.as(sch.getItems().getItem(i), AnyComplexType.class)) != null) {
						clearComplexType(anyType);
					} else {
						SimpleTypeContent simple;
						if ((simple = TypeHelper.as(sch.getItems().getItem(i), SimpleTypeContent.class)) != null) {
							clearSimpleType(simple);
						} else {
							SchemaElement element;
							if ((element = TypeHelper.as(sch.getItems().getItem(i), SchemaElement.class)) != null) {
								clearElement(element);
							} else {
								ModelGroup group;
								if ((group = TypeHelper.as(sch.getItems().getItem(i), ModelGroup.class)) != null) {
									clearModelGroup(group);
								}
							}
						}
					}
				}
			}
		}

		// The tables are emptied only after their items are cleared, so the next compilation must
		// rebuild them from the items.
		sch.getAttributes().clear();
		sch.getAttributeGroups().clear();
		sch.getTypes().clear();
		sch.getElements().clear();
		sch.getModelGroups().clear();
		sch.getSymbolTable().clear();
		sch.getDeclaredNames().clear();
		sch.getIdentityConstraints().clear();
	}

	/**
	 * Second phase of validate. For the duration of linking, the built-in any type is placed in
	 * the types table under its name, so that lookups of that name during resolution find
	 * AnyComplexType.getAnyType(). It is removed again at the end.
	 */
	private void linkDeclarations() {

		schema.getTypes().set(BuiltInTypes.ANY_TYPE_NAME, AnyComplexType.getAnyType());

		// Substitution groups are expanded first, so each entry's affiliation is complete before
		// any particle that refers to a head is normalized.
		Iterator it = substitutionGroups.getItems().getEnumerator();
		try {
			while (it.hasNext())
				checkSubstitutionGroup((SubstitutionGroupEntry) it.next());
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		// Model groups, attribute groups, types, elements, attributes and identity constraints are
		// resolved in this order. Any of them may resolve others earlier on demand, through the
		// find helpers or through references; the guards on each component keep that to one
		// resolution per compilation.
		it = schema.getModelGroups().getItems().getEnumerator();
		try {
			while (it.hasNext())
				resolveModelGroup((ModelGroup) it.next());
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		it = schema.getAttributeGroups().getItems().getEnumerator();
		try {
			while (it.hasNext())
				resolveAttributeGroup((AttributeGroup) it.next());
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		it = schema.getTypes().getItems().getEnumerator();
		try {
			while (it.hasNext()) {
				SchemaType type = (SchemaType) it.next();
				// Same dispatch as in processDeclarations: complex types go to resolveComplexType,
				// and every other type is treated as simple.
				if (TypeHelper.is(type, AnyComplexType.class))
					resolveComplexType((AnyComplexType) type);
				else
					resolveSimpleType((SimpleTypeContent) type);
			}
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		it = schema.getElements().getItems().getEnumerator();
		try {
			while (it.hasNext()) {
				SchemaElement element = (SchemaElement) it.next();
				// Elements that already have an annotation, for example because they were reached
				// earlier through a reference, are skipped.
				if (element.getAnnotation() == null)
					resolveElement(element);
			}
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		it = schema.getAttributes().getItems().getEnumerator();
		try {
			while (it.hasNext()) {
				AttributeDecl attDecl = (AttributeDecl) it.next();
				// An attribute that already has a declaration was resolved earlier, through a
				// reference or an attribute group.
				if (attDecl.getDeclaration() == null)
					resolveAttributeUse(attDecl);
			}
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		it = schema.getIdentityConstraints().getItems().getEnumerator();
		try {
			while (it.hasNext()) {
				IdentityConstraint ic = (IdentityConstraint) it.next();
				// Constraints already compiled, for instance while resolving an element or a
				// referring constraint, are skipped.
				if (ic.getCompiled() == null)
					resolveIdentityConstraint(ic);
			}
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		// The stack is drained only after all elements are resolved. checkContentParticles
		// resolves the elements in each particle, which can resolve further types and push more
		// entries, so the loop runs until the stack is empty rather than over a fixed count.
		while (pendingTypes.size() > 0)
			checkContentParticles((AnyComplexType) pendingTypes.pop());

		// Particle restriction is checked in a separate pass, after every named type has its
		// particle, because isParticleSubset compares a type's particle with its base type's
		// particle.
		it = schema.getTypes().getItems().getEnumerator();
		try {
			while (it.hasNext()) {
				SchemaType type = (SchemaType) it.next();
				if (TypeHelper.is(type, AnyComplexType.class))
					checkParticleDerivation((AnyComplexType) type);
			}
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		it = schema.getElements().getItems().getEnumerator();
		try {
			while (it.hasNext()) {
				SchemaElement element = (SchemaElement) it.next();
				// An element whose type name is empty but whose schema type is complex carries an
				// anonymous type that is not in the types table, so that type's derivation is
				// checked here.
				if (TypeHelper.is(element.getSchemaType(), AnyComplexType.class)
						&& XmlQualifiedName.areEqual(element.getType(), XmlQualifiedName.EMPTY)) {
					checkParticleDerivation((AnyComplexType) element.getSchemaType());
				}
			}
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		// Membership is checked last because it compares schema types that resolveElement has set
		// on the head and on its members.
		it = substitutionGroups.getItems().getEnumerator();
		try {
			while (it.hasNext())
				checkSubstitutionMembers((SchemaAnnotated) it.next());
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		// Removing the any type keeps it out of the types table that populateSymbolTables reads
		// next.
		schema.getTypes().remove(BuiltInTypes.ANY_TYPE_NAME);
	}

	/**
	 * Third phase, run only when there are no errors. The namespace of each published element,
	 * attribute, type or symbol is put into cfg's namespace map with the value true. Elements map
	 * to their annotation, attributes to their resolved declaration, and types to their
	 * annotation. Symbol-table entries become SSCC18Decoder objects in the identity map.
	 */
	private void populateSymbolTables(ValidationContext cfg) {

		Iterator it = schema.getElements().getItems().getEnumerator();
		try {
			while (it.hasNext()) {
				SchemaElement schemaElement = (SchemaElement) it.next();
				cfg.getNamespaces().put(schemaElement.getQualifiedName().getNamespace(), Boolean.valueOf(true));
				cfg.getElementMap().add(schemaElement.getQualifiedName(), schemaElement.getAnnotation());
			}
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		it = schema.getAttributes().getItems().getEnumerator();
		try {
			while (it.hasNext()) {
				AttributeDecl attDecl = (AttributeDecl) it.next();
				cfg.getNamespaces().put(attDecl.getResolvedValue().getNamespace(), Boolean.valueOf(true));
				cfg.getAttributeMap().add(attDecl.getResolvedValue(), attDecl.getDeclaration());
			}
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		it = schema.getTypes().getItems().getEnumerator();
		try {
			while (it.hasNext()) {
				SchemaType type = (SchemaType) it.next();
				cfg.getNamespaces().put(type.getQualifiedName().getNamespace(), Boolean.valueOf(true));
				AnyComplexType complexType = TypeHelper.as(type, AnyComplexType.class);
				// Mixed complex types and the built-in any type are left out of the type map,
				// although their namespace is still recorded above.
				if (complexType != null && (complexType.isMixed() || type == AnyComplexType.getAnyType()))
					continue;

				cfg.getTypeMap().add(type.getQualifiedName(), type.getAnnotation());
			}
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		it = schema.getSymbolTable().getItems().getEnumerator();
		try {
			while (it.hasNext()) {
				SymbolEntry symEntry = (SymbolEntry) it.next();
				cfg.getNamespaces().put(symEntry.getQualifiedName().getNamespace(), Boolean.valueOf(true));
				SSCC18Decoder decoder = new SSCC18Decoder(symEntry.getQualifiedName());
				decoder.setName(symEntry.getName());
				decoder.setLabel(symEntry.getLabel());
				// The identity map is keyed by the owner's local name; when two entries share a
				// name, the first one seen is kept.
				if (!cfg.getIdentityMap().containsKey(decoder.getOwner().getLocalName()))
					cfg.getIdentityMap().add(decoder.getOwner().getLocalName(), decoder);
			}
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}
	}

	/**
	 * Resets the declaration to null so that resolveAttributeUse, which returns early on a
	 * non-null declaration, computes it again. An inline simple type is cleared along with it.
	 */
	private static void clearAttributeType(AttributeDecl decl) {
		if (decl.getSimpleType() != null)
			clearSimpleType(decl.getSimpleType());

		decl.setDeclaration(null);
	}

	/**
	 * resolveAttributeGroup skips a group whose attribute set is not empty, so the set and the
	 * wildcard must be emptied here for the group to be rebuilt.
	 */
	private static void clearAttributeGroup(AttributeGroup group) {
		clearAttributeList(group.getAttributeList());
		group.getAttributeSet().clear();
		group.setAnyAttribute(null);
	}

	/**
	 * Clears the attribute lists and particles under whichever content form the type has. It then
	 * resets what resolution fills in: the element and attribute sets, the wildcard, the particle
	 * and the annotation.
	 */
	private static void clearComplexType(AnyComplexType type) {

		if (type.getContent() != null) {

			// Simple content holds either a ComplexContentModel or a SimpleContentRestriction, and
			// complex content holds a ComplexTypeModel or a ComplexRestriction. Only their
			// attribute lists and particles are cleared, not their bases.
			if (TypeHelper.is(type.getContent(), SimpleContent.class)) {
				SimpleContent sc = (SimpleContent) type.getContent();
				if (TypeHelper.is(sc.getContentModel(), ComplexContentModel.class))
					clearAttributeList(((ComplexContentModel) sc.getContentModel()).getAttributes());
				else
					clearAttributeList(((SimpleContentRestriction) sc.getContentModel()).getAttributes());
			} else {
				ComplexContent cc = (ComplexContent) type.getContent();
				if (TypeHelper.is(cc.getContentModel(), ComplexTypeModel.class)) {
					ComplexTypeModel ctModel = (ComplexTypeModel) cc.getContentModel();
					clearParticle(ctModel.getParticle());
					clearAttributeList(ctModel.getAttributes());
				} else {
					ComplexRestriction ctRestriction = (ComplexRestriction) cc.getContentModel();
					clearParticle(ctRestriction.getParticle());
					clearAttributeList(ctRestriction.getAttributes());
				}
			}
		} else {
			// With no content element, the type's own local particle and attribute list are
			// cleared.
			clearParticle(type.getLocalParticle());
			clearAttributeList(type.getAttributes());
		}

		type.getElementSet().clear();
		type.getAttributeSet().clear();
		type.setAnyAttribute(null);
		// The particle goes back to the shared EMPTY object rather than null, because later code
		// tests for emptiness by comparing with ParticleBase.EMPTY.
		type.setParticle(ParticleBase.EMPTY);
		// A null annotation is what lets resolveComplexType run again for this type.
		type.setAnnotation(null);
	}

	/**
	 * Only the annotation is reset; resolveSimpleType returns early while it is set.
	 */
	private static void clearSimpleType(SimpleTypeContent type) {
		type.setAnnotation(null);
	}

	/**
	 * Clears an anonymous type in place and un-compiles each identity constraint, so that
	 * resolveIdentityConstraint, which skips compiled constraints, rebuilds them.
	 */
	private static void clearElement(SchemaElement element) {
		if (element.getAnonymousType() != null) {
			AnyComplexType complexType;
			if ((complexType = TypeHelper.as(element.getAnonymousType(), AnyComplexType.class)) != null)
				clearComplexType(complexType);
			else
				clearSimpleType((SimpleTypeContent) element.getAnonymousType());

		}

		for (int i = 0; i < element.getIdentityConstraints().size(); i++) {
			((IdentityConstraint) element.getIdentityConstraints().getItem(i)).setCompiled(null);
		}
		element.setAnnotation(null);
	}

	/**
	 * Attribute group references in the list are skipped; only AttributeDecl entries are cleared.
	 */
	private static void clearAttributeList(AttributeList list) {

		for (int i = 0; i < list.size(); i++) {
			AttributeDecl decl;
			if ((decl = TypeHelper.as(list.getItem(i), AttributeDecl.class)) != null)
				clearAttributeType(decl);
		}
	}

	/**
	 * Clears the elements under the group's particle before dropping the particle itself.
	 */
	private static void clearModelGroup(ModelGroup group) {
		clearParticle(group.getParticle());
		group.setParticle(null);
	}

	/**
	 * Walks elements and nested groups recursively; wildcards and other particle kinds hold
	 * nothing to clear.
	 */
	private static void clearParticle(ParticleBase particle) {

		if (TypeHelper.is(particle, SchemaElement.class))
			clearElement((SchemaElement) particle);
		else if (TypeHelper.is(particle, ParticleGroup.class)) {
			AttributeList col = ((ParticleGroup) particle).getChildren();
			for (int i = 0; i < col.size(); i++) {
				clearParticle((ParticleBase) col.getItem(i));
			}
		}
	}

	/**
	 * Expands one entry into the transitive list of elements that may replace its head, using the
	 * enabled flag to mark the entry as in progress. Example: a heads {b} and b heads {c}.
	 * Processing a recurses into b's entry, whose affiliation becomes [c, b]; a copies that list
	 * and then adds itself, giving [c, b, a]. A second call on a finished entry returns at once,
	 * because the head is already among its members.
	 */
	private void checkSubstitutionGroup(SubstitutionGroupEntry entry) {

		// Reaching an entry that is still in progress means the heads form a cycle, such as a
		// heading b while b heads a. The cycle is reported against the first member.
		if (entry.isEnabled() && entry.getMembers().size() > 0) {
			reportError("Circular substitution group affiliation.", (SchemaElement) entry.getMembers().get(0));
			return;
		}

		// The head may be missing from the elements table; that case is reported below when the
		// entry has members.
		SchemaElement head = (SchemaElement) schema.getElements()
				.lookup(entry.getQualifiedName());
		if (entry.getMembers().contains(head))
			return;

		entry.setEnabled(true);
		if (head != null) {

			// A head whose resolved final value is 255 is reported, but the expansion still goes
			// on.
			if (head.getFinalResolved() == 255)
				reportError("Cannot be nominated as the {substitution group affiliation} of any other declaration.", head);

			for (int i = 0; i < entry.getMembers().size(); i++) {
				SchemaElement memberElement = (SchemaElement) entry.getMembers().get(i);
				SubstitutionGroupEntry sub = (SubstitutionGroupEntry) substitutionGroups.lookup(memberElement
								.getQualifiedName());
				// A member that is itself a head contributes its whole expanded affiliation
				// instead of only itself. Its entry is processed first so that the list is
				// complete.
				if (sub != null) {
					checkSubstitutionGroup(sub);
					for (int j = 0; j < sub.getAffiliation().getChildren().size(); j++) {
						entry.getAffiliation().getChildren().add(sub.getAffiliation().getChildren().getItem(j));
					}
				} else {
					entry.getAffiliation().getChildren().add(memberElement);
				}
			}

			// The head goes last into both lists; its presence in the members is what the early
			// return above tests.
			entry.getAffiliation().getChildren().add(head);
			entry.getMembers().add(head);
		} else {
			if (entry.getMembers().size() > 0) {
				reportError("Reference to undeclared substitution group affiliation.", (SchemaElement) entry.getMembers().get(0));
			}
		}

		// The flag is cleared on every path that reaches this point, so a later visit is not
		// mistaken for a cycle.
		entry.setEnabled(false);
	}

	/**
	 * Checks each member other than the head: the member's schema type must be derived from the
	 * head's schema type, with the head's resolved final value passed as the blocking argument.
	 * Entries whose head is not declared are skipped here, since checkSubstitutionGroup already
	 * reported them.
	 */
	private void checkSubstitutionMembers(SchemaAnnotated group) {

		SchemaElement head = (SchemaElement) schema.getElements().lookup(group.getQualifiedName());
		if (head != null) {

			for (int i = 0; i < group.getMembers().size(); i++) {
				SchemaElement member = (SchemaElement) group.getMembers().get(i);
				if (member != head) {

					if (!SchemaType.isDerivedFrom(member.getSchemaType(),
							head.getSchemaType(), head.getFinalResolved()))
						reportError("'{0}' cannot be a member of substitution group with head element '{1}'.",
								member.getQualifiedName().toString(), head.getQualifiedName().toString(), member);
				}
			}
		}
	}

	/**
	 * A group reached again while in progress is reported and given an EMPTY particle, which cuts
	 * the cycle for every reference that follows. Otherwise its particle is normalized once, with
	 * compositors allowed and as a root particle.
	 */
	private void resolveModelGroup(ModelGroup group) {

		if (group.isEnabled()) {
			reportError("Circular group reference.", group);
			group.setParticle(ParticleBase.EMPTY);
			return;
		}

		group.setEnabled(true);

		if (group.getCompiledParticle() == null)
			group.setParticle(normalizeParticleTree(group.getParticle(), true, true));

		group.setEnabled(false);
	}

	/**
	 * Resolves list, restriction or union content into facets, a base type and a derivation
	 * method: 8 for a list, 4 for a restriction and 16 for a union, as set below. An annotation is
	 * then attached in finally.
	 */
	private void resolveSimpleType(SimpleTypeContent type) {
		// The cycle exception is thrown before the try, so it is not reported here. It propagates
		// to the caller, and when that caller is another resolution inside its own try, that
		// resolution reports it.
		if (type.isEnabled())
			throw new SchemaException("Circular type reference.", type);

		// An annotation means the type was already resolved in this compilation.
		if (type.getAnnotation() != null)
			return;

		type.setEnabled(true);
		try {

			// Content that is neither a ListType nor a SimpleRestriction is treated as a
			// UnionDefinition.
			if (TypeHelper.is(type.getContent(), ListType.class)) {
				ListType listType = (ListType) type.getContent();

				// A list's base is always anySimpleType; its facets come from the item type.
				type.setBaseType(BuiltInTypes.getAnySimpleContent());
				FacetCollection facets;

				// An empty item type name means the item type is given inline and is already held
				// as the resolved item.
				if (listType.getItemType().isEmpty()) {
					resolveSimpleType(listType.getResolvedItem());
					listType.setResolvedItem(listType.getResolvedItem());
					facets = listType.getResolvedItem().getFacets();
				} else {
					SimpleTypeContent stc = findSimpleType(listType.getItemType());
					if (stc == null)
						throw new SchemaException("Type '{0}' is not declared, or is not a simple type.",
								listType.getItemType().toString(), type);

					// Flag bit 8 on the item type is reported as a final list, but the list is
					// still built.
					if ((stc.getFlags() & 8) != 0)
						reportError("The base type is the final list.", type);

					listType.setResolvedItem(stc);
					facets = stc.getFacets();
				}

				// The item type's facets are resolved against this list type.
				type.setFacets(facets.resolve(type));
				type.setDerivationMethod(8);

			} else if (TypeHelper.is(type.getContent(), SimpleRestriction.class)) {

				SimpleRestriction simplRestriction = (SimpleRestriction) type.getContent();
				FacetCollection facets;

				// The base is found in one of three ways. An empty base name means an inline base
				// type. A base name equal to the redefined type's name means this type takes the
				// redefined type's base and facets. Otherwise the base is looked up by name.
				if (simplRestriction.getBaseName().isEmpty()) {
					resolveSimpleType(simplRestriction.getBaseType());
					type.setBaseType(simplRestriction.getBaseType());
					facets = simplRestriction.getBaseType().getFacets();
				} else if (type.getRedefined() != null
						&& XmlQualifiedName.areEqual(simplRestriction.getBaseName(),
								type.getRedefined().getQualifiedName())) {
					resolveSimpleType((SimpleTypeContent) type.getRedefined());
					type.setBaseType(type.getRedefined().getBaseType());
					facets = type.getRedefined().getFacets();
				} else {
					// A restriction of anySimpleType itself is rejected by name, before any
					// lookup.
					if (simplRestriction.getBaseName().equals(BuiltInTypes.ANY_SIMPLE_NAME))
						throw new SchemaException("Restriction of 'anySimpleType' is not allowed.",
								simplRestriction.getBaseName().toString(), type);

					SimpleTypeContent stc = findSimpleType(simplRestriction.getBaseName());
					if (stc == null)
						throw new SchemaException("Type '{0}' is not declared, or is not a simple type.",
								simplRestriction.getBaseName().toString(), type);

					// Flag bit 4 on the base is reported as a final restriction, but resolution
					// continues.
					if ((stc.getFlags() & 4) != 0)
						reportError("The base type is final restriction.", type);

					type.setBaseType(stc);
					facets = stc.getFacets();
				}

				// The restriction's facet specs are applied on top of the base facets, using the
				// name table for qualified values.
				type.setFacets(facets.resolve(simplRestriction.getFacetSpecs(),
						getNameTable(), type));
				type.setDerivationMethod(4);
			} else {

				// Union: the members are gathered, the base is anySimpleType, and the facets are
				// built from the members.
				SimpleTypeContent[] members = collectUnionMemberTypes(type);
				type.setBaseType(BuiltInTypes.getAnySimpleContent());
				type.setFacets(FacetCollection.createUnion(members, type));
				type.setDerivationMethod(16);
			}
		} catch (SchemaException e) {
			// An error thrown without a location gets this type as its location before it is
			// reported. The facets fall back to anySimpleType's, so types that depend on this one
			// still get usable facets.
			if (e.getErrorInfo() == null) {
				e.applyErrorInfo(type);
			}

			reportError(e);
			type.setFacets(BuiltInTypes.getAnySimpleContent().getFacets());
		} finally {

			// Runs on success and on failure alike, so every type that gets past the guards leaves
			// with an annotation and with its enabled flag cleared.
			PatchCodeDecoder annotation = new PatchCodeDecoder();
			annotation.setContentType(ContentType.EMPTY);
			annotation.setOwner(type);
			annotation.setFacets(type.getFacets());

			type.setAnnotation(annotation);
			type.setEnabled(false);
		}
	}

	/**
	 * Gathers the named member types first and then the inline ones, resolving each. A member
	 * whose facets have variety 2 is replaced by its own member types through addUnionMember.
	 * Example: a named A with members [X, Y] and an inline B of another variety give [X, Y, B]. An
	 * undeclared named member throws. The list is stored on the union definition and read back as
	 * the result.
	 */
	private SimpleTypeContent[] collectUnionMemberTypes(
			SimpleTypeContent type) {

		ItemList col = new ItemList();
		UnionDefinition unionDes = (UnionDefinition) type.getContent();
		XmlQualifiedName[] memberTypes = unionDes.getMemberNames();

		if (memberTypes != null) {
			for (int i = 0; i < memberTypes.length; i++) {
				SimpleTypeContent stc = findSimpleType(memberTypes[i]);
				if (stc != null) {
					if (stc.getFacets().getVariety() == 2)
						addUnionMember(stc, col, type);
					else
						col.add(stc);
				} else
					throw new SchemaException("Type '{0}' is not declared, or is not a simple type.",
							memberTypes[i].toString(), type);

				// Flag bit 16 on a named member is reported as a final union.
				if ((stc.getFlags() & 16) != 0)
					reportError("The base type is the final union.", type);

			}
		}

		AttributeList memberData = unionDes.getMembers();
		if (memberData != null) {
			for (int i = 0; i < memberData.size(); i++) {
				SimpleTypeContent memberType = (SimpleTypeContent) memberData.getItem(i);
				resolveSimpleType(memberType);
				if (memberType.getFacets().getVariety() == 2)
					addUnionMember(memberType, col, type);
				else
					col.add(memberType);
			}
		}

		// The list is converted to a Java array and stored; getResolvedMembers then reads it back.
		unionDes.setMemberTypes(TypeHelper.as(
				DotNetArray.toJava(col.toArray(TypeHelper.typeOf(SimpleTypeContent.class))),
				SimpleTypeContent[].class));

		return unionDes.getResolvedMembers();
	}

	/**
	 * A member derived with method 4 whose facets are a list or a union cannot be flattened and is
	 * reported. Otherwise the member's own member types, read through UnionType, are appended one
	 * by one in place of the member.
	 */
	private void addUnionMember(SimpleTypeContent memberType,
			ItemList col, SimpleTypeContent type) {
		FacetCollection facets = memberType.getFacets();
		if (memberType.getDerivationMethod() == 4
				&& (facets.isList() || facets.isUnion())) {
			reportError(
					"It is an error if a union type has a member with variety union and this member cannot be substituted with its own members. This may be due to the fact that the union member is a restriction of a union with facets.",
					type);
		} else {
			col.addAll((ItemCollection) DotNetArray.fromJava(
					(Object) TypeHelper.as(memberType.getFacets(), UnionType.class).getMemberTypes()));
		}
	}

	/**
	 * Resolves a complex type once: an existing annotation means it is done, and re-entry while in
	 * progress is reported rather than thrown. Content is dispatched to one of four helpers; with
	 * no content, the type restricts the any type using its own particle and attributes.
	 * Afterwards the attribute uses are checked and an annotation is built, which can queue the
	 * type on pendingTypes.
	 */
	private void resolveComplexType(AnyComplexType type) {

		if (type.getAnnotation() != null)
			return;

		if (type.isEnabled()) {
			reportError("Circular type reference.", type);
			return;
		}

		type.setEnabled(true);
		if (type.getContent() != null) {
			if (TypeHelper.is(type.getContent(), SimpleContent.class)) {
				SimpleContent content = (SimpleContent) type.getContent();
				// Simple content sets content type 0 before the helper runs, so code reached from
				// the helper sees it.
				type.setContentType(0);
				if (TypeHelper.is(content.getContentModel(), ComplexContentModel.class))
					resolveSimpleContentExtension(type, (ComplexContentModel) content.getContentModel());
				else
					resolveSimpleContentRestriction(type,
							(SimpleContentRestriction) content.getContentModel());
			} else {
				ComplexContent content = (ComplexContent) type.getContent();
				if (TypeHelper.is(content.getContentModel(), ComplexTypeModel.class))
					resolveComplexExtension(type, content,
							(ComplexTypeModel) content.getContentModel());
				else
					resolveComplexRestriction(type, content,
							(ComplexRestriction) content.getContentModel());
			}
		} else {
			// With no content element, the base is the any type, attributes are merged with method
			// 4, and the local particle is normalized as a root particle.
			type.setBaseType(AnyComplexType.getAnyType());
			mergeAttributeUses(AnyComplexType.getAnyType(), type, type.getAttributes(),
					type.getAttributeWildcard(), 4);
			type.setDerivationMethod(4);
			type.setParticle(normalizeParticle(
					type.getLocalParticle(), true));
			type.setContentType(computeContentType(type, null,
					type.getParticle()));
		}

		// At most one attribute use whose use is not 2 may have a type of primitive kind 1. The
		// first one sets the flag, and each further one is reported.
		boolean idAttrPresent = false;
		Iterator it = type.getAttributeSet().getItems().getEnumerator();
		try {
			while (it.hasNext()) {
				AttributeDecl decl = (AttributeDecl) it.next();
				if (decl.getUse() != 2) {
					FacetCollection std = decl.getTypeDefinition();
					if (std != null && std.getPrimitiveKind() == 1) {
						if (!idAttrPresent)
							idAttrPresent = true;
						else
							reportError(
									"Two distinct members of the attribute uses must not have type definitions which are both xs:ID or are derived from xs:ID.",
									type);
					}
				}
			}
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		// computeContentModel runs here, while the type is still marked enabled, and it may push
		// the type onto pendingTypes.
		PatchCodeDecoder annotation = new PatchCodeDecoder();
		annotation.setContentType(computeContentModel(type));
		annotation.setOwner(type);
		annotation.setAbstract(type.isMixed());
		annotation.setFacets(type.getFacets());
		annotation.setValueFacets(type.getValueFacets());
		annotation.setAnyAttribute(type.getAnyAttribute());

		it = type.getAttributeSet().getItems().getEnumerator();
		try {
			while (it.hasNext()) {
				AttributeDecl decl = (AttributeDecl) it.next();
				// Attribute uses with use 2 go into the attribute use map, keyed and valued by
				// their name, once per name. Other uses are added as declarations only when a
				// declaration exists, has a non-empty name, and is not the EMPTY object left by a
				// failed resolution.
				if (decl.getUse() == 2) {
					if (!annotation.getAttributeUseMap().containsKey(decl.getResolvedValue()))
						annotation.getAttributeUseMap().add(decl.getResolvedValue(), decl.getResolvedValue());
				} else {
					if (!annotation.getAttributeDecls().containsKey(decl.getResolvedValue())) {
						if (decl.getDeclaration() != null
								&& XmlQualifiedName.areNotEqual(
										decl.getDeclaration().getName(),
										XmlQualifiedName.EMPTY)
								&& decl.getDeclaration() != ComponentDeclaration.EMPTY)
							annotation.addDeclaration(decl.getDeclaration());
					}
				}
			}
		} finally {
			if (TypeHelper.isInstance(it, Releasable.class))
				((Releasable) it).release();
		}

		// From here on, resolveComplexType returns early for this type.
		type.setAnnotation(annotation);
		type.setEnabled(false);
	}

	/**
	 * Finds the base: the redefined type when the base name matches it, otherwise any type by name
	 * through findType, which also resolves it. An undeclared base is reported and leaves the base
	 * null, which mergeAttributeUses accepts. A complex base is then checked for flag bit 2 and
	 * for content type 0.
	 */
	private void resolveSimpleContentExtension(AnyComplexType complexType, ComplexContentModel simpleExtension) {
		AnyComplexType baseComplexType = null;
		SchemaType baseType = null;

		if (complexType.getRedefined() != null && XmlQualifiedName.areEqual(simpleExtension.getBase(), complexType.getRedefined().getQualifiedName())) {
			baseComplexType = (AnyComplexType) complexType.getRedefined();
			resolveComplexType(baseComplexType);
			complexType.setBaseType(baseComplexType);
			complexType.setFacets(baseComplexType.getFacets());
		} else {
			baseType = findType(simpleExtension.getBase());
			if (baseType == null) {
				reportError("Type '{0}' is not declared.", simpleExtension.getBase().toString(), complexType);
			} else {
				complexType.setBaseType(baseType);
				complexType.setFacets(baseType.getFacets());
			}
			baseComplexType = TypeHelper.as(baseType, AnyComplexType.class);
		}

		if (baseComplexType != null) {
			if ((baseComplexType.getFlags() & 2) != 0)
				reportError("The base type is the final extension.", complexType);

			if (baseComplexType.getContentType() != 0)
				reportError(
						"The content type of the base type must be a simple type definition or it must be mixed, and simpleType child must be present.",
						complexType);
		}

		// Derivation method 2 is recorded, and attributes are merged as an extension, so the
		// base's attributes are inherited.
		complexType.setDerivationMethod(2);
		mergeAttributeUses(baseComplexType, complexType, simpleExtension.getAttributes(), simpleExtension.getAnyAttribute(), 2);
	}

	/**
	 * The base must be a complex type; an undeclared one is reported and ends the method. The
	 * base's content type decides which simple type's facets get restricted: 0 uses the base
	 * facets or an inline type derived from them, 3 with atomic content requires an inline type,
	 * and anything else is reported. The restriction's facets are then applied, and attributes are
	 * merged with method 4.
	 */
	private void resolveSimpleContentRestriction(AnyComplexType complexType, SimpleContentRestriction simpleContentRstrct) {
		AnyComplexType baseComplexType = null;
		FacetCollection simpleType = null;

		if (complexType.getRedefined() != null
				&& XmlQualifiedName.areEqual(
						simpleContentRstrct.getBase(),
						complexType.getRedefined().getQualifiedName())) {
			baseComplexType = (AnyComplexType) complexType.getRedefined();
			resolveComplexType(baseComplexType);
			simpleType = baseComplexType.getFacets();
		} else {
			baseComplexType = findComplexType(simpleContentRstrct.getBase());
			if (baseComplexType == null) {
				reportError(
						"Undefined complexType '{0}' is used as a base for complex type restriction.",
						simpleContentRstrct.getBase().toString(),
						simpleContentRstrct);
				return;
			}

			if (baseComplexType.getContentType() == 0) {
				if (simpleContentRstrct.getSimpleType() == null) {
					simpleType = baseComplexType.getFacets();
				} else {
					resolveSimpleType(simpleContentRstrct.getSimpleType());
					// The inline simple type must derive from the base's facets, checked with
					// argument 256. A failure is reported, but the inline facets are still used.
					if (!SchemaType.isDerivedFrom(simpleContentRstrct.getSimpleType().getFacets(),
									baseComplexType.getFacets(), 256))
						reportError(
								"The data type of the simple content is not a valid restriction of the base complex type.",
								simpleContentRstrct);

					simpleType = simpleContentRstrct.getSimpleType().getFacets();
				}
			} else if (baseComplexType.getContentType() == 3
					&& baseComplexType.getAnnotation().getContentType().isAtomic()) {
				if (simpleContentRstrct.getSimpleType() != null) {
					resolveSimpleType(simpleContentRstrct.getSimpleType());
					complexType.setBaseType(simpleContentRstrct.getSimpleType());
					simpleType = simpleContentRstrct.getSimpleType()
							.getFacets();
				} else {
					reportError(
							"Simple content restriction must have a simple type child if the content type of the base type is not a simple type definition.",
							simpleContentRstrct);
				}
			} else {

				reportError(
						"The content type of the base type must be a simple type definition or it must be mixed, and simpleType child must be present.",
						complexType);
			}
		}

		// The final-restriction check on flag bit 4 runs only for a base that has an annotation.
		if (baseComplexType != null && baseComplexType.getAnnotation() != null
				&& (baseComplexType.getFlags() & 4) != 0)
			reportError("The base type is final restriction.", complexType);

		if (baseComplexType != null)
			complexType.setBaseType(baseComplexType);

		if (simpleType != null) {
			try {
				// On a facet error the complex type falls back to anySimpleType's facets, just as
				// resolveSimpleType does.
				complexType.setFacets(simpleType.resolve(
						simpleContentRstrct.getFacetSpecs(), getNameTable(),
						complexType));
			} catch (SchemaException e) {
				if (e.getErrorInfo() == null)
					e.applyErrorInfo(complexType);

				reportError(e);
				complexType.setFacets(BuiltInTypes.getAnySimpleContent().getFacets());
			}
		}

		complexType.setDerivationMethod(4);
		mergeAttributeUses(baseComplexType, complexType,
				simpleContentRstrct.getAttributes(),
				simpleContentRstrct.getAnyAttribute(), 4);
	}

	/**
	 * Finds the base the same way the restriction helpers do and rejects a base with content type
	 * 0. It then merges attributes as an extension and appends the extension's particle after the
	 * base's. Example: base sequence (a, b) and extension sequence (c) are wrapped in a new
	 * sequence [(a, b), (c)], and normalizing flattens the nested 1..1 sequences into (a, b, c).
	 */
	private void resolveComplexExtension(AnyComplexType complexType,
			ComplexContent complexCntnt,
			ComplexTypeModel complexCntntExtntns) {
		AnyComplexType baseType = null;

		if (complexType.getRedefined() != null
				&& XmlQualifiedName.areEqual(complexCntntExtntns.getBase(),
						complexType.getRedefined().getQualifiedName())) {
			baseType = (AnyComplexType) complexType.getRedefined();
			resolveComplexType(baseType);
		} else {
			baseType = findComplexType(complexCntntExtntns.getBase());
			if (baseType == null) {
				reportError(
						"Undefined complexType '{0}' is used as a base for complex type extension.",
						complexCntntExtntns.getBase().toString(),
						complexCntntExtntns);
				return;
			}
		}

		// Only an annotated base is tested, so a base that is still in progress passes this check.
		if (baseType != null && baseType.getAnnotation() != null
				&& baseType.getContentType() == 0) {
			reportError(
					"The content type of the base type must not be a simple type definition.",
					complexType);
			return;
		}

		complexType.setBaseType(baseType);
		if ((baseType.getFlags() & 2) != 0)
			reportError("The base type is the final extension.", complexType);

		mergeAttributeUses(baseType, complexType,
				complexCntntExtntns.getAttributes(),
				complexCntntExtntns.getAnyAttribute(), 2);

		// The base particle is used as already normalized; only the extension's own particle is
		// normalized here.
		ParticleBase baseParticle = baseType.getParticle();
		ParticleBase parentParticle = normalizeParticleTree(
				complexCntntExtntns.getParticle(), true, true);

		if (baseParticle != ParticleBase.EMPTY) {
			if (parentParticle != ParticleBase.EMPTY) {
				// A new SequenceGroup holds the base particle first and the extension particle
				// second, so base content comes before extension content.
				SequenceGroup newGrp = new SequenceGroup();
				newGrp.getChildren().add(baseParticle);
				newGrp.getChildren().add(parentParticle);
				complexType.setParticle(normalizeParticle(newGrp,
						false));
			} else {
				complexType.setParticle(baseParticle);
			}

			int ctModel = computeContentType(complexType,
					complexCntnt,
					parentParticle);
			// A computed content type of 1 means the extension adds no particle, so the base's
			// content type is taken instead. Any other result must equal the base's content type.
			if (ctModel == 1)
				ctModel = baseType.getContentType();

			complexType.setContentType(ctModel);
			if (complexType.getContentType() != baseType.getContentType())
				reportError(
						"The derived type and the base type must have the same content type.",
						complexType);
		} else {
			// With an empty base particle, the extension's particle stands alone and its content
			// type is computed directly.
			complexType.setParticle(parentParticle);
			complexType.setContentType(computeContentType(complexType,
					complexCntnt,
					complexType.getParticle()));
		}

		complexType.setDerivationMethod(2);
	}

	/**
	 * Finds and checks the base the same way the extension helper does, but merges attributes with
	 * method 4, which validates each redeclared attribute against the base. Only the restriction's
	 * own particle is used. Whether that particle really restricts the base's particle is checked
	 * later, in checkParticleDerivation.
	 */
	private void resolveComplexRestriction(AnyComplexType complexType,
			ComplexContent complexContnt,
			ComplexRestriction complexRestriction) {
		AnyComplexType baseType = null;

		if (complexType.getRedefined() != null
				&& XmlQualifiedName.areEqual(complexRestriction.getBase(),
						complexType.getRedefined().getQualifiedName())) {
			baseType = (AnyComplexType) complexType.getRedefined();
			resolveComplexType(baseType);
		} else {
			baseType = findComplexType(complexRestriction.getBase());
			if (baseType == null) {
				reportError(
						"Undefined complexType '{0}' is used as a base for complex type restriction.",
						complexRestriction.getBase().toString(),
						complexRestriction);
				return;
			}
		}

		if (baseType != null && baseType.getAnnotation() != null
				&& baseType.getContentType() == 0) {
			reportError(
					"The content type of the base type must not be a simple type definition.",
					complexType);
			return;
		}

		complexType.setBaseType(baseType);
		if ((baseType.getFlags() & 4) != 0)
			reportError("The base type is final restriction.", complexType);

		mergeAttributeUses(baseType, complexType,
				complexRestriction.getAttributes(),
				complexRestriction.getAnyAttribute(), 4);

		complexType.setParticle(normalizeParticle(
				complexRestriction.getParticle(), true));
		complexType.setContentType(computeContentType(complexType,
				complexContnt,
				complexType.getParticle()));

		// A content type of 1 is accepted only when the base's annotation reports atomic content;
		// otherwise it is reported.
		if (complexType.getContentType() == 1) {
			if (baseType.getAnnotation() != null);
			if (baseType.getAnnotation() != null
					&& !baseType.getAnnotation().getContentType().isAtomic())
				reportError("Invalid content type derivation by restriction.",
						complexType);
		}

		complexType.setDerivationMethod(4);
	}

	/**
	 * Applies only to types derived with method 4 from a complex base other than the any type;
	 * extensions and types with simple bases are not checked.
	 */
	private void checkParticleDerivation(AnyComplexType complexType) {
		AnyComplexType baseType = TypeHelper.as(complexType.getBaseType(), AnyComplexType.class);
		if (baseType != null && baseType != AnyComplexType.getAnyType()
				&& complexType.getDerivationMethod() == 4) {
			if (!isParticleSubset(complexType.getParticle(),
					baseType.getParticle()))
				reportError("Invalid particle derivation by restriction.",
						complexType);
		}
	}

	/**
	 * Normalizes a root particle with compositors allowed. normalizeChoice keeps an empty choice
	 * when compositors are allowed, so this method turns it into EMPTY, reporting it with severity
	 * argument 1 when minOccurs is not zero.
	 */
	private ParticleBase normalizeParticle(ParticleBase particle, boolean rootParticle) {
		ParticleBase normalizeParticleTree = normalizeParticleTree(particle, true, rootParticle);

		ChoiceGroup choiceGroup;

		if ((choiceGroup = TypeHelper.as(normalizeParticleTree, ChoiceGroup.class)) != null && choiceGroup.getChildren().size() == 0) {
			if (DecimalFactory.notEqual(choiceGroup.getMinOccurs(), DecimalFactory.ZERO))
				reportError("Empty choice cannot be satisfied if 'minOccurs' is not equal to 0.",
						choiceGroup, 1);

			return ParticleBase.EMPTY;
		}

		return normalizeParticleTree;
	}

	/**
	 * Dispatches on the particle kind. isChoiceOrSequenceAllowed is true only at the top of a
	 * content model; nested calls pass false, which lets groups with one child collapse. Kinds not
	 * listed, such as wildcards, are returned unchanged.
	 */
	private ParticleBase normalizeParticleTree(ParticleBase particle, boolean isChoiceOrSequenceAllowed, boolean rootParticle) {
		ParticleBase particleTree;
		if (particle == null || particle.isEmptyParticle())
			return ParticleBase.EMPTY;

		if (TypeHelper.is(particle, SchemaElement.class))
			particleTree = normalizeElement((SchemaElement) particle, rootParticle);
		else if (TypeHelper.is(particle, GroupReference.class))
			particleTree = normalizeGroupReference((GroupReference) particle, isChoiceOrSequenceAllowed, rootParticle);
		else if (TypeHelper.is(particle, AllGroup.class))
			particleTree = normalizeAllGroup((AllGroup) particle, isChoiceOrSequenceAllowed, rootParticle);
		else if (TypeHelper.is(particle, ChoiceGroup.class))
			particleTree = normalizeChoice((ChoiceGroup) particle, isChoiceOrSequenceAllowed, rootParticle);
		else if (TypeHelper.is(particle, SequenceGroup.class))
			particleTree = normalizeSequence((SequenceGroup) particle, isChoiceOrSequenceAllowed, rootParticle);
		else
			particleTree = particle;

		return particleTree;
	}

	// An element reference heading a substitution group is replaced by a choice of the group members.
	private ParticleBase normalizeElement(SchemaElement element, boolean isRootParticle) {

		// A local declaration, a reference below the root, or a reference with flag bit 1 set
		// stays as it is, so flag bit 1 blocks substitution.
		if (element.getRef().isEmpty() || !isRootParticle || (element.getFlags() & 1) != 0)
			return element;

		SubstitutionGroupEntry group = (SubstitutionGroupEntry) substitutionGroups
				.lookup(element.getQualifiedName());
		if (group == null)
			return element;

		ChoiceGroup choiceGroup = (ChoiceGroup) group.getAffiliation()
				.getNodes();
		// The choice's bounds are overwritten with the reference's bounds, so the reference's
		// occurrence applies to the whole choice.
		choiceGroup.setMinOccurs(element.getMinOccurs().copy());
		choiceGroup.setMaxOccurs(element.getMaxOccurs().copy());
		return choiceGroup;
	}

	/**
	 * Replaces a group reference with a new group of the referenced group's kind. The new group
	 * carries the reference's occurrence bounds and the group's compiled children. Example: a
	 * reference 0..3 to a group whose particle is sequence (a, b) yields a new sequence 0..3 of
	 * (a, b). The new group is stored on the reference, and a later call uses it as the group to
	 * copy from.
	 */
	private ParticleBase normalizeGroupReference(GroupReference groupReference, boolean isCompositorAllowed,
			boolean isRootParticle) {

		ModelGroup referencedGroup = null;
		if (groupReference.getResolvedGroup() != null)
			referencedGroup = groupReference.getResolvedGroup();
		else
			referencedGroup = (ModelGroup) schema.getModelGroups().lookup(groupReference.getRefName());

		if (referencedGroup == null) {
			reportError("Reference to undeclared model group '{0}'.",
					groupReference.getRefName().toString(), groupReference);
			return ParticleBase.EMPTY;
		}

		// The referenced group is resolved on demand; a circular group ends up with an EMPTY
		// particle and yields EMPTY here.
		if (referencedGroup.getCompiledParticle() == null)
			resolveModelGroup(referencedGroup);

		if (referencedGroup.getCompiledParticle() == ParticleBase.EMPTY)
			return ParticleBase.EMPTY;

		ParticleGroup particle = (ParticleGroup) referencedGroup
				.getCompiledParticle();
		if (TypeHelper.is(particle, AllGroup.class)) {

			// A reference to an all group is accepted only where compositors are allowed, and only
			// when minOccurs and maxOccurs both equal one.
			if (!isCompositorAllowed) {
				reportError("The group ref to 'all' is not the root particle, or it is being used as an extension.",
						"", groupReference);
				return ParticleBase.EMPTY;
			}

			if (DecimalFactory.notEqual(groupReference.getMinOccurs(), DecimalFactory.ONE)
					|| DecimalFactory.notEqual(groupReference.getMaxOccurs(), DecimalFactory.ONE)) {
				reportError("The group ref to 'all' must have {min occurs}= 0 or 1 and {max occurs}=1.",
						groupReference);
				return ParticleBase.EMPTY;
			}
		} else if (TypeHelper.is(particle, ChoiceGroup.class)
				&& particle.getChildren().size() == 0) {
			// An empty choice behind a reference collapses to EMPTY. It is reported with severity
			// argument 1 when the reference's minOccurs is not zero.
			if (DecimalFactory.notEqual(groupReference.getMinOccurs(), DecimalFactory.ZERO))
				reportError("Empty choice cannot be satisfied if 'minOccurs' is not equal to 0.",
						groupReference, 1);

			return ParticleBase.EMPTY;
		}

		ParticleGroup newGrp;

		if (TypeHelper.is(particle, SequenceGroup.class))
			newGrp = new SequenceGroup();
		else if (TypeHelper.is(particle, ChoiceGroup.class))
			newGrp = new ChoiceGroup();
		else
			newGrp = new AllGroup();

		newGrp.setMinOccurs(groupReference.getMinOccurs().copy());
		newGrp.setMaxOccurs(groupReference.getMaxOccurs().copy());
		// The children are added as they are rather than normalized again.
		for (int i = 0; i < particle.getChildren().size(); i++)
			newGrp.getChildren().add((ParticleBase) particle.getChildren().getItem(i));

		groupReference.setResolvedGroup(newGrp);

		return newGrp;
	}

	/**
	 * Builds a new all group with copied bounds and flags and normalized children, dropping any
	 * child that normalizes to EMPTY. Children are cast to SchemaElement, so each one must be an
	 * element. No remaining children gives EMPTY. One child where compositors are allowed is
	 * wrapped in a sequence with the all group's bounds. One child of a 1..1 group elsewhere is
	 * returned alone. Several children are kept only where compositors are allowed, and reported
	 * otherwise.
	 */
	private ParticleBase normalizeAllGroup(AllGroup allGrp, boolean isCompositorAllowed,
			boolean isRootParticle) {
		AllGroup allGroup = allGrp;

		if (allGroup.getChildren().size() > 0) {
			allGroup = new AllGroup();
			allGroup.setMinOccurs(allGrp.getMinOccurs().copy());
			allGroup.setMaxOccurs(allGrp.getMaxOccurs().copy());
			allGroup.setFlags(allGrp.getFlags());
			allGroup.setDerivationMethod(allGrp.getDerivationMethod());
			allGroup.setFlags(allGrp.getContentLevel());

			for (int i = 0; i < allGrp.getChildren().size(); i++) {
				ParticleBase normalizedParticle = normalizeParticleTree(
						(SchemaElement) allGrp.getChildren().getItem(i), false, isRootParticle);

				if (normalizedParticle != ParticleBase.EMPTY)
					allGroup.getChildren().add(normalizedParticle);
			}
		}

		if (allGroup.getChildren().size() == 0)
			return ParticleBase.EMPTY;

		if (isCompositorAllowed && allGroup.getChildren().size() == 1) {
			SequenceGroup newGrp = new SequenceGroup();
			newGrp.setMinOccurs(allGroup.getMinOccurs()
					.copy());
			newGrp.setMaxOccurs(allGroup.getMaxOccurs()
					.copy());
			newGrp.getChildren().add((ParticleBase) allGroup.getChildren().getItem(0));
			return newGrp;
		} else if (!isCompositorAllowed && allGroup.getChildren().size() == 1
				&& DecimalFactory.areEqual(allGroup.getMinOccurs(),
						DecimalFactory.ONE)
				&& DecimalFactory.areEqual(allGroup.getMaxOccurs(),
						DecimalFactory.ONE)) {
			return (ParticleBase) allGroup.getChildren().getItem(0);
		} else if (isCompositorAllowed)
			return allGroup;

		reportError(
				"'all' is not the only particle in a group, or is being used as an extension.",
				allGroup);
		return ParticleBase.EMPTY;
	}

	/**
	 * Rebuilds a choice with copied bounds and normalized children, splicing in the children of
	 * any nested choice with bounds 1..1. Example: choice(a, choice(b, c)) becomes choice(a, b,
	 * c), while a nested choice with bounds 0..1 stays a child. Where compositors are not allowed,
	 * an empty result becomes EMPTY, reported if minOccurs is not zero, and a single child of a
	 * 1..1 choice replaces the choice.
	 */
	private ParticleBase normalizeChoice(ChoiceGroup choice,
			boolean isCompositorAllowed, boolean isRootParticle) {
		ChoiceGroup chGroup;

		ChoiceGroup originalChoice = choice;
		// A choice with no children is kept as the original object rather than rebuilt.
		if (choice.getChildren().size() > 0) {
			chGroup = new ChoiceGroup();
			chGroup.setMinOccurs(choice.getMinOccurs().copy());
			chGroup.setMaxOccurs(choice.getMaxOccurs().copy());

			for (int i = 0; i < choice.getChildren().size(); i++) {
				ParticleBase children = normalizeParticleTree(
						(ParticleBase) choice.getChildren().getItem(i),
						false, isRootParticle);

				if (children != ParticleBase.EMPTY) {
					if (DecimalFactory.areEqual(children.getMinOccurs(), DecimalFactory.ONE)
							&& DecimalFactory.areEqual(children.getMaxOccurs(),
									DecimalFactory.ONE)
							&& TypeHelper.is(children, ChoiceGroup.class)) {
						ChoiceGroup nestedChoice = (ChoiceGroup) children;
						for (int j = 0; j < nestedChoice.getChildren().size(); j++) {
							chGroup.getChildren().add(nestedChoice.getChildren().getItem(j));
						}
					} else {
						chGroup.getChildren().add(children);
					}
				}
			}

			choice = chGroup;
		}

		// The error is reported against the original choice, the one that came from the schema.
		if (!isCompositorAllowed && choice.getChildren().size() == 0) {
			if (DecimalFactory.notEqual(choice.getMinOccurs(), DecimalFactory.ZERO))
				reportError("Empty choice cannot be satisfied if 'minOccurs' is not equal to 0.",
						originalChoice, 1);

			return ParticleBase.EMPTY;
		} else if (!isCompositorAllowed && choice.getChildren().size() == 1
				&& DecimalFactory.areEqual(choice.getMinOccurs(), DecimalFactory.ONE)
				&& DecimalFactory.areEqual(choice.getMaxOccurs(),
						DecimalFactory.ONE)) {
			return (ParticleBase) choice.getChildren().getItem(0);
		}

		return choice;
	}

	/**
	 * Works like normalizeChoice, for sequences: nested 1..1 sequences are spliced in, and an
	 * empty result is always EMPTY. A single child of a 1..1 sequence replaces the sequence where
	 * compositors are not allowed. Example: sequence(a, sequence(b, c)) becomes sequence(a, b, c).
	 */
	private ParticleBase normalizeSequence(SequenceGroup sequence, boolean isCompositorAllowed, boolean isRootParticle) {
		SequenceGroup seq;

		if (sequence.getChildren().size() > 0) {
			seq = new SequenceGroup();
			seq.setMinOccurs(sequence.getMinOccurs().copy());
			seq.setMaxOccurs(sequence.getMaxOccurs().copy());
			for (int i = 0; i < sequence.getChildren().size(); i++) {
				ParticleBase children = (ParticleBase) sequence
						.getChildren().getItem(i);
				ParticleBase normalizedChild = normalizeParticleTree(children, false, isRootParticle);

				if (normalizedChild != ParticleBase.EMPTY) {
					if (DecimalFactory.areEqual(normalizedChild.getMinOccurs(), DecimalFactory.ONE)
							&& DecimalFactory.areEqual(normalizedChild.getMaxOccurs(),
									DecimalFactory.ONE)
							&& TypeHelper.is(normalizedChild, SequenceGroup.class)) {
						SequenceGroup nestedSequence = (SequenceGroup) normalizedChild;
						for (int j = 0; j < nestedSequence.getChildren().size(); j++) {
							seq.getChildren().add(nestedSequence.getChildren().getItem(j));
						}
					} else {
						seq.getChildren().add(normalizedChild);
					}
				}
			}
			sequence = seq;
		}

		if (sequence.getChildren().size() == 0)
			return ParticleBase.EMPTY;

		if (!isCompositorAllowed && sequence.getChildren().size() == 1
				&& DecimalFactory.areEqual(sequence.getMinOccurs(), DecimalFactory.ONE)
				&& DecimalFactory.areEqual(sequence.getMaxOccurs(), DecimalFactory.ONE)) {
			return (ParticleBase) sequence.getChildren().getItem(0);
		}

		return sequence;
	}

	/**
	 * Tests whether particle is a valid restriction of parentParticle. The same object restricts
	 * itself. An empty or null derived particle is valid only if the base is emptiable, and a
	 * non-empty derived particle never restricts an empty base. Otherwise the pair of kinds
	 * selects a rule, with the base kind tested first, and pairs with no rule are rejected.
	 */
	private boolean isParticleSubset(ParticleBase particle, ParticleBase parentParticle) {
		if (particle == parentParticle)
			return true;

		if (particle != null && particle != ParticleBase.EMPTY) {
			if (parentParticle != null && parentParticle != ParticleBase.EMPTY) {
				if (TypeHelper.is(parentParticle, SchemaElement.class)) {
					if (TypeHelper.is(particle, SchemaElement.class))
						return isValidElementRestriction((SchemaElement) particle, (SchemaElement) parentParticle);

					return false;
				}

				if (TypeHelper.is(parentParticle, ElementWildcard.class)) {
					if (TypeHelper.is(particle, SchemaElement.class))
						return isElementAllowedByWildcard((SchemaElement) particle, (ElementWildcard) parentParticle);

					if (TypeHelper.is(particle, ElementWildcard.class))
						return isWildcardSubset((ElementWildcard) particle, (ElementWildcard) parentParticle);

					// Anything under a wildcard base that is neither an element nor a wildcard is
					// cast to ParticleGroup.
					return isGroupAllowedByWildcard((ParticleGroup) particle, (ElementWildcard) parentParticle);
				}

				if (TypeHelper.is(parentParticle, AllGroup.class)) {
					if (TypeHelper.is(particle, SchemaElement.class))
						return isElementAllowedByGroup((SchemaElement) particle, (ParticleGroup) parentParticle, true);

					if (TypeHelper.is(particle, AllGroup.class))
						return isGroupRestriction((ParticleGroup) particle, (ParticleGroup) parentParticle, true);

					if (TypeHelper.is(particle, SequenceGroup.class))
						return isSequenceRestrictionOfAll((SequenceGroup) particle, (AllGroup) parentParticle);
				} else if (TypeHelper.is(parentParticle, ChoiceGroup.class)) {
					if (TypeHelper.is(particle, SchemaElement.class))
						return isElementAllowedByGroup((SchemaElement) particle, (ParticleGroup) parentParticle, false);

					if (TypeHelper.is(particle, ChoiceGroup.class))
						return isGroupRestriction((ParticleGroup) particle, (ParticleGroup) parentParticle, false);

					if (TypeHelper.is(particle, SequenceGroup.class))
						return isSequenceRestrictionOfChoice((SequenceGroup) particle, (ChoiceGroup) parentParticle);
				} else if (TypeHelper.is(parentParticle, SequenceGroup.class)) {
					if (TypeHelper.is(particle, SchemaElement.class))
						return isElementAllowedByGroup((SchemaElement) particle, (ParticleGroup) parentParticle, true);

					if (TypeHelper.is(particle, SequenceGroup.class))
						return isGroupRestriction((ParticleGroup) particle, (ParticleGroup) parentParticle, true);
				}

				return false;
			}

			return false;
		}

		return isEmptiable(parentParticle);
	}

	/**
	 * An element restricts another only if both have the same name and nillability and the derived
	 * bounds lie inside the base's. A fixed value on the base must be kept, every base flag bit
	 * must also be set on the derived element, and the derived type must derive from the base
	 * type, checked with argument -5. Flag example: base 01 and derived 11 give 11, equal to
	 * derived, so valid; derived 10 gives 11, so invalid.
	 */
	private boolean isValidElementRestriction(SchemaElement derived, SchemaElement base) {
		return XmlQualifiedName.areEqual(derived.getQualifiedName(), base.getQualifiedName())
				&& derived.isNillable() == base.isNillable() && isOccurrenceRangeValid(derived, base)
				&& (base.getFixedValue() == null || StringHelper.isEqual(base.getFixedValue(), derived.getFixedValue()))
				&& (derived.getFlags() | base.getFlags()) == derived.getFlags()
				&& derived.getSchemaType() != null && base.getSchemaType() != null
				&& SchemaType.isDerivedFrom(derived.getSchemaType(), base.getSchemaType(), -5);
	}

	/**
	 * The wildcard must match the element's name, and the element's bounds must lie within the
	 * wildcard's.
	 */
	private boolean isElementAllowedByWildcard(SchemaElement element, ElementWildcard wildcard) {
		return wildcard.matches(element.getQualifiedName()) && isOccurrenceRangeValid(element, wildcard);
	}

	/**
	 * The bounds must nest, and the derived namespace list must be a subset of the base's.
	 */
	private boolean isWildcardSubset(ElementWildcard derived, ElementWildcard base) {
		return isOccurrenceRangeValid(derived, base) && NamespaceList.isSubset(derived.getName(), base.getName());
	}

	/**
	 * First, the group's effective range must fit within the wildcard's bounds. Then every child
	 * must be allowed by the wildcard on its own. For that test the wildcard's minOccurs is set to
	 * zero, so each child is held only to the upper bound, and the minimum is restored from its
	 * saved text on both exits.
	 */
	private boolean isGroupAllowedByWildcard(ParticleGroup group, ElementWildcard wildcard) {
		DecimalFactory minValue = new DecimalFactory();
		DecimalFactory maxValue = new DecimalFactory();
		DecimalFactory[] minRef = {minValue};
		DecimalFactory[] maxRef = {maxValue};
		computeEffectiveRange(group, minRef, maxRef);
		DecimalFactory minOccurs = minRef[0];
		DecimalFactory maxOccurs = maxRef[0];
		if (!isRangeSubset(minOccurs.copy(), maxOccurs.copy(), wildcard.getMinOccurs().copy(), wildcard.getMaxOccurs().copy()))
			return false;

		String minText = wildcard.getMinOccursText();
		wildcard.setMinOccurs(DecimalFactory.ZERO.copy());
		for (int i = 0; i < group.getChildren().size(); i++) {
			if (!isParticleSubset((ParticleBase) group.getChildren().getItem(i), wildcard)) {
				wildcard.setMinOccursText(minText);
				return false;
			}
		}

		wildcard.setMinOccursText(minText);
		return true;
	}

	// The element has to restrict one of the group's particles; with mustMatchAll the others must be emptiable.
	private boolean isElementAllowedByGroup(SchemaElement element, ParticleGroup group, boolean mustMatchAll) {
		// Each candidate up to the first match is compared with its bounds scaled by the group's:
		// a group 2..3 and a particle 1..2 are compared as 2..6, and an unbounded group maximum
		// makes a bounded particle maximum unbounded. The bounds are restored from their saved
		// text straight after. Once a match is found, with mustMatchAll every later particle must
		// be emptiable.
		boolean matched = false;
		for (int i = 0; i < group.getChildren().size(); i++) {
			ParticleBase particle = (ParticleBase) group.getChildren().getItem(i);
			if (!matched) {
				String minText = particle.getMinOccursText();
				String maxText = particle.getMaxOccursText();
				particle.setMinOccurs(DecimalFactory.multiply(particle.getMinOccurs(), group.getMinOccurs()).copy());
				if (DecimalFactory.notEqual(particle.getMaxOccurs(), DecimalFactory.UNBOUNDED)) {
					if (DecimalFactory.areEqual(group.getMaxOccurs(), DecimalFactory.UNBOUNDED))
						particle.setMaxOccurs(DecimalFactory.UNBOUNDED.copy());
					else
						particle.setMaxOccurs(DecimalFactory.multiply(particle.getMaxOccurs(), group.getMaxOccurs()).copy());
				}

				matched = isParticleSubset(element, particle);
				particle.setMinOccursText(minText);
				particle.setMaxOccursText(maxText);
			} else if (mustMatchAll && !isEmptiable(particle)) {
				return false;
			}
		}

		return matched;
	}

	// Each derived particle has to restrict a base particle in order; skipped base particles must be emptiable.
	private boolean isGroupRestriction(ParticleGroup derived, ParticleGroup base, boolean mustMatchAll) {
		// Example with mustMatchAll: base (a, b?, c) and derived (a, c). a matches a; c fails
		// against b, but b is emptiable and is skipped; c then matches c. All derived particles
		// are matched, so the result is true. Had b been required, the walk would stop with false.
		// Without mustMatchAll, as for choices, unmatched base particles are skipped freely.
		if (isOccurrenceRangeValid(derived, base) && derived.getChildren().size() <= base.getChildren().size()) {
			int matched = 0;
			for (int i = 0; i < base.getChildren().size(); i++) {
				ParticleBase baseParticle = (ParticleBase) base.getChildren().getItem(i);
				if (matched < derived.getChildren().size()
						&& isParticleSubset((ParticleBase) derived.getChildren().getItem(matched), baseParticle)) {
					matched++;
				} else if (mustMatchAll && !isEmptiable(baseParticle)) {
					return false;
				}
			}

			if (matched < derived.getChildren().size())
				return false;

			return true;
		}

		return false;
	}

	/**
	 * Each child of the sequence must match a distinct child of the all group. Only the first
	 * matching index is tried, and reusing an index fails. Every child of the all group left
	 * unused must be emptiable.
	 */
	private boolean isSequenceRestrictionOfAll(SequenceGroup sequence, AllGroup all) {
		if (isOccurrenceRangeValid(sequence, all) && sequence.getChildren().size() <= all.getChildren().size()) {
			BitArray used = new BitArray(all.getChildren().size());
			for (int i = 0; i < sequence.getChildren().size(); i++) {
				int index = indexOfMatchingParticle((ParticleBase) sequence.getChildren().getItem(i), all.getChildren());
				if (index < 0)
					return false;

				if (used.get(index))
					return false;

				used.set(index);
			}

			for (int i = 0; i < all.getChildren().size(); i++) {
				if (!used.get(i) && !isEmptiable((ParticleBase) all.getChildren().getItem(i)))
					return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * The sequence's total range must fit the choice's bounds, the sequence may not have more
	 * children than the choice, and each child must match some child of the choice. Several
	 * children may match the same choice child.
	 */
	private boolean isSequenceRestrictionOfChoice(SequenceGroup sequence, ChoiceGroup choice) {
		DecimalFactory minValue = new DecimalFactory();
		DecimalFactory maxValue = new DecimalFactory();
		DecimalFactory[] minRef = {minValue};
		DecimalFactory[] maxRef = {maxValue};
		computeSequenceRange(sequence, minRef, maxRef);
		DecimalFactory minOccurs = minRef[0];
		DecimalFactory maxOccurs = maxRef[0];
		if (isRangeSubset(minOccurs.copy(), maxOccurs.copy(), choice.getMinOccurs().copy(), choice.getMaxOccurs().copy())
				&& sequence.getChildren().size() <= choice.getChildren().size()) {
			for (int i = 0; i < sequence.getChildren().size(); i++) {
				if (indexOfMatchingParticle((ParticleBase) sequence.getChildren().getItem(i), choice.getChildren()) < 0)
					return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * Sums the children's minOccurs and maxOccurs, with any unbounded child making the maximum
	 * unbounded, then multiplies both by the sequence's own bounds. Example: children 1..2 and
	 * 0..3 in a sequence 2..2 give a minimum of (1+0)*2 = 2 and a maximum of (2+3)*2 = 10.
	 */
	private void computeSequenceRange(SequenceGroup sequence, DecimalFactory[] minRef,
			DecimalFactory[] maxRef) {
		DecimalFactory.ZERO.copyTo(minRef[0]);
		DecimalFactory.ZERO.copyTo(maxRef[0]);
		for (int i = 0; i < sequence.getChildren().size(); i++) {
			ParticleBase particle = (ParticleBase) sequence.getChildren().getItem(i);
			DecimalFactory.add(minRef[0], particle.getMinOccurs()).copyTo(minRef[0]);
			if (DecimalFactory.areEqual(particle.getMaxOccurs(), DecimalFactory.UNBOUNDED)) {
				DecimalFactory.UNBOUNDED.copyTo(maxRef[0]);
			} else if (DecimalFactory.notEqual(maxRef[0], DecimalFactory.UNBOUNDED)) {
				DecimalFactory.add(maxRef[0], particle.getMaxOccurs()).copyTo(maxRef[0]);
			}
		}

		DecimalFactory.multiply(minRef[0], sequence.getMinOccurs()).copyTo(minRef[0]);
		if (DecimalFactory.areEqual(sequence.getMaxOccurs(), DecimalFactory.UNBOUNDED)) {
			DecimalFactory.UNBOUNDED.copyTo(maxRef[0]);
		} else if (DecimalFactory.notEqual(maxRef[0], DecimalFactory.UNBOUNDED)) {
			DecimalFactory.multiply(maxRef[0], sequence.getMaxOccurs()).copyTo(maxRef[0]);
		}
	}

	private boolean isOccurrenceRangeValid(ParticleBase derived, ParticleBase base) {
		return isRangeSubset(derived.getMinOccurs().copy(), derived.getMaxOccurs().copy(),
				base.getMinOccurs().copy(), base.getMaxOccurs().copy());
	}

	/**
	 * The derived range is valid when it lies inside the base range: baseMin <= derivedMin and
	 * derivedMax <= baseMax. Example: derived 1..2 inside base 0..3 holds; derived 0..4 does not.
	 */
	private boolean isRangeSubset(DecimalFactory derivedMin, DecimalFactory derivedMax,
			DecimalFactory baseMin, DecimalFactory baseMax) {
		return DecimalFactory.lessOrEqual(baseMin, derivedMin)
				&& DecimalFactory.lessOrEqual(derivedMax, baseMax);
	}

	/**
	 * Returns the index of the first matching particle, or -1 when none matches.
	 */
	private int indexOfMatchingParticle(ParticleBase particle, AttributeList particles) {
		for (int i = 0; i < particles.size(); i++) {
			if (isParticleSubset(particle, (ParticleBase) particles.getItem(i)))
				return i;
		}

		return -1;
	}

	/**
	 * A particle is emptiable when its effective minimum is zero; the computed maximum is not
	 * used.
	 */
	private boolean isEmptiable(ParticleBase particle) {
		DecimalFactory minValue = new DecimalFactory();
		DecimalFactory maxValue = new DecimalFactory();
		DecimalFactory[] minRef = {minValue};
		DecimalFactory[] maxRef = {maxValue};
		computeEffectiveRange(particle, minRef, maxRef);
		DecimalFactory minOccurs = minRef[0];
		DecimalFactory maxOccurs = maxRef[0];
		return DecimalFactory.areEqual(minOccurs, DecimalFactory.ZERO);
	}

	/**
	 * Elements and wildcards report their own bounds, and an empty group gives 0..0. A choice
	 * takes the smallest child minimum and the largest child maximum, while other groups sum their
	 * children's bounds. Either result is then multiplied by the group's own bounds, with
	 * unbounded absorbing. Example: choice(a 1..1, b 0..2) with bounds 1..3 gives 0..6; sequence(a
	 * 1..1, b 2..unbounded) with 1..1 gives 3..unbounded.
	 */
	private void computeEffectiveRange(ParticleBase particle, DecimalFactory[] minRef,
			DecimalFactory[] maxRef) {
		if (!TypeHelper.is(particle, SchemaElement.class) && !TypeHelper.is(particle, ElementWildcard.class)) {
			if (TypeHelper.is(particle, ChoiceGroup.class)) {
				if (((ChoiceGroup) particle).getChildren().size() == 0) {
					DecimalFactory zero = DecimalFactory.ZERO.copy();
					zero.copyTo(maxRef[0]);
					zero.copyTo(minRef[0]);
				} else {
					// The minimum starts at UNBOUNDED so that the first child's minimum replaces
					// it.
					DecimalFactory.UNBOUNDED.copyTo(minRef[0]);
					DecimalFactory.ZERO.copyTo(maxRef[0]);
					ChoiceGroup choice = (ChoiceGroup) particle;
					for (int i = 0; i < choice.getChildren().size(); i++) {
						DecimalFactory childMinValue = new DecimalFactory();
						DecimalFactory childMaxValue = new DecimalFactory();
						DecimalFactory[] childMinRef = {childMinValue};
						DecimalFactory[] childMaxRef = {childMaxValue};
						computeEffectiveRange((ParticleBase) choice.getChildren().getItem(i), childMinRef, childMaxRef);
						DecimalFactory childMin = childMinRef[0];
						DecimalFactory childMax = childMaxRef[0];
						if (DecimalFactory.lessThan(childMin, minRef[0])) {
							childMin.copyTo(minRef[0]);
						}
						if (DecimalFactory.greaterThan(childMax, maxRef[0])) {
							childMax.copyTo(maxRef[0]);
						}
					}
					DecimalFactory.multiply(minRef[0], particle.getMinOccurs()).copyTo(minRef[0]);
					if (DecimalFactory.notEqual(maxRef[0], DecimalFactory.UNBOUNDED)) {
						if (DecimalFactory.areEqual(particle.getMaxOccurs(), DecimalFactory.UNBOUNDED)) {
							DecimalFactory.UNBOUNDED.copyTo(maxRef[0]);
						} else {
							DecimalFactory.multiply(maxRef[0], particle.getMaxOccurs()).copyTo(maxRef[0]);
						}
					}
				}
			} else {
				AttributeList children = ((ParticleGroup) particle).getChildren();
				if (children.size() == 0) {
					DecimalFactory zero = DecimalFactory.ZERO.copy();
					zero.copyTo(maxRef[0]);
					zero.copyTo(minRef[0]);
				} else {
					// Both accumulators are reset before the children are summed.
					TypeHelper.toDecimal(0, 9).copyTo(minRef[0]);
					TypeHelper.toDecimal(0, 9).copyTo(maxRef[0]);
					for (int i = 0; i < children.size(); i++) {
						DecimalFactory childMinValue = new DecimalFactory();
						DecimalFactory childMaxValue = new DecimalFactory();
						DecimalFactory[] childMinRef = {childMinValue};
						DecimalFactory[] childMaxRef = {childMaxValue};
						computeEffectiveRange((ParticleBase) children.getItem(i), childMinRef, childMaxRef);
						DecimalFactory childMin = childMinRef[0];
						DecimalFactory childMax = childMaxRef[0];
						DecimalFactory.add(minRef[0], childMin).copyTo(minRef[0]);
						if (DecimalFactory.notEqual(maxRef[0], DecimalFactory.UNBOUNDED)) {
							if (DecimalFactory.areEqual(childMax, DecimalFactory.UNBOUNDED)) {
								DecimalFactory.UNBOUNDED.copyTo(maxRef[0]);
							} else {
								DecimalFactory.add(maxRef[0], childMax).copyTo(maxRef[0]);
							}
						}
					}
					DecimalFactory.multiply(minRef[0], particle.getMinOccurs()).copyTo(minRef[0]);
					if (DecimalFactory.notEqual(maxRef[0], DecimalFactory.UNBOUNDED)) {
						if (DecimalFactory.areEqual(particle.getMaxOccurs(), DecimalFactory.UNBOUNDED)) {
							DecimalFactory.UNBOUNDED.copyTo(maxRef[0]);
						} else {
							DecimalFactory.multiply(maxRef[0], particle.getMaxOccurs()).copyTo(maxRef[0]);
						}
					}
				}
			}
		} else {
			particle.getMinOccurs().copyTo(minRef[0]);
			particle.getMaxOccurs().copyTo(maxRef[0]);
		}
	}

	/**
	 * Returns 3 for mixed complex content, or when there is no complex content and derivedType
	 * reports isComplexType. Returns 1 when the particle is null or empty, and 2 otherwise.
	 */
	private int computeContentType(AnyComplexType derivedType,
			ComplexContent complexContent, ParticleBase particle) {
		int ctModel;

		if ((complexContent != null && complexContent.isMixed())
				|| (complexContent == null && derivedType.isComplexType()))
			ctModel = 3;
		else if (particle == null || particle.isEmptyParticle())
			ctModel = 1;
		else
			ctModel = 2;

		return ctModel;
	}

	/**
	 * Fills the group's attribute set from its own attributes and from the groups it references,
	 * and intersects the referenced groups' wildcards into its own. A non-empty set means the
	 * group was already resolved; a group with no attributes is resolved again on each use.
	 * Duplicate names are reported, and the first one is kept.
	 */
	private void resolveAttributeGroup(AttributeGroup group) {
		if (group.isEnabled()) {
			reportError("Circular attribute group reference.", group);
			return;
		}

		if (group.getAttributeSet().count() > 0)
			return;

		group.setEnabled(true);
		Wildcard wildcard = group.getAttributeWildcard();
		for (int i = 0; i < group.getAttributeList().size(); i++) {
			AttributeDecl decl = TypeHelper.as(group.getAttributeList().getItem(i), AttributeDecl.class);
			if (decl != null) {
				// Attributes with use 2 are added without resolving a declaration.
				if (decl.getUse() != 2)
					resolveAttributeUse(decl);

				if (group.getAttributeSet().lookup(decl.getResolvedValue()) == null)
					group.getAttributeSet().put(decl.getResolvedValue(), decl);
				else
					reportError("The attribute '{0}' already exists.",
							decl.getResolvedValue().toString(), decl);
			} else {
				AttributeGroupRef aRef = (AttributeGroupRef) group.getAttributeList().getItem(i);
				AttributeGroup attGr;
				// A reference to the redefined group's name resolves to the redefined group rather
				// than to the table entry.
				if (group.getRedefined() != null
						&& XmlQualifiedName.areEqual(aRef.getRefName(), group.getRedefined().getQualifiedName()))
					attGr = group.getRedefined();
				else
					attGr = (AttributeGroup) schema.getAttributeGroups().lookup(aRef.getRefName());

				if (attGr != null) {
					resolveAttributeGroup(attGr);

					Iterator it = attGr.getAttributeSet().getItems().getEnumerator();
					try {
						while (it.hasNext()) {
							AttributeDecl iattr = (AttributeDecl) it.next();
							if (group.getAttributeSet().lookup(iattr.getResolvedValue()) == null)
								group.getAttributeSet().put(iattr.getResolvedValue(), iattr);
							else
								reportError("The attribute '{0}' already exists.",
										iattr.getResolvedValue().toString(), iattr);
						}
					} finally {
						if (TypeHelper.isInstance(it, Releasable.class))
							((Releasable) it).release();
					}

					// The group's wildcard becomes its intersection with each referenced group's
					// wildcard, taken in list order.
					wildcard = intersectWildcards(wildcard, attGr.getAnyAttribute());
				} else
					reportError("Reference to undeclared attribute group '{0}'.",
							aRef.getRefName().toString(), aRef);
			}
		}

		group.setAnyAttribute(wildcard);
		group.setEnabled(false);
	}

	/**
	 * Builds complexType's attribute set and wildcard from its own list and the groups it
	 * references, then combines them with the base according to derivationMethod. Method 2
	 * inherits base attributes and unions the wildcards; method 4 checks the derived attributes
	 * and wildcard against the base. With a null base, the wildcard is set directly and no check
	 * runs.
	 */
	private void mergeAttributeUses(AnyComplexType baseType, AnyComplexType complexType, AttributeList attributes,
			Wildcard wildcard, int derivationMethod) {
		Wildcard baseWildcard = baseType != null ? baseType.getAnyAttribute() : null;
		AttributeList collection1 = attributes;

		for (int i = 0; i < collection1.size(); i++) {
			AttributeDecl decl = TypeHelper.as(collection1.getItem(i), AttributeDecl.class);
			if (decl != null) {
				if (decl.getUse() != 2)
					resolveAttributeUse(decl);

				// An attribute with use 2 is reported as ignored and left out, unless the
				// derivation is 4 from a base other than the any type. In that case it is kept, so
				// the base attribute of that name is not inherited below.
				if (decl.getUse() == 2
						&& (decl.getUse() != 2 || derivationMethod != 4 || baseType == AnyComplexType
								.getAnyType())) {
					reportError(
							"The '{0}' attribute is ignored, because the value of 'prohibited' for attribute use only prevents inheritance of an identically named attribute from the base type definition.",
							decl.getResolvedValue().toString(), decl, 1);
				} else {
					if (complexType.getAttributeSet().lookup(decl.getResolvedValue()) == null)
						complexType.getAttributeSet().put(decl.getResolvedValue(), decl);
					else
						reportError("The attribute '{0}' already exists.",
								decl.getResolvedValue().toString(), decl);
				}
			} else {
				AttributeGroupRef aRef = (AttributeGroupRef) collection1.getItem(i);
				// Unlike in resolveAttributeGroup, group references here are looked up only in the
				// table, never matched against a redefined group.
				AttributeGroup attGr = (AttributeGroup) schema.getAttributeGroups().lookup(aRef.getRefName());
				if (attGr != null) {
					resolveAttributeGroup(attGr);

					Iterator it = attGr.getAttributeSet().getItems().getEnumerator();
					try {
						while (it.hasNext()) {
							AttributeDecl iattr = (AttributeDecl) it.next();
							if (iattr.getUse() == 2
									&& (iattr.getUse() != 2 || derivationMethod != 4 || baseType == AnyComplexType
											.getAnyType()))
								reportError(
										"The '{0}' attribute is ignored, because the value of 'prohibited' for attribute use only prevents inheritance of an identically named attribute from the base type definition.",
										iattr.getResolvedValue().toString(), iattr, 1);
							else if (complexType.getAttributeSet().lookup(iattr.getResolvedValue()) == null)
								complexType.getAttributeSet().put(iattr.getResolvedValue(),
										iattr);
							else
								reportError("The attribute '{0}' already exists.",
										iattr.getResolvedValue().toString(), aRef);
						}
					} finally {
						if (TypeHelper.isInstance(it, Releasable.class))
							((Releasable) it).release();
					}

					wildcard = intersectWildcards(wildcard, attGr.getAnyAttribute());
				} else
					reportError("Reference to undeclared attribute group '{0}'.",
							aRef.getRefName().toString(), aRef);
			}
		}

		if (baseType != null) {
			Iterator it;

			if (derivationMethod == 2) {
				// Extension: the wildcard is the union of the derived and base wildcards.
				complexType.setAnyAttribute(unionWildcards(wildcard, baseWildcard));

				it = baseType.getAttributeSet().getItems().getEnumerator();

				try {
					while (it.hasNext()) {
						AttributeDecl baseDecl = (AttributeDecl) it.next();
						AttributeDecl derivedDecl = (AttributeDecl) complexType.getAttributeSet()
								.lookup(baseDecl.getResolvedValue());
						// A redeclared base attribute is accepted only if it has the identical
						// resolved type object and the base use is not 2; otherwise it is
						// reported. Base attributes that are not redeclared are inherited.
						if (derivedDecl != null) {
							if (derivedDecl.getResolvedType() == baseDecl.getResolvedType()
									&& baseDecl.getUse() != 2)
								continue;

							reportError("Invalid attribute extension.", derivedDecl);
						} else
							complexType.getAttributeSet().put(baseDecl.getResolvedValue(),
									baseDecl);
					}
				} finally {
					if (TypeHelper.isInstance(it, Releasable.class))
						((Releasable) it).release();
				}
			} else {

				// Restriction: a derived wildcard needs a base wildcard that contains it. On
				// failure the derived type's wildcard is left as it was.
				if (wildcard != null
						&& (baseWildcard == null || !Wildcard.isSubset(wildcard,
								baseWildcard)))
					reportError("The base any attribute must be a superset of the derived 'anyAttribute'.", complexType);
				else
					complexType.setAnyAttribute(wildcard);

				it = baseType.getAttributeSet().getItems().getEnumerator();
				try {
					while (it.hasNext()) {
						AttributeDecl baseDecl = (AttributeDecl) it.next();
						AttributeDecl derivedDecl = (AttributeDecl) complexType.getAttributeSet()
								.lookup(baseDecl.getResolvedValue());
						// Base attributes that are not redeclared are inherited. A base attribute
						// with use 2 cannot be redeclared with another use. A redeclared attribute
						// is accepted when it has use 2 or when its resolved type derives from the
						// base's, checked with argument 0.
						if (derivedDecl == null) {
							complexType.getAttributeSet().put(baseDecl.getResolvedValue(), baseDecl);
						} else if (baseDecl.getUse() == 2
								&& derivedDecl.getUse() != 2) {
							reportError("Invalid attribute restriction. Attribute restriction is prohibited in base type.", derivedDecl);
						} else if (derivedDecl.getUse() == 2
								|| (baseDecl.getResolvedType() != null && derivedDecl.getResolvedType() != null
								&& SchemaType.isDerivedFrom(
										derivedDecl.getResolvedType(),
										baseDecl.getResolvedType(), 0)))
							;
						else {
							reportError("Invalid attribute restriction. Derived attribute's type is not a valid restriction of the base attribute's type.", derivedDecl);
						}
					}
				} finally {
					if (TypeHelper.isInstance(it, Releasable.class))
						((Releasable) it).release();
				}

				// Every attribute now in the set that the base lacks must be matched by the base
				// wildcard; inherited attributes always pass.
				it = complexType.getAttributeSet().getItems().getEnumerator();
				try {
					while (it.hasNext()) {
						AttributeDecl derivedDecl = (AttributeDecl) it.next();
						if (baseType.getAttributeSet().lookup(derivedDecl.getResolvedValue()) == null
								&& (baseWildcard == null || !baseWildcard.matches(derivedDecl.getResolvedValue())))
							reportError("The {base type definition} must have an {attribute wildcard} and the {target namespace} of the R's {attribute declaration} must be valid with respect to that wildcard.", derivedDecl);
					}
				} finally {
					if (TypeHelper.isInstance(it, Releasable.class))
						((Releasable) it).release();
				}
			}
		} else {
			complexType.setAnyAttribute(wildcard);
		}
	}

	/**
	 * A null side counts as absent, and the other side is returned. A null result from
	 * Wildcard.union is reported and returned as null.
	 */
	private Wildcard unionWildcards(Wildcard wildcard1, Wildcard wildcard2) {

		if (wildcard1 == null) {
			return wildcard2;
		}

		if (wildcard2 == null) {
			return wildcard1;
		}

		Wildcard wildcard = Wildcard.union(wildcard1, wildcard2, true);

		if (wildcard == null) {
			reportError("The 'anyAttribute' is not expressible.", wildcard1);
		}

		return wildcard;
	}

	/**
	 * A null side counts as absent, and the other side is returned. A null result from
	 * Wildcard.intersect is reported and returned as null.
	 */
	private Wildcard intersectWildcards(Wildcard wildcard1, Wildcard wildcard2) {
		if (wildcard1 == null)
			return wildcard2;

		if (wildcard2 == null)
			return wildcard1;

		Wildcard wildcard = Wildcard.intersect(wildcard1, wildcard2, true);

		if (wildcard == null)
			reportError("The 'anyAttribute' is not expressible.", wildcard1);

		return wildcard;
	}

	/**
	 * Builds the attribute's ComponentDeclaration once: a non-null declaration means it is done,
	 * and re-entry is reported as circular. A reference copies the referenced declaration, along
	 * with its fixed or default value where the use has none. A local attribute takes its inline
	 * type, its named simple type, or anySimpleType. On any SchemaException the declaration
	 * becomes ComponentDeclaration.EMPTY, which also stops further attempts.
	 */
	private void resolveAttributeUse(AttributeDecl use) {
		if (use.isEnabled()) {
			reportError("Circular attribute reference.", use);
			return;
		}

		if (use.getDeclaration() != null)
			return;

		use.setEnabled(true);
		ComponentDeclaration dec = null;
		try {

			if (!use.getRef().isEmpty()) {
				AttributeDecl referenced = (AttributeDecl) schema.getAttributes().lookup(use.getRef());
				if (referenced == null)
					throw new SchemaException("The '{0}' attribute is not declared.",
							use.getRef().toString(), use);

				resolveAttributeUse(referenced);

				if (referenced.getDeclaration() == null)
					throw new SchemaException("Reference to invalid attribute '{0}'.",
							use.getRef().toString(), use);

				dec = referenced.getDeclaration().copy();

				// A fixed value on the referenced declaration forbids a default on the use and
				// must equal any fixed value on the use. If the use has no fixed value, the
				// declaration's value is copied with kind 3. A default is copied with kind 0 only
				// when the use has neither a default nor a fixed value.
				if (dec.getConstraintResolver() != null) {
					if (referenced.getFixedValue() != null) {
						if (use.getDefaultValue() != null)
							throw new SchemaException(
									"The default value constraint cannot be present on the '{0}' attribute reference if the fixed value constraint is present on the declaration.",
									use.getRef().toString(), use);

						if (use.getFixedValue() != null) {
							if (!StringHelper
									.isEqual(use.getFixedValue(), referenced.getFixedValue()))
								throw new SchemaException(
										"The fixed value constraint on the '{0}' attribute reference must match the fixed value constraint on the declaration.",
										use.getRef().toString(), use);
						} else {
							dec.setKind(3);
							String revl = referenced.getFixedValue();
							dec.setValue(revl);
							dec.setLexicalValue(revl);
							dec.setTypedValue(dec.getConstraintResolver()
									.resolve(dec.getLexicalValue(), getNameTable(),
											new SCC14Decoder(use), true));
						}
					} else if (referenced.getDefaultValue() != null) {
						if (use.getDefaultValue() == null && use.getFixedValue() == null) {
							dec.setKind(0);
							String refVal = referenced.getDefaultValue();
							dec.setValue(refVal);
							dec.setLexicalValue(refVal);
							dec.setTypedValue(dec.getConstraintResolver()
									.resolve(dec.getLexicalValue(), getNameTable(),
											new SCC14Decoder(use), true));
						}
					}
				}

				use.setResolvedType(referenced.getResolvedType());
			} else {
				dec = new ComponentDeclaration(use.getResolvedValue());

				if (use.getSimpleType() != null) {
					resolveSimpleType(use.getSimpleType());
					use.setResolvedType(use.getSimpleType());
					dec.setTypeDefinition(use.getSimpleType());
					dec.setFacets(use.getSimpleType().getFacets());
				} else if (!use.getType().isEmpty()) {
					SimpleTypeContent type = findSimpleType(use.getType());
					if (type == null)
						throw new SchemaException(
								"Type '{0}' is not declared, or is not a simple type.",
								use.getType().toString(), use);

					use.setResolvedType(type);
					dec.setFacets(type.getFacets());
					dec.setTypeDefinition(type);
				} else {
					dec.setTypeDefinition(BuiltInTypes.getAnySimpleContent());
					dec.setFacets(BuiltInTypes.getAnySimpleContent().getFacets());
					use.setResolvedType(BuiltInTypes.getAnySimpleContent());
				}
			}

			// The constraint resolver is given the schema's symbol table and the use.
			if (dec.getConstraintResolver() != null)
				dec.getConstraintResolver().resolve(schema.getSymbolTable(), use);

			// Without a value constraint, use 0 or 1 sets kind 2 and use 3 sets kind 1; other uses
			// keep the kind already set. With a value constraint, a default sets kind 0 and a
			// fixed value sets kind 3, and the lexical value is resolved to a typed value when a
			// resolver exists.
			if (use.getDefaultValue() == null && use.getFixedValue() == null) {
				switch (use.getUse()) {
				case 0:
				case 1:
					dec.setKind(2);
					break;
				case 3:
					dec.setKind(1);
					break;
				default:
					break;
				}
			} else {
				if (use.getDefaultValue() != null) {
					dec.setKind(0);
					String defVal = use.getDefaultValue();
					dec.setValue(defVal);
					dec.setLexicalValue(defVal);
				} else {
					dec.setKind(3);
					String fixVal = use.getFixedValue();
					dec.setValue(fixVal);
					dec.setLexicalValue(fixVal);
				}

				if (dec.getConstraintResolver() != null) {
					dec.setTypedValue(dec.getConstraintResolver().resolve(
							dec.getLexicalValue(), getNameTable(),
							new SCC14Decoder(use), true));
				}
			}

			dec.setAttribute(use);
			use.setDeclaration(dec);

		} catch (SchemaException e) {
			if (e.getErrorInfo() == null)
				e.applyErrorInfo(use);

			reportError(e);
			use.setDeclaration(ComponentDeclaration.EMPTY);
		} finally {
			use.setEnabled(false);
		}
	}

	/**
	 * Compiles an identity constraint once. Re-entry marks it with Code32Symbology.ERROR and
	 * reports a cycle. A constraint that is a ReferenceHolder must refer to a declared, compiled
	 * constraint that has the same number of fields and whose compiled kind is not 2. Any failure
	 * stores ERROR, which is non-null, so the constraint is not compiled again.
	 */
	private void resolveIdentityConstraint(IdentityConstraint ic) {
		if (ic.isEnabled()) {
			ic.setCompiled(Code32Symbology.ERROR);
			reportError("Circular identity constraint reference.", ic);
			return;
		}

		if (ic.getCompiled() != null)
			return;

		ic.setEnabled(true);

		try {

			SCC14Decoder parseExpressionContext = new SCC14Decoder(ic);
			// The compiled form is built before the reference checks and is stored only if they
			// all pass.
			Code32Symbology ic2 = new Code32Symbology(ic, parseExpressionContext);

			if (TypeHelper.is(ic, ReferenceHolder.class)) {
				IdentityConstraint referenced = (IdentityConstraint) schema.getIdentityConstraints()
								.lookup(((ReferenceHolder) ic).getReference());

				if (referenced == null)
					throw new SchemaException(
							"The '{0}' identity constraint is not declared.",
							((ReferenceHolder) ic).getReference().toString(), ic);

				resolveIdentityConstraint(referenced);

				if (referenced.getCompiled() == null)
					throw new SchemaException(
							"Reference to an invalid identity constraint, '{0}'.",
							((ReferenceHolder) ic).getReference().toString(), ic);

				if (referenced.getFields().size() != ic.getFields().size())
					throw new SchemaException(
							"Keyref '{0}' has different cardinality as the referred key or unique element.",
							ic.getName().toString(), ic);

				if (referenced.getCompiled().getKind() == 2)
					throw new SchemaException(
							"The '{0}' Keyref can refer to key or unique only.",
							ic.getName().toString(), ic);
			}

			ic.setCompiled(ic2);
		} catch (SchemaException e) {
			if (e.getErrorInfo() == null)
				e.applyErrorInfo(ic);

			reportError(e);
			ic.setCompiled(Code32Symbology.ERROR);
		} finally {
			ic.setEnabled(false);
		}
	}

	/**
	 * Gives an element a schema type and an annotation, once. A reference shares the referenced
	 * element's type and annotation owner. A local element takes its anonymous type, its named
	 * type, its head's type, or the any type. Its annotation then receives the name, abstract,
	 * nillable and block values, a checked value constraint, and compiled identity constraints.
	 * Errors set PatchCodeDecoder.EMPTY, and once set, the enabled flag is cleared on every path.
	 */
	private void resolveElement(SchemaElement element) {
		if (element.isEnabled()) {
			reportError("Circular element reference.", element);
			return;
		}

		if (element.getAnnotation() != null)
			return;

		element.setEnabled(true);

		PatchCodeDecoder annotation = null;
		try {

			if (!element.getRef().isEmpty()) {
				SchemaElement referenced = (SchemaElement) schema.getElements()
						.lookup(element.getRef());
				if (referenced == null)
					throw new SchemaException("The '{0}' element is not declared.",
							element.getRef().toString(), element);

				resolveElement(referenced);

				if (referenced.getAnnotation() == null)
					throw new SchemaException("Reference to invalid element '{0}'.",
							element.getRef().toString(), element);

				// A reference skips the naming and flag steps below, so the annotation keeps the
				// referenced element's values.
				element.setSchemaType(referenced.getSchemaType());
				annotation = referenced.getAnnotation().getOwner();
			} else {

				if (element.getAnonymousType() != null) {
					element.setSchemaType(element
							.getAnonymousType());
				} else if (!element.getType().isEmpty()) {
					element.setSchemaType(findType(element.getType()));
					if (element.getSchemaType() == null)
						throw new SchemaException("Type '{0}' is not declared.",
								element.getType().toString(), element);
				} else if (!element.getSubstitutionGroup().isEmpty()) {
					SchemaElement headElement = (SchemaElement) schema.getElements().lookup(element.getSubstitutionGroup());
					if (headElement == null)
						throw new SchemaException("Substitution group refers to '{0}', an undeclared element.",
										element.getSubstitutionGroup().getLocalName(), element);

					// If the head is in progress, the method returns without setting an
					// annotation; the finally still clears the enabled flag.
					if (headElement.isEnabled())
						return;

					resolveElement(headElement);

					// A head left without an annotation makes the member fall back to the any
					// type.
					if (headElement.getAnnotation() == null) {
						element.setSchemaType(AnyComplexType.getAnyType());
						annotation = AnyComplexType.getAnyType().getAnnotation()
								.getOwner();
					} else {
						element.setSchemaType(headElement.getSchemaType());
						annotation = headElement.getAnnotation()
								.getOwner();
					}
				} else {
					element.setSchemaType(AnyComplexType.getAnyType());
					annotation = AnyComplexType.getAnyType().getAnnotation()
							.getOwner();
				}

				// When neither a head nor the any type supplied an annotation, it is taken from
				// the resolved type's annotation.
				if (annotation == null) {
					if (TypeHelper.is(element.getSchemaType(), AnyComplexType.class)) {
						AnyComplexType complexType = (AnyComplexType) element
								.getSchemaType();

						resolveComplexType(complexType);

						if (complexType.getAnnotation() != null)
							annotation = complexType.getAnnotation().getOwner();
					} else if (TypeHelper.is(element.getSchemaType(), SimpleTypeContent.class)) {
						SimpleTypeContent simpleType = (SimpleTypeContent) element
								.getSchemaType();

						resolveSimpleType(simpleType);

						if (simpleType.getAnnotation() != null)
							annotation = simpleType.getAnnotation().getOwner();
					}
				}

				annotation.setName(element.getQualifiedName());
				// The annotation marks the element abstract when it is declared abstract or when
				// its complex type is mixed. The block value gains the element's flag bits by OR.
				annotation.setAbstract(element.isAbstract());
				AnyComplexType complextType;
				if ((complextType = TypeHelper.as(element.getSchemaType(), AnyComplexType.class)) != null)
					annotation.setAbstract(annotation.isAbstract() | complextType.isMixed());

				annotation.setNillable(element.isNillable());
				annotation.setBlock(annotation.getBlock() | element.getFlags());
			}

			if (annotation.getConstraintResolver() != null)
				annotation.getConstraintResolver().resolve(schema.getSymbolTable(),
						element);

			// When a content type exists, a default or fixed value is applied only if its variety
			// is 0, with kind 0 for a default and kind 3 for a fixed value. Variety 3 with atomic
			// content is accepted without storing a value, and any other content type throws.
			if (element.getDefaultValue() != null || element.getFixedValue() != null) {

				if (annotation.getContentType() != null) {
					if (annotation.getContentType().getVariety() == 0) {
						if (element.getDefaultValue() != null) {
							annotation.setKind(0);
							annotation.setLexicalValue(element
									.getDefaultValue());
						} else {
							annotation.setKind(3);
							annotation.setLexicalValue(element.getFixedValue());
						}

						if (annotation.getConstraintResolver() != null) {
							annotation.setTypedValue(annotation.getConstraintResolver().resolve(
									annotation.getLexicalValue(), getNameTable(),
									new SCC14Decoder(element), true));
						}
					} else if ((annotation.getContentType().getVariety() != 3)
							|| !annotation.getContentType().isAtomic())
						throw new SchemaException(
								"Element's type does not allow fixed or default value constraint.",
								element);
				}
			}

			// Each constraint is compiled in list order, and its result, which may be ERROR, fills
			// the array.
			if (element.hasIdentityConstraints()) {
				AttributeList col = element.getIdentityConstraints();
				Code32Symbology[] arr = new Code32Symbology[col.size()];
				int n = 0;
				IdentityConstraint ic;
				for (int i = 0; i < col.size(); i++) {
					ic = (IdentityConstraint) col.getItem(i);
					resolveIdentityConstraint(ic);
					arr[n++] = ic.getCompiled();
				}

				annotation.setIdentityConstraints(arr);
			}

			annotation.setElement(element);
			element.setAnnotation(annotation);
		} catch (SchemaException e) {
			if (e.getErrorInfo() == null)
				e.applyErrorInfo(element);

			reportError(e);
			element.setAnnotation(PatchCodeDecoder.EMPTY);
		} finally {
			element.setEnabled(false);
		}
	}

	/**
	 * Turns a resolved complex type into its content description. Content type 1 gives
	 * ContentType.SIMPLE and 0 gives ContentType.EMPTY. A non-empty particle queues the type and
	 * is compiled, an all group into an ElementSet and anything else through ContentModelBuilder.
	 * An empty particle gives ELEMENT_ONLY, unless the content type is 2, which gives SIMPLE.
	 */
	private ContentType computeContentModel(AnyComplexType type) {

		if (type.getContentType() == 1)
			return ContentType.SIMPLE;

		if (type.getContentType() == 0)
			return ContentType.EMPTY;

		ParticleBase particle = type.getParticle();

		if (particle != null && particle != ParticleBase.EMPTY) {
			queueComplexType(type);

			if (TypeHelper.is(particle, AllGroup.class)) {
				AllGroup all = (AllGroup) particle;
				SchemaElement element;
				// The set is sized to the group and told whether the group, and then each element,
				// has minOccurs zero. A duplicate element name is reported.
				ElementSet set = new ElementSet(type.getContentType(),
						all.getChildren().size(), DecimalFactory.areEqual(
								all.getMinOccurs(),
								DecimalFactory.ZERO));
				for (int i = 0; i < all.getChildren().size(); i++) {
					element = (SchemaElement) all.getChildren().getItem(i);
					if (!set.put(element.getQualifiedName(), element,
							DecimalFactory.areEqual(
									element.getMinOccurs(),
									DecimalFactory.ZERO)))
						reportError("The '{0}' element already exists in the content model.", element.getQualifiedName().toString(), element);
				}

				return set;
			}

			ContentModelBuilder builder = new ContentModelBuilder(
					type.getContentType());

			// An ambiguity raised by the builder is reported with a message chosen by whether each
			// of the two clashing particles is an element or a wildcard, and the type gets the
			// error content type.
			try {
				builder.begin();
				addToContentModel(builder, particle);
				return builder.finish(lax);
			} catch (ContentAmbiguityException pair) {

				if (TypeHelper.is(pair.getFirst(), SchemaElement.class)) {
					if (TypeHelper.is(pair.getSecond(), SchemaElement.class)) {
						reportError("Multiple definition of element '{0}' causes the content model to become ambiguous. A content model must be formed such that during validation of an element information item sequence, the particle contained directly, indirectly or implicitly therein with which to attempt to validate each item in the sequence in turn can be uniquely determined without examining the content or attributes of that item, and without any information about the items in the remainder of the sequence.", ((SchemaElement) pair.getFirst()).getQualifiedName().toString(), (SchemaElement) pair.getSecond());
					} else {
						reportError("Wildcard '{0}' allows element '{1}', and causes the content model to become ambiguous. A content model must be formed such that during validation of an element information item sequence, the particle contained directly, indirectly or implicitly therein with which to attempt to validate each item in the sequence in turn can be uniquely determined without examining the content or attributes of that item, and without any information about the items in the remainder of the sequence.", ((ElementWildcard) pair.getSecond()).getName().toString(), ((SchemaElement) pair.getFirst()).getQualifiedName().toString(), (ElementWildcard) pair.getSecond());
					}
				} else {
					if (TypeHelper.is(pair.getSecond(), SchemaElement.class)) {
						reportError("Wildcard '{0}' allows element '{1}', and causes the content model to become ambiguous. A content model must be formed such that during validation of an element information item sequence, the particle contained directly, indirectly or implicitly therein with which to attempt to validate each item in the sequence in turn can be uniquely determined without examining the content or attributes of that item, and without any information about the items in the remainder of the sequence.", ((ElementWildcard) pair.getFirst()).getName().toString(), ((SchemaElement) pair.getSecond()).getQualifiedName().toString(), (ElementWildcard) pair.getFirst());
					} else {
						reportError("Wildcards '{0}' and '{1}' have not empty intersection, and causes the content model to become ambiguous. A content model must be formed such that during validation of an element information item sequence, the particle contained directly, indirectly or implicitly therein with which to attempt to validate each item in the sequence in turn can be uniquely determined without examining the content or attributes of that item, and without any information about the items in the remainder of the sequence.", ((ElementWildcard) pair.getFirst()).getName().toString(), ((ElementWildcard) pair.getSecond()).getName().toString(), (ElementWildcard) pair.getFirst());

					}
				}

				return AnyComplexType.getErrorType();
			}
			catch (UnsupportedOperationException e) {
				reportError("Content model validation resulted in a large number of states, possibly due to large occurrence ranges. Therefore, content model may not be validated accurately.", type,
						1);
				return AnyComplexType.getErrorType();
			}
		} else {
			ContentType ctModel;

			if (type.getContentType() != 2)
				return ContentType.ELEMENT_ONLY;

			ctModel = ContentType.SIMPLE;
			return ctModel;
		}
	}

	/**
	 * Feeds a particle into the builder depth first. A group is opened, its first child is added
	 * as is, each later child is preceded by a choice or sequence branch marker, and the group is
	 * closed. The particle's bounds are applied last: 1..1 adds nothing, 0..1 makes it optional,
	 * 0..unbounded zero or more, 1..unbounded one or more, and any other range, such as 2..5, goes
	 * to addRange.
	 */
	private void addToContentModel(ContentModelBuilder builder, ParticleBase particle) {

		SchemaElement element;
		if (TypeHelper.is(particle, SchemaElement.class)) {
			element = (SchemaElement) particle;
			builder.addElement(element.getQualifiedName(), element);
		} else if (TypeHelper.is(particle, ElementWildcard.class)) {
			ElementWildcard wildcard = (ElementWildcard) particle;
			builder.addWildcard(wildcard.getName(), wildcard);
		} else if (TypeHelper.is(particle, ParticleGroup.class)) {
			AttributeList col = ((ParticleGroup) particle).getChildren();
			boolean isChoice = TypeHelper.is(particle, ChoiceGroup.class);
			builder.openGroup();
			boolean first = true;

			for (int i = 0; i < col.size(); i++) {
				ParticleBase genParticle = (ParticleBase) col.getItem(i);

				if (first)
					first = false;
				else if (isChoice)
					builder.openChoiceBranch();
				else
					builder.openSequenceBranch();

				addToContentModel(builder, genParticle);
			}

			builder.closeGroup();
		}

		if (!DecimalFactory.areEqual(particle.getMinOccurs(),
				DecimalFactory.ONE)
				|| !DecimalFactory.areEqual(particle.getMaxOccurs(),
						DecimalFactory.ONE)) {
			if (DecimalFactory.areEqual(particle.getMinOccurs(),
					DecimalFactory.ZERO)
					&& DecimalFactory.areEqual(particle.getMaxOccurs(),
							DecimalFactory.ONE))
				builder.makeOptional();
			else if (DecimalFactory.areEqual(particle.getMinOccurs(),
					DecimalFactory.ZERO)
					&& DecimalFactory.areEqual(particle.getMaxOccurs(),
							DecimalFactory.UNBOUNDED))
				builder.makeZeroOrMore();
			else if (DecimalFactory.areEqual(particle.getMinOccurs(),
					DecimalFactory.ONE)
					&& DecimalFactory.areEqual(particle.getMaxOccurs(),
							DecimalFactory.UNBOUNDED))
				builder.makeOneOrMore();
			else
				builder.addRange(particle.getMinOccurs().copy(), particle.getMaxOccurs().copy());
		}
	}

	/**
	 * Resolves every element in a particle tree and records it in the type's element set by name.
	 * A second element with the same name but a different schema type object is reported, and the
	 * first one stays. Wildcards are ignored.
	 */
	private void collectElementDeclarations(AnyComplexType complexType, ParticleBase particle) {

		SchemaElement element;
		if (TypeHelper.is(particle, SchemaElement.class)) {
			element = (SchemaElement) particle;
			resolveElement(element);
			if (complexType.getElementSet().lookup(element.getQualifiedName()) == null)
				complexType.getElementSet().put(element.getQualifiedName(), element);
			else if (((SchemaElement) complexType.getElementSet().lookup(element.getQualifiedName()))
					.getSchemaType() != element.getSchemaType())
				reportError("Elements with the same name and in the same scope must have the same type.", particle);
		} else if (TypeHelper.is(particle, ParticleGroup.class)) {
			AttributeList col = ((ParticleGroup) particle).getChildren();

			for (int i = 0; i < col.size(); i++) {
				ParticleBase genParticle = (ParticleBase) col.getItem(i);
				collectElementDeclarations(complexType, genParticle);
			}
		}
	}

	/**
	 * The enabled flag guards against reaching the same type again while its elements are being
	 * resolved.
	 */
	private void checkContentParticles(AnyComplexType complexType) {
		if (complexType.isEnabled()) {
			reportError("Circular type reference.", complexType);
			return;
		}

		complexType.setEnabled(true);
		if (complexType.getParticle() != ParticleBase.EMPTY)
			collectElementDeclarations(complexType, complexType.getParticle());

		complexType.setEnabled(false);
	}

	/**
	 * Deferred so that element particles are checked only after every element has been resolved;
	 * see the loop in linkDeclarations.
	 */
	private void queueComplexType(AnyComplexType complexType) {
		pendingTypes.push(complexType);
	}

	/**
	 * Schema types are searched first and resolved on demand; a complex type of that name counts
	 * as not found there. Otherwise the built-in type of that name is used, with type codes 31 and
	 * 32 replaced by BuiltInTypes.getTokenType and getNmtokenType. Returns null when neither
	 * search matches.
	 */
	private SimpleTypeContent findSimpleType(XmlQualifiedName name) {
		SimpleTypeContent selectedType = null;

		selectedType = TypeHelper.as(schema.getTypes().lookup(name), SimpleTypeContent.class);

		if (selectedType != null)
			resolveSimpleType(selectedType);
		else {

			selectedType = BuiltInTypes.getBuiltIn(name);
			if (selectedType != null) {

				if (selectedType.getTypeCode() == 31)
					selectedType = BuiltInTypes.getTokenType();
				else if (selectedType.getTypeCode() == 32)
					selectedType = BuiltInTypes.getNmtokenType();
			}
		}

		return selectedType;
	}

	/**
	 * Searches only the schema's types; built-ins are not consulted, and a simple type or a
	 * missing name gives null.
	 */
	private AnyComplexType findComplexType(XmlQualifiedName name) {
		AnyComplexType anyComplexType = TypeHelper.as(schema.getTypes().lookup(name),
				AnyComplexType.class);

		if (anyComplexType != null)
			resolveComplexType(anyComplexType);

		return anyComplexType;
	}

	/**
	 * Resolves a schema type of either kind when it is looked up. Names not in the schema fall
	 * back to the built-in table, which may give null.
	 */
	private SchemaType findType(XmlQualifiedName name) {
		SchemaType selectedType = null;

		selectedType = (SchemaType) schema.getTypes().lookup(name);
		if (selectedType != null) {
			if (TypeHelper.is(selectedType, AnyComplexType.class))
				resolveComplexType((AnyComplexType) selectedType);
			else
				resolveSimpleType((SimpleTypeContent) selectedType);

			return selectedType;
		}

		return BuiltInTypes.getBuiltIn(name);
	}
}
