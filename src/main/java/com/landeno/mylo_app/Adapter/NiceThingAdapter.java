/*
 * Shows posts grouped by date: each outer row holds a date heading and a nested RecyclerView that
 * a NiceThingSubAdapter fills with that date's posts.
 */
package com.landeno.mylo_app.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.Model.NiceThingsModel.NiceThing;
import com.landeno.mylo_app.R;

import java.util.List;

public class NiceThingAdapter extends RecyclerView.Adapter<NiceThingAdapter.ViewHolder>{
    private Activity activity;
    private List<NiceThing> map_list;

    public NiceThingAdapter(Activity activity, List<NiceThing> map_list) {
        this.activity=activity;
        this.map_list = map_list;
    }
    @Override
    public NiceThingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nice_thing_list_lay, parent, false);
        return new NiceThingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NiceThingAdapter.ViewHolder holder, int position) {
        // Final so later code in the method can capture this group.
        final NiceThing list=map_list.get(position);

        // The first heading is hidden; every other position shows it again, since a holder may be
        // recycled from position 0.
        if (position == 0){
            holder.date_tv.setVisibility(View.GONE);
        }else {
            holder.date_tv.setVisibility(View.VISIBLE);
        }
        // The text is always set, even on position 0 where the heading is hidden.
        holder.date_tv.setText(MethodClass.get_date_time_from_yyyy_mm_dd_to_mmm_dd(list.getTimelineDate()));
        // A new sub adapter is built on every bind, replacing the one a recycled holder had for
        // another date.
        NiceThingSubAdapter adapter=new NiceThingSubAdapter(activity,list.getGetTimeline());
        holder.recy_view.setAdapter(adapter);
        // Keeps the nested list from taking focus away from the outer list.
        holder.recy_view.setFocusable(false);


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero groups.
        return map_list == null ? 0 : map_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recy_view;
        private TextView date_tv;

        public ViewHolder(View view) {
            super(view);
            recy_view=view.findViewById(R.id.recy_view);
            date_tv=view.findViewById(R.id.date_tv);
        }
    }



}
