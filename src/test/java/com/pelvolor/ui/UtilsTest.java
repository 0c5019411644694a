package com.pelvolor.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /** A strip of the ten digits, each 10 px wide, whose red value is the digit. */
    private static Bitmap digitStrip() {
        Bitmap strip = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 10; y++) {
                strip.setPixel(x, y, Color.rgb(x / 10, 0, 0));
            }
        }
        return strip;
    }

    private static List<String> drawn(RecordingCanvas canvas) {
        List<String> digits = new ArrayList<>();
        for (int i = 0; i < canvas.bitmaps.size(); i++) {
            PointF at = canvas.places.get(i);
            // The red value of a drawn piece's first pixel tells which digit it is.
            digits.add(Color.red(canvas.bitmaps.get(i).getPixel(0, 0)) + "@" + (int) at.x + "," + (int) at.y);
        }
        return digits;
    }

    @Test
    public void digitStripsDrawEachDigitOfTheNumber() {
        RecordingCanvas canvas = new RecordingCanvas();
        BitmapUtils.drawNumber(digitStrip(), 123, canvas, 50, 4, Alignment.LEFT);
        // LEFT draws from the last digit leftward, one 10 px digit width at a time: 3 at x 50, 2
        // at 40, 1 at 30.
        assertEquals(List.of("3@50,4", "2@40,4", "1@30,4"), drawn(canvas));

        canvas = new RecordingCanvas();
        BitmapUtils.drawNumber(digitStrip(), 123, canvas, 50, 4, Alignment.CENTER);
        // CENTER shifts each digit by half a digit width, 5 px.
        assertEquals(List.of("3@55,4", "2@45,4", "1@35,4"), drawn(canvas));

        canvas = new RecordingCanvas();
        BitmapUtils.splitNum(digitStrip(), 907, 5, 7, canvas);
        // splitNum draws left to right from x, so 907 gives 9 at 5, 0 at 15 and 7 at 25.
        assertEquals(List.of("9@5,7", "0@15,7", "7@25,7"), drawn(canvas));
    }

    @Test
    public void bitmapsAreMergedAndScaled() {
        Bitmap src = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        Bitmap watermark = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        watermark.eraseColor(Color.BLUE);
        Bitmap merged = BitmapUtils.createBitmap(src, watermark);
        assertEquals(4, merged.getWidth());
        // The watermark is drawn at the top-left, and the merged image keeps the size of src.
        assertEquals(Color.BLUE, merged.getPixel(1, 1));
        assertEquals(Color.RED, merged.getPixel(3, 3));

        Bitmap bitmap = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        Bitmap fitted = BitmapUtils.imgMatix(bitmap, 40, 10);
        Bitmap stretched = BitmapUtils.imgMatixBili(bitmap, 2, 0.5f);
        Bitmap grown = BitmapUtils.imgMatixBili(bitmap, 3);
        // imgMatix gives the exact size. Two factors scale each side, so 10 × 20 becomes 20 × 10.
        // One factor scales both, giving 30 × 60.
        assertArrayEquals(new int[]{40, 10, 20, 10, 30, 60}, new int[]{fitted.getWidth(), fitted.getHeight(),
                stretched.getWidth(), stretched.getHeight(), grown.getWidth(), grown.getHeight()});
        assertNull(BitmapUtils.imgMatixBili(null, 3));
    }

    @Test
    public void stringUtilsCutAndReplaceBetweenMarks() {
        assertEquals("12", StringUtils.getStr("int version = {12};", "version", "{", "}"));
        // Spaces inside the marks are kept.
        assertEquals(" 1, 2 ", StringUtils.getStr("a[] = {1}; b[] = { 1, 2 };", "b"));
        assertEquals("a = [9];", StringUtils.replace("a = [1];", "a", "[", "]", "9"));
        assertEquals("name: new", StringUtils.replace("name: old", "name", ": ", "new"));
        // The number between the marks goes up by one: 41 becomes 42.
        assertEquals("versionCode 42\nversionName", StringUtils.upVersioncode("versionCode 41\nversionName", "versionCode", " ", "\n"));
        // A trailing comma and spaces around the numbers are ignored.
        assertArrayEquals(new int[]{1, 2, 30}, StringUtils.getInt(" 1, 2,30,"));
        assertArrayEquals(new float[]{1.5f, 2f}, StringUtils.getFloatArr("1.5,  2,"), 0);
        assertArrayEquals(new String[]{"a", "b c"}, StringUtils.getStr("  a, b c,"));
    }

    @Test
    public void stringUtilsFindAssetsAndMainPrintsTheList() {
        assertTrue(StringUtils.isFileAssetsExists(RuntimeEnvironment.getApplication(), "bt.png", "yszcres/por"));
        // Only the named folder is searched, not its subfolders.
        assertFalse(StringUtils.isFileAssetsExists(RuntimeEnvironment.getApplication(), "bt.png", "yszcres"));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            StringUtils.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals(List.of("100", "200", "300", "150"), printed.toString().lines().toList());
    }
}
