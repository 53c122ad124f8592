/*
 * A Swing action, labelled from the panel resource bundle, that turns off the auto filter of the
 * one table header it was built with, whenever it is performed.
 */
package com.garrafen.panels;

import com.jidesoft.grid.AutoFilterTableHeader;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Switches the auto filter of a table header off.
 */
public class DisableAutoFilterAction extends AbstractAction {

    private final AutoFilterTableHeader header;

    public DisableAutoFilterAction(AutoFilterTableHeader header) {
        super(PanelResourceBundle.getString("disableAutoFilter.text"));
        this.header = header;
    }

    public void actionPerformed(ActionEvent e) {
        header.setAutoFilterEnabled(false);
    }
}
