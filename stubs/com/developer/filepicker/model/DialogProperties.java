// Stand-in for the com.developer.filepicker file picker (not served).
package com.developer.filepicker.model;

import java.io.File;

/** What the picker lists: the folders under root and the files whose names end with one of extensions. */
public class DialogProperties {
    public int selection_mode = DialogConfigs.SINGLE_MODE;
    public String[] extensions;
    public File root;
}
