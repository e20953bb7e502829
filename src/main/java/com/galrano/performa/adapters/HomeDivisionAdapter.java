/*
 * Displays AllDivision entries in a RecyclerView using division_list_row, filling in the name,
 * description and URL text and loading each division's image with Glide. Rows have no click
 * handling, and the activity is kept only as the Glide context.
 */
package com.galrano.performa.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrano.performa.R;
import com.galrano.performa.apis.response.AllDivision;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class HomeDivisionAdapter extends RecyclerView.Adapter<HomeDivisionAdapter.MyViewHolder> {

    private List<AllDivision> divisionList;
    Activity con;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView divisionName, divisionDetail,divisionURL;
        ImageView divisionImage;

        public MyViewHolder(View view) {
            super(view);
            divisionName = view.findViewById(R.id.divisionName);
            divisionDetail = view.findViewById(R.id.divisionDetail);
            divisionURL= view.findViewById(R.id.divisionUrl);
            divisionImage = view.findViewById(R.id.divisionImage);
        }
    }


    public HomeDivisionAdapter(List<AllDivision> divisionList, Activity con) {
        this.divisionList = divisionList;
        this.con = con;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.division_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AllDivision division = divisionList.get(position);
        holder.divisionName.setText(division.getDivisionName());
        holder.divisionDetail.setText(division.getDivisionDesc());
        holder.divisionURL.setText(division.getDivisionUrl());

        // Each bind first puts the bundled logo in the image view, then asks Glide for the
        // division image. Glide's into() cancels any earlier request on the same view, so a
        // recycled holder does not receive the previous row's picture.
        holder.divisionImage.setImageResource(R.drawable.logo);

        // DiskCacheStrategy.ALL keeps both the fetched data and the decoded, resized result on
        // disk, so a row scrolled back into view can load from disk instead of fetching again.
        Glide.with(con)
                .load(division.getDivisionImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.divisionImage);

    }

    @Override
    public int getItemCount() {
        return divisionList.size();
    }
}
