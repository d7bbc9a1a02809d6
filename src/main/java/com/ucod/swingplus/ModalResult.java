package com.ucod.swingplus;

/**
 * How a modal dialog was closed.
 */
public enum ModalResult {
    /**
     * The only two outcomes a dialog can end with.
     */
    OK,
    CANCEL
}
