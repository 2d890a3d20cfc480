/*
 * Downscales an image file and writes it out compressed: compressImage creates the destination's
 * parent folders, decodes a reduced bitmap through decodeSampledBitmapFromFile and compresses it
 * into the destination path. Decoding first reads only the image bounds, picks a power-of-two
 * sample size with calculateInSampleSize, decodes at that size and then rotates the pixels
 * according to the EXIF orientation tag.
 */
package in.veldazo.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Throws IOException when the source cannot be decoded; the finally block flushes and closes
     * the stream either way, and since the stream opens before decoding, a failed decode leaves
     * the destination file created but empty.
     */
    static File compressImage(File imageFile, int reqWidth, int reqHeight, Bitmap.CompressFormat compressFormat, int quality, String destinationPath) throws IOException {
        File file = new File(destinationPath).getParentFile();
        FileOutputStream fileOutputStream = null;
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            fileOutputStream = new FileOutputStream(destinationPath);
            decodeSampledBitmapFromFile(imageFile, reqWidth, reqHeight).compress(compressFormat, quality, fileOutputStream);
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }
        return new File(destinationPath);
    }

    static Bitmap decodeSampledBitmapFromFile(File imageFile, int reqWidth, int reqHeight) throws IOException {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap inputBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        // decodeFile returns null for files it cannot read as images, which is turned into an
        // IOException here.
        if (inputBitmap == null) {
            throw new IOException("Cannot decode image " + imageFile.getAbsolutePath());
        }
        ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
        // 6, 3 and 8 are the EXIF orientation values for 90, 180 and 270 degree rotation; any
        // other value, including the 0 default for a missing tag, leaves the matrix as identity
        // and the bitmap unrotated.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        Matrix matrix = new Matrix();
        if (orientation == 6) {
            matrix.postRotate(90);
        } else if (orientation == 3) {
            matrix.postRotate(180);
        } else if (orientation == 8) {
            matrix.postRotate(270);
        }
        inputBitmap = Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth(), inputBitmap.getHeight(), matrix, true); // rotating bitmap
        return inputBitmap;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image already within both limits decodes at full size with inSampleSize 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
