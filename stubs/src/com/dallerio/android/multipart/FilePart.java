/* Stand-in for the dallerio multipart helper (not served): one file field of a multipart/form-data body. */
package com.dallerio.android.multipart;

import java.io.File;

public class FilePart {

    final String name;
    final File file;
    final String contentType;

    public FilePart(String name, File file, String contentType, String charset) {
        this.name = name;
        this.file = file;
        this.contentType = contentType == null ? "application/octet-stream" : contentType;
    }
}
