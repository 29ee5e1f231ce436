/*
 * Decodes one version-constraint XML element and tests candidate versions against it. The
 * element's name picks the comparison and its "version" attribute holds the reference version. The
 * constructor checks the name against a fixed set and parses the attribute into a
 * PluginVersionIdentifier. isSatisfiedBy strips a "not" prefix, runs the matching
 * PluginVersionIdentifier comparison of the candidate against the reference, and inverts the
 * answer for negated names. As an XML element it rejects children and ignores text, end-of-element
 * and processing instructions.
 */
package com.velrevia.psc.eclipse.client.update.xmlconstraints;

import com.velrevia.lib.codec.xml.EXXMLDecodingFailed;
import com.velrevia.lib.codec.xml.IXMLElementWO;
import com.velrevia.lib.codec.xml.XMLAttribute;
import com.velrevia.lib.codec.xml.XMLAttributeName;
import com.velrevia.lib.codec.xml.XMLElementName;
import com.velrevia.lib.codec.xml.XMLProcessingInstruction;
import com.velrevia.lib.java.collections.IList_;
import com.velrevia.lib.java.maps.IMap_;

import java.util.Arrays;
import java.util.HashSet;

import org.eclipse.core.runtime.PluginVersionIdentifier;

public class VersionConstraint implements IXMLElementWO {
	/**
	 * The ten accepted element names are five comparisons and their "not" forms. isSatisfiedBy
	 * depends on every negated name starting with "notI" and turning into one of the listed
	 * positive names once that prefix is rewritten.
	 */
	private static final HashSet<String> VALID_XML_ELEMENT_NAMES = new HashSet<String>(Arrays.asList(new String[] {
			"isCompatibleWith", "isEquivalentTo", "isGreaterOrEqualTo", "isGreaterThan", "isPerfect", "notIsCompatibleWith",
			"notIsEquivalentTo", "notIsGreaterOrEqualTo", "notIsGreaterThan", "notIsPerfect"}));
	private static final XMLAttributeName VERSION_XMLAttributeName = new XMLAttributeName("version");


	private final String constraintType;
	private final PluginVersionIdentifier referenceVersion;

	/**
	 * Decoding fails with EXXMLDecodingFailed when the name is not in the set, when the attribute
	 * map is null, or when the version attribute or its raw string is missing. The name is checked
	 * before the attributes, so an unknown name is reported even if the version is also absent.
	 */
	public VersionConstraint(final String constraintType, final IMap_<XMLAttributeName, XMLAttribute> attributes) throws EXXMLDecodingFailed {
		if (VALID_XML_ELEMENT_NAMES.contains(constraintType) == false) {
			throw new EXXMLDecodingFailed("Invalid ConstraintType Element detected: " + constraintType);
		}

		this.constraintType = constraintType;

		if(attributes == null 
				|| attributes.getByKey(VERSION_XMLAttributeName) == null 
				|| attributes.getByKey(VERSION_XMLAttributeName).getAttributeValue().getRawStringValue() == null) {
			throw new EXXMLDecodingFailed("Invalid version attribute for " + constraintType + "detected.");
		}
		else {
			referenceVersion = new PluginVersionIdentifier(attributes.getByKey(VERSION_XMLAttributeName).getAttributeValue().getRawStringValue());
		}
	}

	/**
	 * Example: for "notIsGreaterThan" with reference 2.0.0 and candidate 1.5.0, the name shortens
	 * to "isGreaterThan". 1.5.0.isGreaterThan(2.0.0) is false, and negation makes the result true.
	 * The candidate is always the receiver of the comparison and the reference is its argument.
	 */
	public boolean isSatisfiedBy(final PluginVersionIdentifier version) {
		// check if it is a negated version constraint
		final boolean negated;
		final String shortConstraintType;
		if(constraintType.startsWith("notI")) {
			negated = true;
			// substring(4) drops "notI", and the prepended "i" restores the lower-case start, so
			// "notIsPerfect" becomes "isPerfect".
			shortConstraintType = "i" + constraintType.substring(4);
		}
		else {
			negated = false;
			shortConstraintType = constraintType;
		}

		final Boolean shortConstraintSatisfied;
		if ("isCompatibleWith".equals(shortConstraintType)) {
			shortConstraintSatisfied = version.isCompatibleWith(referenceVersion);
		}
		else if ("isEquivalentTo".equals(shortConstraintType)) {
			shortConstraintSatisfied = version.isEquivalentTo(referenceVersion);
		}
		else if ("isGreaterOrEqualTo".equals(shortConstraintType)) {
			shortConstraintSatisfied = version.isGreaterOrEqualTo(referenceVersion);
		}
		else if ("isGreaterThan".equals(shortConstraintType)) {
			shortConstraintSatisfied = version.isGreaterThan(referenceVersion);
		}
		else if ("isPerfect".equals(shortConstraintType)) {
			shortConstraintSatisfied = version.isPerfect(referenceVersion);
		}
		else {
			shortConstraintSatisfied = null;
		}

		final boolean result;
		// A null result means no name matched, which yields false even for negated names. Every
		// name the constructor accepts reaches one of the five branches.
		if (shortConstraintSatisfied == null) {
			result = false;
		}
		else {
			result = negated ? !shortConstraintSatisfied : shortConstraintSatisfied;
		}

		return result;
	}

	@Override
	public void characters(final String characters) throws EXXMLDecodingFailed {
		// No character processing
	}

	@Override
	public IXMLElementWO createChildElement(final XMLElementName elementName, final IList_<XMLAttribute> attributes) throws EXXMLDecodingFailed {
		// Constraint elements must be empty; any nested element aborts decoding.
		throw new EXXMLDecodingFailed("Unknown child Element for " + constraintType + " detected: " + elementName);
	}

	@Override
	public void endElement() throws EXXMLDecodingFailed {
		// No end of element processing
	}

	@Override
	public void processingInstruction(final XMLProcessingInstruction processingInstruction) throws EXXMLDecodingFailed {
		// No processing instructions possible
	}
}
