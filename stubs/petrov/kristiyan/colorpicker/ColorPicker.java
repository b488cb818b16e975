/*
 * Stand-in for the ColorPicker of Petrov Kristiyan's colour-picker library, which no registry here
 * serves, with only the calls the settings screen makes: it shows the colours of an array resource
 * in a grid of the given number of columns, marks the default colour with a check, hands the
 * picked position and colour to the fast-choose listener and closes; closed without a pick, it
 * calls the listener's onCancel().
 */
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

public class ColorPicker {

    public interface OnFastChooseColorListener {
        /** A colour was picked. */
        void setOnFastChooseColorListener(int position, int color);

        /** The picker closed without a pick. */
        void onCancel();
    }

    private final Activity activity;
    private OnFastChooseColorListener listener;
    private int defaultColor;
    private int columns = 1;
    private int[] colors = new int[0];
    private AlertDialog dialog;
    private boolean picked;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    public void setOnFastChooseColorListener(OnFastChooseColorListener listener) {
        this.listener = listener;
    }

    public void setDefaultColorButton(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setColors(int colorsArrayRes) {
        TypedArray array = activity.getResources().obtainTypedArray(colorsArrayRes);
        colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
    }

    /** Shows the picker. */
    public void show() {
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(columns);
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < colors.length; i++) {
            final int position = i;
            int color = colors[i];
            TextView swatch = new TextView(activity);
            swatch.setBackgroundColor(color);
            swatch.setGravity(Gravity.CENTER);
            if (color == defaultColor) {
                swatch.setText("\u2713");
                boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000;
                swatch.setTextColor(light ? Color.BLACK : Color.WHITE);
            }
            swatch.setOnClickListener(view -> {
                picked = true;
                if (listener != null) {
                    listener.setOnFastChooseColorListener(position, color);
                }
                dialog.dismiss();
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            grid.addView(swatch, params);
        }
        picked = false;
        dialog = new AlertDialog.Builder(activity)
                .setView(grid)
                .setOnDismissListener(closed -> {
                    if (!picked && listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
        dialog.show();
    }

    /** Closes the picker. */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
