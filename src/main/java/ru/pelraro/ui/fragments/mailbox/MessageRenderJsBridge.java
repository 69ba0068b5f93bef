/*
 * Turns a MailPalette into the CSS and JavaScript injected when a message is rendered. The styles
 * color the body and links. The scripts publish the palette as window.mailPalette. When the dark
 * feature is on and the palette is dark, they also swap element backgrounds. No asset scripts are
 * listed.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.pelraro.config.DarkoshaConfig;
import ru.pelraro.logic.content.DataManager;

public final class MessageRenderJsBridge {

    private MessageRenderJsBridge() {
    }

    public static List<String> getPreparedScripts(MailPalette palette, ScriptConfig config) {
        List<String> scripts = new ArrayList<>();
        // Added first; the dark-mode script below reads window.mailPalette.background when
        // DOMContentLoaded fires.
        scripts.add(String.format(Locale.US, "window.mailPalette={background:'%s',text:'%s',link:'%s'};",
                css(palette.getBackgroundColor()), css(palette.getTextColor()), css(palette.getLinkColor())));
        // Both conditions are needed: a light palette gets no background override even when the
        // feature is on.
        if (config.isDarkoshaEnabled() && palette.isDark()) {
            // Dark mode: elements that set their own light background take the palette's instead.
            scripts.add("document.addEventListener('DOMContentLoaded',function(){var a=document.querySelectorAll('[bgcolor],[style*=background]');"
                    + "for(var i=0;i<a.length;i++){a[i].removeAttribute('bgcolor');a[i].style.background=window.mailPalette.background;}});");
        }
        return scripts;
    }

    public static List<String> getPreparedStyles(MailPalette palette) {
        return Collections.singletonList(String.format(Locale.US, "body{background-color:%s;color:%s;}a{color:%s;}",
                css(palette.getBackgroundColor()), css(palette.getTextColor()), css(palette.getLinkColor())));
    }

    public static List<String> getAssetsNamesWithScripts() {
        return Collections.emptyList();
    }

    private static String css(int color) {
        // Masks off alpha and pads to six hex digits: 0xFF336699 gives "#336699", and 0xFF gives
        // "#0000FF"; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }

    public static class ScriptConfig {
        private final boolean darkoshaEnabled;

        public ScriptConfig(DataManager dataManager, DarkoshaConfig darkoshaConfig) {
            // A null config counts as disabled.
            darkoshaEnabled = darkoshaConfig != null && darkoshaConfig.isEnabled();
        }

        public boolean isDarkoshaEnabled() {
            return darkoshaEnabled;
        }
    }
}
