/*
 * Unzips a built archive that holds one plain entry and one entry whose name leads up out of the
 * target folder. Checks that only the plain entry is written, byte for byte, and nothing appears
 * beside the target folder.
 */
package lk.bhasha.dictionary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lk.bhasha.dictionary.util.Decompress;

@RunWith(RobolectricTestRunner.class)
public class DecompressTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void entriesLeadingOutOfTheFolderAreSkipped() throws Exception {
        File zip = folder.newFile("DroidDictionary.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("DroidDictionary"));
            out.write(new byte[]{1, 2, 3});
            out.putNextEntry(new ZipEntry("../outside"));
            out.write(new byte[]{4});
        }
        // The target folder does not exist yet.
        File databases = new File(folder.getRoot(), "databases");

        // The destination is passed with a trailing slash.
        new Decompress(zip.getPath(), databases.getPath() + "/").unzipnew();

        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(databases, "DroidDictionary").toPath()));
        // "../outside" from the databases folder would resolve to the temporary root, so no file
        // may appear there.
        assertFalse(new File(folder.getRoot(), "outside").exists());
    }
}
