// Stand-in for the older colorpickerpreference library's listener (not served on Maven Central).
package com.skydoves.colorpickerpreference;

public interface ColorListener {
    void onColorSelected(ColorEnvelope colorEnvelope);
}
