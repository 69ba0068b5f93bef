/*
 * Loads a Configuration once per process from the app's configuration.json asset and hands the
 * same instance to every caller. getInstance creates the singleton lazily under the class lock,
 * using the application context when there is one, so an Activity passed in is not kept. After the
 * first call, the context argument is ignored. The constructor parses the asset with
 * MailAppConfigurationParser into a DTO, then maps it with DTOConfigurationMapper.
 */
package ru.pelraro.config;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

import ru.pelraro.config.dto.DTOConfigurationMapper;
import ru.pelraro.mailapp.AnalyticsSender;

public class ConfigurationRepository {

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
            Context app = context.getApplicationContext();
            instance = new ConfigurationRepository(app != null ? app : context);
        }
        return instance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    private static Configuration read(Context context) {
        try (InputStream in = context.getAssets().open("configuration.json")) {
            // The "\A" delimiter makes Scanner return the whole stream as one token. An empty file
            // makes next() throw, which ends in the IllegalStateException below like any other
            // read, parse or mapping failure.
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            return new DTOConfigurationMapper().map(
                    new MailAppConfigurationParser(new AnalyticsSender(context)).parseConfiguration(json));
        } catch (Exception e) {
            throw new IllegalStateException("Configuration not accepted", e);
        }
    }
}
