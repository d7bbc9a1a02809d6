package com.fenmeria.print;

import java.util.EventObject;

/**
 * Evento de changed para avisar donde hubo alguna modificacion en la seleccion
 * de figuras en el panel de dibujo
 */
public class DrawingSelectionEvent extends EventObject {
    /**
     * Constructor solo para pasar la fuente del evento
     * @param source La fuente del evento
     */
    public DrawingSelectionEvent(final Object source){
        // Carries no selection data; receivers ask the source panel.
        super(source);
    }

}
