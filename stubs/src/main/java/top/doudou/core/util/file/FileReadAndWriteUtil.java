/*
 * Stand-in for the outside library's FileReadAndWriteUtil, which is not available here: only the
 * one method that the client module calls, written from that call.
 */
package top.doudou.core.util.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class FileReadAndWriteUtil {

    /**
     * Appends the text and a line break to the file, creating the file and its missing parent folders.
     */
    public static void writeObjToFile(String text, File file) {
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            Files.createDirectories(parent.toPath());
            Files.writeString(file.toPath(), text + System.lineSeparator(), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
