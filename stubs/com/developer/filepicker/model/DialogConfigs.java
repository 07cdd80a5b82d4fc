// Stand-in for the com.developer.filepicker file picker (not served).
package com.developer.filepicker.model;

public class DialogConfigs {
    public static final int SINGLE_MODE = 0;

    private DialogConfigs() {
    }
}
