/*
 * Keeps the login account history as a JSON list under one key of the login preferences file. It
 * reads the list back with a type token so entries come out as LoginRecord objects.
 */
package com.elnoren.mobile.study.account;

import android.content.Context;

import com.elnoren.library.json.JsonUtils;
import com.elnoren.library.util.EmptyUtils;
import com.elnoren.library.util.PrefsUtils;
import com.elnoren.library.util.SafeInvoker;
import com.elnoren.library.util.ThrowingCallable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class LoginRecordStore {

    private static final String PREFS_NAME = "login";
    private static final String KEY_RECORDS = "login_records";

    /**
     * Returns null when nothing is stored. Stored JSON is parsed inside SafeInvoker, with a new
     * empty list passed as its fallback value.
     */
    public static ArrayList<LoginRecord> loadRecords(Context context) {
        String json = PrefsUtils.getString(context, PREFS_NAME, KEY_RECORDS, null);
        if (EmptyUtils.isNotEmpty(json)) {
            return SafeInvoker.invoke(new ArrayList<LoginRecord>(), new ThrowingCallable<ArrayList<LoginRecord>>() {
                @Override
                public ArrayList<LoginRecord> call() throws Throwable {
                    return JsonUtils.fromJson(json, new TypeToken<ArrayList<LoginRecord>>() {
                    }.getType());
                }
            });
        }
        return null;
    }

    /**
     * Writes a fresh list holding only the given record, so each save replaces the stored history
     * rather than adding to it, and loadRecords then returns that single record.
     */
    public static void saveRecord(Context context, LoginRecord record) {
        ArrayList<LoginRecord> records = new ArrayList<>();
        records.add(0, record);
        // 写入新记录
        Gson gson = new Gson();
        PrefsUtils.putString(context, PREFS_NAME, KEY_RECORDS, NBSGsonInstrumentation.toJson(gson, records));
    }
}
