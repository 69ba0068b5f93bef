package app.search;

import android.content.Context;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.search.SearchConfig;

/**
 * Static entry to SearchConfig's companion factory.
 */
public final class SearchConfigAccess {
    // Touches the companion so SearchConfig is initialized together with this class
    static {
        SearchConfig.Companion companion = SearchConfig.Companion;
    }

    @JvmStatic
    @NotNull
    public static SearchConfig getSearchConfig(@NotNull Context context) {
        // No caching here; every call goes to the companion.
        return SearchConfig.Companion.from(context);
    }
}
