/*
 * Shows a list of Doctor records in a RecyclerView, one doctor_list_row per item with name, phone,
 * email and address. Each holder sends clicks on the row, the delete button and the add-medicine
 * button to the host activity, which must be a DoctorList. Each clickable view's tag holds the
 * item's list index, so the host can tell which doctor was hit. A constructor flag decides whether
 * the add-medicine button is made visible.
 */
package com.galrano.performa.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrano.performa.R;
import com.galrano.performa.activities.DoctorList;
import com.galrano.performa.models.Doctor;

import java.util.List;

public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.MyViewHolder> {

    private List<Doctor> doctorList;
    Activity con;
    /**
     * Read by each holder's constructor. RecyclerView creates holders only after the adapter
     * constructor has set this from isShow.
     */
    private Boolean isShowAdd=false;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView doctorName, phoneNumber,addresss,email;
        ImageButton deleteButton,addMedicine;
        RelativeLayout parentView;

        public MyViewHolder(View view) {
            super(view);
            doctorName = view.findViewById(R.id.doctorName);
            phoneNumber = view.findViewById(R.id.phoneNumber);
            deleteButton = view.findViewById(R.id.deleteDoctor);
            addMedicine= view.findViewById(R.id.addMedicine);
            // This only switches the button on. When the flag is false nothing is changed, so the
            // layout's own visibility for addMedicine applies.
            if(isShowAdd){
                addMedicine.setVisibility(View.VISIBLE);
            }
            email=view.findViewById(R.id.email);
            addresss=view.findViewById(R.id.address);
            parentView=view.findViewById(R.id.parentView);
            parentView.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            addMedicine.setOnClickListener(this);

        }

        /**
         * The host is cast to DoctorList, so any other Activity passed to the constructor fails
         * here with a ClassCastException on the first click.
         */
        @Override
        public void onClick(View v) {
         ((DoctorList)con).onClick(v);
        }
    }


    public DoctorAdapter(List<Doctor> doctorList, Activity con, Boolean isShow) {
        this.doctorList = doctorList;
        this.con = con;
        this.isShowAdd = isShow;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.doctor_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Doctor doctor = doctorList.get(position);
        holder.doctorName.setText(doctor.getName());
        holder.phoneNumber.setText("phone: "+doctor.getPhone());
        holder.email.setText("email: "+doctor.getEmail());
        holder.addresss.setText("address: "+doctor.getAddress());
        // The bound index goes into the tag of all three clickable views, and the host reads it
        // back from the clicked view to find the doctor.
        holder.parentView.setTag(position);
        holder.deleteButton.setTag(position);
        holder.addMedicine.setTag(position);
    }

    @Override
    public int getItemCount() {
        return doctorList.size();
    }
}
