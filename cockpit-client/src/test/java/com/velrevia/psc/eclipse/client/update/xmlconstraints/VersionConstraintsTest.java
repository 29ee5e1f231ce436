/*
 * decode turns an XML string into UTF-8 bytes and lets XMLElementWODecoder fill a fresh
 * VersionConstraints. answers walks the decoded constraints in iteration order and records
 * isSatisfiedBy for one candidate version. The tests compare these ordered answer lists, and they
 * expect EXXMLDecodingFailed for unknown elements, a missing version attribute and nested
 * constraints.
 */
package com.velrevia.psc.eclipse.client.update.xmlconstraints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.velrevia.lib.codec.xml.EXXMLDecodingFailed;
import com.velrevia.lib.codec.xml.XMLElementWODecoder;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.PluginVersionIdentifier;
import org.junit.jupiter.api.Test;

/**
 * Decodes version constraint documents and checks which versions satisfy them.
 */
class VersionConstraintsTest {
	/**
	 * Decoding writes into the empty instance given to it, and that instance is returned.
	 */
	private static VersionConstraints decode(final String xml) throws EXXMLDecodingFailed {
		final VersionConstraints versionConstraints = new VersionConstraints();
		XMLElementWODecoder.decode(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), versionConstraints);
		return versionConstraints;
	}

	/**
	 * One Boolean is added per constraint, so the list length equals the number of decoded
	 * constraints and its order follows the iteration order of the constraints.
	 */
	private static List<Boolean> answers(final VersionConstraints versionConstraints, final String version) {
		final PluginVersionIdentifier candidate = new PluginVersionIdentifier(version);
		final List<Boolean> answers = new ArrayList<Boolean>();
		for (final VersionConstraint versionConstraint : versionConstraints) {
			answers.add(Boolean.valueOf(versionConstraint.isSatisfiedBy(candidate)));
		}
		return answers;
	}

	@Test
	void decodedConstraintsAnswerInDocumentOrder() throws EXXMLDecodingFailed {
		// The document includes an XML declaration, whitespace and a processing instruction, and
		// these must not become constraints, since two answers are expected.
		final VersionConstraints versionConstraints = decode("<?xml version=\"1.0\"?>\n"
				+ "<versionConstraints>\n"
				+ "\t<?note range of supported versions?>\n"
				+ "\t<isGreaterOrEqualTo version=\"3.6.0\"/>\n"
				+ "\t<notIsGreaterThan version=\"4.0.0\"/>\n"
				+ "</versionConstraints>\n");

		// 3.7.0 is at least 3.6.0 and not above 4.0.0. 3.5.0 fails only the lower bound, and 4.1.0
		// fails only the upper bound.
		assertEquals(List.of(true, true), answers(versionConstraints, "3.7.0"));
		assertEquals(List.of(false, true), answers(versionConstraints, "3.5.0"));
		assertEquals(List.of(true, false), answers(versionConstraints, "4.1.0"));
	}

	@Test
	void negatedConstraintsInvertTheirPositiveForm() throws EXXMLDecodingFailed {
		// For 3.7.0 against 3.6.0: same major and newer (compatible), but another minor (not
		// equivalent) and not identical (not perfect).
		final VersionConstraints versionConstraints = decode("<versionConstraints>"
				+ "<isCompatibleWith version=\"3.6.0\"/><notIsCompatibleWith version=\"3.6.0\"/>"
				+ "<isEquivalentTo version=\"3.6.0\"/><notIsEquivalentTo version=\"3.6.0\"/>"
				+ "<isPerfect version=\"3.6.0\"/><notIsPerfect version=\"3.6.0\"/>"
				+ "</versionConstraints>");

		// Each positive constraint is directly followed by its negated form, so the answers come
		// in pairs: (true, false), (false, true), (false, true).
		assertEquals(List.of(true, false, false, true, false, true), answers(versionConstraints, "3.7.0"));
	}

	@Test
	void unknownConstraintFailsDecoding() {
		// isNewerThan is not a known constraint element, and decoding rejects it instead of
		// skipping it.
		assertThrows(EXXMLDecodingFailed.class, () -> decode("<versionConstraints><isNewerThan version=\"3.6.0\"/></versionConstraints>"));
	}

	@Test
	void missingVersionFailsDecoding() {
		// A known constraint without its version attribute is a decoding error.
		assertThrows(EXXMLDecodingFailed.class, () -> decode("<versionConstraints><isGreaterThan/></versionConstraints>"));
	}

	@Test
	void childOfConstraintFailsDecoding() {
		// Constraint elements may not have children, even a valid constraint as the child.
		assertThrows(EXXMLDecodingFailed.class,
				() -> decode("<versionConstraints><isGreaterThan version=\"3.6.0\"><isPerfect version=\"3.6.0\"/></isGreaterThan></versionConstraints>"));
	}
}
