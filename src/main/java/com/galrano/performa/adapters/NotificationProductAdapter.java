/*
 * Lists ProductData items in noti_product_row cards like the home product list, and also marks one
 * product as new. The row whose product id equals the id given to the constructor shows a tag
 * image. Card and action-button taps go to an ActivityClick host, with the item's list index in
 * each view's tag. The caller chooses the action icon.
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

public class NotificationProductAdapter extends RecyclerView.Adapter<NotificationProductAdapter.MyViewHolder> {

    private List<ProductData> productslist;
    ActivityClick con;
/**
 * The constructor overwrites this, and binding calls equals on it, so the value passed in must not
 * be null.
 */
String productID="";
    int imageIcon=R.drawable.ic_doctor;
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView productName, productDetail;
        ImageView productImage ;
        ImageView newtag;
         ImageButton addToDoctor;
        CardView cv;

        public MyViewHolder(View view) {
            super(view);
            productName = view.findViewById(R.id.productName);
            productDetail = view.findViewById(R.id.productDetail);
            productImage = view.findViewById(R.id.productImage);
            newtag=view.findViewById(R.id.newTag);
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


    public NotificationProductAdapter(List<ProductData> productslist, ActivityClick con, int imageIcon,String productID) {
        this.productID=productID;
        this.productslist = productslist;
        this.con = con;
        this.imageIcon=imageIcon;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.noti_product_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ProductData product = productslist.get(position);
        holder.productName.setText(product.getProdName());
        holder.productDetail.setText(product.getProdShortDesc());
        // A null getProdId() just compares unequal. The GONE branch is needed because holders are
        // recycled: without it, a row that once showed the new tag would keep it when rebound to
        // another product. For example, with productID "7" only the row whose product id is "7"
        // shows the tag.
        if(productID.equals(product.getProdId())){
            holder.newtag.setVisibility(View.VISIBLE);
        }
        else{
            holder.newtag.setVisibility(View.GONE);
        }


        // The host is cast to Activity for Glide, so it must be an Activity as well as an
        // ActivityClick.
        Glide.with((Activity)con)
                .load(product.getProdShortImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.productImage);



        holder.addToDoctor.setTag(position);
        holder.cv.setTag(position);
    }

    @Override
    public int getItemCount() {
        return productslist.size();
    }
}
