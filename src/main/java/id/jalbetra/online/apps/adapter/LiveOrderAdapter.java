/*
 * Shows live orders as RecyclerView rows with origin, destination and delivery time. The list
 * given to the constructor is held directly and changed in place by addLiveOrder and
 * clearLiveOrder, each followed by a full refresh. Binding stores each ItemLiveOrder as its row's
 * tag, and one shared click listener reads that tag to open Activity_Detail_Order with the item's
 * raw JSON under the extra "json".
 */
package id.jalbetra.online.apps.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.jalbetra.online.apps.Activity_Detail_Order;
import id.jalbetra.online.apps.AnimasiActivity;
import id.jalbetra.online.apps.GantiFont;
import id.jalbetra.online.apps.R;
import id.jalbetra.online.apps.kelas.ItemLiveOrder;

import java.util.ArrayList;

public class LiveOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context c;
    private LayoutInflater inflater;
    private ArrayList<ItemLiveOrder> lvorder = new ArrayList<>();
    private GantiFont gantiFont;
    /**
     * One listener serves every row; it depends on onBindViewHolder having set the row's tag to
     * its ItemLiveOrder before any click.
     */
    private View.OnClickListener onclick = new View.OnClickListener()
    {
        public void onClick(View v) {
            ItemLiveOrder ilo = (ItemLiveOrder) v.getTag();
            new AnimasiActivity(c).startForward(new Intent(c, Activity_Detail_Order.class )
                    .putExtra("json", ilo.raw_json ) );
        }
    };
    public LiveOrderAdapter(ArrayList<ItemLiveOrder> lvorder, Context c) {
        this.inflater = LayoutInflater.from(c);
        this.c = c;
        // The caller's list is kept by reference, so changes the caller makes to it later show up
        // here after the next refresh.
        this.lvorder = lvorder;
        gantiFont = new GantiFont(c);

    }
    /**
     * Appends rather than replaces; to show a fresh set, call clearLiveOrder first.
     */
    public  void addLiveOrder(ArrayList<ItemLiveOrder> liveorders)
    {
        lvorder.addAll(liveorders);
        notifyDataSetChanged();
    }
    public void clearLiveOrder()
    {
        lvorder.clear();
        notifyDataSetChanged();
    }
    @Override
    public long getItemId(int position) { return position; }
    @Override
    public int getItemCount() {
        return lvorder.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View root = inflater.inflate(R.layout.item_liveorder, parent, false);
        return new ViewHolder(root);}
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder root_holder, int position) {
        ViewHolder hol = (ViewHolder) root_holder;
        // A row is always rebound with the item at its current position, so a recycled view gets
        // that item's tag and texts.
        final ItemLiveOrder lmk = lvorder.get(position);
        hol.tvAsal.setText(lmk.dari);
        hol.tvTujuan.setText(lmk.ke);
        hol.tvTanggal.setText(lmk.waktu_antar);
        hol.root.setTag(lmk);
        hol.root.setOnClickListener(onclick);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView id;
        TextView tvTanggal;
        TextView tvWaktu;
        TextView tvTujuan;
        TextView tvAsal;
        TextView raw_json;
        View root;

        /**
         * Only the origin, destination and date views are looked up; the other TextView fields
         * stay null.
         */
        public ViewHolder(View inflate) {
            super(inflate);
            this.root = inflate;
            tvAsal = (TextView) inflate.findViewById(R.id.tv_cv_asal);
            tvTujuan = (TextView) inflate.findViewById(R.id.tv_cv_tujuan);
            tvTanggal = (TextView) inflate.findViewById(R.id.tv_cv_tanggal);
        }
    }
}
