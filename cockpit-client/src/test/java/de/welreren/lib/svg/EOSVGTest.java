/*
 * write renders any element through writeXMLBody at depth 0 into a StringWriter. writeArc builds
 * an arc centred at (100, 100) with radii 30 and 50 from angle 0 to angleEnd, and writes it as an
 * SVGArc in red with width 2. The assertions compare whole strings, so attribute order, the double
 * formatting of numbers (1 becomes 1.0), escaping and the self-closing of empty elements are all
 * fixed by these tests.
 */
package de.welreren.lib.svg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velrevia.lib.geometry.Arc;
import com.velrevia.lib.geometry.Point;
import com.velrevia.lib.graphics.Color;

import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;

import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/**
 * Writes the SVG elements and the arc converter without formatting and checks the exact text.
 */
class EOSVGTest {
	private static String write(final EncodableObjectBase element) throws EXEncoderException {
		final StringWriter writer = new StringWriter();
		element.writeXMLBody(new EncodableObjectBase.WriteContext(writer, false), 0);
		return writer.toString();
	}

	private static String writeArc(final double angleEnd, final boolean direction) throws EXEncoderException {
		// x uses the radius 30 and y the radius 50, so angle 0 starts at (130.0, 100.0) and PI/2
		// ends at (100.0, 150.0).
		final Arc arc = new Arc(new Point(100, 100), 30, 50, 0, angleEnd, direction);
		final StringWriter writer = new StringWriter();
		new SVGArc(arc, new Color(255, 0, 0), 2).writeToXML(new EncodableObjectBase.WriteContext(writer, false), 0);
		return writer.toString();
	}

	@Test
	void arcIsWrittenAsUnfilledRoundCappedPathWithSweepFromDirection() throws EXEncoderException {
		// 100 + 30 * cos(PI/2) rounds to exactly 100.0.
		assertEquals("<path d=\"M 130.0,100.0 A 30.0 50.0 0 0 1 100.0,150.0\" stroke=\"rgb(255,0,0)\""
				+ " stroke-width=\"2.0\" fill=\"none\" stroke-linecap=\"round\"/>", writeArc(Math.PI / 2, true));
		// Falling angles from 0 to PI/2 go three quarters round: the large arc.
		assertEquals("<path d=\"M 130.0,100.0 A 30.0 50.0 0 1 0 100.0,150.0\" stroke=\"rgb(255,0,0)\""
				+ " stroke-width=\"2.0\" fill=\"none\" stroke-linecap=\"round\"/>", writeArc(Math.PI / 2, false));
	}

	@Test
	void fullTurnGoesHalfWayRoundFirstSinceAnArcBetweenOnePointAndItselfIsNotDrawn() throws EXEncoderException {
		// The full turn goes half way to (70.0, 100.0) = 100 − 30 and then back. The last y is
		// 99.99999999999999 because sin(2π) in doubles is a tiny negative number, and 50 times it
		// moves the end just below 100.
		assertEquals("<path d=\"M 130.0,100.0 A 30.0 50.0 0 0 1 70.0,100.0 A 30.0 50.0 0 0 1 130.0,99.99999999999999\""
				+ " stroke=\"rgb(255,0,0)\" stroke-width=\"2.0\" fill=\"none\" stroke-linecap=\"round\"/>",
				writeArc(2 * Math.PI, true));
	}

	@Test
	void elementsWriteOnlyNonDefaultAttributesInTheirOwnOrder() throws EXEncoderException {
		final EOSVGCircle circle = new EOSVGCircle();
		// A fresh element writes only its tag, self-closed, because every attribute still has its
		// default.
		assertEquals("<circle/>", write(circle));
		circle.setLineWidth(3);
		circle.setLineCircleColor("blue");
		circle.setCircleColor("red");
		circle.setR(5);
		circle.setCy(2);
		circle.setCx(1);
		// The setters ran in reverse order, but the output follows the element's fixed order.
		// setCircleColor becomes fill and setLineCircleColor becomes stroke.
		assertEquals("<circle cx=\"1.0\" cy=\"2.0\" r=\"5.0\" fill=\"red\" stroke=\"blue\" stroke-width=\"3.0\"/>",
				write(circle));

		final EOSVGLine line = new EOSVGLine();
		assertEquals("<line/>", write(line));
		line.setLineCap("square");
		line.setLineWidth(2);
		line.setLineColor("green");
		line.setY2(4);
		line.setX2(3);
		line.setY1(2);
		line.setX1(1);
		// setLineColor becomes stroke and setLineCap becomes stroke-linecap. The integer arguments
		// come out as doubles.
		assertEquals("<line x1=\"1.0\" y1=\"2.0\" x2=\"3.0\" y2=\"4.0\" stroke=\"green\" stroke-width=\"2.0\""
				+ " stroke-linecap=\"square\"/>", write(line));

		final EOSVGPath path = new EOSVGPath();
		assertEquals("<path/>", write(path));
		path.setLineCap("round");
		path.setFillOpacity(0.5);
		path.setFillColor("none");
		path.setPathWidth(2);
		path.setPathColor("black");
		path.setDValue("M 0,0 L 1,1");
		// setPathColor becomes stroke, setPathWidth becomes stroke-width, and setDValue becomes d.
		assertEquals("<path d=\"M 0,0 L 1,1\" stroke=\"black\" stroke-width=\"2.0\" fill=\"none\""
				+ " fill-opacity=\"0.5\" stroke-linecap=\"round\"/>", write(path));

		final EOSVGImage image = new EOSVGImage();
		assertEquals("<image/>", write(image));
		image.setTransformation("rotate(90)");
		image.setUri("map.png");
		image.setHeight(40);
		image.setWidth(30);
		image.setY(20);
		image.setX(10);
		// setUri becomes xlink:href and setTransformation becomes transform.
		assertEquals("<image x=\"10.0\" y=\"20.0\" width=\"30.0\" height=\"40.0\" xlink:href=\"map.png\""
				+ " transform=\"rotate(90)\"/>", write(image));

		final EOSVGA link = new EOSVGA();
		assertEquals("<a/>", write(link));
		link.setTarget("main");
		link.setShow("new");
		link.setTitle("Map");
		link.setHref("map.svg?a=1&b=2");
		// The & in the href is escaped as &amp; inside the attribute value.
		assertEquals("<a xlink:href=\"map.svg?a=1&amp;b=2\" xlink:title=\"Map\" xlink:show=\"new\" target=\"main\"/>",
				write(link));
	}

	@Test
	void valueSetBackToItsDefaultIsDroppedAgain() throws EXEncoderException {
		final EOSVGA link = new EOSVGA();
		link.setShow("new");
		// Setting show to "replace" removes the attribute again, so "replace" counts as the
		// default for show.
		link.setShow("replace");
		assertEquals("<a/>", write(link));
	}

	@Test
	void rootAlwaysWritesNamespacesAndVersionAndSizeAndViewBoxWhenSet() throws EXEncoderException {
		// A fresh root still writes all three namespaces and version 1.1, always as its last
		// attributes.
		final String namespaces = " xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\""
				+ " xmlns:ev=\"http://www.w3.org/2001/xml-events\" version=\"1.1\"/>";
		final EOSVGRoot root = new EOSVGRoot();
		assertEquals("<svg" + namespaces, write(root));
		root.setWidth("800");
		root.setViewBoxX2(800);
		root.setViewBoxY2(600);
		// Only x2 and y2 of the view box were set, yet the view box is written with 0.0 for the
		// other two values. Width is a string, so it is written as given, without .0, and the
		// unset height is left out.
		assertEquals("<svg width=\"800\" viewBox=\"0.0 0.0 800.0 600.0\"" + namespaces, write(root));
	}

	@Test
	void groupWritesClassAndTransformWhenSetEvenIfEmpty() throws EXEncoderException {
		final EOSVGG group = new EOSVGG();
		assertEquals("<g/>", write(group));
		group.setTransform("translate(1,2)");
		group.setClassID("");
		// An empty class is still written, so having been set, not having content, decides whether
		// a group attribute appears.
		assertEquals("<g class=\"\" transform=\"translate(1,2)\"/>", write(group));
	}

	@Test
	void descWritesItsTextAsEscapedContent() throws EXEncoderException {
		final EOSVGDesc desc = new EOSVGDesc();
		// Unlike the other elements, an empty desc is written with an opening and a closing tag.
		assertEquals("<desc></desc>", write(desc));
		desc.setDescValue("a < b");
		// The text content is escaped, so < becomes &lt;.
		assertEquals("<desc>a &lt; b</desc>", write(desc));
	}
}
