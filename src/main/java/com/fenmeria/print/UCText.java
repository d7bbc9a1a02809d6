/*
 * Holds a text box with font settings, alignment and an optional bound Field, writes it to XML and
 * paints it wrapped line by line inside the box. draw fixes the font size from the fontWidth mode,
 * stretches the font vertically by fontHeight and moves negative extents into the stored position.
 * preview frames the box with a dashed rectangle and then calls draw.
 */
package com.fenmeria.print;

import com.fenmeria.print.editor.TemplateEditor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

public class UCText extends UCShape 
{

protected String text;          //text to draw
protected String fontName;      //font name 
protected int fontSize;         //font size
protected int fontWidth;
protected int fontHeight; 
protected int fontStyle;        //font style
protected Field    field;
protected int al;               //alignment
    
public UCText( int x, int y, int w, int h, 
               Field field, 
               String s, String fontName, int fontStyle, int fontSize, int fontWidth, int fontHeight, 
               int alig, Color textColor 
             )
   {
   // Solid is passed as true, and no method here reads it.
   super( x, y, w, h, textColor, true );
   text = s;
   this.fontSize = fontSize;
   this.fontStyle = fontStyle;
   this.fontName = fontName;
   this.field = field;
   al = alig;
   this.fontHeight = fontHeight;
   this.fontWidth = fontWidth;
   }

public String toXml()
  {
	String xml  = "<UCShape type=\"UCText\">";
    
    xml += "<x>" + x + "</x>";
    xml += "<y>" + y + "</y>";
    xml += "<w>" + width + "</w>";
    xml += "<h>" + height + "</h>";

    xml += "<text>" + escapeXml( text ) + "</text>";
    
    xml += "<font>" + fontName + "</font>";
    xml += "<fontWidth>" + fontWidth + "</fontWidth>";
    xml += "<fontHeight>" + fontHeight + "</fontHeight>";
    xml += "<style>" + fontStyle + "</style>";
    xml += "<size>" + fontSize + "</size>";
    
    xml += "<align>" + al + "</align>";
    if( field != null )
      xml += "<field>" + field.getId() + "</field>";
    xml += "<col>" + color.getRGB() + "</col>";

    xml += "</UCShape>";
    
    
    return xml;
  }

// escapes markup characters so the text cannot break the template XML
static String escapeXml( String s )
  {
  // Null passes through unchanged, and & is replaced first so the entities added for < and > are
  // not escaped a second time.
  if( s == null ) return s;
  return s.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
  }

public int getFontWidth() {
  return fontWidth;
}
  
public void setFontWidth( int fontWidth ) {
  this.fontWidth = fontWidth;
}

public int getFontHeight() {
  return fontHeight;
}
  
public void setFontHeight( int fontHeight ) {
  this.fontHeight = fontHeight;
}

public String getText() {
return text;
}

public void setText( String text ) {
  this.text = text;
}

public int getFontSize() {
 return fontSize ;
 }

public void setFontSize( int size ) {
  fontSize = size;
}

public int getFontStyle() {
 return fontStyle ;
 }

public void setStyle( int style ) {
  fontStyle = style;
}

public Field getField() {
 return field ;
 }

public void setField( Field field ) {
  this.field = field;
}

public String getFontName() {
 return fontName;
 }

public void setFontName( String name ) {
  fontName = name;
}
public int getAlignment()
 {
 return al;
 }
public void setAlignment( int al )
 {
 this.al = al;
 }
 
/**
 * Paints the Text object
 * @param g - Graphics ready object 
 */    
public void draw( Graphics g ) 
  {
  Graphics2D g2d = (Graphics2D) g;
  double white_rabbit_ascent = 0;
  double white_rabbit_descent = 0;
  // fontWidth works as a mode: 1 and 2 pick larger fixed sizes and any other value gives 13. Each
  // case also sets the ascent and descent used to step down the box, and any size set through
  // setFontSize is replaced on every draw.
  switch( fontWidth ) {  // fixed font size and line metrics per width mode
    case 1:  fontSize = 21;
             white_rabbit_ascent = 15.9375;
             white_rabbit_descent = 2.0625;             
             break;
    case 2:  fontSize = 35; 
             white_rabbit_ascent = 32.296875;
             white_rabbit_descent = 3.703125;
             break;
    default: fontSize = 13;
             white_rabbit_ascent = 10.625;
             white_rabbit_descent = 1.375;
             break;
    }
  // Only the ascent is scaled by fontHeight, matching the vertical scaling of the derived font,
  // while the descent stays unscaled.
  white_rabbit_ascent *= fontHeight;  
 
  g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
       
   // Negative extents are folded into the stored fields, so width -50 at x 200 becomes x 150 with
   // width 50.
   if(width<0)
     {
     x=x+width;
     width = width*(-1);
     }
   if(height<0)
     {
     y=y+height;
     height = height*(-1);
     }
  
  // White text is painted over a black fill of the whole box.
  if( Config.WHITE.equals( color ) ){
     g.setColor( Config.BLACK );
     g.fillRect( x, y, width, height);
     } 
  
  Font pureFnt = new Font( fontName, fontStyle, fontSize );
  Font fnt = pureFnt.deriveFont( AffineTransform.getScaleInstance( 1, fontHeight ) );

  g2d.setFont( fnt );
  g2d.setColor( color );
  // A bound field other than the first entry of TemplateEditor.getFields() overwrites the stored
  // text with its bracketed title, so a later toXml writes that title.
  if ( field != null && !field.equals( TemplateEditor.getFields().get(0) ) )
    {//field is set
    g2d.setColor( Color.RED );
    text = "["+field.getTitle()+"]";
    }
  
  // then calculate passed text dimensions 
   
    if( text == null )  text = "text";  
    // Null or empty text is replaced by the placeholder and stored back in the field.
    if ( text.equals( "" ) ) text = "text";

    AttributedString attrString = new AttributedString( text );
    attrString.addAttribute( TextAttribute.FONT, fnt );
    AttributedCharacterIterator paragraph = attrString.getIterator(); 
      
    int paragraphStart = paragraph.getBeginIndex(); 
    int paragraphEnd = paragraph.getEndIndex(); 
    FontRenderContext frc = g2d.getFontRenderContext(); 
    LineBreakMeasurer lineMeasurer = 
        new LineBreakMeasurer( paragraph, frc ); 
 
    
    // Lines wrap at the box width, and each line adds the ascent before drawing at its baseline
    // and the descent after it.
    float breakWidth = width; 
    float drawPosX = 0; 
    float drawPosY =   y; 
    lineMeasurer.setPosition( paragraphStart ); // Set break width to width of Component.

    while ( lineMeasurer.getPosition() < paragraphEnd ) { 
 
        TextLayout layout = 
            lineMeasurer.nextLayout( breakWidth ); 
        
    // Any value other than left or centre aligns right; a 40-wide line in a 100-wide box at x 10
    // starts at 10, 40 or 70.
    if ( al == Config.TEXT_AL_LEFT ) {
      drawPosX = x;
    } else  if ( al == Config.TEXT_AL_CENTER ) {
      drawPosX = x + ( breakWidth - layout.getAdvance() ) / 2.0F; 
      } else  {
      drawPosX = (float) ( x + breakWidth - layout.getAdvance() ); 
    }
      drawPosY += white_rabbit_ascent;                
        
        layout.draw( g2d, drawPosX, drawPosY );

        drawPosY += white_rabbit_descent;
      
        // Drawing stops once the next baseline, rounded, reaches the box height, even with text
        // left; in the default mode with fontHeight 1, y 0 and height 30, i is 23 after the first
        // line and 35 after the second, so two lines are drawn.
        int i =(int)(drawPosY + white_rabbit_ascent + 0.5 - y);
        if (i>=height) {
          break;
        }
    } 
 
  
   }

/**
 * Paints the Text object with its borders for display in DrawingPanel
 * @param g - Graphics ready object 
 */
public void preview( Graphics g )
    {	
	g.setColor( color );
    // Normalising here gives the frame the same top-left box that draw uses, and draw's own check
    // then finds positive extents.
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
    g2d.setStroke( Config.DASHED_STROKE );
    g2d.drawRect( x, y, width, height );
   draw( g );   
   }



public String getName()
  {
  return "UCText";
  }

} // end of UCText class
