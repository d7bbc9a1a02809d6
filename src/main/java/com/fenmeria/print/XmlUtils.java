package com.fenmeria.print;

import com.ucod.util.ImageTools;

import java.awt.Color;
import java.awt.Image;
import java.io.IOException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlUtils {
  
  /**
   * Takes the first matching tag anywhere below ele and returns null when none exists. An element
   * with no child node gives an empty string.
   */
  public static String getTextValue(Element ele, String tagName) {
		String textVal = null;
		NodeList nl = ele.getElementsByTagName(tagName);
		if(nl != null && nl.getLength() > 0) {
			Element el = (Element)nl.item(0);
			textVal = el.getFirstChild() == null ? "" : el.getFirstChild().getNodeValue();
		}

		return textVal;
	}
  
  public static int getIntValue(Element ele, String tagName) {
    try {
		 // A missing tag passes null, which parseInt rejects with NumberFormatException, so the
		 // result is 0.
		 return Integer.parseInt(getTextValue(ele,tagName));
    } catch ( NumberFormatException e ) { return 0; }
	}

public static float getFloatValue(Element ele, String tagName) {
		try {
		return Float.parseFloat(getTextValue(ele,tagName));
    }
    catch ( NumberFormatException | NullPointerException e ) { return 0; } 
	}
  
public static double getDoubleValue(Element ele, String tagName){
		try {
		return Double.parseDouble(getTextValue(ele,tagName));
    }
    catch ( NumberFormatException | NullPointerException e ) { return 0; }
    
	}
  
public static Color getColorValue(Element ele, String tagName) {
  Color color;
  String text = getTextValue( ele, tagName );
  try {
    // Accepts the decimal output of getRGB, negative values included. The alpha bits are dropped
    // and bad or missing text gives black.
    color = Color.decode( text );
  } catch( NumberFormatException | NullPointerException e ) { color = Color.BLACK; }
  
  return color;
  }

public static boolean getBooleanValue( Element ele, String tagName ) {
  String text = getTextValue( ele, tagName );
  // Anything other than "true" in any letter case, including a missing tag, gives false.
  return Boolean.valueOf(text);
}

public static Image getImageValue( Element ele, String tagName ) throws IOException {
  String text = getTextValue( ele, tagName );
  return ImageTools.decodeImage( text );  
}

}
