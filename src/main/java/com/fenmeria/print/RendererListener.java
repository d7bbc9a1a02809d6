package com.fenmeria.print;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * 
 * This interface should be implemented in order to handle the callback info
 * from the com.fenmeria.print.Renderer
 * 
 * 
 */
public interface RendererListener {
    
    /**
     * returns the image needed in case the image field value is used
     * 
     * @param field image field
     * @param detailItemNo the detail item number in case it prints partial 
     * tickets
     * @return the image, if possible
     */
    public Image imageNeeded(Field field, int detailItemNo);
    
    
    /**
     * Returns the value of the field expected as parameter in case it 
     * used in a text field
     * @param field  the field
     * @param detailItemNo the detail item number in case it prints partial 
     * tickets
     * @return the requested value
     */
    public String dataNeeded(Field field, int detailItemNo);
    
    
    
    /**
     * Returns the value of the field expected as parameter in case it
     * is used in the barcode
     * @param field barcode field
     * @param detailItemNo the detail item number in case it prints partial 
     * tickets
     * @return the value to print
     */
    public String barcodeDataNeeded(Field field, int detailItemNo);
    
    
    /**
     * Returns the item array in case the nut info table is printed
     * @return the items of the nut info table
     */
    public UCNutInfoItem[] nutInfoTableItemsNeeded();
    
    
    /**
     * This is the callback for the redenred image to return it, also returning
     * the partial flag and the feed final flag
     * @param img the rendered image
     * @param partial if it should continue 
     * @param feedFinal if it must feed at the end
     */
    public void renderDone(BufferedImage img, boolean partial, 
            boolean feedFinal);

}
