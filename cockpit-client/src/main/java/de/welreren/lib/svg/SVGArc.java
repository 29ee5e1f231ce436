/*
 * Turns a geometry arc, a stroke colour and a stroke width into an SVG path element and writes it
 * as XML. The constructor stores the three values. writeToXML takes the start and end points from
 * the arc's angles and derives the SVG sweep and large-arc flags from its direction and span. It
 * adds a half-turn segment for full circles, then passes the path data and stroke settings to an
 * EOSVGPath to write.
 */
package de.welreren.lib.svg;

import com.velrevia.lib.geometry.Arc;
import com.velrevia.lib.geometry.Point;
import com.velrevia.lib.graphics.Color;

import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;

public class SVGArc extends SVGAbstractConverter {

	private final Arc arc;

	private final Color arcColor;

	private final double arcWidth;

	public SVGArc(Arc arc, Color arcColor, double arcWidth) {
		assert (arc != null);

		assert (arcColor != null) : "arcColor = null";
		
		// Tolerates widths just below zero from rounding, down to -1e-10.
		assert (arcWidth >= -1e-10)
		: "lineWidth < null";
		

		this.arc = arc;
		this.arcColor = arcColor;
		this.arcWidth = arcWidth;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.welreren.lib.xml.encoding.EncodableObjectBase#writeToXML(de.welreren.lib
	 * .xml.encoding.EncodableObjectBase.WriteContext, int)
	 */
	@Override
	public void writeToXML(EncodableObjectBase.WriteContext writeContext, int indention) 
	throws EXEncoderException {
		
		/* convert arc into svg-path object */
		
		EOSVGPath svgPath = new EOSVGPath();
		
		
		
		Point startPoint = arc.getPointByAngle(arc.angleStart);
		Point endPoint = arc.getPointByAngle(arc.angleEnd);
		
		int clockDirection;
		if (arc.getDirection()){
			clockDirection = 1;
		}else{
			clockDirection = 0;
		}
		
		// The span in the arc's direction; more than half a turn becomes the SVG large-arc flag.
		double span = arc.getDirection() ? arc.angleEnd - arc.angleStart : arc.angleStart - arc.angleEnd;
		// Normalises the span into [0, 2π) first, so a span of -π/2 becomes 3π/2, which is more
		// than π, giving a flag of 1.
		int largeArc = ((span % (2 * Math.PI)) + 2 * Math.PI) % (2 * Math.PI) > Math.PI ? 1 : 0;
		
		// On a full turn start and end meet, and SVG draws nothing: go half way round first.
		String halfTurn = "";
		if (Math.abs(span) >= 2 * Math.PI) {
			// Uses a point π further along in the arc's direction. A full turn normalises to 0, so
			// both half segments keep large-arc 0.
			Point midPoint = arc.getPointByAngle(arc.angleStart + (arc.getDirection() ? Math.PI : -Math.PI));
			halfTurn = " A " + arc.rx + " " + arc.ry + " 0 0 " + clockDirection + " " + midPoint.x + "," + midPoint.y;
		}
		
		/* A 30 50 0 0 1 162.55 162.45 */
		 
		
		String dValue = "M " 
			+ startPoint.x
			+","
			+ startPoint.y
			+ halfTurn
			+ " A "
			+ arc.rx
			+" "
			+ arc.ry
			+ " 0 "
			+ largeArc
			+ " "
			+ clockDirection
			+ " "
			+ endPoint.x
			+","
			+ endPoint.y;
		
		
		svgPath.setDValue(dValue);
		svgPath.setPathColor(SVGConvertHelper.convertColorToSVGColor(arcColor));
		svgPath.setPathWidth(arcWidth);
		// With no fill, only the stroked outline is drawn.
		svgPath.setFillColor("none");
		svgPath.setLineCap("round");
		
		svgPath.writeXMLBody(writeContext, indention);
	}

}
