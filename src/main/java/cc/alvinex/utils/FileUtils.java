/*
 * Recursively deletes a directory tree, including the root path itself.
 */
package cc.alvinex.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public class FileUtils {
    public static void clearDir(Path path) throws IOException {
        try(Stream<Path> walk = Files.walk(path)) {
            // Reverse path order puts each entry before its parent, so directories are already
            // empty when deleted.
            walk.sorted((o1, o2) -> -o1.compareTo(o2))
                    .forEach(deleting -> {
                        try {
                            Files.delete(deleting);
                        } catch (IOException e) {
                            // Failures are only printed and the remaining deletes continue.
                            e.printStackTrace();
                        }
                    });
        }
    }
}
