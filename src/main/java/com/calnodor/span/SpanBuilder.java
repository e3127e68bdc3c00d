/*
 * A chainable SpannableStringBuilder that appends text and attaches spans to exactly the range it
 * just appended. Each append method works out the span range as the current length minus the
 * appended text's length, so the span must be applied right after its append. Every span uses the
 * exclusive-exclusive flags from spanFlags, and each method returns the same builder so calls can
 * be chained.
 */
package com.calnodor.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class SpanBuilder extends SpannableStringBuilder {

    private int spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public SpanBuilder() {
        super("");
    }

    private void applySpan(Object what, int start, int end) {
        setSpan(what, start, end, spanFlags);
    }

    @Override
    public SpanBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    public SpanBuilder appendImage(CharSequence text, ImageSpan span) {
        // the leading placeholder character is covered by the image
        String placeholder = ".";
        String drawableText = placeholder + text;
        append(drawableText);
        // The image span covers only the placeholder, not the text after it. For example, with
        // length 10 before the call and text "ab", drawableText is ".ab", the length becomes 13,
        // and the span covers 10..11.
        applySpan(span, length() - drawableText.length(),
                length() - drawableText.length() + placeholder.length());
        return this;
    }

    public SpanBuilder appendSpan(CharSequence text, Object span) {
        append(text);
        applySpan(span, length() - text.length(), length());
        return this;
    }

    public SpanBuilder appendSpans(CharSequence text, Object... spans) {
        append(text);
        for (Object span : spans) {
            // Every span gets the same range, so styles stack over the whole text. An empty spans
            // array appends the text with no span.
            applySpan(span, length() - text.length(), length());
        }
        return this;
    }

}
