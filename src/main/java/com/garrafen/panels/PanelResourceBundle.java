/*
 * Loads the panel texts once, when the class is first used; getString throws
 * MissingResourceException for a key the bundle lacks.
 */
package com.garrafen.panels;

import java.util.ResourceBundle;

/**
 * The texts of the panels, from com/garrafen/panels/panel.properties.
 */
public final class PanelResourceBundle {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.garrafen.panels.panel");

    private PanelResourceBundle() {
    }

    public static String getString(String key) {
        return BUNDLE.getString(key);
    }
}
