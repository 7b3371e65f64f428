/*
 * Lists one day's tracking entries as a vertical timeline. Each row shows an action label chosen
 * from the entry's type code, a description in Arabic or English depending on the app locale, and
 * the entry's date. Only the first row draws the connector line above it. Tapping a row opens
 * CommentActivity for the entry's post, except for location searches.
 */
package com.landeno.mylo_app.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landeno.mylo_app.Activity.CommentActivity;
import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.Model.TrackingTimeLineModel.GetTimeline;
import com.landeno.mylo_app.R;

import java.util.List;
import java.util.Objects;

public class TrackingTimelineSubAdapter extends RecyclerView.Adapter<TrackingTimelineSubAdapter.ViewHolder> {
    Activity activity;
    public List<GetTimeline> map_list;

    public TrackingTimelineSubAdapter(Activity activity, List<GetTimeline> map_list) {
        this.activity = activity;
        this.map_list = map_list;
    }

    @NonNull
    @Override
    public TrackingTimelineSubAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tracking_timeline_sub_list_lay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TrackingTimelineSubAdapter.ViewHolder holder, int position) {
        final GetTimeline getTimeline = map_list.get(position);

        // Only the first entry shows the upper connector line and gets a 40px top margin on its
        // text. The else branch resets the margin, so a recycled holder does not keep it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.text.getLayoutParams();
        if (position == 0){
            holder.upper_line.setVisibility(View.VISIBLE);
            params.setMargins(0, 40, 0, 0);
        }else{
            holder.upper_line.setVisibility(View.GONE);
            params.setMargins(0, 0, 0, 0);
        }
        holder.text.setLayoutParams(params);

        // Each entry shows its own date, formatted by a MethodClass helper.
        holder.date_tv.setText(MethodClass.get_date_time_from_yyyy_mm_dd_to_mmm_dd__yyyy(getTimeline.getPostDate()));

        // Type codes map to labels in pairs or groups: NH and GPH give the heart label, NCO and
        // GPCO the coin label, NC and GPC the comment label, FL the location search label, and GL,
        // GT and GP the timeline post label. A switch on a null String throws
        // NullPointerException, so the type must be non-null.
        switch (getTimeline.getType()){
            case "NH": case "GPH":{
                holder.text.setText(activity.getResources().getString(R.string.gave_heart));
                break;
            }
            case "NCO": case "GPCO":{
                holder.text.setText(activity.getResources().getString(R.string.gave_coin));
                break;
            }
            case "NC":case "GPC":{
                holder.text.setText(activity.getResources().getString(R.string.commented_on_post));
                break;
            }
            case "FL":{
                holder.text.setText(activity.getResources().getString(R.string.searched_location));
                break;
            }
            case "GL": case "GT": case "GP":{
                holder.text.setText(activity.getResources().getString(R.string.posted_on_timeline));
                break;
            }
            // Unknown codes clear the label, so a recycled holder never keeps the previous entry's
            // text.
            default:{
                holder.text.setText("");
                break;
            }
        }

        // Only an "ar" locale picks the Arabic description, and every other locale gets the
        // English one. A missing description shows as blank.
        if (Objects.equals(MethodClass.check_locale_lang(activity), "ar")){
            holder.desc_tv.setText(MethodClass.defaultWhenNull(getTimeline.getDescriptionAra(),""));
        }else{
            holder.desc_tv.setText(MethodClass.defaultWhenNull(getTimeline.getDescriptionEng(),""));
        }

        // The click test reads the displayed label as well as the type. An FL entry whose label is
        // non-empty does nothing, and every other entry opens its post with the same extras the
        // nice things list sends.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Location searches have no post to open
                if (Objects.equals(getTimeline.getType(), "FL") && !Objects.equals(holder.text.getText().toString().trim(), "")){
                }else{
                    Intent intent = new Intent(activity, CommentActivity.class);
                    // The entry's timeline id, not any id of the entry itself, names the post to
                    // open.
                    intent.putExtra("timeline_id",String.valueOf(getTimeline.getTimelineId()));
                    intent.putExtra("from","normal");
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero entries.
        return (map_list==null)? 0 : map_list.size();
    }

    /**
     * Holds the row views looked up once at creation. upper_line is the connector above the first
     * entry, and text is the action label whose top margin changes with position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout upper_line;
        private TextView text;
        private TextView desc_tv;
        private TextView date_tv;
        private LinearLayout item_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            upper_line = itemView.findViewById(R.id.upper_line);
            text = itemView.findViewById(R.id.text);
            desc_tv = itemView.findViewById(R.id.desc_tv);
            date_tv = itemView.findViewById(R.id.date_tv);
            item_layout = itemView.findViewById(R.id.item_layout);
        }
    }
}
