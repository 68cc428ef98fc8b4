/*
 * Computes a file's MD5 by streaming its bytes through MessageDigest, then formats the digest as
 * hex.
 */
package app.fingerprint;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checksums of files on disk.
 */
public final class FileHashUtils {
    private FileHashUtils() {
    }

    /**
     * The MD5 of the file's bytes as 32 lower-case hex digits, or null when the file can't be read.
     */
    public static String calculateMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is read in 8 KB chunks, so any file size hashes in fixed memory. Only the
            // bytes actually read in each chunk are fed in.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x writes each byte as two digits, and a negative byte as its unsigned value:
                // 10 gives "0a" and -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing or unreadable file, or a read that fails partway, gives null rather than a
            // partial hash.
            return null;
        }
    }
}
