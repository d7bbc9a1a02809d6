/*
 * Keeps the current drawing settings: text color, font and alignment; stroke, corner and polygon
 * options for shapes; image path; barcode type and geometry; linked data fields; position and
 * size; and the fonts, lines and footnote of the nutrition table. Callers work only through plain
 * getters and setters, and setPolygonPoints is the only setter that alters the value it is given.
 * Defaults come first from field initializers and then from the constructor body. Table sizes come
 * from UCNutInfoTable and barcode sizes from UCBarcode. The installed font family list is cached
 * once in a static array shared by all instances.
 */
package com.fenmeria.print;

import com.ucod.lang.LocaleUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

public class DrawEnv {

	
    private Color foreground;
    private int ftSize;
    private int ftStyle;
    private String ftName;
    /**
     * The constructor never sets this, so it starts at 0, the value of Config.TEXT_AL_LEFT.
     */
    private int ftAlignment;
    private int strokeSize;
    
    private int roundRectCorner;
    /**
     * Static cache, filled on the first call to getSystemFonts and shared by every DrawEnv.
     */
    private static String[] systemFonts;
    private String imgPath;
    private int polygonPoints;
    private String text;
    /**
     * These three Field links stay null until a setter assigns them, and their getters return null
     * until then.
     */
    private Field field;
    private Field imageField;
    private Field barcodeField;
    /**
     * Position and size are not set in the constructor, so they start at 0.
     */
    private int posX;
    private int posY;
    private int shapeWidth;
    private int shapeHeight;
    
    private int barcodeType;
    /**
     * Starts at 0 because the constructor leaves it unset.
     */
    private int bcAngle;
    private int bcBarHeight;
    private double bcModuleWidth;
    
	protected int fontWidth;
	protected int fontHeight;
	
	// Atributos de la Tabla nutritiva
 	protected int headerHeight = UCNutInfoTable.HEADER_HEIGHT;
 	protected int rowHeight = UCNutInfoTable.ITEMS_HEIGHT;

 	/**
 	 * The title and footnote texts are fetched from LocaleUtil once, when each DrawEnv is built.
 	 * An existing instance keeps the strings it got then.
 	 */
 	private String title = LocaleUtil.getMessage("TABLA_NUT_TITULO");
 	private String titleFontName = Config.FONTNAME;
 	private int titleFontStyle = Font.BOLD;
 	private int titleFontSize = UCNutInfoTable.TITLE_FONTSIZE;
    /**
     * Takes titleFontName's value at construction, which is Config.FONTNAME. A later
     * setTitleFontName does not change this field, and fnFontName behaves the same way.
     */
    private String nutTableItemFontName = titleFontName;
    private int nutTableItemFontStyle = Font.PLAIN;
    private int nutTableItemFontSize = UCNutInfoTable.FONTSIZE;
    private boolean showFootnote = true;
 	private String footnote = LocaleUtil.getMessage("TABLA_NUT_PIE");
 	private String fnFontName = titleFontName;
 	private int fnFontStyle = Font.PLAIN;
 	private int fnFontSize = 12;
 	private boolean drawHLines;
 	private boolean drawVLines;
 	private int outlineStroke;
    
    
	
    /**
     * The line and outline options are set here rather than where they are declared. Both line
     * kinds start visible, and the outline stroke starts at 2, against a strokeSize of 1.
     */
    public DrawEnv() {
        this.ftName = Config.FONTNAME;
        this.drawHLines = true;
        this.drawVLines = true;
        this.outlineStroke = 2;
        
        foreground = Color.BLACK;
        ftStyle = Font.PLAIN;
        ftSize = 12;
        strokeSize = 1;
        
        roundRectCorner = 20;
        imgPath = "";
        polygonPoints = 6;
        text = "text";
        
        field = null;
        barcodeField = null;
        imageField = null;
        
        // EAN13 is also the name BarcodeType falls back to for an unknown id.
        barcodeType = BarcodeType.EAN13;
        bcBarHeight = UCBarcode.BAR_HEIGHT;
        bcModuleWidth = UCBarcode.MODULE_WIDTH;
        
        fontWidth = 1;
        fontHeight = 1;
    }
	
    
    public int getFontWidth() {
		return fontWidth;
	}


	public void setFontWidth(int fontWidth) {
		this.fontWidth = fontWidth;
	}


	public int getFontHeight() {
		return fontHeight;
	}


	public void setFontHeight(int fontHeight) {
		this.fontHeight = fontHeight;
	}


	public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public int getFontSize() {
        return ftSize;
    }

    public void setFontSize(int ftSize) {
        this.ftSize = ftSize;
    }

    public int getFontStyle() {
        return ftStyle;
    }

    public void setFontStyle(int ftStyle) {
        this.ftStyle = ftStyle;
    }

    public String getFontName() {
        return ftName;
    }

    public void setFontName(String ftName) {
        this.ftName = ftName;
    }
    
	/**
	 * @return Returns the strokeSize.
	 */
	public int getStrokeSize() {
		return strokeSize;
	}
	/**
	 * @param strokeSize The strokeSize to set.
	 */
	public void setStrokeSize(int strokeSize) {
		this.strokeSize = strokeSize;
	}


	/**
	 * The first call asks the local GraphicsEnvironment for font family names. Later calls return
	 * the same cached array object, so any change a caller makes to it is seen by every later
	 * caller.
	 */
	public static String[] getSystemFonts(){
        if (systemFonts == null){     
            GraphicsEnvironment ge = 
                GraphicsEnvironment.getLocalGraphicsEnvironment();
            systemFonts = ge.getAvailableFontFamilyNames();
        }
        
    	return systemFonts;
    }
    
    public int getRoundRectCorner() {
        return roundRectCorner;
    }

    public void setRoundRectCorner(int roundRectCorner) {
        this.roundRectCorner = roundRectCorner;
    }
    
    public String getImgPath() {
        return imgPath;
    }
    
    public void setImgPath( String path ){
        this.imgPath = path;
    }
    public int getPolygonPoints() {
        return polygonPoints;
    }

    /**
     * Values below 5 are raised to 5, so 3 becomes 5 while 8 is kept. The constructor sets its
     * default of 6 directly, without this check.
     */
    public void setPolygonPoints(int polygonPoints) {
    	if (polygonPoints < 5) polygonPoints = 5;
        this.polygonPoints = polygonPoints;
    }
    
	public String getText() {
		return text;
	}
	
	
	public void setText( String text ){
		this.text = text;
	}
	
	public Field getField(){
		return field;
	}
	
	public void setField( Field field ){
		this.field = field;
	}

	public Field getImageField() {
		return imageField;
	}
	
	public void setImageField( Field field ){
		this.imageField = field;
	}

	public Field getBarcodeField() {
		return barcodeField;
	}

	public void setBarcodeField( Field field ){
		this.barcodeField = field;
	}

	public int getPosX() {
		return posX;
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public int getPosY() {
		return posY;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}

	public int getShapeWidth() {
		return shapeWidth;
	}

	public void setShapeWidth(int shapeWidth) {
		this.shapeWidth = shapeWidth;
	}

	public int getShapeHeight() {
		return shapeHeight;
	}

	public void setShapeHeight(int shapeHeight) {
		this.shapeHeight = shapeHeight;
	}

	/**
	 * @return Returns the ftAlignment.
	 */
	public int getFontAlignment() {
		return ftAlignment;
	}
	
	/**
	 * @param alignment The ftAlignment to set.
	 */
	public void setFontAlignment(int alignment) {
		this.ftAlignment = alignment;
	}

	public int getBarcodeType() {
		return barcodeType;
	}

	public void setBarcodeType(int barcodeType) {
		this.barcodeType = barcodeType;
	}

	public int getBcAngle() {
		return bcAngle;
	}

	public void setBcAngle(int bcAngle) {
		this.bcAngle = bcAngle;
	}

	public int getBcBarHeight() {
		return bcBarHeight;
	}

	public void setBcBarHeight(int bcBarHeight) {
		this.bcBarHeight = bcBarHeight;
	}

	public double getBcModuleWidth() {
		return bcModuleWidth;
	}

	public void setBcModuleWidth(double bcModuleWidth) {
		this.bcModuleWidth = bcModuleWidth;
	}


	public int getHeaderHeight() {
		return headerHeight;
	}


	public void setHeaderHeight(int headerHeight) {
		this.headerHeight = headerHeight;
	}


	public int getRowHeight() {
		return rowHeight;
	}


	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getTitleFontName() {
		return titleFontName;
	}


	public void setTitleFontName(String titleFontName) {
		this.titleFontName = titleFontName;
	}


	public int getTitleFontStyle() {
		return titleFontStyle;
	}


	public void setTitleFontStyle(int titleFontStyle) {
		this.titleFontStyle = titleFontStyle;
	}


	public int getTitleFontSize() {
		return titleFontSize;
	}


	public void setTitleFontSize(int titleFontSize) {
		this.titleFontSize = titleFontSize;
	}
	
	/**
	 * Starts true from its declaration until setShowFootnote changes it.
	 */
	public boolean isFootnoteVisible(){
		return showFootnote ;
	}

	public void setShowFootnote(boolean val){
		showFootnote = val;
	}

	public String getFootnote() {
		return footnote;
	}


	public void setFootnote(String footnote) {
		this.footnote = footnote;
	}


	public String getFnFontName() {
		return fnFontName;
	}


	public void setFnFontName(String fnFontName) {
		this.fnFontName = fnFontName;
	}


	public int getFnFontStyle() {
		return fnFontStyle;
	}


	public void setFnFontStyle(int fnFontStyle) {
		this.fnFontStyle = fnFontStyle;
	}


	public int getFnFontSize() {
		return fnFontSize;
	}


	public void setFnFontSize(int fnFontSize) {
		this.fnFontSize = fnFontSize;
	}

	public boolean areHLinesVisible() {
		return drawHLines;
	}


	public void setDrawHLines(boolean drawHLines) {
		this.drawHLines = drawHLines;
	}


	public boolean areVLinesVisible() {
		return drawVLines;
	}


	public void setDrawVLines(boolean drawVLines) {
		this.drawVLines = drawVLines;
	}


	public int getOutlineStroke() {
		return outlineStroke;
	}


	public void setOutlineStroke(int outlineStroke) {
		this.outlineStroke = outlineStroke;
	}
	
    public String getNutTableItemFontName() {
        return nutTableItemFontName;
    }

    public void setNutTableItemFontName(String nutTableItemFontName) {
        this.nutTableItemFontName = nutTableItemFontName;
    }

    public int getNutTableItemFontStyle() {
        return nutTableItemFontStyle;
    }

    public void setNutTableItemFontStyle(int nutTableItemFontStyle) {
        this.nutTableItemFontStyle = nutTableItemFontStyle;
    }

    /**
     * The default comes from UCNutInfoTable.FONTSIZE, while the footnote size starts at a fixed
     * 12.
     */
    public int getNutTableItemFontSize() {
        return nutTableItemFontSize;
    }

    public void setNutTableItemFontSize(int nutTableItemFontSize) {
        this.nutTableItemFontSize = nutTableItemFontSize;
    }
}
