/*
 * Lists ProductData items in product_list_row cards, each with a name, a short description and a
 * Glide-loaded thumbnail. Taps on the card and on its action button go to an ActivityClick host
 * via clickView. Both views carry the item's list index as their tag so the host can look up the
 * product. The caller chooses the action button's icon through the constructor.
 */
package com.galrano.performa.adapters;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrano.performa.R;
import com.galrano.performa.apis.response.ProductData;
import com.galrano.performa.views.ActivityClick;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class HomeProductAdapter extends RecyclerView.Adapter<HomeProductAdapter.MyViewHolder> {

    private List<ProductData> productslist;
    ActivityClick con;
    /**
     * This is only a default: the constructor overwrites it before RecyclerView creates any
     * holder, and each holder's constructor applies it to its button.
     */
    int imageIcon=R.drawable.ic_doctor;
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView productName, productDetail;
        ImageView productImage;
        ImageButton addToDoctor;
        CardView cv;

        public MyViewHolder(View view) {
            super(view);
            productName = view.findViewById(R.id.productName);
            productDetail = view.findViewById(R.id.productDetail);
            productImage = view.findViewById(R.id.productImage);
            addToDoctor = view.findViewById(R.id.addtoDoctor);
            addToDoctor.setImageResource(imageIcon);

            cv= view.findViewById(R.id.cv);

            addToDoctor.setOnClickListener(this);
            cv.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            con.clickView(v);
        }
    }


    /**
     * con serves as the click listener and, cast to Activity, as the Glide context, so it must be
     * an Activity that implements ActivityClick.
     */
    public HomeProductAdapter(List<ProductData> productslist, ActivityClick con,int imageIcon) {
        this.productslist = productslist;
        this.con = con;
        this.imageIcon=imageIcon;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ProductData product = productslist.get(position);
        holder.productName.setText(product.getProdName());
        holder.productDetail.setText(product.getProdShortDesc());


        Glide.with((Activity)con)
                .load(product.getProdShortImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.productImage);



        // The index written here is what clickView receives through the view tag. One listener
        // serves both views, so the host must tell them apart from the view passed in.
        holder.addToDoctor.setTag(position);
        holder.cv.setTag(position);
    }

    @Override
    public int getItemCount() {
        return productslist.size();
    }
}
