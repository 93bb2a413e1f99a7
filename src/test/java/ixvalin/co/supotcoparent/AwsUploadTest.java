package ixvalin.co.supotcoparent;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The upload the member hub and the contact card make: Cognito credentials, then S3 through TransferUtility. */
public class AwsUploadTest extends AppTestBase {

    @Test
    public void uploadIsStoredCompletesAndIsServedFromItsAddress() throws Exception {
        byte[] image = "a cropped square image".getBytes(StandardCharsets.UTF_8);
        File file = new File(app().getCacheDir(), "cropped.jpg");
        Files.write(file.toPath(), image);

        TransferObserver observer = app().uploadImage("gm-103-photo.jpg", file);
        List<TransferState> states = new CopyOnWriteArrayList<>();
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                states.add(state);
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
            }
        });
        // The platform runs the service that TransferUtility started.
        Robolectric.buildService(TransferService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> states.contains(TransferState.COMPLETED));

        assertArrayEquals(image, aws.getObject("supotco-user-uploads", "gm-103-photo.jpg"));
        try (InputStream in = new URL(app().getS3ImageUrlWithKey("gm-103-photo.jpg")).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }
}
