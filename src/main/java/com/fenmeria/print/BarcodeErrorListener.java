/*
 * Callback interface with one method for success and one that receives the exception of a failure.
 */
package com.fenmeria.print;

public interface BarcodeErrorListener {
	public void notifySuccess();
	public void notifyException(Exception e);
}
