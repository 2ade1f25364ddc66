package channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.ads.flow.AdLaunchController;
import app.tracker.Tracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Loopback;
import server.WithStubServer;

/**
 * The install channel: when the game screen starts the ad SDK, the channel written into the APK's
 * signing block (pair ChannelReportTask.CHANNEL_BLOCK_ID) is read and tracked as "install_channel".
 * The ad SDK starts once per process, hence a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.channel")
public class ChannelReportTest extends WithStubServer {
    @Test
    public void channelInTheApkIsReadAtAdStartAndTracked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getApplication().getApplicationInfo().sourceDir = apkWithChannel("vivo_store").getPath();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        Tracker.getInstance().addListener(name -> {
            events.add(name);
            return Unit.INSTANCE;
        });

        AdLaunchController.getInstance().onEnterGame(activity);
        ChannelReport report = ChannelReport.instanceLazy.getValue();
        Loopback.await("the channel", () -> report.channel != null, 10000);
        assertEquals("vivo_store", report.channel);
        assertTrue(events.contains("install_channel"));
    }

    /** A ZIP with an APK Signing Block before its central directory that holds only the channel pair. */
    private static File apkWithChannel(String channel) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(1);
            out.closeEntry();
        }
        byte[] zip = bytes.toByteArray();
        ByteBuffer end = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        int endRecord = zip.length - 22;
        int centralDirectory = end.getInt(endRecord + 16);

        byte[] value = channel.getBytes(StandardCharsets.UTF_8);
        // size (not counting itself) | pair: length, id, value | size | magic
        long size = 8 + 4 + value.length + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size).putLong(4 + value.length).putInt(ChannelReportTask.CHANNEL_BLOCK_ID).put(value)
                .putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        end.putInt(endRecord + 16, centralDirectory + block.capacity());

        File apk = File.createTempFile("channel", ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(zip, 0, centralDirectory);
            out.write(block.array());
            out.write(zip, centralDirectory, zip.length - centralDirectory);
        }
        return apk;
    }
}
