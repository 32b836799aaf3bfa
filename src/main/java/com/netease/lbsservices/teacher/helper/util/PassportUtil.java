/*
 * Writes, reads and deletes one UTF-8 text file named passport inside a directory the caller
 * gives. Read and write errors are logged and not rethrown; a failed read returns null.
 */
package com.netease.lbsservices.teacher.helper.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The last login answer (LoginResult JSON), kept in a file so the next start can log in again.
 */
public class PassportUtil {
    private static final String FILE_NAME = "passport";

    public static String readPassport(File dir) {
        File file = new File(dir, FILE_NAME);
        // No file means no saved login, and the result is null, the same as for a read error.
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // Buffer sized to the file's reported length; a 0-byte file skips the loop and returns
            // an empty string.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // read returns -1 at the end of the stream; stopping there decodes only the bytes
                // actually read.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            DebugLog.e(PassportUtil.class, "readPassport", e);
            return null;
        }
    }

    public static void savePassport(File dir, String json) {
        // FileOutputStream truncates any old passport before writing. json must not be null.
        try (OutputStream out = new FileOutputStream(new File(dir, FILE_NAME))) {
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            DebugLog.e(PassportUtil.class, "savePassport", e);
        }
    }

    public static void deletePassport(File dir) {
        // Deleting a file that does not exist just returns false, and that result is ignored.
        new File(dir, FILE_NAME).delete();
    }
}
