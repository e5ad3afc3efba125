/*
 * Static helpers for file-system and classpath work: reading text, writing text, creating and
 * recursively deleting directories, filling or copying files, listing and pruning directory
 * entries, moving or copying a file to a mirrored relative path, and hashing a file with MD5. The
 * text readers all go through readText(Reader), which returns null on an I/O error. write, move
 * and copy turn IOException into RuntimeException. scrubDir takes bare entry names, the same form
 * that listFilesAndDirectory returns.
 */
package com.galnevel.util.plus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import org.assertj.core.api.Assertions;

public class IOPlus {
    /**
     * Sets both the char buffer size and the starting StringBuilder capacity in readText, so each
     * read call returns at most this many chars.
     */
    public static final int BUFF_SIZE = 4096;
    /**
     * Highest valid TCP or UDP port number.
     */
    public static final int MAX_PORT  = 65535;

    /**
     * Deletes a file or a whole directory tree; a path that does not exist is a no-op.
     */
    public static void deleteRecursive(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null when the directory cannot be read, and then no children
                // are visited.
                if (files != null) {
                    for (File child : files) {
                        // Children are removed first because File.delete fails on a non-empty
                        // directory.
                        deleteRecursive(child);
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * Loads a classpath resource through the class loader of IOPlus and decodes it with the
     * platform default charset. A missing resource fails the AssertJ check with an AssertionError
     * naming the file. A read error inside readText yields null, not an exception.
     */
    public static String getSystemResourceAsString(String fileName) {
        InputStream rs = IOPlus.class.getClassLoader().getResourceAsStream(fileName);
        Assertions.assertThat(rs).as(fileName + " not found").isNotNull();
        try (Reader reader = new InputStreamReader(rs)) {
            return readText(reader);
        } catch (Exception e) {
            // Only failures outside readText reach this catch, such as an error while closing the
            // reader.
            throw new RuntimeException("Could not parse " + fileName + " file on classpath", e);
        }
    }

    /**
     * Creates each directory along with its missing parents. A path that already exists is
     * accepted, even if it is a regular file. Throws on the first directory that mkdirs cannot
     * create, and later entries are left untouched.
     */
    public static void ensureDirs(File... dirArray) {
        for (File dir : dirArray) {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new RuntimeException("Could not create directory, " + dir.getPath());
            }
        }
    }

    /**
     * Passes each immediate entry of dir to the processor, without recursing, in the unspecified
     * order of listFiles. A missing or unreadable directory processes nothing. An IOException from
     * the processor stops the loop and propagates.
     */
    public static void process(File dir, IFileProcessor processor) throws IOException {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    processor.process(file);
                }
            }
        }
    }

    /**
     * Reads the whole file with the platform default charset and returns null if the file cannot
     * be opened or read.
     */
    public static String readText(File file) {
        try (FileReader fileReader = new FileReader(file)) {
            return readText(fileReader);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Drains the reader into a string in BUFF_SIZE chunks, then closes it, since closing the
     * BufferedReader closes the reader it wraps. Returns "" for an empty source and null on any
     * IOException.
     */
    public static String readText(Reader reader) {
        try (Reader input = new BufferedReader(reader)) {
            StringBuilder buff = new StringBuilder(BUFF_SIZE);
            char[] chars = new char[IOPlus.BUFF_SIZE];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = input.read(chars, 0, chars.length)) > 0) {
                buff.append(chars, 0, len);
            }
            return buff.toString();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Replaces the file's content with text, using the platform default charset. Missing parent
     * directories and the file itself are created first, and FileWriter truncates any existing
     * content. Any failure becomes a RuntimeException.
     */
    public static void write(File file, String text) {
        // A bare file name with no parent path skips directory creation and uses the working
        // directory.
        if (file.getParentFile() != null) {
            ensureDirs(file.getParentFile());
        }
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    throw new RuntimeException("Could not create file, " + file.getPath());
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        try {
            FileWriter fos = new FileWriter(file);
            BufferedWriter bos = new BufferedWriter(fos);
            bos.write(text);
            // The BufferedWriter must be flushed here because only fos is closed, and text still
            // held in the buffer would otherwise never reach the file.
            bos.flush();
            fos.flush();
            fos.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Recreates the file with len random bytes from java.util.Random, written in chunks of at most
     * 8196. For len 20000 the chunks are 8196, 8196 and 3608. A len of zero or less leaves an
     * empty file.
     */
    public static void overwriteFile(File file, int len) throws Exception {
        file.delete();
        DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
        Random random = new Random();
        int bytesWritten = 0;
        byte[] bytes;
        while (bytesWritten < len) {
            bytes = new byte[Math.min(len - bytesWritten, 8196)];
            random.nextBytes(bytes);
            dos.write(bytes);
            bytesWritten += bytes.length;
        }
        dos.close();
    }

    /**
     * Replaces dest with a byte-for-byte copy of source, streamed 8196 bytes at a time;
     * try-with-resources closes both streams even on failure.
     */
    public static void overwriteFile(File source, File dest) throws IOException {
        dest.delete();
        try (InputStream is = new FileInputStream(source); OutputStream os = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8196];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        }
    }

    /**
     * Creates parentDir/dir with any missing parents and returns it. If the directory still does
     * not exist afterwards, AssertJ throws an AssertionError naming the path.
     */
    public static File ensureDir(File parentDir, String dir) {
        File fileDir = new File(parentDir, dir);
        fileDir.mkdirs();
        Assertions.assertThat(fileDir.exists()).as("Could not create directory %s", fileDir).isTrue();
        return fileDir;
    }

    /**
     * Returns the bare names of the immediate files and subdirectories, with no recursion and no
     * order. Files.list throws an IOException if the path is missing or is not a directory.
     */
    public static Set<String> listFilesAndDirectory(final File file) throws IOException {
        final String directoryPath = file.getPath();
        return Files.list(Paths.get(directoryPath))
                .map(Path::getFileName)
                .map(Path::toString)
                .collect(Collectors.toSet());
    }

    /**
     * Deletes every name in currentFilesInDir that is absent from allowedFiles, resolving each
     * name against dir; directories are deleted recursively. For example, with allowed {a.txt} and
     * current {a.txt, tmp}, only dir/tmp is removed.
     */
    public static void scrubDir(File dir, Set<String> allowedFiles, Set<String> currentFilesInDir) {
        for (String file : currentFilesInDir) {
            if (!allowedFiles.contains(file)) {
                File localFile = new File(dir, file);
                if (localFile.isDirectory()) {
                    IOPlus.deleteRecursive(localFile);
                } else if (localFile.isFile()) {
                    localFile.delete();
                }
            }
        }
    }

    /**
     * Any file already at the target path is replaced.
     */
    public static void move(File sourceDir, File targetDir, File sourceFile) {
        move(sourceDir, targetDir, sourceFile, true);
    }

    /**
     * Moves sourceFile to the same relative location under targetDir, creating missing parent
     * directories. Returns silently if the source file or source directory is missing. When
     * replaceOrAutoRename is true an existing target is replaced; when false, a clashing target
     * name gets a unique suffix instead.
     */
    public static void move(File sourceDir, File targetDir, File sourceFile, boolean replaceOrAutoRename) {
        if (!sourceFile.exists() || !sourceDir.exists()) {
            return;
        }

        Path sourcePath = sourceDir.toPath();
        Path filePath = sourceFile.toPath();
        // For sourceDir /in and sourceFile /in/a/b.txt this gives a/b.txt, so the target becomes
        // targetDir/a/b.txt. Path.relativize throws IllegalArgumentException if one path is
        // absolute and the other relative.
        String relativePath = sourcePath.relativize(filePath).toString();

        File targetFile = new File(targetDir, relativePath);
        IOPlus.ensureDirs(targetFile.getParentFile());

        try {
            if (!replaceOrAutoRename && targetFile.exists()) {
                String fileName = targetFile.getName();
                String baseName, extension;
                // The name is split at its last dot. "data.tar.gz" becomes "data.tar_" + xid +
                // ".gz", "README" becomes "README_" + xid, and ".env" has an empty base, giving
                // "_" + xid + ".env".
                int extensionIndex = fileName.lastIndexOf('.');
                if (extensionIndex != -1) {
                    baseName = fileName.substring(0, extensionIndex);
                    extension = fileName.substring(extensionIndex);
                } else {
                    baseName = fileName;
                    extension = "";
                }
                String guid = StringPlus.newXid();
                String newFileName = baseName + "_" + guid + extension;
                targetFile = new File(targetFile.getParent(), newFileName);
            }
            // In rename mode the target name has already changed; REPLACE_EXISTING is what lets
            // replace mode overwrite an existing target.
            Files.move(sourceFile.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Uses the same path mapping, existence checks and rename rule as move, but copies, leaving
     * the source in place. COPY_ATTRIBUTES also carries over attributes such as the last-modified
     * time.
     */
    public static void copy(File sourceDir, File targetDir, File sourceFile, boolean replaceOrAutoRename) {
        if (!sourceFile.exists() || !sourceDir.exists()) {
            return;
        }

        Path sourcePath = sourceDir.toPath();
        Path filePath = sourceFile.toPath();
        String relativePath = sourcePath.relativize(filePath).toString();

        File targetFile = new File(targetDir, relativePath);
        IOPlus.ensureDirs(targetFile.getParentFile());

        try {
            if (!replaceOrAutoRename && targetFile.exists()) {
                String fileName = targetFile.getName();
                String baseName, extension;
                int extensionIndex = fileName.lastIndexOf('.');
                if (extensionIndex != -1) {
                    baseName = fileName.substring(0, extensionIndex);
                    extension = fileName.substring(extensionIndex);
                } else {
                    baseName = fileName;
                    extension = "";
                }
                String guid = StringPlus.newXid();
                String newFileName = baseName + "_" + guid + extension;
                targetFile = new File(targetFile.getParent(), newFileName);
            }
            Files.copy(sourceFile.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True when the class loader of IOPlus can find the named resource; no content is read.
     */
    public static boolean isResourcePathExist(String fileName) {
        URL resourceUrl = IOPlus.class.getClassLoader().getResource(fileName);
        return resourceUrl != null;
    }

    /**
     * Hashes the file's bytes with MD5 in 1024-byte reads and returns 32 lowercase hex characters.
     */
    public static String md5(File file) throws Exception {
        InputStream fis = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        MessageDigest complete = MessageDigest.getInstance("MD5");
        int numRead;
        do {
            numRead = fis.read(buffer);
            if (numRead > 0) {
                complete.update(buffer, 0, numRead);
            }
        } while (numRead != -1);
        fis.close();

        byte[] array = complete.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : array) {
            // OR-ing in 0x100 always yields a three-digit hex string, so the slice from 1 to 3
            // keeps any leading zero. Byte 0x0A becomes "10a" and is appended as "0a"; byte -1
            // becomes "1ff" and is appended as "ff".
            sb.append(Integer.toHexString((b & 0xFF) | 0x100), 1, 3);
        }
        return sb.toString();
    }

    /**
     * process calls this once per directory entry; throwing an IOException stops the walk.
     */
    public interface IFileProcessor {
        void process(File file) throws IOException;
    }
}
