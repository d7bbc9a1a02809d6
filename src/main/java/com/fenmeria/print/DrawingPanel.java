/*
 * Swing canvas for editing one template page: a mouse press either picks an existing shape or, in
 * a drawing mode, starts a new shape in the band under the press point. The mode is the op string
 * set through setOperation. mousePressed records the start point and mouseDragged records the end
 * point and repaints. paint draws the bands plus a rubber-band preview through drawShape(true, …),
 * and mouseReleased commits through drawShape(false, …) or selectShape. Label templates use only
 * the header band, while tickets stack header, detail and footer. New shapes and selection changes
 * go to DrawListeners, and barcode errors are relayed to BarcodeErrorListeners.
 */
package com.fenmeria.print;

import com.ucod.lang.LocaleUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DrawingPanel
        extends javax.swing.JPanel
        implements MouseListener,MouseMotionListener, BarcodeErrorListener {
    
    /*For the drawn shapes*/
    int x1=-1,y1=-1;
    /**
     * x1,y1 hold the press point and x2,y2 the drag end point. -1 in any of them means no shape is
     * being laid out, so drawShape returns at once.
     */
    int x2=-1,y2=-1;
    /**
     * Mode string, compared with equals throughout. A drawing mode falls back to CMD_SELECT once a
     * shape is committed or deleted.
     */
    String op="CMD_SELECT";
    Font defaultFont=null;
    /**
     * The highlighted shape, or null when nothing is selected. selectShape compares a new hit
     * against it so a repeated click sends no event.
     */
    UCShape selectedShape=null;
    UCShape copyShape=null;
    DrawEnv drawEnv;
    /**
     * Listeners that receive the barcode exceptions relayed from the UCBarcode shapes this panel
     * creates.
     */
    private final List errorListeners;
    private final List drawListeners;
    private final PrinterMargins margins;
    private int templateHeight;
    private final TemplatePage page;
    private final Template.TemplateType ttype;
    private Template template;
    /**
     * For non-ticket templates, detail and footer stay null, so code touching them first checks
     * the template type or null.
     */
    private UCBand header = null;
    private UCBand detail = null;
    private UCBand footer = null;
    /**
     * Set when the mouse moves with the button down in select mode, so the next release is not
     * treated as a click.
     */
    private boolean drag = false;
    
    /**
     * Creates new form DrawingPanel
     * @param drawEnv the drawing environment variables
     * @param page the page to draw
     * @throws java.lang.Exception if missing params.
     */
    public DrawingPanel(DrawEnv drawEnv, TemplatePage page)
            throws Exception {
        
        // Both arguments are required. The page must also belong to a template, which supplies the
        // margins, the type and the page size.
        if (drawEnv == null) {
            throw new Exception ("The environment variables object can't be null");
        }
        
        if (page == null) {
            throw new Exception("The page template can't be null");
        }
        this.page = page;
        
        this.drawEnv = drawEnv;
        errorListeners = new LinkedList();
        drawListeners = new LinkedList();
        this.template = page.getParent();
        
        if (this.template == null) {
            throw new Exception("The page template can't be orphan");
        }
        
        margins =this.template.getMargins();
        ttype = this.template.getType();
        
        this.header = page.getHeader();
        
        // For tickets this becomes page height plus detail and footer heights; the panel takes
        // this height below.
        templateHeight = this.template.getPageHeight();
        
        // A ticket needs non-null detail and footer bands here, because their heights are read
        // directly. Example: page height 400, detail 120 and footer 80 give a panel 600 pixels
        // high.
        if (Template.TemplateType.TICKET.equals(this.ttype)){
            this.detail = page.getDetail();
            this.footer = page.getFooter();
            templateHeight += detail.getHeight();
            templateHeight += footer.getHeight();
        }
        
        initComponents();
        
        setBackground(new Color(170, 170, 170));
        
        // As wide as the head that UCBand paints, so the printable area past the left margin shows.
        Dimension dim = new Dimension(Config.WIDTH_PIXELS,
                templateHeight);
        
        
        this.setPreferredSize(dim);
        this.setMinimumSize(dim);
        this.setMaximumSize(dim);
        this.setSize(dim);
        // Fixes the panel to that size whatever the layout asks for.
        this.setBounds(0,0,dim.width,dim.height);
        // The panel handles its own mouse events to drive selection and drawing.
        addMouseListener(this);
        addMouseMotionListener(this);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // GroupLayout with empty gaps only. The constructor's size and bounds calls set the real
        // size after this.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).
                addGap(0, 448, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).
                addGap(0, 1680, Short.MAX_VALUE));
    }
    
    public UCBand getHeader() {
        return this.header;
    }

    public UCBand getDetail() {
        return this.detail;
    }

    public UCBand getFooter() {
        return this.footer;
    }

    @Override
    public void mouseClicked(MouseEvent e) {}

    @Override
    public void mousePressed(MouseEvent e) {
        // Only the start point is stored here; the end point comes from mouseDragged.
        x1=e.getX();
        y1=e.getY();
    }

    /**
     * A press followed by a release with no drag selects or creates a shape. After a select-mode
     * drag, the release only clears the drag flag and the drag end point.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        // The select-mode drag has already moved the shape through dragShape, so nothing else
        // happens. x1,y1 keep their values.
        if (this.drag) {
            this.drag = false;
            x2=-1;
            y2=-1;
            return;
        }
        // In a drawing mode, a click with no drag leaves x2,y2 at -1, so drawShape returns without
        // creating anything.
        if(op.equals("CMD_SELECT"))
            selectShape();
        else 
            drawShape(false, null);
        repaint();
        // Clearing all four points stops paint from drawing the preview again.
        x1=-1;
        x2=-1;
        y1=-1;
        y2=-1;        
    }
    
    /**
     * Builds the shape for the current mode from the press and drag points, then either paints it
     * on g as a preview or adds it to a band. Size is the end point minus the start point: a press
     * at (10,20) dragged to (110,70) gives a 100 by 50 shape at (10,20).
     */
    private void drawShape(boolean preview, Graphics g){
        Color fgColor = this.drawEnv.getForeground();
        int stSize = drawEnv.getStrokeSize();
        UCShape shape = null;
        
        if (x1 == -1 || y1 == -1 || x2 == -1 || y2 == -1)
            return;
        // For tickets, a press outside the header goes to the detail band if it lies inside it,
        // and otherwise to the footer, even when it lies outside the footer too. Labels always use
        // the header.
        UCBand band = null;
        if (Template.TemplateType.TICKET.equals(this.ttype) && 
                !this.header.hasXY(x1, y1)) {
            if (this.detail.hasXY(x1, y1))
                band = this.detail;
            else 
                band = this.footer;
        } else {
            band = this.header;
        }
        // The op strings are distinct, so at most one of the blocks below builds a shape.
        if (this.op.equals("CMD_DRAW_RECTANGLE")|| op.equals("CMD_FILL_RECTANGLE")) {
            shape = new UCRect(x1, y1, x2-x1, y2-y1, stSize,
                    Config.WHITE, this.op.equals("CMD_DRAW_RECTANGLE"),0,0);
            if (preview) { //preview
                shape.draw(g);
            } else { //draw for good
                band.addShape(shape);
            }
        }
        
        if (this.op.equals("CMD_DRAW_ROUND_RECT")|| op.equals("CMD_FILL_ROUND_RECT")) {
            shape = new UCRect(x1, y1, x2-x1, y2-y1, stSize,
                    Config.WHITE, this.op.equals("CMD_DRAW_ROUND_RECT"),
                    this.drawEnv.getRoundRectCorner(),this.drawEnv.getRoundRectCorner());
            if (preview) { //preview
                shape.draw(g);
            } else { //draw for good
                band.addShape(shape);
            }
        }
        
        
        if (this.op.equals("CMD_DRAW_OVAL") || op.equals("CMD_FILL_OVAL")) {
            shape = new UCOval(x1,y1, x2-x1,y2-y1, stSize, fgColor,
                    this.op.equals("CMD_DRAW_OVAL"));
            if (preview) { //preview
                shape.draw(g);
            } else { //draw for good
                band.addShape(shape);
            }
        }
        
        
        if (this.op.equals("CMD_DRAW_IMAGE")) {
            // If the chosen image field is not the first entry of Config.IMAGE_FIELDS, the shape
            // has no field and loads the file at the chosen path. The first entry keeps the field
            // name and shows a fixed icon instead.
            if (!Config.IMAGE_FIELDS.get(0).equals(this.drawEnv.getImageField())) {            
                shape = new UCImage(x1, y1, null, x2 - x1, y2 - y1,
                        fgColor, Toolkit.getDefaultToolkit().getImage(this.drawEnv.getImgPath()));
            } else {
                shape = new UCImage(x1, y1, this.drawEnv.getImageField(), x2 - x1, y2 - y1,
                    fgColor, Toolkit.getDefaultToolkit().getImage("com/ucod/images/i48/image_file-48.png"));
            }
            if (preview) { //preview
                shape.draw(g); //draw over the panel
            } else { //draw for good
                band.addShape(shape);
            }
        }
        
        // Barcode
        if (this.op.equals("CMD_DRAW_BARCODE") && !preview) {
            // Barcodes get no preview and are created only on release, with a fixed initial value.
            // The panel registers as the barcode's error listener so encoding failures reach this
            // panel's error listeners.
            shape = new UCBarcode(x1, y1, this.drawEnv.getBarcodeField(),
                    "2050100002044",
                    this.drawEnv.getBcAngle(), this.drawEnv.getBcModuleWidth(),
                    this.drawEnv.getBcBarHeight(), this.drawEnv.getBarcodeType());
            band.addShape(shape);
            ((UCBarcode) shape).addErrorListener(this);
            // Barcode -END
        }
        
        
        if (this.op.equals("CMD_DRAW_LINE")) {
            shape = new UCLine(x1, y1, x2 - x1, y2 - y1, stSize, fgColor);
            if (preview) {
                shape.draw(g);
            } else { //draw for good
                band.addShape(shape);
            }
        }// lines
        
        
        if (this.op.equals("CMD_DRAW_POLYGON") || op.equals("CMD_FILL_POLYGON")) {
            // Unlike the other shapes, the polygon receives both corner points rather than a width
            // and height.
            shape = new UCRegPolygon(x1, y1, x2, y2,
                    this.drawEnv.getPolygonPoints(), stSize, fgColor,
                    this.op.equals("CMD_DRAW_POLYGON"));
            if (preview) {
                shape.draw(g);
            } else {
                band.addShape(shape);
            }
        }// Polygons ( regular)
        
        
        if (this.op.equals("CMD_DRAW_TEXT")) {
            shape = new UCText(x1,y1,x2-x1,y2-y1, drawEnv.getField(),
                    this.drawEnv.getText(),
                    drawEnv.getFontName(),
                    drawEnv.getFontStyle(),
                    drawEnv.getFontSize(),
                    drawEnv.getFontWidth(),
                    drawEnv.getFontHeight(),
                    drawEnv.getFontAlignment(), Config.BLACK);

            if (preview) {
                // Text previews through preview rather than draw.
                shape.preview(g);
            } else { 
                band.addShape(shape);
            }
        }// texts
        
        if (this.op.equals("CMD_DRAW_TABLE")) { //tables
            // The table takes its fixed width and height from UCNutInfoTable whatever the drag
            // size. Its title and footnote text come from localized messages.
            shape = new UCNutInfoTable(x1,y1,UCNutInfoTable.WIDTH,UCNutInfoTable.HEIGHT,
                    this.drawEnv.getHeaderHeight(),
                    this.drawEnv.getRowHeight(),
                    LocaleUtil.getMessage("TABLA_NUT_TITULO"),
                    drawEnv.getTitleFontName(),
                    drawEnv.getTitleFontStyle(),
                    drawEnv.getTitleFontSize(),
                    null, //Values - for the nut info table the items must
                          // be inserted after
                    drawEnv.getNutTableItemFontName(),
                    drawEnv.getNutTableItemFontStyle(),
                    drawEnv.getNutTableItemFontSize(),
                    drawEnv.isFootnoteVisible(),
                    LocaleUtil.getMessage("TABLA_NUT_PIE"),
                    drawEnv.getFnFontName(),
                    drawEnv.getFnFontStyle(),
                    drawEnv.getFnFontSize(),
                    this.drawEnv.areHLinesVisible(),
                    this.drawEnv.areVLinesVisible(),
                    this.drawEnv.getOutlineStroke(),
                    this.drawEnv.getStrokeSize());
            if (preview) {
                shape.draw(g);
            } else { //draw for good
                band.addShape(shape);
            }
        }// tables
        // Only a committed shape ends the drawing mode: the mode returns to select, listeners
        // learn of the new shape, and that shape becomes the selection.
        if(!this.op.equals("CMD_SELECT") && !preview && shape != null){
            this.op = "CMD_SELECT";
            fireDrawNotification(shape);
            shape.select();
            selectedShape = shape;
            fireSelectionValueChanged(this.selectedShape);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        
    }
    
    @Override
    public void mouseExited(MouseEvent e) {
        
    }
    
    @Override
    public void mouseDragged(MouseEvent e) {
        // Marking the drag in select mode makes mouseReleased skip its click handling.
        if (this.op.equals("CMD_SELECT")){
            this.drag = true;
            System.out.println("drag");
        }
        
        // In drawing modes, the updated end point feeds the preview that paint draws. dragShape
        // ignores the move outside select mode.
        x2=e.getX();
        y2=e.getY();
        dragShape(x2,y2,x2-x1,y2-y1);
        repaint();
        
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }    
    
    @Override
    public void paint(Graphics g){
        if(defaultFont == null)
            defaultFont = g.getFont();
        // The whole panel is filled gray on every paint, and the bands are drawn on top.
        g.setColor(new Color(170,170,170));
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (Template.TemplateType.TICKET.equals(this.ttype)) {
            this.header.draw(g, this.template);
            this.detail.draw(g, this.template);
            this.footer.draw(g, this.template);
        } else {
            // Labels resize the header to the full page on every paint, so its bounds follow the
            // template's page size.
            this.header.height = this.template.getPageHeight();
            this.header.width = this.template.getPageWidth();
            this.header.draw(g, this.template);
        }
        // The shape being laid out is drawn last, over the bands. With no drag in progress,
        // drawShape returns at once.
        drawShape(true, g);
    }
    
    /**
     * Clears the highlight on every shape in each band in use. It then reports a selection change
     * with no selected shape, even if nothing was selected.
     */
    public void deselectAll(){
        System.out.println("deselectAll");
        for (UCShape shape : header.getShapeList()) {
                shape.deselect();
        }
        
        if (Template.TemplateType.TICKET.equals(this.ttype)) {
            for (UCShape shape : this.detail.getShapeList()) {
                shape.deselect();
            }
            for (UCShape shape : this.footer.getShapeList()) {
                shape.deselect();
            }
        }
        
        selectedShape = null;
        fireSelectionValueChanged(this.selectedShape);
    }
    
    /**
     * Moves the selected shape to the pointer, but only in select mode and only while the pointer
     * lies over that shape. A move that leaves the shape between events stops moving it.
     */
    public void dragShape(int x, int y, int dx, int dy){
        if(!this.op.equals("CMD_SELECT")){
            return;
        }        
        
        if(selectedShape==null){
            return;
        }        
        
        if(!selectedShape.hasXY(x, y)){
            return;
        }        
        
        selectedShape.drag(x, y);
    }
    
    /**
     * Changing mode always clears the selection and repaints. Select and copy modes show a hand
     * cursor; every other mode shows the default cursor.
     */
    public void setOperation(String op){
        this.op=op;
        
        if(this.op.equals("CMD_SELECT") || op.equals("CMD_COPY")) {
            //Hand
            setCursor(new Cursor(Cursor.HAND_CURSOR));            
        } else {
            //Default
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));                        
        }        
        deselectAll();
        repaint();
    } // setOperation
    
    public String getOperation(){
        return this.op;
    }    
    
    public void undo(){
        //To be implemented
    }
    
    public void redo(){
        //To be implemented
    }
    
    /**
     * The shape is removed from every band in use, because the panel does not record which band
     * holds it. The draw notification carries the removed shape, so listeners also hear of
     * deletions through shapeDrawn.
     */
    public void delSelectedShape(){
        if(selectedShape!=null){
            header.removeShape(selectedShape);
            if (Template.TemplateType.TICKET.equals(this.ttype)) {
                this.detail.removeShape(selectedShape);
                this.footer.removeShape(selectedShape);
            }
            this.op = "CMD_SELECT";
            fireDrawNotification(selectedShape);
            deselectAll();
            repaint();
        }
    }

    public void selectShape() {
        // The band is picked from the press point the same way drawShape picks it.
        UCBand band = null;
        if (Template.TemplateType.TICKET.equals(this.ttype) &&
                !this.header.hasXY(x1, y1)) { //if ticket type, and not in header
            if (this.detail.hasXY(x1, y1))
                band = this.detail;
            else 
                band = this.footer;
        } else { //select in the header
             band = this.header;
        }
        
        
        UCShape[] shapes = band.getShapeList(); 
        UCShape prevShape = this.selectedShape;
        selectedShape = null;
        
        
        // Scanning from the end of the band's list means the last-listed shape under the point
        // wins where shapes overlap.
        for(int i=shapes.length-1; i>=0 ;i--){
            UCShape shape = shapes[i];
            if(shape.hasXY(x1, y1)){                  
                // Clicking the already selected shape keeps it and sends no event. A hit on a
                // different shape clears all highlights first.
                if (shape.equals(prevShape)) {
                    selectedShape = prevShape;
                } else   {
                    deselectAll();
                    shape.select();
                    selectedShape = shape;
                }
                break;
            }
        }

        // A miss clears the selection and tells the listeners that nothing is selected.
        if(selectedShape == null) { 
            deselectAll();
            fireSelectionValueChanged(this.selectedShape);
            return;
        }
        if (selectedShape.equals(prevShape)) return;            
            fireSelectionValueChanged(this.selectedShape);
    } // selectShape
    
    /**
     * Draws every band's shapes onto a white one-bit image as wide as the panel and as tall as the
     * band heights added up. For example, header 300 plus detail 100 plus footer 80 gives 480
     * rows. Selected shapes are highlighted in the image too.
     */
    public BufferedImage renderImage() {
        Graphics2D g2d;
        BufferedImage renderedDesign = null;
        int width = this.getWidth();
        int height = this.header.getHeight();
        if (this.detail != null)
            height += this.detail.getHeight();
        if (this.footer != null)
            height += this.footer.getHeight();
        
        renderedDesign = new BufferedImage(width, height,
                BufferedImage.TYPE_BYTE_BINARY);
        g2d = renderedDesign.createGraphics();
        g2d.setColor(Color.white);
        g2d.fillRect(0,0,width,height);
        for(UCShape shape:this.header.getShapeList()){
            shape.draw(g2d);
            if(shape.isSelected()) 
                shape.highlight(g2d);
        }
        if (Template.TemplateType.TICKET.equals(this.ttype)) {
            for(UCShape shape:this.detail.getShapeList()){
                shape.draw(g2d);
                if(shape.isSelected()) 
                    shape.highlight(g2d);
            }
            for(UCShape shape:this.footer.getShapeList()){
                shape.draw(g2d);
                if(shape.isSelected()) 
                    shape.highlight(g2d);
            }
        }
        g2d.dispose();
        return renderedDesign;
    }
    
    public void addDrawListener(DrawListener l) {
        // Draw listeners are kept in JComponent's listenerList, apart from the errorListeners
        // list.
        listenerList.add(DrawListener.class, l);
    }

    public void removeDrawListener(DrawListener l) {
        listenerList.remove(DrawListener.class, l);
    }
    
    protected void fireDrawNotification(UCShape obj) {
        final DrawListener[] listeners = getDrawListeners();
        
        for (DrawListener listener : listeners) {
            listener.shapeDrawn(obj);
        }
    }

    public DrawListener[] getDrawListeners() {
        return listenerList.getListeners(DrawListener.class);
    }

    /**
     * newObj is not put into the event, which carries only this panel as its source. Listeners
     * read the new selection through getSelectedShape.
     */
    protected void fireSelectionValueChanged(UCShape newObj) {
        final DrawListener[] listeners = getDrawListeners();
        DrawingSelectionEvent e;
        
        e = new DrawingSelectionEvent(this);
        
        //Notifying all listeners
        for (DrawListener listener : listeners) {
            listener.valueChanged(e);
        }
    }
    public void addErrorListener(BarcodeErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeErrorListener(BarcodeErrorListener listener) {
        errorListeners.remove(listener);
    }

    private void fireErrorNotification(Exception ex) {
        Iterator i = errorListeners.iterator();
        while(i.hasNext()) {
            ((BarcodeErrorListener) i.next()).notifyException(ex);
        }
    }
    
    public UCShape getSelectedShape() {
        return this.selectedShape;
    }

    /**
     * Success reports from barcodes are not passed on; only failures are.
     */
    @Override
    public void notifySuccess() {

    }

    @Override
    public void notifyException(Exception e) {
        fireErrorNotification(e);
    }

}// DrawingPanel
