// Stand-in for the older colorpickerpreference library's colour holder (not served on Maven
// Central): carries the colour chosen in the served colorpickerview dialog.
package com.skydoves.colorpickerpreference;

public class ColorEnvelope {
    private final int color;

    public ColorEnvelope(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
