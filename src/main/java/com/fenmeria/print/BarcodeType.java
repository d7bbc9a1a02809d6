/*
 * Maps integer barcode ids from 0 to 11 to display names and back. The constructor turns an id
 * into a name, and the static decode turns a name back into an id. Both switches use the same
 * twelve strings, so decode(new BarcodeType(id).getName()) returns id for every id from 0 to 11.
 */
package com.fenmeria.print;

public class BarcodeType {

	public static final int CODABAR = 0;
	public static final int CODE128 = 1;
	public static final int EAN128 = 2;
	public static final int CODE39 = 3;
	public static final int DATAMATRIX = 4;
	public static final int INT2OF5 = 5;
	public static final int ITF14 = 6;
	public static final int PDF417 = 7;
	public static final int EAN8 = 8;
	public static final int UPCA = 9;
	public static final int UPCE = 10;
	public static final int EAN13 = 11;

	private int id;
	private String name;

	public BarcodeType(int id){
		this.id = id;
		switch (id){
		case CODE128:
			name = "Code 128";
			break;
		case EAN128:
			name = "EAN 128";
			break;
		case CODABAR:
			name = "Codabar";
			break;
		case CODE39:
			name = "Code 39";
			break;
		case DATAMATRIX:
			name = "Datamatrix";
			break;
		case INT2OF5:
			name = "ITF";
			break;
		case ITF14:
			name = "ITF14";
			break;
		case PDF417:
			name = "PDF417";
			break;
		case EAN8:
			name = "EAN 8";
			break;
		case UPCA:
			name = "UPC A";
			break;
		case UPCE:
			name = "UPC E";
			break;
		// Any id not matched above lands here, EAN13 (11) included. An unknown id such as 42
		// therefore gets the name "EAN 13", while getId still returns 42.
		default:
			name = "EAN 13";
		}		
	}
	
	public static int decode(String type){
		// Null, and any string that does not match a name exactly, returns -1, which no constant
		// uses. Case and spaces count, so "code 128" gives -1.
		if (type == null) return -1;

		switch (type){
		case "Code 128":
			return CODE128;
		case "EAN 128":
			return EAN128;
		case "Codabar":
			return CODABAR;
		case "Code 39":
			return CODE39;
		case "Datamatrix":
			return DATAMATRIX;
		case "ITF":
			return INT2OF5;
		case "ITF14":
			return ITF14;
		case "PDF417":
			return PDF417;
		case "EAN 8":
			return EAN8;
		case "UPC A":
			return UPCA;
		case "UPC E":
			return UPCE;
		case "EAN 13":
			return EAN13;
		default:
			return -1;
		}
	}
	
	public int getId(){
		return id;
	}
	
	public String getName(){
		return name;
	}
}
