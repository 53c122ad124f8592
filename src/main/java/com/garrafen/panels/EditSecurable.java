package com.garrafen.panels;

/**
 * Something whose elements may be edited only while editing is allowed.
 */
public interface EditSecurable {

    void setAllowEdit(boolean allowEdit);
}
