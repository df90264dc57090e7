// Stand-in for krishna FileLoader (not served here): what is loaded (url) and where it is stored (directory).
package com.krishna.fileloader.request;

import java.io.File;

public class FileLoadRequest {
    private final String uri;
    private final File directory;

    public FileLoadRequest(String uri, File directory) {
        this.uri = uri;
        this.directory = directory;
    }
}
