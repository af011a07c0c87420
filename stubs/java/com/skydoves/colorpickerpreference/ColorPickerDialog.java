// Stand-in for the older colorpickerpreference library's dialog (not served on Maven Central): hands
// on to the served colorpickerview dialog, which does the picking.
package com.skydoves.colorpickerpreference;

import android.content.Context;

import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

public class ColorPickerDialog {
    public static class Builder extends com.skydoves.colorpickerview.ColorPickerDialog.Builder {
        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }

        public Builder setPositiveButton(CharSequence text, final ColorListener colorListener) {
            super.setPositiveButton(text, (ColorEnvelopeListener) (envelope, fromUser) ->
                    colorListener.onColorSelected(new ColorEnvelope(envelope.getColor())));
            return this;
        }
    }
}
