/*
 * Describes a regular polygon by a centre point and a second point on its circumcircle, draws it
 * through Graphics2D and writes it as XML. The constructors store that second point in the
 * inherited width and height fields, and draw and toXml read them back as coordinates.
 */
package com.fenmeria.print;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

class UCRegPolygon extends UCShape {
protected int numSides; // number of sides in the polygon
protected int border;
 
public UCRegPolygon( int x1, int y1, int x2, int y2, int numSides, int border, Color col, boolean solid ) {
    super( x1, y1, x2, y2, col, solid );
    // Counts below three become three, and setSides ignores them, so draw never divides by zero or
    // builds an empty polygon.
    if( numSides < 3 )
        this.numSides = 3;
    else
        this.numSides = numSides;
    this.border = border;
    }

public UCRegPolygon( UCRegPolygon src ) {
  super( src.x, src.y, src.width, src.height, src.color, src.solid );
  if( src.numSides < 3 )
      this.numSides = 3;
  else
      this.numSides = src.numSides;
  this.border = src.border;
  }

public int getSides() {
    return numSides; 
}

public void setSides(int numSides) {
    if (numSides >= 3) { this.numSides = numSides; }
}

public int getBorder() {
  return border;
 }

public void setBorder( int border ) {
  this.border = border;
 }

public String toXml()
  {
	String xml  = "<UCShape type=\"UCRegPolygon\">";       
    xml += "<x1>" + x + "</x1>";
    xml += "<y1>" + y + "</y1>";
    // The inherited width and height hold the second point, hence the x2 and y2 tags.
    xml += "<x2>" + width + "</x2>";
    xml += "<y2>" + height + "</y2>";
    xml += "<s>" + numSides + "</s>";
    xml += "<col>" + color.getRGB() + "</col>";
    
    xml += "<solid>" + solid + "</solid>";
    
    xml += "<border>" + border + "</border>";

    xml += "</UCShape>";
    return xml;
  }

public String getName()
  {
  return "UCRegPolygon";
  }

public void draw( Graphics g ) {	
  g.setColor( color );	
  Graphics2D g2d = (Graphics2D) g;
  g2d.setStroke( new BasicStroke( border ) );

  int[] ax = new int[numSides];
  int[] ay = new int[numSides];
  double angle = (2 * Math.PI) / numSides;
  // (x, y) is the centre, (width, height) a vertex
  double radius = Math.sqrt( Math.pow(width-x, 2)+ Math.pow(height-y,2) );

  // Vertex i lies at angle i times 2π/n, with sin for x and cos for y, so vertex 0 sits straight
  // below the centre on screen; centre (100,100), point (103,104) and four sides give radius 5 and
  // vertices (100,105), (105,100), (100,95), (95,100), each truncated by the int cast.
  for(int i=0; i<numSides; i++){
    ax[i] = (int)(x + radius*Math.sin(i*angle));
    ay[i] =(int)(y + radius*Math.cos(i*angle));
  }

  // A true solid flag draws only the outline with the border stroke, while false fills the
  // polygon.
  if( solid )
      g2d.drawPolygon( ax, ay , numSides );
  else
      g.fillPolygon( ax, ay , numSides );		
  }

} // end of RegPolygon class
