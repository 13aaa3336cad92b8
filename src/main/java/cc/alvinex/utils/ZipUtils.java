/*
 * Extracts a zip archive into a destination directory and prints a rough percentage as it goes. A
 * static helper XORs characters against a repeating seven-value key to build the progress prefix.
 * unzip reads entries in order from a ZipInputStream, writes each one under the destination, and
 * works out progress from the raw file stream's position over the archive's length. A static flag
 * read from WebUtils at entry gates all of this: when it is set, the directory is not created and
 * the method returns on reaching the first entry.
 */
package cc.alvinex.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    public static boolean a;
    private static final String progressPrefix = decode("");

    public static void unzip(File zipFile, String destPath) {
        // The flag is read once, so changes to WebUtils.a during extraction do not affect this
        // call.
        boolean webFlag = WebUtils.a;

        try {
            File destDir = new File(destPath);
            if (!webFlag) {
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
            }

            FileInputStream fis = new FileInputStream(zipFile);
            ZipInputStream zis = new ZipInputStream(fis);
            // Compressed archive size, used as the progress denominator.
            long totalSize = zipFile.length();
            long unzippedSize = 0L;
            byte[] buffer = new byte[1024];
            int percentage = 0;
            ZipEntry zipEntry = zis.getNextEntry();

            while(zipEntry != null) {
                handleEntry: {
                    String entryName = zipEntry.getName();
                    File newFile = new File(destPath, entryName);
                    if (webFlag) {
                        return;
                    }

                    // skip entries that would land outside the target directory
                    if (!newFile.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                        // Leaving the labeled block jumps to closeEntry, so this entry is skipped
                        // and the loop goes on. The appended separator stops a sibling such as
                        // "/out2" from matching "/out".
                        break handleEntry;
                    }

                    if (zipEntry.isDirectory()) {
                        newFile.mkdirs();
                        if (!webFlag) {
                            break handleEntry;
                        }
                    }

                    // Creates parent directories for files whose directory entry is absent or
                    // comes later in the archive.
                    newFile.getParentFile().mkdirs();
                    try (FileOutputStream fos = new FileOutputStream(newFile)) {
                        int len;
                        while((len = zis.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                            unzippedSize = fis.getChannel().position();
                            // A position of 512 in a 2048-byte archive gives 25. The cap on the
                            // next line keeps the printed value at 100 or below.
                            percentage = (int)((double)unzippedSize / totalSize * 100.0);
                            percentage = Math.min(percentage, 100);
                            // No newline is printed, so successive values run together on one
                            // line.
                            System.out.print(progressPrefix + percentage + "");
                            if (webFlag) {
                                break;
                            }
                        }
                    }
                }

                zis.closeEntry();
                zipEntry = zis.getNextEntry();
                if (webFlag) {
                    break;
                }
            }

            zis.close();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // XOR each char with a repeating 7-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The position cycles through seven keys, so index 8 uses the same key as index 1.
            switch (i % 7) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 21;
                    break;
                case 4:
                    key = 38;
                    break;
                case 5:
                    key = 61;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
