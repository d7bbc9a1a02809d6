package com.fenmeria.print;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * UCOval class represents universal oval shape, derived from UCShape
 */
public class UCOval extends UCShape
{
/**
 * Stroke width in pixels, passed to BasicStroke on every draw.
 */
protected int border;

/**
 * Create Oval with given parameters
 * @param x - x coord
 * @param y - y coord
 * @param w - width
 * @param h - height
 * @param border - border width
 * @param col - Color obj
 * @param solid - solid object
 */
public UCOval( int x, int y, int w, int h, int border, Color col, boolean solid )
    {
    super( x, y, w, h, col, solid );
    this.border = border;
    }

/**
 * Copy consturctor, create new oval with coords, width, hight, solid and border set as in src obj
 * @param src UCOval original
 */
public UCOval( UCOval src )
  {
  super( src.x, src.y, src.width, src.height, src.color, src.solid );
  border = src.border;
  }

/**
 * Gets the border width
 * @return the border width
 */
public int getBorder() {
return border;
 }

/**
 * Sets the border width
  * @param border border width
  */
public void setBorder( int border ) {
  this.border = border;
  }

/**
 * Paints the Oval object
 * @param g ready Graphics object
 */
public void draw( Graphics g )
    {
	// Colour is set before normalising, so the outline uses the shape's own colour.
	g.setColor( getColor() );	
       
    // A negative size means the shape was dragged left or up; the corner moves and the size flips
    // sign. E.g. x=50, width=-20 becomes x=30, width=20. This rewrites the fields, so after the
    // first draw toXml writes the normalised values.
    if( width < 0 )
        {
        x = x + width;
        width = width * (-1);
        }
    if( height < 0 )
        {
        y = y + height;
        height = height * (-1);
        }       
     
    Graphics2D g2d = (Graphics2D) g;
    
    // Set on every draw because the Graphics object is shared with other shapes.
    g2d.setStroke( new BasicStroke( border ) );
    
    if ( solid )    g2d.drawOval( x, y, width, height );
    else            g.fillOval( x, y, width,  height );    
    }

/**
 * Saves the fields as they are now, so a shape never drawn may still hold a negative width or
 * height.
 */
public String toXml()
  {
	String xml  = "<UCShape type=\"UCOval\">";       
    xml += "<x>" + x + "</x>";
    xml += "<y>" + y + "</y>";
    xml += "<w>" + width + "</w>";
    xml += "<h>" + height + "</h>";
    
    xml += "<col>" + color.getRGB()+ "</col>";
    
    xml += "<solid>" + solid + "</solid>";
    
    xml += "<border>" + border + "</border>";

    xml += "</UCShape>";
    
    return xml;
  }

public String getName()
  {
  return "UCOval";
  }
} // end of UCOval class
