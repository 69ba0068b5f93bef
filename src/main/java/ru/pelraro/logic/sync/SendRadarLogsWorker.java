package ru.pelraro.logic.sync;

import android.content.Context;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.DirectoryRepository;

public class SendRadarLogsWorker {

    public static class UploadRadarEventsJobCmd extends NetworkCommand<Void, CommandStatus<?>> {

        public UploadRadarEventsJobCmd(Context context) {
            super(context, null);
        }

        @Override
        protected CommandStatus<?> request() throws ServerException, JSONException, IOException {
            File[] files = new File(DirectoryRepository.from(getContext()).getLogDir(), "radar").listFiles();
            int sent = 0;
            if (files != null) {
                for (File file : files) {
                    String events = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    call(null, "radar/upload", "name", file.getName(), "events", events);
                    if (file.delete()) {
                        sent++;
                    }
                }
            }
            return new CommandStatus.OK<>(sent);
        }
    }
}
