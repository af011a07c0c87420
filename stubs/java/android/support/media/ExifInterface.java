// Stand-in for the old support library's ExifInterface (com.android.support:exifinterface is not on
// Maven Central), which picasso 2.71828 reads file orientations with: hands on to the served
// androidx.exifinterface.
package android.support.media;

import java.io.IOException;

public class ExifInterface {
    private final androidx.exifinterface.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        exif = new androidx.exifinterface.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
