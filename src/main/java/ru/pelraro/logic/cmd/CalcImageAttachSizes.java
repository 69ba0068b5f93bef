package ru.pelraro.logic.cmd;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Reads the real dimensions of the image attachments (bitmap bounds only) and estimates the total
 * size of the images at each offered scale. Attachments that are not images count at full size.
 */
@LogConfig(logTag = "CalcImageAttachSizes")
public class CalcImageAttachSizes extends Command<List<MailAttacheEntry>, CalcImageAttachSizes.AttachScalesData> {

    private static final Log LOG = Log.getLog(CalcImageAttachSizes.class);
    private final ContentResolver resolver;

    public CalcImageAttachSizes(Context context, MailboxContext mailboxContext, List<MailAttacheEntry> attaches) {
        super(attaches);
        resolver = context.getContentResolver();
    }

    @Override
    protected AttachScalesData onExecute(ExecutorSelector selector) {
        AttachScalesData data = new AttachScalesData();
        for (MailAttacheEntry attach : getParams()) {
            if (isCancelled()) {
                break;
            }
            Uri uri = Uri.parse(String.valueOf(attach.getUri()));
            try (InputStream in = resolver.openInputStream(uri)) {
                if (in == null) {
                    continue;
                }
                byte[] bytes = readAll(in);
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
                data.add(bytes.length, Math.max(bounds.outWidth, bounds.outHeight));
            } catch (IOException | SecurityException e) {
                LOG.w("Cannot read attach " + uri, e.toString());
            }
        }
        return data;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    /** Scales offered for sending images: the longest side is cut down to maxSide (0 = original). */
    public enum Scale {
        SMALL(640), MEDIUM(1280), ORIGINAL(0);

        private final int maxSide;

        Scale(int maxSide) {
            this.maxSide = maxSide;
        }

        public int getMaxSide() {
            return maxSide;
        }
    }

    public static class AttachScalesData {
        private final Map<Scale, Long> sizes = new EnumMap<>(Scale.class);
        private int imageCount;

        AttachScalesData() {
            for (Scale scale : Scale.values()) {
                sizes.put(scale, 0L);
            }
        }

        void add(long fileSize, int longSide) {
            if (longSide > 0) {
                imageCount++;
            }
            for (Scale scale : Scale.values()) {
                double factor = 1.0;
                if (longSide > 0 && scale.maxSide > 0 && longSide > scale.maxSide) {
                    double ratio = (double) scale.maxSide / longSide;
                    factor = ratio * ratio;
                }
                sizes.put(scale, sizes.get(scale) + Math.round(fileSize * factor));
            }
        }

        public long getSize(Scale scale) {
            return sizes.get(scale);
        }

        public int getImageCount() {
            return imageCount;
        }
    }
}
