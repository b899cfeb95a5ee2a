// Stand-in for gingold BasisLibrary (com.github.GinGod:BasisDependency, JitPack only): its date picker dialog.
package com.gingold.basislibrary.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;

public class BasisTimesUtils {
    public static int THEME_HOLO_DARK = AlertDialog.THEME_HOLO_DARK;

    public interface OnDatePickerListener {
        /** month is 1-based. */
        void onConfirm(int year, int month, int dayOfMonth);

        void onCancel();
    }

    /** Shows a date picker starting at year, month (1-based), day; the title is set only when not empty. */
    public static BasisTimesUtils showDatePickerDialog(Context context, int themeId, String title, int year, int month, int day,
                                                       final OnDatePickerListener listener) {
        DatePickerDialog dialog = new DatePickerDialog(context, themeId, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                if (listener != null) {
                    listener.onConfirm(y, m + 1, d);
                }
            }
        }, year, month - 1, day);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.show();
        return new BasisTimesUtils();
    }
}
