package ru.pelraro.config;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import ru.pelraro.config.dto.DTOConfigurationMapper;
import ru.pelraro.mailapp.AnalyticsSender;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/** Serves the Configuration read once from the app's assets (configuration.json). */
@LogConfig(logTag = "ConfigurationRepository")
public class ConfigurationRepository {

    private static final Log LOG = Log.getLog(ConfigurationRepository.class);
    private static final String ASSET = "configuration.json";

    private static ConfigurationRepository instance;

    private final Configuration configuration;

    private ConfigurationRepository(Context context) {
        configuration = read(context);
    }

    public static ConfigurationRepository from(@Nullable Context context) {
        return getInstance(context);
    }

    public static synchronized ConfigurationRepository getInstance(@Nullable Context context) {
        if (instance == null) {
            if (context == null) {
                throw new IllegalStateException("The configuration is not read yet and no context is given");
            }
            Context app = context.getApplicationContext();
            instance = new ConfigurationRepository(app != null ? app : context);
        }
        return instance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    private static Configuration read(Context context) {
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            Configuration configuration = new DTOConfigurationMapper().map(
                    new MailAppConfigurationParser(new AnalyticsSender(context)).parseConfiguration(json));
            LOG.i("Configuration read from " + ASSET);
            return configuration;
        } catch (Exception e) {
            LOG.e("Configuration not accepted", e);
            throw new IllegalStateException("Configuration not accepted", e);
        }
    }
}
