package com.nortetor.twozerogame.utils.gp_check;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class CommonUtil {

    /** The string under key in the settings file, or null when none. */
    public static String getSettingNote(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    /** Stores every entry of the map in the settings file. */
    public static void saveSettingNote(Context context, String file, Map<String, String> map) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
