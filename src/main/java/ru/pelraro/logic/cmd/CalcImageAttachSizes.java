/*
 * Estimates the total file size a list of image attachments would have at each Scale. onExecute
 * reads every attachment URI fully into memory and decodes only the image bounds to learn its
 * longer side. It then feeds the byte count and that side into AttachScalesData, which keeps one
 * running sum per Scale. The work runs on the "FILE_IO" executor; on cancellation it stops early
 * and returns the sums gathered so far.
 */
package ru.pelraro.logic.cmd;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ru.pelraro.logic.cmd.attachments.MoveAttachmentCommand;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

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
            // Checked before each attachment, so a cancelled run still returns the totals of the
            // attachments already counted.
            if (isCancelled()) {
                break;
            }
            Uri uri = Uri.parse(attach.getUri());
            try (InputStream in = resolver.openInputStream(uri)) {
                // openInputStream can return null; such an attachment is skipped and adds nothing
                // to any total.
                if (in == null) {
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                MoveAttachmentCommand.copy(in, out);
                byte[] bytes = out.toByteArray();
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeByteArray fills only outWidth and outHeight
                // and allocates no pixels. If the bytes are not a decodable image, both stay -1,
                // so no limit applies and the full size is counted for every Scale.
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
                data.add(bytes.length, Math.max(bounds.outWidth, bounds.outHeight));
            } catch (IOException | SecurityException e) {
                LOG.w("Cannot read attach " + uri, e.toString());
            }
        }
        return data;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    public enum Scale {
        /**
         * maxSide is the limit in pixels for the image's longer side; 0 on ORIGINAL means no
         * limit.
         */
        SMALL(640), MEDIUM(1280), ORIGINAL(0);

        private final int maxSide;

        Scale(int maxSide) {
            this.maxSide = maxSide;
        }
    }

    public static class AttachScalesData {
        /**
         * Holds one total per Scale, indexed by the enum ordinal.
         */
        private final long[] sizes = new long[Scale.values().length];

        void add(long fileSize, int longSide) {
            for (Scale scale : Scale.values()) {
                // Size is assumed to follow pixel area, so the side ratio is squared. For a
                // 2,000,000-byte image with a long side of 2560: SMALL gives 0.25, so 0.0625 ×
                // 2,000,000 = 125,000; MEDIUM gives 0.5, so 500,000; ORIGINAL adds 2,000,000. An
                // image already within the limit keeps ratio 1.
                double ratio = longSide > scale.maxSide && scale.maxSide > 0 ? (double) scale.maxSide / longSide : 1.0;
                sizes[scale.ordinal()] += Math.round(fileSize * ratio * ratio);
            }
        }

        public long getSize(Scale scale) {
            return sizes[scale.ordinal()];
        }
    }
}
