/*
 * Listener callbacks for a change in drawing selection and for a shape that has just been drawn.
 */
package com.fenmeria.print;

import java.util.EventListener;

public interface DrawListener extends EventListener {
	public void valueChanged(DrawingSelectionEvent event );

	public void shapeDrawn(UCShape shape);

}
