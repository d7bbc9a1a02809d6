/*
 * Holds a picture as a shape. The constructor redraws the supplied image unscaled at the top-left
 * of a width-by-height one-bit BufferedImage, which crops or pads it to that box. draw paints the
 * stored image scaled into the box after turning negative sizes positive. toXml redraws it once
 * more into a one-bit image of the current size and embeds ImageTools' encoding of that image.
 */
package com.fenmeria.print;

import com.ucod.util.ImageTools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UCImage extends UCShape {
    private Image img;
    private Field field;

    public UCImage(int x, int y, Field field, int width, int height, Color color,
            Image img) {
        super(x, y, width, height, color, false);
        // BufferedImage rejects a zero or negative width or height, so the constructor needs both
        // to be positive even though draw can handle negative ones.
        BufferedImage bImage = new BufferedImage(width, height,
                BufferedImage.TYPE_BYTE_BINARY);
        Graphics g = bImage.getGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
        this.img = bImage;
        this.field = field;
    }

    /**
     * Shares the same image object and leaves field null, so the copy is written without a field
     * element.
     */
    UCImage(UCImage img) {
        super(img.x, img.y, img.width, img.height, img.color, false);
        this.img = img.img;
    }

    @Override
    public String toXml() {
        String xml = "<UCShape type=\"UCImage\">";
        xml = xml + "<x>" + x + "</x>";
        xml = xml + "<y>" + y + "</y>";
        xml = xml + "<w>" + width + "</w>";
        xml = xml + "<h>" + height + "</h>";
        xml = xml + "<col>" + color.getRGB() + "</col>";
        xml = xml + "<solid>" + solid + "</solid>";
        if (img != null) {
            try {
                BufferedImage bImage = new BufferedImage(width, height,
                        BufferedImage.TYPE_BYTE_BINARY);
                Graphics g = bImage.getGraphics();
                g.drawImage(img, 0, 0, null);
                g.dispose();
                xml = xml + "<img>" + ImageTools.encodeImage(bImage) + "</img>";
            } catch (IOException ex) {
                Logger.getLogger(UCImage.class.getName()).log(Level.SEVERE,
                        null, ex);
            }
        }
        // field
        if (field != null) {
            xml = xml + "<field>" + Config.IMAGE_FIELDS.indexOf(field)
                    + "</field>";
        }
        xml = xml + "</UCShape>";
        return xml;
    }

    @Override
    public void draw(Graphics g) {
        g.setColor(color);
        // Normalising writes back into x, y, width and height, so a later toXml reports the
        // positive box.
        if (width < 0) {
            x += width;
            width *= -1;
        }
        if (height < 0) {
            y += height;
            height *= -1;
        }
        g.drawImage(img, x, y, width, height, null);
    }

    @Override
    public String getName() {
        return "UCImage";
    }

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }

    public Image getImg() {
        return img;
    }

    public void setImg(Image img) {
        this.img = img;
    }
}
