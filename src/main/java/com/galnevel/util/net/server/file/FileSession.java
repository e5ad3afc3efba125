/*
 * Serves files from one fixed root directory and answers every path that fails lookup with a
 * single index file. The constructor canonicalizes the root. It then resolves the index name
 * against the root exactly as it was passed in, and canonicalizes that result too. A failure in
 * either step is rethrown unchecked.
 */
package com.galnevel.util.net.server.file;

import java.io.File;
import java.io.IOException;

import org.assertj.core.api.Assertions;

public class FileSession extends WebFileSession {

    private final String rootDir;
    private final File indexFile;

    public FileSession(String rootDir, String indexFile) {
        Assertions.assertThat(rootDir).isNotNull();
        Assertions.assertThat(indexFile).isNotNull();
        try {
            File fileRootDir = new File(rootDir);
            String canonicalPath = fileRootDir.getCanonicalPath();
            LOG.info("## Root Dir = %s, Canonical Dir = %s, Exists = %s", rootDir, canonicalPath, fileRootDir.exists());
            this.rootDir = canonicalPath;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        try {
            indexFile = new File(rootDir, indexFile).getCanonicalPath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.indexFile = new File(indexFile);
    }

    @Override
    protected String getRootDir() {
        return rootDir;
    }

    @Override
    protected File sendAlternateFile(File file) {
        // The failed file, which can be null, is ignored, so every failed lookup falls back to the
        // same index file.
        return indexFile;
    }

}
