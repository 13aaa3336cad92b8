/*
 * Tests ZipUtils.unzip against archives that are built on the fly in a JUnit temporary folder. The
 * tests cover a full extraction with the progress it prints, an entry that points outside the
 * target folder, and a missing archive. Each test writes its entries to the same in.zip file, in
 * insertion order.
 */
package cc.alvinex.utils;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.*;

class ZipUtilsTest {
    @TempDir
    Path tmp;

    /**
     * Writes each map entry as a ZIP entry in iteration order; a null value leaves the entry
     * empty, which suits directory entries.
     */
    private File zip(Map<String, String> entries) throws IOException {
        File file = tmp.resolve("in.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (Map.Entry<String, String> e : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(e.getKey()));
                if (e.getValue() != null) {
                    out.write(e.getValue().getBytes());
                }
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    void unzipExtractsFilesAndFoldersAndPrintsProgress() throws IOException {
        Map<String, String> entries = new LinkedHashMap<>();
        // The trailing slash makes this a directory entry, while "nodir" gets no entry of its own,
        // so unzip must create that parent folder itself.
        entries.put("dir/", null);
        entries.put("dir/a.txt", "in a listed folder");
        entries.put("nodir/b.txt", "in an unlisted folder");
        // 14 characters repeated 500 times gives 7000 characters, a larger body than the other
        // entries.
        entries.put("top.txt", "repeated text ".repeat(500));
        File archive = zip(entries);
        Path dest = tmp.resolve("out");

        // Standard output is captured so that the printed progress can be checked afterwards.
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            ZipUtils.unzip(archive, dest.toString());
        } finally {
            // Restored in finally so that later tests still print normally even if unzip throws.
            System.setOut(stdout);
        }

        assertTrue(Files.isDirectory(dest.resolve("dir")));
        for (String name : new String[]{"dir/a.txt", "nodir/b.txt", "top.txt"}) {
            assertEquals(entries.get(name), Files.readString(dest.resolve(name)));
        }
        // The output must end with 100, the last progress value.
        assertTrue(printed.toString().endsWith("100"));
    }

    @Test
    void unzipSkipsEntryOutsideTheFolderAndGoesOn() throws IOException {
        Map<String, String> entries = new LinkedHashMap<>();
        // Relative to dest this resolves to tmp/outside.txt, so the entry must be skipped without
        // stopping the entries after it.
        entries.put("../outside.txt", "escaped");
        entries.put("after.txt", "kept");
        Path dest = tmp.resolve("out");

        ZipUtils.unzip(zip(entries), dest.toString());

        assertFalse(Files.exists(tmp.resolve("outside.txt")));
        assertEquals("kept", Files.readString(dest.resolve("after.txt")));
    }

    @Test
    void unzipOfMissingArchiveDoesNotThrow() {
        // A missing archive must be handled inside unzip and not propagate as an exception.
        assertDoesNotThrow(() -> ZipUtils.unzip(tmp.resolve("missing.zip").toFile(), tmp.resolve("out").toString()));
    }
}
