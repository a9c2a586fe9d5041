package com.ralvovio.demo;

import android.text.Spannable;

public final class SpanUtils {
   // Removes spans of the same type with identical range and flags before setting the new one.
   public static void setUniqueSpan(Spannable spannable, Object span, int start, int end, int flags) {
      Object[] spans = spannable.getSpans(start, end, span.getClass());
      int count = spans.length;

      int index;
      for (index = 0; index < count; index++) {
         Object existing = spans[index];
         if (spannable.getSpanStart(existing) == start && spannable.getSpanEnd(existing) == end && spannable.getSpanFlags(existing) == flags) {
            spannable.removeSpan(existing);
         }
      }

      spannable.setSpan(span, start, end, flags);
   }
}
