/*
 * Shows one row per ModelTimeSchedule, a day checkbox with open and close time texts, and lets the
 * user edit each row in place. Ticking a day writes straight into the list given to the
 * constructor. Tapping a time asks AppManager for a time dialog with the row's holder as callback,
 * and the reply updates the model and rebinds the row. getSelectedTime then reads the ticks back
 * from that same list.
 */
package com.miravia.salon.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miravia.R;
import com.miravia.salon.models.ModelTimeSchedule;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.miravia.utils.SetOnTimeResponseListener;

import java.util.ArrayList;

// the week: a tick per day with its opening and closing time
public class AdapterTimeSchedule extends RecyclerView.Adapter<AdapterTimeSchedule.MyViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so every edit made in a row lands in the caller's list.
     */
    private ArrayList<ModelTimeSchedule> modelTimeSchedules;

    public AdapterTimeSchedule(Context context, ArrayList<ModelTimeSchedule> modelTimeSchedules) {
        this.context = context;
        this.modelTimeSchedules = modelTimeSchedules;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_time_schedule, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Every field is reset from the model, so a recycled holder never keeps the previous row's
        // tick or times.
        ModelTimeSchedule model = modelTimeSchedules.get(position);
        holder.chk_day.setText(model.getDay());
        holder.chk_day.setChecked(model.isChecked());
        holder.tv_open_time.setText(model.getOpentime());
        holder.tv_close_time.setText(model.getClosetime());
    }

    @Override
    public int getItemCount() {
        return modelTimeSchedules.size();
    }

    // the ticked days with their times
    public ArrayList<ModelTimeSchedule> getSelectedTime() {
        // Returns the same model objects, not copies, in list order; the result is empty when
        // nothing is ticked.
        ArrayList<ModelTimeSchedule> selected = new ArrayList<>();
        for (ModelTimeSchedule model : modelTimeSchedules) {
            if (model.isChecked()) {
                selected.add(model);
            }
        }
        return selected;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SetOnTimeResponseListener {
        CheckBox chk_day;
        TextView tv_open_time, tv_close_time;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            chk_day = itemView.findViewById(R.id.chk_day);
            tv_open_time = itemView.findViewById(R.id.tv_open_time);
            tv_close_time = itemView.findViewById(R.id.tv_close_time);
            // Listeners are set once per holder and look the row up by position at click time, so
            // a recycled holder acts on its current row.
            chk_day.setOnClickListener(this);
            tv_open_time.setOnClickListener(this);
            tv_close_time.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.chk_day) {
                // A CheckBox toggles itself before onClick runs, so isChecked() here is already
                // the new state.
                modelTimeSchedules.get(getAdapterPosition()).setChecked(chk_day.isChecked());
            } else {
                // Any other click is one of the two time views; Constant.OPEN or Constant.CLOSED
                // tells the reply which time it sets.
                AppManager.getInstant().getTimeDialog(context, v.getId() == R.id.tv_open_time ? Constant.OPEN : Constant.CLOSED, this);
            }
        }

        @Override
        public void onTimeResponseListener(String type, String time) {
            // The position is read again when the reply comes, since the row may have moved while
            // the dialog was open.
            ModelTimeSchedule model = modelTimeSchedules.get(getAdapterPosition());
            // Any type other than Constant.OPEN, Constant.CLOSED included, sets the closing time.
            if (type.equals(Constant.OPEN)) {
                model.setOpentime(time);
            } else {
                model.setClosetime(time);
            }
            // Rebinding redraws the row's texts from the updated model.
            notifyItemChanged(getAdapterPosition());
        }
    }
}
