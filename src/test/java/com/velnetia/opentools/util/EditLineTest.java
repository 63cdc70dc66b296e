/*
 * Runs EditLine's main in a separate JVM with target as the native library path and feeds it two
 * lines of input. It expects output that begins by reporting the library found, and an exit status
 * of 0 within 30 seconds.
 */
package com.velnetia.opentools.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class EditLineTest {

    @Test
    public void mainLoadsTheNativeLibraryAndEndsAtEndOfInput() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-Djava.library.path=target",
                                       "-cp", System.getProperty("java.class.path"),
                                       EditLine.class.getName())
            .redirectErrorStream(true).start();
        // Closing the stream sends end of input, which main needs in order to finish.
        try (OutputStream in = p.getOutputStream()) {
            in.write("first\nsecond\n".getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(p.waitFor(30, TimeUnit.SECONDS));
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(out, out.startsWith("DLL `editline-linux' found: true"));
        assertEquals(0, p.exitValue());
    }
}
