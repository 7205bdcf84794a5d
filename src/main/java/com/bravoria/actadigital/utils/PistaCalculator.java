/*
 * Converts a touch position on the court image into metres measured from a rim and decides whether
 * a shot from there is a three-pointer. The constructor derives the image height, the
 * metres-per-pixel factors, the pixel positions of both rims and the centre line, and every later
 * call reads these fields. getDistanciaAro combines getXMetros and getYMetros, and isTriple builds
 * on them. In game mode 3, isTriple instead reads pixel colours from a zone image scaled to the
 * court's pixel size.
 */
package com.bravoria.actadigital.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.bravoria.actadigital.R;

/**
 * Converts pixel positions on the court image into real court measurements
 */
public class PistaCalculator {

    private static final float LARGO_PISTA = 28.0f;
    private static final float ANCHO_PISTA = 15.0f;
    private static final float FACTOR_DIMENSION_PISTA = 1.8672377f;
    private static final float BANDA_TO_ARO = 7.50f;
    private static final float FONDO_TO_ARO = 1.575f;
    private static final float ARO_TO_TRIPLE_Y = 6.60f;
    private static final float RADIO_CURVA_TRIPLE = 6.75f;
    private static final float X_TIRO_DETRAS_ARO = 0.001f;
    private static final float INICIO_CURVA_TRIPLE = 2.99f;

    private int widthInPixels;
    private int heightInPixels;
    private int fondoToAroInPixels;
    private int gameMode = 1;
    private float factorX;
    private float factorY;
    private float aroLeftX;
    private float aroRightX;
    private float aroY;
    private float centroCampoX;
    private Bitmap bmp_MINI_zonas;

    /**
     * Example with width 1000: factorX is 0.028 m per pixel and height is round(1000 / 1.8672377)
     * = 536, so factorY is about 0.028. Each rim sits round(1000 × 1.575 / 28) = 56 px in from its
     * end, at x 56 and 944. aroY is 268, and centroCampoX is 500 (integer division).
     */
    public PistaCalculator(Context context, int width, int pGameMode) {
        this.widthInPixels = width;
        factorX = LARGO_PISTA / width;

        this.heightInPixels = Math.round(width / FACTOR_DIMENSION_PISTA);
        factorY = ANCHO_PISTA / heightInPixels;

        fondoToAroInPixels = Math.round(width * (FONDO_TO_ARO / LARGO_PISTA));
        aroLeftX = fondoToAroInPixels;
        aroRightX = width - fondoToAroInPixels;
        aroY = Math.round(heightInPixels * (BANDA_TO_ARO / ANCHO_PISTA));
        centroCampoX = width / 2;

        gameMode = pGameMode;
        // The zone image is loaded only in mode 3 and only read by isTriple under the same check.
        // It is scaled to exactly width × height, so touch coordinates index it directly.
        if (gameMode == 3) {
            Bitmap bmpOriginal = BitmapFactory.decodeResource(context.getResources(), R.drawable.pista_mini_zonas);
            bmp_MINI_zonas = Bitmap.createScaledBitmap(bmpOriginal, width, heightInPixels, true);
        }
    }

    public int getWidthInPixels() {
        return widthInPixels;
    }

    public int getHeightInPixels() {
        return heightInPixels;
    }

    public float getDistanciaAro(float x, float y, boolean hacia_izquierda) {
        float tiroX =  getXMetros(x, hacia_izquierda);
        float tiroY = getYMetros(y);
        return (float) Math.sqrt(Math.pow(tiroX, 2) + Math.pow(tiroY, 2));
    }

    /**
     * The result is negative when attacking the left rim and positive for the right rim. A touch
     * behind the rim's line is clamped to ±0.001 m instead of a real distance. Example: attacking
     * right with x = 900 gives (944 − 900) × 0.028 = 1.232 m.
     */
    public float getXMetros(float x, boolean hacia_izquierda) {
        if (hacia_izquierda) {
            return x >= aroLeftX ? -((x - aroLeftX) * factorX) : -X_TIRO_DETRAS_ARO;
        } else {
            return x <= aroRightX ? (aroRightX - x) * factorX : X_TIRO_DETRAS_ARO;
        }
    }

    /**
     * The result is positive for touches above the rim's row (smaller pixel y) and negative below
     * it.
     */
    public float getYMetros(float y) {
        return (aroY - y) * factorY;
    }

    public boolean isTriple(float x, float y, boolean hacia_izquierda) {

        // Rounded coordinates must fall inside the scaled bitmap, or getPixel throws. A pure black
        // pixel counts as a three-pointer, and so does any touch in the half away from the
        // attacked rim.
        if (gameMode == 3) { // MINI
            int pixel = bmp_MINI_zonas.getPixel(Math.round(x), Math.round(y));
            int redValue = Color.red(pixel);
            int blueValue = Color.blue(pixel);
            int greenValue = Color.green(pixel);

            boolean isNegro = (redValue == 0 && blueValue == 0 && greenValue == 0);

            if (isNegro) // Triple
                return true;
            else if ((hacia_izquierda && x > centroCampoX) || (!hacia_izquierda && x < centroCampoX))
                return true;
            else
                return false;
        }

        float distanciaAro = getDistanciaAro(x, y, hacia_izquierda);

        float tiroAbsX = Math.abs(getXMetros(x, hacia_izquierda));
        float tiroAbsY = Math.abs(getYMetros(y));

        // Beyond 1.415 m along the court, the 6.75 m arc decides. Closer to the baseline, only the
        // 6.60 m sideways offset does. Example with width 1000, attacking right, x = 944 and y =
        // 28: X is 0 and Y is 240 × 0.028 ≈ 6.72 m, so it counts as a three-pointer.
        if (tiroAbsX > 1.415f) {
            if (distanciaAro >= RADIO_CURVA_TRIPLE)
                return true;
        } else {
            if (tiroAbsY >= ARO_TO_TRIPLE_Y)
                return true;
        }

        return false;
    }
}
