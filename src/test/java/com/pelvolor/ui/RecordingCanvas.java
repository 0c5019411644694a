package com.pelvolor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/** A canvas that records what is drawn on it. */
class RecordingCanvas extends Canvas {
    final List<Bitmap> bitmaps = new ArrayList<>();
    final List<PointF> places = new ArrayList<>();
    final List<Matrix> matrices = new ArrayList<>();
    final List<String> texts = new ArrayList<>();

    @Override
    public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        bitmaps.add(bitmap);
        // places lines up with bitmaps only while nothing is drawn through a matrix. drawn() in
        // UtilsTest relies on this.
        places.add(new PointF(left, top));
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
        bitmaps.add(bitmap);
        // Copied so that a Matrix the caller reuses and changes later does not alter what was
        // recorded.
        matrices.add(new Matrix(matrix));
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        texts.add(text);
    }
}
