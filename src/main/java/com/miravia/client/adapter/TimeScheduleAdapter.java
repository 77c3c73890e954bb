/*
 * Lists time-slot strings in a RecyclerView and lets the user select one slot at a time. A click
 * stores the row's adapter position in selectedPosition and reports the position and slot text to
 * the listener. It then redraws every row, so onBindViewHolder highlights only the selected row
 * and resets the others.
 */
package com.miravia.client.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miravia.R;
import com.miravia.interfaces.SetOnItemClickListener;

import java.util.ArrayList;

public class TimeScheduleAdapter extends RecyclerView.Adapter<TimeScheduleAdapter.MyViewHolder> {
    Context context;
    ArrayList<String> timeSchedule;
    SetOnItemClickListener setOnItemClickListener;
    /**
     * -1 means nothing is selected yet, so no row is highlighted until the first click.
     */
    int selectedPosition=-1;

    public TimeScheduleAdapter(Context mContext, ArrayList<String> timeSchedule, SetOnItemClickListener setOnItemClickListener) {
        this.context=mContext;
        this.timeSchedule=timeSchedule;
        this.setOnItemClickListener=setOnItemClickListener;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_time_schedule, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Joining the entry to an empty string turns it into text; a null entry would show as
        // "null".
        holder.tv_time.setText(""+timeSchedule.get(position));
        if(selectedPosition==position)
        {
            holder.tv_time.setTextColor(context.getResources().getColor(R.color._complete_white));
            holder.tv_time.setBackground(context.getResources().getDrawable(R.drawable.reactangle_blue_bg));
        }
        else
        {
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.hearder_txt_color));
            // Both branches set the colour and the background because views are recycled. Without
            // this reset, a reused view would keep the highlight of an earlier selected row.
            holder.tv_time.setBackground(null);
        }


    }

    @Override
    public int getItemCount() {
        return timeSchedule.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_time;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time=itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position is stored before the listener call and the refresh.
            // notifyDataSetChanged is what clears the previous highlight and paints the new one.
            selectedPosition=getAdapterPosition();
            setOnItemClickListener.onItemClickListener(getAdapterPosition(),timeSchedule.get(getAdapterPosition()));
            notifyDataSetChanged();
        }
    }
}
