/*
 * Gives each test a fresh temporary folder and a server with the plugin enabled in it, and stops
 * that server after the test unless its output already shows the plugin disabled. Subclasses
 * script players through run, check the printed text with assertHas and assertLacks, and read the
 * plugin's data files under plugins/HardcoreRevival through data and read.
 */
package com.melsatec.hardcoreRevival;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melsatec.standin.Console;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server with the plugin in a new folder and drives its console. */
abstract class ConsoleCase {
    static final String ALICE_UUID = "10920508-d5d8-3eed-93d2-92f193afe7d7";

    @TempDir
    File folder;
    Console console;

    @BeforeEach
    void start() throws Exception {
        console = Console.start(folder, getClass().getClassLoader());
    }

    @AfterEach
    void stop() {
        // The disable line shows that the test already ran stop itself. Skipping the second stop
        // keeps it from reaching a console that refuses any further line.
        if (!console.server.output.contains("[HardcoreRevival] HardcoreRevival disabled")) console.run("stop");
    }

    /** Stops the server and starts another one on the same folder. */
    void restart() throws Exception {
        stop();
        start();
    }

    String run(String... lines) {
        return String.join("\n", console.run(lines));
    }

    File data(String name) {
        return new File(folder, "plugins/HardcoreRevival/" + name);
    }

    String read(String name) throws IOException {
        return Files.readString(data(name).toPath());
    }

    static void assertHas(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), () -> "missing: " + part + "\nin:\n" + out);
    }

    static void assertLacks(String out, String... parts) {
        for (String part : parts) assertTrue(!out.contains(part), () -> "unexpected: " + part + "\nin:\n" + out);
    }
}
