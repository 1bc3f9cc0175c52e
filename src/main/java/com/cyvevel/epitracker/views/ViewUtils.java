/*
 * Copies text into a SpannableStringBuilder and adds a superscript span to each registered or
 * trademark sign that has none yet.
 */
package com.cyvevel.epitracker.views;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;

public class ViewUtils {

    /**
     * A copy of text, its spans (links, styles) kept, with each ® and ™ set as superscript
     * unless it already is (e.g. from an HTML sup tag).
     */
    public static Spanned getTextTrademarkEnhanced(CharSequence text) {
        // The builder copies the characters and any spans text carries.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i < builder.length(); i++) {
            char c = builder.charAt(i);
            // The check lets the method run twice on the same text without stacking spans. For
            // example, "Brand®" gets one span over index 5.
            if ((c == '\u00ae' || c == '\u2122') && builder.getSpans(i, i + 1, SuperscriptSpan.class).length == 0)
                builder.setSpan(new SuperscriptSpan(), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
