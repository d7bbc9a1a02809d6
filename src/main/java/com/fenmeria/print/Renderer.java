/*
 * Turns a template XML string into one-bit images and hands them to a single RendererListener,
 * which also supplies the data for field-bound shapes. renderTemplate parses the template and
 * works page by page: a label becomes one full-page image, and a ticket becomes a header image,
 * one detail image per item and a footer image. processShape fills each bound shape from the
 * listener before drawing it. Barcode errors and successes from drawn barcodes are relayed to the
 * registered BarcodeErrorListeners. setRenderedListener must be called first, or renderTemplate
 * does nothing.
 */
package com.fenmeria.print;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This is in charge of building the BufferedImage.
 * 
 * 
 */
public class Renderer implements BarcodeErrorListener {
    private RendererListener rendererListener;
    /**
     * Every canvas is this wide, and ticket bands are cropped out of it by their own bounds.
     */
    private final int width;
    private final List errorListeners;
    
    
    /**
     * The default constructor with a fixed width
     */
    public Renderer() {
        this.width = Config.WIDTH_PIXELS;
        this.errorListeners = new LinkedList();
    }
    
    
    /**
     * Builds the BufferedImage and calls the renderer listener with it.
     * 
     * @param xmlTemplate the xml object for getting the drawables
     * @param ticketItemsNo the number of items to be printed
     * @param partial if there are more images to be printed or not
     * @param feedFinal if its the last one to be printed or not
     */
    public void renderTemplate(final String xmlTemplate,
            final int ticketItemsNo, final boolean partial,
            final boolean feedFinal){
        if(this.rendererListener == null || xmlTemplate == null)
            return;
        Template tp = new Template(xmlTemplate);
        Graphics2D g2d;
        BufferedImage renderedDesign = null;
        
        // Each label page gets a canvas as tall as the template's page.
        int height = tp.getPageHeight();
        
        for (TemplatePage page : tp.getPageList()) {
            if (Template.TemplateType.LABEL.equals(tp.getType())) {
                renderedDesign = new BufferedImage(this.width, height,
                        BufferedImage.TYPE_BYTE_BINARY);
                
                g2d = renderedDesign.createGraphics();
                g2d.setColor(Color.white);
                g2d.fillRect(0,0,this.width,height);
                UCBand band = page.getHeader();
                if (band != null) {
                    for(UCShape sh : band.getShapeList()){
                        this.processShape(sh, g2d, -1);
                    }
                }
                g2d.dispose();
                // A label page goes out with the caller's partial and feedFinal flags unchanged.
                this.rendererListener.renderDone(renderedDesign, partial, 
                    feedFinal);
            } else {
                UCBand band = page.getHeader();
                // For tickets the canvas height adds up band by band: header, then header plus
                // detail, then all three. getSubimage throws unless the band's rectangle lies
                // within the canvas.
                height = 0;
                if (band != null) {
                    height = band.getHeight();
                    
                    renderedDesign = new BufferedImage(this.width, height,
                            BufferedImage.TYPE_BYTE_BINARY);
                    
                    g2d = renderedDesign.createGraphics();
                    g2d.setColor(Color.white);
                    g2d.fillRect(0,0,this.width,height);
                    for(UCShape sh : band.getShapeList()){
                        this.processShape(sh, g2d, -1);
                    }
                    g2d.dispose();
                    // The header is always sent as partial with no final feed, since more of the
                    // ticket can follow.
                    this.rendererListener.renderDone(
                            renderedDesign.getSubimage(
                                    band.getX(),
                                    band.getY(),
                                    band.getWidth(),
                                    band.getHeight()),
                            true, false);
                }
                
                band = page.getDetail();
                if (band != null) {
                    height += band.getHeight();
                    
                    // Each item gets its own fresh canvas. ticketItemsNo of 3 gives three detail
                    // images drawn with item indexes 0, 1 and 2, so the listener returns each
                    // item's data. A value of 0 or less gives none.
                    for (int itemNo = 0; itemNo < ticketItemsNo; itemNo++) {
                        renderedDesign = new BufferedImage(this.width, height,
                             BufferedImage.TYPE_BYTE_BINARY);
                    
                        g2d = renderedDesign.createGraphics();
                        g2d.setColor(Color.white);
                        g2d.fillRect(0,0,this.width,height);
                        for(UCShape sh : band.getShapeList()){
                            this.processShape(sh, g2d, itemNo);
                        }
                        g2d.dispose();
                        this.rendererListener.renderDone(
                                renderedDesign.getSubimage(band.getX(),
                                        band.getY(),
                                        band.getWidth(),
                                        band.getHeight()),
                                true, false);
                    }
                }
                band = page.getFooter();
                if (band != null) {
                    height += band.getHeight();
                    renderedDesign = new BufferedImage(this.width, height,
                            BufferedImage.TYPE_BYTE_BINARY);
                    
                    g2d = renderedDesign.createGraphics();
                    g2d.setColor(Color.white);
                    g2d.fillRect(0,0,this.width,height);
                    for(UCShape sh : band.getShapeList()){
                        this.processShape(sh, g2d, -1);
                    }
                    g2d.dispose();
                    // When partial and feedFinal are both set, the footer goes out as not partial
                    // but with a final feed. Otherwise the caller's flags pass through.
                    if (partial && feedFinal) { //it should feed at the end
                        this.rendererListener.renderDone(
                                renderedDesign.getSubimage(band.getX(),
                                        band.getY(),
                                        band.getWidth(),
                                        band.getHeight()),
                                false, true);
                    } else {
                        this.rendererListener.renderDone(
                                renderedDesign.getSubimage(band.getX(),
                                        band.getY(),
                                        band.getWidth(),
                                        band.getHeight()),
                                partial,
                                feedFinal);
                    }
                }
            }
        } // for page on the page list
    }
    
    
    /**
     * For implementing polymorphism with the renderer listener
     * 
     * @param shape the shape
     * @param g2d the graphics2D object
     * @param detailItemNo the detail item
     */
    private void processShape(final UCShape shape, final Graphics2D g2d,
            final int detailItemNo) {
        UCText text;
        UCImage image;
        UCNutInfoTable table;
        UCBarcode barcode;
        // Shapes are dispatched by their getName string. Header, footer and label shapes get the
        // item number -1.
        switch (shape.getName()) {
            case "UCText":
                text = (UCText) shape;
                Field field = text.getField();
                // A missing field or a field id of 0 leaves the text as stored in the template.
                if (field != null && field.getId() != 0) {
                    text.setText(
                            this.rendererListener.dataNeeded(text.getField(),
                            detailItemNo));
                    // Drawn unbound, so the value shows rather than the field's title.
                    text.setField(null);
                }
                text.draw(g2d);
                // The field is put back after drawing, so the template shape stays bound for the
                // next item or render.
                text.setField(field);
                break;
            case "UCBarcode":
                barcode = (UCBarcode) shape;
                // Barcodes and images must carry a field, because getId is called on it directly.
                // An id of 0 keeps the stored value.
                if (barcode.getField().getId() != 0) {
                    barcode.setValue(this.rendererListener.barcodeDataNeeded(
                            barcode.getField(),
                            detailItemNo));
                }
                // The renderer registers itself on the barcode at each draw, so encoding failures
                // and successes reach this renderer's error listeners.
                barcode.addErrorListener(this);
                barcode.draw(g2d);
                break;
            case "UCImage":
                image = (UCImage) shape;
                if (image.getField().getId() != 0) {
                    image.setImg(this.rendererListener.imageNeeded(
                            image.getField(),
                            detailItemNo));
                }
                image.draw(g2d);
                break;
            case "UCNutInfoTable":
                table = (UCNutInfoTable) shape;
                // The table's items are fetched again from the listener for every draw.
                table.setItems(this.rendererListener.nutInfoTableItemsNeeded());
                table.draw(g2d);
                break;
            default:
                shape.draw(g2d);
                break;
        }
    }
    
    
    /**
     * Gets the current renderer listener
     * 
     * @return the renderer listener
     */
    public RendererListener getRendererListener() {
        return rendererListener;
    }
    
    
    /**
     * Sets the current renderer listener
     * 
     * @param rendererListener the renderer listener
     */
    public void setRenderedListener(RendererListener rendererListener) {
        this.rendererListener = rendererListener;
    }
    
    
    /**
     * adds the given error listener to the list
     * 
     * @param listener the error listener
     */
    public void addErrorListener(BarcodeErrorListener listener) {
        errorListeners.add(listener);
    }

    
    /**
     * Removes the given error listener of the list
     * @param listener  the error listener
     */
    public void removeErrorListener(BarcodeErrorListener listener) {
        errorListeners.remove(listener);
    }
    
    
    /**
     * Success notification for all registered error listeners
     */
    public void fireSuccessNotification() {
        Iterator i = errorListeners.iterator();
        while(i.hasNext()) {
            ((BarcodeErrorListener)i.next()).notifySuccess();
        }
    }
    
    
    /**
     * Exception notification for all registered error listeners
     * @param ex the exception
     */
    public void fireErrorNotification(final Exception ex) {
        Iterator i = errorListeners.iterator();
        while(i.hasNext()) {
            ((BarcodeErrorListener)i.next()).notifyException(ex);
        }
    }

    /**
     * Barcode outcomes are forwarded unchanged to every registered error listener.
     */
    @Override
    public void notifySuccess() {
        fireSuccessNotification();
    }

    @Override
    public void notifyException(Exception e) {
        fireErrorNotification(e);
    }
    
}
