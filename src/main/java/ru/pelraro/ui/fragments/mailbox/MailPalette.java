/*
 * Immutable set of three int colors and a dark flag. MessageRenderJsBridge reads them, keeping
 * only the low 24 bits of each color, so any alpha byte never reaches the generated CSS or script.
 */
package ru.pelraro.ui.fragments.mailbox;

public class MailPalette {

    private final int backgroundColor;
    private final int textColor;
    private final int linkColor;
    private final boolean dark;

    public MailPalette(int backgroundColor, int textColor, int linkColor, boolean dark) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.linkColor = linkColor;
        this.dark = dark;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getLinkColor() {
        return linkColor;
    }

    public boolean isDark() {
        return dark;
    }
}
