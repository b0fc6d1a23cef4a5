/*
 * Lists an order's fields as one TextView each, in the order of FIELDS. A "json" extra that parses
 * supplies every value. Otherwise each value is read from its own per-field extra. The views go
 * into ll_detail_order, and the typeface is applied once they are all added.
 */
package id.jalbetra.online.apps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one order, from the list's "json" extra or from a push's "d" + field extras; fields that
 * are missing or empty are left out.
 */
public class Activity_Detail_Order extends ParentActivity {

    private static final String[] FIELDS = {"id", "kota_asal", "kota_tujuan", "dari", "ke",
            "alamat_penjemputan", "alamat_tujuan", "waktu_antar", "jenis_order", "estimasi_tarif",
            "estimasi_jarak_tempuh", "distance", "keterangan_customer", "status", "namacus",
            "telponcus", "allorder"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_detail_order);
        setJudul("Detail Order");

        Intent in = getIntent();
        // Stays null when there is no "json" extra or it fails to parse; the loop then reads the
        // per-field extras instead.
        JSONObject order = null;
        try {
            if (in.hasExtra("json")) {
                order = new JSONObject(in.getStringExtra("json"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_detail_order);
        for (String field : FIELDS) {
            // optString gives "" for a missing key, so a field absent from the JSON is skipped,
            // just as an absent extra is.
            String nilai = order != null ? order.optString(field) : in.getStringExtra("d" + field);
            if (!TextUtils.isEmpty(nilai)) {
                TextView tv = new TextView(c);
                // Underscores become spaces in the label, so kota_asal with the value Bandung
                // shows "kota asal: Bandung".
                tv.setText(field.replace('_', ' ') + ": " + nilai);
                ll.addView(tv);
            }
        }
        // Runs after the loop so that the TextViews just added also get the typeface.
        gantiFont.gantiFontLayout(ll);
    }
}
