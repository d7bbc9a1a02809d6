package com.fenmeria.print.editor;

import java.awt.image.BufferedImage;

/**
 * Para escuchar a los eventos de acciones del editor.
 */
public interface EditorActionListener {

    /**
     * Desencadenada al guardar el archivo
     * @param imagePath la ruta donde se guardará.
     */
    public void save(String imagePath);

    /**
     * Desencadenada al guardar utilizando otro nombre.
     * @param imagePath la ruta donde se guardará.
     */
    public void saveAs(String imagePath);

    /**
     * Desencadenada al abrir un archivo.
     * @return la ruta donde se encuentra.
     */
    public String open();

    /**
     * Desencadenada al imprimir la etiqueta.
     * @param image la imagen de la etiqueta.
     */
    public void print(BufferedImage image);
}
