/*
 * Checks that clearDir removes a directory along with its nested folders and files, so that the
 * root itself no longer exists afterwards.
 */
package cc.alvinex.utils;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertFalse;

class FileUtilsTest {
    @Test
    void clearDirRemovesTheWholeTree(@TempDir Path tmp) throws IOException {
        Path root = tmp.resolve("root");
        Files.createDirectories(root.resolve("a/b"));
        // Sibling folder whose name starts with the other folder's name; every folder must be gone
        // for the final assertion to hold.
        Files.createDirectories(root.resolve("a-c"));
        Files.writeString(root.resolve("a/b/x.txt"), "x");
        Files.writeString(root.resolve("a-c/y.txt"), "y");
        Files.writeString(root.resolve("z.txt"), "z");

        FileUtils.clearDir(root);

        assertFalse(Files.exists(root));
    }
}
