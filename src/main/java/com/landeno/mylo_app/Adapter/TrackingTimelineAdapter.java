/*
 * Shows tracking activity grouped by day. Each row prints the group's post date and holds a nested
 * RecyclerView listing that day's entries. Each bind builds a new TrackingTimelineSubAdapter over
 * the group's entries and passes it this adapter's activity, which the sub-adapter uses for
 * strings, locale checks and navigation.
 */
package com.landeno.mylo_app.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.Model.TrackingTimeLineModel.TrackingTimeline;
import com.landeno.mylo_app.R;

import java.util.List;

public class TrackingTimelineAdapter extends RecyclerView.Adapter<TrackingTimelineAdapter.ViewHolder> {
    Activity activity;
    public List<TrackingTimeline> map_list;

    public TrackingTimelineAdapter(Activity activity, List<TrackingTimeline> map_list) {
        this.activity = activity;
        this.map_list = map_list;
    }

    @NonNull
    @Override
    public TrackingTimelineAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tracking_timeline_list_lay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrackingTimelineAdapter.ViewHolder holder, int position) {
        TrackingTimeline trackingTimeline=map_list.get(position);
        // The group date uses a different MethodClass formatting helper from the one each sub-row
        // uses for its own date.
        holder.date_tv.setText(MethodClass.get_date_time_from_yyyy_mm_dd_to_mmm_dd(trackingTimeline.getPostDate()));

        // A new inner adapter on every bind replaces whatever entries the recycled holder showed
        // before.
        TrackingTimelineSubAdapter trackingTimelineSubAdapter = new TrackingTimelineSubAdapter(activity,trackingTimeline.getGetTimeline());
        holder.recy_view.setAdapter(trackingTimelineSubAdapter);
        // The nested list is made non-focusable so it does not take focus inside the outer list.
        holder.recy_view.setFocusable(false);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero groups.
        return (map_list==null)? 0 : map_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recy_view;
        private TextView date_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            recy_view = itemView.findViewById(R.id.recy_view);
            date_tv = itemView.findViewById(R.id.date_tv);
        }
    }
}
