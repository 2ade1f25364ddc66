package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.core.bytes.BufferLongPair;
import apk.ApkFormatException;
import channel.V2ChannelUnit;
import com.bumptech.glide.CoreUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ZIP end record and central directory of a plain (unsigned) archive, read as the channel reader does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkChannelTest {
    private File zip(String comment) throws Exception {
        File file = File.createTempFile("channel", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("hello".getBytes("UTF-8"));
            out.closeEntry();
            out.setComment(comment);
        }
        return file;
    }

    @Test
    public void endRecordIsFoundWithAndWithoutComment() throws Exception {
        for (String comment : new String[]{"", "a comment"}) {
            File file = zip(comment);
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                BufferLongPair eocd = CoreUtils.findEndOfCentralDirectory(raf);
                assertEquals(raf.length() - 22 - comment.length(), (long) eocd.id);
                long cd = CoreUtils.readCentralDirectoryOffset(eocd.buffer, eocd.id);
                assertTrue(cd > 0 && cd < eocd.id);
            }
        }
    }

    @Test
    public void unsignedArchiveHasNoChannel() throws Exception {
        V2ChannelUnit unit = DeviceInfoKt.parseApkZip(zip(""), 0x71777777);
        assertTrue(unit.error instanceof ApkFormatException);
        assertEquals(false, unit.isValid());
    }
}
