/*
 * Shared static settings for the drawing code: print scale in pixels, a dashed stroke, a font
 * name, and text alignment and color codes in both int and char form. It also holds action command
 * strings and fixed lists of barcode types and data fields. The three lists are wrapped as
 * unmodifiable, so add or set on them throws UnsupportedOperationException.
 */
package com.fenmeria.print;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Config {
	public static final int PIXELS_PER_MM = 8;
	/**
	 * At 8 pixels per mm, 448 pixels of width come to 56 mm.
	 */
	public static final int WIDTH_PIXELS = 448;

	/**
	 * A one-element dash array gives dashes and gaps of equal length, 10 units on and 10 off,
	 * starting at phase 0. The 10.0f before the array is the miter limit.
	 */
	static final float dash1[] = {10.0f};
	static final BasicStroke DASHED_STROKE = 
			new BasicStroke(1.0f,
					BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER,
					10.0f, dash1, 0.0f);	
	
	public static final String FONTNAME = "White Rabbit";
	/**
	 * Left, right and center each have both an int code and a char code below, but justified (3)
	 * has only an int code.
	 */
	public static final int TEXT_AL_LEFT = 0;
	public static final int TEXT_AL_RIGHT = 1;
	public static final int TEXT_AL_CENTER = 2;
	public static final int TEXT_AL_JUST = 3;
	public static final char TEXT_AL_LEFT_CHAR = 'L';
	public static final char TEXT_AL_RIGHT_CHAR = 'R';
	public static final char TEXT_AL_CENTER_CHAR = 'C';

	/**
	 * GRAY has all three channels at 204. Each Color here matches the char code below that has the
	 * same initial.
	 */
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color GRAY = new Color(204, 204, 204);
	public static final Color WHITE = new Color(255, 255, 255);
	public static final char CBLACK = 'B';
	public static final char CGRAY = 'G';
	public static final char CWHITE = 'W';

	protected static int cap;
	
	/**
	 * Each command string equals the name of its own constant, so the stored value reads the same
	 * as the identifier that holds it.
	 */
	public static final String CMD_DRAW_RECTANGLE = "CMD_DRAW_RECTANGLE";
	public static final String CMD_FILL_RECTANGLE = "CMD_FILL_RECTANGLE";
	public static final String CMD_DRAW_OVAL = "CMD_DRAW_OVAL";
	public static final String CMD_FILL_OVAL = "CMD_FILL_OVAL";
	public static final String CMD_DRAW_ROUND_RECT = "CMD_DRAW_ROUND_RECT";
	public static final String CMD_FILL_ROUND_RECT = "CMD_FILL_ROUND_RECT";
	public static final String CMD_DRAW_LINE = "CMD_DRAW_LINE";
	public static final String CMD_DRAW_POLYGON = "CMD_DRAW_POLYGON";
	public static final String CMD_FILL_POLYGON = "CMD_FILL_POLYGON";
	public static final String CMD_DRAW_IMAGE = "CMD_DRAW_IMAGE";
	public static final String CMD_DRAW_TABLE = "CMD_DRAW_TABLE";
	public static final String CMD_DRAW_TEXT = "CMD_DRAW_TEXT";
	public static final String CMD_DRAW_BARCODE = "CMD_DRAW_BARCODE";
	public static final String CMD_UNDO = "CMD_UNDO";
	public static final String CMD_REDO = "CMD_REDO";
	public static final String CMD_SELECT = "CMD_SELECT";
	public static final String CMD_CUT = "CMD_CUT";
	public static final String CMD_COPY = "CMD_COPY";
	public static final String CMD_PASTE = "CMD_PASTE";
	public static final String CMD_DELETE = "CMD_DELETE";
	public static final String CMD_ABOUT = "CMD_ABOUT";
	public static final String CMD_OPEN = "CMD_OPEN";
	public static final String CMD_SAVE = "CMD_SAVE";
	public static final String CMD_SAVEAS = "CMD_SAVEAS";
	public static final String CMD_PRINT = "CMD_PRINT";
	public static final String CMD_PICK_COLOR = "CMD_PICK_COLOR";

	/**
	 * Ordered by constant name rather than by id, so list index and getId differ. EAN 128 sits at
	 * index 4 with id 2, and EAN 13 at index 5 with id 11, so any lookup by id has to compare
	 * getId. Each of the twelve ids appears once.
	 */
	public static final List<BarcodeType> SUPPORTED_BARCODES = Collections.unmodifiableList(
		Arrays.asList(
			new BarcodeType[] {
					new BarcodeType(BarcodeType.CODABAR)
					, new BarcodeType(BarcodeType.CODE128)
					, new BarcodeType(BarcodeType.CODE39)
					, new BarcodeType(BarcodeType.DATAMATRIX)
					, new BarcodeType(BarcodeType.EAN128)
					, new BarcodeType(BarcodeType.EAN13)
					, new BarcodeType(BarcodeType.EAN8)
					, new BarcodeType(BarcodeType.INT2OF5)
					, new BarcodeType(BarcodeType.ITF14)
					, new BarcodeType(BarcodeType.PDF417)		
					, new BarcodeType(BarcodeType.UPCA)							
					, new BarcodeType(BarcodeType.UPCE)		
					}
			)
		);
	/**
	 * The three entries with codes 1001 to 1003 refer to product data and come first. The code-0
	 * "fixed" entry comes last, the opposite position from the code-0 entry in IMAGE_FIELDS.
	 */
	public static final List<Field> BARCODE_FIELDS = Collections.unmodifiableList(
			Arrays.asList(
				new Field[]  {
						new Field(1003, 
								"product",
								"custom",	
								"Datos de venta")
						, new Field( 
								1001, 
								"product",
								"primary_product_barcode",	
								"Código de barras primario")
						, new Field(
								1002,
								"product",
								"secondary_product_barcode",
								"Código de barras secundario")	
						
						, new Field(
								0, 
								"none",
								"fixed", 
								"Código de barras fijo")														
				}
			)
		);
	
	/**
	 * The code-0 dummy entry with an empty label comes first, followed by codes 2001 to 2012 in
	 * increasing order, one per image source.
	 */
	public static final List<Field> IMAGE_FIELDS = Collections.unmodifiableList(
			Arrays.asList(
				new Field[]  {
						new Field (0, "dummy", "dummy", "")
						, new Field (2001, "product", "image",	"Imagen del producto")
						, new Field (2002, "manufacturer", "image",	"Imagen del fabricante")
						, new Field (2003, "packer", "image",	"Imagen del envasador")
						, new Field (2004, "distributor", "image",	"Imagen del distribuidor")
						, new Field (2005, "importer", "image",	"Imagen del importador")
						, new Field (2006, "exporter", "image",	"Imagen del exportador")
						, new Field (2007, "vendor", "image",	"Imagen del vendedor")
						, new Field (2008, "cutting_hall", "image",	"Imagen del fraccionador")
						, new Field (2009, "slaughter_house", "image",	"Imagen del matadero")
						, new Field (2010, "supplier", "image",	"Imagen del proveedor")
						, new Field (2011, "advertising", "image",	"Publicidad")
						, new Field (2012, "system", "image",	"Logo del comercio")
				}
			)
		);
}
