/*
 * Checks saving and loading files with FileUtils against a temporary folder, and its stream
 * readers against in-memory streams. data(n) makes n bytes counting 0, 1, 2… and wrapping at 256,
 * so any shifted or dropped byte shows up in the comparison. 5000 bytes is more than one of the
 * 2048-byte chunks that the progress asserts show the reader uses.
 */
package fi.solnotec.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] data(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    @Test
    public void savedFileLoadsBackAndIsOverwrittenOnlyWhenAllowed() throws Exception {
        File file = new File(folder.getRoot(), "a.bin");
        assertTrue(FileUtils.saveFile(file, data(5000), false));
        assertArrayEquals(data(5000), FileUtils.loadFile(file));

        // With overwrite false, saving onto an existing file fails and leaves its contents alone.
        // With overwrite true it replaces them, and a directory as the target gives false.
        assertFalse(FileUtils.saveFile(file, data(3), false));
        assertArrayEquals(data(5000), FileUtils.loadFile(file));
        assertTrue(FileUtils.saveFile(file, data(3), true));
        assertArrayEquals(data(3), FileUtils.loadFile(file));

        assertFalse(FileUtils.saveFile(folder.getRoot(), data(3), true));
    }

    @Test
    public void readFullyReadsWholeStreamsAndReportsProgress() throws Exception {
        assertArrayEquals(data(5000), FileUtils.readFully(new ByteArrayInputStream(data(5000))));

        // Asking for 5 bytes from a 3-byte stream gives a 5-byte array whose tail stays zero,
        // rather than a failure or a shorter array.
        byte[] shortRead = FileUtils.readFully(new ByteArrayInputStream(data(3)), 5);
        assertArrayEquals(new byte[] { 0, 1, 2, 0, 0 }, shortRead);

        final List<Integer> done = new ArrayList<Integer>();
        final List<Integer> totals = new ArrayList<Integer>();
        FileUtils.ProgressListener listener = new FileUtils.ProgressListener() {
            @Override
            public void onProgressUpdate(int bytesDone, int bytesTotal) {
                done.add(bytesDone);
                totals.add(bytesTotal);
            }
        };
        assertArrayEquals(data(5000), FileUtils.readFully(new ByteArrayInputStream(data(5000)), listener));
        // Progress is reported after each 2048-byte chunk and at the end: 2048, 4096, then 5000.
        assertEquals(Arrays.asList(2048, 4096, 5000), done);
        // When no total is given, the total is reported as -1; the given total of 5000 is passed
        // through as it stands.
        assertEquals(Arrays.asList(-1, -1, -1), totals);

        done.clear();
        totals.clear();
        assertArrayEquals(data(5000), FileUtils.readFully(new ByteArrayInputStream(data(5000)), listener, 5000));
        assertEquals(Arrays.asList(2048, 4096, 5000), done);
        assertEquals(Arrays.asList(5000, 5000, 5000), totals);
    }
}
