/*
 * Shows a list of GetComment items in a RecyclerView, one comment_list_lay row per item, filling
 * each row with the commenter's avatar thumbnail loaded by Picasso, their name, the comment text
 * and the creation time as reformatted by MethodClass. The list given to the constructor is kept
 * by reference in a public field, and the adapter never edits it.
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
import com.landeno.mylo_app.Model.TimeLineCommentModel.GetComment;
import com.landeno.mylo_app.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    public List<GetComment> map_list;
    private Activity activity;

    public CommentAdapter(Activity activity,List<GetComment> map_list){
        this.activity = activity;
        this.map_list = map_list;
    }

    @NonNull
    @Override
    public CommentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_lay, parent, false);
        return new CommentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentAdapter.ViewHolder holder, int position) {
        // The nested user object must be non-null, because both the picture file name and the
        // display name are read from it. The placeholder drawable shows while Picasso loads, and
        // the error drawable shows if the load fails.
        final GetComment getComment = map_list.get(position);
        Picasso.get().load("https://social-app.example/storage/app/public/profile_picture_thumbnail/" + getComment.getUser().getProfilePicture())
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(holder.user_img);
        holder.comment_tv.setText(MethodClass.defaultWhenNull(getComment.getComment(),""));
        holder.name_tv.setText(MethodClass.defaultWhenNull(getComment.getUser().getName(),""));
        holder.date_tv.setText(MethodClass.get_date_time_from_yyyy_mm_dd_to_mmm_dd__yyyy__hh_mm_a(getComment.getCreatedAt()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any comments are
        // supplied.
        return (map_list == null) ? 0 : map_list.size();
    }


    /**
     * Views are looked up once per inflated row and then reused for every comment bound into that
     * row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name_tv,comment_tv,date_tv;
        private CircleImageView user_img;
        public ViewHolder(View view){
            super(view);
            name_tv = view.findViewById(R.id.name_tv);
            date_tv = view.findViewById(R.id.date_tv);
            comment_tv = view.findViewById(R.id.comment_tv);
            user_img = view.findViewById(R.id.user_img);
        }
    }
}
