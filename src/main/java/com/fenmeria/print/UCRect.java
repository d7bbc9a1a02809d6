package com.fenmeria.print;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * UCRect represents universal rect or rounded rectangle shape, derived from UCShape
 */
public class UCRect extends UCShape
{
protected int border;
// corner arc width and height, both zero for a plain rectangle
protected int rw;
protected int rh;

/**
 * Create Rectangle with given parameters
 * @param x - x coord
 * @param y - y coord
 * @param w - width
 * @param h - height
 * @param border - border width
 * @param col - Color obj
 * @param solid - solid object
 */
public UCRect( int x, int y, int w, int h, int border, Color col, boolean solid )
     {
     super( x, y, w, h, col, solid );
     this.border = border;
     // Zero arcs make draw pick drawRect or fillRect instead of the rounded forms.
     rw = 0;
     rh = 0;
     }
     
public UCRect( int x, int y, int w, int h, int border, Color col, boolean solid, int rw, int rh )
     {
     super( x, y, w, h, col, solid );
     this.border = border;
     // Arc sizes are stored as absolute values, so -10 behaves the same as 10.
     this.rw = Math.abs( rw );
     this.rh = Math.abs( rh );
     }

public UCRect( UCRect src )
  {
  // Copies through the getters, while the arcs are read directly and passed through Math.abs
  // again.
  super( src.getX(), src.getY(), src.getWidth(), src.getHeight(), 
         src.getColor(), src.isSolid() );
  this.border = src.border;
  this.rw = Math.abs( src.rw );
  this.rh = Math.abs( src.rh );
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
 * Draws the Rectangle shape 
 * @param g - Graphics obj
 */
public void draw( Graphics g )
    {
    int tx, ty;
    int tw, th;
    
    // Normalises into locals first, then writes them back. E.g. y=40, height=-15 gives y=25,
    // height=15, so toXml saves the flipped rectangle after a draw.
    tx = x;
    ty = y;
    tw = width;
    th = height;
    if( tw < 0 ) {
        tx = tx + width;
        tw *= -1;
        }
    if( th < 0 ) {
        ty = ty + height;
        th *= -1;
        }
    x = tx;
    y = ty;
    width = tw;
    height = th;
    Graphics2D g2d = (Graphics2D) g;
    // Stroke and colour are set on every draw because the Graphics object is shared between
    // shapes.
    g2d.setStroke( new BasicStroke( border ) );
    g.setColor( getColor() );	
    
    // A non-zero arc in either direction selects the rounded form.
    if( solid )
        if( rw+rh > 0 )
          g2d.drawRoundRect( tx, ty, tw, th, rw, rh );		
        else
          g2d.drawRect( tx, ty, tw, th);
    else    
        if(rw+rh>0) {
        g.fillRoundRect( tx, ty, tw, th, rw, rh);
        // The fill uses the shape colour, then a black outline goes over it at the same stroke
        // width.
        g.setColor( Config.BLACK ); // filled shapes get a black outline
        g2d.drawRoundRect ( tx, ty, tw, th, rw, rh );

        }			
        else {
        g.fillRect( tx, ty, tw, th );
        g.setColor(Config.BLACK);
        g2d.drawRect( tx, ty, tw, th);
          
       }
    }

public String toXml()
  {
	String xml  = "<UCShape type=\"UCRect\">";       
    xml += "<x>" + x + "</x>";
    xml += "<y>" + y + "</y>";
    xml += "<w>" + width + "</w>";
    xml += "<h>" + height + "</h>";
    
    xml += "<col>" + color.getRGB() + "</col>";
    
    xml += "<solid>" + solid + "</solid>";
    
    xml += "<rw>" + rw + "</rw>";
    xml += "<rh>" + rh + "</rh>";
    
    xml += "<border>" + border + "</border>";

    xml += "</UCShape>";
    
    return xml;
  }

public String getName()
  {
  return "UCRect";
  }
} // end of UCRect class
