/*
 * Command-line entry: "unzip" extracts the archive named by the second argument into the third;
 * "clear" clears the directory named by the second.
 */
import cc.alvinex.utils.FileUtils;
import cc.alvinex.utils.ZipUtils;

import java.io.File;
import java.nio.file.Path;

public class Example {
    public static void main(String[] args) throws Exception {
        if (args[0].equals("unzip")) {
            ZipUtils.unzip(new File(args[1]), args[2]);
        } else if (args[0].equals("clear")) {
            FileUtils.clearDir(Path.of(args[1]));
        }
    }
}
