package de.welreren.lib.svg;

import com.velrevia.lib.graphics.Color;

/**
 * Converts values into the text SVG attributes take.
 */
public class SVGConvertHelper {

	/**
	 * @return the color as "rgb(r,g,b)", for example "rgb(255,0,0)" for red
	 */
	public static String convertColorToSVGColor(Color color) {
		return "rgb(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ")";
	}
}
