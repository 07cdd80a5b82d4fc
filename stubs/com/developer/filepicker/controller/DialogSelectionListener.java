// Stand-in for the com.developer.filepicker file picker (not served).
package com.developer.filepicker.controller;

public interface DialogSelectionListener {
    void onSelectedFilePaths(String[] files);
}
