/*
 * Saves CPU frequency, core count and name in the shared preferences file "VulturePreferences",
 * one key each, so the values last across app restarts. Getters return 0 or an empty string when
 * nothing has been saved yet.
 */
package com.valvirex.sdk.cpu;

import android.content.Context;
import android.content.SharedPreferences;

public class CpuInfoStore {
    private SharedPreferences preferences ;

    private String frequencyKey = "cpu_frequency";

    private String coreCountKey = "cpu_core_count";

    private String nameKey = "cpu_name";

    public CpuInfoStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        preferences = context.getSharedPreferences("VulturePreferences", 0);
    }

    public int getCpuFrequency() {
        return preferences.getInt(frequencyKey, 0);
    }

    public void setCpuFrequency(int cpuFrequency) {
        // apply() writes to disk in the background, but a getter called on the same preferences
        // sees the new value right away.
        preferences.edit().putInt(frequencyKey, cpuFrequency).apply();
    }

    public void setCpuName(String cpuName) {
        preferences.edit().putString(nameKey, cpuName).apply();
    }

    public int getCpuCoreCount() {
        return preferences.getInt(coreCountKey, 0);
    }

    public void setCpuCoreCount(int cpuCoreCount) {
        preferences.edit().putInt(coreCountKey, cpuCoreCount).apply();
    }

    public String getCpuName() {
        return preferences.getString(nameKey, "");
    }
}
