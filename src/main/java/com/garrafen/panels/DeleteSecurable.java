package com.garrafen.panels;

/**
 * Something whose elements may be deleted only while deleting is allowed.
 */
public interface DeleteSecurable {

    void setAllowDelete(boolean allowDelete);
}
