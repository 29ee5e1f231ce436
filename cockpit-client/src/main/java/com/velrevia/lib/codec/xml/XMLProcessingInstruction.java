package com.velrevia.lib.codec.xml;

/**
 * An XML processing instruction: its target and its data.
 */
public class XMLProcessingInstruction {
	private final String target;
	private final String data;

	public XMLProcessingInstruction(final String target, final String data) {
		this.target = target;
		this.data = data;
	}
}
