/*
 * Dialog fragment that reads its bar-code string from the arguments, shows it as text and draws it
 * as a Code 128 image of 280 by 80 dp. newInstance puts the string into the arguments so that it
 * survives the fragment being recreated.
 */
package com.valdelia.zxsy.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.valdelia.zxsy.R;

/**
 * Shows a string as a CODE_128 bar code with the string under it.
 */
public class BarCodeDF extends DialogFragment {

    private static final String ARG_CODE = "barCode";

    public static BarCodeDF newInstance(String barCode) {
        BarCodeDF fragment = new BarCodeDF();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CODE, barCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.df_bar_code, container, false);
        String barCode = getArguments().getString(ARG_CODE);
        ((TextView) view.findViewById(R.id.tv_bar_code)).setText(barCode);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Sizes are in dp converted to pixels, so a screen of density 2 asks for 560 by 160
        // pixels.
        try {
            ((ImageView) view.findViewById(R.id.iv_bar_code))
                    .setImageBitmap(encode(barCode, (int) (280 * dm.density), (int) (80 * dm.density)));
        } catch (IllegalArgumentException e) {
            // Code 128 takes ASCII only; the text alone is shown then.
        }
        return view;
    }

    /**
     * Black bars on white; the matrix is at least width x height.
     */
    static Bitmap encode(String content, int width, int height) {
        BitMatrix matrix = new Code128Writer().encode(content, BarcodeFormat.CODE_128, width, height);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        // Each matrix cell becomes one pixel, filled row by row in the order Bitmap.createBitmap
        // expects. Cell (x, y) goes to index y * w + x, so with w = 600 cell (5, 2) lands at 1205.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_8888 holds each int colour as given, with no loss of the black and white values.
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
