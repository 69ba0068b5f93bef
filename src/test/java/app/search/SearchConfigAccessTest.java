/*
 * Checks that local search reads as enabled from the shipped configuration once the test app has
 * started.
 */
package app.search;

import org.junit.Test;

import ru.pelraro.AppTest;

import static org.junit.Assert.assertTrue;

public class SearchConfigAccessTest extends AppTest {

    @Test
    public void searchSettingsComeFromTheConfiguration() {
        // the shipped configuration.json has "search": {"local_search_enabled": true}
        assertTrue(SearchConfigAccess.getSearchConfig(app).isLocalSearchEnabled());
    }
}
